package com.calvivex.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.listener.onItemClickListener;

/**
 * 主程页面-文章行: plain holder for a reused row view; the caller sets position on each bind and a
 * tap reports it.
 */
public class HomeHolder implements View.OnClickListener {

	public ImageView ivImage;
	public TextView tvTitle, tvContent;

	private onItemClickListener mListener;

	/**
	 * Must be reset on every bind: the view is reused, and a tap reports whatever value was set
	 * last.
	 */
	public int position;

	public HomeHolder(View view) {
		ivImage = (ImageView) view.findViewById(R.id.ivImage);
		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvContent = (TextView) view.findViewById(R.id.tvContent);
		view.setOnClickListener(this);
	}

	public onItemClickListener getListener() {
		return mListener;
	}

	public void setListener(onItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Taps that come too quickly after the previous one are dropped.
		if (Utils.isFastClick()) {
			return;
		}
		if (mListener != null)
			mListener.onItemOlick(position);
	}
}
