/*
 * Asks the server whether a newer app version exists and drives the update prompts. checkUpdate
 * queues a /checkUpdate request through ProcessManager with this object as listener. onDone takes
 * the reply and, on success, builds a dialog on the UI thread; the reply's update flag decides the
 * dialog. Choosing to update creates a DownLoadService and watches its download id through a
 * DownloadObserver. setIsAuto should be called before checkUpdate to silence the up-to-date toast.
 */
package com.calvivex.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.req.BaseReqData;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.bean.vo.EventExit;
import com.vallalor.common.server.ProcessListener;
import com.vallalor.common.server.ProcessManager;
import com.calvivex.bean.resp.CheckVersionResp;
import com.calvivex.server.DownLoadService;
import com.calvivex.server.DownloadObserver;

import org.greenrobot.eventbus.EventBus;

public class DownLoadUtils implements ProcessListener {

    private Activity mActivity;
    /**
     * When true, a reply saying no update is needed shows nothing.
     */
    private boolean isAuto;

    public DownLoadUtils(@NonNull Activity activity) {
        this.mActivity = activity;
    }

    public void checkUpdate() {
        BaseReq req = new BaseReq("/checkUpdate", new BaseReqData());
        ProcessManager.getInstance().addProcess(mActivity, req, this);
    }


    /**
     * Failed replies are dropped without any message; the cast below assumes a successful
     * /checkUpdate reply is a CheckVersionResp.
     */
    @Override
    public boolean onDone(final BaseResp responseBean) {
        if (responseBean.isSuccess()) {
            // runOnUiThread lets the dialog be built no matter which thread ProcessManager calls
            // back on.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showVersionDialog((CheckVersionResp) responseBean);
                }
            });
        }
        return false;
    }

    /**
     * Flag 0 means current (a toast unless isAuto). Flag 1 is an optional update with Update and
     * Ignore buttons. Flag 2 is a required update whose Close posts an exit event. Any other value
     * shows only a Close that posts that event.
     */
    private void showVersionDialog(final CheckVersionResp resp) {
        if ("0".equals(resp.getFor_up_flg())) {
            if (!isAuto) {
                Toast.makeText(mActivity, "已经是最新版本", Toast.LENGTH_LONG).show();
            }
        } else {
            String msg = "";
            if(resp.getVer_rek() != null) {
                // The server text carries a backslash followed by n; the regex matches that
                // two-character pair and turns it into a real line break.
                msg = resp.getVer_rek().replaceAll("\\\\n", "\n");
            }
            AlertDialogWrapper.Builder mBuilder = new AlertDialogWrapper.Builder(mActivity)
                    .setTitle("版本更新")
                    .setMessage(msg);
            if ("1".equals(resp.getFor_up_flg())) {
                mBuilder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The optional path passes true so the download watch can be cancelled;
                        // the required path below passes false.
                        DownLoadService mDownLoadService = new DownLoadService(mActivity, "版本更新", resp.getVer_loc());
                        showDownloadDialog(mDownLoadService.getDownloadId(), true);
                    }
                }).setNegativeButton("忽略", null);
            } else if("2".equals(resp.getFor_up_flg())) {
                // autoDismiss(false) and setCancelable(false) keep the dialog up until a button is
                // pressed, so each button dismisses it by hand.
                mBuilder.autoDismiss(false)
                        .setCancelable(false)
                        .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                DownLoadService mDownLoadService = new DownLoadService(mActivity, "版本更新", resp.getVer_loc());
                                showDownloadDialog(mDownLoadService.getDownloadId(), false);
                            }
                        })
                        .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Posts an EventExit on the default EventBus; closing is left to
                                // its subscribers.
                                EventBus.getDefault().post(new EventExit());
                            }
                        });
            } else {
                mBuilder.autoDismiss(false)
                        .setCancelable(false)
                        .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                EventBus.getDefault().post(new EventExit());
                            }
                        });
            }
            // Skipped for a finishing activity, since showing a dialog on one can throw
            // WindowManager.BadTokenException.
            if (!mActivity.isFinishing()) {
                mBuilder.show();
            }
        }
    }

    private void showDownloadDialog(long downloadId, boolean isCancelable) {
        mActivity.getContentResolver().registerContentObserver(Uri.parse("content://downloads/"),
                true,
                new DownloadObserver(mActivity, downloadId, isCancelable));
    }

    public void setIsAuto(boolean isAuto){
        this.isAuto = isAuto;
    }
}
