/*
 * Shows a fixed array of strings as grid cells: the element at each position goes into that
 * holder's tvName, and the array's length is the item count.
 */
package com.calvivex.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivex.R;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.ui.holder.GridViewJBHolder;

/**
 * 主程页面-疾病数据
 *
 */
public class GridViewJBAdapter extends RecyclerView.Adapter<GridViewJBHolder> {

    private Context mContext;
    /**
     * The inflater is built once from the constructor's context and reused for every cell.
     */
    private LayoutInflater mInflater;
    private onItemClickListener mItemClickListener;
    private String[] mData;
    public GridViewJBAdapter(Context context, String[] data) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mData = data;
    }

    @Override
    public GridViewJBHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemview = mInflater.inflate(R.layout.sxp_item_main_gridview_text, viewGroup, false);
        GridViewJBHolder holder = new GridViewJBHolder(itemview);
        // A holder gets the listener only when it is created, so setItemClickListener must be
        // called before the first cells are made.
        holder.setListener(mItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(GridViewJBHolder holder, int i) {
        holder.tvName.setText(mData[i]);
    }

    @Override
    public int getItemCount() {
        return mData.length;
    }

    public void setItemClickListener(onItemClickListener listener) {
        mItemClickListener = listener;
    }
}
