/*
 * Builds the second page of a category search menu, showing three category buttons (list positions
 * 8, 9 and 10) whose titles and icons come from the string array menu_cate_part1 and the parallel
 * icon arrays. onCreateView fills m_arCateInfo, binds the buttons and attaches listeners. Each
 * button press highlights the button and asks the main menu fragment, looked up by tag, to run
 * actionCate with that position. onResume rebuilds the list through updateViewPage so titles and
 * icons follow the current resources. resetSelect lets outside code put all three buttons back to
 * their normal look.
 */
package biz.velmeno.anavi.menu.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.setting.AMapSettingActivity;

import java.util.ArrayList;

public class FatosExCateSearch_Part2Fragment extends AMapBaseFragment {
	private final static String TAG = "AMAP";

	private Context m_Context = null;
	private FMPApplication m_gApp;
	private PopupWindow m_PopupWindow;
	private boolean m_bPortrait = false;
	/**
	 * Static, so every instance shares it; it is reloaded from resources in both onCreateView and
	 * updateViewPage before use.
	 */
	private static String[] MAIN_CATE_NAME_LIST = null;
	/**
	 * Indexed by the same position as MAIN_CATE_NAME_LIST, so entry i is the normal icon for
	 * category name i; the array has 14 entries, so a name array longer than that would throw in
	 * the loops below.
	 */
	private final int[] MAIN_CATE_IMG_LIST =			
		{
			R.drawable.m_s_around_icon_01_nor,
			R.drawable.m_s_around_icon_01_nor,
			R.drawable.m_s_around_icon_09_nor,
			R.drawable.m_s_around_icon_10_nor,
			R.drawable.m_s_around_icon_11_nor,
			R.drawable.m_s_around_icon_06_nor,
			R.drawable.m_s_around_icon_01_2_nor,
			R.drawable.m_s_around_icon_01_1_nor,
			R.drawable.m_s_around_icon_02_nor,
			R.drawable.m_s_around_icon_03_nor,
			R.drawable.m_s_around_icon_04_nor,
			R.drawable.m_s_around_icon_05_nor,
			R.drawable.m_s_around_icon_07_nor,
			R.drawable.m_s_around_icon_08_nor
		};
	/**
	 * Pressed-state icons, parallel to MAIN_CATE_IMG_LIST by index.
	 */
	private final int[] MAIN_CATE_IMG_SEL_LIST = 
		{
			R.drawable.m_s_around_icon_01_sel,
			R.drawable.m_s_around_icon_01_sel,
			R.drawable.m_s_around_icon_09_sel,
			R.drawable.m_s_around_icon_10_sel,
			R.drawable.m_s_around_icon_11_sel,
			R.drawable.m_s_around_icon_06_sel,
			R.drawable.m_s_around_icon_01_2_sel,
			R.drawable.m_s_around_icon_01_1_sel,
			R.drawable.m_s_around_icon_02_sel,
			R.drawable.m_s_around_icon_03_sel,
			R.drawable.m_s_around_icon_04_sel,
			R.drawable.m_s_around_icon_05_sel,
			R.drawable.m_s_around_icon_07_sel,
			R.drawable.m_s_around_icon_08_sel
		};
	private final int[] MAIN_CATE_ID_LIST = {0,1,10,11,12,13,2,3,4,5,6,7,8,9};
	/**
	 * Filtered category entries; the views below read only positions 8, 9 and 10, so the code only
	 * binds them when the list holds exactly 11 items.
	 */
	private final ArrayList<menuItemList> m_arCateInfo = new ArrayList<menuItemList>();
	private LinearLayout m_layoutCate8;
	private ImageView m_imgCate8;
	private TextView m_txtCate8;
	private LinearLayout m_layoutCate9;
	private ImageView m_imgCate9;
	private TextView m_txtCate9;
	private LinearLayout m_layoutCate10;
	private ImageView m_imgCate10;
	private TextView m_txtCate10;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_catesearch_part2, container, false);
		m_Context = this.getActivity();
		m_gApp = (FMPApplication) m_Context.getApplicationContext();
		
		Resources res = getResources();
		// Taken from the current Resources, so the titles follow the active locale at inflation
		// time.
		MAIN_CATE_NAME_LIST = res.getStringArray(R.array.menu_cate_part1);
		
		m_arCateInfo.clear();
		for (int i=0;i<MAIN_CATE_NAME_LIST.length;i++){
			// Skips name indices 0, 2 and 3, so a 14-entry name array gives 11 items: list
			// positions 0 to 10 hold indices 1, 4 to 13, and positions 8, 9 and 10 are name
			// indices 11, 12 and 13.
			if (i==0 || i==2 || i==3)
				continue;
			menuItemList mItem = new menuItemList();
			mItem.setM_strTitle(MAIN_CATE_NAME_LIST[i]);
			// Stores the name-array index, not the list position.
			mItem.setM_nCateID(i);
			mItem.setM_bEnable(true);
			mItem.setM_nResourceID(MAIN_CATE_IMG_LIST[i]);
			mItem.setM_nSelResourceID(MAIN_CATE_IMG_SEL_LIST[i]);
			
			m_arCateInfo.add(mItem);
		}
		// With any other count the view is returned unbound, and every field below stays null;
		// resetSelect and updateViewPage repeat this check before using them.
		if (m_arCateInfo.size() != 11)
			return view;

		m_layoutCate8 = (LinearLayout)view.findViewById(R.id.fmp_layout_catelist8);
		m_layoutCate8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The main menu fragment must already be registered under this tag; the click
				// passes the list position (8), not the name index.
				FatosExMainMenuFragment mainFragment = (FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
				mainFragment.actionCate(8);
			}
		});
		// The listener reads m_imgCate8 and m_txtCate8, which are assigned just below; that works
		// because touches can only arrive after onCreateView returns.
		m_layoutCate8.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_DOWN shows the pressed background, pressed icon and larger font;
				// ACTION_UP restores the normal ones.
				if (event.getAction()==MotionEvent.ACTION_DOWN){
					m_layoutCate8.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
					m_imgCate8.setImageResource(m_arCateInfo.get(8).getM_nSelResourceID());
					m_txtCate8.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
				}
				else if (event.getAction()==MotionEvent.ACTION_UP){
					m_layoutCate8.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
					m_imgCate8.setImageResource(m_arCateInfo.get(8).getM_nResourceID());
					m_txtCate8.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
				}
				// Returning false leaves the event unconsumed, so the click listener above still
				// fires.
				return false;
			}
		});
		m_imgCate8 = (ImageView)view.findViewById(R.id.fmp_img_catelist8);
		m_imgCate8.setImageResource(m_arCateInfo.get(8).getM_nResourceID());
		m_txtCate8 = (TextView)view.findViewById(R.id.fmp_txt_name_catelist8);
		m_txtCate8.setText(m_arCateInfo.get(8).getM_strTitle());

		m_layoutCate9 = (LinearLayout)view.findViewById(R.id.fmp_layout_catelist9);
		m_layoutCate9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FatosExMainMenuFragment mainFragment = (FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
				mainFragment.actionCate(9);
			}
		});
		m_layoutCate9.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN){
					m_layoutCate9.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
					// Same language rule as the initial icon below: language setting 0 uses the
					// list icon, any other value uses the fixed English icons.
					if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0)
						m_imgCate9.setImageResource(m_arCateInfo.get(9).getM_nSelResourceID());
					else
						m_imgCate9.setImageResource(R.drawable.m_s_around_icon_07_eng_sel);
					m_txtCate9.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
				}
				else if (event.getAction()==MotionEvent.ACTION_UP){
					m_layoutCate9.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
					if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0)
						m_imgCate9.setImageResource(m_arCateInfo.get(9).getM_nResourceID());
					else
						m_imgCate9.setImageResource(R.drawable.m_s_around_icon_07_eng_nor);
					m_txtCate9.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
				}
				return false;
			}
		});
		m_imgCate9 = (ImageView)view.findViewById(R.id.fmp_img_catelist9);
		// Non-default languages use a dedicated English icon
		if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0)
			m_imgCate9.setImageResource(m_arCateInfo.get(9).getM_nResourceID());
		else
			m_imgCate9.setImageResource(R.drawable.m_s_around_icon_07_eng_nor);
		m_txtCate9 = (TextView)view.findViewById(R.id.fmp_txt_name_catelist9);
		m_txtCate9.setText(m_arCateInfo.get(9).getM_strTitle());
		
		// Same pattern as the two buttons above, with list position 10.
		m_layoutCate10 = (LinearLayout)view.findViewById(R.id.fmp_layout_catelist10);
		m_layoutCate10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FatosExMainMenuFragment mainFragment = (FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
				mainFragment.actionCate(10);
			}
		});
		m_layoutCate10.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN){
					m_layoutCate10.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
					m_imgCate10.setImageResource(m_arCateInfo.get(10).getM_nSelResourceID());
					m_txtCate10.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
				}
				else if (event.getAction()==MotionEvent.ACTION_UP){
					m_layoutCate10.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
					m_imgCate10.setImageResource(m_arCateInfo.get(10).getM_nResourceID());
					m_txtCate10.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
				}
				return false;
			}
		});
		m_imgCate10 = (ImageView)view.findViewById(R.id.fmp_img_catelist10);
		m_imgCate10.setImageResource(m_arCateInfo.get(10).getM_nResourceID());
		m_txtCate10 = (TextView)view.findViewById(R.id.fmp_txt_name_catelist10);
		m_txtCate10.setText(m_arCateInfo.get(10).getM_strTitle());
		
		return view;
	}
	
	/**
	 * Puts all three buttons back into the normal background, icon and font size, with the same
	 * language rule for button 9.
	 */
	public void resetSelect(){
		// Guards against the unbound case in which onCreateView returned early and the view fields
		// are null.
		if (m_arCateInfo.size() != 11)
			return;
		
		m_layoutCate8.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
		m_imgCate8.setImageResource(m_arCateInfo.get(8).getM_nResourceID());
		m_txtCate8.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
		
		m_layoutCate9.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
		m_txtCate9.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
		if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0)
			m_imgCate9.setImageResource(m_arCateInfo.get(9).getM_nResourceID());
		else
			m_imgCate9.setImageResource(R.drawable.m_s_around_icon_07_eng_nor);
		
		m_layoutCate10.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
		m_imgCate10.setImageResource(m_arCateInfo.get(10).getM_nResourceID());
		m_txtCate10.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes titles and icons each time the fragment becomes visible, for example after
		// returning from the settings screen.
		updateViewPage();
	}
	
	/**
	 * Finishes the host activity and opens the settings activity in its place.
	 */
	public void reloadActivity(){
		getActivity().finish();
		Intent intent = new Intent(getActivity(), AMapSettingActivity.class);
		startActivity(intent);
	}
	
	private void updateViewPage(){
		// Rebuilds the list from scratch, so changes to resources since onCreateView (such as a
		// new locale) show up here.
		MAIN_CATE_NAME_LIST = getResources().getStringArray(R.array.menu_cate_part1);
		
		m_arCateInfo.clear();
		for (int i=0;i<MAIN_CATE_NAME_LIST.length;i++){
			// Skips indices 0, 6 and 7, unlike onCreateView; with 14 names the list holds indices
			// 1 to 5 and 8 to 13, so positions 8, 9 and 10 still map to name indices 11, 12 and
			// 13, the same entries as before.
			if (i==0 || i==6 || i==7)
				continue;
			menuItemList mItem = new menuItemList();
			mItem.setM_strTitle(MAIN_CATE_NAME_LIST[i]);
			mItem.setM_nCateID(i);
			mItem.setM_bEnable(true);
			mItem.setM_nResourceID(MAIN_CATE_IMG_LIST[i]);
			mItem.setM_nSelResourceID(MAIN_CATE_IMG_SEL_LIST[i]);
			
			m_arCateInfo.add(mItem);
		}
		// Titles are set here as well as icons because the name array may have changed; button 9
		// keeps the language-dependent icon.
		if (m_arCateInfo.size() != 11)
			return;
		
		m_imgCate8.setImageResource(m_arCateInfo.get(8).getM_nResourceID());
		m_txtCate8.setText(m_arCateInfo.get(8).getM_strTitle());
		
		m_txtCate9.setText(m_arCateInfo.get(9).getM_strTitle());
		if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0)
			m_imgCate9.setImageResource(m_arCateInfo.get(9).getM_nResourceID());
		else
			m_imgCate9.setImageResource(R.drawable.m_s_around_icon_07_eng_nor);
		
		m_imgCate10.setImageResource(m_arCateInfo.get(10).getM_nResourceID());
		m_txtCate10.setText(m_arCateInfo.get(10).getM_strTitle());
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Only portrait and landscape update m_bPortrait; any other orientation value leaves it
		// unchanged.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			Log.d(TAG, "세로");
			m_bPortrait = true;
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			Log.d(TAG, "가로");
			m_bPortrait = false;
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
