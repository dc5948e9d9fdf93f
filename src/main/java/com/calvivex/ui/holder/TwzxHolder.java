package com.calvivex.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivex.R;

/**
 * 图文咨询套餐-说明行: plain holder for a reused row view; the rows take no clicks.
 */
public class TwzxHolder {

	public ImageView ivIcon;
	public TextView tvTitle, tvContent;

	/**
	 * Set by the caller. Nothing in this class reads it.
	 */
	public int position;

	public TwzxHolder(View view) {
		ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvContent = (TextView) view.findViewById(R.id.tvContent);
	}
}
