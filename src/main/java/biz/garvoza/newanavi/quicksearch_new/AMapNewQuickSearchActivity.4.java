package biz.garvoza.newanavi.quicksearch_new;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.poiDataFavoriteItemListAdapter;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.list.poiDataItemListAdapter;
import biz.garvoza.newanavi.list.searchPoiItemListAdapter;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.openapi.common.POIItem;
import java.util.ArrayList;
import java.util.Collections;

public class AMapNewQuickSearchActivity extends AMapBaseActivity {
	//Ui 윈도우 관련 UI
	private TextView			m_txtTitle = null;
	
	//리스트 관련 UI
	private FrameLayout			m_ListPart2 = null;
	private LinearLayout		m_ListPart1 = null;

	private LinearLayout		m_LandRecentButton = null;
	private LinearLayout		m_LandFavoriteButton = null;
	private LinearLayout		m_LandResultButton = null;

	private Button				m_btnRecent = null;
	private Button				m_btnFavorite = null;
	private Button				m_btnResult = null;
	private Button				m_btnSort = null;
	private Button				m_btnLandRecentStartPos = null;
	private Button				m_btnLandFavoriteStartPos = null;
	private Button				m_btnLandResultStartPos = null;

	private View				m_vRecentUnderline_Enable = null;
	private View				m_vFavoriteUnderline_Enable = null;
	private View				m_vResultUnderline_Enable = null;


	private Button				m_btnLandRecentRoute = null;
	private Button				m_btnLandFavoriteRoute = null;
	private Button				m_btnLandResultRoute = null;

	private TextView			m_txtEmptyMsg = null;

	private static Context		m_Context = null;

	private ListView			m_SwipeRecentListView = null;
	private ArrayList<poiDataItemDetailList> m_Recent_details = null;
	private poiDataItemListAdapter m_recentDataAdapter = null;

	private ListView			m_SwipeFavoritesListView = null;
	private ArrayList<poiDataItemDetailList> m_Favorite_details = null;
	private poiDataFavoriteItemListAdapter m_FavoriteDataAdapter =null;

	private EditText editText;	
	private EditText startEditText = null;

	private ListView					m_SwipeResultListView = null;
	private ArrayList<POIItem> poiSearchList = new ArrayList<POIItem>();
	private searchPoiItemListAdapter listAdapter = null;
	
	private ANaviApplication            m_gApp = null;
	private AMapGoogleSearchUtil		m_SearchHttpUtil = null;
	private static InputMethodManager	 mImm;
	
	private boolean m_bPortrait = false;
	
	/**
	 * -1 means no result row is selected.
	 */
	private int		m_nLastSelPosition = -1;
	private boolean	m_bStartEditClick = false;

	private ImageButton		m_imgbtnWhereIsApp = null;
	private boolean bFinish = false;

	/**
	 * Pushes the orientation and the current target to every adapter that exists. While the start
	 * field has focus, the adapters work on the start position; with no start field they always
	 * work on the goal.
	 */
	private void updatePoiAdapter(boolean bPortrait) {
		if(m_recentDataAdapter != null) {
			m_recentDataAdapter.showDetailImg(bPortrait);
			if(startEditText == null)
				m_recentDataAdapter.IsGoalPos(true);
			else
				m_recentDataAdapter.IsGoalPos(!startEditText.isFocused());
			m_recentDataAdapter.notifyDataSetChanged();
			m_recentDataAdapter.notifyDataSetInvalidated();
		}

		if(m_FavoriteDataAdapter != null) {
			m_FavoriteDataAdapter.showDetailImg(bPortrait);
			if(startEditText == null)
				m_FavoriteDataAdapter.IsGoalPos(true);
			else
				m_FavoriteDataAdapter.IsGoalPos(!startEditText.isFocused());
			m_FavoriteDataAdapter.notifyDataSetChanged();
			m_FavoriteDataAdapter.notifyDataSetInvalidated();
		}

		if(listAdapter != null) {
			listAdapter.showDetailImg(bPortrait);
			if(startEditText == null)
				listAdapter.IsGoalPos(true);
			else
				listAdapter.IsGoalPos(!startEditText.isFocused());
			listAdapter.notifyDataSetChanged();
			listAdapter.notifyDataSetInvalidated();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();		
		// The receiver must already be registered, or unregisterReceiver throws
		// IllegalArgumentException.
		unregisterReceiver(quickMenuFinishReceiver);
	}

	
	@Override
	public void onBackPressed() {
		Handler handler;
		
		// While the second list part is shown, back returns to the first part and keeps the screen
		// open.
		if(m_ListPart2.isShown() == true) {
			m_ListPart1.setVisibility(View.VISIBLE);
			m_ListPart2.setVisibility(View.INVISIBLE);
		}else{
			hideKeyBoard();
			super.onBackPressed();
			
			setInitListColor();
			setInitListSubMapInfo();
			m_nLastSelPosition = -1;

			// The caller always receives RESULT_OK with an empty intent. The finish is delayed 100
			// ms and then uses the right-in and right-out animation.
			setResult(RESULT_OK, new Intent());
			handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run(){            
					finish();
					overridePendingTransition(R.anim.right_in, R.anim.right_out);
				}
			}, 100);
		}
	}
	
	/**
	 * 0 selects the recent tab, 1 the favorites tab and 2 the results tab. Any other value changes
	 * no tab and only refreshes the adapters.
	 */
	private void activeList(int nSelectTab) {
		switch(nSelectTab) {
		case 0:
			if(m_bPortrait == false) {
				m_imgbtnWhereIsApp.setVisibility(View.GONE);
			}
			
			setNanumBoldFont(m_btnRecent);
			setNanumLightFont(m_btnFavorite);
			setNanumLightFont(m_btnResult);
			
			m_vRecentUnderline_Enable.setVisibility(View.VISIBLE);
			
			m_vFavoriteUnderline_Enable.setVisibility(View.GONE);
			m_vResultUnderline_Enable.setVisibility(View.GONE);

			m_btnRecent.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
			m_btnFavorite.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
			m_btnResult.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
			
			// An unloaded or empty recent list is set to GONE, not INVISIBLE, so it takes no space
			// in the layout.
			if(m_Recent_details == null || m_Recent_details.size() == 0)
				m_SwipeRecentListView.setVisibility(View.GONE);	
			else
				m_SwipeRecentListView.setVisibility(View.VISIBLE);

			m_SwipeFavoritesListView.setVisibility(View.INVISIBLE);
			m_SwipeResultListView.setVisibility(View.INVISIBLE);
			
			if(m_bPortrait == false && m_LandRecentButton != null) {
				m_LandRecentButton.setVisibility(View.VISIBLE);
				m_LandFavoriteButton.setVisibility(View.GONE);
				m_LandResultButton.setVisibility(View.GONE);
			}

			// The list is sorted before notifyDataSetChanged so that the adapter redraws in the
			// sorted order. Empty or null lists are skipped.
			if(m_Recent_details != null && m_Recent_details.size() > 0)
				Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompare());

			if(m_recentDataAdapter!= null) {
				m_recentDataAdapter.notifyDataSetChanged();
			}
			m_btnSort.setText(m_Context.getResources().getString(R.string.string_results_sort));
			break;
		case 1:
			if(m_bPortrait == false) {
				m_imgbtnWhereIsApp.setVisibility(View.GONE);
			}
			
			setNanumLightFont(m_btnRecent);
			setNanumBoldFont(m_btnFavorite);
			setNanumLightFont(m_btnResult);
			
			m_vRecentUnderline_Enable.setVisibility(View.GONE);
			m_vFavoriteUnderline_Enable.setVisibility(View.VISIBLE);	
			m_vResultUnderline_Enable.setVisibility(View.GONE);
			
			m_btnRecent.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
			m_btnFavorite.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
			m_btnResult.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
			
			m_SwipeRecentListView.setVisibility(View.INVISIBLE);
			m_SwipeFavoritesListView.setVisibility(View.VISIBLE);
			m_SwipeResultListView.setVisibility(View.INVISIBLE);
			
			if(m_bPortrait == false && m_LandFavoriteButton != null) {
				m_LandRecentButton.setVisibility(View.GONE);
				m_LandFavoriteButton.setVisibility(View.VISIBLE);
				m_LandResultButton.setVisibility(View.GONE);
			}

			if(m_Favorite_details != null && m_Favorite_details.size() > 0)
				Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());
			m_btnSort.setText(m_Context.getResources().getString(R.string.string_results_sort));
			if(m_FavoriteDataAdapter != null) {
				m_FavoriteDataAdapter.notifyDataSetChanged();
			}
			break;
		case 2:
			if(m_bPortrait == false) {
				// -1 means no result is selected. Any other value must be a valid index into
				// poiSearchList, or get() throws.
				if(m_nLastSelPosition == -1) {
					m_imgbtnWhereIsApp.setVisibility(View.GONE);
				}else {
					// The where-is button is shown only in landscape, and only when the selected
					// result's m_nSearchGubun is 0.
					if(poiSearchList.get(m_nLastSelPosition).m_nSearchGubun == 0)
						m_imgbtnWhereIsApp.setVisibility(View.VISIBLE);
					else
						m_imgbtnWhereIsApp.setVisibility(View.GONE);
				}
			}
			setNanumLightFont(m_btnRecent);
			setNanumLightFont(m_btnFavorite);
			setNanumBoldFont(m_btnResult);

			m_vRecentUnderline_Enable.setVisibility(View.GONE);
			m_vFavoriteUnderline_Enable.setVisibility(View.GONE);
			m_vResultUnderline_Enable.setVisibility(View.VISIBLE);

			m_btnRecent.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
			m_btnFavorite.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
			m_btnResult.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));

			m_SwipeRecentListView.setVisibility(View.INVISIBLE);
			m_SwipeFavoritesListView.setVisibility(View.INVISIBLE);
			m_SwipeResultListView.setVisibility(View.VISIBLE);

			if(m_bPortrait == false && m_LandRecentButton != null && m_LandResultButton != null) {
				m_LandRecentButton.setVisibility(View.GONE);
				m_LandFavoriteButton.setVisibility(View.GONE);
				m_LandResultButton.setVisibility(View.VISIBLE);
			}

			if(listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
			m_btnSort.setText(m_Context.getResources().getString(R.string.string_resultpage_sort));
			break;
		}
		updatePoiAdapter(m_bPortrait);
	}
	
	/**
	 * The recent branch requires m_recentDataAdapter to be set. Unlike activeList, this method
	 * uses white for the unselected tab.
	 */
	private void activeRecentList(boolean bIsResent) {
		if(bIsResent == true) {
			setNanumLightFont(m_btnFavorite);
			setNanumBoldFont(m_btnRecent);
			m_btnRecent.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
			m_btnFavorite.setTextColor(getResources().getColor(R.color.white));
			m_SwipeRecentListView.setVisibility(View.VISIBLE);
			m_SwipeFavoritesListView.setVisibility(View.INVISIBLE);
			m_recentDataAdapter.notifyDataSetChanged();
		}else {
			setNanumLightFont(m_btnRecent);
			setNanumBoldFont(m_btnFavorite);
			m_btnRecent.setTextColor(getResources().getColor(R.color.white));
			m_btnFavorite.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
			m_SwipeRecentListView.setVisibility(View.INVISIBLE);
			m_SwipeFavoritesListView.setVisibility(View.VISIBLE);
		}
	}

	public void showEventKeyboard() {
		// keyboard 를 토글한다.
		mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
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
	protected void onPause() {
		super.onPause();
		
		// Sub-map info is cleared every time the screen leaves the foreground.
		setInitListSubMapInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// bFinish is set outside this method. When set, the screen resets its list state and
		// closes after 100 ms, but the rest of onResume still runs against the views in the
		// meantime.
		if(bFinish) {
			bFinish = false;
			
			setInitListColor();
			setInitListSubMapInfo();
			m_nLastSelPosition = -1;

			new Handler().postDelayed(new Runnable() {
				public void run(){
					finish();
				}
			}, 100);
		}

		updateMenuLanguage();
		// m_nSelectTab is static and shared by every instance. -1 falls back to the recent tab.
		if(ANaviApplication.m_nSelectTab == -1)
			ANaviApplication.m_nSelectTab = 0;
		editText.setText(AMapPositionManager.getGoalNameEdit());
		// activeList runs before either field requests focus, so the adapters take their goal or
		// start mode from the focus the start field held before this resume.
		activeList(ANaviApplication.m_nSelectTab);
		if(m_gApp.m_bStartPoiPosition == true) {
			startEditText.setText(m_gApp.getPoiStartPos().getStartPosName());
			// The start name is also stored as the last search text of the search helper, so both
			// begin from the same string.
			m_SearchHttpUtil.setLastSearchText(m_gApp.getPoiStartPos().getStartPosName());
		}

		if(m_gApp.m_bStartSetMode == true)
			startEditText.requestFocus();
		else
			editText.requestFocus();
	}

	public void updateMenuLanguage() {
		// The language is updated first, so every getString below resolves in the new language.
		m_gApp.updateLanguage();

		m_txtTitle.setText(m_Context.getResources().getString(R.string.string_getdirections));

		m_btnRecent.setText(m_Context.getResources().getString(R.string.string_frequent));
		m_btnFavorite.setText(m_Context.getResources().getString(R.string.string_myplace));
		m_btnResult.setText(m_Context.getResources().getString(R.string.string_results));

		// Only the results tab uses the results-page sort label. Every other tab uses the general
		// one.
		if(ANaviApplication.m_nSelectTab == 2)
			m_btnSort.setText(m_Context.getResources().getString(R.string.string_resultpage_sort));
		else
			m_btnSort.setText(m_Context.getResources().getString(R.string.string_results_sort));

		m_txtEmptyMsg.setText(m_Context.getResources().getString(R.string.string_empty_text));
		
		startEditText.setHint(m_Context.getResources().getString(R.string.string_currentlocation));
		editText.setHint(m_Context.getResources().getString(R.string.string_entersearchname));
		// The start and route buttons are set only in landscape.
		if(m_bPortrait == false) {
			m_btnLandRecentStartPos.setText(m_Context.getResources().getString(R.string.string_set_startpos));
			m_btnLandFavoriteStartPos.setText(m_Context.getResources().getString(R.string.string_set_startpos));
			m_btnLandResultStartPos.setText(m_Context.getResources().getString(R.string.string_set_startpos));

			m_btnLandRecentRoute.setText(m_Context.getResources().getString(R.string.string_routing));
			m_btnLandFavoriteRoute.setText(m_Context.getResources().getString(R.string.string_routing));
			m_btnLandResultRoute.setText(m_Context.getResources().getString(R.string.string_routing));
		}
	}
	
	/**
	 * This returns the start-field click flag, not the field's current focus.
	 */
	public boolean IsStartEditFocused() {
		 startEditText.isFocused();
		 return m_bStartEditClick;
	}
}
