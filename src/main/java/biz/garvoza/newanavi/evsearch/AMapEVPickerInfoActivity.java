/*
 * Builds its screen in code: a vertical column of text rows read from the application's EV search
 * data, followed by an OK button. Every call to finish, the button's included, first broadcasts
 * EVPOPUP_FINISH to this package.
 */
package biz.garvoza.newanavi.evsearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import biz.garvoza.R;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.list.evSearchDataItemDetailList;

/**
 * Popup for the charging station found at the map centre (the first of the EV search data that
 * AMapEVPickerSearchUtil fills): its name, address and free chargers. Closing it tells the main
 * screen through EVPOPUP_FINISH.
 */
public class AMapEVPickerInfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The list is shared on the application object, so this screen shows whatever the EV
		// search last stored there.
		ArrayList<evSearchDataItemDetailList> list = ((ANaviApplication) getApplicationContext()).getEVWareSearchData();
		// A null or empty list shows the no-result text instead; otherwise only the first entry is
		// shown.
		if (list != null && !list.isEmpty()) {
			evSearchDataItemDetailList item = list.get(0);
			addText(layout, item.getGoalPosName());
			addText(layout, item.getAddrName());
			// For example, 2 fast and 4 slow chargers read "DC 2 / AC 4".
			addText(layout, String.format("DC %d / AC %d", item.getFChargingCnt(), item.getSChargingCnt()));
		} else {
			addText(layout, getString(R.string.fmp_txt_no_result));
		}
		Button btnClose = new Button(this);
		btnClose.setText(android.R.string.ok);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(btnClose);
		setContentView(layout);
	}

	private void addText(LinearLayout layout, String strText) {
		TextView view = new TextView(this);
		view.setText(strText);
		layout.addView(view);
	}

	@Override
	public void finish() {
		// setPackage limits the broadcast to receivers in this app. It goes out before
		// super.finish so the main screen hears of every close.
		sendBroadcast(new Intent("EVPOPUP_FINISH").setPackage(getPackageName()));
		super.finish();
	}
}
