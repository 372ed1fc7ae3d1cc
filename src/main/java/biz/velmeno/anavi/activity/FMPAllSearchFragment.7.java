package biz.velmeno.anavi.activity;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.drive.fragment.FatosMapAndoFragment;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search screen that sends the keyword typed into m_editTxtName to the navigation search. Results
 * appear in this fragment's own POI list, or, when isVoiceSearch is set, in FatosMapAndoFragment.
 */
public class FMPAllSearchFragment extends Fragment implements FatosSttManager.FatosSTTListener {
    Context m_Context = null;
    private Handler m_SearchHandler;

    /**
     * Flat result list in which each top-level item is followed by its entries. Each entry points
     * back to its parent through nParentIdx.
     */
    private ArrayList<DtoPoiInfo> poiSearchList;
    private boolean m_bW3wWord;
    private final Runnable mAllSearch;
    private EditText m_editTxtName;
    private TextView m_txtSearchCnt;
    SweetNoAniAlertDialog m_sweetNoAniAlertDialog;
    CustomProgressDialog m_CustomProgressDialog;
    private boolean bW3wSearch;

    private boolean isVoiceSearch; // voice search on fmp

    /**
     * Runs one keyword search. The request fields and the result handling depend on
     * PathPointInfo.m_nServiceType and on the m_nRouteComm setting. Nothing happens while
     * m_txtSearchCnt is null or the field is empty. NaviInterface.Search is called directly, so
     * the search runs on the calling thread.
     */
    private void excuteSearch() throws IOException {
        if(m_txtSearchCnt != null) {
            // The result count is hidden at the start of each search, and nothing in this method
            // shows it again.
            m_txtSearchCnt.setVisibility(View.INVISIBLE);
            if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                // Only route settings 0 and 2 search in this branch; any other value goes straight
                // to the dismissal below.
                switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
                    case 0:
                    {
                        boolean bIsDM = false;
                        // Inside case 0 the first test always holds, so bIsDM depends only on the
                        // network status being non-zero.
                        if (ANaviApplication.getAppSettingInfo().m_nRouteComm == 0 && AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                            bIsDM = true;
                        }

                        // An empty field performs no search and leaves the previous results and
                        // dialogs as they are.
                        if (m_editTxtName.getText().length() > 0) {
                            String strSearchName = m_editTxtName.getText().toString();

                            w3wCheck(strSearchName);

                            // This equals bW3wSearch || m_bW3wWord. Both flags are read after
                            // w3wCheck has examined the text, so w3wCheck must stay before this
                            // test.
                            if (bW3wSearch ? true : m_bW3wWord) {
                                ArrayList<String> strWords = new ArrayList<>();
                                strWords.add(strSearchName);
                                setW3W(strWords, 0);
                                // setW3W receives the full text, while the field keeps everything
                                // after the first three characters, so "abcdefg" becomes "defg".
                                m_editTxtName.setText(strSearchName.substring(3));
                            } else if (m_editTxtName.getText().length() > 0) {
                                JSONObject inPutJson = new JSONObject();

                                try {
                                    inPutJson.put("kwd", strSearchName);
                                    // Inside Korea a fixed search center is used
                                    if (AMapPositionManager.isKoreaArea(AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX())) {
                                        inPutJson.put("cx", 100.55552);
                                        inPutJson.put("cy", 13.771316);
                                    } else {
                                        inPutJson.put("cx", AMapPositionManager.getCurrentLonX());
                                        inPutJson.put("cy", AMapPositionManager.getCurrentLatY());
                                    }

                                    inPutJson.put("stype", 0);

                                    if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                                        // The language code is chosen by using m_nDefaultLanguage
                                        // as an index into cate_lang_code, so that setting must
                                        // stay within the array's length.
                                        inPutJson.put("lang", getResources().getStringArray(R.array.cate_lang_code)[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
                                    }

                                    // Sort option 0 sends "sort" 1 and any other option sends 2.
                                    // The branch for the remaining service types sends no "sort"
                                    // at all.
                                    if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0)
                                    {
                                        inPutJson.put("sort", 1);
                                    }
                                    else{
                                        inPutJson.put("sort", 2);
                                    }

                                    String strResult = "";

                                    strResult = NaviInterface.Search(inPutJson.toString(), bIsDM);

                                    // A voice search that gets an empty response or a count of
                                    // zero or less reports the failure through
                                    // FatosMapAndoFragment and returns at once. In that case
                                    // neither the error dialog below nor the progress-dialog
                                    // dismissal after the switch runs.
                                    if (isVoiceSearch) {
                                        if (TextUtils.isEmpty(strResult)) {
                                            FatosMapAndoFragment.getInstance().showAndHideDialog(false, "");
                                            FatosMapAndoFragment.getInstance().showSearchFailed();
                                            return;
                                        } else {
                                            JSONObject ResuktJson = new JSONObject(strResult);
                                            // "cnt" is read as a string and then parsed. A
                                            // non-numeric value throws NumberFormatException,
                                            // which the JSONException catch does not handle.
                                            String strTotalCount = ResuktJson.getString("cnt");
                                            // getJSONArray throws JSONException when "items" is
                                            // missing or is not an array, so that case ends in the
                                            // catch below.
                                            JSONArray arrayPOI = ResuktJson.getJSONArray("items");

                                            if (Integer.parseInt(strTotalCount) <= 0 && arrayPOI != null) {
                                                FatosMapAndoFragment.getInstance().showAndHideDialog(false, "");
                                                FatosMapAndoFragment.getInstance().showSearchFailed();
                                                return;
                                            }
                                        }
                                    }

                                    // Typed searches reach this point even with an empty response
                                    // and then show the error dialog; voice searches have already
                                    // returned above.
                                    if (strResult != null && !strResult.isEmpty()) {
                                        JSONObject ResuktJson = new JSONObject(strResult);
                                        String strTotalCount = ResuktJson.getString("cnt");
                                        JSONArray arrayPOI = ResuktJson.getJSONArray("items");

                                        if (Integer.parseInt(strTotalCount) > 0 && arrayPOI != null) {
                                            // Old results are cleared only when a response with a
                                            // positive count arrives. On a zero count the previous
                                            // list is kept and only the error dialog is shown.
                                            poiSearchList.clear();
                                            for (int i = 0; i < arrayPOI.length(); i++) {
                                                DtoPoiInfo poiInfo = new DtoPoiInfo();
                                                // nParentIdx holds the item's index in "items", not
                                                // its position in poiSearchList, and entries copy
                                                // their parent's value. For item A with two entries
                                                // followed by item B, the list becomes A:0, A1:0,
                                                // A2:0, B:1.
                                                poiInfo.nParentIdx = i;
                                                poiInfo.bSubItem = false;

                                                // "posx" and "posy" are required on every item and
                                                // entry, and "name" on every top-level item;
                                                // getDouble and getString throw JSONException when
                                                // they are missing.
                                                poiInfo.dCenterX = arrayPOI.getJSONObject(i).getDouble("posx");
                                                poiInfo.dCenterY = arrayPOI.getJSONObject(i).getDouble("posy");

                                                // Only "entx" is tested, so when it is present
                                                // "enty" must also exist or getDouble throws.
                                                // Without an entrance, the guide point falls back to
                                                // the centre point.
                                                if (arrayPOI.getJSONObject(i).has("entx")) {
                                                    poiInfo.dGuideX = arrayPOI.getJSONObject(i).getDouble("entx");
                                                    poiInfo.dGuideY = arrayPOI.getJSONObject(i).getDouble("enty");
                                                } else {
                                                    poiInfo.dGuideX = arrayPOI.getJSONObject(i).getDouble("posx");
                                                    poiInfo.dGuideY = arrayPOI.getJSONObject(i).getDouble("posy");
                                                }

                                                poiInfo.strName = arrayPOI.getJSONObject(i).getString("name");
                                                if (arrayPOI.getJSONObject(i).has("id")) {
                                                    poiInfo.strPoiID = arrayPOI.getJSONObject(i).getString("id");
                                                }
                                                poiInfo.strLowerBizName = "";
                                                poiInfo.strUpperBizName = "";
                                                poiInfo.strTelNo = "";

                                                // "addr1" must exist on a top-level item, because
                                                // getString throws otherwise. "addr2" is used only
                                                // when "addr1" is empty.
                                                if (!TextUtils.isEmpty(arrayPOI.getJSONObject(i).getString("addr1"))) {
                                                    poiInfo.strAddress = arrayPOI.getJSONObject(i).getString("addr1");
                                                } else {
                                                    poiInfo.strAddress = arrayPOI.getJSONObject(i).getString("addr2");
                                                }
                                                // "dist" is required on top-level items but optional
                                                // on entries; an entry without it keeps the
                                                // DtoPoiInfo default.
                                                poiInfo.nDist = arrayPOI.getJSONObject(i).getInt("dist");
                                                poiSearchList.add(poiInfo);

                                                // org.json's getString returns the text "null" for a
                                                // JSON null. This test therefore skips entries that
                                                // are null as well as entries that are absent.
                                                if (arrayPOI.getJSONObject(i).has("entries") && !arrayPOI.getJSONObject(i).getString("entries").equals("null")) {
                                                    JSONArray arayEntries = arrayPOI.getJSONObject(i).getJSONArray("entries");
                                                    for (int j = 0; j < arayEntries.length(); j++) {
                                                        DtoPoiInfo subPoiInfo = new DtoPoiInfo();
                                                        subPoiInfo.nParentIdx = poiInfo.nParentIdx;
                                                        subPoiInfo.bSubItem = true;
                                                        subPoiInfo.dCenterX = arayEntries.getJSONObject(j).getDouble("posx");
                                                        subPoiInfo.dCenterY = arayEntries.getJSONObject(j).getDouble("posy");

                                                        if (arayEntries.getJSONObject(j).has("entx")) {
                                                            subPoiInfo.dGuideX = arayEntries.getJSONObject(j).getDouble("entx");
                                                            subPoiInfo.dGuideY = arayEntries.getJSONObject(j).getDouble("enty");
                                                        } else {
                                                            subPoiInfo.dGuideX = arayEntries.getJSONObject(j).getDouble("posx");
                                                            subPoiInfo.dGuideY = arayEntries.getJSONObject(j).getDouble("posy");
                                                        }

                                                        // Name, id, address and distance are optional for
                                                        // entries, and any that are absent keep the
                                                        // DtoPoiInfo defaults.
                                                        if (arayEntries.getJSONObject(j).has("name")) {
                                                            subPoiInfo.strName = arayEntries.getJSONObject(j).getString("name");
                                                        }

                                                        if (arayEntries.getJSONObject(j).has("id")) {
                                                            subPoiInfo.strPoiID = arayEntries.getJSONObject(j).getString("id");
                                                        }

                                                        subPoiInfo.strLowerBizName = "";
                                                        subPoiInfo.strUpperBizName = "";
                                                        subPoiInfo.strTelNo = "";

                                                        // The address is filled only when both keys are
                                                        // present, even though only one of them is used.
                                                        if (arayEntries.getJSONObject(j).has("addr1") && arayEntries.getJSONObject(j).has("addr2")) {
                                                            if (!TextUtils.isEmpty(arayEntries.getJSONObject(j).getString("addr1"))) {
                                                                subPoiInfo.strAddress = arayEntries.getJSONObject(j).getString("addr1");
                                                            } else {
                                                                subPoiInfo.strAddress = arayEntries.getJSONObject(j).getString("addr2");
                                                            }
                                                        }

                                                        if (arayEntries.getJSONObject(j).has("dist")) {
                                                            subPoiInfo.nDist = arayEntries.getJSONObject(j).getInt("dist");
                                                        }

                                                        poiSearchList.add(subPoiInfo);
                                                    }
                                                }
                                            }

                                            // Voice results go to FatosMapAndoFragment's list,
                                            // while typed searches open this fragment's own POI
                                            // list.
                                            if (isVoiceSearch) {
                                                FatosMapAndoFragment.getInstance().showSearchList(poiSearchList);
                                            } else {
                                                showPOIListAlertforMapIT();
                                            }
                                        } else {
                                            // The null check stops a second error dialog from
                                            // stacking on one that is still open. The confirm
                                            // handler clears the field so that the next failure
                                            // can show a dialog again.
                                            if (m_sweetNoAniAlertDialog == null) {
                                                m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3)
                                                        .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                        .showCancelButton(false)
                                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                                sweetAlertDialog.dismiss();
                                                                m_sweetNoAniAlertDialog = null;
                                                            }
                                                        });
                                                m_sweetNoAniAlertDialog.show();
                                            }
                                        }
                                    } else {
                                        if (m_sweetNoAniAlertDialog == null) {
                                            m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3)
                                                    .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                    .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                    .showCancelButton(false)
                                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                            sweetAlertDialog.dismiss();
                                                            m_sweetNoAniAlertDialog = null;
                                                        }
                                                    });
                                            m_sweetNoAniAlertDialog.show();
                                        }
                                    }
                                } catch (JSONException ex) {
                                    // A malformed response closes the progress dialog here. The
                                    // exception is only logged, and no error dialog is shown.
                                    if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                        m_CustomProgressDialog.dismiss();
                                    }
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
                    case 2:
                    {
                        // The keyboard is hidden before the text is checked, so it closes even
                        // when the field is empty.
                        hideKeyBoard();
                        if (m_editTxtName.getText().length() > 0) {
                            String strSearchName = m_editTxtName.getText().toString();
                            JSONObject inPutJson = new JSONObject();

                            try {
                                inPutJson.put("kwd", strSearchName);
                                // Inside Korea a fixed search center is used
                                if (AMapPositionManager.isKoreaArea(AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX())) {
                                    inPutJson.put("cx", 100.55552);
                                    inPutJson.put("cy", 13.771316);
                                } else {
                                    inPutJson.put("cx", AMapPositionManager.getCurrentLonX());
                                    inPutJson.put("cy", AMapPositionManager.getCurrentLatY());
                                }

                                inPutJson.put("stype", 0);

                                PathPointInfo pathPointInfo = ANaviApplication.getRoutePathInfo();
                                if(PathPointInfo.m_nServiceType == 29){
                                    // "sug" is 1 only when the service type is 29.
                                    inPutJson.put("sug", 1);
                                }else{
                                    inPutJson.put("sug", 0);
                                }

                                if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                                    inPutJson.put("lang", getResources().getStringArray(R.array.cate_lang_code)[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
                                }

                                if (ANaviApplication.getAppSettingInfo().m_nAllSearchSortOption == 0)
                                {
                                    inPutJson.put("sort", 1);
                                }
                                else{
                                    inPutJson.put("sort", 2);
                                }

                                String strResult = "";

                                // This setting always passes false as the second argument,
                                // whatever the network status is.
                                strResult = NaviInterface.Search(inPutJson.toString(), false);

                                if (isVoiceSearch) {
                                    if (TextUtils.isEmpty(strResult)) {
                                        FatosMapAndoFragment.getInstance().showAndHideDialog(false, "");
                                        FatosMapAndoFragment.getInstance().showSearchFailed();
                                        return;
                                    } else {
                                        JSONObject ResuktJson = new JSONObject(strResult);
                                        String strTotalCount = ResuktJson.getString("cnt");
                                        JSONArray arrayPOI = ResuktJson.getJSONArray("items");

                                        if (Integer.parseInt(strTotalCount) <= 0 && arrayPOI != null) {
                                            FatosMapAndoFragment.getInstance().showAndHideDialog(false, "");
                                            FatosMapAndoFragment.getInstance().showSearchFailed();
                                            return;
                                        }
                                    }
                                }

                                if (strResult != null && !strResult.isEmpty()) {
                                    JSONObject ResuktJson = new JSONObject(strResult);
                                    String strTotalCount = ResuktJson.getString("cnt");
                                    JSONArray arrayPOI = ResuktJson.getJSONArray("items");

                                    if (Integer.parseInt(strTotalCount) > 0 && arrayPOI != null) {
                                        poiSearchList.clear();
                                        for (int i = 0; i < arrayPOI.length(); i++) {
                                            DtoPoiInfo poiInfo = new DtoPoiInfo();
                                            poiInfo.nParentIdx = i;
                                            poiInfo.bSubItem = false;

                                            poiInfo.dCenterX = arrayPOI.getJSONObject(i).getDouble("posx");
                                            poiInfo.dCenterY = arrayPOI.getJSONObject(i).getDouble("posy");

                                            if (arrayPOI.getJSONObject(i).has("entx")) {
                                                poiInfo.dGuideX = arrayPOI.getJSONObject(i).getDouble("entx");
                                                poiInfo.dGuideY = arrayPOI.getJSONObject(i).getDouble("enty");
                                            } else {
                                                poiInfo.dGuideX = arrayPOI.getJSONObject(i).getDouble("posx");
                                                poiInfo.dGuideY = arrayPOI.getJSONObject(i).getDouble("posy");
                                            }

                                            poiInfo.strName = arrayPOI.getJSONObject(i).getString("name");
                                            if (arrayPOI.getJSONObject(i).has("id")) {
                                                poiInfo.strPoiID = arrayPOI.getJSONObject(i).getString("id");
                                            }
                                            poiInfo.strLowerBizName = "";
                                            poiInfo.strUpperBizName = "";
                                            poiInfo.strTelNo = "";

                                            if (!TextUtils.isEmpty(arrayPOI.getJSONObject(i).getString("addr1"))) {
                                                poiInfo.strAddress = arrayPOI.getJSONObject(i).getString("addr1");
                                            } else {
                                                poiInfo.strAddress = arrayPOI.getJSONObject(i).getString("addr2");
                                            }
                                            poiInfo.nDist = arrayPOI.getJSONObject(i).getInt("dist");
                                            poiSearchList.add(poiInfo);

                                            if (arrayPOI.getJSONObject(i).has("entries") && !arrayPOI.getJSONObject(i).getString("entries").equals("null")) {
                                                JSONArray arayEntries = arrayPOI.getJSONObject(i).getJSONArray("entries");
                                                for (int j = 0; j < arayEntries.length(); j++) {
                                                    DtoPoiInfo subPoiInfo = new DtoPoiInfo();
                                                    subPoiInfo.nParentIdx = poiInfo.nParentIdx;
                                                    subPoiInfo.bSubItem = true;
                                                    subPoiInfo.dCenterX = arayEntries.getJSONObject(j).getDouble("posx");
                                                    subPoiInfo.dCenterY = arayEntries.getJSONObject(j).getDouble("posy");

                                                    if (arayEntries.getJSONObject(j).has("entx")) {
                                                        subPoiInfo.dGuideX = arayEntries.getJSONObject(j).getDouble("entx");
                                                        subPoiInfo.dGuideY = arayEntries.getJSONObject(j).getDouble("enty");
                                                    } else {
                                                        subPoiInfo.dGuideX = arayEntries.getJSONObject(j).getDouble("posx");
                                                        subPoiInfo.dGuideY = arayEntries.getJSONObject(j).getDouble("posy");
                                                    }

                                                    if (arayEntries.getJSONObject(j).has("name")) {
                                                        // Entry names carry the parent's name in
                                                        // parentheses, so "Gate 3" under "Central Station"
                                                        // becomes "Gate 3(Central Station)". The lookup by
                                                        // nParentIdx works because that value equals i.
                                                        subPoiInfo.strName = arayEntries.getJSONObject(j).getString("name") + "(" + arrayPOI.getJSONObject(poiInfo.nParentIdx).get("name") + ")";
                                                    }

                                                    if (arayEntries.getJSONObject(j).has("id")) {
                                                        subPoiInfo.strPoiID = arayEntries.getJSONObject(j).getString("id");
                                                    }

                                                    subPoiInfo.strLowerBizName = "";
                                                    subPoiInfo.strUpperBizName = "";
                                                    subPoiInfo.strTelNo = "";

                                                    if (arayEntries.getJSONObject(j).has("addr1") && arayEntries.getJSONObject(j).has("addr2")) {
                                                        if (!TextUtils.isEmpty(arayEntries.getJSONObject(j).getString("addr1"))) {
                                                            subPoiInfo.strAddress = arayEntries.getJSONObject(j).getString("addr1");
                                                        } else {
                                                            subPoiInfo.strAddress = arayEntries.getJSONObject(j).getString("addr2");
                                                        }
                                                    } else {
                                                        // Unlike the other branches, an entry that lacks
                                                        // either address key inherits its parent's address
                                                        // here.
                                                        subPoiInfo.strAddress = poiInfo.strAddress;
                                                    }

                                                    if (arayEntries.getJSONObject(j).has("dist")) {
                                                        subPoiInfo.nDist = arayEntries.getJSONObject(j).getInt("dist");
                                                    }

                                                    poiSearchList.add(subPoiInfo);
                                                }
                                            }
                                        }


                                        if (isVoiceSearch) {
                                            FatosMapAndoFragment.getInstance().showSearchList(poiSearchList);
                                        } else {
                                            showPOIListAlertforMapIT();
                                        }
                                    } else {
                                        if (m_sweetNoAniAlertDialog == null) {
                                            m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3)
                                                    .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                    .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                    .showCancelButton(false)
                                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                            sweetAlertDialog.dismiss();
                                                            m_sweetNoAniAlertDialog = null;
                                                        }
                                                    });
                                            m_sweetNoAniAlertDialog.show();
                                        }
                                    }
                                } else {
                                    if (m_sweetNoAniAlertDialog == null) {
                                        m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3)
                                                .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                .showCancelButton(false)
                                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismiss();
                                                        m_sweetNoAniAlertDialog = null;
                                                    }
                                                });
                                        m_sweetNoAniAlertDialog.show();
                                    }
                                }
                            } catch (JSONException ex) {
                                if(m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                    m_CustomProgressDialog.dismiss();
                                }
                                ex.printStackTrace();
                            }
                        }
                    }
                    break;
                }

                // This runs after either route setting in this branch, including the w3w path, and
                // closes any progress dialog still open.
                if(m_CustomProgressDialog != null &&m_CustomProgressDialog.isShowing()) {
                    m_CustomProgressDialog.dismiss();
                }
            } else if (PathPointInfo.m_nServiceType == 2 || PathPointInfo.m_nServiceType == 50 || PathPointInfo.m_nServiceType == 52 || PathPointInfo.m_nServiceType == 51 || PathPointInfo.m_nServiceType == 33) {
                // In hybrid builds this branch only hides the keyboard and performs no search.
                if (FatosBuildConfig.buildLohimHybridMode) {
                    hideKeyBoard();
                    return;
                }

                switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
                    case 0:
                    {
                        // When the network status is zero, this setting performs no search and
                        // only hides the keyboard.
                        if (AMapUtil.checkNetworkStatus(m_Context, false) != 0) {
                            if (m_editTxtName.getText().length() > 0) {
                                // Cancels a pending mAllSearch and anything else posted to the
                                // handler, so a queued search cannot run after this explicit one.
                                // removeCallbacksAndMessages(null) on its own already covers
                                // mAllSearch.
                                if (m_SearchHandler != null) {
                                    m_SearchHandler.removeCallbacks(mAllSearch);
                                    m_SearchHandler.removeCallbacksAndMessages(null);
                                }

                                String strSearchName = m_editTxtName.getText().toString();

                                w3wCheck(strSearchName);

                                if (bW3wSearch ? true : m_bW3wWord) {
                                    ArrayList<String> strWords = new ArrayList<>();
                                    strWords.add(strSearchName);
                                    setW3W(strWords, 0);
                                    m_editTxtName.setText(strSearchName.substring(3));
                                } else {
                                    // The progress dialog is created for every search but shown
                                    // only for typed searches, so voice searches run without it.
                                    m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), strSearchName + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                                    if (!isVoiceSearch) {
                                        m_CustomProgressDialog.show();
                                    }
                                    // fatosSearch receives true for route settings 0 and 1, and
                                    // false for setting 2.
                                    fatosSearch(true);
                                }
                            }
                        } else {
                            hideKeyBoard();
                        }
                    }
                    break;
                    case 1:
                    {
                        if (m_editTxtName.getText().length() > 0) {
                            if (m_SearchHandler != null) {
                                m_SearchHandler.removeCallbacks(mAllSearch);
                                m_SearchHandler.removeCallbacksAndMessages(null);
                            }

                            String strSearchName = m_editTxtName.getText().toString();

                            w3wCheck(strSearchName);

                            if (bW3wSearch ? true : m_bW3wWord) {
                                ArrayList<String> strWords = new ArrayList<>();
                                strWords.add(strSearchName);
                                setW3W(strWords, 0);
                                m_editTxtName.setText(strSearchName.substring(3));
                            } else {
                                m_CustomProgressDialog = new CustomProgressDialog(m_Context, R.style.Theme_TransparentBackground, m_Context.getResources().getString(R.string.app_name), strSearchName + getResources().getString(R.string.fmp_txt_search_center_msg), false);
                                if (!isVoiceSearch) {
                                    m_CustomProgressDialog.show();
                                }
                                fatosSearch(true);
                                m_editTxtName.setText(strSearchName);
                            }

                            // Replacing the text resets the cursor, so it is moved back to the end
                            // of the text on both the w3w path and the normal path.
                            m_editTxtName.setSelection(m_editTxtName.getText().length());

                            hideKeyBoard();
                        }
                    }
                    break;
                    case 2:
                    {
                        hideKeyBoard();
                        if (m_editTxtName.getText().length() > 0) {
                            if (m_SearchHandler != null) {
                                m_SearchHandler.removeCallbacks(mAllSearch);
                                m_SearchHandler.removeCallbacksAndMessages(null);
                            }

                            String strSearchName = m_editTxtName.getText().toString();
                            // Setting 2 skips the w3w check and the progress dialog and searches
                            // with false.
                            fatosSearch(false);
                        }
                    }
                    break;
                }
            } else {
                switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
                    case 0:
                    {
                        // Pending searches are cancelled before the text is checked, so even an
                        // empty field drops a queued search.
                        if (m_SearchHandler != null) {
                            m_SearchHandler.removeCallbacks(mAllSearch);
                            m_SearchHandler.removeCallbacksAndMessages(null);
                        }

                        boolean bIsDM = false;
                        int nNetworkStatus = AMapUtil.checkNetworkStatus(m_Context, false);
                        if (nNetworkStatus != 0) {
                            bIsDM = true;
                        }

                        if (m_editTxtName.getText().length() > 0) {
                            String strSearchName = m_editTxtName.getText().toString();

                            w3wCheck(strSearchName);

                            // Unlike the other branches, the text field is left unchanged after
                            // the w3w hand-off.
                            if (bW3wSearch ? true : m_bW3wWord) {
                                ArrayList<String> strWords = new ArrayList<>();
                                strWords.add(strSearchName);
                                setW3W(strWords, 0);
                            } else {
                                JSONObject inPutJson = new JSONObject();

                                try {
                                    inPutJson.put("kwd", strSearchName);
                                    // This branch always searches around the current position,
                                    // with no fixed centre inside Korea.
                                    inPutJson.put("cx", AMapPositionManager.getCurrentLonX());
                                    inPutJson.put("cy", AMapPositionManager.getCurrentLatY());

                                    if (ANaviApplication.m_bIsW3wUseSite) {
                                        // The map centre is added only when m_bIsW3wUseSite is
                                        // set. The cast requires the host activity to be
                                        // FMPMainActivity.
                                        inPutJson.put("sx", ((FMPMainActivity) (getActivity())).m_dMapWGS84CenterWorld[0]);
                                        inPutJson.put("sy", ((FMPMainActivity) (getActivity())).m_dMapWGS84CenterWorld[1]);
                                    }

                                    inPutJson.put("stype", 0);

                                    PathPointInfo pathPointInfo = ANaviApplication.getRoutePathInfo();

                                    if(PathPointInfo.m_nServiceType == 29){
                                        inPutJson.put("sug", 1);
                                    }else{
                                        inPutJson.put("sug", 0);
                                    }

                                    if (PathPointInfo.m_nServiceType == 48 || PathPointInfo.m_nServiceType == 49) {
                                        inPutJson.put("lang", getResources().getStringArray(R.array.cate_lang_code)[ANaviApplication.getAppSettingInfo().m_nDefaultLanguage]);
                                    }

                                    String strResult = "";

                                    strResult = NaviInterface.Search(inPutJson.toString(), bIsDM);

                                    if (isVoiceSearch) {
                                        if (TextUtils.isEmpty(strResult)) {
                                            FatosMapAndoFragment.getInstance().showAndHideDialog(false, "");
                                            FatosMapAndoFragment.getInstance().showSearchFailed();
                                            return;
                                        } else {
                                            JSONObject ResuktJson = new JSONObject(strResult);
                                            String strTotalCount = ResuktJson.getString("cnt");
                                            JSONArray arrayPOI = ResuktJson.getJSONArray("items");

                                            if (Integer.parseInt(strTotalCount) <= 0 && arrayPOI != null) {
                                                FatosMapAndoFragment.getInstance().showAndHideDialog(false, "");
                                                FatosMapAndoFragment.getInstance().showSearchFailed();
                                                return;
                                            }
                                        }
                                    }

                                    if (!TextUtils.isEmpty(strResult)) {
                                        JSONObject ResuktJson = new JSONObject(strResult);
                                        String strTotalCount = ResuktJson.getString("cnt");
                                        JSONArray arrayPOI = ResuktJson.getJSONArray("items");

                                        if (Integer.parseInt(strTotalCount) > 0 && arrayPOI != null) {
                                            poiSearchList.clear();
                                            for (int i = 0; i < arrayPOI.length(); i++) {
                                                DtoPoiInfo poiInfo = new DtoPoiInfo();
                                                poiInfo.nParentIdx = i;
                                                poiInfo.bSubItem = false;

                                                poiInfo.dCenterX = arrayPOI.getJSONObject(i).getDouble("posx");
                                                poiInfo.dCenterY = arrayPOI.getJSONObject(i).getDouble("posy");

                                                if (arrayPOI.getJSONObject(i).has("entx")) {
                                                    poiInfo.dGuideX = arrayPOI.getJSONObject(i).getDouble("entx");
                                                    poiInfo.dGuideY = arrayPOI.getJSONObject(i).getDouble("enty");
                                                } else {
                                                    poiInfo.dGuideX = arrayPOI.getJSONObject(i).getDouble("posx");
                                                    poiInfo.dGuideY = arrayPOI.getJSONObject(i).getDouble("posy");
                                                }

                                                poiInfo.strName = arrayPOI.getJSONObject(i).getString("name");
                                                if (arrayPOI.getJSONObject(i).has("id")) {
                                                    poiInfo.strPoiID = arrayPOI.getJSONObject(i).getString("id");
                                                }
                                                poiInfo.strLowerBizName = "";
                                                poiInfo.strUpperBizName = "";
                                                poiInfo.strTelNo = "";

                                                if (!TextUtils.isEmpty(arrayPOI.getJSONObject(i).getString("addr1"))) {
                                                    poiInfo.strAddress = arrayPOI.getJSONObject(i).getString("addr1");
                                                } else {
                                                    poiInfo.strAddress = arrayPOI.getJSONObject(i).getString("addr2");
                                                }
                                                double[] start = new double[2];
                                                double[] goal = new double[2];
                                                start[0] = AMapPositionManager.getCurrentLonX();
                                                start[1] = AMapPositionManager.getCurrentLatY();
                                                goal[0] = poiInfo.dGuideX;
                                                goal[1] = poiInfo.dGuideY;
                                                // In this branch the parent's distance is measured
                                                // locally, from the current position to the parent's
                                                // guide point, and any "dist" in the response is
                                                // ignored. Entries below still take "dist" from the
                                                // response.
                                                poiInfo.nDist = FMInterface.GetInstance().FM_GetMapDist(start, goal);
                                                poiSearchList.add(poiInfo);

                                                if (arrayPOI.getJSONObject(i).has("entries") && !arrayPOI.getJSONObject(i).getString("entries").equals("null")) {
                                                    JSONArray arayEntries = arrayPOI.getJSONObject(i).getJSONArray("entries");
                                                    for (int j = 0; j < arayEntries.length(); j++)
                                                    {
                                                        DtoPoiInfo subPoiInfo = new DtoPoiInfo();
                                                        subPoiInfo.nParentIdx = poiInfo.nParentIdx;
                                                        subPoiInfo.bSubItem = true;
                                                        subPoiInfo.dCenterX = arayEntries.getJSONObject(j).getDouble("posx");
                                                        subPoiInfo.dCenterY = arayEntries.getJSONObject(j).getDouble("posy");

                                                        if (arayEntries.getJSONObject(j).has("entx")) {
                                                            subPoiInfo.dGuideX = arayEntries.getJSONObject(j).getDouble("entx");
                                                            subPoiInfo.dGuideY = arayEntries.getJSONObject(j).getDouble("enty");
                                                        } else {
                                                            subPoiInfo.dGuideX = arayEntries.getJSONObject(j).getDouble("posx");
                                                            subPoiInfo.dGuideY = arayEntries.getJSONObject(j).getDouble("posy");
                                                        }

                                                        if (arayEntries.getJSONObject(j).has("name")) {
                                                            subPoiInfo.strName = arayEntries.getJSONObject(j).getString("name");
                                                        }

                                                        if (arayEntries.getJSONObject(j).has("id")) {
                                                            subPoiInfo.strPoiID = arayEntries.getJSONObject(j).getString("id");
                                                        }

                                                        subPoiInfo.strLowerBizName = "";
                                                        subPoiInfo.strUpperBizName = "";
                                                        subPoiInfo.strTelNo = "";

                                                        if (arayEntries.getJSONObject(j).has("addr1") && arayEntries.getJSONObject(j).has("addr2")) {
                                                            if (!TextUtils.isEmpty(arayEntries.getJSONObject(j).getString("addr1"))) {
                                                                subPoiInfo.strAddress = arayEntries.getJSONObject(j).getString("addr1");
                                                            } else {
                                                                subPoiInfo.strAddress = arayEntries.getJSONObject(j).getString("addr2");
                                                            }
                                                        }

                                                        if (arayEntries.getJSONObject(j).has("dist")) {
                                                            subPoiInfo.nDist = arayEntries.getJSONObject(j).getInt("dist");
                                                        }

                                                        poiSearchList.add(subPoiInfo);
                                                    }
                                                }
                                            }

                                            if (isVoiceSearch) {
                                                FatosMapAndoFragment.getInstance().showSearchList(poiSearchList);
                                            } else {
                                                showPOIListAlertforMapIT();
                                            }
                                        }
                                        else {
                                            if (m_sweetNoAniAlertDialog == null) {
                                                m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3)
                                                        .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                        .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                        .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                        .showCancelButton(false)
                                                        .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                                sweetAlertDialog.dismiss();
                                                                m_sweetNoAniAlertDialog = null;
                                                            }
                                                        });
                                                m_sweetNoAniAlertDialog.show();
                                            }
                                        }
                                    } else {
                                        if (m_sweetNoAniAlertDialog == null) {
                                            m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3)
                                                    .setTitleText(getResources().getString(R.string.fmp_txt_allsearch_title))
                                                    .setContentText(getResources().getString(R.string.fmp_txt_allsearch_error))
                                                    .setConfirmText(getResources().getString(R.string.string_comfirm))
                                                    .showCancelButton(false)
                                                    .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                                                            sweetAlertDialog.dismiss();
                                                            m_sweetNoAniAlertDialog = null;
                                                        }
                                                    });
                                            m_sweetNoAniAlertDialog.show();
                                        }
                                    }
                                }
                                catch (JSONException ex) {
                                    // Here a JSON error is only logged; no progress dialog is
                                    // dismissed and no error dialog is shown.
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
                    case 2:
                    {
                        hideKeyBoard();
                        poiSearchList.size();
                    }
                    break;
                }
            }
        }
    }

}
