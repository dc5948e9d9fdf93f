/*
 * Shows a booking confirmation built from values the caller places in the launching intent under
 * the Key_ constants. setContentView runs the base class's findViews, which fills the price, name
 * and both time fields at once. The two time extras are each passed through Utils.changeDate with
 * the same pattern. The back-home button closes every activity registered with CacheActivity,
 * including this one.
 */
package com.calvivex.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallalor.common.utils.CacheActivity;
import com.vallalor.common.utils.Utils;
import com.calvivex.R;
import com.calvivex.ui.fragment.BaseFragment;

/**
 * 预约成功
 */
public class AppointmentSucceedActivity extends BaseActivity {
	private TextView tvApplyPrice,tvAbortTime,tvStartTime,tvName;
	private View tvBackHome;
	
	
	/**
	 * Intent extra keys; a caller must put all four as strings before starting the activity.
	 */
	public static final String key_hdName= "hdName";
	public static final String Key_price= "price";
	public static final String Key_time= "time";
	public static final String Key_date= "date";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxp_activity_yy_succeed);
		// Registering here is what lets finishAllActivity close this screen together with the
		// screens that led to it.
		CacheActivity.getInstance().addActivity(this);
		slideCloseEnable(false);
	}

	@Override
	public void findViews() {
		tvApplyPrice=(TextView) findViewById(R.id.tvApplyPrice);//费用
		tvAbortTime=(TextView) findViewById(R.id.tvAbortTime);//预约时间
		tvStartTime=(TextView) findViewById(R.id.tvStartTime);//预约时段
		tvName=(TextView) findViewById(R.id.tvName);
		tvBackHome=findViewById(R.id.tvBackHome);
		
		tvName.setText(getIntent().getStringExtra(key_hdName));
		tvApplyPrice.setText(getIntent().getStringExtra(Key_price));
		// Both time values go through the same formatting helper and pattern, so callers pass them
		// in the form that helper expects.
		tvAbortTime.setText(String.format(Utils.changeDate(getIntent().getStringExtra(Key_date),"yyyy-MM-dd")));
		tvStartTime.setText(String.format(Utils.changeDate(getIntent().getStringExtra(Key_time),"yyyy-MM-dd")));
		tvName.setText(getIntent().getStringExtra(key_hdName));
		
	}


	@Override
	public void call(int id, Object... args) {
	}

	@Override
	public void addAction() {
		tvBackHome.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		if(!Utils.isFastClick()){
			if(view==tvBackHome){//返回首页
				// Finishes every registered activity rather than starting a new screen, so the
				// user returns to whatever is left below them.
				CacheActivity.getInstance().finishAllActivity();
			}
		}
	}

	@Override
	public BaseFragment getFragment() {
		return null;
	}
	
	
}
