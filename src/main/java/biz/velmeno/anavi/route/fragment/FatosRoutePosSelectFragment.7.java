package biz.velmeno.anavi.route.fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.FMPRouteEdit20Activity;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.tmsdg.TmsdgTrptAddActivity;
import biz.velmeno.anavi.tmsdg.TrptDetailActivity;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;

/**
 * Route position selection fragment. Handles the recent, favorite and
 * search-result lists: their tabs, map moves to the selected point,
 * favorite and recent registration and removal, and the handling of
 * search result messages.
 */
public class FatosRoutePosSelectFragment extends AMapBaseFragment {
	Context m_Context = null;
	
    private ListView m_ResultListView;
    private ListView m_RecentListView;
    private ListView m_FavoritesListView;
    private TextView m_txtTabResult, m_txtTabRecent, m_txtTabFavorite;
	private View m_vResultUnderline_Enable;
	private View m_vRecentUnderline_Enable;
	private View m_vFavoriteUnderline_Enable;

	ANaviApplication m_gApp;
	 
	CustomProgressDialog m_CustomProgressDialog;
	 
	/**
	 * -1 means no row is selected.
	 */
	private int m_nLastSelPosition;
	private SpotsDialog m_SearchPorgressDlg;
	private ArrayList<DtoPoiInfo> m_Recent_details = null;
	
	private searchNameResultAdapter m_recentDataAdapter = null;
	private final ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<DtoPoiInfo>();
	
	private searchNameResultAdapter listAdapter = null;
	private ArrayList<DtoPoiInfo> m_Favorite_details = null;
	private searchNameResultAdapter m_FavoriteDataAdapter = null;
	
	
	/**
	 *  function Description : 오류값에서 오류 메세지 추출
	 *
	 * @param nRet 에러코드
	 * @return 오류 메세지
	 */
	final String getRouteErrorMsg(int nRet) {
		// Formats the code and the native message in the app's default language. For example, code
		// 3 gives "[3] " followed by that text.
		String result = String.format("[%d] %s", nRet, NativeNavi.nativeRouteErrorCodeString(nRet, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage));
		return result;
	}

	
	/**
	 *  function Description : 경로 재탐색 전 안내/모의주행 상태 초기화
	 */
	final void updateGRouteData()
	{
		// Closes the progress dialog, pauses guidance and stops simulation before resetting the
		// route state. The total distance is reset to 0, a new summary is flagged and the reroute
		// tick is set to 0.
		if(null != m_CustomProgressDialog && m_CustomProgressDialog.isShowing() == true) {
			m_CustomProgressDialog.dismiss();
		}

		NativeNavi.nativePauseRouteGuidance();
		NativeNavi.nativeStopSimulation();
		m_gApp.setSimulateMode(false);
		
		ANaviApplication.m_nTotalRouteDist = 0;
		ANaviApplication.m_bNewRouteSummary = true;
		FMBaseActivity.m_uTickReRoute = 0L;
	}

	/**
	 * @brief 최근 설정 위치 추가
	 * @return void
	 */
	final void AddRecentData()
	{
		// Builds a recent entry from the destination currently held by AMapPositionManager and
		// passes it to addRecentsforAuto.
		DtoPoiInfo dpi = new DtoPoiInfo();					

		// The count is raised on the new item before its fields are filled.
		dpi.setPlusCount();
		
		dpi.dCenterX = AMapPositionManager.getCenterDestLatY();
		dpi.dCenterY = AMapPositionManager.getCenterDestLongX();
		dpi.dGuideX = AMapPositionManager.getDestLongX();
		dpi.dGuideY = AMapPositionManager.getDestLatY();
		dpi.strName = AMapPositionManager.getGoalName();
		dpi.strPoiID = AMapPositionManager.getPoiID();
		dpi.strRpFlag = AMapPositionManager.getRpFlag();
		dpi.strLowerBizName = AMapPositionManager.getLowerBizName();
		dpi.strUpperBizName = AMapPositionManager.getUpperBizName();
		dpi.strTelNo = AMapPositionManager.getTelNo();
		dpi.strAddress = AMapPositionManager.getGoalAddrName();
		
		m_gApp.addRecentsforAuto(m_Context, dpi);
	}
	
	/**
	 *  function Description : 최근 경로 삭제
	 *
	 * @param position 삭제할 리스트 번호
	 */
	public void deleteRecent(int position)
	{
		if(m_RecentListView.isShown()){

			// The selection is cleared first so m_nLastSelPosition cannot point at an entry that
			// shifts once the list shrinks.
			setSelectedSubMap(-1);			
			m_nLastSelPosition	= -1;
			m_recentDataAdapter.notifyDataSetChanged();

			// Removal is posted 200 ms ahead and showDefaultSubMap 300 ms ahead, so the map moves
			// to the new first entry only after the deleted one is gone.
			updateDeleteMapList(200, position);
			
			showDefaultSubMap();			
		}
	}

	/**
	 *  function Description : 즐겨찾기에 추가
	 *
	 * @param position 등록할 리스트 번호
	 * @return 새로 등록되었으면 true
	 */
	public boolean addFavorite(int position)
	{
		// Only the recent and result tabs can register favorites. With the favorites tab or no
		// list visible this returns false. position must be a valid index into the shown list, or
		// get throws.
		if(m_RecentListView.getVisibility() == View.VISIBLE) {
			DtoPoiInfo poiData = m_Recent_details.get(position);
			int nret = m_gApp.addFavoriteForAuto(m_Context, poiData);
			// A return of 1 from addFavoriteForAuto means already registered. Every other value
			// counts as newly registered.
			if(nret == 1){
				FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
				return false;
			} else {
				FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
				return true;
			}
		} else if(m_ResultListView.getVisibility() == View.VISIBLE) {
			DtoPoiInfo poiData = poiSearchList.get(position);
			int nret = m_gApp.addFavoriteForAuto(m_Context, poiData);
			if(nret == 1){
				FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
				return false;
			} else {
				FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * After 300 ms, moves the map to the first entry of the visible list, checking recent, then
	 * favorites, then results. An empty list leaves the map where it is.
	 */
	private void showDefaultSubMap(){
		Handler handler = new Handler();
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(m_RecentListView.isShown()){
					if(m_Recent_details.size() > 0)
					{
						w3wCheck(m_Recent_details.get(0).strName);
						mapMoveLand(m_Recent_details.get(0).dGuideX, m_Recent_details.get(0).dGuideY, 0);
					}
				} else if(m_FavoritesListView.isShown()){
					if(m_Favorite_details.size() > 0)
					{
						w3wCheck(m_Favorite_details.get(0).strName);
						mapMoveLand(m_Favorite_details.get(0).dGuideX, m_Favorite_details.get(0).dGuideY, 0);
					}
				} else if(m_ResultListView.isShown()){
					if(poiSearchList.size() > 0)
					{
						w3wCheck(poiSearchList.get(0).strName);
						mapMoveLand(poiSearchList.get(0).dGuideX, poiSearchList.get(0).dGuideY, 0);
					}
				}
			}
		}, 300);		
	}
	
	/**
	 * Runs after updateTime ms and removes the entry at position from whichever of the recent or
	 * favorite lists is shown, then saves the shortened list. Any exception, such as a position
	 * outside the list, is swallowed, so nothing is removed and no toast is shown.
	 */
	private void updateDeleteMapList(long updateTime, final int position){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() 
        {
            @Override 
            public void run() 
            {
            	try {
            		if(m_RecentListView.isShown()){
            			String poiName = m_Recent_details.get(position).strName;
            			
            			m_Recent_details.remove(position);
            			m_gApp.saveRecentsforAuto(m_Context, m_Recent_details);
            			m_recentDataAdapter.notifyDataSetChanged();
            			
            			FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
            			
            			m_recentDataAdapter.notifyDataSetChanged();
            			// An emptied list is hidden rather than shown blank. activeList hides the
            			// recent list the same way when it is empty.
            			if(m_Recent_details.size() < 1 ){
            				m_RecentListView.setVisibility(View.GONE);
            			}
            			
            		} else if(m_FavoritesListView.isShown()){
            			String poiName = m_Favorite_details.get(position).strName;
            			
            			m_Favorite_details.remove(position);
            			m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
            			m_FavoriteDataAdapter.notifyDataSetChanged();
            			
            			FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
            			
            			m_FavoriteDataAdapter.notifyDataSetChanged();
            			if(m_Favorite_details.size() < 1 ){
            				m_FavoritesListView.setVisibility(View.GONE);
            			}
            		}		
            	}catch(Exception ex){
            		
            	}
            }
        }, updateTime);
	}
	
	/**
	 * For service type 20 the host is matched by its exact local class name, and any other name
	 * does nothing. Otherwise the host is cast to FMPRouteEdit20Activity. In every branch the
	 * update runs 300 ms later on the UI thread, and any cast or call failure is swallowed.
	 */
	public void onUpdateMapMode(int nStatus)
	{
		if(PathPointInfo.m_nServiceType == 20)
		{
			FragmentActivity fa = getActivity();
			if(fa.getLocalClassName().equals("TrptDetailActivity"))
			{
				if(null != getActivity()) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {

							Handler handler = new Handler();
							handler.postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									try {
										((TrptDetailActivity) getActivity()).updateMapMode(nStatus);
									} catch (Exception ex) {
									}
								}
							}, 300);
						}
					});
				}
			}
			else if(fa.getLocalClassName().equals("TmsdgTrptAddActivity"))
			{
				if(null != getActivity()) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {

							Handler handler = new Handler();
							handler.postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									try {
										((TmsdgTrptAddActivity) getActivity()).updateMapMode(nStatus);
									} catch (Exception ex) {
									}
								}
							}, 300);
						}
					});
				}
			}
		}
		else
		{
			if(null != getActivity()) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Handler handler = new Handler();
						handler.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								try {
									((FMPRouteEdit20Activity) getActivity()).updateMapMode(nStatus);
								} catch (Exception ex) {
								}
							}
						}, 300);
					}
				});
			}
		}
		
	}
	
    /**
     * The bundle's "result" string selects the branch. Failure, timeout and provider error results
     * return early. Every success result shows the POI list and closes the search progress dialog.
     */
    private void handleMessage(Message message) {
        Bundle bd = message.getData();
        String strResult = bd.getString("result");
        ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<DtoPoiInfo>();

        switch (strResult){

            case "fail_map_result":
                Toast.makeText(m_Context.getApplicationContext(), strResult, Toast.LENGTH_LONG).show();
                if(null != m_SearchPorgressDlg && true == m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }

                return;

            case "success_naver_result":
                showPOIListAlert();
                if(null != m_SearchPorgressDlg && true == m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                break;
            case "success_google_result":
                showPOIListAlert();
                if(null != m_SearchPorgressDlg && true == m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                break;
            case "success_nostra_result":
                showPOIListAlert();
                if(null != m_SearchPorgressDlg && true == m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                if(null != m_CustomProgressDialog && true == m_CustomProgressDialog.isShowing()) {
                    m_CustomProgressDialog.dismiss();
                }
                break;
            // The timeout text is a fixed English string, not a resource.
            case "timeout_result":
                Toast.makeText(m_Context.getApplicationContext(), "The network connection failed", Toast.LENGTH_LONG).show();

                if(null != m_SearchPorgressDlg && true == m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }

                return;

            case "success_infoseed_result":
                showPOIListAlert();
                if(null != m_SearchPorgressDlg && true == m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                break;
            case "error_infoseed_result":
                // An error clears only the cached results of the provider that failed.
                m_gApp.getPoiSearchDataInfoseed().clear();

                if(null != m_SearchPorgressDlg && true == m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }

                return;

            case "error_google_result":
                m_gApp.getPoiSearchDataGoogle().clear();

                if(null != m_SearchPorgressDlg && true == m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }

                return;

            case "error_naver_result":
                m_gApp.getPoiSearchDataNaver().clear();

                if(null != m_SearchPorgressDlg && true == m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }

                return;

            // Nostra uses m_CustomProgressDialog, so this branch closes that dialog and not the
            // search dialog.
            case "error_nostra_result":
                m_gApp.getPoiSearchDataNostra().clear();

                if(null != m_CustomProgressDialog && true == m_CustomProgressDialog.isShowing()) {
                    m_CustomProgressDialog.dismiss();
                }

                return;

            // An unknown result is shown to the user with the raw result string appended.
            default:
                Toast.makeText(m_Context.getApplicationContext(), "Search failed "+strResult, Toast.LENGTH_LONG).show();

                if(null != m_SearchPorgressDlg && true == m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                break;
        }
    }



 
    /**
     * 리스트의 버튼 눌렀다면 해당 버튼 하이라이트 시키기
     * @param btn_select  0:최근사용한 경로, 1:즐겨찾기, 2:검색결과리스트
     */
    private void activeList(int btn_select)
    {
        // btn_select is 0 for recent, 1 for favorites and 2 for search results, and any other
        // value changes nothing. The chosen tab gets the visible underline, the selected color and
        // alpha 1.0, and the other two are dimmed to 0.4.
        switch(btn_select)
        {
        case 2:
        	m_vRecentUnderline_Enable.setVisibility(View.INVISIBLE);
        	m_vFavoriteUnderline_Enable.setVisibility(View.INVISIBLE);
        	m_vResultUnderline_Enable.setVisibility(View.VISIBLE);
			m_txtTabRecent.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));
			m_txtTabFavorite.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));
			m_txtTabResult.setTextColor(getResources().getColor(R.color.fatos_tabselected_auto_color));
			m_txtTabRecent.setAlpha(0.4f);
			m_txtTabFavorite.setAlpha(0.4f);
			m_txtTabResult.setAlpha(1.0f);
			
        	m_RecentListView.setVisibility(View.GONE);        
        	m_FavoritesListView.setVisibility(View.GONE);        	
        	m_ResultListView.setVisibility(View.VISIBLE);
        	
        	updateSortInfo();
        	if(null != listAdapter) {
        		listAdapter.notifyDataSetChanged();
        	}
            break;
        case 0:
        	m_vRecentUnderline_Enable.setVisibility(View.VISIBLE);
        	m_vFavoriteUnderline_Enable.setVisibility(View.INVISIBLE);
        	m_vResultUnderline_Enable.setVisibility(View.INVISIBLE);
			m_txtTabRecent.setTextColor(getResources().getColor(R.color.fatos_tabselected_auto_color));
			m_txtTabFavorite.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));
			m_txtTabResult.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));
			m_txtTabRecent.setAlpha(1.0f);
			m_txtTabFavorite.setAlpha(0.4f);
			m_txtTabResult.setAlpha(0.4f);
        	
        	// A recent list that is null or empty stays hidden.
        	if(m_Recent_details == null || m_Recent_details.size() == 0){
        		m_RecentListView.setVisibility(View.GONE);
        	}else{
        		m_RecentListView.setVisibility(View.VISIBLE);
        	}
        	
        	m_FavoritesListView.setVisibility(View.GONE);
 	       	m_ResultListView.setVisibility(View.GONE);
 	       	
 	       	updateRecentSortInfo();
 	       	if(null != m_recentDataAdapter) {
 	       		m_recentDataAdapter.notifyDataSetChanged();
 	       	}
            break;
        case 1:
        	m_vRecentUnderline_Enable.setVisibility(View.INVISIBLE);
        	m_vFavoriteUnderline_Enable.setVisibility(View.VISIBLE);
        	m_vResultUnderline_Enable.setVisibility(View.INVISIBLE);
			m_txtTabRecent.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));
			m_txtTabFavorite.setTextColor(getResources().getColor(R.color.fatos_tabselected_auto_color));
			m_txtTabResult.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));
			m_txtTabRecent.setAlpha(0.4f);
			m_txtTabFavorite.setAlpha(1.0f);
			m_txtTabResult.setAlpha(0.4f);
			
        	m_RecentListView.setVisibility(View.GONE);        	
        	m_FavoritesListView.setVisibility(View.VISIBLE);        	
        	m_ResultListView.setVisibility(View.GONE);
        	
        	updateFavoriteSortInfo();
        	// The adapter is given the current favorites list before it is refreshed, so it shows
        	// the latest saved entries.
        	m_FavoriteDataAdapter.setArrayList(m_Favorite_details);
        	if(null != m_FavoriteDataAdapter) {
        		m_FavoriteDataAdapter.notifyDataSetChanged();
        	}
            break;
        default:
            break;
        }
    }

    /**
     * m_nLastSelPosition must be a valid index into the shown list. A value of -1 makes get throw.
     */
    public void updateCurPoiPos()
    {
        if(m_ResultListView.isShown())
        {
			listAdapter.notifyDataSetChanged();
			String mPlaceName = poiSearchList.get(m_nLastSelPosition).strName;

			w3wCheck(mPlaceName);

			double mMapMoveX = poiSearchList.get(m_nLastSelPosition).dGuideX;
			double mMapMoveY = poiSearchList.get(m_nLastSelPosition).dGuideY;
			mapMoveLand(mMapMoveX, mMapMoveY, m_nLastSelPosition);
        }
        else if(m_RecentListView.isShown())
        {
            m_recentDataAdapter.notifyDataSetChanged();
                		
            String mPlaceName = m_Recent_details.get(m_nLastSelPosition).strName;

			w3wCheck(mPlaceName);

			double mMapMoveX = m_Recent_details.get(m_nLastSelPosition).dGuideX;
			double mMapMoveY = m_Recent_details.get(m_nLastSelPosition).dGuideY;
                
			mapMoveLand(mMapMoveX, mMapMoveY, m_nLastSelPosition);

        }
        else if(m_FavoritesListView.isShown())
        {
            m_FavoriteDataAdapter.notifyDataSetChanged();
                		
            String mPlaceName = m_Favorite_details.get(m_nLastSelPosition).strName;

			w3wCheck(mPlaceName);

			double mMapMoveX = m_Favorite_details.get(m_nLastSelPosition).dGuideX;
			double mMapMoveY = m_Favorite_details.get(m_nLastSelPosition).dGuideY;
                
			mapMoveLand(mMapMoveX, mMapMoveY, m_nLastSelPosition);
        }
    }
    
    /**
     * Returns null when no list is shown, when the shown list is empty, or when nothing is
     * selected (-1).
     */
    public DtoPoiInfo getSelectPoi()
    {
    	if(m_ResultListView.isShown())
        {
            if (poiSearchList.size() >0 && m_nLastSelPosition != -1)
    	    {
            	return poiSearchList.get(m_nLastSelPosition);
    	    }
        }
        else if(m_RecentListView.isShown())
        {
		    if (m_Recent_details.size() >0 && m_nLastSelPosition != -1)
		    {
		    	return m_Recent_details.get(m_nLastSelPosition);
		    }
    	}
        else if(m_FavoritesListView.isShown())
        {
		    if (m_Favorite_details.size() >0 && m_nLastSelPosition != -1)
		    {
		    	return m_Favorite_details.get(m_nLastSelPosition);
		    }
    	}
    
	    return null;
    }
}
