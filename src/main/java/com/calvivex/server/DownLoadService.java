/*
 * Downloads a file through the system DownloadManager, treats it as an APK and installs it once
 * the download finishes. Either constructor starts the work straight away. It takes the file name
 * from the URL, enqueues a request into the public Downloads folder and registers a receiver for
 * ACTION_DOWNLOAD_COMPLETE. The receiver ignores other download ids. On success it launches the
 * installer through a FileProvider Uri, unregisters itself and posts EventExit. On failure it only
 * unregisters.
 */
package com.calvivex.server;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.vallalor.common.bean.vo.EventExit;
import com.vallalor.common.utils.LogUtils;
import com.calvivex.R;
import com.calvivex.utils.MyProvider;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载app的工具类
 * <uses-permission android:name="android.permission.INTERNET" />
 * <uses-permission
 * android:name="android.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED" />
 * <p>
 * <uses-permission
 * android:name="android.permission.WRITE_EXTERNAL_STORAGE" />
 */
public class DownLoadService {

    private DownloadManager downManager;
    private DownloadCompleteReceiver receiver;
    private Context mContext;
    private String filename;
    private long downloadId;
    private String description;
    private String title;
    private String url;

    public DownLoadService(Context mContext, String description, String url) {
        prossData(mContext, mContext.getString(R.string.app_name), description, url);
    }

    public DownLoadService(Context mContext, String title, String description, String url) {
        prossData(mContext, title, description, url);
    }

    private void prossData(Context mContext, String title, String description, String url) {
        this.mContext = mContext;
        this.description = description;
        this.title = title;
        this.url = url;
        this.filename = url.substring(url.lastIndexOf("/") + 1, url.length());
        downManager = (DownloadManager) mContext
                .getSystemService(Context.DOWNLOAD_SERVICE);
        startDownLoad();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startDownLoad() {
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));
        // 设置下载文件类型
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(title);
        request.setDescription(description);
        // The download is not allowed to proceed over a roaming connection.
        request.setAllowedOverRoaming(false);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        // The receiver compares incoming broadcasts against this id, so the receiver is registered
        // only after the id is set.
        downloadId = downManager.enqueue(request);
        registerReceiver();
    }

    private void installAPK() {
        // Rebuilds the same path that the request wrote to, so filename must stay unchanged
        // between enqueue and install.
        File file = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                filename);
        Intent intentInstall = new Intent(Intent.ACTION_VIEW);
        // The file is exposed through the "<package>.fileprovider" authority. The read grant lets
        // the installer open that content Uri.
        intentInstall.setDataAndType(MyProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file),
                "application/vnd.android.package-archive");
        intentInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intentInstall);
        // The receiver is removed after the install starts. Unregistering again through the public
        // method would make Context throw IllegalArgumentException.
        unregisterReceiver();
        EventBus.getDefault().post(new EventExit());
    }

    private void registerReceiver() {
        LogUtils.debug(this, "DownloadCompleteReceiver registerReceiver");
        receiver = new DownloadCompleteReceiver();
        mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Callers can use this to stop listening before completion. It may be called only while the
     * receiver is still registered.
     */
    public void unregisterReceiver() {
        LogUtils.debug(this, "DownloadCompleteReceiver unregisterReceiver");
        mContext.unregisterReceiver(receiver);
    }

    public long getDownloadId() {
        return downloadId;
    }

    class DownloadCompleteReceiver extends BroadcastReceiver {

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long downId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // The id falls back to -1 when the extra is missing. Broadcasts for other
                // downloads carry other ids and are ignored.
                if (downId == downloadId) {
                    // the broadcast also comes for a failed download: only a finished file is installed
                    Cursor cursor = downManager.query(new DownloadManager.Query().setFilterById(downloadId));
                    boolean done = cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow(
                            DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
                    cursor.close();
                    if (done) {
                        installAPK();
                    } else {
                        unregisterReceiver();
                    }
                }
            }
        }
    }
}
