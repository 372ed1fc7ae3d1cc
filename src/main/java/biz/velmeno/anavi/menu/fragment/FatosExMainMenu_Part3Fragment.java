/*
 * Builds and keeps up a row of four main-menu buttons, one per slot from 0 to 3. onCreateView maps
 * each slot through m_nUseIndex to a menu index and loads that index's title, subtitle and two
 * icon ids into m_arMainMenuInfo. It then binds each slot's views, sends clicks to the fragment
 * tagged "biz.velmeno.anavi.FatosExMainMenuFragment", and swaps between the normal and selected
 * looks on touch. viewSetting then sets visibility or a dimmed look from the build flags and the
 * route-edit setting. onResume (through updateViewPage) and resetSelect rebuild or restore that
 * state, and every method needs onCreateView to have run first, because they share the list and
 * the view fields.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.newanavi.base.AMapBaseFragment;

import java.util.ArrayList;

/**
 * Bottom row of the main menu with four fixed slots (0 to 3). Each slot shows the menu entry at
 * the same position of m_nUseIndex and forwards its clicks to the fragment tagged
 * "biz.velmeno.anavi.FatosExMainMenuFragment".
 */
public class FatosExMainMenu_Part3Fragment extends AMapBaseFragment {
    /**
     * Set from getActivity() in onCreateView and used there only to reach the application object.
     */
    private Context m_Context = null;

    public static final String TAG                  = "AMAP";

    private boolean m_bPortrait = false;

    /**
     * Cast from the application context in onCreateView; viewSetting reads route-edit state
     * through the static FMPApplication.getAppSettingInfo() rather than through this field.
     */
    private FMPApplication m_gApp = null;

    /**
     * Static, so all instances of this fragment share these arrays and each reload replaces them;
     * they are read only by the list-building loops right after they are loaded.
     */
    private static String[] MAIN_MENU_NAME_LIST;
    private static String[] MAIN_MENU_SUBNAME_LIST;

    /**
     * Slot n's views pair with m_nUseIndex[n] and m_arMainMenuInfo.get(n) for n from 0 to 3.
     */
    private FrameLayout m_layoutMenu0, m_layoutMenu1, m_layoutMenu2, m_layoutMenu3;
    private ImageView   m_imgMenu0, m_imgMenu1, m_imgMenu2, m_imgMenu3;
    /**
     * Slots 0 and 2 use the oddnumber background images and slots 1 and 3 use the evennumber ones,
     * in every method that sets them.
     */
    private ImageView m_imgBackMenu0, m_imgBackMenu1, m_imgBackMenu2, m_imgBackMenu3;
    private TextView    m_txtMenuName0, m_txtMenuName1, m_txtMenuName2, m_txtMenuName3;
    private PopupWindow m_PopupWindow = null;

    /**
     * Empty until onCreateView fills it; from then on it must hold exactly four entries, because
     * the listeners and the other methods index slots 0 to 3 directly.
     */
    private int[]  m_nUseIndex = {};
    /**
     * Final, so it outlives view recreation; each fill clears it first, so it holds one entry per
     * slot in m_nUseIndex order.
     */
    private final ArrayList<menuItemList> m_arMainMenuInfo = new ArrayList<menuItemList>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every id looked up below, including the _part3 ids for slot 3.
        View v = inflater.inflate(R.layout.fragment_mainmenu_part3, container, false);

        m_Context = getActivity();
        m_gApp = (FMPApplication)m_Context.getApplicationContext();

        // Slot-to-menu mapping: slot 0 shows menu index 11, slot 1 shows 12, slot 2 shows 0 and
        // slot 3 shows 2; viewSetting branches on these values.
        m_nUseIndex = new int[]{11, 12, 0, 2};

        // Both string arrays and both MenuItemUnit image arrays are indexed by the menu index, so
        // each needs at least 13 entries for index 12; for example, slot 1 reads
        // MAIN_MENU_NAME_LIST[12].
        MAIN_MENU_NAME_LIST = getResources().getStringArray(R.array.menu_names_part);
        MAIN_MENU_SUBNAME_LIST = getResources().getStringArray(R.array.menu_sub_names_part);
        // Without the clear, recreating the view would append four more entries, and get(0..3)
        // would go on returning the entries from the first build.
        m_arMainMenuInfo.clear();
        for(int i = 0;i<m_nUseIndex.length;i++) {
            int idx = m_nUseIndex[i];
            menuItemList data = new menuItemList();
            data.setM_strTitle(MAIN_MENU_NAME_LIST[idx]);
            data.setM_strSubTitle(MAIN_MENU_SUBNAME_LIST[idx]);
            // Every entry is marked enabled here; the dimmed look for indexes 11 and 12 is applied
            // later by viewSetting, not through this flag.
            data.setM_bEnable(true);
            // The normal and selected icon ids come from two parallel MenuItemUnit arrays read at
            // the same index.
            data.setM_nResourceID(MenuItemUnit.getMainMenuImgList()[idx]);
            data.setM_nSelResourceID(MenuItemUnit.getMainMenuImgSelList()[idx]);
            m_arMainMenuInfo.add(data);
        }

        // 메뉴 바인딩
        m_layoutMenu0 = (FrameLayout)v.findViewById(R.id.fmp_layout_menulist0);
        // The click passes the menu index (m_nUseIndex[0], which is 11), not the slot number. The
        // fragment with that tag must be attached while this row can be clicked, because the cast
        // result is used without a check.
        m_layoutMenu0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FatosExMainMenuFragment) getActivity().getSupportFragmentManager()
                        .findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment"))
                        .actionMainMenu(m_nUseIndex[0]);
            }
        });
        // This listener uses m_imgMenu0, m_imgBackMenu0 and m_txtMenuName0, which are assigned
        // only further down. That works because touches arrive after onCreateView has returned.
        m_layoutMenu0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // For slots 0 and 1 the pressed look is shown only when buildTMSDGAuth is set;
                    // slots 2 and 3 switch their look on every press.
                    if (FatosBuildConfig.buildTMSDGAuth) {
                        m_layoutMenu0.setBackgroundResource(R.mipmap.m_m_button_bg_sel);
                        m_imgMenu0.setImageResource(m_arMainMenuInfo.get(0).getM_nSelResourceID());
                        m_imgBackMenu0.setImageResource(R.mipmap.m_m_button_oddnumber_sel_bg);
                        // getDimension returns pixels, so the size is set with COMPLEX_UNIT_PX so
                        // that it is not scaled a second time.
                        m_txtMenuName0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (FatosBuildConfig.buildTMSDGAuth) {
                        m_layoutMenu0.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                        m_imgMenu0.setImageResource(m_arMainMenuInfo.get(0).getM_nResourceID());
                        m_imgBackMenu0.setImageResource(R.mipmap.m_m_button_oddnumber_bg);
                        m_txtMenuName0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                    }
                }

                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs and the click listener above still fires.
                return false;
            }
        });
        m_imgBackMenu0 = (ImageView)v.findViewById(R.id.fmp_img_back_menulist0);
        m_imgMenu0 = (ImageView)v.findViewById(R.id.fmp_img_menulist0);
        // Each slot starts with its normal icon; the selected icon is shown only while pressed.
        m_imgMenu0.setImageResource(m_arMainMenuInfo.get(0).getM_nResourceID());
        m_txtMenuName0 = (TextView)v.findViewById(R.id.fmp_txt_name_menulist0);
        m_txtMenuName0.setText(m_arMainMenuInfo.get(0).getM_strTitle());

        m_layoutMenu1 = (FrameLayout)v.findViewById(R.id.fmp_layout_menulist1);
        m_layoutMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FatosExMainMenuFragment) getActivity().getSupportFragmentManager()
                        .findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment"))
                        .actionMainMenu(m_nUseIndex[1]);
            }
        });
        m_layoutMenu1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (FatosBuildConfig.buildTMSDGAuth) {
                        m_layoutMenu1.setBackgroundResource(R.mipmap.m_m_button_bg_sel);
                        m_imgMenu1.setImageResource(m_arMainMenuInfo.get(1).getM_nSelResourceID());
                        m_imgBackMenu1.setImageResource(R.mipmap.m_m_button_evennumber_sel_bg);
                        m_txtMenuName1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (FatosBuildConfig.buildTMSDGAuth) {
                        m_layoutMenu1.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                        m_imgMenu1.setImageResource(m_arMainMenuInfo.get(1).getM_nResourceID());
                        m_imgBackMenu1.setImageResource(R.mipmap.m_m_button_evennumber_bg);
                        m_txtMenuName1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                    }
                }

                return false;
            }
        });
        m_imgBackMenu1 = (ImageView)v.findViewById(R.id.fmp_img_back_menulist1);
        m_imgMenu1 = (ImageView)v.findViewById(R.id.fmp_img_menulist1);
        m_imgMenu1.setImageResource(m_arMainMenuInfo.get(1).getM_nResourceID());
        m_txtMenuName1 = (TextView)v.findViewById(R.id.fmp_txt_name_menulist1);
        m_txtMenuName1.setText(m_arMainMenuInfo.get(1).getM_strTitle());

        m_layoutMenu2 = (FrameLayout)v.findViewById(R.id.fmp_layout_menulist2);
        m_layoutMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FatosExMainMenuFragment) getActivity().getSupportFragmentManager()
                        .findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment"))
                        .actionMainMenu(m_nUseIndex[2]);
            }
        });
        m_layoutMenu2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // No build-flag check here, so slot 2 shows its pressed look in every build.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutMenu2.setBackgroundResource(R.mipmap.m_m_button_bg_sel);
                    m_imgMenu2.setImageResource(m_arMainMenuInfo.get(2).getM_nSelResourceID());
                    m_txtMenuName2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                    m_imgBackMenu2.setImageResource(R.mipmap.m_m_button_oddnumber_sel_bg);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutMenu2.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                    m_imgMenu2.setImageResource(m_arMainMenuInfo.get(2).getM_nResourceID());
                    m_txtMenuName2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                    m_imgBackMenu2.setImageResource(R.mipmap.m_m_button_oddnumber_bg);
                }

                return false;
            }
        });
        m_imgBackMenu2 = (ImageView)v.findViewById(R.id.fmp_img_back_menulist2);
        m_imgMenu2 = (ImageView)v.findViewById(R.id.fmp_img_menulist2);
        m_imgMenu2.setImageResource(m_arMainMenuInfo.get(2).getM_nResourceID());
        m_txtMenuName2 = (TextView)v.findViewById(R.id.fmp_txt_name_menulist2);
        m_txtMenuName2.setText(m_arMainMenuInfo.get(2).getM_strTitle());

        // Slot 3 uses the _part3 layout ids instead of the plain menulist3 ids.
        m_layoutMenu3 = (FrameLayout)v.findViewById(R.id.fmp_layout_menulist3_part3);
        m_layoutMenu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FatosExMainMenuFragment) getActivity().getSupportFragmentManager()
                        .findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment"))
                        .actionMainMenu(m_nUseIndex[3]);
            }
        });
        m_layoutMenu3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutMenu3.setBackgroundResource(R.mipmap.m_m_button_bg_sel);
                    m_imgMenu3.setImageResource(m_arMainMenuInfo.get(3).getM_nSelResourceID());
                    m_txtMenuName3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                    m_imgBackMenu3.setImageResource(R.mipmap.m_m_button_evennumber_sel_bg);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutMenu3.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                    m_imgMenu3.setImageResource(m_arMainMenuInfo.get(3).getM_nResourceID());
                    m_txtMenuName3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                    m_imgBackMenu3.setImageResource(R.mipmap.m_m_button_evennumber_bg);
                }

                return false;
            }
        });
        m_imgBackMenu3 = (ImageView)v.findViewById(R.id.fmp_img_back_menulist3_part3);
        m_imgMenu3 = (ImageView)v.findViewById(R.id.fmp_img_menulist3_part3);
        m_imgMenu3.setImageResource(m_arMainMenuInfo.get(3).getM_nResourceID());
        m_txtMenuName3 = (TextView)v.findViewById(R.id.fmp_txt_name_menulist3_part3);
        m_txtMenuName3.setText(m_arMainMenuInfo.get(3).getM_strTitle());

        // Runs last, because it touches the views of all four slots and so needs every field above
        // to be assigned.
        viewSetting();

        return v;
    }

    /**
     * Goes through the slots and acts on the menu index, not the slot number: index 0 sets
     * visibility, indexes 11 and 12 set a normal or dimmed look, and any other index, such as 2 in
     * slot 3, is left unchanged. With the current mapping, the index-0 branch runs only for slot
     * 2, and the 11/12 branch runs only for slots 0 and 1.
     */
    private void viewSetting() {
        for(int i = 0;i<m_nUseIndex.length;i++) {
            if (m_nUseIndex[i] == 0) {
                if (i == 0) {
                    // The route-edit check just below also sets visibility in both of its
                    // branches, so it decides the final visibility of this slot.
                    if (FatosBuildConfig.buildDigiparts || FatosBuildConfig.buildJYCustom || FatosBuildConfig.buildEX || FatosBuildConfig.buildCNSLink)
                        m_layoutMenu0.setVisibility(View.GONE);
                    else
                        m_layoutMenu0.setVisibility(View.VISIBLE);

                    // 경로편집중 상태인 경우 : 메뉴 숨김
                    if ( FMPApplication.getAppSettingInfo().m_nRouteEdit == 1 ) {
                        m_layoutMenu0.setVisibility(View.GONE);
                    } else {
                        m_layoutMenu0.setVisibility(View.VISIBLE);
                    }
                } else if (i == 1) {
                    if (FatosBuildConfig.buildDigiparts || FatosBuildConfig.buildJYCustom || FatosBuildConfig.buildEX || FatosBuildConfig.buildCNSLink)
                        m_layoutMenu1.setVisibility(View.GONE);
                    else
                        m_layoutMenu1.setVisibility(View.VISIBLE);

                    // 경로편집중 상태인 경우 : 메뉴 숨김
                    if ( FMPApplication.getAppSettingInfo().m_nRouteEdit == 1 ) {
                        m_layoutMenu1.setVisibility(View.GONE);
                    } else {
                        m_layoutMenu1.setVisibility(View.VISIBLE);
                    }
                } else if (i == 2) {
                    if (FatosBuildConfig.buildDigiparts || FatosBuildConfig.buildJYCustom || FatosBuildConfig.buildEX || FatosBuildConfig.buildCNSLink)
                        m_layoutMenu2.setVisibility(View.GONE);
                    else
                        m_layoutMenu2.setVisibility(View.VISIBLE);

                    // 경로편집중 상태인 경우 : 메뉴 숨김
                    if ( FMPApplication.getAppSettingInfo().m_nRouteEdit == 1 || FatosBuildConfig.buildDigiparts || FatosBuildConfig.buildJYCustom || FatosBuildConfig.buildEX || FatosBuildConfig.buildCNSLink ) {
                        m_layoutMenu2.setVisibility(View.GONE);
                    } else {
                        m_layoutMenu2.setVisibility(View.VISIBLE);
                    }
                } else if (i == 3) {
                    if (FatosBuildConfig.buildDigiparts || FatosBuildConfig.buildJYCustom || FatosBuildConfig.buildEX || FatosBuildConfig.buildCNSLink)
                        m_layoutMenu3.setVisibility(View.GONE);
                    else
                        m_layoutMenu3.setVisibility(View.VISIBLE);

                    // 경로편집중 상태인 경우 : 메뉴 숨김
                    if ( FMPApplication.getAppSettingInfo().m_nRouteEdit == 1 ) {
                        m_layoutMenu3.setVisibility(View.GONE);
                    } else {
                        m_layoutMenu3.setVisibility(View.VISIBLE);
                    }
                }
            } else if (m_nUseIndex[i] == 11 || m_nUseIndex[i] == 12) {
                if (i == 0) {
                    // With buildTMSDGAuth the slot gets its normal icon, full text opacity and
                    // normal backgrounds, which also undoes any dimmed look from an earlier call.
                    if (FatosBuildConfig.buildTMSDGAuth) {
                        m_imgMenu0.setImageResource(m_arMainMenuInfo.get(0).getM_nResourceID());
                        m_txtMenuName0.setAlpha(1.0f);
                        m_layoutMenu0.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                        m_imgBackMenu0.setImageResource(R.mipmap.m_m_button_oddnumber_bg);
                    } else {
                        // The dimmed icon is picked by menu index, not slot: index 11 gets
                        // icon_11_dis and index 12 gets icon_12_dis.
                        if (m_nUseIndex[i] == 11)
                            m_imgMenu0.setImageResource(R.drawable.m_m_button_icon_11_dis);
                        else if (m_nUseIndex[i] == 12)
                            m_imgMenu0.setImageResource(R.drawable.m_m_button_icon_12_dis);
                        // The text is drawn at 40% opacity together with the disabled background
                        // images to mark the slot as inactive.
                        m_txtMenuName0.setAlpha(0.4f);
                        m_layoutMenu0.setBackgroundResource(R.mipmap.m_m_button_bg_dis);
                        m_imgBackMenu0.setImageResource(R.mipmap.m_m_button_oddnumber_dis_bg);
                    }
                } else if (i == 1) {
                    if (FatosBuildConfig.buildTMSDGAuth) {
                        m_imgMenu1.setImageResource(m_arMainMenuInfo.get(1).getM_nResourceID());
                        m_txtMenuName1.setAlpha(1.0f);
                        m_layoutMenu1.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                        m_imgBackMenu1.setImageResource(R.mipmap.m_m_button_evennumber_bg);
                    } else {
                        if (m_nUseIndex[i] == 11)
                            m_imgMenu1.setImageResource(R.drawable.m_m_button_icon_11_dis);
                        else if (m_nUseIndex[i] == 12)
                            m_imgMenu1.setImageResource(R.drawable.m_m_button_icon_12_dis);
                        m_txtMenuName1.setAlpha(0.4f);
                        m_layoutMenu1.setBackgroundResource(R.mipmap.m_m_button_bg_dis);
                        m_imgBackMenu1.setImageResource(R.mipmap.m_m_button_evennumber_dis_bg);
                    }
                } else if (i == 2) {
                    if (FatosBuildConfig.buildTMSDGAuth) {
                        m_imgMenu2.setImageResource(m_arMainMenuInfo.get(2).getM_nResourceID());
                        m_txtMenuName2.setAlpha(1.0f);
                        m_layoutMenu2.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                        m_imgBackMenu2.setImageResource(R.mipmap.m_m_button_oddnumber_bg);
                    } else {
                        if (m_nUseIndex[i] == 11)
                            m_imgMenu2.setImageResource(R.drawable.m_m_button_icon_11_dis);
                        else if (m_nUseIndex[i] == 12)
                            m_imgMenu2.setImageResource(R.drawable.m_m_button_icon_12_dis);
                        m_txtMenuName2.setAlpha(0.4f);
                        m_layoutMenu2.setBackgroundResource(R.mipmap.m_m_button_bg_dis);
                        m_imgBackMenu2.setImageResource(R.mipmap.m_m_button_oddnumber_dis_bg);
                    }
                } else if (i == 3) {
                    if (FatosBuildConfig.buildTMSDGAuth) {
                        m_imgMenu3.setImageResource(m_arMainMenuInfo.get(3).getM_nResourceID());
                        m_txtMenuName3.setAlpha(1.0f);
                        m_layoutMenu3.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                        m_imgBackMenu3.setImageResource(R.mipmap.m_m_button_evennumber_bg);
                    } else {
                        if (m_nUseIndex[i] == 11)
                            m_imgMenu3.setImageResource(R.drawable.m_m_button_icon_11_dis);
                        else if (m_nUseIndex[i] == 12)
                            m_imgMenu3.setImageResource(R.drawable.m_m_button_icon_12_dis);
                        m_txtMenuName3.setAlpha(0.4f);
                        m_layoutMenu3.setBackgroundResource(R.mipmap.m_m_button_bg_dis);
                        m_imgBackMenu3.setImageResource(R.mipmap.m_m_button_evennumber_dis_bg);
                    }
                }
            }
        }
    }

    /**
     * Puts every slot back to its normal frame background, icon and text size; the back images are
     * not changed here.
     */
    public void resetSelect() {
        m_layoutMenu0.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
        m_imgMenu0.setImageResource(m_arMainMenuInfo.get(0).getM_nResourceID());
        m_txtMenuName0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));

        m_layoutMenu1.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
        m_imgMenu1.setImageResource(m_arMainMenuInfo.get(1).getM_nResourceID());
        m_txtMenuName1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));

        m_layoutMenu2.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
        m_imgMenu2.setImageResource(m_arMainMenuInfo.get(2).getM_nResourceID());
        m_txtMenuName2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));

        m_layoutMenu3.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
        m_imgMenu3.setImageResource(m_arMainMenuInfo.get(3).getM_nResourceID());
        m_txtMenuName3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));

        // Runs after the reset, so the dimmed look for indexes 11 and 12 wins over the normal look
        // set just above.
        viewSetting();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the menu data and views through updateViewPage, so resources are
        // read again every time the fragment comes back.
        updateViewPage();
    }

    /**
     * Reloads titles and icon ids for all slots, restores the normal icon, back image and title of
     * each slot, and then reapplies viewSetting. Slot 0 also gets its frame background and text
     * size reset at the start.
     */
    public void updateViewPage() {
            m_layoutMenu0.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
            m_imgMenu0.setImageResource(m_arMainMenuInfo.get(0).getM_nResourceID());
            m_imgBackMenu0.setImageResource(R.mipmap.m_m_button_oddnumber_bg);
            m_txtMenuName0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));

        // Reading the arrays again here picks up the resources current at resume time, for example
        // after a language change.
        MAIN_MENU_NAME_LIST = getResources().getStringArray(R.array.menu_names_part);
        MAIN_MENU_SUBNAME_LIST = getResources().getStringArray(R.array.menu_sub_names_part);

        // 메뉴 목록 재구성
        m_arMainMenuInfo.clear();
        for(int i = 0;i<m_nUseIndex.length;i++) {
            int idx = m_nUseIndex[i];
            menuItemList data = new menuItemList();
            data.setM_strTitle(MAIN_MENU_NAME_LIST[idx]);
            data.setM_strSubTitle(MAIN_MENU_SUBNAME_LIST[idx]);
            data.setM_bEnable(true);
            data.setM_nResourceID(MenuItemUnit.getMainMenuImgList()[idx]);
            data.setM_nSelResourceID(MenuItemUnit.getMainMenuImgSelList()[idx]);

            m_arMainMenuInfo.add(data);
        }

        // These views reuse the instances bound in onCreateView; only their contents are refreshed
        // from the rebuilt list.
        m_imgMenu0.setImageResource(m_arMainMenuInfo.get(0).getM_nResourceID());
        m_imgBackMenu0.setImageResource(R.mipmap.m_m_button_oddnumber_bg);
        m_txtMenuName0.setText(m_arMainMenuInfo.get(0).getM_strTitle());

        m_imgMenu1.setImageResource(m_arMainMenuInfo.get(1).getM_nResourceID());
        m_imgBackMenu1.setImageResource(R.mipmap.m_m_button_evennumber_bg);
        m_txtMenuName1.setText(m_arMainMenuInfo.get(1).getM_strTitle());

        m_imgMenu2.setImageResource(m_arMainMenuInfo.get(2).getM_nResourceID());
        m_imgBackMenu2.setImageResource(R.mipmap.m_m_button_oddnumber_bg);
        m_txtMenuName2.setText(m_arMainMenuInfo.get(2).getM_strTitle());

        m_imgMenu3.setImageResource(m_arMainMenuInfo.get(3).getM_nResourceID());
        m_imgBackMenu3.setImageResource(R.mipmap.m_m_button_evennumber_bg);
        m_txtMenuName3.setText(m_arMainMenuInfo.get(3).getM_strTitle());

        // Called last, so its visibility and dimmed-look choices override the normal images set
        // above.
        viewSetting();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Records the new orientation in m_bPortrait; any value other than portrait or landscape
        // leaves the flag unchanged, and it starts as false.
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
}
