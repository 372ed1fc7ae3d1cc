/*
 * Shows the language names as a single-choice list with the saved choice checked. A tap stores the
 * tapped position as the language index, persists the settings, applies the language and asks the
 * app's screens to reload, then closes.
 */
package biz.garvoza.newanavi.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import biz.garvoza.R;
import biz.garvoza.newanavi.ANaviApplication;

/**
 * Picks the app language from R.array.country_names, whose order is that of
 * ANaviApplication.LOCALE_NAME_LIST: saves it, switches the app to it and has the settings
 * screens reload (RELOAD_ACTIVITY).
 */
public class AMapLanguageSelectActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ANaviApplication gApp = (ANaviApplication) getApplicationContext();
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, getResources().getStringArray(R.array.country_names)));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The saved index is used as a row position, so it has to lie within the length of
		// country_names.
		listView.setItemChecked(ANaviApplication.getAppSettingInfo().m_nDefaultLanguage, true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ANaviApplication.getAppSettingInfo().m_nDefaultLanguage = position;
				// Saved before updateLanguage, so the new index is already stored when the
				// language is applied.
				gApp.saveSettingInfo(AMapLanguageSelectActivity.this, ANaviApplication.getAppSettingInfo());
				gApp.updateLanguage();
				// setPackage keeps the broadcast inside this app.
				sendBroadcast(new Intent("RELOAD_ACTIVITY").setPackage(getPackageName()));
				finish();
			}
		});
		setContentView(listView);
	}
}
