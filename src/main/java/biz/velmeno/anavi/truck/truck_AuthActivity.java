/*
 * Records a truck authentication flag in a private SharedPreferences file and closes with
 * RESULT_OK. onCreate sets the "Authentication" key to true and finishes at once, without
 * inflating a layout. initView wires a code-entry field whose text enables or disables the submit
 * controls. The keyboard Done action and the submit button both pass the typed text to submitCode,
 * which writes the keys and finishes. Back finishes with RESULT_CANCELED.
 */
package biz.velmeno.anavi.truck;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.garvoza.newanavi.ANaviApplication;

public class truck_AuthActivity extends Activity implements View.OnClickListener
{
    private static final String TAG    = "Truck::"+ truck_AuthActivity.class.getSimpleName();
    /**
     * These are preference keys in the file opened in onCreate; Authentication is written there
     * and in submitCode, and Agreement only in submitCode.
     */
    private final String Authentication = "Authentication";
    private final String Agreement = "Agreement";
    private TextView tv_submit_auth;
    private EditText edit_auth_number;
    private ImageView iv_clear_auth,iv_submit_auth;
    private LinearLayout btn_submit_auth;
    private ANaviApplication m_gApp;
    private SharedPreferences prefs;

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_submit_auth:
                // imm is assigned in initView only after edit_auth_number, so a non-null imm means
                // the field exists; when imm is null the click neither hides the keyboard nor
                // submits.
                if(imm != null)
                {
                    imm.hideSoftInputFromWindow(edit_auth_number.getWindowToken(),0);
                    submitCode(edit_auth_number.getText().toString());
                }
                break;
            case R.id.iv_clear_auth:
                edit_auth_number.setText("");
                break;
        }
    }
    @Override
    protected void onCreate(Bundle arg0)
    {
        // A window feature must be requested before any content is added to the window, so this
        // call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(arg0);
        prefs = getSharedPreferences("kr.biz.fatos_truck", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Authentication,true);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the flag is readable even though the activity finishes right after.
        editor.apply();
        setResult(RESULT_OK);
        finish();
    }
    InputMethodManager imm;
    private void initView()
    {
        edit_auth_number = findViewById(R.id.edit_auth_number);
        edit_auth_number.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if(actionId == EditorInfo.IME_ACTION_DONE)
                {
                    submitCode(edit_auth_number.getText().toString());
                }
                // Returning false leaves the Done action unconsumed, so the keyboard's default
                // handling still runs after submitCode.
                return false;
            }
        });
        edit_auth_number.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s)
            {
                // Any non-empty text, even one character, sets the label to full opacity and
                // enables both submit views; clearing it drops the label to 0.15 alpha and
                // disables them. These views are assigned later in initView, which works because
                // the watcher only fires on later edits.
                if(!s.toString().equals(""))
                {
                    tv_submit_auth.setAlpha((float) 1);
                    btn_submit_auth.setEnabled(true);
                    iv_submit_auth.setEnabled(true);
                }
                else
                {
                    tv_submit_auth.setAlpha((float) 0.15);
                    btn_submit_auth.setEnabled(false);
                    iv_submit_auth.setEnabled(false);
                }
            }
        });
        btn_submit_auth = findViewById(R.id.btn_submit_auth);
        btn_submit_auth.setOnClickListener(this);
        btn_submit_auth.setEnabled(false);
        iv_submit_auth = findViewById(R.id.iv_submit_auth);
        iv_submit_auth.setEnabled(false);
        imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        iv_clear_auth = findViewById(R.id.iv_clear_auth);
        iv_clear_auth.setOnClickListener(this);
        tv_submit_auth = findViewById(R.id.tv_submit_auth);
    }
    private void submitCode(String key)
    {
        // Null or empty input is ignored and the screen stays open.
        if(key != null && !key.equals(""))
        {
            SharedPreferences.Editor editor = prefs.edit();
            // Entering "11" sets both keys to false; any other non-empty code sets Authentication
            // to true without checking its value. finish() inside the branch does not return, so
            // the shared apply, log and finish below still run.
            if(key.equals("11"))
            {
                // reset code: clears agreement and authentication
                editor.putBoolean(Agreement, false);
                editor.putBoolean(Authentication, false);
                setResult(RESULT_OK);
                finish();
            }
            else {
                editor.putBoolean(Authentication, true);
                setResult(RESULT_OK);
            } editor.apply();
            Log.d(TAG, "submit code");
            setResult(RESULT_OK);
            finish();
        }
    }
    @Override
    public void onBackPressed()
    {
        // RESULT_CANCELED tells the caller nothing was submitted, unlike onCreate and submitCode,
        // which report RESULT_OK.
        setResult(RESULT_CANCELED);
        if(imm != null)
        {
            imm.hideSoftInputFromWindow(edit_auth_number.getWindowToken(),0);
        } finish();
    }
}
