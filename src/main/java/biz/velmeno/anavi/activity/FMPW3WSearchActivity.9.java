package biz.velmeno.anavi.activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.w3w.What3WordsV3;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMPW3WSearchActivity extends FMActivity {

	private long backPressedTime;
	Thread gridThread;

	private boolean bW3wSearch;

	CustomProgressDialog m_CustomProgressDialog;

	Context	   m_Context    = null;
	ANaviApplication m_gApp;

	ArrayList<String> m_arTopDessert;
	ArrayAdapter<String> m_TopAdapter;

	private EditText	m_editTxtName;

	ListView m_PoiSuggestListView;
	private ListView m_RecentListView;
	private ListView m_ResultListView;		// 探索欄

	private ArrayList<DtoPoiInfo> m_Recent_details;

	private ArrayList<DtoPoiInfo> poiSearchList;

	ArrayList<String> arRecentSearchName;

	private searchNameResultAdapter listAdapter;

	private void setW3W(final ArrayList<String> strWords, final int nType){

		// The Handler binds to the looper of the calling thread, so every result runnable posted
		// below runs on that thread. setW3W must therefore be called from a looper thread.
		final Handler handlerW3W = new Handler();

		if(nType == 0){
			m_CustomProgressDialog = new CustomProgressDialog(m_Context,
					R.style.Theme_TransparentBackground,
					m_Context.getResources().getString(R.string.app_name),
					strWords + getResources().getString(R.string.fmp_txt_search_center_msg), false);
			m_CustomProgressDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					ArrayList<DtoPoiInfo> poiItem = new ArrayList<DtoPoiInfo>();

					What3WordsV3 w3w = new What3WordsV3();
					String strTemp = strWords.get(0).trim();
					String strWgs84 = w3w.w3wToCoord(strTemp,  m_gApp.getAppSettingInfo().m_nDefaultLanguage);

					// "W3W_RESULT_FALSE" is the failure value returned by What3WordsV3. In that
					// case the result list and both stored search lists are cleared before message
					// 0 is sent.
					if(strWgs84.equals("W3W_RESULT_FALSE")){

						handlerW3W.postDelayed(new Runnable() {
							@Override
							public void run() {
								m_ResultListView.setVisibility(View.GONE);
								if(arRecentSearchName != null)
									arRecentSearchName.clear();

								m_gApp.getPoiSearchDataTmap().clear();
								m_gApp.getPoiSearchDataGoogle().clear();

								if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
									m_CustomProgressDialog.dismiss();
								}

								setHandlerMessage(0);
							}
						}, 500);
					} else {
						try {
							// Every key read here is required, and a missing one throws
							// JSONException so nothing is posted. That holds even though only
							// coordinates, words and nearestPlace reach the item.
							final JSONObject jObject = new JSONObject(strWgs84);
							String strCountry = jObject.getString("country");
							final String strAddress = jObject.getString("nearestPlace");
							// The "///" prefix gives the name the same form that w3wCheck accepts.
							final String strName = "///"+jObject.getString("words");
							String strLanguage= jObject.getString("language");
							String strMap = jObject.getString("map");
							strMap = URLDecoder.decode(strMap, "UTF-8");
							JSONObject jSquare = jObject.getJSONObject("square");
							JSONObject jSouthwest = jSquare.getJSONObject("southwest");
							JSONObject jNortheast = jSquare.getJSONObject("northeast");
							String strSouthwest_Lng = jSouthwest.getString("lng");
							String strSouthwest_Lat = jSouthwest.getString("lat");
							String strNortheast_Lng = jNortheast.getString("lng");
							String strNortheast_Lat = jNortheast.getString("lat");
							JSONObject jCoordinates = jObject.getJSONObject("coordinates");
							final String strWgsX = jCoordinates.getString("lng");
							final String strWgsY = jCoordinates.getString("lat");
							DtoPoiInfo info = new DtoPoiInfo();

							info.dGuideX = Double.valueOf(strWgsX);
							info.dGuideY = Double.valueOf(strWgsY);
							info.strName = strName;
							info.strAddress = strAddress;
							poiItem.add(info);
							handlerW3W.postDelayed(new Runnable() {
								@Override
								public void run() {
									m_gApp.getPoiSearchDataTmap().clear();
									m_gApp.getPoiSearchDataGoogle().clear();

									if(poiItem != null){

										if (listAdapter == null) {
											listAdapter = new searchNameResultAdapter(m_Context, poiItem);
										}
										m_RecentListView.setVisibility(View.GONE);
										m_PoiSuggestListView.setVisibility(View.GONE);

										m_ResultListView.setVisibility(View.VISIBLE);
										listAdapter.setArrayList(poiItem);
										listAdapter.notifyDataSetChanged();
										m_ResultListView.setAdapter(listAdapter);

										m_ResultListView.invalidateViews();
										if (m_Recent_details == null) {
											m_Recent_details = new ArrayList<DtoPoiInfo>();
										}
										// m_Recent_details only grows here. Results from every
										// search are appended and none are removed.
										m_Recent_details.addAll(poiItem);

                                        // poiSearchList is dereferenced without a null check, so
                                        // it must be created before a search runs.
                                        poiSearchList.clear();
                                        poiSearchList.addAll(poiItem);
									}

									mapMoveLand(Double.valueOf(strWgsX), Double.valueOf(strWgsY), 0);

									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											updateMapMode(-1);
										}
									}, 300);

									if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
										m_CustomProgressDialog.dismiss();
									}

								}
							}, 500);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
			// This runs right away on the calling thread while the lookup is still pending in the
			// background.
			m_editTxtName.setText(strWords.get(0).toString());
			m_editTxtName.setSelection(strWords.get(0).toString().length());
			hideKeyBoard();
		} else if(nType == 1){

			new Thread(new Runnable() {
				@Override
				public void run() {
					What3WordsV3 w3w = new What3WordsV3();
                    ArrayList<DtoPoiInfo> poiItem = new ArrayList<DtoPoiInfo>();
					for(int i = 0; i < strWords.size(); i++) {
						String strTemp = strWords.get(i).trim();
						String strWgs84 = w3w.w3wToCoord(strTemp, m_gApp.getAppSettingInfo().m_nDefaultLanguage);

						// Words that do not resolve are skipped without any message. Only nType 0
						// reports a failure.
						if (!strWgs84.equals("W3W_RESULT_FALSE")) {
							try {
								// A failed parse drops only this word. The loop continues with the
								// next one.
								JSONObject jObject = new JSONObject(strWgs84);
								String strCountry = jObject.getString("country");
								final String strAddress = jObject.getString("nearestPlace");
								final String strName = "///" + jObject.getString("words");
								String strLanguage = jObject.getString("language");
								String strMap = jObject.getString("map");
								strMap = URLDecoder.decode(strMap, "UTF-8");
								JSONObject jSquare = jObject.getJSONObject("square");
								JSONObject jSouthwest = jSquare.getJSONObject("southwest");
								JSONObject jNortheast = jSquare.getJSONObject("northeast");
								String strSouthwest_Lng = jSouthwest.getString("lng");
								String strSouthwest_Lat = jSouthwest.getString("lat");
								String strNortheast_Lng = jNortheast.getString("lng");
								String strNortheast_Lat = jNortheast.getString("lat");
								JSONObject jCoordinates = jObject.getJSONObject("coordinates");
								final String strWgsX = jCoordinates.getString("lng");
								final String strWgsY = jCoordinates.getString("lat");
								DtoPoiInfo info = new DtoPoiInfo();

								info.dGuideX = Double.valueOf(strWgsX);
								info.dGuideY = Double.valueOf(strWgsY);
								info.strName = strName;
								info.strAddress = strAddress;
								poiItem.add(info);

                                // One post is made per word that resolves. Each post carries the
                                // shared poiItem as it stands by then, so later posts show more
                                // items than earlier ones.
                                handlerW3W.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        m_gApp.getPoiSearchDataTmap().clear();
                                        m_gApp.getPoiSearchDataGoogle().clear();

                                        if (poiItem != null) {

                                            if (listAdapter == null) {
                                                listAdapter = new searchNameResultAdapter(m_Context, poiItem);
                                            }
                                            m_RecentListView.setVisibility(View.GONE);

                                            m_ResultListView.setVisibility(View.VISIBLE);
                                            listAdapter.setArrayListAll(poiItem);
                                            listAdapter.notifyDataSetChanged();
                                            m_ResultListView.setAdapter(listAdapter);

                                            m_ResultListView.invalidateViews();
                                            if (m_Recent_details == null) {
                                                m_Recent_details = new ArrayList<DtoPoiInfo>();
                                            }
                                            m_Recent_details.addAll(poiItem);

                                            poiSearchList.clear();
                                            poiSearchList.addAll(poiItem);
                                        }

                                        // This always recentres on the first resolved word, so
                                        // each post moves the map back to the same point.
                                        mapMoveLand(poiItem.get(0).dGuideX, poiItem.get(0).dGuideY, 0);

                                        new Handler().postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                updateMapMode(-1);
                                            }
                                        }, 300);
                                    }
                                }, 500);
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}

				}
			}).start();

			m_editTxtName.setText(strWords.get(0).toString());
			m_editTxtName.setSelection(strWords.get(0).toString().length());
			hideKeyBoard();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					What3WordsV3 w3w = new What3WordsV3();
					String strTemp = strWords.get(0).trim();
					String strWgs84 = w3w.autoSuggestW3w(strTemp, m_gApp.getAppSettingInfo().m_nDefaultLanguage);
					ArrayList<String> arResult = new ArrayList<String>();
					if (!strWgs84.equals("W3W_RESULT_FALSE")) {
						try {
							JSONObject jObject = new JSONObject(strWgs84);
							JSONArray jArray = jObject.getJSONArray("suggestions");
							for (int i = 0; i < jArray.length(); i++) {
								JSONObject jTemp = jArray.getJSONObject(i);
								String strCounty = jTemp.getString("country");
								String strAddr = jTemp.getString("nearestPlace");
								String strW3W = "///" + jTemp.getString("words");
								String strRank = jTemp.getString("rank");
								String strLag = jTemp.getString("language");

								arResult.add(strW3W);
							}
							// With zero suggestions the previous suggestion list is left on screen
							// unchanged.
							if (arResult.size() > 0) {
								// The suggestion adapter must only be touched on the UI thread,
								// and this thread has no handler of its own.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										m_arTopDessert.clear();
										m_arTopDessert.addAll(arResult);
										m_TopAdapter.notifyDataSetChanged();
										m_PoiSuggestListView.invalidateViews();
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}

	// A second request within 300 ms stops the grid thread instead of running it again.
	public void drawGridLine(boolean enable) {
		if(enable) {
			long tempTime = System.currentTimeMillis() - backPressedTime;
			// The lower bound treats a clock that moved backwards as a new request rather than a
			// repeat.
			if( 0 <= tempTime && 300 >= tempTime) {
				gridThread.interrupt();
			} else {
				gridThread.run();
				// run() executes the runnable on the current thread. The timestamp is taken after
				// it returns, so the 300 ms window counts from the end of drawing.
				backPressedTime = System.currentTimeMillis();
			}
		} else {
			gridThread.interrupt();
		}
	}

	// Draws the what3words grid lines for the visible map area.
	public void showGridLine() {
		int [] posData = new int[2];
		int [] posData2 = new int[2];
		double [] posDataW84 = new double[2];
		double [] posDataW84_2 = new double[2];

		// The screen points 0.0 and 1.0 are converted to world and then to WGS84. These two
		// corners bound the grid request.
		NativeNavi.nativeMapGetPosWorldFromScreen( ANaviApplication.m_MapautoSubMap, (float)0.0, (float)0.0, posData);
		NativeNavi.nativeConvWorldtoWGS84(posData[0],posData[1], posDataW84);
		NativeNavi.nativeMapGetPosWorldFromScreen( ANaviApplication.m_MapautoSubMap, (float)1.0, (float)1.0, posData2);
		NativeNavi.nativeConvWorldtoWGS84(posData2[0],posData2[1], posDataW84_2);

		What3WordsV3 w3w = new What3WordsV3();
		String w3wGrid = w3w.getGridSection(String.valueOf(posDataW84[0]), String.valueOf(posDataW84[1]),
				String.valueOf(posDataW84_2[0]), String.valueOf(posDataW84_2[1]), m_gApp.getAppSettingInfo().m_nDefaultLanguage);
		if(w3wGrid.equals("W3W_RESULT_FALSE")){
			Log.d("AMAP", "W3W_RESULT_FALSE : " + posDataW84[0] +", "+ posDataW84[1]+", "
					+ posDataW84_2[0] +", "+ posDataW84_2[1]);
		} else {
			try {
				JSONObject jObject = new JSONObject(w3wGrid);
				String strLines = jObject.getString("lines");
				JSONArray jLineArray = new JSONArray(strLines);
				// An empty response returns before the geometry is cleared, so the previous grid
				// stays drawn.
				if(jLineArray.length() < 1)
					return;

				NativeNavi.nativeMapGeomClear(ANaviApplication.m_MapautoSubMap);
				int gridType = 2;
				NativeNavi.nativeMapGeomType( ANaviApplication.m_MapautoSubMap, gridType);
				int gridZoom = 18;
				// The grid is shown at level 18 only, since the minimum and maximum are the same.
				NativeNavi.nativeMapGeomVisibleLevel(ANaviApplication.m_MapautoSubMap, gridZoom, gridZoom);
				int mColor[] = {Color.parseColor("#4D6E7280"),Color.argb(0xff, 0x0, 0xff, 0x0)};

				NativeNavi.nativeMapGeomColor( ANaviApplication.m_MapautoSubMap, mColor);
				// Each line takes four doubles: start lng, start lat, end lng, end lat. For
				// example, 3 lines need 12 slots.
				double [] posLines = new double [jLineArray.length()*4];
				int count = 0;
				for(int i = 0; i < jLineArray.length(); i++) {
					posLines[count++] = Double.parseDouble(jLineArray.getJSONObject(i).getJSONObject("start").getString("lng"));
					posLines[count++] = Double.parseDouble(jLineArray.getJSONObject(i).getJSONObject("start").getString("lat"));
					posLines[count++] = Double.parseDouble(jLineArray.getJSONObject(i).getJSONObject("end").getString("lng"));
					posLines[count++] = Double.parseDouble(jLineArray.getJSONObject(i).getJSONObject("end").getString("lat"));
					// If the thread is interrupted, sleep throws InterruptedException and the
					// collected lines are never handed to the map.
					Thread.sleep(1);
				}

				NativeNavi.nativeMapGeomSetLines(ANaviApplication.m_MapautoSubMap, posLines);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	// A what3words address starts with "///" and holds exactly two dots.
	private void w3wCheck(String w3wAddress){
		// The flag is reset first, so any input that fails the checks leaves it false.
		bW3wSearch = false;

		if(w3wAddress.length() >= 3) {
			String striniO = w3wAddress.substring(0, 3);
			int dotCnt = 0;
			if (striniO.equals("///")) {

				// Dots are counted over the whole string, including the prefix. For example,
				// "///a.b.c" has 2 and passes, while "///a.b" has 1 and fails.
				for (int i = 0; i < w3wAddress.length(); i++) {

					if ('.' == w3wAddress.charAt(i)) {
						dotCnt++;
					}
				}

				if (dotCnt == 2) {
					bW3wSearch = true;
				}
			}
		}
	}

	/**
	 * Turns list scroll state changes into two callbacks, onScrollFinished and onScrolling.
	 */
	public abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {
	    int mCurrentVisibleItemCount;
	    int mCurrentScrollState;

	    public void onScrollStateChanged(AbsListView view, int scrollState) {
	        this.mCurrentScrollState = scrollState;
	        // A scroll counts as finished only when the list is idle and at least one item was
	        // visible in the last onScroll.
	        if (isScrollCompleted()) {
	            onScrollFinished();
	        }
	        // onScrolling is called on every state change, including the idle one, after
	        // onScrollFinished.
	        onScrolling();
	    }

	    public void onScroll(AbsListView view, int firstVisibleItem,
	            int visibleItemCount, int totalItemCount) {
	        this.mCurrentVisibleItemCount = visibleItemCount;
	    }

	    private boolean isScrollCompleted() {
	        if (this.mCurrentVisibleItemCount > 0
	                && this.mCurrentScrollState == SCROLL_STATE_IDLE) {
	            return true;
	        }
	        return false;
	    }

	    protected abstract void onScrolling();
	    
	    protected abstract void onScrollFinished();
	}

	public interface OnFatosMapListener {
		void onCustomZoomInOutEnd(boolean bEnd);

		void onMapAnimation(MapAnimation mapAnimation);

		void onMapDrawPinImg(double dGuideX, double dGuideY, int nPOIImage);

		void onMapLevelInOut(float fLevel);
	}
	
	/**
	 * Holds the activity only weakly, so pending messages do not keep it alive. Messages that
	 * arrive after it is collected are dropped.
	 */
	static class HttpResultHandler extends	Handler {
		private final WeakReference<FMPW3WSearchActivity> mActivity;

		HttpResultHandler(FMPW3WSearchActivity activity) {
			mActivity = new WeakReference<FMPW3WSearchActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			final FMPW3WSearchActivity activity = mActivity.get();
			if (activity != null) {
				activity.handleMessage(msg);
			}
		}
	}
	
	/**
	 * Uses the same weak reference pattern as HttpResultHandler, but routes messages to
	 * handleDongname.
	 */
	static class DongResultHandler extends	Handler {
		private final WeakReference<FMPW3WSearchActivity> mActivity;

		DongResultHandler(FMPW3WSearchActivity activity) {
			mActivity = new WeakReference<FMPW3WSearchActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			final FMPW3WSearchActivity activity = mActivity.get();
			if (activity != null) {
				activity.handleDongname(msg);
			}
		}
	}
}
