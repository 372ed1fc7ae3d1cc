/*
 * Runs a three-step address picker in which each list is filled from the navigation engine using
 * the rows chosen in the lists before it. onCreate fills list 1 from a top-level lookup. A tap in
 * list 1 fills list 2, a tap in list 2 fills list 3, and a tap in list 3 either opens
 * FMPAddrSearchActivity's result screen or broadcasts the choice and closes. The chosen names
 * travel in the shared arrays strid1 and strid2. Which of the two mode buttons is visible decides
 * whether list 3 uses the name lookup or the road-name lookup. The title buttons and a broadcast
 * receiver both end the screen on navigation actions.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.addrSearchNameListAdapter;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.swipemenulistview.SwipeMenu;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuCreator;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuItem;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapUtil;

import java.util.ArrayList;

public class FMPAddrSearchActivity extends FMActivity {
    private Activity m_MainActivity;
    private Context m_Context = null;
    private ANaviApplication m_gApp;

    /**
     * Title-bar controls: each LinearLayout takes the click, while its ImageView and TextView only
     * show press feedback from the touch listeners set in onCreate.
     */
    private LinearLayout m_layoutGoFirst;
    /**
     * m_layoutNewJibun and m_layoutNewAddr are swapped by their own click handlers, so only one is
     * visible after any tap; m_layoutNewAddr being visible means list 3 uses
     * GetNextAddressNameFts, and being GONE means it uses GetNextAddressRoadnameFts.
     */
    private LinearLayout m_layoutNewJibun;
    private LinearLayout m_layoutNewAddr;
    private LinearLayout m_layoutGoMenu ;
    private ImageView m_imgGoFirst;
    private TextView  m_txtGoFirst;
    private ImageView m_imgNewJibun;
    private TextView  m_txtNewJibun ;
    private ImageView m_imgNewAddr;
    private TextView  m_txtNewAddr ;
    private TextView m_txtGoMenu;

    private static InputMethodManager mImm;

    /**
     * Holds the name tapped in list 1 as a one-element path, passed whole to GetNextAddressNameFts
     * to fetch list 2.
     */
    private String[] strid1 = new String[1];
    /**
     * Slot 0 is the list 1 name (copied from strid1[0]) and slot 1 is the list 2 name; the name
     * lookup takes the array whole, the road-name lookup takes both slots as two arguments.
     */
    private String[] strid2 = new String[2];
    private ListView m_ListAddr1;
    /**
     * Replaced by the lookup result in onCreate before adapter 1 is built over it, so the adapter
     * holds that returned instance.
     */
    private ArrayList<String>        addrSearchList1;
    private addrSearchNameListAdapter addrListAdapter1 = null;
    private int      m_nSelectItem1;

    private ListView m_ListAddr2;
    /**
     * Lists 2 and 3 are created once in onCreate and their adapters keep those same instances, so
     * every refresh must clear and addAll in place followed by notifyDataSetChanged; assigning a
     * new list would leave the adapter showing stale rows.
     */
    private ArrayList<String>        addrSearchList2 = null;
    private addrSearchNameListAdapter addrListAdapter2 = null;

    private ListView m_ListAddr3;
    private ArrayList<String>        addrSearchList3 =  null;
    private addrSearchNameListAdapter addrListAdapter3 = null;
    /**
     * Base listener for the three lists. It reports a finished scroll only when the list is idle
     * and at least one row is visible. onScrolling is called on every other state change.
     */
    abstract class OnScrollFinishListener implements ListView.OnScrollListener {
        /**
         * Last state passed to onScrollStateChanged, read by isScrollCompleted.
         */
        int mCurrentScrollState;
        /**
         * Visible row count from the latest onScroll; it stays 0 until the first onScroll call, so
         * an idle state before that still counts as scrolling.
         */
        int mCurrentVisibleItemCount;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Stored before the check because isScrollCompleted reads this field rather than the
            // argument.
            this.mCurrentScrollState = scrollState;
            if (this.isScrollCompleted()) {
                onScrollFinished();
            } else {
                onScrolling();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            this.mCurrentVisibleItemCount = visibleItemCount;
        }

        /**
         * @return スクロールが終了したらtrue
         */
        private boolean isScrollCompleted() {
            // Both parts must hold: an idle state with zero visible rows returns false, so
            // onScrolling runs instead of onScrollFinished.
            return this.mCurrentVisibleItemCount > 0
                    && this.mCurrentScrollState == SCROLL_STATE_IDLE;
        }
        protected abstract void onScrollFinished();
        protected abstract void onScrolling();
    }
    /**
     * Set to true by the receiver right before it finishes the activity.
     */
    private boolean bFinish = false;

    /**
     * Log tag used by the three list touch listeners.
     */
    private final static String TAG = "AMAP";
    /**
     * Builds the screen in order: optional full screen, layout, empty lists, receiver
     * registration, title buttons, mode buttons, the list 1 lookup, then each list with its
     * adapter and listeners. Several click handlers read m_ListAddr3 or adapters assigned further
     * down this method; that only works because taps arrive after onCreate returns, so any of
     * those handlers run directly inside onCreate would meet null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen window only for the one build kind whose name matches this string; every
        // other build keeps the default window.
        if (FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
            Window a_window = getWindow();
            a_window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_fmp_addrsearch);

        // Created before any adapter so that lists 2 and 3 never hand a null list to their
        // adapter.
        addrSearchList1 = new ArrayList<String>();
        addrSearchList2 = new ArrayList<String>();
        addrSearchList3 = new ArrayList<String>();

        m_MainActivity = this;

        m_Context = this;
        m_gApp = (ANaviApplication) getApplicationContext();
        mImm = (InputMethodManager) m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Registers for the same five actions the receiver checks; onDestroy unregisters it, so
        // the two calls must stay paired.
        IntentFilter i_filter = new IntentFilter();
        i_filter.addAction("GO_MAIN_MAP");
        i_filter.addAction("GO_MAIN_MENU");
        i_filter.addAction("RESULT_FINISH");
        i_filter.addAction("GO_SUMMARY_FRAGMENT");
        i_filter.addAction("MAIN_MENU_RESULT_SIMUL_START");
        registerReceiver(quickMenuFinishReceiver, i_filter);

        setDismissKeyguard(m_Context);

        m_imgGoFirst   = (ImageView) findViewById(R.id.fmp_img_go_firstmap);
        m_txtGoFirst  = (TextView) findViewById(R.id.fmp_txt_go_firstmap);
        m_layoutGoFirst = (LinearLayout)findViewById(R.id.fmp_layout_go_firstmap);
        // Broadcasts GO_MAIN_MAP to this app's own package and finishes; the action is also in
        // this activity's own filter, so the receiver sees it too.
        m_layoutGoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i_intent = new Intent();
                i_intent.setAction("GO_MAIN_MAP");
                i_intent.setPackage(getPackageName());
                FMPAddrSearchActivity.this.sendBroadcast(i_intent);
                FMPAddrSearchActivity.this.finish();
            }
        });
        // Swaps the icon and dims the label on press, restoring both on release; returning false
        // leaves the event unconsumed so the click listener still fires.
        m_layoutGoFirst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_sel);
                    m_txtGoFirst.setAlpha(0.4f);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgGoFirst.setImageResource(R.mipmap.m_title_icon_map_nor);
                    m_txtGoFirst.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_txtGoMenu = (TextView) findViewById(R.id.fmp_txt_go_menu);
        m_layoutGoMenu = (LinearLayout)findViewById(R.id.fmp_layout_go_menu);
        // Same pattern as the map button but with GO_MAIN_MENU.
        m_layoutGoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i_intent = new Intent();
                i_intent.setAction("GO_MAIN_MENU");
                i_intent.setPackage(getPackageName());
                FMPAddrSearchActivity.this.sendBroadcast(i_intent);
                FMPAddrSearchActivity.this.finish();
            }
        });
        // Dims only the label on press, since this button has no icon field.
        m_layoutGoMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_txtGoMenu.setAlpha(0.4f);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_txtGoMenu.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgNewAddr   = (ImageView) findViewById(R.id.fmp_img_newaddr);
        m_txtNewAddr  = (TextView) findViewById(R.id.fmp_txt_newaddr);
        m_layoutNewAddr = (LinearLayout)findViewById(R.id.fmp_layout_newaddr);
        // Switches to road-name mode by showing the other button, and if list 3 is already shown
        // it reloads that list for the current two selections so its rows match the new mode.
        m_layoutNewAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_layoutNewJibun.setVisibility(View.VISIBLE);
                m_layoutNewAddr.setVisibility(View.GONE);

                if(m_ListAddr3.getVisibility() == View.VISIBLE) {
                    if(addrSearchList3 != null && addrSearchList3.size() > 0) {
                        addrSearchList3.clear();
                    }

                    // True only when m_nRouteComm is 0 and checkNetworkStatus returns non-zero;
                    // e.g. m_nRouteComm 0 with status 1 gives true, while m_nRouteComm 1 gives
                    // false without checking the network.
                    Boolean bThirdPartyGeo = false;
                    if(ANaviApplication.getAppSettingInfo().m_nRouteComm == 0) {
                        if(AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                            bThirdPartyGeo = true;
                        }
                    }

                    // Passes the list 1 and list 2 names as separate arguments; addAll refills the
                    // instance that adapter 3 already holds.
                    ArrayList<String> addrList = NaviInterface.GetNextAddressRoadnameFts(strid2[0], strid2[1], bThirdPartyGeo);
                    addrSearchList3.addAll(addrList);
                    addrListAdapter3.notifyDataSetChanged();
                }
            }
        });
        m_layoutNewAddr.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgNewAddr.setImageResource(R.mipmap.m_title_icon_newadd_sel);
                    m_txtNewAddr.setAlpha(0.4f);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgNewAddr.setImageResource(R.mipmap.m_title_icon_newadd_nor);
                    m_txtNewAddr.setAlpha(1.0f);
                }
                return false;
            }
        });

        m_imgNewJibun   = (ImageView) findViewById(R.id.fmp_img_jibun);
        m_txtNewJibun  = (TextView) findViewById(R.id.fmp_txt_jibun);
        m_layoutNewJibun= (LinearLayout)findViewById(R.id.fmp_layout_jibun);
        m_layoutNewJibun.setVisibility(View.GONE);
        // Reverse of the m_layoutNewAddr handler: returns to name mode and reloads a visible list
        // 3 with the name lookup.
        m_layoutNewJibun.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 m_layoutNewJibun.setVisibility(View.GONE);
                 m_layoutNewAddr.setVisibility(View.VISIBLE);

                 if(m_ListAddr3.getVisibility() == View.VISIBLE) {
                     if(addrSearchList3 != null && addrSearchList3.size() > 0) {
                         addrSearchList3.clear();
                     }

                     Boolean bThirdPartyGeo = false;
                     if(ANaviApplication.getAppSettingInfo().m_nRouteComm == 0) {
                         if(AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                             bThirdPartyGeo = true;
                         }
                     }

                     // Here the whole strid2 array is the path, the same call the list 2 handler
                     // makes in this mode.
                     ArrayList<String> addrList = NaviInterface.GetNextAddressNameFts(strid2, bThirdPartyGeo);
                     addrSearchList3.addAll(addrList);
                     addrListAdapter3.notifyDataSetChanged();
                 }
             }
         }
        );
        m_layoutNewJibun.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgNewJibun.setImageResource(R.mipmap.m_title_icon_number_sel);
                    m_txtNewJibun.setAlpha(0.4f);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgNewJibun.setImageResource(R.mipmap.m_title_icon_number_nor);
                    m_txtNewJibun.setAlpha(1.0f);
                }
                return false;
            }
        });

        // The list was just created empty, so this clear is skipped on a normal start.
        if(addrSearchList1 != null && addrSearchList1.size() > 0) {
            addrSearchList1.clear();
        }

        Boolean bThirdPartyGeo = false;
        if(ANaviApplication.getAppSettingInfo().m_nRouteComm == 0) {
            if(AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                bThirdPartyGeo = true;
            }
        }

        // A null path asks for the top level; the flag uses the same rule as every other lookup in
        // this class.
        addrSearchList1 = NaviInterface.GetNextAddressNameFts(null, bThirdPartyGeo);
        m_ListAddr1 = (ListView) findViewById(R.id.fmp_list_addr1);

        m_ListAddr2 =(ListView) findViewById(R.id.fmp_list_addr2);
        // Lists 2 and 3 start hidden and are revealed by taps in the list before them.
        m_ListAddr2.setVisibility(View.GONE);

        m_ListAddr3 =(ListView) findViewById(R.id.fmp_list_addr3);
        m_ListAddr3.setVisibility(View.GONE);

        addrListAdapter1 = new addrSearchNameListAdapter(this, addrSearchList1);
        m_ListAddr1.setAdapter(addrListAdapter1);

        // Marks the list view selected while it rests idle with rows showing and unselected while
        // it moves; lists 2 and 3 repeat this.
        m_ListAddr1.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {
                m_ListAddr1.setSelected(true);
            }

            @Override
            protected void onScrolling() {
                m_ListAddr1.setSelected(false);
            }
        });

        // Records the touch Y on press and compares it on release to log a direction; equal values
        // log nothing, and returning false lets the list scroll and take clicks as usual.
        m_ListAddr1.setOnTouchListener(new View.OnTouchListener() {
            float height;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                float currentX = event.getY();

                switch (action) {

                    case MotionEvent.ACTION_DOWN:
                        height = currentX;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        break;

                    case MotionEvent.ACTION_UP:
                        if (height < currentX) {
                            Log.v(TAG, "Scrolled up");
                        } else if (height > currentX) {
                            Log.v(TAG, "Scrolled down");
                        }
                        break;
                }
                return false;
            }
        });

        // Describes one swipe menu item: a teal background, a location icon and a width of 60 dp
        // converted by dp2px.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem mapItem = new SwipeMenuItem(
                        getApplicationContext());
                mapItem.setBackground(new ColorDrawable(Color.rgb(0x04, 0xC1, 0xCB)));
                mapItem.setWidth(dp2px(60));
                mapItem.setIcon(R.drawable.ic_add_location);
                menu.addMenuItem(mapItem);
            }
        };

        m_ListAddr1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        // Picking a first-level name resets the chain below it: list 3 is hidden because its rows
        // came from the old choice, and list 2 is refilled for the new name.
        m_ListAddr1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // onDestroy sets the lists to null, so a late tap returns here instead of reading
                // a null list.
                if(addrSearchList1 == null)
                    return;

                strid1[0] = addrSearchList1.get(position);
                // strid2[1] still holds the earlier list 2 name until the next list 2 tap
                // overwrites it; list 3 is hidden meanwhile, so the two mode handlers do not
                // reload with the old pair.
                strid2[0] = strid1[0];

                m_ListAddr2.setVisibility(View.VISIBLE);
                m_ListAddr3.setVisibility(View.GONE);

                // Cleared only when non-empty; the addAll below always appends, so skipping the
                // clear on a full list would mix old and new rows.
                if(addrSearchList2 != null && addrSearchList2.size() > 0)
                    addrSearchList2.clear();

                Boolean bThirdPartyGeo = false;
                if(ANaviApplication.getAppSettingInfo().m_nRouteComm == 0) {
                    if(AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                        bThirdPartyGeo = true;
                    }
                }

                ArrayList<String> addrList = NaviInterface.GetNextAddressNameFts(strid1, bThirdPartyGeo);
                addrSearchList2.addAll(addrList);
                addrListAdapter2.notifyDataSetChanged();
            }
        });

        addrListAdapter2 = new addrSearchNameListAdapter(this, addrSearchList2);
        m_ListAddr2.setAdapter(addrListAdapter2);

        m_ListAddr2.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {
                m_ListAddr2.setSelected(true);
            }

            @Override
            protected void onScrolling() {
                m_ListAddr2.setSelected(false);
            }
        });
        m_ListAddr2.setOnTouchListener(new View.OnTouchListener() {
            float height;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                float currentX = event.getY();

                switch (action) {

                    case MotionEvent.ACTION_DOWN:
                        height = currentX;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        break;

                    case MotionEvent.ACTION_UP:
                        if (height < currentX) {
                            Log.v(TAG, "Scrolled up");
                        } else if (height > currentX) {
                            Log.v(TAG, "Scrolled down");
                        }
                        break;
                }
                return false;
            }
        });

        m_ListAddr2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Picking a second-level name fills list 3, with the lookup chosen by which mode button is
        // visible.
        m_ListAddr2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(addrSearchList2 == null)
                    return;

                strid2[1] = addrSearchList2.get(position);
                m_ListAddr3.setVisibility(View.VISIBLE);

                if(addrSearchList3 != null && addrSearchList3.size() > 0)
                    addrSearchList3.clear();

                ArrayList<String> addrList;
                // m_layoutNewAddr visible is the starting mode, since onCreate hides only the
                // other button; it selects the name lookup with strid2 as the path.
                if(m_layoutNewAddr.getVisibility() == View.VISIBLE) {
                    Boolean bThirdPartyGeo = false;
                    if(ANaviApplication.getAppSettingInfo().m_nRouteComm == 0) {
                        if(AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                            bThirdPartyGeo = true;
                        }
                    }

                    addrList = NaviInterface.GetNextAddressNameFts(strid2, bThirdPartyGeo);
                }
                else {
                    Boolean bThirdPartyGeo = false;
                    if(ANaviApplication.getAppSettingInfo().m_nRouteComm == 0) {
                        if(AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                            bThirdPartyGeo = true;
                        }
                    }

                    // Road-name mode, reached after tapping m_layoutNewAddr.
                    addrList = NaviInterface.GetNextAddressRoadnameFts(strid2[0], strid2[1], bThirdPartyGeo);
                }
                addrSearchList3.addAll(addrList);
                addrListAdapter3.notifyDataSetChanged();
            }
        });

        addrListAdapter3 = new addrSearchNameListAdapter(this, addrSearchList3);
        m_ListAddr3.setAdapter(addrListAdapter3);

        m_ListAddr3.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrollFinished() {
                m_ListAddr3.setSelected(true);
            }

            @Override
            protected void onScrolling() {
                m_ListAddr3.setSelected(false);
            }
        });

        m_ListAddr3.setOnTouchListener(new View.OnTouchListener() {
            float height;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                float currentX = event.getY();

                switch (action) {

                    case MotionEvent.ACTION_DOWN:
                        height = currentX;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        break;

                    case MotionEvent.ACTION_UP:
                        if (height < currentX) {
                            Log.v(TAG, "Scrolled up");
                        } else if (height > currentX) {
                            Log.v(TAG, "Scrolled down");
                        }
                        break;
                }
                return false;
            }
        });

        m_ListAddr3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Sends all three chosen names on. nMode is 0 while m_layoutNewAddr is visible and 1 once
        // it is hidden; e.g. after a tap on m_layoutNewAddr, this click sends ADDR_MODE 1. With
        // build_onemap set, the same extras go out as a GO_ADDR_SEARCH broadcast and this screen
        // closes; otherwise the result activity starts with no animation and this screen stays.
        m_ListAddr3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(m_Context, FMPAddrSearchResultActivity.class);
                int nMode = 0;
                if(m_layoutNewAddr.getVisibility() == View.GONE)
                    nMode = 1;
                intent.putExtra("ADDR_MODE", nMode);
                intent.putExtra("ADDR_NAME0", strid2[0]);
                intent.putExtra("ADDR_NAME1", strid2[1]);
                intent.putExtra("ADDR_NAME2", addrSearchList3.get(i));
                // The intent is built in both branches but only started in the else branch.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                if(FatosBuildConfig.build_onemap) {
                    Intent j_intent = new Intent();
                    j_intent.setAction("GO_ADDR_SEARCH");
                    j_intent.putExtra("ADDR_MODE", nMode);
                    j_intent.putExtra("ADDR_NAME0", strid2[0]);
                    j_intent.putExtra("ADDR_NAME1", strid2[1]);
                    j_intent.putExtra("ADDR_NAME2", addrSearchList3.get(i));
                    j_intent.setPackage(getPackageName());
                    m_gApp.sendBroadcast(j_intent);
                    FMPAddrSearchActivity.this.finish();
                }
                else {
                    FMPAddrSearchActivity.this.startActivity(intent);
                }
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Unregisters the receiver registered in onCreate; the lists are then nulled so the list 1 and
     * list 2 click guards return early.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(quickMenuFinishReceiver);

        addrSearchList1 = null;
        addrSearchList2 = null;
        addrSearchList3 = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Converts density-independent pixels to whole pixels for the current display; e.g. 60 dp at
     * density 2.0 gives 120, and the cast truncates any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * hide keyboard
     */
    public void hideKeyBoard(EditText editText) {
        // Uses the given field's window token to close the soft keyboard, passing 0 for the flags.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Closes this screen on any of the five registered actions. The filter admits only those
     * actions, so the action string is never null here, and the checked set must match the filter.
     */
    private BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String aAction = intent.getAction();
            if (aAction.equals("RESULT_FINISH")
                    || aAction.equals("MAIN_MENU_RESULT_SIMUL_START") || aAction.equals("GO_MAIN_MAP")
                    || aAction.equals("GO_MAIN_MENU") || aAction.equals("GO_SUMMARY_FRAGMENT")) {
                // Set before finish so the flag already reads true while teardown runs.
                bFinish = true;
                FMPAddrSearchActivity.this.finish();
            }
        }
    };
}
