package biz.velmeno.anavi.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;
import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.fatoslayout.AMapSCDropLayout;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment that turns POI search results into the editable list of route positions in m_PosList,
 * and keeps the recent search names shown in m_PoiHistoryListView.
 */
public class FMPRouteEditFragment extends AMapBaseFragment {

	Context m_Context = null;
    ListView m_PoiHistoryListView;
    ArrayList <String> arRecentSearchName = new ArrayList<String>();
    ArrayAdapter <String> AdapterRecentSearchName;
    ANaviApplication m_gApp;
    private CharSequence []items;
    Route m_routeApi = null;
    private ArrayList<POIItem> m_CielPOIItems = new ArrayList<POIItem>();
    CustomProgressDialog m_CustomProgressDialog;
    public List<RoutePosition> m_PosList;
    private SpotsDialog m_SearchPorgressDlg;
    private ProgressDialog m_AndroidProgressDlg;
    private LayoutInflater layoutInflater;
    private ArrayList<POIItem> mArrPoiItem;
    /**
     * Every message must carry a "result" string in its data bundle. Each branch dismisses
     * whichever progress dialogs are showing, so adding a branch means repeating those dismissals.
     * Error branches also clear that provider's cached result list in the application.
     */
    private void handleMessage(Message msg) {
        String result = msg.getData().getString("result");
        ArrayList<POIItem> InfoseedItem = new ArrayList<POIItem>();

        if (result.equals("success_google_result")) {
            showPOIListAlert();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if(m_AndroidProgressDlg != null && m_AndroidProgressDlg.isShowing()) {
                m_AndroidProgressDlg.dismiss();
            }
        }else if(result.equals("success_nostra_result")){
            showPOIListAlert();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if(m_AndroidProgressDlg != null && m_AndroidProgressDlg.isShowing()) {
                m_AndroidProgressDlg.dismiss();
            }
            if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        }else if(result.equals("error_nostra_result")){
            m_gApp.getPoiSearchDataNostra().clear();
            if(m_AndroidProgressDlg != null && m_AndroidProgressDlg.isShowing()) {
                m_AndroidProgressDlg.dismiss();
            }
        }else if(result.equals("success_infoseed_result")){
            showPOIListAlert();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if(m_AndroidProgressDlg != null && m_AndroidProgressDlg.isShowing()) {
                m_AndroidProgressDlg.dismiss();
            }
        }else if(result.equals("success_naver_result")){
            showPOIListAlert();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if(m_AndroidProgressDlg != null && m_AndroidProgressDlg.isShowing()) {
                m_AndroidProgressDlg.dismiss();
            }
        }else if(result.equals("timeout_result")){
            Toast.makeText(m_Context.getApplicationContext(),"The network connection failed",Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if(m_AndroidProgressDlg != null && m_AndroidProgressDlg.isShowing()) {
                m_AndroidProgressDlg.dismiss();
            }
        } else if(result.equals("fail_map_result")){
            Toast.makeText(m_Context.getApplicationContext(), result, Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if(m_AndroidProgressDlg != null && m_AndroidProgressDlg.isShowing()) {
                m_AndroidProgressDlg.dismiss();
            }
        }else if(result.equals("error_google_result")){
            m_gApp.getPoiSearchDataGoogle().clear();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if(m_AndroidProgressDlg != null && m_AndroidProgressDlg.isShowing()) {
                m_AndroidProgressDlg.dismiss();
            }
        }else if(result.equals("error_naver_result")){
            m_gApp.getPoiSearchDataNaver().clear();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if(m_AndroidProgressDlg != null && m_AndroidProgressDlg.isShowing()) {
                m_AndroidProgressDlg.dismiss();
            }
        }else if(result.equals("error_infoseed_result")){
            m_gApp.getPoiSearchDataInfoseed().clear();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if(m_AndroidProgressDlg != null && m_AndroidProgressDlg.isShowing()) {
                m_AndroidProgressDlg.dismiss();
            }

        }
        else if(result.equals("FME_SUCCESS_SEARCH_SUCCESS")){
            // The field is replaced by the application's list itself, not a copy. With no items,
            // m_PosList and the view stay as they were and only the custom dialog is dismissed.
            if((m_CielPOIItems = m_gApp.getPoiSearchDataCileBus()).size() > 0) {
                // The list is rebuilt from scratch, so positions edited earlier are dropped.
                m_PosList.clear();
                changeView(false);
                View[] arrInflatedPosViews = null;
                RoutePosition pos;
                pos = new RoutePosition();
                // service type 37: the current location is put in front as the start
                if (PathPointInfo.m_nServiceType == 37) {
                    // One extra view slot is needed for the current location. For example, 3 items
                    // give 4 views: index 0 is the start and indexes 1 to 3 are vias. Service type
                    // 37 is checked first, so it wins over m_bRouteEdit.
                    arrInflatedPosViews = new View[1 + m_CielPOIItems.size()];
                    arrInflatedPosViews[0] = layoutInflater.inflate(R.layout.route_pos, null);
                    pos.nPosKind = 0; // start
                    pos.x = AMapPositionManager.getCurrentLonX();
                    pos.y = AMapPositionManager.getCurrentLatY();
                    pos.name = this.getString(R.string.fmp_txt_current_location);
                    pos.setDropLayout((AMapSCDropLayout) arrInflatedPosViews[0].findViewById(R.id.layout_drop_root));
                    pos.setRootView(arrInflatedPosViews[0]);
                    m_PosList.add(pos);
                } else if (FatosBuildConfig.m_bRouteEdit) {
                    // Without the current location, the first item becomes the start. If neither
                    // condition holds, the array stays null and positions are added with no drop
                    // layout or root view.
                    arrInflatedPosViews = new View[m_CielPOIItems.size()];
                }
                for (int i=0; i< m_CielPOIItems.size(); i++) {
                    pos = new RoutePosition();
                    if (PathPointInfo.m_nServiceType == 37) {
                        // Shifted by one, because slot 0 already holds the current location.
                        int nPos = i+1 ;

                        arrInflatedPosViews[nPos] = layoutInflater.inflate(R.layout.route_pos, null);

                        pos.nPosKind = 1; // via
                        pos.setDropLayout((AMapSCDropLayout) arrInflatedPosViews[nPos].findViewById(R.id.layout_drop_root));
                        pos.setRootView(arrInflatedPosViews[nPos]);
                    } else if (FatosBuildConfig.m_bRouteEdit) {
                        arrInflatedPosViews[i] = layoutInflater.inflate(R.layout.route_pos, null);
                        if (i == 0) {
                            pos.nPosKind = 0; // start
                        } else {
                            pos.nPosKind = 1; // via
                        }
                        pos.setDropLayout((AMapSCDropLayout) arrInflatedPosViews[i].findViewById(R.id.layout_drop_root));
                        pos.setRootView(arrInflatedPosViews[i]);
                    }
                    pos.x = m_CielPOIItems.get(i).getFrontLongitudeX();
                    pos.y = m_CielPOIItems.get(i).getFrontLatitudeY();
                    pos.name = m_CielPOIItems.get(i).getPOIName();
                    m_PosList.add(pos);
                }
                updatePosInfo();
            }

            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }

        }else
        {
            Toast.makeText(m_gApp.getApplicationContext(), "Search failed "+result, Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if(m_AndroidProgressDlg != null && m_AndroidProgressDlg.isShowing()) {
                m_AndroidProgressDlg.dismiss();
            }
            if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        }
    }

    private void searchPOIName(String poiName){
        // An empty name only shows a warning. Nothing is stored or searched.
        if(poiName.isEmpty()){
            FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
            return;
        }
        // The name is saved to the application's store before the local list is touched. The lazy
        // load below therefore already includes it, and the duplicate check keeps it from
        // appearing twice.
        m_gApp.addRecentSearchName(m_Context, poiName);
        if (arRecentSearchName == null) {
            arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
            AdapterRecentSearchName = new ArrayAdapter <>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
            m_PoiHistoryListView.setAdapter(AdapterRecentSearchName);

            // Reversed so the order matches the front insertion below, where the newest name comes
            // first.
            if(arRecentSearchName != null)
                Collections.reverse(arRecentSearchName);
        }
        // A name already in the list keeps its place and is not added again, but the search still
        // runs.
        boolean isExistFlag = false;
        for( int l=0; l<arRecentSearchName.size(); l++ ) {
            if(arRecentSearchName.get(l).equals(poiName)) {
                isExistFlag = true;
            }
        }
        if(!isExistFlag)
            arRecentSearchName.add(0, poiName);

        findAllPoi(poiName);
        if(AdapterRecentSearchName!=null)
            AdapterRecentSearchName.notifyDataSetChanged();

    }

    public void findAllPoi(String keyword) {

        // The callback fills the application's Tmap result list in place, replacing whatever an
        // earlier search left there.
        m_routeApi.findAllPOI(keyword, new Route.FindAllPOIListenerCallback() {
            @Override
            public void onFindAllPOI(ArrayList<POIItem> poiItem) {
                ArrayList<POIItem> sub_poiSearchData =  m_gApp.getPoiSearchDataTmap();
                sub_poiSearchData.clear();
                ArrayList <String> arTestList= new ArrayList<String>();
                for (int i = 0; i < poiItem.size(); i++) {
                    POIItem cp = poiItem.get(i);
                    arTestList.add(cp.getPOIName().toString());
                    sub_poiSearchData.add(cp);

                }
                // items holds the names in the same order as mArrPoiItem, so an index into one
                // matches the other. An empty result sends 0 and leaves both fields as the
                // previous search set them.
                if(arTestList.size() > 0 )
                {
                    mArrPoiItem = poiItem;
                    items = arTestList.toArray(new CharSequence[arTestList.size()]);
                    setHandlerMessage(1);
                }else {
                    setHandlerMessage(0);
                }
            }
        });
    }
}
