/*
 * Shows one row for each of six navigation data sets and downloads them one at a time through the
 * application's shared UpdateManager. Each row has a date, a status, a progress bar and a toggle.
 * updateVersionInfo reads NaviInterface.GetVersion, works out each row's state into
 * m_DownloadStatus and enables the toggles whose data still needs downloading. From then on a
 * toggle that is both enabled and checked marks that row as queued, and continueNextDownload
 * starts the first such row. Starting a row runs ProcessDownload, which sends an authorization
 * request; HttpResultHandler passes the reply to handleMessage, which calls startMapDownload and,
 * when a row completes, refreshes the versions and moves on to the next queued row.
 * m_isDownloading and m_nDownloadGubun mark the single active download, and innerToUpdateType and
 * updateToInnerType convert between row indexes and the type codes that UpdateManager uses.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.splash.FatosSplashVol2Activity;
import biz.garvoza.auth.FatosAutoCertification;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.navi.NaviDto.DtoGetVersionRes;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.update.UpdateManager;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.openapi.common.PathPointInfo;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * All per-row state is held in parallel six-element arrays indexed by the
 * BASEMAP_DATA..COMPLEX_DATA constants, so every id array, view array and m_DownloadStatus must
 * keep that same order.
 */
public class FMPSettingMapUpdateActivity extends FMActivity {
    public static final String TAG = "AMAP";
    public static final int progress_bar_type = 0;

    /**
     * Sizes every per-row loop and view array. Adding a row means extending each id_ array,
     * m_DownloadStatus and both type-mapping switches at the bottom of the class.
     */
    public static final int DOWNLOAD_ITEM_COUNT = 6;        // 다운로드 항목 갯수
    public static final int BASEMAP_DATA = 0;               // 기본 지도 데이터
    public static final int SEARCH_DATA = 1;                // 검색 데이터
    public static final int RP_DATA = 2;                    // 경로 탐색 데이터
    public static final int ANDO_DATA = 3;                  // 3D정밀지도
    public static final int VOICE_DATA = 4;                 // 음성 데이터
    public static final int COMPLEX_DATA = 5;               // 입체교차로 데이터

    /**
     * Values that UpdateManager reports through mapDownloadResult.getIndex(). checkDownloadStatus
     * treats MAP_UPDATE_COMPLETE as finished and these negatives as errors. handleMessage treats
     * any other non-negative value as a progress report.
     */
    public static final int MAP_UPDATE_COMPLETE = 10000;
    public static final int MAP_UPDATE_ERROR_NOT_UPDATEFILE = -1;
    public static final int MAP_UPDATE_ERROR_USER_CANCEL = -2;
    public static final int MAP_UPDATE_ERROR_SERVER = -3;
    public static final int MAP_UPDATE_ERROR_STORAGE = -4;
    public static final int MAP_UPDATE_ERROR_FILE_WRITE = -5;
    public static final int MAP_UPDATE_ERROR_RETRY = -6;
    public static final int MAP_UPDATE_ERROR_COMM_RETRY = -7;

    /**
     * Row states written by updateVersionInfo(int, ...). The click handlers ignore toggles on rows
     * in NEWEST or DOWNLOAD_COMPLETE, and updateDownloadUI disables the toggle on those rows.
     */
    public static final int DOWNLOAD_STATUS_NEWEST = 0;         // 0: 최신
    public static final int DOWNLOAD_STATUS_NEED_UPDATE = 1;    // 1: 업데이트 필요
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 2;    // 2: 다운로드 중...
    public static final int DOWNLOAD_STATUS_DOWNLOAD_COMPLETE = 3;  // 3: 다운로드 완료

    /**
     * Binary units used by bytes2String. For example, 1536 bytes is at least SPACE_KB and below
     * SPACE_MB, so it is printed as "1.5 KB".
     */
    private static double SPACE_KB = 1024.0;
    private static double SPACE_MB = 1024.0 * 1024.0;
    private static double SPACE_GB = SPACE_MB * 1024.0;
    private static double SPACE_TB = SPACE_GB * 1024.0;

    private ANaviApplication m_gApp;
    private FatosAutoCertification m_AuthHttpUtil;
    private Context m_Context = null;
    private ProgressDialog m_DownLoadDialog;
    private Activity m_MainActivity;
    private UpdateManager m_UpdateManager;
    private String m_strMacAddr;

    private int progressStatus = 0;
    private Handler handler = new Handler();
    /**
     * Read only in onBackPressed, where a value of 1 lets Back through even while a download is
     * running. It starts at -1.
     */
    private int m_iCurDownloadWork = -1;
    /**
     * True from ProcessDownload until a completion, a cancel of the active row or
     * cancelAllDownload. While it is true, runDownload marks a row as waiting instead of starting
     * a second download.
     */
    public boolean m_isDownloading = false;
    /**
     * Update-type code of the active download, as produced by innerToUpdateType (1-5 or 7), or -1
     * when nothing is active. The download callback compares getReqType() against it, so results
     * for any other type are ignored.
     */
    private volatile int m_nDownloadGubun = -1;

    /**
     * Layout ids for each row, in row-index order. onCreate resolves each of these five id arrays
     * into the matching view array below.
     */
    private int[] id_VersionText = {
            R.id.fmp_txt_map_date, R.id.fmp_txt_search_date, R.id.fmp_txt_rp_date, R.id.fmp_txt_ando_date, R.id.fmp_txt_voice_date, R.id.fmp_txt_complex_date
    };

    private int[] id_UpdateInfoText = {
            R.id.fmp_txt_map_curversion, R.id.fmp_txt_search_curversion, R.id.fmp_txt_rp_curversion, R.id.fmp_txt_ando_curversion, R.id.fmp_txt_voice_curversion, R.id.fmp_txt_complex_curversion
    };

    private int[] id_ProgressText = {
            R.id.fmp_txt_map_progress, R.id.fmp_txt_search_progress, R.id.fmp_txt_rp_progress, R.id.fmp_txt_ando_progress, R.id.fmp_txt_voice_progress, R.id.fmp_txt_complex_progress
    };

    private int[] id_ProgressBar = {
            R.id.fmp_progress_map_progress, R.id.fmp_progress_search_progress, R.id.fmp_progress_rp_progress, R.id.fmp_progress_ando_progress, R.id.fmp_progress_voice_progress, R.id.fmp_progress_complex_progress
    };

    private int[] id_DownloadButton = {
            R.id.fmp_btn_map_update, R.id.fmp_btn_search_update, R.id.fmp_btn_rp_update, R.id.fmp_btn_ando_update, R.id.fmp_btn_voice_update, R.id.fmp_btn_complex_update
    };

    /**
     * Every row starts as NEWEST, so the click handlers ignore all toggles until updateVersionInfo
     * works out the real states during onCreate.
     */
    private int[] m_DownloadStatus = {
            DOWNLOAD_STATUS_NEWEST, DOWNLOAD_STATUS_NEWEST, DOWNLOAD_STATUS_NEWEST, DOWNLOAD_STATUS_NEWEST, DOWNLOAD_STATUS_NEWEST, DOWNLOAD_STATUS_NEWEST
    };

    private TextView[] m_VersionText = new TextView[DOWNLOAD_ITEM_COUNT];
    private TextView[] m_UpdateInfoText = new TextView[DOWNLOAD_ITEM_COUNT];
    private TextView[] m_ProgressText = new TextView[DOWNLOAD_ITEM_COUNT];
    private ProgressBar[] m_ProgressBar = new ProgressBar[DOWNLOAD_ITEM_COUNT];
    /**
     * A toggle's checked state is the download queue: checked and enabled means the row is active
     * or waiting, and enabled alone means the row still has data to download.
     */
    private ToggleButton[] m_DownloadButton = new ToggleButton[DOWNLOAD_ITEM_COUNT];
    private LinearLayout m_layoutGoFirst, m_layoutGoMenu, m_layoutGoSetting;
    private LinearLayout m_layoutAllUpdate, m_layoutAppRestart;
    LinearLayout m_layoutVoiceUpdate;
    private TextView m_txtBaseMapData, m_txtSearchData, m_txtGoFirst, m_txtGoMenu, m_txtGoSetting, m_txtAllUpdate;
    private ImageView m_imgGoFirst;

    /**
     * One error dialog is reused so that checkDownloadStatus can check isShowing and avoid
     * stacking a second dialog while one is still visible.
     */
    private SweetNoAniAlertDialog m_UpdateErrorAlertDlg = null;
    /**
     * Written by checkDownloadStatus and read later by its delayed Runnable, so the dialog shows
     * whatever message was stored most recently when the Runnable runs.
     */
    private String m_strMsg = "";
    /**
     * Once any reply grants authorization, later handleMessage calls skip the result check for the
     * rest of this activity instance.
     */
    private boolean m_bActiveUser = false;  // 유저인증 성공 여부
    /**
     * Set when the user confirms the network dialog in runDownload or onClickProcessAll, so later
     * downloads on this screen start without asking again.
     */
    boolean m_allowMobileNetwork = false;   // 모바일 네트웍 다운로드 실행 여부

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen 모드 실행
        if (FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_fmp_setting_mapupdate);
        m_MainActivity = this;
        m_Context = this;
        // The UpdateManager comes from the application object rather than being created here. Its
        // cancel flag is cleared right after, so a cancel left over from earlier does not stop
        // this screen's first download.
        m_gApp = ((ANaviApplication) getApplicationContext());
        m_UpdateManager = m_gApp.getM_UpdateManager();
        m_AuthHttpUtil = new FatosAutoCertification(m_Context);

        // 다운로드 취소여부 설정
        m_UpdateManager.setUserCancel(false);

        // Update error Dialog  생성
        m_UpdateErrorAlertDlg = new SweetNoAniAlertDialog(m_Context, 3);

        // 다음 검색 지도가 적용 되었음을 알리는 UI
        TextView textView_Noti = (TextView) findViewById(R.id.textView_Noti);
        m_txtSearchData = (TextView) findViewById(R.id.fmp_txt_search_update);
        m_txtBaseMapData = (TextView) findViewById(R.id.fmp_txt_basemap_update);
        m_layoutAllUpdate = (LinearLayout) findViewById(R.id.fmp_layout_allupdate);
        // The notice line appears only for service type 20. For every other type it keeps its
        // layout visibility.
        if (PathPointInfo.m_nServiceType == 20) {
            textView_Noti.setVisibility(View.VISIBLE);
        }

        // Initialize variable
        m_imgGoFirst = (ImageView) findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView) findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = (LinearLayout) findViewById(R.id.fmp_layout_go_firstmap);
        // Each of the three header buttons refuses to leave while m_isDownloading is true and
        // shows a dialog instead. Otherwise it broadcasts a navigation action and finishes this
        // activity.
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_isDownloading) {
                    // 데이터 다운로드 중... 메시지 출력
                    new SweetNoAniAlertDialog(m_Context, 3)
                            .setTitleText(getResources().getString(R.string.fmp_txt_map_update_title))
                            .setContentText(getResources().getString(R.string.fmp_txt_map_update_contents_downloading))
                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                            .showCancelButton(false)
                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            }).show();
                } else {
                    Intent intent = new Intent();
                    intent.setAction("GO_MAIN_MAP");
                    // setPackage limits delivery of the broadcast to receivers inside this
                    // application.
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                    finish();
                }
            }
        });
        // Gives only pressed feedback by swapping the icon and alpha. Returning false lets the
        // click listener above still receive the event.
        m_layoutGoFirst.setOnTouchListener(new  View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event){
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha((float) 0.4);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha((float) 1.0);
                }

                return false;
            }
        });

        m_txtGoMenu = (TextView) findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout) findViewById(R.id.fmp_layout_go_menu);
        m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_isDownloading) {
                    // 데이터 다운로드 중... 메시지 출력
                    new SweetNoAniAlertDialog(m_Context, 3)
                            .setTitleText(getResources().getString(R.string.fmp_txt_map_update_title))
                            .setContentText(getResources().getString(R.string.fmp_txt_map_update_contents_downloading))
                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                            .showCancelButton(false)
                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            }).show();
                } else {
                    Intent intent = new Intent();
                    intent.setAction("GO_MAIN_MENU");
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                    finish();
                }
            }
        });
        m_layoutGoMenu.setOnTouchListener(new  View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event){
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoMenu.setAlpha((float) 0.4);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoMenu.setAlpha((float) 1.0);
                }

                return false;
            }
        });

        m_txtGoSetting = (TextView) findViewById(R.id.fmp_txt_go_setting);
        m_layoutGoSetting = (LinearLayout) findViewById(R.id.fmp_layout_go_setting);
        m_layoutGoSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_isDownloading) {
                    // 데이터 다운로드 중... 메시지 출력
                    new SweetNoAniAlertDialog(m_Context, 3)
                            .setTitleText(getResources().getString(R.string.fmp_txt_map_update_title))
                            .setContentText(getResources().getString(R.string.fmp_txt_map_update_contents_downloading))
                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                            .showCancelButton(false)
                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            }).show();
                } else {
                    Intent intent = new Intent();
                    intent.setAction("GO_MENU_SETTING");
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                    finish();
                }
            }
        });
        m_layoutGoSetting.setOnTouchListener(new  View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event){
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoSetting.setAlpha((float) 0.4);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoSetting.setAlpha((float) 1.0);
                }

                return false;
            }
        });

        // Binds each row's views by index. Service type 20 shows the status text and toggle, type
        // 28 hides them, and any other type keeps the layout's defaults.
        for (int i = 0; i < DOWNLOAD_ITEM_COUNT; i++) {
            m_VersionText[i] = (TextView) findViewById(id_VersionText[i]);
            m_UpdateInfoText[i] = (TextView) findViewById(id_UpdateInfoText[i]);
            m_ProgressText[i] = (TextView) findViewById(id_ProgressText[i]);
            m_ProgressBar[i] = (ProgressBar) findViewById(id_ProgressBar[i]);
            m_DownloadButton[i] = (ToggleButton) findViewById(id_DownloadButton[i]);

            if (PathPointInfo.m_nServiceType == 20){
                m_UpdateInfoText[i].setVisibility(View.VISIBLE);
                m_DownloadButton[i].setVisibility(View.VISIBLE);
            } else if (PathPointInfo.m_nServiceType == 28){
                m_UpdateInfoText[i].setVisibility(View.INVISIBLE);
                m_DownloadButton[i].setVisibility(View.INVISIBLE);
            }
        }

        m_layoutAppRestart = (LinearLayout) findViewById(R.id.fmp_layout_restart);
        m_txtAllUpdate = (TextView) findViewById(R.id.fmp_txt_allupdate);

        // ANDO/Voice 다운로드 부분을 처리하기 위해 수정 해야 함.
        m_layoutVoiceUpdate = (LinearLayout) findViewById(R.id.layout_voice_update);
        // The voice row stays hidden here; updateVersionInfo shows it only when the version data
        // contains voice entries.
        m_layoutVoiceUpdate.setVisibility(View.INVISIBLE);

        // 현재 map 정보 업데이트
        updateVersionInfo();
    }

    @Override
    public void onBackPressed() {
        // Blocks Back with the downloading dialog while a download is active, unless
        // m_iCurDownloadWork is 1.
        if (m_isDownloading && m_iCurDownloadWork != 1) {
            // 데이터 다운로드 중... 메시지 출력
            new SweetNoAniAlertDialog(m_Context, 3)
                    .setTitleText(getResources().getString(R.string.fmp_txt_map_update_title))
                    .setContentText(getResources().getString(R.string.fmp_txt_map_update_contents_downloading))
                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                    .showCancelButton(false)
                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    }).show();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Fills one row from its date, held as yyyyMMdd digits in an int, and its list of DB entries.
     * It sets the row's status, status text and whether its toggle is enabled. A null list returns
     * at once and leaves the row, including its m_DownloadStatus value, unchanged.
     */
    private void updateVersionInfo(int nType, int nDate, ArrayList<DtoGetVersionRes.DBVersion> listDB) {
        if (listDB == null) return;

        if (nDate == 0) {
            m_VersionText[nType].setText(getResources().getString(R.string.fmp_txt_setting_mapupdate_non_info));
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            Date dtMapDate;
            try {
                // The int is turned into digits and parsed as yyyyMMdd, then reformatted as
                // yyyy.MM.dd. Input that the parser rejects throws ParseException, and the row
                // then falls back to the no-info text.
                dtMapDate = formatter.parse(Integer.toString(nDate));
                formatter = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                String strTime = formatter.format(dtMapDate);
                m_VersionText[nType].setText(strTime);
            } catch (ParseException e) {
                m_VersionText[nType].setText(getResources().getString(R.string.fmp_txt_setting_mapupdate_non_info));
            }
        }

        // Only entries with bUpdate set count as targets, and of those only entries with
        // nUpdateStatus 2 count as complete. For example, 3 targets with 3 complete gives
        // DOWNLOAD_COMPLETE, 3 with 1 gives DOWNLOADING, and 3 with 0 gives NEED_UPDATE.
        int nUpdateTarget = 0;
        int nComplete = 0;
        for (int i = 0; i < listDB.size(); i++)
        {
            if (listDB.get(i).bUpdate)
            {
                nUpdateTarget++;
                if (listDB.get(i).nUpdateStatus == 2)
                {
                    nComplete++;
                }
            }
        }

        if (nUpdateTarget > 0)
        {
            if (nUpdateTarget == nComplete)
            {
                // A finished row gets its toggle disabled, which takes it out of
                // continueNextDownload, runAllDownload and the enabled count in
                // updateAllProcessButton.
                m_DownloadStatus[nType] = DOWNLOAD_STATUS_DOWNLOAD_COMPLETE;
                m_UpdateInfoText[nType].setText(getResources().getString(R.string.fmp_txt_setting_mapupdate_download_complete));
                m_DownloadButton[nType].setEnabled(false);
            }
            else
            {
                if (nComplete == 0) {
                    m_DownloadStatus[nType] = DOWNLOAD_STATUS_NEED_UPDATE;
                } else {
                    m_DownloadStatus[nType] = DOWNLOAD_STATUS_DOWNLOADING;
                }

                m_UpdateInfoText[nType].setText(getResources().getString(R.string.fmp_txt_setting_mapupdate_needdownload));
                m_DownloadButton[nType].setEnabled(true);
            }
        }
        else // 업데이트 대상 없음
        {
            // m_DownloadStatus is not written on this branch, so the row keeps its previous state,
            // which is NEWEST until something else sets it.
            if (nDate == 0) {
                m_UpdateInfoText[nType].setText(getResources().getString(R.string.fmp_txt_setting_mapupdate_non_info));
            } else {
                m_UpdateInfoText[nType].setText(getResources().getString(R.string.fmp_txt_setting_mapupdate_newversion));
            }

            m_DownloadButton[nType].setEnabled(false);
        }
    }

    /**
     * Rebuilds all six rows from a fresh NaviInterface.GetVersion result. It is called in
     * onCreate, after each completed download, and after a cancel or after an error dialog is
     * dismissed.
     */
    private void updateVersionInfo() {
        DtoGetVersionRes res = NaviInterface.GetVersion();

        // 각 DB별 Date 구하기
        // Base : 기본지도
        // Search : 검색
        // RP : 경로탐색
        int[] arrDataNum = {
                res.nMapDate, res.nSearchDate, res.nNetworkDate, 0, 0, 0
        };

        // 각 DB별 List 구하기 (목록이 없으면 null)
        ArrayList[] arrViewList = {
                (res.listMap != null ? new ArrayList<DtoGetVersionRes.DBVersion>(Arrays.asList(res.listMap)) : null), (res.listSearch != null ? new ArrayList<DtoGetVersionRes.DBVersion>(Arrays.asList(res.listSearch)) : null), (res.listNetwork != null ? new ArrayList<DtoGetVersionRes.DBVersion>(Arrays.asList(res.listNetwork)) : null), new ArrayList<DtoGetVersionRes.DBVersion>(), new ArrayList<DtoGetVersionRes.DBVersion>(), new ArrayList<DtoGetVersionRes.DBVersion>()
        };

        // Each extra entry is assigned by a substring of its name, matched in all-upper or
        // all-lower case only, so a mixed-case name matches none of the rows. A name that contains
        // two markers is added to both rows.
        for (int i = 0; i < res.listEtc.length; i++)
        {
            if (res.listEtc[i].strName.indexOf("SDI") != -1 || res.listEtc[i].strName.indexOf("sdi") != -1) {
                // Keeps the newest date. For example, two SDI entries with dates A < B leave the
                // ANDO row showing B.
                if (res.listEtc[i].nCurDate > arrDataNum[ANDO_DATA])
                    arrDataNum[ANDO_DATA] = res.listEtc[i].nCurDate;

                arrViewList[ANDO_DATA].add(res.listEtc[i]);
            }

            if (res.listEtc[i].strName.indexOf("VOICE") != -1 || res.listEtc[i].strName.indexOf("voice") != -1) {
                if (res.listEtc[i].nCurDate > arrDataNum[VOICE_DATA])
                    arrDataNum[VOICE_DATA] = res.listEtc[i].nCurDate;

                arrViewList[VOICE_DATA].add(res.listEtc[i]);
            }

            if (res.listEtc[i].strName.indexOf("COMPLEX") != -1 || res.listEtc[i].strName.indexOf("complex") != -1) {
                if (res.listEtc[i].nCurDate > arrDataNum[COMPLEX_DATA])
                    arrDataNum[COMPLEX_DATA] = res.listEtc[i].nCurDate;

                arrViewList[COMPLEX_DATA].add(res.listEtc[i]);
            }
        }

        // 음성 파일을 가지고 있는 지도에만 해당 항목을 보이게 처리
        if (arrViewList[VOICE_DATA].isEmpty() == true)
            m_layoutVoiceUpdate.setVisibility(View.INVISIBLE);
        else
            m_layoutVoiceUpdate.setVisibility(View.VISIBLE);

        for (int i = 0; i < DOWNLOAD_ITEM_COUNT; i++)
        {
            updateVersionInfo(i, arrDataNum[i], arrViewList[i]);
        }

        // These calls must come after the per-row loop: updateAllProcessButton reads the toggles'
        // enabled state, and updateRestartButton reads m_DownloadStatus.
        updateAllProcessButton();
        updateRestartButton();
    }

    @Override
    protected  void onStart(){
        super.onStart();
    }

    @Override
    protected  void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected  void onPause(){
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type:
                m_DownLoadDialog = new ProgressDialog(this);
                m_DownLoadDialog.setMessage("Downloading file. Please wait...");
                m_DownLoadDialog.setIndeterminate(false);
                m_DownLoadDialog.setMax(100);
                m_DownLoadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                m_DownLoadDialog.setCancelable(true);
                m_DownLoadDialog.show();
                return m_DownLoadDialog;
            default:
                return null;
        }
    }

    /**
     * Formats a byte count in the largest unit it reaches, with up to three decimals in the
     * default locale's format. For example, 1610612736 bytes is at least SPACE_GB and below
     * SPACE_TB, giving "1.5 GB". Counts below 1024, including zero and negative values, are
     * printed as a raw number of Byte(s).
     */
    public static String bytes2String(long sizeInBytes) {
        NumberFormat numberFormat = new DecimalFormat();
        numberFormat.setMaximumFractionDigits(3);

        try {
            double dblSp = (double) sizeInBytes;

            if (dblSp < SPACE_KB) {
                return numberFormat.format(sizeInBytes) + " Byte(s)";
            } else if (dblSp < SPACE_MB) {
                return new StringBuilder().append(numberFormat.format(dblSp / SPACE_KB))
                        .append(" KB").toString();
            } else if (dblSp < SPACE_GB) {
                return new StringBuilder().append(numberFormat.format(dblSp / SPACE_MB))
                        .append(" MB").toString();
            } else if (dblSp < SPACE_TB) {
                return new StringBuilder().append(numberFormat.format(dblSp / SPACE_GB))
                        .append(" GB").toString();
            } else {
                return new StringBuilder().append(numberFormat.format(dblSp / SPACE_TB))
                        .append(" TB").toString();
            }
        }
        catch (Exception e) {
            return sizeInBytes + " Byte(s)";
        }
    }


    class DownloadFatosDB extends AsyncTask<String, String, String> {
        long total = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(progress_bar_type);
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count = 0;
            int chunk = 0;

            while (true) {
                count++;

                chunk++;
                if (chunk > 10) chunk = 1;

                try {
                    total += count;
                    long tPersent = total * 100 / 1000000000;
                    m_DownLoadDialog.setProgressNumberFormat(bytes2String(total) + "/" + bytes2String(1000000000));
                    publishProgress(""+(int)tPersent);

                } catch (Exception e) {
                    return null;
                }
            }
        }

        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            m_DownLoadDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String strVal) {
            // dismiss the dialog
            dismissDialog(progress_bar_type);
        }
    }

    /**
     * Marks a download as active and records its type before the authorization request goes out,
     * so any runDownload call made meanwhile only queues its row. It always returns 0. The request
     * carries the device MAC and a key derived from it, and its reply arrives later in
     * handleMessage through HttpResultHandler.
     */
    private int ProcessDownload(int nDownloadGubun) {
        this.m_isDownloading = true;
        this.m_nDownloadGubun = nDownloadGubun;

        m_strMacAddr = AMapUtil.getMacAddr();
        Settings.Secure.getString(m_Context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // When AMapUtil returns an empty MAC, it is read from WifiManager instead.
        if (m_strMacAddr.isEmpty()) {
            WifiManager wm = (WifiManager) m_Context.getApplicationContext().getSystemService(WIFI_SERVICE);
            if (wm.isWifiEnabled()) { // wi-fi 켜져있을때, Mac address 얻기.
                m_strMacAddr = wm.getConnectionInfo().getMacAddress();
            } else { // wi-fi 꺼져있을때.
                wm.setWifiEnabled(true); // wi-fi 킴.
                m_strMacAddr = wm.getConnectionInfo().getMacAddress();
                wm.setWifiEnabled(false); // wi-fi 끔.
            }
        }

        // The key is derived from the MAC by the native interface, so the same device yields the
        // same key for each request.
        String strKey = NaviInterface.AuthoMakeKey("YOUR_AUTH_KEY_SEED", m_strMacAddr);

        // Only service type 9 sends its service type as an extra request argument.
        if (PathPointInfo.m_nServiceType == 9) {
            m_AuthHttpUtil.requestMapSearch(new HttpResultHandler(this), m_strMacAddr, strKey, Build.MODEL, PathPointInfo.m_nServiceType);
        } else {
            m_AuthHttpUtil.requestMapSearch(new HttpResultHandler(this), m_strMacAddr, strKey, Build.MODEL);
        }
        return 0;
    }

    /**
     * Holds the activity through a WeakReference, so a pending reply does not keep a finished
     * activity in memory. If the activity has already been collected, the reply is dropped.
     */
    static class HttpResultHandler extends Handler {
        private final WeakReference<FMPSettingMapUpdateActivity> mActivity;

        HttpResultHandler(FMPSettingMapUpdateActivity activity) {
            mActivity = new WeakReference<FMPSettingMapUpdateActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FMPSettingMapUpdateActivity activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Handles the authorization reply stored under the "result" key. Access is granted on
     * "success_auth", on an earlier success, or whenever the build config turns off the update
     * auth check. Any other reply cancels the queued downloads.
     */
    private void handleMessage(Message msg) {
        String strRet = msg.getData().getString("result");
        ArrayList<String> arTerminalInfo = new ArrayList<String>();

        boolean bActive = false;

        if (strRet.equals("success_auth") || m_bActiveUser) {
            bActive = true;
        }

        if (bActive || !FatosBuildConfig.buildDBUpdateAuthCheck) {
            m_bActiveUser = true;

            long unAvailableSize = AMapUtil.getAvailableInternalMemorySize();
            // Free internal memory is divided by the fixed divisor 1232896 before being passed to
            // startMapDownload together with the type code.
            unAvailableSize /= 1232896;

            m_UpdateManager.startMapDownload(m_nDownloadGubun, unAvailableSize, new UpdateManager.MapUpdateListenerCallback() {
                @Override
                public void onData(UpdateManager.mapDownloadResult mapDownloadResult) {

                    // Results for any type other than the active one are ignored, including
                    // results that arrive after a cancel has set m_nDownloadGubun to -1.
                    if (mapDownloadResult.getReqType() == m_nDownloadGubun)
                    {
                        // checkDownloadStatus also posts an error dialog for error codes. Error
                        // codes are negative, so they reach neither branch below, and the dialog's
                        // confirm handler resets the screen.
                        int nRet = checkDownloadStatus(mapDownloadResult.getIndex(), mapDownloadResult.getnSectionTotalSize());
                        if (nRet == MAP_UPDATE_COMPLETE)
                        {
                            // The versions are refreshed first so the row's status becomes
                            // DOWNLOAD_COMPLETE. Then its progress UI is hidden and unchecked, and
                            // both flags are cleared. continueNextDownload depends on those
                            // cleared flags, and the finished row is now disabled, so it starts
                            // the next queued row.
                            updateVersionInfo();

                            int nDataType = updateToInnerType(m_nDownloadGubun);
                            if (nDataType != -1)
                            {
                                updateDownloadUI(nDataType, false);
                                m_DownloadButton[nDataType].setEnabled(false);

                                m_isDownloading = false;
                                m_nDownloadGubun = -1;

                                // 나머지 지도 다운로드 계속
                                continueNextDownload();
                            }
                        }
                        else if (nRet >= 0)
                        {
                            int nDataType = updateToInnerType(m_nDownloadGubun);
                            if (nDataType != -1) {
                                try {
                                    // Scales the saved bytes to the bar's maximum. For example, 50
                                    // MB saved of 200 MB with a maximum of 100 gives 25, shown as
                                    // "25%    50 MB/200 MB". A total size of 0 throws
                                    // ArithmeticException, which is caught and leaves the bar as
                                    // it was.
                                    long lTemp = mapDownloadResult.getnSavedSize() * (long) m_ProgressBar[nDataType].getMax() / mapDownloadResult.getnSectionTotalSize();
                                    progressStatus = (int) lTemp;
                                    m_ProgressBar[nDataType].setProgress(progressStatus);
                                    m_ProgressText[nDataType].setText(String.format("%d%%    %s/%s", progressStatus, bytes2String(mapDownloadResult.getnSavedSize()), bytes2String(mapDownloadResult.getnSectionTotalSize())));
                                } catch (ArithmeticException e) {
                                    // 에러가 발생하면 처리를 중단
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(int i) {

                }
            });
        }
        else {
            // For "error_auth_result", the queue is cancelled only after the user confirms the
            // dialog, with a 30 ms delay. Any other failed reply cancels at once and then shows
            // the same message.
            if (strRet.equals("error_auth_result")) {
                new SweetNoAniAlertDialog(m_Context, 3)
                        .setTitleText(getResources().getString(R.string.fmp_txt_serial_input_title3))
                        .setContentText(getResources().getString(R.string.fmp_txt_serial_input_device))
                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                        .showCancelButton(false)
                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                sDialog.dismiss();
                                m_UpdateManager.setUserCancel(false);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cancelAllDownload();
                                        updateAllProcessButton();
                                    }
                                }, 30);
                            }
                        })

                        .show();
            } else {
                cancelAllDownload();
                m_UpdateManager.setUserCancel(false);
                updateAllProcessButton();
                new SweetNoAniAlertDialog(m_Context, 3)
                        .setTitleText(getResources().getString(R.string.fmp_txt_serial_input_title3))
                        .setContentText(getResources().getString(R.string.fmp_txt_serial_input_device))
                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                        .showCancelButton(false)
                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Turns a status code into a user message and returns the code unchanged. MAP_UPDATE_COMPLETE
     * returns at once without a dialog. A user cancel produces no message; it clears the cancel
     * flag and refreshes the versions 30 ms later. Progress values match no case, leave m_strMsg
     * empty and post nothing.
     */
    private int checkDownloadStatus(int index, long TotalSize) {
        m_strMsg = "";

        if (index == MAP_UPDATE_COMPLETE) {
            return index;
        } else {
            switch (index) {
                case MAP_UPDATE_ERROR_NOT_UPDATEFILE:
                    m_strMsg = getResources().getString(R.string.fmp_txt_map_update_error_contents1);
                    break;

                case MAP_UPDATE_ERROR_USER_CANCEL:
                    m_UpdateManager.setUserCancel(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateVersionInfo();
                            updateToInnerType(m_nDownloadGubun);
                        }
                    }, 30);
                    break;

                case MAP_UPDATE_ERROR_SERVER:
                    m_strMsg = getResources().getString(R.string.fmp_txt_map_update_error_contents3);
                    break;

                case MAP_UPDATE_ERROR_STORAGE:
                    // The storage message includes the section's total size, formatted by
                    // bytes2String, so the user sees how much space is needed.
                    m_strMsg = String.format("%s\n%s %s", getResources().getString(R.string.fmp_txt_map_update_error_contents4), bytes2String(TotalSize), getResources().getString(R.string.fmp_txt_map_update_error_contents8));
                    break;

                case MAP_UPDATE_ERROR_FILE_WRITE:
                    m_strMsg = getResources().getString(R.string.fmp_txt_map_update_error_contents5);
                    break;

                case MAP_UPDATE_ERROR_RETRY:
                    m_strMsg = getResources().getString(R.string.fmp_txt_map_update_error_contents6);
                    break;

                case MAP_UPDATE_ERROR_COMM_RETRY:
                    m_strMsg = getResources().getString(R.string.fmp_txt_map_update_error_contents7);
                    break;
            }
        }

        if (!m_strMsg.isEmpty()) {
            // The dialog is posted 30 ms later, and reads m_strMsg at that time. The isShowing
            // check means that while the dialog is open, later errors only replace the stored text
            // and do not open another dialog.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!m_UpdateErrorAlertDlg.isShowing()) {
                        m_UpdateErrorAlertDlg.setTitleText(getResources().getString(R.string.fmp_txt_map_update_title));
                        m_UpdateErrorAlertDlg.setContentText(m_strMsg);
                        m_UpdateErrorAlertDlg.setConfirmText(getResources().getString(R.string.string_comfirm));
                        m_UpdateErrorAlertDlg.showCancelButton(false);
                        m_UpdateErrorAlertDlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                // Confirming restores the rows from fresh version data, stops and
                                // unchecks every queued row, and resets the label of the
                                // all-update button.
                                sDialog.dismiss();

                                // 원래대로 되돌린다.
                                updateVersionInfo();
                                updateToInnerType(m_nDownloadGubun);

                                // 다운로드 취소
                                cancelAllDownload();

                                // 전체 다운로드 버튼 상태 변경
                                updateAllProcessButton();
                            }
                        });
                        m_UpdateErrorAlertDlg.show();
                    }
                }
            }, 30);
        }

        return index;
    }

    /**
     * Starts or queues the row at index nUIICd after checking the network. A zero status shows the
     * no-network dialog. Any non-zero status asks for confirmation once per screen instance, until
     * m_allowMobileNetwork is set.
     */
    public void runDownload(int nUIICd) {
        int nDataType = innerToUpdateType(nUIICd);

        // 모바일 데이터가 켜진 상태일때는 메시지로 알려준다.
        if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
            if (!m_allowMobileNetwork) {
                new SweetNoAniAlertDialog(m_Context, 3)
                        .setTitleText(getResources().getString(R.string.fmp_txt_map_update_title))
                        .setContentText(getResources().getString(R.string.fmp_txt_map_update_contents_connect_lte))
                        .setCancelText(getResources().getString(R.string.dialog_cancel))
                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                sDialog.dismiss();
                                // UI 초기화
                                if (m_DownloadStatus[nUIICd] == DOWNLOAD_STATUS_NEED_UPDATE ||
                                        m_DownloadStatus[nUIICd] == DOWNLOAD_STATUS_DOWNLOADING) {
                                    updateDownloadUI(nUIICd, false);
                                }
                            }
                        })
                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                sDialog.dismiss();
                                // 다운로드 프로세스 시작
                                if (!m_isDownloading) {
                                    ProcessDownload(nDataType);
                                } else {
                                    // 현재 다운로드가 실행중이므로 대기 상태로 표시해 줌
                                    m_ProgressText[nUIICd].setText(getString(R.string.fmp_txt_setting_update_waiting));
                                }
                                m_allowMobileNetwork = true;
                                // UI 업데이트
                                updateDownloadUI(nUIICd, true);
                                // 전체 다운로드 버튼 상태 변경
                                updateAllProcessButton();
                            }
                        })
                        .show();
            } else {
                // 다운로드 프로세스 시작
                if (!m_isDownloading) {
                    ProcessDownload(nDataType);
                } else {
                    // 현재 다운로드가 실행중이므로 대기 상태로 표시해 줌
                    m_ProgressText[nUIICd].setText(getString(R.string.fmp_txt_setting_update_waiting));
                }

                // UI 업데이트
                updateDownloadUI(nUIICd, true);
            }
        } else {
            // 네트웍 연결이 불가능 합니다.
            new SweetNoAniAlertDialog(m_Context, 3)
                    .setTitleText(getResources().getString(R.string.fmp_txt_map_update_title))
                    .setContentText(getResources().getString(R.string.fmp_txt_map_update_contents_disablenetwork))
                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                    .showCancelButton(false)
                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sDialog) {
                            sDialog.dismiss();
                            // UI 초기화
                            if (m_DownloadStatus[nUIICd] == DOWNLOAD_STATUS_NEED_UPDATE ||
                                    m_DownloadStatus[nUIICd] == DOWNLOAD_STATUS_DOWNLOADING) {
                                updateDownloadUI(nUIICd, false);
                            }
                        }
                    })
                    .show();
        }
    }

    // 기본지도 데이터 다운로드 클릭 이벤트 처리
    public void onClickMapUpdate(View v) {
        // 업데이트 상태 확인후 업데이트가 필요한 상태가 아니면 버튼 클릭을 무시한다.
        if ((m_DownloadStatus[BASEMAP_DATA] != DOWNLOAD_STATUS_NEWEST) && (m_DownloadStatus[BASEMAP_DATA] != DOWNLOAD_STATUS_DOWNLOAD_COMPLETE)) {
            // The toggle has already flipped by the time this runs. Checked means start or queue.
            // The row is shown as in progress at once, and a cancel in runDownload's dialog
            // reverts that.
            if (m_DownloadButton[BASEMAP_DATA].isChecked()) {
                runDownload(BASEMAP_DATA);
                updateDownloadUI(BASEMAP_DATA, true);
            }
            else {
                // 다운로드 중이므로 UI 초기화 전에 다운로드부터 중단한다.
                if (m_UpdateManager != null && m_nDownloadGubun == innerToUpdateType(BASEMAP_DATA)) {
                    m_UpdateManager.setUserCancel(true);
                    m_isDownloading = false;
                    m_nDownloadGubun = -1;

                    // 나머지 지도 다운로드 계속
                    continueNextDownload();
                }

                updateDownloadUI(BASEMAP_DATA, false);
            }
            // 전체 다운로드 버튼 상태 변경
            updateAllProcessButton();
        }
    }

    // 검색 데이터 다운로드 클릭 이벤트 처리
    public void onClickSearchUpdate(View v) {
        // Same flow as the base map handler, for the search row (update code 2).
        if ((m_DownloadStatus[SEARCH_DATA] != DOWNLOAD_STATUS_NEWEST) && (m_DownloadStatus[SEARCH_DATA] != DOWNLOAD_STATUS_DOWNLOAD_COMPLETE)) {
            if (m_DownloadButton[SEARCH_DATA].isChecked()) {
                runDownload(SEARCH_DATA);
                updateDownloadUI(SEARCH_DATA, true);
            }
            else {
                // 다운로드 중이므로 UI 초기화 전에 다운로드부터 중단한다.
                if (m_UpdateManager != null && m_nDownloadGubun == innerToUpdateType(SEARCH_DATA)) {
                    m_UpdateManager.setUserCancel(true);
                    m_isDownloading = false;
                    m_nDownloadGubun = -1;

                    // 나머지 지도 다운로드 계속
                    continueNextDownload();
                }

                updateDownloadUI(SEARCH_DATA, false);
            }
            // 전체 다운로드 버튼 상태 변경
            updateAllProcessButton();
        }
    }

    // 경로 탐색 데이터 다운로드 클릭 이벤트 처리
    public void onClickRpUpdate(View v) {
        // Same flow as the base map handler, for the route-search row (update code 3).
        if ((m_DownloadStatus[RP_DATA] != DOWNLOAD_STATUS_NEWEST) && (m_DownloadStatus[RP_DATA] != DOWNLOAD_STATUS_DOWNLOAD_COMPLETE)) {
            if (m_DownloadButton[RP_DATA].isChecked()) {
                runDownload(RP_DATA);
                updateDownloadUI(RP_DATA, true);
            }
            else {
                // 다운로드 중이므로 UI 초기화 전에 다운로드부터 중단한다.
                if (m_UpdateManager != null && m_nDownloadGubun == innerToUpdateType(RP_DATA)) {
                    m_UpdateManager.setUserCancel(true);
                    m_isDownloading = false;
                    m_nDownloadGubun = -1;

                    // 나머지 지도 다운로드 계속
                    continueNextDownload();
                }

                updateDownloadUI(RP_DATA, false);
            }
            // 전체 다운로드 버튼 상태 변경
            updateAllProcessButton();
        }
    }

    // 3D 정밀 지도 다운로드 클릭 이벤트 처리
    public void onClickAndoUpdate(View v) {
        // Same flow as the base map handler, for the 3D row (update code 4).
        if ((m_DownloadStatus[ANDO_DATA] != DOWNLOAD_STATUS_NEWEST) && (m_DownloadStatus[ANDO_DATA] != DOWNLOAD_STATUS_DOWNLOAD_COMPLETE)) {
            if (m_DownloadButton[ANDO_DATA].isChecked()) {
                runDownload(ANDO_DATA);
                updateDownloadUI(ANDO_DATA, true);
            }
            else {
                // 다운로드 중이므로 UI 초기화 전에 다운로드부터 중단한다.
                if (m_UpdateManager != null && m_nDownloadGubun == innerToUpdateType(ANDO_DATA)) {
                    m_UpdateManager.setUserCancel(true);
                    m_isDownloading = false;
                    m_nDownloadGubun = -1;

                    // 나머지 지도 다운로드 계속
                    continueNextDownload();
                }

                updateDownloadUI(ANDO_DATA, false);
            }
            // 전체 다운로드 버튼 상태 변경
            updateAllProcessButton();
        }
    }

    // 음성 데이터 다운로드 클릭 이벤트 처리
    public void onClickVoiceUpdate(View v) {
        // Same flow as the base map handler, for the voice row (update code 5). That row is
        // visible only when the version data has voice entries.
        if ((m_DownloadStatus[VOICE_DATA] != DOWNLOAD_STATUS_NEWEST) && (m_DownloadStatus[VOICE_DATA] != DOWNLOAD_STATUS_DOWNLOAD_COMPLETE)) {
            if (m_DownloadButton[VOICE_DATA].isChecked()) {
                runDownload(VOICE_DATA);
                updateDownloadUI(VOICE_DATA, true);
            }
            else {
                // 다운로드 중이므로 UI 초기화 전에 다운로드부터 중단한다.
                if (m_UpdateManager != null && m_nDownloadGubun == innerToUpdateType(VOICE_DATA)) {
                    m_UpdateManager.setUserCancel(true);
                    m_isDownloading = false;
                    m_nDownloadGubun = -1;

                    // 나머지 지도 다운로드 계속
                    continueNextDownload();
                }

                updateDownloadUI(VOICE_DATA, false);
            }
            // 전체 다운로드 버튼 상태 변경
            updateAllProcessButton();
        }
    }

    // 입체교차로 데이터 다운로드 클릭 이벤트 처리
    public void onCLickComplexUpdate(View v) {
        // Same flow as the base map handler, for the interchange row (update code 7).
        if ((m_DownloadStatus[COMPLEX_DATA] != DOWNLOAD_STATUS_NEWEST) && (m_DownloadStatus[COMPLEX_DATA] != DOWNLOAD_STATUS_DOWNLOAD_COMPLETE)) {
            if (m_DownloadButton[COMPLEX_DATA].isChecked()) {
                runDownload(COMPLEX_DATA);
                updateDownloadUI(COMPLEX_DATA, true);
            }
            else {
                // 다운로드 중이므로 UI 초기화 전에 다운로드부터 중단한다.
                if (m_UpdateManager != null && m_nDownloadGubun == innerToUpdateType(COMPLEX_DATA)) {
                    m_UpdateManager.setUserCancel(true);
                    m_isDownloading = false;
                    m_nDownloadGubun = -1;

                    // 나머지 지도 다운로드 계속
                    continueNextDownload();
                }

                updateDownloadUI(COMPLEX_DATA, false);
            }
            // 전체 다운로드 버튼 상태 변경
            updateAllProcessButton();
        }
    }

    // 전체 다운로드 클릭 이벤트 처리
    public void onClickProcessAll(View v) {
        // One button does two jobs: while a download is active it cancels the whole queue, and
        // otherwise it checks the network and queues every pending row.
        if (m_isDownloading) {
            cancelAllDownload();
            updateAllProcessButton();
        } else {
            // 모바일 데이터가 켜진 상태일때는 메시지로 알려준다.
            if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                if (!m_allowMobileNetwork) {
                    new SweetNoAniAlertDialog(m_Context, 3)
                            .setTitleText(getResources().getString(R.string.fmp_txt_map_update_title))
                            .setContentText(getResources().getString(R.string.fmp_txt_map_update_contents_connect_lte))
                            .setCancelText(getResources().getString(R.string.dialog_cancel))
                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    // 전체 다운로드 버튼 상태 변경
                                    updateAllProcessButton();
                                }
                            })
                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    // The flag is set before runAllDownload, so its per-row
                                    // runDownload calls skip the confirmation dialog instead of
                                    // showing one dialog per row.
                                    m_allowMobileNetwork = true;
                                    // 다운로드 시작
                                    runAllDownload();
                                    // 전체 다운로드 버튼 상태 변경
                                    updateAllProcessButton();
                                }
                            })
                            .show();
                } else {
                    // 다운로드 시작
                    runAllDownload();
                    // 전체 다운로드 버튼 상태 변경
                    updateAllProcessButton();
                }
            } else {
                // 네트웍 연결이 불가능 합니다.
                new SweetNoAniAlertDialog(m_Context, 3)
                        .setTitleText(getResources().getString(R.string.fmp_txt_map_update_title))
                        .setContentText(getResources().getString(R.string.fmp_txt_map_update_contents_disablenetwork))
                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                        .showCancelButton(false)
                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                sDialog.dismiss();
                                // 전체 다운로드 버튼 상태 변경
                                updateAllProcessButton();
                            }
                        })
                        .show();
            }
        }
    }

    // 앱 재시작 클릭 이벤트 처리
    public void onClickRestart(View v) {
        // Asks before restarting. On yes, it closes this task's activities with finishAffinity and
        // launches the splash activity, so the app starts again from its entry screen.
        new SweetNoAniAlertDialog(m_Context, 3)
                .setTitleText(getResources().getString(R.string.fmp_txt_map_update_title))
                .setContentText(getResources().getString(R.string.fmp_txt_map_update_contents_restartapp))
                .setCancelText(getResources().getString(R.string.string_no))
                .setConfirmText(getResources().getString(R.string.string_yes))
                .showCancelButton(true)
                .setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetNoAniAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetNoAniAlertDialog sDialog) {
                        sDialog.dismiss();

                        try {
                            Context context = m_Context;
                            Intent intent = new Intent(context, FatosSplashVol2Activity.class);

                            PendingIntent.getActivity(m_Context, 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                            finishAffinity();

                            startActivity(intent);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .show();
    }

    /**
     * Switches a row between its idle view (date and status) and its progress view (percentage
     * text and bar). It also sets the toggle's checked state, which marks the row as queued. Rows
     * in NEWEST or DOWNLOAD_COMPLETE get their toggle disabled whatever bVisible is.
     */
    public void updateDownloadUI(int nDataType, boolean bVisible) {
        m_DownloadButton[nDataType].setChecked(bVisible);
        m_DownloadButton[nDataType].setEnabled((m_DownloadStatus[nDataType] == DOWNLOAD_STATUS_DOWNLOAD_COMPLETE) || (m_DownloadStatus[nDataType] == DOWNLOAD_STATUS_NEWEST) ? false : true);

        m_VersionText[nDataType].setVisibility((bVisible == true)?View.GONE:View.VISIBLE);
        m_UpdateInfoText[nDataType].setVisibility((bVisible == true)?View.GONE:View.VISIBLE);
        m_ProgressText[nDataType].setVisibility((bVisible == true)?View.VISIBLE:View.GONE);
        m_ProgressBar[nDataType].setVisibility((bVisible == true)?View.VISIBLE:View.GONE);
    }

    /**
     * Starts at most one download: the first enabled and checked row in index order. For example,
     * with the search and 3D rows queued, search starts now and 3D starts after search completes.
     */
    public void continueNextDownload() {
        for (int i = 0; i < DOWNLOAD_ITEM_COUNT; i++) {
            if (m_DownloadButton[i].isEnabled() && m_DownloadButton[i].isChecked()) {
                ProcessDownload(innerToUpdateType(i));
                break;
            }
        }
    }

    public void runAllDownload() {
        for (int i = 0; i < DOWNLOAD_ITEM_COUNT; i++) {
            // Rows that are already checked are skipped, so active or waiting rows are not queued
            // twice. Only the first runDownload call starts a download, because ProcessDownload
            // sets m_isDownloading before returning, and each later row is shown as waiting.
            if (m_DownloadButton[i].isEnabled() && !m_DownloadButton[i].isChecked()) {
                runDownload(i);
                updateDownloadUI(i, true);
            }
        }
    }

    public void cancelAllDownload() {
        // The cancel flag is raised and both flags are cleared before the rows are reset. Later
        // callbacks then fail the getReqType check, and a new start is not blocked by a stale busy
        // flag.
        m_UpdateManager.setUserCancel(true);
        m_isDownloading = false;
        m_nDownloadGubun = -1;

        for (int i = 0; i < DOWNLOAD_ITEM_COUNT; i++) {
            if (m_DownloadButton[i].isEnabled()) {
                if (m_DownloadButton[i].isChecked()) {
                    updateDownloadUI(i, false);
                }
            }
        }
    }

    /**
     * The button is enabled when at least one row still has data to download. Its label reads
     * cancel only while a download is running and at least one row is checked. Service type 28
     * disables the button whatever the counts are.
     */
    public void updateAllProcessButton() {
        int nCheckCount = 0;
        int nEnabledCount = 0;

        for (int i = 0; i < DOWNLOAD_ITEM_COUNT; i++) {
            if (m_DownloadButton[i].isEnabled()) {
                if (m_DownloadButton[i].isChecked()) {
                    nCheckCount++;
                }
                nEnabledCount++;
            }
        }

        if (nEnabledCount > 0) {
            enableAllUpdate(true);

            if (nCheckCount > 0 && m_isDownloading) {
                m_txtAllUpdate.setText(getResources().getString(R.string.fmp_txt_map_update_cancel));
            } else {
                m_txtAllUpdate.setText(getResources().getText(R.string.fmp_txt_setting_allupdate_kor));
            }
        } else {
            enableAllUpdate(false);
            m_txtAllUpdate.setText(getResources().getText(R.string.fmp_txt_setting_allupdate_kor));
        }

        // 개발망 일때에는 DB 업데이트 할 수 없도록 함.
        if (PathPointInfo.m_nServiceType == 28){
            enableAllUpdate(false);            // 개발자 선택
        }
    }

    /**
     * Restart is offered when at least one row has finished downloading, so its data can be loaded
     * by a fresh start.
     */
    public void updateRestartButton() {
        int nCompleteCount = 0;

        for (int i = 0; i < DOWNLOAD_ITEM_COUNT; i++) {
            if (m_DownloadStatus[i] == DOWNLOAD_STATUS_DOWNLOAD_COMPLETE) {
                nCompleteCount++;
            }
        }

        if (nCompleteCount > 0) {
            enableAppRestart(true);
        } else {
            enableAppRestart(false);
        }
    }

    /**
     * Enables or disables the layout and its direct children only; views nested deeper keep their
     * own state.
     */
    private void enableAppRestart(boolean bEnable) {
        m_layoutAppRestart.setEnabled(bEnable);

        for(int i = 0 ; i < m_layoutAppRestart.getChildCount(); i++) {
            View v = m_layoutAppRestart.getChildAt(i);
            v.setEnabled(bEnable);
        }
    }

    private void enableAllUpdate(boolean bEnable) {
        m_layoutAllUpdate.setEnabled(bEnable);

        for(int i = 0 ; i < m_layoutAllUpdate.getChildCount(); i++) {
            View v = m_layoutAllUpdate.getChildAt(i);
            v.setEnabled(bEnable);
        }
    }

    /**
     * Maps a row index to the type code that UpdateManager uses. There is no code 6, and an index
     * outside 0-5 gives 0.
     */
    private int innerToUpdateType(int nIndex) {
        int nRet = 0;

        switch (nIndex) {
            case BASEMAP_DATA:
                nRet = 1;  // 기본지도
                break;

            case SEARCH_DATA:
                nRet = 2; // 검색
                break;

            case RP_DATA:
                nRet = 3; // 경로탐색
                break;

            case ANDO_DATA:
                nRet = 4;
                break;

            case VOICE_DATA:
                nRet = 5; // 음성
                break;

            case COMPLEX_DATA:
                nRet = 7; // 입체교차로
                break;
        }

        return nRet;
    }

    /**
     * Reverse of innerToUpdateType. An unknown code, including -1 after a cancel, gives -1, and
     * handleMessage checks for that before touching the row arrays.
     */
    private int updateToInnerType(int nGudun) {
        int nRet = -1;

        switch (nGudun) {
            case 1:
                nRet = BASEMAP_DATA;  // 기본지도
                break;

            case 2:
                nRet = SEARCH_DATA; // 검색
                break;

            case 3:
                nRet = RP_DATA; // 경로탐색
                break;

            case 4:
                nRet = ANDO_DATA;
                break;

            case 5:
                nRet = VOICE_DATA; // 음성
                break;

            case 7:
                nRet = COMPLEX_DATA; // 입체교차로
                break;
        }

        return nRet;
    }
}
