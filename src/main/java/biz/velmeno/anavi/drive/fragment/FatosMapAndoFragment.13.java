package biz.velmeno.anavi.drive.fragment;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.activity.FMPAllSearchFragment;
import biz.velmeno.anavi.list.VoiceSearchSuggestAdapter;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.fatoslayout.AMapSCFrameLayout;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.rgdata.DIRECTION_SIGN_INFO;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;

public class FatosMapAndoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, FatosSttManager.FatosSTTListener {

    //====================================================================
    //     VARIABLES
    //====================================================================
    private static AutoRGStartTimer m_autoRGStartTimer;
    private Handler m_hVoiceSearchTimer;
    private Runnable m_rVoiceSearchTimer;
    private Handler mHandler;
    private ConstraintLayout cl_search_list_bottom_view;
    private ListView m_PoiSuggestListView;
    private VoiceSearchSuggestAdapter m_TopAdapter;
    public int m_nMaxVolume;
    private LinearLayout ll_voice_listview_parent;
    private LinearLayout ll_voice_searchview_parent;
    private LinearLayout ll_voice_search_parent;
    private LinearLayout ll_voice_search_slider;
    private Animation righttoleft_voice;
    private Animation downslider;
    private Animation upslider;
    private AnimationDrawable m_AniFrame;
    private LinearLayout ll_voice_other;
    private LinearLayout ll_mapmode_other;
    private ImageButton m_AirModeBtn;
    private AudioManager m_AudioMgr = null;
    public int m_nVolume = 0;
    private CustomProgressDialog m_CustomProgressDialog;
    private String m_strTmsdgAccidentMsg;
    private ArrayList<DtoPoiInfo> m_arTopDessert = new ArrayList<DtoPoiInfo>();
    boolean m_bNightMode = false;
    private ConstraintLayout cl_voice_search_nodata;
    private TextView fmp_txt_rgstart_counter;
    private ImageView imageView_DirSign_1;
    private ImageView imageView_DirSign_2;
    private ImageView imageView_DirSign_3;
    private ImageView imageView_DirSign_4;
    private LinearLayout linearLayout_DirSign;
    private LinearLayout linearLayout_DirSign_1;
    private LinearLayout linearLayout_DirSign_2;
    private LinearLayout linearLayout_DirSign_3;
    private LinearLayout linearLayout_DirSign_4;
    private TextView textView_DirSignDist;
    private LinearLayout linearLayout_MapMode_Slider;
    private TextView textView_DirSign_1;
    private TextView textView_DirSign_2;
    private TextView textView_DirSign_3;
    private TextView textView_DirSign_4;
    private AMapSCFrameLayout fmp_layout_rgstart_counter;
    private Animation righttoleft;
    LayoutInflater m_layoutInflater;
    private LinearLayout linearLayout_tmsdgAccidentAlarm;
    private LinearLayout linearLayout_Close;
    private TextView textView_Content;
    private TextView textView_NoData;
    private ImageView fmp_img_rgstart_counter;
    private TextView tv_voice_list_top_msg;
    private TextView tv_voice_nodata_query;

    @Override
    public void closeEvPopup() {

    }

    @Override
    public void inSafeGuard() {

    }

    public boolean isFacility(int nType) {
        if (nType == 33 || nType == 43 || nType == 48 || nType == 53) {
            return true;
        }
        return false;
    }

    /**
     * The running instance is held in the static m_autoRGStartTimer, so it is shared by every
     * instance of this fragment. Because this is an inner class, it still writes to the views of
     * the fragment that created it.
     */
    public class AutoRGStartTimer extends CountDownTimer {

        public AutoRGStartTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Resets the label to "5" so the next popup starts from the full count, then removes
            // the popup itself. The null check makes the animation stop and the field clear happen
            // only once.
            fmp_txt_rgstart_counter.setText("5");
            if(m_autoRGStartTimer != null){
                m_AniFrame.stop();
                m_autoRGStartTimer.cancel();
                m_autoRGStartTimer = null;
            }
            linearLayout_tmsdgAccidentAlarm.removeAllViews();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            fmp_txt_rgstart_counter.setText(String.format("%d", millisUntilFinished / 1000L));
        }
    }

    /**
     * Returns true when back was consumed. The map-mode panel takes precedence over the voice
     * panel, and each press slides out only one of them.
     */
    public boolean handleBackPressed() {
        if (ll_mapmode_other != null && ll_mapmode_other.getVisibility() == View.VISIBLE) {
            linearLayout_MapMode_Slider.startAnimation(righttoleft);
            return true;
        } else if (ll_voice_search_slider != null && ll_voice_other.getVisibility() == View.VISIBLE) {
            ll_voice_other.setVisibility(View.GONE);
            ll_voice_search_slider.startAnimation(righttoleft_voice);
            return true;
        }
        return false;
    }

    /**
     * Stretches the list down to the parent's bottom edge once the bottom view is hidden.
     * changeVoiceSearchMode(true) reverses this by reattaching the list above the bottom view.
     */
    private void poiSuggestListviewScrolling() {
        cl_search_list_bottom_view.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) m_PoiSuggestListView.getLayoutParams();
        ConstraintLayout cns = (ConstraintLayout) m_PoiSuggestListView.getParent();
        ConstraintSet set = new ConstraintSet();
        set.clone(cns);
        set.connect(m_PoiSuggestListView.getId(), ConstraintSet.BOTTOM, cns.getId(), ConstraintSet.BOTTOM, 0);
        set.applyTo(cns);
    }

    private void changeVoiceSearchMode(boolean bDataMode) {
        if(bDataMode) {
            if(m_arTopDessert.size() > 0) {
                tv_voice_list_top_msg.setVisibility(View.VISIBLE);
                ll_voice_listview_parent.setVisibility(View.VISIBLE);
                ll_voice_searchview_parent.setVisibility(View.GONE);
                cl_search_list_bottom_view.setVisibility(View.VISIBLE);
                // Any pending 5-second search timeout is removed, so it cannot fire once results
                // or the no-data view are on screen.
                m_hVoiceSearchTimer.removeMessages(0);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) m_PoiSuggestListView.getLayoutParams();
                ConstraintLayout cns = (ConstraintLayout) m_PoiSuggestListView.getParent();
                ConstraintSet set = new ConstraintSet();
                set.clone(cns);
                // keep the list above the bottom view
                set.connect(m_PoiSuggestListView.getId(), ConstraintSet.BOTTOM, R.id.cl_search_list_bottom_view, ConstraintSet.TOP, 0);
                set.applyTo(cns);
                m_TopAdapter.setSelectedItem(-1);
                m_TopAdapter.notifyDataSetChanged();
                // Posted so the reset and scroll to the top run after the current message, once
                // the adapter change above has been handled.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        m_TopAdapter.setSelectedItem(-1);
                        m_PoiSuggestListView.setSelection(0);
                    }
                }, 0);
            } else {
                ll_voice_listview_parent.setVisibility(View.VISIBLE);
                ll_voice_searchview_parent.setVisibility(View.GONE);
                cl_search_list_bottom_view.setVisibility(View.VISIBLE);
                m_hVoiceSearchTimer.removeMessages(0);
                cl_voice_search_nodata.setVisibility(View.VISIBLE);
                tv_voice_list_top_msg.setVisibility(View.INVISIBLE);

                m_TopAdapter.setSelectedItem(-1);
                m_TopAdapter.notifyDataSetChanged();
            }
        } else {
            ll_voice_searchview_parent.setVisibility(View.VISIBLE);
            ll_voice_listview_parent.setVisibility(View.GONE);
            m_PoiSuggestListView.setVisibility(View.GONE);
            // Removing before posting keeps only one 5-second timeout queued, however often search
            // mode is re-entered.
            m_hVoiceSearchTimer.removeMessages(0);
            m_hVoiceSearchTimer.postDelayed(m_rVoiceSearchTimer, 5000);
        }
    }

    private int getFatosVolume(int _volume) {
        if(_volume == 0) {
            return 0;
        }

        // Converts a stream index into a 0..100 percentage. For example, max 15 and volume 7 give
        // 7 * 100 / 15 = 46, with integer division. Multiplying first keeps the precision.
        // m_nMaxVolume must be non-zero for any non-zero volume, or the division throws.
        return _volume * 100 / m_nMaxVolume;
    }

    public void setVolum(int _volume) {
        // With the app guide on, the engine gets a percentage while the ring stream (TruckScania
        // only) gets the raw index. With it off, the raw index goes straight to the music stream.
        if(FMPApplication.getAppSettingInfo().m_bFatosGuide) {
            if (FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
                m_AudioMgr.setStreamVolume (AudioManager.STREAM_RING, _volume, AudioManager.FLAG_PLAY_SOUND);
            }
            NaviInterface.SetVolume(getFatosVolume(_volume));
        } else {
            m_AudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC,_volume,AudioManager.FLAG_PLAY_SOUND);
        }
    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle results) {
    }

    @Override
    public void onError(int error) {
        String message;

        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                message = "ERROR_AUDIO";
                break;

            case SpeechRecognizer.ERROR_CLIENT:
                message = "ERROR_CLIENT";
                break;

            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                message = "ERROR_INSUFFICIENT_PERMISSIONS";
                break;

            case SpeechRecognizer.ERROR_NETWORK:
                message = "ERROR_NETWORK";
                break;

            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                message = "ERROR_NETWORK_TIMEOUT";
                break;

            case SpeechRecognizer.ERROR_NO_MATCH:
                message = "ERROR_NO_MATCH";
                break;

            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                message = "ERROR_RECOGNIZER_BUSY";
                break;

            case SpeechRecognizer.ERROR_SERVER:
                message = "ERROR_SERVER";
                break;

            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                message = "ERROR_SPEECH_TIMEOUT";
                break;

            default:
                message = "알 수 없는 오류";
                break;
        }

        // Errors are only logged, and codes outside the listed constants get a generic message. No
        // UI state is reset here.
        Log.e("AMAP", "onError[voice] : " + message);
    }

    @Override
    public void onResults(Bundle results) {
        // Restores the volume from m_nVolume and drops the previous results and any pending search
        // timeout before the new results are handled.
        setVolum(m_nVolume);
        m_arTopDessert.clear();
        m_hVoiceSearchTimer.removeMessages(0);
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Scores are read by the same index as matches, so the array must be at least as long as
        // the match list.
        float[] confidenceScores = results.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES);

        for (int i = 0; i < matches.size(); i++) {
            Log.e("AMAP", "STT_RESULT : " + matches.get(i) + "\tconfidence : " + confidenceScores[i]);
        }

        if(matches.size() > 0) {
            // Only the first match is searched. An empty string skips the no-data label update but
            // still starts a search.
            final String searchQuery = matches.get(0);
            if(searchQuery.length() > 0) {
                tv_voice_nodata_query.setText("'" + searchQuery + "'");
            }
            Fragment f = getActivity().getSupportFragmentManager().findFragmentById(R.id.fmp_allsearch_fragment);
            showAndHideDialog(true, searchQuery + getResources().getString(R.string.fmp_txt_search_center_msg));
            // The progress dialog is shown first and the search is posted 10 ms later. The found
            // fragment must be an FMPAllSearchFragment, or the cast in the runnable fails.
            // showSearchList dismisses the dialog again.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((FMPAllSearchFragment) f).setSearchDataFromVoice(searchQuery);
                }
            }, 10);
        }
    }

    @Override
    public void updateDirectionSign(DIRECTION_SIGN_INFO dirSignInfo) {
        int nSignCount = dirSignInfo.nCount;
        int nSignDist = dirSignInfo.nDist;
        // The clamp affects only the displayed distance. The slide decision below uses the raw
        // nDist.
        if(nSignDist < 0) {
            nSignDist = 0;
        }

        textView_DirSignDist.setText(nSignDist + getResources().getString(R.string.fmp_txt_setting_distunit_1_meter));

        // Counts outside 1 to 4 leave the slots' visibility as it was.
        if(nSignCount == 1) {
            linearLayout_DirSign_1.setVisibility(View.VISIBLE);
            linearLayout_DirSign_2.setVisibility(View.GONE);
            linearLayout_DirSign_3.setVisibility(View.GONE);
            linearLayout_DirSign_4.setVisibility(View.GONE);
        } else if(nSignCount == 2) {
            linearLayout_DirSign_1.setVisibility(View.VISIBLE);
            linearLayout_DirSign_2.setVisibility(View.VISIBLE);
            linearLayout_DirSign_3.setVisibility(View.GONE);
            linearLayout_DirSign_4.setVisibility(View.GONE);
        } else if(nSignCount == 3) {
            linearLayout_DirSign_1.setVisibility(View.VISIBLE);
            linearLayout_DirSign_2.setVisibility(View.VISIBLE);
            linearLayout_DirSign_3.setVisibility(View.VISIBLE);
            linearLayout_DirSign_4.setVisibility(View.GONE);
        } else if(nSignCount == 4) {
            linearLayout_DirSign_1.setVisibility(View.VISIBLE);
            linearLayout_DirSign_2.setVisibility(View.VISIBLE);
            linearLayout_DirSign_3.setVisibility(View.VISIBLE);
            linearLayout_DirSign_4.setVisibility(View.VISIBLE);
        }

        // Loops over nCount, but only indexes 0 to 3 have a target view, so extra entries are
        // ignored. arrDirectionSign must hold at least nCount entries.
        for(int i = 0; i < dirSignInfo.nCount; i++) {
            String szLabelInfo = "";
            switch (i) {
                case 0 : {
                    // names are separated by "||", one per line
                    String[] arDirection = dirSignInfo.arrDirectionSign[i].szName.split("\\|\\|");
                    for(int k = 0; k < arDirection.length; k++) {
                        szLabelInfo += arDirection[k] + "\n";
                    }
                    textView_DirSign_1.setText(szLabelInfo);
                    imageView_DirSign_1.setBackgroundResource(getResourceDirImage(dirSignInfo.arrDirectionSign[i].nType));
                }
                break;

                case 1 : {
                    String[] arDirection = dirSignInfo.arrDirectionSign[i].szName.split("\\|\\|");
                    for(int k = 0; k < arDirection.length; k++) {
                        szLabelInfo += arDirection[k] + "\n";
                    }
                    textView_DirSign_2.setText(szLabelInfo);
                    imageView_DirSign_2.setBackgroundResource(getResourceDirImage(dirSignInfo.arrDirectionSign[i].nType));
                }
                break;

                case 2 : {
                    String[] arDirection = dirSignInfo.arrDirectionSign[i].szName.split("\\|\\|");
                    for(int k = 0; k < arDirection.length; k++) {
                        szLabelInfo += arDirection[k] + "\n";
                    }
                    textView_DirSign_3.setText(szLabelInfo);
                    imageView_DirSign_3.setBackgroundResource(getResourceDirImage(dirSignInfo.arrDirectionSign[i].nType));
                }
                break;

                case 3 : {
                    String[] arDirection = dirSignInfo.arrDirectionSign[i].szName.split("\\|\\|");
                    for(int k = 0; k < arDirection.length; k++) {
                        szLabelInfo += arDirection[k] + "\n";
                    }
                    textView_DirSign_4.setText(szLabelInfo);
                    imageView_DirSign_4.setBackgroundResource(getResourceDirImage(dirSignInfo.arrDirectionSign[i].nType));
                }
                break;
            }
        }

        // Distances from 1 to 599 slide the panel down, while zero, negative and 600 or more slide
        // it up. Each animation starts only when the current visibility differs, so repeated
        // updates do not restart it.
        if (dirSignInfo.nDist <= 0) {
            if(linearLayout_DirSign != null && linearLayout_DirSign.getVisibility() == View.VISIBLE) {
                linearLayout_DirSign.startAnimation(upslider);
            }
        } else if (dirSignInfo.nDist < 600) {
            if(linearLayout_DirSign != null && linearLayout_DirSign.getVisibility() == View.GONE) {
                linearLayout_DirSign.startAnimation(downslider);
            }
        } else if (dirSignInfo.nDist >= 600) {
            if(linearLayout_DirSign != null && linearLayout_DirSign.getVisibility() == View.VISIBLE) {
                linearLayout_DirSign.startAnimation(upslider);
            }
        }
    }

    private int getResourceDirImage(int nType) {
        int nResourceID = 0;
        switch (nType) {
            case 1 : nResourceID = R.drawable.cdg_dir_sign_3;
            break;

            case 2 : nResourceID = R.drawable.cdg_dir_sign_1;
            break;

            case 3 : nResourceID = R.drawable.cdg_dir_sign_5;
            break;

            case 15 : nResourceID = R.drawable.cdg_dir_sign_6;
            break;

            // Unmapped types return 0. setBackgroundResource(0) then removes the icon background
            // rather than failing.
            default:
                break;
        }

        return nResourceID;
    }

    private void setAirModeBtnImage(){
        // Only service types 48 and 49 change the button. For other types its image is left as it
        // was. Suffix _02 is the night variant and _01 the day variant.
        if(PathPointInfo.m_nServiceType==48 || PathPointInfo.m_nServiceType==49) {
            if(FMPApplication.getAppSettingInfo().m_bBaseLayer_Modeling_OnOff) {
                if(m_bNightMode) {
                    m_AirModeBtn.setImageResource(R.drawable.airmode_3d_on_02);
                } else {
                    m_AirModeBtn.setImageResource(R.drawable.airmode_3d_on_01);
                }
            } else {
                if(m_bNightMode) {
                    m_AirModeBtn.setImageResource(R.drawable.airmode_3d_off_02);
                } else {
                    m_AirModeBtn.setImageResource(R.drawable.airmode_3d_off_01);
                }
            }
        }
    }

    private void viewTmsdAccident() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms later and reads m_strTmsdgAccidentMsg at that moment, not when
                // posted. An empty container means the popup is not inflated yet, so it is built
                // and the countdown starts. Otherwise the existing popup gets the new text and a
                // restarted countdown. Nothing happens unless current_fragment is 0.
                if ((ANaviApplication.current_fragment == 0) && (linearLayout_tmsdgAccidentAlarm != null)) {
                    if (linearLayout_tmsdgAccidentAlarm.getChildCount() == 0) {
                        linearLayout_tmsdgAccidentAlarm.addView(m_layoutInflater.inflate(R.layout.activity_tmsdg_warning_popup, null));
                        initTmsdgAccidentView(m_strTmsdgAccidentMsg);
                    } else {
                        updateTmsdgAccidentView(m_strTmsdgAccidentMsg);
                    }
                }
            }
        }, 500);
    }

    private void initTmsdgAccidentView(String strMsg){
        linearLayout_Close = (LinearLayout)linearLayout_tmsdgAccidentAlarm.findViewById(R.id.linearLayout_Close);
        fmp_layout_rgstart_counter = (AMapSCFrameLayout) linearLayout_tmsdgAccidentAlarm.findViewById(R.id.fmp_layout_rgstart_counter);
        fmp_img_rgstart_counter = (ImageView) linearLayout_tmsdgAccidentAlarm.findViewById(R.id.fmp_img_rgstart_counter);
        fmp_txt_rgstart_counter = (TextView) linearLayout_tmsdgAccidentAlarm.findViewById(R.id.fmp_txt_rgstart_counter);
        textView_Content = (TextView) linearLayout_tmsdgAccidentAlarm.findViewById(R.id.textView_Content);
        textView_NoData  = (TextView) linearLayout_tmsdgAccidentAlarm.findViewById(R.id.textView_NoData);
        // The no-data label is swapped for the content only when a non-empty message arrives. An
        // empty message leaves the no-data label showing.
        if(textView_NoData.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(strMsg)){
            textView_NoData.setVisibility(View.GONE);
            textView_Content.setVisibility(View.VISIBLE);
        }
        textView_Content.setText(strMsg);
        linearLayout_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getId() == R.id.linearLayout_Close){
                    if( m_autoRGStartTimer != null ) {
                        m_AniFrame.stop();
                        m_autoRGStartTimer.cancel();
                    }
                    fmp_txt_rgstart_counter.setText("5");
                    if (m_autoRGStartTimer != null){
                        m_AniFrame.stop();
                        m_autoRGStartTimer.cancel();
                        m_autoRGStartTimer = null;
                    }
                    linearLayout_tmsdgAccidentAlarm.removeAllViews();
                }
            }
        });
        fmp_img_rgstart_counter.setBackgroundResource(R.drawable.summary_counter);
        // summary_counter must be an animation-list drawable, or this cast fails. m_AniFrame has
        // to be set before the timer can finish, because onFinish and the close button both call
        // stop() on it.
        m_AniFrame = (AnimationDrawable) fmp_img_rgstart_counter.getBackground();
        // The counter runs 6000 ms with 1000 ms ticks. onTick shows whole seconds left by integer
        // division, so the first tick near 5999 ms shows "5" and the display counts down to "1"
        // before onFinish.
        m_autoRGStartTimer = new AutoRGStartTimer(6000, 1000);
        m_autoRGStartTimer.start();
        m_AniFrame.start();
    }
    private void updateTmsdgAccidentView(String strMsg){
        if (m_autoRGStartTimer != null){
            m_autoRGStartTimer.cancel();
            // cancel, then a manual onTick(5000) showing "5" at once, then start(), which begins
            // the full 6-second count again. A repeated alarm therefore extends the popup instead
            // of letting the old count run out. If no timer exists, only the text changes.
            m_autoRGStartTimer.onTick(5000);
            m_autoRGStartTimer.start();
        }
        textView_Content.setText(strMsg);
    }

    /**
     * Needs an attached fragment, since the dialog is built from getContext().
     */
    public void showAndHideDialog(boolean bShow, String strMsg) {
        Context context = getContext();
        if (bShow) {
            // Each call with bShow creates a new dialog and replaces the reference. Hiding only
            // dismisses the latest one, and does nothing if none is showing.
            m_CustomProgressDialog = new CustomProgressDialog(getContext(), R.style.Theme_TransparentBackground, context.getString(R.string.app_name), strMsg, false, false);
            m_CustomProgressDialog.show();
        } else {
            if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        }
    }

    public void showSearchFailed() {
        Context context = getContext();
        SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(context, 3);
        pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                .setConfirmText(getResources().getString(R.string.string_comfirm))
                .showCancelButton(false)
                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetNoAniAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .show();

        // After the alert, the voice panel slides out if its parent is still visible.
        if(ll_voice_search_slider != null && ll_voice_search_parent.getVisibility() == View.VISIBLE) {
            ll_voice_search_slider.startAnimation(righttoleft_voice);
        }
    }

    public void showSearchList(ArrayList<DtoPoiInfo> arPoiList) {
        Log.e("AMAP", "showSearchList  : " + arPoiList.size());
        showAndHideDialog(false, "");

        cl_voice_search_nodata.setVisibility(View.GONE);
        m_arTopDessert.clear();

        // Copied element by element, so later changes to arPoiList do not reach m_arTopDessert.
        // Its size then decides between the list and the no-data view.
        for(int i=0; i<arPoiList.size(); i++) {
            m_arTopDessert.add(arPoiList.get(i));
        }

        m_PoiSuggestListView.setVisibility(View.VISIBLE);
        m_PoiSuggestListView.invalidateViews();

        changeVoiceSearchMode(true);
    }

    @Override
    public void updateMapTouch(float lng, float lat) {
    }

    @Override
    public void updateMapUpdateStatus(boolean bUpdateStatus) {
    }

    @Override
    public void onUpdateMapScaleInfo(int nScale) {
    }

    private void updateMapMode(float fZoomLevel) {

    }

    @Override
    public void enableTBT(boolean bEnable, boolean bIsDefault) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }
}
