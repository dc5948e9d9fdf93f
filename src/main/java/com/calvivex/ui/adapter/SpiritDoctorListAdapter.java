package com.calvivex.ui.adapter;

import android.content.Context;
import android.view.View;

import com.calvivex.ui.holder.DoctorListHolder;

/**
 * 精神辅导医生列表: the doctor row of DoctorListAdapter; these doctors are booked by appointment, so
 * the row shows the appointment icon and neither price nor consult count.
 */
public class SpiritDoctorListAdapter extends DoctorListAdapter {

    public SpiritDoctorListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(DoctorListHolder holder, int position) {
        // The base binding runs first, so these visibility settings override what it set.
        super.onBindViewHolder(holder, position);
        if (holder.isBoody) {
            holder.layoutWz.setVisibility(View.GONE);
            holder.tvNumber.setVisibility(View.GONE);
            // The appointment icon is made visible in place of the hidden price and count.
            holder.ivIcon.setVisibility(View.VISIBLE);
        }
    }
}
