/*
 * Shows a confirmation built from a name, a number, a date and a time passed in as intent extras
 * under the Key_ constants. Its one button closes every activity held by CacheActivity. The screen
 * registers itself there in onCreate, so the button closes it as well.
 */
package com.calvivex.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallalor.common.utils.CacheActivity;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.ui.fragment.BaseFragment;

public class YyghSuccessActivity extends BaseActivity {

    public static final String Key_name = "name";
    public static final String Key_number = "number";
    public static final String Key_time = "time";
    public static final String Key_date = "date";

    private TextView tvOrderNumber;
    private TextView tvName;
    private TextView tvTime;
    private View tvBackHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxp_activity_yygh);
        // Registering here puts this screen in the set that finishAllActivity closes when the
        // back-home button is pressed.
        CacheActivity.getInstance().addActivity(this);

        slideCloseEnable(false);
    }

    @Override
    public void findViews() {
        tvOrderNumber = (TextView) findViewById(R.id.tvOrderNumber);
        tvName = (TextView) findViewById(R.id.tvName);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvBackHome = findViewById(R.id.tvBackHome);

        tvName.setText(getIntent().getStringExtra(Key_name));
        tvOrderNumber.setText(getIntent().getStringExtra(Key_number));
        // The date extra is reformatted to "yyyy-MM-dd", and the time extra is appended right
        // after it with no separator.
        tvTime.setText(String.format(Utils.changeDate(getIntent().getStringExtra(Key_date), "yyyy-MM-dd")) +
                getIntent().getStringExtra(Key_time));
    }

    @Override
    public void addAction() {
        tvBackHome.setOnClickListener(this);
    }

    @Override
    public void call(int id, Object... args) {

    }

    @Override
    public BaseFragment getFragment() {
        return null;
    }

    @Override
    public void onClick(View view) {
        if (Utils.isFastClick())
            return;
        if (view == tvBackHome) {
            // Every activity registered with CacheActivity is finished, including this one.
            CacheActivity.getInstance().finishAllActivity();
        }
    }

}
