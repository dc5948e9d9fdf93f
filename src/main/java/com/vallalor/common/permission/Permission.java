package com.vallalor.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: Permission
 * @Description: 运行时权限申请
 */

public class Permission {

    private static final String FRAGMENT_TAG = "com.vallalor.common.permission";
    private static final int REQUEST_CODE = 1;

    /**
     * @Title: checkPermisson
     * @Description: 检查权限, asking for the missing ones; result.success() when all are granted,
     * otherwise result.fail(). The answer is caught by a fragment without a view added to the
     * activity, which must be a FragmentActivity, so the activity needs no
     * onRequestPermissionsResult of its own.
     */
    public static void checkPermisson(Activity activity, String[] permissions, PermissionResult result) {
        // Only the permissions not yet granted are asked for.
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // An empty permissions array also lands here, giving success without any fragment.
        if (denied.isEmpty()) {
            result.success();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        // Set before the request, so the answer always finds it.
        fragment.result = result;
        // commitNow attaches the fragment at once, which requestPermissions needs.
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        // The request goes through the fragment, so the answer reaches its
        // onRequestPermissionsResult.
        fragment.requestPermissions(denied.toArray(new String[denied.size()]), REQUEST_CODE);
    }

    /**
     * 接收申请结果, then removes itself.
     */
    public static class PermissionFragment extends Fragment {

        private PermissionResult result;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty answer means the request was interrupted, which counts as refused.
            boolean granted = grantResults.length > 0;
            // One refusal fails the whole request. There is no partial success.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            // Allowing state loss lets the removal go through even when the answer arrives after
            // the activity saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                result.success();
            } else {
                result.fail();
            }
        }
    }
}
