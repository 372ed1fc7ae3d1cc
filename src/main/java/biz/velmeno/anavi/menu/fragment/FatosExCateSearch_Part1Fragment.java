/*
 * Shows eight tappable category slots, each an icon and a title, and hands a tap on slot k to the
 * main menu fragment's actionCate(k). m_arCateInfo supplies the slot contents. onCreateView first
 * builds it from a name array chosen by the m_nOilInfo setting, skipping positions 0, 6 and 7 and
 * taking icons from the image arrays at the same position. updateViewPage rebuilds it on every
 * resume and on each "CATE_SEARCH" broadcast, taking category IDs from NaviInterface after a part
 * DB check. A failed rebuild leaves the list empty, which the touch listeners and resetSelect test
 * before indexing it.
 */
package biz.velmeno.anavi.menu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.navi.NaviDto.DtoCateInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.setting.AMapSettingActivity;
import biz.garvoza.newanavi.splash.FatosToast;

import java.util.ArrayList;

public class FatosExCateSearch_Part1Fragment extends AMapBaseFragment {
    public static final String FRAGMENT_TAG = "FatosExCateSearch_Part1Fragment";
    public static final String TAG = "AMAP";
    /**
     * Shared by every instance and reassigned from resources on each build, so the latest build
     * decides the titles. Its position i lines up with position i of whichever pair of image
     * arrays that build picks.
     */
    static private String[] MAIN_CATE_NAME_LIST = null;

    /**
     * Unpressed icons used when m_nOilInfo is 4, indexed by name position. It has 14 entries, so
     * the name array from menu_cate_part1_sub may have at most 14 items.
     */
    static private final int[] MAIN_CATE_ELECT_IMG_LIST = {
            R.drawable.m_s_around_icon_01_nor,
            R.drawable.m_s_around_icon_01_nor,
            R.drawable.m_s_around_icon_09_sel,
            R.drawable.m_s_around_icon_10_sel,
            R.drawable.m_s_around_icon_02_nor,
            R.drawable.m_s_around_icon_03_nor,
            R.drawable.m_s_around_icon_04_nor,
            R.drawable.m_s_around_icon_05_nor,
            R.drawable.m_s_around_icon_07_nor,
            R.drawable.m_s_around_icon_08_nor,
            R.drawable.m_s_around_icon_09_nor,
            R.drawable.m_s_around_icon_10_nor,
            R.drawable.m_s_around_icon_11_nor,
            R.drawable.m_s_around_icon_06_nor
    };

    /**
     * Pressed-state icons for the same m_nOilInfo == 4 case, matched position for position with
     * MAIN_CATE_ELECT_IMG_LIST.
     */
    static private final int[] MAIN_CATE_ELECT_IMG_SEL_LIST = {
            R.drawable.m_s_around_icon_01_sel,
            R.drawable.m_s_around_icon_01_sel,
            R.drawable.m_s_around_icon_09_sel,
            R.drawable.m_s_around_icon_10_sel,
            R.drawable.m_s_around_icon_02_sel,
            R.drawable.m_s_around_icon_03_sel,
            R.drawable.m_s_around_icon_04_sel,
            R.drawable.m_s_around_icon_05_sel,
            R.drawable.m_s_around_icon_07_sel,
            R.drawable.m_s_around_icon_08_sel,
            R.drawable.m_s_around_icon_09_sel,
            R.drawable.m_s_around_icon_10_sel,
            R.drawable.m_s_around_icon_11_sel,
            R.drawable.m_s_around_icon_06_sel
    };


    private FMPApplication m_gApp;
    /**
     * Set to the host activity in onCreateView; updateViewPage passes it to
     * AMapUtil.checkNetworkStatus.
     */
    private Context m_Context = null;
    /**
     * Holds the last orientation reported to onConfigurationChanged and stays false until a
     * portrait change arrives.
     */
    private boolean m_bPortrait = false;
    private PopupWindow m_PopupWindow;

    /**
     * Slot k shows entry k of m_arCateInfo and reports k to actionCate. The matching m_imgCateK
     * and m_txtCateK hold its icon and title.
     */
    private LinearLayout m_layoutCate0;
    private LinearLayout m_layoutCate1;
    private LinearLayout m_layoutCate2;
    private LinearLayout m_layoutCate3;
    private LinearLayout m_layoutCate4;
    private LinearLayout m_layoutCate5;
    private LinearLayout m_layoutCate6;
    private LinearLayout m_layoutCate7;

    private ImageView m_imgCate0;
    private ImageView m_imgCate1;
    private ImageView m_imgCate2;
    private ImageView m_imgCate3;
    private ImageView m_imgCate4;
    private ImageView m_imgCate5;
    private ImageView m_imgCate6;
    private ImageView m_imgCate7;

    private TextView m_txtCate0;
    private TextView m_txtCate1;
    private TextView m_txtCate2;
    private TextView m_txtCate3;
    private TextView m_txtCate4;
    private TextView m_txtCate5;
    private TextView m_txtCate6;
    private TextView m_txtCate7;

    /**
     * Unpressed icons for any m_nOilInfo other than 4, indexed by name position. Example: position
     * 8 is the first kept after the skipped 6 and 7, so it becomes list entry 5 and slot 5 shows
     * m_s_around_icon_02_nor.
     */
    private final int[] MAIN_CATE_IMG_LIST = {
            R.drawable.m_s_around_icon_01_nor,
            R.drawable.m_s_around_icon_01_nor,
            R.drawable.m_s_around_icon_09_nor,
            R.drawable.m_s_around_icon_10_nor,
            R.drawable.m_s_around_icon_11_nor,
            R.drawable.m_s_around_icon_06_nor,
            R.drawable.m_s_around_icon_01_2_nor,
            R.drawable.m_s_around_icon_01_1_nor,
            R.drawable.m_s_around_icon_02_nor,
            R.drawable.m_s_around_icon_03_nor,
            R.drawable.m_s_around_icon_04_nor,
            R.drawable.m_s_around_icon_05_nor,
            R.drawable.m_s_around_icon_07_nor,
            R.drawable.m_s_around_icon_08_nor,
    };

    /**
     * Pressed-state counterparts of MAIN_CATE_IMG_LIST, swapped in on ACTION_DOWN and swapped back
     * on ACTION_UP or by resetSelect.
     */
    private final int[] MAIN_CATE_IMG_SEL_LIST = {
            R.drawable.m_s_around_icon_01_sel,
            R.drawable.m_s_around_icon_01_sel,
            R.drawable.m_s_around_icon_09_sel,
            R.drawable.m_s_around_icon_10_sel,
            R.drawable.m_s_around_icon_11_sel,
            R.drawable.m_s_around_icon_06_sel,
            R.drawable.m_s_around_icon_01_2_sel,
            R.drawable.m_s_around_icon_01_1_sel,
            R.drawable.m_s_around_icon_02_sel,
            R.drawable.m_s_around_icon_03_sel,
            R.drawable.m_s_around_icon_04_sel,
            R.drawable.m_s_around_icon_05_sel,
            R.drawable.m_s_around_icon_07_sel,
            R.drawable.m_s_around_icon_08_sel,
    };


    private final int[] MAIN_CATE_ID_LIST = {0, 1, 10, 11, 12, 13, 2, 3, 4, 5, 6, 7, 8, 9};

    /**
     * Holds one entry per slot, in slot order. Name positions 1 to 5 become entries 0 to 4, and
     * positions 8, 9 and 10 become entries 5 to 7. The eight slots therefore need a source array
     * of at least 11 items, or one of the get(7) calls throws IndexOutOfBoundsException.
     */
    private final ArrayList<menuItemList> m_arCateInfo = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_catesearch_part1, container, false);

        m_Context = getActivity();
        // Kept for getFatosAutoStroagePath, which updateViewPage passes to the part DB check.
        m_gApp = (FMPApplication) m_Context.getApplicationContext();

        // Registered here and unregistered in onDestroy. While the fragment lives, each
        // "CATE_SEARCH" broadcast the activity receives rebuilds the slots and then resets their
        // look.
        IntentFilter cateFilter = new IntentFilter();
        cateFilter.addAction("CATE_SEARCH");
        getActivity().registerReceiver(cateReceiver, cateFilter);

        m_layoutCate0 = (LinearLayout) v.findViewById(R.id.fmp_layout_catelist0);
        m_imgCate0 = (ImageView) v.findViewById(R.id.fmp_img_catelist0);
        m_txtCate0 = (TextView) v.findViewById(R.id.fmp_txt_name_catelist0);

        m_layoutCate1 = (LinearLayout) v.findViewById(R.id.fmp_layout_catelist1);
        m_imgCate1 = (ImageView) v.findViewById(R.id.fmp_img_catelist1);
        m_txtCate1 = (TextView) v.findViewById(R.id.fmp_txt_name_catelist1);

        m_layoutCate2 = (LinearLayout) v.findViewById(R.id.fmp_layout_catelist2);
        m_imgCate2 = (ImageView) v.findViewById(R.id.fmp_img_catelist2);
        m_txtCate2 = (TextView) v.findViewById(R.id.fmp_txt_name_catelist2);

        m_layoutCate3 = (LinearLayout) v.findViewById(R.id.fmp_layout_catelist3);
        m_imgCate3 = (ImageView) v.findViewById(R.id.fmp_img_catelist3);
        m_txtCate3 = (TextView) v.findViewById(R.id.fmp_txt_name_catelist3);

        m_layoutCate4 = (LinearLayout) v.findViewById(R.id.fmp_layout_catelist4);
        m_imgCate4 = (ImageView) v.findViewById(R.id.fmp_img_catelist4);
        m_txtCate4 = (TextView) v.findViewById(R.id.fmp_txt_name_catelist4);

        m_layoutCate5 = (LinearLayout) v.findViewById(R.id.fmp_layout_catelist5);
        m_imgCate5 = (ImageView) v.findViewById(R.id.fmp_img_catelist5);
        m_txtCate5 = (TextView) v.findViewById(R.id.fmp_txt_name_catelist5);

        m_layoutCate6 = (LinearLayout) v.findViewById(R.id.fmp_layout_catelist6);
        m_imgCate6 = (ImageView) v.findViewById(R.id.fmp_img_catelist6);
        m_txtCate6 = (TextView) v.findViewById(R.id.fmp_txt_name_catelist6);

        m_layoutCate7 = (LinearLayout) v.findViewById(R.id.fmp_layout_catelist7);
        m_imgCate7 = (ImageView) v.findViewById(R.id.fmp_img_catelist7);
        m_txtCate7 = (TextView) v.findViewById(R.id.fmp_txt_name_catelist7);

        // A value of 4 selects the _sub name array; the same test inside the loop picks the ELECT
        // icon arrays, so titles and icons come from the matching set.
        if (FMPApplication.getAppSettingInfo().m_nOilInfo == 4) {
            MAIN_CATE_NAME_LIST = getResources().getStringArray(R.array.menu_cate_part1_sub);
        } else {
            MAIN_CATE_NAME_LIST = getResources().getStringArray(R.array.menu_cate_part1);
        }

        // Cleared first so that, if onCreateView runs again for the same instance, a second set of
        // entries is not appended after the first.
        m_arCateInfo.clear();
        // No DB is consulted here, so this first build depends only on the resource array and the
        // setting.
        for (int i = 0; i < MAIN_CATE_NAME_LIST.length; i++) {
            // entries 0, 6 and 7 are not shown on this page
            if (i == 0 || i == 6 || i == 7) {
            } else {
                menuItemList cateitem = new menuItemList();

                cateitem.setM_strTitle(MAIN_CATE_NAME_LIST[i]);
                // The ID is the name position here, e.g. 8 for the entry shown in slot 5.
                // updateViewPage later stores the nId the DB returns at that position instead.
                cateitem.setM_nCateID(i);
                cateitem.setM_bEnable(true);
                if (FMPApplication.getAppSettingInfo().m_nOilInfo == 4) {
                    cateitem.setM_nResourceID(MAIN_CATE_ELECT_IMG_LIST[i]);
                    cateitem.setM_nSelResourceID(MAIN_CATE_ELECT_IMG_SEL_LIST[i]);
                } else {
                    cateitem.setM_nResourceID(MAIN_CATE_IMG_LIST[i]);
                    cateitem.setM_nSelResourceID(MAIN_CATE_IMG_SEL_LIST[i]);
                }
                m_arCateInfo.add(cateitem);
            }
        }

        // A click reports the slot number, not the category ID stored in the entry. The main menu
        // fragment is looked up by tag on every click and must be attached under that tag.
        m_layoutCate0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionCate(0);
            }
        });
        // Every branch returns false, so the click listener above still receives the tap. DOWN
        // shows the pressed background, pressed icon and larger font, and UP restores the normal
        // ones.
        m_layoutCate0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // updateViewPage leaves the list empty on a failed rebuild while the slots still
                // show, so the touch is then left to the click listener.
                if (m_arCateInfo.size() == 0) return false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutCate0.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_imgCate0.setImageResource(m_arCateInfo.get(0).getM_nSelResourceID());
                    m_txtCate0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutCate0.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_imgCate0.setImageResource(m_arCateInfo.get(0).getM_nResourceID());
                    m_txtCate0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }
                return false;
            }
        });
        // Slot 0 is filled right after its listeners are set. Like the other seven slots, this
        // needs the list just built to hold enough entries.
        m_imgCate0.setImageResource(m_arCateInfo.get(0).getM_nResourceID());
        m_txtCate0.setText(m_arCateInfo.get(0).getM_strTitle());

        m_layoutCate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionCate(1);
            }
        });
        m_layoutCate1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (m_arCateInfo.size() == 0) return false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutCate1.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_imgCate1.setImageResource(m_arCateInfo.get(1).getM_nSelResourceID());
                    m_txtCate1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutCate1.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_imgCate1.setImageResource(m_arCateInfo.get(1).getM_nResourceID());
                    m_txtCate1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }
                return false;
            }
        });
        m_imgCate1.setImageResource(m_arCateInfo.get(1).getM_nResourceID());
        m_txtCate1.setText(m_arCateInfo.get(1).getM_strTitle());

        m_layoutCate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionCate(2);
            }
        });
        m_layoutCate2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (m_arCateInfo.size() == 0) return false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutCate2.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_imgCate2.setImageResource(m_arCateInfo.get(2).getM_nSelResourceID());
                    m_txtCate2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutCate2.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_imgCate2.setImageResource(m_arCateInfo.get(2).getM_nResourceID());
                    m_txtCate2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }
                return false;
            }
        });
        m_imgCate2.setImageResource(m_arCateInfo.get(2).getM_nResourceID());
        m_txtCate2.setText(m_arCateInfo.get(2).getM_strTitle());

        m_layoutCate3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionCate(3);
            }
        });
        m_layoutCate3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (m_arCateInfo.size() == 0) return false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutCate3.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_imgCate3.setImageResource(m_arCateInfo.get(3).getM_nSelResourceID());
                    m_txtCate3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutCate3.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_imgCate3.setImageResource(m_arCateInfo.get(3).getM_nResourceID());
                    m_txtCate3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }
                return false;
            }
        });
        m_imgCate3.setImageResource(m_arCateInfo.get(3).getM_nResourceID());
        m_txtCate3.setText(m_arCateInfo.get(3).getM_strTitle());

        m_layoutCate4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionCate(4);
            }
        });
        m_layoutCate4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (m_arCateInfo.size() == 0) return false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutCate4.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_imgCate4.setImageResource(m_arCateInfo.get(4).getM_nSelResourceID());
                    m_txtCate4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutCate4.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_imgCate4.setImageResource(m_arCateInfo.get(4).getM_nResourceID());
                    m_txtCate4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }
                return false;
            }
        });
        m_imgCate4.setImageResource(m_arCateInfo.get(4).getM_nResourceID());
        m_txtCate4.setText(m_arCateInfo.get(4).getM_strTitle());

        m_layoutCate5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionCate(5);
            }
        });
        m_layoutCate5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (m_arCateInfo.size() == 0) return false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutCate5.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_imgCate5.setImageResource(m_arCateInfo.get(5).getM_nSelResourceID());
                    m_txtCate5.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutCate5.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_imgCate5.setImageResource(m_arCateInfo.get(5).getM_nResourceID());
                    m_txtCate5.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }
                return false;
            }
        });
        // Slot 5 shows name position 8, the first position after the skipped 6 and 7.
        m_txtCate5.setText(m_arCateInfo.get(5).getM_strTitle());
        m_imgCate5.setImageResource(m_arCateInfo.get(5).getM_nResourceID());

        m_layoutCate6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionCate(6);
            }
        });
        m_layoutCate6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (m_arCateInfo.size() == 0) return false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutCate6.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_imgCate6.setImageResource(m_arCateInfo.get(6).getM_nSelResourceID());
                    m_txtCate6.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutCate6.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_imgCate6.setImageResource(m_arCateInfo.get(6).getM_nResourceID());
                    m_txtCate6.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }
                return false;
            }
        });
        m_imgCate6.setImageResource(m_arCateInfo.get(6).getM_nResourceID());
        m_txtCate6.setText(m_arCateInfo.get(6).getM_strTitle());



        // Slot 7 is the last slot and shows name position 10, the highest position any slot uses.
        m_layoutCate7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionCate(7);
            }
        });
        m_layoutCate7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (m_arCateInfo.size() == 0) return false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutCate7.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_imgCate7.setImageResource(m_arCateInfo.get(7).getM_nSelResourceID());
                    m_txtCate7.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutCate7.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_imgCate7.setImageResource(m_arCateInfo.get(7).getM_nResourceID());
                    m_txtCate7.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }
                return false;
            }
        });
        if (m_arCateInfo.get(7) != null) {
            m_imgCate7.setImageResource(m_arCateInfo.get(7).getM_nResourceID());
            m_txtCate7.setText(m_arCateInfo.get(7).getM_strTitle());
        }

        // Returns the view with all eight slots filled from the resource-based build; the DB-based
        // contents arrive in onResume.
        return v;
    }

    /**
     * Restores all eight slots to the unpressed background, icon and font size, clearing any
     * pressed look the touch listeners left. When the list is empty it leaves the slots alone and
     * calls the main menu fragment's onAutoMenuDepthUpdate instead.
     */
    public void resetSelect() {
        // A non-empty list is taken to hold all eight entries, the same assumption the slot
        // setters make.
        if(m_arCateInfo.size() > 0) {
            m_layoutCate0.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
            m_imgCate0.setImageResource(m_arCateInfo.get(0).getM_nResourceID());
            m_txtCate0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
            m_layoutCate1.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
            m_imgCate1.setImageResource(m_arCateInfo.get(1).getM_nResourceID());
            m_txtCate1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
            m_layoutCate2.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
            m_imgCate2.setImageResource(m_arCateInfo.get(2).getM_nResourceID());
            m_txtCate2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
            m_layoutCate3.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
            m_imgCate3.setImageResource(m_arCateInfo.get(3).getM_nResourceID());
            m_txtCate3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
            m_layoutCate4.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
            m_imgCate4.setImageResource(m_arCateInfo.get(4).getM_nResourceID());
            m_txtCate4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
            m_layoutCate5.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
            m_txtCate5.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
            m_imgCate5.setImageResource(m_arCateInfo.get(5).getM_nResourceID());
            m_layoutCate6.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
            m_imgCate6.setImageResource(m_arCateInfo.get(6).getM_nResourceID());
            m_txtCate6.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
            m_layoutCate7.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
            m_imgCate7.setImageResource(m_arCateInfo.get(7).getM_nResourceID());
            m_txtCate7.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
        }else{
            // An empty list means the last rebuild failed or found nothing, so the main menu
            // fragment is notified instead of touching the slots.
            FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
            mainMenuFragment.onAutoMenuDepthUpdate();
        }
    }

    /**
     * Returns how many entries the latest build produced. It is 0 after a failed or empty rebuild,
     * which lets callers tell whether the slots reflect current data.
     */
    public int getCateSize() {
        int size = 0;
        if(m_arCateInfo != null){
            size = m_arCateInfo.size();
        }
        return size;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Rebuilds on every resume, so the first display builds the list twice: once from name
     * positions in onCreateView and once from the DB here.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateViewPage();
    }

    /**
     * The host activity is finished before AMapSettingActivity starts, so it is not left
     * underneath the settings screen.
     */
    public void reloadActivity() {
        getActivity().finish();
        final Intent relaunchIntent = new Intent(getActivity(), AMapSettingActivity.class);
        startActivity(relaunchIntent);
    }

    /**
     * Rebuilds m_arCateInfo from the category IDs NaviInterface returns and refreshes all eight
     * slots. It shows a toast when nothing was built, and it shows an error dialog and stops early
     * when the part DB check fails while the main menu is visible.
     */
    public void updateViewPage() {
        if (FMPApplication.getAppSettingInfo().m_nOilInfo == 4) {
            MAIN_CATE_NAME_LIST = getResources().getStringArray(R.array.menu_cate_part1_sub);
        } else {
            MAIN_CATE_NAME_LIST = getResources().getStringArray(R.array.menu_cate_part1);
        }

        // Cleared before any check, so every early return or failure below leaves zero entries.
        // The touch listeners and resetSelect read zero entries as "no data".
        m_arCateInfo.clear();

        // bLimitPitch starts false and nothing here sets it true. The DB check alone therefore
        // decides the branch, and GetAroundLocalCateID always receives false.
        Boolean bLimitPitch = false;
        // A network status check runs before the DB work only when m_nRouteComm is 0; any other
        // value skips it.
        if (FMPApplication.getAppSettingInfo().m_nRouteComm == 0) {
            AMapUtil.checkNetworkStatus(m_Context, false);
        }
        // Starts empty so that an exception before the assignment below leaves zero categories and
        // the loop adds nothing.
        ArrayList<DtoCateInfo> cateList = new ArrayList<>();
        try {
            // If the tag lookup returns null, frag.isVisible() throws inside the try, the catch
            // below swallows it, and cateList stays empty.
            FatosExMainMenuFragment frag = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
            // Checks part 1 of the DB under the app's storage path. If the check fails while the
            // main menu is hidden, no dialog appears and the code still goes on to query
            // categories.
            if (!NaviInterface.CheckPartDB(1, m_gApp.getFatosAutoStroagePath()) && !bLimitPitch) {
                // the error dialog is shown only while the main menu is visible
                if (frag.isVisible()) {
                    SweetNoAniAlertDialog noDatadialog = new SweetNoAniAlertDialog(getContext(), 3);
                    noDatadialog.setTitleText("DB Error");
                    noDatadialog.setContentText(getResources().getString(R.string.string_cate_network_error))
                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .show();
                    // Returns before the loop, so the list stays empty and the slots keep whatever
                    // the previous build showed.
                    return;
                }
            } else {
                bLimitPitch = false;
            }
            cateList = NaviInterface.GetAroundLocalCateID(bLimitPitch);
        } catch (Exception e) {
        }
        // Position i indexes the DB list, the name array and the image arrays together, so the DB
        // must return categories in the same order as the name resource, and only the IDs come
        // from it. Example: cateList.get(8).nId becomes the ID of slot 5, titled
        // MAIN_CATE_NAME_LIST[8]. A DB list longer than the name array or the 14-entry image
        // arrays would index past their ends.
        for (int i = 0; i < cateList.size(); i++) {
            if(i == 0 || i == 6 || i == 7 ) {

            }else {
                menuItemList cateitem = new menuItemList();

                cateitem.setM_strTitle(MAIN_CATE_NAME_LIST[i]);
                cateitem.setM_nCateID(cateList.get(i).nId);
                cateitem.setM_bEnable(true);
                if (FMPApplication.getAppSettingInfo().m_nOilInfo == 4) {
                    cateitem.setM_nResourceID(MAIN_CATE_ELECT_IMG_LIST[i]);
                    cateitem.setM_nSelResourceID(MAIN_CATE_ELECT_IMG_SEL_LIST[i]);
                } else {
                    cateitem.setM_nResourceID(MAIN_CATE_IMG_LIST[i]);
                    cateitem.setM_nSelResourceID(MAIN_CATE_IMG_SEL_LIST[i]);
                }
                m_arCateInfo.add(cateitem);
            }
        }

        // A non-empty list is assumed to hold all eight entries, which needs a DB list of at least
        // 11 items; fewer would make one of the get calls below throw.
        if(m_arCateInfo.size() > 0) {
            m_imgCate0.setImageResource(m_arCateInfo.get(0).getM_nResourceID());
            m_txtCate0.setText(m_arCateInfo.get(0).getM_strTitle());

            m_imgCate1.setImageResource(m_arCateInfo.get(1).getM_nResourceID());
            m_txtCate1.setText(m_arCateInfo.get(1).getM_strTitle());

            m_imgCate2.setImageResource(m_arCateInfo.get(2).getM_nResourceID());
            m_txtCate2.setText(m_arCateInfo.get(2).getM_strTitle());

            m_imgCate3.setImageResource(m_arCateInfo.get(3).getM_nResourceID());
            m_txtCate3.setText(m_arCateInfo.get(3).getM_strTitle());

            m_imgCate4.setImageResource(m_arCateInfo.get(4).getM_nResourceID());
            m_txtCate4.setText(m_arCateInfo.get(4).getM_strTitle());

            m_txtCate5.setText(m_arCateInfo.get(5).getM_strTitle());
            m_imgCate5.setImageResource(m_arCateInfo.get(5).getM_nResourceID());

            m_imgCate6.setImageResource(m_arCateInfo.get(6).getM_nResourceID());
            m_txtCate6.setText(m_arCateInfo.get(6).getM_strTitle());

            m_imgCate7.setImageResource(m_arCateInfo.get(7).getM_nResourceID());
            m_txtCate7.setText(m_arCateInfo.get(7).getM_strTitle());
        }else{
            // Shown whenever nothing was built, including after a swallowed exception. The dialog
            // path returns earlier and never reaches it.
            FatosToast.ShowFatosYellowShort(getResources().getString(R.string.string_cate_no_data));
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                m_bPortrait = false;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                m_bPortrait = true;
                break;
        }
    }

    /**
     * onReceive runs on the main thread, so touching the views here needs no hand-off. The list is
     * rebuilt before resetSelect reads it, so the reset uses the new entries. If the rebuild left
     * the list empty, resetSelect calls onAutoMenuDepthUpdate instead.
     */
    private final BroadcastReceiver cateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "CATE_SEARCH":
                    updateViewPage();
                    resetSelect();
                    break;
            }
        }
    };

    /**
     * Unregisters the receiver that onCreateView registered, while getActivity() is still
     * available. Unregistering a receiver that was never registered throws
     * IllegalArgumentException, so this relies on onCreateView having run.
     */
    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(cateReceiver);
        super.onDestroy();
    }
}
