package biz.velmeno.anavi.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;
import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment that searches places by the name typed into m_editTxtName. Results are parsed from
 * the JSON text that NaviInterface.Search returns, or handed to fatosSearch and setW3W, depending
 * on the service type and the route setting.
 */
public class FMPRouteEditFragment extends AMapBaseFragment{
    CustomProgressDialog m_CustomProgressDialog;
    private EditText m_editTxtName;
    Context m_Context = null;
    /**
     * Read right after each w3wCheck call to choose between setW3W and the keyword search.
     */
    private boolean m_bW3wWord = false;
    /**
     * This handler is bound to the main looper, so runnables posted to it, such as mAllSearch, run
     * on the UI thread.
     */
    private Handler m_SearchHandler = new Handler(Looper.getMainLooper());
    /**
     * Rebuilt in place by each successful search. Top-level items and their sub-entries sit side
     * by side, told apart by bSubItem and tied together by nParentIdx.
     */
    private ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<DtoPoiInfo>();
    /**
     * Removed from m_SearchHandler before a direct search in the fallback branch, so a queued run
     * cannot repeat it.
     */
    private final Runnable mAllSearch;

    /*
     * 전체 검색
     */
    private void excuteSearch(){

        // Runs the keyword search for the text in m_editTxtName. The path depends on
        // PathPointInfo.m_nServiceType and the m_nRouteComm setting (0, 1 or 2). Results fill
        // poiSearchList and open showPOIListAlertforMapIT, and failures show an error dialog. The
        // method touches views and shows dialogs, so it must run on the main thread.
        if(PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49)
        {
            int searchSelect = ANaviApplication.getAppSettingInfo().m_nRouteComm;

            if (searchSelect == 0) {
                boolean bNetworkCheck = true;
                // searchSelect was just read as 0 from this same setting, so only the network
                // status can clear this flag. It is false exactly when checkNetworkStatus returns
                // 0.
                if (ANaviApplication.getAppSettingInfo().m_nRouteComm != 0
                        || AMapUtil.checkNetworkStatus(m_Context, false) == 0) {
                    bNetworkCheck = false;
                }

                if (this.m_editTxtName.getText().length() > 0) {
                    String strSearch = this.m_editTxtName.getText().toString();

                    // m_bW3wWord is read right after this call, so w3wCheck must run first on the
                    // same text.
                    w3wCheck(strSearch);

                    if (m_bW3wWord) {
                        ArrayList<String> words = new ArrayList<>();
                        // The first three characters are dropped before the text goes to setW3W;
                        // for example, "abcword" becomes "word". The list holds this single word.
                        words.add(strSearch.substring(3));

                        setW3W(words, 0);
                    } else {
                        hideKeyBoard();
                        if (this.m_editTxtName.getText().length() > 0) {
                            JSONObject inputJson = new JSONObject();
                            try {
                                inputJson.put("kwd", strSearch);
                                // 한국 지역이면 기본 좌표로 검색
                                if(AMapPositionManager.isKoreaArea(AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX())){
                                    // cx carries the longitude and cy the latitude, as the else
                                    // branch shows. This fixed pair replaces the device position
                                    // for every search made inside the Korea area.
                                    inputJson.put("cx", 100.55552);
                                    inputJson.put("cy", 13.771316);
                                } else {
                                    inputJson.put("cx", AMapPositionManager.getCurrentLonX());
                                    inputJson.put("cy", AMapPositionManager.getCurrentLatY());
                                }

                                inputJson.put("stype", 0);
                                // Always true here, since the enclosing test already requires type
                                // 48 or 49, so every search of this branch carries lang.
                                if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                                    // m_nDefaultLanguage must be a valid index into
                                    // cate_lang_code. A value past its end throws
                                    // ArrayIndexOutOfBoundsException, which the JSONException
                                    // handler does not catch.
                                    inputJson.put("lang", getResources().getStringArray(R.array.cate_lang_code)[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
                                }

                                // Search returns its result synchronously. A null result and a
                                // zero count both end in the same error dialog.
                                String resultStr = NaviInterface.Search(inputJson.toString(), bNetworkCheck);

                                if (resultStr != null) {
                                    JSONObject jsonObj = new JSONObject(resultStr);

                                    String strCnt = jsonObj.getString("cnt");
                                    // getJSONArray throws JSONException when items is absent,
                                    // which ends in the catch below without any dialog.
                                    JSONArray jsonList = jsonObj.getJSONArray("items");
                                    // cnt is read as text and then parsed, so both a numeric and a
                                    // quoted count work. A value that is not an integer throws
                                    // NumberFormatException, which the JSONException handler does
                                    // not catch. With cnt above zero and an empty items array, the
                                    // list is cleared and an empty list is shown.
                                    if (Integer.parseInt(strCnt) > 0 && jsonList != null)
                                    {
                                        // The list is cleared only once a result with a count
                                        // above zero has arrived. A zero count, a null result or a
                                        // JSON failure before this point leaves the previous
                                        // results in the list.
                                        poiSearchList.clear();
                                        for (int n = 0; n < jsonList.length(); n++) {
                                            DtoPoiInfo poiInfo = new DtoPoiInfo();
                                            // Each parent takes its index in items, and each
                                            // sub-entry copies its parent's index, so the flat
                                            // list keeps parent-then-children order. Example:
                                            // items A (entries a1, a2) and B give A(0), a1(0,
                                            // sub), a2(0, sub), B(1).
                                            poiInfo.nParentIdx = n;
                                            poiInfo.bSubItem = false;
                                            poiInfo.dCenterX = jsonList.getJSONObject(n).getDouble("posx");
                                            poiInfo.dCenterY = jsonList.getJSONObject(n).getDouble("posy");

                                            // The guide point falls back to the center when entx
                                            // is missing. enty is read only because entx is
                                            // present, so entx without enty throws JSONException.
                                            if (jsonList.getJSONObject(n).has("entx")) {
                                                poiInfo.dGuideX = jsonList.getJSONObject(n).getDouble("entx");
                                                poiInfo.dGuideY = jsonList.getJSONObject(n).getDouble("enty");
                                            } else {
                                                poiInfo.dGuideX = jsonList.getJSONObject(n).getDouble("posx");
                                                poiInfo.dGuideY = jsonList.getJSONObject(n).getDouble("posy");
                                            }

                                            // Top-level items must carry name, addr1 and addr2,
                                            // because getString throws on any missing key. The
                                            // list has already been cleared, so the catch leaves
                                            // it holding only the items parsed before the bad one,
                                            // and no list or error dialog is shown.
                                            poiInfo.strName = jsonList.getJSONObject(n).getString("name");

                                            if (jsonList.getJSONObject(n).has("id"))
                                                poiInfo.strPoiID = jsonList.getJSONObject(n).getString("id");

                                            poiInfo.strLowerBizName = "";
                                            poiInfo.strUpperBizName = "";
                                            poiInfo.strTelNo = "";
                                            // addr2 is used only when addr1 is empty, and both
                                            // keys must exist or getString throws.
                                            if (!TextUtils.isEmpty(jsonList.getJSONObject(n).getString("addr1")))
                                                poiInfo.strAddress = jsonList.getJSONObject(n).getString("addr1");
                                            else
                                                poiInfo.strAddress = jsonList.getJSONObject(n).getString("addr2");

                                            // For top-level items, the distance runs from the
                                            // current position to the guide point, not the center.
                                            // Longitude sits at index 0 and latitude at index 1.
                                            double[] fromLonLat = new double[2];
                                            double[] toLonLat = new double[2];
                                            fromLonLat[0] = AMapPositionManager.getCurrentLonX();
                                            fromLonLat[1] = AMapPositionManager.getCurrentLatY();
                                            toLonLat[0] = poiInfo.dGuideX;
                                            toLonLat[1] = poiInfo.dGuideY;
                                            poiInfo.nDist = FMInterface.GetInstance().FM_GetMapDist(fromLonLat, toLonLat);

                                            // The parent is added before its entries so that each
                                            // sub-entry follows its parent in the list.
                                            poiSearchList.add(poiInfo);

                                            // getString turns a JSON null into the text "null", so
                                            // this test skips an entries key that is present but
                                            // null. Calling getJSONArray on such a value would
                                            // throw JSONException and abort the whole result.
                                            if (jsonList.getJSONObject(n).has("entries") && !jsonList.getJSONObject(n).getString("entries").equals("null")) {
                                                JSONArray entries = jsonList.getJSONObject(n).getJSONArray("entries");
                                                for (int entryIdx = 0; entryIdx < entries.length(); entryIdx++) {
                                                    DtoPoiInfo poiEntryInfo = new DtoPoiInfo();
                                                    poiEntryInfo.nParentIdx = poiInfo.nParentIdx;
                                                    poiEntryInfo.bSubItem = true;
                                                    poiEntryInfo.dCenterX = entries.getJSONObject(entryIdx).getDouble("posx");
                                                    poiEntryInfo.dCenterY = entries.getJSONObject(entryIdx).getDouble("posy");

                                                    if (entries.getJSONObject(entryIdx).has("entx")) {
                                                        poiEntryInfo.dGuideX = entries.getJSONObject(entryIdx).getDouble("entx");
                                                        poiEntryInfo.dGuideY = entries.getJSONObject(entryIdx).getDouble("enty");
                                                    } else {
                                                        poiEntryInfo.dGuideX = entries.getJSONObject(entryIdx).getDouble("posx");
                                                        poiEntryInfo.dGuideY = entries.getJSONObject(entryIdx).getDouble("posy");
                                                    }

                                                    // name and id are optional on sub-entries; missing
                                                    // ones keep the DtoPoiInfo defaults.
                                                    if (entries.getJSONObject(entryIdx).has("name"))
                                                        poiEntryInfo.strName = entries.getJSONObject(entryIdx).getString("name");
                                                    if (entries.getJSONObject(entryIdx).has("id"))
                                                        poiEntryInfo.strPoiID = entries.getJSONObject(entryIdx).getString("id");

                                                    poiEntryInfo.strLowerBizName = "";
                                                    poiEntryInfo.strUpperBizName = "";
                                                    poiEntryInfo.strTelNo = "";

                                                    // Unlike on top-level items, addresses on
                                                    // sub-entries are optional. The address is set only
                                                    // when both addr1 and addr2 exist, and addr2 is used
                                                    // when addr1 is empty.
                                                    if (entries.getJSONObject(entryIdx).has("addr1") && entries.getJSONObject(entryIdx).has("addr2")) {
                                                        if (!TextUtils.isEmpty(entries.getJSONObject(entryIdx).getString("addr1")))
                                                            poiEntryInfo.strAddress = entries.getJSONObject(entryIdx).getString("addr1");
                                                        else
                                                            poiEntryInfo.strAddress = entries.getJSONObject(entryIdx).getString("addr2");
                                                    }

                                                    // Sub-entries take dist from the response instead of
                                                    // measuring it. Without the key, nDist keeps the
                                                    // DtoPoiInfo default, and getInt throws
                                                    // JSONException on a value that is not a number.
                                                    if (entries.getJSONObject(entryIdx).has("dist"))
                                                        poiEntryInfo.nDist = entries.getJSONObject(entryIdx).getInt("dist");

                                                    poiSearchList.add(poiEntryInfo);
                                                } // ========================= End for
                                            } // ========================= End if
                                        }
                                        // The list dialog opens only after every item and
                                        // sub-entry has been added.
                                        showPOIListAlertforMapIT();

                                    } else {
                                        // The same dialog appears for a zero count as for a null
                                        // result, and its confirm button only dismisses it.
                                        new SweetNoAniAlertDialog(m_Context, 3)
                                                .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                .showCancelButton(false)
                                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismiss();
                                                    }
                                                })
                                                .show();
                                    }
                                } else {
                                    new SweetNoAniAlertDialog(m_Context, 3)
                                            .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false)
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();
                                                }
                                            })
                                            .show();
                                }

                            } catch (JSONException e) {
                                // Closes a progress dialog left showing when parsing fails; no
                                // result or error dialog appears in that case.
                                if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                    m_CustomProgressDialog.dismiss();
                                }

                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (searchSelect == 2) {
                // Mode 2 passes false as the second Search argument and has no w3w handling. It
                // always searches around the device position, with no Korea-area substitution.
                hideKeyBoard();
                if (this.m_editTxtName.getText().length() > 0) {
                    String strSearch = this.m_editTxtName.getText().toString();
                    boolean bNet = false;
                    JSONObject inputJson = new JSONObject();
                    try {
                        inputJson.put("kwd", strSearch);
                        // The device position is always sent here, even inside the Korea area.
                        inputJson.put("cx", AMapPositionManager.getCurrentLonX());
                        inputJson.put("cy", AMapPositionManager.getCurrentLatY());
                        inputJson.put("stype", 0);
                        if(PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                            inputJson.put("lang", getResources().getStringArray(R.array.cate_lang_code)[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
                        }

                        // The second argument is false on every mode 2 search.
                        String resultStr = NaviInterface.Search(inputJson.toString(), bNet);

                        if (resultStr != null) {
                            JSONObject jsonObj = new JSONObject(resultStr);

                            String strCnt = jsonObj.getString("cnt");
                            JSONArray jsonList = jsonObj.getJSONArray("items");
                            if(Integer.parseInt(strCnt) > 0 && jsonList != null )
                            {
                                // This uses the same item and sub-entry mapping as mode 0 of this
                                // branch, with the same required keys and parent-then-children
                                // order.
                                poiSearchList.clear();
                                for(int n = 0; n < jsonList.length(); n++)
                                {
                                    DtoPoiInfo poiInfo = new DtoPoiInfo();
                                    poiInfo.nParentIdx = n;
                                    poiInfo.bSubItem = false;
                                    poiInfo.dCenterX = jsonList.getJSONObject(n).getDouble("posx");
                                    poiInfo.dCenterY = jsonList.getJSONObject(n).getDouble("posy");

                                    if(jsonList.getJSONObject(n).has("entx"))
                                    {
                                        poiInfo.dGuideX = jsonList.getJSONObject(n).getDouble("entx");
                                        poiInfo.dGuideY = jsonList.getJSONObject(n).getDouble("enty");
                                    }
                                    else
                                    {
                                        poiInfo.dGuideX = jsonList.getJSONObject(n).getDouble("posx");
                                        poiInfo.dGuideY = jsonList.getJSONObject(n).getDouble("posy");
                                    }

                                    poiInfo.strName = jsonList.getJSONObject(n).getString("name");

                                    if(jsonList.getJSONObject(n).has("id"))
                                        poiInfo.strPoiID = jsonList.getJSONObject(n).getString("id");

                                    poiInfo.strLowerBizName = "";
                                    poiInfo.strUpperBizName = "";
                                    poiInfo.strTelNo = "";
                                    if(!TextUtils.isEmpty(jsonList.getJSONObject(n).getString("addr1")))
                                        poiInfo.strAddress = jsonList.getJSONObject(n).getString("addr1");
                                    else
                                        poiInfo.strAddress = jsonList.getJSONObject(n).getString("addr2");

                                    double[] fromLonLat = new double[2];
                                    double[] toLonLat = new double[2];
                                    fromLonLat[0] = AMapPositionManager.getCurrentLonX();
                                    fromLonLat[1] = AMapPositionManager.getCurrentLatY();
                                    toLonLat[0] = poiInfo.dGuideX;
                                    toLonLat[1] = poiInfo.dGuideY;
                                    poiInfo.nDist = FMInterface.GetInstance().FM_GetMapDist(fromLonLat, toLonLat);

                                    poiSearchList.add(poiInfo);

                                    if (jsonList.getJSONObject(n).has("entries") && !jsonList.getJSONObject(n).getString("entries").equals("null")) {
                                        JSONArray entries = jsonList.getJSONObject(n).getJSONArray("entries");
                                        for (int entryIdx = 0; entryIdx < entries.length(); entryIdx++) {
                                            DtoPoiInfo poiEntryInfo = new DtoPoiInfo();
                                            poiEntryInfo.nParentIdx = poiInfo.nParentIdx;
                                            poiEntryInfo.bSubItem = true;
                                            poiEntryInfo.dCenterX = entries.getJSONObject(entryIdx).getDouble("posx");
                                            poiEntryInfo.dCenterY = entries.getJSONObject(entryIdx).getDouble("posy");

                                            if(entries.getJSONObject(entryIdx).has("entx"))
                                            {
                                                poiEntryInfo.dGuideX = entries.getJSONObject(entryIdx).getDouble("entx");
                                                poiEntryInfo.dGuideY = entries.getJSONObject(entryIdx).getDouble("enty");
                                            }
                                            else
                                            {
                                                poiEntryInfo.dGuideX = entries.getJSONObject(entryIdx).getDouble("posx");
                                                poiEntryInfo.dGuideY = entries.getJSONObject(entryIdx).getDouble("posy");
                                            }

                                            if(entries.getJSONObject(entryIdx).has("name"))
                                                poiEntryInfo.strName = entries.getJSONObject(entryIdx).getString("name");
                                            if(entries.getJSONObject(entryIdx).has("id"))
                                                poiEntryInfo.strPoiID = entries.getJSONObject(entryIdx).getString("id");

                                            poiEntryInfo.strLowerBizName = "";
                                            poiEntryInfo.strUpperBizName = "";
                                            poiEntryInfo.strTelNo = "";

                                            if (entries.getJSONObject(entryIdx).has("addr1") && entries.getJSONObject(entryIdx).has("addr2")) {
                                                if(!TextUtils.isEmpty(entries.getJSONObject(entryIdx).getString("addr1")))
                                                    poiEntryInfo.strAddress = entries.getJSONObject(entryIdx).getString("addr1");
                                                else
                                                    poiEntryInfo.strAddress = entries.getJSONObject(entryIdx).getString("addr2");
                                            }

                                            if (entries.getJSONObject(entryIdx).has("dist"))
                                                poiEntryInfo.nDist = entries.getJSONObject(entryIdx).getInt("dist");

                                            poiSearchList.add(poiEntryInfo);
                                        } // ========================= End for
                                    } // ========================= End if
                                }
                                showPOIListAlertforMapIT();

                            }
                            else{
                                new SweetNoAniAlertDialog(m_Context, 3)
                                        .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }
                        else
                        {
                            new SweetNoAniAlertDialog(m_Context, 3)
                                    .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                    .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false)
                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .show();
                        }

                    } catch (JSONException e) {
                        // Closes a progress dialog left showing on a parse failure in mode 2; the
                        // dismiss after the mode branches runs as well.
                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                            m_CustomProgressDialog.dismiss();
                        }

                        e.printStackTrace();
                    }
                }
            }

            // This runs after every path of the 48/49 branch, including mode 1 and empty input, so
            // a progress dialog still open from an earlier search is closed here.
            if (m_CustomProgressDialog != null&&m_CustomProgressDialog.isShowing()) {
                m_CustomProgressDialog.dismiss();
            }
        }
        else if(PathPointInfo.m_nServiceType == 21
                || PathPointInfo.m_nServiceType == 28
                || PathPointInfo.m_nServiceType == 27
        ) {
            // Mode 0 here skips the w3w check and keyboard hiding that the other branches do, and
            // its JSON handler does not close the progress dialog.
            int searchSelect = ANaviApplication.getAppSettingInfo().m_nRouteComm;

            if (searchSelect == 0) {
                boolean bNetworkCheck;
                // True only when checkNetworkStatus returns a nonzero status; the value is passed
                // straight to Search.
                bNetworkCheck = ( 0 != AMapUtil.checkNetworkStatus(m_Context, false) ) ? true : false;

                if (this.m_editTxtName.getText().length() > 0) {
                    String strSearch = this.m_editTxtName.getText().toString();
                    JSONObject inputJson = new JSONObject();
                    try {
                        inputJson.put("kwd", strSearch);
                        inputJson.put("cx", AMapPositionManager.getCurrentLonX());
                        inputJson.put("cy", AMapPositionManager.getCurrentLatY());
                        inputJson.put("stype", 0);
                        // This branch only runs for types 21, 27 and 28, so lang is never added
                        // here.
                        if(PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                            inputJson.put("lang", getResources().getStringArray(R.array.cate_lang_code)[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
                        }

                        String resultStr = NaviInterface.Search(inputJson.toString(), bNetworkCheck);

                        if (resultStr != null) {
                            JSONObject jsonObj = new JSONObject(resultStr);

                            String strCnt = jsonObj.getString("cnt");
                            JSONArray jsonList = jsonObj.getJSONArray("items");
                            if(Integer.parseInt(strCnt) > 0 && jsonList != null )
                            {
                                // The mapping is the same as in the 48/49 branch: the list is
                                // cleared only on a count above zero, and a missing name, addr1 or
                                // addr2 on an item aborts the rest.
                                poiSearchList.clear();
                                for(int n = 0; n < jsonList.length(); n++)
                                {
                                    DtoPoiInfo poiInfo = new DtoPoiInfo();
                                    poiInfo.nParentIdx = n;
                                    poiInfo.bSubItem = false;
                                    poiInfo.dCenterX = jsonList.getJSONObject(n).getDouble("posx");
                                    poiInfo.dCenterY = jsonList.getJSONObject(n).getDouble("posy");

                                    if(jsonList.getJSONObject(n).has("entx"))
                                    {
                                        poiInfo.dGuideX = jsonList.getJSONObject(n).getDouble("entx");
                                        poiInfo.dGuideY = jsonList.getJSONObject(n).getDouble("enty");
                                    }
                                    else
                                    {
                                        poiInfo.dGuideX = jsonList.getJSONObject(n).getDouble("posx");
                                        poiInfo.dGuideY = jsonList.getJSONObject(n).getDouble("posy");
                                    }

                                    poiInfo.strName = jsonList.getJSONObject(n).getString("name");

                                    if(jsonList.getJSONObject(n).has("id"))
                                        poiInfo.strPoiID = jsonList.getJSONObject(n).getString("id");

                                    poiInfo.strLowerBizName = "";
                                    poiInfo.strUpperBizName = "";
                                    poiInfo.strTelNo = "";
                                    if(!TextUtils.isEmpty(jsonList.getJSONObject(n).getString("addr1")))
                                        poiInfo.strAddress = jsonList.getJSONObject(n).getString("addr1");
                                    else
                                        poiInfo.strAddress = jsonList.getJSONObject(n).getString("addr2");

                                    double[] fromLonLat = new double[2];
                                    double[] toLonLat = new double[2];
                                    fromLonLat[0] = AMapPositionManager.getCurrentLonX();
                                    fromLonLat[1] = AMapPositionManager.getCurrentLatY();
                                    toLonLat[0] = poiInfo.dGuideX;
                                    toLonLat[1] = poiInfo.dGuideY;
                                    poiInfo.nDist = FMInterface.GetInstance().FM_GetMapDist(fromLonLat, toLonLat);

                                    poiSearchList.add(poiInfo);

                                    if (jsonList.getJSONObject(n).has("entries") && !jsonList.getJSONObject(n).getString("entries").equals("null")) {
                                        JSONArray entries = jsonList.getJSONObject(n).getJSONArray("entries");
                                        for (int entryIdx = 0; entryIdx < entries.length(); entryIdx++) {
                                            DtoPoiInfo poiEntryInfo = new DtoPoiInfo();
                                            poiEntryInfo.nParentIdx = poiInfo.nParentIdx;
                                            poiEntryInfo.bSubItem = true;
                                            poiEntryInfo.dCenterX = entries.getJSONObject(entryIdx).getDouble("posx");
                                            poiEntryInfo.dCenterY = entries.getJSONObject(entryIdx).getDouble("posy");

                                            if(entries.getJSONObject(entryIdx).has("entx"))
                                            {
                                                poiEntryInfo.dGuideX = entries.getJSONObject(entryIdx).getDouble("entx");
                                                poiEntryInfo.dGuideY = entries.getJSONObject(entryIdx).getDouble("enty");
                                            }
                                            else
                                            {
                                                poiEntryInfo.dGuideX = entries.getJSONObject(entryIdx).getDouble("posx");
                                                poiEntryInfo.dGuideY = entries.getJSONObject(entryIdx).getDouble("posy");
                                            }

                                            if(entries.getJSONObject(entryIdx).has("name"))
                                                poiEntryInfo.strName = entries.getJSONObject(entryIdx).getString("name");
                                            if(entries.getJSONObject(entryIdx).has("id"))
                                                poiEntryInfo.strPoiID = entries.getJSONObject(entryIdx).getString("id");

                                            poiEntryInfo.strLowerBizName = "";
                                            poiEntryInfo.strUpperBizName = "";
                                            poiEntryInfo.strTelNo = "";

                                            if (entries.getJSONObject(entryIdx).has("addr1") && entries.getJSONObject(entryIdx).has("addr2")) {
                                                if(!TextUtils.isEmpty(entries.getJSONObject(entryIdx).getString("addr1")))
                                                    poiEntryInfo.strAddress = entries.getJSONObject(entryIdx).getString("addr1");
                                                else
                                                    poiEntryInfo.strAddress = entries.getJSONObject(entryIdx).getString("addr2");
                                            }

                                            if (entries.getJSONObject(entryIdx).has("dist"))
                                                poiEntryInfo.nDist = entries.getJSONObject(entryIdx).getInt("dist");

                                            poiSearchList.add(poiEntryInfo);
                                        } // ========================= End for
                                    } // ========================= End if
                                }
                                showPOIListAlertforMapIT();

                            }
                            else{
                                new SweetNoAniAlertDialog(m_Context, 3)
                                        .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }
                        else
                        {
                            new SweetNoAniAlertDialog(m_Context, 3)
                                    .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                    .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false)
                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else if (searchSelect == 2 && this.m_editTxtName.getText().length() > 0) {
                String strSearch = this.m_editTxtName.getText().toString();
                boolean bNet = false;
                JSONObject inputJson = new JSONObject();
                try {
                    inputJson.put("kwd", strSearch);
                    inputJson.put("cx", AMapPositionManager.getCurrentLonX());
                    inputJson.put("cy", AMapPositionManager.getCurrentLatY());
                    inputJson.put("stype", 0);
                    // As in mode 0 of this branch, the service type is never 48 or 49 here, so
                    // lang is not sent.
                    if(PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                        inputJson.put("lang", getResources().getStringArray(R.array.cate_lang_code)[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
                    }

                    // The second argument is false on every mode 2 search in this branch.
                    String resultStr = NaviInterface.Search(inputJson.toString(), bNet);

                    if (resultStr != null) {
                        JSONObject jsonObj = new JSONObject(resultStr);

                        String strCnt = jsonObj.getString("cnt");
                        JSONArray jsonList = jsonObj.getJSONArray("items");
                        if(Integer.parseInt(strCnt) > 0 && jsonList != null )
                        {
                            // The mapping is the same as in the other branches; sub-entries share
                            // their parent's nParentIdx and follow it in the list.
                            poiSearchList.clear();
                            for(int n = 0; n < jsonList.length(); n++)
                            {
                                DtoPoiInfo poiInfo = new DtoPoiInfo();
                                poiInfo.nParentIdx = n;
                                poiInfo.bSubItem = false;
                                poiInfo.dCenterX = jsonList.getJSONObject(n).getDouble("posx");
                                poiInfo.dCenterY = jsonList.getJSONObject(n).getDouble("posy");

                                if(jsonList.getJSONObject(n).has("entx"))
                                {
                                    poiInfo.dGuideX = jsonList.getJSONObject(n).getDouble("entx");
                                    poiInfo.dGuideY = jsonList.getJSONObject(n).getDouble("enty");
                                }
                                else
                                {
                                    poiInfo.dGuideX = jsonList.getJSONObject(n).getDouble("posx");
                                    poiInfo.dGuideY = jsonList.getJSONObject(n).getDouble("posy");
                                }

                                poiInfo.strName = jsonList.getJSONObject(n).getString("name");

                                if(jsonList.getJSONObject(n).has("id"))
                                    poiInfo.strPoiID = jsonList.getJSONObject(n).getString("id");

                                poiInfo.strLowerBizName = "";
                                poiInfo.strUpperBizName = "";
                                poiInfo.strTelNo = "";
                                if(!TextUtils.isEmpty(jsonList.getJSONObject(n).getString("addr1")))
                                    poiInfo.strAddress = jsonList.getJSONObject(n).getString("addr1");
                                else
                                    poiInfo.strAddress = jsonList.getJSONObject(n).getString("addr2");

                                double[] fromLonLat = new double[2];
                                double[] toLonLat = new double[2];
                                fromLonLat[0] = AMapPositionManager.getCurrentLonX();
                                fromLonLat[1] = AMapPositionManager.getCurrentLatY();
                                toLonLat[0] = poiInfo.dGuideX;
                                toLonLat[1] = poiInfo.dGuideY;
                                poiInfo.nDist = FMInterface.GetInstance().FM_GetMapDist(fromLonLat, toLonLat);

                                poiSearchList.add(poiInfo);

                                if (jsonList.getJSONObject(n).has("entries") && !jsonList.getJSONObject(n).getString("entries").equals("null")) {
                                    JSONArray entries = jsonList.getJSONObject(n).getJSONArray("entries");
                                    for (int entryIdx = 0; entryIdx < entries.length(); entryIdx++) {
                                        DtoPoiInfo poiEntryInfo = new DtoPoiInfo();
                                        poiEntryInfo.nParentIdx = poiInfo.nParentIdx;
                                        poiEntryInfo.bSubItem = true;
                                        poiEntryInfo.dCenterX = entries.getJSONObject(entryIdx).getDouble("posx");
                                        poiEntryInfo.dCenterY = entries.getJSONObject(entryIdx).getDouble("posy");

                                        if(entries.getJSONObject(entryIdx).has("entx"))
                                        {
                                            poiEntryInfo.dGuideX = entries.getJSONObject(entryIdx).getDouble("entx");
                                            poiEntryInfo.dGuideY = entries.getJSONObject(entryIdx).getDouble("enty");
                                        }
                                        else
                                        {
                                            poiEntryInfo.dGuideX = entries.getJSONObject(entryIdx).getDouble("posx");
                                            poiEntryInfo.dGuideY = entries.getJSONObject(entryIdx).getDouble("posy");
                                        }

                                        if(entries.getJSONObject(entryIdx).has("name"))
                                            poiEntryInfo.strName = entries.getJSONObject(entryIdx).getString("name");
                                        if(entries.getJSONObject(entryIdx).has("id"))
                                            poiEntryInfo.strPoiID = entries.getJSONObject(entryIdx).getString("id");

                                        poiEntryInfo.strLowerBizName = "";
                                        poiEntryInfo.strUpperBizName = "";
                                        poiEntryInfo.strTelNo = "";

                                        if (entries.getJSONObject(entryIdx).has("addr1") && entries.getJSONObject(entryIdx).has("addr2")) {
                                            if(!TextUtils.isEmpty(entries.getJSONObject(entryIdx).getString("addr1")))
                                                poiEntryInfo.strAddress = entries.getJSONObject(entryIdx).getString("addr1");
                                            else
                                                poiEntryInfo.strAddress = entries.getJSONObject(entryIdx).getString("addr2");
                                        }

                                        if (entries.getJSONObject(entryIdx).has("dist"))
                                            poiEntryInfo.nDist = entries.getJSONObject(entryIdx).getInt("dist");

                                        poiSearchList.add(poiEntryInfo);
                                    } // ========================= End for
                                } // ========================= End if
                            }
                            showPOIListAlertforMapIT();

                        }
                        else{
                            new SweetNoAniAlertDialog(m_Context, 3)
                                    .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                    .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                                    .showCancelButton(false)
                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                    else
                    {
                        new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        else if(PathPointInfo.m_nServiceType == 2
                || PathPointInfo.m_nServiceType == 50
                || PathPointInfo.m_nServiceType == 52
                || PathPointInfo.m_nServiceType == 51
                || PathPointInfo.m_nServiceType == 33){
            // In the hybrid build mode no search runs at all; only the keyboard is hidden.
            if (FatosBuildConfig.buildLohimHybridMode) {
                hideKeyBoard();
            } else {
                int searchSelect = ANaviApplication.getAppSettingInfo().m_nRouteComm;

                if (searchSelect == 0) {
                    // Mode 0 needs a network. When checkNetworkStatus returns 0, the keyboard is
                    // hidden and no search or message follows.
                    if (0 != AMapUtil.checkNetworkStatus(m_Context, false)) {
                        if (this.m_editTxtName.getText().length() > 0) {
                            String strSearch = this.m_editTxtName.getText().toString();

                            w3wCheck(strSearch);

                            if (m_bW3wWord) {
                                ArrayList<String> words = new ArrayList<>();
                                words.add(strSearch.substring(3));

                                setW3W(words, 0);
                            } else {
                                // The dialog is stored in m_CustomProgressDialog, the field that
                                // the dismiss calls in this class test, and is shown before
                                // fatosSearch starts.
                                m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), this.m_editTxtName.getText().toString() + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                                m_CustomProgressDialog.show();
                                fatosSearch(true);
                            }

                            // Writes back the text read before the search and moves the cursor to
                            // its end. setText puts the cursor at the start, so setSelection must
                            // follow it; for example, five characters give selection 5.
                            this.m_editTxtName.setText(strSearch);
                            this.m_editTxtName.setSelection(this.m_editTxtName.getText().length());
                            hideKeyBoard();
                        }
                    } else {
                        hideKeyBoard();
                    }
                } else if (searchSelect == 1) {
                    if (this.m_editTxtName.getText().length() > 0) {
                        String strSearch = this.m_editTxtName.getText().toString();

                        w3wCheck(strSearch);

                        if (m_bW3wWord) {
                            ArrayList<String> words = new ArrayList<>();
                            words.add(strSearch.substring(3));

                            setW3W(words, 0);
                        } else {
                            m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), this.m_editTxtName.getText().toString() + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                            m_CustomProgressDialog.show();
                            fatosSearch(true);
                        }

                        this.m_editTxtName.setText(strSearch);
                        this.m_editTxtName.setSelection(this.m_editTxtName.getText().length());
                        hideKeyBoard();
                    }
                } else if (searchSelect == 2) {
                    hideKeyBoard();
                    if (this.m_editTxtName.getText().length() > 0) {
                        String strSearch = this.m_editTxtName.getText().toString();
                        // Mode 2 skips the w3w check and the progress dialog, and calls
                        // fatosSearch with false.
                        fatosSearch(false);
                    }
                }
            }
        }
        else {
            // Other service types search only in mode 0. Mode 2 just hides the keyboard, and mode
            // 1 does nothing.
            int searchSelect = ANaviApplication.getAppSettingInfo().m_nRouteComm;

            if (searchSelect != 0) {
                if (searchSelect == 2) {
                    hideKeyBoard();
                }
            } else {
                // removeCallbacksAndMessages(null) drops every pending callback and message on
                // this handler, not only mAllSearch, so nothing queued earlier runs after the
                // direct search started below.
                if(m_SearchHandler!= null) {
                    m_SearchHandler.removeCallbacks(mAllSearch);
                    m_SearchHandler.removeCallbacksAndMessages(null);
                }

                boolean bNetworkCheck = ( 0 != AMapUtil.checkNetworkStatus(m_Context, false) ) ? true : false;

                if (this.m_editTxtName.getText().length() > 0) {
                    String strSearch = this.m_editTxtName.getText().toString();

                    w3wCheck(strSearch);

                    if (m_bW3wWord) {
                        ArrayList<String> words = new ArrayList<>();
                        words.add(strSearch.substring(3));

                        setW3W(words, 0);
                    } else {
                        JSONObject inputJson = new JSONObject();
                        try {
                            inputJson.put("kwd", strSearch);
                            inputJson.put("cx", AMapPositionManager.getCurrentLonX());
                            inputJson.put("cy", AMapPositionManager.getCurrentLatY());
                            inputJson.put("stype", 0);
                            ANaviApplication.getRoutePathInfo();
                            // sug is 1 for service types 29 and 20, and 0 for every other type
                            // that reaches this branch.
                            if (PathPointInfo.m_nServiceType != 29) {
                                ANaviApplication.getRoutePathInfo();
                                if (PathPointInfo.m_nServiceType != 20) {
                                    inputJson.put("sug", 0);
                                } else {
                                    inputJson.put("sug", 1);
                                }
                            } else {
                                inputJson.put("sug", 1);
                            }
                            // Service types 48 and 49 are taken by the first branch, so lang is
                            // never added here.
                            if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                                inputJson.put("lang", getResources().getStringArray(R.array.cate_lang_code)[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
                            }

                            String resultStr = NaviInterface.Search(inputJson.toString(), bNetworkCheck);

                            if (resultStr != null) {
                                JSONObject jsonObj = new JSONObject(resultStr);

                                String strCnt = jsonObj.getString("cnt");
                                JSONArray jsonList = jsonObj.getJSONArray("items");
                                if (Integer.parseInt(strCnt) > 0 && jsonList != null)
                                {
                                    // The mapping is the same as in the other branches. The
                                    // previous list survives a zero count, a null result or a
                                    // failure before this point.
                                    poiSearchList.clear();
                                    for (int n = 0; n < jsonList.length(); n++) {
                                        DtoPoiInfo poiInfo = new DtoPoiInfo();
                                        poiInfo.nParentIdx = n;
                                        poiInfo.bSubItem = false;
                                        poiInfo.dCenterX = jsonList.getJSONObject(n).getDouble("posx");
                                        poiInfo.dCenterY = jsonList.getJSONObject(n).getDouble("posy");

                                        if (jsonList.getJSONObject(n).has("entx")) {
                                            poiInfo.dGuideX = jsonList.getJSONObject(n).getDouble("entx");
                                            poiInfo.dGuideY = jsonList.getJSONObject(n).getDouble("enty");
                                        } else {
                                            poiInfo.dGuideX = jsonList.getJSONObject(n).getDouble("posx");
                                            poiInfo.dGuideY = jsonList.getJSONObject(n).getDouble("posy");
                                        }

                                        poiInfo.strName = jsonList.getJSONObject(n).getString("name");

                                        if (jsonList.getJSONObject(n).has("id"))
                                            poiInfo.strPoiID = jsonList.getJSONObject(n).getString("id");

                                        poiInfo.strLowerBizName = "";
                                        poiInfo.strUpperBizName = "";
                                        poiInfo.strTelNo = "";
                                        if (!TextUtils.isEmpty(jsonList.getJSONObject(n).getString("addr1")))
                                            poiInfo.strAddress = jsonList.getJSONObject(n).getString("addr1");
                                        else
                                            poiInfo.strAddress = jsonList.getJSONObject(n).getString("addr2");

                                        double[] fromLonLat = new double[2];
                                        double[] toLonLat = new double[2];
                                        fromLonLat[0] = AMapPositionManager.getCurrentLonX();
                                        fromLonLat[1] = AMapPositionManager.getCurrentLatY();
                                        toLonLat[0] = poiInfo.dGuideX;
                                        toLonLat[1] = poiInfo.dGuideY;
                                        poiInfo.nDist = FMInterface.GetInstance().FM_GetMapDist(fromLonLat, toLonLat);

                                        poiSearchList.add(poiInfo);

                                        if (jsonList.getJSONObject(n).has("entries") && !jsonList.getJSONObject(n).getString("entries").equals("null")) {
                                            JSONArray entries = jsonList.getJSONObject(n).getJSONArray("entries");
                                            for (int entryIdx = 0; entryIdx < entries.length(); entryIdx++) {
                                                DtoPoiInfo poiEntryInfo = new DtoPoiInfo();
                                                poiEntryInfo.nParentIdx = poiInfo.nParentIdx;
                                                poiEntryInfo.bSubItem = true;
                                                poiEntryInfo.dCenterX = entries.getJSONObject(entryIdx).getDouble("posx");
                                                poiEntryInfo.dCenterY = entries.getJSONObject(entryIdx).getDouble("posy");

                                                if (entries.getJSONObject(entryIdx).has("entx")) {
                                                    poiEntryInfo.dGuideX = entries.getJSONObject(entryIdx).getDouble("entx");
                                                    poiEntryInfo.dGuideY = entries.getJSONObject(entryIdx).getDouble("enty");
                                                } else {
                                                    poiEntryInfo.dGuideX = entries.getJSONObject(entryIdx).getDouble("posx");
                                                    poiEntryInfo.dGuideY = entries.getJSONObject(entryIdx).getDouble("posy");
                                                }

                                                if (entries.getJSONObject(entryIdx).has("name"))
                                                    poiEntryInfo.strName = entries.getJSONObject(entryIdx).getString("name");
                                                if (entries.getJSONObject(entryIdx).has("id"))
                                                    poiEntryInfo.strPoiID = entries.getJSONObject(entryIdx).getString("id");

                                                poiEntryInfo.strLowerBizName = "";
                                                poiEntryInfo.strUpperBizName = "";
                                                poiEntryInfo.strTelNo = "";

                                                if (entries.getJSONObject(entryIdx).has("addr1") && entries.getJSONObject(entryIdx).has("addr2")) {
                                                    if (!TextUtils.isEmpty(entries.getJSONObject(entryIdx).getString("addr1")))
                                                        poiEntryInfo.strAddress = entries.getJSONObject(entryIdx).getString("addr1");
                                                    else
                                                        poiEntryInfo.strAddress = entries.getJSONObject(entryIdx).getString("addr2");
                                                }

                                                if (entries.getJSONObject(entryIdx).has("dist"))
                                                    poiEntryInfo.nDist = entries.getJSONObject(entryIdx).getInt("dist");

                                                poiSearchList.add(poiEntryInfo);
                                            } // ========================= End for
                                        } // ========================= End if
                                    }
                                    showPOIListAlertforMapIT();

                                } else {
                                    new SweetNoAniAlertDialog(m_Context, 3)
                                            .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false)
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            } else {
                                new SweetNoAniAlertDialog(m_Context, 3)
                                        .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

}
