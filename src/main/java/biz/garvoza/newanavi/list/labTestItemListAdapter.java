/*
 * Feeds a list view with lab test rows, each showing a name, an explanation and a check mark.
 * Callers store a saved index and two on/off flags through the setters, and getView reads them on
 * each redraw. The check mark appears on the saved row, except on rows with code "8088" or "8089",
 * where the matching flag decides it instead. Row views are reused through a ViewHolder kept in
 * each view's tag.
 */
package biz.garvoza.newanavi.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.newanavi.ANaviApplication;

import java.util.ArrayList;

public class labTestItemListAdapter extends BaseAdapter {
	private Context					m_Context				= null;
	private LayoutInflater			l_Inflater;
	private ANaviApplication		m_gApp;
	
	/**
	 * Position whose row shows the check mark; -1 matches no position, so no row is marked by it.
	 */
	private int						m_nSavedIdx				= -1;
	
	private int                     m_nDevModeIdx           = -1;
	private boolean                 m_nDevModeEnable        = false;

	private int                     m_nLocalRouteIdx        = -1;
	private boolean                 m_nLocalRouteEnable     = false;

	/**
	 * Backing list held by reference rather than copied; getCount, getItem and getView all read it
	 * on each call.
	 */
	private ArrayList<labTestItemList> labTestItemList;
	
	public labTestItemListAdapter(Context c, ArrayList<labTestItemList> r) {
		m_Context = c;
		
		labTestItemList = r;
		l_Inflater = LayoutInflater.from(c);
		m_gApp = (ANaviApplication)m_Context.getApplicationContext();
	}
	
	/**
	 * Only stores the index and does not refresh the list, so the mark moves on the next redraw.
	 */
	public void setSavedItem(int nIdx) {
		m_nSavedIdx = nIdx;
	}

	public void setSavedDevInfo(int nIdx, boolean nEnable) {
	    m_nDevModeIdx = nIdx;
	    m_nDevModeEnable = nEnable;
	}

	public void setSavedLocalRoute(int nLocalRouteIdx, boolean nLocalRouteEnable) {
	    m_nLocalRouteIdx = nLocalRouteIdx;
	    m_nLocalRouteEnable = nLocalRouteEnable;
	}
	
	// 아이템의 개수
	public int getCount() {
		return labTestItemList.size();
	}
	// position 위치의 아이템을 반환
	public Object getItem(int position) {
		return labTestItemList.get(position);
	}
	
	/**
	 * The id is the position itself, so an id follows the slot, not the item, if the list is
	 * reordered.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// 현재(position)의 아이템 뷰를 생성하거나 재사용
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.activity_labtest_row, null);
			holder = new ViewHolder();
			holder.txt_labTestName = (TextView) convertView.findViewById(R.id.name);
			holder.txt_labTestExplain = (TextView) convertView.findViewById(R.id.explain);
				
			holder.img_checkItem = (ImageView) convertView.findViewById(R.id.rb_Choice);
			holder.img_checkItem.setVisibility(View.INVISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txt_labTestName.setText(labTestItemList.get(position).getName());
		holder.txt_labTestExplain.setText(labTestItemList.get(position).getExplain());
		
		// Both branches are needed because a recycled row may still carry the mark from another
		// position.
		if (m_nSavedIdx == position) {
			holder.img_checkItem.setVisibility(View.VISIBLE);
		} else {
			holder.img_checkItem.setVisibility(View.INVISIBLE);
		}
		//장비인증-개발자모드 메뉴
		if(labTestItemList.get(position).getCode().equals("8088")){
		    if(m_nDevModeEnable){
		        holder.img_checkItem.setVisibility(View.VISIBLE);
            }
		    else{
                holder.img_checkItem.setVisibility(View.INVISIBLE);
		    }
		}

        //로컬 경로 메뉴
        if(labTestItemList.get(position).getCode().equals("8089")){
            if(m_nLocalRouteEnable){
                holder.img_checkItem.setVisibility(View.VISIBLE);
            }else{
                holder.img_checkItem.setVisibility(View.INVISIBLE);
            }
        }
		return convertView;
	}

	static class ViewHolder {
		TextView txt_labTestName, txt_labTestExplain;
		ImageView img_checkItem;
	};
}
