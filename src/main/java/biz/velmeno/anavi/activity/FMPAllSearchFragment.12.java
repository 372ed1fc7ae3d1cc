package biz.velmeno.anavi.activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.favoriteListAdapter;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.navi.NaviDto.DtoPoiDistInfo;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.splash.FatosToast;

import java.io.IOException;
import java.util.ArrayList;

public class FMPAllSearchFragment extends Fragment implements FatosSttManager.FatosSTTListener {

    public FMInterface m_FMInterface;
    ANaviApplication m_gApp;
    LinearLayout m_layoutRoute;
    CustomProgressDialog m_CustomProgressDialog;

    private FMBaseActivity.OnFatosMapListener onFatosMapListener;

    private favoriteListAdapter m_favoriteDataAdapter;
    private LinearLayout m_layoutEmpty;
    private RelativeLayout m_layoutSortRoot;
    private RelativeLayout fmp_root_layout_sort_recent;

    private ListView m_ResultListView;
    private ListView m_FavoriteListView;
    private ListView m_RecentListView;

    private ArrayList<DtoPoiInfo> m_Favorite_details;
    private ArrayList<DtoPoiInfo> m_Recent_details;
    private ArrayList<DtoPoiInfo> poiSearchList;
    private ArrayList<DtoPoiDistInfo> poiSearchList_cate;

    private int m_nLastSelPosition = 0;
    private boolean bAddr = false;
    private boolean bCate = false;
    private boolean bFavorite = false;
    private boolean bW3wSearch = false;
    private SpotsDialog m_SearchPorgressDlg;
    private boolean m_bSFlag;
    Handler m_Handler;
    Context m_Context = null;
    private TextView textView_w3w;

    /**
     * Returns true only when an entry was just registered as a favorite. It returns false when
     * addFavoriteForAuto reports removal (1), when the list is null or empty, or when the center
     * marker is shown.
     */
    private boolean addFavorite(int position) {
        // Branch order matters: the favorite list, then the recent list, then the center marker,
        // then the result list. The first visible list decides which data position indexes.
        if (bFavorite && m_FavoriteListView.getVisibility() == View.VISIBLE) {
            // 중심점 마커 사용
            if (getVisibleCenterImage()) {
                return false;
            }

            if (m_Favorite_details.size() < 1)
                return false;

            DtoPoiInfo poiInfo = m_Favorite_details.get(position);
            if (m_gApp.addFavoriteForAuto(m_Context, poiInfo) == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
                return false;
            } else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
                return true;
            }
        } else if (m_RecentListView.getVisibility() == View.VISIBLE) {
            // 중심점 마커 사용
            if (getVisibleCenterImage()) {
                return false;
            }

            if (m_Recent_details == null)
                return false;

            if (m_Recent_details.size() < 1)
                return false;

            DtoPoiInfo poiInfo = m_Recent_details.get(position);
            if (m_gApp.addFavoriteForAuto(m_Context, poiInfo) == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
                return false;
            } else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
                return true;
            }
        } else if(getVisibleCenterImage()) {
            // 중심점 마커 사용
            return false;
        } else if (m_ResultListView.getVisibility() == View.VISIBLE) {
            // 중심점 마커 사용
            if (getVisibleCenterImage()) {
                return false;
            }

            if (bCate) {
                if (poiSearchList_cate == null)
                    return false;

                if (poiSearchList_cate.size() < 1)
                    return false;
                boolean bAdd = true;
                // Category results hold DtoPoiDistInfo, so the item is converted to DtoPoiInfo
                // before the favorite toggle.
                DtoPoiInfo poiInfo = convertPOI2_INFOtoDIST(poiSearchList_cate.get(position));
                if (m_gApp.addFavoriteForAuto(m_Context, poiInfo) == 1) {
                    bAdd = false;
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
                    return bAdd;
                } else {
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
                    return bAdd;
                }
            } else {
                if (poiSearchList == null)
                    return false;

                if (poiSearchList.size() < 1)
                    return false;
                boolean bAdd = true;
                DtoPoiInfo poiInfo = poiSearchList.get(position);
                if (m_gApp.addFavoriteForAuto(m_Context, poiInfo) == 1) {
                    bAdd = false;
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
                    return bAdd;
                } else {
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
                    return bAdd;
                }
            }
        }
        return false;
    }

    private void showDefaultSubMap() {
        // Runs 300 ms later on the calling thread's looper, so the list visibility and contents
        // are read after that delay, not when this is called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bFavorite) {
                    // -1 clears the highlighted row before the map moves.
                    m_nLastSelPosition = -1;

                    m_favoriteDataAdapter.setSelectedItem(m_nLastSelPosition);
                    m_favoriteDataAdapter.notifyDataSetChanged();

                    if (m_FavoriteListView.isShown()) {
                        if (m_Favorite_details == null)
                            return;

                        // 마지막 즐겨찾기일 경우를 예외 처리하기 위한 조건
                        if (m_Favorite_details.size() > 2) {
                            mapMoveLand(m_Favorite_details.get(2).dGuideX,
                                    m_Favorite_details.get(2).dGuideY, 2);
                        } else {
                            if (m_Favorite_details.get(0).dGuideX != 0 && m_Favorite_details.get(0).dGuideY != 0) {
                                mapMoveLand(m_Favorite_details.get(0).dGuideX,
                                        m_Favorite_details.get(0).dGuideY, 0);
                            } else if (m_Favorite_details.get(1).dGuideX != 0 && m_Favorite_details.get(1).dGuideY != 0) {
                                mapMoveLand(m_Favorite_details.get(1).dGuideX,
                                        m_Favorite_details.get(1).dGuideY, 1);
                            }
                        }
                    }
                } else {
                    if (m_RecentListView.isShown() && m_Recent_details != null) {
                        if (m_Recent_details != null) {
                            if (m_Recent_details != null && m_Recent_details.size() > 0) {
                                // The W3W label is updated from the entry name before the map
                                // moves to that entry.
                                w3wCheck(m_Recent_details.get(0).strName);
                                mapMoveLand(m_Recent_details.get(0).dGuideX,
                                        m_Recent_details.get(0).dGuideY, 0);
                            }
                        }
                    }
                    // 검색 리스트를 지도에서 보여주기
                    else if (m_ResultListView.isShown()) {
                        if (poiSearchList != null && poiSearchList.size() > 0) {
                            w3wCheck(poiSearchList.get(0).strName);
                            mapMoveLand(poiSearchList.get(0).dGuideX,
                                    poiSearchList.get(0).dGuideY, 0);
                        }
                    }
                }
            }
        }, 300);
    }

    // 지연 후 선택된 항목을 목록에서 삭제하고 저장
    private void updateDeleteMapList(final long nDelayTime, final int nPosition) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception inside this delayed task is swallowed, for example an
                // IndexOutOfBoundsException when nPosition is no longer in the list. Nothing is
                // deleted or saved in that case.
                try {
                    String strName = null;
                    if (bFavorite) {
                        // 즐겨찾기 상단 탭 선택 시,
                        if (m_FavoriteListView.isShown() && m_Favorite_details != null) {
                            strName = m_Favorite_details.get(nPosition).strName;
                            m_Favorite_details.remove(nPosition);
                            //즐겨찾기
                            m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));

                            // Two or fewer entries count as empty, in line with favorite scans and
                            // map moves that start at index 2.
                            if (m_Favorite_details.size() > 2) {
                                m_layoutEmpty.setVisibility(View.GONE);
                            } else {
                                m_layoutEmpty.setVisibility(View.VISIBLE);
                            }

                            // 지도에 개수가 감소되었기 때문에 다시 지도에 출력
                            showDefaultSubMap();
                            m_favoriteDataAdapter.notifyDataSetChanged();

                            m_nLastSelPosition = -1;
                            m_favoriteDataAdapter.setSelectedItem(m_nLastSelPosition);
                            m_favoriteDataAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // 최근 상단 탭 선택 시,
                        if (m_RecentListView.isShown() && m_Recent_details != null) {
                            strName = m_Recent_details.get(nPosition).strName;
                            m_Recent_details.remove(nPosition);
                            //최근검색
                            m_gApp.saveRecentsforAuto(m_Context, m_Recent_details);
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));

                            // Both branches hide the sort bar and show the recent sort layout.
                            // Only an emptied list also hides the list view itself.
                            if (m_Recent_details != null
                                    && m_Recent_details.size() < 1) {
                                m_RecentListView.setVisibility(View.GONE);
                                m_layoutSortRoot.setVisibility(View.GONE);
                                fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
                            }else {
                                m_layoutSortRoot.setVisibility(View.GONE);
                                fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
                            }

                            updateRecentSortInfo();
                        }
                    }

                    // This check runs whether or not a favorite or recent entry was deleted above.
                    // The local m_Favorite_details shadows the field, so the field list is not
                    // touched here.
                    if (bCate && m_ResultListView.isShown() && poiSearchList_cate != null) {
                        strName = poiSearchList_cate.get(nPosition).strName;
                        //즐겨찾기
                        final ArrayList<DtoPoiInfo> m_Favorite_details = m_gApp.getFavoriteForAuto(m_Context);

                        // The scan starts at index 2, so the first two favorite entries are never
                        // removed here. A match needs exact double equality on both guide
                        // coordinates, and only the first match is removed.
                        for (int n = 2; n < m_Favorite_details.size(); n++) {
                            DtoPoiInfo poiInfo = m_Favorite_details.get(n);

                            if (poiInfo.dGuideX == poiSearchList_cate.get(nPosition).dGuideX
                                    && poiInfo.dGuideY == poiSearchList_cate.get(nPosition).dGuideY) {
                                m_Favorite_details.remove(n);
                                //즐겨찾기
                                m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
                                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));

                                // 지도에 개수가 감소되었기 때문에 다시 지도에 출력
                                updateSubMapList(200, nPosition);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, nDelayTime);
    }

    /**
     * Does nothing in address or category mode. Status 1 or 3 shows the center marker, and every
     * other handled status just clears the sub-map selection.
     */
    public void onUpdateMapMode(int nStatus) {
        if (bAddr || bCate ) {
            return;
        }

        if (nStatus == 3 || nStatus == 1 )
        {
            getCenterImage(true);
        }

        setSelectedSubMap(-1);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_gApp.m_bIsW3wUseSite && bW3wSearch) {
                    // Status 0 fetches the W3W words. Any other status resets the label to the
                    // dashed placeholder, and only when the site uses W3W and a W3W search is
                    // active.
                    if (nStatus == 0) {
                        getW3WWord();
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                textView_w3w.setText("/// -----.-----.-----");
                            }
                        });
                    }
                }
            }
        });
    }



    /**
     * The message must carry a non-null "result" string, or the first equals call throws. Each
     * known result closes whichever progress dialogs are showing.
     */
    private void handleMessage(Message msg) {
        String Result = msg.getData().getString("result");
        ArrayList<DtoPoiInfo> searchDataFromSugarLoaf = new ArrayList<DtoPoiInfo>();
        if (Result.equals("FME_SUCCESS_ROUTE_SUCCESS"))
        {
            // Posting with delay 0 re-enables the route layout after the current message finishes,
            // not inline.
            m_Handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    m_layoutRoute.setEnabled(true);
                }
            }, 0);

            // Order: summary first, then the route data, then the destination is stored in
            // recents.
            m_FMInterface.FM_RouteSummary(FMBaseActivity.onFatosMapListener);
            updateGRouteData();
            AddRecentData();
        } else if (Result.equals("success_google_result")) {
            // The list is shown before the progress dialogs close, so the loading state is not
            // left without content.
            showPOIListAlert();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else if (Result.equals("success_nostra_result")) {
            showPOIListAlert();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else if (Result.equals("error_nostra_result")) {
            // On a provider error, that provider's cached results are cleared so a later list does
            // not show stale data.
            m_gApp.getPoiSearchDataNostra().clear();
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else if (Result.equals("success_infoseed_result")) {
            showPOIListAlert();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else if (Result.equals("success_naver_result")) {
            showPOIListAlert();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else if (Result.equals("timeout_result")) {
            Toast.makeText(m_gApp.getApplicationContext(), "The network connection failed", Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else if (Result.equals("fail_map_result")) {
            // Shows the raw result string as the toast text.
            Toast.makeText(m_gApp.getApplicationContext(), Result, Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else if (Result.equals("error_google_result")) {
            m_gApp.getPoiSearchDataGoogle().clear();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else if (Result.equals("error_naver_result")) {
            m_gApp.getPoiSearchDataNaver().clear();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else if (Result.equals("error_infoseed_result")) {
            m_gApp.getPoiSearchDataInfoseed().clear();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        } else
        {
            // Any result string not listed above is treated as a failure and shown to the user.
            Toast.makeText(m_gApp.getApplicationContext(), "Search failed " + Result, Toast.LENGTH_LONG).show();
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        }
    }

    public void onClickSearch(View view) throws IOException {
        excuteSearch();
        // The flag is cleared only after excuteSearch returns. An IOException skips the reset.
        m_bSFlag = false;
    }
}
