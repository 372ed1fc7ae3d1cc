/*
 * Builds a four-slot menu page. onCreateView picks four menu indices from the service type and the
 * W3W site flag. For each index it loads a title, a subtitle and two icons into m_arMainMenuInfo,
 * and it binds slot k's views to entry k. Touch-down on a slot draws the selected look and
 * touch-up draws the normal look. A click, unless service type 28 blocks it, passes the slot's
 * menu index to the parent menu fragment's actionMainMenu. viewSetting and updateBtnStatus grey
 * out slots that depend on an active route, the network check or service type 28. Both run last in
 * onCreateView, resetSelect and updateViewPage, so that their greyed looks replace the normal
 * images set just before them.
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
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.openapi.common.PathPointInfo;

import java.util.ArrayList;

/**
 *    메인메뉴화면 1페이지
 */

public class FatosExMainMenu_Part1Fragment extends AMapBaseFragment  {
    private static final String TAG = "AMAP";
    /**
     * Set to the hosting activity in onCreateView. updateBtnStatus passes it to the network check,
     * so that check needs onCreateView to have run first.
     */
    private Context m_Context = null;
    private PopupWindow m_PopupWindow;
    /**
     * The cast in onCreateView requires the app's Application object to be an FMPApplication.
     */
    private FMPApplication m_gApp;
    /**
     * Holds the orientation last reported to onConfigurationChanged: true for portrait, and false
     * for landscape or before any change arrives.
     */
    private boolean m_bPortrait = false;

    //view 선언 (전체 btn)
    private FrameLayout m_layoutMenu0,
                        m_layoutMenu1,
                        m_layoutMenu2,
                        m_layoutMenu3;

    //view 선언 (배경 부분)
    private ImageView m_imgBackMenu0, m_imgBackMenu1, m_imgBackMenu2, m_imgBackMenu3;

    //view 선언 (메뉴별 아이콘)
    private ImageView m_imgMenu0, m_imgMenu1, m_imgMenu2, m_imgMenu3;

    //view 선언 ( 메뉴명 )
    private TextView m_txtMenuName0, m_txtMenuName1, m_txtMenuName2, m_txtMenuName3;

    //view 선언 ( sub 메뉴명 )
    private TextView m_txtMenuSubName0, m_txtMenuSubName1, m_txtMenuSubName2, m_txtMenuSubName3;

    /**
     * Holds one entry per slot in slot order, so get(k) describes slot k. onCreateView and
     * updateViewPage clear it and refill it from m_nUseIndex. The view code reads it only at the
     * fixed positions 0 to 3.
     */
    private final ArrayList<menuItemList> m_arMainMenuInfo = new ArrayList<>(); //main 메뉴 리스트

    /**
     * These arrays are static, so every instance shares them and each reload replaces them. They
     * are indexed by menu index, not by slot. Each must reach the largest index in the sets below,
     * which is 9, so it needs at least ten entries.
     */
    private static String [] MAIN_MENU_NAME_LIST;
    private static String [] MAIN_MENU_SUBNAME_LIST;

    /**
     * Maps slot position to menu index. It starts empty, so the loops in viewSetting and
     * updateBtnStatus do nothing until onCreateView fills in four entries. Click handler k
     * forwards m_nUseIndex[k]. updateViewPage reuses the array as it is and does not choose it
     * again.
     */
    private int[] m_nUseIndex = new int[0];     // 사용하는 단말 메뉴 index 설정 0:길찾기 1:목적지설정 2:경로관리 3:설정 4:검색 5:현재위치종료 6:도로선택하기 7:경로설정 8:주행중지 9:중간경유지추가 10:경로설정취소 11:취소  12:홈(단독서비스경우사용)


    /**
     * Inflates the page, chooses the slot indices and fills the menu list. It then binds each
     * slot's views and listeners in turn, draws the type 28 disabled looks, and runs viewSetting
     * and updateBtnStatus last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view  = inflater.inflate(R.layout.fragment_mainmenu_part1, container, false);
        // getActivity is non-null here, because onCreateView runs only while the fragment is
        // attached.
        m_Context = getActivity();
        m_gApp = (FMPApplication)m_Context.getApplicationContext();
        // The choice goes as follows. Service 48 or 49 gives {0,3,6,4}. Any other type with the
        // W3W flag gives {0,1,6,4}. Without the flag, 51 gives {0,6,5,4}, 33 gives {0,9,5,4} and
        // every other type gives {0,2,3,4}. So type 51 on a W3W site gets {0,1,6,4}, while type 48
        // keeps {0,3,6,4}. Every set has index 0 in slot 0 and index 4 in slot 3.
        if(PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49){
            m_nUseIndex = new int[]{0, 3, 6, 4};
        } else {
            if(FMPApplication.m_bIsW3wUseSite) {
                //W3W site용 경우
                m_nUseIndex = new int[]{0, 1, 6, 4};
            } else {
                if(PathPointInfo.m_nServiceType == 51){
                    m_nUseIndex = new int[]{0, 6, 5, 4};
                } else if(PathPointInfo.m_nServiceType == 33){
                    m_nUseIndex = new int[]{0, 9, 5, 4};
                } else {
                    m_nUseIndex = new int[]{0, 2, 3, 4};
                }
            }
        }

        // Reloading through getResources picks up the strings for the current configuration.
        // Entries are taken by menu index: with {0,2,3,4}, slot 1 shows entry 2 of each array.
        MAIN_MENU_NAME_LIST = getResources().getStringArray(R.array.menu_names_part);
        MAIN_MENU_SUBNAME_LIST = getResources().getStringArray(R.array.menu_sub_names_part);
        // The list is final and outlives each view the fragment builds. Without this clear, a
        // second pass would append after the old entries, and get(0) to get(3) would keep
        // returning the stale ones.
        m_arMainMenuInfo.clear();

        // Position i in the list matches slot i, and nIdx selects that menu's row in the two
        // string arrays and the two icon tables.
        for(int i=0; i<m_nUseIndex.length; ++i){
            int nIdx = m_nUseIndex[i];

            menuItemList mainData = new menuItemList();
            //데이터 SET 부분
            mainData.setM_strTitle(MAIN_MENU_NAME_LIST[nIdx]);
            mainData.setM_strSubTitle(MAIN_MENU_SUBNAME_LIST[nIdx]);
            // Every entry is marked enabled. The greyed looks in this class are set directly on
            // the views by viewSetting, updateBtnStatus and the type 28 blocks.
            mainData.setM_bEnable(true);
            // MenuItemUnit's normal and selected icon tables are indexed by menu index, like the
            // string arrays, so they also need a row for every index in m_nUseIndex.
            mainData.setM_nResourceID(MenuItemUnit.getMainMenuImgList()[nIdx]); //일반 이미지
            mainData.setM_nSelResourceID(MenuItemUnit.getMainMenuImgSelList()[nIdx]); //선택 이미지
            m_arMainMenuInfo.add(mainData);
        }

        //메뉴 0
        m_layoutMenu0 = (FrameLayout)view.findViewById(R.id.fmp_layout_menulist0);
        // Looks up the parent menu fragment by tag and hands it slot 0's menu index. The parent
        // must already be registered under exactly this tag in the activity's support fragment
        // manager.
        m_layoutMenu0.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                ((FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment")).actionMainMenu(m_nUseIndex[0]);
            }
        });
        // Draws press feedback. Touch-down sets the selected background, icon, back image, larger
        // fonts and sub-name colour, and touch-up restores the normal ones. Any other action, such
        // as a move, leaves the current look in place.
        m_layoutMenu0.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event){
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_layoutMenu0.setBackgroundResource(R.mipmap.m_m_button_bg_sel);
                    //defaultlanguage 설정값에 따라 다른 이미지 처리
                    if(FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0)  {
                        m_imgMenu0.setImageResource(m_arMainMenuInfo.get(0).getM_nSelResourceID());
                    } else {
                        m_imgMenu0.setImageResource(R.mipmap.m_m_button_icon_01_eng_sel);
                    }
                    m_imgBackMenu0.setImageResource(R.mipmap.m_m_button_oddnumber_sel_bg);
                    // getDimension already returns pixels for the screen density, so the size is
                    // passed as COMPLEX_UNIT_PX. The one-argument setTextSize treats its value as
                    // sp and would scale it a second time.
                    m_txtMenuName0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                    m_txtMenuSubName0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_subname_fontsize_sel));
                    m_txtMenuSubName0.setTextColor(getResources().getColor(R.color.fmp_mainmenu_menulist_subname_sel));
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                    // Mirrors the touch-down branch with the normal resources, so the two branches
                    // must change together.
                    m_layoutMenu0.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                    //defaultlanguage 설정값에 따라 다른 이미지 처리
                    if(FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0)  {
                        m_imgMenu0.setImageResource(m_arMainMenuInfo.get(0).getM_nResourceID());
                    } else {
                        m_imgMenu0.setImageResource(R.mipmap.m_m_button_icon_01_eng_nor);
                    }
                    m_imgBackMenu0.setImageResource(R.mipmap.m_m_button_oddnumber_bg);
                    m_txtMenuName0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                    m_txtMenuSubName0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_subname_fontsize));
                    m_txtMenuSubName0.setTextColor(getResources().getColor(R.color.fmp_mainmenu_menulist_subname));
                }
                // Returning false leaves the event unconsumed. The view's own handling still runs,
                // so the click listener fires after touch-up.
                return false;
            }
        });
        // The slot's image and text fields are bound after its listeners are registered. This
        // works because the listeners read them only when a touch arrives, after this method has
        // returned.
        m_imgBackMenu0 = (ImageView)view.findViewById(R.id.fmp_img_back_menulist0);
        m_imgMenu0 = (ImageView)view.findViewById(R.id.fmp_img_menulist0);
        m_txtMenuName0 = (TextView)view.findViewById(R.id.fmp_txt_name_menulist0);
        // Slot 0's icon is not set here. viewSetting sets it near the end of this method, based on
        // the language setting.
        m_txtMenuName0.setText(m_arMainMenuInfo.get(0).getM_strTitle());
        m_txtMenuSubName0 = (TextView)view.findViewById(R.id.fmp_txt_subname_menulist0);
        m_txtMenuSubName0.setText(m_arMainMenuInfo.get(0).getM_strSubTitle());

        //메뉴 1
        m_layoutMenu1 = (FrameLayout)view.findViewById(R.id.fmp_layout_menulist1);
        // Forwards m_nUseIndex[1] the same way as slot 0.
        m_layoutMenu1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                ((FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment")).actionMainMenu(m_nUseIndex[1]);
            }
        });
        // Gives the same press feedback as slot 0, but with the even-number backgrounds and with
        // no language switch for the icon.
        m_layoutMenu1.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event){
                // Index 9 sits in slot 1 only for service 33 without the W3W flag. While
                // NativeNavi reports no active route, the press leaves the look untouched, which
                // matches the greyed state viewSetting draws. The event is still returned
                // unconsumed.
                if(m_nUseIndex[1] == 9) {  //중간경유지 추가면, 경로 안내중에만 on
                    if(!NativeNavi.nativeIsRoute()){
                        return false;
                    }
                }

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_layoutMenu1.setBackgroundResource(R.mipmap.m_m_button_bg_sel);
                    m_imgMenu1.setImageResource(m_arMainMenuInfo.get(1).getM_nSelResourceID());
                    m_imgBackMenu1.setImageResource(R.mipmap.m_m_button_evennumber_sel_bg);
                    m_txtMenuName1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                    m_txtMenuSubName1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_subname_fontsize_sel));
                    m_txtMenuSubName1.setTextColor(getResources().getColor(R.color.fmp_mainmenu_menulist_subname_sel));
                } else if(event.getAction() == MotionEvent.ACTION_UP){
                    // Restores the normal look. A slot rejected by the guard above reaches neither
                    // branch.
                    m_layoutMenu1.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                    m_imgMenu1.setImageResource(m_arMainMenuInfo.get(1).getM_nResourceID());
                    m_imgBackMenu1.setImageResource(R.mipmap.m_m_button_evennumber_bg);
                    m_txtMenuName1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                    m_txtMenuSubName1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_subname_fontsize));
                    m_txtMenuSubName1.setTextColor(getResources().getColor(R.color.fmp_mainmenu_menulist_subname));
                }
                // As in slot 0, returning false keeps the click listener working.
                return false;
            }
        });
        m_imgBackMenu1 = (ImageView)view.findViewById(R.id.fmp_img_back_menulist1);
        m_imgMenu1 = (ImageView)view.findViewById(R.id.fmp_img_menulist1);
        // Unlike slot 0, the normal icon is set at once. viewSetting or updateBtnStatus, which run
        // later in this method, may replace it with a disabled icon.
        m_imgMenu1.setImageResource(m_arMainMenuInfo.get(1).getM_nResourceID());
        m_txtMenuName1 = (TextView)view.findViewById(R.id.fmp_txt_name_menulist1);
        m_txtMenuName1.setText(m_arMainMenuInfo.get(1).getM_strTitle());
        m_txtMenuSubName1 = (TextView)view.findViewById(R.id.fmp_txt_subname_menulist1);
        m_txtMenuSubName1.setText(m_arMainMenuInfo.get(1).getM_strSubTitle());

        //메뉴 2
        m_layoutMenu2 = (FrameLayout)view.findViewById(R.id.fmp_layout_menulist2);
        // For service type 28 the click is dropped unless this slot holds index 6. Under type 28
        // the slot holds 6 with the W3W flag and 3 without it, so only the W3W case reaches
        // actionMainMenu.
        m_layoutMenu2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(m_nUseIndex[2] == 6) {    //도로선택
                }
                else {
                    if (PathPointInfo.m_nServiceType == 28) {
                        //28번 서비스면 못들어온다.
                        return;
                    }
                }

                ((FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment")).actionMainMenu(m_nUseIndex[2]);
            }
        });
        // Checks the same type 28 rule as the click handler. A rejected press returns false before
        // any image or font changes.
        m_layoutMenu2.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event){
                if(m_nUseIndex[2] == 6) {    //도로선택
                }
                else {
                    if (PathPointInfo.m_nServiceType == 28) {
                        //28번 서비스면 못들어온다.
                        return false;
                    }
                }

                // Index 5 sits in this slot for services 51 and 33 without the W3W flag. With no
                // active route, the press changes nothing, matching the greyed look viewSetting
                // gives index 5 in that state.
                if(m_nUseIndex[2] == 5){    //현재위치종료(현재위치로 이동) 면, 안내중 아니면 앞으로 못들어오게
                    if(!NativeNavi.nativeIsRoute()){
                        return false;
                    }
                }

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_layoutMenu2.setBackgroundResource(R.mipmap.m_m_button_bg_sel);
                    m_imgMenu2.setImageResource(m_arMainMenuInfo.get(2).getM_nSelResourceID());
                    m_imgBackMenu2.setImageResource(R.mipmap.m_m_button_oddnumber_sel_bg);
                    m_txtMenuName2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                    m_txtMenuSubName2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_subname_fontsize_sel));
                    m_txtMenuSubName2.setTextColor(getResources().getColor(R.color.fmp_mainmenu_menulist_subname_sel));
                } else if(event.getAction() == MotionEvent.ACTION_UP){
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
        m_imgBackMenu2 = (ImageView)view.findViewById(R.id.fmp_img_back_menulist2);
        m_imgMenu2 = (ImageView)view.findViewById(R.id.fmp_img_menulist2);
        // The normal icon goes in first, so that the type 28 block just below and viewSetting for
        // index 5 can replace it.
        m_imgMenu2.setImageResource(m_arMainMenuInfo.get(2).getM_nResourceID());
        m_txtMenuName2 = (TextView)view.findViewById(R.id.fmp_txt_name_menulist2);
        m_txtMenuName2.setText(m_arMainMenuInfo.get(2).getM_strTitle());
        m_txtMenuSubName2 = (TextView)view.findViewById(R.id.fmp_txt_subname_menulist2);
        m_txtMenuSubName2.setText(m_arMainMenuInfo.get(2).getM_strSubTitle());
        // For service type 28, slot 2 is drawn disabled right after its texts are set, and again by
        // updateBtnStatus. With type 28, slots 2 and 3 never hold index 0, 1, 5 or 9, so viewSetting
        // below does not overwrite this look.
        if(PathPointInfo.m_nServiceType == 28) {
            //28번 서비스면 비활성화
            m_imgMenu2.setImageResource(R.mipmap.m_m_button_icon_12_dis);
            // 0.4 is the text alpha used for greyed slots. The enabled branches in viewSetting and
            // updateBtnStatus set it back to 1.0.
            m_txtMenuName2.setAlpha((float) 0.4);
            m_txtMenuSubName2.setAlpha((float) 0.4);
            m_layoutMenu2.setBackgroundResource(R.mipmap.m_m_button_bg_dis);
            m_imgBackMenu2.setImageResource(R.mipmap.m_m_button_oddnumber_dis_bg);
        }

        //메뉴 3
        m_layoutMenu3 = (FrameLayout)view.findViewById(R.id.fmp_layout_menulist3);
        // Applies the same rule as slot 2. Slot 3 holds index 4 in every set, so under service
        // type 28 a click here is always dropped.
        m_layoutMenu3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(m_nUseIndex[3] == 6) {    //도로선택
                }
                else {
                    if (PathPointInfo.m_nServiceType == 28) {
                        //28번 서비스면 못들어온다.
                        return;
                    }
                }

                ((FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment")).actionMainMenu(m_nUseIndex[3]);
            }
        });
        // The type 28 guard matches the click handler, so under that type this slot never shows
        // the pressed look. There is no route check because index 4 needs none here.
        m_layoutMenu3.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event){
                if(m_nUseIndex[3] == 6) {    //도로선택
                }
                else {
                    if (PathPointInfo.m_nServiceType == 28) {
                        //28번 서비스면 못들어온다.
                        return false;
                    }
                }

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_layoutMenu3.setBackgroundResource(R.mipmap.m_m_button_bg_sel);
                    m_imgMenu3.setImageResource(m_arMainMenuInfo.get(3).getM_nSelResourceID());
                    m_imgBackMenu3.setImageResource(R.mipmap.m_m_button_evennumber_sel_bg);
                    m_txtMenuName3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                    m_txtMenuSubName3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_subname_fontsize_sel));
                    m_txtMenuSubName3.setTextColor(getResources().getColor(R.color.fmp_mainmenu_menulist_subname_sel));
                } else if(event.getAction() == MotionEvent.ACTION_UP){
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
        m_imgBackMenu3 = (ImageView)view.findViewById(R.id.fmp_img_back_menulist3);
        m_imgMenu3 = (ImageView)view.findViewById(R.id.fmp_img_menulist3);
        // The normal icon is set before the type 28 block below, so that the block can override
        // it.
        m_imgMenu3.setImageResource(m_arMainMenuInfo.get(3).getM_nResourceID());
        m_txtMenuName3 = (TextView)view.findViewById(R.id.fmp_txt_name_menulist3);
        m_txtMenuName3.setText(m_arMainMenuInfo.get(3).getM_strTitle());
        m_txtMenuSubName3 = (TextView)view.findViewById(R.id.fmp_txt_subname_menulist3);
        m_txtMenuSubName3.setText(m_arMainMenuInfo.get(3).getM_strSubTitle());
        // Draws the same disabled look as slot 2, but with the even-number back image.
        if(PathPointInfo.m_nServiceType == 28){
            //28번 서비스면 비활성화
            m_imgMenu3.setImageResource(R.mipmap.m_m_button_icon_12_dis);
            m_txtMenuName3.setAlpha((float) 0.4);
            m_txtMenuSubName3.setAlpha((float) 0.4);
            m_layoutMenu3.setBackgroundResource(R.mipmap.m_m_button_bg_dis);
            m_imgBackMenu3.setImageResource(R.mipmap.m_m_button_evennumber_dis_bg);
        }

        // Both calls walk all four slots, so they must come after every view field is bound and
        // after the texts and normal icons are set. They overwrite the icons of the slots that
        // have to look greyed.
        viewSetting();
        updateBtnStatus();

        //48, 49번 서비스에선 subname 표시안함.
        if( (PathPointInfo.m_nServiceType == 48) || (PathPointInfo.m_nServiceType == 49) ){
            m_txtMenuSubName0.setVisibility(View.GONE);
            m_txtMenuSubName1.setVisibility(View.GONE);
            m_txtMenuSubName2.setVisibility(View.GONE);
            m_txtMenuSubName3.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Redraws slots according to their menu index. Index 0 gets its icon from the language
     * setting. Indices 5 and 9 are drawn enabled while NativeNavi reports an active route and
     * greyed otherwise. Every other index keeps its current look. The switch on the slot position
     * picks whose views change, so an index is handled wherever it sits. For example, with
     * {0,9,5,4} and no route, slot 0 gets its language icon, slots 1 and 2 are greyed and slot 3
     * is untouched.
     */
    private void viewSetting(){
        for(int i=0; i<m_nUseIndex.length; ++i) {
            int idx = m_nUseIndex[i];

            if (idx == 0) {   //길찾기
                switch (i) {
                    case 0:
                        //defaultlanguage 설정값에 따라 다른 이미지 처리
                        if(FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0)  {
                            m_imgMenu0.setImageResource(m_arMainMenuInfo.get(0).getM_nResourceID());
                        } else {
                            m_imgMenu0.setImageResource(R.mipmap.m_m_button_icon_01_eng_nor);
                        }
                        break;
                    case 1:
                        if(FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0)  {
                            m_imgMenu1.setImageResource(m_arMainMenuInfo.get(1).getM_nResourceID());
                        } else {
                            m_imgMenu1.setImageResource(R.mipmap.m_m_button_icon_01_eng_nor);
                        }
                        break;
                    case 2:
                        if(FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0)  {
                            m_imgMenu2.setImageResource(m_arMainMenuInfo.get(2).getM_nResourceID());
                        } else {
                            m_imgMenu2.setImageResource(R.mipmap.m_m_button_icon_01_eng_nor);
                        }
                        break;
                    case 3:
                        if(FMPApplication.getAppSettingInfo().m_nDefaultLanguage == 0)  {
                            m_imgMenu3.setImageResource(m_arMainMenuInfo.get(3).getM_nResourceID());
                        } else {
                            m_imgMenu3.setImageResource(R.mipmap.m_m_button_icon_01_eng_nor);
                        }
                        break;
                }   //end switch
            }
            else if (idx == 3) {//설정 : 별도 처리 없음
            }
            else if (idx == 5) {        //현재위치 종료(현재위치로 이동)
                switch (i) {
                    case 0:
                        // The route state is read separately for each matching slot. The enabled
                        // branch restores the icon, both alphas, the background and the back
                        // image. A slot greyed earlier therefore looks normal again on the next
                        // resetSelect or updateViewPage after a route has started.
                        if (NativeNavi.nativeIsRoute()) {
                            m_imgMenu0.setImageResource(m_arMainMenuInfo.get(0).getM_nResourceID());
                            m_txtMenuName0.setAlpha((float)1.0);
                            m_txtMenuSubName0.setAlpha((float)1.0);
                            m_layoutMenu0.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                            m_imgBackMenu0.setImageResource(R.mipmap.m_m_button_oddnumber_bg);
                        }
                        else {
                            // The greyed look uses a fixed disabled icon, texts at alpha 0.4, the
                            // disabled background and the odd-number disabled back image. Cases 1
                            // and 3 use the even-number back image instead.
                            m_imgMenu0.setImageResource(R.mipmap.m_m_button_icon_06_dis);
                            m_txtMenuName0.setAlpha((float)0.4);
                            m_txtMenuSubName0.setAlpha((float)0.4);
                            m_layoutMenu0.setBackgroundResource(R.mipmap.m_m_button_bg_dis);
                            m_imgBackMenu0.setImageResource(R.mipmap.m_m_button_oddnumber_dis_bg);
                        }
                        break;
                    case 1:
                        if (NativeNavi.nativeIsRoute()) {
                            m_imgMenu1.setImageResource(m_arMainMenuInfo.get(1).getM_nResourceID());
                            m_txtMenuName1.setAlpha((float)1.0);
                            m_txtMenuSubName1.setAlpha((float)1.0);
                            m_layoutMenu1.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                            m_imgBackMenu1.setImageResource(R.mipmap.m_m_button_evennumber_bg);
                        }
                        else {
                            m_imgMenu1.setImageResource(R.mipmap.m_m_button_icon_06_dis);
                            m_txtMenuName1.setAlpha((float)0.4);
                            m_txtMenuSubName1.setAlpha((float)0.4);
                            m_layoutMenu1.setBackgroundResource(R.mipmap.m_m_button_bg_dis);
                            m_imgBackMenu1.setImageResource(R.mipmap.m_m_button_evennumber_dis_bg);
                        }
                        break;
                    case 2:
                        if (NativeNavi.nativeIsRoute()) {
                            m_imgMenu2.setImageResource(m_arMainMenuInfo.get(2).getM_nResourceID());
                            m_txtMenuName2.setAlpha((float)1.0);
                            m_txtMenuSubName2.setAlpha((float)1.0);
                            m_layoutMenu2.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                            m_imgBackMenu2.setImageResource(R.mipmap.m_m_button_oddnumber_bg);
                        }
                        else {
                            m_imgMenu2.setImageResource(R.mipmap.m_m_button_icon_06_dis);
                            m_txtMenuName2.setAlpha((float)0.4);
                            m_txtMenuSubName2.setAlpha((float)0.4);
                            m_layoutMenu2.setBackgroundResource(R.mipmap.m_m_button_bg_dis);
                            m_imgBackMenu2.setImageResource(R.mipmap.m_m_button_oddnumber_dis_bg);
                        }
                        break;
                    case 3:
                        if (NativeNavi.nativeIsRoute()) {
                            m_imgMenu3.setImageResource(m_arMainMenuInfo.get(3).getM_nResourceID());
                            m_txtMenuName3.setAlpha((float)1.0);
                            m_txtMenuSubName3.setAlpha((float)1.0);
                            m_layoutMenu3.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                            m_imgBackMenu3.setImageResource(R.mipmap.m_m_button_evennumber_bg);
                        }
                        else {
                            m_imgMenu3.setImageResource(R.mipmap.m_m_button_icon_06_dis);
                            m_txtMenuName3.setAlpha((float)0.4);
                            m_txtMenuSubName3.setAlpha((float)0.4);
                            m_layoutMenu3.setBackgroundResource(R.mipmap.m_m_button_bg_dis);
                            m_imgBackMenu3.setImageResource(R.mipmap.m_m_button_evennumber_dis_bg);
                        }
                        break;
                }   //end switch
            }
            else if (idx == 9) {        //중간경유지 설정
                // Uses the same enabled and greyed rule as index 5; only the disabled icon
                // differs.
                switch (i) {
                    case 0:
                        if (NativeNavi.nativeIsRoute()) {
                            m_imgMenu0.setImageResource(m_arMainMenuInfo.get(0).getM_nResourceID());
                            m_txtMenuName0.setAlpha((float)1.0);
                            m_txtMenuSubName0.setAlpha((float)1.0);
                            m_layoutMenu0.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                            m_imgBackMenu0.setImageResource(R.mipmap.m_m_button_oddnumber_bg);
                        }
                        else {
                            m_imgMenu0.setImageResource(R.mipmap.m_m_button_icon_10_dis);
                            m_txtMenuName0.setAlpha((float)0.4);
                            m_txtMenuSubName0.setAlpha((float)0.4);
                            m_layoutMenu0.setBackgroundResource(R.mipmap.m_m_button_bg_dis);
                            m_imgBackMenu0.setImageResource(R.mipmap.m_m_button_oddnumber_dis_bg);
                        }
                        break;
                    case 1:
                        if (NativeNavi.nativeIsRoute()) {
                            m_imgMenu1.setImageResource(m_arMainMenuInfo.get(1).getM_nResourceID());
                            m_txtMenuName1.setAlpha((float)1.0);
                            m_txtMenuSubName1.setAlpha((float)1.0);
                            m_layoutMenu1.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                            m_imgBackMenu1.setImageResource(R.mipmap.m_m_button_evennumber_bg);
                        }
                        else {
                            m_imgMenu1.setImageResource(R.mipmap.m_m_button_icon_10_dis);
                            m_txtMenuName1.setAlpha((float)0.4);
                            m_txtMenuSubName1.setAlpha((float)0.4);
                            m_layoutMenu1.setBackgroundResource(R.mipmap.m_m_button_bg_dis);
                            m_imgBackMenu1.setImageResource(R.mipmap.m_m_button_evennumber_dis_bg);
                        }
                        break;
                    case 2:
                        if (NativeNavi.nativeIsRoute()) {
                            m_imgMenu2.setImageResource(m_arMainMenuInfo.get(2).getM_nResourceID());
                            m_txtMenuName2.setAlpha((float)1.0);
                            m_txtMenuSubName2.setAlpha((float)1.0);
                            m_layoutMenu2.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                            m_imgBackMenu2.setImageResource(R.mipmap.m_m_button_oddnumber_bg);
                        }
                        else {
                            m_imgMenu2.setImageResource(R.mipmap.m_m_button_icon_10_dis);
                            m_txtMenuName2.setAlpha((float)0.4);
                            m_txtMenuSubName2.setAlpha((float)0.4);
                            m_layoutMenu2.setBackgroundResource(R.mipmap.m_m_button_bg_dis);
                            m_imgBackMenu2.setImageResource(R.mipmap.m_m_button_oddnumber_dis_bg);
                        }
                        break;
                    case 3:
                        if (NativeNavi.nativeIsRoute()) {
                            m_imgMenu3.setImageResource(m_arMainMenuInfo.get(3).getM_nResourceID());
                            m_txtMenuName3.setAlpha((float)1.0);
                            m_txtMenuSubName3.setAlpha((float)1.0);
                            m_layoutMenu3.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                            m_imgBackMenu3.setImageResource(R.mipmap.m_m_button_evennumber_bg);
                        }
                        else {
                            m_imgMenu3.setImageResource(R.mipmap.m_m_button_icon_10_dis);
                            m_txtMenuName3.setAlpha((float)0.4);
                            m_txtMenuSubName3.setAlpha((float)0.4);
                            m_layoutMenu3.setBackgroundResource(R.mipmap.m_m_button_bg_dis);
                            m_imgBackMenu3.setImageResource(R.mipmap.m_m_button_evennumber_dis_bg);
                        }
                        break;
                }   //end switch
            }   // end if
        }   // end for
    }   // end viewSetting

    /**
     * Greys out index 1 when checkNetworkStatus returns 0 (no connection) or the route comm
     * setting is 2, and restores the normal look otherwise. Only index 1 is handled, apart from
     * slots 2 and 3, which service type 28 draws disabled again here. This method runs from
     * onCreateView, resetSelect and updateViewPage.
     */
    private void updateBtnStatus(){
        // Like viewSetting, the loop runs once per slot and does nothing while m_nUseIndex is
        // still empty.
        for(int i=0; i<m_nUseIndex.length; ++i) {
            int idx = m_nUseIndex[i];

            if (idx == 1) {//목적지설정
                switch (i) {
                    case 0:
                        // The network check and the route comm setting are read only when this
                        // method runs. A slot holding index 1 therefore follows changes in
                        // connectivity only on onCreateView, resetSelect or updateViewPage,
                        // including each onResume.
                        if(AMapUtil.checkNetworkStatus(m_Context, false) == 0 || FMPApplication.getAppSettingInfo().m_nRouteComm == 2) { //0이면 인터넷없는 상태
                            m_imgMenu0.setImageResource(R.mipmap.m_m_button_icon_12_dis);
                            m_txtMenuName0.setAlpha((float) 0.4);
                            m_txtMenuSubName0.setAlpha((float) 0.4);
                            m_layoutMenu0.setBackgroundResource(R.mipmap.m_m_button_bg_dis);
                            m_imgBackMenu0.setImageResource(R.mipmap.m_m_button_oddnumber_dis_bg);
                        }
                        else {
                            // The enabled branch restores the full normal look, so a slot greyed
                            // while offline recovers once a later call passes the check.
                            m_imgMenu0.setImageResource(m_arMainMenuInfo.get(0).getM_nResourceID());
                            m_txtMenuName0.setAlpha((float)1.0);
                            m_txtMenuSubName0.setAlpha((float)1.0);
                            m_layoutMenu0.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                            m_imgBackMenu0.setImageResource(R.mipmap.m_m_button_oddnumber_bg);
                        }
                        break;
                    case 1:
                        if(AMapUtil.checkNetworkStatus(m_Context, false) == 0 || FMPApplication.getAppSettingInfo().m_nRouteComm == 2) { //0이면 인터넷없는 상태
                            m_imgMenu1.setImageResource(R.mipmap.m_m_button_icon_12_dis);
                            m_txtMenuName1.setAlpha((float)0.4);
                            m_txtMenuSubName1.setAlpha((float)0.4);
                            m_layoutMenu1.setBackgroundResource(R.mipmap.m_m_button_bg_dis);
                            m_imgBackMenu1.setImageResource(R.mipmap.m_m_button_evennumber_dis_bg);
                        }
                        else {
                            m_imgMenu1.setImageResource(m_arMainMenuInfo.get(1).getM_nResourceID());
                            m_txtMenuName1.setAlpha((float)1.0);
                            m_txtMenuSubName1.setAlpha((float)1.0);
                            m_layoutMenu1.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                            m_imgBackMenu1.setImageResource(R.mipmap.m_m_button_evennumber_bg);
                        }
                        break;
                    case 2:
                        if(AMapUtil.checkNetworkStatus(m_Context, false) == 0 || FMPApplication.getAppSettingInfo().m_nRouteComm == 2) { //0이면 인터넷없는 상태
                            m_imgMenu2.setImageResource(R.mipmap.m_m_button_icon_12_dis);
                            m_txtMenuName2.setAlpha((float)0.4);
                            m_txtMenuSubName2.setAlpha((float)0.4);
                            m_layoutMenu2.setBackgroundResource(R.mipmap.m_m_button_bg_dis);
                            m_imgBackMenu2.setImageResource(R.mipmap.m_m_button_oddnumber_dis_bg);
                        }
                        else {
                            m_imgMenu2.setImageResource(m_arMainMenuInfo.get(2).getM_nResourceID());
                            m_txtMenuName2.setAlpha((float)1.0);
                            m_txtMenuSubName2.setAlpha((float)1.0);
                            m_layoutMenu2.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                            m_imgBackMenu2.setImageResource(R.mipmap.m_m_button_oddnumber_bg);
                        }
                        break;
                    case 3:
                        if(AMapUtil.checkNetworkStatus(m_Context, false) == 0 || FMPApplication.getAppSettingInfo().m_nRouteComm == 2) { //0이면 인터넷없는 상태
                            m_imgMenu3.setImageResource(R.mipmap.m_m_button_icon_12_dis);
                            m_txtMenuName3.setAlpha((float)0.4);
                            m_txtMenuSubName3.setAlpha((float)0.4);
                            m_layoutMenu3.setBackgroundResource(R.mipmap.m_m_button_bg_dis);
                            m_imgBackMenu3.setImageResource(R.mipmap.m_m_button_evennumber_dis_bg);
                        }
                        else {
                            m_imgMenu3.setImageResource(m_arMainMenuInfo.get(3).getM_nResourceID());
                            m_txtMenuName3.setAlpha((float)1.0);
                            m_txtMenuSubName3.setAlpha((float)1.0);
                            m_layoutMenu3.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
                            m_imgBackMenu3.setImageResource(R.mipmap.m_m_button_evennumber_bg);
                        }
                        break;
                }   //end switch
            }   // end if
        }   // end for

        // This block is needed here as well as in onCreateView. resetSelect and updateViewPage
        // first give slots 2 and 3 their normal icons and backgrounds and then call this method,
        // which puts the disabled images back. Those callers never change the text alpha that
        // onCreateView set to 0.4, so the texts stay greyed.
        if(PathPointInfo.m_nServiceType == 28) {
            //28번 서비스면 비활성화
            m_imgMenu2.setImageResource(R.mipmap.m_m_button_icon_12_dis);
            m_layoutMenu2.setBackgroundResource(R.mipmap.m_m_button_bg_dis);
            m_imgBackMenu2.setImageResource(R.mipmap.m_m_button_oddnumber_dis_bg);
            m_imgMenu3.setImageResource(R.mipmap.m_m_button_icon_12_dis);
            m_layoutMenu3.setBackgroundResource(R.mipmap.m_m_button_bg_dis);
            m_imgBackMenu3.setImageResource(R.mipmap.m_m_button_evennumber_dis_bg);
        }
    }   //end updateBtnStatus

    //메뉴 버튼 선택 상태 초기화
    public void resetSelect() {
        // The view fields must already be bound by onCreateView. This clears any pressed look the
        // touch listeners left, returning backgrounds, back images, font sizes and sub-name
        // colours to normal for all four slots. Slot 0's icon is not set here; viewSetting below
        // sets it by language.
        m_layoutMenu0.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
        m_imgBackMenu0.setImageResource(R.mipmap.m_m_button_oddnumber_bg);
        m_txtMenuName0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
        m_txtMenuSubName0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_subname_fontsize));
        m_txtMenuSubName0.setTextColor(getResources().getColor(R.color.fmp_mainmenu_menulist_subname));

        m_layoutMenu1.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
        // The normal icons of slots 1 to 3 are set unconditionally. viewSetting and
        // updateBtnStatus below then grey the ones that must look disabled.
        m_imgMenu1.setImageResource(m_arMainMenuInfo.get(1).getM_nResourceID());
        m_imgBackMenu1.setImageResource(R.mipmap.m_m_button_evennumber_bg);
        m_txtMenuName1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
        m_txtMenuSubName1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_subname_fontsize));
        m_txtMenuSubName1.setTextColor(getResources().getColor(R.color.fmp_mainmenu_menulist_subname));

        m_layoutMenu2.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
        m_imgMenu2.setImageResource(m_arMainMenuInfo.get(2).getM_nResourceID());
        m_imgBackMenu2.setImageResource(R.mipmap.m_m_button_oddnumber_bg);
        m_txtMenuName2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
        m_txtMenuSubName2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_subname_fontsize));
        m_txtMenuSubName2.setTextColor(getResources().getColor(R.color.fmp_mainmenu_menulist_subname));

        m_layoutMenu3.setBackgroundResource(R.mipmap.m_m_button_bg_nor);
        m_imgMenu3.setImageResource(m_arMainMenuInfo.get(3).getM_nResourceID());
        m_imgBackMenu3.setImageResource(R.mipmap.m_m_button_evennumber_bg);
        m_txtMenuName3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
        m_txtMenuSubName3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_subname_fontsize));
        m_txtMenuSubName3.setTextColor(getResources().getColor(R.color.fmp_mainmenu_menulist_subname));

        // These two calls must stay last, so that the route, network and type 28 states override
        // the normal images set above.
        viewSetting();
        updateBtnStatus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume(){
        // In the fragment lifecycle onResume follows onCreateView, so the view fields are bound
        // when updateViewPage runs. Texts and greyed states are refreshed each time the page
        // resumes.
        super.onResume();
        updateViewPage();
    }

    /**
     * Rebuilds the menu list from the current resources and reapplies the texts and normal icons.
     * viewSetting and updateBtnStatus are rerun afterwards, and slot 0's icon is left to those calls.
     */
    public void updateViewPage() {
        //main 메뉴 정보 다시 읽기
        MAIN_MENU_NAME_LIST = getResources().getStringArray(R.array.menu_names_part);
        MAIN_MENU_SUBNAME_LIST = getResources().getStringArray(R.array.menu_sub_names_part);
        // Rebuilds from the m_nUseIndex chosen in onCreateView. A later change to the service type
        // or the W3W flag does not change which menus the slots show.
        m_arMainMenuInfo.clear();

        // Builds the list the same way as the loop in onCreateView, so the two loops must change
        // together.
        for(int i=0; i<m_nUseIndex.length; ++i){
            int nIdx = m_nUseIndex[i];

            menuItemList mainData = new menuItemList();
            //데이터 SET 부분
            mainData.setM_strTitle(MAIN_MENU_NAME_LIST[nIdx]);
            mainData.setM_strSubTitle(MAIN_MENU_SUBNAME_LIST[nIdx]);
            mainData.setM_bEnable(true);
            mainData.setM_nResourceID(MenuItemUnit.getMainMenuImgList()[nIdx]); //일반 이미지
            mainData.setM_nSelResourceID(MenuItemUnit.getMainMenuImgSelList()[nIdx]); //선택 이미지
            m_arMainMenuInfo.add(mainData);
        }

        //메뉴 0
        m_txtMenuName0.setText(m_arMainMenuInfo.get(0).getM_strTitle());
        // Only slot 0's texts are reset here. Its icon is redrawn by viewSetting below.
        m_txtMenuSubName0.setText(m_arMainMenuInfo.get(0).getM_strSubTitle());

        //메뉴 1
        m_imgMenu1.setImageResource(m_arMainMenuInfo.get(1).getM_nResourceID());
        m_txtMenuName1.setText(m_arMainMenuInfo.get(1).getM_strTitle());
        m_txtMenuSubName1.setText(m_arMainMenuInfo.get(1).getM_strSubTitle());

        //메뉴 2
        m_imgMenu2.setImageResource(m_arMainMenuInfo.get(2).getM_nResourceID());
        m_txtMenuName2.setText(m_arMainMenuInfo.get(2).getM_strTitle());
        m_txtMenuSubName2.setText(m_arMainMenuInfo.get(2).getM_strSubTitle());

        //메뉴 3
        m_imgMenu3.setImageResource(m_arMainMenuInfo.get(3).getM_nResourceID());
        m_txtMenuName3.setText(m_arMainMenuInfo.get(3).getM_strTitle());
        m_txtMenuSubName3.setText(m_arMainMenuInfo.get(3).getM_strSubTitle());

        // As in resetSelect, these run after the normal icons above, so the route, network and
        // type 28 looks win.
        viewSetting();
        updateBtnStatus();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait are handled. Any other value, such as undefined, leaves
        // m_bPortrait as it was.
        switch (newConfig.orientation){
            case Configuration.ORIENTATION_LANDSCAPE:
                    m_bPortrait = false;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                    m_bPortrait = true;
                break;
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }
}
