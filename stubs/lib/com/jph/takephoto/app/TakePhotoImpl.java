/*
 * Runs each pick, capture and crop as a request to another app and delivers the result
 * synchronously from onActivityResult. The library can also crop with its own screen and
 * compresses off the calling thread; this stub does neither.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for TakePhoto's TakePhotoImpl (not served here): gallery pick (ACTION_PICK, else
 * ACTION_GET_CONTENT), camera (ACTION_IMAGE_CAPTURE into the given Uri), the system crop
 * ("com.android.camera.action.CROP" into the given Uri) and JPEG compression, reported to the
 * {@link TakePhoto.TakeResultListener}. file: Uris are handed to other apps through the app's
 * FileProvider (authority &lt;package&gt;.fileprovider).
 */
public class TakePhotoImpl implements TakePhoto {

    private static final int RC_PICK = 1001;
    private static final int RC_CAPTURE = 1002;
    private static final int RC_CROP = 1003;
    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    /** null: 不裁剪 */
    private CropOptions cropOptions;
    /** null: 不压缩 */
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromGallery() {
        outPutUri = null;
        cropOptions = null;
        pick();
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        pick();
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        cropOptions = null;
        capture();
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        capture();
    }

    /**
     * Compression runs at once on the calling thread when the image comes back, so there is no
     * progress to show: showCompressDialog changes nothing.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    /**
     * 恢复拍照/选图过程中被回收前的状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("outPutUri");
            cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
            compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
        outState.putSerializable("cropOptions", cropOptions);
        outState.putSerializable("compressConfig", compressConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK && requestCode != RC_CAPTURE && requestCode != RC_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        Uri source = requestCode == RC_PICK ? data.getData() : outPutUri;
        if (requestCode != RC_CROP && cropOptions != null) {
            crop(source);
        } else {
            takeResult(source);
        }
    }

    private void pick() {
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK)
                    .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), RC_PICK);
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), RC_PICK);
            } catch (ActivityNotFoundException e2) {
                listener.takeFail(new TResult(), "没有找到相册");
            }
        }
    }

    private void capture() {
        try {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, shareUri(outPutUri))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), RC_CAPTURE);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(new TResult(), "没有找到相机");
        }
    }

    private void crop(Uri source) {
        try {
            activity.startActivityForResult(new Intent("com.android.camera.action.CROP")
                    .setDataAndType(shareUri(source), "image/*")
                    .putExtra("aspectX", cropOptions.getAspectX())
                    .putExtra("aspectY", cropOptions.getAspectY())
                    .putExtra(MediaStore.EXTRA_OUTPUT, shareUri(outPutUri))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION), RC_CROP);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(new TResult(), "没有找到裁剪工具");
        }
    }

    /**
     * Android 7+ forbids handing file: Uris to other apps.
     */
    private Uri shareUri(Uri uri) {
        if ("file".equals(uri.getScheme()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                    new File(uri.getPath()));
        }
        return uri;
    }

    /**
     * The library's TImage also carries the original path. Here the result holds only the
     * compressed path, which stays null when compression is off.
     */
    private void takeResult(Uri uri) {
        TImage image = new TImage();
        if (compressConfig != null) {
            try {
                image.setCompressPath(compress(uri));
            } catch (IOException e) {
                listener.takeFail(TResult.of(image), "图片压缩失败");
                return;
            }
        }
        listener.takeSuccess(TResult.of(image));
    }

    /**
     * Scales the image down to maxPixel on its long side and re-encodes it as JPEG, lowering the
     * quality until it fits in maxSize bytes; the original (the output Uri's file: camera or crop output)
     * is deleted unless reserveRaw keeps it.
     *
     * @return 压缩后的文件路径
     */
    private String compress(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(uri, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int maxPixel = compressConfig.getMaxPixel();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longSide / (options.inSampleSize * 2) >= maxPixel) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(uri, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + uri);
        }
        float scale = (float) maxPixel / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > compressConfig.getMaxSize() && quality > 5) {
            quality -= 5;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File file = new File(activity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = new FileOutputStream(file);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
        if (!compressConfig.isEnableReserveRaw() && uri.equals(outPutUri)) {
            new File(uri.getPath()).delete();
        }
        return file.getPath();
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = activity.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
