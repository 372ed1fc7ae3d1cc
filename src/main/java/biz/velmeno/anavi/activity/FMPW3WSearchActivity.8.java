package biz.velmeno.anavi.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Search screen that lists recent destinations and search results beside a map, with delete,
 * favorite and map focus on the selected entry.
 */
public class FMPW3WSearchActivity extends FMActivity {

    Context m_Context = null;

    private RelativeLayout m_layoutSortRoot;

    private ListView m_RecentListView;

    private ListView m_ResultListView;

    private ArrayList<DtoPoiInfo> m_Recent_details;

    private SpotsDialog m_SearchPorgressDlg;

    private ImageView m_img_map_center;

    private FrameLayout m_layoutMapControl;

    private LinearLayout m_layoutMapFragment;

    private searchNameResultAdapter m_recentDataAdapter;

    private ArrayList<DtoPoiInfo> poiSearchList;

    ANaviApplication m_gApp;

    private int m_nLastSelPosition;

    CustomProgressDialog m_CustomProgressDialog;

    private RelativeLayout m_layoutMapFatosLogo;

    public void updateMapViewStatus() {
        Thread t = new Thread(new Runnable() {

            public void run() {
                // Runs the visibility changes on the UI thread, so callers on any thread can use
                // this; the changes apply after this method returns.
                FMPW3WSearchActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        m_layoutMapFatosLogo.setVisibility(View.GONE);
                        m_layoutMapControl.setVisibility(View.VISIBLE);
                        m_layoutMapFragment.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        t.start();
    }

    @Override
    public void onMapReady() {
        // Map views are revealed and mode 0 applied before the base class handles map readiness.
        updateMapViewStatus();
        updateMapMode(0);

        super.onMapReady();
    }

    /**
     * Builds a recent entry from the current destination in AMapPositionManager and hands it to
     * the application for storage.
     */
    final void AddRecentData() {
        DtoPoiInfo RecentInfo = new DtoPoiInfo();
        RecentInfo.setPlusCount();
        RecentInfo.dCenterX = AMapPositionManager.getCenterDestLatY();
        RecentInfo.dCenterY = AMapPositionManager.getCenterDestLongX();
        // Guide X holds longitude and guide Y latitude.
        RecentInfo.dGuideX = AMapPositionManager.getDestLongX();
        RecentInfo.dGuideY = AMapPositionManager.getDestLatY();
        RecentInfo.strName = AMapPositionManager.getGoalName();
        RecentInfo.strPoiID = AMapPositionManager.getPoiID();
        RecentInfo.strRpFlag = AMapPositionManager.getRpFlag();
        RecentInfo.strLowerBizName = AMapPositionManager.getLowerBizName();
        RecentInfo.strUpperBizName = AMapPositionManager.getUpperBizName();
        RecentInfo.strTelNo = AMapPositionManager.getTelNo();
        RecentInfo.strAddress = AMapPositionManager.getGoalAddrName();

        m_gApp.addRecentsforAuto(m_Context, RecentInfo);

    }

    /**
     * Acts only when the recent list is showing and the map-center marker is hidden; otherwise
     * nothing changes.
     */
    public void deleteRecent(int position) {
        if (m_RecentListView.isShown() && !m_img_map_center.isShown()) {
            setSelectedSubMap(0);
            m_nLastSelPosition = 0;
            Thread t = new Thread(new Runnable() {

                public void run() {
                    FMPW3WSearchActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (m_recentDataAdapter != null)
                                m_recentDataAdapter.notifyDataSetChanged();

                        }
                    });
                }
            });
            t.start();
            // The removal runs 200 ms later and the default focus 300 ms later, so the map moves
            // to the new first entry only after the deleted one is gone.
            updateDeleteMapList(200, position);
            showDefaultSubMap();
        } else if (m_img_map_center.isShown()) {

        }
    }

    /**
     * Returns true when the entry was registered as a favorite, false when it was removed or
     * nothing was done. position must index whichever list is visible; the recent list is checked
     * first.
     */
    public boolean addFavorite(int position) {
        if (m_RecentListView.getVisibility() == View.VISIBLE
                && !m_img_map_center.isShown()) {
            // A result of 1 means the entry was already a favorite and has been removed.
            if (m_gApp.addFavoriteForAuto(m_Context,
                    m_Recent_details.get(position)) == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(
                        R.string.string_removed));
                return false;
            } else {
                FatosToast.ShowFatosYellow(getResources().getString(
                        R.string.string_registered));
                return true;
            }
        } else if (m_img_map_center.isShown()) {
            return false;
        } else if (m_ResultListView.getVisibility() == View.VISIBLE
                && !m_img_map_center.isShown()) {
            if (m_gApp.addFavoriteForAuto(m_Context,
                    poiSearchList.get(position)) == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(
                        R.string.string_removed));
                return false;
            } else {
                FatosToast.ShowFatosYellow(getResources().getString(
                        R.string.string_registered));
                return true;
            }
        }
        return false;
    }

    public void showDefaultSubMap() {

        // Both handlers here are bound to the calling thread's Looper, so these methods must run
        // on a thread that has one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Focuses the map on the first entry of the visible list, recent list first; an
                // empty list leaves the map as it is.
                if (m_RecentListView.isShown()) {
                    if (m_Recent_details.size() > 0) {
                        w3wCheck(m_Recent_details.get(0).strName);
                        mapMoveLand(m_Recent_details.get(0).dGuideX,
                                m_Recent_details.get(0).dGuideY, 0);
                    }
                } else if (m_ResultListView.isShown()) {
                    if (poiSearchList.size() > 0) {
                        w3wCheck(poiSearchList.get(0).strName);
                        mapMoveLand(poiSearchList.get(0).dGuideX,
                                poiSearchList.get(0).dGuideY, 0);
                    }
                }

            }
        }, 300);

    }

    /**
     * curentime is the delay in milliseconds before the removal runs.
     */
    public void updateDeleteMapList(final long curentime, final int position) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked again when the delayed task runs, since the visible list may have
                    // changed in the meantime.
                    if (m_RecentListView.isShown()) {
                        String strName = m_Recent_details.get(position).strName;

                        // The shortened list is saved right away so the stored recents match what
                        // is shown.
                        m_Recent_details.remove(position);
                        m_gApp.saveRecentsforAuto(m_Context, m_Recent_details);
                        FatosToast.ShowFatosYellowShort(getResources()
                                .getString(R.string.string_deleted));
                        Thread t = new Thread(new Runnable() {

                            public void run() {
                                FMPW3WSearchActivity.this
                                        .runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                if (m_recentDataAdapter != null)
                                                    m_recentDataAdapter
                                                            .notifyDataSetChanged();

                                            }
                                        });
                            }
                        });
                        t.start();
                        // With no recents left, the list is hidden and the sort area shown
                        // instead.
                        if (m_Recent_details.size() < 1) {
                            m_RecentListView.setVisibility(View.GONE);
                            m_layoutSortRoot.setVisibility(View.VISIBLE);
                        }
                        updateRecentSortInfo();
                    }
                } catch (Exception e) {

                }


            }
        }, curentime);
    }

    @Override
    public void onUpdateMapMode(int nMode) {
        setSelectedSubMap(-1);
        updateMapMode(nMode);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Showing the center marker disables delete and favorite actions until it is
                // hidden again.
                m_img_map_center.setVisibility(View.VISIBLE);
            }
        });


    }

    private void handleMessage(Message msg) {
        // A missing "result" value throws here.
        String result_code = msg.getData().getString("result");
        ArrayList<DtoPoiInfo> result_string = new ArrayList<DtoPoiInfo>();

        if (result_code.equals("success_google_result")) {
            showPOIListAlert();
            // Only the Google and Nostra branches also dismiss the custom progress dialog.
            if (m_SearchPorgressDlg != null
                    && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null
                    && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else if (result_code.equals("success_nostra_result")) {
            showPOIListAlert();
            if (m_SearchPorgressDlg != null
                    && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null
                    && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }

        } else if (result_code.equals("error_nostra_result")) {
            // Error branches clear that provider's stored results so stale entries are not listed,
            // then return without showing the list.
            m_gApp.getPoiSearchDataNostra().clear();

            if (m_CustomProgressDialog != null
                    && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
            return;

        } else if (result_code.equals("success_infoseed_result")) {
            showPOIListAlert();
            if (m_SearchPorgressDlg != null
                    && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }

        } else if (result_code.equals("success_naver_result")) {
            showPOIListAlert();
            if (m_SearchPorgressDlg != null
                    && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }

        } else if (result_code.equals("timeout_result")) {
            Toast.makeText(getApplicationContext(),
                    "The network connection failed", Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null
                    && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            return;

        } else if (result_code.equals("fail_map_result")) {
            Toast.makeText(getApplicationContext(), result_code,
                    Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null
                    && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            return;
        } else if (result_code.equals("error_google_result")) {
            m_gApp.getPoiSearchDataGoogle().clear();
            if (m_SearchPorgressDlg != null
                    && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            return;

        } else if (result_code.equals("error_naver_result")) {
            m_gApp.getPoiSearchDataNaver().clear();
            if (m_SearchPorgressDlg != null
                    && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            return;

        } else if (result_code.equals("error_infoseed_result")) {
            m_gApp.getPoiSearchDataInfoseed().clear();

            if (m_SearchPorgressDlg != null
                    && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            return;

        } else {

            // Unknown result codes are reported with the code in the message.
            Toast.makeText(getApplicationContext(),
                    "Search failed " + result_code, Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null
                    && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            return;

        }

    }

    /**
     * Public with a single View parameter, which a layout onClick attribute requires.
     */
    public void onClickSearch(View v) throws IOException {
        excuteSearch();
    }


}
