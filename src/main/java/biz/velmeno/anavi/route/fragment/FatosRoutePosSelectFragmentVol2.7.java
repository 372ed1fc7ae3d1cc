package biz.velmeno.anavi.route.fragment;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;

import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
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

public class FatosRoutePosSelectFragmentVol2 extends AMapBaseFragment {

    private Context m_Context = null;
    private ANaviApplication m_gApp;
    private FMPMainActivity m_MainActivity;
    private CustomProgressDialog m_CustomProgressDialog;
    private SpotsDialog m_SearchPorgressDlg;

    private ListView m_RecentListView;
    private ArrayList<DtoPoiInfo> m_Recent_details = null;
    private searchNameResultAdapter m_recentDataAdapter = null;

    private final ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<>();
    private ListView m_ResultListView;
    private searchNameResultAdapter listAdapter = null;

    private ListView m_FavoritesListView;
    private ArrayList<DtoPoiInfo> m_Favorite_details = null;
    private searchNameResultAdapter m_FavoriteDataAdapter = null;

    private TextView m_txtTabFavorite;
    private TextView m_txtTabRecent;
    private TextView m_txtTabResult;
    private View m_vFavoriteUnderline_Enable;
    private View m_vRecentUnderline_Enable;
    private View m_vResultUnderline_Enable;

    private int m_nLastSelPosition;

    /**
     * Builds the route error text as the code in brackets followed by the native message in the
     * app's default language; error 12 gives "[12] " plus that text.
     */
    private String getRouteErrorMsg(int nError) {
        return String.format("[%d] %s", nError, NativeNavi.nativeRouteErrorCodeString(nError, ANaviApplication.getAppSettingInfo().m_nDefaultLanguage));
    }

    /**
     * Closes the progress dialog, pauses guidance and stops simulation before the route totals are
     * reset. m_bNewRouteSummary is set so that a new summary is built.
     */
    private void updateGRouteData() {
        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
            m_CustomProgressDialog.dismiss();
        NativeNavi.nativePauseRouteGuidance(); //안내 일시 중지
        NativeNavi.nativeStopSimulation(); //시뮬레이션 중지
        m_gApp.setSimulateMode(false);

        ANaviApplication.m_nTotalRouteDist = 0;
        ANaviApplication.m_bNewRouteSummary = true;
        FMBaseActivity.m_uTickReRoute = 0;
    }

    /**
     * Copies the current destination from AMapPositionManager into a new entry and hands it to
     * addRecentsforAuto.
     */
    private void AddRecentData() {
        DtoPoiInfo recentPoiInfo = new DtoPoiInfo();
        recentPoiInfo.setPlusCount();
        recentPoiInfo.dCenterX = AMapPositionManager.getCenterDestLatY();
        recentPoiInfo.dCenterY = AMapPositionManager.getCenterDestLongX();
        recentPoiInfo.dGuideX = AMapPositionManager.getDestLongX();
        recentPoiInfo.dGuideY = AMapPositionManager.getDestLatY();
        recentPoiInfo.strName = AMapPositionManager.getGoalName(); //명칭
        recentPoiInfo.strPoiID = AMapPositionManager.getPoiID();
        recentPoiInfo.strRpFlag = AMapPositionManager.getRpFlag();
        recentPoiInfo.strLowerBizName = AMapPositionManager.getLowerBizName();
        recentPoiInfo.strUpperBizName = AMapPositionManager.getUpperBizName();
        recentPoiInfo.strTelNo = AMapPositionManager.getTelNo();
        recentPoiInfo.strAddress = AMapPositionManager.getGoalAddrName(); //주소명칭
        m_gApp.addRecentsforAuto(m_Context, recentPoiInfo);
    }
    /**
     * Clears the selection (-1) before the delayed removal so no row stays selected across the
     * index shift. Nothing happens unless the recent list is on screen.
     */
    public void deleteRecent(int nPos) {
        if (m_RecentListView.isShown()) {
            setSelectedSubMap(-1);
            m_nLastSelPosition = -1;
            m_recentDataAdapter.notifyDataSetChanged();
            // The removal runs 200 ms later and showDefaultSubMap runs 300 ms later, so the map
            // moves to the new first entry only after the removal. Keep the second delay longer
            // than the first.
            updateDeleteMapList(200, nPos);
            showDefaultSubMap();
        }
    }

    /**
     * Only the recent and search-result lists can add a favourite. With the favourites tab shown
     * this returns false without adding.
     */
    public boolean addFavorite(int nPos) {
        DtoPoiInfo poiInfo;
        if (m_RecentListView.getVisibility() == View.VISIBLE) {
            poiInfo = m_Recent_details.get(nPos);
            int ret = m_gApp.addFavoriteForAuto(m_Context, poiInfo);
            // A return of 1 means the entry is already a favourite; any other value is reported as
            // newly registered.
            if (ret == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
                return false;
            } else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
                return true;
            }
        } else if (m_ResultListView.getVisibility() == View.VISIBLE) {
            poiInfo = poiSearchList.get(nPos);
            int ret = m_gApp.addFavoriteForAuto(m_Context, poiInfo);
            if (ret == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
                return false;
            } else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * After 300 ms, moves the map to the first entry of whichever list is shown. An empty list
     * leaves the map unchanged.
     */
    private void showDefaultSubMap() {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (m_RecentListView.isShown()) {
                    if (m_Recent_details.size() > 0) {
                        w3wCheck(m_Recent_details.get(0).strName);

                        mapMoveLand(m_Recent_details.get(0).dGuideX, m_Recent_details.get(0).dGuideY, 0);
                    }
                } else if (m_FavoritesListView.isShown()) {
                    if (m_Favorite_details.size() > 0) {
                        w3wCheck(m_Favorite_details.get(0).strName);

                        mapMoveLand(m_Favorite_details.get(0).dGuideX, m_Favorite_details.get(0).dGuideY, 0);
                    }
                } else if (m_ResultListView.isShown()) {
                    if (poiSearchList.size() > 0) {
                        w3wCheck(poiSearchList.get(0).strName);

                        mapMoveLand(poiSearchList.get(0).dGuideX, poiSearchList.get(0).dGuideY, 0);
                    }
                }
            }
        }, 300);
    }

    private void updateDeleteMapList(long nTime, final int nPos) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception here, such as an nPos that is out of range by the time this runs,
                // is dropped. Nothing is then removed or saved.
                try {
                    // The target list is chosen when the runnable runs, not when deletion was
                    // requested. A tab switch within the delay deletes from whichever list is then
                    // shown.
                    if (m_RecentListView.isShown()) {
                        String strPosName = m_Recent_details.get(nPos).strName;

                        // An int argument picks the index overload of ArrayList.remove, so nPos
                        // must be the row index in this list.
                        m_Recent_details.remove(nPos);
                        // Saves the shortened list right after removal so the stored recents match
                        // what is displayed.
                        m_gApp.saveRecentsforAuto(m_Context, m_Recent_details);
                        m_recentDataAdapter.notifyDataSetChanged();
                        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
                        m_recentDataAdapter.notifyDataSetChanged();
                        // Hiding the emptied list makes isShown false, so the showDefaultSubMap
                        // that follows finds no shown list and leaves the map where it is.
                        if (m_Recent_details.size() < 1) m_RecentListView.setVisibility(View.GONE);
                    } else if (m_FavoritesListView.isShown()) {
                        String strPosName = m_Favorite_details.get(nPos).strName;

                        m_Favorite_details.remove(nPos);
                        m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
                        m_FavoriteDataAdapter.notifyDataSetChanged();
                        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
                        m_FavoriteDataAdapter.notifyDataSetChanged();
                        if (m_Favorite_details.size() < 1) m_FavoritesListView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }
        }, nTime);
    }

    public void onUpdateMapMode(int nStatus) {
        // Service type 20 sends the map mode to the hosting activity, chosen by the exact
        // getLocalClassName string. Renaming either activity class stops the update without an
        // error.
        if (PathPointInfo.m_nServiceType == 20) {
            FragmentActivity mActivity = getActivity();
            // not attached to an activity
            if (mActivity == null) return;
            String mActivityName = mActivity.getLocalClassName();

            if (mActivityName.equals("TrptDetailActivity")) {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The Handler is created inside runOnUiThread so the delayed call runs
                            // on the UI thread's Looper.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ((TrptDetailActivity) getActivity()).updateMapMode(nStatus);
                                    } catch (Exception e) {
                                    }
                                }
                            }, 300);
                        }
                    });
            } else if (mActivityName.equals("TmsdgTrptAddActivity")) {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ((TmsdgTrptAddActivity) getActivity()).updateMapMode(nStatus);
                                    } catch (Exception e) {
                                    }
                                }
                            }, 300);
                        }
                    });
            }
        } else {
            if (m_MainActivity != null) {
                m_MainActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    m_MainActivity.updateMapMode(nStatus);
                                } catch (Exception e) {
                                }
                            }
                        }, 300);
                    }
                });
            }
        }
    }

    /**
     * The "result" extra must be present: a switch on a null String throws NullPointerException
     * before any case runs.
     */
    private void handleMessage(Message msg) {

        String result = msg.getData().getString("result");

        switch (result) {

            case "success_naver_result":
                // The POI list is shown before the search progress dialog is dismissed.
                showPOIListAlert();

                if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                break;

            case "error_naver_result":
                // A provider error clears only that provider's stored results.
                m_gApp.getPoiSearchDataNaver().clear();

                if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                break;

            case "success_google_result":
                showPOIListAlert();
                if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                break;

            case "error_google_result":
                m_gApp.getPoiSearchDataGoogle().clear();

                if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                break;

            case "success_infoseed_result":
                showPOIListAlert();

                if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                break;

            case "error_infoseed_result":
                m_gApp.getPoiSearchDataInfoseed().clear();

                if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                break;

            case "success_nostra_result":
                showPOIListAlert();

                if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }

                // Nostra results also close m_CustomProgressDialog, which the other providers
                // leave open.
                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                    m_CustomProgressDialog.dismiss();
                break;

            case "error_nostra_result":
                m_gApp.getPoiSearchDataNostra().clear();
                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                    m_CustomProgressDialog.dismiss();
                }
                break;

            case "fail_map_result":
                // This case shows the raw result key as the toast text.
                Toast.makeText(m_Context.getApplicationContext(), result, Toast.LENGTH_LONG).show();

                if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                break;

            case "timeout_result":
                Toast.makeText(m_Context.getApplicationContext(), "The network connection failed", Toast.LENGTH_LONG).show();

                if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
                break;

            default:
                Toast.makeText(m_Context.getApplicationContext(), "Search failed " + result, Toast.LENGTH_LONG).show();

                if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                    m_SearchPorgressDlg.dismiss();
                }
        }
    }

    /**
     * 0 selects recents, 1 favourites and 2 search results; any other value changes nothing.
     */
    private void activeList(int nPosition) {
        switch (nPosition) {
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

                // The recent list is shown only when it has entries. The favourites and result
                // lists are shown even when empty.
                if (m_Recent_details != null && m_Recent_details.size() != 0)
                    m_RecentListView.setVisibility(View.VISIBLE);
                else
                    m_RecentListView.setVisibility(View.GONE);
                m_FavoritesListView.setVisibility(View.GONE);
                m_ResultListView.setVisibility(View.GONE);
                updateRecentSortInfo();
                if (m_recentDataAdapter != null) m_recentDataAdapter.notifyDataSetChanged();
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
                // m_FavoriteDataAdapter must already exist here, since setArrayList is called on
                // it before the null check below.
                m_FavoriteDataAdapter.setArrayList(m_Favorite_details);
                if (m_FavoriteDataAdapter != null) m_FavoriteDataAdapter.notifyDataSetChanged();
                break;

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
                if (listAdapter != null) listAdapter.notifyDataSetChanged();
                break;

        }
    }

}
