/*
 * Full-screen chooser dialog that passes the user's choice of gallery, camera or cancel to a
 * TakePhoto instance. The constructor inflates the layout and removes the decor padding. It then
 * stretches the window to MATCH_PARENT in both directions and points all three buttons at the
 * single onClick handler. It also stores the TakePhoto, the target Uri and the crop flag that
 * onClick reads later. Each accepted tap starts the chosen pick, cropped with getCropOptions when
 * the flag is set, and then dismisses the dialog.
 */
package com.calvivex.dialog;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.CropOptions;

public class showCameraDialog extends BaseAllDialog implements View.OnClickListener {

  Button btnGallery;
  Button btnPhotograph;
  Button btnCancel;
  private TakePhoto mTakePhoto;
  private Uri mUri;
  private boolean isCj;

  public showCameraDialog(@NonNull Activity context, TakePhoto takePhoto, Uri imageUri, boolean isCj) {
    super(context, R.style.dialogShare);

    setContentView(R.layout.photo_choose_dialog);
    Window win = this.getWindow();

    // Zero decor padding, together with the MATCH_PARENT size below, lets the layout reach every
    // screen edge.
    win.getDecorView().setPadding(0, 0, 0, 0);
    // 获得window窗口的属性
    WindowManager.LayoutParams lp = win.getAttributes();
    // 设置窗口宽度为充满全屏
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    // 将属性设置给窗口
    win.setAttributes(lp);

    btnGallery = (Button) this.findViewById(R.id.photo_gallery);
    btnPhotograph = (Button) this.findViewById(R.id.photo_photograph);
    btnCancel = (Button) this.findViewById(R.id.photo_cancel);

    btnGallery.setOnClickListener(this);
    btnPhotograph.setOnClickListener(this);
    btnCancel.setOnClickListener(this);
    this.mTakePhoto = takePhoto;
    this.mUri = imageUri;
    this.isCj = isCj;

  }

  @Override
  public void show() {
    if (getContext() instanceof Activity) {
      if (!((Activity) getContext()).isFinishing()) {
        super.show();
      }
    } else {
      super.show();
    }
  }

  @Override
  public void onClick(View v) {
    // A tap that isFastClick reports is dropped without dismissing, so the dialog stays open for
    // the next tap.
    if(!Utils.isFastClick()) {
      if (v == btnGallery) {
        if (isCj) {
          mTakePhoto.onPickFromGalleryWithCrop(mUri, getCropOptions());
        } else {
          // The uncropped gallery pick takes no Uri, while every other path writes to mUri.
          mTakePhoto.onPickFromGallery();
        }
        dismiss();
      } else if (v == btnPhotograph) {
        if (isCj) {
          mTakePhoto.onPickFromCaptureWithCrop(mUri, getCropOptions());
        } else {
          mTakePhoto.onPickFromCapture(mUri);
        }
        dismiss();
      } else {
        // Any other view, in practice the cancel button, only closes the dialog.
        dismiss();
      }
    }
  }

  /**
   * Builds a 400 by 400 aspect, which is a square, with the own-crop flag set to false.
   */
  private CropOptions getCropOptions() {
    int height = 400;
    int width = 400;
    boolean withWonCrop = false;

    CropOptions.Builder builder = new CropOptions.Builder();
    builder.setAspectX(width).setAspectY(height);
    builder.setWithOwnCrop(withWonCrop);
    return builder.create();
  }
}
