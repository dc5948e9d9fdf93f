/*
 * Shows the signed-in user's name, the user ID as passed through Utils.ChangeUserNum, and a round
 * avatar, and lets the user replace the avatar or log out. Tapping the head row sets up
 * compression and opens the camera dialog. takeSuccess passes the compressed image to showImg,
 * which uploads it on a worker thread and hands the reply to call. call stores the returned url in
 * Global and reloads the avatar. Logout is confirmed in a dialog and sends /logout. onDone maps
 * the reply to a code, and call then runs exit, which clears the user and finishes the screen.
 */
package com.calvivex.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CacheActivity;
import com.vallalor.common.utils.CommonConfig;
import com.vallalor.common.utils.Global;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.dialog.BaseDialog;
import com.calvivex.dialog.showCameraDialog;
import com.calvivex.ui.fragment.BaseFragment;
import com.calvivex.utils.Constants;
import com.calvivex.utils.UpdateImag;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class PersonaldataActivity extends TakePhotoBaseActivity {
    private View layoutHead;
    private View layoutName;
    private View btnExitlogin;
    private ImageView civHead;
    private TextView tvIDCard;
    private TextView tvName;
    /**
     * Upload endpoint, built once when the activity object is created from the base URL read at
     * that moment.
     */
    private String uploadUrl = CommonConfig.getBASE_URL() + "/updatePhoto";
    /**
     * Last url parsed from an upload reply; call assigns it and also pushes it into Global.
     */
    String imgUrl = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxp_activity_personal_data);
        // Lifting the thread policy keeps StrictMode from raising a network-on-main-thread error
        // on this thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Registers this screen in the shared CacheActivity list, the same list that
        // PhoneSucceedActivity clears with finishAllActivity.
        CacheActivity.getInstance().addActivity(this);
    }
    @Override
    public void findViews() {
        layoutHead = findViewById(R.id.layoutHead);
        layoutName = findViewById(R.id.layoutName);
        btnExitlogin = findViewById(R.id.btnExitlogin);
        civHead = (ImageView) findViewById(R.id.civHead);
        tvIDCard = (TextView) findViewById(R.id.tvIDCard);
        tvName = (TextView) findViewById(R.id.tvName);
        // Name and ID are read from the cached Global user once, when the views are bound.
        tvName.setText(Global.getInstance().getUSR_NM());
        tvIDCard.setText(Utils.ChangeUserNum(Global.getInstance().getUSR_ID()));

    }

    @Override
    public void addAction() {
        btnExitlogin.setOnClickListener(this);
        layoutName.setOnClickListener(this);
        layoutHead.setOnClickListener(this);
        // Loads the stored avatar URL with a centre crop and falls back to the pic_doctor image on
        // failure. setResource is overridden so the bitmap is wrapped in a circular drawable
        // rather than set as is.
        Glide.with(this)
                .load(Global.getInstance().getUSR_PHO_URL())
                .asBitmap()
                .centerCrop()
                .error(R.mipmap.pic_doctor)
                .into(new BitmapImageViewTarget(civHead) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        civHead.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public BaseFragment getFragment() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        showImg(result.getImages());
    }

    private void showImg(ArrayList<TImage> images) {
        // An upload starts only for an odd image count, and only the last image is sent. For one
        // image, size 1 gives remainder 1 and index 0 is uploaded; for two images nothing is
        // uploaded.
        if (images.size() % 2 == 1) {
            final String url = new String(images.get(images.size() - 1).getCompressPath()) ;
            // The upload blocks, so it runs off the main thread and hands the server's reply to call.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String reply = null;
                    try {
                        reply = UpdateImag.upLoadByCommonPost(url, uploadUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The reply, which may be null, is posted under WHAT_CALL_LIST_SSUCCESS, the
                    // code call handles as an upload result.
                    runCallFunctionInHandler(Constants.WHAT_CALL_LIST_SSUCCESS, reply);
                }
            }).start();
            System.out.println("----url---===----"+url);
        }
    }
    /**
     * 退出登录
     */
    private void loginOut() {
        // Shows the small loader and queues the request; its result returns through onDone under
        // the key /logout.
        showLoadSmall();
        BaseReq baseReq = new BaseReq("/logout");
        ProcessManager.getInstance().addProcess(this, baseReq, this);
    }

    @Override
    public boolean onDone(BaseResp responseBean) {
        // Only the logout reply is handled here; every reply, whatever its key, is then passed to
        // the superclass.
        if ("/logout".equals(responseBean.getKey())) {
            if (responseBean.isSuccess()) {
                runCallFunctionInHandler(Constants.WHAT_CALL_SSUCCESS);
            } else {
                runCallFunctionInHandler(Constants.WHAT_CALL_FAIL, responseBean.getErr_msg());
            }
        }

        return super.onDone(responseBean);
    }

    @Override
    public void call(int what, Object... args) {
        // Three codes arrive here: the upload result, logout success and logout failure.
        if(what == Constants.WHAT_CALL_LIST_SSUCCESS){
            try {

                // The upload's reply; a failed upload, a non-JSON reply or a reply without "url"
                // throws and ends in the failure toast below.
                String reply = String.valueOf(args[0]);
                final JSONObject json = new JSONObject(reply);
                // getString throws when the key is absent, so only a present but empty url reaches
                // the else branch.
                imgUrl = json.getString("url");
                if (!TextUtils.isEmpty(imgUrl)) {
                    Global.getInstance().setUSR_PHO_URL(imgUrl);
                    Global.getInstance().syncCache(getApplicationContext());

                    // Same circular-avatar load as addAction, now using the URL from the reply, so
                    // the new picture shows without reopening the screen.
                    Glide.with(this)
                            .load(imgUrl)
                            .asBitmap()
                            .centerCrop()
                            .error(R.mipmap.pic_doctor)
                            .into(new BitmapImageViewTarget(civHead) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    civHead.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                } else {
                    showToastText("图片上传失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToastText("图片上传失败");
            }
        } else if (what == Constants.WHAT_CALL_SSUCCESS) {
            exit();
        } else if (what == Constants.WHAT_CALL_FAIL) {
            exit();
        }



    }
    /**
     * 压缩图片
     *
     */
    private void configCompress() {
        // Limits passed to the compressor: maxSize is 100*1024 = 102400. Max pixel is the larger
        // of width and height, both 800, so it is 800.
        boolean showProgressBar = true;
        int maxSize = 100*1024;
        int width = 800;
        int height = 800;
        boolean enableRawFile = true;
        CompressConfig config;
        config = new CompressConfig.Builder().setMaxSize(maxSize)
                .setMaxPixel(width >= height ? width : height)
                .enableReserveRaw(enableRawFile)
                .create();
        // Installs the config on the TakePhoto instance with a progress bar. It must run before
        // the dialog opens, because takeSuccess reads getCompressPath from the result.
        getTakePhoto().onEnableCompress(config, showProgressBar);
    }

    @Override
    public void onClick(View v) {
        // Taps that Utils.isFastClick reports as too quick are dropped.
        if (Utils.isFastClick()) {
            return;
        }
        if (layoutHead == v) {
            // Capture target on external storage; its parent folder is created when absent so the
            // camera has a place to write the file.
            File file = new File(Environment.getExternalStorageDirectory(), "/DoctorImage/DoctorImg.png");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            Uri imageUri = Uri.fromFile(file);
            configCompress();
            new showCameraDialog(this, getTakePhoto(), imageUri, true).show();
        } else if (v == btnExitlogin) {
            showExitLogin();
        }
    }
    /**
     * 显示退出登录的申明
     */
    private void showExitLogin() {
        // Only a confirm choice is handled here: it dismisses the dialog and then calls loginOut.
        new BaseDialog(this, R.style.dialog, "确定要退出白云心事吗？",
                false, new BaseDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                    loginOut();
                }
            }
        }).setTitle("提示").setPositiveButton("退出").show();
    }
    private void exit() {
        // Clears the visible name and hides the logout button, then clears the stored user through
        // Global before finishing.
        tvName.setText("");
        btnExitlogin.setVisibility(View.GONE);
        Global.getInstance().clearUser(this);
        finish();
    }

}
