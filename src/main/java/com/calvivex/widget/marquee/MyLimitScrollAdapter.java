package com.calvivex.widget.marquee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvivex.R;
import com.calvivex.bean.vo.MarqueeInfo;

import java.util.List;

/**
 * Rows of the home marquee, one per recent order, e.g. "张先生 电话咨询了 李医生". Sex "M" reads
 * 先生 and any other value 女士; ord_typ "0" is a phone and "1" a text (图文) consultation.
 */
public class MyLimitScrollAdapter implements LimitScrollerView.LimitScrollAdapter {

    private Context mContext;
    private LimitScrollerView limitScroll;
    private List<MarqueeInfo> datas;

    public MyLimitScrollAdapter(Context context, LimitScrollerView limitScroll) {
        this.mContext = context;
        this.limitScroll = limitScroll;
    }

    /**
     * Stores the orders and restarts the marquee with them.
     */
    public void setDatas(List<MarqueeInfo> datas) {
        this.datas = datas;
        // Restarts from the first item. limitScroll must already hold this adapter, since
        // startScroll reads its count.
        limitScroll.startScroll();
    }

    @Override
    public int getCount() {
        // Null data counts as empty, so the marquee shows nothing before setDatas.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public View getView(int position) {
        MarqueeInfo info = datas.get(position);
        // The item layout's root must be a TextView. It is not attached here, because the scroller
        // adds the row.
        TextView tvMarquee = (TextView) LayoutInflater.from(mContext).inflate(R.layout.sxp_item_marquee, limitScroll, false);
        // Any other ord_typ leaves the type blank, giving e.g. "张先生 咨询了 李医生".
        String type = "0".equals(info.getOrd_typ()) ? "电话" : "1".equals(info.getOrd_typ()) ? "图文" : "";
        tvMarquee.setText(info.getUsr_nm() + ("M".equals(info.getSex()) ? "先生 " : "女士 ") + type + "咨询了 " + info.getDoc_nm());
        // the scroller hands this tag to its item click listener
        tvMarquee.setTag(info);
        return tvMarquee;
    }
}
