/*
 * Builds a settings submenu of up to four buttons, one per setting index listed in m_nUseIndex,
 * and forwards each click to the main menu fragment. For each index, the title comes from the
 * setting name string array and the normal and selected icons come from the MenuItemUnit tables at
 * that same index. These three values are collected into m_arSettingInfo, whose slot i drives
 * button i. Touch listeners switch a button's background, icon and font size between the pressed
 * and normal look, and resetSelect puts every bound button back to normal. updateViewPage rebuilds
 * the items and titles on each resume and after a preferences-initialization click, so labels
 * follow the current resources and service type.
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

public class FatosExSetting_Part4Fragment_cits_taxi extends AMapBaseFragment {
    public final static String TAG = "AMAP";
    private Context m_Context = null;
    private FMPApplication m_gApp;

    /**
     * Setting indices to show, in button order. Its length (two to four) decides whether the
     * optional slots 2 and 3 are bound, and the same length checks guard every later access to
     * those slots.
     */
    private int[] m_nUseIndex = {};
    /**
     * Parallel to m_nUseIndex: entry i holds the title and the normal and selected icon IDs for
     * button i. onCreateView and updateViewPage each clear it and rebuild it from scratch.
     */
    private final ArrayList<menuItemList> m_arSettingInfo = new ArrayList<>();
    /**
     * Static, so it is shared by all instances. It is reloaded from resources on every rebuild,
     * and getTitle compares titles against it.
     */
    private static String[] MAIN_SETTING_NAME_LIST = null;

    private LinearLayout m_layoutSetting0 = null;
    private LinearLayout m_layoutSetting1 = null;
    private LinearLayout m_layoutSetting2 = null;
    private LinearLayout m_layoutSetting3 = null;

    private ImageView m_imgSetting0 = null;
    private ImageView m_imgSetting1 = null;
    private ImageView m_imgSetting2 = null;
    private ImageView m_imgSetting3 = null;


    private TextView m_txtSetting0 = null;
    private TextView m_txtSetting1 = null;
    private TextView m_txtSetting2 = null;
    private TextView m_txtSetting3 = null;

    private PopupWindow m_PopupWindow = null;
    private boolean m_bPortrait = false;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_part4_cits_taxi, container, false);
        m_Context =  getActivity();
        m_gApp = (FMPApplication)m_Context.getApplicationContext();

        // Three entries here: vehicle information (2), preferences initialization (4) and system
        // information (5). So slots 0 to 2 are bound and the four-entry block below is skipped.
        m_nUseIndex = new int[]{MenuItemUnit.SETTING_VEHICLE_INFORMATION,
                MenuItemUnit.SETTING_PREFERENCES_INITIALIZATION,
                MenuItemUnit.SETTING_SYSTEM_INFORMATION};
        // Indexed by setting constant, not by slot. For example, SETTING_SYSTEM_INFORMATION (5)
        // picks the sixth name, and index 5 also picks that entry's icons from MenuItemUnit, so
        // the array must reach the largest index used.
        MAIN_SETTING_NAME_LIST = getResources().getStringArray(R.array.setting_menu_names);
        // The list is a field that outlives the view, so without clearing, a recreated view would
        // append a second set of items after the first.
        m_arSettingInfo.clear();
        for (int i = 0; i < m_nUseIndex.length; i ++) {
            int nSettingMenuName = m_nUseIndex[i];
            menuItemList item = new menuItemList();
            item.setM_strTitle(MAIN_SETTING_NAME_LIST[nSettingMenuName]);
            item.setM_nResourceID(MenuItemUnit.getSettingMenuImgList()[nSettingMenuName]);
            item.setM_nSelResourceID(MenuItemUnit.getSettingMenuImgSelList()[nSettingMenuName]);
            m_arSettingInfo.add(item);
        }

        m_layoutSetting0 = view.findViewById(R.id.fmp_layout_setting0);
        m_layoutSetting0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // findFragmentByTag returns null when no fragment is registered under this tag, so
                // this click needs the main menu fragment to have been added with exactly this
                // tag.
                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                // Passes the setting index, not the slot number; for slot 0 that is
                // SETTING_VEHICLE_INFORMATION (2).
                mainMenuFragment.actionSetting(m_nUseIndex[0]);
            }
        });

        // Returning false leaves the event unconsumed, so the click listener above still fires
        // after ACTION_UP. The image and text views used here are looked up a few lines below, and
        // touches can only arrive after onCreateView has returned.
        m_layoutSetting0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutSetting0.setBackgroundResource(R.mipmap.m_m_button_bg_sel);
                    m_imgSetting0.setImageResource(m_arSettingInfo.get(0).getM_nSelResourceID());
                    m_txtSetting0.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutSetting0.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                    m_imgSetting0.setImageResource(m_arSettingInfo.get(0).getM_nResourceID());
                    m_txtSetting0.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }
                return false;
            }
        });

        m_imgSetting0 = view.findViewById(R.id.fmp_img_setting0);
        m_imgSetting0.setImageResource(m_arSettingInfo.get(0).getM_nResourceID());

        m_txtSetting0 = view.findViewById(R.id.fmp_txt_name_setting0);
        // getTitle may swap the vehicle information name for the truck information string.
        m_txtSetting0.setText(getTitle(m_arSettingInfo.get(0).getM_strTitle()));

        m_layoutSetting1 = view.findViewById(R.id.fmp_layout_setting1);
        m_layoutSetting1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionSetting(m_nUseIndex[1]);
                // Slot 1 holds index 4 here, so this branch runs. It rebuilds the titles right
                // after the main menu handles the initialization action.
                if(m_nUseIndex[1] == MenuItemUnit.SETTING_PREFERENCES_INITIALIZATION) {
                    updateViewPage();
                }
            }
        });

        m_layoutSetting1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutSetting1.setBackgroundResource(R.mipmap.m_m_button_bg_sel);
                    m_imgSetting1.setImageResource(m_arSettingInfo.get(1).getM_nSelResourceID());
                    m_txtSetting1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutSetting1.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                    m_imgSetting1.setImageResource(m_arSettingInfo.get(1).getM_nResourceID());
                    m_txtSetting1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }
                return false;
            }
        });

        m_imgSetting1 = view.findViewById(R.id.fmp_img_setting1);
        m_imgSetting1.setImageResource(m_arSettingInfo.get(1).getM_nResourceID());

        m_txtSetting1 = view.findViewById(R.id.fmp_txt_name_setting1);
        m_txtSetting1.setText(getTitle(m_arSettingInfo.get(1).getM_strTitle()));

        // Slot 2 is optional; with the three indices above it is bound.
        if (m_nUseIndex.length >= 3) {
            m_layoutSetting2 = view.findViewById(R.id.fmp_layout_setting2);
            m_layoutSetting2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                    mainMenuFragment.actionSetting(m_nUseIndex[2]);
                    if(m_nUseIndex[2] == MenuItemUnit.SETTING_PREFERENCES_INITIALIZATION) {
                        updateViewPage();
                    }
                }
            });

            m_layoutSetting2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        m_layoutSetting2.setBackgroundResource(R.mipmap.m_m_button_bg_sel);
                        m_imgSetting2.setImageResource(m_arSettingInfo.get(2).getM_nSelResourceID());
                        m_txtSetting2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        m_layoutSetting2.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                        m_imgSetting2.setImageResource(m_arSettingInfo.get(2).getM_nResourceID());
                        m_txtSetting2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                    }
                    return false;
                }
            });

            m_imgSetting2 = view.findViewById(R.id.fmp_img_setting2);
            m_imgSetting2.setImageResource(m_arSettingInfo.get(2).getM_nResourceID());

            m_txtSetting2 = view.findViewById(R.id.fmp_txt_name_setting2);
            m_txtSetting2.setText(getTitle(m_arSettingInfo.get(2).getM_strTitle()));
        }

        // Only a four-entry list binds slot 3. With three entries, m_layoutSetting3, m_imgSetting3
        // and m_txtSetting3 stay null, and every other use of them is behind this same check.
        if (m_nUseIndex.length == 4) {
            m_layoutSetting3 = view.findViewById(R.id.fmp_layout_setting3);
            m_layoutSetting3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                    mainMenuFragment.actionSetting(m_nUseIndex[3]);
                    if(m_nUseIndex[3] == MenuItemUnit.SETTING_PREFERENCES_INITIALIZATION) {
                        updateViewPage();
                    }
                }
            });

            m_layoutSetting3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        m_layoutSetting3.setBackgroundResource(R.mipmap.m_m_button_bg_sel);
                        m_imgSetting3.setImageResource(m_arSettingInfo.get(3).getM_nSelResourceID());
                        m_txtSetting3.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        m_layoutSetting3.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                        m_imgSetting3.setImageResource(m_arSettingInfo.get(3).getM_nResourceID());
                        m_txtSetting3.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                    }
                    return false;
                }
            });

            m_imgSetting3 = view.findViewById(R.id.fmp_img_setting3);
            m_imgSetting3.setImageResource(m_arSettingInfo.get(3).getM_nResourceID());

            m_txtSetting3 = view.findViewById(R.id.fmp_txt_name_setting3);
            m_txtSetting3.setText(getTitle(m_arSettingInfo.get(3).getM_strTitle()));
        }

        return view;
    }

    /**
     * Restores the normal background, icon and font size on each bound slot. The view fields must
     * already be set by onCreateView. The length checks mirror onCreateView so unbound slots,
     * whose views are null, are not touched.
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

    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so titles pick up any change in resources or service type made
        // while the fragment was in the background.
        updateViewPage();
    }

    /**
     * Repeats the item build from onCreateView but rewrites only the titles. Icons on screen keep
     * their current image until the next touch or resetSelect, which then read the rebuilt items.
     */
    public void updateViewPage() {
        MAIN_SETTING_NAME_LIST = getResources().getStringArray(R.array.setting_menu_names);
        m_arSettingInfo.clear();
        for (int i = 0; i < m_nUseIndex.length; i ++) {
            int nSettingMenuName = m_nUseIndex[i];
            menuItemList item = new menuItemList();
            item.setM_strTitle(MAIN_SETTING_NAME_LIST[nSettingMenuName]);
            item.setM_nResourceID(MenuItemUnit.getSettingMenuImgList()[nSettingMenuName]);
            item.setM_nSelResourceID(MenuItemUnit.getSettingMenuImgSelList()[nSettingMenuName]);
            m_arSettingInfo.add(item);
        }
        m_txtSetting0.setText(getTitle(m_arSettingInfo.get(0).getM_strTitle()));
        m_txtSetting1.setText(getTitle(m_arSettingInfo.get(1).getM_strTitle()));
        if (m_nUseIndex.length >= 3) {
            m_txtSetting2.setText(getTitle(m_arSettingInfo.get(2).getM_strTitle()));
        }
        if (m_nUseIndex.length == 4) {
            m_txtSetting3.setText(getTitle(m_arSettingInfo.get(3).getM_strTitle()));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int ori = newConfig.orientation; //获取屏幕方向
        // Orientations other than landscape and portrait fall through and leave m_bPortrait
        // unchanged.
        switch (ori) {
            case Configuration.ORIENTATION_LANDSCAPE:
                m_bPortrait = false;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                m_bPortrait = true;
                break;
        }
    }

    public void onDestroy() {
        super.onDestroy();

    }

    // Truck-type services show the vehicle information entry as truck information
    private String getTitle(String strTitle) {
        // Matches by text against the currently loaded vehicle information name. For example,
        // MAIN_SETTING_NAME_LIST[2] with service type 47 returns the truck information string. Any
        // other title, or any service type not listed, returns the input unchanged.
        if (strTitle.equals(MAIN_SETTING_NAME_LIST[MenuItemUnit.SETTING_VEHICLE_INFORMATION])) {
            // Read fresh on every call from a static field, so the label reflects the service type
            // at the moment of the rebuild.
            int nServiceType = PathPointInfo.m_nServiceType;

            if (nServiceType == 23 ||
                nServiceType == 47 ||
                nServiceType == 20 ||
                nServiceType == 29 ||
                nServiceType == 49 ||
                nServiceType == 63 ||
                nServiceType == 50) {
                strTitle = getResources().getString(R.string.string_setting_truck_information);
            }
        }
        return strTitle;
    }
}
