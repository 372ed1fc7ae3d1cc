/*
 * Binds the route-guidance list, where each row shows a name, a distance and a turn image chosen
 * from the item's TBT code. It also offers a formatter for remaining seconds. Depending on an app
 * setting, that formatter gives either the arrival clock time or the remaining duration.
 */
package biz.garvoza.newanavi.list;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import biz.garvoza.R;
import biz.garvoza.newanavi.ANaviApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class rgServiceItemListAdapter extends BaseAdapter {

	private Context m_Context = null; 
	private LayoutInflater l_Inflater;
	private ArrayList<rgServiceItemDetailList> rgItemDetailsrrayList;
	private ANaviApplication m_gApp;
	
	public rgServiceItemListAdapter(Context context, ArrayList<rgServiceItemDetailList> results)
	{
		m_Context = context;
		rgItemDetailsrrayList = results;
		l_Inflater = LayoutInflater.from(m_Context);
		m_gApp = (ANaviApplication) m_Context.getApplicationContext();
	}
	

	/**
	 * For example 45 s is raised to 60 and gives "01min", 3720 s gives 62 min and then "01h 02m",
	 * and 7200 s gives "02hour". With arrival time enabled, it returns the current time plus the
	 * seconds, for example "03:15 pm".
	 */
	public String updateTotalRemainTime(int nBaseNowSecRemainTime)
	{
		String strRemainTime = " ";

		int nMinRemainTime = 0;
		int nHourRemainTime = 0;
		
        Calendar now = Calendar.getInstance(); 
        String formatDate;
		
		// Anything under a minute counts as one minute, so the output never shows zero.
		if(60 > nBaseNowSecRemainTime) { //60sec 
			nBaseNowSecRemainTime=60;
		}
		
		if(ANaviApplication.getAppSettingInfo().m_bArriveTime)
		{
			//AM format
			now.add(Calendar.SECOND, nBaseNowSecRemainTime);
			// A fixed English US locale keeps the AM/PM marker the same on every device before it
			// is lowercased.
			SimpleDateFormat sdfAM = new SimpleDateFormat("hh:mm a", new Locale("en","us"));
			formatDate = sdfAM.format( now.getTime() ).replace("AM", "am").replace("PM", "pm");
			strRemainTime = formatDate;
		}
		else
		{
			//Take time format
			nMinRemainTime  = nBaseNowSecRemainTime / 60 ;
			if (60 > nMinRemainTime) { // 1hour
				strRemainTime = String.format("%02dmin",	nMinRemainTime);
			} else {
				nHourRemainTime = nMinRemainTime / 60;
				nMinRemainTime = nMinRemainTime % 60;
				if (0 == nMinRemainTime) {
					strRemainTime = String.format("%02dhour",	nHourRemainTime);
				}else {
					strRemainTime = String.format("%02dh %02dm",nHourRemainTime, nMinRemainTime);
				}
			}
		}
		
		return strRemainTime;
	}

	public int getCount() {
		return rgItemDetailsrrayList.size();
	}

	public Object getItem(int position) {
		return rgItemDetailsrrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder;

		if(convertView==null){
			
			convertView = l_Inflater.inflate(R.layout.rgitem_details_view, null);
			
			holder = new ViewHolder();
			holder.txt_itemStrInfoName   = (TextView) convertView.findViewById(R.id.crossname);            	
			holder.txt_itemStrDist = (TextView) convertView.findViewById(R.id.strdist);
			holder.itemTbtImage    	   = (ImageView) convertView.findViewById(R.id.tbtimg);
			
			convertView.setTag(holder);
            
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt_itemStrInfoName.setText(rgItemDetailsrrayList.get(position).getTxtInfoName());
		holder.txt_itemStrDist.setText(rgItemDetailsrrayList.get(position).getDist());

		// Logs every bind with the position, list size and the item's summed time.
		Log.i("woo", "### position : " + position + " ### size : " + getCount());
		Log.i("woo", "### getview time : " + rgItemDetailsrrayList.get(position).getSecSumTime());
		holder.itemTbtImage.setImageResource(getTbtImageRes(rgItemDetailsrrayList.get(position).getTbtCode()));
		
		return convertView;
	}

	// TBT codes 1..53 map onto consecutive drawables starting at list_01_straight
	public int getTbtImageRes(int nTbtCode)
	{
		// Code 1 returns list_01_straight itself and code 2 returns the next id. This relies on
		// the drawable ids being numbered one after another, and any code outside 1..53 returns
		// -1.
		if(0 < nTbtCode && 54 > nTbtCode)
		{
			return 	R.drawable.list_01_straight - 1 + nTbtCode;			
		}
		else
			return -1;
	}

	
	static class ViewHolder {
		TextView txt_itemStrInfoName;
		TextView txt_itemStrDist;
		ImageView itemTbtImage;
		String strPosX;
		String strPosY;		
	}

}
