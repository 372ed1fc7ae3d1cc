/*
 * Runs a settings screen that checks whether a newer app package is available, downloads it
 * through the application's shared UpdateManager and then hands it to the system installer before
 * ending the process. Each downloadable item is an index into parallel arrays of views and
 * statuses; here there is one item, index 0, which maps to update type 6. onCreate wires the views
 * and, once package installs are allowed, calls updateVersionInfo(), which reads
 * NaviInterface.GetVersion() into m_DownloadStatus and refreshes the buttons. ProcessDownload
 * starts a transfer, and its callback routes result codes through checkDownloadStatus and progress
 * into the item's views. The toggle button's checked and enabled flags double as a queue, with
 * m_isDownloading and m_nDownloadGubun tracking the single active transfer.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.FileProvider;

import biz.velmeno.anavi.R;
import biz.garvoza.auth.FatosAutoCertification;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.navi.NaviDto.DtoGetVersionRes;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.update.UpdateManager;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FMPSettingAPKUpdateActivity extends FMActivity {

    public static final String TAG = "AMAP";// 로그 출력용

    private Context m_Context = null;

    private UpdateManager m_UpdateManager;
    private FatosAutoCertification m_AuthHttpUtil;
    private ANaviApplication m_gApp;
    private Activity        m_MainActivity;

    /**
     * Becomes true once the user accepts the mobile-data prompt in runDownload or
     * onClickProcessAll and is never reset here, so later downloads in this activity skip the
     * prompt.
     */
    boolean m_allowMobileNetwork = false;
    private String m_strMacAddr;

    // progress dialog
    public static final int progress_bar_type = 0;
    /**
     * Built in onCreateDialog and driven by DownloadFatosDB; it stays null until
     * showDialog(progress_bar_type) has run.
     */
    private ProgressDialog m_DownLoadDialog;
    private int progressStatus = 0;
    private Handler handler = new Handler();

    /**
     * Binary size units used by bytes2String; they are doubles so that the divisions there keep a
     * fractional part.
     */
    private static double SPACE_KB = 1024;
    private static double SPACE_MB = 1024 * SPACE_KB;
    private static double SPACE_GB = 1024 * SPACE_MB;
    private static double SPACE_TB = 1024 * SPACE_GB;

    public static final int APK_DATA        = 0;
    /**
     * Sizes every per-item array below, so each id_ table must hold exactly this many view ids.
     */
    public static final int DOWNLOAD_ITEM_COUNT = 1;

    /**
     * Compared with update type 6 in onBackPressed; while it differs from 6, Back is blocked
     * during a download.
     */
    private int m_iCurDownloadWork = -1;

    private LinearLayout m_layoutAppRestart;
    private LinearLayout m_layoutAllUpdate;

    private TextView m_txtBaseMapData;      //	기초지도
    private TextView m_txtAllUpdate;

    public final int REQUEST_UNKNOWN_APP_INSTALL = 1520;

    /**
     * Set by ProcessDownload and cleared on completion or cancel; runDownload uses it to decide
     * between starting a transfer and queuing the item.
     */
    public boolean m_isDownloading = false;

    /**
     * The id_ tables are parallel: entry i of each names a view of item i, and onCreate resolves
     * them into the matching m_ arrays.
     */
    private int[] id_VersionText = {
            R.id.fmp_txt_apk_date
    };

    private int[] id_UpdateInfoText = {
            R.id.fmp_txt_apk_curversion
    };

    private int[] id_ProgressText = {
            R.id.fmp_txt_apk_progress
    };

    private int[] id_ProgressBar = {
            R.id.fmp_progress_apk_progress
    };

    private int[] id_DownloadButton = {
            R.id.fmp_btn_apk_update
    };

    /**
     * Holds one DOWNLOAD_STATUS_* value per item; it starts at DOWNLOAD_STATUS_NEWEST and changes
     * only in updateVersionInfo when an entry is flagged for update.
     */
    private int[] m_DownloadStatus =
            {
                    0                   //  APK
            };

    public static final int DOWNLOAD_STATUS_NEWEST							= 0;
    public static final int DOWNLOAD_STATUS_NEED_UPDATE						= 1;
    public static final int DOWNLOAD_STATUS_DOWNLOADING						= 2;
    public static final int DOWNLOAD_STATUS_DOWNLOAD_COMPLETE				= 3;

    private TextView[] m_VersionText		= new TextView[DOWNLOAD_ITEM_COUNT];
    private TextView[] m_UpdateInfoText		= new TextView[DOWNLOAD_ITEM_COUNT];
    private TextView[] m_ProgressText		= new TextView[DOWNLOAD_ITEM_COUNT];
    private ProgressBar[] m_ProgressBar		= new ProgressBar[DOWNLOAD_ITEM_COUNT];
    private ToggleButton[] m_DownloadButton	= new ToggleButton[DOWNLOAD_ITEM_COUNT];

    /**
     * Update type of the transfer in progress, or -1 when none; ProcessDownload's callback
     * compares each result's request type against it, and volatile keeps writes visible to any
     * thread that reads it.
     */
    private volatile int m_nDownloadGubun = -1;
    private boolean m_bActiveUser = false;

    /**
     * Values the update callback reports through data.getIndex(); 10000 means finished and the
     * negatives are failures decoded by checkDownloadStatus, while other non-negative values are
     * treated as progress.
     */
    public static final int MAP_UPDATE_COMPLETE 		= 10000;
    public static final int MAP_UPDATE_ERROR_NOT_UPDATEFILE = -1;
    public static final int MAP_UPDATE_ERROR_USER_CANCEL	= -2;
    public static final int MAP_UPDATE_ERROR_SERVER 		= -3;
    public static final int MAP_UPDATE_ERROR_STORAGE 		= -4;
    public static final int MAP_UPDATE_ERROR_FILE_WRITE		= -5;
    public static final int MAP_UPDATE_ERROR_RETRY			= -6;
    public static final int MAP_UPDATE_ERROR_COMM_RETRY		= -7;

    /**
     * One dialog instance is reused for every error so the isShowing check in checkDownloadStatus
     * can keep alerts from stacking.
     */
    private SweetNoAniAlertDialog m_UpdateErrorAlertDlg = null;
    /**
     * Text for the next error alert; the delayed runnable reads it when it runs, so it shows
     * whatever the most recent checkDownloadStatus call left here.
     */
    private String 		m_strMsg = "";

    @Override
    protected void		onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fmp_setting_apkupdate);
        // Installs a VM policy built with no detections enabled, replacing whatever VM policy the
        // process had before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        m_MainActivity = this;

        m_Context = this;
        m_gApp = (ANaviApplication)getApplicationContext();
        // The manager comes from the application object, so it outlives this screen; clearing its
        // cancel flag drops a cancel request left by an earlier visit.
        m_UpdateManager = m_gApp.getM_UpdateManager();
        m_AuthHttpUtil	= new FatosAutoCertification(m_Context);
        m_UpdateManager.setUserCancel(false);

        m_UpdateErrorAlertDlg = new SweetNoAniAlertDialog(m_Context, 3);

        for(int i = 0; i < DOWNLOAD_ITEM_COUNT; i++)
        {
            m_VersionText[i] 		= (TextView) findViewById(id_VersionText[i]);
            m_UpdateInfoText[i] 	= (TextView) findViewById(id_UpdateInfoText[i]);
            m_ProgressText[i] 		= (TextView) findViewById(id_ProgressText[i]);
            m_ProgressBar[i] 		= (ProgressBar) findViewById(id_ProgressBar[i]);
            m_DownloadButton[i] 	= (ToggleButton) findViewById(id_DownloadButton[i]);
            // The toggle stays hidden, yet its checked and enabled flags still drive the queue
            // logic in continueNextDownload, runAllDownload and updateAllProcessButton.
            m_DownloadButton[i].setVisibility(View.GONE);
        }

        m_layoutAppRestart = (LinearLayout) findViewById(R.id.fmp_layout_restart);
        m_txtAllUpdate 	= (TextView)  findViewById(R.id.fmp_txt_allupdate);
        m_layoutAllUpdate = (LinearLayout) findViewById(R.id.fmp_layout_allupdate);

        getApplicationContext().getPackageName();
        // From Android 8.0 an app needs the unknown-sources grant to launch the installer, so
        // without it the system settings page for this package opens first and onActivityResult
        // resumes the flow; older releases go straight to the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(!getPackageManager().canRequestPackageInstalls())
            {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse(String.format("package:%s",getPackageName()))), REQUEST_UNKNOWN_APP_INSTALL);
            }
            else  updateVersionInfo();
        } else
        {
            updateVersionInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rechecks the grant instead of trusting resultCode; if the user left without allowing
        // installs, the screen keeps its initial, unrefreshed state.
        if(requestCode == REQUEST_UNKNOWN_APP_INSTALL){
            if(getPackageManager().canRequestPackageInstalls()) {
                updateVersionInfo();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Refuses Back while a transfer runs, showing an informational alert whose only button
        // dismisses it.
        if(m_isDownloading && m_iCurDownloadWork != 6)
        {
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
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Derives one item's status from the entries flagged bUpdate: if all flagged entries have
     * nUpdateStatus 2 it is complete, if none do it needs an update, otherwise it is partly
     * downloaded. For example three flagged entries with one at status 2 give
     * DOWNLOAD_STATUS_DOWNLOADING. With no flagged entries m_DownloadStatus is left as it was and
     * only the text and button change.
     */
    private void updateVersionInfo(int iSel, int nBuildNumber, ArrayList<DtoGetVersionRes.AppVersion> arrAppversion)
    {
        if(nBuildNumber == 0)
        {
            m_VersionText[iSel].setText(getResources().getString(R.string.fmp_txt_setting_mapupdate_non_info));
        }
        else
        {
            // A non-zero build number requires at least one entry in the list, since the version
            // name is taken from its first element; e.g. name 2.1 with build 57 displays 2.1_57.
            m_VersionText[iSel].setText(String.format("%s_%d", arrAppversion.get(0).strVersionName, nBuildNumber));
        }

        int count = 0;
        int complete_count = 0;
        for(int i=0; i<arrAppversion.size(); i++)
        {
            if(arrAppversion.get(i).bUpdate)
            {
                count++;

                // 2: 다운로드 완료
                if(arrAppversion.get(i).nUpdateStatus == 2)
                {
                    complete_count++;
                }
            }
        }

        // count is zero when nothing is flagged, and this branch then only picks between the
        // no-info and newest texts.
        if(count > 0) {
            if (count == complete_count) {
                m_DownloadStatus[iSel] = DOWNLOAD_STATUS_DOWNLOAD_COMPLETE;
                m_UpdateInfoText[iSel].setText(getResources().getString(R.string.fmp_txt_setting_mapupdate_download_complete));
                m_DownloadButton[iSel].setEnabled(false);
            } else {
                if (complete_count == 0)
                    m_DownloadStatus[iSel] = DOWNLOAD_STATUS_NEED_UPDATE;
                else
                    m_DownloadStatus[iSel] = DOWNLOAD_STATUS_DOWNLOADING;

                m_UpdateInfoText[iSel].setText(getResources().getString(R.string.fmp_txt_setting_mapupdate_needdownload));
                m_DownloadButton[iSel].setEnabled(true);
            }
        }
        else
        {
            if(nBuildNumber == 0)
                m_UpdateInfoText[iSel].setText(getResources().getString(R.string.fmp_txt_setting_mapupdate_non_info));
            else
                m_UpdateInfoText[iSel].setText(getResources().getString(R.string.fmp_txt_setting_mapupdate_newversion));

            m_DownloadButton[iSel].setEnabled(false);
        }
    }

    /**
     * Queries the native version info and feeds it into the per-item overload, with the build
     * number and a one-element list for the APK slot. Afterwards it recomputes the all-update
     * label and the restart area from the refreshed statuses and button states, so those two calls
     * must follow the loop.
     */
    private void updateVersionInfo()
    {
        DtoGetVersionRes getVersionRes = NaviInterface.GetVersion();

        int[] nPass =
                {
                        getVersionRes.appVersion.nBuildNumber        //  APK
                };

        // A raw ArrayList array is used because Java cannot create an array of a generic type;
        // each slot lines up with the same index in nPass.
        ArrayList[] arrVersoins =
                {
                        new ArrayList<>(Arrays.asList(getVersionRes.appVersion))      //  APK
                };

        for(int i=0; i<DOWNLOAD_ITEM_COUNT; i++)
        {
            updateVersionInfo(i, nPass[i], arrVersoins[i]);
        }
        updateAllProcessButton();
        updateRestartButton();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Only id 0 builds a dialog; it is a horizontal bar from 0 to 100 that the user can
            // cancel, and any other id yields null.
            case progress_bar_type: // we set this to 0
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
     * Picks the largest binary unit not exceeding the size and prints up to two decimals, e.g.
     * 1536 bytes gives 1.5 KB and 5,000,000 bytes gives about 4.77 MB. DecimalFormat uses the
     * default locale, so grouping and decimal separators follow it.
     */
    public static String bytes2String(long sizeInBytes) {

        NumberFormat nf = new DecimalFormat();
        nf.setMaximumFractionDigits(2);
        try {
            if( sizeInBytes < SPACE_KB ) {
                return nf.format(sizeInBytes) + " Byte(s)";
            } else if( sizeInBytes < SPACE_MB ) {
                return nf.format(sizeInBytes/SPACE_KB) + " KB";
            } else if( sizeInBytes < SPACE_GB ) {
                return nf.format(sizeInBytes/SPACE_MB) + " MB";
            } else if( sizeInBytes < SPACE_TB ) {
                return nf.format(sizeInBytes/SPACE_GB) + " GB";
            } else {
                return  nf.format(sizeInBytes/SPACE_TB) + " TB";
            }
        } catch (Exception e) {
            return sizeInBytes + " Byte(s)";
        }

    }

    /**
     * Marks the given update type as active and asks the shared manager to start it, passing free
     * internal storage divided by the constant 1232896. The callback ignores results for any other
     * request type. Completion either launches the installer and ends the process or refreshes the
     * screen and starts the next queued item; progress values update the bar and text. It returns
     * 0 in every case.
     */
    private int ProcessDownload(int nDownLoadGubun)
    {
        m_isDownloading = true;

        m_nDownloadGubun = nDownLoadGubun;
        m_bActiveUser = true;

        long lFreeSize = AMapUtil.getAvailableInternalMemorySize() / 1232896L;

        m_UpdateManager.startMapDownload(m_nDownloadGubun, lFreeSize, new UpdateManager.MapUpdateListenerCallback() {
            @Override
            public void onData(UpdateManager.mapDownloadResult data) {
                if (data.getReqType() == m_nDownloadGubun) {
                    // checkDownloadStatus decodes error codes and shows their alert as a side
                    // effect; any negative code then falls through both branches below with no
                    // further work here.
                    int iDownRet = checkDownloadStatus(data.getIndex(), data.getnSectionTotalSize());
                    if (iDownRet == MAP_UPDATE_COMPLETE) {

                        DtoGetVersionRes getVersionRes = NaviInterface.GetVersion();
                        // The version info is read again because the package is ready only when
                        // its status is 2 and a file path is known; otherwise the screen is just
                        // refreshed.
                        if(getVersionRes.appVersion.nUpdateStatus == 2 && getVersionRes.appVersion.strAppFullPath != null)
                        {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                File file1 = new File(getVersionRes.appVersion.strAppFullPath);
                                installApk(file1);
                                finishAffinity();
                                // Runtime.exit(0) ends the whole process right after handing the
                                // file to the installer, so nothing after this line runs in that
                                // case.
                                Runtime.getRuntime().exit(0);
                            }
                            else
                            {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                File file = new File(getVersionRes.appVersion.strAppFullPath);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // Before Android 7.0 a plain file Uri is passed to the installer;
                                // from 7.0 on, installApk supplies a FileProvider content Uri
                                // instead.
                                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                startActivity(intent);
                                finishAffinity();
                                Runtime.getRuntime().exit(0);
                            }
                        }

                        // Reloads statuses before the UI reset so that updateDownloadUI sees the
                        // new status when it decides whether the button stays enabled.
                        updateVersionInfo();

                        int iSel = updateToInnerType(m_nDownloadGubun);
                        if(iSel != -1) {
                            updateDownloadUI(iSel, false);
                            m_DownloadButton[iSel].setEnabled(false);
                            m_isDownloading = false;
                            m_nDownloadGubun = -1;

                            // Clearing m_isDownloading and m_nDownloadGubun first matters, because
                            // continueNextDownload starts the next checked item through
                            // ProcessDownload.
                            continueNextDownload();
                        }
                    } else if (iDownRet >= 0)        // 다운로드 진행 중
                    {
                        int iSel = updateToInnerType(m_nDownloadGubun);
                        if(iSel != -1) {
                            try {
                                // Scales the saved bytes to the bar's maximum, e.g. 512,000 of
                                // 2,048,000 bytes with a maximum of 100 gives 25; a zero total
                                // throws ArithmeticException, which is caught so the bar keeps its
                                // last value.
                                long nPercent = (long) ((long) data.getnSavedSize() * (long) m_ProgressBar[iSel].getMax()) / (long) data.getnSectionTotalSize();
                                progressStatus = (int) nPercent;
                                m_ProgressBar[iSel].setProgress(progressStatus);
                                m_ProgressText[iSel].setText((String.format("%d%%    %s/%s", progressStatus, bytes2String(data.getnSavedSize()), bytes2String(data.getnSectionTotalSize()))));

                            } catch (ArithmeticException e) {
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(int errorCode) {

            }
        });

        return 0;
    }

    /**
     * Wraps the file in a content Uri from the FileProvider registered under this authority, which
     * must match the provider's manifest declaration and cover the file's directory. It then
     * grants read and write access on that Uri to every package whose activity resolves the
     * install intent before launching it.
     */
    public void installApk(File file) {

        Uri fileUri = FileProvider.getUriForFile(
                m_Context,
                "biz.velmeno.anavi.provider",  // FileProvider authority
                file);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri,"application/vnd.android.package-archive" );
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        List<ResolveInfo> resInfoList=
                m_Context.getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            m_Context.grantUriPermission(packageName, fileUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        m_Context.startActivity(intent);

    }
    /**
     * Translates a callback result code into an alert and returns the code unchanged; 10000
     * returns at once, and any value without a case leaves the message empty so no alert appears.
     */
    private int checkDownloadStatus(int iRet, long lTotalSize)
    {
        // Cleared on every call so that a progress value can never reuse the previous error text.
        m_strMsg = "";

        if (iRet == MAP_UPDATE_COMPLETE) {
            //10000	다운로드 완료
            return iRet;
        }

        switch (iRet) {
            case MAP_UPDATE_ERROR_NOT_UPDATEFILE:
                // -1	업데이트 할 파일이 없음
                m_strMsg = getResources().getString(R.string.fmp_txt_map_update_error_contents1);
                break;
            // A user cancel produces no alert: the manager's flag is reset so the next start is
            // not cancelled immediately, and the screen refreshes after 30 ms.
            case MAP_UPDATE_ERROR_USER_CANCEL:
                // -2 유저 중지
                m_UpdateManager.setUserCancel(false);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateVersionInfo();
                        updateToInnerType(m_nDownloadGubun);
                    }
                }, 30L);

                break;
            case MAP_UPDATE_ERROR_SERVER:
                // -3	서버
                m_strMsg = getResources().getString(R.string.fmp_txt_map_update_error_contents3);
                break;
            // The storage message includes the section's total size formatted by bytes2String.
            case MAP_UPDATE_ERROR_STORAGE:
                // -4	메모리 공간 부족
                m_strMsg = String.format("%s\n%s %s", getResources().getString(R.string.fmp_txt_map_update_error_contents4), bytes2String(lTotalSize),
                        getResources().getString(R.string.fmp_txt_map_update_error_contents8));
                break;

            case MAP_UPDATE_ERROR_FILE_WRITE:
                // -5	파일관련
                m_strMsg = getResources().getString(R.string.fmp_txt_map_update_error_contents5);
                break;
            case MAP_UPDATE_ERROR_RETRY:
                // -6	재시도 에러
                m_strMsg = getResources().getString(R.string.fmp_txt_map_update_error_contents6);
                break;
            case MAP_UPDATE_ERROR_COMM_RETRY:
                // -7	통신 재시도 에러
                m_strMsg = getResources().getString(R.string.fmp_txt_map_update_error_contents7);
                break;
        }
        if(!m_strMsg.isEmpty())  {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The isShowing check keeps a second error from replacing an alert that is
                    // still open; in that case the later message is not shown.
                    if(!m_UpdateErrorAlertDlg.isShowing()) {
                        // Alert Dialog
                        m_UpdateErrorAlertDlg.setTitleText(getResources().getString(R.string.fmp_txt_map_update_title));
                        m_UpdateErrorAlertDlg.setContentText(m_strMsg);
                        m_UpdateErrorAlertDlg.setConfirmText(getResources().getString(R.string.string_comfirm));
                        m_UpdateErrorAlertDlg.showCancelButton(false);
                        m_UpdateErrorAlertDlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                sDialog.dismiss();
                                // Confirming the alert reloads statuses, then cancelAllDownload
                                // clears the active transfer and resets checked items before the
                                // all-update label is recomputed.
                                updateVersionInfo();
                                updateToInnerType(m_nDownloadGubun);
                                cancelAllDownload();
                                updateAllProcessButton();
                            }
                        });

                        m_UpdateErrorAlertDlg.show();
                    }
                }
            }, 30L);
        }

        return iRet;
    }

    /**
     * Starts item iSel or, when another transfer is active, leaves it queued with a waiting text
     * for continueNextDownload to pick up. On mobile data without prior consent it only shows a
     * prompt and returns; the choice is applied later in the dialog listeners.
     */
    public void runDownload(int iSel)
    {
        int nUpdateType = innerToUpdateType(iSel);
        int nNetowrk = AMapUtil.checkNetworkStatus(m_Context, false);

        // 0: 네트워크 없음, 2: 모바일(LTE) 네트워크
        if(nNetowrk != 0) {

            if( m_allowMobileNetwork == false && nNetowrk == 2) {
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

                                // Cancelling restores the info view only for items still needing
                                // data; callers have already switched the item to its progress
                                // view before the prompt was answered.
                                if(m_DownloadStatus[iSel] == DOWNLOAD_STATUS_NEED_UPDATE || m_DownloadStatus[iSel] == DOWNLOAD_STATUS_DOWNLOADING)
                                {
                                    updateDownloadUI(iSel, false);
                                }

                            }
                        })
                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                sDialog.dismiss();

                                if (!m_isDownloading) {
                                    ProcessDownload(nUpdateType);
                                }
                                else
                                {
                                    m_ProgressText[iSel].setText(getString(R.string.fmp_txt_setting_update_waiting));
                                }
                                // The consent is stored after the start so the flag covers every
                                // later request in this activity.
                                m_allowMobileNetwork = true;
                                updateDownloadUI(iSel, true);
                                updateAllProcessButton();
                            }
                        }).show();
            } else {
                if (!m_isDownloading) {
                    ProcessDownload(nUpdateType);
                }
                else
                {
                    m_ProgressText[iSel].setText(getString(R.string.fmp_txt_setting_update_waiting));
                }
                updateDownloadUI(iSel, true);
            }
        }
        else
        {
            new SweetNoAniAlertDialog(m_Context, 3)
                    .setTitleText(getResources().getString(R.string.fmp_txt_map_update_title))
                    .setContentText(getResources().getString(R.string.fmp_txt_map_update_contents_disablenetwork))
                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                    .showCancelButton(false)
                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetNoAniAlertDialog sDialog) {
                            sDialog.dismiss();

                            if(m_DownloadStatus[iSel] == DOWNLOAD_STATUS_NEED_UPDATE || m_DownloadStatus[iSel] == DOWNLOAD_STATUS_DOWNLOADING)
                            {
                                updateDownloadUI(iSel, false);
                            }
                        }
                    }).show();
        }
    }

    /**
     * Handles the item's toggle: a checked toggle starts or queues the download, an unchecked one
     * cancels it only if it is the active transfer, and either way the views and the all-update
     * label are refreshed.
     */
    public void onClickApkUpdate(View v)
    {
        // With one item, index DOWNLOAD_ITEM_COUNT-1 is index 0; nothing happens when the package
        // is already newest or fully downloaded.
        if(m_DownloadStatus[DOWNLOAD_ITEM_COUNT-1] == DOWNLOAD_STATUS_NEWEST  || m_DownloadStatus[DOWNLOAD_ITEM_COUNT-1] == DOWNLOAD_STATUS_DOWNLOAD_COMPLETE)
        {
            return;
        }

        if(m_DownloadButton[0].isChecked())
        {
            runDownload(0);                                 // 다운로드 시작
            updateDownloadUI(0, true);                      // UI
        }
        else
        {
            // The cancel flag is raised only when the active transfer is this item; a merely
            // queued item just returns to its info view.
            if(m_UpdateManager != null && m_nDownloadGubun == innerToUpdateType(0))
            {
                m_UpdateManager.setUserCancel(true);
                m_isDownloading = false;
                m_nDownloadGubun = -1;
            }

            updateDownloadUI(0, false);                     // 상태에 따라 UI 결정
        }
        updateAllProcessButton();
    }

    /**
     * Acts as a start-all button when idle and as a cancel-all button while a transfer runs,
     * matching the label set by updateAllProcessButton.
     */
    public void onClickProcessAll(View v) {
        if (!m_isDownloading) {
            int nNetowrk = AMapUtil.checkNetworkStatus(m_Context, false);

            if(nNetowrk != 0) {

                if( m_allowMobileNetwork == false && nNetowrk == 2) {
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
                                }
                            })
                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    m_allowMobileNetwork = true;
                                    runAllDownload();
                                }
                            }).show();
                } else {
                    runAllDownload();
                }
            }
            else
            {
                new SweetNoAniAlertDialog(m_Context, 3)
                        .setTitleText(getResources().getString(R.string.fmp_txt_map_update_title))
                        .setContentText(getResources().getString(R.string.fmp_txt_map_update_contents_disablenetwork))
                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                        .showCancelButton(false)
                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                sDialog.dismiss();

                            }
                        }).show();
            }
        }
        else {
            cancelAllDownload();
        }

        updateAllProcessButton();
    }
    /**
     * If a downloaded package is ready it is handed to the installer first; in every case the
     * activity stack is finished and the process exits with status 0.
     */
    public void onClickExit(View v)
    {
        DtoGetVersionRes getVersionRes = NaviInterface.GetVersion();
        if(getVersionRes != null) {
            if (getVersionRes.appVersion.nUpdateStatus == 2 && getVersionRes.appVersion.strAppFullPath != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    File file1 = new File(getVersionRes.appVersion.strAppFullPath);
                    installApk(file1);
                    finishAffinity();
                    Runtime.getRuntime().exit(0);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    File file = new File(getVersionRes.appVersion.strAppFullPath);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    startActivity(intent);
                    finishAffinity();
                    Runtime.getRuntime().exit(0);
                }
            }
        }

        finishAffinity();
        Runtime.getRuntime().exit(0);
    }

    /**
     * Switches an item between its info view (version and status text) and its progress view (bar
     * and percentage) and sets the toggle's checked state; the toggle remains enabled only while
     * the status is needs-update or downloading.
     */
    public void updateDownloadUI(int iSel, boolean bDown)
    {
        m_DownloadButton[iSel].setChecked(bDown);
        m_DownloadButton[iSel].setEnabled(m_DownloadStatus[iSel] == DOWNLOAD_STATUS_DOWNLOAD_COMPLETE || m_DownloadStatus[iSel] == DOWNLOAD_STATUS_NEWEST ? false : true);
        m_VersionText[iSel].setVisibility(bDown  ? View.GONE : View.VISIBLE);
        m_UpdateInfoText[iSel].setVisibility(bDown  ? View.GONE : View.VISIBLE);
        m_ProgressText[iSel].setVisibility(bDown  ? View.VISIBLE : View.GONE);
        m_ProgressBar[iSel].setVisibility(bDown  ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts the first item that is enabled and still checked, which is how queued items proceed
     * once the active transfer completes.
     */
    public void continueNextDownload()
    {
        for(int i=0; i<DOWNLOAD_ITEM_COUNT; i++)
        {
            if(m_DownloadButton[i].isEnabled() && m_DownloadButton[i].isChecked())
            {
                ProcessDownload(innerToUpdateType(i));
                break;
            }
        }
    }

    /**
     * Requests every enabled item that is not yet checked; checked items are skipped because they
     * are already active or queued.
     */
    public void runAllDownload()
    {
        for(int i=0; i<DOWNLOAD_ITEM_COUNT; i++)
        {
            if(m_DownloadButton[i].isEnabled() && m_DownloadButton[i].isChecked() == false)
            {
                runDownload(i);
                updateDownloadUI(i, true);
            }
        }
    }

    /**
     * Raises the manager's cancel flag, forgets the active transfer and returns each enabled,
     * checked item to its info view, which also unchecks it and empties the queue.
     */
    public void cancelAllDownload()
    {
        m_UpdateManager.setUserCancel(true);
        m_isDownloading = false;
        m_nDownloadGubun = -1;

        for(int i=0; i<DOWNLOAD_ITEM_COUNT; i++)
        {
            if(m_DownloadButton[i].isEnabled() && m_DownloadButton[i].isChecked() )
            {
                updateDownloadUI(i, false);
            }
        }
    }

    /**
     * Enables the all-update area when any item can still be acted on, and labels it as cancel
     * only when at least one such item is checked while a transfer runs.
     */
    public void updateAllProcessButton()
    {
        int iAllEabled = 0;
        int iCheckCount = 0;
        for(int i=0; i<DOWNLOAD_ITEM_COUNT; i++)
        {
            if(m_DownloadButton[i].isEnabled())
            {
                if(m_DownloadButton[i].isChecked())
                    iCheckCount++;

                iAllEabled++;
            }
        }

        if(iAllEabled > 0)
        {
            enableAllUpdate(true);
            if(iCheckCount > 0 && m_isDownloading)
                m_txtAllUpdate.setText(getResources().getString(R.string.fmp_txt_map_update_cancel));
            else
                m_txtAllUpdate.setText(getResources().getText(R.string.fmp_txt_setting_download_kor));
        }
        else
        {
            enableAllUpdate(false);
            m_txtAllUpdate.setText(getResources().getText(R.string.fmp_txt_setting_download_kor));
        }

    }

    /**
     * Enables the restart area when at least one item's status is fully downloaded.
     */
    public void updateRestartButton()
    {
        int iEnableCount = 0;
        for(int i=0; i<DOWNLOAD_ITEM_COUNT; i++)
        {
            if(m_DownloadStatus[i] == DOWNLOAD_STATUS_DOWNLOAD_COMPLETE)
            {
                iEnableCount++;
            }
        }

        if(iEnableCount > 0) {
            enableAppRestart(true);
        }
        else {
            enableAppRestart(false);
        }
    }

    /**
     * Only the layout and its direct children change state; views nested deeper keep their own
     * enabled flag.
     */
    private void enableAppRestart(boolean enable) {
        m_layoutAppRestart.setEnabled(enable);
        for(int i = 0; i < m_layoutAppRestart.getChildCount(); i++){
            View view = m_layoutAppRestart.getChildAt(i);
            view.setEnabled(enable);
        }
    }

    private void enableAllUpdate(boolean enable) {
        m_layoutAllUpdate.setEnabled(enable);
        for(int i = 0; i < m_layoutAllUpdate.getChildCount(); i++){
            View view = m_layoutAllUpdate.getChildAt(i);
            view.setEnabled(enable);
        }
    }

    /**
     * Holds the activity through a WeakReference so a pending message does not keep a finished
     * activity in memory; once it has been collected, messages are dropped.
     */
    static class HttpResultHandler extends Handler
    {
        private final WeakReference<FMPSettingAPKUpdateActivity> mActivity;

        HttpResultHandler(FMPSettingAPKUpdateActivity activity) {
            mActivity = new WeakReference<FMPSettingAPKUpdateActivity>(activity);

        }

        @Override
        public void handleMessage(Message msg) {

            FMPSettingAPKUpdateActivity mapUpdateActivity = mActivity.get();
            if (mapUpdateActivity != null) {
                mapUpdateActivity.handleMessage(msg);
            }
        }
    }

    private void handleMessage(Message message) {

    }

    // 내부 인덱스 -> 업데이트 타입 (6: APK)
    private int innerToUpdateType(int inner) {
        return 6;
    }

    // 업데이트 타입 -> 내부 인덱스 (APK 외에는 -1)
    private int updateToInnerType(int update) {
        // Maps type 6 back to index 0 and everything else, including the idle value -1, to -1,
        // which callers treat as no item.
        return update == 6 ? 0 : -1;

    }

    /**
     * Drives the progress dialog from a background task: onPreExecute shows it, doInBackground
     * publishes progress, and onPostExecute dismisses it.
     */
    class DownloadFatosDB  extends AsyncTask<String, String, String> {
        long total = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showDialog(progress_bar_type);
        }

        @Override
        protected String doInBackground(String... f_url) {

            int count = 0;
            int cycle_cnt = 0;

            try {

                while (true) {
                    count++;
                    // cycle_cnt runs from 1 to 10 and wraps back to 1.
                    if( ++cycle_cnt > 10 ) cycle_cnt = 1;

                    // total grows by 1, 2, 3 and so on each pass, so after n passes it equals
                    // n(n+1)/2; for example 10 passes give 55.
                    total = total + count;

                    m_DownLoadDialog.setProgressNumberFormat(bytes2String(total) + "/" + bytes2String(1000000000L));

                    // Progress is expressed as a percentage of 1,000,000,000 bytes, sent as a
                    // string and parsed back to an int in onProgressUpdate.
                    publishProgress(""+(int)(total * 100 / 1000000000L));
                }

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

            m_DownLoadDialog.setProgress(Integer.parseInt(progress[0]));

        }

        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            dismissDialog(progress_bar_type);

        }

    }

}
