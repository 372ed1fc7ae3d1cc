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

/**
 * Keyword search screen. excuteSearch picks a search path from PathPointInfo.m_nServiceType and
 * the m_nRouteComm setting. Engine results are flattened into poiSearchList for
 * showPOIListAlertforMapIT.
 */
public class FMPAllSearchActivityVol2 extends FMActivity {
    /**
     * Used for dialogs, progress and the network check, and dereferenced directly, so it must be
     * set before excuteSearch runs.
     */
    Context m_Context = null;
    private EditText m_editTxtName;

    /**
     * Replaced with a new instance on every network search. This method only shows it and never
     * dismisses it.
     */
    CustomProgressDialog m_CustomProgressDialog;
    /**
     * Flat result list: each top-level item is followed directly by its sub entries. It must be
     * non-null because excuteSearch calls clear() and size() on it without a check.
     */
    private ArrayList<DtoPoiInfo> poiSearchList;
    /**
     * Written by w3wCheck and read right after it, so its value only holds for the keyword last
     * passed to w3wCheck.
     */
    private boolean bW3wSearch;

    /**
     * Dispatches on service type, then on m_nRouteComm. Values not listed in a switch do nothing,
     * not even hide the keyboard. An empty keyword never starts a search.
     */
    private void excuteSearch() throws IOException {
        // For service type 48, m_nRouteComm 2 always searches through NaviInterface. m_nRouteComm
        // 0 uses selectSearch or w3w when the network status is nonzero, and otherwise falls back
        // to NaviInterface. There is no case 1.
        if (PathPointInfo.m_nServiceType == 48) {
            switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
                case 2:
                    hideKeyBoard();
                    if (m_editTxtName.getText().length() > 0) {
                        String Address = m_editTxtName.getText().toString();
                        JSONObject reqjson = new JSONObject();
                        try {
                            reqjson.put("kwd", Address);                //검색할 키워드
                            reqjson.put("cx", AMapPositionManager.getCurrentLonX()); //검색중심경도
                            reqjson.put("cy", AMapPositionManager.getCurrentLatY()); //검색중심위도
                            reqjson.put("stype", 0);    //기본0
                            // Suggestion search is requested only when the route path service type
                            // is 29 or 20. This is a different field from
                            // PathPointInfo.m_nServiceType tested above.
                            if (ANaviApplication.getRoutePathInfo().m_nServiceType == 29 || ANaviApplication.getRoutePathInfo().m_nServiceType == 20)
                                reqjson.put("sug", 1);    //연관검색사용: 사용1, 미사용 : 0
                            else
                                reqjson.put("sug", 0);    //연관검색사용: 사용1, 미사용 : 0


                            String strResult = null;
                            // The second argument is false here, unlike the last branch, which
                            // passes the live network flag.
                            strResult = NaviInterface.Search(reqjson.toString(), false);
                            if (strResult != null) {
                                JSONObject resultObj = null;
                                String strResultCount = "";
                                JSONArray jarrResult = null;
                                resultObj = new JSONObject(strResult);
                                // "cnt" is read as a string and must parse as a decimal integer.
                                // Integer.parseInt throws NumberFormatException, which the
                                // JSONException catch below does not handle.
                                strResultCount = resultObj.getString("cnt");
                                jarrResult = resultObj.getJSONArray("items");
                                // The list is cleared only when there is at least one result. On
                                // zero results or a null reply, the previous results stay in
                                // poiSearchList.
                                if (Integer.parseInt(strResultCount) > 0 && jarrResult != null) {
                                    poiSearchList.clear();
                                    DtoPoiInfo poiInfo = null;
                                    // Example: items [A with entries a1, a2; B] gives the list
                                    // A(0), a1(0, sub), a2(0, sub), B(1). nParentIdx is the index
                                    // in "items", not the position in the list; B sits at list
                                    // position 3.
                                    for (int i = 0; i < jarrResult.length(); i++) {
                                        poiInfo = new DtoPoiInfo();
                                        poiInfo.nParentIdx = i;
                                        poiInfo.bSubItem = false;
                                        // Top-level items must carry posx, posy, entx, enty, name,
                                        // id, addr1 and dist. A missing key throws JSONException,
                                        // which ends the search after clear(), so the list is left
                                        // partly filled and no dialog is shown.
                                        poiInfo.dCenterX = jarrResult.getJSONObject(i).getDouble("posx");
                                        poiInfo.dCenterY = jarrResult.getJSONObject(i).getDouble("posy");
                                        poiInfo.dGuideX = jarrResult.getJSONObject(i).getDouble("entx");
                                        poiInfo.dGuideY = jarrResult.getJSONObject(i).getDouble("enty");
                                        poiInfo.strName = jarrResult.getJSONObject(i).getString("name");
                                        poiInfo.strPoiID = jarrResult.getJSONObject(i).getString("id");
                                        poiInfo.strLowerBizName = "";
                                        poiInfo.strUpperBizName = "";
                                        poiInfo.strTelNo = "";
                                        poiInfo.strAddress = jarrResult.getJSONObject(i).getString("addr1");
                                        poiInfo.nDist = jarrResult.getJSONObject(i).getInt("dist");
                                        poiSearchList.add(poiInfo);
                                        if (jarrResult.getJSONObject(i).has("entries")) {
                                            String strEntries = jarrResult.getJSONObject(i).getString("entries");
                                            // getString returns "null" for a JSON null value, so
                                            // null entries are skipped. Any other non-array value
                                            // makes getJSONArray below throw.
                                            if (!strEntries.equals("null")) {
                                                JSONArray jEntArrayResult = jarrResult.getJSONObject(i).getJSONArray("entries");
                                                for (int j = 0; j < jEntArrayResult.length(); j++) {
                                                    DtoPoiInfo entriesPoiInfo = new DtoPoiInfo();
                                                    // Sub entries take the parent's nParentIdx, so all
                                                    // rows of one group share the same value.
                                                    entriesPoiInfo.nParentIdx = poiInfo.nParentIdx;
                                                    entriesPoiInfo.bSubItem = true;
                                                    entriesPoiInfo.dCenterX = jEntArrayResult.getJSONObject(j).getDouble("posx");
                                                    entriesPoiInfo.dCenterY = jEntArrayResult.getJSONObject(j).getDouble("posy");
                                                    // Only entx is tested. When entx is present, enty
                                                    // must be too. Without entx, the guide point is the
                                                    // entry's own position.
                                                    if (jEntArrayResult.getJSONObject(j).has("entx")) {
                                                        entriesPoiInfo.dGuideX = jEntArrayResult.getJSONObject(j).getDouble("entx");
                                                        entriesPoiInfo.dGuideY = jEntArrayResult.getJSONObject(j).getDouble("enty");
                                                    } else {
                                                        entriesPoiInfo.dGuideX = jEntArrayResult.getJSONObject(j).getDouble("posx");
                                                        entriesPoiInfo.dGuideY = jEntArrayResult.getJSONObject(j).getDouble("posy");
                                                    }
                                                    // Name and id are optional for entries. When absent,
                                                    // the fields keep their DtoPoiInfo defaults.
                                                    if (jEntArrayResult.getJSONObject(j).has("name")) {
                                                        entriesPoiInfo.strName = jEntArrayResult.getJSONObject(j).getString("name");
                                                    }
                                                    if (jEntArrayResult.getJSONObject(j).has("id")) {
                                                        entriesPoiInfo.strPoiID = jEntArrayResult.getJSONObject(j).getString("id");
                                                    }
                                                    entriesPoiInfo.strLowerBizName = "";
                                                    entriesPoiInfo.strUpperBizName = "";
                                                    entriesPoiInfo.strTelNo = "";
                                                    // The address is set only when both addr1 and addr2
                                                    // exist. addr1 is preferred unless it is empty, in
                                                    // which case addr2 is used. If either key is
                                                    // missing, strAddress keeps its default.
                                                    if (jEntArrayResult.getJSONObject(j).has("addr1") && jEntArrayResult.getJSONObject(j).has("addr2")) {
                                                        if (!TextUtils.isEmpty(jEntArrayResult.getJSONObject(j).getString("addr1"))) {
                                                            entriesPoiInfo.strAddress = jEntArrayResult.getJSONObject(j).getString("addr1");
                                                        } else {
                                                            entriesPoiInfo.strAddress = jEntArrayResult.getJSONObject(j).getString("addr2");
                                                        }
                                                    }
                                                    // An entry without dist keeps the default nDist.
                                                    if (jEntArrayResult.getJSONObject(j).has("dist")) {
                                                        entriesPoiInfo.nDist = jEntArrayResult.getJSONObject(j).getInt("dist");
                                                    }
                                                    poiSearchList.add(entriesPoiInfo);
                                                }
                                            }
                                        }
                                    }
                                    // Called only after the whole list is built, so the popup
                                    // never sees a partial result.
                                    showPOIListAlertforMapIT();
                                } else {
                                    // Zero results and a null reply show the same error dialog, so
                                    // the user cannot tell them apart.
                                    SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                    pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    }).show();
                                }
                            } else {
                                SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                }).show();
                            }
                        } catch (JSONException e) {
                            // Only logged. No dialog is shown and no keyboard state changes.
                            e.printStackTrace();
                        }
                    }
                    break;
                // A nonzero network status goes to selectSearch or w3w. A zero status falls
                // through to the local search below.
                case 0:
                    if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                        if (m_editTxtName.getText().length() > 0) {
                            String Address;
                            Address = m_editTxtName.getText().toString();
                            // Must run before bW3wSearch is read, since that field is set from
                            // this keyword.
                            w3wCheck(Address);
                            if(bW3wSearch) {
                                ArrayList<String> strW3wWorldArray = new ArrayList<String>();
                                // substring(3) throws if the keyword is shorter than three
                                // characters, so bW3wSearch may only be true for longer input.
                                // Example: a 10-character keyword passes its last 7 characters.
                                strW3wWorldArray.add(Address.substring(3));
                                setW3W(strW3wWorldArray,0);
                            }
                            else {
                                // Message is the keyword followed by the search-centre text.
                                m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), Address + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                                m_CustomProgressDialog.show();
                                // Mode 2 here; the m_nRouteComm 1 path below uses mode 3.
                                selectSearch(Address, 2);
                            }
                            // Writes the keyword back and puts the caret after its last character.
                            // Example: "seoul" gives selection 5.
                            m_editTxtName.setText(Address);
                            m_editTxtName.setSelection(m_editTxtName.getText().length());
                            hideKeyBoard();
                        }
                    } else if (m_editTxtName.getText().length() > 0) {
                        String Address;
                        Address = m_editTxtName.getText().toString();
                        // Local fallback when the network status is zero. The parsing matches case
                        // 2, but no "sug" is sent and the keyboard is not hidden.
                        JSONObject reqjson = new JSONObject();
                        try {
                            reqjson.put("kwd", Address);                //검색할 키워드
                            reqjson.put("cx", AMapPositionManager.getCurrentLonX()); //검색중심경도
                            reqjson.put("cy", AMapPositionManager.getCurrentLatY()); //검색중심위도
                            reqjson.put("stype", 0);    //기본0


                            String strResult = null;
                            strResult = NaviInterface.Search(reqjson.toString(), false);
                            if (strResult != null) {
                                JSONObject resultObj = null;
                                String strResultCount = "";
                                JSONArray jarrResult = null;
                                resultObj = new JSONObject(strResult);
                                strResultCount = resultObj.getString("cnt");
                                jarrResult = resultObj.getJSONArray("items");
                                if (Integer.parseInt(strResultCount) > 0 && jarrResult != null) {
                                    poiSearchList.clear();
                                    DtoPoiInfo poiInfo = null;
                                    for (int i = 0; i < jarrResult.length(); i++) {
                                        poiInfo = new DtoPoiInfo();
                                        poiInfo.nParentIdx = i;
                                        poiInfo.bSubItem = false;
                                        poiInfo.dCenterX = jarrResult.getJSONObject(i).getDouble("posx");
                                        poiInfo.dCenterY = jarrResult.getJSONObject(i).getDouble("posy");
                                        poiInfo.dGuideX = jarrResult.getJSONObject(i).getDouble("entx");
                                        poiInfo.dGuideY = jarrResult.getJSONObject(i).getDouble("enty");
                                        poiInfo.strName = jarrResult.getJSONObject(i).getString("name");
                                        poiInfo.strPoiID = jarrResult.getJSONObject(i).getString("id");
                                        poiInfo.strLowerBizName = "";
                                        poiInfo.strUpperBizName = "";
                                        poiInfo.strTelNo = "";
                                        poiInfo.strAddress = jarrResult.getJSONObject(i).getString("addr1");
                                        poiInfo.nDist = jarrResult.getJSONObject(i).getInt("dist");
                                        poiSearchList.add(poiInfo);
                                        if (jarrResult.getJSONObject(i).has("entries")) {
                                            String strEntries = jarrResult.getJSONObject(i).getString("entries");
                                            if (!strEntries.equals("null")) {
                                                JSONArray jEntArrayResult = jarrResult.getJSONObject(i).getJSONArray("entries");
                                                for (int j = 0; j < jEntArrayResult.length(); j++) {
                                                    DtoPoiInfo entriesPoiInfo = new DtoPoiInfo();
                                                    entriesPoiInfo.nParentIdx = poiInfo.nParentIdx;
                                                    entriesPoiInfo.bSubItem = true;
                                                    entriesPoiInfo.dCenterX = jEntArrayResult.getJSONObject(j).getDouble("posx");
                                                    entriesPoiInfo.dCenterY = jEntArrayResult.getJSONObject(j).getDouble("posy");
                                                    if (jEntArrayResult.getJSONObject(j).has("entx")) {
                                                        entriesPoiInfo.dGuideX = jEntArrayResult.getJSONObject(j).getDouble("entx");
                                                        entriesPoiInfo.dGuideY = jEntArrayResult.getJSONObject(j).getDouble("enty");
                                                    } else {
                                                        entriesPoiInfo.dGuideX = jEntArrayResult.getJSONObject(j).getDouble("posx");
                                                        entriesPoiInfo.dGuideY = jEntArrayResult.getJSONObject(j).getDouble("posy");
                                                    }
                                                    if (jEntArrayResult.getJSONObject(j).has("name")) {
                                                        entriesPoiInfo.strName = jEntArrayResult.getJSONObject(j).getString("name");
                                                    }
                                                    if (jEntArrayResult.getJSONObject(j).has("id")) {
                                                        entriesPoiInfo.strPoiID = jEntArrayResult.getJSONObject(j).getString("id");
                                                    }
                                                    entriesPoiInfo.strLowerBizName = "";
                                                    entriesPoiInfo.strUpperBizName = "";
                                                    entriesPoiInfo.strTelNo = "";
                                                    if (jEntArrayResult.getJSONObject(j).has("addr1") && jEntArrayResult.getJSONObject(j).has("addr2")) {
                                                        if (!TextUtils.isEmpty(jEntArrayResult.getJSONObject(j).getString("addr1"))) {
                                                            entriesPoiInfo.strAddress = jEntArrayResult.getJSONObject(j).getString("addr1");
                                                        } else {
                                                            entriesPoiInfo.strAddress = jEntArrayResult.getJSONObject(j).getString("addr2");
                                                        }
                                                    }
                                                    if (jEntArrayResult.getJSONObject(j).has("dist")) {
                                                        entriesPoiInfo.nDist = jEntArrayResult.getJSONObject(j).getInt("dist");
                                                    }
                                                    poiSearchList.add(entriesPoiInfo);
                                                }
                                            }
                                        }
                                    }
                                    // Same flattened layout and nParentIdx rule as in case 2.
                                    showPOIListAlertforMapIT();
                                } else {
                                    SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                    pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    }).show();
                                }
                            } else {
                                SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                }).show();
                            }
                        } catch (JSONException e) {
                            // Logged only; the list may already be cleared and partly filled.
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }

        } else if (PathPointInfo.m_nServiceType == 2
                || PathPointInfo.m_nServiceType == 50
                || PathPointInfo.m_nServiceType == 52
                || PathPointInfo.m_nServiceType == 51
                || PathPointInfo.m_nServiceType == 33) {
            // In hybrid mode this branch only hides the keyboard and never searches.
            if (FatosBuildConfig.buildLohimHybridMode) {
                hideKeyBoard();
            } else {
                switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
                    // Goes to w3w or selectSearch without checking the network status.
                    case 1:
                        if (m_editTxtName.getText().length() > 0) {
                            final String Address;
                            Address = m_editTxtName.getText().toString();
                            w3wCheck(Address);
                            if(bW3wSearch) {
                                ArrayList<String> strW3wWorldArray = new ArrayList<String>();
                                strW3wWorldArray.add(Address.substring(3));
                                setW3W(strW3wWorldArray,0);
                            }
                            else {
                                m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground,
                                    m_Context.getResources().getString(R.string.app_name), Address + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                            m_CustomProgressDialog.show();
                            // Mode 3, unlike the mode 2 used on the m_nRouteComm 0 paths.
                            selectSearch(Address, 3);
                            }
                            m_editTxtName.setText(Address);
                            m_editTxtName.setSelection(m_editTxtName.getText().length());
                            hideKeyBoard();
                        }
                        break;
                    // No search runs here. The toast relies on poiSearchList from an earlier
                    // search. Because the list is only cleared when results arrive, a stale
                    // non-empty list suppresses the toast.
                    case 2:
                        hideKeyBoard();
                        if (poiSearchList.size() < 1) {
                            FatosToast.ShowFatosYellowShort(getResources().getString(R.string.fmp_txt_no_result));
                        }
                        break;
                    case 0:
                        // For these service types there is no local fallback. A zero network
                        // status only hides the keyboard.
                        if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                            if (m_editTxtName.getText().length() > 0) {
                                String Address;
                                Address = m_editTxtName.getText().toString();
                                w3wCheck(Address);
                                if(bW3wSearch) {
                                    ArrayList<String> strW3wWorldArray = new ArrayList<String>();
                                    strW3wWorldArray.add(Address.substring(3));
                                    setW3W(strW3wWorldArray,0);
                                }
                                else {
                                    m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), Address + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                                    m_CustomProgressDialog.show();
                                    selectSearch(Address, 2);
                                }
                                m_editTxtName.setText(Address);
                                m_editTxtName.setSelection(m_editTxtName.getText().length());
                                hideKeyBoard();
                            }
                        } else {
                            // Keyboard is hidden even when the keyword is empty.
                            hideKeyBoard();
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            // All other service types: m_nRouteComm 2 only reports an empty list, and m_nRouteComm
            // 0 always searches through NaviInterface.
            switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
                case 2:
                    hideKeyBoard();
                    // Same stale-list rule as the m_nRouteComm 2 case above.
                    if (poiSearchList.size() < 1) {
                        FatosToast.ShowFatosYellowShort(getResources().getString(R.string.fmp_txt_no_result));
                    }
                    break;
                case 0:
                    // network state is checked once, before the keyword is read
                    boolean bNetworkSearch = AMapUtil.checkNetworkStatus(m_Context, false) != 0;
                    if (m_editTxtName.getText().length() > 0) {
                        String Address;
                        Address = m_editTxtName.getText().toString();
                        // w3w is checked whatever the network status; only a non-w3w keyword
                        // reaches NaviInterface.
                        w3wCheck(Address);
                        if(bW3wSearch) {
                            ArrayList<String> strW3wWorldArray = new ArrayList<String>();
                            strW3wWorldArray.add(Address.substring(3));
                            setW3W(strW3wWorldArray,0);
                        }
                        else {
                            JSONObject reqjson = new JSONObject();
                            try {
                                reqjson.put("kwd", Address);                //검색할 키워드
                                reqjson.put("cx", AMapPositionManager.getCurrentLonX()); //검색중심경도
                                reqjson.put("cy", AMapPositionManager.getCurrentLatY()); //검색중심위도
                                reqjson.put("stype", 0);    //기본0
                                if (ANaviApplication.getRoutePathInfo().m_nServiceType == 29 || ANaviApplication.getRoutePathInfo().m_nServiceType == 20)
                                    reqjson.put("sug", 1);    //연관검색사용: 사용1, 미사용 : 0
                                else
                                    reqjson.put("sug", 0);    //연관검색사용: 사용1, 미사용 : 0


                                String strResult = null;
                                // Unlike the other NaviInterface calls, the network flag captured
                                // above decides the second argument.
                                strResult = NaviInterface.Search(reqjson.toString(), bNetworkSearch);
                                if (strResult != null) {
                                    JSONObject resultObj = null;
                                    String strResultCount = "";
                                    JSONArray jarrResult = null;
                                    resultObj = new JSONObject(strResult);
                                    strResultCount = resultObj.getString("cnt");
                                    jarrResult = resultObj.getJSONArray("items");
                                    if (Integer.parseInt(strResultCount) > 0 && jarrResult != null) {
                                        poiSearchList.clear();
                                        DtoPoiInfo poiInfo = null;
                                        // This branch does not read "dist" for top-level items, so
                                        // their nDist keeps the DtoPoiInfo default. The remaining
                                        // required keys and the abort-on-missing rule match case
                                        // 2.
                                        for (int i = 0; i < jarrResult.length(); i++) {
                                            poiInfo = new DtoPoiInfo();
                                            poiInfo.nParentIdx = i;
                                            poiInfo.bSubItem = false;
                                            poiInfo.dCenterX = jarrResult.getJSONObject(i).getDouble("posx");
                                            poiInfo.dCenterY = jarrResult.getJSONObject(i).getDouble("posy");
                                            poiInfo.dGuideX = jarrResult.getJSONObject(i).getDouble("entx");
                                            poiInfo.dGuideY = jarrResult.getJSONObject(i).getDouble("enty");
                                            poiInfo.strName = jarrResult.getJSONObject(i).getString("name");
                                            poiInfo.strPoiID = jarrResult.getJSONObject(i).getString("id");
                                            poiInfo.strLowerBizName = "";
                                            poiInfo.strUpperBizName = "";
                                            poiInfo.strTelNo = "";
                                            poiInfo.strAddress = jarrResult.getJSONObject(i).getString("addr1");
                                            poiSearchList.add(poiInfo);
                                            if (jarrResult.getJSONObject(i).has("entries")) {
                                                String strEntries = jarrResult.getJSONObject(i).getString("entries");
                                                // JSON null entries read back as "null" and are
                                                // skipped, as above.
                                                if (!strEntries.equals("null")) {
                                                    JSONArray jEntArrayResult = jarrResult.getJSONObject(i).getJSONArray("entries");
                                                    for (int j = 0; j < jEntArrayResult.length(); j++) {
                                                        DtoPoiInfo entriesPoiInfo = new DtoPoiInfo();
                                                        entriesPoiInfo.nParentIdx = poiInfo.nParentIdx;
                                                        entriesPoiInfo.bSubItem = true;
                                                        entriesPoiInfo.dCenterX = jEntArrayResult.getJSONObject(j).getDouble("posx");
                                                        entriesPoiInfo.dCenterY = jEntArrayResult.getJSONObject(j).getDouble("posy");
                                                        if (jEntArrayResult.getJSONObject(j).has("entx")) {
                                                            entriesPoiInfo.dGuideX = jEntArrayResult.getJSONObject(j).getDouble("entx");
                                                            entriesPoiInfo.dGuideY = jEntArrayResult.getJSONObject(j).getDouble("enty");
                                                        } else {
                                                            entriesPoiInfo.dGuideX = jEntArrayResult.getJSONObject(j).getDouble("posx");
                                                            entriesPoiInfo.dGuideY = jEntArrayResult.getJSONObject(j).getDouble("posy");
                                                        }
                                                        if (jEntArrayResult.getJSONObject(j).has("name")) {
                                                            entriesPoiInfo.strName = jEntArrayResult.getJSONObject(j).getString("name");
                                                        }
                                                        if (jEntArrayResult.getJSONObject(j).has("id")) {
                                                            entriesPoiInfo.strPoiID = jEntArrayResult.getJSONObject(j).getString("id");
                                                        }
                                                        entriesPoiInfo.strLowerBizName = "";
                                                        entriesPoiInfo.strUpperBizName = "";
                                                        entriesPoiInfo.strTelNo = "";
                                                        // The same address rule applies: both keys must
                                                        // exist, and addr1 is used unless it is empty.
                                                        if (jEntArrayResult.getJSONObject(j).has("addr1") && jEntArrayResult.getJSONObject(j).has("addr2")) {
                                                            if (!TextUtils.isEmpty(jEntArrayResult.getJSONObject(j).getString("addr1"))) {
                                                                entriesPoiInfo.strAddress = jEntArrayResult.getJSONObject(j).getString("addr1");
                                                            } else {
                                                                entriesPoiInfo.strAddress = jEntArrayResult.getJSONObject(j).getString("addr2");
                                                            }
                                                        }
                                                        if (jEntArrayResult.getJSONObject(j).has("dist")) {
                                                            entriesPoiInfo.nDist = jEntArrayResult.getJSONObject(j).getInt("dist");
                                                        }
                                                        poiSearchList.add(entriesPoiInfo);
                                                    }
                                                }
                                            }
                                        }
                                        // Shown only after every item and entry has been added.
                                        showPOIListAlertforMapIT();
                                    } else {
                                        // Zero results and a null reply share this dialog, and the
                                        // previous list is kept.
                                        SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                        pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                .showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        }).show();
                                    }
                                } else {
                                    SweetNoAniAlertDialog pDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                    pDialog.setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false).setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    }).show();
                                }
                            } catch (JSONException e) {
                                // Logged only; no dialog, and a partly rebuilt list may remain.
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }


    }
}
