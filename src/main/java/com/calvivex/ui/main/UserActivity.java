/*
 * Shows the user-information layout and nothing more, since every view, click and call hook is
 * left empty.
 */
package com.calvivex.ui.main;

import android.os.Bundle;
import android.view.View;

import com.calvivex.R;
import com.calvivex.ui.fragment.BaseFragment;

/**
 * 用户信息界面
 */

public class UserActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxp_activity_suer);
    }

    @Override
    public void findViews() {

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
}
