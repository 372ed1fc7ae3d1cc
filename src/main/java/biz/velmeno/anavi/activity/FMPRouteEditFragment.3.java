package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.fatoslayout.AMapSCDropLayout;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.List;
import org.json.JSONObject;

public class FMPRouteEditFragment extends AMapBaseFragment {
    public static FMPRouteEditFragment fmpRouteEditFragment;
    private static Fragment m_Fragment;


    private LayoutInflater layoutInflater;
    private ViewGroup m_container;
    private static View mView;

    private Activity m_MainActivity;
    private static InputMethodManager mImm;
    private fatosInputMethod mCustomKeyboard;

    private ImageButton fmp_btn_mapmode;
    CustomProgressDialog m_CustomProgressDialog;
    private AMapGoogleSearchUtil m_SearchAddr;
    LinearLayout m_layoutRoute;

    // bIsForVolvo : 특정 고객 전용 UI 제어시 사용되는 변수
    private boolean bIsForVolvo = false;

    private double[] search_position = {126.8959, 37.4828};

    ANaviApplication m_gApp;
    Context m_Context = null;

    Handler m_Handler = new Handler(Looper.getMainLooper());
    private Handler m_SearchHandler = new Handler(Looper.getMainLooper());


    // 루트 에딧 fragment에서 생성한 요소들을 담아두기 위한 변수
    public List<RoutePosition> m_PosList;

    // 현재 수정중인 위치 정보 index
    public static int m_nRoutePosEditIdx = -1;

    private float[] scaleScreen = {0f, 0f};

    /**
     * 다른 Activity를 참조하는 통로로 사용
     */
    public FMBaseActivity.OnFatosMapListener onFatosMapListener;

    /**
     * 맵을 임의로 움직이게 하기 위한 클래스
     */
    private MapAnimation m_MapAnimation;

    BroadcastReceiver quickMenuFinishReceiver;

    // search result information

    private void handleDongname(Message msg) {
        // Only a flag of exactly 1 counts as success; any other value, including a missing key
        // read as 0, shows the server failure alert instead.
        if (msg.getData().getInt("addr_search_success") == 1) {
            double[] adX = new double[1];
            double[] adY = new double[1];
            // The map center is read here, when the message is handled, and becomes the
            // coordinates of the new point.
            NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, adX, adY);

            String strAddr = msg.getData().getString("addr_search_success_result");
            // A null result is ignored, so no alert is shown and the list is not changed.
            if (strAddr != null) {
                if (strAddr.equals("")) {        // 해당하는 주소가 없으면
                    // A delay of 0 still queues the dialog on the main looper, so it opens after
                    // the current message finishes.
                    m_Handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            new SweetNoAniAlertDialog(m_Context, 3)
                                    .setTitleText(getResources().getString(R.string.fmp_string_alert))
                                    .setContentText(getResources().getString(R.string.string_addGoalFail))
                                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false)
                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    }).show();
                        }
                    }, 0);
                } else {
                    DtoPoiInfo poiDto = new DtoPoiInfo();

                    // Guide and center coordinates are both the map center, and the address string
                    // doubles as the name.
                    poiDto.lSaveTime = -1;
                    poiDto.dCenterX = adX[0];
                    poiDto.dCenterY = adY[0];
                    poiDto.dGuideX = adX[0];
                    poiDto.dGuideY = adY[0];
                    poiDto.nDist = 0;
                    poiDto.nSelectCount = 0;
                    poiDto.strAddress = strAddr;
                    poiDto.strRpFlag = "G";
                    poiDto.strPoiID = "0";
                    poiDto.strName = strAddr;

                    View resultView = layoutInflater.inflate(R.layout.route_pos, null);
                    RoutePosition routePos = new RoutePosition();
                    routePos.nPosKind = 1;
                    routePos.x = poiDto.dGuideX;
                    routePos.y = poiDto.dGuideY;
                    routePos.name = poiDto.strName;
                    routePos.poiFlag = poiDto.strRpFlag;
                    routePos.addr = poiDto.strAddress;
                    routePos.setDropLayout((AMapSCDropLayout) resultView.findViewById(R.id.layout_drop_root));
                    routePos.setRootView(resultView);

                    // This replaces the entry being edited rather than inserting one, so
                    // m_nRoutePosEditIdx must be a valid index into m_PosList here; its initial -1
                    // makes set throw.
                    m_PosList.set(m_nRoutePosEditIdx, routePos);

                    updatePosInfo();
                }
            }
        } else {
            m_Handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    new SweetNoAniAlertDialog(m_Context, 3)
                            .setTitleText(getResources().getString(R.string.fmp_txt_route_result_title))
                            .setContentText(getResources().getString(R.string.string_getdirectionsfailed_server))
                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                            .showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();

                        }
                    }).show();
                }
            }, 0);
        }
    }

    /*---------- UI Interaction 관련 영역 ----------*/
    // 현재 Fragment가 보이는 상태인지 반환한다.
    public boolean isShowing() {
        // Relies on the static m_Fragment set by newInstance, and reflects the hint written by the
        // last showAndHide call.
        return m_Fragment.getUserVisibleHint();
    }

    /**
     * 현재 Fragment를 보이는 상태, 숨기는 상태로 전환한다.
     *
     * @param b true : 보이는 상태 설정, false : 숨김 상태 설정
     */
    public void showAndHide(boolean b) {
        if (b) {
            // The host activity must be FMPMainActivity; the search position is copied from it
            // each time the fragment is shown.
            search_position[0] = ((FMPMainActivity) getActivity()).search_position[0];
            search_position[1] = ((FMPMainActivity) getActivity()).search_position[1];
            mView.setVisibility(View.VISIBLE);

            // Alpha 50 out of 255 dims the map mode button while this screen is visible.
            fmp_btn_mapmode.getBackground().setAlpha((int) (50));
            m_gApp.ChangeMapViewMode(1, false);

            double[] adX = new double[2];
            double[] adY = new double[2];
            // The view angle is reset to 0 before the center is read and passed to mapMoveLand;
            // only index 0 of the two-element arrays is used.
            NativeNavi.nativeMapSetViewAngle(ANaviApplication.m_MapHandle, 0.0f);
            NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, adX, adY);
            mapMoveLand(adX[0], adY[0], -1);

            initView();
            changeView(false);

            // 경로 안내 중이 아닐 때만 메인맵으로 전환
            if (!NativeNavi.nativeIsRoute()) {
                m_gApp.setMainMapOption(false, false, false, false);
            }

            updatePosInfo();
            updateMapViewStatus();
        } else {

            if (bIsForVolvo) {
                ANaviApplication.m_fScreenX = 0.5f;
                m_MapAnimation.setCenter(0.5f, 0.5f, 3);
                if (onFatosMapListener != null) {
                    onFatosMapListener.onMapAnimation(m_MapAnimation);
                }
                // 마커 삭제
                try {
                    JSONObject marker_json = new JSONObject();
                    marker_json.put("imgname", "pio.png");
                    NativeNavi.nativeDelMarkerGroup(ANaviApplication.m_MapHandle, marker_json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ((FMPMainActivity) getActivity()).setDiaglog(m_CustomProgressDialog);
            mView.setVisibility(View.GONE);
            hideKeyBoard();
            if (m_layoutRoute != null) {
                if (m_layoutRoute.isEnabled() == false) {
                    // The route layout is re-enabled on a later pass of the main looper, not
                    // inside this call.
                    m_Handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            m_layoutRoute.setEnabled(true);
                        }
                    }, 0);
                }
            }

            if (m_SearchHandler != null) {
                // A null token drops every pending callback and message, so no queued search work
                // runs after hiding.
                m_SearchHandler.removeCallbacksAndMessages(null);
            }
        }

        // 상태 최종 반영
        m_Fragment.setUserVisibleHint(b);

    }

    /**
     * Fragment UI Design
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fmp_routeedit, container, false);
        m_container = container;
        // mView is static, so every instance shares the most recently created root view.
        mView = rootView;
        m_MainActivity = getActivity();

        m_Context = mView.getContext();

        // Pan instead of resizing, and keep the system keyboard hidden; a fatosInputMethod is
        // created for this view below.
        m_MainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mCustomKeyboard = new fatosInputMethod(getActivity(), mView);

        m_gApp = (ANaviApplication) m_Context.getApplicationContext();

        mImm = ((InputMethodManager) m_Context.getSystemService(Context.INPUT_METHOD_SERVICE));

        m_SearchAddr = new AMapGoogleSearchUtil();

        /*---------- View Design 표기 영역 ----------*/
        if (PathPointInfo.m_nServiceType == 20) {
            scaleScreen[0] = 0.75f;
            scaleScreen[1] = 0.66f;
        } else {
            scaleScreen[0] = 0.45f;
            scaleScreen[1] = 0.55f;
        }


        /*---------- Listener 등록 영역 ----------*/
        // BroadcastReceiver 등록
        IntentFilter it = new IntentFilter();
        it.addAction("RESULT_FINISH");
        it.addAction("MAIN_MENU_RESULT_SIMUL_START");
        it.addAction("FROM_SUMMARY");
        it.addAction("FROM_MAIN_MENU");
        it.addAction("GO_ROUTEEDIT_FRAGMENT");
        it.addAction("GO_ROUTEEDIT_FRAGMENT_FROM_SUMMARY");
        m_gApp.registerReceiver(quickMenuFinishReceiver, it);

        /*---------- 변수 선언 및 초기화 영역 ----------*/

        showAndHide(false);
        initView();

        return rootView;
    }

    public static FMPRouteEditFragment newInstance() {

        // Each call replaces both the static instance and m_Fragment, so isShowing and other
        // static users see only the latest fragment.
        fmpRouteEditFragment = new FMPRouteEditFragment();
        m_Fragment = fmpRouteEditFragment;

        return fmpRouteEditFragment;
    }



}
