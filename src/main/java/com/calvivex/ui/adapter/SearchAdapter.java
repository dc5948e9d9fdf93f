package com.calvivex.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivex.R;
import com.calvivex.bean.resp.SearchInfo;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.ui.holder.SearchHolder;

import java.util.ArrayList;

/**
 * 搜索结果: one row per doctor name.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchHolder> {

    private LayoutInflater mInflater;
    private onItemClickListener mItemClickListener;
    /**
     * Holds the list that was passed in, not a copy. It may be null, which counts as no rows.
     */
    private ArrayList<SearchInfo> mData;

    /**
     * The inflater is taken once from the given context and reused for every row.
     */
    public SearchAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Each holder takes the click listener current at creation, so set it before the list lays out.
     */
    @Override
    public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.sxp_item_search, parent, false);
        // Every row is an item, so viewType is not consulted.
        SearchHolder holder = new SearchHolder(view, SearchHolder.TYPE_ITEM);
        holder.setListener(mItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(SearchHolder holder, int position) {
        // mData cannot be null here, since getItemCount reports no rows while it is null.
        holder.tvDNmae.setText(mData.get(position).getDoc_nm());
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public SearchInfo getItem(int position) {
        // There is no guard here: data must be set and the position must be in range.
        return mData.get(position);
    }

    /**
     * Stores the reference only; the caller must notify the adapter to redraw.
     */
    public void setData(ArrayList<SearchInfo> data) {
        mData = data;
    }

    /**
     * Only holders created after this call get the listener.
     */
    public void setItemClickListener(onItemClickListener listener) {
        mItemClickListener = listener;
    }
}
