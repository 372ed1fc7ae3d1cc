/*
 * Shows a charging station's details taken from the launching Intent and returns the user's choice
 * to the caller. Tapping the top or bottom area, or pressing back, finishes with RESULT_CANCELED.
 * onClickRoute finishes with RESULT_OK and the station's name and x, y coordinates.
 */
package biz.velmeno.anavi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import biz.velmeno.anavi.R;

public class FMPEVPickerActivity extends Activity
{
	private String stationName;
	private double x, y;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fmp_evpicker);

		Bundle bundle = getIntent().getExtras();
		// Without extras the views keep their layout text and x, y stay 0.0, and onClickRoute
		// still returns those values.
		if(bundle != null) {
			stationName = bundle.getString("name");
			((TextView)findViewById(R.id.txt_station_name)).setText(stationName);

			View v = findViewById(R.id.img_charger_available);
			// A missing available flag reads as false, which leaves the image disabled.
			v.setEnabled(bundle.getBoolean("available"));

			String payable = bundle.getString("payable");
			((TextView)findViewById(R.id.txt_payable)).setText(payable);

			String speed = bundle.getString("speed");
			((TextView)findViewById(R.id.txt_charger_speed)).setText(speed);

			String type = bundle.getString("type");
			((TextView)findViewById(R.id.txt_charger_type)).setText(type);

			x = bundle.getDouble("x");
			y = bundle.getDouble("y");
		}

		findViewById(R.id.layoutTop).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the press starts the close; returning false leaves the event unconsumed.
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
	 * Has the View-argument signature used by layout onClick handlers. The same keys name, x and y
	 * are written back for the caller to read.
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
