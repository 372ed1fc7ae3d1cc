package biz.velmeno.anavi.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.addrSearchResultAdapter;
import biz.velmeno.anavi.list.homeNcompanyListAdapter;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.velmeno.anavi.w3w.What3WordsV3;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiDistInfo;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Search screen covering POI, address, favorites and what3words input; it also receives
 * speech-to-text callbacks through FatosSTTListener.
 */
public class FMPAllSearchFragment extends Fragment implements FatosSttManager.FatosSTTListener {

    //region CLASS MEMBER VARIABLEs
    private ArrayList<DtoPoiInfo> m_Favorite_details = new ArrayList<>();

    //자택 & 회사 관련
    private ArrayList<DtoPoiInfo> m_homeNcompany_details = new ArrayList<DtoPoiInfo>();
    private homeNcompanyListAdapter m_homeNcompanyDataAdapter = null;


    //주소검색관련
    private addrSearchResultAdapter listAdapter_addr = null;
    private ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<>();
    private ArrayList<DtoPoiInfo> poiSearchResultList = null;
    /**
     * Holds the three area names passed, in order, as the first three arguments of every address
     * search.
     */
    private String[] m_arAddrName = new String[3];
    private TextView addrView = null;
    private EditText m_editBunji1, m_editBunji2;
    /**
     * Static, so one instance is shared by every instance of this fragment.
     */
    private static InputMethodManager mImm;
    private fatosInputMethod mCustomKeyboard;
    private EditText m_editChangeName;
    private LinearLayout ll_parent_searchView_addr;
    private LinearLayout ll_parent_searchView;
    private RelativeLayout m_layoutChangeName;
    private int m_nSelPosition = 0;
    /**
     * A value of 0 selects the jibun searches; any other value selects the road-name search.
     */
    private int m_nAddrMode;
    /**
     * Read only by the jibun search, and only when bunji1 is above 0.
     */
    private boolean m_bIsSan = false;

    // w3w 관련
    private boolean bW3wSearch;
    private ImageView imageView_w3w_center;
    private TextView textView_w3w;
    private RelativeLayout relativeLayout_w3w_text;
    private Handler m_SearchHandler;
    private String SEARCH_MODE;

    private ImageButton fmp_btn_mapmode;

    private TextView tv_w3w;
    private EditText m_editTxtName;
    private boolean isVoiceSearch = false;
    private ListView m_ResultListView;          //검색결과
    private ListView m_RecentListView;          //최근검색
    private ListView m_PoiSuggestListView;      //주소 제안
    private ListView m_FavoriteListView;        //자택/회사
    private int m_nLastSelPosition;          // 최종선택된 포지션

    private ImageView m_img_map_center;

    private boolean m_bW3wWord = false; // w3w 검색 텍스트 확인

    private MapAnimation m_MapAnimation;
    private void showDefaultSubMapforHomeNCompany() {
        // The list visibility is checked when the runnable fires 300 ms later, not at call time;
        // if the list is hidden by then, the map does not move.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(m_FavoriteListView.isShown()) {
                    // Coordinates of 0 on either axis count as no stored location, so entry 0 is
                    // used only when both guide values are set; otherwise it falls back to entry
                    // 1. This assumes the list holds at least two entries.
                    if(m_homeNcompany_details.get(0).dGuideX != 0 && m_homeNcompany_details.get(0).dGuideY != 0 ) {
                        mapMoveLand(m_homeNcompany_details.get(0).dGuideX, m_homeNcompany_details.get(0).dGuideY, 0);
                    } else if(m_homeNcompany_details.get(1).dGuideX != 0 && m_homeNcompany_details.get(1).dGuideY != 0 ) {
                        mapMoveLand(m_homeNcompany_details.get(1).dGuideX, m_homeNcompany_details.get(1).dGuideY, 1);
                    }
                }
            }
        }, 300);
    }
    private void setSelectedSubMapforHomeNCompany(int position) {

        if(m_homeNcompanyDataAdapter != null) {
            m_homeNcompanyDataAdapter.setSelectedItem(position);
        }
        // A position of -1 clears the adapter highlight without scrolling.
        if(position != -1)
        {
            timerDelayRunForScrollforHomeNCompany(100, position);
        }
    }

    private void timerDelayRunForScrollforHomeNCompany(long time, final int position) {
        m_ListUpdateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (m_FavoriteListView.isShown()) {
                        m_FavoriteListView.smoothScrollToPosition(position);
                    }
                } catch (Exception e) {
                }
            }
        }, time);
    }
    private void updateSubMapListforHomeNCompany(long time, final int position) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    setSelectedSubMapforHomeNCompany(position);
                    // The last selection is recorded even when the favorite list is not shown.
                    m_nLastSelPosition = position;
                    if(m_FavoriteListView.isShown()) {
                        m_homeNcompanyDataAdapter.notifyDataSetChanged();
                        // Positions 0 and 1 move the map only when their guide coordinates are
                        // nonzero. Any other position moves unconditionally.
                        if(position ==0)
                        {
                            if(m_homeNcompany_details.get(0).dGuideX != 0 && m_homeNcompany_details.get(0).dGuideY != 0 ) {
                                mapMoveLand(m_homeNcompany_details.get(0).dGuideX, m_homeNcompany_details.get(0).dGuideY, 0);
                            }
                        }
                        else if(position ==1)
                        {
                            if(m_homeNcompany_details.get(1).dGuideX != 0 && m_homeNcompany_details.get(1).dGuideY != 0 ) {
                                mapMoveLand(m_homeNcompany_details.get(1).dGuideX, m_homeNcompany_details.get(1).dGuideY, 1);
                            }
                        }
                        else
                        {
                            mapMoveLand(m_homeNcompany_details.get(position).dGuideX , m_homeNcompany_details.get(position).dGuideY , position );
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, time);
    }


    private void addFavoriteNameModifyByOnehandKeyboard(int pos)
    {
        m_nSelPosition = pos;
        String strResName = m_Favorite_details.get(m_nSelPosition).strName;
        String strAddressName = m_Favorite_details.get(m_nSelPosition).strAddress;
        if(strAddressName != null && !strAddressName.isEmpty()) {
            addrView.setText(strAddressName);
        } else {
            addrView.setText("");
        }
        if(strResName != null && !strResName.isEmpty()) {
            m_editChangeName.setText(strResName);
            int nNameLen = strResName.length();
            // The cursor is capped at index 30. A 42-character name leaves the cursor at 30, while
            // a 12-character name puts it at the end.
            if (nNameLen <= 30) {
                m_editChangeName.setSelection(nNameLen);
            } else {
                m_editChangeName.setSelection(30);
            }
        }
        m_editChangeName.requestFocus();
        // Automata type 2 uses the system soft keyboard, others the custom keyboard
        if (fatosInputMethod.getHangulAutomataType(m_Context) != 2)
        {
            mCustomKeyboard.showCustomKeyboard(m_editChangeName);
            // The custom keyboard starts in Korean mode only when the device locale language is
            // "ko".
            if (getResources().getConfiguration().locale.getLanguage().equals("ko")) {
                mCustomKeyboard.setCustomKeyboard(true);
            }
            else {
                mCustomKeyboard.setCustomKeyboard(false);
            }
        }
        else
        {
            if( ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 1 )
            {
                m_editChangeName.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
            }
            else
            {
                m_editChangeName.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            // SHOW_FORCED keeps the system keyboard up until it is hidden explicitly.
            mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }


        // All lists and search panels are hidden so that only the rename layout is visible.
        m_ResultListView.setVisibility(View.GONE);
        m_RecentListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setVisibility(View.GONE);
        m_FavoriteListView.setVisibility(View.GONE);
        ll_parent_searchView_addr.setVisibility(View.GONE);
        ll_parent_searchView.setVisibility(View.GONE);


        // A parent collapsed to height 0 is expanded to MATCH_PARENT first, otherwise the rename
        // layout would have no room.
        if (layoutParams.height == 0) {
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            ll_parent.setLayoutParams(layoutParams);
        }
        m_layoutChangeName.setVisibility(View.VISIBLE);
    }

    // Marks text of the form "///word.word.word" as a what3words address
    private void w3wCheck(String strTxt) {
        // Reset first so a stale true from earlier text cannot survive a non-matching input.
        m_bW3wWord = false;

        ANaviApplication.getRoutePathInfo();
        // Service type 20 never marks text as what3words, so the flag stays false after the reset
        // above.
        if( PathPointInfo.m_nServiceType == 20 )
            return;

        // Any text starting with "///" that has exactly two dots anywhere in it qualifies. For
        // example, "///a.b.c" sets the flag, but "///a.b" (one dot) and "///a.b.c.d" (three dots)
        // do not.
        if (strTxt.length() >= 3 && strTxt.substring(0, 3).equals("///")) {
            int nCnt = 0;
            for (int i = 0; i < strTxt.length(); i++) {
                char ch = strTxt.charAt(i);
                if (ch == '.') nCnt++;
            }
            if (nCnt == 2) m_bW3wWord = true;
        }
    }

    // 주소 검색
    private void updateAddrList() {
        int nBunji1 = 0;
        int nBunji2 = 0;

        // Each bunji field accepts up to 4 characters. An empty field means 0, "1234" is parsed,
        // and "12345" shows the error dialog and returns without searching.
        if (m_editBunji1.getText().toString().length() < 1)
        {
            nBunji1 = 0;
        }
        else
        if (m_editBunji1.getText().toString().length() > 4)
        {
            final Runnable aShowError = new Runnable() {
                public void run() {
                    // The null check stops errors from stacking dialogs. The confirm handler
                    // clears the field so the next error can show a new one.
                    if (m_sweetNoAniAlertDialog == null) {
                        m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(getResources().getString(R.string.fmp_txt_addrsearch));
                        m_sweetNoAniAlertDialog.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        m_sweetNoAniAlertDialog = null;
                                    }
                                }).show();
                    }
                }
            };

            // Posted with zero delay, so the dialog opens after this method has returned rather
            // than inside it.
            m_Handler.postDelayed(aShowError, 0);
            return;
        }
        else
        {
            nBunji1 = Integer.parseInt(m_editBunji1.getText().toString());

        }

        if (m_editBunji2.getText().toString().length() < 1)
        {
            nBunji2 = 0;
        }
        else
        if (m_editBunji2.getText().toString().length() > 4)
        {
            final Runnable aShowError = new Runnable() {
                public void run() {
                    if (m_sweetNoAniAlertDialog == null) {
                        m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(getResources().getString(R.string.fmp_txt_addrsearch));
                        m_sweetNoAniAlertDialog.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        m_sweetNoAniAlertDialog = null;
                                    }
                                }).show();
                    }
                }
            };

            m_Handler.postDelayed(aShowError, 0);
            return;
        }
        else
        {
            nBunji2 = Integer.parseInt(m_editBunji2.getText().toString());

        }
        Boolean bThirdPartyAddrSearch = false;
        // Third-party search is enabled only when route comm is 0 and the network check returns
        // nonzero. With any other route comm value it stays false.
        if (ANaviApplication.getAppSettingInfo().m_nRouteComm == 0) {
            if (AMapUtil.checkNetworkStatus(m_Context, false) !=0)
                bThirdPartyAddrSearch = true;
            else
                bThirdPartyAddrSearch = false;
        }
        // The shared list is cleared before the new results are added, so the adapter never shows
        // hits from an earlier search.
        this.poiSearchList.clear();
        if (m_nAddrMode == 0)
        {
            // In mode 0 the bunji and san values are passed only when bunji1 is above 0. Otherwise
            // the search uses the three area names alone, with the fixed arguments 50 and 0.
            if( nBunji1 > 0 )
            {
                poiSearchResultList = NaviInterface.SearchAddressJibunSanFts(m_arAddrName[0], m_arAddrName[1], m_arAddrName[2], nBunji1, nBunji2, m_bIsSan, bThirdPartyAddrSearch);
            }
            else
            {
                poiSearchResultList = NaviInterface.SearchAddressJibunFts(m_arAddrName[0], m_arAddrName[1], m_arAddrName[2], 50, 0, bThirdPartyAddrSearch);
            }
        }
        else
        {
            poiSearchResultList = NaviInterface.SearchAddressRoadnameFts(m_arAddrName[0], m_arAddrName[1], m_arAddrName[2], nBunji1, nBunji2, 50, 0, bThirdPartyAddrSearch);
        }
        poiSearchList.addAll(poiSearchResultList);

        // An empty result reuses the same error dialog as over-long input, but the adapter is
        // still notified below so the list shows no rows.
        if(poiSearchList.size() > 0)
        {
            m_ResultListView.setVisibility(View.VISIBLE);
        }
        else{

            final Runnable aAddFavoritePlace = new Runnable() {
                public void run() {
                    if(m_sweetNoAniAlertDialog == null) {
                        m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(getResources().getString(R.string.fmp_txt_addrsearch));
                        m_sweetNoAniAlertDialog.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        m_sweetNoAniAlertDialog = null;
                                    }
                                }).show();
                    }
                }
            };

            m_Handler.postDelayed(aAddFavoritePlace, 0);
        }
        listAdapter_addr.notifyDataSetChanged();
        m_ResultListView.refreshDrawableState();
        showDefaultSubMap();
    }

    public void mapMoveLand( double mapX, double mapY) {
        m_MapAnimation.Reset();
        m_gApp.setSubMapOptionForMain(true);
        // Zoom 17.2 matches the level passed to updateMapMode below; the two values must be kept
        // in step.
        m_MapAnimation.setLevel(17.2f,17.2f,3);
        m_MapAnimation.setMapWGS84(mapX, mapY, 3);
        // Service type 20 uses a different horizontal center ratio (0.55 instead of 0.45).
        if(PathPointInfo.m_nServiceType == 20) {
            m_MapAnimation.setCenter(0.55f, 0.55f, 3);
        }
        else {
            m_MapAnimation.setCenter(0.45f, 0.55f, 3);
        }
        // Tilt is reset to 0 so the target is shown flat.
        NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapHandle,0.0f);
        ((FMPMainActivity)getActivity()).getOnFatosMapListener().onMapAnimation(m_MapAnimation);

        ((FMPMainActivity)getActivity()).updateMapMode(17.2f);

    }

    /**
     * Copies the shared fields from a distance-result POI into a new DtoPoiInfo. The business
     * names are set to empty strings rather than copied.
     */
    private DtoPoiInfo convertPOI2_INFOtoDIST(DtoPoiDistInfo poi) {
        DtoPoiInfo info = new DtoPoiInfo();
        info.strName = poi.strName;
        info.strTelNo = poi.strTelNo;
        info.dCenterX = poi.dCenterX;
        info.dCenterY = poi.dCenterY;
        info.dGuideX = poi.dGuideX;
        info.dGuideY = poi.dGuideY;
        info.strAddress = poi.strAddress;
        info.strPoiID = poi.strPoiID;
        info.strRpFlag = poi.strRpFlag;
        info.strLowerBizName = "";
        info.strUpperBizName = "";
        info.setPlusCount();
        return info;
    }


    private void setDirBtnAlpha() {
        Drawable bg = fmp_btn_mapmode.getBackground();
        // Only the listed modes dim the button to alpha 50 of 255. Other modes leave the
        // background alpha unchanged.
        if( SEARCH_MODE == "GO_SEARCH_FRAGMENT" || SEARCH_MODE == "GO_FAVORITE_FRAGMENT" || SEARCH_MODE == "GO_CATE_SEARCH" || SEARCH_MODE == "GO_W3WSEARCH_FRAGMENT" ||
                SEARCH_MODE == "GO_ADDR_SEARCH" || SEARCH_MODE == "GO_RECENT_FRAGMENT" || SEARCH_MODE == "GO_ROUTEEDIT_FRAGMENT" ) {
            bg.setAlpha(50);
        }
    }

    private void setMapMode() {
        m_gApp.ChangeMapViewMode(1, false);
    }

    /**
     * When bState is false, all three center markers are hidden. When it is true, either the
     * what3words grid and text or the plain center marker is shown, never both.
     */
    private void getCenterImage(boolean bState) {
        if( bState == true ) {
            if (bW3wSearch) {
                m_img_map_center.setVisibility(View.GONE);
                imageView_w3w_center.setImageResource(getCenterGridImage());
                imageView_w3w_center.setVisibility(View.VISIBLE);
                relativeLayout_w3w_text.setVisibility(View.VISIBLE);
            } else {
                imageView_w3w_center.setVisibility(View.GONE);
                relativeLayout_w3w_text.setVisibility(View.GONE);
                m_img_map_center.setVisibility(View.VISIBLE);
            }
        }
        else {
            imageView_w3w_center.setVisibility(View.GONE);
            relativeLayout_w3w_text.setVisibility(View.GONE);
            m_img_map_center.setVisibility(View.GONE);
        }
    }

    private int getCenterGridImage() {
        // The day and night grids apply only when the build value is 2. Any other build always
        // uses the air grid, whatever the night mode.
        if (FMBaseActivity.m_bNightMode && ANaviApplication.getAppSettingInfo().m_nAirLocalBuild == 2) { ///For Night mode
            return R.drawable.map_w3w_night_grid;
        } else if (!FMBaseActivity.m_bNightMode && ANaviApplication.getAppSettingInfo().m_nAirLocalBuild == 2) { ///for dayMode
            return R.drawable.map_w3w_day_grid;
        } else {
            return R.drawable.map_w3w_air_grid;
        }
    }

    private boolean getVisibleCenterImage() {
        if (bW3wSearch) {
            return imageView_w3w_center.isShown();
        } else {
            return m_img_map_center.isShown();
        }
    }

    private void getW3WWord() {
        // The what3words lookup runs off the main thread, and every view update is posted back to
        // the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                What3WordsV3 what3words = new What3WordsV3();
                // Index 0 of the map center is sent as latitude and index 1 as longitude.
                String latitude = String.valueOf(((FMPMainActivity)getActivity()).m_dMapWGS84Center[0]);
                String longitude = String.valueOf(((FMPMainActivity)getActivity()).m_dMapWGS84Center[1]);
                int language = ANaviApplication.getAppSettingInfo().m_nDefaultLanguage;
                String coord = what3words.coordToW3w(latitude, longitude, language);
                // The sentinel "W3W_RESULT_FALSE" shows the dashed placeholder. A JSON parse
                // failure is only logged and leaves the previous text in place.
                if (!coord.equals("W3W_RESULT_FALSE")) {
                    try {
                        JSONObject object = new JSONObject(coord);
                        final String w3wString = object.getString("words");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ANaviApplication.m_strW3wText = w3wString;
                                textView_w3w.setText("/// " + w3wString);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            textView_w3w.setText("/// -----.-----.-----");
                        }
                    });
                }
            }
        }).start();
    }

    public void setSearchDataFromVoice(String sData) {
        isVoiceSearch = true;
        tv_w3w.setVisibility(View.GONE);
        // Pending mAllSearch callbacks are removed before searching, so a delayed typed-text
        // search cannot run after the voice result.
        m_Handler.postDelayed(new Runnable() {
            public void run() {
                m_editTxtName.setText(sData);
                m_editTxtName.setSelection(m_editTxtName.getText().length());
                if (m_SearchHandler != null) {
                    m_SearchHandler.removeCallbacks(mAllSearch);
                    m_SearchHandler.removeCallbacksAndMessages(null);
                }
                if (m_RecentListView != null) {
                    // INVISIBLE rather than GONE keeps the recent list's space in the layout.
                    m_RecentListView.setVisibility(View.INVISIBLE);
                }
                try {
                    excuteSearch();
                } catch (Exception e) {
                    Log.e("AMAP", "voice search exception : " + e.toString());
                }
            }
        }, 10);
    }

    Context m_Context = null;
    LinearLayout.LayoutParams layoutParams;
    ANaviApplication m_gApp;
    Handler m_Handler;
    private Handler m_ListUpdateHandler;
    LinearLayout ll_parent;
    private final Runnable mAllSearch;

    SweetNoAniAlertDialog m_sweetNoAniAlertDialog;
    //endregion


}
