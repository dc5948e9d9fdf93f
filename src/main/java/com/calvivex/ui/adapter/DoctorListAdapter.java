/*
 * Lists recommended doctors in an UltimateViewAdapter. Each RecomDoctorInfo becomes a row with
 * title, name, price and unit, consult count, introduction, specialty tags and a circular photo
 * loaded through Glide. Which parts show depends on the doctor type and the price fields, checked
 * in a fixed order in onBindViewHolder. setData clears and refills mData, and each holder gets the
 * click listener when it is created, so listeners set later miss existing rows.
 */
package com.calvivex.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.calvivex.R;
import com.calvivex.bean.vo.RecomDoctorInfo;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.ui.holder.DoctorListHolder;
import com.calvivex.widget.FlowLayout1;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;

public class DoctorListAdapter extends UltimateViewAdapter<DoctorListHolder> {

    private ArrayList<RecomDoctorInfo> mData = new ArrayList<>();
    private Context mContext;
    private onItemClickListener mListener;

    public DoctorListAdapter(Context context) {
        mContext = context;
    }


    @Override
    public DoctorListHolder newFooterHolder(View view) {
        return new DoctorListHolder(view, false);
    }

    @Override
    public DoctorListHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public DoctorListHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.sxp_item_tj_doctor_list, parent, false);
        DoctorListHolder holder = new DoctorListHolder(v, true);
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
    public void onBindViewHolder(final DoctorListHolder holder, int position) {
        if (holder.isBoody) {
            RecomDoctorInfo taskListInfo = mData.get(position);
            holder.tvtitle_nm.setText(taskListInfo.getTitle_nm());
            holder.tvDNmae.setText(taskListInfo.getDoc_nm());
            holder.tvPrice.setText(taskListInfo.getProd_price());
            // Reads as 已咨询N次, so a phone_num of 12 shows 已咨询12次.
            holder.tvNumber.setText("已咨询" + taskListInfo.getPhone_num() + "次");
            holder.tvShanchang.setText(taskListInfo.getDoc_introduce());

            // This clear runs before the specialty check, so a recycled row never keeps its last
            // item's tags, even when the new item has no specialties.
            holder.layoutBq.removeAllViews();

            // For doc_typ "1" the icon shows and the consult count hides; any other value,
            // including null, does the reverse. layoutWz is set here too, but the price check
            // below runs later and decides its final visibility.
            if ("1".equals(taskListInfo.getDoc_typ())) {
                holder.layoutWz.setVisibility(View.GONE);
                holder.ivIcon.setVisibility(View.VISIBLE);
                holder.tvNumber.setVisibility(View.GONE);
            } else {
                holder.layoutWz.setVisibility(View.VISIBLE);
                holder.ivIcon.setVisibility(View.GONE);
                holder.tvNumber.setVisibility(View.VISIBLE);
            }

            // The price block hides only when the price is the string "0" and unit_num is null.
            // For example, price "50" with unit_num 30 and unit "M" shows 元/30分钟, and any other
            // unit shows 元/30次.
            if ("0".equals(taskListInfo.getProd_price())&&null==taskListInfo.getUnit_num()) {
                holder.layoutWz.setVisibility(View.GONE);
            } else {
                holder.layoutWz.setVisibility(View.VISIBLE);
                if("M".equals(taskListInfo.getProd_unit())){
                    holder.tvType.setText("元/" + taskListInfo.getUnit_num() + "分钟");
                }else{
                    holder.tvType.setText("元/" + taskListInfo.getUnit_num() + "次");
                }

            }

            if (null != taskListInfo.getDoc_special()) {
                biaoqiao(taskListInfo, holder);
            }

            // A failed load shows pic_doctor; a loaded bitmap goes through setResource below
            // instead of straight into the view.
            Glide.with(mContext)
                    .load(taskListInfo.getPic_url())
                    .asBitmap()
                    .fitCenter()
                    .error(R.mipmap.pic_doctor)
                    .into(new BitmapImageViewTarget(holder.roundRectImageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            // Wraps the bitmap in a circular drawable, so the photo shows as a
                            // circle whatever its shape.
                            circularBitmapDrawable.setCircular(true);
                            holder.roundRectImageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });


        }

    }


    private void biaoqiao(RecomDoctorInfo taskListInfo, DoctorListHolder holder) {

        // A value such as "a,b,c" gives three tag views, added in order to layoutBq.
        String[] biao = taskListInfo.getDoc_special().split(",");
        //会自动以流式布局去排布
        FlowLayout1.LayoutParam mLayoutParams = new FlowLayout1.LayoutParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // All tags of the row share this one LayoutParam object, with 10-pixel margins on every
        // side.
        mLayoutParams.setMargins(10, 10, 10, 10);
        for (int i = 0; i < biao.length; i++) {
            TextView textView = new TextView(mContext);
            // Horizontal padding grows with the index: the first tag gets 0, the second 5 and the
            // third 10 pixels on each side, while vertical padding stays 5.
            textView.setPadding(i * 5, 5, i * 5, 5);
            textView.setBackgroundResource(R.drawable.myhclist_jx_yj_background);
            textView.setText("" + biao[i]);
            textView.setTextSize(10);
            textView.setTextColor(mContext.getResources().getColor(R.color.xsp_text4));
            textView.setLayoutParams(mLayoutParams);
            holder.layoutBq.addView(textView);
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
