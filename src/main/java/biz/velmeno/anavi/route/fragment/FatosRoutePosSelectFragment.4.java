package biz.velmeno.anavi.route.fragment;

import android.content.Context;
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
 * Searches for points from the text in m_editTxtName and keeps the results in poiSearchList.
 */
public class FatosRoutePosSelectFragment extends AMapBaseFragment {
    /**
     * Used for the network check, the progress dialog and every alert dialog.
     */
    Context m_Context = null;

    private EditText m_editTxtName;

    CustomProgressDialog m_CustomProgressDialog;

    /**
     * Shared by every search; it is refilled in place and never reassigned.
     */
    private final ArrayList<DtoPoiInfo> poiSearchList = new ArrayList<>();

    /**
     * Read right after each w3wCheck call to choose between setW3W and a plain search.
     */
    private boolean bW3wSearch = false;

    // Searches for the text in the name field; the search path depends on the service type
    // and the route communication setting.
    private void excuteSearch() {
        if (PathPointInfo.m_nServiceType == 48) {
            switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
                case 0:
                    // Only a non-zero network status takes the path with the W3W check, the
                    // progress dialog and selectSearch. A zero status goes to NaviInterface.Search
                    // with false, and that path neither hides the keyboard nor rewrites the field.
                    if(AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                        String strSearch = "";
                        // An empty field does nothing: no search, no dialog, and the keyboard
                        // stays up.
                        if (m_editTxtName.getText().length() > 0) {
                            strSearch = m_editTxtName.getText().toString();
                            w3wCheck(strSearch);
                            // bW3wSearch is a field, not a return value, so this test sees
                            // whatever w3wCheck left in it. The check must run right before this
                            // test.
                            if(bW3wSearch) {    // W3W에 대한 상세정보 요청
                                ArrayList<String> strWords = new ArrayList<>();
                                // substring(3) passes on only what follows the first three
                                // characters, so a 12-character entry sends its last 9. The entry
                                // must have at least three characters, or substring throws
                                // StringIndexOutOfBoundsException.
                                strWords.add(strSearch.substring(3));
                                setW3W(strWords, 0);
                            }
                            else {
                                // 진행상황 표시
                                m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground,
                                        m_Context.getResources().getString(R.string.app_name),
                                        strSearch + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                                // The dialog is shown before selectSearch starts, and each search
                                // replaces the field's reference with a new dialog.
                                m_CustomProgressDialog.show();

                                // The second argument is 2 here. The service type 2 branch passes
                                // 3 when m_nRouteComm is 1.
                                selectSearch(strSearch, 2);
                            }

                            // setText resets the cursor, so setSelection must come after it to
                            // move the cursor to the end; a 5-character entry ends with the cursor
                            // at index 5.
                            m_editTxtName.setText(strSearch);
                            m_editTxtName.setSelection(m_editTxtName.getText().length());
                            hideKeyBoard();
                        }
                    }else {
                        if (m_editTxtName.getText().length() > 0) {
                            String strSearch = m_editTxtName.getText().toString();
                            JSONObject data = new JSONObject();
                            try {
                                data.put("kwd", strSearch); //검색어
                                // cx carries the current longitude and cy the current latitude, as
                                // the getter names state.
                                data.put("cx", AMapPositionManager.getCurrentLonX()); //좌표X
                                data.put("cy", AMapPositionManager.getCurrentLatY()); //좌표Y
                                data.put("stype", 0);
                                // The second argument is false here regardless of network status.
                                String Result = NaviInterface.Search(data.toString(), false);
                                if (Result != null) {
                                    JSONObject obj = new JSONObject(Result);
                                    String strcnt = obj.getString("cnt"); // 결과 개수
                                    JSONArray jsonArray = obj.getJSONArray("items");
                                    // cnt arrives as a string. A non-numeric value throws
                                    // NumberFormatException, which the JSONException catch below
                                    // does not handle. The loop then runs over the length of
                                    // items, not over cnt.
                                    if (Integer.parseInt(strcnt) > 0 && jsonArray != null) {
                                        // The list is cleared only once a non-empty result
                                        // arrives, so a search with no hits, or one that fails,
                                        // leaves the previous entries in place.
                                        poiSearchList.clear();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            DtoPoiInfo poiInfo = new DtoPoiInfo();
                                            poiInfo.dCenterX = jsonArray.getJSONObject(i).getDouble("posx");
                                            poiInfo.dCenterY = jsonArray.getJSONObject(i).getDouble("posy");
                                            poiInfo.dGuideX = jsonArray.getJSONObject(i).getDouble("entx");
                                            poiInfo.dGuideY = jsonArray.getJSONObject(i).getDouble("enty");
                                            poiInfo.strName = jsonArray.getJSONObject(i).getString("name");
                                            poiInfo.strPoiID = jsonArray.getJSONObject(i).getString("id");

                                            // These fields are not read from the response and are
                                            // set to empty strings rather than left at their
                                            // defaults.
                                            poiInfo.strLowerBizName = "";
                                            poiInfo.strUpperBizName = "";
                                            poiInfo.strTelNo = "";
                                            poiInfo.strAddress = jsonArray.getJSONObject(i).getString("addr1");

                                            poiSearchList.add(poiInfo);
                                        }

                                        // Called only after poiSearchList has been refilled from
                                        // this response.
                                        showPOIListAlertforMapIT();
                                    } else {
                                        // 검색된 결과가 없습니다.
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
                                } else { // 검색 에러
                                    // A null result shows the same title and text as an empty
                                    // result, so the user sees no difference between no hits and a
                                    // failed search.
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
                                // A missing key in any item throws here. By then the list has
                                // already been cleared and partly refilled, and neither the list
                                // nor a dialog is shown.
                                e.printStackTrace();
                            }

                        }
                    }
                    break;
                case 2:
                    // Here the keyboard is hidden before the search runs, even when the field is
                    // empty.
                    hideKeyBoard();

                    if (m_editTxtName.getText().length() > 0) {
                        String strSearch = m_editTxtName.getText().toString();
                        JSONObject data = new JSONObject();
                        try {
                            data.put("kwd", strSearch); //검색어
                            data.put("cx", AMapPositionManager.getCurrentLonX()); //좌표X
                            data.put("cy", AMapPositionManager.getCurrentLatY()); //좌표Y
                            data.put("stype", 0);
                            String Result = NaviInterface.Search(data.toString(), false);
                            if (Result != null) {
                                JSONObject obj = new JSONObject(Result);
                                String strcnt = obj.getString("cnt"); // 결과 개수
                                JSONArray jsonArray = obj.getJSONArray("items");
                                if (Integer.parseInt(strcnt) > 0 && jsonArray != null) {
                                    poiSearchList.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        DtoPoiInfo poiInfo = new DtoPoiInfo();
                                        poiInfo.dCenterX = jsonArray.getJSONObject(i).getDouble("posx");
                                        poiInfo.dCenterY = jsonArray.getJSONObject(i).getDouble("posy");
                                        poiInfo.dGuideX = jsonArray.getJSONObject(i).getDouble("entx");
                                        poiInfo.dGuideY = jsonArray.getJSONObject(i).getDouble("enty");
                                        poiInfo.strName = jsonArray.getJSONObject(i).getString("name");
                                        poiInfo.strPoiID = jsonArray.getJSONObject(i).getString("id");

                                        poiInfo.strLowerBizName = "";
                                        poiInfo.strUpperBizName = "";
                                        poiInfo.strTelNo = "";
                                        poiInfo.strAddress = jsonArray.getJSONObject(i).getString("addr1");

                                        poiSearchList.add(poiInfo);
                                    }

                                    showPOIListAlertforMapIT();
                                } else {
                                    // 검색된 결과가 없습니다.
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
                            } else { // 검색 에러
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
                    break;
            }
            return;
        } else if (PathPointInfo.m_nServiceType == 21 ||
                PathPointInfo.m_nServiceType == 28 ||
                PathPointInfo.m_nServiceType == 27) {
            // For types 21, 28 and 27 the W3W check is never made, so every non-empty entry goes
            // straight to NaviInterface.Search.
            switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
                case 0:
                    // bSmartphone becomes the second argument of Search: true for a non-zero
                    // network status, false for zero. The m_nRouteComm 2 branches always pass
                    // false.
                    Boolean bSmartphone = true;
                    if (AMapUtil.checkNetworkStatus(m_Context, false) != 0)
                        bSmartphone = true;
                    else
                        bSmartphone = false;

                    if (m_editTxtName.getText().length() > 0) {
                        String strSearch = m_editTxtName.getText().toString();
                        JSONObject data = new JSONObject();
                        try {
                            data.put("kwd", strSearch); //검색어
                            data.put("cx", AMapPositionManager.getCurrentLonX()); //좌표X
                            data.put("cy", AMapPositionManager.getCurrentLatY()); //좌표Y
                            data.put("stype", 0);
                            String Result = NaviInterface.Search(data.toString(), bSmartphone);
                            if (Result != null) {
                                JSONObject obj = new JSONObject(Result);
                                String strcnt = obj.getString("cnt"); // 결과 개수
                                JSONArray jsonArray = obj.getJSONArray("items");
                                if (Integer.parseInt(strcnt) > 0 && jsonArray != null) {
                                    poiSearchList.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        DtoPoiInfo poiInfo = new DtoPoiInfo();
                                        poiInfo.dCenterX = jsonArray.getJSONObject(i).getDouble("posx");
                                        poiInfo.dCenterY = jsonArray.getJSONObject(i).getDouble("posy");
                                        poiInfo.dGuideX = jsonArray.getJSONObject(i).getDouble("entx");
                                        poiInfo.dGuideY = jsonArray.getJSONObject(i).getDouble("enty");
                                        poiInfo.strName = jsonArray.getJSONObject(i).getString("name");
                                        poiInfo.strPoiID = jsonArray.getJSONObject(i).getString("id");

                                        poiInfo.strLowerBizName = "";
                                        poiInfo.strUpperBizName = "";
                                        poiInfo.strTelNo = "";
                                        poiInfo.strAddress = jsonArray.getJSONObject(i).getString("addr1");

                                        poiSearchList.add(poiInfo);
                                    }

                                    showPOIListAlertforMapIT();
                                } else {
                                    // 검색된 결과가 없습니다.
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
                            } else { // 검색 에러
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
                    break;
                // Unlike the other m_nRouteComm 2 branches, this one never hides the keyboard.
                case 2:
                    if (m_editTxtName.getText().length() > 0) {
                        String strSearch = m_editTxtName.getText().toString();
                        JSONObject data = new JSONObject();
                        try {
                            data.put("kwd", strSearch); //검색어
                            data.put("cx", AMapPositionManager.getCurrentLonX()); //좌표X
                            data.put("cy", AMapPositionManager.getCurrentLatY()); //좌표Y
                            data.put("stype", 0);
                            String Result = NaviInterface.Search(data.toString(), false);
                            if (Result != null) {
                                JSONObject obj = new JSONObject(Result);
                                String strcnt = obj.getString("cnt"); // 결과 개수
                                JSONArray jsonArray = obj.getJSONArray("items");
                                if (Integer.parseInt(strcnt) > 0 && jsonArray != null) {
                                    poiSearchList.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        DtoPoiInfo poiInfo = new DtoPoiInfo();
                                        poiInfo.dCenterX = jsonArray.getJSONObject(i).getDouble("posx");
                                        poiInfo.dCenterY = jsonArray.getJSONObject(i).getDouble("posy");
                                        poiInfo.dGuideX = jsonArray.getJSONObject(i).getDouble("entx");
                                        poiInfo.dGuideY = jsonArray.getJSONObject(i).getDouble("enty");
                                        poiInfo.strName = jsonArray.getJSONObject(i).getString("name");
                                        poiInfo.strPoiID = jsonArray.getJSONObject(i).getString("id");

                                        poiInfo.strLowerBizName = "";
                                        poiInfo.strUpperBizName = "";
                                        poiInfo.strTelNo = "";
                                        poiInfo.strAddress = jsonArray.getJSONObject(i).getString("addr1");

                                        poiSearchList.add(poiInfo);
                                    }

                                    showPOIListAlertforMapIT();
                                } else {
                                    // 검색된 결과가 없습니다.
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
                            } else { // 검색 에러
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
                    break;
            }
            return;
        } else if (PathPointInfo.m_nServiceType == 2) {
            // With buildLohimHybridMode set, service type 2 only hides the keyboard and runs no
            // search.
            if (FatosBuildConfig.buildLohimHybridMode)
                hideKeyBoard();
            else
            {
                switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
                    case 0:

                        if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                            String strSearch = "";
                            if (m_editTxtName.getText().length() > 0) {
                                strSearch = m_editTxtName.getText().toString();
                                w3wCheck(strSearch);
                                if(bW3wSearch) {    // W3W에 대한 상세정보 요청
                                    ArrayList<String> strWords = new ArrayList<>();
                                    strWords.add(strSearch.substring(3));
                                    setW3W(strWords, 0);
                                }
                                else {
                                    // 진행상황 표시
                                    m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground,
                                            m_Context.getResources().getString(R.string.app_name),
                                            m_editTxtName.getText().toString()
                                                    + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                                    m_CustomProgressDialog.show();
                                    selectSearch(strSearch, 2);
                                }

                                m_editTxtName.setText(strSearch);
                                m_editTxtName.setSelection(m_editTxtName.getText().length());
                                hideKeyBoard();
                            }
                        } else {
                            // With a zero network status, service type 2 runs no search and only
                            // hides the keyboard.
                            hideKeyBoard();
                        }

                        break;
                    // m_nRouteComm 1 is handled only for service type 2. In the other branches it
                    // does nothing, like any value other than 0 or 2.
                    case 1:
                        if (m_editTxtName.getText().length() > 0) {
                            String strSearch = m_editTxtName.getText().toString();
                            w3wCheck(strSearch);
                            if(bW3wSearch) {    // W3W에 대한 상세정보 요청
                                ArrayList<String> strWords = new ArrayList<>();
                                strWords.add(strSearch.substring(3));
                                setW3W(strWords, 0);
                            }
                            else {
                                // 진행상황 표시
                                m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground,
                                        m_Context.getResources().getString(R.string.app_name),
                                        m_editTxtName.getText().toString()
                                                + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                                m_CustomProgressDialog.show();
                                // This matches the online path of case 0, except that selectSearch
                                // gets 3 instead of 2 and no network status is checked first.
                                selectSearch(strSearch, 3);
                            }

                            m_editTxtName.setText(strSearch);
                            m_editTxtName.setSelection(m_editTxtName.getText().length());
                            hideKeyBoard();
                        }
                        break;
                    // For service type 2, m_nRouteComm 2 only hides the keyboard.
                    case 2: {
                        hideKeyBoard();
                    }
                    break;
                }
            }

            return;
        }
        else {
            // Service types not matched above land here. This is the only branch that sends sug,
            // and the only one that checks W3W whatever the network status.
            switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
                case 0:
                    Boolean bSmartphone = true;
                    if (AMapUtil.checkNetworkStatus(m_Context, false) != 0)
                        bSmartphone = true;
                    else
                        bSmartphone = false;

                    if (m_editTxtName.getText().length() > 0) {
                        String strSearch = m_editTxtName.getText().toString();
                        w3wCheck(strSearch);
                        // Unlike service type 48, the W3W check here also runs when the network
                        // status is zero.
                        if(bW3wSearch) {    // W3W에 대한 상세정보 요청
                            ArrayList<String> strWords = new ArrayList<>();
                            strWords.add(strSearch.substring(3));
                            setW3W(strWords, 0);
                        }
                        else {
                            JSONObject data = new JSONObject();
                            try {
                                data.put("kwd", strSearch); //검색어
                                data.put("cx", AMapPositionManager.getCurrentLonX()); //좌표X
                                data.put("cy", AMapPositionManager.getCurrentLatY()); //좌표Y
                                data.put("stype", 0);
                                // sug is 1 only for service types 29 and 20, and 0 for every other
                                // type that reaches this branch.
                                if (PathPointInfo.m_nServiceType == 29 || PathPointInfo.m_nServiceType == 20)
                                    data.put("sug", 1);
                                else
                                    data.put("sug", 0);
                                //데이터 전송

                                String Result = NaviInterface.Search(data.toString(), bSmartphone);

                                if (Result != null) {
                                    JSONObject obj = new JSONObject(Result);
                                    String strcnt = obj.getString("cnt"); // 결과 개수
                                    JSONArray jsonArray = obj.getJSONArray("items");
                                    if (Integer.parseInt(strcnt) > 0 && jsonArray != null) {
                                        poiSearchList.clear();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            DtoPoiInfo poiInfo = new DtoPoiInfo();

                                            poiInfo.dCenterX = jsonArray.getJSONObject(i).getDouble("posx");
                                            poiInfo.dCenterY = jsonArray.getJSONObject(i).getDouble("posy");
                                            poiInfo.dGuideX = jsonArray.getJSONObject(i).getDouble("entx");
                                            poiInfo.dGuideY = jsonArray.getJSONObject(i).getDouble("enty");
                                            poiInfo.strName = jsonArray.getJSONObject(i).getString("name");
                                            poiInfo.strPoiID = jsonArray.getJSONObject(i).getString("id");

                                            poiInfo.strLowerBizName = "";
                                            poiInfo.strUpperBizName = "";
                                            poiInfo.strTelNo = "";
                                            poiInfo.strAddress = jsonArray.getJSONObject(i).getString("addr1");

                                            poiSearchList.add(poiInfo);
                                        }

                                        showPOIListAlertforMapIT();
                                    } else {
                                        // 검색된 결과가 없습니다.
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
                                } else { // 검색 에러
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

                    break;
                // This sends the same request as case 0, sug included, but the second Search
                // argument is always false and no W3W check is made.
                case 2:
                    hideKeyBoard();
                    if (m_editTxtName.getText().length() > 0) {
                        String strSearch = m_editTxtName.getText().toString();
                        JSONObject data = new JSONObject();
                        try {
                            data.put("kwd", strSearch); //검색어
                            data.put("cx", AMapPositionManager.getCurrentLonX()); //좌표X
                            data.put("cy", AMapPositionManager.getCurrentLatY()); //좌표Y
                            data.put("stype", 0);
                            if (PathPointInfo.m_nServiceType == 29 || PathPointInfo.m_nServiceType == 20)
                                data.put("sug", 1);
                            else
                                data.put("sug", 0);
                            String Result = NaviInterface.Search(data.toString(), false);
                            if (Result != null) {
                                JSONObject obj = new JSONObject(Result);
                                String strcnt = obj.getString("cnt"); // 결과 개수
                                JSONArray jsonArray = obj.getJSONArray("items");
                                if (Integer.parseInt(strcnt) > 0 && jsonArray != null) {
                                    poiSearchList.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        DtoPoiInfo poiInfo = new DtoPoiInfo();

                                        poiInfo.dCenterX = jsonArray.getJSONObject(i).getDouble("posx");
                                        poiInfo.dCenterY = jsonArray.getJSONObject(i).getDouble("posy");
                                        poiInfo.dGuideX = jsonArray.getJSONObject(i).getDouble("entx");
                                        poiInfo.dGuideY = jsonArray.getJSONObject(i).getDouble("enty");
                                        poiInfo.strName = jsonArray.getJSONObject(i).getString("name");
                                        poiInfo.strPoiID = jsonArray.getJSONObject(i).getString("id");

                                        poiInfo.strLowerBizName = "";
                                        poiInfo.strUpperBizName = "";
                                        poiInfo.strTelNo = "";
                                        poiInfo.strAddress = jsonArray.getJSONObject(i).getString("addr1");

                                        poiSearchList.add(poiInfo);
                                    }

                                    showPOIListAlertforMapIT();
                                } else {
                                    // 검색된 결과가 없습니다.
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
                            } else { // 검색 에러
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
                    break;
            }
        }
    }
}
