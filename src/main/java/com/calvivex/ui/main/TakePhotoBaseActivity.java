/*
 * Base activity for screens that pick or shoot photos: one TakePhoto instance gets the create,
 * save-state and activity-result calls before the activity's own handling. Results come back
 * through the three TakeResultListener callbacks, which here only log. Subclasses override
 * takeSuccess to use the picked image.
 */
package com.calvivex.ui.main;

import android.content.Intent;
import android.os.Bundle;

import com.vallalor.common.utils.LogUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;

/**
 * 拍照/相册选图页面基类: 持有 TakePhoto 并转发页面生命周期和返回结果, 子类重写 takeSuccess 取得图片
 */
public abstract class TakePhotoBaseActivity extends BaseActivity implements TakePhoto.TakeResultListener {

    private TakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its pending pick (e.g. after the camera) before the screen is built.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto stores its pending request in the bundle first, so it can be restored in
        // onCreate.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to TakePhoto first; it then calls back takeSuccess, takeFail or
        // takeCancel on this activity.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // Built lazily, because onCreate needs it before the base class has set anything up; every
        // later call returns the same instance.
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Default only logs; subclasses override this to read the images from result.
        LogUtils.debug(this, "takeSuccess");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        LogUtils.debug(this, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        LogUtils.debug(this, "takeCancel");
    }
}
