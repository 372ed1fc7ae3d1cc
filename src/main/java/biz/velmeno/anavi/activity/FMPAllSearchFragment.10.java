package biz.velmeno.anavi.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import androidx.fragment.app.Fragment;
import biz.velmeno.anavi.FMPMainActivity;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.RecentSearchAdapter;
import biz.velmeno.anavi.list.addrSearchResultAdapter;
import biz.velmeno.anavi.list.cateNameResultAdapter;
import biz.velmeno.anavi.list.favoriteListAdapter;
import biz.velmeno.anavi.list.homeNcompanyListAdapter;
import biz.velmeno.anavi.list.searchNameResultAdapter;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiDistInfo;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;
import java.util.ArrayList;

/**
 * The search screen has a favorites list, a result list and a recent list. Selecting an entry
 * highlights its row, scrolls to it, moves the map there and updates the bookmark button.
 * bFavorite, bCate and bAddr choose which list and adapter are used.
 */
public class FMPAllSearchFragment extends Fragment implements FatosSttManager.FatosSTTListener {

    Context m_Context = null;

    ANaviApplication m_gApp;

    private fatosInputMethod mCustomKeyboard;
    /**
     * This is static, so every instance of the fragment shares it.
     */
    private static InputMethodManager mImm;

    CustomProgressDialog m_CustomProgressDialog;
    SweetNoAniAlertDialog m_sweetNoAniAlertDialog;

    private EditText m_editTxtName;

    private EditText m_editBunji1, m_editBunji2;
    private ListView m_FavoriteListView, m_ResultListView, m_RecentListView;
    private ImageView m_imgAddfavorite;
    private ImageView fmp_img_addfavorite_more;

    private int m_nActivityMode;

    private ArrayList<DtoPoiInfo> poiSearchList;
    private ArrayList<DtoPoiDistInfo> poiSearchList_cate;

    private addrSearchResultAdapter listAdapter_addr;
    private searchNameResultAdapter listAdapter;
    private cateNameResultAdapter listAdapter_cate;
    private boolean bAddr, bCate;
    private boolean bFavorite, m_bShowKeyboard;
    private favoriteListAdapter m_favoriteDataAdapter;
    private ArrayList<DtoPoiInfo> m_Favorite_details;

    private boolean m_bW3wWord;
    private boolean bW3wSearch;
    private Handler m_SearchHandler;
    private final Runnable mAllSearch;

    private Handler m_ListUpdateHandler;

    private int m_nLastSelPosition;

    private MapAnimation m_MapAnimation;

    private ArrayList<DtoPoiInfo> m_Recent_details;

    private RecentSearchAdapter m_recentDataAdapter;

    private homeNcompanyListAdapter m_homeNcompanyDataAdapter;

    private BroadcastReceiver quickMenuFinishReceiver;
    private FMBaseActivity.OnFatosMapListener onFatosMapListener;


    /**
     * Runs the selection after the delay on a Handler bound to the calling thread's looper. A
     * position past the end of the active list throws inside the try and is dropped, so nothing
     * changes.
     */
    private void updateSubMapList(long delay, final int position) {

        Handler hand = new Handler();

        hand.postDelayed(new Runnable() {
            public void run() {

                try {

                    setSelectedSubMap(position);

                    m_nLastSelPosition = position;

                    if (bFavorite) {
                        if (m_FavoriteListView.isShown()) {
                            m_favoriteDataAdapter.notifyDataSetChanged();

                            // A favorite with either coordinate equal to 0 only refreshes the list
                            // and selection, and the map is left where it is.
                            if (m_Favorite_details.get(position).dGuideX != 0 && m_Favorite_details.get(position).dGuideY != 0) {
                                mapMoveLand(m_Favorite_details.get(position).dGuideX, m_Favorite_details.get(position).dGuideY, position);
                            }
                        }

                    } else {
                        if (m_ResultListView.isShown()) {
                            if (bCate) {
                                mapMoveLand(poiSearchList_cate.get(position).dGuideX, poiSearchList_cate.get(position).dGuideY, position);

                                // A place already in favorites shows the fixed bookmark icon and
                                // disables the button so it cannot be added twice. Service type 20
                                // uses the second bookmark button instead of m_imgAddfavorite.
                                if(m_gApp.isAddedFavorite(m_Context, poiSearchList_cate.get(position))) {
                                    if(PathPointInfo.m_nServiceType == 20 ){
                                        fmp_img_addfavorite_more.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                                        fmp_img_addfavorite_more.setEnabled(false);
                                    }else {
                                        m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                                        m_imgAddfavorite.setEnabled(false);
                                    }
                                }else{
                                    if(PathPointInfo.m_nServiceType == 20 ){
                                        fmp_img_addfavorite_more.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                                        fmp_img_addfavorite_more.setEnabled(true);
                                    }else {
                                        m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                                        m_imgAddfavorite.setEnabled(true);
                                    }
                                }

                            } else if (bFavorite) {
                                mapMoveLand(m_Favorite_details.get(position).dGuideX, m_Favorite_details.get(position).dGuideY, position);
                            } else {
                                listAdapter.notifyDataSetChanged();

                                // w3wCheck runs before mapMoveLand because mapMoveLand reads
                                // m_bW3wWord to choose the zoom level and the pin draw mode.
                                w3wCheck(poiSearchList.get(position).strName);

                                mapMoveLand(poiSearchList.get(position).dGuideX, poiSearchList.get(position).dGuideY, position);

                                // This branch only swaps the bookmark image and leaves the
                                // button's enabled state as it was.
                                if (m_gApp.isAddedFavorite(m_Context, poiSearchList.get(position))) {
                                    if(PathPointInfo.m_nServiceType == 20 )
                                        fmp_img_addfavorite_more.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                                    else
                                        m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                                } else {
                                    if(PathPointInfo.m_nServiceType == 20 )
                                        fmp_img_addfavorite_more.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                                    else
                                        m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                                }

                            }
                        } else if (m_RecentListView.isShown()) {
                            m_recentDataAdapter.notifyDataSetChanged();

                            w3wCheck(m_Recent_details.get(position).strName);

                            mapMoveLand(m_Recent_details.get(position).dGuideX, m_Recent_details.get(position).dGuideY, position);

                            if (m_gApp.isAddedFavorite(m_Context, m_Recent_details.get(position))) {
                                if(PathPointInfo.m_nServiceType == 20 ){
                                    fmp_img_addfavorite_more.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                                    fmp_img_addfavorite_more.setEnabled(false);
                                }else {
                                    m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_fix);
                                    m_imgAddfavorite.setEnabled(false);
                                }
                            }else{
                                if(PathPointInfo.m_nServiceType == 20 ){
                                    fmp_img_addfavorite_more.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                                    fmp_img_addfavorite_more.setEnabled(true);
                                }else {
                                    m_imgAddfavorite.setImageResource(R.mipmap.m_button_icon_bookmark_nor);
                                    m_imgAddfavorite.setEnabled(true);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    //리스트 갯수 보다 읽어올경우 크래시 방지
                }
            }
        }, delay);
    }

    private void setSelectedSubMap(final int position) {

        if (bFavorite) {
            if (m_favoriteDataAdapter != null) {
                m_favoriteDataAdapter.setSelectedItem(position);

                // setSelectedItem takes effect at once, but the refresh is posted to the main
                // looper so the view update runs on the UI thread whichever thread calls this.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        m_favoriteDataAdapter.notifyDataSetChanged();
                    }
                });
            }

            // Position -1 only clears the highlight and skips the scroll.
            if (position != -1) {
                timerDelayRunForScroll(100, position);
            }

        }else{

            if (m_ResultListView.isShown()) {
                if (bCate) {
                    listAdapter_cate.setSelectedItem(position);

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listAdapter_cate.notifyDataSetChanged();
                        }
                    });
                } else {
                    if (listAdapter != null) {
                        listAdapter.setSelectedItem(position);

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    if (listAdapter_addr != null) {
                        listAdapter_addr.setSelectedItem(position);

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listAdapter_addr.notifyDataSetChanged();
                            }
                        });
                    }
                }

                if (position != -1) {
                    timerDelayRunForScroll(100, position);
                }
            }else if( m_RecentListView.isShown()) {
                if (m_recentDataAdapter != null) {
                    // The recent adapter is only given a selection when there is at least one
                    // recent entry.
                    if (m_Recent_details != null && m_Recent_details.size() > 0) {
                        m_recentDataAdapter.setSelectedItem(position);

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                m_recentDataAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

                if (position != -1) {
                    timerDelayRunForScroll(100, position);
                }
            }
        }
    }

    /**
     * The 100 ms delay puts the scroll after the notifyDataSetChanged already posted by
     * setSelectedSubMap. The favorite scroll is separate from the result/recent choice, so in
     * favorite mode a shown result or recent list scrolls too.
     */
    private void timerDelayRunForScroll(long time, final int position) {

        m_ListUpdateHandler.postDelayed(new Runnable() {
            public void run() {

                try {

                    if (bFavorite) {
                        m_FavoriteListView.smoothScrollToPosition(position);
                    }

                    if (m_ResultListView.isShown()) {
                        m_ResultListView.smoothScrollToPosition(position);
                    }else if( m_RecentListView.isShown()){
                        m_RecentListView.smoothScrollToPosition(position);
                    }

                } catch (Exception e) {
                    //리스트 갯수 보다 읽어올경우 크래시 방지
                }
            }
        }, time);
    }

    /**
     * The selection is cleared to -1 first so no row stays highlighted at the position being
     * removed.
     */
    private void deletefavorite(final int position) {

        if (m_FavoriteListView.isShown()) {
            setSelectedSubMap(-1);
            updateDeleteMapList(100, position);
        }
    }

    /**
     * In favorite mode, mode 0 uses the favorite adapter and modes 1 and 2 use the home/company
     * adapter. Any other mode changes nothing. An nSelect of -1 leaves the current selection as it
     * is.
     */
    private void setSelectedListColor(int nUnselect, int nSelect) {

        if (bFavorite) {
            switch (m_nActivityMode) {
                case 0:
                    if (m_FavoriteListView.isShown()) {
                        if (nSelect != -1) {
                            m_favoriteDataAdapter.setSelectedItem(nSelect);
                        }
                    }
                    break;
                case 1:
                case 2: //home or company
                    if (m_FavoriteListView.isShown()) {
                        if (nSelect != -1) {
                            m_homeNcompanyDataAdapter.setSelectedItem(nSelect);
                        }
                    }
                    break;
            }
        } else {
            if (m_ResultListView.isShown()) {
                if (nSelect != -1) {
                    listAdapter.setSelectedItem(nSelect);
                }

            }
        }
    }

    public void setOnFatosMapListener(FMBaseActivity.OnFatosMapListener l) {
        onFatosMapListener = l;
    }

    /**
     * Moves the map to poiSearchList[index] whatever list is shown, so index must be valid for
     * poiSearchList.
     */
    public void mapMoveLand(int index) {

        setSelectedListColor(m_nLastSelPosition, index);

        m_nLastSelPosition = index;

        m_MapAnimation.Reset();
        int draw_mode = 0;

        // A w3w word zooms to 18.5 and uses pin mode 9. Anything else zooms to 17.2 and uses mode
        // 7, with the fifth-argument option set differently.
        if (m_bW3wWord) {
            m_gApp.setMainMapOptionW3W(false, false, false, false, false);
            draw_mode = 9;
            m_MapAnimation.setLevel(18.5f, 18.5f, 3);
        } else {
            m_gApp.setMainMapOptionW3W(false, false, true, false, false);
            draw_mode = 7;
            m_MapAnimation.setLevel(17.2f, 17.2f, 3);
        }

        m_MapAnimation.setMapWGS84(poiSearchList.get(index).dGuideX, poiSearchList.get(index).dGuideY, 3);

        // With no listener the selection is still stored, but no animation starts and no pin is
        // drawn.
        if (onFatosMapListener != null) {
            onFatosMapListener.onMapAnimation(m_MapAnimation);
            onFatosMapListener.onMapDrawPinImg(poiSearchList.get(index).dGuideX, poiSearchList.get(index).dGuideY, draw_mode); //장소등록 핀이미지
        }
    }

    /**
     * Centers the map on the WGS84 point (x, y) and selects row index in the active list. An index
     * of -1 moves the map without drawing a pin.
     */
    private void mapMoveLand(double x, double y, int index) {

        int[] m_nDstPos = new int[2];
        NativeNavi.nativeConvWGS84toWorld(x, y, m_nDstPos);

        double[] nLatitude = new double[2];
        double[] nLongitude = new double[2];
        NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, nLatitude, nLongitude);


        int[] sCarPos = new int[2];
        NativeNavi.nativeMapGetPosWorld(ANaviApplication.m_MapHandle, sCarPos);

        getCenterImage(false);

        if (bFavorite) {
            // In favorite mode the adapter selection is cleared and then rebuilt through
            // setSelectedListColor, both before and after the animation.
            m_favoriteDataAdapter.setSelectedItem(-1);
            m_favoriteDataAdapter.notifyDataSetChanged();

            setSelectedListColor(m_nLastSelPosition, index);

            m_nLastSelPosition = index;

            m_MapAnimation.Reset();
            int draw_mode = 0;

            if (m_bW3wWord) {
                m_gApp.setMainMapOptionW3W(false, false, false, false, false);
                draw_mode = 9;
                m_MapAnimation.setLevel(18.5f, 18.5f, 3);
            } else {
                m_gApp.setMainMapOptionW3W(false, false, true, false, false);
                draw_mode = 7;
                m_MapAnimation.setLevel(17.2f, 17.2f, 3);
            }

            m_MapAnimation.setMapWGS84(x, y, 3);

            // Service type 20 puts the target at 0.55 of the width. Other types use 0.45. Both
            // keep it at 0.55 of the height.
            if (PathPointInfo.m_nServiceType == 20) {
                m_MapAnimation.setCenter(0.55f, 0.55f, 3);
            } else {
                m_MapAnimation.setCenter(0.45f, 0.55f, 3);
            }

            if (onFatosMapListener != null) {
                onFatosMapListener.onMapAnimation(m_MapAnimation);
                if (index > -1) {
                    onFatosMapListener.onMapDrawPinImg(x, y, draw_mode); //장소등록 핀이미지
                }
            }

            // map mode update
            updateMapMode(17.2f);

            m_favoriteDataAdapter.setSelectedItem(-1);
            m_favoriteDataAdapter.notifyDataSetChanged();
            setSelectedListColor(m_nLastSelPosition, index);

        } else {

            setSelectedListColor(m_nLastSelPosition, index);

            m_nLastSelPosition = index;

            m_MapAnimation.Reset();
            int draw_mode = 0;

            if (m_bW3wWord) {
                m_gApp.setMainMapOptionW3W(false, false, false, false, false);
                draw_mode = 9;
                m_MapAnimation.setLevel(18.5f, 18.5f, 3);
            } else {
                m_gApp.setMainMapOptionW3W(false, false, true, false, false);
                draw_mode = 7;
                m_MapAnimation.setLevel(17.2f, 17.2f, 3);
            }

            m_MapAnimation.setMapWGS84(x, y, 3);

            if (PathPointInfo.m_nServiceType == 20) {
                m_MapAnimation.setCenter(0.55f, 0.55f, 3);
            } else {
                m_MapAnimation.setCenter(0.45f, 0.55f, 3);
            }

            if (onFatosMapListener != null) {
                onFatosMapListener.onMapAnimation(m_MapAnimation);
                if (index > -1) {
                    onFatosMapListener.onMapDrawPinImg(x, y, draw_mode); //장소등록 핀이미지
                }
            }

            //지도틸트 해제
            NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapHandle, 0.0f);
        }

        ((FMPMainActivity)getActivity()).updateMapMode(17.2f);

        // map mode update
        updateMapMode(17.2f);

        // This re-applies the selection and schedules another scroll for m_nLastSelPosition.
        // Callers like updateSubMapList have already selected the row, so the row ends up selected
        // and scrolled in both cases.
        setSelectedSubMap(m_nLastSelPosition);
    }

    /**
     * The result is truncated toward zero. For example, 16 dp at density 2.0 gives 32 px, and at
     * density 1.5 gives 24 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 소프트키보드 감추기
     */
    private void hideKeyBoard() {
        // Automata type 2 uses the system IME. Every other type uses the custom keyboard, and only
        // that path resets m_bShowKeyboard.
        if (fatosInputMethod.getHangulAutomataType(m_Context) == 2) {

            InputMethodManager imm = (InputMethodManager) m_gApp.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (m_editTxtName != null)
                imm.hideSoftInputFromWindow(m_editTxtName.getWindowToken(), 0);

        } else {

            // In address mode the two bunji fields may hold the system IME, so it is hidden from
            // both as well.
            if( bAddr) {

                InputMethodManager imm = (InputMethodManager) m_gApp.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (m_editBunji1 != null)
                    imm.hideSoftInputFromWindow(m_editBunji1.getWindowToken(), 0);
                if (m_editBunji2 != null)
                    imm.hideSoftInputFromWindow(m_editBunji2.getWindowToken(), 0);
            }

            mCustomKeyboard.hideCustomKeyboard();
            m_bShowKeyboard = false;

        }
    }

    /**
     * customeditText must not be null.
     */
    private void hideKeyBoard(EditText customeditText) {

        InputMethodManager imm = (InputMethodManager) m_gApp.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(customeditText.getWindowToken(), 0);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // unregisterReceiver throws IllegalArgumentException if quickMenuFinishReceiver was never
        // registered on m_gApp.
        m_gApp.unregisterReceiver(quickMenuFinishReceiver);

        // 핸들러 콜백 제거
        m_SearchHandler.removeCallbacks(mAllSearch);
        // Passing null removes every pending callback and message on m_SearchHandler, not just
        // mAllSearch.
        m_SearchHandler.removeCallbacksAndMessages(null);

        // The dialogs are dismissed and their fields set to null so that no dialog outlives the
        // fragment.
        if (m_CustomProgressDialog != null) {
            m_CustomProgressDialog.dismiss();
            m_CustomProgressDialog = null;
        }

        if (m_sweetNoAniAlertDialog != null) {
            m_sweetNoAniAlertDialog.dismiss();
            m_sweetNoAniAlertDialog = null;
        }

    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();

    }

    public void showEventKeyboard() {

        if (fatosInputMethod.getHangulAutomataType(m_Context) == 2) {

            // These are InputMethodManager flags: SHOW_FORCED (2) for showing and
            // HIDE_IMPLICIT_ONLY (1) for hiding.
            mImm.toggleSoftInput(2, 1);

        } else {
            mCustomKeyboard.showCustomKeyboard(m_editTxtName);

            // A Korean locale switches the custom keyboard to its Korean layout.
            if (getResources().getConfiguration().locale.getLanguage().equals("ko")) {

                mCustomKeyboard.setCustomKeyboard(true);
            } else {
                mCustomKeyboard.setCustomKeyboard(false);
            }
        }
    }
}
