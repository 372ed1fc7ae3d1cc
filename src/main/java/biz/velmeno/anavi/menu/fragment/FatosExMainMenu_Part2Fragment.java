/*
 * Builds a menu of one to four buttons whose entries depend on the current navigation service
 * type. onCreateView picks a list of menu indexes into m_nUseIndex. It fills m_arMainMenuInfo with
 * a title, a subtitle and two icons for each index, then binds those to up to four fixed slots in
 * the layout. A tap on a slot sends that slot's menu index to the main menu fragment. Touch events
 * switch a slot between its pressed and normal look. viewSetting and updateBtnStatus then hide or
 * grey out particular items, and onResume rebuilds the items from resources and runs both again.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.openapi.common.PathPointInfo;

import java.util.ArrayList;

/**
 * Slot k (0 to 3) is backed by the views whose names end in k and by entry k of m_arMainMenuInfo
 * and m_nUseIndex. A slot's fields are assigned only when m_nUseIndex has more than k entries, so
 * they stay null for unused slots. Every method that touches slots 1 to 3 checks the length of
 * m_nUseIndex first.
 */
public class FatosExMainMenu_Part2Fragment extends AMapBaseFragment {
    public static final String TAG = "AMAP";
    /**
     * Holds the activity from onCreateView; it is only read to reach the application object.
     */
    private Context m_Context = null;

    /**
     * Clickable root of each slot. It receives the click and touch listeners and carries the
     * normal, pressed or disabled background.
     */
    private FrameLayout m_layoutMenu0;
    private FrameLayout m_layoutMenu1;
    private FrameLayout m_layoutMenu2;
    private FrameLayout m_layoutMenu3;

    /**
     * Background image of each slot. Slots 0 and 2 use the "oddnumber" images and slots 1 and 3
     * use the "evennumber" images, so neighbouring slots alternate.
     */
    private ImageView m_imgBackMenu0;
    private ImageView m_imgBackMenu1;
    private ImageView m_imgBackMenu2;
    private ImageView m_imgBackMenu3;

    /**
     * Icon of each slot. It shows the item's normal or selected resource, or a fixed disabled icon
     * chosen by updateBtnStatus.
     */
    private ImageView m_imgMenu0;
    private ImageView m_imgMenu1;
    private ImageView m_imgMenu2;
    private ImageView m_imgMenu3;

    /**
     * Title of each slot. While the slot is pressed the text uses the larger "_sel" font size.
     */
    private TextView m_txtMenuName0;
    private TextView m_txtMenuName1;
    private TextView m_txtMenuName2;
    private TextView m_txtMenuName3;

    /**
     * Subtitle of each slot. When pressed it changes both size and colour, and updateBtnStatus may
     * fade it to alpha 0.4.
     */
    private TextView m_txtMenuSubName0;
    private TextView m_txtMenuSubName1;
    private TextView m_txtMenuSubName2;
    private TextView m_txtMenuSubName3;

    private PopupWindow m_PopupWindow;
    /**
     * Set only by onConfigurationChanged: true for portrait, false for landscape. It stays false
     * until the first configuration change arrives.
     */
    private boolean m_bPortrait = false;

    private FMPApplication m_gApp;
    /**
     * Row containers for slots 0 to 3. The fill loops only ever set them VISIBLE, so a container
     * for an unused slot keeps whatever visibility the layout file gives it.
     */
    private LinearLayout ll_first_container, ll_second_container, ll_third_container, ll_fourth_container;
    /**
     * One entry per used slot, in slot order. It is cleared and refilled by onCreateView and
     * updateViewPage, and the listeners read it by slot position when a touch arrives.
     */
    private final ArrayList<menuItemList>m_arMainMenuInfo = new ArrayList<menuItemList>();
    /**
     * Static, so every instance shares the two arrays. Each onCreateView or updateViewPage reloads
     * them from resources before reading.
     */
    private static String[] MAIN_MENU_NAME_LIST;
    private static String[] MAIN_MENU_SUBNAME_LIST;
    /**
     * Menu indexes shown, one per slot: entry k is the position in the name, subname and image
     * lists used for slot k. The click listeners read it when a tap arrives, not when they are
     * created.
     */
    private int[] m_nUseIndex = new int[] {};
    public FatosExMainMenu_Part2Fragment() { }

    /**
     * Inflates the layout and chooses the menu indexes from PathPointInfo.m_nServiceType. It
     * builds the item list, then wires each used slot's listeners, icon and texts. It must finish
     * binding every used slot before calling viewSetting and updateBtnStatus, because both of them
     * reach those slot widgets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_mainmenu_part2, container, false);
        m_Context = getActivity();
        // The application object must be an FMPApplication, or this cast throws.
        m_gApp = (FMPApplication)m_Context.getApplicationContext();

        ll_first_container = (LinearLayout) v.findViewById(R.id.ll_first_container);
        ll_second_container = (LinearLayout) v.findViewById(R.id.ll_second_container);
        ll_third_container = (LinearLayout) v.findViewById(R.id.ll_third_container);
        ll_fourth_container = (LinearLayout) v.findViewById(R.id.ll_fourth_container);

        // menu indexes shown depend on the service type
        if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49 || PathPointInfo.m_nServiceType == 51) {
            // Service types 48, 49 and 51 show a single slot holding item 5.
            m_nUseIndex = new int[] {5};
        } else if (PathPointInfo.m_nServiceType == 51) {
            m_nUseIndex = new int[] {0, 3, 6, 4};
        } else if (PathPointInfo.m_nServiceType == 23 || PathPointInfo.m_nServiceType == 50) {
            // Service types 23 and 50 give three slots. For example, {5, 6, 8} makes slot 0 show
            // item 5, slot 1 item 6 and slot 2 item 8.
            m_nUseIndex = new int[] {5, 6, 8};
        } else if (PathPointInfo.m_nServiceType == 29) {
            // Service type 29 gives two slots, holding items 5 and 8.
            m_nUseIndex = new int[] {5, 8};
        } else {
            // Any other service type shows item 5 alone when FMPApplication.m_bIsW3wUseSite is
            // set, and items 5 and 6 otherwise. Every branch yields at least one index, so slot 0
            // is always bound.
            if (FMPApplication.m_bIsW3wUseSite) {
                m_nUseIndex = new int[] {5};
            } else {
                m_nUseIndex = new int[] {5, 6};
            }
        }
        // These arrays are indexed by menu index, not by slot. Each must have more entries than
        // the largest value in m_nUseIndex, or an ArrayIndexOutOfBoundsException is thrown.
        MAIN_MENU_NAME_LIST = getResources().getStringArray(R.array.menu_names_part);
        MAIN_MENU_SUBNAME_LIST = getResources().getStringArray(R.array.menu_sub_names_part);
        // Clearing first keeps entry k lined up with slot k, so a second fill cannot leave stale
        // items ahead of the new ones.
        m_arMainMenuInfo.clear();

        for (int i = 0; i < m_nUseIndex.length; i++) {
            int p = m_nUseIndex[i];
            // Item p takes its title and subtitle from position p of the string arrays, and its
            // normal and selected icons from position p of MenuItemUnit's two image lists. All
            // four sources must line up position for position.
            menuItemList mi = new menuItemList();        mi.setM_strTitle(MAIN_MENU_NAME_LIST[p]);
            mi.setM_strSubTitle(MAIN_MENU_SUBNAME_LIST[p]);
            mi.setM_bEnable(true);
            mi.setM_nResourceID(MenuItemUnit.getMainMenuImgList()[p]);
            mi.setM_nSelResourceID(MenuItemUnit.getMainMenuImgSelList()[p]);
            m_arMainMenuInfo.add(mi);

            // Only slots that receive an item are made visible. With three indexes, slots 0 to 2
            // are shown and the fourth container is left untouched.
            switch (i) {
                case 0:
                    ll_first_container.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    ll_second_container.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ll_third_container.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ll_fourth_container.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Slot 0 always exists, because m_nUseIndex is never empty after the branch above.
        m_layoutMenu0 = (FrameLayout)v.findViewById(R.id.fmp_layout_menulist0);
        m_layoutMenu0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the main menu fragment by its tag in the activity's fragment manager. It
                // passes the menu index held by this slot, not the slot number, so slot 0 showing
                // item 5 calls actionMainMenu(5).
                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionMainMenu(m_nUseIndex[0]);
            }
        });
        // Returning false from every path leaves the event to the view itself, so the click
        // listener above still fires after this listener changes the look.
        m_layoutMenu0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Slot 0 gives no pressed feedback while no route exists, which matches the
                // greyed-out look updateBtnStatus gives item 5 in that state. The click itself
                // still goes through.
                if (!NativeNavi.nativeIsRoute())
                    return false;

                // Pressing swaps in the selected background, icon and font sizes, and lifting
                // restores the normal ones. Other actions, such as ACTION_CANCEL, change nothing,
                // so the slot keeps its pressed look until resetSelect or updateViewPage restyles
                // it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutMenu0.setBackgroundResource(R.mipmap.m_m_button_bg_sel);
                    m_imgMenu0.setImageResource(m_arMainMenuInfo.get(0).getM_nSelResourceID());

                    m_imgBackMenu0.setImageResource(R.mipmap.m_m_button_oddnumber_sel_bg);

                    m_txtMenuName0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                    m_txtMenuSubName0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_subname_fontsize_sel));
                    m_txtMenuSubName0.setTextColor(getResources().getColor(R.color.fmp_mainmenu_menulist_subname_sel));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutMenu0.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                    m_imgMenu0.setImageResource(m_arMainMenuInfo.get(0).getM_nResourceID());

                    m_imgBackMenu0.setImageResource(R.mipmap.m_m_button_oddnumber_bg);

                    m_txtMenuName0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                    m_txtMenuSubName0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_subname_fontsize));
                    m_txtMenuSubName0.setTextColor(getResources().getColor(R.color.fmp_mainmenu_menulist_subname));
                }
                // False is returned so the framework goes on to deliver the click.
                return false;
            }
        });
        // These views are looked up after the touch listener is registered. That order works
        // because the listener only reads them when a touch arrives, and by then onCreateView has
        // finished.
        m_imgBackMenu0 = (ImageView)v.findViewById(R.id.fmp_img_back_menulist0);
        m_imgMenu0 = (ImageView)v.findViewById(R.id.fmp_img_menulist0);
        // The slot starts with its normal icon. updateBtnStatus may swap it for the disabled icon
        // later in onCreateView.
        m_imgMenu0.setImageResource(m_arMainMenuInfo.get(0).getM_nResourceID());

        m_txtMenuName0 = (TextView)v.findViewById(R.id.fmp_txt_name_menulist0);
        m_txtMenuName0.setText(m_arMainMenuInfo.get(0).getM_strTitle());
        m_txtMenuSubName0 = (TextView)v.findViewById(R.id.fmp_txt_subname_menulist0);
        m_txtMenuSubName0.setText(m_arMainMenuInfo.get(0).getM_strSubTitle());

        // Slot 1 is wired only when m_nUseIndex has two or more entries. Otherwise its fields stay
        // null, and resetSelect and updateViewPage repeat this same guard.
        if (m_nUseIndex.length >= 2) {
            m_layoutMenu1 = (FrameLayout)v.findViewById(R.id.fmp_layout_menulist1);
            m_layoutMenu1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                    mainMenuFragment.actionMainMenu(m_nUseIndex[1]);
                }
            });
            // Unlike slot 0, slots 1 to 3 do not check for a route before showing pressed
            // feedback.
            m_layoutMenu1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        m_layoutMenu1.setBackgroundResource(R.mipmap.m_m_button_bg_sel);
                        m_imgMenu1.setImageResource(m_arMainMenuInfo.get(1).getM_nSelResourceID());

                        // Slot 1 uses the "evennumber" backgrounds, so it alternates with slots 0
                        // and 2.
                        m_imgBackMenu1.setImageResource(R.mipmap.m_m_button_evennumber_sel_bg);

                        m_txtMenuName1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                        m_txtMenuSubName1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_subname_fontsize_sel));
                        m_txtMenuSubName1.setTextColor(getResources().getColor(R.color.fmp_mainmenu_menulist_subname_sel));
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        m_layoutMenu1.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                        m_imgMenu1.setImageResource(m_arMainMenuInfo.get(1).getM_nResourceID());

                        m_imgBackMenu1.setImageResource(R.mipmap.m_m_button_evennumber_bg);

                        m_txtMenuName1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                        m_txtMenuSubName1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_subname_fontsize));
                        m_txtMenuSubName1.setTextColor(getResources().getColor(R.color.fmp_mainmenu_menulist_subname));
                    }

                    return false;
                }
            });
            m_imgBackMenu1 = (ImageView)v.findViewById(R.id.fmp_img_back_menulist1);
            m_imgMenu1 = (ImageView)v.findViewById(R.id.fmp_img_menulist1);
            m_imgMenu1.setImageResource(m_arMainMenuInfo.get(1).getM_nResourceID());

            m_txtMenuName1 = (TextView)v.findViewById(R.id.fmp_txt_name_menulist1);
            m_txtMenuName1.setText(m_arMainMenuInfo.get(1).getM_strTitle());
            m_txtMenuSubName1 = (TextView)v.findViewById(R.id.fmp_txt_subname_menulist1);
            m_txtMenuSubName1.setText(m_arMainMenuInfo.get(1).getM_strSubTitle());
        }

        // Slot 2 is wired only when there are three or more indexes, and it uses the "oddnumber"
        // backgrounds like slot 0.
        if (m_nUseIndex.length >= 3) {
            m_layoutMenu2 = (FrameLayout)v.findViewById(R.id.fmp_layout_menulist2);
            m_layoutMenu2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                    mainMenuFragment.actionMainMenu(m_nUseIndex[2]);
                }
            });
            m_layoutMenu2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        m_layoutMenu2.setBackgroundResource(R.mipmap.m_m_button_bg_sel);
                        m_imgMenu2.setImageResource(m_arMainMenuInfo.get(2).getM_nSelResourceID());

                        m_imgBackMenu2.setImageResource(R.mipmap.m_m_button_oddnumber_sel_bg);

                        m_txtMenuName2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                        m_txtMenuSubName2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_subname_fontsize_sel));
                        m_txtMenuSubName2.setTextColor(getResources().getColor(R.color.fmp_mainmenu_menulist_subname_sel));
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        m_layoutMenu2.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                        m_imgMenu2.setImageResource(m_arMainMenuInfo.get(2).getM_nResourceID());

                        m_imgBackMenu2.setImageResource(R.mipmap.m_m_button_oddnumber_bg);

                        m_txtMenuName2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                        m_txtMenuSubName2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_subname_fontsize));
                        m_txtMenuSubName2.setTextColor(getResources().getColor(R.color.fmp_mainmenu_menulist_subname));
                    }

                    return false;
                }
            });
            m_imgBackMenu2 = (ImageView)v.findViewById(R.id.fmp_img_back_menulist2);
            m_imgMenu2 = (ImageView)v.findViewById(R.id.fmp_img_menulist2);
            m_imgMenu2.setImageResource(m_arMainMenuInfo.get(2).getM_nResourceID());

            m_txtMenuName2 = (TextView)v.findViewById(R.id.fmp_txt_name_menulist2);
            m_txtMenuName2.setText(m_arMainMenuInfo.get(2).getM_strTitle());
            m_txtMenuSubName2 = (TextView)v.findViewById(R.id.fmp_txt_subname_menulist2);
            m_txtMenuSubName2.setText(m_arMainMenuInfo.get(2).getM_strSubTitle());
        }

        // Slot 3 is wired only when there are exactly four indexes. No branch above can produce
        // more than four, since each branch's list has at most three entries.
        if (m_nUseIndex.length == 4) {
            m_layoutMenu3 = (FrameLayout)v.findViewById(R.id.fmp_layout_menulist3);
            m_layoutMenu3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                    mainMenuFragment.actionMainMenu(m_nUseIndex[3]);
                }
            });
            m_layoutMenu3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        m_layoutMenu3.setBackgroundResource(R.mipmap.m_m_button_bg_sel);
                        m_imgMenu3.setImageResource(m_arMainMenuInfo.get(3).getM_nSelResourceID());

                        m_imgBackMenu3.setImageResource(R.mipmap.m_m_button_evennumber_sel_bg);

                        m_txtMenuName3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                        m_txtMenuSubName3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_subname_fontsize_sel));
                        m_txtMenuSubName3.setTextColor(getResources().getColor(R.color.fmp_mainmenu_menulist_subname_sel));
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        m_layoutMenu3.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                        m_imgMenu3.setImageResource(m_arMainMenuInfo.get(3).getM_nResourceID());

                        m_imgBackMenu3.setImageResource(R.mipmap.m_m_button_evennumber_bg);

                        m_txtMenuName3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                        m_txtMenuSubName3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_subname_fontsize));
                        m_txtMenuSubName3.setTextColor(getResources().getColor(R.color.fmp_mainmenu_menulist_subname));
                    }

                    return false;
                }
            });
            m_imgBackMenu3 = (ImageView)v.findViewById(R.id.fmp_img_back_menulist3);
            m_imgMenu3 = (ImageView)v.findViewById(R.id.fmp_img_menulist3);
            m_imgMenu3.setImageResource(m_arMainMenuInfo.get(3).getM_nResourceID());

            m_txtMenuName3 = (TextView)v.findViewById(R.id.fmp_txt_name_menulist3);
            m_txtMenuName3.setText(m_arMainMenuInfo.get(3).getM_strTitle());
            m_txtMenuSubName3 = (TextView)v.findViewById(R.id.fmp_txt_subname_menulist3);
            m_txtMenuSubName3.setText(m_arMainMenuInfo.get(3).getM_strSubTitle());
        }

        // Both calls run last because they change visibility and images of slot widgets that must
        // already be bound. updateBtnStatus runs second so its disabled look wins over the normal
        // look set during binding.
        viewSetting();
        updateBtnStatus();

        // For service types 48 and 49, slot 0 holds item 5 alone, and its subtitle is removed from
        // the layout entirely.
        if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49)
            m_txtMenuSubName0.setVisibility(View.GONE);

        return v;
    }

    /**
     * Sets the visibility of any slot holding item 6. In effect the slot is GONE when
     * buildJYCustom, buildDigiparts, buildEX or buildCNSLink is set, or when the route edit
     * setting equals 1, and VISIBLE otherwise. Other items are not touched.
     */
    private void viewSetting() {
        for (int i = 0; i < m_nUseIndex.length; i++) {
            if (m_nUseIndex[i] == 6) {
                switch (i) {
                    case 0:
                        if (FatosBuildConfig.buildJYCustom || FatosBuildConfig.buildDigiparts || FatosBuildConfig.buildEX || FatosBuildConfig.buildCNSLink) {
                            m_layoutMenu0.setVisibility(View.GONE);
                        } else {
                            m_layoutMenu0.setVisibility(View.VISIBLE);
                        }
                        // This second check sets the final visibility. It covers the build flags
                        // from the check above and also hides the slot when m_nRouteEdit is 1.
                        if (FatosBuildConfig.buildJYCustom || FatosBuildConfig.buildDigiparts || FatosBuildConfig.buildEX || FatosBuildConfig.buildCNSLink || FMPApplication.getAppSettingInfo().m_nRouteEdit == 1) {
                            m_layoutMenu0.setVisibility(View.GONE);
                        } else {
                            m_layoutMenu0.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        if (FatosBuildConfig.buildJYCustom || FatosBuildConfig.buildDigiparts || FatosBuildConfig.buildEX || FatosBuildConfig.buildCNSLink) {
                            m_layoutMenu1.setVisibility(View.GONE);
                        } else {
                            m_layoutMenu1.setVisibility(View.VISIBLE);
                        }
                        if (FatosBuildConfig.buildJYCustom || FatosBuildConfig.buildDigiparts || FatosBuildConfig.buildEX || FatosBuildConfig.buildCNSLink || FMPApplication.getAppSettingInfo().m_nRouteEdit == 1) {
                            m_layoutMenu1.setVisibility(View.GONE);
                        } else {
                            m_layoutMenu1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        if (FatosBuildConfig.buildJYCustom || FatosBuildConfig.buildDigiparts || FatosBuildConfig.buildEX || FatosBuildConfig.buildCNSLink) {
                            m_layoutMenu2.setVisibility(View.GONE);
                        } else {
                            m_layoutMenu2.setVisibility(View.VISIBLE);
                        }
                        if (FatosBuildConfig.buildJYCustom || FatosBuildConfig.buildDigiparts || FatosBuildConfig.buildEX || FatosBuildConfig.buildCNSLink || FMPApplication.getAppSettingInfo().m_nRouteEdit == 1) {
                            m_layoutMenu2.setVisibility(View.GONE);
                        } else {
                            m_layoutMenu2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        if (FatosBuildConfig.buildJYCustom || FatosBuildConfig.buildDigiparts || FatosBuildConfig.buildEX || FatosBuildConfig.buildCNSLink) {
                            m_layoutMenu3.setVisibility(View.GONE);
                        } else {
                            m_layoutMenu3.setVisibility(View.VISIBLE);
                        }
                        if (FatosBuildConfig.buildJYCustom || FatosBuildConfig.buildDigiparts || FatosBuildConfig.buildEX || FatosBuildConfig.buildCNSLink || FMPApplication.getAppSettingInfo().m_nRouteEdit == 1) {
                            m_layoutMenu3.setVisibility(View.GONE);
                        } else {
                            m_layoutMenu3.setVisibility(View.VISIBLE);
                        }
                        break;
                }

            }
        }
    }

    /**
     * Gives any slot holding item 5 its enabled look while NativeNavi.nativeIsRoute() is true, and
     * its disabled look otherwise. The disabled look is a fixed disabled icon, text at alpha 0.4,
     * and the disabled background that matches the slot's odd or even position. Other items are
     * not touched.
     */
    private void updateBtnStatus() {
        for (int i = 0; i < m_nUseIndex.length; i++) {
            if (m_nUseIndex[i] == 5) {
                switch (i) {
                    case 0:
                        // The route state is read anew each time, so calling this again after a
                        // route starts or ends refreshes the look.
                        if (NativeNavi.nativeIsRoute()) {
                            m_imgMenu0.setImageResource(m_arMainMenuInfo.get(0).getM_nResourceID());
                            // Alpha is reset to 1.0 in the enabled branch because an earlier call
                            // may have left the text at 0.4.
                            m_txtMenuName0.setAlpha(1.0f);
                            m_txtMenuSubName0.setAlpha(1.0f);
                            m_layoutMenu0.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                            m_imgBackMenu0.setImageResource(R.mipmap.m_m_button_oddnumber_bg);
                        } else {
                            m_imgMenu0.setImageResource(R.mipmap.m_m_button_icon_06_dis);
                            m_txtMenuName0.setAlpha(0.4f);
                            m_txtMenuSubName0.setAlpha(0.4f);
                            m_layoutMenu0.setBackgroundResource(R.mipmap.m_m_button_bg_dis);
                            m_imgBackMenu0.setImageResource(R.mipmap.m_m_button_oddnumber_dis_bg);
                        }
                        break;
                    case 1:
                        if (NativeNavi.nativeIsRoute()) {
                            m_imgMenu1.setImageResource(m_arMainMenuInfo.get(1).getM_nResourceID());
                            m_txtMenuName1.setAlpha(1.0f);
                            m_txtMenuSubName1.setAlpha(1.0f);
                            m_layoutMenu1.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                            m_imgBackMenu1.setImageResource(R.mipmap.m_m_button_evennumber_bg);
                        } else {
                            m_imgMenu1.setImageResource(R.mipmap.m_m_button_icon_06_dis);
                            m_txtMenuName1.setAlpha(0.4f);
                            m_txtMenuSubName1.setAlpha(0.4f);
                            m_layoutMenu1.setBackgroundResource(R.mipmap.m_m_button_bg_dis);
                            m_imgBackMenu1.setImageResource(R.mipmap.m_m_button_evennumber_dis_bg);
                        }
                        break;
                    case 2:
                        if (NativeNavi.nativeIsRoute()) {
                            m_imgMenu2.setImageResource(m_arMainMenuInfo.get(2).getM_nResourceID());
                            m_txtMenuName2.setAlpha(1.0f);
                            m_txtMenuSubName2.setAlpha(1.0f);
                            m_layoutMenu2.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                            m_imgBackMenu2.setImageResource(R.mipmap.m_m_button_oddnumber_bg);
                        } else {
                            m_imgMenu2.setImageResource(R.mipmap.m_m_button_icon_06_dis);
                            m_txtMenuName2.setAlpha(0.4f);
                            m_txtMenuSubName2.setAlpha(0.4f);
                            m_layoutMenu2.setBackgroundResource(R.mipmap.m_m_button_bg_dis);
                            m_imgBackMenu2.setImageResource(R.mipmap.m_m_button_oddnumber_dis_bg);
                        }
                        break;
                    case 3:
                        if (NativeNavi.nativeIsRoute()) {
                            m_imgMenu3.setImageResource(m_arMainMenuInfo.get(3).getM_nResourceID());
                            m_txtMenuName3.setAlpha(1.0f);
                            m_txtMenuSubName3.setAlpha(1.0f);
                            m_layoutMenu3.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                            m_imgBackMenu3.setImageResource(R.mipmap.m_m_button_evennumber_bg);
                        } else {
                            m_imgMenu3.setImageResource(R.mipmap.m_m_button_icon_06_dis);
                            m_txtMenuName3.setAlpha(0.4f);
                            m_txtMenuSubName3.setAlpha(0.4f);
                            m_layoutMenu3.setBackgroundResource(R.mipmap.m_m_button_bg_dis);
                            m_imgBackMenu3.setImageResource(R.mipmap.m_m_button_evennumber_dis_bg);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Returns every used slot to its normal, unpressed look. Then updateBtnStatus runs, so item 5
     * goes back to its disabled look when no route exists instead of staying in the normal look
     * set here.
     */
    public void resetSelect() {
        m_layoutMenu0.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
        m_imgMenu0.setImageResource(m_arMainMenuInfo.get(0).getM_nResourceID());

        m_imgBackMenu0.setImageResource(R.mipmap.m_m_button_oddnumber_bg);

        m_txtMenuName0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
        m_txtMenuSubName0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_subname_fontsize));
        m_txtMenuSubName0.setTextColor(getResources().getColor(R.color.fmp_mainmenu_menulist_subname));

        // Uses the same length guards as onCreateView, because the widget fields of unused slots
        // are null.
        if (m_nUseIndex.length >= 2) {
            m_layoutMenu1.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
            m_imgMenu1.setImageResource(m_arMainMenuInfo.get(1).getM_nResourceID());

            m_imgBackMenu1.setImageResource(R.mipmap.m_m_button_evennumber_bg);

            m_txtMenuName1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
            m_txtMenuSubName1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_subname_fontsize));
            m_txtMenuSubName1.setTextColor(getResources().getColor(R.color.fmp_mainmenu_menulist_subname));
        }

        if (m_nUseIndex.length >= 3) {
            m_layoutMenu2.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
            m_imgMenu2.setImageResource(m_arMainMenuInfo.get(2).getM_nResourceID());

            m_imgBackMenu2.setImageResource(R.mipmap.m_m_button_oddnumber_bg);

            m_txtMenuName2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
            m_txtMenuSubName2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_subname_fontsize));
            m_txtMenuSubName2.setTextColor(getResources().getColor(R.color.fmp_mainmenu_menulist_subname));
        }

        if (m_nUseIndex.length == 4) {
            m_layoutMenu3.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
            m_imgMenu3.setImageResource(m_arMainMenuInfo.get(3).getM_nResourceID());

            m_imgBackMenu3.setImageResource(R.mipmap.m_m_button_evennumber_bg);

            m_txtMenuName3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
            m_txtMenuSubName3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_subname_fontsize));
            m_txtMenuSubName3.setTextColor(getResources().getColor(R.color.fmp_mainmenu_menulist_subname));
        }

        // This must stay after the resets above, or the normal look would overwrite the disabled
        // state.
        updateBtnStatus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) { super.onViewCreated(view, savedInstanceState); }

    /**
     * onResume runs after onCreateView, so the slot widgets and m_nUseIndex are already set when
     * updateViewPage reads them.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateViewPage();
    }

    /**
     * Refreshes the menu from resources with the m_nUseIndex chosen in onCreateView. The service
     * type is not read again here, so the slot count and menu indexes stay the same. Only slot 0's
     * background and fonts are reset at the start, while the texts and icons of every used slot
     * are rebound. viewSetting and updateBtnStatus then reapply visibility and route state.
     */
    public void updateViewPage() {
        m_layoutMenu0.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
        m_imgMenu0.setImageResource(m_arMainMenuInfo.get(0).getM_nResourceID());

        m_imgBackMenu0.setImageResource(R.mipmap.m_m_button_oddnumber_bg);

        m_txtMenuName0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
        m_txtMenuSubName0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_subname_fontsize));
        m_txtMenuSubName0.setTextColor(getResources().getColor(R.color.fmp_mainmenu_menulist_subname));

        // Reloading the arrays lets titles and subtitles pick up the current resource
        // configuration, such as a language change, whenever the fragment resumes.
        MAIN_MENU_NAME_LIST = getResources().getStringArray(R.array.menu_names_part);
        MAIN_MENU_SUBNAME_LIST = getResources().getStringArray(R.array.menu_sub_names_part);
        // The list is rebuilt in place. The listeners keep reading it by slot position, so entry k
        // must again match slot k after the loop.
        m_arMainMenuInfo.clear();

        for (int i = 0; i < m_nUseIndex.length; i++) {
            int p = m_nUseIndex[i];
            menuItemList mi = new menuItemList();        mi.setM_strTitle(MAIN_MENU_NAME_LIST[p]);
            mi.setM_strSubTitle(MAIN_MENU_SUBNAME_LIST[p]);
            mi.setM_bEnable(true);
            mi.setM_nResourceID(MenuItemUnit.getMainMenuImgList()[p]);
            mi.setM_nSelResourceID(MenuItemUnit.getMainMenuImgSelList()[p]);
            m_arMainMenuInfo.add(mi);

            switch (i) {
                case 0:
                    ll_first_container.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    ll_second_container.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ll_third_container.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ll_fourth_container.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Rebinds icons and texts for each used slot. Slots 1 to 3 are reached only under the same
        // length guards used when they were wired.
        m_imgMenu0.setImageResource(m_arMainMenuInfo.get(0).getM_nResourceID());
        m_txtMenuName0.setText(m_arMainMenuInfo.get(0).getM_strTitle());
        m_txtMenuSubName0.setText(m_arMainMenuInfo.get(0).getM_strSubTitle());

        if (m_nUseIndex.length >= 2) {
            m_imgMenu1.setImageResource(m_arMainMenuInfo.get(1).getM_nResourceID());
            m_txtMenuName1.setText(m_arMainMenuInfo.get(1).getM_strTitle());
            m_txtMenuSubName1.setText(m_arMainMenuInfo.get(1).getM_strSubTitle());
        }

        if (m_nUseIndex.length >= 3) {
            m_imgMenu2.setImageResource(m_arMainMenuInfo.get(2).getM_nResourceID());
            m_txtMenuName2.setText(m_arMainMenuInfo.get(2).getM_strTitle());
            m_txtMenuSubName2.setText(m_arMainMenuInfo.get(2).getM_strSubTitle());
        }

        if (m_nUseIndex.length == 4) {
            m_imgMenu3.setImageResource(m_arMainMenuInfo.get(3).getM_nResourceID());
            m_txtMenuName3.setText(m_arMainMenuInfo.get(3).getM_strTitle());
            m_txtMenuSubName3.setText(m_arMainMenuInfo.get(3).getM_strSubTitle());
        }

        // The same order as in onCreateView: visibility first, then the route-based enabled or
        // disabled look, so the latest route state decides the final appearance.
        viewSetting();
        updateBtnStatus();
    }

    /**
     * Records only the new orientation in m_bPortrait. ORIENTATION_UNDEFINED and any other value
     * leave the previous value as it was.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation){
            //portrait
            case Configuration.ORIENTATION_PORTRAIT:
                m_bPortrait = true;
                break;
            //landscape
            case Configuration.ORIENTATION_LANDSCAPE:
                m_bPortrait = false;
                break;
            default:
                break;
        }
    }

    /**
     * Adds nothing to the base class; the slot widgets and listeners are left for the framework to
     * release with the view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
