/*
 * Quick-search tab that turns typed text into place searches through the Route API. Each edit of
 * the text box switches between the autocomplete list and the recent-search list, asks
 * Route.autoComplete for suggestions, and refills arDessert on the main thread. Picking a
 * suggestion, pressing the search button or keyboard action, or tapping a recent term runs
 * findAllPoi. Its results are copied into the application's shared POI list and, when there are
 * any, the result activity opens. Callbacks report back through message codes sent to handler,
 * which does the view and toast work.
 */
package biz.garvoza.newanavi.quicksearch_old;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import biz.garvoza.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.quicksearch_new.AMapPoiSearchResultActivity;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.slidr.Slidr;
import biz.garvoza.slidr.model.SlidrConfig;

import java.util.ArrayList;
import java.util.Collections;

@SuppressWarnings("all")
public class AMapQSearchFragment  extends AMapBaseFragment {

	public static final String TAG = "AMAP";
	public static final String FRAGMENT_TAG = "biz.velmeno.AMapQSearchFragment";
	private Context m_Context = null;

    /**
     * Message codes read by handler; codes 1 and 2 have no case there and land in default.
     */
    public static final int MESSAGE_STATE_ZOOM = 1;
    public static final int MESSAGE_STATE_GEOCODING = 2;
    public static final int MESSAGE_STATE_POI = 3;
    public static final int MESSAGE_STATE_POI_DETAIL = 4;
    public static final int MESSAGE_STATE_ROUTE = 5;
	public static final int MESSAGE_STATE_APIKEY = 6;
	public static final int MESSAGE_ERROR = 7;
	public static final int MESSAGE_STATE_POI_AUTO = 8;

	private ANaviApplication m_gApp;
	private Route m_routeApi = null;
	private PathPointInfo m_RoutePathInfo = new PathPointInfo();
	/**
	 * Names from the last non-empty search result, set in findAllPoi.
	 */
	private CharSequence[] items = null;


	private POIItem mPoiItem = null;
	/**
	 * Starts as the application's shared POI list, the same list findAllPoi clears and refills; it
	 * is replaced by the callback's own list when results arrive.
	 */
	private ArrayList<POIItem> mArrPoiItem = null;

	private String m_strRouteData = null;
	private LinearLayout autoCompleteLayout;
	private SlidrConfig m_Config;
	private SpotsDialog m_PorgressDlg;
	private Button m_btnHome;
	private Button m_btnBack;
	private ImageButton m_ClearBtn ;
	private ImageButton m_PoiSearchBtn ;
	EditText editText;

	ListView m_ListPoiSearchSuggest;
	ListView m_ListPoiSearchRes;
	ArrayAdapter<String> Adapter;
	ArrayAdapter<String> AdapterRecentSearchName;

	private AlertDialog.Builder builder = null;

	/**
	 * Backing list of Adapter holding the current autocomplete suggestions; every change to it
	 * runs on the main thread.
	 */
	ArrayList<String> arDessert = new ArrayList<String>();
	/**
	 * Recent search terms for the suggest list; may be null when the application has none, a case
	 * searchPOIName handles.
	 */
	ArrayList<String> arRecentSearchName = new ArrayList<String>();

	private String name = null;
	private String address = null;
	private ProgressDialog mProgressDialog;

	private Handler m_UpdateList = new Handler();
	/**
	 * Debounced refresh: MESSAGE_STATE_POI_AUTO reposts this with a 500 ms delay, so only the last
	 * of several quick edits triggers notifyDataSetChanged.
	 */
	private final Runnable mUpdatePoiList = new Runnable()
	{
		public void run()
		{
			Adapter.notifyDataSetChanged();
			return;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.amap_qsearch_all, container, false);

		m_Context = getActivity();
		m_gApp = (ANaviApplication) m_Context.getApplicationContext();
		m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);

		AMapBaseActivity.setDismissKeyguard(m_Context);

		m_routeApi = new Route("YOUR_ROUTE_API_KEY", getContext().getApplicationContext());
		mArrPoiItem = m_gApp.getPoiSearchDataTmap();

		// autoCompeleteArea
		autoCompleteLayout = (LinearLayout) view.findViewById(R.id.autoComplete_layout);
		Adapter = new ArrayAdapter<String>(getActivity(), R.layout.list_search_keyword, arDessert);
		m_ListPoiSearchRes = (ListView) view.findViewById(R.id.list_poi_search_res);
		m_ListPoiSearchRes.setAdapter(Adapter);
		m_ListPoiSearchRes.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		m_ListPoiSearchRes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Searching from a suggestion also records that exact text as a recent term.
				searchPOIName(arDessert.get(position).toString());
			}
		});

		m_ClearBtn = (ImageButton) view.findViewById(R.id.btn_clear);
		m_ClearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Clears only when there is text; clearing fires the TextWatcher, which swaps back
				// to the recent list.
				if(!editText.getText().toString().isEmpty()) {
					editText.setText("");
					if (AdapterRecentSearchName != null) {
						AdapterRecentSearchName.notifyDataSetChanged();
					}
				}
			}
		});

		// Swaps the pressed image on down and up; returning false leaves the event unconsumed so
		// the click listener still runs.
		m_ClearBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_ClearBtn.setBackgroundResource(R.drawable.btn_2_3_1_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_ClearBtn.setBackgroundResource(R.drawable.btn_2_3_1);
				}

				return false;
			}
		});

		m_PoiSearchBtn = (ImageButton)view.findViewById(R.id.btn_poinamesearch);
		m_PoiSearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchPOIName(editText.getText().toString());
			}
		});

		m_PoiSearchBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_PoiSearchBtn.setBackgroundResource(R.drawable.btn_2_3_2_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_PoiSearchBtn.setBackgroundResource(R.drawable.btn_2_3_2);
				}

				return false;
			}
		});

		editText = (EditText) view.findViewById(R.id.poiname_edit_text);
		// Programmatic setText calls also run afterTextChanged, which reads
		// m_ListPoiSearchSuggest, so that list must be assigned before the first such call.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

				// Non-empty text shows suggestions and hides recent terms; empty text does the
				// reverse.
				if (editText.getText().length() > 0) {
					if(!m_ListPoiSearchRes.isShown()){
						m_ListPoiSearchRes.setVisibility(View.VISIBLE);
					}

					if(m_ListPoiSearchSuggest.isShown()) {
						m_ListPoiSearchSuggest.setVisibility(View.GONE);
					}
				} else {
					if(m_ListPoiSearchRes.isShown()) {
						m_ListPoiSearchRes.setVisibility(View.GONE);
					}

					if(!m_ListPoiSearchSuggest.isShown()){
						m_ListPoiSearchSuggest.setVisibility(View.VISIBLE);
					}
				}

				String strInputText = s.toString();
				// Requests suggestions for the full current text, including the empty string when
				// the box is cleared.
				m_routeApi.autoComplete(strInputText, new Route.AutoCompleteListenerCallback() {

					@Override
					public void onAutoComplete(ArrayList<String> items) {

						// A null result shows the no-information toast and leaves the current
						// suggestions unchanged.
						if(items == null) {
							setHandlerMessage(MESSAGE_ERROR);
							return;
						}

						if (items.size() < 0) {
							setHandlerMessage(MESSAGE_ERROR);
							return;
						}

						// The suggestion list is replaced wholesale on the main thread, and the
						// adapter is notified there.
						final ArrayList<String> newItems = new ArrayList<String>();

						Log.d("autoComplete", "poiItem.size() : "+items.size());

						for (int i = 0; i < items.size(); i++) {

							Log.d("autoComplete", "poiItem.size() : "+i+" : "+items.get(i));

							newItems.add(items.get(i));
						}

						// The copy is built first so arDessert, which backs Adapter, is swapped
						// and notified in one main-thread step.
						handler.post(new Runnable() {
							public void run() {
								arDessert.clear();
								arDessert.addAll(newItems);
								Adapter.notifyDataSetChanged();
							}
						});
					}
				});

				// This is sent right after the request, not from its callback. The delayed refresh
				// it schedules redraws the suggestion list.
				setHandlerMessage(MESSAGE_STATE_POI_AUTO);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}
		});


		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Search, send and done keys all start a search; returning true consumes the
				// action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND ||
						actionId == EditorInfo.IME_ACTION_DONE) {

					searchPOIName(editText.getText().toString());

					return true;
				}
				return false;
			}
		});

		editText.setFocusable(true);
		// Suggestions stay hidden until the user types.
		m_ListPoiSearchRes.setVisibility(View.GONE);

        m_ListPoiSearchSuggest = (ListView) view.findViewById(R.id.list_poi_name_suggest);
		arRecentSearchName = m_gApp.getRecentSearchName(m_Context);

        if (arRecentSearchName != null) {
        	// Shown in reverse of the order getRecentSearchName returns; searchPOIName inserts new
        	// terms at index 0, so later terms also land on top.
        	Collections.reverse(arRecentSearchName);

            AdapterRecentSearchName = new ArrayAdapter<String>(getActivity(), R.layout.list_search_suggest, arRecentSearchName);
            m_ListPoiSearchSuggest.setAdapter(AdapterRecentSearchName);
        }

		m_ListPoiSearchSuggest.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_ListPoiSearchSuggest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Records the term again before searching, but unlike searchPOIName does not
				// refresh the shown list.
				m_gApp.addRecentSearchName(m_Context, arRecentSearchName.get(position));
				findAllPoi(arRecentSearchName.get(position));
			}
		});
		// Must run after m_ListPoiSearchSuggest is assigned, because its setText call fires the
		// TextWatcher, which reads that list.
		autoComplete();

        int primary = getResources().getColor(R.color.primaryDark);
        int secondary = getResources().getColor(R.color.red_500);

        // Slide settings for Slidr.attach, with the 32 dp touch area converted to pixels by
        // AMapUtil.dpToPx.
        m_Config = new SlidrConfig.Builder()
				.primaryColor(primary)
				.secondaryColor(secondary)
				.velocityThreshold(2400)
				.distanceThreshold(0.25f)
				.edge(true)
				.touchSize(AMapUtil.dpToPx(getActivity(), 32))
				.build();

        Slidr.attach(getActivity(), m_Config);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the keyboard whenever the fragment leaves the foreground, for example when the
		// result screen opens.
		hideKeyBoard();
	}
	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		editText.setFocusable(true);
		editText.requestFocus();

		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Sends a code to handler from a short-lived thread; handler is bound to the looper of the
	 * thread that built the fragment, so handleMessage runs there whatever thread calls this.
	 */
	private void setHandlerMessage(final int what) {
		Thread thread = new Thread() {
			public void run() {
				Message ms = handler.obtainMessage(what);
				handler.sendMessage(ms);
			}
		};
		thread.start();
	}

	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case MESSAGE_STATE_POI:
					showPOIListAlert();
					break;

				case MESSAGE_STATE_POI_DETAIL:
					showPOIDetailAlert();
					break;
				case MESSAGE_STATE_ROUTE: {

                    // Acts only while the autocomplete area is shown; setText here fires the
                    // TextWatcher, which sends one more autocomplete request for empty text.
                    if(autoCompleteLayout.getVisibility() == View.VISIBLE) {
                        autoCompleteLayout.setVisibility(View.GONE);
                        arDessert.clear();
                        editText.setText("");
                        hideKeyBoard();
                    }
				}
				break;
				case MESSAGE_STATE_APIKEY:
					Toast.makeText(m_Context, "앱키 인증에 실패 했습니다.", Toast.LENGTH_SHORT).show();
					break;
				case MESSAGE_ERROR:
					Toast.makeText(m_Context, "정보가 없습니다.", Toast.LENGTH_SHORT).show();
					break;
				case MESSAGE_STATE_POI_AUTO: {
					// Drops the pending refresh and all other queued work on m_UpdateList, then
					// schedules one; edits at 0, 200 and 400 ms give a single refresh near 900 ms.
					// The case falls through to default, which does nothing.
					m_UpdateList.removeCallbacks(mUpdatePoiList);
					m_UpdateList.removeCallbacksAndMessages(null);
					m_UpdateList.postDelayed(mUpdatePoiList, 500);
				}

				default:
					break;
			}
		}
	};


	private void searchPOIName(String poiname) {

		// Empty input shows a red toast and stops; nothing is stored or searched.
		if(poiname.isEmpty()) {
			FatosToast.ShowFatosRed("검색어를 입력해 주세요.");
			return;
		}

		m_gApp.addRecentSearchName(m_Context, poiname);

		// With no list yet, reload it from the application, which now includes this term, and
		// build the adapter; otherwise insert locally at the top instead of reloading.
		if(arRecentSearchName == null) {
			arRecentSearchName = m_gApp.getRecentSearchName(m_Context);

			AdapterRecentSearchName = new ArrayAdapter<String>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
			m_ListPoiSearchSuggest.setAdapter(AdapterRecentSearchName);

			if(arRecentSearchName != null) {
				Collections.reverse(arRecentSearchName);
			}
		} else {
			arRecentSearchName.add(0, poiname);
		}
		// findAllPoi returns at once and its results arrive later through the callback, so the
		// adapter is notified before any results exist.
		findAllPoi(poiname);
		AdapterRecentSearchName.notifyDataSetChanged();
	}


	//autocomplete
	public void autoComplete() {

		// Setting empty text fires the TextWatcher, which shows the recent list and sends an empty
		// autocomplete request.
		arDessert.clear();
		editText.setText("");

		if (autoCompleteLayout.getVisibility() != View.VISIBLE) {
			autoCompleteLayout.setVisibility(View.VISIBLE);
		}

		autoCompleteLayout.setVisibility(View.VISIBLE);
	}

	public void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}


	private void showPOIListAlert() {
        // The intent carries no extras; findAllPoi has already filled the application's shared POI
        // list before this message is sent.
        Intent intent = new Intent(m_Context, AMapPoiSearchResultActivity.class);
        startActivity(intent);
	}

	private void showPOIDetailAlert() {
		// Builds multi-line text from mPoiItem: its name or a fallback, then each non-null field
		// on its own line; the address line appends firstNo and secondNo joined by a dash.
		String szDialogTitle = "";

		if (mPoiItem.getPOIName() != null) {
			szDialogTitle += mPoiItem.getPOIName();
		} else {
			szDialogTitle += "정보없음";
		}

		if (mPoiItem.name != null) {
			szDialogTitle += ("\n" + mPoiItem.name);
		}

		if (mPoiItem.getPOIAddress() != null) {
			szDialogTitle += ("\n" + mPoiItem.getPOIAddress() + mPoiItem.firstNo + "-" + mPoiItem.secondNo);
		}

		if (mPoiItem.telNo != null) {
			szDialogTitle += ("\n" + mPoiItem.telNo);
		}

		if (mPoiItem.desc != null) {
			szDialogTitle += ("\n" + mPoiItem.desc);
		}
	}

	public void findAllPoi(String strSearchText) {

		m_routeApi.findAllPOI(strSearchText, new Route.FindAllPOIListenerCallback() {
			@Override
			public void onFindAllPOI(ArrayList<POIItem> poiItem) {
				ArrayList<POIItem> mArrPoiSearchTmap;

				// Clears the shared list before adding, so a search with no results also empties
				// what earlier searches stored.
				mArrPoiSearchTmap = m_gApp.getPoiSearchDataTmap();
				mArrPoiSearchTmap.clear();

				ArrayList<String> listItems = new ArrayList<String>();

				for (int i = 0; i < poiItem.size(); i++) {
					POIItem Item = poiItem.get(i);

					listItems.add(Item.getPOIName().toString());
					mArrPoiSearchTmap.add(Item);
				}

				// Non-empty results keep their names in items and open the result screen through
				// handler; empty results show the no-information toast.
				if (listItems.size() > 0) {

					mArrPoiItem = poiItem;

					items = listItems.toArray(new CharSequence[listItems.size()]);
					setHandlerMessage(MESSAGE_STATE_POI);

				} else {

					setHandlerMessage(MESSAGE_ERROR);
				}
			}
		});

	}
}
