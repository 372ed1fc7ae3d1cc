/*
 * Shows six setting-menu rows, each a pressable layout holding an image and a title, filled from a
 * fixed list of menu numbers that index a shared string array and two image arrays. onCreateView
 * inflates the layout, builds one item per menu number into m_arSettingInfo in row order, then
 * binds each row's views and listeners. updateViewPage runs from onResume and after a tap on row
 * 3, and it rebuilds that list and rewrites the titles. A touch switches a row between its normal
 * and selected look, and a click passes the row's menu number to the main menu fragment found by
 * tag. Row i always reads position i of both m_arSettingInfo and m_nUseIndex, so the two must keep
 * the same length and order.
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

public class FatosExSetting_CDG_Part1Fragment extends AMapBaseFragment
{
    public final static String TAG = "AMAP";


    /**
     * Set to the hosting activity in onCreateView, so it is null until the view is first created.
     */
    private Context m_Context = null;
    /**
     * The cast needs the application object to be an FMPApplication, otherwise onCreateView throws
     * ClassCastException.
     */
    private FMPApplication m_gApp;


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
     * Changed only by onConfigurationChanged, so until the first orientation change it keeps its
     * initial false.
     */
    private boolean m_bPortrait = false;

    /**
     * Static, so every instance shares it. onCreateView and updateViewPage both reload it, so each
     * later load uses the resources of the current configuration. It must be loaded before any
     * getTitle call, and it must hold at least eight entries because menu number 7 indexes it.
     */
    private static String[] MAIN_SETTING_NAME_LIST;

	
    private int [] m_nUseIndex = new int [] {};					//	사용중인 환경설정 메뉴 번호
    private PopupWindow m_PopupWindow;



    /**
     * Holds one item per row in row order. It is cleared and refilled in place, and the listeners
     * read it by position when an event arrives, so they always see the latest rebuild.
     */
    private final ArrayList<menuItemList> m_arSettingInfo = new ArrayList<>();



    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_setting_cdg_part1, container, false);


        m_Context    = getActivity();
        m_gApp       = (FMPApplication) m_Context.getApplicationContext();


        // Row i shows menu number m_nUseIndex[i], so row 1 shows menu 7 and row 3 shows menu 2.
        // Each value indexes both the name array and the MenuItemUnit image arrays, so every value
        // must be a valid index into all three.
        m_nUseIndex = new int[] { 0, 7, 3, 2, 5, 4 };



        //설정메뉴 이름
        MAIN_SETTING_NAME_LIST = getResources().getStringArray(R.array.setting_menu_names);


        // Without this clear, a second onCreateView on the same instance would append six new
        // items after the old ones, and the rows would keep reading the stale entries at positions
        // 0 to 5.
        m_arSettingInfo.clear();


        // Every item starts enabled here. updateViewPage runs from onResume after this and applies
        // the build rule for menu 7. The normal and selected images come from the same menu
        // number, so a row's two looks always belong to one menu.
        for (int nValue : m_nUseIndex) {
            menuItemList menuItemList = new menuItemList();

            menuItemList.setM_strTitle(MAIN_SETTING_NAME_LIST[nValue]);
            menuItemList.setM_bEnable(true);
            menuItemList.setM_nResourceID(MenuItemUnit.getSettingMenuImgList()[nValue]);
            menuItemList.setM_nSelResourceID(MenuItemUnit.getSettingMenuImgSelList()[nValue]);

            m_arSettingInfo.add(menuItemList);
        }


        // Every row repeats the same four steps: a click listener, a touch listener, then the
        // image and the title. Only the row index and the view ids change.
        m_layoutSetting0 = view.findViewById(R.id.fmp_layout_setting0);
        m_layoutSetting0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The main menu fragment is looked up by tag on each click rather than stored. The
                // value passed is the menu number, not the row position; for row 0 that is
                // m_nUseIndex[0] = 0.
                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionSetting(m_nUseIndex[0]);
            }
        });
        m_layoutSetting0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // getDimension already returns pixels, so passing COMPLEX_UNIT_PX applies the size
                // without scaling it a second time.
                if ( motionEvent.getAction() == MotionEvent.ACTION_DOWN ) {
                    m_layoutSetting0.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    // m_imgSetting0 and m_txtSetting0 are assigned a few lines below. That works
                    // because touch events can only arrive after onCreateView has returned.
                    m_imgSetting0.setImageResource(m_arSettingInfo.get(0).getM_nSelResourceID());
                    m_txtSetting0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                }
                else if ( motionEvent.getAction() == MotionEvent.ACTION_UP ) {
                    m_layoutSetting0.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_imgSetting0.setImageResource(m_arSettingInfo.get(0).getM_nResourceID());
                    m_txtSetting0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }
                // Returning false leaves the event unconsumed, so the layout's own touch handling
                // still runs and produces the click that calls onClick. Returning true would stop
                // clicks on this row.
                return false;
            }
        });
        m_imgSetting0 = view.findViewById(R.id.fmp_img_setting0);
        m_imgSetting0.setImageResource(m_arSettingInfo.get(0).getM_nResourceID());
        m_txtSetting0 = view.findViewById(R.id.fmp_txt_name_setting0);
        // The title goes through getTitle. With the current menu numbers only row 3, which carries
        // menu 2, can be relabeled.
        m_txtSetting0.setText(getTitle(m_arSettingInfo.get(0).getM_strTitle()));



        m_layoutSetting1 = view.findViewById(R.id.fmp_layout_setting1);
        m_layoutSetting1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                // Row 1 passes menu number 7, the entry that updateViewPage may mark disabled.
                mainMenuFragment.actionSetting(m_nUseIndex[1]);
            }
        });
        m_layoutSetting1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if ( motionEvent.getAction() == MotionEvent.ACTION_DOWN ) {
                    m_layoutSetting1.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_imgSetting1.setImageResource(m_arSettingInfo.get(1).getM_nSelResourceID());
                    m_txtSetting1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                }
                else if ( motionEvent.getAction() == MotionEvent.ACTION_UP ) {
                    m_layoutSetting1.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_imgSetting1.setImageResource(m_arSettingInfo.get(1).getM_nResourceID());
                    m_txtSetting1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }

                return false;
            }
        });
        m_imgSetting1 = view.findViewById(R.id.fmp_img_setting1);
        m_imgSetting1.setImageResource(m_arSettingInfo.get(1).getM_nResourceID());
        m_txtSetting1 = view.findViewById(R.id.fmp_txt_name_setting1);
        m_txtSetting1.setText(getTitle(m_arSettingInfo.get(1).getM_strTitle()));


        m_layoutSetting2 = view.findViewById(R.id.fmp_layout_setting2);
        m_layoutSetting2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionSetting(m_nUseIndex[2]);
            }
        });
        m_layoutSetting2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if ( motionEvent.getAction() == MotionEvent.ACTION_DOWN ) {
                    m_layoutSetting2.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_imgSetting2.setImageResource(m_arSettingInfo.get(2).getM_nSelResourceID());
                    m_txtSetting2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                }
                else if ( motionEvent.getAction() == MotionEvent.ACTION_UP ) {
                    m_layoutSetting2.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_imgSetting2.setImageResource(m_arSettingInfo.get(2).getM_nResourceID());
                    m_txtSetting2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }

                return false;
            }
        });
        m_imgSetting2 = view.findViewById(R.id.fmp_img_setting2);
        m_imgSetting2.setImageResource(m_arSettingInfo.get(2).getM_nResourceID());
        m_txtSetting2 = view.findViewById(R.id.fmp_txt_name_setting2);
        m_txtSetting2.setText(getTitle(m_arSettingInfo.get(2).getM_strTitle()));


        m_layoutSetting3 = view.findViewById(R.id.fmp_layout_setting3);
        m_layoutSetting3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                // Row 3 passes menu number 2, the one entry whose title getTitle may replace.
                mainMenuFragment.actionSetting(m_nUseIndex[3]);

                // This is the only row that refreshes after a click. Re-reading the names and
                // rerunning getTitle lets its label follow the service type as it stands after
                // actionSetting returns.
                updateViewPage();

            }
        });
        m_layoutSetting3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if ( motionEvent.getAction() == MotionEvent.ACTION_DOWN ) {
                    m_layoutSetting3.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_imgSetting3.setImageResource(m_arSettingInfo.get(3).getM_nSelResourceID());
                    m_txtSetting3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                }
                else if ( motionEvent.getAction() == MotionEvent.ACTION_UP ) {
                    m_layoutSetting3.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_imgSetting3.setImageResource(m_arSettingInfo.get(3).getM_nResourceID());
                    m_txtSetting3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }

                return false;
            }
        });
        m_imgSetting3 = view.findViewById(R.id.fmp_img_setting3);
        m_imgSetting3.setImageResource(m_arSettingInfo.get(3).getM_nResourceID());
        m_txtSetting3 = view.findViewById(R.id.fmp_txt_name_setting3);
        m_txtSetting3.setText(getTitle(m_arSettingInfo.get(3).getM_strTitle()));


        m_layoutSetting4 = view.findViewById(R.id.fmp_layout_setting4);
        m_layoutSetting4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionSetting(m_nUseIndex[4]);
            }
        });
        m_layoutSetting4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if ( motionEvent.getAction() == MotionEvent.ACTION_DOWN ) {
                    m_layoutSetting4.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_imgSetting4.setImageResource(m_arSettingInfo.get(4).getM_nSelResourceID());
                    m_txtSetting4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                }
                else if ( motionEvent.getAction() == MotionEvent.ACTION_UP ) {
                    m_layoutSetting4.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_imgSetting4.setImageResource(m_arSettingInfo.get(4).getM_nResourceID());
                    m_txtSetting4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }

                return false;
            }
        });
        m_imgSetting4 = view.findViewById(R.id.fmp_img_setting4);
        m_imgSetting4.setImageResource(m_arSettingInfo.get(4).getM_nResourceID());
        m_txtSetting4 = view.findViewById(R.id.fmp_txt_name_setting4);
        m_txtSetting4.setText(getTitle(m_arSettingInfo.get(4).getM_strTitle()));


        m_layoutSetting5 = view.findViewById(R.id.fmp_layout_setting5);
        m_layoutSetting5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FatosExMainMenuFragment mainMenuFragment = (FatosExMainMenuFragment)getActivity().getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                mainMenuFragment.actionSetting(m_nUseIndex[5]);
            }
        });
        m_layoutSetting5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if ( motionEvent.getAction() == MotionEvent.ACTION_DOWN ) {
                    m_layoutSetting5.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_imgSetting5.setImageResource(m_arSettingInfo.get(5).getM_nSelResourceID());
                    m_txtSetting5.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize_sel));
                }
                else if ( motionEvent.getAction() == MotionEvent.ACTION_UP ) {
                    m_layoutSetting5.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_imgSetting5.setImageResource(m_arSettingInfo.get(5).getM_nResourceID());
                    m_txtSetting5.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fmp_menu_list_name_fontsize));
                }

                return false;
            }
        });
        m_imgSetting5 = view.findViewById(R.id.fmp_img_setting5);
        m_imgSetting5.setImageResource(m_arSettingInfo.get(5).getM_nResourceID());
        m_txtSetting5 = view.findViewById(R.id.fmp_txt_name_setting5);
        m_txtSetting5.setText(getTitle(m_arSettingInfo.get(5).getM_strTitle()));


        

        return view;
    }



    //	버튼 상태를 초기화한다.
    public void resetSelect() {

        // Gives all six rows the same normal background, image and font size that ACTION_UP sets,
        // so a caller can return every row to its unpressed look in one call. It needs
        // onCreateView to have bound the views and m_arSettingInfo to hold at least six items.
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

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		
		// onCreateView always precedes onResume, so the views exist by now. Each resume reapplies
		// the build-dependent enable flag for menu 7 and refreshes the titles against the current
		// service type.
		updateViewPage();
	}



	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        
        // Only portrait and landscape are handled. Any other orientation value, such as undefined,
        // leaves m_bPortrait unchanged.
        switch (newConfig.orientation) {

            case Configuration.ORIENTATION_PORTRAIT:
                // 세로로 전환
                m_bPortrait = true;
                break;


            case Configuration.ORIENTATION_LANDSCAPE:
                // 가로로 전환
                m_bPortrait = false;
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //	서비스 유형이 49일 때 2번 메뉴 이름을 화물차 정보로 바꾼다.
    private String getTitle( String i_strName ) {

        // Returns the name unchanged unless both checks below pass, so it needs
        // MAIN_SETTING_NAME_LIST to be loaded first.
        String strData = i_strName;

        // The match is by text, not by menu number, so any title equal to entry 2 would be
        // replaced. With m_nUseIndex = {0, 7, 3, 2, 5, 4}, only row 3 carries entry 2.
        if ( strData.equals(MAIN_SETTING_NAME_LIST[2]) ) {
            // The service type is a static value read at call time. Only 49 triggers the
            // replacement, and any other value keeps the original name.
            if ( PathPointInfo.m_nServiceType == 49 )
                strData = getResources().getString(R.string.string_setting_truck_information);
        }

        return strData;
    }

    //	메뉴 목록을 다시 만들고 이름을 갱신한다.
    public void updateViewPage() {
        // nIdx counts passes alongside the for-each loop, so m_nUseIndex[nIdx] always equals
        // nValue. On the second pass, for example, nIdx is 1 and nValue is 7.
        int nIdx = 0;

        //설정메뉴 이름
        MAIN_SETTING_NAME_LIST = getResources().getStringArray(R.array.setting_menu_names);


        // Cleared for the same reason as in onCreateView. Otherwise each resume would append six
        // more items and the rows would keep reading the first six.
        m_arSettingInfo.clear();

        for (int nValue : m_nUseIndex) {
            menuItemList menuItemList = new menuItemList();

            menuItemList.setM_strTitle(MAIN_SETTING_NAME_LIST[nValue]);
            // Menu 7 is disabled only when the buildHMNS_HEREMAP build flag is set, and every
            // other item is enabled. With the current list this affects only row 1.
            if ( m_nUseIndex[nIdx] == 7 &&
                    FatosBuildConfig.buildHMNS_HEREMAP ) {
                menuItemList.setM_bEnable(false);
            }
            else {
                menuItemList.setM_bEnable(true);
            }
            // The image ids are rebuilt from the same menu numbers, so the touch handlers and
            // resetSelect, which read these items when they run, keep showing the same pictures.
            menuItemList.setM_nResourceID(MenuItemUnit.getSettingMenuImgList()[nValue]);
            menuItemList.setM_nSelResourceID(MenuItemUnit.getSettingMenuImgSelList()[nValue]);

            m_arSettingInfo.add(menuItemList);

            nIdx++;
        }



        // Only the titles are rewritten here. The images set in onCreateView stay in place because
        // they come from the same menu numbers. These calls need the text views bound, which holds
        // once onCreateView has run.
        m_txtSetting0.setText(getTitle(m_arSettingInfo.get(0).getM_strTitle()));
        m_txtSetting1.setText(getTitle(m_arSettingInfo.get(1).getM_strTitle()));
        m_txtSetting2.setText(getTitle(m_arSettingInfo.get(2).getM_strTitle()));
        m_txtSetting3.setText(getTitle(m_arSettingInfo.get(3).getM_strTitle()));
        m_txtSetting4.setText(getTitle(m_arSettingInfo.get(4).getM_strTitle()));
        m_txtSetting5.setText(getTitle(m_arSettingInfo.get(5).getM_strTitle()));

    }


}
