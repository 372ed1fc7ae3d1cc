package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import biz.velmeno.anavi.list.RecentSearchAdapter;
import biz.velmeno.anavi.list.addrSearchResultAdapter;
import biz.velmeno.anavi.list.cateNameResultAdapter;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.util.ByteLengthFilter;
import biz.velmeno.anavi.util.FatosAnimationDrawable;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.exlib.swipemenulistview.SwipeMenu;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuCreator;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuItem;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiDistInfo;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.RouteCenter;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapInfoseedSearchUtil;
import biz.garvoza.newanavi.manager.AMapNaverSearchUtil;
import biz.garvoza.newanavi.manager.AMapNostraSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * All-search screen: finds the views and wires the search text, the suggestion,
 * recent and result lists, voice search, and the map zoom and sort controls.
 */
public class FMPAllSearchFragment extends Fragment implements FatosSttManager.FatosSTTListener {
    private FMPApplication m_gFmpApp;

    Context m_Context = null;
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    // 팝업 형식 위치 목록 선택
    private ListView m_FavoriteListView; // 즐겨 찾기 목록
    private ListView m_RecentListView;
    private ListView m_ResultListView;
    // Map Control
    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;
    private ImageButton fmp_btn_mapmode;

    private TextView m_txtUILevel;
    private TextView m_txtAddfavorite;
    private TextView m_txtRoute;
    private TextView m_txtMore;
    private TextView m_txtSearchCnt;
    private TextView m_txtDeleterecent;
    private TextView m_txtGoFirst;
    private TextView m_txtGoMenu;
    private TextView m_txtSort;
    private TextView m_txtSort2;
    private LinearLayout m_layoutAddfavorite;
    LinearLayout m_layoutRoute;
    private LinearLayout m_layoutMore;
    private LinearLayout m_layoutDeleterecent;
    private LinearLayout m_layoutGoFirst;
    private LinearLayout m_layoutGoMenu;
    private LinearLayout m_layoutSort;
    private LinearLayout m_layoutSort2;
    private LinearLayout m_layoutInputcancel;
    private LinearLayout m_layoutEmptyImage;
    private LinearLayout m_layoutTitlebar;
    private ImageView m_imgMoreBack;
    private LinearLayout m_layoutMoreBack;

    private LinearLayout fmp_layout_addfavorite_more;

    private RelativeLayout m_layout_submenu1; //sub menu 1
    private RelativeLayout m_layout_submenu2; //sub menu 2
    private LinearLayout m_layoutRename;

    private ImageView m_imgAddfavorite;
    private ImageView fmp_img_addfavorite_more;
    private ImageView m_imgRoute;
    private ImageView m_imgGoFirst;
    private ImageView m_imgDeleterecent;
    private ImageView m_imgSort;
    private ImageView m_imgSort2;
    private ImageView m_imgInputcancel;
    private EditText m_editTxtName;
    private ImageView fmp_image_search;
    private TextView fmp_txt_addfavorite_more;

    // sort popup menu
    private RelativeLayout fmp_root_layout_sort_recent;

    private LinearLayout fmp_layout_sort_recent;
    private ImageView fmp_img_sort_recent;
    private TextView fmp_txt_sort_recent;

    private LinearLayout fmp_layout_sort2_recent;
    private ImageView fmp_img_sort2_recent;
    private TextView fmp_txt_sort2_recent;

    private LinearLayout fmp_layout_sort3_recent;
    private ImageView fmp_img_sort3_recent;
    private TextView fmp_txt_sort3_recent;

    // Map center icons
    private ImageView m_img_map_center;
    private ImageView imageView_w3w_center;
    private TextView tv_w3w;

    // Map control layer
    private FrameLayout m_layoutMapControl;

    // Server Network
    private AMapGoogleSearchUtil m_SearchHttpUtil; // HTTP Google Search
    private AMapNaverSearchUtil m_NaverSearchHttpUtil; // HTTP Naver Search
    private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil; // HTTP Infoseed Search
    private AMapNostraSearchUtil m_NostraSearchHttpUtil; // HTTP Nostra Search
    private AMapGoogleSearchUtil m_SearchAddr; // HTTP Search Addr
    private RouteCenter m_httpRpUtil; // HTTP Route Request

    PathPointInfo m_RoutePathInfo = null;

    // Interface
    private FMBaseActivity.OnFatosMapListener onFatosMapListener = null;
    private RelativeLayout m_layoutSortRoot;

    private ArrayAdapter<String> m_TopAdapter;
    private ListView m_PoiSuggestListView;
    private LayoutInflater layoutInflater;

    private TextView txt_poi_empty;

    private ImageView iv_nodata;

    private RelativeLayout relativeLayout_w3w_text;
    private TextView textView_w3w;

    LinearLayout ll_parent;
    private LinearLayout ll_parent_searchView;

    private RelativeLayout rl_parent_searchView;

    private LinearLayout ll_parent_searchView_addr;
    private TextView tv_searchTitle;

    LinearLayout.LayoutParams layoutParams;

    private addrSearchResultAdapter listAdapter_addr;

    private fatosInputMethod mCustomKeyboard;

    private RelativeLayout m_layoutMapFatosLogo;

    // new design
    private LinearLayout linearLayout_Search;

    SweetNoAniAlertDialog m_sweetNoAniAlertDialog;

    CustomProgressDialog m_CustomProgressDialog;

    // voice search
    private FatosSttManager fatosSttManager;
    private LinearLayout linearLayout_sTT, ll_voice_other, ll_voice_search_slider;

    private ConstraintLayout cl_suggest_parent;

    private ImageButton imgbtn_search_close;
    private LinearLayout ll_voice_search_parent;
    private View iv_voice_listen;
    private TextView tv_voice_1, tv_voice_2, tv_voice_3, tv_voice_4, tv_voice_5;

    private FatosAnimationDrawable anim_voice_listen;
    private Animation lefttoright_voice, righttoleft_voice;

    ANaviApplication m_gApp;

    /**
     * Looks up every view in mView and attaches the listeners. It needs mView, m_Context and
     * m_gApp set beforehand. bAddr, bFavorite, bRecent and bW3wSearch must already hold their
     * final values, because the button layout and the recent filter read them once here.
     */
    private void initView() {

        //New design
        linearLayout_Search = (LinearLayout) mView.findViewById(R.id.linearLayout_Search);

        ll_parent = mView.findViewById(R.id.ll_parent_listview);

        cl_suggest_parent = mView.findViewById(R.id.cl_suggest_parent);

        // This cast requires ll_parent to sit inside a LinearLayout. The same params object is
        // edited again when the suggestion list shows or hides.
        layoutParams = (LinearLayout.LayoutParams) ll_parent.getLayoutParams();

        poiSearchSubListTemp = new ArrayList<>();
        poiSearchListTemp = new ArrayList<>();

        m_img_map_center = (ImageView) mView.findViewById(R.id.img_map_center);

        imageView_w3w_center = (ImageView) mView.findViewById(R.id.imageView_w3w_center);
        relativeLayout_w3w_text = (RelativeLayout) mView.findViewById(R.id.relativeLayout_w3w_text);
        textView_w3w = (TextView) mView.findViewById(R.id.textView_w3w);

        txt_poi_empty = (TextView) mView.findViewById(R.id.txt_poi_empty);
        txt_poi_empty.setText(getResources().getString(R.string.fmp_txt_norecent));

        fmp_btn_mapmode = (ImageButton) mView.findViewById(R.id.fmp_btn_mapmode);

        poiSearchList_cate = new ArrayList<DtoPoiDistInfo>();
        listAdapter_cate = new cateNameResultAdapter(m_Context, poiSearchList_cate);

        ll_parent_searchView = (LinearLayout) mView.findViewById(R.id.ll_parent_searchView);
        ll_parent_searchView_addr = (LinearLayout) mView.findViewById(R.id.ll_parent_searchView_addr);

        rl_parent_searchView = (RelativeLayout) mView.findViewById(R.id.rl_parent_searchView);

        ll_parent_searchView.setVisibility(View.VISIBLE);
        ll_parent_searchView_addr.setVisibility(View.GONE);

        tv_searchTitle = (TextView) mView.findViewById(R.id.tv_searchTitle);

        m_RecentListView = (ListView) mView.findViewById(R.id.fmp_list_recent);
        m_layoutRename = (LinearLayout) mView.findViewById(R.id.fmp_layout_rename);
        m_FavoriteListView = (ListView) mView.findViewById(R.id.fmp_list_favorite);
        m_FavoriteListView.setVisibility(View.GONE);

        fmp_image_search = (ImageView) mView.findViewById(R.id.fmp_image_search);
        m_editTxtName = (EditText) mView.findViewById(R.id.fmp_edit_searchtext);
        m_layoutRoute = (LinearLayout) mView.findViewById(R.id.fmp_layout_route);
        m_layoutMore = (LinearLayout) mView.findViewById(R.id.fmp_layout_more);
        m_txtMore = (TextView) mView.findViewById(R.id.fmp_txt_more);

        fmp_layout_addfavorite_more = (LinearLayout) mView.findViewById(R.id.fmp_layout_addfavorite_more);

        fmp_img_addfavorite_more = (ImageView) mView.findViewById(R.id.fmp_img_addfavorite_more);
        fmp_txt_addfavorite_more = (TextView) mView.findViewById(R.id.fmp_txt_addfavorite_more);

        fmp_layout_sort_recent = (LinearLayout) mView.findViewById(R.id.fmp_layout_sort_recent);
        fmp_layout_sort2_recent = (LinearLayout) mView.findViewById(R.id.fmp_layout_sort2_recent);
        fmp_layout_sort3_recent = (LinearLayout) mView.findViewById(R.id.fmp_layout_sort3_recent);
        fmp_img_sort_recent = (ImageView) mView.findViewById(R.id.fmp_img_sort_recent);
        fmp_img_sort2_recent = (ImageView) mView.findViewById(R.id.fmp_img_sort2_recent);
        fmp_img_sort3_recent = (ImageView) mView.findViewById(R.id.fmp_img_sort3_recent);
        fmp_txt_sort_recent = (TextView) mView.findViewById(R.id.fmp_txt_sort_recent);
        fmp_txt_sort2_recent = (TextView) mView.findViewById(R.id.fmp_txt_sort2_recent);
        fmp_txt_sort3_recent = (TextView) mView.findViewById(R.id.fmp_txt_sort3_recent);

        //search voice
        linearLayout_sTT = (LinearLayout) mView.findViewById(R.id.linearLayout_sTT);

        ll_voice_other = (LinearLayout) mView.findViewById(R.id.ll_voice_other);
        ll_voice_search_slider = (LinearLayout) mView.findViewById(R.id.ll_voice_search_slider);

        imgbtn_search_close = (ImageButton) mView.findViewById(R.id.imgbtn_search_close);
        ll_voice_search_parent = (LinearLayout) mView.findViewById(R.id.ll_voice_search_parent);

        iv_voice_listen = (View) mView.findViewById(R.id.iv_voice_listen);
        tv_voice_1 = (TextView) mView.findViewById(R.id.tv_voice_1);
        tv_voice_2 = (TextView) mView.findViewById(R.id.tv_voice_2);
        tv_voice_3 = (TextView) mView.findViewById(R.id.tv_voice_3);
        tv_voice_4 = (TextView) mView.findViewById(R.id.tv_voice_4);
        tv_voice_5 = (TextView) mView.findViewById(R.id.tv_voice_5);

        // The background of iv_voice_listen in the layout has to be an AnimationDrawable. Any
        // other drawable makes this cast throw while the view is being set up.
        AnimationDrawable an = (AnimationDrawable) iv_voice_listen.getBackground();
        anim_voice_listen = new FatosAnimationDrawable(an);

        lefttoright_voice = AnimationUtils.loadAnimation(mView.getContext(), R.anim.lefttoright_search_voice);
        righttoleft_voice = AnimationUtils.loadAnimation(mView.getContext(), R.anim.righttoleft_search_voice);

        linearLayout_sTT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The speech manager and the sample texts are rebuilt only when the configured
                // language differs from First_locale. First_locale is updated first, so a later
                // tap with the same language skips this block. Indexing LOCALE_NAME_LIST with
                // m_nDefaultLanguage requires that setting to stay within the array.
                if (!new Locale(FMPApplication.LOCALE_NAME_LIST[m_gApp.getAppSettingInfo().m_nDefaultLanguage]).getLanguage().equals(First_locale.getLanguage())) {

                    First_locale = new Locale(FMPApplication.LOCALE_NAME_LIST[m_gApp.getAppSettingInfo().m_nDefaultLanguage]);

                    tv_voice_1.setText(R.string.voice_search_txt_1);
                    tv_voice_2.setText(R.string.voice_search_txt_2);
                    tv_voice_3.setText(R.string.voice_search_sample_txt_1);
                    tv_voice_4.setText(R.string.voice_search_sample_txt_2);
                    tv_voice_5.setText(R.string.voice_search_sample_txt_3);
                    setSttManager();
                }

                // The panel is made visible before the slider animation starts. The slide-in start
                // listener then mutes the app volume and begins listening.
                ll_voice_search_parent.setVisibility(View.VISIBLE);
                ll_voice_search_slider.startAnimation(righttoleft_voice);
            }
        });

        ll_voice_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slide-out runs only while the slider is visible. A tap outside after the
                // panel has closed therefore does not stop listening or restore the volume a
                // second time.
                if (ll_voice_search_slider != null && ll_voice_search_slider.getVisibility() == View.VISIBLE) {
                    ll_voice_search_slider.startAnimation(lefttoright_voice);
                }
            }
        });

        lefttoright_voice.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 음성 중지
                if (fatosSttManager != null) {
                    fatosSttManager.StopListen();
                }
                // removeMessages(0) also drops a pending m_rVoiceSearchTimer, because a Runnable
                // posted with postDelayed is queued as a message whose what is 0. Stopping
                // listening and cancelling the timeout at the start of the slide-out means no
                // timeout fires once the panel is gone.
                m_hVoiceSearchTimer.removeMessages(0);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                ll_voice_search_slider.setVisibility(View.GONE);
                ll_voice_search_parent.setVisibility(View.GONE);

                imgbtn_search_close.setClickable(true);

                FatosMapAndoFragment.getInstance().setVolum(FatosMapAndoFragment.getInstance().m_nVolume);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        righttoleft_voice.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The current app volume is saved on the shared map fragment before muting, and
                // the slide-out end (361) restores exactly this value. The open and close
                // animations must stay paired, or the volume stays at 0.
                FatosMapAndoFragment.getInstance().m_nVolume = m_gApp.getAppSettingInfo().m_nAppVolume;
                FatosMapAndoFragment.getInstance().setVolum(0);

                ll_voice_search_slider.setVisibility(View.VISIBLE);
                // 음성 듣기 시작
                if (fatosSttManager != null) {
                    fatosSttManager.ListenForNewMessage();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listening animation is attached and started only once the slide-in has
                // ended.
                iv_voice_listen.setBackground(anim_voice_listen);
                anim_voice_listen.setDuration(175);
                anim_voice_listen.run();

                m_hVoiceSearchTimer.removeMessages(0);
                // Only one voice timeout is pending at a time, because any earlier one is removed
                // first. m_rVoiceSearchTimer is due 5000 ms after the panel has finished sliding
                // in, not after the button tap.
                m_hVoiceSearchTimer.postDelayed(m_rVoiceSearchTimer, 5000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        imgbtn_search_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button stays disabled until the slide-out animation ends (359), so
                // repeated taps cannot restart the closing animation halfway.
                view.setClickable(false);
                ll_voice_search_slider.startAnimation(lefttoright_voice);
            }
        });

        // Voice search needs the setting switched on and any service type other than 33. INVISIBLE
        // rather than GONE keeps the button's space, so the rest of the search bar does not shift.
        if (m_gApp.getAppSettingInfo().is_VoiceSearchEnable && !(PathPointInfo.m_nServiceType == 33)) {
            setSttManager();
        } else {
            linearLayout_sTT.setVisibility(View.INVISIBLE);
        }

        // Every service type except 20 gets the search bar laid out right to left, which reverses
        // the order of its children.
        if (!(PathPointInfo.m_nServiceType == 20))
            linearLayout_Search.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);

        // For service type 20 in plain search (not address, favorite or recent mode), the route
        // button gets weight 60.56 and the favorite button takes the place of the more button.
        // Otherwise the route button gets weight 80.56 and the more button shows. bAddr, bFavorite
        // and bRecent must already be set when initView runs.
        if (PathPointInfo.m_nServiceType == 20 && !bAddr && !(bFavorite) && !(bRecent)) {

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) m_layoutRoute.getLayoutParams(); //이전 것 그대로 받아오고,
            layoutParams.weight = 60.56f; //LayoutWeight만 바꿈
            m_layoutRoute.setLayoutParams(layoutParams);

            m_layoutMore.setVisibility(View.GONE);
            fmp_layout_addfavorite_more.setVisibility(View.VISIBLE);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) m_layoutRoute.getLayoutParams(); //이전 것 그대로 받아오고,
            layoutParams.weight = 80.56f; //LayoutWeight만 바꿈
            m_layoutRoute.setLayoutParams(layoutParams);

            m_layoutMore.setVisibility(View.VISIBLE);
            fmp_layout_addfavorite_more.setVisibility(View.GONE);
        }

        // Larger, fully opaque search text for this service
        if (PathPointInfo.m_nServiceType == 51) {
            // This converts a pixel dimension to dp, so setTextSize in DIP gives back the same
            // size: 48 px at density 2.0 becomes 24 dp. The int cast truncates, so 49 px at
            // density 2.0 also gives 24 dp, not 24.5.
            int dp = (int) (getResources().getDimension(R.dimen.fmp_serial_input_fontsize) / getResources().getDisplayMetrics().density);
            m_editTxtName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
            // fAlpha is what the touch handler restores whenever it resets the text box. Setting
            // it here keeps the text fully opaque in those resets too.
            fAlpha = 1.0f;
            m_editTxtName.setAlpha(1.0f);
        }

        fmp_layout_addfavorite_more.setOnClickListener(onAllSearchFavoriteClick);

        fmp_layout_addfavorite_more.setOnTouchListener(onAllSearchFavoriteTouch);

        fmp_image_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A search needs at least two characters; an empty or one-character query only
                // shows the error toast. The keyboard action path (1627) applies the same rule.
                if (m_editTxtName.getText().length() <= 1) {
                    FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_search_error_message)
                    );
                } else {
                    if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                        m_CustomProgressDialog = new CustomProgressDialog(m_Context,
                                R.style.Theme_TransparentBackground,
                                m_Context.getResources().getString(R.string.app_name),
                                m_editTxtName.getText().toString() + getResources().getString(R.string.fmp_txt_search_center_msg),
                                false); // 취소 못하게
                        m_CustomProgressDialog.show();
                    }
                    // This Handler is bound to the looper of the click thread, the UI thread, so
                    // excuteSearch runs there 500 ms later. The progress dialog shown just before
                    // gets that time to appear. An IOException is only logged, and m_bSFlag then
                    // keeps its old value.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                excuteSearch();
                                // This clears the automatic-search mark that the text watcher sets
                                // when it schedules mAllSearch (1605).
                                m_bSFlag = false;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);
                }
            }
        });

        m_img_map_center.setVisibility(View.GONE);
        imageView_w3w_center.setVisibility(View.GONE);
        relativeLayout_w3w_text.setVisibility(View.GONE);
        tv_w3w = (TextView) mView.findViewById(R.id.tv_w3w);

        m_layout_submenu1 = (RelativeLayout) mView.findViewById(R.id.fmp_layout_submenu1);
        m_layout_submenu2 = (RelativeLayout) mView.findViewById(R.id.fmp_layout_submenu2);
        m_layout_submenu2.setVisibility(View.GONE);

        m_txtUILevel = (TextView) mView.findViewById(R.id.fmp_txt_zoomlevel);
        m_ZoomIn = (ImageButton) mView.findViewById(R.id.fmp_btn_zoomin);
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float fSetLevel = m_gApp.getZoomInLevel(m_gApp.getViewLevel(m_gApp.m_MapHandle));
                m_MapAnimation.Reset();

                // The zoom-in target is capped at 18.5, the same upper bound the hold-to-zoom loop
                // clamps to.
                if (fSetLevel > 18.5f) {
                    m_MapAnimation.setLevel(fSetLevel, 18.5f, 5);
                } else {
                    m_MapAnimation.setLevel(fSetLevel, fSetLevel, 5);
                }

                if (PathPointInfo.m_nServiceType == 20) {
                    // Service type 20 uses a horizontal center ratio of 0.55 instead of 0.45; the
                    // vertical ratio is 0.55 for both.
                    m_MapAnimation.setCenter(0.55f, 0.55f, 5);
                } else {
                    m_MapAnimation.setCenter(0.45f, 0.55f, 5);
                }

                // Tilt is flattened to 0 before every button zoom animation.
                NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapHandle, 0.0f);
                ((FMPMainActivity) getActivity()).
                        getOnFatosMapListener().
                        onMapAnimation(m_MapAnimation);
                updateMapMode(fSetLevel);
            }
        });
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            // This handler is non-null only between ACTION_DOWN and ACTION_UP of one press. A
            // second ACTION_DOWN while it is set is swallowed instead of starting a second repeat.
            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Above level 18 the touch is consumed by returning true. Neither the hold repeat
                // nor the click zoom-in then runs.
                if (NativeNavi.nativeMapGetViewLevel(m_gApp.m_MapHandle) > 18.0f) return true;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (FMBaseActivity.m_bNightMode)
                        m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_sel);
                    else
                        m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_sel);
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    // Holding longer than 300 ms starts repeated zoom steps; a shorter tap is
                    // released before mAction runs. In both cases the listener returns false, so
                    // the click listener still zooms one step on release.
                    mHandler.postDelayed(mAction, 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    // mZoomInOutView is rescheduled 5000 ms after each press and each release.
                    // While the hold repeat runs, every step cancels it (571).
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Release clears the zooming state both in the app and in the native map. This
                    // matches the first repeat step, which sets both to true.
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);
                    if (FMBaseActivity.m_bNightMode)
                        m_ZoomIn.setImageResource(R.mipmap.d_n_zoom_up_nor);
                    else
                        m_ZoomIn.setImageResource(R.mipmap.d_zoom_up_nor);

                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    mHandler = null;
                }
                return false;
            }

            // Repeats zooming in while the button is held
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    if (onFatosMapListener != null) {
                        onFatosMapListener.onCustomZoomInOutEnd(false);
                    }

                    // Each step adds one nativeMapLevelInterval, clamps the result to the range
                    // 0.75 to 18.5, and re-posts itself every 10 ms. With an interval of 0.25,
                    // level 18.4 steps to 18.65, which is clamped to 18.5.
                    float fSetLevelDegree = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                    fSetLevelDegree = fSetLevelDegree + NativeNavi.nativeMapLevelInterval();
                    fSetLevelDegree = ((fSetLevelDegree < 0.75f) ? 0.75f : ((fSetLevelDegree > 18.5f) ? 18.5f : fSetLevelDegree));
                    m_gApp.setViewLevel(m_gApp.m_MapHandle, fSetLevelDegree);

                    // The native zooming flag is raised only on the first repeat step, while the
                    // app flag is still false.
                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);
                    // Pending copies are removed before re-posting, so exactly one step is queued
                    // at any time.
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);


                    // The 5 s mZoomInOutView stays cancelled for as long as the repeat runs;
                    // ACTION_UP schedules it again.
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });

        m_ZoomOut = (ImageButton) mView.findViewById(R.id.fmp_btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float fSetLevel = m_gApp.getZoomOutLevel(m_gApp.getViewLevel(m_gApp.m_MapHandle));
                m_MapAnimation.Reset();

                // The zoom-out target is floored at 0.75, the same lower bound the hold-to-zoom
                // loop clamps to.
                if (fSetLevel < 0.75f) {
                    m_MapAnimation.setLevel(fSetLevel, 0.75f, 5);
                } else {
                    m_MapAnimation.setLevel(fSetLevel, fSetLevel, 5);
                }

                if (PathPointInfo.m_nServiceType == 20) {
                    m_MapAnimation.setCenter(0.55f, 0.55f, 5);
                } else {
                    m_MapAnimation.setCenter(0.45f, 0.55f, 5);
                }
                NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapHandle, 0.0f);
                ((FMPMainActivity) getActivity()).
                        getOnFatosMapListener().
                        onMapAnimation(m_MapAnimation);
                updateMapMode(fSetLevel);
            }
        });
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Below level 1.0 the touch is consumed, which blocks both the hold repeat and the
                // click zoom-out.
                if (NativeNavi.nativeMapGetViewLevel(m_gApp.m_MapHandle) < 1.0f) return true;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (FMBaseActivity.m_bNightMode)
                        m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_sel);
                    else
                        m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_sel);
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);
                    if (FMBaseActivity.m_bNightMode)
                        m_ZoomOut.setImageResource(R.mipmap.d_n_zoom_down_nor);
                    else
                        m_ZoomOut.setImageResource(R.mipmap.d_zoom_down_nor);

                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    mHandler = null;
                }
                return false;
            }

            // Repeats zooming out while the button is held
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    if (onFatosMapListener != null) {
                        onFatosMapListener.onCustomZoomInOutEnd(false);
                    }

                    float fSetLevelDegree = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                    fSetLevelDegree = fSetLevelDegree - NativeNavi.nativeMapLevelInterval();
                    // With an interval of 0.25, level 0.9 steps to 0.65, which is raised to 0.75.
                    fSetLevelDegree = ((fSetLevelDegree < 0.75f) ? 0.75f : ((fSetLevelDegree > 18.5f) ? 18.5f : fSetLevelDegree));

                    // The level is written only while the current level is below
                    // nativeMapLevelMax() plus one interval. Otherwise the step still keeps the
                    // zooming state and re-posts itself.
                    if (m_gApp.getViewLevel(m_gApp.m_MapHandle) < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval())
                        m_gApp.setViewLevel(m_gApp.m_MapHandle, fSetLevelDegree);

                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });
        m_CurPoiPos = (ImageButton) mView.findViewById(R.id.fmp_btn_curpos);
        // This recenters on the last selected row of whichever list is active. In favorite mode
        // that is the favorites. Otherwise it is the result list, taking the first non-empty of
        // names, categories and favorites, or else the recent list. A negative m_nLastSelPosition
        // means no selection and leaves the map alone.
        m_CurPoiPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bFavorite) {
                    if (m_FavoriteListView.isShown() && m_Favorite_details.size() > 0) {
                        // Select Position 'Favorite'
                        if (m_nLastSelPosition < 0)
                            return;
                        // Map Moveland
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                m_favoriteDataAdapter.notifyDataSetChanged();
                            }
                        });
                        // The adapter refresh posted just above runs only after this click
                        // returns, so the selection and the map move happen before the list
                        // redraws.
                        setSelectedSubMap(m_nLastSelPosition);
                        w3wCheck(m_Favorite_details.get(m_nLastSelPosition).strName);
                        mapMoveLand(
                                m_Favorite_details.get(m_nLastSelPosition).dGuideX,
                                m_Favorite_details.get(m_nLastSelPosition).dGuideY,
                                m_nLastSelPosition
                        );
                    }
                } else {
                    if (m_ResultListView.isShown()) {
                        if (m_nLastSelPosition < 0)
                            return;

                        if (poiSearchList != null && poiSearchList.size() > 0) {
                            listAdapter.notifyDataSetChanged();
                            setSelectedSubMap(m_nLastSelPosition);
                            w3wCheck(poiSearchList.get(m_nLastSelPosition).strName);
                            mapMoveLand(
                                    poiSearchList.get(m_nLastSelPosition).dGuideX,
                                    poiSearchList.get(m_nLastSelPosition).dGuideY,
                                    m_nLastSelPosition
                            );
                        } else if (poiSearchList_cate != null && poiSearchList_cate.size() > 0) {
                            listAdapter.notifyDataSetChanged();
                            setSelectedSubMap(m_nLastSelPosition);
                            w3wCheck(poiSearchList_cate.get(m_nLastSelPosition).strName);
                            mapMoveLand(
                                    poiSearchList_cate.get(m_nLastSelPosition).dGuideX,
                                    poiSearchList_cate.get(m_nLastSelPosition).dGuideY,
                                    m_nLastSelPosition
                            );
                        } else if (m_Favorite_details != null && m_Favorite_details.size() > 0) {
                            listAdapter.notifyDataSetChanged();
                            setSelectedSubMap(m_nLastSelPosition);
                            w3wCheck(m_Favorite_details.get(m_nLastSelPosition).strName);
                            mapMoveLand(
                                    m_Favorite_details.get(m_nLastSelPosition).dGuideX,
                                    m_Favorite_details.get(m_nLastSelPosition).dGuideY,
                                    m_nLastSelPosition
                            );
                        }
                    } else if (m_RecentListView.isShown()
                            && m_Recent_details != null
                            && m_Recent_details.size() > 0) {
                        // Select Position 'Recent'
                        if (m_nLastSelPosition < 0)
                            return;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                m_recentDataAdapter.notifyDataSetChanged();
                            }
                        });
                        setSelectedSubMap(m_nLastSelPosition);
                        w3wCheck(m_Recent_details.get(m_nLastSelPosition).strName);
                        mapMoveLand(
                                m_Recent_details.get(m_nLastSelPosition).dGuideX,
                                m_Recent_details.get(m_nLastSelPosition).dGuideY,
                                m_nLastSelPosition
                        );
                    }
                }


                // updateMapMode runs 300 ms after the tap, even when no list branch moved the map.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateMapMode(-1);
                    }
                }, 300);
            }
        });
        m_CurPoiPos.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        m_layoutMapControl = (FrameLayout) mView.findViewById(R.id.fmp_map_control_layout);
        m_layoutMapControl.setVisibility(View.VISIBLE);

        m_SearchAddr = new AMapGoogleSearchUtil();

        iv_nodata = (ImageView) mView.findViewById(R.id.iv_nodata);
        if (PathPointInfo.m_nServiceType == 23
                || PathPointInfo.m_nServiceType == 47
                || PathPointInfo.m_nServiceType == 29
                || PathPointInfo.m_nServiceType == 49
                || PathPointInfo.m_nServiceType == 50
        ) {
            iv_nodata.setVisibility(View.INVISIBLE);
        }

        // Register BroadCastReceiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RESULT_FINISH");
        intentFilter.addAction("MAIN_MENU_RESULT_SIMUL_START");
        intentFilter.addAction("GO_SEARCH_FRAGMENT");
        intentFilter.addAction("GO_FAVORITE_FRAGMENT");
        intentFilter.addAction("GO_W3WSEARCH_FRAGMENT");
        intentFilter.addAction("GO_RECENT_FRAGMENT");
        intentFilter.addAction("GO_ADDR_SEARCH");
        intentFilter.addAction("GO_CATE_SEARCH");
        // The receiver is registered on the application object, so it keeps receiving these
        // actions beyond this view's life until it is unregistered from m_gApp. Action names are
        // plain strings and must match the senders exactly.
        m_gApp.registerReceiver(quickMenuFinishReceiver, intentFilter);

        m_routeApi = m_gApp.getRouteApiInstance();
        m_RoutePathInfo = m_gApp.getRoutePathInfo();

        // Net
        m_SearchHttpUtil = new AMapGoogleSearchUtil();
        m_NaverSearchHttpUtil = new AMapNaverSearchUtil(m_Context);
        m_InfoseedSearchHttpUtil = new AMapInfoseedSearchUtil(m_Context);
        m_NostraSearchHttpUtil = new AMapNostraSearchUtil(m_Context);
        m_httpRpUtil = new RouteCenter(m_Context);

        // Hide Virtual Keypad
        m_layoutEmptyImage = (LinearLayout) mView.findViewById(R.id.fmp_poi_empty_layout);
        m_layoutEmptyImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyBoard();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                }
                return false;
            }
        });

        m_layoutTitlebar = (LinearLayout) mView.findViewById(R.id.fmp_layout_titlebar);
        m_layoutTitlebar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyBoard();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                }
                return false;
            }
        });

        m_imgGoFirst = (ImageView) mView.findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst = (TextView) mView.findViewById(R.id.fmp_txt_go_firstmap);

        m_layoutGoFirst = (LinearLayout) mView.findViewById(R.id.fmp_layout_go_firstmap);
        m_txtGoFirst.setText(
                getResources().getString(R.string.fmp_txt_go_firstmap)
        );

        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MAP");
                // setPackage keeps the broadcast inside this app's own package.
                intent.setPackage(m_Context.getPackageName());
                m_gApp.sendBroadcast(intent);
            }
        });
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1.0f);
                }
                // Returning false leaves the event unconsumed, so the click listener still fires
                // after the pressed look is set. The other touch listeners here follow the same
                // rule.
                return false;
            }
        });

        m_txtGoMenu = (TextView) mView.findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout) mView.findViewById(R.id.fmp_layout_go_menu);

        m_txtGoMenu.setText(
                getResources().getString(R.string.fmp_txt_go_menu)
        );
        m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While m_gFmpApp.overlap() returns true, the tap is dropped and no GO_MAIN_MENU
                // is sent.
                if (m_gFmpApp.overlap()) return;

                Intent intent = new Intent();
                intent.setAction("GO_MAIN_MENU");
                intent.setPackage(m_Context.getPackageName());
                m_gApp.sendBroadcast(intent);
            }
        });
        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoMenu.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoMenu.setAlpha(1.0f);
                }
                return false;
            }
        });

        // Sorting
        m_layoutSortRoot = (RelativeLayout) mView.findViewById(R.id.fmp_root_layout_sort);
        fmp_root_layout_sort_recent = (RelativeLayout) mView.findViewById(R.id.fmp_root_layout_sort_recent);

        m_layoutSortRoot.setVisibility(View.GONE);
        fmp_layout_sort2_recent.setVisibility(View.GONE);
        fmp_layout_sort3_recent.setVisibility(View.GONE);

        m_imgSort = (ImageView) mView.findViewById(R.id.fmp_img_sort);
        m_txtSort = (TextView) mView.findViewById(R.id.fmp_txt_sort);
        m_layoutSort = (LinearLayout) mView.findViewById(R.id.fmp_layout_sort);
        // The first sort row shows the current order, and tapping it opens a second row with the
        // other order. Tapping it again while the second row is open closes that row, reapplies
        // the current order and calls timerDelayRunForScroll(100, 0).
        m_layoutSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_layoutSort2.getVisibility() == View.VISIBLE) {
                    m_layoutSort2.setVisibility(View.GONE);

                    updateSortInfo();

                    timerDelayRunForScroll(100, 0);
                } else {
                    m_layoutSort2.setVisibility(View.VISIBLE);
                    if (m_gApp.getAppSettingInfo().m_nAllSearchSortOption == 0) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
                        m_txtSort.setText(
                                getResources().getString(R.string.fmp_txt_sort_order_accuracy)
                        );
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        m_txtSort2.setText(
                                getResources().getString(R.string.fmp_txt_sort_dist)
                        );
                    } else {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        m_txtSort.setText(
                                getResources().getString(R.string.fmp_txt_sort_dist)
                        );
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_nor);
                        m_txtSort2.setText(
                                getResources().getString(R.string.fmp_txt_sort_order_accuracy)
                        );
                    }
                }
            }
        });
        // The pressed icon is chosen by comparing the label with the string resources. m_txtSort
        // must therefore only ever hold fmp_txt_sort_order_accuracy or fmp_txt_sort_dist; any
        // other text leaves the icon unchanged.
        m_layoutSort.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_txtSort.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_order_accuracy))) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_sel);
                    } else if (m_txtSort.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_dist))) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_sel);
                    }
                    m_txtSort.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    if (m_txtSort.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_order_accuracy))) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_nor);
                    } else if (m_txtSort.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_dist))) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                    }
                    m_txtSort.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgSort2 = (ImageView) mView.findViewById(R.id.fmp_img_sort2);
        m_txtSort2 = (TextView) mView.findViewById(R.id.fmp_txt_sort2);
        m_layoutSort2 = (LinearLayout) mView.findViewById(R.id.fmp_layout_sort2);
        m_layoutSort2.setVisibility(View.GONE);
        m_layoutSort2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_layoutSort2.setVisibility(View.GONE);

                // Option 0 is the accuracy order and 1 the distance order, matching the labels set
                // when the row opens. Any value other than 0 becomes 0.
                if (m_gApp.getAppSettingInfo().m_nAllSearchSortOption == 0)
                    m_gApp.getAppSettingInfo().m_nAllSearchSortOption = 1;
                else m_gApp.getAppSettingInfo().m_nAllSearchSortOption = 0;

                updateSortInfo();

                timerDelayRunForScroll(100, 0);
            }
        });
        m_layoutSort2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_gApp.getAppSettingInfo().m_nAllSearchSortOption == 0) {
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_sel);
                    } else m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_sel);
                    m_txtSort2.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (m_gApp.getAppSettingInfo().m_nAllSearchSortOption == 0) {
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                    } else m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_nor);

                    m_txtSort2.setAlpha(1.0f);
                }
                return false;
            }
        });

        fmp_layout_sort_recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fmp_layout_sort2_recent.getVisibility() == View.VISIBLE) {
                    fmp_layout_sort2_recent.setVisibility(View.GONE);
                    fmp_layout_sort3_recent.setVisibility(View.GONE);
                    updateSortInfo();
                } else {
                    fmp_layout_sort2_recent.setVisibility(View.VISIBLE);
                    fmp_layout_sort3_recent.setVisibility(View.VISIBLE);

                    // Recent sort options are 0 for frequency, 1 for distance and 2 for date. The
                    // first row shows the current choice and the two rows below list the other
                    // two. A value outside 0 to 2 opens the rows with their old labels.
                    if (m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0) {
                        fmp_img_sort_recent.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                        fmp_txt_sort_recent.setText(
                                getResources().getString(R.string.fmp_txt_sort_order_frequency)
                        );
                        fmp_img_sort2_recent.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        fmp_txt_sort2_recent.setText(
                                getResources().getString(R.string.fmp_txt_sort_dist)
                        );
                        fmp_img_sort3_recent.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                        fmp_txt_sort3_recent.setText(
                                getResources().getString(R.string.fmp_txt_sort_date)
                        );
                    } else if (m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption == 1) {
                        fmp_img_sort_recent.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        fmp_txt_sort_recent.setText(
                                getResources().getString(R.string.fmp_txt_sort_dist)
                        );
                        fmp_img_sort2_recent.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                        fmp_txt_sort2_recent.setText(
                                getResources().getString(R.string.fmp_txt_sort_order_frequency)
                        );
                        fmp_img_sort3_recent.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                        fmp_txt_sort3_recent.setText(
                                getResources().getString(R.string.fmp_txt_sort_date)
                        );
                    } else if (m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption == 2) {
                        fmp_img_sort_recent.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                        fmp_txt_sort_recent.setText(
                                getResources().getString(R.string.fmp_txt_sort_date)
                        );
                        fmp_img_sort2_recent.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        fmp_txt_sort2_recent.setText(
                                getResources().getString(R.string.fmp_txt_sort_dist)
                        );
                        fmp_img_sort3_recent.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                        fmp_txt_sort3_recent.setText(
                                getResources().getString(R.string.fmp_txt_sort_order_frequency)
                        );
                    }
                }
            }
        });

        fmp_layout_sort_recent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0) {
                        fmp_img_sort_recent.setImageResource(R.mipmap.m_title_icon_array_frequent_sel);
                    } else if (m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption == 1) {
                        fmp_img_sort_recent.setImageResource(R.mipmap.m_title_icon_array_distance_sel);
                    } else if (m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption == 2) {
                        fmp_img_sort_recent.setImageResource(R.mipmap.m_title_icon_array_date_sel);
                    }
                    fmp_txt_sort_recent.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption == 0) {
                        fmp_img_sort_recent.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                    } else if (m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption == 1) {
                        fmp_img_sort_recent.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                    } else if (m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption == 2) {
                        fmp_img_sort_recent.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                    }
                    fmp_txt_sort_recent.setAlpha(1.0f);
                }
                return false;
            }
        });

        fmp_layout_sort2_recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fmp_layout_sort2_recent.setVisibility(View.GONE);
                fmp_layout_sort3_recent.setVisibility(View.GONE);

                // The new option is read back from the row's label, so the labels must be the
                // exact resource strings. If none matches, the option keeps its old value and the
                // sort is reapplied unchanged.
                if (fmp_txt_sort2_recent.getText().toString().equals(
                        getString(R.string.fmp_txt_sort_order_frequency))) {
                    m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption = 0;
                } else if (fmp_txt_sort2_recent.getText().toString().equals(
                        getString(R.string.fmp_txt_sort_dist))) {
                    m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption = 1;
                } else if (fmp_txt_sort2_recent.getText().toString().equals(
                        getString(R.string.fmp_txt_sort_date))) {
                    m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption = 2;
                }

                updateSortInfo();

            }
        });
        fmp_layout_sort2_recent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (fmp_txt_sort2_recent.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_order_frequency))) {
                        fmp_img_sort2_recent.setImageResource(R.mipmap.m_title_icon_array_frequent_sel);
                    } else if (fmp_txt_sort2_recent.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_dist))) {
                        fmp_img_sort2_recent.setImageResource(R.mipmap.m_title_icon_array_distance_sel);
                    } else if (fmp_txt_sort2_recent.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_date))) {
                        fmp_img_sort2_recent.setImageResource(R.mipmap.m_title_icon_array_date_sel);
                    }
                    fmp_txt_sort2_recent.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    if (fmp_txt_sort2_recent.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_order_frequency))) {
                        fmp_img_sort2_recent.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                    } else if (fmp_txt_sort2_recent.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_dist))) {
                        fmp_img_sort2_recent.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                    } else if (fmp_txt_sort2_recent.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_date))) {
                        fmp_img_sort2_recent.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                    }
                    fmp_txt_sort2_recent.setAlpha(1.0f);
                }
                return false;
            }
        });
        fmp_layout_sort3_recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fmp_layout_sort2_recent.setVisibility(View.GONE);
                fmp_layout_sort3_recent.setVisibility(View.GONE);

                if (fmp_txt_sort3_recent.getText().toString().equals(
                        getString(R.string.fmp_txt_sort_order_frequency))) {
                    m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption = 0;
                } else if (fmp_txt_sort3_recent.getText().toString().equals(
                        getString(R.string.fmp_txt_sort_dist))) {
                    m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption = 1;
                } else if (fmp_txt_sort3_recent.getText().toString().equals(
                        getString(R.string.fmp_txt_sort_date))) {
                    m_gApp.getAppSettingInfo().m_nAllSearch_RecentSortOption = 2;
                }

                updateSortInfo();
            }
        });
        fmp_layout_sort3_recent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (fmp_txt_sort3_recent.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_order_frequency))) {
                        fmp_img_sort3_recent.setImageResource(R.mipmap.m_title_icon_array_frequent_sel);
                    } else if (fmp_txt_sort3_recent.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_dist))) {
                        fmp_img_sort3_recent.setImageResource(R.mipmap.m_title_icon_array_distance_sel);
                    } else if (fmp_txt_sort3_recent.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_date))) {
                        fmp_img_sort3_recent.setImageResource(R.mipmap.m_title_icon_array_date_sel);
                    }
                    fmp_txt_sort3_recent.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    if (fmp_txt_sort3_recent.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_order_frequency))) {
                        fmp_img_sort3_recent.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                    } else if (fmp_txt_sort3_recent.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_dist))) {
                        fmp_img_sort3_recent.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                    } else if (fmp_txt_sort3_recent.getText().toString().equals(
                            getString(R.string.fmp_txt_sort_date))) {
                        fmp_img_sort3_recent.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                    }
                    fmp_txt_sort3_recent.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgRoute = (ImageView) mView.findViewById(R.id.fmp_img_route);
        m_txtRoute = (TextView) mView.findViewById(R.id.fmp_txt_route);
        m_layoutRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the custom keyboard is showing, the tap is ignored.
                if (mCustomKeyboard.isShow()) return;
                // The button is disabled first to block double taps. Branches that find no entry
                // for the position turn it back on.
                m_layoutRoute.setEnabled(false);
                // Branch order matters: favorite mode wins, then the recent list while the center
                // image is hidden, then the map center, then the result list.
                if (bFavorite) {
                    if (m_Favorite_details != null &&
                            m_nLastSelPosition <= (m_Favorite_details.size() - 1)) {
                        route(m_Favorite_details.get(m_nLastSelPosition));
                        // After routing, the select count is raised and the whole list is saved.
                        // PoiCountDescCompareforAuto sorts recents on that count.
                        m_Favorite_details.get(m_nLastSelPosition).setPlusCount();
                        m_gApp.saveRecentsforAuto(m_Context, m_Favorite_details);
                    } else m_layoutRoute.setEnabled(true);
                } else if (m_RecentListView.isShown() && (!getVisibleCenterImage()) && m_Recent_details != null) {
                    if (m_nLastSelPosition <= (m_Recent_details.size() - 1)) {
                        route(m_Recent_details.get(m_nLastSelPosition));
                        m_Recent_details.get(m_nLastSelPosition).setPlusCount();
                        m_gApp.saveRecentsforAuto(m_Context, m_Recent_details);
                    } else m_layoutRoute.setEnabled(true);
                } else if (getVisibleCenterImage()) {
                    // One-element arrays receive the native map center as WGS84 x and y.
                    double[] map_x = new double[1];
                    double[] map_y = new double[1];

                    NativeNavi.nativeMapGetPosWGS84(m_gApp.m_MapHandle, map_x, map_y);

                    DtoPoiInfo poiInfo = new DtoPoiInfo();
                    // A map-center target has no save time (-1), uses the same point as center and
                    // guide, and starts with select count 0.
                    poiInfo.lSaveTime = -1;
                    poiInfo.dCenterX = map_x[0];
                    poiInfo.dCenterY = map_y[0];
                    poiInfo.dGuideX = map_x[0];
                    poiInfo.dGuideY = map_y[0];
                    //Begin to calculate distance.
                    double[] ptStart = new double[2];
                    double[] ptEnd = new double[2];
                    // Distance runs from the current position to the guide point. Each point is
                    // given as longitude X, then latitude Y.
                    ptStart[0] = AMapPositionManager.getCurrentLonX();
                    ptStart[1] = AMapPositionManager.getCurrentLatY();

                    ptEnd[0] = poiInfo.dGuideX;
                    ptEnd[1] = poiInfo.dGuideY;

                    poiInfo.nDist = FMInterface.GetInstance().FM_GetMapDist(ptStart, ptEnd);
                    poiInfo.nSelectCount = 0;
                    if (bW3wSearch) {
                        // w3w targets are named with a "///" prefix, the same prefix the text
                        // watcher (1571) and the recent filter (1689) look for.
                        poiInfo.strName = "///" + m_gApp.m_strW3wText;
                        poiInfo.strAddress = FMInterface.GetInstance().FM_GetAddressVol2(poiInfo.dGuideX, poiInfo.dGuideY);
                    } else {
                        // This chained assignment gives the name and the address the same string.
                        poiInfo.strAddress = poiInfo.strName = FMInterface.GetInstance().FM_GetAddressVol2(poiInfo.dGuideX, poiInfo.dGuideY);
                    }
                    poiInfo.strRpFlag = "G";
                    poiInfo.strPoiID = "0";

                    route(poiInfo);

                    m_layoutRoute.setEnabled(true);
                } else if (m_ResultListView.isShown()) {
                    if (bCate) {
                        if (poiSearchList_cate != null) {
                            if (m_nLastSelPosition <= (poiSearchList_cate.size() - 1)) {
                                routeForCate(poiSearchList_cate.get(m_nLastSelPosition));
                            } else m_layoutRoute.setEnabled(true);
                        }
                    } else if (poiSearchList != null) {
                        if (m_nLastSelPosition <= (poiSearchList.size() - 1)) {
                            route(poiSearchList.get(m_nLastSelPosition));
                        } else m_layoutRoute.setEnabled(true);
                    }
                } else {
                    m_layoutRoute.setEnabled(true);
                }
            }
        });
        m_layoutRoute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_sel);
                    m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_sel);
                    m_txtRoute.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
                    m_layoutRoute.setBackgroundResource(R.mipmap.m_button_highlight_nor);
                    m_txtRoute.setAlpha(1.0f);
                }
                return false;
            }
        });
        m_imgAddfavorite = (ImageView) mView.findViewById(R.id.fmp_img_addfavorite);
        m_txtAddfavorite = (TextView) mView.findViewById(R.id.fmp_txt_addfavorite);
        m_layoutAddfavorite = (LinearLayout) mView.findViewById(R.id.fmp_layout_addfavorite);
        m_txtAddfavorite.setText(
                getResources().getString(R.string.fmp_txt_addfavorite)
        );
        m_layoutAddfavorite.setOnClickListener(onAllSearchFavoriteClick);
        m_layoutAddfavorite.setOnTouchListener(onAllSearchFavoriteTouch);
        m_imgDeleterecent = (ImageView) mView.findViewById(R.id.fmp_img_delete_recent);
        m_txtDeleterecent = (TextView) mView.findViewById(R.id.fmp_txt_delete_recent);
        m_layoutDeleterecent = (LinearLayout) mView.findViewById(R.id.fmp_layout_delete_recent);
        m_txtDeleterecent.setText(
                getResources().getString(R.string.fmp_txt_delete_recent)
        );
        m_layoutDeleterecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 means no row is selected, so nothing is deleted.
                if (m_nLastSelPosition != -1)
                    deleteRecent(m_nLastSelPosition);
            }
        });

        m_layoutDeleterecent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgDeleterecent.setImageResource(R.mipmap.m_button_icon_delete_sel);
                    m_txtDeleterecent.setAlpha(0.4f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_imgDeleterecent.setImageResource(R.mipmap.m_button_icon_delete_nor);
                    m_txtDeleterecent.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgInputcancel = (ImageView) mView.findViewById(R.id.fmp_btn_input_cancel);
        m_txtSearchCnt   = (TextView) mView.findViewById(R.id.fmp_txt_searchcnt);

        m_layoutInputcancel = (LinearLayout) mView.findViewById(R.id.fmp_layout_input_cancel);
        m_layoutInputcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_txtSearchCnt.setVisibility(View.INVISIBLE);
                // Clearing the text also runs afterTextChanged with an empty string, which repeats
                // the list and sort resets below.
                m_editTxtName.setText("");
                if (m_PoiSuggestListView.isShown())
                    m_PoiSuggestListView.setVisibility(View.GONE);
                if (m_ResultListView.isShown())
                    m_ResultListView.setVisibility(View.GONE);
                // The recent list comes back only when it has entries. With none, no list is left
                // visible.
                if(m_Recent_details != null && m_Recent_details.size() > 0)
                    m_RecentListView.setVisibility(View.VISIBLE);

                m_layoutSortRoot.setVisibility(View.GONE);
                fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);

            }
        });
        m_layoutInputcancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_sel);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_imgInputcancel.setImageResource(R.mipmap.m_searchbox_icon_delete_nor);
                }
                return false;
            }
        });

        m_txtSearchCnt.setVisibility(View.INVISIBLE);
        m_layoutInputcancel.setVisibility(View.INVISIBLE);

        // Suggestion list
        m_TopAdapter = new ArrayAdapter<String>(
                m_Context,
                R.layout.list_search_keyword_vol2,
                m_arTopDessert
        );
        m_PoiSuggestListView = (ListView) mView.findViewById(R.id.fmp_list_poi_search_res);
        // The tag holds the visibility the layout listener below last handled, so the listener
        // reacts only when visibility actually changes. The tag must be set before the listener
        // can run, because the listener unboxes it with an (int) cast and a null tag would throw.
        m_PoiSuggestListView.setTag(m_PoiSuggestListView.getVisibility());
        m_PoiSuggestListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires for any layout change in the tree, and comparing against the
                // stored tag turns it into a visibility-change callback. The tag is updated first,
                // so the layout pass caused by the weight change below does not re-enter this
                // branch.
                if ((int) m_PoiSuggestListView.getTag() != m_PoiSuggestListView.getVisibility()) {
                    m_PoiSuggestListView.setTag(m_PoiSuggestListView.getVisibility());
                    // For service types 50, 52, 51, 47 and 33, the suggestion container follows
                    // the list. The results area shrinks to weight 72.8 while suggestions show and
                    // goes back to 83.3 when they hide. For every other type the container is kept
                    // hidden.
                    if (m_gApp.getRoutePathInfo().m_nServiceType == 50
                            || m_gApp.getRoutePathInfo().m_nServiceType == 52
                            || m_gApp.getRoutePathInfo().m_nServiceType == 51
                            || m_gApp.getRoutePathInfo().m_nServiceType == 47
                            || m_gApp.getRoutePathInfo().m_nServiceType == 33
                    ) {

                        cl_suggest_parent.setVisibility(m_PoiSuggestListView.getVisibility());

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_parent.getLayoutParams(); //이전 것 그대로 받아오고,

                        if(m_PoiSuggestListView.getVisibility() == View.VISIBLE){
                            layoutParams.weight = 72.8f; //LayoutWeight만 바꿈
                        }else{
                            layoutParams.weight = 83.3f; //LayoutWeight만 바꿈
                        }

                        ll_parent.setLayoutParams(layoutParams);
                    } else {
                        if (cl_suggest_parent.getVisibility() == View.VISIBLE) {
                            cl_suggest_parent.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // The list is hidden only after its starting visibility was stored in the tag. If the
        // layout declares the list visible, the first layout pass sees a change and applies the
        // hidden-state weight and container visibility.
        m_PoiSuggestListView.setVisibility(View.GONE);
        m_PoiSuggestListView.setAdapter(m_TopAdapter);
        m_PoiSuggestListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        m_PoiSuggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A position beyond the current suggestions is ignored, for example when the list
                // changed after the tap.
                if (m_arTopDessert.size() <= position) return;
                String strRName = m_arTopDessert.get(position).toString();
                w3wCheck(strRName);

                if (bW3wSearch || m_bW3wWord) {
                    ArrayList<String> arrList = new ArrayList<>();
                    arrList.add(strRName);
                    setW3W(arrList, 0);
                    // In w3w mode the suggestion must begin with "///". substring(3) strips those
                    // three characters and throws on a string shorter than three. setText then
                    // runs the text watcher with the stripped text.
                    m_editTxtName.setText(strRName.substring(3));
                } else {
                    m_editTxtName.setText(strRName);
                    // A picked suggestion searches at once as a manual search, without the 500 ms
                    // delay the search button uses.
                    m_bSFlag = false;
                    try {
                        excuteSearch();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // This moves the cursor to the end of the newly set text, so typing continues
                // after it.
                m_editTxtName.setSelection(m_editTxtName.getText().length());
            }
        });
        m_PoiSuggestListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrolling() {

            }

            @Override
            protected void onScrollFinished() {
            }
        });

        // Recent search names, newest first
        ArrayList<String> arrList = m_gApp.getRecentSearchName(m_Context);
        arRecentSearchName = arrList;
        if (arRecentSearchName != null) {
            Collections.reverse(arRecentSearchName);
        }


        // Search text byte limit
        int nEditTxtMaxLen = 30;

        // Input Max Length = 30 -> 61
        if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
            nEditTxtMaxLen = 61;
        }

        // The limit counts bytes in the named encoding, where a Hangul syllable takes 2 bytes and
        // an ASCII letter 1. So 30 bytes hold 15 syllables or 30 letters, and 61 bytes hold 30
        // syllables plus one letter.
        InputFilter[] editTextFilters = new InputFilter[1];
        editTextFilters[0] = new ByteLengthFilter(nEditTxtMaxLen, "KSC5601");
        m_editTxtName.setFilters(editTextFilters);

        m_editTxtName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The input type is reset on every touch from m_nDefaultLanguage, so a language
                // change takes effect on the next tap without rebuilding the view. Language 1 gets
                // the URI variation.
                if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 1) {
                    m_editTxtName.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                } else {
                    m_editTxtName.setInputType(InputType.TYPE_CLASS_TEXT);
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    // In hybrid mode, a box with two or more characters only hides the
                    // suggestions. Otherwise the box goes back to its empty look, with the cancel
                    // button, count and results hidden.
                    if (FatosBuildConfig.buildLohimHybridMode) {
                        if (m_editTxtName.getText().length() > 1) {
                            if (m_PoiSuggestListView.isShown()) {
                                m_PoiSuggestListView.setVisibility(View.GONE);
                            }
                        } else {
                            m_editTxtName.setAlpha(fAlpha);
                            m_txtSearchCnt.setVisibility(View.INVISIBLE);
                            m_layoutInputcancel.setVisibility(View.INVISIBLE);
                            m_ResultListView.setVisibility(View.INVISIBLE);
                            if (m_PoiSuggestListView.isShown()) {
                                m_PoiSuggestListView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Route communication mode: 0, 1 or 2
                        int nServiceType = m_gApp.getAppSettingInfo().m_nRouteComm;
                        // In mode 0 the network status decides the behavior. With a nonzero status
                        // it acts like mode 1, except that an empty box keeps the recent and
                        // result lists and service type 20 is left as it is. With a zero status it
                        // does exactly what mode 2 does.
                        switch (nServiceType) {
                            case 0:
                                if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                                    m_layoutInputcancel.setVisibility(View.VISIBLE);
                                    if (m_editTxtName.getText().length() > 0) {
                                        // Service types 21, 28, 27 and 20 hide suggestions as soon
                                        // as the box has text. Mode 1 uses 21, 28, 27, 48 and 49
                                        // instead.
                                        if (PathPointInfo.m_nServiceType == 21
                                                || PathPointInfo.m_nServiceType == 28
                                                || PathPointInfo.m_nServiceType == 27
                                                || PathPointInfo.m_nServiceType == 20) {
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                        } else {
                                            if (m_PoiSuggestListView.isShown()) {
                                            }
                                        }
                                    } else if (PathPointInfo.m_nServiceType != 20) {
                                        m_editTxtName.setAlpha(fAlpha);
                                        m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                        if (m_PoiSuggestListView.isShown())
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (m_editTxtName.getText().length() > 1) {
                                        if (m_PoiSuggestListView.isShown())
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                    } else {
                                        m_editTxtName.setAlpha(fAlpha);
                                        m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                        m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                        m_ResultListView.setVisibility(View.INVISIBLE);
                                        if (m_PoiSuggestListView.isShown())
                                            m_PoiSuggestListView.setVisibility(View.GONE);
                                    }
                                }
                                break;
                            case 1:
                                m_layoutInputcancel.setVisibility(View.VISIBLE);
                                if (m_editTxtName.getText().length() > 0) {
                                    if (PathPointInfo.m_nServiceType == 21
                                            || PathPointInfo.m_nServiceType == 28
                                            || PathPointInfo.m_nServiceType == 27
                                            || PathPointInfo.m_nServiceType == 48
                                            || PathPointInfo.m_nServiceType == 49) {
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                    } else {
                                        if (m_PoiSuggestListView.isShown()) {
                                        }
                                    }
                                } else {
                                    m_editTxtName.setAlpha(fAlpha);
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_RecentListView.setVisibility(View.GONE);
                                    m_ResultListView.setVisibility(View.GONE);

                                    if (m_PoiSuggestListView.isShown())
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                }
                                break;
                            case 2:
                                if (m_editTxtName.getText().length() > 1) {
                                    if (m_PoiSuggestListView.isShown())
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                } else {
                                    m_editTxtName.setAlpha(fAlpha);
                                    m_txtSearchCnt.setVisibility(View.INVISIBLE);
                                    m_layoutInputcancel.setVisibility(View.INVISIBLE);
                                    m_ResultListView.setVisibility(View.INVISIBLE);
                                    if (m_PoiSuggestListView.isShown())
                                        m_PoiSuggestListView.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                }
                return false;
            }
        });
        m_editTxtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box goes back to the recent view: the recent list shows only when it
                // has entries, and the recent sort bar replaces the result sort bar.
                if (s.toString().length() <= 0) {
                    if (m_PoiSuggestListView.isShown())
                        m_PoiSuggestListView.setVisibility(View.GONE);
                    // Recent List
                    if (m_ResultListView.isShown())
                        m_ResultListView.setVisibility(View.GONE);

                    if (m_Recent_details != null && m_Recent_details.size() > 0)
                        m_RecentListView.setVisibility(View.VISIBLE);

                    m_layoutSortRoot.setVisibility(View.GONE);
                    fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
                }

                // w3wCheck runs on every change, including the empty text after a clear.
                w3wCheck(s.toString());

                // A "///" prefix marks a w3w address, which needs the network and a route mode
                // other than 2. Otherwise the text is cleared and a one-button dialog is shown.
                // m_sweetNoAniAlertDialog stays set until confirm, so repeated clears show the
                // dialog only once.
                if (s.toString().length() >= 3 && s.toString().substring(0, 3).equals("///")) {
                    // A w3w address needs the network and a suitable route communication mode
                    if (AMapUtil.checkNetworkStatus(m_Context, false) == 0
                            || m_gApp.getAppSettingInfo().m_nRouteComm == 2) {
                        // Clearing here re-enters afterTextChanged with empty text before this
                        // call finishes.
                        m_editTxtName.setText("");

                        if (m_sweetNoAniAlertDialog == null) {
                            m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3);
                            m_sweetNoAniAlertDialog.setTitleText
                                    (getResources().getString(R.string.fmp_txt_allsearch_title)).
                                    setContentText(getResources().getString(R.string.fmp_txt_allsearch_w3w_comm)).
                                    setConfirmText(getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false)
                                    .setConfirmClickListener(
                                            new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();
                                                    m_sweetNoAniAlertDialog = null;
                                                }
                                            }).show();
                        }
                    }
                }

                // Automatic search is debounced: each change cancels the pending mAllSearch and,
                // with two or more characters, schedules it 1300 ms later. Typing "cafe" one key
                // every 200 ms runs a single search, 1300 ms after the "e". It is off when
                // m_nAutoLabSearchOption is 4 and for service types 20, 48, 49 and 27.
                if (m_gApp.getAppSettingInfo().m_nAutoLabSearchOption
                        != 4
                        && !(PathPointInfo.m_nServiceType == 20)
                        && !(PathPointInfo.m_nServiceType == 48)
                        && !(PathPointInfo.m_nServiceType == 49)
                        && !(PathPointInfo.m_nServiceType == 27)) {
                    m_SearchHandler.removeCallbacks(mAllSearch);
                    // removeCallbacksAndMessages(null) clears everything queued on
                    // m_SearchHandler, not only mAllSearch.
                    m_SearchHandler.removeCallbacksAndMessages(null);
                    if (s.toString().length() > 1) {
                        // m_bSFlag marks the pending search as automatic. The button, keyboard and
                        // suggestion paths clear it.
                        m_bSFlag = true;
                        m_SearchHandler.postDelayed(mAllSearch, 1300);
                    }
                }

                // With empty text the result sort bar hides. In address or category mode the
                // recent sort bar hides too, overriding the reset above.
                if (s.toString().length() < 1) {
                    m_layoutSortRoot.setVisibility(View.GONE);
                    if (bAddr || bCate) {
                        fmp_root_layout_sort_recent.setVisibility(View.GONE);
                    }
                }
            }
        });
        m_editTxtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only a key-down event carrying one of these actions starts a search. A call with
                // a null event returns false and leaves the action to default handling.
                if (event != null) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (actionId == EditorInfo.IME_NULL
                                || actionId == EditorInfo.IME_ACTION_DONE
                                || actionId == EditorInfo.IME_ACTION_SEARCH
                                || actionId == EditorInfo.IME_ACTION_SEND) {
                            if (m_editTxtName.getText().length() <= 1) {
                                FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_search_error_message)
                                );
                            } else {
                                if (PathPointInfo.m_nServiceType == 33) { // close keyboard on search
                                    hideKeyBoard(m_editTxtName);
                                }
                                if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                                    m_CustomProgressDialog = new CustomProgressDialog(m_Context,
                                            R.style.Theme_TransparentBackground,
                                            m_Context.getResources().getString(R.string.app_name),
                                            m_editTxtName.getText().toString() + getResources().getString(R.string.fmp_txt_search_center_msg),
                                            false); // 취소 못하게
                                    m_CustomProgressDialog.show();
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            excuteSearch();
                                            m_bSFlag = false;
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 500);

                            }
                            // The action is consumed even when the query was too short.
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // Recent List
        if (m_Recent_details != null)
            m_Recent_details.clear();
        // The old list is emptied before being replaced by the freshly loaded one.
        m_Recent_details = m_gApp.getRecentsforAuto(m_Context);
        if (m_Recent_details != null) {
            // Distances are recomputed from the current position every time the view is built, so
            // the distance sort uses the present position.
            for (int i = 0; i < m_Recent_details.size(); i++) {
                double[] ptStart = new double[2];
                double[] ptEnd = new double[2];
                ptStart[0] = AMapPositionManager.getCurrentLonX();
                ptStart[1] = AMapPositionManager.getCurrentLatY();

                ptEnd[0] = m_Recent_details.get(i).dGuideX;
                ptEnd[1] = m_Recent_details.get(i).dGuideY;

                m_Recent_details.get(i).nDist =
                        FMInterface.GetInstance().FM_GetMapDist(ptStart, ptEnd);
            }
        }

        // w3w 검색일 때는 w3w 항목만 남김
        if (bW3wSearch && m_Recent_details !=  null)
        {
            // In w3w search, only recents whose name starts with "///" are kept, and entries with
            // a null or empty name are dropped. The list is refilled in place, so the same list
            // object stays referenced.
            ArrayList<DtoPoiInfo> daArray = new ArrayList<>();
            for (int i = 0; i < m_Recent_details.size(); i++) {
                if(!TextUtils.isEmpty(m_Recent_details.get(i).strName))
                {
                    int nLength = m_Recent_details.get(i).strName.length();
                    if ( nLength >= 3  && m_Recent_details.get(i).strName.substring(0, 3).equals("///")) {
                        daArray.add(m_Recent_details.get(i));
                    }
                }

            }
            m_Recent_details.clear();
            m_Recent_details.addAll(daArray);
        }

        // Both branches set the sort bars the same way; only a missing or empty list hides the
        // recent list.
        if (m_Recent_details == null || m_Recent_details.size() < 1) {
            m_RecentListView.setVisibility(View.GONE);

            m_layoutSortRoot.setVisibility(View.GONE);
            fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
        } else {
            m_layoutSortRoot.setVisibility(View.GONE);
            fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);
        }

        if (m_Recent_details != null) {
            // m_nRecentSortOption 0 sorts by select count and any other value by save date, both
            // descending. This setting is separate from m_nAllSearch_RecentSortOption, which the
            // sort bar uses.
            if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0) {
                Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompareforAuto());
            } else {
                Collections.sort(m_Recent_details, new AMapUtil.PoiDateDescCompareforAuto());
            }

            m_recentDataAdapter = new RecentSearchAdapter(
                    m_Context,
                    m_Recent_details
            );
            m_RecentListView.setAdapter(m_recentDataAdapter);
        }

        m_RecentListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrolling() {

            }

            @Override
            protected void onScrollFinished() {
            }
        });

        m_RecentListView.setOnTouchListener(new View.OnTouchListener() {
            float height;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                float y = motionEvent.getY();
                if (action == MotionEvent.ACTION_DOWN)
                    height = y;
                else if (action == MotionEvent.ACTION_MOVE) {
                } else if (action == MotionEvent.ACTION_UP) {
                    int compare;
                    if (height < y)
                        compare = -1;
                    else if (height == y)
                        compare = 0;
                    else
                        compare = 1;
                }
                return false;
            }
        });

        m_RecentListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                            long id) {
                        view.setSelected(true);
                        if (m_Recent_details == null) return;

                        if (m_RecentListView.isShown()) {
                            // Recent Data List
                            hideKeyBoard();
                            setSelectedSubMap(-1);
                            if (m_recentDataAdapter != null && m_Recent_details.size() > 0)
                                m_recentDataAdapter.notifyDataSetChanged();
                            // The tapped position is passed to updateSubMapList only after the
                            // previous selection has been cleared and the list redrawn.
                            updateSubMapList(200, position);
                        }

                    }
                }
        );
        // Search result list
        m_ResultListView = (ListView) mView.findViewById(R.id.fmp_list_result);
        // The result list starts hidden when there are no results.
        if (poiSearchList == null || poiSearchList.size() < 1) {
            m_ResultListView.setVisibility(View.GONE);
        }
        listAdapter = new searchNameResultAdapter(
                mView.getContext(),
                poiSearchList
        );
        m_ResultListView.setAdapter(listAdapter);
        m_ResultListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrolling() {

            }

            @Override
            protected void onScrollFinished() {
            }
        });
        m_ResultListView.setOnTouchListener(new View.OnTouchListener() {
            float height;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                float y = motionEvent.getY();
                if (action == MotionEvent.ACTION_DOWN)
                    height = y;
                else if (action == MotionEvent.ACTION_MOVE) {
                } else if (action == MotionEvent.ACTION_UP) {
                    int compare;
                    if (height < y)
                        compare = -1;
                    else if (height == y)
                        compare = 0;
                    else
                        compare = 1;
                }
                return false;
            }
        });

        // menu creator for the swipe menu
        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        m_gApp.getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0x04,
                        0xc1, 0xcb)));
                // set item width
                openItem.setWidth(dp2px(60));
                openItem.setIcon(R.drawable.ic_add_location);
                // add to menu
                menu.addMenuItem(openItem);

            }
        };

        m_ResultListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long id) {
                if (poiSearchList == null) return;


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        m_ResultListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                            long id) {
                        view.setSelected(true);
                        if (poiSearchList == null) return;

                        if (m_ResultListView.isShown()) {
                            // Search Position List  list click
                            hideKeyBoard();
                            setSelectedSubMap(-1);
                            // An address adapter, once created, takes the refresh; otherwise the
                            // name adapter does.
                            if (listAdapter_addr != null)
                                listAdapter_addr.notifyDataSetChanged();
                            else
                                listAdapter.notifyDataSetChanged();

                            updateSubMapList(200, position);
                        }

                    }
                }
        );

        // Map fatos logo position
        m_layoutMapFatosLogo = (RelativeLayout) mView.findViewById(R.id.fmp_map_fatoslogo_layout);

        // Custom keyboard
        if (mCustomKeyboard == null) {
            // The keyboard is created once per fragment, and m_Context must be an Activity for
            // this cast.
            mCustomKeyboard = new fatosInputMethod((Activity) m_Context, mView);
        }
        // The custom keyboard is attached unless the Hangul automata type is 2. Its own layout is
        // used only when the device language is "ko".
        if (fatosInputMethod.getHangulAutomataType(m_Context) != 2) {
            mCustomKeyboard.registerEditText(m_editTxtName);
            if (getResources().getConfiguration().locale.getLanguage().equals("ko"))
                mCustomKeyboard.setCustomKeyboard(true);
            else
                mCustomKeyboard.setCustomKeyboard(false);
        }

        // After the default map is shown, the first recent entry is selected when the recent list
        // has rows.
        showDefaultSubMap();
        if (m_RecentListView.getCount() > 0) {
            updateSubMapList(200, 0);
        }

        // Current update status is as stored in the configuration file.
        updateRecentSortInfo();
        updateSortInfo();

        m_layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (bFavorite) {
                    m_layoutDeleterecent.setVisibility(View.VISIBLE);

                    // In favorite mode, mode 0 opens the second submenu, and modes 1 and 2 drop
                    // back to mode 0 without opening it. Other values do nothing.
                    switch (m_nActivityMode) {
                        case 0:
                            m_layout_submenu1.setVisibility(View.GONE);
                            m_layout_submenu2.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                        case 2:
                            m_nActivityMode = 0;
                            updateActivityMode(m_nActivityMode);
                            break;
                    }
                } else {
                    m_layout_submenu1.setVisibility(View.GONE);
                    m_layout_submenu2.setVisibility(View.VISIBLE);
                    // The delete button is hidden while search results are shown.
                    if (m_ResultListView.isShown()) {
                        m_layoutDeleterecent.setVisibility(View.GONE);
                    } else {
                        m_layoutDeleterecent.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        m_layoutMore.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtMore.setAlpha(0.4f);
                    m_layoutMore.setBackgroundResource(R.mipmap.m_button_normal_more_sel);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_txtMore.setAlpha(1.0f);
                    m_layoutMore.setBackgroundResource(R.mipmap.m_button_normal_more_nor);
                }
                return false;
            }
        });

        m_imgMoreBack = (ImageView) mView.findViewById(R.id.fmp_img_more_back);
        m_layoutMoreBack = (LinearLayout) mView.findViewById(R.id.fmp_layout_more_back);
        m_layoutMoreBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the custom keyboard is showing, the tap is ignored.
                if (mCustomKeyboard.isShow()) return;
                m_layout_submenu1.setVisibility(View.VISIBLE);
                m_layout_submenu2.setVisibility(View.GONE);
            }
        });
        m_layoutMoreBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgMoreBack.setImageResource(R.mipmap.m_button_icon_previous_sel);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    m_imgMoreBack.setImageResource(R.mipmap.m_button_icon_previous_nor);
                }
                return false;
            }
        });
        layoutInflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        m_layoutSortRoot.setVisibility(View.GONE);
        fmp_root_layout_sort_recent.setVisibility(View.VISIBLE);

        // hide the more menu for this service
        if (PathPointInfo.m_nServiceType == 33) {
            m_layoutMore.setVisibility(View.GONE);
        }
    }

}
