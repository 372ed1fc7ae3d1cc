/*
 * Builds a page of up to eight settings rows, each with an icon and a title, and passes a tap on a
 * row to the main menu fragment as a setting index. onCreateView picks an order of setting indices
 * from PathPointInfo.m_nServiceType. It then builds one menuItemList per slot from the shared name
 * array and the MenuItemUnit image lists, and binds each row's views and listeners. Touch
 * listeners switch a row between its selected and normal look, and resetSelect puts every shown
 * row back to normal. updateViewPage runs from onResume and after taps on the fourth and eighth
 * rows; it rebuilds the item list and rewrites the titles. The same three-value service type test
 * decides in onCreateView, resetSelect and updateViewPage whether the eighth row exists, so all
 * three tests must stay in step.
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
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.openapi.common.PathPointInfo;

import java.util.ArrayList;

/**
 * One fixed set of eight row views backs the page; how many rows are used comes from m_nUseIndex,
 * not from the layout.
 */
public class FatosExSetting_Part1Fragment extends AMapBaseFragment {
    public static final String TAG = "AMAP";

    private PopupWindow m_PopupWindow;

    /**
     * Static, so every instance of this fragment shares it; it is reloaded from resources in
     * onCreateView and in updateViewPage, and getTitle reads it, so getTitle needs one of those to
     * have run first.
     */
    private static String[] MAIN_SETTING_NAME_LIST;

    private Context m_Context = null;
    /**
     * Set only in onConfigurationChanged; it stays false until an orientation change to portrait
     * is reported.
     */
    private boolean m_bPortrait = false;

    private LinearLayout m_layoutSetting0;
    private LinearLayout m_layoutSetting1;
    private LinearLayout m_layoutSetting2;
    private LinearLayout m_layoutSetting3;
    private LinearLayout m_layoutSetting4;
    private LinearLayout m_layoutSetting5;
    private LinearLayout m_layoutSetting6;
    private LinearLayout m_layoutSetting7;

    private ImageView m_imgSetting0;
    private ImageView m_imgSetting1;
    private ImageView m_imgSetting2;
    private ImageView m_imgSetting3;
    private ImageView m_imgSetting4;
    private ImageView m_imgSetting5;
    private ImageView m_imgSetting6;
    private ImageView m_imgSetting7;

    private TextView m_txtSetting0;
    private TextView m_txtSetting1;
    private TextView m_txtSetting2;
    private TextView m_txtSetting3;
    private TextView m_txtSetting4;
    private TextView m_txtSetting5;
    private TextView m_txtSetting6;
    private TextView m_txtSetting7;

    /**
     * Maps a display slot to a setting index: slot i shows name and images at m_nUseIndex[i], and
     * a tap on slot i sends m_nUseIndex[i] to actionSetting. Its length, 7 or 8, is the number of
     * rows in use.
     */
    private int[] m_nUseIndex = {};

    /**
     * Cast from the activity's application context, so it needs the app's Application class to be
     * FMPApplication; otherwise onCreateView throws ClassCastException.
     */
    private FMPApplication m_gApp;

    /**
     * Holds one item per slot in display order, so get(i) belongs to row i; it is cleared and
     * refilled instead of replaced, so the touch listeners always read the latest items.
     */
    private final ArrayList<menuItemList> m_arSettingInfo = new ArrayList<menuItemList>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_setting_part1, container, false);

        // getActivity() is non-null while onCreateView runs, which the next line relies on.
        m_Context = getActivity();
        m_gApp = (FMPApplication)m_Context.getApplicationContext();

        // These service types show only seven setting entries
        if(PathPointInfo.m_nServiceType == 51 || PathPointInfo.m_nServiceType == 53 || PathPointInfo.m_nServiceType == 54) {
            // Seven-row order. For example slot 3 maps to setting index 2, so the fourth row shows
            // name 2 and a tap sends actionSetting(2). Index 7 is absent, so slot 7 is never
            // filled.
            m_nUseIndex = new int[]{0, 5, 6, 2, 1, 4, 3};
            MAIN_SETTING_NAME_LIST = getResources().getStringArray(R.array.setting_menu_names);
        } else {
            // Eight-row order: slot 3 maps to index 7 and slot 5 to index 2. The name array and
            // both MenuItemUnit image arrays must then hold at least eight entries, or the loop
            // throws ArrayIndexOutOfBoundsException.
            m_nUseIndex = new int[]{0, 5, 6, 7, 1, 2, 3, 4};
            MAIN_SETTING_NAME_LIST = getResources().getStringArray(R.array.setting_menu_names);
        }

        // Clearing first keeps the list from growing when the view is created again for the same
        // fragment instance.
        m_arSettingInfo.clear();
        for (int i = 0; i < m_nUseIndex.length; i++) {
            int nIndex = m_nUseIndex[i];

            menuItemList item1 = new menuItemList();
            item1.setM_strTitle(MAIN_SETTING_NAME_LIST[nIndex]);
            // Only setting index 7 can be disabled, and only when
            // FatosBuildConfig.buildHMNS_HEREMAP is true; the flag is stored on the item, and
            // nothing in this class reads it.
            if (m_nUseIndex[i] == 7) {
                if (FatosBuildConfig.buildHMNS_HEREMAP) {
                    item1.setM_bEnable(false);
                } else
                    item1.setM_bEnable(true);
            } else
                item1.setM_bEnable(true);
            // Normal and selected icons come from two parallel arrays at the same setting index,
            // so both arrays must keep the same order as the name array.
            item1.setM_nResourceID(MenuItemUnit.getSettingMenuImgList()[nIndex]);
            item1.setM_nSelResourceID(MenuItemUnit.getSettingMenuImgSelList()[nIndex]);
            m_arSettingInfo.add(item1);
        }

        // Each row's listeners are set before its icon and title views are looked up. This works
        // because the listeners read m_imgSettingN and m_txtSettingN only when an event arrives,
        // after onCreateView has assigned them.
        m_layoutSetting0 = (LinearLayout)view.findViewById(R.id.fmp_layout_setting0);
        m_layoutSetting0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main menu fragment must be registered under this exact tag when the row is
                // tapped; if findFragmentByTag returns null, the next line throws
                // NullPointerException.
                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                // Sends the setting index, not the slot number: slot 0 maps to index 0 in both
                // orders, so this row always sends 0.
                mainMenuFragment.actionSetting(m_nUseIndex[0]);
            }
        });

        m_layoutSetting0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On press the row gets the selected background, the selected icon and the larger
                // font. On release they go back to normal. Other actions, such as ACTION_CANCEL,
                // change nothing here, and resetSelect restores the normal look.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutSetting0.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_imgSetting0.setImageResource(m_arSettingInfo.get(0).getM_nSelResourceID());
                    // getDimension returns a value already converted to pixels, so the size is
                    // applied in COMPLEX_UNIT_PX to avoid scaling it a second time.
                    m_txtSetting0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));

                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutSetting0.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_imgSetting0.setImageResource(m_arSettingInfo.get(0).getM_nResourceID());
                    m_txtSetting0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }

                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs and the click listener above still fires on release.
                return false;
            }
        });

        m_imgSetting0 = (ImageView)view.findViewById(R.id.fmp_img_setting0);
        // Rows start in the normal state, using the unselected icon of the item at the same slot.
        m_imgSetting0.setImageResource(m_arSettingInfo.get(0).getM_nResourceID());

        m_txtSetting0 = (TextView)view.findViewById(R.id.fmp_txt_name_setting0);
        // Titles go through getTitle, so the row showing setting index 2 may show a replacement
        // string instead of its array name.
        m_txtSetting0.setText(getTitle(m_arSettingInfo.get(0).getM_strTitle()));

        m_layoutSetting1 = (LinearLayout)view.findViewById(R.id.fmp_layout_setting1);
        m_layoutSetting1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                // Slot 1 maps to index 5 in both orders, and slot 2 below maps to index 6, so
                // these rows send the same setting in either order.
                mainMenuFragment.actionSetting(m_nUseIndex[1]);
            }
        });

        m_layoutSetting1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutSetting1.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_imgSetting1.setImageResource(m_arSettingInfo.get(1).getM_nSelResourceID());
                    m_txtSetting1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));

                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutSetting1.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_imgSetting1.setImageResource(m_arSettingInfo.get(1).getM_nResourceID());
                    m_txtSetting1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }

                return false;
            }
        });

        m_imgSetting1 = (ImageView)view.findViewById(R.id.fmp_img_setting1);
        m_imgSetting1.setImageResource(m_arSettingInfo.get(1).getM_nResourceID());

        m_txtSetting1 = (TextView)view.findViewById(R.id.fmp_txt_name_setting1);
        m_txtSetting1.setText(getTitle(m_arSettingInfo.get(1).getM_strTitle()));

        m_layoutSetting2 = (LinearLayout)view.findViewById(R.id.fmp_layout_setting2);
        m_layoutSetting2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionSetting(m_nUseIndex[2]);
            }
        });

        m_layoutSetting2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutSetting2.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_imgSetting2.setImageResource(m_arSettingInfo.get(2).getM_nSelResourceID());
                    m_txtSetting2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));

                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutSetting2.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_imgSetting2.setImageResource(m_arSettingInfo.get(2).getM_nResourceID());
                    m_txtSetting2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }

                return false;
            }
        });

        m_imgSetting2 = (ImageView)view.findViewById(R.id.fmp_img_setting2);
        m_imgSetting2.setImageResource(m_arSettingInfo.get(2).getM_nResourceID());

        m_txtSetting2 = (TextView)view.findViewById(R.id.fmp_txt_name_setting2);
        m_txtSetting2.setText(getTitle(m_arSettingInfo.get(2).getM_strTitle()));

        // Slot 3 is the row whose index differs between the orders: 2 for the seven-row services
        // and 7 otherwise.
        m_layoutSetting3 = (LinearLayout)view.findViewById(R.id.fmp_layout_setting3);
        m_layoutSetting3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionSetting(m_nUseIndex[3]);

                // After the main menu handles this setting, the titles are rebuilt and rewritten
                // so the row texts match the current resources and service type.
                updateViewPage();
            }
        });

        m_layoutSetting3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutSetting3.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_imgSetting3.setImageResource(m_arSettingInfo.get(3).getM_nSelResourceID());
                    m_txtSetting3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));

                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutSetting3.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_imgSetting3.setImageResource(m_arSettingInfo.get(3).getM_nResourceID());
                    m_txtSetting3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }

                return false;
            }
        });

        m_imgSetting3 = (ImageView)view.findViewById(R.id.fmp_img_setting3);
        m_imgSetting3.setImageResource(m_arSettingInfo.get(3).getM_nResourceID());

        m_txtSetting3 = (TextView)view.findViewById(R.id.fmp_txt_name_setting3);
        m_txtSetting3.setText(getTitle(m_arSettingInfo.get(3).getM_strTitle()));

        m_layoutSetting4 = (LinearLayout)view.findViewById(R.id.fmp_layout_setting4);
        m_layoutSetting4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                // Slot 4 sends index 1 in the seven-row order and index 2 is not here; in the
                // eight-row order slot 4 sends index 1 as well.
                mainMenuFragment.actionSetting(m_nUseIndex[4]);
            }
        });

        m_layoutSetting4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutSetting4.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_imgSetting4.setImageResource(m_arSettingInfo.get(4).getM_nSelResourceID());
                    m_txtSetting4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));

                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutSetting4.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_imgSetting4.setImageResource(m_arSettingInfo.get(4).getM_nResourceID());
                    m_txtSetting4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }

                return false;
            }
        });

        m_imgSetting4 = (ImageView)view.findViewById(R.id.fmp_img_setting4);
        m_imgSetting4.setImageResource(m_arSettingInfo.get(4).getM_nResourceID());

        m_txtSetting4 = (TextView)view.findViewById(R.id.fmp_txt_name_setting4);
        m_txtSetting4.setText(getTitle(m_arSettingInfo.get(4).getM_strTitle()));

        m_layoutSetting5 = (LinearLayout)view.findViewById(R.id.fmp_layout_setting5);
        m_layoutSetting5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                // Slot 5 sends index 4 in the seven-row order and index 2 in the eight-row order,
                // so getTitle may rename this row only in the eight-row order.
                mainMenuFragment.actionSetting(m_nUseIndex[5]);
            }
        });

        m_layoutSetting5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutSetting5.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_imgSetting5.setImageResource(m_arSettingInfo.get(5).getM_nSelResourceID());
                    m_txtSetting5.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));

                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutSetting5.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_imgSetting5.setImageResource(m_arSettingInfo.get(5).getM_nResourceID());
                    m_txtSetting5.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }

                return false;
            }
        });

        m_imgSetting5 = (ImageView)view.findViewById(R.id.fmp_img_setting5);
        m_imgSetting5.setImageResource(m_arSettingInfo.get(5).getM_nResourceID());

        m_txtSetting5 = (TextView)view.findViewById(R.id.fmp_txt_name_setting5);
        m_txtSetting5.setText(getTitle(m_arSettingInfo.get(5).getM_strTitle()));

        m_layoutSetting6 = (LinearLayout)view.findViewById(R.id.fmp_layout_setting6);
        m_layoutSetting6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionSetting(m_nUseIndex[6]);
            }
        });

        m_layoutSetting6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutSetting6.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_imgSetting6.setImageResource(m_arSettingInfo.get(6).getM_nSelResourceID());
                    m_txtSetting6.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));

                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutSetting6.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_imgSetting6.setImageResource(m_arSettingInfo.get(6).getM_nResourceID());
                    m_txtSetting6.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }

                return false;
            }
        });

        m_imgSetting6 = (ImageView)view.findViewById(R.id.fmp_img_setting6);
        m_imgSetting6.setImageResource(m_arSettingInfo.get(6).getM_nResourceID());

        m_txtSetting6 = (TextView)view.findViewById(R.id.fmp_txt_name_setting6);
        m_txtSetting6.setText(getTitle(m_arSettingInfo.get(6).getM_strTitle()));

        // For service types 51, 53 and 54 the eighth row is hidden and the method returns early,
        // so its listeners are never set and m_imgSetting7 and m_txtSetting7 stay null; later code
        // must skip slot 7 under the same test.
        if(PathPointInfo.m_nServiceType == 51 || PathPointInfo.m_nServiceType == 53 || PathPointInfo.m_nServiceType == 54) {
            m_layoutSetting7 = (LinearLayout)view.findViewById(R.id.fmp_layout_setting7);
            m_layoutSetting7.setVisibility(View.GONE);
            // Returning here also matters because m_arSettingInfo has only seven items, so get(7)
            // would throw IndexOutOfBoundsException.
            return view;
        } else
            m_layoutSetting7 = (LinearLayout)view.findViewById(R.id.fmp_layout_setting7);
        m_layoutSetting7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                // In the eight-row order slot 7 maps to index 4.
                mainMenuFragment.actionSetting(m_nUseIndex[7]);

                // Like the fourth row, this row refreshes all titles after the main menu has
                // handled the tap.
                updateViewPage();
            }
        });

        m_layoutSetting7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutSetting7.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_imgSetting7.setImageResource(m_arSettingInfo.get(7).getM_nSelResourceID());
                    m_txtSetting7.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));

                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutSetting7.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_imgSetting7.setImageResource(m_arSettingInfo.get(7).getM_nResourceID());
                    m_txtSetting7.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }

                return false;
            }
        });

        m_imgSetting7 = (ImageView)view.findViewById(R.id.fmp_img_setting7);
        m_imgSetting7.setImageResource(m_arSettingInfo.get(7).getM_nResourceID());

        m_txtSetting7 = (TextView)view.findViewById(R.id.fmp_txt_name_setting7);
        m_txtSetting7.setText(getTitle(m_arSettingInfo.get(7).getM_strTitle()));

        // On this path all eight rows are bound and shown.
        return view;
    }

    /**
     * Puts every shown row back to the normal background, unselected icon and regular font size.
     * It needs onCreateView to have run, because it reads the row view fields directly.
     */
    public void resetSelect() {
        m_layoutSetting0.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
        m_imgSetting0.setImageResource(m_arSettingInfo.get(0).getM_nResourceID());
        m_txtSetting0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));

        m_layoutSetting1.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
        m_imgSetting1.setImageResource(m_arSettingInfo.get(1).getM_nResourceID());
        m_txtSetting1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));

        m_layoutSetting2.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
        m_imgSetting2.setImageResource(m_arSettingInfo.get(2).getM_nResourceID());
        m_txtSetting2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));

        m_layoutSetting3.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
        m_imgSetting3.setImageResource(m_arSettingInfo.get(3).getM_nResourceID());
        m_txtSetting3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));

        m_layoutSetting4.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
        m_imgSetting4.setImageResource(m_arSettingInfo.get(4).getM_nResourceID());
        m_txtSetting4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));

        m_layoutSetting5.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
        m_imgSetting5.setImageResource(m_arSettingInfo.get(5).getM_nResourceID());
        m_txtSetting5.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));

        m_layoutSetting6.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
        m_imgSetting6.setImageResource(m_arSettingInfo.get(6).getM_nResourceID());
        m_txtSetting6.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));

        // Same service type test as in onCreateView; the eighth row's views are only touched when
        // they were bound there.
        if(PathPointInfo.m_nServiceType == 51 || PathPointInfo.m_nServiceType == 53 || PathPointInfo.m_nServiceType == 54) {
            // the eighth entry is hidden for these service types
        } else {
            m_layoutSetting7.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
            m_imgSetting7.setImageResource(m_arSettingInfo.get(7).getM_nResourceID());
            m_txtSetting7.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

		// Titles are refreshed on every resume, so a changed string resource or service type shows
		// without rebuilding the view.
		updateViewPage();
    }

    /**
     * Rebuilds m_arSettingInfo with the same slot-to-index loop as onCreateView and rewrites each
     * row title. Icons are not reset here, because they come from the same arrays at the same
     * indices, so only the texts can change. It reads the title view fields, so it must not run
     * before onCreateView.
     */
    public void updateViewPage() {
        // Reloading the array here picks up the current configuration's strings, and getTitle
        // compares against this fresh copy.
        MAIN_SETTING_NAME_LIST = getResources().getStringArray(R.array.setting_menu_names);

        // m_nUseIndex is not recomputed here, so the row order chosen in onCreateView is kept even
        // if the service type has changed since then.
        m_arSettingInfo.clear();
        for (int i = 0; i < m_nUseIndex.length; i++) {
            int nIndex = m_nUseIndex[i];

            menuItemList item1 = new menuItemList();
            item1.setM_strTitle(MAIN_SETTING_NAME_LIST[nIndex]);
            if (m_nUseIndex[i] == 7) {
                if (FatosBuildConfig.buildHMNS_HEREMAP) {
                    item1.setM_bEnable(false);
                } else
                    item1.setM_bEnable(true);
            } else
                item1.setM_bEnable(true);
            item1.setM_nResourceID(MenuItemUnit.getSettingMenuImgList()[nIndex]);
            item1.setM_nSelResourceID(MenuItemUnit.getSettingMenuImgSelList()[nIndex]);
            m_arSettingInfo.add(item1);
        }

        // Each title view is paired with the item at the same slot, because the list is built in
        // slot order.
        m_txtSetting0.setText(getTitle(m_arSettingInfo.get(0).getM_strTitle()));
        m_txtSetting1.setText(getTitle(m_arSettingInfo.get(1).getM_strTitle()));
        m_txtSetting2.setText(getTitle(m_arSettingInfo.get(2).getM_strTitle()));
        m_txtSetting3.setText(getTitle(m_arSettingInfo.get(3).getM_strTitle()));
        m_txtSetting4.setText(getTitle(m_arSettingInfo.get(4).getM_strTitle()));
        m_txtSetting5.setText(getTitle(m_arSettingInfo.get(5).getM_strTitle()));
        m_txtSetting6.setText(getTitle(m_arSettingInfo.get(6).getM_strTitle()));

        // Stops before slot 7 for the seven-row services, where m_txtSetting7 was never assigned
        // and the list has no eighth item.
        if(PathPointInfo.m_nServiceType == 51 || PathPointInfo.m_nServiceType == 53 || PathPointInfo.m_nServiceType == 54) {
            return;
        } else
            m_txtSetting7.setText(getTitle(m_arSettingInfo.get(7).getM_strTitle()));
    }

    /**
     * Only records the orientation. The views and the item list are left as they are, so layout
     * changes are handled wherever m_bPortrait is read.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientations other than landscape and portrait leave m_bPortrait unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                m_bPortrait = false;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                m_bPortrait = true;
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // The third setting entry is shown as truck information for truck service types
    private String getTitle(String sTitle) {
        // The row is matched by text equality with the name at index 2 of the shared array, not by
        // slot. If another entry had the same text, it would be renamed too.
        if(sTitle.equals(MAIN_SETTING_NAME_LIST[2])) {
            // For these seven service type values the row gets the
            // string_setting_truck_information resource; for every other value, including 51, 53
            // and 54, the array name is kept.
            if(PathPointInfo.m_nServiceType == 23 ||
                PathPointInfo.m_nServiceType == 47 ||
                PathPointInfo.m_nServiceType == 20 ||
                PathPointInfo.m_nServiceType == 29 ||
                PathPointInfo.m_nServiceType == 49 ||
                PathPointInfo.m_nServiceType == 63 ||
                PathPointInfo.m_nServiceType == 50) {
                // Loaded on each call, so the replacement follows the current locale just like the
                // reloaded name array.
                return getResources().getString(R.string.string_setting_truck_information);
            } else
                return sTitle;
        } else
            return sTitle;
    }
}
