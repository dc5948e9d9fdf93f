/*
 * Feeds an UltimateRecyclerView list of the user's orders, one MyOrderInfo per body row, with a
 * footer and no header. Each row shows status, doctor, package with fee, order time, a type icon
 * and the doctor photo. setData clears and then appends through insert; holders take the listener
 * when they are created, so setListener goes first. Footer holders are made with isBody false and
 * are not bound.
 */
package com.calvivex.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.vo.MyOrderInfo;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.ui.holder.MyOrderHolder;
import com.calvivex.utils.Utilst;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;

/**
 * 我的订单: one row per order with its type icon, the doctor, the package and fee, the order time
 * and its status.
 */
public class MyOrderAdapter extends UltimateViewAdapter<MyOrderHolder> {

    /**
     * Rows in display order, shared by binding, getItemCount and getItem.
     */
    private ArrayList<MyOrderInfo> mData = new ArrayList<>();
    private Context mContext;
    private onItemClickListener mListener;

    public MyOrderAdapter(Context context) {
        mContext = context;
    }

    @Override
    public MyOrderHolder newFooterHolder(View view) {
        return new MyOrderHolder(view, false);
    }

    @Override
    public MyOrderHolder newHeaderHolder(View view) {
        // Null here means the list has no header holder.
        return null;
    }

    @Override
    public MyOrderHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.sxp_item_my_order, parent, false);
        MyOrderHolder holder = new MyOrderHolder(v, true);
        holder.setListener(mListener);
        return holder;
    }

    @Override
    public int getAdapterItemCount() {
        // Counts orders only; the footer row is not included.
        return mData.size();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(MyOrderHolder holder, int position) {
        // Footer holders carry no row views, so only body holders are filled.
        if (holder.isBody) {
            MyOrderInfo info = mData.get(position);
            // Unknown or null status codes show as an empty label.
            holder.tvGygSts.setText(Utilst.getOrderSts(info.getPsy_ord_sts()));
            holder.tvName.setText(info.getDoc_nm());
            // Example: package "A" with fee "30" shows as "A  30元", two spaces apart.
            holder.tvAddres.setText(String.format("%s  %s元", info.getProd_nm(), info.getAct_fee()));
            // The date and time strings are concatenated directly, with no separator, before
            // formatting.
            holder.tvTime.setText(Utils.changeDate(info.getPsy_ord_date() + info.getPsy_ord_time(), "yyyy-MM-dd HH:mm:ss"));
            // Ord_typ "0" is a phone order; the other types are text consultations.
            holder.imgIcon.setImageResource("0".equals(info.getOrd_typ()) ? R.mipmap.i_index_dh : R.mipmap.i_index_tw);
            // pic_doctor stands in when the photo fails to load.
            Glide.with(mContext)
                    .load(info.getDoc_pic_url())
                    .asBitmap()
                    .error(R.mipmap.pic_doctor)
                    .into(holder.roundRectImageView);
        }
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    public MyOrderInfo getItem(int position) {
        // Empty list gives null; a bad position on a non-empty list throws
        // IndexOutOfBoundsException.
        return isEmpty() ? null : mData.get(position);
    }

    public void setData(ArrayList<MyOrderInfo> data) {
        // The clear always runs, so passing null or an empty list leaves no rows.
        clearInternal(mData);
        insert(data);
    }

    public void insert(ArrayList<MyOrderInfo> data) {
        // Null or empty lists are skipped rather than appended.
        if (data != null && !data.isEmpty()) {
            insertInternal(data, mData);
        }
    }

    public void setListener(onItemClickListener mListener) {
        this.mListener = mListener;
    }
}
