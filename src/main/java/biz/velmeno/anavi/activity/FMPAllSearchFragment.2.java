package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.RecentSearchAdapter;
import biz.velmeno.anavi.list.cateNameResultAdapter;
import biz.velmeno.anavi.list.favoriteListAdapter;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiDistInfo;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A single fragment serves several search modes selected through SEARCH_MODE. It also receives
 * speech-to-text callbacks as a FatosSTTListener.
 */
public class FMPAllSearchFragment extends Fragment implements FatosSttManager.FatosSTTListener {
    Context m_Context = null;
    private EditText m_editTxtName;
    private ListView m_PoiSuggestListView, m_ResultListView, m_RecentListView, m_FavoriteListView;

    /**
     * These static references outlive any single fragment, and newInstance sets them at most once
     * while m_Fragment stays non-null.
     */
    private static Fragment m_Fragment;
    private static FMPAllSearchFragment fmpAllSearchFragment;

    private fatosInputMethod mCustomKeyboard;
    private View mView;

    private static InputMethodManager mImm;
    private RecentSearchAdapter m_recentDataAdapter;
    private favoriteListAdapter m_favoriteDataAdapter;

    ANaviApplication m_gApp;
    private FMPApplication m_gFmpApp;

    private ArrayList<DtoPoiInfo> m_Favorite_details;
    private ImageView m_imgRoute, m_imgSort, m_imgSort2;
    private TextView m_txtRoute, m_txtSort, m_txtSort2, tv_searchTitle;
    private LinearLayout m_layoutAddfavorite, m_layoutRename, m_layoutSort, m_layoutSort2;
    private RelativeLayout m_layoutChangeName, m_layout_submenu1;
    private EditText m_editChangeName;

    private int m_nSelPosition = 0, m_nActivityMode;

    public Locale First_locale;
    private TextView m_txtMore;
    LinearLayout ll_parent;
    private RelativeLayout rl_parent_searchView;
    private LinearLayout ll_parent_searchView;
    private LinearLayout ll_parent_searchView_addr;
    SweetNoAniAlertDialog m_sweetNoAniAlertDialog;
    private TextView tv_w3w;
    private ArrayList<String> strWords;

    private boolean isVoiceSearch;

    private boolean bRecent;
    private boolean bFavorite;
    private boolean bW3wSearch;
    private boolean bAddr;
    private boolean bCate;
    private String SEARCH_MODE;

    private ArrayList<DtoPoiInfo> poiSearchList;
    private searchNameResultAdapter listAdapter;
    private ArrayList<DtoPoiDistInfo> poiSearchList_cate;
    private cateNameResultAdapter listAdapter_cate;


    LinearLayout.LayoutParams layoutParams;

    Handler m_Handler;

    /**
     * Handles an address-search reply. A flag of 1 with non-empty text routes to the current map
     * position. A flag of 1 with empty text, or any other flag value, shows the failure dialog. A
     * flag of 1 with null text does nothing at all.
     */
    private void handleDongname(Message msg) {

        if (msg.getData().getInt("addr_search_success") == 1) {

            // One-element arrays serve as out-parameters; the native call writes the current map
            // position into them in WGS84.
            double[] dRealX = new double[1];
            double[] dRealY = new double[1];

            NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, dRealX, dRealY);

            String addressText = msg.getData().getString("addr_search_success_result");

            if (addressText != null) {
                if (addressText.equals("")) {
                    // A zero delay still defers the dialog to a later turn of m_Handler's looper
                    // instead of showing it inside this call; m_Handler must already be set.
                    m_Handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This guard keeps at most one failure dialog open. The field is
                            // cleared only in the confirm listener, which allows the next dialog.
                            if (m_sweetNoAniAlertDialog == null) {
                                m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                m_sweetNoAniAlertDialog.setTitleText(getResources().getString(R.string.fmp_txt_route_result_title));
                                m_sweetNoAniAlertDialog.setContentText(getResources().getString(R.string.string_getdirectionsfailed_server));
                                m_sweetNoAniAlertDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
                                m_sweetNoAniAlertDialog.showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        m_sweetNoAniAlertDialog = null;
                                    }
                                }).show();
                            }
                        }
                    }, 0);
                    return;
                } else {
                    // Only the text is read from the message, so the point uses the map position
                    // as both centre and guide point, and the text as both name and address.
                    DtoPoiInfo m_Poi = new DtoPoiInfo();

                    m_Poi.lSaveTime = -1;
                    m_Poi.dCenterX = dRealX[0];
                    m_Poi.dCenterY = dRealY[0];
                    m_Poi.dGuideX = dRealX[0];
                    m_Poi.dGuideY = dRealY[0];
                    m_Poi.nDist = 0;
                    m_Poi.nSelectCount = 0;
                    m_Poi.strAddress = addressText;
                    m_Poi.strRpFlag = "G";
                    m_Poi.strPoiID = "0";
                    m_Poi.strName = addressText;

                    route(m_Poi);
                }
            }
        } else {
            m_Handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (m_sweetNoAniAlertDialog == null) {
                        m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3);
                        m_sweetNoAniAlertDialog.setTitleText(getResources().getString(R.string.fmp_txt_route_result_title)).setContentText(getResources().getString(R.string.string_getdirectionsfailed_server));
                        m_sweetNoAniAlertDialog.setConfirmText(getResources().getString(R.string.string_comfirm)).showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                m_sweetNoAniAlertDialog = null;
                            }
                        }).show();
                    }
                }
            }, 0);
        }
    }

    /**
     * Creates a new instance and records it in both static fields; the returned fragment is a
     * different object from the caller.
     */
    private static FMPAllSearchFragment newInstance() {
        fmpAllSearchFragment = new FMPAllSearchFragment();
        m_Fragment = fmpAllSearchFragment;

        return fmpAllSearchFragment;
    }

    /**
     * تبديل وضع البحث حسب SEARCH_MODE
     * GO_SEARCH_FRAGMENT أو GO_FAVORITE_FRAGMENT أو GO_RECENT_FRAGMENT أو غيرها
     */
    private void changeSearchMode() {

        // All mode flags are cleared first, so at most one is true after the switch.
        // GO_SEARCH_FRAGMENT and unknown modes leave every flag false.
        isVoiceSearch = false;

        m_imgRoute.setImageResource(R.mipmap.m_button_icon_guide_nor);
        m_txtRoute.setText(getResources().getString(R.string.fmp_txt_route));
        m_txtMore.setText(getResources().getString(R.string.fmp_txt_more));
        m_editTxtName.setText("");
        // The lists and both adapters must already be non-null here, or this throws
        // NullPointerException.
        poiSearchList.clear();
        poiSearchList_cate.clear();
        listAdapter_cate.notifyDataSetChanged();
        listAdapter.notifyDataSetChanged();

        bW3wSearch = false;
        bFavorite = false;
        bRecent = false;
        bAddr = false;
        bCate = false;

        switch (SEARCH_MODE) {
            case "GO_W3WSEARCH_FRAGMENT":
                m_RecentListView.setVisibility(View.VISIBLE);
                m_ResultListView.setVisibility(View.GONE);
                m_FavoriteListView.setVisibility(View.GONE);
                m_PoiSuggestListView.setVisibility(View.GONE);
                m_layoutAddfavorite.setVisibility(View.VISIBLE);
                m_layoutRename.setVisibility(View.GONE);
                tv_searchTitle.setText(R.string.fmp_txt_allsearch_title_w3w);
                m_editTxtName.setHint(R.string.w3w_inputname);
                tv_w3w.setVisibility(View.VISIBLE);

                bW3wSearch = true;

                ShowAndHideSearchBar(true);
                break;
            case "GO_FAVORITE_FRAGMENT":
                bFavorite = true;

                m_nActivityMode = 0;

                m_RecentListView.setVisibility(View.GONE);
                m_ResultListView.setVisibility(View.GONE);
                m_FavoriteListView.setVisibility(View.VISIBLE);
                m_PoiSuggestListView.setVisibility(View.GONE);
                m_layoutAddfavorite.setVisibility(View.GONE);
                m_layoutRename.setVisibility(View.VISIBLE);

                initFavorite();

                ShowAndHideSearchBar(false);

                break;
            case "GO_RECENT_FRAGMENT":
                bRecent = true;

                m_RecentListView.setVisibility(View.VISIBLE);
                m_ResultListView.setVisibility(View.GONE);
                m_FavoriteListView.setVisibility(View.GONE);
                m_PoiSuggestListView.setVisibility(View.GONE);
                m_layoutAddfavorite.setVisibility(View.VISIBLE);
                m_layoutRename.setVisibility(View.GONE);

                initRecent();

                ShowAndHideSearchBar(false);

                break;
            case "GO_SEARCH_FRAGMENT":
                // Coming back from the address view restores the name search view.
                if (ll_parent_searchView_addr.getVisibility() == View.VISIBLE) {
                    ll_parent_searchView_addr.setVisibility(View.GONE);
                    ll_parent_searchView.setVisibility(View.VISIBLE);
                }
                m_RecentListView.setVisibility(View.VISIBLE);
                m_ResultListView.setVisibility(View.GONE);
                m_FavoriteListView.setVisibility(View.GONE);
                m_PoiSuggestListView.setVisibility(View.GONE);
                // For service type 33 the add-favorite row keeps whatever visibility it already
                // had.
                if (PathPointInfo.m_nServiceType != 33)
                    m_layoutAddfavorite.setVisibility(View.VISIBLE);
                m_layoutRename.setVisibility(View.GONE);
                tv_w3w.setVisibility(View.GONE);
                m_editTxtName.setHint(R.string.fmp_txt_inputname);
                tv_searchTitle.setText(R.string.fmp_txt_allsearch_title);

                ShowAndHideSearchBar(true);
                break;
            case "GO_ADDR_SEARCH":
                bAddr = true;
                m_RecentListView.setVisibility(View.GONE);
                m_ResultListView.setVisibility(View.VISIBLE);
                m_FavoriteListView.setVisibility(View.GONE);
                m_PoiSuggestListView.setVisibility(View.GONE);
                m_layoutAddfavorite.setVisibility(View.VISIBLE);
                m_layoutRename.setVisibility(View.GONE);

                initAddr();

                ShowAndHideSearchBar(true);
                break;

            case "GO_CATE_SEARCH":
                m_RecentListView.setVisibility(View.GONE);
                m_ResultListView.setVisibility(View.VISIBLE);
                m_FavoriteListView.setVisibility(View.GONE);
                m_PoiSuggestListView.setVisibility(View.GONE);
                m_layoutAddfavorite.setVisibility(View.VISIBLE);
                m_layoutRename.setVisibility(View.GONE);

                bCate = true;
                initCate();

                ShowAndHideSearchBar(false);

                break;
            default:
                m_RecentListView.setVisibility(View.VISIBLE);
                m_ResultListView.setVisibility(View.GONE);
                m_FavoriteListView.setVisibility(View.GONE);
                m_PoiSuggestListView.setVisibility(View.GONE);
                m_layoutAddfavorite.setVisibility(View.VISIBLE);
                m_layoutRename.setVisibility(View.GONE);
                tv_w3w.setVisibility(View.GONE);
                m_editTxtName.setHint(R.string.fmp_txt_inputname);
                tv_searchTitle.setText(R.string.fmp_txt_allsearch_title);

                ShowAndHideSearchBar(true);
                break;
        }

        // setPackage limits delivery to receivers in this app's own package.
        Intent intent = new Intent();
        intent.setAction("SHOW_SEARCH_FRAGMENT");
        intent.setPackage(m_Context.getPackageName());

        m_gApp.sendBroadcast(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view;

        // Service type 33 inflates a separate layout. Ids looked up later, such as
        // fmp_layout_sort2, must exist in both layouts.
        if (PathPointInfo.m_nServiceType == 33)
            view = inflater.inflate(R.layout.fragment_fmp_allsearch_cits_taxi, container, false);
        else
            view = inflater.inflate(R.layout.fragment_fmp_allsearch, container, false);

        strWords = new ArrayList<String>();
        mView = view;
        m_Context = view.getContext();

        m_gApp = (ANaviApplication) m_Context.getApplicationContext();
        m_gFmpApp = (FMPApplication) m_Context.getApplicationContext();

        mImm = (InputMethodManager) m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);

        //키보드 활성화
        if (mCustomKeyboard == null) {
            // Created only once per fragment object, so if the view is recreated the keyboard
            // stays bound to the first view. The cast requires the inflated view's context to be
            // an Activity.
            mCustomKeyboard = new fatosInputMethod((Activity) m_Context, mView);

            if (getResources().getConfiguration().locale.getLanguage().equals("ko")) { // لوحة المفاتيح المخصصة للكورية فقط
                mCustomKeyboard.setCustomKeyboard(true);
            } else {
                mCustomKeyboard.setCustomKeyboard(false);
            }
        }

        try {
            // Any failure, such as m_nDefaultLanguage falling outside LOCALE_NAME_LIST, falls back
            // to English.
            First_locale = new Locale(FMPApplication.LOCALE_NAME_LIST[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
        } catch (Exception e) {
            First_locale = new Locale("en");
        }
        showAndHide(false);

        initView();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first onCreate in the process fills the static fields; later instances leave
        // them pointing at that earlier fragment.
        if (m_Fragment == null) {
            newInstance();
        }
    }

    /**
     * إعداد قائمة البحث الأخيرة وأزرار الترتيب
     */
    private void initRecent() {
        tv_searchTitle.setText(R.string.fmp_txt_recent);
        // The refresh and list-size update run only when the recent list has rows; an empty list
        // is left as it is.
        if (m_RecentListView.getCount() > 0) {
            setSelectedSubMap(-1);
            m_recentDataAdapter.notifyDataSetChanged();
            updateSubMapList(200, 0);
        }

        // The first row starts out showing frequency whatever the saved option is; it is set to
        // match the option when the second row opens.
        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
        m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_frequency));
        m_layoutSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // m_layoutSort shows the active sort and m_layoutSort2 offers the other one.
                // Option 0 means frequency; any other value means date.
                if (m_layoutSort2.getVisibility() == View.VISIBLE) {
                    m_layoutSort2.setVisibility(View.GONE);
                    updateSortInfo();
                    timerDelayRunForScroll(100, 0);
                } else {
                    m_layoutSort2.setVisibility(View.VISIBLE);
                    if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                        m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_frequency));
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                        m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_date));
                    } else {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                        m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_date));
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                        m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_order_frequency));
                    }
                }
            }
        });

        // Returning false lets the click listener still run after this pressed-state feedback.
        // Only DOWN and UP change the look.
        m_layoutSort.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0)
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_frequent_sel);
                    else
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_date_sel);
                    m_txtSort.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0)
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                    else
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                    m_txtSort.setAlpha(1f);
                }
                return false;
            }
        });

        // This row is looked up here rather than in onCreateView, so it is wired only after recent
        // mode is entered. Each later entry replaces its listeners.
        m_imgSort2 = (ImageView) mView.findViewById(R.id.fmp_img_sort2);
        m_txtSort2 = (TextView) mView.findViewById(R.id.fmp_txt_sort2);
        m_layoutSort2 = (LinearLayout) mView.findViewById(R.id.fmp_layout_sort2);
        m_layoutSort2.setVisibility(View.GONE);
        m_layoutSort2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_layoutSort2.setVisibility(View.GONE);
                // This maps 0 to 1 and any other value to 0, so the option always ends as 0 or 1.
                if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0)
                    m_gApp.getAppSettingInfo().m_nRecentSortOption = 1;
                else
                    m_gApp.getAppSettingInfo().m_nRecentSortOption = 0;
                updateSortInfo();
                timerDelayRunForScroll(100, 0);
            }
        });
        m_layoutSort2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0)
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_date_sel);
                    else
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_frequent_sel);
                    m_txtSort2.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (m_gApp.getAppSettingInfo().m_nRecentSortOption == 0)
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                    else
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                    m_txtSort2.setAlpha(1f);
                }
                return false;
            }
        });
    }

    /**
     * Renames the selected favorite unless the text exactly matches the home, myHome or office
     * label in the current locale (case-sensitive). Language 0 gets a message specific to the
     * label; other languages get a generic one.
     */
    public void onClickChangeName(View v) {
        if (m_editChangeName.getEditableText().toString().equals(getResources().getString(R.string.home))) {
            if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_unable_register_home));
            } else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_unable_register));
            }
            return;
        } else if (m_editChangeName.getEditableText().toString().equals(getResources().getString(R.string.myHome))) {

            if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_unable_register_myHome));
            } else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_unable_register));
            }

            return;
        } else if (m_editChangeName.getEditableText().toString().equals(getResources().getString(R.string.office))) {
            if (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_unable_register_office));
            } else {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_unable_register));
            }
            return;
        }
        // m_nSelPosition must be a valid index into m_Favorite_details. The whole list is saved,
        // not only the renamed entry.
        m_Favorite_details.get(m_nSelPosition).strName = m_editChangeName.getEditableText().toString();
        m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
        m_favoriteDataAdapter.notifyDataSetChanged();
        m_layoutChangeName.setVisibility(View.GONE);
        m_layout_submenu1.setVisibility(View.VISIBLE);
    }

    public void onClickChangeCancel(View v) {
        m_editChangeName.setText("");
        m_layoutChangeName.setVisibility(View.GONE);
        m_layout_submenu1.setVisibility(View.VISIBLE);
    }


    /**
     * Each branch acts only when the layout is in the opposite state, so repeated calls with the
     * same flag do nothing. Showing sets height 0 with weight 83.3, so the list shares the parent
     * with the search bar by weight; hiding sets MATCH_PARENT with weight 1. If the starting
     * height is neither 0 nor MATCH_PARENT, neither branch runs.
     */
    public void ShowAndHideSearchBar(boolean bShow) {
        // Any open rename panel is closed whenever this is called, even when the layout itself
        // does not change.
        if (m_layoutChangeName != null && m_layoutChangeName.getVisibility() == View.VISIBLE) {
            m_layoutChangeName.setVisibility(View.GONE);
        }
        if (bShow) {
            if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams.height = 0;
                layoutParams.weight = 83.3f;
                ll_parent.setLayoutParams(layoutParams);
                rl_parent_searchView.setVisibility(View.VISIBLE);
            }
        } else {
            if (layoutParams.height == 0) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.weight = 1f;
                ll_parent.setLayoutParams(layoutParams);
                rl_parent_searchView.setVisibility(View.GONE);
            }
        }
    }


}
