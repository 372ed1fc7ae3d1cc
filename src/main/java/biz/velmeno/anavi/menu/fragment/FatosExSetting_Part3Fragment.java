/*
 * Shows a page of up to four setting shortcuts, each a LinearLayout slot holding an icon and a
 * title, and routes taps on them to the main menu fragment. onCreateView picks the setting
 * indices, builds m_arSettingInfo from a shared string array and two icon arrays indexed the same
 * way, then wires each slot's views. Touch listeners switch a slot between its normal and selected
 * look, while a click hands the slot's setting index to actionSetting on the fragment tagged
 * FatosExMainMenuFragment. onResume and some clicks call updateViewPage, which rebuilds the list
 * and refreshes titles, so the views must already exist from onCreateView.
 */
package biz.velmeno.anavi.menu.fragment;

import android.content.Context;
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
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.openapi.common.PathPointInfo;

import java.util.ArrayList;

public class FatosExSetting_Part3Fragment extends AMapBaseFragment {
    public static final String TAG = "AMAP";
    /**
     * Setting names loaded from resources. The field is static, so every instance shares it, and
     * it is reloaded each time the list is rebuilt so the entries follow the current resources;
     * getTitle compares titles against entry 2 of it.
     */
    private static String[] MAIN_SETTING_NAME_LIST;
    private FMPApplication m_gApp;
    private Context m_Context = null;
    /**
     * Holds the orientation last reported to onConfigurationChanged; it starts false until a
     * portrait change arrives.
     */
    private boolean m_bPortrait = false;

    private PopupWindow m_PopupWindow;

    // Menu Items
    private int[] m_nUseIndex = new int[]{};
    private LinearLayout m_layoutSetting0;
    private TextView m_txtSetting0;
    private ImageView m_imgSetting0;
    private LinearLayout m_layoutSetting1;
    private TextView m_txtSetting1;
    private ImageView m_imgSetting1;
    private LinearLayout m_layoutSetting2;
    private TextView m_txtSetting2;
    private ImageView m_imgSetting2;
    private LinearLayout m_layoutSetting3;
    private TextView m_txtSetting3;
    private ImageView m_imgSetting3;

    /**
     * Entry i describes slot i: the title, normal icon and selected icon for setting index
     * m_nUseIndex[i]. Listeners read it by slot position, so it must hold at least as many entries
     * as there are slots in use.
     */
    private final ArrayList<menuItemList> m_arSettingInfo = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_setting_part3, container, false);

        m_Context = getActivity();
        // The cast assumes the application object is an FMPApplication; any other type throws
        // ClassCastException here.
        m_gApp = (FMPApplication) m_Context.getApplicationContext();

        // Slot i shows setting m_nUseIndex[i], so with {0, 6, 4, 5} slot 2 opens setting 4 and
        // slot 3 opens setting 5. The array length also decides how many slots get wired below: 2,
        // 3 or 4.
        m_nUseIndex = new int[]{0, 6, 4, 5};
        // build the setting list from the selected menu indices
        MAIN_SETTING_NAME_LIST = getResources().getStringArray(R.array.setting_menu_names);
        // Cleared first so that running onCreateView again, for example when the view is
        // recreated, does not append a second set of entries and shift the slot positions.
        m_arSettingInfo.clear();
        for(int i=0;i<m_nUseIndex.length;i++) {
            int nID = m_nUseIndex[i];
            menuItemList item = new menuItemList();

            // The same nID selects the name and both icons, so the string array and the two icon
            // arrays must line up. Each needs more entries than the largest index in m_nUseIndex,
            // here 6, or this throws ArrayIndexOutOfBoundsException.
            item.setM_strTitle(MAIN_SETTING_NAME_LIST[nID]);
            item.setM_nResourceID(MenuItemUnit.getSettingMenuImgList()[nID]);
            item.setM_nSelResourceID(MenuItemUnit.getSettingMenuImgSelList()[nID]);

            m_arSettingInfo.add(item);
        }

        m_layoutSetting0 = (LinearLayout) rootView.findViewById(R.id.fmp_layout_setting0);
        m_layoutSetting0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main menu is looked up by tag on every click instead of being cached; if no
                // fragment carries that tag the lookup gives null and the call below throws
                // NullPointerException.
                FatosExMainMenuFragment fmp_MainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                fmp_MainMenuFragment.actionSetting(m_nUseIndex[0]);
            }
        });
        // The listener is registered before m_imgSetting0 and m_txtSetting0 are assigned below;
        // this works because touches only arrive after onCreateView has returned.
        m_layoutSetting0.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // A press shows the selected background, selected icon and selected font size, and
                // lifting the finger restores the normal ones. Any other action, such as a move,
                // leaves the current look unchanged.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutSetting0.setBackgroundResource(R.mipmap.m_m_button_bg_sel);
                    m_imgSetting0.setImageResource(m_arSettingInfo.get(0).getM_nSelResourceID());
                    m_txtSetting0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutSetting0.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                    m_imgSetting0.setImageResource(m_arSettingInfo.get(0).getM_nResourceID());
                    m_txtSetting0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }
                // Returning false leaves the event unconsumed, so the view's own handling still
                // runs and the OnClickListener above fires on release.
                return false;
            }
        });

        m_imgSetting0 = (ImageView) rootView.findViewById(R.id.fmp_img_setting0);
        // Each slot starts in its normal look, with the unselected icon.
        m_imgSetting0.setImageResource(m_arSettingInfo.get(0).getM_nResourceID());
        m_txtSetting0 = (TextView) rootView.findViewById(R.id.fmp_txt_name_setting0);
        // getTitle may swap this title for the truck information text, depending on the current
        // service type.
        m_txtSetting0.setText(getTitle(m_arSettingInfo.get(0).getM_strTitle()));

        m_layoutSetting1 = (LinearLayout) rootView.findViewById(R.id.fmp_layout_setting1);
        m_layoutSetting1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment fmp_MainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                fmp_MainMenuFragment.actionSetting(m_nUseIndex[1]);
            }
        });
        m_layoutSetting1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutSetting1.setBackgroundResource(R.mipmap.m_m_button_bg_sel);
                    m_imgSetting1.setImageResource(m_arSettingInfo.get(1).getM_nSelResourceID());
                    m_txtSetting1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutSetting1.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                    m_imgSetting1.setImageResource(m_arSettingInfo.get(1).getM_nResourceID());
                    m_txtSetting1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }
                return false;
            }
        });

        m_imgSetting1 = (ImageView) rootView.findViewById(R.id.fmp_img_setting1);
        m_imgSetting1.setImageResource(m_arSettingInfo.get(1).getM_nResourceID());
        m_txtSetting1 = (TextView) rootView.findViewById(R.id.fmp_txt_name_setting1);
        m_txtSetting1.setText(getTitle(m_arSettingInfo.get(1).getM_strTitle()));

        // Slots 2 and 3 are wired only when enough indices are in use. With fewer, their fields
        // stay null, and later uses of them sit behind the same length checks.
        if (m_nUseIndex.length >= 3) {
            m_layoutSetting2 = (LinearLayout) rootView.findViewById(R.id.fmp_layout_setting2);
            m_layoutSetting2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FatosExMainMenuFragment fmp_MainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                    fmp_MainMenuFragment.actionSetting(m_nUseIndex[2]);
                    // Setting 4 is the only one followed by a title refresh. With the current
                    // indices slot 2 holds 4, so tapping it re-reads the names and rewrites every
                    // shown title after the action runs.
                    if (m_nUseIndex[2] == 4) {
                        updateViewPage();
                    }
                }
            });
            m_layoutSetting2.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        m_layoutSetting2.setBackgroundResource(R.mipmap.m_m_button_bg_sel);
                        m_imgSetting2.setImageResource(m_arSettingInfo.get(2).getM_nSelResourceID());
                        m_txtSetting2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        m_layoutSetting2.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                        m_imgSetting2.setImageResource(m_arSettingInfo.get(2).getM_nResourceID());
                        m_txtSetting2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                    }
                    return false;
                }
            });

            m_imgSetting2 = (ImageView) rootView.findViewById(R.id.fmp_img_setting2);
            m_imgSetting2.setImageResource(m_arSettingInfo.get(2).getM_nResourceID());
            m_txtSetting2 = (TextView) rootView.findViewById(R.id.fmp_txt_name_setting2);
            m_txtSetting2.setText(getTitle(m_arSettingInfo.get(2).getM_strTitle()));
        }

        // Requires exactly four indices, since m_arSettingInfo.get(3) below exists only in that
        // case.
        if (m_nUseIndex.length == 4) {
            m_layoutSetting3 = (LinearLayout) rootView.findViewById(R.id.fmp_layout_setting3);
            m_layoutSetting3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FatosExMainMenuFragment fmp_MainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                    fmp_MainMenuFragment.actionSetting(m_nUseIndex[3]);
                    if (m_nUseIndex[3] == 4) {
                        updateViewPage();
                    }
                }
            });
            m_layoutSetting3.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        m_layoutSetting3.setBackgroundResource(R.mipmap.m_m_button_bg_sel);
                        m_imgSetting3.setImageResource(m_arSettingInfo.get(3).getM_nSelResourceID());
                        m_txtSetting3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        m_layoutSetting3.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                        m_imgSetting3.setImageResource(m_arSettingInfo.get(3).getM_nResourceID());
                        m_txtSetting3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                    }
                    return false;
                }
            });

            m_imgSetting3 = (ImageView) rootView.findViewById(R.id.fmp_img_setting3);
            m_imgSetting3.setImageResource(m_arSettingInfo.get(3).getM_nResourceID());
            m_txtSetting3 = (TextView) rootView.findViewById(R.id.fmp_txt_name_setting3);
            m_txtSetting3.setText(getTitle(m_arSettingInfo.get(3).getM_strTitle()));
        }
        return rootView;
    }

    /**
     * Puts every shown slot back to its normal background, icon and font size, clearing any
     * selected look left by a press. The fields for slots 2 and 3 are touched only under the same
     * length checks used when they were created.
     */
    public void resetSelect() {
        m_layoutSetting0.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
        m_imgSetting0.setImageResource(m_arSettingInfo.get(0).getM_nResourceID());
        m_txtSetting0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));

        m_layoutSetting1.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
        m_imgSetting1.setImageResource(m_arSettingInfo.get(1).getM_nResourceID());
        m_txtSetting1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));

        if (m_nUseIndex.length >= 3) {
            m_layoutSetting2.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
            m_imgSetting2.setImageResource(m_arSettingInfo.get(2).getM_nResourceID());
            m_txtSetting2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
        }

        if (m_nUseIndex.length == 4) {
            m_layoutSetting3.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
            m_imgSetting3.setImageResource(m_arSettingInfo.get(3).getM_nResourceID());
            m_txtSetting3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the titles each time the fragment comes back, so names that changed while
        // another screen was shown appear here.
        updateViewPage();
    }

    /**
     * Rebuilds m_arSettingInfo the same way onCreateView does and rewrites the title text of each
     * shown slot. It changes only titles, not icons or press state, and it uses m_txtSetting0 and
     * m_txtSetting1 directly, so it must run after onCreateView.
     */
    public void updateViewPage() {
        MAIN_SETTING_NAME_LIST = getResources().getStringArray(R.array.setting_menu_names);
        m_arSettingInfo.clear();
        for(int i=0;i<m_nUseIndex.length;i++) {
            int nID = m_nUseIndex[i];
            menuItemList item = new menuItemList();

            item.setM_strTitle(MAIN_SETTING_NAME_LIST[nID]);
            item.setM_nResourceID(MenuItemUnit.getSettingMenuImgList()[nID]);
            item.setM_nSelResourceID(MenuItemUnit.getSettingMenuImgSelList()[nID]);

            m_arSettingInfo.add(item);
        }

        m_txtSetting0.setText(m_arSettingInfo.get(0).getM_strTitle());

        m_txtSetting1.setText(m_arSettingInfo.get(1).getM_strTitle());

        if (m_nUseIndex.length >= 3)
            m_txtSetting2.setText(m_arSettingInfo.get(2).getM_strTitle());

        if (m_nUseIndex.length == 4)
            m_txtSetting3.setText(m_arSettingInfo.get(3).getM_strTitle());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only portrait and landscape update the flag; any other orientation value leaves the
        // previous value in place.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                m_bPortrait = true;
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                m_bPortrait = false;
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    // Service types that show the truck information title instead of the default one
    private String getTitle(String strTitle) {
        // Matches by text, not by index, so any slot whose title equals entry 2 of the name list
        // can be renamed.
        if (strTitle.equals(MAIN_SETTING_NAME_LIST[2])) {
            // For example, with a title equal to entry 2 and m_nServiceType 47, the truck
            // information string is returned. With type 1 the title passes through unchanged, as
            // does any title that differs from entry 2.
            if (PathPointInfo.m_nServiceType == 23 || PathPointInfo.m_nServiceType == 47
                    || PathPointInfo.m_nServiceType == 20 || PathPointInfo.m_nServiceType == 29
                    || PathPointInfo.m_nServiceType == 49 || PathPointInfo.m_nServiceType == 63
                    || PathPointInfo.m_nServiceType == 50) {
                return getResources().getString(R.string.string_setting_truck_information);
            }
        }
        return strTitle;
    }
}
