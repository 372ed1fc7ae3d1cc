package biz.velmeno.anavi.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.favoriteListAdapter;
import biz.velmeno.anavi.list.homeNcompanyListAdapter;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.splash.FatosToast;
import java.util.ArrayList;

public class FMPAllSearchFragment extends Fragment implements FatosSttManager.FatosSTTListener {
    private LinearLayout m_layoutSort;
    private LinearLayout m_layoutSort2;
    private LinearLayout m_layoutDeleterecent;
    private LinearLayout m_layoutEmpty;

    LinearLayout m_layoutRoute;
    private LinearLayout m_layoutRename;
    private ImageView m_imgRename;
    private TextView m_txtRename;

    private ListView m_FavoriteListView;
    private ImageButton m_CurPoiPos;

    private EditText userInput;
    private TextView addrView;

    private RelativeLayout m_layout_submenu1;
    private RelativeLayout m_layout_submenu2;
    Context m_Context = null;
    ANaviApplication m_gApp;

    private ImageView m_imgSort;
    private ImageView m_imgSort2;
    private TextView m_txtSort;
    private TextView m_txtSort2;
    private TextView tv_searchTitle;

    private favoriteListAdapter m_favoriteDataAdapter;
    private homeNcompanyListAdapter m_homeNcompanyDataAdapter;

    private ArrayList<DtoPoiInfo> m_Favorite_details = null;
    private ArrayList<DtoPoiInfo> m_homeNcompany_details = null;

    private fatosInputMethod mCustomKeyboard;

    private RelativeLayout m_layoutChangeName;
    private EditText m_editChangeName;
    private LinearLayout fmp_layout_cancel_changename;
    private LinearLayout fmp_layout_ok_changename;

    private ImageView fmp_btn_input_cancel_favorite; //삭제 버튼

    private int m_nSelPosition = 0;

    private int m_nLastSelPosition = 0;

    SweetNoAniAlertDialog m_sweetNoAniAlertDialog;

    private int m_nActivityMode;

    private View mView;

    private boolean bW3wSearch;
    private String SEARCH_MODE;

    /**
     * Reports the end of a scroll. onScrollFinished fires only when the list has gone idle and
     * onScroll last saw at least one visible item. onScrolling runs on every state change,
     * including right after onScrollFinished.
     */
    abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {
        int mCurrentVisibleItemCount;
        int mCurrentScrollState;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mCurrentScrollState = scrollState;

            if (isScrollCompleted()) {
                onScrollFinished();
            }

            onScrolling();
        }

        @Override
        public void onScroll(
                AbsListView view,
                int firstVisibleItem,
                int visibleItemCount,
                int totalItemCount) {
            mCurrentVisibleItemCount = visibleItemCount;
        }

        private boolean isScrollCompleted() {
            return mCurrentVisibleItemCount > 0 && mCurrentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
        }

        protected abstract void onScrolling();

        protected abstract void onScrollFinished();
    }

    private void initFavorite() {

        tv_searchTitle.setText(getResources().getString(R.string.fmp_txt_favorite));

        m_layoutChangeName = (RelativeLayout) mView.findViewById(R.id.fmp_layout_changename);

        m_editChangeName = (EditText) mView.findViewById(R.id.fmp_edit_changename);
        addrView = (TextView) mView.findViewById(R.id.fmp_text_address);

        fmp_btn_input_cancel_favorite = (ImageView) mView.findViewById(R.id.fmp_btn_input_cancel_favorite);
        fmp_btn_input_cancel_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_editChangeName.setText("");
                fmp_btn_input_cancel_favorite.setVisibility(View.GONE);
            }
        });
        fmp_btn_input_cancel_favorite.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fmp_btn_input_cancel_favorite.setImageResource(R.mipmap.m_searchbox_icon_delete_sel);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    fmp_btn_input_cancel_favorite.setImageResource(R.mipmap.m_searchbox_icon_delete_nor);
                }
                // Returning false lets the click listener still run after the pressed image is
                // swapped.
                return false;
            }
        });
        // 이름 변경 영역의 터치가 아래 뷰로 전달되지 않도록 소비
        m_layoutChangeName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        m_editChangeName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //텍스트 변경될때 실행
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //텍스트 변경전 실행

            }

            @Override
            public void afterTextChanged(Editable s) {
                //텍스트 변경후 실행
                if (s.length() == 0) {
                    fmp_btn_input_cancel_favorite.setVisibility(View.GONE);
                } else {
                    fmp_btn_input_cancel_favorite.setVisibility(View.VISIBLE);
                }
            }
        });

        fmp_layout_ok_changename = (LinearLayout) mView.findViewById(R.id.fmp_layout_ok_changename);
        fmp_layout_ok_changename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The change-name handler runs first. After that the fragment switches to the
                // favorite screen whether the name was confirmed or cancelled.
                onClickChangeName(v);
                SEARCH_MODE = "GO_FAVORITE_FRAGMENT";
                changeSearchMode();
            }
        });

        fmp_layout_cancel_changename = (LinearLayout) mView.findViewById(R.id.fmp_layout_cancel_changename);
        fmp_layout_cancel_changename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickChangeCancel(v);
                SEARCH_MODE = "GO_FAVORITE_FRAGMENT";
                changeSearchMode();
            }
        });

        //--------------------------------------------------------------------------
        m_layoutSort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The sort control toggles a dropdown. Opening it shows the current option in the
                // first row and the other option in the second. Closing it without a choice
                // restores the display through updateSortInfo.
                if (m_layoutSort2.getVisibility() == View.VISIBLE) {
                    m_layoutSort2.setVisibility(View.GONE);
                    updateSortInfo();
                } else {
                    m_layoutSort2.setVisibility(View.VISIBLE);
                    // Option 0 puts distance first, any other value puts alphabetical first.
                    // Language 0 uses the plain alphabet icon, other languages the _eng icon.
                    if (m_gApp.getAppSettingInfo().m_nFavoriteSortOption == 0) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_dist));
                        if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                            m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
                        } else {
                            m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
                        }
                        m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_order_han));
                    } else {
                        if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
                        } else {
                            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
                        }
                        m_txtSort.setText(getResources().getString(R.string.fmp_txt_sort_order_han));
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                        m_txtSort2.setText(getResources().getString(R.string.fmp_txt_sort_dist));
                    }
                }
            }
        });

        m_layoutSort.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The pressed state dims the label to 0.4 and swaps in the _sel icon for the
                // current option. Release restores the _nor icon and full opacity.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_gApp.getAppSettingInfo().m_nFavoriteSortOption == 0) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_sel);
                    } else {
                        if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_sel);
                        } else {
                            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_sel);
                        }
                    }
                    m_txtSort.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (m_gApp.getAppSettingInfo().m_nFavoriteSortOption == 0) {
                        m_imgSort.setImageResource(R.mipmap.m_title_icon_array_distance_nor);
                    } else {
                        if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_nor);
                        } else {
                            m_imgSort.setImageResource(R.mipmap.m_title_icon_array_alphabet_eng_nor);
                        }
                    }
                    m_txtSort.setAlpha(1f);
                }
                return false;
            }
        });

        m_layoutSort2.setVisibility(View.GONE);
        m_layoutSort2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Picking the second row flips the option between 0 and 1 and closes the dropdown.
                m_layoutSort2.setVisibility(View.GONE);
                if (m_gApp.getAppSettingInfo().m_nFavoriteSortOption == 0) {
                    m_gApp.getAppSettingInfo().m_nFavoriteSortOption = 1;
                } else {
                    m_gApp.getAppSettingInfo().m_nFavoriteSortOption = 0;
                }
                updateSortInfo();
            }
        });

        m_layoutSort2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_gApp.getAppSettingInfo().m_nFavoriteSortOption == 0) {
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_date_sel);
                    } else {
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_frequent_sel);
                    }
                    m_txtSort2.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (m_gApp.getAppSettingInfo().m_nFavoriteSortOption == 0) {
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_date_nor);
                    } else {
                        m_imgSort2.setImageResource(R.mipmap.m_title_icon_array_frequent_nor);
                    }
                    m_txtSort2.setAlpha(1f);
                }
                return false;
            }
        });

        m_layoutRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomKeyboard.isShow() == true) return;
                // The button is disabled before any work so repeated taps are ignored. Every early
                // return below turns it back on.
                m_layoutRoute.setEnabled(false);

                switch (m_nActivityMode) {
                    case 0: { // 기본 모드
                        // When the center image is shown, the route goes to the current map center
                        // instead of a list entry. A one-off POI is built from that position with
                        // lSaveTime -1 and zero distance and select count.
                        if (getVisibleCenterImage() == true) {
                            double[] dPosX = new double[1];
                            double[] dPosY = new double[1];
                            // Each one-element array receives one WGS84 coordinate of the map
                            // center.
                            NativeNavi.nativeMapGetPosWGS84(m_gApp.m_MapHandle, dPosX, dPosY);
                            final DtoPoiInfo tmpPoiInfo = new DtoPoiInfo();
                            tmpPoiInfo.lSaveTime = -1;
                            tmpPoiInfo.dCenterX = dPosX[0];
                            tmpPoiInfo.dCenterY = dPosY[0];
                            tmpPoiInfo.dGuideX = dPosX[0];
                            tmpPoiInfo.dGuideY = dPosY[0];
                            tmpPoiInfo.nDist = 0;
                            tmpPoiInfo.nSelectCount = 0;
                            // For a what3words search the name is the three-word text behind a
                            // "///" prefix, e.g. "///" + "a.b.c", and the address is still
                            // reverse-geocoded from the point. Otherwise the reverse-geocoded
                            // address is used as both name and address.
                            if (bW3wSearch == true) {
                                tmpPoiInfo.strName = "///" + m_gApp.m_strW3wText;
                                tmpPoiInfo.strAddress = FMInterface.GetInstance().FM_GetAddressVol2(tmpPoiInfo.dGuideX, tmpPoiInfo.dGuideY);
                            } else {
                                tmpPoiInfo.strName = FMInterface.GetInstance().FM_GetAddressVol2(tmpPoiInfo.dGuideX, tmpPoiInfo.dGuideY);
                                tmpPoiInfo.strAddress = tmpPoiInfo.strName;
                            }
                            tmpPoiInfo.strRpFlag = "G";
                            tmpPoiInfo.strPoiID = "0";
                            route(tmpPoiInfo);
                            m_layoutRoute.setEnabled(true);
                        } else {
                            // A selection of -1 also passes this bounds check. It is handled by
                            // its own branch below, so route() only gets an index from 0 to
                            // size-1.
                            if (m_nLastSelPosition <= m_Favorite_details.size() - 1) {
                                if (m_nLastSelPosition == 0) {
                                    //저장된 집이 없으면 안내
                                    if (m_Favorite_details.get(0).dCenterX == 0.0 && m_Favorite_details.get(0).dCenterY == 0.0) {
                                        FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_myhome_not_register));
                                        m_layoutRoute.setEnabled(true);
                                        return;
                                    }
                                } else if (m_nLastSelPosition == 1) {
                                    //저장된 회사가 없으면 안내
                                    if (m_Favorite_details.get(1).dCenterX == 0.0 && m_Favorite_details.get(1).dCenterY == 0.0) {
                                        FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_office_not_register));
                                        m_layoutRoute.setEnabled(true);
                                        return;
                                    }
                                } else if (m_nLastSelPosition == -1) {
                                    FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_goal_not_register));
                                    m_layoutRoute.setEnabled(true);
                                    return;
                                }
                                route(m_Favorite_details.get(m_nLastSelPosition));

                                //즐겨찾기 목적지 카운팅
                                m_Favorite_details.get(m_nLastSelPosition).setPlusCount();
                                // The incremented count is saved right after routing, so it
                                // survives even if the fragment is left straight away.
                                m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
                            }
                        }
                    }
                    break;
                    case 1: { // 집 등록 모드
                        if (mCustomKeyboard.isShow() == true) return;
                        // A candidate is accepted only if both guide coordinates are non-zero; a
                        // point with either one at 0 is rejected. On success it takes over slot 0,
                        // and removing then adding at the same index keeps the list size
                        // unchanged. The list is saved and the fragment goes back to mode 0.
                        if (m_homeNcompany_details.get(m_nLastSelPosition).dGuideX != 0 && m_homeNcompany_details.get(m_nLastSelPosition).dGuideY != 0) {
                            m_Favorite_details.remove(0);
                            m_Favorite_details.add(0, m_homeNcompany_details.get(m_nLastSelPosition));
                            m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);

                            FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_myhome_register));
                            m_nActivityMode = 0;
                            updateActivityMode(m_nActivityMode);
                        } else {
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_invaild_point));
                        }
                    }
                    break;
                    case 2: { // 회사 등록 모드
                        if (mCustomKeyboard.isShow() == true) return;
                        if (m_homeNcompany_details.get(m_nLastSelPosition).dGuideX != 0 && m_homeNcompany_details.get(m_nLastSelPosition).dGuideY != 0) {
                            // Same rule as home registration, but the candidate takes over slot 1.
                            m_Favorite_details.remove(1);
                            m_Favorite_details.add(1, m_homeNcompany_details.get(m_nLastSelPosition));
                            m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);

                            FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_office_register));
                            m_nActivityMode = 0;
                            updateActivityMode(m_nActivityMode);
                        } else {
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_invaild_point));
                        }
                    }
                    break;
                }
            }
        });

        userInput = (EditText) mView.findViewById(R.id.editTextDialogUserInput);

        userInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        userInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the key-down half of an event is handled. A null event is ignored entirely
                // and falls through to false.
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE
                            || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND) {
                        // Reserved names are rejected with a toast and the keyboard stays open.
                        // Language 0 gets an inline message, other languages the localized
                        // resource.
                        if (userInput.getEditableText().toString().equals("집")) {
                            if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                                FatosToast.ShowFatosYellow("'집'은 등록 할 수 없는 이름입니다");
                            } else {
                                FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_unable_register));
                            }
                        } else if (userInput.getEditableText().toString().equals("우리집")) {
                            if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                                FatosToast.ShowFatosYellow("'우리집'는 등록 할 수 없는 이름입니다");
                            } else {
                                FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_unable_register));
                            }
                        } else if (userInput.getEditableText().toString().equals("회사")) {
                            if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                                FatosToast.ShowFatosYellow("'회사'는 등록 할 수 없는 이름입니다");
                            } else {
                                FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_unable_register));
                            }
                        } else {
                            // The entry renamed is the one at m_nSelPosition, not
                            // m_nLastSelPosition. It is saved before the adapter refresh so the
                            // stored list and the shown list match.
                            m_Favorite_details.get(m_nSelPosition).strName = userInput.getEditableText().toString();
                            m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
                            m_favoriteDataAdapter.notifyDataSetChanged();

                            hideKeyBoard(userInput);
                            // The action is consumed only after a successful rename. Rejected
                            // names and other actions fall through to false.
                            return true;
                        }
                    } else {
                        hideKeyBoard(userInput);
                    }
                }
                return false; // pass on to other listeners.
            }
        });

        m_imgRename = (ImageView) mView.findViewById(R.id.fmp_img_rename);
        m_layoutRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomKeyboard.isShow() == true) return;
                // For home or company, rename switches to registration mode 1 or 2 and shows
                // submenu1 instead of text entry. Any other favorite gets the one-hand keyboard
                // rename, and with no selection (-1) nothing happens.
                if (m_nLastSelPosition == 0) {
                    m_nActivityMode = 1;
                    updateActivityMode(m_nActivityMode);
                    m_layout_submenu1.setVisibility(View.VISIBLE);
                    m_layout_submenu2.setVisibility(View.GONE);
                } else if (m_nLastSelPosition == 1) {
                    m_nActivityMode = 2;
                    updateActivityMode(m_nActivityMode);
                    m_layout_submenu1.setVisibility(View.VISIBLE);
                    m_layout_submenu2.setVisibility(View.GONE);
                } else if (m_nLastSelPosition != -1) {
                    addFavoriteNameModifyByOnehandKeyboard(m_nLastSelPosition);
                    m_layout_submenu1.setVisibility(View.GONE);
                    m_layout_submenu2.setVisibility(View.GONE);
                }
            }
        });
        // m_txtRename is assigned further down, after this listener is set. That works because the
        // field is only read when a touch arrives.
        m_layoutRename.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_imgRename.setImageResource(R.mipmap.m_button_icon_name_sel);
                    m_txtRename.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_imgRename.setImageResource(R.mipmap.m_button_icon_name_nor);
                    m_txtRename.setAlpha(1f);
                }
                return false;
            }
        });

        m_txtRename = (TextView) mView.findViewById(R.id.fmp_txt_rename);

        m_Favorite_details = m_gApp.getFavoriteForAuto(m_Context);
        m_homeNcompany_details = new ArrayList<DtoPoiInfo>();

        m_layoutEmpty = (LinearLayout) mView.findViewById(R.id.fmp_poi_empty_layout);

        // Index 0 is always home and index 1 is always company. When nothing is stored, both slots
        // are seeded as placeholders with every coordinate at 0, which the rest of this class
        // reads as "not registered". The seeded list is saved at once so the next load finds both
        // slots.
        if (m_Favorite_details == null || m_Favorite_details.size() < 1) {
            m_Favorite_details = new ArrayList<DtoPoiInfo>();

            DtoPoiInfo tmpPoiItem = new DtoPoiInfo();
            tmpPoiItem.strName = getResources().getString(R.string.fmp_txt_favorite_home);
            tmpPoiItem.dCenterX = 0;
            tmpPoiItem.dCenterY = 0;
            tmpPoiItem.dGuideX = 0;
            tmpPoiItem.dGuideY = 0;
            tmpPoiItem.setSelectCount(99999);
            m_Favorite_details.add(0, tmpPoiItem);

            tmpPoiItem = new DtoPoiInfo();
            tmpPoiItem.strName = getResources().getString(R.string.fmp_txt_favorite_company);
            tmpPoiItem.dCenterX = 0;
            tmpPoiItem.dCenterY = 0;
            tmpPoiItem.dGuideX = 0;
            tmpPoiItem.dGuideY = 0;
            tmpPoiItem.setSelectCount(99998);
            m_Favorite_details.add(1, tmpPoiItem);

            m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
        }
        // Entries after the two fixed slots are the user's own favorites, so the empty notice is
        // hidden only when at least one exists, e.g. size 3. Nothing here makes the notice visible
        // again.
        if (m_Favorite_details.size() > 2) {
            m_layoutEmpty.setVisibility(View.GONE);
        }

        if (m_Favorite_details != null) {
            m_favoriteDataAdapter = new favoriteListAdapter(m_Context, m_Favorite_details);
            m_homeNcompanyDataAdapter = new homeNcompanyListAdapter(m_Context, m_homeNcompany_details);
            m_FavoriteListView.setAdapter(m_favoriteDataAdapter);
        }

        // 스크롤링이 끝났을때를 감지
        m_FavoriteListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrolling() {
            }

            @Override
            protected void onScrollFinished() {
            }
        });

        m_FavoriteListView.setOnTouchListener(new View.OnTouchListener() {
            float height;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int nAction = event.getAction();
                float y = event.getY();
                switch (nAction) {
                    case MotionEvent.ACTION_DOWN:
                        height = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (height < y) {
                            //아래로 스크롤
                        } else if (height == y) {
                            //정지
                        } else {
                            //위로 스크롤
                        }
                        break;
                }
                return false;
            }
        });


        m_FavoriteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                view.setSelected(true);
                switch (m_nActivityMode) {

                    case 0: {
                        if (m_Favorite_details == null) {
                            return;
                        }
                        // In default mode, tapping an unregistered home or company slot does not
                        // select it. If the list holds only the two fixed slots there is nothing
                        // to pick a place from, so an error toast is shown. Otherwise a confirm
                        // dialog offers to enter registration mode.
                        if (position == 0) {
                            if (m_Favorite_details.get(0).dCenterX == 0.0 && m_Favorite_details.get(0).dCenterY == 0.0) {
                                if(m_Favorite_details.size()<=2){
                                    FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_home_office_error_msg));
                                    return;
                                }
                                //다른 변경 모드로 들어간다.
                                if(m_sweetNoAniAlertDialog == null) {
                                    m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                    m_sweetNoAniAlertDialog.setTitleText(getResources().getString(R.string.fmp_txt_addpoi_title_home));
                                    m_sweetNoAniAlertDialog.setContentText(getResources().getString(R.string.fmp_txt_addpoi_home))
                                            .setCancelText(getResources().getString(R.string.string_no));
                                    m_sweetNoAniAlertDialog.setConfirmText(getResources().getString(R.string.string_yes));
                                    m_sweetNoAniAlertDialog.showCancelButton(true)
                                            .setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                    // Cancel returns to default mode; confirm below
                                                    // switches to mode 1, home registration.
                                                    m_nActivityMode = 0;
                                                    updateActivityMode(m_nActivityMode);
                                                    m_sweetNoAniAlertDialog = null;
                                                }
                                            })
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                    m_nActivityMode = 1;
                                                    updateActivityMode(m_nActivityMode);
                                                    m_layout_submenu1.setVisibility(View.VISIBLE);
                                                    m_layout_submenu2.setVisibility(View.GONE);
                                                    m_sweetNoAniAlertDialog = null;
                                                }
                                            })
                                            .show();
                                }
                                return;
                            }
                            m_txtRename.setText(getResources().getString(R.string.fmp_txt_route_rename_home_favorite));
                        } else if (position == 1) {
                            if (m_Favorite_details.get(1).dCenterX == 0.0 && m_Favorite_details.get(1).dCenterY == 0.0) {
                                if(m_Favorite_details.size()<=2){
                                    FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_home_office_error_msg));
                                    return;
                                }
                                //다른 변경 모드로 들어간다.
                                if(m_sweetNoAniAlertDialog == null) {
                                    m_sweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3);
                                    m_sweetNoAniAlertDialog.setTitleText(getResources().getString(R.string.fmp_txt_addpoi_title_company));
                                    m_sweetNoAniAlertDialog.setContentText(getResources().getString(R.string.fmp_txt_addpoi_company))
                                            .setCancelText(getResources().getString(R.string.string_no));
                                    m_sweetNoAniAlertDialog.setConfirmText(getResources().getString(R.string.string_yes));
                                    m_sweetNoAniAlertDialog.showCancelButton(true)
                                            .setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                    m_nActivityMode = 0;
                                                    updateActivityMode(m_nActivityMode);
                                                    m_sweetNoAniAlertDialog = null;
                                                }
                                            })
                                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                    // Confirm switches to mode 2, company registration.
                                                    m_nActivityMode = 2;
                                                    updateActivityMode(m_nActivityMode);
                                                    m_layout_submenu1.setVisibility(View.VISIBLE);
                                                    m_layout_submenu2.setVisibility(View.GONE);
                                                    m_sweetNoAniAlertDialog = null;
                                                }
                                            })
                                            .show();
                                }
                                return;
                            }
                            m_txtRename.setText(getResources().getString(R.string.fmp_txt_route_rename_company_favorite));
                        } else {
                            m_txtRename.setText(getResources().getString(R.string.fmp_txt_route_rename));
                        }
                        // The selection and submap change only while the list is on screen.
                        if (m_FavoriteListView.isShown() == true) {
                            setSelectedSubMap(-1);
                            m_favoriteDataAdapter.notifyDataSetChanged();
                            if (m_Favorite_details != null) {
                                w3wCheck(m_Favorite_details.get(position).strName);
                            }
                            updateSubMapList(200, position);
                        }
                    }
                    break;
                    // In registration modes the list shows m_homeNcompany_details candidates, so
                    // position indexes that list, not the favorites.
                    case 1:
                    case 2: {
                        if (m_homeNcompany_details == null) {
                            return;
                        }
                        if (m_FavoriteListView.isShown() == true) {
                            setSelectedSubMapforHomeNCompany(-1);
                            m_homeNcompanyDataAdapter.notifyDataSetChanged();
                            updateSubMapListforHomeNCompany(200, position);
                        }
                    }
                    break;
                }
            }
        });

        m_layoutDeleterecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home and company are never removed from the list. Deleting one writes a fresh
                // placeholder back into the same slot, so indices 0 and 1 keep their meaning. The
                // selection is then cleared to -1, so route and rename ignore the emptied slot.
                // Other positions go through deletefavorite.
                if (m_nLastSelPosition == 0) {
                    DtoPoiInfo tmpPoiItem = new DtoPoiInfo();
                    tmpPoiItem.strName = getResources().getString(R.string.fmp_txt_favorite_home);
                    tmpPoiItem.dCenterX = 0;
                    tmpPoiItem.dCenterY = 0;
                    tmpPoiItem.dGuideX = 0;
                    tmpPoiItem.dGuideY = 0;
                    tmpPoiItem.setSelectCount(99999);
                    m_Favorite_details.set(0, tmpPoiItem);
                    m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
                    m_favoriteDataAdapter.notifyDataSetChanged();
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_myhome_delete));
                    m_nLastSelPosition = -1;
                    m_favoriteDataAdapter.setSelectedItem(m_nLastSelPosition);
                    m_favoriteDataAdapter.notifyDataSetChanged();
                } else if (m_nLastSelPosition == 1) {
                    DtoPoiInfo tmpPoiItem = new DtoPoiInfo();
                    tmpPoiItem.strName = getResources().getString(R.string.fmp_txt_favorite_company);
                    tmpPoiItem.dCenterX = 0;
                    tmpPoiItem.dCenterY = 0;
                    tmpPoiItem.dGuideX = 0;
                    tmpPoiItem.dGuideY = 0;
                    tmpPoiItem.setSelectCount(99999);
                    m_Favorite_details.set(1, tmpPoiItem);
                    m_gApp.saveFavoriteForAuto(m_Context, m_Favorite_details);
                    m_favoriteDataAdapter.notifyDataSetChanged();
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.fmp_txt_office_delete));
                    m_nLastSelPosition = -1;
                    m_favoriteDataAdapter.setSelectedItem(m_nLastSelPosition);
                    m_favoriteDataAdapter.notifyDataSetChanged();
                } else if (m_nLastSelPosition != -1) {
                    deletefavorite(m_nLastSelPosition);
                }

                // After a delete, the current-position button is shown only while the list still
                // has entries.
                if (m_Favorite_details != null && m_Favorite_details.size() > 0) {
                    m_CurPoiPos.setVisibility(View.VISIBLE);
                } else {
                    m_CurPoiPos.setVisibility(View.GONE);
                }
            }
        });

        // On entry nothing is selected. The position is reset to -1 and both adapters are
        // refreshed with no highlighted item.
        setSelectedSubMapforHomeNCompany(-1);
        m_nLastSelPosition = -1;
        m_homeNcompanyDataAdapter.notifyDataSetChanged();
        updateSubMapListforHomeNCompany(200, m_nLastSelPosition);
        m_favoriteDataAdapter.setSelectedItem(m_nLastSelPosition);
        m_favoriteDataAdapter.notifyDataSetChanged();

    }

}
