package biz.velmeno.anavi.activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMPAllSearchActivity extends FMActivity {

	Context m_Context = null;
	CustomProgressDialog	 m_CustomProgressDialog;


	private boolean bW3wSearch;
	private ArrayList<DtoPoiInfo> poiSearchList;

	private EditText m_editTxtName;

	/**
	 * Runs the search for the text in m_editTxtName. The branch is picked first by
	 * PathPointInfo.m_nServiceType and then by the app setting m_nRouteComm. With m_nRouteComm 2,
	 * only the 48 path searches again; the other paths only report an empty poiSearchList. An
	 * empty query never starts a search.
	 */
	private void excuteSearch()  throws IOException {
		if( PathPointInfo.m_nServiceType == 2
				|| PathPointInfo.m_nServiceType == 50
				|| PathPointInfo.m_nServiceType == 52
				|| PathPointInfo.m_nServiceType == 51
				|| PathPointInfo.m_nServiceType == 33) {
			// In hybrid build mode these service types only close the keyboard and run no search.
			if (FatosBuildConfig.buildLohimHybridMode) { 
				hideKeyBoard();
			}else{
				switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
				case 0:
					// With m_nRouteComm 0 these service types need a network connection; offline,
					// the keyboard is closed and nothing is searched.
					if( AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
						if(m_editTxtName.getText().length() > 0) {
							String strQuery = m_editTxtName.getText().toString();
							// w3wCheck() has to run first, because bW3wSearch is read on the next
							// line to choose between the w3w lookup and the keyword search.
							w3wCheck(strQuery);
							if(bW3wSearch){
								ArrayList<String> list = new ArrayList<>();
								// Drops the first three characters of the query and passes the
								// rest to setW3W; a 10-character query gives 7 characters.
								list.add(strQuery.substring(3));
								setW3W(list, 0);
							}else{
								// The dialog is kept in the field and shown before selectSearch()
								// starts.
								m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground,
										m_Context.getResources().getString(R.string.app_name), strQuery+getResources().getString(R.string.fmp_txt_search_center_msg), false);
								m_CustomProgressDialog.show();
								// The mode here is 2; m_nRouteComm 1 passes 3 for the same query.
								selectSearch(strQuery, 2);
							}
							// Writing the query back and moving the selection to its length leaves
							// the cursor after the last character.
							m_editTxtName.setText(strQuery);
							m_editTxtName.setSelection(m_editTxtName.getText().length());
							hideKeyBoard();
						}
					} else {
						hideKeyBoard();
					}
					break;
				case 1:
					// Unlike case 0, this case does not check the network before searching.
					if(m_editTxtName.getText().length() > 0) {
						String strQuery = m_editTxtName.getText().toString();
						w3wCheck(strQuery);
						if(bW3wSearch){
							ArrayList<String> list = new ArrayList<>();
							list.add(strQuery.substring(3));
							setW3W(list, 0);
						}else{
							m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground,
									m_Context.getResources().getString(R.string.app_name), strQuery+getResources().getString(R.string.fmp_txt_search_center_msg), false);
							m_CustomProgressDialog.show();
							selectSearch(strQuery, 3);
						}
						m_editTxtName.setText(strQuery);
						m_editTxtName.setSelection(m_editTxtName.getText().length());
						hideKeyBoard();
					}
					break;
				case 2:
					hideKeyBoard();
					// No search runs here; this case only reports whether the last search left
					// poiSearchList empty.
					if(poiSearchList.size() < 1){
						FatosToast.ShowFatosYellowShort(getResources().getString(R.string.fmp_txt_no_result));
					}
					break;
				default:
					break;
				}
			}
		} else if (PathPointInfo.m_nServiceType == 48){
			switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
			case 0:
				if( AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
					if(m_editTxtName.getText().length() > 0) {
						String strQuery = m_editTxtName.getText().toString();
						////////////////////////w3w///////////////////////
						w3wCheck(strQuery);
						if(bW3wSearch){
							ArrayList<String> list = new ArrayList<>();
							list.add(strQuery.substring(3));
							setW3W(list, 0);
						}else{
							m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), strQuery+getResources().getString(R.string.fmp_txt_search_center_msg), false);
							m_CustomProgressDialog.show();
							selectSearch(strQuery, 2);
						}
						m_editTxtName.setText(strQuery);
						m_editTxtName.setSelection(m_editTxtName.getText().length());
						hideKeyBoard();
					}
				} else {
					// Offline for service type 48, the search goes through NaviInterface.Search
					// with false instead of being skipped.
					if(m_editTxtName.getText().length() > 0) {
						String strQuery = m_editTxtName.getText().toString();
						JSONObject obj = new JSONObject();

						try {
							obj.put("kwd", strQuery);
							// cx carries the current longitude and cy the current latitude.
							obj.put("cx", AMapPositionManager.getCurrentLonX());
							obj.put("cy", AMapPositionManager.getCurrentLatY());
							obj.put("stype", 0);
							// This reads the route path's service type, not
							// PathPointInfo.m_nServiceType; "sug" is 1 only for route types 29 and
							// 20.
							if (ANaviApplication.getRoutePathInfo().m_nServiceType != 29
									&& ANaviApplication.getRoutePathInfo().m_nServiceType != 20 )
								obj.put("sug", 0);
							else
								obj.put("sug", 1);
							String strSearchResult = NaviInterface.Search(obj.toString(), false);
							if(strSearchResult != null) {
								JSONObject jsonObject = new JSONObject(strSearchResult);
								// "cnt" is read as a string and parsed to an int. Results are
								// shown only when it is above zero and "items" is present;
								// otherwise the error dialog appears.
								String strCount = jsonObject.getString("cnt");
								JSONArray strItems = jsonObject.getJSONArray("items");
								if( Integer.parseInt(strCount) > 0 && strItems != null){
									// The list is cleared before parsing. If a required key is
									// missing, the JSONException is caught below, leaving the list
									// cleared or partly filled and the result list not shown.
									poiSearchList.clear();
									for(int i = 0; i<strItems.length(); i++){
										DtoPoiInfo poiInfo = new DtoPoiInfo();
										poiInfo.dCenterX = strItems.getJSONObject(i).getDouble("posx");
										poiInfo.dCenterY = strItems.getJSONObject(i).getDouble("posy");
										poiInfo.dGuideX = strItems.getJSONObject(i).getDouble("entx");
										poiInfo.dGuideY = strItems.getJSONObject(i).getDouble("enty");
										poiInfo.strName = strItems.getJSONObject(i).getString("name");
										poiInfo.strPoiID = strItems.getJSONObject(i).getString("id");
										poiInfo.strLowerBizName = "";
										poiInfo.strUpperBizName = "";
										poiInfo.strTelNo = "";
										poiInfo.strAddress = strItems.getJSONObject(i).getString("addr1");
										poiInfo.nDist = strItems.getJSONObject(i).getInt("dist");
										poiSearchList.add(poiInfo);

										// Skips "entries" when it is absent or JSON null, because
										// getJSONArray would throw on a null value.
										if(strItems.getJSONObject(i).has("entries") && !strItems.getJSONObject(i).getString("entries").equals("null")) {
											JSONArray strSubItems = strItems.getJSONObject(i).getJSONArray("entries");
											for (int j = 0; j<strSubItems.length(); j++) {
												DtoPoiInfo subPoiInfo = new DtoPoiInfo();
												// Each sub-entry copies its parent's nParentIdx and
												// follows it directly in the list. Parent 0 with two
												// entries gives [p0, s0, s0, p1, ...].
												subPoiInfo.nParentIdx = poiInfo.nParentIdx;
												subPoiInfo.bSubItem = true;
												JSONObject subitem = strSubItems.getJSONObject(j);
												subPoiInfo.dCenterX = subitem.getDouble("posx");
												subPoiInfo.dCenterY = strSubItems.getJSONObject(j).getDouble("posy");
												// Only "entx" is tested. When it is present, "enty"
												// must be present too; otherwise the entry's own
												// position is used as the guide point.
												if (strSubItems.getJSONObject(j).has("entx")) {
													subPoiInfo.dGuideX = strSubItems.getJSONObject(j).getDouble("entx");
													subPoiInfo.dGuideY = strSubItems.getJSONObject(j).getDouble("enty");
												} else {
													subPoiInfo.dGuideX = strSubItems.getJSONObject(j).getDouble("posx");
													subPoiInfo.dGuideY = strSubItems.getJSONObject(j).getDouble("posy");
												}
												// Unlike top-level items, sub-entries treat name, id
												// and dist as optional and leave them unchanged when
												// absent.
												if (strSubItems.getJSONObject(j).has("name"))
													subPoiInfo.strName = strSubItems.getJSONObject(j).getString("name");
												if (strSubItems.getJSONObject(j).has("id"))
													subPoiInfo.strPoiID = strSubItems.getJSONObject(j).getString("id");
												subPoiInfo.strLowerBizName = "";
												subPoiInfo.strUpperBizName = "";
												subPoiInfo.strTelNo = "";

												// An address is set only when both addr1 and addr2
												// are present. addr1 is used unless it is empty, in
												// which case addr2 is used.
												if (strSubItems.getJSONObject(j).has("addr1") && strSubItems.getJSONObject(j).has("addr2")) {
													if (!TextUtils.isEmpty(strSubItems.getJSONObject(j).getString("addr1")))
														subPoiInfo.strAddress = strSubItems.getJSONObject(j).getString("addr1");
													else
														subPoiInfo.strAddress = strSubItems.getJSONObject(j).getString("addr2");
												}
												if (strSubItems.getJSONObject(j).has("dist"))
													subPoiInfo.nDist = strSubItems.getJSONObject(j).getInt("dist");

												poiSearchList.add(subPoiInfo);
											}
										}
									}
									showPOIListAlertforMapIT();
								} else {
									new SweetNoAniAlertDialog(m_Context, 3)
									.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
									.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
									.setConfirmText(getResources().getString(R.string.string_comfirm)) //확인
									.showCancelButton(false)
									.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetNoAniAlertDialog sDialog) {
											sDialog.dismiss();
										}
									}).show();
								}
							} else {
								new SweetNoAniAlertDialog(m_Context, 3)
								.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
								.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
								.setConfirmText(getResources().getString(R.string.string_comfirm)) //확인
								.showCancelButton(false)
								.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetNoAniAlertDialog sDialog) {
										sDialog.dismiss();
									}
								}).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case 2:
				hideKeyBoard();
				// This case runs the search even when online and passes false to
				// NaviInterface.Search. It returns early on a null or empty result instead of
				// nesting.
				if(m_editTxtName.getText().length() > 0) {
					String strQuery = m_editTxtName.getText().toString();
					JSONObject obj = new JSONObject();

					try {
						obj.put("kwd", strQuery);
						obj.put("cx", AMapPositionManager.getCurrentLonX());
						obj.put("cy", AMapPositionManager.getCurrentLatY());
						obj.put("stype", 0);
						if (ANaviApplication.getRoutePathInfo().m_nServiceType != 29
								&& ANaviApplication.getRoutePathInfo().m_nServiceType != 20 )
							obj.put("sug", 0);
						else
							obj.put("sug", 1);
						String strSearchResult = NaviInterface.Search(obj.toString(), false);
						if(strSearchResult == null){
							new SweetNoAniAlertDialog(m_Context, 3)
							.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
							.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
							.setConfirmText(getResources().getString(R.string.string_comfirm)) //확인
							.showCancelButton(false)
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sDialog) {
									sDialog.dismiss();
								}
							}).show();
							// Returns before poiSearchList is cleared, so the previous results
							// stay in place.
							return;
						}
						JSONObject jsonObject = new JSONObject(strSearchResult);
						String strCount = jsonObject.getString("cnt");
						JSONArray strItems = jsonObject.getJSONArray("items");
						if( Integer.parseInt(strCount) <= 0 || strItems == null){
							new SweetNoAniAlertDialog(m_Context, 3)
							.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
							.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
							.setConfirmText(getResources().getString(R.string.string_comfirm)) //확인
							.showCancelButton(false)
							.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetNoAniAlertDialog sDialog) {
									sDialog.dismiss();
								}
							}).show();
							return;
						}

						// Cleared only after the response has passed both checks.
						poiSearchList.clear();
						for(int i = 0; i<strItems.length(); i++){
							DtoPoiInfo poiInfo = new DtoPoiInfo();
							// Top-level items take their own list position here as nParentIdx, so
							// sub-entries can be grouped under them.
							poiInfo.nParentIdx = i;
							poiInfo.bSubItem = false;
							poiInfo.dCenterX = strItems.getJSONObject(i).getDouble("posx");
							poiInfo.dCenterY = strItems.getJSONObject(i).getDouble("posy");
							poiInfo.dGuideX = strItems.getJSONObject(i).getDouble("entx");
							poiInfo.dGuideY = strItems.getJSONObject(i).getDouble("enty");
							poiInfo.strName = strItems.getJSONObject(i).getString("name");
							poiInfo.strPoiID = strItems.getJSONObject(i).getString("id");
							poiInfo.strLowerBizName = "";
							poiInfo.strUpperBizName = "";
							poiInfo.strTelNo = "";
							poiInfo.strAddress = strItems.getJSONObject(i).getString("addr1");
							poiInfo.nDist = strItems.getJSONObject(i).getInt("dist");
							poiSearchList.add(poiInfo);

							// Same null guard on "entries" as in the offline branch of case 0.
							if(strItems.getJSONObject(i).has("entries") && !strItems.getJSONObject(i).getString("entries").equals("null")){
								JSONArray strSubItems = strItems.getJSONObject(i).getJSONArray("entries");
								for(int j = 0; j<strSubItems.length(); j++) {
									DtoPoiInfo subPoiInfo = new DtoPoiInfo();
									subPoiInfo.nParentIdx = poiInfo.nParentIdx;
									subPoiInfo.bSubItem = true;
									JSONObject subitem = strSubItems.getJSONObject(j);
									subPoiInfo.dCenterX = subitem.getDouble("posx");
									subPoiInfo.dCenterY = strSubItems.getJSONObject(j).getDouble("posy");
									if(strSubItems.getJSONObject(j).has("entx")){
										subPoiInfo.dGuideX = strSubItems.getJSONObject(j).getDouble("entx");
										subPoiInfo.dGuideY = strSubItems.getJSONObject(j).getDouble("enty");
									}else{
										subPoiInfo.dGuideX = strSubItems.getJSONObject(j).getDouble("posx");
										subPoiInfo.dGuideY = strSubItems.getJSONObject(j).getDouble("posy");
									}
									if(strSubItems.getJSONObject(j).has("name"))
										subPoiInfo.strName = strSubItems.getJSONObject(j).getString("name");
									if(strSubItems.getJSONObject(j).has("id"))
										subPoiInfo.strPoiID = strSubItems.getJSONObject(j).getString("id");
									subPoiInfo.strLowerBizName = "";
									subPoiInfo.strUpperBizName = "";
									subPoiInfo.strTelNo = "";

									if(strSubItems.getJSONObject(j).has("addr1") && strSubItems.getJSONObject(j).has("addr2")) {
										if (!TextUtils.isEmpty(strSubItems.getJSONObject(j).getString("addr1")))
											subPoiInfo.strAddress = strSubItems.getJSONObject(j).getString("addr1");
										else
											subPoiInfo.strAddress = strSubItems.getJSONObject(j).getString("addr2");
									}
									if(strSubItems.getJSONObject(j).has("dist"))
										subPoiInfo.nDist = strSubItems.getJSONObject(j).getInt("dist");

									poiSearchList.add(subPoiInfo);
								}
							}
						}

						showPOIListAlertforMapIT();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		} else {
			switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
			case 0:
				// Other service types search even without a network; bNetwork is passed to
				// NaviInterface.Search instead of being required.
				boolean bNetwork = false;
				if( AMapUtil.checkNetworkStatus(m_Context, false) != 0)
					bNetwork = true;
				if(m_editTxtName.getText().length() > 0) {
					String strQuery = m_editTxtName.getText().toString();
					
					////////////////////////w3w///////////////////////
					w3wCheck(strQuery);
					if(bW3wSearch){
						ArrayList<String> list = new ArrayList<>();
						list.add(strQuery.substring(3));
						setW3W(list, 0);
					}else{
						JSONObject obj = new JSONObject();

						try {
							obj.put("kwd", strQuery);
							obj.put("cx", AMapPositionManager.getCurrentLonX());
							obj.put("cy", AMapPositionManager.getCurrentLatY());
							obj.put("stype", 0);
							if (ANaviApplication.getRoutePathInfo().m_nServiceType != 29
									&& ANaviApplication.getRoutePathInfo().m_nServiceType != 20 )
								obj.put("sug", 0);
							else
								obj.put("sug", 1);
							String strSearchResult = NaviInterface.Search(obj.toString(), bNetwork);
							if(strSearchResult != null) {
								JSONObject jsonObject = new JSONObject(strSearchResult);
								String strCount = jsonObject.getString("cnt");
								JSONArray strItems = jsonObject.getJSONArray("items");
								if( Integer.parseInt(strCount) > 0 && strItems != null){
									poiSearchList.clear();
									// This path keeps only top-level items. It ignores "entries"
									// and "dist" and does not set nParentIdx or bSubItem.
									for(int i = 0; i<strItems.length(); i++){
										DtoPoiInfo poiInfo = new DtoPoiInfo();
										poiInfo.dCenterX = strItems.getJSONObject(i).getDouble("posx");
										poiInfo.dCenterY = strItems.getJSONObject(i).getDouble("posy");
										poiInfo.dGuideX = strItems.getJSONObject(i).getDouble("entx");
										poiInfo.dGuideY = strItems.getJSONObject(i).getDouble("enty");
										poiInfo.strName = strItems.getJSONObject(i).getString("name");
										poiInfo.strPoiID = strItems.getJSONObject(i).getString("id");
										poiInfo.strLowerBizName = "";
										poiInfo.strUpperBizName = "";
										poiInfo.strTelNo = "";
										poiInfo.strAddress = strItems.getJSONObject(i).getString("addr1");
										poiSearchList.add(poiInfo);
									}

									showPOIListAlertforMapIT();
								} else {
									new SweetNoAniAlertDialog(m_Context, 3)
									.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
									.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
									.setConfirmText(getResources().getString(R.string.string_comfirm)) //확인
									.showCancelButton(false)
									.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetNoAniAlertDialog sDialog) {
											sDialog.dismiss();
										}
									}).show();
								}
							} else {
								new SweetNoAniAlertDialog(m_Context, 3)
								.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
								.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
								.setConfirmText(getResources().getString(R.string.string_comfirm)) //확인
								.showCancelButton(false)
								.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetNoAniAlertDialog sDialog) {
										sDialog.dismiss();
									}
								}).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case 2:
				hideKeyBoard();
				// Like the first group, this only checks the results already in poiSearchList.
				if(poiSearchList.size() < 1){
					FatosToast.ShowFatosYellowShort(getResources().getString(R.string.fmp_txt_no_result));
				}
				break;
			default:
				break;
			}
		}
	}

}
