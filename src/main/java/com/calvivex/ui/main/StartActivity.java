/*
 * Splash screen that asks for write-storage permission and shows the app version. If the
 * permission check succeeds, it waits three seconds, opens MainActivity and closes itself. If the
 * check fails, it shows a toast and finishes.
 */
package com.calvivex.ui.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.vallalor.common.permission.Permission;
import com.vallalor.common.permission.PermissionResult;
import com.vallalor.common.utils.CommonConfig;
import com.calvivex.R;
import com.calvivex.ui.fragment.BaseFragment;

public class StartActivity extends BaseActivity {

    private TextView tvVersion;

    private String[] REQUEST_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxp_activity_start);
        this.slideCloseEnable(false);
        ChechPermission();
    }

    private void ChechPermission() {
        Permission.checkPermisson(this, REQUEST_PERMISSIONS, new PermissionResult() {
            @Override
            public void success() {
                // The 3000 ms delay keeps the splash visible before moving on.
                new Handler().postDelayed(new Runnable() {

                    @Override

                    public void run() {
                            goMainActivity();
                    }

                }, 3000);
            }

            @Override
            public void fail() {
                // On refusal a toast says where to allow it and the splash closes; the next start
                // asks again.
                showToastText("获取SD卡权限失败，请去设置界面允许获取SD卡权限");
                finish();
            }
        });
    }

    private void goMainActivity() {
        // finish() removes the splash, so going back from MainActivity does not return here.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    @Override
    public void findViews() {

        tvVersion = (TextView) findViewById(R.id.tvVersion);
        // The label is a fixed prefix followed by V and CommonConfig.getVERSION().
        tvVersion.setText(String.format("白云心事V%s", CommonConfig.getVERSION()));
    }

    @Override
    public void addAction() {

    }

    @Override
    public BaseFragment getFragment() {
        return null;
    }

    @Override
    public void call(int id, Object... args) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back and menu presses, so the splash cannot be left while the
        // permission check or the delay runs; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
