/*
 * Shows the saved list of recent destinations, newest first, in a swipe list where each row can be
 * swiped open to add it to favorites or to delete it. onCreate loads the list from the application
 * object, reverses it for display, and wires up the adapter, the swipe menu and the buttons.
 * Deletes write the list back in its stored order. route fills the shared route request from the
 * chosen start and a destination, then asks the route API for a path. The answer goes through
 * updateGRouteData to procRouteResponse, which loads it into the native engine; on success the
 * destination is saved as the last route and the screen closes with RESULT_OK.
 */
package biz.garvoza.newanavi.quicksearch_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import biz.garvoza.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.exlib.swipemenulistview.SwipeMenu;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuCreator;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuItem;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuListView;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.list.poiDataItemListAdapter;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class AMapRecentActivity extends AMapBaseActivity {
	/**
	 * Set to this activity in onCreate. It is used as the Context for storage calls and, in route,
	 * cast back to Activity to reach the UI thread.
	 */
	private Context m_Context;
	
	private ANaviApplication 									m_gApp;
	/**
	 * After onCreate this list is in display order, newest first. The adapter shows this same list
	 * object, so a menu position indexes both alike.
	 */
	private ArrayList<poiDataItemDetailList> 					m_Recent_details = null;
	
	private Button 												m_btnBack, m_btnHome;
	private SwipeMenuListView 									m_SwipeListView;
	
	private poiDataItemListAdapter 								m_recentDataAdapter;
	
	private final String[] array = new String[] {
			"Hello", "World", "Android", "is", "Awesome", "World", "Android",
			"is", "Awesome", "World", "Android", "is", "Awesome", "World",
			"Android", "is", "Awesome"
	};
	
	public static final String 									TAG = "AMAP";
	
	/**
	 * Taken from the application's shared route request, so route() edits that shared object in
	 * place.
	 */
	private PathPointInfo 										m_RoutePathInfo;
	/**
	 * Written by the route callback just before updateGRouteData reads it; nothing else sets it.
	 */
	private ByteArrayOutputStream 								m_bufRouteData;
	private Route 												m_routeApi = null;
	
	private SpotsDialog 										m_ProgressDlg;

	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView(R.layout.activity_recent);
		
		m_Context = this;
		m_gApp = (ANaviApplication) getApplicationContext();
		
		m_ProgressDlg = new SpotsDialog( m_Context, R.style.FatosRouttingProgress );
		setDismissKeyguard( m_Context );
		
		m_routeApi = m_gApp.getRouteApiInstance();
		m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

		m_SwipeListView = (SwipeMenuListView)findViewById(R.id.list_recent_result);
		m_SwipeListView.setSwipeDirection(1);

		m_Recent_details = m_gApp.getRecents( m_Context );

		// When getRecents returns null, no adapter is set and the list stays empty.
		if ( m_Recent_details != null ) {
			// stored oldest first; show the newest first
			Collections.reverse( m_Recent_details );

			m_recentDataAdapter = new poiDataItemListAdapter( this, m_Recent_details );
			poiDataItemListAdapter adapter = m_recentDataAdapter;
			m_SwipeListView.setAdapter( adapter );
		
		}
		
		// Every row gets the same two buttons in this order, so index 0 in the click handler below
		// is the favorites button and index 1 is delete.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "add to favorites" item
                SwipeMenuItem openItem = new SwipeMenuItem( getApplicationContext() );
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0x14, 0xA9, 0x66)));
                // set item width
                openItem.setWidth(dp2px(110));
                // set item title
                openItem.setTitle("즐겨찾기 추가");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        37)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        
        m_SwipeListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}
			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});
        m_SwipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// item click
			}
		});
        m_SwipeListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
			@Override
			public void onMenuOpen(int position) {
			}
			@Override
			public void onMenuClose(int position) {
			}
		});
        // set creator
        m_SwipeListView.setMenuCreator(creator);
        // listener item click event
        m_SwipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            	String strFavName;
                switch (index) {
                case 0:
                	// add to favorites
                	poiDataItemDetailList favitem = new poiDataItemDetailList();
                	
                	// Copies only the coordinates, destination name and address into a new item
                	// instead of passing the recent entry itself.
                	favitem.setCoordX( m_Recent_details.get( position ).getCoordX() );
                	favitem.setCoordY( m_Recent_details.get( position ).getCoordY() );
                	favitem.setGoalPosName( m_Recent_details.get( position ).getGoalPosName() );
                	favitem.setAddrName( m_Recent_details.get( position ).getAddrName() );
                	
                	favitem.setPlusCount();
                	
                	int result = m_gApp.addFavorite( m_Context, favitem );
                	
                	// A return of 1 from addFavorite is the already-registered case; every other
                	// value shows the registered message.
                	if (result == 1) {
                		FatosToast.ShowFatosYellow( getResources().getString( R.string.string_already_registered ) );
					} else {
						FatosToast.ShowFatosYellow( getResources().getString( R.string.string_registered ) );
					}
                	                	
                    break;
                case 1:
                    // delete
                	strFavName = m_Recent_details.get( position ).getGoalPosName();
                	// Removing by position works because the displayed list and the list being
                	// edited are the same object.
                	m_Recent_details.remove( position );
                	m_recentDataAdapter.notifyDataSetChanged();
                	
                	// save in stored order without changing the displayed list
                	ArrayList<poiDataItemDetailList> savedRecents = new ArrayList<poiDataItemDetailList>( m_Recent_details );
                	// Example: stored A,B,C shows as C,B,A. Deleting position 1 removes B, the
                	// display becomes C,A, and the reversed copy A,C is saved.
                	Collections.reverse( savedRecents );
                	m_gApp.saveRecents( m_Context, savedRecents );
                	
                	FatosToast.ShowFatosYellow( getResources().getString( R.string.string_deleted ) );
                	
                    
                    break;
                }
                // Returns false for both buttons and for any other index, which matches no case
                // and does nothing.
                return false;
            }
        });
        
        
        m_btnBack = (Button) findViewById( R.id.recent_search_back_btn );
        m_btnBack.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick( View v ) {
				// Finishes without setResult, so the caller receives the default cancelled result,
				// unlike the home button and the system back key.
				finish();
			}
		});
        
        m_btnHome = (Button) findViewById( R.id.recent_home_cancel );
        m_btnHome.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick( View v ) {
				Intent intent = new Intent();
				// The intent is empty; the caller only learns RESULT_OK.
				setResult( RESULT_OK, intent );
				finish();
			}
		});

	}
	@Override
	protected void onDestroy() {		
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		// System back returns RESULT_OK with an empty intent, the same as the home button.
		Intent intent = new Intent();
		setResult( RESULT_OK, intent );
		finish();
	}
	/**
	 * Fills the shared route request with the route type, a start point and the given destination,
	 * and mirrors those values into AMapPositionManager. It then asks the route API for a path;
	 * the answer comes back through onRouteData.
	 */
	private void route( poiDataItemDetailList goalPos ) {
		
		m_RoutePathInfo.setRpType( AMapPositionManager.GetInstance().getRpType() );
		m_RoutePathInfo.reqType = 0;
		
		// Only getPOIName is read from this item below, as the start name when routing from the
		// current position.
		POIItem poiItem = new POIItem();
		
		poiItem.noorLat = "37.497310";
		poiItem.noorLon = "127.043202";
		poiItem.name = "";
		
		
		if ( m_gApp.m_bStartPoiPosition ) {			//최근 경로 목록에서 경로 설정을 한 경우
			
			// In both branches the start name is also pushed to AMapPositionManager, so the
			// request and the manager hold the same name.
			m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
			m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
			m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
			AMapPositionManager.setStartName( m_RoutePathInfo.startName );
			
		} else {		//현재 위치에서 경로 설정을 한 경우
			m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
			m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
			m_RoutePathInfo.startName = poiItem.getPOIName();
			AMapPositionManager.setStartName( m_RoutePathInfo.startName );
		}
		
		
		
		// The destination coordinates are strings. A value that is not a number makes
		// Double.valueOf throw before any request is sent, and null throws as well.
		m_RoutePathInfo.endX = Double.valueOf( goalPos.getCoordX() );
		m_RoutePathInfo.endY = Double.valueOf( goalPos.getCoordY() );
		
		m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        
		AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
		AMapPositionManager.setGoalYX(goalPos.getCoordX(), goalPos.getCoordY());
		
		m_RoutePathInfo.endName = goalPos.getGoalPosName();
		AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
		
		AMapPositionManager.setGoalAddrName( goalPos.getAddrName() );
		
		m_RoutePathInfo.searchOption = 0;
		
		m_RoutePathInfo.directionOption = 1;
		
		m_RoutePathInfo.setViaPoint( AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY() );
		
		
		
		// Each point is passed Y before X, start then end, and the end pair is passed twice.
		AMapPositionManager.setRoutePosition(
				m_RoutePathInfo.startY, m_RoutePathInfo.startX, 
				m_RoutePathInfo.endY, m_RoutePathInfo.endX, 
				m_RoutePathInfo.endY, m_RoutePathInfo.endX );
		
		// The worker thread only posts to the UI thread, so findPathData itself runs on the UI
		// thread. Only an exception from posting is caught, and it is ignored.
		new Thread() {
			@Override
			public void run() {
				try {
					((Activity) m_Context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
														
							m_routeApi.findPathData( m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
														
								@Override
								public void onRouteStart() {
								}
								
								@Override
								public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
									
									Log.d("params", String.valueOf(bufRouteData));
		        					
		        					// Stores the buffer in the field before calling
		        					// updateGRouteData, since that method reads the field rather
		        					// than a parameter.
		        					m_bufRouteData = bufRouteData;
		        					updateGRouteData();
				
								}
								
								// An error code is ignored, so the screen stays open with no
								// message.
								@Override
								public void onErrorCode(int errorCode) {
								}
							});
							
						}
					});
				} catch (Exception e) {
				}
			};
		}.start(); 		
	}
	
	/**
	 * The progress dialog is dismissed whether or not parsing succeeds. Only a successful parse
	 * stops the simulation, resets the total route distance, saves the last destination and closes
	 * with RESULT_OK. On failure (no route data, or data the engine refuses) a message is shown and
	 * the screen stays open.
	 */
	private void updateGRouteData()	{
		
		// The response is parsed before the dialog is dismissed, so the dialog stays up while the
		// engine loads the data.
		boolean routeData_state = procRouteResponse( m_bufRouteData );
		
		if ( m_ProgressDlg != null && m_ProgressDlg.isShowing() ) {
			m_ProgressDlg.dismiss();
		}
		
		if ( routeData_state ) {
			
			NativeNavi.nativeStopSimulation();
			
			m_gApp.setSimulateMode( false );
			
			ANaviApplication.m_nTotalRouteDist = 0;
			
			SaveLastRouteData();
			
			Intent intent = new Intent();
			setResult( RESULT_OK, intent );
			finish();
		} else {
			FatosToast.ShowFatosYellow( getResources().getString( R.string.string_getdirectionsfailed ) );
		}
	}
	
	/**
	 * Maps the route source to the engine's route type: 2 stays 2, 3 stays 3, 4 becomes 6, and
	 * anything else becomes 1. It then hands the bytes to the native engine.
	 */
	private boolean procRouteResponse( ByteArrayOutputStream inData ) {
		boolean bResult = false;
		
		int rpSource = AMapPositionManager.getRpSource();
		int rpType = 1;
		
		if ( rpSource == 2 ) {
			rpType = 2;
		} else if ( rpSource == 3 ) {
			rpType = 3;
		} else if ( rpSource == 4 ) {
			rpType = 6;
		}
		
		
		try {
            RgDataContext rgData = new RgDataContext();
            boolean isReroute = true;
            Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
				// The buffer and its byte count are passed together, and the engine fills rgData.
				// rgData is stored on the application only when nativeSetRoute returns true. Any
				// exception, including one from a null buffer, leaves the result false.
				if ( NativeNavi.nativeSetRoute( rpType, isReroute, inData.toByteArray(), inData.size(), rgData ) ) {
				Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
				m_gApp.setRgData( rgData );
				bResult = true;
			}
            
        } catch (Exception e) {
        }
		
		return bResult;
	}
	
	/**
	 * Converts density-independent pixels to pixels using the screen density, truncating toward
	 * zero. At density 1.5, 90 dp gives 135 and 110 dp gives 165.
	 */
	private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
	
	/**
	 * Builds the last-route entry from the destination held in AMapPositionManager, not from the
	 * tapped list row, then hands it to the application to save.
	 */
	private void SaveLastRouteData() {
		poiDataItemDetailList poiItem = new poiDataItemDetailList();
		
		double latY = AMapPositionManager.getDestLatY();
		
		// Concatenation turns the double into its decimal text, so 48.5 becomes "48.5".
		String x = "" + AMapPositionManager.getDestLongX();
		String y = ("" + latY);
		
		poiItem.setPlusCount();
		poiItem.setCoordX( x );
		poiItem.setCoordY( y );
		poiItem.setGoalPosName( AMapPositionManager.getGoalName() );
		poiItem.setAddrName( AMapPositionManager.getGoalAddrName() );
		
		
		m_gApp.saveLastRouteInfo( m_Context, poiItem );
	}
	
	/**
	 * Builds seven fixed items, adding each to the returned list and, through addRecents, to the
	 * stored recents. The third item is passed to addRecents twice.
	 */
	private ArrayList<poiDataItemDetailList> GetSearchResults() {
			
			ArrayList<poiDataItemDetailList> results = new ArrayList<poiDataItemDetailList>();
			poiDataItemDetailList item;
					
			item = new poiDataItemDetailList();
			item.setCoordX( "49.009677" );
			item.setCoordY( "2.547914" );
			item.setGoalPosName( "charles de gaulle airport" );
					
			results.add( item );
			
			m_gApp.addRecents( m_Context, item );
			
			item = new poiDataItemDetailList();
			item.setCoordX( "48.726215" );
			item.setCoordY( "2.365258" );
			item.setGoalPosName( "orly airport" );
					
			results.add( item );
			
			m_gApp.addRecents( m_Context, item );
			
			item = new poiDataItemDetailList();
			item.setCoordX( "48.880698" );
			item.setCoordY( "2.377682" );
			item.setGoalPosName( "espace sprtif pailleron" );
					
			results.add( item );
			
			m_gApp.addRecents( m_Context, item );
			
			m_gApp.addRecents( m_Context, item );			
			
			item = new poiDataItemDetailList();
			item.setCoordX( "48.866602" );
			item.setCoordY( "2.360494" );
			item.setGoalPosName( "paris france hotel" );
				
			results.add( item );
			
			m_gApp.addRecents( m_Context, item );
			
			item = new poiDataItemDetailList();
			item.setCoordX( "48.844501" );
			item.setCoordY( "2.374377" );
			item.setGoalPosName( "paris garede lyon" );
			
			results.add( item );
			
			m_gApp.addRecents( m_Context, item );
			
			item = new poiDataItemDetailList();
			item.setCoordX( "48.858603" );
			item.setCoordY( "2.294492" );
			item.setGoalPosName( "eiffel tower" );
			
			results.add( item );
			
			m_gApp.addRecents( m_Context, item );
			
			item = new poiDataItemDetailList();
			item.setCoordX( "48.881139" );
			item.setCoordY( "2.355314" );
			item.setGoalPosName( "gare du nord" );
		
			results.add( item );
			
			m_gApp.addRecents( m_Context, item );		
			
			return results;

		}

}
