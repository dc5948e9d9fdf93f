/*
 * Shows a progress dialog for one DownloadManager download and refreshes it each time the observed
 * content changes. The constructor builds and shows the dialog at once. onChange fires only after
 * this observer has been registered with a ContentResolver. Each onChange looks up the download by
 * id and passes bytes so far and total bytes to showProgress. showProgress displays kilobytes and
 * closes the dialog when the two counts are equal.
 */
package com.calvivex.server;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.afollestad.materialdialogs.MaterialDialog;

public class DownloadObserver extends ContentObserver {

    private Activity activity;
    private MaterialDialog dialog;
    private long downloadId;
    private DownloadManager downManager;

    public DownloadObserver(Activity activity, long downloadId, boolean progressCancelAble) {
        // new Handler() binds to the calling thread's Looper, so construction needs a Looper
        // thread, normally the UI thread. onChange then runs on that thread and can update the
        // dialog.
        super(new Handler());
        this.activity = activity;
        downManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        this.downloadId = downloadId;
        createDialog(progressCancelAble);
    }

    private void createDialog(boolean progressCancelAble) {
        // A cancelable dialog gets a button that only hides the dialog while the download goes on.
        // Otherwise the back key and outside taps are both ignored.
        if (progressCancelAble) {
            dialog = new MaterialDialog.Builder(activity)
                .content("下载中...")
                // 设置水平进度条
                .progress(false, 100, true)
                // 添加按钮
                .positiveText("进入后台下载")
                // 添加按钮监视器
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // 取消更新dialog
                        dialog.dismiss();
                    }
                })
                .show();
            //设置类型为KB
            dialog.setProgressNumberFormat("%dKB/%dKB");
        } else {
            // 设置水平进度条
            dialog = new MaterialDialog.Builder(activity)
                .content("下载中...")
                //点击外部和返回键不回消失
                .autoDismiss(false)
                .cancelable(false)
                .progress(false, 100, true)
                .show();
            //设置类型为KB
            dialog.setProgressNumberFormat("%dKB/%dKB");
        }
    }

    public void showProgress(int progress, int maxProgress) {
        if (dialog != null && dialog.isShowing()) {
            // Both values are divided by 1024 to match the KB format, e.g. 524288 of 1048576 bytes
            // shows 512KB/1024KB. The completion check compares the raw byte counts.
            dialog.setMaxProgress(maxProgress / 1024);
            dialog.setProgress(progress / 1024);
            if (progress == maxProgress) {
                // 取消更新dialog
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = downManager.query(query);
        // A download id that is no longer known gives an empty cursor, and the dialog is left
        // unchanged.
        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                int mDownload_so_far = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int mDownload_all = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                showProgress(mDownload_so_far, mDownload_all);
            }
        }
        cursor.close();
    }
}
