/*
 * Shows the user's saved favorite destinations in a swipe list, lets them rename or delete
 * entries, and starts route calculation to a tapped entry. onCreate loads the list from the
 * application object, reverses it for display, and wires the click, swipe-menu and button
 * handlers. A tap goes from route(), which fills the shared PathPointInfo and AMapPositionManager
 * state, to the route API. Its data callback runs updateGRouteData(), which hands the bytes to the
 * native engine through procRouteResponse() and, on success, records a recent entry and finishes
 * with RESULT_OK.
 */
package biz.garvoza.newanavi.quicksearch_new;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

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

/**
 * Every edit to m_Favorite_details is saved by reversing the list, saving it and reversing it
 * back. The list, and the adapter that shares it, stay in display order, so list-view positions
 * index it directly.
 */
public class AMapFavoritesActivity extends Activity {
	public static final String TAG = "AMAP";

	private Context m_Context;
	private ANaviApplication m_gApp;
	/**
	 * Static, assigned in onCreate, and read by showEventKeyboard; that method must not run before
	 * onCreate has set it.
	 */
	private static InputMethodManager mImm;

	/**
	 * Holds favorites in display order, which is the reverse of the order getFavorite returns and
	 * saveFavorite receives. It stays null if getFavorite returns null, and then no adapter is
	 * created.
	 */
	private ArrayList<poiDataItemDetailList> m_Favorite_details = null;

	private poiDataItemListAdapter m_FavoriteDataAdapter;

	private Button m_btnBack;
	private Button m_btnHome;

	private SwipeMenuListView m_SwipeListView;

	/**
	 * Shared route-request object taken from the application; route() overwrites its fields on
	 * each tap instead of building a new one.
	 */
	private PathPointInfo m_RoutePathInfo;
	private Route m_routeApi = null;

	/**
	 * Filled by the route callback just before updateGRouteData reads it.
	 */
	private ByteArrayOutputStream m_bufRouteData;

	/**
	 * The progress dialog also acts as a busy flag: while it is showing, further item taps are
	 * ignored, so only one route request runs at a time.
	 */
	private SpotsDialog m_PorgressDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);

		m_Context = this;
		m_gApp = (ANaviApplication) m_Context.getApplicationContext();
		m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);
		AMapBaseActivity.setDismissKeyguard(m_Context);

		m_routeApi = m_gApp.getRouteApiInstance();
		m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

		/**
		 * FavoritesActivity 의 모든 UI에 대한 설정을 담당한다.
		 */
		m_SwipeListView = (SwipeMenuListView) findViewById(R.id.list_favorite_result);
		m_SwipeListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

		// The reversal here pairs with the reverse-save-reverse sequences below; removing one side
		// would save favorites in the wrong order.
		m_Favorite_details = m_gApp.getFavorite(m_Context);
		if (m_Favorite_details != null) {
			Collections.reverse(m_Favorite_details);
			m_FavoriteDataAdapter = new poiDataItemListAdapter(this,
					m_Favorite_details);

			m_SwipeListView.setAdapter(m_FavoriteDataAdapter);
		}
		mImm = (InputMethodManager) m_Context.getSystemService(Activity.INPUT_METHOD_SERVICE);

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "rename" item(Green Color)
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(20, 169, 102)));
				// set item width
				deleteItem.setWidth(dp2px(110));
				deleteItem.setTitle("명칭 변경");
				// set item title fontsize
				deleteItem.setTitleSize(18);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);

				// create "delete" item(Red Color)
				SwipeMenuItem deleteItem2 = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem2.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				// set item width
				deleteItem2.setWidth(dp2px(90));
				// set a icon
				deleteItem2.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem2);
			}
		};

		// step 2. listener swipe event
		m_SwipeListView
				.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
					@Override
					public void onSwipeStart(int position) {
						// swipe start
					}

					@Override
					public void onSwipeEnd(int position) {
						// swipe end
					}
				});

		// Swipe 되지 않은 상태에서 클릭할 시(경로 찾기)
		m_SwipeListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View v,
											int position, long id) {

						// The null check guards only the early return; show() on the next line
						// assumes the dialog exists, which onCreate guarantees.
						if ((m_PorgressDlg != null) && m_PorgressDlg.isShowing()) {
							// 프로세스 다이얼로그가 이미 보이는 경우엔 return
							return;
						}

						m_PorgressDlg.show();
						// The request runs asynchronously, so the count update and save below
						// finish before any route result arrives.
						route(m_Favorite_details.get(position));
						m_Favorite_details.get(position).setPlusCount();
						// Reverse back to stored order for saving, then restore display order so
						// positions still match the adapter.
						Collections.reverse(m_Favorite_details);
						m_gApp.saveFavorite(m_Context, m_Favorite_details);
						Collections.reverse(m_Favorite_details);
					}
				});

		// Swipe가 된 상태에서 클릭할 시(명칭 변경, 삭제 등)
		m_SwipeListView
				.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
					@Override
					public void onMenuOpen(int position) {

					}

					@Override
					public void onMenuClose(int position) {

					}
				});
		m_SwipeListView.setMenuCreator(creator);

		// set OnItemClickListener
		m_SwipeListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int nFavoriteActivitySelPos, SwipeMenu menu,
												   int index) {
						// Menu index follows the order of items added in the creator: 0 is the
						// green rename item, 1 is the red delete item.
						switch (index) {
							// 명칭 변경(Green Item)
							case 0:
								LayoutInflater layoutInflater = LayoutInflater.from(m_Context);
								View promptView = layoutInflater.inflate(R.layout.alert_favorite_rename, null);
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(m_Context);
								alertDialogBuilder.setView(promptView);

								final EditText userInput = (EditText) promptView.findViewById(R.id.editTextDialogUserInput);
								// Pre-fills the field with the current name; selectAll later lets
								// typing replace it at once.
								userInput.setText(m_Favorite_details.get(nFavoriteActivitySelPos).getGoalPosName());            // edittext에 초기값을 설정한다.
								// setup a dialog window
								alertDialogBuilder
										.setCancelable(false)
										.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												// Changes the entry in place, so the adapter holding
												// the same list shows the new name after
												// notifyDataSetChanged.
												m_Favorite_details.get(nFavoriteActivitySelPos).setGoalPosName(userInput.getEditableText().toString());

												Collections.reverse(m_Favorite_details);
												m_gApp.saveFavorite(m_Context, m_Favorite_details);
												Collections.reverse(m_Favorite_details);
												m_FavoriteDataAdapter.notifyDataSetChanged();
												hideKeyBoard(userInput);
												dialog.dismiss();
											}
										})
										.setNegativeButton("Cancel",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,int id) {
														hideKeyBoard(userInput);
														dialog.cancel();
													}
												});
								// Buttons are styled only after show(), because an AlertDialog has
								// no buttons to return from getButton before it is shown.
								final AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();

								alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(m_Context.getResources().getColor(R.color.white));
								alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundResource(R.color.titlebar_color);
								alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(m_Context.getResources().getColor(R.color.white));
								alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.color.titlebar_color);

								//  force to show virtual keyboard
								userInput.requestFocus();
								showEventKeyboard();

								//  select the whole name
								userInput.selectAll();
								return false;

							// 삭제(Red Item)
							case 1:
								// Breaks out to the shared removal code below, which removes the
								// swiped row and saves the shorter list.
								break;

							default:
								return false;
						}
						// Removes by display position, then saves in stored order, as the rename
						// path does.
						m_Favorite_details.remove(nFavoriteActivitySelPos);

						Collections.reverse(m_Favorite_details);
						m_gApp.saveFavorite(m_Context, m_Favorite_details);
						Collections.reverse(m_Favorite_details);
						m_FavoriteDataAdapter.notifyDataSetChanged();
						return false;
					}
				});

		/**
		 * FavoritesActivity 에서 제공할 UI 2개(돋보기(검색), 취소)
		 */
		// 이건 돋보기(search) 버튼
		m_btnBack = (Button) findViewById(R.id.favorite_search_back_btn);
		// Only finishes, so the caller gets the default result (RESULT_CANCELED), unlike the home
		// button and the back key, which return RESULT_OK.
		m_btnBack.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}

		});


		// 이건 취소(cancel) 버튼
		m_btnHome = (Button) findViewById(R.id.favorite_home_cancel);
		// Returns RESULT_OK with an empty intent, the same result as a successful route, so the
		// caller cannot tell the two apart from the result code alone.
		m_btnHome.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent IntentResult = new Intent();
				setResult(RESULT_OK, IntentResult);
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
		Intent IntentResult = new Intent();
		setResult(RESULT_OK, IntentResult);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Fills the shared PathPointInfo and AMapPositionManager with start, destination and via-point
	 * data, then requests a route. The goal name, address, business names and phone number stored
	 * here are read back by AddRecentData after a successful route.
	 */
	private void route(poiDataItemDetailList detailInfo) {
		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
		m_RoutePathInfo.reqType = 0;

		// Only this item's name is used, as the start name when no custom start position is set;
		// its coordinate strings are not read here.
		POIItem m_RoutePoiPosition = new POIItem();
		m_RoutePoiPosition.noorLat = "37.497310";
		m_RoutePoiPosition.noorLon = "127.043202";
		m_RoutePoiPosition.name = "";

		/// 출발지 좌표 세팅
		if (m_gApp.m_bStartPoiPosition) {
			m_RoutePathInfo.startX = Double.valueOf(m_gApp.getPoiStartPos().getDoubleCoordX());
			m_RoutePathInfo.startY = Double.valueOf(m_gApp.getPoiStartPos().getDoubleCoordY());
			m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		} else {
			m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
			m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
			// Without a custom start position, the start name is the POI item's name.
			m_RoutePathInfo.startName = m_RoutePoiPosition.getPOIName();
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		}

		AMapPositionManager.setLowerBizName(detailInfo.getLowerBizName());
		AMapPositionManager.setUpperBizName(detailInfo.getUpperBizName());
		AMapPositionManager.setTelNo(detailInfo.getTelNo());

		/// 목적지 좌표 세팅
		m_RoutePathInfo.endX = Double.valueOf(detailInfo.getCoordX());
		m_RoutePathInfo.endY = Double.valueOf(detailInfo.getCoordY());

		m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
		// Start flag and route position take Y before X (latitude before longitude), the reverse
		// of PathPointInfo's X/Y fields.
		AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));

		AMapPositionManager.setGoalYX(detailInfo.getCoordX(), detailInfo.getCoordY());
		m_RoutePathInfo.endName = detailInfo.getGoalPosName();
		AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
		AMapPositionManager.setGoalAddrName(detailInfo.getAddrName());

		m_RoutePathInfo.searchOption = 0;
		m_RoutePathInfo.directionOption = 1;

		m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());
		// The destination is passed twice, filling both the goal slot and the trailing pair of the
		// call.
		AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);


		// 출발지/목적지 정보 및 viapoint 정보를 세팅한 후에 라우팅 요청한다.
		Thread findPathData = new Thread() {
			public void run() {
				try {
					((Activity) m_Context).runOnUiThread(new Runnable() {
						public void run() {
							m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
								@Override
								public void onRouteStart() {
								}

								@Override
								public void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalRpResult) {
									Log.d("params", String.valueOf(bufRouteData));
									m_bufRouteData = bufRouteData;
									updateGRouteData();
								}

								@Override
								public void onErrorCode(int nTmapHttpErrCode) {
									// Only code 1 shows a toast. Every error code dismisses the progress dialog.
									if (nTmapHttpErrCode == 1) {
										FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
									}

									if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
										m_PorgressDlg.dismiss();
									}
								}
							});
						}
					});

				} catch (Exception e) {
				}
			}
		};
		findPathData.start();
	}

	/**
	 * Runs after route data arrives. On success it turns simulation off, records a recent entry,
	 * clears the total route distance and closes the screen with RESULT_OK.
	 */
	private void updateGRouteData() {
		boolean bRouteValid = false;

		bRouteValid = procRouteResponse(m_bufRouteData);

		// The dialog is dismissed whether or not the route is accepted. On failure (no route data,
		// or data the engine refuses) a message is shown and the screen stays open.
		if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
			m_PorgressDlg.dismiss();
		}

		if (bRouteValid) {
			NativeNavi.nativeStopSimulation();
			m_gApp.setSimulateMode(false);
			// Must run after route(), since it reads the goal details route() stored in
			// AMapPositionManager.
			AddRecentData();

			ANaviApplication.m_nTotalRouteDist = 0;

			Intent IntentResult = new Intent();
			setResult(RESULT_OK, IntentResult);
			finish();
		} else {
			FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_getdirectionsfailed));
		}
	}


	/**
	 * Builds a recent-search entry from the destination in AMapPositionManager and passes it to
	 * both addRecents and saveLastRouteInfo. Coordinates become strings by concatenation, so a
	 * longitude of 127.5 is stored as "127.5".
	 */
	private void AddRecentData() {
		poiDataItemDetailList poiRecentSearchDetail = new poiDataItemDetailList();
		double Lat;
		double Long;

		String Longtext = "";
		String Lattext = "";

		Lat = AMapPositionManager.getDestLatY();
		Long = AMapPositionManager.getDestLongX();

		Longtext += Long;
		Lattext += Lat;


		// The new entry's count is incremented once, so a fresh recent starts with one use
		// counted.
		poiRecentSearchDetail.setPlusCount();
		poiRecentSearchDetail.setCoordX(Longtext);
		poiRecentSearchDetail.setCoordY(Lattext);
		poiRecentSearchDetail.setGoalPosName(AMapPositionManager.getGoalName());
		poiRecentSearchDetail.setAddrName(AMapPositionManager.getGoalAddrName());

		poiRecentSearchDetail.setLowerBizName(AMapPositionManager.getLowerBizName());
		poiRecentSearchDetail.setUpperBizName(AMapPositionManager.getUpperBizName());
		poiRecentSearchDetail.setTelNo(AMapPositionManager.getTelNo());

		m_gApp.addRecents(m_Context, poiRecentSearchDetail);
		m_gApp.saveLastRouteInfo(m_Context, poiRecentSearchDetail);
	}

	/**
	 * Maps the route source to the engine's type number and loads the route bytes into the native
	 * engine. Sources 0 to 3 map to themselves, 4 maps to 6, and any other value, for example 7,
	 * maps to 1. It returns true only when nativeSetRoute accepts the data. Any exception,
	 * including a null buffer, leaves the result false.
	 */
	private boolean procRouteResponse(ByteArrayOutputStream bufRoutePrimitive) {
		boolean bRouteValid = false;

		int nRpType = 0;
		switch (AMapPositionManager.getRpSource()) {
			case 0:
				nRpType = 0;
				break;
			case 1:
				nRpType = 1;
				break;
			case 2:
				nRpType = 2;
				break;
			case 3:
				nRpType = 3;
				break;
			case 4:
				nRpType = 6;
				break;
			default:
				nRpType = 1;
				break;
		}

		try {
			RgDataContext rgDataContext = new RgDataContext();
			Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
			if (NativeNavi.nativeSetRoute(nRpType, true, bufRoutePrimitive.toByteArray(), bufRoutePrimitive.size(), rgDataContext)) {
				Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
				// Route guidance data is handed to the application only after the engine accepts
				// the route, so a failed load leaves the previous data in place.
				m_gApp.setRgData(rgDataContext);
				bRouteValid = true;
			}
		} catch (Exception e) {
		}

		return bRouteValid;
	}

	/**
	 * dp단위로  SwipeMenuItem 크기 설정
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	public void hideKeyBoard(EditText editText) {
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);      // 가상 keypad 숨기는 부분
	}

	public void showEventKeyboard() {
		// A keyboard shown with SHOW_FORCED stays up until it is hidden explicitly, which is why
		// both rename dialog buttons call hideKeyBoard.
		mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
}
