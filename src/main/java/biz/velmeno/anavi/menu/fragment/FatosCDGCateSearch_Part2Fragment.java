/*
 * Shows nine category buttons whose labels and actions come from entries 9 through 17 of a
 * category list fetched from NaviInterface. onCreateView binds the views and loads the list
 * through getCateList. Only when the list has at least 18 entries does it wire each button's
 * click, press feedback and label; with fewer entries it returns the views untouched. A click is
 * passed to the FatosExMainMenuFragment found by tag, which receives the list index. Labels are
 * set again on every resume, and textViewReSize shrinks each label's font after layout so the text
 * fits inside its button.
 */
package biz.velmeno.anavi.menu.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.garvoza.exlib.fatoslayout.AMapSCLinearLayout;
import biz.garvoza.navi.NaviDto.DtoCateInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.setting.AMapSettingActivity;

import java.util.ArrayList;

public class FatosCDGCateSearch_Part2Fragment extends AMapBaseFragment {

	public static final String TAG = "AMAP";

	private FMPApplication m_gApp;
	private Context	m_Context = null;

	/**
	 * Rows built by getCateList, in the order NaviInterface returns them. Positions 9 to 17 feed
	 * the nine buttons, so every method that reads this list first checks that it holds at least
	 * 18 entries.
	 */
	private final ArrayList<menuItemList> m_arCateInfo = new ArrayList<menuItemList>();

	private static ArrayList<DtoCateInfo> m_CategoryItems = new ArrayList<DtoCateInfo>();

	/**
	 * Stays true until getCateList has filled m_arCateInfo once. While it is false, getCateList
	 * returns without fetching, so later calls reuse the first list. onDestroy sets it back to
	 * true.
	 */
	private boolean m_bFirst = true;


	/** 스마트컨트롤 Linear Layout */
	private AMapSCLinearLayout m_layout_catelist0;
	private AMapSCLinearLayout m_layout_catelist1;
	private AMapSCLinearLayout m_layout_catelist2;
	private AMapSCLinearLayout m_layout_catelist3;
	private AMapSCLinearLayout m_layout_catelist4;
	private AMapSCLinearLayout m_layout_catelist5;
	private AMapSCLinearLayout m_layout_catelist6;
	private AMapSCLinearLayout m_layout_catelist7;
	private AMapSCLinearLayout m_layout_catelist8;

	/** 텍스트 */
	private TextView m_txtCate0;
	private TextView m_txtCate1;
	private TextView m_txtCate2;
	private TextView m_txtCate3;
	private TextView m_txtCate4;
	private TextView m_txtCate5;
	private TextView m_txtCate6;
	private TextView m_txtCate7;
	private TextView m_txtCate8;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_cdg_catesearch_part2, container, false);

		// getCateList reads m_Context for its network check, so the first getCateList call must
		// come after this assignment.
		m_Context = getActivity();
		m_gApp = (FMPApplication) m_Context.getApplicationContext();

		// Each layout slot n (0 to 8) is paired with label m_txtCate n and with category entry n +
		// 9. For example, slot 0 goes with entry 9 and slot 8 goes with entry 17.
		m_layout_catelist0 = (AMapSCLinearLayout)rootView.findViewById(R.id.fmp_layout_catelist0);
		m_layout_catelist1 = (AMapSCLinearLayout)rootView.findViewById(R.id.fmp_layout_catelist1);
		m_layout_catelist2 = (AMapSCLinearLayout)rootView.findViewById(R.id.fmp_layout_catelist2);
		m_layout_catelist3 = (AMapSCLinearLayout)rootView.findViewById(R.id.fmp_layout_catelist3);
		m_layout_catelist4 = (AMapSCLinearLayout)rootView.findViewById(R.id.fmp_layout_catelist4);
		m_layout_catelist5 = (AMapSCLinearLayout)rootView.findViewById(R.id.fmp_layout_catelist5);
		m_layout_catelist6 = (AMapSCLinearLayout)rootView.findViewById(R.id.fmp_layout_catelist6);
		m_layout_catelist7 = (AMapSCLinearLayout)rootView.findViewById(R.id.fmp_layout_catelist7);
		m_layout_catelist8 = (AMapSCLinearLayout)rootView.findViewById(R.id.fmp_layout_catelist8);

		m_txtCate0 = (TextView)rootView.findViewById(R.id.fmp_txt_name_catelist0);
		m_txtCate1 = (TextView)rootView.findViewById(R.id.fmp_txt_name_catelist1);
		m_txtCate2 = (TextView)rootView.findViewById(R.id.fmp_txt_name_catelist2);
		m_txtCate3 = (TextView)rootView.findViewById(R.id.fmp_txt_name_catelist3);
		m_txtCate4 = (TextView)rootView.findViewById(R.id.fmp_txt_name_catelist4);
		m_txtCate5 = (TextView)rootView.findViewById(R.id.fmp_txt_name_catelist5);
		m_txtCate6 = (TextView)rootView.findViewById(R.id.fmp_txt_name_catelist6);
		m_txtCate7 = (TextView)rootView.findViewById(R.id.fmp_txt_name_catelist7);
		m_txtCate8 = (TextView)rootView.findViewById(R.id.fmp_txt_name_catelist8);

		// Fetches only on the first call for this instance. Later calls from onResume reuse the
		// rows loaded here.
		getCateList();

		// The slots read entries 9 through 17, so they need a list of 18 or more. With fewer, no
		// listeners, labels or resizing are applied, and the buttons keep the text from the layout
		// and do nothing when tapped.
		if(m_arCateInfo.size() < 18)
			return rootView;

		m_layout_catelist0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View View) {
				// The main menu fragment is looked up by tag on every click rather than held in a
				// field. The cast assumes a fragment with this tag is attached to the same
				// activity.
				FatosExMainMenuFragment gSampleFrag = (FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag( "biz.velmeno.anavi.FatosExMainMenuFragment");

				// Passes the list index, not the slot number. Slot 0 sends 9, which matches the
				// label taken from entry 9.
				gSampleFrag.actionNostraCate(9);
			}
		});

		// On press the button gets the selected background and font size. On release or cancel it
		// returns to normal, and resetSelect restores the normal look from outside.
		m_layout_catelist0.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The press branch swaps in the selected background and font size. The release or
				// cancel branch must run textViewReSize after restoring the normal size, because
				// that size replaces whatever smaller size an earlier fit had chosen.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					m_layout_catelist0.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
					// getDimension already returns pixels, so COMPLEX_UNIT_PX applies the resource
					// value without scaling it again.
					m_txtCate0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize_sel));

				}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
					m_layout_catelist0.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
					m_txtCate0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));
					textViewReSize(m_txtCate0, m_layout_catelist0);
				}
				// Returning false leaves the touch unconsumed, so the view's own handling still
				// runs and the click listener above fires on release.
				return false;
			}
		});

		// Label for slot 0 is the title of entry 9, which getCateList picked by language.
		m_txtCate0.setText(m_arCateInfo.get(9).getM_strTitle());


		// Slots 1 through 8 repeat the slot 0 pattern with entry indexes 10 through 17. When
		// editing one slot, keep its click index, label index and view pair in step.
		m_layout_catelist1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View View) {
				FatosExMainMenuFragment gSampleFrag = (FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag( "biz.velmeno.anavi.FatosExMainMenuFragment");

				gSampleFrag.actionNostraCate(10);
			}
		});

		m_layout_catelist1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					m_layout_catelist1.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
					m_txtCate1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize_sel));

				}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
					m_layout_catelist1.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
					m_txtCate1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));
					textViewReSize(m_txtCate1, m_layout_catelist1);
				}
				return false;
			}
		});

		m_txtCate1.setText(m_arCateInfo.get(10).getM_strTitle());


		m_layout_catelist2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View View) {
				FatosExMainMenuFragment gSampleFrag = (FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag( "biz.velmeno.anavi.FatosExMainMenuFragment");

				gSampleFrag.actionNostraCate(11);
			}
		});

		m_layout_catelist2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					m_layout_catelist2.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
					m_txtCate2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize_sel));

				}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
					m_layout_catelist2.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
					m_txtCate2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));
					textViewReSize(m_txtCate2, m_layout_catelist2);
				}
				return false;
			}
		});

		m_txtCate2.setText(m_arCateInfo.get(11).getM_strTitle());


		m_layout_catelist3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View View) {
				FatosExMainMenuFragment gSampleFrag = (FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag( "biz.velmeno.anavi.FatosExMainMenuFragment");

				gSampleFrag.actionNostraCate(12);
			}
		});

		m_layout_catelist3.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					m_layout_catelist3.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
					m_txtCate3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize_sel));

				}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
					m_layout_catelist3.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
					m_txtCate3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));
					textViewReSize(m_txtCate3, m_layout_catelist3);
				}
				return false;
			}
		});

		m_txtCate3.setText(m_arCateInfo.get(12).getM_strTitle());


		m_layout_catelist4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View View) {
				FatosExMainMenuFragment gSampleFrag = (FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag( "biz.velmeno.anavi.FatosExMainMenuFragment");

				gSampleFrag.actionNostraCate(13);
			}
		});

		m_layout_catelist4.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					m_layout_catelist4.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
					m_txtCate4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize_sel));

				}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
					m_layout_catelist4.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
					m_txtCate4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));
					textViewReSize(m_txtCate4, m_layout_catelist4);
				}
				return false;
			}
		});

		m_txtCate4.setText(m_arCateInfo.get(13).getM_strTitle());


		m_layout_catelist5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View View) {
				FatosExMainMenuFragment gSampleFrag = (FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag( "biz.velmeno.anavi.FatosExMainMenuFragment");

				gSampleFrag.actionNostraCate(14);
			}
		});

		m_layout_catelist5.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					m_layout_catelist5.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
					m_txtCate5.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize_sel));

				}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
					m_layout_catelist5.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
					m_txtCate5.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));
					textViewReSize(m_txtCate5, m_layout_catelist5);
				}
				return false;
			}
		});

		m_txtCate5.setText(m_arCateInfo.get(14).getM_strTitle());


		m_layout_catelist6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View View) {
				FatosExMainMenuFragment gSampleFrag = (FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag( "biz.velmeno.anavi.FatosExMainMenuFragment");

				gSampleFrag.actionNostraCate(15);
			}
		});

		m_layout_catelist6.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					m_layout_catelist6.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
					m_txtCate6.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize_sel));

				}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
					m_layout_catelist6.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
					m_txtCate6.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));
					textViewReSize(m_txtCate6, m_layout_catelist6);
				}
				return false;
			}
		});

		m_txtCate6.setText(m_arCateInfo.get(15).getM_strTitle());


		m_layout_catelist7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View View) {
				FatosExMainMenuFragment gSampleFrag = (FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag( "biz.velmeno.anavi.FatosExMainMenuFragment");

				gSampleFrag.actionNostraCate(16);
			}
		});

		m_layout_catelist7.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					m_layout_catelist7.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
					m_txtCate7.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize_sel));

				}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
					m_layout_catelist7.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
					m_txtCate7.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));
					textViewReSize(m_txtCate7, m_layout_catelist7);
				}
				return false;
			}
		});

		m_txtCate7.setText(m_arCateInfo.get(16).getM_strTitle());

		m_layout_catelist8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View View) {
				FatosExMainMenuFragment gSampleFrag = (FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag( "biz.velmeno.anavi.FatosExMainMenuFragment");

				gSampleFrag.actionNostraCate(17);
			}
		});

		m_layout_catelist8.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					m_layout_catelist8.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
					m_txtCate8.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize_sel));

				}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
					m_layout_catelist8.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
					m_txtCate8.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));
					textViewReSize(m_txtCate8, m_layout_catelist8);
				}
				return false;
			}
		});

		// Entry 17 is the highest index read, which is why the guards require 18 entries.
		m_txtCate8.setText(m_arCateInfo.get(17).getM_strTitle());

		// Fits all nine labels. The measuring runs in a global layout callback because the buttons
		// have no width until they are laid out.
		setTextViewReSize();

		return rootView; 
	}

	/**
	 * Returns every slot to the normal background and font size and then fits the labels again,
	 * for callers outside this fragment. It does nothing when the list is short, matching
	 * onCreateView, which set nothing up in that case.
	 */
	public void resetSelect() {

		if(m_arCateInfo.size() < 18)
			return;

		m_layout_catelist0.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
		m_txtCate0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));

		m_layout_catelist1.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
		m_txtCate1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));

		m_layout_catelist2.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
		m_txtCate2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));

		m_layout_catelist3.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
		m_txtCate3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));

		m_layout_catelist4.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
		m_txtCate4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));

		m_layout_catelist5.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
		m_txtCate5.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));

		m_layout_catelist6.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
		m_txtCate6.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));

		m_layout_catelist7.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
		m_txtCate7.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));

		m_layout_catelist8.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
		m_txtCate8.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));

		// The normal size just set may overflow a button, so the labels are fitted again.
		setTextViewReSize();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}
	
	@Override
	public void onResume() {
		
		super.onResume();

		// Sets the labels again each time the fragment resumes, including the first resume right
		// after onCreateView.
		updateViewPage();
	}

	/**
	 * Finishes the host activity and starts AMapSettingActivity.
	 */
	public void reloadActivity() {
		getActivity().finish();
		startActivity(new Intent(getActivity(), AMapSettingActivity.class));
	}


	/**
	 * Applies the nine labels from entries 9 to 17 and fits them. Because getCateList fetches only
	 * while m_bFirst is true, this reuses the rows already loaded unless onDestroy has reset the
	 * flag.
	 */
	private void updateViewPage() {

		getCateList();

		if(m_arCateInfo.size() < 18)
			return;

		m_txtCate0.setText(m_arCateInfo.get(9).getM_strTitle());
		m_txtCate1.setText(m_arCateInfo.get(10).getM_strTitle());
		m_txtCate2.setText(m_arCateInfo.get(11).getM_strTitle());
		m_txtCate3.setText(m_arCateInfo.get(12).getM_strTitle());

		m_txtCate4.setText(m_arCateInfo.get(13).getM_strTitle());
		m_txtCate5.setText(m_arCateInfo.get(14).getM_strTitle());
		m_txtCate6.setText(m_arCateInfo.get(15).getM_strTitle());
		m_txtCate7.setText(m_arCateInfo.get(16).getM_strTitle());

		m_txtCate8.setText(m_arCateInfo.get(17).getM_strTitle());

		setTextViewReSize();
	}
	
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		final int i_newA = newConfig.orientation;
	}
	

	@Override
	public void onDestroy() {

		// Resetting the flag makes a later getCateList call on this instance fetch the categories
		// again.
		m_bFirst = true;
		super.onDestroy();
	}

	private void getCateList() {

		// Only the first call after construction or after onDestroy reaches the fetch below.
		if(!m_bFirst)
			return;

		m_bFirst = false;
		// The list is cleared before refilling, so a repeated fetch does not append a second copy
		// of every row.
		m_arCateInfo.clear();
		Boolean bOffline = false;
		// bOffline becomes true only when m_nRouteComm is 0 and checkNetworkStatus returns
		// non-zero. Any other m_nRouteComm leaves it false without checking the network. The flag
		// is passed to GetAroundLocalCateID.
		if(FMPApplication.getAppSettingInfo().m_nRouteComm == 0)
			if(AMapUtil.checkNetworkStatus(m_Context , false) != 0)
				bOffline = true;
		ArrayList<DtoCateInfo> categoryItems = NaviInterface.GetAroundLocalCateID(bOffline);


		// Builds one menuItemList per returned category in the same order, so index i here is the
		// index the click handlers send and the labels read. An empty result leaves the list
		// empty, and the 18-entry guards then skip all button setup.
		for(int i = 0; i < categoryItems.size(); i++)
		{
			menuItemList ii = new menuItemList();

			ii.setM_strCateID(categoryItems.get(i).strId);

			// Title uses the local name unless the default language is 1
			if(FMPApplication.getAppSettingInfo().m_nDefaultLanguage != 1)
				ii.setM_strTitle(categoryItems.get(i).strLocName);
			else
				ii.setM_strTitle(categoryItems.get(i).strName);

			// The subtitle always carries strName, whichever language is chosen for the title.
			ii.setM_strSubTitle(categoryItems.get(i).strName);
			// Every row is marked enabled; nothing here disables one.
			ii.setM_bEnable(true);

			m_arCateInfo.add(ii);
		}

	}


	/**
	 * Registers a global layout listener on the label. On each layout pass it shrinks the font one
	 * pixel at a time until the measured text width is below the button width minus 100 pixels, or
	 * until the size reaches 1. Each call adds a new listener, and a listener removes itself only
	 * once the text fits.
	 */
	private void textViewReSize(final TextView i_textView, final AMapSCLinearLayout i_aMapSCLinearLayout) {

		ViewTreeObserver vto = i_textView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				// Example: a 400 px wide button gives a 300 px target. A label measuring 320 px at
				// 30 px drops to 29, then 28, and so on until it measures under 300.
				int nTargetWidth = i_aMapSCLinearLayout.getWidth() - 100;
				Rect bounds = new Rect();
				// The TextView's own paint is used, and setTextSize updates that paint, so each
				// getTextBounds in the loop measures at the newly set size.
				Paint textPaint = i_textView.getPaint();
				String text = i_textView.getText().toString();
				textPaint.getTextBounds(text, 0, text.length(), bounds);
				// The current size is truncated to whole pixels; for example, 30.7 px becomes 30,
				// which is the starting point for the decrements below.
				int nFontSize = (int)(i_textView.getTextSize());

				// Shrink the font until the text fits the layout width
				while(bounds.width() >= nTargetWidth && nFontSize > 1) {

					// The decrement happens before the size is applied, so the smallest size ever
					// set is 1 px. The loop stops there even if the text still does not fit.
					i_textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, --nFontSize);
					textPaint.getTextBounds(text, 0, text.length(), bounds);
				}

				// If the loop stopped at 1 px without the text fitting, the listener stays
				// attached and runs again on the next layout pass. This happens, for example, with
				// a button 100 px wide or less, whose target is zero or negative.
				if(bounds.width() < nTargetWidth) {

					// Remove listener
					i_textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}

			}});
	}

	/**
	 * Queues a fit for all nine labels. It is called at setup, on every resume and from
	 * resetSelect.
	 */
	private void setTextViewReSize() {

		textViewReSize(m_txtCate0, m_layout_catelist0);
		textViewReSize(m_txtCate1, m_layout_catelist1);
		textViewReSize(m_txtCate2, m_layout_catelist2);
		textViewReSize(m_txtCate3, m_layout_catelist3);
		textViewReSize(m_txtCate4, m_layout_catelist4);
		textViewReSize(m_txtCate5, m_layout_catelist5);
		textViewReSize(m_txtCate6, m_layout_catelist6);
		textViewReSize(m_txtCate7, m_layout_catelist7);
		textViewReSize(m_txtCate8, m_layout_catelist8);
	}
}
