package biz.velmeno.anavi.activity;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.tmsdg.TmsdgTrptAddActivity;
import biz.velmeno.anavi.tmsdg.TrptDetailActivity;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;

/**
 * Route-edit panel with Recent, Favorites and Result tabs. Selecting a row moves the map to that
 * entry and draws a pin there. The host activity depends on PathPointInfo.m_nServiceType: for 20
 * it is TrptDetailActivity or TmsdgTrptAddActivity, matched by name; for any other value
 * getActivity() is cast straight to FMPMainActivity.
 */
public class FMPRouteEditFragment extends AMapBaseFragment {

    private TextView m_txtTabRecent;
    private TextView m_txtTabFavorite;
    private TextView m_txtTabResult;

    private View m_vRecentUnderline_Enable;
    private View m_vFavoriteUnderline_Enable;
    private View m_vResultUnderline_Enable;

    private ListView m_RecentListView;
    private ListView m_FavoritesListView;
    private ListView m_ResultListView;
    ListView m_PoiSuggestListView;

    private ImageView m_img_map_center;

    ANaviApplication m_gApp;
    private MapAnimation m_MapAnimation;
    /**
     * This is the row highlighted last. mapMoveLand passes it as the previous row to
     * setSelectedListColor.
     */
    private int m_nLastSelPosition;

	/**
	 * This flag starts false, so the first selection uses the 17.2 level and marker type 7 until
	 * it is changed.
	 */
	private boolean m_bW3wWord = false;

    private ArrayList<DtoPoiInfo> m_Recent_details = null;
    private searchNameResultAdapter m_recentDataAdapter = null;
    /**
     * poiSearchList starts empty, while m_Recent_details and m_Favorite_details stay null until
     * they are assigned.
     */
    private ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<>();
    private searchNameResultAdapter listAdapter = null;
    private ArrayList<DtoPoiInfo> m_Favorite_details = null;
    private searchNameResultAdapter m_FavoriteDataAdapter = null;

    /**
     * Centers the map on a WGS84 point and highlights row nPosition. Zoom and marker type follow
     * m_bW3wWord: 18.5 with marker 9 and the sub map off, otherwise 17.2 with marker 7 and the sub
     * map on. The same level is passed to updateMapMode, so both places must change together.
     */
    public void mapMoveLand(double dGuideX, double dGuideY, int nPosition){

        setSelectedListColor(m_nLastSelPosition, nPosition);

        m_nLastSelPosition = nPosition;
        m_MapAnimation.Reset();

        float fLevel = 0;
        int nMarkType = 0;

        // The level and marker type chosen here must stay in step with the updateMapMode values
        // used below.
        if(m_bW3wWord) {
            m_gApp.setSubMapOptionForMain(false);
            fLevel = 18.5f;
            m_MapAnimation.setLevel(fLevel, fLevel, 3);
            nMarkType = 9;
        } else {
            m_gApp.setSubMapOptionForMain(true);
            fLevel = 17.2f;
            m_MapAnimation.setLevel(fLevel, fLevel,3);
            nMarkType = 7;
        }

        m_MapAnimation.setMapWGS84(dGuideX, dGuideY, 3);

        // Service type 20 puts the target at 0.55 of the width, every other type at 0.45. The
        // vertical anchor is 0.55 in both cases.
        if (PathPointInfo.m_nServiceType == 20) {
            m_MapAnimation.setCenter(0.55f, 0.55f, 3);
        }
        else {
            m_MapAnimation.setCenter(0.45f, 0.55f, 3);
        }
        NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapHandle,	0.0f); //디폴트로 화면 고정 0으로

        if( PathPointInfo.m_nServiceType == 20){

            FragmentActivity currentActivity = getActivity();

            // The host is matched by exact comparison with getLocalClassName(). A renamed or moved
            // activity class matches neither branch and gets no animation, pin or map mode update.
            if(currentActivity.getLocalClassName().equals("TrptDetailActivity")) {
                ((TrptDetailActivity)getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
                ((TrptDetailActivity)getActivity()).getOnFatosMapListener().onMapDrawPinImg(dGuideX, dGuideY, nMarkType);
            }else if(currentActivity.getLocalClassName().equals("TmsdgTrptAddActivity")) {
                ((TmsdgTrptAddActivity)getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
                ((TmsdgTrptAddActivity)getActivity()).getOnFatosMapListener().onMapDrawPinImg(dGuideX, dGuideY, nMarkType);
            }

            if(m_bW3wWord) {
                if(currentActivity.getLocalClassName().equals("TrptDetailActivity")) {
                    ((TrptDetailActivity)getActivity()).updateMapMode(18.5f);
                }else if(currentActivity.getLocalClassName().equals("TmsdgTrptAddActivity")) {
                    ((TmsdgTrptAddActivity)getActivity()).updateMapMode(18.5f);
                }

            }else{
                if(currentActivity.getLocalClassName().equals("TrptDetailActivity")) {
                    ((TrptDetailActivity)getActivity()).updateMapMode(17.2f);
                }else if(currentActivity.getLocalClassName().equals("TmsdgTrptAddActivity")) {
                    ((TmsdgTrptAddActivity)getActivity()).updateMapMode(17.2f);
                }
            }
        }else {
            ((FMPMainActivity)getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);
            // A position of -1 moves the map without drawing a pin. The service-type-20 branch
            // above draws the pin for any position.
            if(nPosition > -1) {
                ((FMPMainActivity)getActivity()).getOnFatosMapListener().onMapDrawPinImg(dGuideX, dGuideY, nMarkType);
            }
            if(m_bW3wWord) {
                ((FMPMainActivity)getActivity()).updateMapMode(18.5f);
            }else{
                ((FMPMainActivity)getActivity()).updateMapMode(17.2f);
            }
        }
    }

    /**
     * Switches the visible tab: 0 is Recent, 1 is Favorites, 2 is Result. Any other value only
     * hides the suggestion list.
     */
    private void activeList(int nActiveListNum){

        // An open suggestion list is closed on every tab switch so it cannot cover the tab that
        // was chosen.
        if(m_PoiSuggestListView != null){
		    if(m_PoiSuggestListView.isShown()) {
			    m_PoiSuggestListView.setVisibility(View.GONE);
            }
        }
		
        switch (nActiveListNum){

            case 0://Recent
				
                m_vRecentUnderline_Enable.setVisibility(View.VISIBLE);
                m_vFavoriteUnderline_Enable.setVisibility(View.INVISIBLE);
                m_vResultUnderline_Enable.setVisibility(View.INVISIBLE);

                m_txtTabRecent.setTextColor(getResources().getColor(R.color.fatos_tabselected_auto_color));
                m_txtTabFavorite.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));
                m_txtTabResult.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));

                m_txtTabRecent.setAlpha(1f);
                m_txtTabFavorite.setAlpha(0.4f);
                m_txtTabResult.setAlpha(0.4f);


                // The Recent list is hidden when it is empty. The Favorites and Result lists are
                // shown even when empty.
                if(m_Recent_details != null && m_Recent_details.size() != 0) {
                    m_RecentListView.setVisibility(View.VISIBLE);
                } else {
                    m_RecentListView.setVisibility(View.GONE);
                }

                m_FavoritesListView.setVisibility(View.GONE);
                m_ResultListView.setVisibility(View.GONE);

                updateRecentSortInfo();

                if(m_recentDataAdapter != null) {
                    m_recentDataAdapter.notifyDataSetChanged();
                }
                break;
				
            case 1://Favorites
			
                m_vRecentUnderline_Enable.setVisibility(View.INVISIBLE);
                m_vFavoriteUnderline_Enable.setVisibility(View.VISIBLE);
                m_vResultUnderline_Enable.setVisibility(View.INVISIBLE);

                m_txtTabRecent.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));
                m_txtTabFavorite.setTextColor(getResources().getColor(R.color.fatos_tabselected_auto_color));
                m_txtTabResult.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));

                m_txtTabRecent.setAlpha(0.4F);
                m_txtTabFavorite.setAlpha(1F);
                m_txtTabResult.setAlpha(0.4F);

                m_RecentListView.setVisibility(View.GONE);
                m_FavoritesListView.setVisibility(View.VISIBLE);
                m_ResultListView.setVisibility(View.GONE);

                // This branch requires m_Favorite_details and m_FavoriteDataAdapter to be assigned
                // before tab 1 is shown, because both are used without a null check.
                updateFavoriteSortInfo();

                // drop favorites without a guide position
                ArrayList<DtoPoiInfo> itemsForRemoval = new ArrayList<>();

                for (int i = 0; i < m_Favorite_details.size(); i++) {
                    // If reading an entry throws, that entry is skipped and stays in the list.
                    try{
                        DtoPoiInfo poiInfo = m_Favorite_details.get(i);

                        // The coordinates are truncated toward zero, so an entry at (0.7, 0.3)
                        // counts as (0, 0) and is dropped, while (0, 1.2) is kept.
                        int guideX = (int) poiInfo.dGuideX;
                        int guideY = (int) poiInfo.dGuideY;

                        if (guideX == 0 && guideY == 0){
                            itemsForRemoval.add(poiInfo);
                        }

                    }catch (Exception e){}
                }
                // Entries are collected first and removed after the loop, so the index loop never
                // runs over a list that is shrinking. The list is changed in place and then handed
                // to the adapter.
                m_Favorite_details.removeAll(itemsForRemoval);

                m_FavoriteDataAdapter.setArrayList(m_Favorite_details);

                if(m_FavoriteDataAdapter != null) {
                    m_FavoriteDataAdapter.notifyDataSetChanged();
                }
                break;
				
            case 2://Result
			
                m_vRecentUnderline_Enable.setVisibility(View.INVISIBLE);
                m_vFavoriteUnderline_Enable.setVisibility(View.INVISIBLE);
                m_vResultUnderline_Enable.setVisibility(View.VISIBLE);

                m_txtTabRecent.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));
                m_txtTabFavorite.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_autocolor));
                m_txtTabResult.setTextColor(getResources().getColor(R.color.fatos_tabselected_auto_color));

                m_txtTabRecent.setAlpha(0.4f);
                m_txtTabFavorite.setAlpha(0.4f);
                m_txtTabResult.setAlpha(1f);

                m_RecentListView.setVisibility(View.GONE);
                m_FavoritesListView.setVisibility(View.GONE);
                m_ResultListView.setVisibility(View.VISIBLE);

                updateSortInfo();

                if(listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Hides the center marker at once, then after duration milliseconds moves the map to row
     * nPosition of whichever list is visible. It checks Result first, then Recent, then Favorites.
     * If none is visible, only the selection is updated.
     */
    public void updateSubMapList(long duration, final int nPosition){

        m_img_map_center.setVisibility(View.GONE);

        // new Handler() binds to the looper of the calling thread, so this method must be called
        // from a thread that has one, normally the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    final String filterName;
					
                    // The selection is recorded before the list lookup. If nPosition is out of
                    // range, get() throws, the outer catch swallows it, and the map does not move
                    // even though the selection was updated.
                    setSelectedSubMap(nPosition);
                    // m_nLastSelPosition already equals nPosition here, so mapMoveLand passes
                    // nPosition as both the previous and the new row to setSelectedListColor.
                    m_nLastSelPosition = nPosition;

                    // The visible list decides which data list nPosition indexes into: Result uses
                    // poiSearchList, Recent uses m_Recent_details, Favorites uses
                    // m_Favorite_details.
                    if(m_ResultListView.isShown()) {
                        listAdapter.notifyDataSetChanged();
						filterName =  poiSearchList.get(nPosition).strName;

                        // The name check runs before mapMoveLand, which branches on m_bW3wWord to
                        // pick zoom level and marker type.
                        w3wCheck(filterName);

                        mapMoveLand(poiSearchList.get(nPosition).dGuideX, poiSearchList.get(nPosition).dGuideY, nPosition);

                        // This sets the same sub map option that mapMoveLand already set for the
                        // current value of m_bW3wWord.
                        if(m_bW3wWord) {
                            m_gApp.setSubMapOptionForMain(false);
                        } else {
                            m_gApp.setSubMapOptionForMain(true);
                        }

                        // The host dispatch here matches mapMoveLand. Under service type 20, any
                        // activity other than the two named ones gets no map mode update.
                        if( PathPointInfo.m_nServiceType == 20){

                            FragmentActivity currentActivity = getActivity();

                            if(currentActivity.getLocalClassName().equals("TrptDetailActivity")) {
                                if ((TrptDetailActivity) getActivity() != null) {
                                    ((TrptDetailActivity) getActivity()).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The Handler is created inside runOnUiThread, so
                                            // updateMapMode(-1) runs on the main looper 300 ms
                                            // after this point. That is after the animation set up
                                            // by mapMoveLand has been handed over.
                                            Handler mHandler = new Handler();
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Exceptions are swallowed here, including when the
                                                    // fragment has been detached before the 300 ms delay
                                                    // ends and getActivity() returns null.
                                                    try {
                                                        ((TrptDetailActivity)getActivity()).updateMapMode(-1);
                                                    } catch (Exception e){
                                                    }
                                                }
                                            },  300);
                                        }
                                    });
                                }
                            }else if(currentActivity.getLocalClassName().equals("TmsdgTrptAddActivity")) {
                                if ((TmsdgTrptAddActivity) getActivity() != null) {
                                    ((TmsdgTrptAddActivity) getActivity()).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler mHandler = new Handler();
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ((TmsdgTrptAddActivity)getActivity()).updateMapMode(-1);
                                                    } catch (Exception e){
                                                    }
                                                }
                                            },  300);
                                        }
                                    });
                                }
                            }
                        }else {
                            if ((FMPMainActivity) getActivity() != null) {
                                ((FMPMainActivity)getActivity()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Handler mHandler = new Handler();
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ((FMPMainActivity)getActivity()).updateMapMode(-1);
                                                } catch (Exception e){
                                                }
                                            }
                                        },  300);
                                    }
                                });
                            }
                        }
                    }

                    else if(m_RecentListView.isShown()) {
                        m_recentDataAdapter.notifyDataSetChanged();
						// The Recent branch repeats the Result flow against m_Recent_details,
						// which must hold at least nPosition + 1 entries.
						filterName =  m_Recent_details.get(nPosition).strName;

						w3wCheck(filterName);
						
                        mapMoveLand(m_Recent_details.get(nPosition).dGuideX, m_Recent_details.get(nPosition).dGuideY, nPosition);

                        if(m_bW3wWord) {
                            m_gApp.setSubMapOptionForMain(false);
                        } else {
                            m_gApp.setSubMapOptionForMain(true);
                        }

                        if( PathPointInfo.m_nServiceType == 20){

                            FragmentActivity currentActivity = getActivity();

                            if(currentActivity.getLocalClassName().equals("TrptDetailActivity")) {
                                if ((TrptDetailActivity) getActivity() != null) {
                                    ((TrptDetailActivity) getActivity()).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler mHandler = new Handler();
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ((TrptDetailActivity)getActivity()).updateMapMode(-1);
                                                    } catch (Exception e){
                                                    }
                                                }
                                            },  300);
                                        }
                                    });
                                }
                            }else if(currentActivity.getLocalClassName().equals("TmsdgTrptAddActivity")) {
                                if ((TmsdgTrptAddActivity) getActivity() != null) {
                                    ((TmsdgTrptAddActivity) getActivity()).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler mHandler = new Handler();
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ((TmsdgTrptAddActivity)getActivity()).updateMapMode(-1);
                                                    } catch (Exception e){
                                                    }
                                                }
                                            },  300);
                                        }
                                    });
                                }
                            }
                        }else {
                            if ((FMPMainActivity) getActivity() != null) {
                                ((FMPMainActivity)getActivity()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Handler mHandler = new Handler();
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ((FMPMainActivity)getActivity()).updateMapMode(-1);
                                                } catch (Exception e){
                                                }
                                            }
                                        },  300);
                                    }
                                });
                            }
                        }
                    }

                    else if(m_FavoritesListView.isShown()) {
                        m_FavoriteDataAdapter.notifyDataSetChanged();
						// The Favorites branch indexes the list as filtered by activeList, so
						// positions here skip the entries dropped for having a (0, 0) guide
						// position.
						filterName =  m_Favorite_details.get(nPosition).strName;

						w3wCheck(filterName);
						
                        mapMoveLand(m_Favorite_details.get(nPosition).dGuideX, m_Favorite_details.get(nPosition).dGuideY, nPosition);
                        if(m_bW3wWord) {
                            m_gApp.setSubMapOptionForMain(false);
                            // Only the Favorites branch draws the grid line, and only when
                            // m_bW3wWord is set.
                            drawGridLine();
                        } else {
                            m_gApp.setSubMapOptionForMain(true);
                        }

                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        },  300);

                        if( PathPointInfo.m_nServiceType == 20){

                            FragmentActivity currentActivity = getActivity();

                            if(currentActivity.getLocalClassName().equals("TrptDetailActivity")) {
                                if ((TrptDetailActivity) getActivity() != null) {
                                    ((TrptDetailActivity) getActivity()).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler mHandler = new Handler();
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ((TrptDetailActivity)getActivity()).updateMapMode(-1);
                                                    } catch (Exception e){
                                                    }
                                                }
                                            },  300);
                                        }
                                    });
                                }
                            }else if(currentActivity.getLocalClassName().equals("TmsdgTrptAddActivity")) {
                                if ((TmsdgTrptAddActivity) getActivity() != null) {
                                    ((TmsdgTrptAddActivity) getActivity()).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler mHandler = new Handler();
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ((TmsdgTrptAddActivity)getActivity()).updateMapMode(-1);
                                                    } catch (Exception e){
                                                    }
                                                }
                                            },  300);
                                        }
                                    });
                                }
                            }
                        }else {
                            if ((FMPMainActivity) getActivity() != null) {
                                ((FMPMainActivity)getActivity()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Handler mHandler = new Handler();
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ((FMPMainActivity)getActivity()).updateMapMode(-1);
                                                } catch (Exception e){
                                                }
                                            }
                                        },  300);
                                    }
                                });
                            }
                        }
                    }

                }catch (Exception e){}
            }
        }, duration);
    }
}
