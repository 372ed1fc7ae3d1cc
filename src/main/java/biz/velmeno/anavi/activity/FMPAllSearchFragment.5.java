package biz.velmeno.anavi.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import biz.velmeno.anavi.R;
import biz.velmeno.anavi.list.addrSearchResultAdapter;
import biz.velmeno.anavi.util.ByteLengthFilter;
import biz.velmeno.anavi.util.FatosSttManager;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import java.util.ArrayList;

public class FMPAllSearchFragment extends Fragment implements FatosSttManager.FatosSTTListener{
	private ArrayList<DtoPoiInfo> poiSearchList;
	
	private ListView m_RecentListView;
	private ListView m_ResultListView;
	
	private View mView;
	private TextView tv_searchTitle;
	
	private RelativeLayout m_layoutSortRoot;
	private RelativeLayout m_layout_submenu1;
	private RelativeLayout m_layout_submenu2;
	private int m_nAddrMode = 0; // 0은 지번, 1은 도로명
	
	private ImageView m_imgSan;
	private LinearLayout m_layoutBunji;
	private LinearLayout m_layoutNewAddr;

	private LinearLayout ll_parent_searchView_addr;
	private LinearLayout ll_parent_searchView;
	
	ANaviApplication m_gApp;
	Context m_Context = null;
	
	// 주소검색
	private boolean m_bIsSan = false;	// 산 포함 여부
	private String [] m_arAddrName = new String[3];
	
	private EditText m_editBunji1;
	private EditText m_editBunji2;

	private addrSearchResultAdapter listAdapter_addr;

	private LinearLayout fmp_layout_addrsearch_bunji;

	/**
	 * 주소검색
	 */
	private void initAddr()
	{
		m_layoutSortRoot.setVisibility(View.GONE);
		ll_parent_searchView.setVisibility(View.GONE);
		m_RecentListView.setVisibility(View.GONE);

		ll_parent_searchView_addr.setVisibility(View.VISIBLE);
		m_ResultListView.setVisibility(View.VISIBLE);
		
		poiSearchList = new ArrayList<DtoPoiInfo>();
	
		if(poiSearchList != null && poiSearchList.size() > 0)
		{
			poiSearchList.clear();
		}

		// FTS search is requested only when m_nRouteComm is 0 and the network check returns a
		// non-zero status.
		boolean bFTSSearch = (ANaviApplication.getAppSettingInfo().m_nRouteComm == 0 && AMapUtil.checkNetworkStatus(m_Context, false) != 0)?true:false;
		
		ArrayList<DtoPoiInfo> tmplist;
		
		// Mode 0 searches by jibun, any other value by road name, both from the three stored
		// address parts in order.
		if (m_nAddrMode == 0)
			tmplist = NaviInterface.SearchAddressJibunFts(m_arAddrName[0], m_arAddrName[1], m_arAddrName[2], 50, 0, bFTSSearch);
		else
			tmplist = NaviInterface.SearchAddressRoadnameFts(m_arAddrName[0], m_arAddrName[1], m_arAddrName[2], -1, -1, 50, 0, bFTSSearch);
		
		// A null or empty result shows the no-result toast and sends the app back to the main menu
		// instead of showing the list.
		if (tmplist != null && !tmplist.isEmpty())
		{
			poiSearchList.addAll(tmplist);
			
			listAdapter_addr = new addrSearchResultAdapter(m_Context, poiSearchList);
			listAdapter_addr.notifyDataSetChanged();
			m_ResultListView.setAdapter(listAdapter_addr);
			
			m_layout_submenu1 = (RelativeLayout) mView.findViewById(R.id.fmp_layout_submenu1);
			m_layout_submenu2 = (RelativeLayout) mView.findViewById(R.id.fmp_layout_submenu2);
			m_layout_submenu2.setVisibility(View.GONE);
			// The title joins the three parts with '>', so "A", "B", "C" shows as "A>B>C".
			tv_searchTitle.setText(String.format("%s>%s>%s", m_arAddrName[0], m_arAddrName[1], m_arAddrName[2]));

			m_imgSan = (ImageView) mView.findViewById(R.id.fmp_img_addrsearch_bunji_san);
			// Toggling 산 flips the flag, swaps the check icon and reruns the list update at once.
			m_imgSan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_bIsSan = !m_bIsSan;
					
					if(m_bIsSan)
						m_imgSan.setImageResource(R.mipmap.m_button_check_sel);
					else
						m_imgSan.setImageResource(R.mipmap.m_button_check_nor);
					
					updateAddrList();
				}
			});
	
			// m_bIsSan survives between calls, so the icon is resynced to it here rather than
			// reset.
			if(m_bIsSan)
				m_imgSan.setImageResource(R.mipmap.m_button_check_sel);
			else
				m_imgSan.setImageResource(R.mipmap.m_button_check_nor);
			
			m_layoutBunji = (LinearLayout) mView.findViewById(R.id.fmp_layout_addrsearch_bunji);
			m_layoutNewAddr = (LinearLayout) mView.findViewById(R.id.fmp_layout_addrsearch_newaddr);
			// Only the layout for the other mode is hidden; the current mode's layout keeps
			// whatever visibility it already has.
			if (m_nAddrMode == 0)
			{
				m_layoutNewAddr.setVisibility(View.GONE);
			}
			else
			{
				m_layoutBunji.setVisibility(View.GONE);
			}

			m_editBunji1 = (EditText) mView.findViewById(R.id.fmp_edit_addrsearch_bunji_1);
			// Lot number fields are emptied on every successful search so old numbers are not
			// reused.
			m_editBunji1.setText("");
			m_editBunji2 = (EditText) mView.findViewById(R.id.fmp_edit_addrsearch_bunji_2);
			m_editBunji2.setText("");
			
			// Both fields share this one filter array, limited to 10 in the KSC5601 charset and
			// set before the numeric input type.
			InputFilter[] filters = { new ByteLengthFilter(10, "KSC5601") };
			m_editBunji1.setFilters(filters);
			m_editBunji1.setInputType(InputType.TYPE_CLASS_NUMBER);	//숫자만 입력
			
			m_editBunji1.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {
					m_editBunji1.getText().length();
				}
			});

			m_editBunji1.setOnEditorActionListener(new TextView.OnEditorActionListener(){
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Only key-down events are consumed, so a hardware Enter press triggers one
					// search instead of one for both down and up; a call with no KeyEvent returns
					// false.
					if((event == null) || event.getAction() != KeyEvent.ACTION_DOWN) return false;

					if(actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE
							|| actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND) {
						updateAddrList();
						hideKeyBoard(m_editBunji1);
						return true;
					}

					return false;
				}
			});
			
			m_editBunji2.setFilters(filters);
			m_editBunji2.setInputType(InputType.TYPE_CLASS_NUMBER);	//숫자만 입력
			
			m_editBunji2.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {
					m_editBunji1.getText().length();
				}
			});

			m_editBunji2.setOnEditorActionListener(new TextView.OnEditorActionListener(){
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if((event == null) || event.getAction() != KeyEvent.ACTION_DOWN) return false;

					if(actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE
							|| actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND) {
						updateAddrList();
						hideKeyBoard(m_editBunji2);
						return true;
					}

					return false;
				}
			});

			// The sub map list is updated only when the result list holds at least one row.
			if(m_ResultListView.getCount() > 0)
				updateSubMapList(200, 0);
		}
		else
		{
			FatosToast.ShowFatos(m_Context.getResources().getString(R.string.fmp_txt_no_result));
			
			Intent mainmenuIntent = new Intent();
			mainmenuIntent.setAction("GO_MAIN_MENU");
			// Limiting the broadcast to this package keeps other apps from receiving GO_MAIN_MENU.
			mainmenuIntent.setPackage(m_Context.getPackageName());
			m_gApp.sendBroadcast(mainmenuIntent);

		}
	}

}
