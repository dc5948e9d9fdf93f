package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

/**
 * Stand-in for TakePhoto (com.jph.takephoto, not served here): picks a photo from the gallery or
 * the camera, optionally crops and compresses it; the activity forwards its lifecycle and results.
 */
public interface TakePhoto {

    /** 从相册选择 */
    void onPickFromGallery();

    /** 从相册选择并裁剪到outPutUri */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /** 拍照到outPutUri */
    void onPickFromCapture(Uri outPutUri);

    /** 拍照到outPutUri并裁剪 */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** 启用压缩(config为null时不压缩) */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 拍照结果回调
     */
    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
