/*
 * Lists the activities the user has signed up for, showing each MyBmInfo's title, start date, fee
 * and a status text. Rows are inflated from the parent's context and get the click listener when
 * they are created. Footer rows carry a false flag, so binding skips them. setData clears mData
 * and then inserts, and insert ignores null or empty lists.
 */
package com.calvivex.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.vo.MyBmInfo;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.ui.holder.MyBmHolder;
import com.calvivex.utils.Utilst;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;

/**
 * 已报活动/我的报名
 *
 */
public class MyBmAdapter extends UltimateViewAdapter<MyBmHolder> {

    private ArrayList<MyBmInfo> mData = new ArrayList<>();

    private onItemClickListener mListener;

    @Override
    public MyBmHolder newFooterHolder(View view) {
        return new MyBmHolder(view, false);
    }

    @Override
    public MyBmHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public MyBmHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.sxp_item_my_bm, parent, false);
        MyBmHolder holder = new MyBmHolder(v, true);
        // Holders keep the listener that was current when they were created; a later setListener
        // does not reach them.
        holder.setListener(mListener);
        return holder;
    }


    @Override
    public int getAdapterItemCount() {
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
    public void onBindViewHolder(MyBmHolder holder, int position) {
        if (holder.isBody) {
            MyBmInfo info = mData.get(position);
            holder.tvName.setText(info.getSalon_title());
            // The start date goes through Utils.changeDate with the "yyyy-MM-dd" pattern and then
            // follows the 活动时间 label.
            holder.tvDate.setText(String.format("活动时间：%s", Utils.changeDate(info.getSalon_sta_dt(), "yyyy-MM-dd")));
            // The fee is shown as it is between the labels, so a treat_fee of 100 reads 价格：100元.
            holder.tvPrice.setText("价格：" + info.getTreat_fee() + "元");
            // The raw apply_sts code is not shown; Utilst.getOrderSts supplies the displayed text
            // for it.
            holder.tvSts.setText(Utilst.getOrderSts(info.getApply_sts()));
        }
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    public MyBmInfo getItem(int position) {
        // Gives null only for an empty list; otherwise the position must be in range.
        return isEmpty() ? null : mData.get(position);
    }

    public ArrayList<MyBmInfo> getData() {
        return mData;
    }

    public void setData(ArrayList<MyBmInfo> data) {
        clearInternal(mData);
        insert(data);
    }

    public void insert(ArrayList<MyBmInfo> data) {
        if (data != null && !data.isEmpty()) {
            insertInternal(data, mData);
        }
    }

    public onItemClickListener getListener() {

        return mListener;
    }

    public void setListener(onItemClickListener mListener) {
        this.mListener = mListener;
    }
}
