/*
 * Shows the truck service's terms-agreement form and reports the outcome to the caller through the
 * activity result. onCreate checks the service type and stored preferences first: for type 37, or
 * when agreement is already stored, it returns RESULT_OK without showing the form. Otherwise
 * initView builds the form. onClick flips the three consent flags, and isChecked keeps the "all"
 * checkbox and the submit styling in step with them. Submitting with all three ticked stores the
 * agreement and opens the authentication screen, and onActivityResult passes a RESULT_OK from that
 * screen back to the caller.
 */
package biz.velmeno.anavi.truck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.velmeno.anavi.R;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.common.PathPointInfo;

public class truck_SplashActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "Truck::" + truck_SplashActivity.class.getSimpleName();

    private Activity mainActivity;
    private ANaviApplication m_gApp;
    private LinearLayout truck_agree_detail_1, truck_agree_detail_2, truck_agree_detail_3;
    private LinearLayout button1, button2, button3;
    private LinearLayout btn_submit;
    private LinearLayout linearLayout_CheckBoxAll;
    private ImageView checkAll;
    private ImageView check1,check2,check3;
    private ImageView icon_submit_agreement;
    private TextView tv_submit_agreement;
    private TextView textView_1, textView_2, textView_1_1, textView_2_1, textView_3_1;

    /**
     * Consent flags for items 1 to 3, held at indexes 0 to 2; index i always pairs with
     * button(i+1) and check(i+1).
     */
    private boolean[] checked = new boolean[3];
    private ImageView imageView_title;
    private LinearLayout linearLayout_Descrip1;
    private Drawable drawable_checked;
    private Drawable drawable_unchecked;

    private SharedPreferences prefs;
    /**
     * Keys in the "kr.biz.fatos_truck" preference file: whether authentication is set and whether
     * the required and optional terms were accepted.
     */
    private final String Authentication = "Authentication";
    private final String Agreement = "Agreement";
    private final String Agreement_option = "Agreement_option";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, which is why it precedes super.onCreate and the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //hide the title of the activity
        super.onCreate(savedInstanceState);

        mainActivity =this;
        m_gApp = (ANaviApplication) getApplicationContext();
        prefs = getSharedPreferences(
                "kr.biz.fatos_truck", Context.MODE_PRIVATE);

        // Service type 37 never shows the form: it marks the agreement as given and returns
        // RESULT_OK at once. checked has its default false values here, so Agreement_option is
        // stored as false.
        if(PathPointInfo.m_nServiceType == 37) {
            Intent in_auth = new Intent(truck_SplashActivity.this, truck_AuthActivity.class);
            startActivityForResult(in_auth, 1002);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(Agreement, true);
            editor.putBoolean(Agreement_option, checked[2]);
            editor.apply();
            setResult(RESULT_OK);
            finish();
            return;
        }
        else if (prefs.getBoolean("firstrun", true)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(Authentication, true);
            editor.putBoolean(Agreement, false);
            editor.putBoolean("firstrun", false);
            editor.apply();
        }

        // With Agreement stored, the screen closes with RESULT_OK whether or not Authentication is
        // set. Only a missing agreement shows the form.
        if(prefs.getBoolean(Agreement, false)) {
            if(prefs.getBoolean(Authentication, false)) {
                setResult(RESULT_OK);
                finish();
            }
            else {

                setResult(RESULT_OK);

                finish();

            }

        }
        else {

            setContentView(R.layout.activity_truck_agreement);
            initView();

            Log.d(TAG, "onCreate!");
        }



    }

    /**
     * Looks up the form's views, applies the service-type-20 variant, wires every clickable view
     * to onClick and leaves all three consent flags cleared.
     */
    private void initView(){
        drawable_checked = getResources().getDrawable(R.mipmap.m_s_setting_check_sel);
        drawable_unchecked = getResources().getDrawable(R.mipmap.m_s_setting_check_nor);
        icon_submit_agreement = (ImageView) findViewById(R.id.icon_submit_agreement);
        linearLayout_Descrip1 = (LinearLayout) findViewById(R.id.linearLayout_Descrip1);
        truck_agree_detail_1 = (LinearLayout)findViewById(R.id.truck_agree_detail_1);
        truck_agree_detail_2 = (LinearLayout)findViewById(R.id.truck_agree_detail_2);
        truck_agree_detail_3 = (LinearLayout)findViewById(R.id.truck_agree_detail_3);
        button1 = (LinearLayout) findViewById(R.id.truck_agree_btn1);
        button2 = (LinearLayout) findViewById(R.id.truck_agree_btn2);
        button3 = (LinearLayout) findViewById(R.id.truck_agree_btn3);
        linearLayout_CheckBoxAll = (LinearLayout) findViewById(R.id.linearLayout_CheckBoxAll);
        btn_submit = (LinearLayout)findViewById(R.id.btn_submit_agreement);
        checkAll = (ImageView) findViewById(R.id.truck_checkbox_all);
        tv_submit_agreement = (TextView) findViewById(R.id.tv_submit_agreement);
        check1 = (ImageView)findViewById(R.id.truck_checked_1); check2= (ImageView)findViewById(R.id.truck_checked_2); check3 = (ImageView)findViewById(R.id.truck_checked_3);
        imageView_title = (ImageView) findViewById(R.id.imageView_title);

        textView_1 = (TextView) findViewById(R.id.textView_1);
        textView_2 = (TextView) findViewById(R.id.textView_2);
        textView_1_1 = (TextView) findViewById(R.id.textView_1_1);
        textView_2_1 = (TextView) findViewById(R.id.textView_2_1);
        textView_3_1 = (TextView) findViewById(R.id.textView_3_1);
        // For service type 20, the description block is hidden and the first clause text gets
        // weight 9.5 to fill its row. The title and the first and third clause texts are replaced,
        // and the first detail button is made INVISIBLE, so it keeps its space but cannot be seen.
        if(PathPointInfo.m_nServiceType == 20){
            linearLayout_Descrip1.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView_1_1.getLayoutParams();
            lp.weight = (float) 9.5;
            textView_1_1.setLayoutParams(lp);
            imageView_title.setImageDrawable(getResources().getDrawable(R.drawable.user_logo));
            textView_1.setText("TS 위험물질 운송 Navi");
            textView_2.setText(R.string.truck_agreement_title_1);
            textView_1_1.setText("이 약관은 주식회사 샘플(이하'회사')가 제공하는 위치기반 서비스(이하'서비스')에 관하여 회사와 이용계약을 체결한 고객(이하'회원')이 서비스를 이용함에 있어 필요한 회사와 회원의 권리 및 의무, 기타 제반사항을 규정함을 목표로 합니다.");
            textView_2_1.setText(R.string.tmsdg_agreement_2);
            textView_3_1.setText(R.string.tmsdg_agreement_3);
            truck_agree_detail_1.setVisibility(View.INVISIBLE);
        }

        truck_agree_detail_1.setOnClickListener(this);
        truck_agree_detail_2.setOnClickListener(this);
        truck_agree_detail_3.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // The submit icon starts disabled. The button stays clickable, and onClick only submits
        // once all three flags are true.
        icon_submit_agreement.setEnabled(false);
        linearLayout_CheckBoxAll.setOnClickListener(this);


        // Clears the flags so that submitting needs three fresh ticks, matching the unticked
        // images the form starts with.
        for(int i=0; i<=2; i++){
            checked[i] = false;
        }

    }

    @Override
    public void onClick(View view) {
        // Bundle에는 detailNum이 담긴다: 눌린 상세보기 버튼이 1, 2, 3번 중 어느 버튼인지를 알려주는 변수.


        Bundle bundle = new Bundle();
        switch (view.getId()){

            // Each item row swaps its check image against the current flag, then flips the flag
            // with XOR. For example, false shows the checked image and becomes true. isChecked
            // then refreshes the "all" box and the submit styling.
            case R.id.truck_agree_btn1:
                if(checked[0]){
                    check1.setImageDrawable(drawable_unchecked);
                }
                else {
                    check1.setImageDrawable(drawable_checked);
                }
                checked[0] ^= true;
                isChecked();
                break;

            case R.id.truck_agree_btn2:
                if(checked[1]){
                    check2.setImageDrawable(drawable_unchecked);
                }
                else {
                    check2.setImageDrawable(drawable_checked);
                }
                checked[1] ^= true;
                isChecked();
                break;

            case R.id.truck_agree_btn3:
                if(checked[2]){
                    check3.setImageDrawable(drawable_unchecked);
                }
                else {
                    check3.setImageDrawable(drawable_checked);
                }
                checked[2] ^= true;
                isChecked();
                break;

            // Each detail button opens the terms screen with detailNum 1, 2 or 3. Request code
            // 1002 is shared with the authentication screen, so a RESULT_OK from here also closes
            // this screen in onActivityResult.
            case R.id.truck_agree_detail_1:
                bundle.putInt("detailNum", 1);
                Intent intent = new Intent(truck_SplashActivity.this, truck_AgreementActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1002);
                break;

            case R.id.truck_agree_detail_2:
                bundle.putInt("detailNum", 2);
                Intent intent2 = new Intent(truck_SplashActivity.this, truck_AgreementActivity.class);
                intent2.putExtras(bundle);
                startActivityForResult(intent2, 1002);
                break;

            case R.id.truck_agree_detail_3:
                bundle.putInt("detailNum", 3);
                Intent intent3 = new Intent(truck_SplashActivity.this, truck_AgreementActivity.class);
                intent3.putExtras(bundle);
                startActivityForResult(intent3, 1002);
                break;

            case R.id.btn_submit_agreement:

                // Submitting needs all three flags. The stored Agreement_option is therefore true
                // on this path.
                if(checked[0] && checked[1] && checked[2]) {

                    Intent in_auth = new Intent(truck_SplashActivity.this, truck_AuthActivity.class);
                    startActivityForResult(in_auth, 1002);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(Agreement, true);
                    editor.putBoolean(Agreement_option, checked[2]);
                    editor.apply();
                }


                else {FatosToast.CreateInstance(getApplicationContext(),mainActivity);
                    FatosToast.ShowFatosYellow(getApplicationContext().getResources().getString(R.string.string_agree));
                }
                break;
            case R.id.linearLayout_CheckBoxAll:
                // The two drawables are single instances that this class sets itself, so equals
                // tells whether "all" is currently shown as ticked. On the first tap the layout's
                // own image is shown, so the else branch ticks everything.
                if(checkAll.getDrawable().equals(drawable_checked)) {
                    check1.setImageDrawable(drawable_unchecked);check2.setImageDrawable(drawable_unchecked);check3.setImageDrawable(drawable_unchecked);
                    checkAll.setImageDrawable(drawable_unchecked);
                    for (int i = 0; i < checked.length; i++) {
                        checked[i] = false;
                    }
                }
                else{
                    check1.setImageDrawable(drawable_checked);check2.setImageDrawable(drawable_checked);check3.setImageDrawable(drawable_checked);
                    checkAll.setImageDrawable(drawable_checked);
                    for(int i =0; i<checked.length; i++){
                        checked[i] = true;
                    }
                }
                isChecked();
            break;
        }

    }
    /**
     * Sets the "all" box and the submit styling from the three flags: full text opacity when all
     * are set, 0.15 opacity and a disabled icon otherwise.
     */
    private void isChecked(){
        if(checked[0] && checked[1] && checked[2]){
            checkAll.setImageDrawable(drawable_checked);
            btn_submit.setEnabled(true);
            icon_submit_agreement.setEnabled(true);
            tv_submit_agreement.setAlpha((float) 1.0);
        }
        else{
            checkAll.setImageDrawable(drawable_unchecked);
            icon_submit_agreement.setEnabled(false);
            tv_submit_agreement.setAlpha((float) 0.15);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK on request 1002 ends this screen, passing RESULT_OK on to the caller. Any
        // other result keeps the form open.
        if(requestCode == 1002) {
            if(resultCode == RESULT_OK) {
                Log.d(TAG, "resultOK");
                setResult(resultCode);
                finish();
            }
            else {
            Log.d(TAG, "result cancel");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with Back reports RESULT_CANCELED, so the caller can tell the form was
        // abandoned.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

}
