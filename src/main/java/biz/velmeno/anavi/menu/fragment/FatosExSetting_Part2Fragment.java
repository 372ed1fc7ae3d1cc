/*
 * Shows a page of up to four setting buttons in a menu, where the settings shown are chosen by
 * m_nUseIndex, whose values index both the setting name string array and the image lists from
 * MenuItemUnit. onCreateView builds m_arSettingInfo with one menuItemList per m_nUseIndex entry,
 * in the same order, then binds the layout, icon and label of slot k to entry k. Touch listeners
 * give a slot its pressed look, click listeners pass the chosen setting index to the main menu
 * fragment, and resetSelect puts the normal look back. onResume calls updateViewPage, which
 * rebuilds the list and refreshes the labels, and getTitle can replace one label with a truck
 * information title depending on the static PathPointInfo service type.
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

public class FatosExSetting_Part2Fragment extends AMapBaseFragment {
    public static final String TAG = "AMAP";

    /** 변수 초기화 */
    private Context m_Context					= null;
    private FMPApplication m_gApp;

    private PopupWindow m_PopupWindow;

    private boolean m_bPortrait					= false;
    /**
     * Setting-array indices to show, where slot k shows m_nUseIndex[k]. Its length decides how
     * many slots are wired: slots 0 and 1 are always used, so it needs at least two entries, and
     * only lengths 3 and 4 wire slots 2 and 3. onCreateView replaces this empty default before
     * anything reads it.
     */
    private int[] m_nUseIndex					= new int[] {};

    private LinearLayout m_layoutSetting0;
    private LinearLayout m_layoutSetting1;
    private LinearLayout m_layoutSetting2;
    private LinearLayout m_layoutSetting3;

    private ImageView m_imgSetting0;
    private ImageView m_imgSetting1;
    private ImageView m_imgSetting2;
    private ImageView m_imgSetting3;

    private TextView m_txtSetting0;
    private TextView m_txtSetting1;
    private TextView m_txtSetting2;
    private TextView m_txtSetting3;

    /**
     * Static, so every instance of this fragment shares it. It is reloaded from resources each
     * time the item list is rebuilt, so getTitle compares against the text currently loaded rather
     * than text from an earlier load.
     */
    private static String[] MAIN_SETTING_NAME_LIST;

    /**
     * Entry k describes slot k on screen. Because the field is final, rebuilding clears and
     * refills the same list instead of replacing it.
     */
    final private ArrayList<menuItemList> m_arSettingInfo 		= new ArrayList<menuItemList>();			/** Main Setting Menu Item 정보 */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_part2, container, false);

        // getActivity is only non-null while the fragment is attached, which holds during view
        // creation.
        m_Context		= getActivity();
        m_gApp 			= (FMPApplication)m_Context.getApplicationContext();
        // 아이템 초기화
        m_nUseIndex = new int[]		{6, 5};

        // Loaded before the loop below, because each item's title is read from this array by
        // index.
        MAIN_SETTING_NAME_LIST = getResources().getStringArray(R.array.setting_menu_names);		// 화면에 보여질 Name 설정

        // Cleared first so that a recreated view does not append a second set of entries after the
        // old ones, which would shift slot-to-entry positions.
        m_arSettingInfo.clear();
        for( int i = 0; i < m_nUseIndex.length; i++ )
        {
            // With {6, 5}, slot 0 takes name 6 and images 6 from MenuItemUnit, and slot 1 takes
            // name 5 and images 5. The name and image arrays must each have at least seven
            // entries, or this throws ArrayIndexOutOfBoundsException.
            int nIndex = m_nUseIndex[i];
            final menuItemList item = new menuItemList();

            item.setM_strTitle(MAIN_SETTING_NAME_LIST[nIndex]);
            if (   (m_nUseIndex[i] == 7) && (FatosBuildConfig.buildHMNS_HEREMAP)) {
                item.setM_bEnable(false);
            } else {
                item.setM_bEnable(true);
            }
            item.setM_nResourceID(MenuItemUnit.getSettingMenuImgList()[nIndex]);
            item.setM_nSelResourceID(MenuItemUnit.getSettingMenuImgSelList()[nIndex]);

            m_arSettingInfo.add(item);
        }

        m_layoutSetting0 = (LinearLayout)view.findViewById(R.id.fmp_layout_setting0);
        // Requires the main menu fragment to be registered under this tag. The value passed is the
        // setting-array index, not the slot position, so with {6, 5} a click on slot 0 sends 6.
        m_layoutSetting0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment")).actionSetting(m_nUseIndex[0]);
            }
        });
        // Reads m_imgSetting0 and m_txtSetting0, which are assigned a few lines below. That works
        // only because touch events arrive after onCreateView has returned the view.
        m_layoutSetting0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On press, the slot shows the selected background, the selected icon of its entry
                // and the larger selected font size. On release, the normal resources come back.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutSetting0.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_imgSetting0.setImageResource(m_arSettingInfo.get(0).getM_nSelResourceID());
                    m_txtSetting0.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutSetting0.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_imgSetting0.setImageResource(m_arSettingInfo.get(0).getM_nResourceID());
                    m_txtSetting0.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }
                // Returning false leaves the event unconsumed, so the click listener above still
                // receives the tap and calls actionSetting.
                return false;
            }
        });

        m_imgSetting0 = (ImageView)view.findViewById(R.id.fmp_img_setting0);
        m_imgSetting0.setImageResource(m_arSettingInfo.get(0).getM_nResourceID());
        m_txtSetting0 = (TextView)view.findViewById(R.id.fmp_txt_name_setting0);
        // Slot 0 gets its label through getTitle, so it can show the truck title when its name
        // matches setting name 2.
        m_txtSetting0.setText(getTitle(m_arSettingInfo.get(0).getM_strTitle()));

        m_layoutSetting1 = (LinearLayout)view.findViewById(R.id.fmp_layout_setting1);
        m_layoutSetting1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment")).actionSetting(m_nUseIndex[1]);
            }
        });
        m_layoutSetting1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layoutSetting1.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_imgSetting1.setImageResource(m_arSettingInfo.get(1).getM_nSelResourceID());
                    m_txtSetting1.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_layoutSetting1.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_imgSetting1.setImageResource(m_arSettingInfo.get(1).getM_nResourceID());
                    m_txtSetting1.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }
                return false;
            }
        });
        m_imgSetting1 = (ImageView)view.findViewById(R.id.fmp_img_setting1);
        m_imgSetting1.setImageResource(m_arSettingInfo.get(1).getM_nResourceID());
        m_txtSetting1 = (TextView)view.findViewById(R.id.fmp_txt_name_setting1);
        m_txtSetting1.setText(m_arSettingInfo.get(1).getM_strTitle());

        // Slot 2 is wired only when there are three or more indices. Otherwise its view fields
        // stay null, which is why resetSelect and updateViewPage repeat this same length check
        // before touching them.
        if( m_nUseIndex.length >= 3 ){
            m_layoutSetting2 = (LinearLayout)view.findViewById(R.id.fmp_layout_setting2);
            m_layoutSetting2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment")).actionSetting(m_nUseIndex[2]);
                }
            });
            m_layoutSetting2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        m_layoutSetting2.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                        m_imgSetting2.setImageResource(m_arSettingInfo.get(2).getM_nSelResourceID());
                        m_txtSetting2.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        m_layoutSetting2.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                        m_imgSetting2.setImageResource(m_arSettingInfo.get(2).getM_nResourceID());
                        m_txtSetting2.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                    }
                    return false;
                }
            });

            m_imgSetting2 = (ImageView)view.findViewById(R.id.fmp_img_setting2);
            m_imgSetting2.setImageResource(m_arSettingInfo.get(2).getM_nResourceID());
            m_txtSetting2 = (TextView)view.findViewById(R.id.fmp_txt_name_setting2);
            m_txtSetting2.setText(getTitle(m_arSettingInfo.get(2).getM_strTitle()));
        }

        // Slot 3 is wired only when exactly four indices are configured.
        if( m_nUseIndex.length == 4 ){
            m_layoutSetting3 = (LinearLayout)view.findViewById(R.id.fmp_layout_setting3);
            m_layoutSetting3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment")).actionSetting(m_nUseIndex[3]);
                    // Unlike the other slots, this click also rebuilds the list and relabels the
                    // slots right after forwarding the setting index.
                    updateViewPage();
                }
            });
            m_layoutSetting3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        m_layoutSetting3.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                        m_imgSetting3.setImageResource(m_arSettingInfo.get(3).getM_nSelResourceID());
                        m_txtSetting3.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        m_layoutSetting3.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                        m_imgSetting3.setImageResource(m_arSettingInfo.get(3).getM_nResourceID());
                        m_txtSetting3.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                    }
                    return false;
                }
            });

            m_imgSetting3 = (ImageView)view.findViewById(R.id.fmp_img_setting3);
            m_imgSetting3.setImageResource(m_arSettingInfo.get(3).getM_nResourceID());
            m_txtSetting3 = (TextView)view.findViewById(R.id.fmp_txt_name_setting3);
            m_txtSetting3.setText(getTitle(m_arSettingInfo.get(3).getM_strTitle()));
        }

        return view;
    }

    /**
     * Puts the normal background, normal icon and normal font size back on every wired slot,
     * undoing the pressed look set on ACTION_DOWN. It dereferences the slot views, so it may only
     * run after onCreateView has bound them.
     */
    public void resetSelect(){
        m_layoutSetting0.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
        m_imgSetting0.setImageResource(m_arSettingInfo.get(0).getM_nResourceID());
        m_txtSetting0.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));

        m_layoutSetting1.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
        m_imgSetting1.setImageResource(m_arSettingInfo.get(1).getM_nResourceID());
        m_txtSetting1.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));

        if( m_nUseIndex.length >= 3 ){
            m_layoutSetting2.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
            m_imgSetting2.setImageResource(m_arSettingInfo.get(2).getM_nResourceID());
            m_txtSetting2.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
        }

        if( m_nUseIndex.length == 4 ){
            m_layoutSetting3.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
            m_imgSetting3.setImageResource(m_arSettingInfo.get(3).getM_nResourceID());
            m_txtSetting3.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the items whenever the fragment returns to the foreground, so labels pick up
        // reloaded strings and the current service type.
        updateViewPage();
    }

    /**
     * Repeats the item-building loop from onCreateView with the same m_nUseIndex and then updates
     * only the labels. Icons keep whatever resource they currently show until the next touch or
     * resetSelect.
     */
    public void updateViewPage(){

        // 아이템 초기화
        MAIN_SETTING_NAME_LIST = getResources().getStringArray(R.array.setting_menu_names);		// 화면에 보여질 Name 설정

        // Same clear-then-refill as in onCreateView, which keeps entry k matched to slot k.
        m_arSettingInfo.clear();
        for( int i = 0; i < m_nUseIndex.length; i++ )
        {
            int nIndex = m_nUseIndex[i];
            final menuItemList item = new menuItemList();

            item.setM_strTitle(MAIN_SETTING_NAME_LIST[nIndex]);
            if (   (m_nUseIndex[i] == 7) && (FatosBuildConfig.buildHMNS_HEREMAP)) {
                item.setM_bEnable(false);
            } else {
                item.setM_bEnable(true);
            }
            item.setM_nResourceID(MenuItemUnit.getSettingMenuImgList()[nIndex]);
            item.setM_nSelResourceID(MenuItemUnit.getSettingMenuImgSelList()[nIndex]);

            m_arSettingInfo.add(item);
        }

        // The label views must already be bound by onCreateView, since onResume can only call this
        // after the view exists.
        m_txtSetting0.setText(m_arSettingInfo.get(0).getM_strTitle());
        m_txtSetting1.setText(m_arSettingInfo.get(1).getM_strTitle());
        if( m_nUseIndex.length >= 3 ){
            m_txtSetting2.setText(getTitle(m_arSettingInfo.get(2).getM_strTitle()));
        }
        if( m_nUseIndex.length == 4 ){
            m_txtSetting3.setText(getTitle(m_arSettingInfo.get(3).getM_strTitle()));
        }
    }


    // 화면 회전 시
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Records the orientation of the new configuration. Any other orientation value leaves
        // m_bPortrait as it was.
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

    // Truck service types show the truck information title instead of the third setting name
    private String getTitle (String str) {
        // The match is by text against the name at index 2 of the array, not by slot position. For
        // example, if str equals that name and m_nServiceType is 47, the truck information string
        // is returned. With any service type outside the seven listed, or any other name, str
        // comes back unchanged.
        if(str.equals(MAIN_SETTING_NAME_LIST[2])) {
            if ((PathPointInfo.m_nServiceType == 23) ||
                    (PathPointInfo.m_nServiceType == 47) ||
                    (PathPointInfo.m_nServiceType == 20) ||
                    (PathPointInfo.m_nServiceType == 29) ||
                    (PathPointInfo.m_nServiceType == 49) ||
                    (PathPointInfo.m_nServiceType == 63) ||
                    (PathPointInfo.m_nServiceType == 50)) {
                return getResources().getString(R.string.string_setting_truck_information);
            }
        }

        return str;
    }

}
