/*
 * Dialog base class that keeps the Activity it was built with. Subclasses can post a short toast
 * to the UI thread through showToast. show() does nothing while the owning Activity is finishing,
 * so no window is added to an Activity that is closing.
 */
package com.calvivex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Toast;

public class BaseAllDialog extends Dialog {

    protected Activity mActivity;

    public BaseAllDialog(Activity context) {
        super(context);
        this.mActivity = context;
    }

    public BaseAllDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.mActivity = context;
    }

    protected BaseAllDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mActivity = context;
    }

    public void showToast(final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void show() {
        // A context that is not an Activity has no finishing state to check, so the dialog is
        // shown directly.
        if (getContext() instanceof Activity) {
            if (!((Activity) getContext()).isFinishing()) {
                super.show();
            }
        } else {
            super.show();
        }
    }
}
