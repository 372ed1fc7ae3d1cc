package biz.velmeno.anavi.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search screen that runs typed or spoken keyword searches and lists the POIs found. Speech
 * results arrive through FatosSTTListener.
 */
public class FMPAllSearchFragment extends Fragment implements FatosSttManager.FatosSTTListener
{
    private ArrayList<DtoPoiInfo> poiSearchList;
    private EditText m_editTxtName;

    private Handler m_SearchHandler;
    private int m_nUIViewLevel = 0;
    private TextView m_txtUILevel;
    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;
    private ImageButton m_CurPoiPos;
    private LinearLayout m_layoutInputcancel;
    private ArrayList<String> m_arTopDessert;

    private FatosSttManager fatosSttManager;

    private boolean m_bSFlag = false;
    private boolean isVoiceSearch = false;

    private Handler m_hVoiceSearchTimer;
    private Runnable m_rVoiceSearchTimer;

    SweetNoAniAlertDialog m_sweetNoAniAlertDialog;

    public Locale First_locale;

    CustomProgressDialog m_CustomProgressDialog;

    private ListView m_PoiSuggestListView;

    Context m_Context = null;

    private ImageView m_img_map_center;

    /**
     * Fallback search origin. Index 0 is sent as sx and index 1 as sy, the same order as the
     * map-center X and Y.
     */
    private double[] search_position = new double[]{126.8959, 37.4828};

    /**
     * Icons and colors follow the static night-mode flag and m_nUIViewLevel. Call this after the
     * views are bound and again whenever either of those changes.
     */
    private void setButtonUI() {
        // 레벨버튼 설정
        if (FMBaseActivity.m_bNightMode) {
            m_txtUILevel.setTextColor(getResources().getColor(R.color.white));

            m_txtUILevel.setBackgroundResource(R.mipmap.d_n_zoom_level_bg);
            m_CurPoiPos.setImageResource( R.drawable.selector_submap_current_btn_night );
        } else {
            m_txtUILevel.setTextColor(getResources().getColor(R.color.fmp_drive_level_txt_color));

            m_txtUILevel.setBackgroundResource(R.mipmap.d_zoom_level_bg);
            m_CurPoiPos.setImageResource( R.drawable.selector_submap_current_btn_day );
        }

        // 줌인 버튼 설정
        if( (m_nUIViewLevel-1) == 18 ) {
            if (FMBaseActivity.m_bNightMode)
                m_ZoomIn.setImageResource( R.mipmap.d_n_zoom_up_dis );
            else
                m_ZoomIn.setImageResource( R.mipmap.d_zoom_up_dis );
        }
        else {
            if (FMBaseActivity.m_bNightMode)
                m_ZoomIn.setImageResource( R.mipmap.d_n_zoom_up_nor );
            else
                m_ZoomIn.setImageResource( R.mipmap.d_zoom_up_nor );
        }

        // 줌아웃 버튼 설정
        if( m_nUIViewLevel-1 == 0 ) {
            if (FMBaseActivity.m_bNightMode)
                m_ZoomOut.setImageResource( R.mipmap.d_n_zoom_down_dis );
            else
                m_ZoomOut.setImageResource( R.mipmap.d_zoom_down_dis );
        }
        else {
            if (FMBaseActivity.m_bNightMode)
                m_ZoomOut.setImageResource( R.mipmap.d_n_zoom_down_nor );
            else
                m_ZoomOut.setImageResource( R.mipmap.d_zoom_down_nor );
        }
    }

    private final Runnable mAllSearch;

    /**
     * Runs the search synchronously on the calling thread, and does nothing when the input text is
     * empty. With nextPage set, the same parameters are passed to NaviInterface.Search as a
     * follow-up page request.
     */
    private void fatosSearch(boolean nextPage){
        if(m_editTxtName.getText().length() > 0) {
            // Any queued mAllSearch and every pending message on m_SearchHandler are dropped
            // first, so a delayed search cannot run again after this direct one.
            if(m_SearchHandler != null) {
                m_SearchHandler.removeCallbacks(mAllSearch);
                m_SearchHandler.removeCallbacksAndMessages(null);
            }

            String text = m_editTxtName.getText().toString();
            JSONObject param = new JSONObject();

            try {
                double []PosWGS = new double[2];

                // The search origin is the map center only while the center marker is visible.
                // Otherwise search_position is used.
                if( m_img_map_center.getVisibility() == View.VISIBLE )
                {
                    double[] posX = new double[1];
                    double[] posY = new double[1];

                    NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, posX, posY);

                    PosWGS[0] = posX[0];
                    PosWGS[1] = posY[0];
                }
                else
                {
                    PosWGS[0] = search_position[0];
                    PosWGS[1] = search_position[1];
                }

                param.put("kwd",text);
                param.put("sx",PosWGS[0]);
                param.put("sy",PosWGS[1]);
                param.put("sort",ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption);
                param.put("rad",0);
                param.put("cx",AMapPositionManager.getCurrentLonX());
                param.put("cy",AMapPositionManager.getCurrentLatY());
                param.put("stype",0);

                ANaviApplication.getRoutePathInfo();
                if(PathPointInfo.m_nServiceType == 29) {
                    param.put("sug", 1);
                } else {
                    param.put("sug", 0);
                }

                if((PathPointInfo.m_nServiceType == 48) || (PathPointInfo.m_nServiceType == 49)) {
                    // cate_lang_code needs an entry for every possible m_nDefaultLanguage value,
                    // because the index is not range-checked.
                    String[] strArrCateLang = getResources().getStringArray(R.array.cate_lang_code);
                    String lang = strArrCateLang[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage];
                    param.put("lang",lang);
                }

                String result = NaviInterface.Search(param.toString(), nextPage);

                // The progress dialog is dismissed right after the search call returns, so it
                // closes on every outcome that follows: empty result, zero count, parse error or a
                // shown list.
                if(m_CustomProgressDialog != null) {
                    m_CustomProgressDialog.dismiss();
                    m_CustomProgressDialog = null;
                }

                // Voice searches report failure through FatosMapAndoFragment and return before the
                // alert dialog below, so the user never sees both. getJSONArray throws rather than
                // returning null, so for voice searches a count of zero or less is what leads to
                // the failure path.
                if(isVoiceSearch) {
                    if (TextUtils.isEmpty(result)) {
                        FatosMapAndoFragment.getInstance().showAndHideDialog(false, "");
                        FatosMapAndoFragment.getInstance().showSearchFailed();
                        return;
                    }

                    JSONObject jSearchCheckResult = new JSONObject(result);

                    final String strCount = jSearchCheckResult.getString("cnt");
                    final JSONArray items = jSearchCheckResult.getJSONArray("items");

                    final int count = Integer.parseInt(strCount);
                    if (count <= 0 && items != null) {
                        FatosMapAndoFragment.getInstance().showAndHideDialog(false, "");
                        FatosMapAndoFragment.getInstance().showSearchFailed();
                        return;
                    }
                }

                if(result == null || result.isEmpty()) {
                    // At most one alert is shown at a time. The field is reset on confirm so that
                    // the next failure can show a new alert.
                    if(m_sweetNoAniAlertDialog == null){
                        m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3);
                        m_sweetNoAniAlertDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title)).setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                .setConfirmText(getResources().getString(R.string.string_comfirm)).showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                sDialog.dismiss();
                                m_sweetNoAniAlertDialog = null;
                            }
                        }).show();
                    }
                    return;
                }


                JSONObject jSearchResult = new JSONObject(result);

                final String strCount = jSearchResult.getString("cnt");
                final JSONArray items = jSearchResult.getJSONArray("items");

                int nCount = Integer.parseInt(strCount);
                if(nCount <= 0 || items == null) {
                    if(m_sweetNoAniAlertDialog == null){
                        m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3);
                        m_sweetNoAniAlertDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title)).setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                .setConfirmText(getResources().getString(R.string.string_comfirm)).showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                sDialog.dismiss();
                                m_sweetNoAniAlertDialog = null;
                            }
                        }).show();
                    }
                    return;
                }

                // The list is cleared only once a non-empty result has arrived, so an empty or
                // failed search leaves the previous rows in place.
                poiSearchList.clear();

                for(int i = 0; i < items.length(); i++){
                    DtoPoiInfo data = new DtoPoiInfo();
                    // nParentIdx is the index in the server's items array, not the row in
                    // poiSearchList. Sub entries copy their parent's value. For example, item 0
                    // with two entries followed by item 1 gives four rows with nParentIdx 0, 0, 0,
                    // 1.
                    data.nParentIdx = i;
                    data.bSubItem = false;
                    data.dCenterX = items.getJSONObject(i).getDouble("posx");
                    data.dCenterY = items.getJSONObject(i).getDouble("posy");

                    // The guide point falls back to the center point when entx is missing. When
                    // entx is present, enty must be present too.
                    if(items.getJSONObject(i).has("entx")) {
                        data.dGuideX = items.getJSONObject(i).getDouble("entx");
                        data.dGuideY = items.getJSONObject(i).getDouble("enty");
                    }
                    else {
                        data.dGuideX = items.getJSONObject(i).getDouble("posx");
                        data.dGuideY = items.getJSONObject(i).getDouble("posy");
                    }

                    data.strName = items.getJSONObject(i).getString("name");

                    if(items.getJSONObject(i).has("id")){
                        data.strPoiID = items.getJSONObject(i).getString("id");
                    }

                    data.strLowerBizName = "";
                    data.strUpperBizName = "";
                    data.strTelNo = "";

                    // Top-level items must carry posx, posy, name, addr1 and dist, and also addr2
                    // when addr1 is empty. A missing key throws JSONException, which abandons the
                    // rest of the parse after poiSearchList has already been partly refilled, and
                    // nothing is shown.
                    if(!TextUtils.isEmpty(items.getJSONObject(i).getString("addr1"))){
                        data.strAddress = items.getJSONObject(i).getString("addr1");
                    }
                    else {
                        data.strAddress = items.getJSONObject(i).getString("addr2");
                    }
                    data.nDist = items.getJSONObject(i).getInt("dist");

                    poiSearchList.add(data);

                    // sub entries are listed right after their parent POI
                    if(items.getJSONObject(i).has("entries") && !(items.getJSONObject(i).getString("entries").equals("null")) ){
                        JSONArray entries = items.getJSONObject(i).getJSONArray("entries");
                        for(int j = 0; j < entries.length(); j++){
                            DtoPoiInfo subData = new DtoPoiInfo();

                            subData.nParentIdx = data.nParentIdx;
                            subData.bSubItem = true;

                            subData.dCenterX = entries.getJSONObject(j).getDouble("posx");
                            subData.dCenterY = entries.getJSONObject(j).getDouble("posy");

                            if (entries.getJSONObject(j).has("entx")) {
                                subData.dGuideX = entries.getJSONObject(j).getDouble("entx");
                                subData.dGuideY = entries.getJSONObject(j).getDouble("enty");
                            } else {
                                subData.dGuideX = entries.getJSONObject(j).getDouble("posx");
                                subData.dGuideY = entries.getJSONObject(j).getDouble("posy");
                            }

                            // In sub entries name, id, address and dist are all optional. The
                            // address is set only when both addr1 and addr2 are present. Otherwise
                            // these fields keep the DtoPoiInfo defaults.
                            if(entries.getJSONObject(j).has("name")) {
                                subData.strName = entries.getJSONObject(j).getString("name");
                            }
                            if(entries.getJSONObject(j).has("id")) {
                                subData.strPoiID = entries.getJSONObject(j).getString("id");
                            }
                            subData.strLowerBizName = "";
                            subData.strUpperBizName = "";
                            subData.strTelNo = "";

                            if (entries.getJSONObject(j).has("addr1") && entries.getJSONObject(j).has("addr2")) {
                                if (!TextUtils.isEmpty(entries.getJSONObject(j).getString("addr1"))) {
                                    subData.strAddress = entries.getJSONObject(j).getString("addr1");
                                } else {
                                    subData.strAddress = entries.getJSONObject(j).getString("addr2");
                                }
                            }
                            if(entries.getJSONObject(j).has("dist")) {
                                subData.nDist = entries.getJSONObject(j).getInt("dist");
                            }

                            poiSearchList.add(subData);
                        }
                    }
                }

                // Voice results are handed to the map fragment, and typed searches use this
                // fragment's own list.
                if(isVoiceSearch) {
                    FatosMapAndoFragment.getInstance().showSearchList(poiSearchList);
                }else {
                    showPOIListAlertforMapIT();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setSttManager() {
        if(m_Context != null) {
            fatosSttManager = new FatosSttManager(m_Context, First_locale);
            fatosSttManager.setListener(this);
        }
    }

    @Override
    public void onError(int error) {
        // Pending timer message 0 is removed and m_rVoiceSearchTimer runs at once, instead of
        // waiting for its delay.
        m_hVoiceSearchTimer.removeMessages(0);
        m_hVoiceSearchTimer.post(m_rVoiceSearchTimer);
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
                message = "ERROR_UNKNOWN";
                break;
        }

        // The toast shows the raw SpeechRecognizer constant name, not a localized message.
        FatosToast.ShowFatosYellow(message);
    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }

    @Override
    public void onPartialResults(Bundle partialResult) {

    }

    @Override
    public void onResults(Bundle results) {
        // The volume is restored to the value saved in m_nVolume before anything else is
        // processed.
        FatosMapAndoFragment.getInstance().setVolum(FatosMapAndoFragment.getInstance().m_nVolume);

        m_arTopDessert.clear();
        m_hVoiceSearchTimer.removeMessages(0);

        final String VOICE_RECOGNITION_STR = SpeechRecognizer.RESULTS_RECOGNITION;
        final String VOICE_RECOGNITION_STR_CONFIDENCE = SpeechRecognizer.CONFIDENCE_SCORES;
        final ArrayList<String> stringArrayList = results.getStringArrayList(VOICE_RECOGNITION_STR);
        results.getFloatArray(VOICE_RECOGNITION_STR_CONFIDENCE);
        String szSearchName = "";
        // All hypotheses are joined with no separator, so ["coffee", "cafe"] becomes "coffeecafe"
        // and that joined text is what gets searched.
        for (int x=0; x<stringArrayList.size(); x++) {
            szSearchName += stringArrayList.get(x);
        }

        m_hVoiceSearchTimer.post(m_rVoiceSearchTimer);

        // An empty recognition result changes nothing: the edit text is not updated and no search
        // runs.
        if(!TextUtils.isEmpty(szSearchName)){
            m_editTxtName.setText(szSearchName);
            m_layoutInputcancel.setVisibility( View.VISIBLE );

            try {
                if( m_PoiSuggestListView.isShown() ) {
                    m_PoiSuggestListView.setVisibility( View.GONE );
                }

                m_bSFlag = false;
                excuteSearch();

                // Drops anything still queued on m_SearchHandler once excuteSearch has returned,
                // so the recognized text is not searched a second time by a pending callback.
                if (m_SearchHandler != null) {
                    m_SearchHandler.removeCallbacks(mAllSearch);
                    m_SearchHandler.removeCallbacksAndMessages(null);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    /**
     * Holds the fragment weakly so that queued messages do not keep it alive. Messages that arrive
     * after it has been collected are dropped.
     */
    static class HttpResultHandler extends Handler {
        private final WeakReference<FMPAllSearchFragment> mActivity;

        HttpResultHandler(FMPAllSearchFragment activity) {
            mActivity = new WeakReference<FMPAllSearchFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FMPAllSearchFragment activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Holds the fragment weakly, like HttpResultHandler, and forwards messages to handleDongname
     * only while the fragment is still alive.
     */
    static class DongResultHandler extends Handler {
        private final WeakReference<FMPAllSearchFragment> mActivity ;

        DongResultHandler(FMPAllSearchFragment activity) {
            mActivity = new WeakReference<FMPAllSearchFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FMPAllSearchFragment activity = mActivity.get();
            if (activity != null) {
                activity.handleDongname(msg);
            }
        }
    }

    /**
     * onScrollFinished fires only when scrolling goes idle and the last onScroll reported at least
     * one visible item. onScrolling runs on every state change, including right after
     * onScrollFinished.
     */
    abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {
        int mCurrentScrollState;
        int mCurrentVisibleItemCount;

        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            this.mCurrentScrollState = scrollState;
            if(isScrollCompleted()) {
                onScrollFinished();
            }
            onScrolling();
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            this.mCurrentVisibleItemCount = visibleItemCount;
        }

        private boolean isScrollCompleted() {
            return mCurrentVisibleItemCount > 0 && mCurrentScrollState == SCROLL_STATE_IDLE;
        }

        protected abstract void onScrollFinished();
        protected abstract void onScrolling();
    }
}
