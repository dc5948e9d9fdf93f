/*
 * Builds a prompt dialog from the dialog_base layout and sets its content in the constructor,
 * letting callers chain setTitle and setPositiveButton before showing it. Both buttons go through
 * onClick, which tells the listener which one was pressed.
 */
package com.calvivex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.calvivex.R;

/**
 * 通用提示对话框: 标题、内容、确定按钮, 非单按钮时另有取消按钮。
 * 确定只回调 onClick(dialog, true), 由调用方决定是否关闭; 取消回调 onClick(dialog, false) 后关闭。
 */
public class BaseDialog extends BaseAllDialog implements View.OnClickListener {

    private TextView tvTitle;
    private TextView btnSubmit;
    /**
     * Required: onClick calls it without a null check, so a null listener fails on the first
     * button press.
     */
    private OnCloseListener listener;

    /**
     * @param content  提示内容
     * @param isSingle true 只显示确定按钮
     */
    public BaseDialog(Activity context, int themeResId, String content, boolean isSingle, OnCloseListener listener) {
        super(context, themeResId);
        this.listener = listener;
        setContentView(R.layout.dialog_base);
        tvTitle = (TextView) findViewById(R.id.tvDialogTitle);
        TextView tvContent = (TextView) findViewById(R.id.tvDialogContent);
        TextView btnCancel = (TextView) findViewById(R.id.btnDialogCancel);
        btnSubmit = (TextView) findViewById(R.id.btnDialogSubmit);
        tvContent.setText(content);
        btnCancel.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    public BaseDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public BaseDialog setPositiveButton(String text) {
        btnSubmit.setText(text);
        return this;
    }

    @Override
    public void onClick(View v) {
        // The confirm branch never dismisses, so a listener that does nothing with the dialog
        // argument leaves it on screen.
        if (v == btnSubmit) {
            listener.onClick(this, true);
        } else {
            listener.onClick(this, false);
            dismiss();
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
