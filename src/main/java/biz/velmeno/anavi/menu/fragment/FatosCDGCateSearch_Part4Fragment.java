/*
 * Shows a page of nine category buttons, each bound to one fixed entry (27 through 35) of a
 * category list fetched from NaviInterface.GetAroundLocalCateID. getCateList fills m_arCateInfo at
 * most once while m_bFirst stays false. onCreateView then wires each button's click, press
 * feedback and title, and onResume refreshes the titles through updateViewPage. A click forwards
 * the entry's index to actionNostraCate on the fragment found under the main-menu tag, so each
 * slot's title and its forwarded index share one index. After title or size changes,
 * textViewReSize waits for a layout pass and shrinks the label until it fits its button.
 */
package biz.velmeno.anavi.menu.fragment;

import android.app.Activity;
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

public class FatosCDGCateSearch_Part4Fragment extends AMapBaseFragment {
    public static final String TAG = "AMAP";
    private FMPApplication m_gApp;
    /**
     * Label inside the button of the same number; slot n shows the title of entry 27 + n of
     * m_arCateInfo.
     */
    private TextView m_txtCate0, m_txtCate1, m_txtCate2, m_txtCate3, m_txtCate4,
            m_txtCate5, m_txtCate6, m_txtCate7, m_txtCate8;

    /**
     * Button containers for the nine slots; their background swaps between the selected and normal
     * images on press, and their width bounds the label fitting in textViewReSize.
     */
    private AMapSCLinearLayout m_layout_catelist0, m_layout_catelist1, m_layout_catelist2,
            m_layout_catelist3, m_layout_catelist4, m_layout_catelist5, m_layout_catelist6,
            m_layout_catelist7, m_layout_catelist8;

    /**
     * Host activity, captured in onCreateView; getCateList passes it to the network check, so it
     * must be set before the first list load.
     */
    private Context m_Context = null;
    /**
     * Category entries in the order NaviInterface returns them; only indexes 27 to 35 are shown
     * here, which is why 36 entries are required before any slot is filled.
     */
    private final ArrayList<menuItemList> m_arCateInfo = new ArrayList<>();
    private static ArrayList<DtoCateInfo> m_CategoryItems = new ArrayList<>();

    /**
     * True until the list has been loaded; getCateList clears it and onDestroy sets it back, so
     * the list is fetched at most once between those points.
     */
    private boolean m_bFirst = true;

    /**
     * Binds the views and loads the list. Listeners and titles are attached only when at least 36
     * entries came back; with a shorter list the buttons keep whatever the layout gives them and
     * react to nothing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is not attached to container here; the fragment manager adds the returned view
        // itself.
        View v = inflater.inflate(R.layout.fragment_cdg_catesearch_part3, container, false);

        // Must precede getCateList below, which hands m_Context to the network check.
        m_Context = getActivity();
        // The application object is cast to FMPApplication and kept in m_gApp; settings are read
        // through the static FMPApplication.getAppSettingInfo instead.
        m_gApp = (FMPApplication) m_Context.getApplicationContext();

        m_layout_catelist0 = (AMapSCLinearLayout) v.findViewById(R.id.fmp_layout_catelist0);
        m_layout_catelist1 = (AMapSCLinearLayout) v.findViewById(R.id.fmp_layout_catelist1);
        m_layout_catelist2 = (AMapSCLinearLayout) v.findViewById(R.id.fmp_layout_catelist2);
        m_layout_catelist3 = (AMapSCLinearLayout) v.findViewById(R.id.fmp_layout_catelist3);
        m_layout_catelist4 = (AMapSCLinearLayout) v.findViewById(R.id.fmp_layout_catelist4);
        m_layout_catelist5 = (AMapSCLinearLayout) v.findViewById(R.id.fmp_layout_catelist5);
        m_layout_catelist6 = (AMapSCLinearLayout) v.findViewById(R.id.fmp_layout_catelist6);
        m_layout_catelist7 = (AMapSCLinearLayout) v.findViewById(R.id.fmp_layout_catelist7);
        m_layout_catelist8 = (AMapSCLinearLayout) v.findViewById(R.id.fmp_layout_catelist8);

        m_txtCate0 = (TextView) v.findViewById(R.id.fmp_txt_name_catelist0);
        m_txtCate1 = (TextView) v.findViewById(R.id.fmp_txt_name_catelist1);
        m_txtCate2 = (TextView) v.findViewById(R.id.fmp_txt_name_catelist2);
        m_txtCate3 = (TextView) v.findViewById(R.id.fmp_txt_name_catelist3);
        m_txtCate4 = (TextView) v.findViewById(R.id.fmp_txt_name_catelist4);
        m_txtCate5 = (TextView) v.findViewById(R.id.fmp_txt_name_catelist5);
        m_txtCate6 = (TextView) v.findViewById(R.id.fmp_txt_name_catelist6);
        m_txtCate7 = (TextView) v.findViewById(R.id.fmp_txt_name_catelist7);
        m_txtCate8 = (TextView) v.findViewById(R.id.fmp_txt_name_catelist8);

        // On first creation this fills m_arCateInfo; if m_bFirst is already false, the existing
        // list is reused unchanged.
        getCateList();

        // Index 35 is the highest one read below, so 36 entries is the minimum; a list of 30
        // returns here with no listeners attached.
        if (m_arCateInfo.size() < 36) {
            return v;
        }

        // The host menu fragment is looked up by tag on each click rather than stored, and is cast
        // directly; 27 matches the title set for this slot below.
        m_layout_catelist0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FatosExMainMenuFragment) getActivity().getSupportFragmentManager()
                        .findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment")).actionNostraCate(27);
            }
        });

        // Gives press feedback only; the click itself is handled by the click listener above.
        m_layout_catelist0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On press the button shows the selected background and the label switches to the
                // selected font size without being re-fitted.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layout_catelist0.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_txtCate0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize_sel));
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_layout_catelist0.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_txtCate0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));

                    // Restoring the normal size undoes any earlier shrink, so the label is fitted
                    // again on the next layout pass.
                    textViewReSize(m_txtCate0, m_layout_catelist0);
                }

                // Returning false lets the view process the event too, so the click listener still
                // fires after ACTION_UP.
                return false;
            }
        });

        // Title comes from entry 27, the same index the click forwards.
        m_txtCate0.setText(m_arCateInfo.get(27).getM_strTitle());

        // Slot 1 repeats slot 0's click, touch and title wiring with entry 28.
        m_layout_catelist1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FatosExMainMenuFragment) getActivity().getSupportFragmentManager()
                        .findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment")).actionNostraCate(28);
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

        m_txtCate1.setText(m_arCateInfo.get(28).getM_strTitle());

        // Slot 2 uses entry 29 for both its click and its title.
        m_layout_catelist2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FatosExMainMenuFragment) getActivity().getSupportFragmentManager()
                        .findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment")).actionNostraCate(29);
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

        m_txtCate2.setText(m_arCateInfo.get(29).getM_strTitle());

        // Slot 3 uses entry 30.
        m_layout_catelist3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FatosExMainMenuFragment) getActivity().getSupportFragmentManager()
                        .findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment")).actionNostraCate(30);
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

        m_txtCate3.setText(m_arCateInfo.get(30).getM_strTitle());

        // Slot 4 uses entry 31.
        m_layout_catelist4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FatosExMainMenuFragment) getActivity().getSupportFragmentManager()
                        .findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment")).actionNostraCate(31);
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

        m_txtCate4.setText(m_arCateInfo.get(31).getM_strTitle());

        // Slot 5 uses entry 32.
        m_layout_catelist5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FatosExMainMenuFragment) getActivity().getSupportFragmentManager()
                        .findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment")).actionNostraCate(32);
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

        m_txtCate5.setText(m_arCateInfo.get(32).getM_strTitle());

        // Slot 6 uses entry 33.
        m_layout_catelist6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FatosExMainMenuFragment) getActivity().getSupportFragmentManager()
                        .findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment")).actionNostraCate(33);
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

        m_txtCate6.setText(m_arCateInfo.get(33).getM_strTitle());

        // Slot 7 uses entry 34.
        m_layout_catelist7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FatosExMainMenuFragment) getActivity().getSupportFragmentManager()
                        .findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment")).actionNostraCate(34);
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

        m_txtCate7.setText(m_arCateInfo.get(34).getM_strTitle());

        // Slot 8 uses entry 35, the highest index, which the 36-entry check above guards.
        m_layout_catelist8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FatosExMainMenuFragment) getActivity().getSupportFragmentManager()
                        .findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment")).actionNostraCate(35);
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

        m_txtCate8.setText(m_arCateInfo.get(35).getM_strTitle());

        // Fits all nine labels after their titles are set; the fitting itself waits for the first
        // layout pass of the new view.
        setTextViewReSize();

        return v;
    }

    /**
     * Puts all nine slots into the same unpressed state that ACTION_UP produces, then re-fits the
     * labels because restoring the normal size drops any earlier shrink. With fewer than 36
     * entries it does nothing, matching onCreateView, which then attaches nothing.
     */
    public void resetSelect() {
        if (m_arCateInfo.size() < 36) {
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

        setTextViewReSize();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes titles on every resume; the list itself is fetched again only if m_bFirst has
        // been set back to true.
        updateViewPage();
    }

    /**
     * Finishes the host activity and then starts AMapSettingActivity; the same activity reference
     * serves as the intent's context after finish has been requested.
     */
    public void reloadActivity() {
        Activity act = getActivity();
        act.finish();

        Intent intent = new Intent(getActivity(), AMapSettingActivity.class);
        startActivity(intent);
    }

    /**
     * Rewrites the nine titles from m_arCateInfo and re-fits them. Because getCateList returns at
     * once while m_bFirst is false, a resume after onCreateView shows the list loaded at creation.
     */
    private void updateViewPage() {
        getCateList();

        if (m_arCateInfo.size() < 36) {
            return;
        }

        // Slot n again takes entry 27 + n, matching the indexes the click listeners forward.
        m_txtCate0.setText(m_arCateInfo.get(27).getM_strTitle());
        m_txtCate1.setText(m_arCateInfo.get(28).getM_strTitle());
        m_txtCate2.setText(m_arCateInfo.get(29).getM_strTitle());
        m_txtCate3.setText(m_arCateInfo.get(30).getM_strTitle());
        m_txtCate4.setText(m_arCateInfo.get(31).getM_strTitle());
        m_txtCate5.setText(m_arCateInfo.get(32).getM_strTitle());
        m_txtCate6.setText(m_arCateInfo.get(33).getM_strTitle());
        m_txtCate7.setText(m_arCateInfo.get(34).getM_strTitle());
        m_txtCate8.setText(m_arCateInfo.get(35).getM_strTitle());

        // Titles may have changed length, so each label is fitted again.
        setTextViewReSize();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientation = newConfig.orientation;
    }

    @Override
    public void onDestroy() {
        // Lets the next getCateList call fetch the list afresh.
        m_bFirst = true;

        super.onDestroy();
    }

    /**
     * Rebuilds m_arCateInfo from NaviInterface, converting each DtoCateInfo into a menuItemList;
     * it does nothing while m_bFirst is false.
     */
    private void getCateList() {
        if (m_bFirst != true) {
            return;
        }

        m_bFirst = false;
        // Clearing first keeps a reload from appending to the previous entries.
        m_arCateInfo.clear();
        Boolean bLocal = false;
        // bLocal is true only when m_nRouteComm is 0 and checkNetworkStatus returns nonzero; every
        // other combination passes false.
        if (FMPApplication.getAppSettingInfo().m_nRouteComm == 0 && AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
            bLocal = true;
        } else {
            bLocal = false;
        }
        // An empty result leaves m_arCateInfo empty, which the 36-entry checks then treat as
        // nothing to show.
        ArrayList<DtoCateInfo> categoryItems = NaviInterface.GetAroundLocalCateID(bLocal);

        for (int i = 0; i < categoryItems.size(); i++) {
            menuItemList item = new menuItemList();
            item.setM_strCateID(categoryItems.get(i).strId);
            // Title uses strLocName unless m_nDefaultLanguage is 1, in which case strName is used.
            if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage != 1) {
                item.setM_strTitle(categoryItems.get(i).strLocName);
            } else {
                item.setM_strTitle(categoryItems.get(i).strName);
            }
            // The subtitle is strName whatever the language setting.
            item.setM_strSubTitle(categoryItems.get(i).strName);
            // Every entry is marked enabled; nothing here filters categories.
            item.setM_bEnable(true);

            m_arCateInfo.add(item);
        }
    }

    // Shrinks the text size until the text fits into the layout width minus a 100px margin.
    private void textViewReSize(final TextView textView, final AMapSCLinearLayout layout) {
        // Measuring happens in a global layout callback, after layout, when layout.getWidth() has
        // a real value. Each call adds a new listener, which removes itself once it finishes.
        ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect bounds = new Rect();
                Paint textPaint = textView.getPaint();
                // getTextBounds measures the drawn text at the paint's current size; setTextSize
                // below updates that same paint, so each re-measure reflects the new size.
                textPaint.getTextBounds(textView.getText().toString(), 0, textView.getText().length(), bounds);

                // The target is the button width less 100px, so for a 400px button the label must
                // measure under 300px. If the button is 100px wide or less, nWidth is zero or
                // negative and the label shrinks down to 1px.
                int nWidth = layout.getWidth() - 100;
                // Shrinks one pixel per step from the current size. For example, with a 300px
                // target and text measuring 310 at 32px, it drops to 31px and measures 300, still
                // not under the target, then to 30px and measures 290, where the loop stops.
                for (int nSize = (int) textView.getTextSize(); true; ) {
                    // The nSize > 1 bound keeps the size at 1px or more, so the loop ends even
                    // when the text can never fit.
                    if (bounds.width() >= nWidth && nSize > 1) {
                        nSize--;
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSize);
                        textPaint.getTextBounds(textView.getText().toString(), 0, textView.getText().length(), bounds);
                    } else {
                        // Removal happens only here, after fitting ends, so later layout passes
                        // leave the label alone until textViewReSize is called again.
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        break;
                    }
                }
            }
        });
    }

    /**
     * Queues a fit for each of the nine label and button pairs; it has no 36-entry check of its
     * own, so its callers make that check first.
     */
    private void setTextViewReSize() {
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
