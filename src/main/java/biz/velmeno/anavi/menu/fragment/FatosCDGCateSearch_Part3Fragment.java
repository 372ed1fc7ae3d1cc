/*
 * Shows nine category buttons filled from entries 18 to 26 of a category list that
 * NaviInterface.GetAroundLocalCateID returns. Slot k always maps to list index 18 + k, both for
 * its title and for the index passed to FatosExMainMenuFragment.actionNostraCate when it is
 * clicked. getCateList fills m_arCateInfo once and then returns early until onDestroy sets
 * m_bFirst back to true, so onResume redraws titles from the cached list. Each press swaps the
 * background and font size. Whenever titles or sizes are reset, textViewReSize shrinks each
 * label's font until the text is narrower than its layout minus 100 pixels.
 */
package biz.velmeno.anavi.menu.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.garvoza.exlib.fatoslayout.AMapSCLinearLayout;
import biz.garvoza.navi.NaviDto.DtoCateInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.setting.AMapSettingActivity;

import java.util.ArrayList;

public class FatosCDGCateSearch_Part3Fragment extends AMapBaseFragment {
    public static final String TAG = "AMAP";
    /**
     * Holds the host activity from onCreateView; getCateList passes it to
     * AMapUtil.checkNetworkStatus, so it must be set before the first load.
     */
    private Context m_Context = null;
    private FMPApplication m_gApp;

    /**
     * The nine layout/label pairs that follow form slots 0 to 8, and slot k shows m_arCateInfo
     * entry 18 + k.
     */
    private AMapSCLinearLayout m_layout_catelist0;
    private TextView m_txtCate0;
    private AMapSCLinearLayout m_layout_catelist1;
    private TextView m_txtCate1;
    private AMapSCLinearLayout m_layout_catelist2;
    private TextView m_txtCate2;
    private AMapSCLinearLayout m_layout_catelist3;
    private TextView m_txtCate3;
    private AMapSCLinearLayout m_layout_catelist4;
    private TextView m_txtCate4;
    private AMapSCLinearLayout m_layout_catelist5;
    private TextView m_txtCate5;
    private AMapSCLinearLayout m_layout_catelist6;
    private TextView m_txtCate6;
    private AMapSCLinearLayout m_layout_catelist7;
    private TextView m_txtCate7;
    private AMapSCLinearLayout m_layout_catelist8;
    private TextView m_txtCate8;

    // 카테고리 정보
    private final ArrayList<menuItemList> m_arCateInfo = new ArrayList<>();

    private static ArrayList<DtoCateInfo> m_CategoryItems = new ArrayList<>();
    /**
     * Load-once flag for getCateList: true means the next call rebuilds m_arCateInfo, and false
     * means calls return without touching it. onDestroy sets it back to true.
     */
    private boolean m_bFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_cdg_catesearch_part3, container, false);

        // This must run before getCateList, because the network check inside it reads m_Context.
        m_Context = getActivity();
        m_gApp = (FMPApplication) m_Context.getApplicationContext();

        m_layout_catelist0 = view.findViewById(R.id.fmp_layout_catelist0);
        m_layout_catelist1 = view.findViewById(R.id.fmp_layout_catelist1);
        m_layout_catelist2 = view.findViewById(R.id.fmp_layout_catelist2);
        m_layout_catelist3 = view.findViewById(R.id.fmp_layout_catelist3);
        m_layout_catelist4 = view.findViewById(R.id.fmp_layout_catelist4);
        m_layout_catelist5 = view.findViewById(R.id.fmp_layout_catelist5);
        m_layout_catelist6 = view.findViewById(R.id.fmp_layout_catelist6);
        m_layout_catelist7 = view.findViewById(R.id.fmp_layout_catelist7);
        m_layout_catelist8 = view.findViewById(R.id.fmp_layout_catelist8);

        m_txtCate0 = view.findViewById(R.id.fmp_txt_name_catelist0);
        m_txtCate1 = view.findViewById(R.id.fmp_txt_name_catelist1);
        m_txtCate2 = view.findViewById(R.id.fmp_txt_name_catelist2);
        m_txtCate3 = view.findViewById(R.id.fmp_txt_name_catelist3);
        m_txtCate4 = view.findViewById(R.id.fmp_txt_name_catelist4);
        m_txtCate5 = view.findViewById(R.id.fmp_txt_name_catelist5);
        m_txtCate6 = view.findViewById(R.id.fmp_txt_name_catelist6);
        m_txtCate7 = view.findViewById(R.id.fmp_txt_name_catelist7);
        m_txtCate8 = view.findViewById(R.id.fmp_txt_name_catelist8);


        // 카테고리 read.
        getCateList();
        // 이 페이지는 18~26번 카테고리를 표시
        if (m_arCateInfo.size() < 27) {
            // Index 26 is the last one read below, so at least 27 entries are needed. With, for
            // example, 20 entries the view is returned with no listeners and no titles, and the
            // buttons stay inert.
            return view;
        }


        // Each click looks the main menu fragment up again by its tag instead of keeping a
        // reference, so it always reaches whatever instance is registered now. The argument 18 is
        // the same index the title below reads.
        m_layout_catelist0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment mainMenuFragment =
                        (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionNostraCate(18);
            }
        });
        // Gives press feedback only and changes no selection state; the release branch undoes
        // exactly what the press branch set.
        m_layout_catelist0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // On press the slot switches to the selected background and the larger
                    // selected font size.
                    m_layout_catelist0.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_txtCate0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize_sel));

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Release or cancel restores the normal background and the default font size.
                    m_layout_catelist0.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_txtCate0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));
                    // Restoring the normal size can make the title too wide again, so the fit pass
                    // is queued once more for this slot.
                    textViewReSize(m_txtCate0, m_layout_catelist0);
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs and the click listener above still fires.
                return false;
            }
        });
        // The title comes from entry 18, which is either the localized or the plain name depending
        // on the language setting used in getCateList.
        m_txtCate0.setText(m_arCateInfo.get(18).getM_strTitle());

        // Slot 1 repeats the slot 0 pattern with list index 19; the slots after it continue up to
        // index 26.
        m_layout_catelist1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment mainMenuFragment =
                        (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionNostraCate(19);
            }
        });
        m_layout_catelist1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layout_catelist1.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_txtCate1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize_sel));

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_layout_catelist1.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_txtCate1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));
                    textViewReSize(m_txtCate1, m_layout_catelist1);
                }
                return false;
            }
        });
        m_txtCate1.setText(m_arCateInfo.get(19).getM_strTitle());

        // Slot 2 uses index 20 for both the click action and the title.
        m_layout_catelist2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment mainMenuFragment =
                        (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionNostraCate(20);
            }
        });
        m_layout_catelist2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layout_catelist2.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_txtCate2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize_sel));

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_layout_catelist2.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_txtCate2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));
                    textViewReSize(m_txtCate2, m_layout_catelist2);
                }
                return false;
            }
        });
        m_txtCate2.setText(m_arCateInfo.get(20).getM_strTitle());

        m_layout_catelist3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment mainMenuFragment =
                        (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionNostraCate(21);
            }
        });
        m_layout_catelist3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layout_catelist3.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_txtCate3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize_sel));

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_layout_catelist3.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_txtCate3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));
                    textViewReSize(m_txtCate3, m_layout_catelist3);
                }
                return false;
            }
        });
        m_txtCate3.setText(m_arCateInfo.get(21).getM_strTitle());

        // Slot 4 uses index 22. The click index and the title index must change together, or the
        // button would act on a different category than it names.
        m_layout_catelist4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment mainMenuFragment =
                        (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionNostraCate(22);
            }
        });
        m_layout_catelist4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layout_catelist4.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_txtCate4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize_sel));

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_layout_catelist4.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_txtCate4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));
                    textViewReSize(m_txtCate4, m_layout_catelist4);
                }
                return false;
            }
        });
        m_txtCate4.setText(m_arCateInfo.get(22).getM_strTitle());

        m_layout_catelist5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment mainMenuFragment =
                        (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionNostraCate(23);
            }
        });
        m_layout_catelist5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layout_catelist5.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_txtCate5.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize_sel));

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_layout_catelist5.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_txtCate5.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));
                    textViewReSize(m_txtCate5, m_layout_catelist5);
                }
                return false;
            }
        });
        m_txtCate5.setText(m_arCateInfo.get(23).getM_strTitle());

        m_layout_catelist6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment mainMenuFragment =
                        (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionNostraCate(24);
            }
        });
        m_layout_catelist6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layout_catelist6.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_txtCate6.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize_sel));

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_layout_catelist6.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_txtCate6.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));
                    textViewReSize(m_txtCate6, m_layout_catelist6);
                }
                return false;
            }
        });
        m_txtCate6.setText(m_arCateInfo.get(24).getM_strTitle());

        m_layout_catelist7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment mainMenuFragment =
                        (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionNostraCate(25);
            }
        });
        m_layout_catelist7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layout_catelist7.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_txtCate7.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize_sel));

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_layout_catelist7.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_txtCate7.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));
                    textViewReSize(m_txtCate7, m_layout_catelist7);
                }
                return false;
            }
        });
        m_txtCate7.setText(m_arCateInfo.get(25).getM_strTitle());

        // Slot 8 uses index 26, the highest index read, which is why every guard requires a size
        // of at least 27.
        m_layout_catelist8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment mainMenuFragment =
                        (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionNostraCate(26);
            }
        });
        m_layout_catelist8.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layout_catelist8.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_txtCate8.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize_sel));

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_layout_catelist8.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_txtCate8.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));
                    textViewReSize(m_txtCate8, m_layout_catelist8);
                }
                return false;
            }
        });
        m_txtCate8.setText(m_arCateInfo.get(26).getM_strTitle());

        //-----------------------------------------------------------
        // 텍스트 사이즈 조정
        setTextViewReSize();
        // The returned view has all nine slots wired; the first fit pass was already queued and
        // runs on the next layout.
        return view;
    }

    /**
     * Puts all nine slots back to the normal background and default font size, then queues a fresh
     * fit pass for each label. This matters because the default size may be larger than the size a
     * fit pass had shrunk a label to.
     */
    public void resetSelect(){
        // Uses the same guard as onCreateView, so when the list is short the slots are left as
        // they are.
        if (m_arCateInfo.size() < 27) {
            return;
        }
        m_layout_catelist0.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
        m_txtCate0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));

        m_layout_catelist1.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
        m_txtCate1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));

        m_layout_catelist2.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
        m_txtCate2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));

        m_layout_catelist3.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
        m_txtCate3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));

        m_layout_catelist4.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
        m_txtCate4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));

        m_layout_catelist5.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
        m_txtCate5.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));

        m_layout_catelist6.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
        m_txtCate6.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));

        m_layout_catelist7.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
        m_txtCate7.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));

        m_layout_catelist8.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
        m_txtCate8.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));
        //-----------------------------------------------------------
        // 텍스트 사이즈 조정
        setTextViewReSize();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // updateViewPage calls getCateList, but after the first load that call returns at once, so
        // resuming shows the cached titles rather than querying the categories again.
        super.onResume();

        // 화면 업데이트
        updateViewPage();
    }

    /**
     * Ends the host activity and opens AMapSettingActivity. finish only schedules the activity's
     * end, so the fragment is still attached when startActivity runs on the next line.
     */
    public void reloadActivity() {
        getActivity().finish();
        startActivity(new Intent(getActivity(), AMapSettingActivity.class));
    }

    // 화면설정
    private void updateViewPage() {
        // 카테고리 설정(정보 설정)
        // 카테고리 read.
        getCateList();
        // With fewer than 27 entries, the titles keep whatever they showed before.
        if (m_arCateInfo.size() < 27) {
            return;
        }

        // Rewrites all nine titles from indices 18 to 26, matching the indices the click listeners
        // pass.
        m_txtCate0.setText(m_arCateInfo.get(18).getM_strTitle());
        m_txtCate1.setText(m_arCateInfo.get(19).getM_strTitle());
        m_txtCate2.setText(m_arCateInfo.get(20).getM_strTitle());
        m_txtCate3.setText(m_arCateInfo.get(21).getM_strTitle());
        m_txtCate4.setText(m_arCateInfo.get(22).getM_strTitle());
        m_txtCate5.setText(m_arCateInfo.get(23).getM_strTitle());
        m_txtCate6.setText(m_arCateInfo.get(24).getM_strTitle());
        m_txtCate7.setText(m_arCateInfo.get(25).getM_strTitle());
        m_txtCate8.setText(m_arCateInfo.get(26).getM_strTitle());
        //-----------------------------------------------------------
        // 텍스트 사이즈 조정
        setTextViewReSize();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }

    /**
     * Resetting the flag lets the next getCateList call rebuild the list, for example in a new
     * view of this same instance.
     */
    @Override
    public void onDestroy() {
        // 프래그먼트 Flag 리셋
        m_bFirst = true;
        super.onDestroy();
    }

    /**
     * Rebuilds m_arCateInfo from the navigation module's category list, keeping the same order, so
     * the position of an entry here equals its position in cateList. The indices 18 to 26 used
     * elsewhere depend on that order.
     */
    private void getCateList() {
        // After the first successful entry, every later call is a no-op until onDestroy sets the
        // flag back to true.
        if(!m_bFirst) return;
        // The flag is cleared before loading, so even if the query returns an empty list, no
        // reload happens until onDestroy.
        m_bFirst = false;

        // 카테고리 정보 reset.
        m_arCateInfo.clear();

        // 기본 정보 조회
        Boolean bLocalSearch = false;
        // Local search is chosen only when m_nRouteComm is 0 and checkNetworkStatus returns a
        // nonzero value. Any other setting, or a zero status, queries with false.
        if (FMPApplication.getAppSettingInfo().m_nRouteComm == 0) {
            if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                bLocalSearch = true;
            }
        }
        // 주변검색: 기본 카테고리
        ArrayList<DtoCateInfo> cateList = NaviInterface.GetAroundLocalCateID(bLocalSearch);

        // 메뉴에 표시할 정보 read.
        for (int i = 0; i < cateList.size(); i++) {
            // Each DtoCateInfo becomes one menuItemList marked enabled. The subtitle always holds
            // strName, whatever language is set.
            menuItemList cateItem = new menuItemList();
            cateItem.setM_strCateID(cateList.get(i).strId);
            // The title uses strLocName for every language setting except 1, which uses strName
            // instead.
            if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage != 1) {
                cateItem.setM_strTitle(cateList.get(i).strLocName);
            } else {
                cateItem.setM_strTitle(cateList.get(i).strName);
            }
            cateItem.setM_strSubTitle(cateList.get(i).strName);
            cateItem.setM_bEnable(true);

            m_arCateInfo.add(cateItem);
        } // end for
    }

    // textView resize code.
    private void textViewReSize(TextView i_textView, AMapSCLinearLayout i_aMapSCLinearLayout){
        // Adds a new global layout listener each time it is called. The measuring must wait for a
        // layout pass, because the layout's width is zero before the view is measured.
        i_textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout(){
                Rect bounds = new Rect();
                Paint textPaint = i_textView.getPaint();
                // Measures the tight pixel bounds of the whole current text with the label's own
                // Paint, so the result reflects the text size in effect right now.
                textPaint.getTextBounds(i_textView.getText().toString(),0,i_textView.getText().length(),bounds);
                // The width allowed for the text is the slot's width minus 100 pixels. For
                // example, a slot 400 px wide allows text narrower than 300 px.
                int desiredWidth = i_aMapSCLinearLayout.getWidth() - 100;     // 원하는 폭
                // The cast drops any fraction, so a 40.6 px size starts the countdown at 40.
                int textSize = (int)i_textView.getTextSize();

                // 폭에 맞을 때까지 글자 크기를 줄임
                while (desiredWidth > 0 && bounds.width() >= desiredWidth) {
                    // Shrinks the text one pixel at a time and measures again. For example, with
                    // text 320 px wide and a limit of 300, the size steps 40, 39, 38 and so on
                    // until the bounds fall below 300. getPaint returns the same Paint the label
                    // draws with, so the new size is what gets measured.
                    i_textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, --textSize);
                    textPaint.getTextBounds(i_textView.getText().toString(), 0, i_textView.getText().length(), bounds);
                }

                // When desiredWidth is not positive the loop is skipped and the listener stays for
                // a later layout; otherwise the listener removes itself once the text fits.
                if(bounds.width() < desiredWidth) {
                    i_textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    // 각각 폰트 사이즈 세팅
    private void setTextViewReSize(){
        // Queues a fit pass for every slot. Listeners left from earlier calls whose text still did
        // not fit remain registered alongside these new ones.
        textViewReSize(m_txtCate0, m_layout_catelist0);
        textViewReSize(m_txtCate1, m_layout_catelist1);
        textViewReSize(m_txtCate2, m_layout_catelist2);
        textViewReSize(m_txtCate3, m_layout_catelist3);
        textViewReSize(m_txtCate4, m_layout_catelist4);
        textViewReSize(m_txtCate5, m_layout_catelist5);
        textViewReSize(m_txtCate6, m_layout_catelist6);
        textViewReSize(m_txtCate7, m_layout_catelist7);
        textViewReSize(m_txtCate8, m_layout_catelist8);
    }
}
