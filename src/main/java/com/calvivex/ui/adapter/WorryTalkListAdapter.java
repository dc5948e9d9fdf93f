/*
 * Feeds a list of HeartInfo entries into a RecyclerView adapter that supports a footer. Body rows
 * are inflated from sxp_item_heart_list and bound to time, content and reply count. The footer
 * holder is built with a false flag, so binding skips it. Data changes go through setData or
 * insert, which pass lists to the base class's clearInternal and insertInternal helpers.
 */
package com.calvivex.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.bean.vo.HeartInfo;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.ui.holder.WorryTalkListHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;

public class WorryTalkListAdapter extends UltimateViewAdapter<WorryTalkListHolder> {

	/**
	 * Backing list; getData returns this same instance, so edits made through it change what the
	 * adapter shows.
	 */
	private ArrayList<HeartInfo> mData = new ArrayList<>();

	private Context mContext;

	private onItemClickListener mListener;

	public WorryTalkListAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public WorryTalkListHolder newFooterHolder(View view) {
		return new WorryTalkListHolder(view, false);
	}

	@Override
	public WorryTalkListHolder newHeaderHolder(View view) {
		return null;
	}

	@Override
	public WorryTalkListHolder onCreateViewHolder(ViewGroup viewGroup) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sxp_item_heart_list, viewGroup, false);
		// true marks a body row; onBindViewHolder checks it through isBoody and leaves other
		// holders untouched.
		WorryTalkListHolder holder  = new WorryTalkListHolder(view, true);
		// Each holder copies the listener only when it is created, so setListener affects only
		// rows created after the call.
		holder.setListener(mListener);
		return holder;
	}

	@Override
	public int getAdapterItemCount() {
		return mData.size();
	}

	@Override
	public long generateHeaderId(int pos) {
		return 0;
	}

	@Override
	public void onBindViewHolder(WorryTalkListHolder holder, int position) {
		if (holder.isBoody) {
			HeartInfo heartInfo = mData.get(position);
			holder.tvTime.setText(String.format(Utils.changeDate(heartInfo.getInf_time(), "yyyy-MM-dd HH:mm:ss")));
			holder.tvContent.setText(heartInfo.getConsult_inf());
			// The reply count is shown as the number followed by a fixed suffix; for example, 4
			// becomes "4条回复".
			holder.tvNumber.setText(heartInfo.getComm_num()+"条回复");
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
		return null;
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {

	}

	public boolean isEmpty() {
		return mData.isEmpty();
	}

	public HeartInfo getItem(int position) {
		// Returns null only when the list is empty; any other position goes straight to
		// ArrayList.get.
		return isEmpty() ? null : mData.get(position);
	}

	public ArrayList<HeartInfo> getData() {
		return mData;
	}

	public void setData(ArrayList<HeartInfo> data) {
		clearInternal(mData);
		insert(data);
	}

	public void insert(ArrayList<HeartInfo> data) {
		// Null or empty input is ignored, so setData(null) only clears the list.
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
