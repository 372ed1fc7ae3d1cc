/*
 * Hosts the quick-search screen: a ViewPager with Search, Recent and Favorite tabs under a
 * SmartTabLayout, plus back, home and settings buttons. Switching to the first tab raises the
 * keyboard, and any other tab hides it. The home button broadcasts RESULT_FINISH within this
 * package and then finishes. Each instance's receiver only sets bFinish, and onResume acts on it,
 * so instances lower in the stack close as they come back to the front. The receiver is registered
 * in onCreate and unregistered in onDestroy.
 */
package biz.garvoza.newanavi.quicksearch_old;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import biz.garvoza.R;
import biz.garvoza.exlib.smarttablayout.SmartTabLayout;
import biz.garvoza.exlib.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import biz.garvoza.exlib.smarttablayout.utils.v4.FragmentPagerItems;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.setting.AMapSettingActivity;

public class AMapQuickSearchActivity extends AMapBaseActivity {
	public static final String TAG = "AMAP";

	private Context m_Context = null;
	private Button m_btnHome;
	private Button m_btnBack;
	private Button m_btnSetting;
	private LinearLayout m_MainLayout;
	private Typeface m_fontMap;
	private Typeface m_fontNanumGothic;
	/**
	 * Static, so all instances share one InputMethodManager, replaced on every onCreate.
	 */
	private static InputMethodManager mImm;
	private View mRootView;
	/**
	 * Set by the receiver and read in onResume, which resets it before finishing.
	 */
	private boolean bFinish = false;
	BroadcastReceiver quickMenuFinishReceiver;

	private FragmentPagerItemAdapter m_QuickAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quicksearch);
		m_Context = this;

		quickMenuFinishReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// 종료 요청을 받으면 onResume에서 종료하도록 표시합니다.
				String action = intent.getAction();
				if (action.equals("RESULT_FINISH")) {
					bFinish = true;
				}
			}

		};
		IntentFilter intentFilter = new IntentFilter("RESULT_FINISH");
		// Paired with unregisterReceiver in onDestroy, so the receiver lives only as long as this
		// activity.
		registerReceiver(quickMenuFinishReceiver, intentFilter);

		m_MainLayout = (LinearLayout) findViewById(R.id.autoComplete_layout);
		mImm = (InputMethodManager) m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);
		mRootView = this.getWindow().getDecorView().getRootView();

		// Tab order fixes the page indexes; index 0 is Search, which onPageSelected uses to decide
		// on the keyboard.
		m_QuickAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
				FragmentPagerItems.with(this)
						.add("Search", AMapQSearchFragment.class)
						.add("Recent", AMapQRecentFragment.class)
						.add("Favorite", AMapQFavoriteFragment.class)
						.create());

		ViewPager viewPager = (ViewPager)findViewById(R.id.viewpager);

		viewPager.setAdapter(m_QuickAdapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {}

			@Override
			public void onPageSelected(int i) {

				if(i == 0) {
					showAoAEventKeyboard();
				}
				else {
					hideAoAEventKeyboard();
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

		SmartTabLayout viewPagerTab = (SmartTabLayout)findViewById(R.id.viewpagertab);
		viewPagerTab.setViewPager(viewPager);

		m_btnBack = (Button) findViewById(R.id.setting_search_back_btn);
		m_btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		m_btnHome = (Button) findViewById(R.id.setting_search_btn_cancel);
		m_btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("RESULT_FINISH");
				// setPackage limits delivery to receivers in this app, including this activity's
				// own.
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				finish();
			}
		});

		m_btnSetting = (Button) findViewById(R.id.btn_setting);
		m_btnSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(m_Context, AMapSettingActivity.class);
				startActivityForResult(intent, 2);
			}
		});

		setGlobalFont(m_MainLayout);
	}

	protected void setGlobalFont(View view) {

	}

	protected void setGlobalMapFont(View view) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(quickMenuFinishReceiver);
	}

	@Override
	public void onBackPressed() {
		Intent mIntent = new Intent(); // 새로운 intent 생성
		// An empty result intent reports RESULT_OK to the caller before the default back handling
		// closes the activity.
		setResult(RESULT_OK, mIntent); // 결과값 설정
		super.onBackPressed();
		finish();

	}

	public void showAoAEventKeyboard() {
		// toggleSoftInput flips the keyboard state, so if the keyboard is already showing this
		// hides it.
		mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
	}

	public void hideAoAEventKeyboard() {

		// Uses the decor view's window token, so it works whichever view has focus.
		mImm.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(bFinish) {
			bFinish = false;
			finish();
		}
	}
}
