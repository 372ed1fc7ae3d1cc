/*
 * Shows a small title-less popup with a place's name and either its address or its shortened
 * coordinates, then hands the user's choice back to the caller. onCreate reads the place from the
 * launching intent's extras, fills the views and shows the waypoint row only for routes. The
 * shared click listener packs the choice and the same place data into a RESULT_OK intent and
 * closes the popup. Input keys (Name, Address, XCoord, YCoord, IsRoute) differ from the result
 * keys (NAME, ADDRESS, X, Y, TYPE), so callers must read the upper-case ones.
 */
package biz.velmeno.anavi.activity.subActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.velmeno.anavi.R;

public class InfoWindowActivity extends Activity {

    private LinearLayout linearLayout_InfoWindow;

    private TextView textView_Name;
    private TextView textView_Address;

    private LinearLayout linearLayout_Waypoint;
    private LinearLayout linearLayout_Goal;

    /**
     * These start as empty strings, so the result carries "" rather than null when the activity
     * opens without extras; a bundle that lacks a key still replaces them with null.
     */
    private String m_strName    = "";
    private String m_strAddress = "";
    private String m_strX       = "";
    private String m_strY       = "";

    private boolean m_bIsRoute   = false;

    private RelativeLayout relativeLayout_Window;

    private final View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            Bundle mBundle = new Bundle();

            // TYPE is 0 for the waypoint row and 1 for the goal row; only these two views get this
            // listener, so one of the cases applies.
            switch (view.getId()) {
                case R.id.linearLayout_Waypoint:
                    mBundle.putInt("TYPE", 0);
                    break;

                case R.id.linearLayout_Goal:
                    mBundle.putInt("TYPE", 1);
                    break;
            }

            mBundle.putString("NAME", m_strName);
            mBundle.putString("ADDRESS", m_strAddress);
            mBundle.putString("X", m_strX);
            mBundle.putString("Y", m_strY);
            intent.putExtras(mBundle);

            setResult(RESULT_OK, intent);

            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        float margin = getResources().getDimension(R.dimen.dimen_margin);

        // A negative y offset moves the window up by the margin dimension, rounded to whole
        // pixels, e.g. 16.6 px becomes -17.
        getWindow().getAttributes().y = Math.round(-margin);

        setContentView(R.layout.activity_info_window);

        linearLayout_InfoWindow = findViewById(R.id.linearLayout_InfoWindow);

        textView_Name    = findViewById(R.id.textView_Name);
        textView_Address = findViewById(R.id.textView_Address);

        linearLayout_Waypoint = findViewById(R.id.linearLayout_Waypoint);
        linearLayout_Goal     = findViewById(R.id.linearLayout_Goal);

        relativeLayout_Window = findViewById(R.id.relativeLayout_Window);

        // Bundle
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            m_strName    = bundle.getString("Name");
            m_strAddress = bundle.getString("Address");
            m_strX       = bundle.getString("XCoord");
            m_strY       = bundle.getString("YCoord");

            m_bIsRoute   = bundle.getBoolean("IsRoute");

            textView_Name.setText(m_strName);
            // With no address, each coordinate is cut to at most nine characters, e.g. X
            // "127.0276543" shows as "127.02765"; shorter strings are kept whole.
            if (TextUtils.isEmpty(m_strAddress)) {
                String strPos = String.format("X : %s, Y : %s",
                        m_strX.substring(0, Math.min(9, m_strX.length())),
                        m_strY.substring(0, Math.min(9, m_strY.length())));
                textView_Address.setText(strPos);
            } else {
                textView_Address.setText(m_strAddress);
            }

            // 경유지, 목적지를 구분한다. (경로일 때만 경유지 표시)
            if (m_bIsRoute) {
                linearLayout_Waypoint.setVisibility(View.VISIBLE);
            } else {
                linearLayout_Waypoint.setVisibility(View.GONE);
            }
        }

        linearLayout_Waypoint.setOnClickListener(onClick);
        linearLayout_Goal.setOnClickListener(onClick);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
