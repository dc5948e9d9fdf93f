/*
 * Shows chat messages in a RecyclerView from one ItemModel list. Each item's type is passed
 * through as the view type, which picks the left or right bubble layout, and binding fills the
 * text and loads the avatar with Glide, falling back to a doctor or friend picture. Only addAll
 * and replaceAll change the list, each sending the matching change notice.
 */
package com.calvivex.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvivex.R;
import com.calvivex.bean.ChatModel;
import com.calvivex.bean.ItemModel;

import java.util.ArrayList;

/**
 * 聊天页面-消息气泡: type 1001 is the doctor's message on the left, 1002 the user's on the right.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatHolder> {

    public static final int TYPE_DOCTOR = 1001;
    public static final int TYPE_USER = 1002;

    private ArrayList<ItemModel> mData = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1001 gets the right-hand layout, so an unknown type shows as a user
        // message rather than failing.
        int layoutId = viewType == TYPE_DOCTOR ? R.layout.sxp_item_chat_left : R.layout.sxp_item_chat_right;
        return new ChatHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ChatHolder holder, int position) {
        ItemModel item = mData.get(position);
        // The cast assumes every ItemModel holds a ChatModel; other data throws ClassCastException
        // here.
        ChatModel model = (ChatModel) item.getData();
        holder.tvContent.setText(model.getContent());
        Glide.with(holder.itemView.getContext())
                .load(model.getIcon())
                .asBitmap()
                .error(item.getType() == TYPE_DOCTOR ? R.mipmap.pic_doctor : R.mipmap.i_friend)
                .into(holder.ivIcon);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Appends the messages below the ones already shown.
     */
    public void addAll(ArrayList<ItemModel> data) {
        // start is read before adding so the notice covers only the new rows: with 5 shown and 3
        // added it reports positions 5 to 7.
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /**
     * Shows exactly the given messages, dropping the old ones.
     */
    public void replaceAll(ArrayList<ItemModel> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    static class ChatHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvContent;

        ChatHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
        }
    }
}
