package biz.garvoza.newanavi.quicksearch_new;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import biz.garvoza.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.poiDataFavoriteItemListAdapter;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.list.poiDataItemListAdapter;
import biz.garvoza.newanavi.list.searchPoiItemListAdapter;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.common.POIItem;
import java.util.ArrayList;
import java.util.Collections;

public class AMapNewQuickSearchActivity extends AMapBaseActivity {

    private ANaviApplication m_gApp = null;
    /**
     * Static, so it outlives the activity instance that sets it.
     */
    private static Context m_Context = null;

    // ANaviApplication.m_nSelectTab
    // 0 : 최근검색
	// 1 : 단축경로
	// 2 : 결과
    private ArrayList<poiDataItemDetailList> m_Recent_details = null;	// 최근검색 리스트
	private ListView m_SwipeRecentListView = null;
	private poiDataItemListAdapter m_recentDataAdapter = null;

	private ArrayList<poiDataItemDetailList> m_Favorite_details = null;	// 단축경로 리스트
	private ListView m_SwipeFavoritesListView = null;
	private poiDataFavoriteItemListAdapter m_FavoriteDataAdapter;

	private ListView m_SwipeResultListView = null;						// poi 검색 결과 리스트
	private EditText startEditText = null;

	private SpotsDialog m_PorgressDlg;
	private ImageButton m_imgbtnWhereIsApp;

	private ArrayList<POIItem> poiSearchList = new ArrayList<POIItem>();
	private searchPoiItemListAdapter listAdapter;

	private boolean m_bPortrait = false;
	private int m_nLastSelPosition = -1;

	private MapAnimation m_MapAnimation = new MapAnimation();
	private boolean m_bMapMove = false;

	public OnFatosMapListener onFatosMapListener = null;

	/**
	 * Bound to the looper of the thread that creates the activity. m_ListUpdateHandler below is
	 * tied to the main looper explicitly.
	 */
	private Handler m_ResuultListUpdateHandler = new Handler();
	private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());

	/**
	 * Exceptions are ignored, so a scroll posted after the list view was replaced or cleared fails
	 * silently.
	 */
	public void timerDelayRunForScroll(long time, final int position){
		m_ResuultListUpdateHandler.postDelayed( new Runnable() {
			public void run() {
				try
				{
					m_SwipeResultListView.smoothScrollToPosition(position);
				}
				catch(Exception e){}
			}
		}, time);
	}

	public void startPosFromResult(final int position)
	{
		if( null == poiSearchList )
			return; // if
		else if( poiSearchList.size() < 1 )
			return; // elif

		// 포커스 및 텍스트 값 세팅
		startEditText.requestFocus();
		startEditText.setText( poiSearchList.get(position).getPOIName());

		// 그 값을 객체에 대입
		setPoiStartPosition( poiSearchList.get(position) );
		FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));
	}

	public void routeFromResult(final int position)
	{
		if( null == poiSearchList )
			return;
		else if( poiSearchList.size() < 1 )
			return;

		if( 0 != poiSearchList.get(position).m_nSectionGubun )
			return;

		if( m_PorgressDlg != null && !m_PorgressDlg.isShowing() )
			m_PorgressDlg.show();

		// Guards against a position past the end. A negative position still reaches get().
		if( position <= poiSearchList.size() -1 )
			route( poiSearchList.get(position) );
	}

	public void addFavoriteFromResult(final int position)
	{

		poiDataItemDetailList poiItem = new poiDataItemDetailList();
		poiItem.setPoiID( poiSearchList.get(position).id );
		poiItem.setRpFlag( poiSearchList.get(position).rpFlag );
		poiItem.setCoordX( Double.toString( poiSearchList.get(position).getLongitudeX()) );
		poiItem.setCoordY( Double.toString( poiSearchList.get(position).getLatitudeY()) );
		poiItem.setFrontCoordX( Double.toString( poiSearchList.get(position).getFrontLongitudeX()) );
		poiItem.setFrontCoordY( Double.toString( poiSearchList.get(position).getFrontLatitudeY()) );
		poiItem.setGoalPosName( poiSearchList.get(position).getPOIName());
		poiItem.setAddrName( poiSearchList.get(position).getPOIAddress() );
		// New favorites start with one raised count, so they sort among the others by
		// PoiCountDescCompare, highest count first.
		poiItem.setPlusCount();

		// save favorites
		int ret = m_gApp.addFavorite(m_Context, poiItem);
		// A return value of 1 means the item is already registered, so the list is left unchanged.
		// Any other value counts as success.
		if ( 1 == ret )
		{
			FatosToast.ShowFatosYellow( getResources().getString(R.string.string_already_registered));
		}
		else 
		{
			FatosToast.ShowFatosYellow( getResources().getString(R.string.string_registered));

			// If the list was never loaded, it is read back from the application, which already
			// holds the new item. Adding poiItem here as well would list it twice.
			if( null == m_Favorite_details )
			{
				m_Favorite_details = m_gApp.getFavorite(m_Context); // 즐겨찾기소환

				if( null != m_Favorite_details )
				{
					Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());	// 카운트 순으로 정렬

					m_FavoriteDataAdapter = new poiDataFavoriteItemListAdapter(m_Context, m_Favorite_details);
					m_SwipeFavoritesListView.setAdapter(m_FavoriteDataAdapter);
				}
			}
			else 
			{
				m_Favorite_details.add(poiItem); // 즐겨찾기 추가

				Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());	// 카운트 순으로 정렬
				m_FavoriteDataAdapter.notifyDataSetChanged();
			}

		}
	}

	public void addFavoriteNameModify(final int nSelPosition)
	{

		final View view = LayoutInflater.from(m_Context).inflate(
				R.layout.alert_favorite_rename, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				m_Context);

		// set alert_favorite_rename.xml to alertdialog builder
		alertDialogBuilder.setView(view);

		final EditText userInput = (EditText) view.findViewById(R.id.editTextDialogUserInput);
		userInput.setText( m_Favorite_details.get(nSelPosition).getGoalPosName() );


		alertDialogBuilder
		.setCancelable(false)
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// get user input and set it to result
				// edit text
				m_Favorite_details.get(nSelPosition).setGoalPosName( userInput.getEditableText().toString() );
				// The whole list is saved again, not just the renamed entry.
				m_gApp.saveFavorite(m_Context, m_Favorite_details);
				m_FavoriteDataAdapter.notifyDataSetChanged();

				hideKeyBoard(userInput);
				dialog.dismiss();
			}
		})
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {

				hideKeyBoard(userInput);
				dialog.cancel();
			}
		});

		final AlertDialog alertDialog = alertDialogBuilder.create();

		if (Build.VERSION.SDK_INT >= 21)
			alertDialog.getWindow().setBackgroundDrawableResource(R.color.titlebar_color);

		// getButton is only usable after show(), so the buttons are styled after it.
		alertDialog.show();
		alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.white));
		alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundResource(R.color.titlebar_color);
		alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.white));
		alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.color.titlebar_color);
		alertDialog.setCanceledOnTouchOutside(false);

		userInput.requestFocus();
		showEventKeyboard();
		userInput.selectAll();
	}

	public void deleteFavorite(final int nSelPos)
	{
		// Deletion only acts while the favorites list is visible. The selection is cleared before
		// the list refreshes.
		if( true == m_SwipeFavoritesListView.isShown()) 		// 즐겨찾기 리스트가 보이는지 확인
		{ 

			setSelectedSubMap(-1);
			m_nLastSelPosition = -1;

			m_FavoriteDataAdapter.notifyDataSetChanged();	// 화면 갱신.

			updateDeleteMapList(200, nSelPos);

			// In landscape the side map falls back to its default view once nothing is selected.
			if( !m_bPortrait)	// 가로화면 일시
				showDefaultSubMap();
		} 
	}


	public void startPosFromFavorite(final int position)
	{
		// 예외처리
		if( null == m_Favorite_details )
			return;
		else if( m_Favorite_details.size() < 1 )
			return;

		// edittext 메뉴텍스트값 변경
		startEditText.requestFocus();
		startEditText.setText( m_Favorite_details.get(position).getGoalPosName());

		// 출발지값 세팅
		setPoiStartPosition( m_Favorite_details.get(position));
		FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));
	}

	public void routeFromFavorite(final int position)
	{

		// 예외처리
		if( null == m_Favorite_details )
			return;
		else if( m_Favorite_details.size() < 1 )
			return;

		if( m_PorgressDlg != null && !m_PorgressDlg.isShowing() )
			m_PorgressDlg.show();

		// The route uses the item at the position the caller saw. The count is raised and saved
		// before sorting, so the saved list keeps the old order, and the positions in memory
		// change only after this block.
		if( position <= m_Favorite_details.size() -1 )
		{
			// 이동
			route( m_Favorite_details.get(position) );

			// 안내경로 이동 데이터 카운트 증가( 소팅에 사용 )
			m_Favorite_details.get(position).setPlusCount();

			// 증가된 카운트 저장
			m_gApp.saveFavorite(m_Context, m_Favorite_details);

			// 카운트 순으로 소팅
			Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());		
		}
	}

	public void addFavoriteFromRecent(final int position)
	{

		poiDataItemDetailList poiItem = new poiDataItemDetailList();
		// Coordinates are copied as the stored strings, without any parsing.
		poiItem.setCoordX( m_Recent_details.get(position).getCoordX() );
		poiItem.setCoordY( m_Recent_details.get(position).getCoordY() );
		poiItem.setFrontCoordX( m_Recent_details.get(position).getFrontCoordX() );
		poiItem.setFrontCoordY( m_Recent_details.get(position).getFrontCoordY() );
		poiItem.setPoiID( m_Recent_details.get(position).getPoiID() );
		poiItem.setRpFlag( m_Recent_details.get(position).getRpFlag() );
		poiItem.setGoalPosName( m_Recent_details.get(position).getGoalPosName() );
		poiItem.setAddrName( m_Recent_details.get(position).getAddrName() );
		poiItem.setPlusCount();

		// save favorites
		int ret = m_gApp.addFavorite(m_Context, poiItem);
		if ( 1 == ret ) 
		{
			FatosToast.ShowFatosYellow( getResources().getString(R.string.string_already_registered));
		}
		else 
		{
			FatosToast.ShowFatosYellow( getResources().getString(R.string.string_registered));

			if( null == m_Favorite_details )
			{
				m_Favorite_details = m_gApp.getFavorite(m_Context); // 즐겨찾기소환

				if( null != m_Favorite_details )
				{
					Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());	// 카운트 순으로 정렬

					m_FavoriteDataAdapter = new poiDataFavoriteItemListAdapter(m_Context, m_Favorite_details);
					m_SwipeFavoritesListView.setAdapter(m_FavoriteDataAdapter);
				}
			}
			else 
			{
				m_Favorite_details.add(poiItem); // 즐겨찾기 추가

				Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());	// 카운트 순으로 정렬
				m_FavoriteDataAdapter.notifyDataSetChanged();
			}
		}
	}

	public void deleteRecent(final int nSelPos)
	{
		if( true == m_SwipeRecentListView.isShown()) 		// 최근 리스트가 보이는지 확인
		{ 
			setSelectedSubMap(-1);
			m_nLastSelPosition = -1;

			m_recentDataAdapter.notifyDataSetChanged();	// 화면 갱신.

			updateDeleteMapList(200, nSelPos);

			if( !m_bPortrait)	// 가로화면 일시
				showDefaultSubMap();
		} 
	}

	//-----------------------------------------------------------------------------//

	public void startPosFromRecent(final int position)
	{


		// 예외처리
		if( null == m_Recent_details )
			return;
		else if( m_Recent_details.size() < 1 )
			return;

		// edittext 메시지값 변경
		startEditText.requestFocus();
		startEditText.setText( m_Recent_details.get(position).getGoalPosName());

		// 출발지값 세팅
		setPoiStartPosition( m_Recent_details.get(position));

		FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));
	}

	public void routeFromRecent(final int position)
	{
		// 예외처리
		if( null == m_Recent_details )
			return;
		else if( m_Recent_details.size() < 1 )
			return;

		if( m_PorgressDlg != null && !m_PorgressDlg.isShowing() )
			m_PorgressDlg.show();

		// Same order as in routeFromFavorite: route, raise the count, save, then sort. Positions
		// held by the caller no longer match once the sort runs.
		if( position <= m_Recent_details.size() -1 )
		{
			// 이동
			route( m_Recent_details.get(position) );

			// 안내경로 이동 데이터 카운트 증가( 소팅에 사용 )
			m_Recent_details.get(position).setPlusCount();

			// 증가된 카운트 저장
			m_gApp.saveRecents(m_Context, m_Recent_details);

			// 카운트 순으로 소팅
			Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompare());		
		}
	}

	/**
	 * Runs on the main looper after the given delay. It does nothing in portrait. Tabs are 0
	 * recent, 1 favorites, 2 results. Any exception, including a bad coordinate string, is
	 * swallowed.
	 */
	public void timerDelayUpdateUI(long time, final int position, final int nSelectTab){
		m_ListUpdateHandler.postDelayed( new Runnable() {
			public void run() {
				try
				{

					if( m_bPortrait ) // 가로모드만 지원
						return;

					switch (nSelectTab)
					{
					// Only rows whose m_nSectionGubun is 0 can be routed; any other value returns
					// before the progress dialog is shown.
					case 0:		// 최근리스트
					{
						if( 0 < m_SwipeRecentListView.getCount() && m_Recent_details != null && m_Recent_details.size() > 0)
						{
							MoveInitRecentPos(position);
						}

						break;
					}

					case 1:		// 단축경로
					{
						if( 0 < m_SwipeFavoritesListView.getCount() && m_Favorite_details != null && m_Favorite_details.size() > 0)
						{
							MoveInitFavoritePos(position);
						}

						break;
					}

					case 2:		// 결과
					{
						if( 0 < m_SwipeResultListView.getCount() )
						{
							if( null == poiSearchList )
								return;

							if( poiSearchList != null && poiSearchList.size() > 0 )
							{
								// 첫 번째 일반 항목(섹션 구분 0)으로 이동
								for(int i = 0; i< poiSearchList.size(); i++)
								{
									// Skips entries with a non-zero m_nSectionGubun, so the first
									// entry with 0 is selected and shown on the map. If there is
									// none, nothing is selected.
									if( 0 != poiSearchList.get(i).m_nSectionGubun )
										continue;
									else {

										MoveInitResultPos(i);										
										break;
									}
								}
							}
						}

						break;
					}

					default:
						break;
					}	

				}
				catch(Exception e){}
			}
		}, time);
	}

	private void MoveInitRecentPos(final int position)
	{
		m_recentDataAdapter.setSelectedItem(position);

		// 지도 움직임
		m_bMapMove = false;
		// m_nLastSelPosition is -1 when no item is selected.
		m_nLastSelPosition = position;

		m_MapAnimation.Reset();
		m_MapAnimation.setLevel(3, 0.2f, 3);
		// Coordinates are stored as strings. X is longitude and Y is latitude, matching the copy
		// from POIItem in addFavoriteFromResult. An unparsable value throws NumberFormatException.
		m_MapAnimation.setMapWGS84(Double.parseDouble(m_Recent_details.get(position).getCoordX()),
				Double.parseDouble(m_Recent_details.get(position).getCoordY()), 3);
		onFatosMapListener.onMapAnimation(m_MapAnimation);

		// 출발지 입력 중 여부에 따라 핀 종류 선택
		int nMapPinType = 0;

		// The focus set by startPosFrom* decides the pin. Type 5 is used while the start field has
		// focus, and 6 otherwise.
		if( null != startEditText && startEditText.isFocused() )
		{
			nMapPinType = 5;
		} 
		else 
		{
			nMapPinType = 6;
		}


		onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_Recent_details.get(position).getCoordX()),
				Double.parseDouble(m_Recent_details.get(position).getCoordY()), nMapPinType);
	}

	private void MoveInitFavoritePos(final int position)
	{
		m_FavoriteDataAdapter.setSelectedItem(position);

		// 지도 움직임
		m_bMapMove = false;
		m_nLastSelPosition = position;

		m_MapAnimation.Reset();
		m_MapAnimation.setLevel(3, 0.2f, 3);
		m_MapAnimation.setMapWGS84(Double.parseDouble(m_Favorite_details.get(position).getCoordX()),
				Double.parseDouble(m_Favorite_details.get(position).getCoordY()), 3);
		onFatosMapListener.onMapAnimation(m_MapAnimation);

		// 출발지 입력 중 여부에 따라 핀 종류 선택
		int nMapPinType = 0;

		if( null != startEditText && startEditText.isFocused() )
		{
			nMapPinType = 5;
		} 
		else 
		{
			nMapPinType = 6;
		}


		onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_Favorite_details.get(position).getCoordX()),
				Double.parseDouble(m_Favorite_details.get(position).getCoordY()), nMapPinType);
	}

	private void MoveInitResultPos(final int position)
	{
		listAdapter.setSelectedItem(position);

		// 지도 움직임
		m_bMapMove = false;
		m_nLastSelPosition = position;

		m_MapAnimation.Reset();
		m_MapAnimation.setLevel(3, 0.2f, 3);
		m_MapAnimation.setMapWGS84(poiSearchList.get(position).getLongitudeX(),
				poiSearchList.get(position).getLatitudeY(), 3);
		onFatosMapListener.onMapAnimation(m_MapAnimation);

		// 출발지 입력 중 여부에 따라 핀 종류 선택
		int nMapPinType = 0;

		if( null != startEditText && startEditText.isFocused() )
		{
			nMapPinType = 5;
		} 
		else 
		{
			nMapPinType = 6;
		}


		onFatosMapListener.onMapDrawPinImg(poiSearchList.get(position).getLongitudeX(),
				poiSearchList.get(position).getLatitudeY(), nMapPinType);

		// The button is shown only for results whose m_nSearchGubun is 0.
		if( 0 == poiSearchList.get(position).m_nSearchGubun )
		{
			m_imgbtnWhereIsApp.setVisibility(View.VISIBLE);
		} 
		else 
		{
			m_imgbtnWhereIsApp.setVisibility(View.GONE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation)
		{
		case Configuration.ORIENTATION_LANDSCAPE:
		{
			Log.d("AMAP", "가로");
			// Landscape inflates the layout again, so list colours, sub-map info and the active
			// tab must be set up afresh. The first row is selected 100 ms later, once the lists
			// are filled.
			setContentView(R.layout.activity_newquicksearch);
			m_bPortrait = false;
			setInitListColor();
			setInitListSubMapInfo();
			m_nLastSelPosition = -1;

			activeList(ANaviApplication.m_nSelectTab);

			timerDelayUpdateUI(100, 0, ANaviApplication.m_nSelectTab);								
			break;
		}
		case Configuration.ORIENTATION_PORTRAIT:
		{
			Log.d("AMAP", "세로");
			// Portrait keeps the current layout and only clears the selection. Other orientations
			// leave m_bPortrait as it was.
			m_nLastSelPosition = -1;
			setInitListSubMapInfo();
			m_bPortrait = true;
			break;
		}
		}

		// Runs for every orientation change, using the flag just set.
		updatePoiAdapter(m_bPortrait);

	}
}
