package biz.velmeno.anavi.activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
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

/**
 * Search screen that sends the typed keyword, with the current position, to NaviInterface.Search
 * and turns the JSON reply into a flat list of POI rows, or hands the keyword to setW3W. Which
 * path runs depends on PathPointInfo.m_nServiceType, the m_nRouteComm setting and the network
 * status.
 */
public class FMPW3WSearchActivity extends FMActivity{

    private EditText m_editTxtName;
    /**
     * This must be set before excuteSearch runs. It is used for every "not found" dialog and for
     * the network status checks.
     */
    Context m_Context = null;

    /**
     * This must be non-null before a search. It is filled here before showPOIListAlertforMapIT is
     * called.
     */
    private ArrayList<DtoPoiInfo> poiSearchList;

    /**
     * Runs the keyword search for the current service type and route communication mode,
     * then shows the result list or a "not found" dialog.
     */
    private void excuteSearch()throws IOException {
        // This stays false in every branch. It is the second argument to NaviInterface.Search
        // except in the one branch below that swaps in true when a network connection is reported.
        Boolean isRoutePOI = false;
        // Any service type other than 48, 21, 28 and 27 falls to the last branch, which never
        // calls NaviInterface.Search. It only hides the keyboard, calls setW3W or shows a toast.
        if (PathPointInfo.m_nServiceType == 48) {
            int nRouteComm = ANaviApplication.getAppSettingInfo().m_nRouteComm;
            // A non-zero m_nRouteComm other than 2 makes this branch do nothing.
            if (nRouteComm != 0) {
                if (nRouteComm == 2) {
                    // The keyboard is hidden even when the field is empty, unlike the 21/28/27
                    // branch, which never hides it before searching.
                    hideKeyBoard();
                    // Length counts every character, so a keyword made only of spaces is still
                    // sent.
                    if (m_editTxtName.getText().length() > 0) {
                        String strKeyword = m_editTxtName.getText().toString();
                        JSONObject searchLatLon = new JSONObject();
                        try {
                            searchLatLon.put("kwd", strKeyword);
                            // cx carries the longitude and cy the latitude of the current
                            // position.
                            searchLatLon.put("cx", AMapPositionManager.getCurrentLonX());
                            searchLatLon.put("cy", AMapPositionManager.getCurrentLatY());
                            // A null reply is treated the same as a count of zero.
                            String result = NaviInterface.Search(searchLatLon.toString(),isRoutePOI);
                            if (result != null) {
                                // A reply that is not a JSON object, or that lacks cnt or items,
                                // throws JSONException. The catch below only prints it, so neither
                                // the list nor the dialog appears.
                                JSONObject json = new JSONObject(result);
                                String cntResult = json.getString("cnt");
                                JSONArray itemsArray = json.getJSONArray("items");

                                // cnt must hold a decimal integer string. When it is positive but
                                // items is empty, the list is cleared and an empty list is shown
                                // rather than the dialog.
                                if (Integer.parseInt(cntResult) > 0 && itemsArray != null) {
                                    // The list is cleared only here, after the reply has parsed
                                    // and reported results, so a null reply or a count of zero
                                    // keeps the last results.
                                    poiSearchList.clear();

                                    for (int i = 0; i < itemsArray.length(); i++) {
                                        DtoPoiInfo poiInfo = new DtoPoiInfo();
                                        // nParentIdx is the index in the items array, not in
                                        // poiSearchList. Sub-entries copy it, so item A with two
                                        // entries followed by item B gives rows A, A1, A2, B with
                                        // indexes 0, 0, 0, 1.
                                        poiInfo.nParentIdx = i;
                                        poiInfo.bSubItem = false;
                                        poiInfo.dCenterX = itemsArray.getJSONObject(i).getDouble("posx");
                                        poiInfo.dCenterY = itemsArray.getJSONObject(i).getDouble("posy");
                                        // Top-level items must carry posx, posy, entx, enty, name,
                                        // id and addr1. A missing key throws JSONException
                                        // mid-loop, so poiSearchList is left partly filled and no
                                        // list is shown.
                                        poiInfo.dGuideX = itemsArray.getJSONObject(i).getDouble("entx");
                                        poiInfo.dGuideY = itemsArray.getJSONObject(i).getDouble("enty");
                                        poiInfo.strName = itemsArray.getJSONObject(i).getString("name");
                                        poiInfo.strPoiID = itemsArray.getJSONObject(i).getString("id");
                                        poiInfo.strLowerBizName = "";
                                        poiInfo.strUpperBizName = "";
                                        poiInfo.strTelNo = "";
                                        poiInfo.strAddress = itemsArray.getJSONObject(i).getString("addr1");
                                        // Each parent row is added before its entries, so every
                                        // sub-entry directly follows its parent in the list.
                                        poiSearchList.add(poiInfo);
                                        if (itemsArray.getJSONObject(i).has("entries")) {
                                            // getString turns a JSON null into the text "null", so
                                            // both an explicit null and the string "null" skip the
                                            // entries.
                                            if (!itemsArray.getJSONObject(i).getString("entries").equals("null")) {
                                                JSONArray entriesArray = itemsArray.getJSONObject(i).getJSONArray("entries");
                                                for (int j = 0; j < entriesArray.length(); j++) {
                                                    DtoPoiInfo poiInfo_ = new DtoPoiInfo();
                                                    poiInfo_.nParentIdx = poiInfo.nParentIdx;
                                                    poiInfo_.bSubItem = true;
                                                    poiInfo_.dCenterX = entriesArray.getJSONObject(j).getDouble("posx");
                                                    poiInfo_.dCenterY = entriesArray.getJSONObject(j).getDouble("posy");

                                                    // Only entx is tested, so when it is present enty
                                                    // must be present too. Without entx the guide point
                                                    // falls back to the entry's own position.
                                                    if (entriesArray.getJSONObject(j).has("entx")) {
                                                        poiInfo_.dGuideX = entriesArray.getJSONObject(j).getDouble("entx");
                                                        poiInfo_.dGuideY = entriesArray.getJSONObject(j).getDouble("enty");
                                                    } else {
                                                        poiInfo_.dGuideX = entriesArray.getJSONObject(j).getDouble("posx");
                                                        poiInfo_.dGuideY = entriesArray.getJSONObject(j).getDouble("posy");
                                                    }

                                                    // name and id are optional on entries. When they are
                                                    // absent, the fields keep whatever a new DtoPoiInfo
                                                    // starts with.
                                                    if (entriesArray.getJSONObject(j).has("name")) {
                                                        poiInfo_.strName = entriesArray.getJSONObject(j).getString("name");
                                                    }
                                                    if (entriesArray.getJSONObject(j).has("id")) {
                                                        poiInfo_.strPoiID = entriesArray.getJSONObject(j).getString("id");
                                                    }
                                                    poiInfo_.strLowerBizName = "";
                                                    poiInfo_.strUpperBizName = "";
                                                    poiInfo_.strTelNo = "";
                                                    // The address is set only when both addr1 and addr2
                                                    // exist. addr1 wins unless it is empty, and then
                                                    // addr2 is used even if it is also empty.
                                                    if (entriesArray.getJSONObject(j).has("addr1") && entriesArray.getJSONObject(j).has("addr2")) {
                                                        if (!TextUtils.isEmpty(entriesArray.getJSONObject(j).getString("addr1"))) {
                                                            poiInfo_.strAddress = entriesArray.getJSONObject(j).getString("addr1");
                                                        } else {
                                                            poiInfo_.strAddress = entriesArray.getJSONObject(j).getString("addr2");
                                                        }
                                                    }
                                                    // dist is read only for sub-entries. Top-level rows
                                                    // never get nDist from the reply.
                                                    if (entriesArray.getJSONObject(j).has("dist")) {
                                                        poiInfo_.nDist = entriesArray.getJSONObject(j).getInt("dist");
                                                    }

                                                    poiSearchList.add(poiInfo_);
                                                }
                                            }
                                        }
                                    }
                                    //지도 IT START
                                    showPOIListAlertforMapIT();
                                } else {
                                    // Both a null reply and a non-positive count end in this
                                    // dialog, whose only button dismisses it.
                                    SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                    pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title));
                                    pDialog.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error));
                                    pDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
                                    pDialog.showCancelButton(false);
                                    pDialog.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    });
                                    pDialog.show();
                                }
                            }else{
                                SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title));
                                pDialog.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error));
                                pDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
                                pDialog.showCancelButton(false);
                                pDialog.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                });
                                pDialog.show();
                            }
                        } catch (JSONException e) {
                            // Rows added before the failure stay in poiSearchList.
                            e.printStackTrace();
                        }
                    }
                }
            } else if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                if (m_editTxtName.getText().length() > 0) {
                    ArrayList<String> strList = new ArrayList<String>();
                    strList.add(m_editTxtName.getText().toString());
                    setW3W(strList, 0);
                }
            } else if (m_editTxtName.getText().length() > 0) {
                String strKeyword = m_editTxtName.getText().toString();
                JSONObject searchLatLon = new JSONObject();
                try {
                    searchLatLon.put("kwd", strKeyword);
                    searchLatLon.put("cx", AMapPositionManager.getCurrentLonX());
                    searchLatLon.put("cy", AMapPositionManager.getCurrentLatY());
                    String result = NaviInterface.Search(searchLatLon.toString(),isRoutePOI);
                    if (result != null) {
                        JSONObject json = new JSONObject(result);
                        String cntResult = json.getString("cnt");
                        JSONArray itemsArray = json.getJSONArray("items");

                        // The same cnt and items rules apply as in the nRouteComm 2 search above.
                        if (Integer.parseInt(cntResult) > 0 && itemsArray != null) {
                            poiSearchList.clear();

                            for (int i = 0; i < itemsArray.length(); i++) {
                                DtoPoiInfo poiInfo = new DtoPoiInfo();
                                // Rows use the same layout: parents carry their item index, and
                                // entries follow with the parent's index.
                                poiInfo.nParentIdx = i;
                                poiInfo.bSubItem = false;
                                poiInfo.dCenterX = itemsArray.getJSONObject(i).getDouble("posx");
                                poiInfo.dCenterY = itemsArray.getJSONObject(i).getDouble("posy");
                                poiInfo.dGuideX = itemsArray.getJSONObject(i).getDouble("entx");
                                poiInfo.dGuideY = itemsArray.getJSONObject(i).getDouble("enty");
                                poiInfo.strName = itemsArray.getJSONObject(i).getString("name");
                                poiInfo.strPoiID = itemsArray.getJSONObject(i).getString("id");
                                poiInfo.strLowerBizName = "";
                                poiInfo.strUpperBizName = "";
                                poiInfo.strTelNo = "";
                                poiInfo.strAddress = itemsArray.getJSONObject(i).getString("addr1");
                                poiSearchList.add(poiInfo);
                                if (itemsArray.getJSONObject(i).has("entries")) {
                                    if (!itemsArray.getJSONObject(i).getString("entries").equals("null")) {
                                        JSONArray entriesArray = itemsArray.getJSONObject(i).getJSONArray("entries");
                                        for (int j = 0; j < entriesArray.length(); j++) {
                                            DtoPoiInfo poiInfo_ = new DtoPoiInfo();
                                            poiInfo_.nParentIdx = poiInfo.nParentIdx;
                                            poiInfo_.bSubItem = true;
                                            poiInfo_.dCenterX = entriesArray.getJSONObject(j).getDouble("posx");
                                            poiInfo_.dCenterY = entriesArray.getJSONObject(j).getDouble("posy");

                                            if (entriesArray.getJSONObject(j).has("entx")) {
                                                poiInfo_.dGuideX = entriesArray.getJSONObject(j).getDouble("entx");
                                                poiInfo_.dGuideY = entriesArray.getJSONObject(j).getDouble("enty");
                                            } else {
                                                poiInfo_.dGuideX = entriesArray.getJSONObject(j).getDouble("posx");
                                                poiInfo_.dGuideY = entriesArray.getJSONObject(j).getDouble("posy");
                                            }

                                            if (entriesArray.getJSONObject(j).has("name")) {
                                                poiInfo_.strName = entriesArray.getJSONObject(j).getString("name");
                                            }
                                            if (entriesArray.getJSONObject(j).has("id")) {
                                                poiInfo_.strPoiID = entriesArray.getJSONObject(j).getString("id");
                                            }
                                            poiInfo_.strLowerBizName = "";
                                            poiInfo_.strUpperBizName = "";
                                            poiInfo_.strTelNo = "";
                                            if (entriesArray.getJSONObject(j).has("addr1") && entriesArray.getJSONObject(j).has("addr2")) {
                                                if (!TextUtils.isEmpty(entriesArray.getJSONObject(j).getString("addr1"))) {
                                                    poiInfo_.strAddress = entriesArray.getJSONObject(j).getString("addr1");
                                                } else {
                                                    poiInfo_.strAddress = entriesArray.getJSONObject(j).getString("addr2");
                                                }
                                            }
                                            if (entriesArray.getJSONObject(j).has("dist")) {
                                                poiInfo_.nDist = entriesArray.getJSONObject(j).getInt("dist");
                                            }

                                            poiSearchList.add(poiInfo_);
                                        }
                                    }
                                }
                            }
                            //지도 IT START
                            showPOIListAlertforMapIT();
                        } else {
                            SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                            pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title));
                            pDialog.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error));
                            pDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
                            pDialog.showCancelButton(false);
                            pDialog.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            });
                            pDialog.show();
                        }
                    }else{
                        SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                        pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title));
                        pDialog.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error));
                        pDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
                        pDialog.showCancelButton(false);
                        pDialog.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        pDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (PathPointInfo.m_nServiceType == 21 || PathPointInfo.m_nServiceType == 28 || PathPointInfo.m_nServiceType == 27) {
            int nRouteComm = ANaviApplication.getAppSettingInfo().m_nRouteComm;
            if (nRouteComm != 0) {
                // An empty field skips the search silently, and the keyboard stays open.
                if (nRouteComm == 2 && m_editTxtName.getText().length() > 0) {
                    String strKeyword = m_editTxtName.getText().toString();
                    JSONObject searchLatLon = new JSONObject();
                    try {
                        searchLatLon.put("kwd", strKeyword);
                        searchLatLon.put("cx", AMapPositionManager.getCurrentLonX());
                        searchLatLon.put("cy", AMapPositionManager.getCurrentLatY());
                        String result = NaviInterface.Search(searchLatLon.toString(), isRoutePOI);
                        if (result != null) {
                            JSONObject json = new JSONObject(result);
                            String cntResult = json.getString("cnt");
                            JSONArray itemsArray = json.getJSONArray("items");

                            if (Integer.parseInt(cntResult) > 0 && itemsArray != null) {
                                poiSearchList.clear();

                                // Rows use the same layout as the service type 48 search.
                                for (int i = 0; i < itemsArray.length(); i++) {
                                    DtoPoiInfo poiInfo = new DtoPoiInfo();
                                    poiInfo.nParentIdx = i;
                                    poiInfo.bSubItem = false;
                                    poiInfo.dCenterX = itemsArray.getJSONObject(i).getDouble("posx");
                                    poiInfo.dCenterY = itemsArray.getJSONObject(i).getDouble("posy");
                                    poiInfo.dGuideX = itemsArray.getJSONObject(i).getDouble("entx");
                                    poiInfo.dGuideY = itemsArray.getJSONObject(i).getDouble("enty");
                                    poiInfo.strName = itemsArray.getJSONObject(i).getString("name");
                                    poiInfo.strPoiID = itemsArray.getJSONObject(i).getString("id");
                                    poiInfo.strLowerBizName = "";
                                    poiInfo.strUpperBizName = "";
                                    poiInfo.strTelNo = "";
                                    poiInfo.strAddress = itemsArray.getJSONObject(i).getString("addr1");
                                    poiSearchList.add(poiInfo);
                                    if (itemsArray.getJSONObject(i).has("entries")) {
                                        if (!itemsArray.getJSONObject(i).getString("entries").equals("null")) {
                                            JSONArray entriesArray = itemsArray.getJSONObject(i).getJSONArray("entries");
                                            for (int j = 0; j < entriesArray.length(); j++) {
                                                DtoPoiInfo poiInfo_ = new DtoPoiInfo();
                                                poiInfo_.nParentIdx = poiInfo.nParentIdx;
                                                poiInfo_.bSubItem = true;
                                                poiInfo_.dCenterX = entriesArray.getJSONObject(j).getDouble("posx");
                                                poiInfo_.dCenterY = entriesArray.getJSONObject(j).getDouble("posy");

                                                if (entriesArray.getJSONObject(j).has("entx")) {
                                                    poiInfo_.dGuideX = entriesArray.getJSONObject(j).getDouble("entx");
                                                    poiInfo_.dGuideY = entriesArray.getJSONObject(j).getDouble("enty");
                                                } else {
                                                    poiInfo_.dGuideX = entriesArray.getJSONObject(j).getDouble("posx");
                                                    poiInfo_.dGuideY = entriesArray.getJSONObject(j).getDouble("posy");
                                                }

                                                if (entriesArray.getJSONObject(j).has("name")) {
                                                    poiInfo_.strName = entriesArray.getJSONObject(j).getString("name");
                                                }
                                                if (entriesArray.getJSONObject(j).has("id")) {
                                                    poiInfo_.strPoiID = entriesArray.getJSONObject(j).getString("id");
                                                }
                                                poiInfo_.strLowerBizName = "";
                                                poiInfo_.strUpperBizName = "";
                                                poiInfo_.strTelNo = "";
                                                if (entriesArray.getJSONObject(j).has("addr1") && entriesArray.getJSONObject(j).has("addr2")) {
                                                    if (!TextUtils.isEmpty(entriesArray.getJSONObject(j).getString("addr1"))) {
                                                        poiInfo_.strAddress = entriesArray.getJSONObject(j).getString("addr1");
                                                    } else {
                                                        poiInfo_.strAddress = entriesArray.getJSONObject(j).getString("addr2");
                                                    }
                                                }
                                                if (entriesArray.getJSONObject(j).has("dist")) {
                                                    poiInfo_.nDist = entriesArray.getJSONObject(j).getInt("dist");
                                                }

                                                poiSearchList.add(poiInfo_);
                                            }
                                        }
                                    }
                                }
                                //지도 IT START
                                showPOIListAlertforMapIT();
                            } else {
                                SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title));
                                pDialog.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error));
                                pDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
                                pDialog.showCancelButton(false);
                                pDialog.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                });
                                pDialog.show();
                            }
                        }else{
                            SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                            pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title));
                            pDialog.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error));
                            pDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
                            pDialog.showCancelButton(false);
                            pDialog.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            });
                            pDialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Search online when a network connection is available
                Boolean isNetworkSearch = AMapUtil.checkNetworkStatus(m_Context, false) != 0 ? Boolean.valueOf(true) : isRoutePOI;
                // The network status is checked before the empty-field test, so it is queried even
                // when nothing is searched.
                if (m_editTxtName.getText().length() > 0) {
                    String strKeyword = m_editTxtName.getText().toString();
                    JSONObject searchLatLon = new JSONObject();
                    try {
                        searchLatLon.put("kwd", strKeyword);
                        searchLatLon.put("cx", AMapPositionManager.getCurrentLonX());
                        searchLatLon.put("cy", AMapPositionManager.getCurrentLatY());
                        // The second argument is true with a network connection and otherwise
                        // false, since isRoutePOI is never changed.
                        String result = NaviInterface.Search(searchLatLon.toString(), isNetworkSearch);
                        if (result != null) {
                            JSONObject json = new JSONObject(result);
                            String cntResult = json.getString("cnt");
                            JSONArray itemsArray = json.getJSONArray("items");

                            if (Integer.parseInt(cntResult) > 0 && itemsArray != null) {
                                poiSearchList.clear();

                                // Rows use the same layout as the other searches, with parents
                                // first and entries after them.
                                for (int i = 0; i < itemsArray.length(); i++) {
                                    DtoPoiInfo poiInfo = new DtoPoiInfo();
                                    poiInfo.nParentIdx = i;
                                    poiInfo.bSubItem = false;
                                    poiInfo.dCenterX = itemsArray.getJSONObject(i).getDouble("posx");
                                    poiInfo.dCenterY = itemsArray.getJSONObject(i).getDouble("posy");
                                    poiInfo.dGuideX = itemsArray.getJSONObject(i).getDouble("entx");
                                    poiInfo.dGuideY = itemsArray.getJSONObject(i).getDouble("enty");
                                    poiInfo.strName = itemsArray.getJSONObject(i).getString("name");
                                    poiInfo.strPoiID = itemsArray.getJSONObject(i).getString("id");
                                    poiInfo.strLowerBizName = "";
                                    poiInfo.strUpperBizName = "";
                                    poiInfo.strTelNo = "";
                                    poiInfo.strAddress = itemsArray.getJSONObject(i).getString("addr1");
                                    poiSearchList.add(poiInfo);
                                    if (itemsArray.getJSONObject(i).has("entries")) {
                                        if (!itemsArray.getJSONObject(i).getString("entries").equals("null")) {
                                            JSONArray entriesArray = itemsArray.getJSONObject(i).getJSONArray("entries");
                                            for (int j = 0; j < entriesArray.length(); j++) {
                                                DtoPoiInfo poiInfo_ = new DtoPoiInfo();
                                                poiInfo_.nParentIdx = poiInfo.nParentIdx;
                                                poiInfo_.bSubItem = true;
                                                poiInfo_.dCenterX = entriesArray.getJSONObject(j).getDouble("posx");
                                                poiInfo_.dCenterY = entriesArray.getJSONObject(j).getDouble("posy");

                                                if (entriesArray.getJSONObject(j).has("entx")) {
                                                    poiInfo_.dGuideX = entriesArray.getJSONObject(j).getDouble("entx");
                                                    poiInfo_.dGuideY = entriesArray.getJSONObject(j).getDouble("enty");
                                                } else {
                                                    poiInfo_.dGuideX = entriesArray.getJSONObject(j).getDouble("posx");
                                                    poiInfo_.dGuideY = entriesArray.getJSONObject(j).getDouble("posy");
                                                }

                                                if (entriesArray.getJSONObject(j).has("name")) {
                                                    poiInfo_.strName = entriesArray.getJSONObject(j).getString("name");
                                                }
                                                if (entriesArray.getJSONObject(j).has("id")) {
                                                    poiInfo_.strPoiID = entriesArray.getJSONObject(j).getString("id");
                                                }
                                                poiInfo_.strLowerBizName = "";
                                                poiInfo_.strUpperBizName = "";
                                                poiInfo_.strTelNo = "";
                                                if (entriesArray.getJSONObject(j).has("addr1") && entriesArray.getJSONObject(j).has("addr2")) {
                                                    if (!TextUtils.isEmpty(entriesArray.getJSONObject(j).getString("addr1"))) {
                                                        poiInfo_.strAddress = entriesArray.getJSONObject(j).getString("addr1");
                                                    } else {
                                                        poiInfo_.strAddress = entriesArray.getJSONObject(j).getString("addr2");
                                                    }
                                                }
                                                if (entriesArray.getJSONObject(j).has("dist")) {
                                                    poiInfo_.nDist = entriesArray.getJSONObject(j).getInt("dist");
                                                }

                                                poiSearchList.add(poiInfo_);
                                            }
                                        }
                                    }
                                }
                                //지도 IT START
                                showPOIListAlertforMapIT();
                            } else {
                                SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title));
                                pDialog.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error));
                                pDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
                                pDialog.showCancelButton(false);
                                pDialog.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                });
                                pDialog.show();
                            }
                        }else{
                            SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                            pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title));
                            pDialog.setContentText(getResources().getString(R.string.fmp_txt_allsearch_error));
                            pDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
                            pDialog.showCancelButton(false);
                            pDialog.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            });
                            pDialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // When buildLohimHybridMode is true, no search is made and only the keyboard is
            // hidden.
            if (FatosBuildConfig.buildLohimHybridMode == true) {
                hideKeyBoard();
            } else {
                int nRouteComm = ANaviApplication.getAppSettingInfo().m_nRouteComm;
                if (nRouteComm != 0) {
                    if (nRouteComm != 1) {
                        if (nRouteComm == 2) {
                            hideKeyBoard();
                            // No search is made for m_nRouteComm 2. The toast only reflects
                            // whatever a previous search left in poiSearchList.
                            if (poiSearchList.size() < 1) {
                                FatosToast.ShowFatosYellowShort(getResources().getString(R.string.fmp_txt_no_result));
                            }
                        }
                    } else if (m_editTxtName.getText().length() > 0) {
                        // m_nRouteComm 1 hands the keyword to setW3W, whatever the network status.
                        String strKeyword = m_editTxtName.getText().toString();
                        ArrayList<String> strList = new ArrayList<String>();
                        strList.add(strKeyword);
                        setW3W(strList, 0);
                        // The keyword is written back after setW3W. The cursor is placed at its
                        // length, which is always a valid position in that same text.
                        m_editTxtName.setText(strKeyword);
                        m_editTxtName.setSelection(strKeyword.length());
                        hideKeyBoard();
                    }
                } else if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                    if (m_editTxtName.getText().length() > 0) {
                        ArrayList<String> strList = new ArrayList<String>();
                        strList.add(m_editTxtName.getText().toString());
                        setW3W(strList, 0);
                    }
                } else {
                    // With no network and m_nRouteComm 0, nothing is searched and no message is
                    // shown.
                    hideKeyBoard();
                }
            }
        }
    }

}
