/*
 * Lists the user's appointments in an UltimateViewAdapter, showing each RecomDoctorInfo as the
 * doctor's name and a date with a morning or afternoon slot. It keeps no Context, because rows are
 * inflated from the parent's context. setData clears and then inserts, and holders take the
 * listener when they are created.
 */
package com.calvivex.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.vo.RecomDoctorInfo;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.ui.holder.MyAppointmentHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;

/**
 * 我的预约
 *
 */
public class MyAppointmentAdapter extends UltimateViewAdapter<MyAppointmentHolder> {

    private ArrayList<RecomDoctorInfo> mData = new ArrayList<>();

    private onItemClickListener mListener;

    @Override
    public MyAppointmentHolder newFooterHolder(View view) {
        // The false flag marks a footer; binding checks isBody and leaves such rows alone.
        return new MyAppointmentHolder(view, false);
    }

    @Override
    public MyAppointmentHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public MyAppointmentHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.sxp_item_my_appointment, parent, false);
        MyAppointmentHolder holder = new MyAppointmentHolder(v, true);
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
    public void onBindViewHolder(MyAppointmentHolder holder, int position) {
        if (holder.isBody) {
            RecomDoctorInfo info = mData.get(position);
            holder.tvName.setText(String.format("预约医生： %s", info.getDoc_nm()));
            String halfDay;
            // A start_tm of "1" means the morning slot 上午; every other value gives 下午.
            if(info.getStart_tm().equals("1")){
                halfDay = "上午";
            }else{
                halfDay = "下午";
            }
            // Passes start_dt and the "yyyy-MM-dd" pattern to Utils.changeDate, then appends a
            // slash and the slot, giving text such as 预约时间：<date>/上午.
            holder.tvDate.setText("预约时间：" + String.format(Utils.changeDate(info.getStart_dt(), "yyyy-MM-dd") + "/" + halfDay));
        }
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    public RecomDoctorInfo getItem(int position) {
        return isEmpty() ? null : mData.get(position);
    }

    public ArrayList<RecomDoctorInfo> getData() {
        return mData;
    }

    public void setData(ArrayList<RecomDoctorInfo> data) {
        // Because the list is cleared before insert, a null or empty list leaves no rows.
        clearInternal(mData);
        insert(data);
    }

    public void insert(ArrayList<RecomDoctorInfo> data) {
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
