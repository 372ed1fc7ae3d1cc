/*
 * Shows one of three agreement documents from bundled HTML assets in a WebView, with a close
 * button. The service type comes from the static PathPointInfo.m_nServiceType. The language comes
 * from the device locale and is read once in onCreate. onCreate sets up the views, swaps the logo
 * for type 20, stores the language code, and only then passes the "detailNum" extra to
 * getAgreement.
 */
package biz.velmeno.anavi.truck;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;

/**
 * The activity is its own click listener. Only btn_close is registered, so onClick handles only
 * that id.
 */
public class truck_AgreementActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "truck_AgreementActivity";
    private ImageView btn_close;
    private TextView Agreement_title;
    private WebView m_WebView;
    private ANaviApplication m_gApp;
    private int number;
    private String m_strLanguage;
    private ImageView imageView_1;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                // Closes the screen the same way the back key does.
                super.onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truck_agreement_detail);

        m_gApp = (ANaviApplication) getApplicationContext();
        m_WebView = (WebView) findViewById(R.id.webview);
        btn_close = (ImageView) findViewById(R.id.btn_close);
        imageView_1 = (ImageView) findViewById(R.id.imageView_1);

        // Service type 20 shows a different logo; every other type keeps the image set in the
        // layout.
        if (PathPointInfo.m_nServiceType == 20) {
            imageView_1.setImageResource(R.drawable.uesr_logo_truck);
        }

        btn_close.setOnClickListener(this);

        // Stores a language code such as "ko"; any other code selects the English pages.
        // getAgreement reads this field, so it must be set before getAgreement is called below.
        m_strLanguage = getApplicationContext().getResources().getConfiguration().locale.getLanguage();


        // If the extra is absent from non-null extras, getInt returns 0, which matches no case, so
        // the WebView stays empty.
        if (getIntent().getExtras() != null) {
            number = getIntent().getExtras().getInt("detailNum");
            getAgreement(number);
        }
    }

    /**
     * Service type 20 always loads a Korean tmsdg page, whatever the locale. Other types then
     * split by locale, and for cases 2 and 3 also by type. Example: type 49, locale "en", case 3
     * loads personal_information_third_party_disclosure_consent_truck_eng.
     */
    private void getAgreement(int i) {
        switch (i) {
            case 1:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PathPointInfo.m_nServiceType == 20) {
                            m_WebView.loadUrl("file:///android_asset/tmsdg/terms_and_conditions_of_location_based_services_tmsdg_kor.htm");
                        } else {
                            if (m_strLanguage.equals("ko")) {
                                m_WebView.loadUrl("file:///android_asset/truck/terms_and_conditions_of_location_based_services_truck_kor.htm");
                            } else {
                                m_WebView.loadUrl("file:///android_asset/truck/terms_and_conditions_of_location_based_services_truck_eng.htm");
                            }
                        }
                    }
                });
                break;
            case 2:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PathPointInfo.m_nServiceType == 20) {
                            m_WebView.loadUrl("file:///android_asset/tmsdg/privacy_police_truck_tmsdg_kor.htm");
                        } else if (PathPointInfo.m_nServiceType == 49
                                || PathPointInfo.m_nServiceType == 23) {
                            if (m_strLanguage.equals("ko")) {
                                m_WebView.loadUrl("file:///android_asset/truck/privacy_police_truck_kor.htm");
                            } else {
                                m_WebView.loadUrl("file:///android_asset/truck/privacy_police_truck_eng.htm");
                            }
                        } else {
                            if (m_strLanguage.equals("ko")) {
                                m_WebView.loadUrl("file:///android_asset/truck/privacy_police_truck_sk_kor.htm");
                            } else {
                                m_WebView.loadUrl("file:///android_asset/truck/privacy_police_truck_sk_eng.htm");
                            }
                        }
                    }
                });
                break;
            case 3:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PathPointInfo.m_nServiceType == 20) {
                            m_WebView.loadUrl("file:///android_asset/tmsdg/personal_information_third_party_disclosure_consent_tmsdg_kor.htm");
                        } else if (PathPointInfo.m_nServiceType == 49
                                || PathPointInfo.m_nServiceType == 23) {
                            if (m_strLanguage.equals("ko")) {
                                m_WebView.loadUrl("file:///android_asset/truck/personal_information_third_party_disclosure_consent_truck_kor.htm");
                            } else {
                                m_WebView.loadUrl("file:///android_asset/truck/personal_information_third_party_disclosure_consent_truck_eng.htm");
                            }
                        } else {
                            if (m_strLanguage.equals("ko")) {
                                m_WebView.loadUrl("file:///android_asset/truck/personal_information_third_party_disclosure_consent_truck_sk_kor.htm");
                            } else {
                                m_WebView.loadUrl("file:///android_asset/truck/personal_information_third_party_disclosure_consent_truck_sk_eng.htm");
                            }
                        }
                    }
                });
                break;
        }
    }
}
