/*
 * Popup activity that collects a driver name, an optional value from editText_NameNum and a phone
 * number, validates them and appends the new driver to the locally stored driver list. onCreate
 * sizes the window relative to the screen and routes the Add and Close buttons to onClick. Add
 * runs dataCheck, which shows a toast and keeps the popup open at the first failed check, and
 * otherwise saves the driver and finishes with RESULT_OK. Close hides the keyboard and finishes
 * with RESULT_CANCELED.
 */
package biz.velmeno.anavi.tmsdg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.splash.FatosToast;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class tmsdg_UserAddPopupActivity extends Activity implements View.OnClickListener
{
    private ANaviApplication m_gApp;
    private Context m_nContext;

    EditText editText_Name;
    EditText editText_NameNum;
    EditText editText_PhoneNum;

    TextView textView_Add;
    TextView textView_Close;
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.textView_Add:
                if(dataCheck() == false)
                {
                    return;
                }
                // dataCheck saves the driver before returning true, so the caller sees RESULT_OK
                // only when the driver is already stored.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.textView_Close:
                KeyboardOut();
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tmsdg_useradd_popup);

        m_gApp = (ANaviApplication)getApplicationContext();
        m_nContext = getApplicationContext();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels ;
        int height = dm.heightPixels ;

        // The window is sized to 80% of the screen width and 72% of its height; on a 1080x1920
        // display that gives 864 by 1382, since 1382.4 is truncated by the int cast.
        getWindow().getAttributes().width =  (int) (width * 0.8) ;
        getWindow().getAttributes().height =  (int) (height * 0.72) ;

        initView();
    }

    private void initView() {

        editText_Name = (EditText) findViewById(R.id.editText_Name);
        editText_NameNum = (EditText) findViewById(R.id.editText_NameNum);
        editText_PhoneNum = (EditText) findViewById(R.id.editText_PhoneNum);

        textView_Add = (TextView) findViewById(R.id.textView_Add);
        textView_Close = (TextView) findViewById(R.id.textView_Close);

        textView_Add.setOnClickListener(this);
        textView_Close.setOnClickListener(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    public boolean dataCheck()
    {
        // The checks run in order and stop at the first failure with a toast, so each tap shows at
        // most one message.
        if(TextUtils.isEmpty(editText_Name.getText().toString()))
        {
            FatosToast.ShowFatosYellowShort("운전자명은 필수 항목입니다.");
            return false;
        }

        if(TextUtils.isEmpty(editText_PhoneNum.getText().toString()))
        {
            FatosToast.ShowFatosYellowShort("휴대폰 번호는 필수 항목입니다.");
            return false;
        }

        // The number must be digits only and match one of two shapes: 01, then 0, 1 or 6-9, then 3
        // or 4 digits, then 4 digits; or 0, then 2, 31-33, 41-44, 51-55 or 61-64, then 3 or 4
        // digits, then 4 digits. For example, 01012345678 matches the first shape as 01, 0, 1234,
        // 5678, while 010-1234-5678 fails both shapes.
        if(Pattern.matches("^01(?:0|1|[6-9])(?:\\d{3}|\\d{4})\\d{4}$", editText_PhoneNum.getText().toString()) == false
                && Pattern.matches("^0(?:2|3[1-3]|4[1-4]|5[1-5]|6[1-4])(?:\\d{3}|\\d{4})\\d{4}$", editText_PhoneNum.getText().toString()) == false)
        {
            FatosToast.ShowFatosYellowShort("올바른 휴대폰 번호가 아닙니다.");
            return false;
        }

        // Reads the stored list, appends the new driver and writes the whole list back. A null
        // result starts a new list, and no check is made against existing entries.
        ArrayList<TransAddDrivers> getList = ((FMPApplication)m_nContext.getApplicationContext()).getLocalDriversList(m_nContext);

        TransAddDrivers temp = new TransAddDrivers();
        temp.setDrverNm(editText_Name.getText().toString());
        // The second number is optional and is set only when the field is non-empty.
        if(!TextUtils.isEmpty(editText_NameNum.getText().toString()))
        {
            temp.setDrverQualfNo(editText_NameNum.getText().toString());
        }
        temp.settelNo(editText_PhoneNum.getText().toString());

        if(getList == null)
        {
            getList = new ArrayList<TransAddDrivers>();
        }
        getList.add(temp);

        ((FMPApplication)m_nContext.getApplicationContext()).saveLocalDriversList(m_nContext, getList);

        KeyboardOut();

        return true;
    }

    // 키보드를 내린다.
    public void KeyboardOut()
    {
        // Hides the soft keyboard using each field's window token; it is called before finishing
        // on both the Add and Close paths.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText_PhoneNum.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(editText_NameNum.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(editText_Name.getWindowToken(), 0);
    }

}
