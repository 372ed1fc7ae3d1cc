/*
 * Shows a grid of nine category tiles built from the list that NaviInterface.GetAroundLocalCateID
 * returns. A tap on tile n is forwarded as actionNostraCate(n) to the FatosExMainMenuFragment
 * found under a fixed tag. getCateList fills m_arCateInfo once per instance, gated by m_bFirst,
 * which onDestroy sets back to true; onCreateView and updateViewPage then copy titles 0 to 8 onto
 * the text views. Every path that touches the tiles first checks for at least nine entries, so a
 * shorter list leaves titles unset and no listeners attached. Touch feedback swaps the tile
 * background and font size, and textViewReSize shrinks each title one pixel at a time until it
 * fits its tile.
 */
package biz.velmeno.anavi.menu.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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

/**
 * The host activity must provide getSupportFragmentManager and hold a FatosExMainMenuFragment
 * under the tag used in the click handlers; otherwise findFragmentByTag returns null and the call
 * on it throws.
 */
public class FatosCDGCateSearch_Part1Fragment extends AMapBaseFragment
{
    public static final String TAG = "AMAP";

    /**
     * Set from getActivity in onCreateView and read by getCateList for the network check, so it is
     * null until the view has been created.
     */
    private Context m_Context = null;

    /**
     * Nine tiles; tile n is paired with m_txtCate n and with entry n of m_arCateInfo, and it sends
     * n to actionNostraCate when tapped.
     */
    private AMapSCLinearLayout m_layout_catelist0 = null;		// cate0
    private AMapSCLinearLayout m_layout_catelist1 = null;		// cate1
    private AMapSCLinearLayout m_layout_catelist2 = null;		// cate2
    private AMapSCLinearLayout m_layout_catelist3 = null;		// cate3
    private AMapSCLinearLayout m_layout_catelist4 = null;		// cate4
    private AMapSCLinearLayout m_layout_catelist5 = null;      	// cate5
    private AMapSCLinearLayout m_layout_catelist6 = null;      	// cate6
    private AMapSCLinearLayout m_layout_catelist7 = null;      	// cate7
    private AMapSCLinearLayout m_layout_catelist8 = null;      	// cate8

    /**
     * Title views, one inside each tile of the same index; textViewReSize measures each one
     * against its tile's width.
     */
    private TextView m_txtCate0 = null;		// cate0
    private TextView m_txtCate1 = null;		// cate1
    private TextView m_txtCate2 = null;		// cate2
    private TextView m_txtCate3 = null;		// cate3
    private TextView m_txtCate4 = null;		// cate4
    private TextView m_txtCate5 = null;		// cate5
    private TextView m_txtCate6 = null;		// cate6
    private TextView m_txtCate7 = null;		// cate7
    private TextView m_txtCate8 = null;		// cate8

    private static ArrayList<DtoCateInfo>	m_CategoryItems = new ArrayList<DtoCateInfo>();

    /**
     * Filled by getCateList in the order the navi call returns; positions 0 to 8 feed the tiles
     * and any later entries are not shown.
     */
    private final ArrayList<menuItemList> 	m_arCateInfo = new ArrayList<menuItemList>();	//Cate List
    private FMPApplication                  m_gApp;
    /**
     * Gate for getCateList: true means the next call reloads the list; it is cleared after a load
     * and set again in onDestroy.
     */
    private boolean							m_bFirst = true;

    /**
     * Binds the nine tiles and titles, loads the categories, and, only when at least nine exist,
     * wires the touch and click handlers, sets the titles and queues the fit check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View m_rootView = inflater.inflate(R.layout.fragment_cdg_catesearch_part1, container, false);

        // Must run before getCateList, which passes m_Context to the network check.
        m_Context = getActivity();
        m_gApp = (FMPApplication)m_Context.getApplicationContext();

        m_layout_catelist0= (AMapSCLinearLayout) m_rootView.findViewById(R.id.fmp_layout_catelist0);
        m_layout_catelist1= (AMapSCLinearLayout) m_rootView.findViewById(R.id.fmp_layout_catelist1);
        m_layout_catelist2= (AMapSCLinearLayout) m_rootView.findViewById(R.id.fmp_layout_catelist2);
        m_layout_catelist3= (AMapSCLinearLayout) m_rootView.findViewById(R.id.fmp_layout_catelist3);
        m_layout_catelist4= (AMapSCLinearLayout) m_rootView.findViewById(R.id.fmp_layout_catelist4);
        m_layout_catelist5= (AMapSCLinearLayout) m_rootView.findViewById(R.id.fmp_layout_catelist5);
        m_layout_catelist6 = (AMapSCLinearLayout) m_rootView.findViewById(R.id.fmp_layout_catelist6);
        m_layout_catelist7 = (AMapSCLinearLayout) m_rootView.findViewById(R.id.fmp_layout_catelist7);
        m_layout_catelist8 = (AMapSCLinearLayout) m_rootView.findViewById(R.id.fmp_layout_catelist8);

        m_txtCate0 = (TextView) m_rootView.findViewById(R.id.fmp_txt_name_catelist0);
        m_txtCate1 = (TextView) m_rootView.findViewById(R.id.fmp_txt_name_catelist1);
        m_txtCate2 = (TextView) m_rootView.findViewById(R.id.fmp_txt_name_catelist2);
        m_txtCate3 = (TextView) m_rootView.findViewById(R.id.fmp_txt_name_catelist3);
        m_txtCate4 = (TextView) m_rootView.findViewById(R.id.fmp_txt_name_catelist4);
        m_txtCate5 = (TextView) m_rootView.findViewById(R.id.fmp_txt_name_catelist5);
        m_txtCate6 = (TextView) m_rootView.findViewById(R.id.fmp_txt_name_catelist6);
        m_txtCate7 = (TextView) m_rootView.findViewById(R.id.fmp_txt_name_catelist7);
        m_txtCate8 = (TextView) m_rootView.findViewById(R.id.fmp_txt_name_catelist8);

        // On a fresh instance m_bFirst is true, so this call performs the actual load; later calls
        // from onResume reuse the result.
        getCateList();

        // Tiles index the list from 0 to 8, so with fewer than nine entries the method stops here
        // and no tile reacts to touch.
        if(m_arCateInfo.size() < 9)
            return m_rootView;

        // The tag lookup happens on every tap rather than once, so the main menu fragment only has
        // to exist when the tile is pressed.
        m_layout_catelist0.setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
                FatosExMainMenuFragment pExMain = (FatosExMainMenuFragment)getActivity().
                        getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                pExMain.actionNostraCate(0);
            }
        });

        // Press feedback: on down the tile gets the selected background and larger font; on up or
        // cancel both return to normal and the fit check is queued again, because the restored
        // base size may overflow the tile once more.
        m_layout_catelist0.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_layout_catelist0.setBackgroundResource(R.mipmap.m_s_button_bg_sel);
                    m_txtCate0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize_sel));
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_layout_catelist0.setBackgroundResource(R.mipmap.m_s_button_bg_nor);
                    m_txtCate0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cdg_cate_fontsize));
                    textViewReSize(m_txtCate0, m_layout_catelist0);
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs and the click listener above still fires.
                return false;
            }
        });
        // The title is set after the listeners; the width measured by the fit check at the end of
        // the method depends on this text.
        m_txtCate0.setText(m_arCateInfo.get(0).getM_strTitle());


        // Tiles 1 to 8 repeat the pattern of tile 0; each one passes its own index to
        // actionNostraCate and reads the list entry of the same index.
        m_layout_catelist1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                FatosExMainMenuFragment pExMain = (FatosExMainMenuFragment) getActivity().
                        getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                pExMain.actionNostraCate(1);
            }
        });

        m_layout_catelist1.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)  {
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
        m_txtCate1.setText(m_arCateInfo.get(1).getM_strTitle());

        m_layout_catelist2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                FatosExMainMenuFragment pExMain = (FatosExMainMenuFragment) getActivity().
                        getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                pExMain.actionNostraCate(2);
            }
        });

        m_layout_catelist2.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)  {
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
        m_txtCate2.setText(m_arCateInfo.get(2).getM_strTitle());

        m_layout_catelist3.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                FatosExMainMenuFragment pExMain = (FatosExMainMenuFragment) getActivity().
                        getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                pExMain.actionNostraCate(3);
            }
        });

        m_layout_catelist3.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)  {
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
        m_txtCate3.setText(m_arCateInfo.get(3).getM_strTitle());

        m_layout_catelist4.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                FatosExMainMenuFragment pExMain = (FatosExMainMenuFragment) getActivity().
                        getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                pExMain.actionNostraCate(4);
            }
        });

        m_layout_catelist4.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)  {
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
        m_txtCate4.setText(m_arCateInfo.get(4).getM_strTitle());

        m_layout_catelist5.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                FatosExMainMenuFragment pExMain = (FatosExMainMenuFragment) getActivity().
                        getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                pExMain.actionNostraCate(5);
            }
        });

        m_layout_catelist5.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)  {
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
        m_txtCate5.setText(m_arCateInfo.get(5).getM_strTitle());


        m_layout_catelist6.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                FatosExMainMenuFragment pExMain = (FatosExMainMenuFragment) getActivity().
                        getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                pExMain.actionNostraCate(6);
            }
        });

        m_layout_catelist6.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)  {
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
        m_txtCate6.setText(m_arCateInfo.get(6).getM_strTitle());

        m_layout_catelist7.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                FatosExMainMenuFragment pExMain = (FatosExMainMenuFragment) getActivity().
                        getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                pExMain.actionNostraCate(7);
            }
        });

        m_layout_catelist7.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)  {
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
        m_txtCate7.setText(m_arCateInfo.get(7).getM_strTitle());

        // The last tile, index 8, is the highest position the nine-entry guard covers.
        m_layout_catelist8.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                FatosExMainMenuFragment pExMain = (FatosExMainMenuFragment) getActivity().
                        getSupportFragmentManager().findFragmentByTag("biz.velmeno.anavi.FatosExMainMenuFragment");
                pExMain.actionNostraCate(8);
            }
        });

        m_layout_catelist8.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)  {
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
        m_txtCate8.setText(m_arCateInfo.get(8).getM_strTitle());

        // Queues the fit check for all nine titles now that their text is set; it runs on the next
        // layout pass, once the tiles have real widths.
        setTextViewReSize();

        return m_rootView;
    }

    /**
     * Puts every tile back to the normal background and base font, then fits the titles again. On
     * a new instance the list is empty before onCreateView, so the guard also keeps the still-null
     * view fields from being used.
     */
    public void resetSelect()
    {
        if(m_arCateInfo.size() < 9)
            return;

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

        // The base font may be too wide for some titles, so the shrink step must follow the reset.
        setTextViewReSize();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Refreshes the titles each time the fragment returns to the foreground, including right after
     * the first onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateViewPage();
    }

    /**
     * Closes the host activity and opens AMapSettingActivity in its place; finish only schedules
     * the close, so getActivity is still usable for the Intent.
     */
    public void reloadActivity()
    {
        getActivity().finish();
        startActivity(new Intent(getActivity(), AMapSettingActivity.class));
    }

    /**
     * Re-applies titles 0 to 8 from m_arCateInfo and fits them again. Because onCreateView already
     * loaded the list and cleared m_bFirst, getCateList usually returns at once here, so the
     * titles come from the cached list rather than from a new query.
     */
    private void updateViewPage()
    {
        getCateList();
        // Same guard as onCreateView: without nine entries the get calls below would go out of
        // range.
        if(m_arCateInfo.size() < 9)
            return;

        m_txtCate0.setText(m_arCateInfo.get(0).getM_strTitle());
        m_txtCate1.setText(m_arCateInfo.get(1).getM_strTitle());
        m_txtCate2.setText(m_arCateInfo.get(2).getM_strTitle());
        m_txtCate3.setText(m_arCateInfo.get(3).getM_strTitle());
        m_txtCate4.setText(m_arCateInfo.get(4).getM_strTitle());
        m_txtCate5.setText(m_arCateInfo.get(5).getM_strTitle());
        m_txtCate6.setText(m_arCateInfo.get(6).getM_strTitle());
        m_txtCate7.setText(m_arCateInfo.get(7).getM_strTitle());
        m_txtCate8.setText(m_arCateInfo.get(8).getM_strTitle());

        setTextViewReSize();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientation = newConfig.orientation;
    }

    /**
     * Setting m_bFirst back means the next getCateList call on this instance loads the list anew
     * instead of keeping the old one.
     */
    @Override
	public void onDestroy() {

        m_bFirst = true;
		super.onDestroy();
	}

    /**
     * Rebuilds m_arCateInfo from the navi category query, at most once until m_bFirst is set
     * again.
     */
    private void getCateList()
    {
        // Any call after the first load returns here with the list unchanged.
        if(m_bFirst == false)
            return;

        // Cleared before the work, so the load is not repeated even if the query returns fewer
        // than nine items.
        m_bFirst = false;

        int i;
        // Clearing first keeps a reload from appending a second copy of every category.
        m_arCateInfo.clear();

        // Stays false unless route communication mode is 0 and checkNetworkStatus returns a
        // non-zero value; for example mode 0 with a status of 1 gives true, while mode 1 gives
        // false without checking the network.
        Boolean bdangle = false;
        if (FMPApplication.getAppSettingInfo().m_nRouteComm == 0)
        {
            if (AMapUtil.checkNetworkStatus(m_Context, false) != 0)
                bdangle = true;
            else
                bdangle = false;
        }
        // The flag chosen above is the only input to the query; the returned list decides both the
        // number of tiles that can be filled and their order.
        ArrayList<DtoCateInfo> arrayCateInfo = NaviInterface.GetAroundLocalCateID(bdangle);

        // Copies each DtoCateInfo into a menuItemList at the same index, so tile n always shows
        // the category returned at position n.
        for (i=0; i<arrayCateInfo.size(); i++) {
            menuItemList  item = new menuItemList();
            item.setM_strCateID(arrayCateInfo.get(i).strId);
            // The title depends on the language setting: any value other than 1 uses strLocName,
            // and 1 uses strName.
            if (FMPApplication.getAppSettingInfo().m_nDefaultLanguage != 1) {
                item.setM_strTitle(arrayCateInfo.get(i).strLocName);
            } else {
                item.setM_strTitle(arrayCateInfo.get(i).strName);
            }
            // The subtitle is strName whatever the language, so for language 1 title and subtitle
            // hold the same text.
            item.setM_strSubTitle(arrayCateInfo.get(i).strName);
            // Every loaded category is marked enabled; nothing in this class sets it to false.
            item.setM_bEnable(true);

            m_arCateInfo.add(item);
        }
    }

    // Shrinks the text size until the text fits inside the layout width minus a 100px margin
    private void textViewReSize(final TextView i_textView, final AMapSCLinearLayout i_aMapSCLinearLayout) {
        // The check runs in a global layout listener because the tile width is only known after
        // layout; before that getWidth is 0.
        i_textView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect textBounds = new Rect();
                        // Measures the bounds of the whole text with the view's current paint, so
                        // the result follows the size most recently set.
                        i_textView.getPaint().getTextBounds(i_textView.getText().toString(), 0, i_textView.getText().length(), textBounds);
                        // The usable width is the tile width less 100 px; a 300 px tile leaves 200
                        // px for the text.
                        int tvWidth = i_aMapSCLinearLayout.getWidth()-100;
                        // Returning here keeps the listener registered, so the check runs again on
                        // a later layout pass once the tile has a width above 100 px.
                        if (tvWidth <= 0)
                            return;
                        // Starts from the current size in pixels, truncated to an int, so a 30.5
                        // px font begins the loop at 30.
                        int defSize = (int) i_textView.getTextSize();

                        // Each pass lowers the size by 1 px and measures again until the text is
                        // narrower than the target. For example, text 240 px wide at 30 px in a
                        // 200 px target shrinks step by step until its measured width drops below
                        // 200.
                        while(true) {
                            if (textBounds.width() < tvWidth) {
                                break;
                            }
                            defSize--;
                            i_textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defSize);
                            i_textView.getPaint().getTextBounds(i_textView.getText().toString(), 0, i_textView.getText().length(), textBounds);
                        }

                        // Once the text fits, the listener removes itself so later layout passes
                        // do not shrink it further; each new call to textViewReSize adds a fresh
                        // listener.
                        if (textBounds.width() < tvWidth) {
                            i_textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
    }

    /**
     * Queues one fit check per tile; called after titles change and after the fonts are reset, and
     * each listener removes itself once its title fits.
     */
    private void setTextViewReSize()
    {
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
