/*
 * Confirms a booked phone consultation, showing the name and time passed in the intent. It offers
 * two exits, and both finish the activities registered in CacheActivity.
 */
package com.calvivex.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallalor.common.utils.CacheActivity;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.ui.fragment.BaseFragment;

public class PhoneSucceedActivity extends BaseActivity {
public  static final String Key_name = "name";
public  static final String Key_time = "time";
    private View tvCheckOrder;
    private View tvBackHome;
    private TextView tvName;
    private TextView tvTiem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxp_activity_phone_succeed);
        // Registered so that finishAllActivity also closes this screen; slide closing is switched
        // off.
        CacheActivity.getInstance().addActivity(this);
        slideCloseEnable(false);

    }
    @Override
    public void findViews() {
        tvTiem = (TextView) findViewById(R.id.tvTiem);

        tvName = (TextView) findViewById(R.id.tvName);

        tvBackHome = findViewById(R.id.tvBackHome);
        tvCheckOrder = findViewById(R.id.tvCheckOrder);

        tvName.setText(getIntent().getStringExtra(Key_name));
        tvTiem.setText(getIntent().getStringExtra(Key_time));

    }

    @Override
    public void addAction() {
        tvCheckOrder.setOnClickListener(this);
        tvBackHome.setOnClickListener(this);
    }

    @Override
    public BaseFragment getFragment() {
        return null;
    }

    @Override
    public void call(int id, Object... args) {

    }

    @Override
    public void onClick(View view) {
        if (Utils.isFastClick()) {
            return;
        }
        if (view == tvBackHome) {
            CacheActivity.getInstance().finishAllActivity();
        } else if (view == tvCheckOrder) {
            // The order tabs screen is started before the cached activities are finished, so the
            // app has a screen to land on.
            startActivity(new Intent(getApplicationContext(),MyTabViewActivity.class));
            CacheActivity.getInstance().finishAllActivity();
        }
    }

}
