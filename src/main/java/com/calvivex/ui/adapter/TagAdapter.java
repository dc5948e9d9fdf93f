package com.calvivex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvivex.R;
import com.calvivex.bean.EvaluateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价标签: one chip per tag name for the FlowTagLayout; a selected chip changes its background.
 */
public class TagAdapter extends BaseAdapter {

    private Context mContext;
    private List<EvaluateBean> mDataList = new ArrayList<>();

    public TagAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call builds a new chip and ignores convertView, so no text or state carries over
        // from another tag.
        TextView tvTag = (TextView) LayoutInflater.from(mContext).inflate(R.layout.sxp_item_tag, parent, false);
        tvTag.setText(mDataList.get(position).getLab_nm());
        return tvTag;
    }

    /**
     * Adds the tags after those already shown and redraws the layout.
     */
    public void onlyAddAll(List<EvaluateBean> datas) {
        // The list must not be null. Tags are appended, so the same list added twice shows every
        // tag twice.
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }
}
