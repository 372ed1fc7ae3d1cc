package biz.velmeno.anavi.route.fragment;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import biz.velmeno.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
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
 * Fragment for picking a route point by text search. poiSearchList is refilled only when a search
 * returns a positive count; an empty, null or failed result leaves the previous list in place.
 */
public class FatosRoutePosSelectFragmentVol2 extends AMapBaseFragment {

    // Context
    private Context m_Context = null;
    // 경로검색 view
    private EditText m_editTxtName;

    // search
    private final ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<>();
    /**
     * Read right after each w3wCheck call to choose between the w3w path (setW3W) and a keyword
     * search. The call must come before the read, or the branch acts on whatever value the field
     * already held.
     */
    private boolean bW3wSearch = false;

    
    /**
     * Holds the dialog from the latest selectSearch call only. Each new search overwrites the
     * reference.
     */
    private CustomProgressDialog m_CustomProgressDialog;


    /**
     * Runs a search for the text in m_editTxtName. The static PathPointInfo.m_nServiceType picks
     * the branch, and the app setting m_nRouteComm picks the case inside it. A route-comm value
     * with no case in a branch does nothing, because no switch here has a default. An empty edit
     * text never starts a search.
     */
    private void excuteSearch() {
        // Service type 48. Route-comm 0 while online goes through w3w or selectSearch. Route-comm
        // 0 while offline, and route-comm 2, run NaviInterface.Search with false as the second
        // argument.
        if (PathPointInfo.m_nServiceType == 48) {
            // The setting is read once per call, so a change made during the search applies only
            // to the next call.
            int nSearchMode = ANaviApplication.getAppSettingInfo().m_nRouteComm;
            switch (nSearchMode) {
                case 0: {
                    // A non-zero result from checkNetworkStatus counts as connected. With no
                    // network, control moves to the else-if below, which still needs non-empty
                    // text.
                    if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                        // With empty text nothing happens here, and the keyboard is not hidden.
                        if (m_editTxtName.getText().length() > 0) {
                            String strSearch = m_editTxtName.getText().toString();
                            // w3w 주소 형식인지 확인
                            w3wCheck(strSearch);
                            // True means the w3w path runs instead of a keyword search. No
                            // progress dialog is shown for it.
                            if (bW3wSearch) {
                                ArrayList<String> strWords = new ArrayList<>();
                                // Drops the first three characters before passing the words on.
                                // For example, a 15-character entry passes characters 3 to 14. The
                                // text must be at least three characters long, because
                                // substring(3) throws StringIndexOutOfBoundsException on shorter
                                // text.
                                strWords.add(strSearch.substring(3));
                                setW3W(strWords, 0);
                            }
                            else {
                                // The dialog is shown before selectSearch starts. Its message is
                                // the search text followed by the fmp_txt_search_center_msg
                                // string.
                                m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), strSearch + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                                m_CustomProgressDialog.show();
                                selectSearch(strSearch, 2);
                            }

                            // Edit text 내용 재설정
                            m_editTxtName.setText(strSearch);
                            m_editTxtName.setSelection(m_editTxtName.getText().length());

                            // In this branch the keyboard is hidden only after the search or w3w
                            // lookup has been started.
                            hideKeyBoard();
                        }
                    }
                    else if (m_editTxtName.getText().length() > 0) {
                        String strSearch = m_editTxtName.getText().toString();
                        // The request holds the keyword in kwd, the current longitude in cx and
                        // the current latitude in cy. The position is read at call time.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("kwd", strSearch); //검색내용
                            jsonObject.put("cx", AMapPositionManager.getCurrentLonX()); //중심 경도
                            jsonObject.put("cy", AMapPositionManager.getCurrentLatY()); //중심 위도
                            // This request sends stype 0 and no "sug" key.
                            jsonObject.put("stype", 0);

                            // The second argument is false here, even though this call only runs
                            // when the network check has failed.
                            String strResult = NaviInterface.Search(jsonObject.toString(), false);

                            // A null result shows the same "no match" dialog as a count of zero.
                            // Both leave poiSearchList unchanged.
                            if(strResult != null) {
                                JSONObject allSearchInfo = new JSONObject(strResult);
                                // getString gives text whether "cnt" is stored as a number or a
                                // string. A missing "cnt" or "items" throws JSONException, which
                                // the catch below only prints.
                                String strCnt = allSearchInfo.getString("cnt");
                                JSONArray jsonArray = allSearchInfo.getJSONArray("items");
                                // parseInt needs whole digits. "3" gives 3, but "3.0" throws
                                // NumberFormatException, which is not a JSONException and so is
                                // not caught in this method.
                                int nCount = Integer.parseInt(strCnt);

                                // The count only gates the result. The number of parents comes
                                // from items.length(). A cnt of 5 with 3 items yields 3 parents,
                                // and a cnt of 0 shows "no match" even when items is not empty.
                                if(nCount > 0 && jsonArray != null) {
                                    // The list is cleared before parsing. A JSONException partway
                                    // through the loop therefore leaves a partial list, and
                                    // showPOIListAlertforMapIT is not called.
                                    poiSearchList.clear();
                                    for (int nIdx = 0; nIdx < jsonArray.length(); nIdx++) {
                                        DtoPoiInfo poiInfoList = new DtoPoiInfo();
                                        // Parent index in the response array. Items [A with 2
                                        // entries, B with 0] give the list [A, A1, A2, B] with
                                        // nParentIdx values 0, 0, 0, 1. B sits at list position 3
                                        // but keeps index 1.
                                        poiInfoList.nParentIdx = nIdx;
                                        poiInfoList.bSubItem = false;
                                        // posx, posy, entx, enty, name, id and addr1 are all
                                        // required on a parent. If any is missing, getDouble or
                                        // getString throws and the whole result is abandoned.
                                        poiInfoList.dCenterX = jsonArray.getJSONObject(nIdx).getDouble("posx");
                                        poiInfoList.dCenterY = jsonArray.getJSONObject(nIdx).getDouble("posy");
                                        poiInfoList.dGuideX = jsonArray.getJSONObject(nIdx).getDouble("entx");
                                        poiInfoList.dGuideY = jsonArray.getJSONObject(nIdx).getDouble("enty");
                                        poiInfoList.strName = jsonArray.getJSONObject(nIdx).getString("name");
                                        poiInfoList.strPoiID = jsonArray.getJSONObject(nIdx).getString("id");
                                        // Fields the response does not supply are set to empty
                                        // strings rather than left at their defaults.
                                        poiInfoList.strLowerBizName = "";
                                        poiInfoList.strUpperBizName = "";
                                        poiInfoList.strTelNo = "";
                                        poiInfoList.strAddress = jsonArray.getJSONObject(nIdx).getString("addr1");
                                        poiSearchList.add(poiInfoList);

                                        // "entries" is optional. A parent without it still counts
                                        // as one list element.
                                        if(jsonArray.getJSONObject(nIdx).has("entries")) {
                                            // With Android's org.json, a JSON null here reads back
                                            // as the text "null". This test skips such entries
                                            // before getJSONArray, which would throw on them.
                                            if(!jsonArray.getJSONObject(nIdx).getString("entries").equals("null")) {
                                                JSONArray jsonSubArray = jsonArray.getJSONObject(nIdx).getJSONArray("entries");
                                                for (int nSubIdx = 0; nSubIdx < jsonSubArray.length(); nSubIdx++) {
                                                    DtoPoiInfo poiSubInfoList = new DtoPoiInfo();
                                                    // A child takes its parent's response index, so both
                                                    // can be matched back to the same items element.
                                                    poiSubInfoList.nParentIdx = poiInfoList.nParentIdx;
                                                    // Marks the element as a child, so consumers can
                                                    // tell it from a parent when it shares the same
                                                    // nParentIdx.
                                                    poiSubInfoList.bSubItem = true;
                                                    poiSubInfoList.dCenterX = jsonSubArray.getJSONObject(nSubIdx).getDouble("posx");
                                                    poiSubInfoList.dCenterY = jsonSubArray.getJSONObject(nSubIdx).getDouble("posy");
                                                    // Only "entx" is tested. When it is present, "enty"
                                                    // must be present too or getDouble throws. Without
                                                    // "entx", the guide point falls back to the child's
                                                    // own posx and posy.
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("entx")) {
                                                        poiSubInfoList.dGuideX = jsonSubArray.getJSONObject(nSubIdx).getDouble("entx");
                                                        poiSubInfoList.dGuideY = jsonSubArray.getJSONObject(nSubIdx).getDouble("enty");
                                                    }
                                                    else {
                                                        poiSubInfoList.dGuideX = jsonSubArray.getJSONObject(nSubIdx).getDouble("posx");
                                                        poiSubInfoList.dGuideY = jsonSubArray.getJSONObject(nSubIdx).getDouble("posy");
                                                    }
                                                    // "name" and "id" are optional on a child. When
                                                    // absent, the field keeps the value DtoPoiInfo gives
                                                    // it.
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("name")) {
                                                        poiSubInfoList.strName = jsonSubArray.getJSONObject(nSubIdx).getString("name");
                                                    }
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("id")) {
                                                        poiSubInfoList.strPoiID = jsonSubArray.getJSONObject(nSubIdx).getString("id");
                                                    }
                                                    poiSubInfoList.strLowerBizName = "";
                                                    poiSubInfoList.strUpperBizName = "";
                                                    poiSubInfoList.strTelNo = "";
                                                    // The address is set only when both "addr1" and
                                                    // "addr2" exist. addr1 wins unless it is empty, in
                                                    // which case addr2 is used. A child with only one of
                                                    // the two keys gets no address from here.
                                                    if (jsonSubArray.getJSONObject(nSubIdx).has("addr1") && jsonSubArray.getJSONObject(nSubIdx).has("addr2")) {
                                                        if (!TextUtils.isEmpty(jsonSubArray.getJSONObject(nSubIdx).getString("addr1"))) {
                                                            poiSubInfoList.strAddress = jsonSubArray.getJSONObject(nSubIdx).getString("addr1");
                                                        } else {
                                                            poiSubInfoList.strAddress = jsonSubArray.getJSONObject(nSubIdx).getString("addr2");
                                                        }
                                                    }
                                                    // "dist" is optional. getInt truncates a fractional
                                                    // value, so 12.7 becomes 12.
                                                    if (jsonSubArray.getJSONObject(nSubIdx).has("dist")) {
                                                        poiSubInfoList.nDist = jsonSubArray.getJSONObject(nSubIdx).getInt("dist");
                                                    }
                                                    // Children are added right after their parent, which
                                                    // keeps each group together in list order.
                                                    poiSearchList.add(poiSubInfoList);
                                                }
                                            }
                                        }
                                    }
                                    // Shown once, after every parent and child has been parsed.
                                    showPOIListAlertforMapIT();
                                }
                                else {
                                    // 일치하는 검색 결과가 없습니다.
                                    new SweetNoAniAlertDialog(m_Context, 3)
                                            .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false)
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                                    // The dialog has only a confirm button, and
                                                    // confirming just closes it. The edit text keeps the
                                                    // searched keyword.
                                                    sDialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            }
                            else {
                                // 일치하는 검색 결과가 없습니다.
                                new SweetNoAniAlertDialog(m_Context, 3)
                                        .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }
                        catch (JSONException e) {
                            // A parse failure is only logged. No dialog is shown, and the list may
                            // be partly refilled.
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // Route-comm 2 for service 48. The keyboard is hidden first, and there is no
                // network check or w3w check. Parsing follows the same rules as the offline block
                // above.
                case 2: {
                    hideKeyBoard();
                    if (m_editTxtName.getText().length() > 0) {
                        String strSearch = m_editTxtName.getText().toString();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("kwd", strSearch); //검색내용
                            jsonObject.put("cx", AMapPositionManager.getCurrentLonX()); //중심 경도
                            jsonObject.put("cy", AMapPositionManager.getCurrentLatY()); //중심 위도
                            jsonObject.put("stype", 0);

                            // The second argument is always false in this case.
                            String strResult = NaviInterface.Search(jsonObject.toString(), false);

                            if(strResult != null) {
                                JSONObject allSearchInfo = new JSONObject(strResult);
                                String strCnt = allSearchInfo.getString("cnt");
                                JSONArray jsonArray = allSearchInfo.getJSONArray("items");
                                int nCount = Integer.parseInt(strCnt);

                                // Same gating as above: cnt only decides between the list and the
                                // "no match" dialog, and items.length() sets the size.
                                if(nCount > 0 && jsonArray != null) {
                                    // Cleared before parsing, with the same partial-list result on
                                    // a mid-loop exception.
                                    poiSearchList.clear();
                                    for (int nIdx = 0; nIdx < jsonArray.length(); nIdx++) {
                                        DtoPoiInfo poiInfoList = new DtoPoiInfo();
                                        poiInfoList.nParentIdx = nIdx;
                                        poiInfoList.bSubItem = false;
                                        poiInfoList.dCenterX = jsonArray.getJSONObject(nIdx).getDouble("posx");
                                        poiInfoList.dCenterY = jsonArray.getJSONObject(nIdx).getDouble("posy");
                                        poiInfoList.dGuideX = jsonArray.getJSONObject(nIdx).getDouble("entx");
                                        poiInfoList.dGuideY = jsonArray.getJSONObject(nIdx).getDouble("enty");
                                        poiInfoList.strName = jsonArray.getJSONObject(nIdx).getString("name");
                                        poiInfoList.strPoiID = jsonArray.getJSONObject(nIdx).getString("id");
                                        poiInfoList.strLowerBizName = "";
                                        poiInfoList.strUpperBizName = "";
                                        poiInfoList.strTelNo = "";
                                        poiInfoList.strAddress = jsonArray.getJSONObject(nIdx).getString("addr1");
                                        poiSearchList.add(poiInfoList);

                                        // The same optional "entries" and JSON-null handling as
                                        // the offline block.
                                        if(jsonArray.getJSONObject(nIdx).has("entries")) {
                                            if(!jsonArray.getJSONObject(nIdx).getString("entries").equals("null")) {
                                                JSONArray jsonSubArray = jsonArray.getJSONObject(nIdx).getJSONArray("entries");
                                                for (int nSubIdx = 0; nSubIdx < jsonSubArray.length(); nSubIdx++) {
                                                    DtoPoiInfo poiSubInfoList = new DtoPoiInfo();
                                                    poiSubInfoList.nParentIdx = poiInfoList.nParentIdx;
                                                    poiSubInfoList.bSubItem = true;
                                                    poiSubInfoList.dCenterX = jsonSubArray.getJSONObject(nSubIdx).getDouble("posx");
                                                    poiSubInfoList.dCenterY = jsonSubArray.getJSONObject(nSubIdx).getDouble("posy");
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("entx")) {
                                                        poiSubInfoList.dGuideX = jsonSubArray.getJSONObject(nSubIdx).getDouble("entx");
                                                        poiSubInfoList.dGuideY = jsonSubArray.getJSONObject(nSubIdx).getDouble("enty");
                                                    }
                                                    else {
                                                        poiSubInfoList.dGuideX = jsonSubArray.getJSONObject(nSubIdx).getDouble("posx");
                                                        poiSubInfoList.dGuideY = jsonSubArray.getJSONObject(nSubIdx).getDouble("posy");
                                                    }
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("name")) {
                                                        poiSubInfoList.strName = jsonSubArray.getJSONObject(nSubIdx).getString("name");
                                                    }
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("id")) {
                                                        poiSubInfoList.strPoiID = jsonSubArray.getJSONObject(nSubIdx).getString("id");
                                                    }
                                                    poiSubInfoList.strLowerBizName = "";
                                                    poiSubInfoList.strUpperBizName = "";
                                                    poiSubInfoList.strTelNo = "";
                                                    if (jsonSubArray.getJSONObject(nSubIdx).has("addr1") && jsonSubArray.getJSONObject(nSubIdx).has("addr2")) {
                                                        if (!TextUtils.isEmpty(jsonSubArray.getJSONObject(nSubIdx).getString("addr1"))) {
                                                            poiSubInfoList.strAddress = jsonSubArray.getJSONObject(nSubIdx).getString("addr1");
                                                        } else {
                                                            poiSubInfoList.strAddress = jsonSubArray.getJSONObject(nSubIdx).getString("addr2");
                                                        }
                                                    }
                                                    if (jsonSubArray.getJSONObject(nSubIdx).has("dist")) {
                                                        poiSubInfoList.nDist = jsonSubArray.getJSONObject(nSubIdx).getInt("dist");
                                                    }
                                                    poiSearchList.add(poiSubInfoList);
                                                }
                                            }
                                        }
                                    }
                                    showPOIListAlertforMapIT();
                                }
                                else {
                                    // 일치하는 검색 결과가 없습니다.
                                    new SweetNoAniAlertDialog(m_Context, 3)
                                            .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false)
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            }
                            else {
                                // 일치하는 검색 결과가 없습니다.
                                new SweetNoAniAlertDialog(m_Context, 3)
                                        .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }
                        catch (JSONException e) {
                            // Logged only. No dialog is shown.
                            e.printStackTrace();
                        }

                    }
                    break;
                }
            }

        }
        else if (PathPointInfo.m_nServiceType == 21 ||
                PathPointInfo.m_nServiceType == 28 ||
                PathPointInfo.m_nServiceType == 27 ){
            // Service types 21, 28 and 27. Both cases go straight to NaviInterface.Search, with no
            // w3w check and no progress dialog. Text in w3w form is sent as a plain keyword.
            int nSearchMode = ANaviApplication.getAppSettingInfo().m_nRouteComm;
            switch (nSearchMode){
                case 0:{
                    // Checked before the text is checked, so an empty field still runs the network
                    // check but starts no search.
                    Boolean bNet = AMapUtil.checkNetworkStatus(m_Context, false) != 0;
                    if (m_editTxtName.getText().length() > 0) {
                        String strSearch = m_editTxtName.getText().toString();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("kwd", strSearch); //검색내용
                            jsonObject.put("cx", AMapPositionManager.getCurrentLonX()); //중심 경도
                            jsonObject.put("cy", AMapPositionManager.getCurrentLatY()); //중심 위도
                            jsonObject.put("stype", 0);
                            // Passes the network state as the second argument. This differs from
                            // the service 48 and route-comm 2 paths, which always pass false.
                            String strResult = NaviInterface.Search(jsonObject.toString(), bNet);

                            if(strResult != null) {
                                JSONObject allSearchInfo = new JSONObject(strResult);
                                String strCnt = allSearchInfo.getString("cnt");
                                JSONArray jsonArray = allSearchInfo.getJSONArray("items");


                                // parseInt throws NumberFormatException on non-integer text such
                                // as "3.0", and that exception is not caught here.
                                int nCount = Integer.parseInt(strCnt);

                                // A positive count with a non-empty items array is required before
                                // the list is replaced.
                                if(nCount > 0 && jsonArray != null) {
                                    // Cleared before the loop. A throw while parsing leaves only
                                    // the entries added so far.
                                    poiSearchList.clear();
                                    for (int nIdx = 0; nIdx < jsonArray.length(); nIdx++) {
                                        DtoPoiInfo poiInfoList = new DtoPoiInfo();
                                        poiInfoList.nParentIdx = nIdx;
                                        poiInfoList.bSubItem = false;
                                        poiInfoList.dCenterX = jsonArray.getJSONObject(nIdx).getDouble("posx");
                                        poiInfoList.dCenterY = jsonArray.getJSONObject(nIdx).getDouble("posy");
                                        poiInfoList.dGuideX = jsonArray.getJSONObject(nIdx).getDouble("entx");
                                        poiInfoList.dGuideY = jsonArray.getJSONObject(nIdx).getDouble("enty");
                                        poiInfoList.strName = jsonArray.getJSONObject(nIdx).getString("name");
                                        poiInfoList.strPoiID = jsonArray.getJSONObject(nIdx).getString("id");
                                        poiInfoList.strLowerBizName = "";
                                        poiInfoList.strUpperBizName = "";
                                        poiInfoList.strTelNo = "";
                                        poiInfoList.strAddress = jsonArray.getJSONObject(nIdx).getString("addr1");
                                        poiSearchList.add(poiInfoList);

                                        // Children follow the same optional-key rules as in the
                                        // service 48 blocks.
                                        if(jsonArray.getJSONObject(nIdx).has("entries")) {
                                            if(!jsonArray.getJSONObject(nIdx).getString("entries").equals("null")) {
                                                JSONArray jsonSubArray = jsonArray.getJSONObject(nIdx).getJSONArray("entries");
                                                for (int nSubIdx = 0; nSubIdx < jsonSubArray.length(); nSubIdx++) {
                                                    DtoPoiInfo poiSubInfoList = new DtoPoiInfo();
                                                    poiSubInfoList.nParentIdx = poiInfoList.nParentIdx;
                                                    poiSubInfoList.bSubItem = true;
                                                    poiSubInfoList.dCenterX = jsonSubArray.getJSONObject(nSubIdx).getDouble("posx");
                                                    poiSubInfoList.dCenterY = jsonSubArray.getJSONObject(nSubIdx).getDouble("posy");
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("entx")) {
                                                        poiSubInfoList.dGuideX = jsonSubArray.getJSONObject(nSubIdx).getDouble("entx");
                                                        poiSubInfoList.dGuideY = jsonSubArray.getJSONObject(nSubIdx).getDouble("enty");
                                                    }
                                                    else {
                                                        poiSubInfoList.dGuideX = jsonSubArray.getJSONObject(nSubIdx).getDouble("posx");
                                                        poiSubInfoList.dGuideY = jsonSubArray.getJSONObject(nSubIdx).getDouble("posy");
                                                    }
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("name")) {
                                                        poiSubInfoList.strName = jsonSubArray.getJSONObject(nSubIdx).getString("name");
                                                    }
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("id")) {
                                                        poiSubInfoList.strPoiID = jsonSubArray.getJSONObject(nSubIdx).getString("id");
                                                    }
                                                    poiSubInfoList.strLowerBizName = "";
                                                    poiSubInfoList.strUpperBizName = "";
                                                    poiSubInfoList.strTelNo = "";
                                                    if (jsonSubArray.getJSONObject(nSubIdx).has("addr1") && jsonSubArray.getJSONObject(nSubIdx).has("addr2")) {
                                                        if (!TextUtils.isEmpty(jsonSubArray.getJSONObject(nSubIdx).getString("addr1"))) {
                                                            poiSubInfoList.strAddress = jsonSubArray.getJSONObject(nSubIdx).getString("addr1");
                                                        } else {
                                                            poiSubInfoList.strAddress = jsonSubArray.getJSONObject(nSubIdx).getString("addr2");
                                                        }
                                                    }
                                                    if (jsonSubArray.getJSONObject(nSubIdx).has("dist")) {
                                                        poiSubInfoList.nDist = jsonSubArray.getJSONObject(nSubIdx).getInt("dist");
                                                    }
                                                    poiSearchList.add(poiSubInfoList);
                                                }
                                            }
                                        }
                                    }
                                    // One popup for the whole flattened list.
                                    showPOIListAlertforMapIT();
                                }
                                else {
                                    // 일치하는 검색 결과가 없습니다.
                                    new SweetNoAniAlertDialog(m_Context, 3)
                                            .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false)
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            }
                            else {
                                // 일치하는 검색 결과가 없습니다.
                                new SweetNoAniAlertDialog(m_Context, 3)
                                        .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }
                        catch (JSONException e) {
                            // Logged only. The keyboard and the edit text are left untouched in
                            // this branch.
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // Route-comm 2 for these service types. Unlike service 48, this case does not hide
                // the keyboard.
                case 2:{
                    if (m_editTxtName.getText().length() > 0) {
                        String strSearch = m_editTxtName.getText().toString();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("kwd", strSearch); //검색내용
                            jsonObject.put("cx", AMapPositionManager.getCurrentLonX()); //중심 경도
                            jsonObject.put("cy", AMapPositionManager.getCurrentLatY()); //중심 위도
                            jsonObject.put("stype", 0);
                            // Always false here, whatever the network state.
                            String strResult = NaviInterface.Search(jsonObject.toString(), false);

                            if(strResult != null) {
                                JSONObject allSearchInfo = new JSONObject(strResult);
                                String strCnt = allSearchInfo.getString("cnt");
                                JSONArray jsonArray = allSearchInfo.getJSONArray("items");


                                // Same count parsing, with the same uncaught NumberFormatException
                                // on non-integer text.
                                int nCount = Integer.parseInt(strCnt);

                                if(nCount > 0 && jsonArray != null) {
                                    // Cleared only on a positive count, so a "no match" result
                                    // keeps the previous list.
                                    poiSearchList.clear();
                                    for (int nIdx = 0; nIdx < jsonArray.length(); nIdx++) {
                                        DtoPoiInfo poiInfoList = new DtoPoiInfo();
                                        poiInfoList.nParentIdx = nIdx;
                                        poiInfoList.bSubItem = false;
                                        poiInfoList.dCenterX = jsonArray.getJSONObject(nIdx).getDouble("posx");
                                        poiInfoList.dCenterY = jsonArray.getJSONObject(nIdx).getDouble("posy");
                                        poiInfoList.dGuideX = jsonArray.getJSONObject(nIdx).getDouble("entx");
                                        poiInfoList.dGuideY = jsonArray.getJSONObject(nIdx).getDouble("enty");
                                        poiInfoList.strName = jsonArray.getJSONObject(nIdx).getString("name");
                                        poiInfoList.strPoiID = jsonArray.getJSONObject(nIdx).getString("id");
                                        poiInfoList.strLowerBizName = "";
                                        poiInfoList.strUpperBizName = "";
                                        poiInfoList.strTelNo = "";
                                        poiInfoList.strAddress = jsonArray.getJSONObject(nIdx).getString("addr1");
                                        poiSearchList.add(poiInfoList);

                                        if(jsonArray.getJSONObject(nIdx).has("entries")) {
                                            if(!jsonArray.getJSONObject(nIdx).getString("entries").equals("null")) {
                                                JSONArray jsonSubArray = jsonArray.getJSONObject(nIdx).getJSONArray("entries");
                                                for (int nSubIdx = 0; nSubIdx < jsonSubArray.length(); nSubIdx++) {
                                                    DtoPoiInfo poiSubInfoList = new DtoPoiInfo();
                                                    poiSubInfoList.nParentIdx = poiInfoList.nParentIdx;
                                                    poiSubInfoList.bSubItem = true;
                                                    poiSubInfoList.dCenterX = jsonSubArray.getJSONObject(nSubIdx).getDouble("posx");
                                                    poiSubInfoList.dCenterY = jsonSubArray.getJSONObject(nSubIdx).getDouble("posy");
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("entx")) {
                                                        poiSubInfoList.dGuideX = jsonSubArray.getJSONObject(nSubIdx).getDouble("entx");
                                                        poiSubInfoList.dGuideY = jsonSubArray.getJSONObject(nSubIdx).getDouble("enty");
                                                    }
                                                    else {
                                                        poiSubInfoList.dGuideX = jsonSubArray.getJSONObject(nSubIdx).getDouble("posx");
                                                        poiSubInfoList.dGuideY = jsonSubArray.getJSONObject(nSubIdx).getDouble("posy");
                                                    }
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("name")) {
                                                        poiSubInfoList.strName = jsonSubArray.getJSONObject(nSubIdx).getString("name");
                                                    }
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("id")) {
                                                        poiSubInfoList.strPoiID = jsonSubArray.getJSONObject(nSubIdx).getString("id");
                                                    }
                                                    poiSubInfoList.strLowerBizName = "";
                                                    poiSubInfoList.strUpperBizName = "";
                                                    poiSubInfoList.strTelNo = "";
                                                    if (jsonSubArray.getJSONObject(nSubIdx).has("addr1") && jsonSubArray.getJSONObject(nSubIdx).has("addr2")) {
                                                        if (!TextUtils.isEmpty(jsonSubArray.getJSONObject(nSubIdx).getString("addr1"))) {
                                                            poiSubInfoList.strAddress = jsonSubArray.getJSONObject(nSubIdx).getString("addr1");
                                                        } else {
                                                            poiSubInfoList.strAddress = jsonSubArray.getJSONObject(nSubIdx).getString("addr2");
                                                        }
                                                    }
                                                    if (jsonSubArray.getJSONObject(nSubIdx).has("dist")) {
                                                        poiSubInfoList.nDist = jsonSubArray.getJSONObject(nSubIdx).getInt("dist");
                                                    }
                                                    poiSearchList.add(poiSubInfoList);
                                                }
                                            }
                                        }
                                    }
                                    showPOIListAlertforMapIT();
                                }
                                else {
                                    // 일치하는 검색 결과가 없습니다.
                                    new SweetNoAniAlertDialog(m_Context, 3)
                                            .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false)
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            }
                            else {
                                // 일치하는 검색 결과가 없습니다.
                                new SweetNoAniAlertDialog(m_Context, 3)
                                        .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }
                        catch (JSONException e) {
                            // Logged only.
                            e.printStackTrace();
                        }

                    }
                    break;
                }
            }
        }
        else if (PathPointInfo.m_nServiceType == 2) {
            // In the hybrid build, service type 2 runs no search at all and only hides the
            // keyboard.
            if(FatosBuildConfig.buildLohimHybridMode) {
                hideKeyBoard();
            }
            else {
                // Service type 2 never calls NaviInterface.Search. Route-comm 0 and 1 use w3w or
                // selectSearch, and route-comm 2 only hides the keyboard.
                int nSearchMode = ANaviApplication.getAppSettingInfo().m_nRouteComm;
                switch (nSearchMode) {
                    case 0: {
                        // When offline, route-comm 0 only hides the keyboard and does not search.
                        if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                            if (m_editTxtName.getText().length() > 0) {
                                String strSearch = m_editTxtName.getText().toString();
                                // w3w 주소 형식인지 확인
                                w3wCheck(strSearch);
                                if (bW3wSearch) {
                                    ArrayList<String> strWords = new ArrayList<>();
                                    // Same three-character drop as the service 48 path. The text
                                    // must be at least three characters.
                                    strWords.add(strSearch.substring(3));
                                    setW3W(strWords, 0);
                                } else {
                                    // The message re-reads the edit text instead of using
                                    // strSearch. The result is the same text, because nothing
                                    // changes the field in between.
                                    m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), m_editTxtName.getText().toString() + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                                    m_CustomProgressDialog.show();
                                    // Route-comm 0 passes 2 to selectSearch.
                                    selectSearch(strSearch, 2);
                                }

                                // Edit text 내용 재설정
                                m_editTxtName.setText(strSearch);
                                m_editTxtName.setSelection(m_editTxtName.getText().length());

                                hideKeyBoard();
                            }
                        } else {
                            hideKeyBoard();
                        }
                        break;
                    }
                    // Route-comm 1 runs without a network check.
                    case 1: {
                        if (m_editTxtName.getText().length() > 0) {
                            String strSearch = m_editTxtName.getText().toString();
                            // w3w 주소 형식인지 확인
                            w3wCheck(strSearch);
                            if (bW3wSearch) {
                                ArrayList<String> strWords = new ArrayList<>();
                                // Same three-character drop. Shorter text would throw
                                // StringIndexOutOfBoundsException.
                                strWords.add(strSearch.substring(3));
                                setW3W(strWords, 0);
                            } else {
                                m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), m_editTxtName.getText().toString() + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                                m_CustomProgressDialog.show();
                                // Route-comm 1 passes 3 to selectSearch, unlike the 2 used by
                                // route-comm 0.
                                selectSearch(strSearch, 3);
                            }

                            // Edit text 내용 재설정
                            m_editTxtName.setText(strSearch);
                            m_editTxtName.setSelection(m_editTxtName.getText().length());

                            hideKeyBoard();
                        }
                        break;
                    }
                    case 2: {
                        // Route-comm 2 only hides the keyboard for service type 2.
                        hideKeyBoard();
                        break;
                    }
                }
            }
        }
        else {
            // All other service types. Route-comm 0 checks for w3w form first. Route-comm 2
            // searches directly. Other route-comm values do nothing.
            int nSearchMode = ANaviApplication.getAppSettingInfo().m_nRouteComm;
            switch (nSearchMode){
                case 0:{
                    // Captured before the text check and passed to NaviInterface.Search below.
                    Boolean bNet = AMapUtil.checkNetworkStatus(m_Context, false) != 0;
                    if (m_editTxtName.getText().length() > 0) {
                        String strSearch = m_editTxtName.getText().toString();
                        // w3w 주소 형식인지 확인
                        w3wCheck(strSearch);
                        // The w3w path here neither resets the edit text nor hides the keyboard.
                        if (bW3wSearch) {
                            ArrayList<String> strWords = new ArrayList<>();
                            strWords.add(strSearch.substring(3));
                            setW3W(strWords, 0);
                        }
                        else {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("kwd", strSearch); //검색내용
                                jsonObject.put("cx", AMapPositionManager.getCurrentLonX()); //중심 경도
                                jsonObject.put("cy", AMapPositionManager.getCurrentLatY()); //중심 위도
                                jsonObject.put("stype", 0);
                                // The "sug" flag reads m_nServiceType from getRoutePathInfo(), not
                                // from the static PathPointInfo.m_nServiceType that chose this
                                // branch. The two values can differ. Type 29 or 20 sends 1, and
                                // any other type sends 0.
                                if(ANaviApplication.getRoutePathInfo().m_nServiceType == 29 || ANaviApplication.getRoutePathInfo().m_nServiceType == 20){
                                    jsonObject.put("sug", 1);
                                }else{
                                    jsonObject.put("sug", 0);
                                }
                                // The network state is passed through, as in the 21/28/27 branch.
                                String strResult = NaviInterface.Search(jsonObject.toString(), bNet);

                                if(strResult != null) {
                                    JSONObject allSearchInfo = new JSONObject(strResult);
                                    String strCnt = allSearchInfo.getString("cnt");
                                    JSONArray jsonArray = allSearchInfo.getJSONArray("items");


                                    // A non-integer cnt throws NumberFormatException outside the
                                    // JSONException catch.
                                    int nCount = Integer.parseInt(strCnt);

                                    // A positive count is required before the list is replaced.
                                    // The number of parents still comes from items.length().
                                    if(nCount > 0 && jsonArray != null) {
                                        // Cleared before the loop, so a mid-loop throw leaves a
                                        // partial list and no popup.
                                        poiSearchList.clear();
                                        for (int nIdx = 0; nIdx < jsonArray.length(); nIdx++) {
                                            DtoPoiInfo poiInfoList = new DtoPoiInfo();
                                            poiInfoList.nParentIdx = nIdx;
                                            poiInfoList.bSubItem = false;
                                            poiInfoList.dCenterX = jsonArray.getJSONObject(nIdx).getDouble("posx");
                                            poiInfoList.dCenterY = jsonArray.getJSONObject(nIdx).getDouble("posy");
                                            poiInfoList.dGuideX = jsonArray.getJSONObject(nIdx).getDouble("entx");
                                            poiInfoList.dGuideY = jsonArray.getJSONObject(nIdx).getDouble("enty");
                                            poiInfoList.strName = jsonArray.getJSONObject(nIdx).getString("name");
                                            poiInfoList.strPoiID = jsonArray.getJSONObject(nIdx).getString("id");
                                            poiInfoList.strLowerBizName = "";
                                            poiInfoList.strUpperBizName = "";
                                            poiInfoList.strTelNo = "";
                                            poiInfoList.strAddress = jsonArray.getJSONObject(nIdx).getString("addr1");
                                            poiSearchList.add(poiInfoList);

                                            // Same optional "entries" rules. JSON null is skipped,
                                            // and children carry their parent's response index.
                                            if(jsonArray.getJSONObject(nIdx).has("entries")) {
                                                if(!jsonArray.getJSONObject(nIdx).getString("entries").equals("null")) {
                                                    JSONArray jsonSubArray = jsonArray.getJSONObject(nIdx).getJSONArray("entries");
                                                    for (int nSubIdx = 0; nSubIdx < jsonSubArray.length(); nSubIdx++) {
                                                        DtoPoiInfo poiSubInfoList = new DtoPoiInfo();
                                                        poiSubInfoList.nParentIdx = poiInfoList.nParentIdx;
                                                        poiSubInfoList.bSubItem = true;
                                                        poiSubInfoList.dCenterX = jsonSubArray.getJSONObject(nSubIdx).getDouble("posx");
                                                        poiSubInfoList.dCenterY = jsonSubArray.getJSONObject(nSubIdx).getDouble("posy");
                                                        if(jsonSubArray.getJSONObject(nSubIdx).has("entx")) {
                                                            poiSubInfoList.dGuideX = jsonSubArray.getJSONObject(nSubIdx).getDouble("entx");
                                                            poiSubInfoList.dGuideY = jsonSubArray.getJSONObject(nSubIdx).getDouble("enty");
                                                        }
                                                        else {
                                                            poiSubInfoList.dGuideX = jsonSubArray.getJSONObject(nSubIdx).getDouble("posx");
                                                            poiSubInfoList.dGuideY = jsonSubArray.getJSONObject(nSubIdx).getDouble("posy");
                                                        }
                                                        if(jsonSubArray.getJSONObject(nSubIdx).has("name")) {
                                                            poiSubInfoList.strName = jsonSubArray.getJSONObject(nSubIdx).getString("name");
                                                        }
                                                        if(jsonSubArray.getJSONObject(nSubIdx).has("id")) {
                                                            poiSubInfoList.strPoiID = jsonSubArray.getJSONObject(nSubIdx).getString("id");
                                                        }
                                                        poiSubInfoList.strLowerBizName = "";
                                                        poiSubInfoList.strUpperBizName = "";
                                                        poiSubInfoList.strTelNo = "";
                                                        if (jsonSubArray.getJSONObject(nSubIdx).has("addr1") && jsonSubArray.getJSONObject(nSubIdx).has("addr2")) {
                                                            if (!TextUtils.isEmpty(jsonSubArray.getJSONObject(nSubIdx).getString("addr1"))) {
                                                                poiSubInfoList.strAddress = jsonSubArray.getJSONObject(nSubIdx).getString("addr1");
                                                            } else {
                                                                poiSubInfoList.strAddress = jsonSubArray.getJSONObject(nSubIdx).getString("addr2");
                                                            }
                                                        }
                                                        if (jsonSubArray.getJSONObject(nSubIdx).has("dist")) {
                                                            poiSubInfoList.nDist = jsonSubArray.getJSONObject(nSubIdx).getInt("dist");
                                                        }
                                                        poiSearchList.add(poiSubInfoList);
                                                    }
                                                }
                                            }
                                        }
                                        // Shown once after the full list is built.
                                        showPOIListAlertforMapIT();
                                    }
                                    else {
                                        // 일치하는 검색 결과가 없습니다.
                                        new SweetNoAniAlertDialog(m_Context, 3)
                                                .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                .showCancelButton(false)
                                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetNoAniAlertDialog sDialog) {
                                                        sDialog.dismiss();
                                                    }
                                                })
                                                .show();
                                    }
                                }
                                else {
                                    // 일치하는 검색 결과가 없습니다.
                                    new SweetNoAniAlertDialog(m_Context, 3)
                                            .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false)
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            }
                            catch (JSONException e) {
                                // Logged only. No dialog is shown, and the keyboard is not hidden
                                // on this path.
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                }
                // Route-comm 2 for the other service types. The keyboard is hidden first, and
                // there is no w3w check, so w3w-form text is searched as a keyword.
                case 2:{
                    hideKeyBoard();
                    if (m_editTxtName.getText().length() > 0) {
                        String strSearch = m_editTxtName.getText().toString();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("kwd", strSearch); //검색내용
                            jsonObject.put("cx", AMapPositionManager.getCurrentLonX()); //중심 경도
                            jsonObject.put("cy", AMapPositionManager.getCurrentLatY()); //중심 위도
                            jsonObject.put("stype", 0);
                            // The same "sug" rule as route-comm 0, again read from
                            // getRoutePathInfo() rather than PathPointInfo.
                            if(ANaviApplication.getRoutePathInfo().m_nServiceType == 29 || ANaviApplication.getRoutePathInfo().m_nServiceType == 20){
                                jsonObject.put("sug", 1);
                            }else{
                                jsonObject.put("sug", 0);
                            }
                            // Always false here, whatever the network state.
                            String strResult = NaviInterface.Search(jsonObject.toString(), false);

                            if(strResult != null) {
                                JSONObject allSearchInfo = new JSONObject(strResult);
                                String strCnt = allSearchInfo.getString("cnt");
                                JSONArray jsonArray = allSearchInfo.getJSONArray("items");
                                // Same parsing, with the same uncaught NumberFormatException on
                                // non-integer text.
                                int nCount = Integer.parseInt(strCnt);

                                if(nCount > 0 && jsonArray != null) {
                                    // Cleared only when the count is positive, so a "no match" or
                                    // null result keeps the previous list.
                                    poiSearchList.clear();
                                    for (int nIdx = 0; nIdx < jsonArray.length(); nIdx++) {
                                        DtoPoiInfo poiInfoList = new DtoPoiInfo();
                                        poiInfoList.nParentIdx = nIdx;
                                        poiInfoList.bSubItem = false;
                                        poiInfoList.dCenterX = jsonArray.getJSONObject(nIdx).getDouble("posx");
                                        poiInfoList.dCenterY = jsonArray.getJSONObject(nIdx).getDouble("posy");
                                        poiInfoList.dGuideX = jsonArray.getJSONObject(nIdx).getDouble("entx");
                                        poiInfoList.dGuideY = jsonArray.getJSONObject(nIdx).getDouble("enty");
                                        poiInfoList.strName = jsonArray.getJSONObject(nIdx).getString("name");
                                        poiInfoList.strPoiID = jsonArray.getJSONObject(nIdx).getString("id");
                                        poiInfoList.strLowerBizName = "";
                                        poiInfoList.strUpperBizName = "";
                                        poiInfoList.strTelNo = "";
                                        poiInfoList.strAddress = jsonArray.getJSONObject(nIdx).getString("addr1");
                                        poiSearchList.add(poiInfoList);

                                        // Same optional "entries" handling as the other blocks.
                                        if(jsonArray.getJSONObject(nIdx).has("entries")) {
                                            if(!jsonArray.getJSONObject(nIdx).getString("entries").equals("null")) {
                                                JSONArray jsonSubArray = jsonArray.getJSONObject(nIdx).getJSONArray("entries");
                                                for (int nSubIdx = 0; nSubIdx < jsonSubArray.length(); nSubIdx++) {
                                                    DtoPoiInfo poiSubInfoList = new DtoPoiInfo();
                                                    poiSubInfoList.nParentIdx = poiInfoList.nParentIdx;
                                                    poiSubInfoList.bSubItem = true;
                                                    poiSubInfoList.dCenterX = jsonSubArray.getJSONObject(nSubIdx).getDouble("posx");
                                                    poiSubInfoList.dCenterY = jsonSubArray.getJSONObject(nSubIdx).getDouble("posy");
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("entx")) {
                                                        poiSubInfoList.dGuideX = jsonSubArray.getJSONObject(nSubIdx).getDouble("entx");
                                                        poiSubInfoList.dGuideY = jsonSubArray.getJSONObject(nSubIdx).getDouble("enty");
                                                    }
                                                    else {
                                                        poiSubInfoList.dGuideX = jsonSubArray.getJSONObject(nSubIdx).getDouble("posx");
                                                        poiSubInfoList.dGuideY = jsonSubArray.getJSONObject(nSubIdx).getDouble("posy");
                                                    }
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("name")) {
                                                        poiSubInfoList.strName = jsonSubArray.getJSONObject(nSubIdx).getString("name");
                                                    }
                                                    if(jsonSubArray.getJSONObject(nSubIdx).has("id")) {
                                                        poiSubInfoList.strPoiID = jsonSubArray.getJSONObject(nSubIdx).getString("id");
                                                    }
                                                    poiSubInfoList.strLowerBizName = "";
                                                    poiSubInfoList.strUpperBizName = "";
                                                    poiSubInfoList.strTelNo = "";
                                                    if (jsonSubArray.getJSONObject(nSubIdx).has("addr1") && jsonSubArray.getJSONObject(nSubIdx).has("addr2")) {
                                                        if (!TextUtils.isEmpty(jsonSubArray.getJSONObject(nSubIdx).getString("addr1"))) {
                                                            poiSubInfoList.strAddress = jsonSubArray.getJSONObject(nSubIdx).getString("addr1");
                                                        } else {
                                                            poiSubInfoList.strAddress = jsonSubArray.getJSONObject(nSubIdx).getString("addr2");
                                                        }
                                                    }
                                                    if (jsonSubArray.getJSONObject(nSubIdx).has("dist")) {
                                                        poiSubInfoList.nDist = jsonSubArray.getJSONObject(nSubIdx).getInt("dist");
                                                    }
                                                    poiSearchList.add(poiSubInfoList);
                                                }
                                            }
                                        }
                                    }
                                    showPOIListAlertforMapIT();
                                }
                                else {
                                    // 일치하는 검색 결과가 없습니다.
                                    new SweetNoAniAlertDialog(m_Context, 3)
                                            .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                            .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                                            .showCancelButton(false)
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            }
                            else {
                                // 일치하는 검색 결과가 없습니다.
                                new SweetNoAniAlertDialog(m_Context, 3)
                                        .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }
                        catch (JSONException e) {
                            // Logged only. The list may be partly refilled.
                            e.printStackTrace();
                        }

                    }
                    break;
                }
            }
        }
    }

}
