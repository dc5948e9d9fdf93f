/*
 * Shows a conversation's comments in a RecyclerView, with one sxp_item_worrytalk row per
 * CommentsInfo. Rows whose inf_typ is "1" show the reply layout and one fixed name label. Every
 * other type hides that layout and uses a second label. setData only swaps the list reference and
 * sends no change notification of its own.
 */
package com.calvivex.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivex.R;
import com.calvivex.bean.vo.CommentsInfo;
import com.calvivex.listener.onItemClickListener;
import com.calvivex.ui.holder.WorryTalkListInfoHolder;

import java.util.ArrayList;

public class WorryTalkListinfoAdapter extends RecyclerView.Adapter<WorryTalkListInfoHolder> {

	private LayoutInflater mInflater;

    private onItemClickListener mItemClickListener;

    private ArrayList<CommentsInfo> mData;
    private Context mContext;

    public WorryTalkListinfoAdapter(Context context) {
    	mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public WorryTalkListInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	View view = mInflater.inflate(R.layout.sxp_item_worrytalk, parent, false);
    	WorryTalkListInfoHolder view_holder = new WorryTalkListInfoHolder(view);
		// The listener is copied into each holder when it is created, so setItemClickListener
		// affects only holders made afterwards.
		view_holder.setListener(mItemClickListener);
    	return view_holder;
    }

    @Override
    public void onBindViewHolder(WorryTalkListInfoHolder holder, int position) {
		CommentsInfo info = mData.get(position);
		// inf_typ "1" both shows layoutHf and picks the first label; any other value hides it and
		// picks the second.
		holder.layoutHf.setVisibility(info.getInf_typ().equals("1")?View.VISIBLE:View.GONE);
		holder.tvName.setText(info.getInf_typ().equals("1")?"心里咨询助手":"我回复心里咨询助手");
		holder.tvContent.setText(info.getConsult_inf());
    }

    @Override
    public int getItemCount() {
        // Null data counts as empty, so no row is bound before setData supplies a list.
        return mData == null ? 0 : mData.size();
    }

	public CommentsInfo getItem(int position) {
		// A null or empty list, or a negative or too-large position, yields null instead of
		// throwing.
		return mData == null || mData.isEmpty() || position < 0 || position >= mData.size() ? null : mData.get(position);
	}

	public ArrayList<CommentsInfo> getData() {
		return mData;
	}

	public void setData(ArrayList<CommentsInfo> data) {
		mData = data;
	}

    public void setItemClickListener(onItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
