/*
 * Shows a location's name, its address with phone number, and three info strings from the
 * launching Intent, then reports the user's choice. Tapping the top or bottom area, or pressing
 * back, finishes with RESULT_CANCELED. onClickRoute finishes with RESULT_OK, carrying only the
 * name and coordinates.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import biz.velmeno.anavi.R;

public class FMPLogisAllPickerActivity extends Activity
{
	private String stationName, addr;
	private double x, y;
	String phoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fmp_logisall_picker);

		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			stationName = bundle.getString("name");
			// Concatenation turns a missing key into the text null. For example, address "A St"
			// with no phonenumber gives "A St(null)".
			addr = bundle.getString("address") +"("+ bundle.getString("phonenumber")+")";
			((TextView)findViewById(R.id.txt_station_name)).setText(stationName);
			((TextView)findViewById(R.id.txt_address)).setText(addr);


			View v = findViewById(R.id.img_charger_available);
			v.setEnabled(bundle.getBoolean("available"));

			// The three info strings go into the views with ids txt_payable, txt_charger_speed and
			// txt_charger_type, in that order.
			String info1 = bundle.getString("info1");
			((TextView)findViewById(R.id.txt_payable)).setText(info1);

			String info2 = bundle.getString("info2");
			((TextView)findViewById(R.id.txt_charger_speed)).setText(info2);

			String info3 = bundle.getString("info3");
			((TextView)findViewById(R.id.txt_charger_type)).setText(info3);


			// Missing coordinates read as 0.0 and are returned that way by onClickRoute.
			x = bundle.getDouble("x");
			y = bundle.getDouble("y");
		}

		findViewById(R.id.layoutTop).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts on the press only and returns false, so the touch is not consumed.
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					closePopup();
				}
				return false;
			}
		});

		findViewById(R.id.layoutBottom).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					closePopup();
				}
				return false;
			}
		});
	}

	@Override
	public void setFinishOnTouchOutside(boolean finish)
	{
		super.setFinishOnTouchOutside(finish);
	}

	private void closePopup() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onBackPressed() {
		closePopup();
	}

	/**
	 * The address and info strings are not returned; the caller gets name, x and y under the same
	 * keys they arrived with.
	 */
	public void onClickRoute(View v) {
		Intent i = new Intent();

		i.putExtra("name", stationName);
		i.putExtra("x", x);
		i.putExtra("y", y);
		setResult(RESULT_OK, i);
		finish();
	}
}
