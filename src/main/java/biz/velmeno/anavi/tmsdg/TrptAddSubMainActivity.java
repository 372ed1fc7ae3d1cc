/*
 * Runs a three-step wizard for registering a transport entry: a time step, a user and vehicle
 * step, and a material step, each shown as a fragment in one container. One Next button moves
 * through the steps using m_nIndex. At each step it validates with checkData, swaps the fragment
 * and redraws the step indicator with UpdateView. Before the material step, updateTrptData writes
 * the towed cars and the driver numbering into the application-wide transport object from
 * m_gApp.getM_TransAdd(). On the last step the button label changes, and pressing it needs at
 * least one material, broadcasts TMSDG_TRPT_INSERT and closes; Close asks for confirmation first.
 */
package biz.velmeno.anavi.tmsdg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.splash.FatosToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrptAddSubMainActivity extends FMActivity
{
    private Context                     m_Context;
    private FMPApplication m_gApp;

    /**
     * Name of the launching activity, read from the "className" extra; on cancel it decides
     * whether the failure broadcast is sent.
     */
    private String m_strCallActivity = "";

    private TrptAddSubTimeFragment tmsdgTrptAddSubTimeFragment;
    private TrptAddSubUserFragment tmsdgTrptAddSubUserFragment;
    private TrptAddSubMttrFragment tmsdgTrptAddSubMttrFragment;

    /**
     * Step the next press of Next will leave: 1 leaves the time step, 2 leaves the user step, 0
     * leaves the material step. It starts at 1 because onCreate shows the time fragment first.
     */
    private int m_nIndex = 1;

    private ImageView imageView_Time;
    private ImageView imageView_driver;
    private ImageView imageView_Mttr;
    private ImageView imageView_Next;
    private ImageView imageView_Arrow1;
    private ImageView imageView_Arrow2;

    private FrameLayout frameLayout_Contents;

    private LinearLayout linearLayout_Next;
    private LinearLayout linearLayout_Close;

    private TextView    textView_Next;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tmsdg_trptadd_sub_main);

        m_Context = this;
        m_gApp    = (FMPApplication) getApplicationContext();

        imageView_Time      = (ImageView) findViewById(R.id.imageView_Time);
        imageView_driver    = (ImageView) findViewById(R.id.imageView_driver);
        imageView_Mttr      = (ImageView) findViewById(R.id.imageView_Mttr);
        imageView_Next      = (ImageView) findViewById(R.id.imageView_Next);
        imageView_Arrow1    = (ImageView) findViewById(R.id.imageView_Arrow1);
        imageView_Arrow2    = (ImageView) findViewById(R.id.imageView_Arrow2);

        frameLayout_Contents = (FrameLayout) findViewById(R.id.frameLayout_Contents);
        linearLayout_Next    = (LinearLayout) findViewById(R.id.linearLayout_Next);
        linearLayout_Close   = (LinearLayout) findViewById(R.id.linearLayout_Close);
        textView_Next        = (TextView) findViewById(R.id.textView_Next);

        m_strCallActivity = getIntent().getStringExtra("className");

        linearLayout_Next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(m_gApp.overlap())
                    return;
                // The button label picks the mode. The "next" string means advance one step; any
                // other label, such as the finish text set below, means submit.
                if(textView_Next.getText().toString().equals(getResources().getString(R.string.next)))
                {
                    // Shows the time fragment again, lights only step 1 and returns to index 1.
                    if(m_nIndex == 0)
                    {
                        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_Contents, tmsdgTrptAddSubTimeFragment).commit();

                        UpdateView(m_nIndex);
                        m_nIndex = 1;
                    }
                    else if(m_nIndex == 1)
                    {
                        // Code 2 means the start time is not earlier than the arrival time. The
                        // toast and return keep m_nIndex at 1, so the same step is checked again
                        // on the next press.
                        int nResultCode = checkData(0);
                        if(nResultCode == 1)
                        {
                            FatosToast.ShowFatosYellowShort(getResources().getString(R.string.tmsdg_checkStartTime));
                            return;
                        }
                        else if(nResultCode == 2)
                        {
                            FatosToast.ShowFatosYellowShort(getResources().getString(R.string.tmsdg_checkGoalTime));
                            return;
                        }

                        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_Contents, tmsdgTrptAddSubUserFragment).commit();

                        // UpdateView receives the old index 1 before the increment, which lights
                        // steps 1 and 2 as the user fragment appears.
                        UpdateView(m_nIndex);
                        m_nIndex = 2;
                    }
                    else if(m_nIndex == 2)
                    {
                        // Codes come from checkData(1): 3 is an empty towed-car number, 4 is a
                        // number shorter than four characters, and 5 is no driver.
                        int nResultCode = checkData(1);
                        if(nResultCode == 3)
                        {
                            FatosToast.ShowFatosYellowShort("피견인 차량 번호를 입력해주세요.");
                            return;
                        }
                        else if(nResultCode == 4)
                        {
                            FatosToast.ShowFatosYellowShort("4자리 이상의 피견인 차량번호를 입력해주세요.");
                            return;
                        }
                        else if(nResultCode == 5)
                        {
                            FatosToast.ShowFatosYellowShort("최소 1명의 운전자를 선택해주세요.");
                            return;
                        }

                        // Must run before the user fragment is replaced, because it reads that
                        // fragment's car adapter and writes the cars into the shared transport
                        // data.
                        updateTrptData();

                        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_Contents, tmsdgTrptAddSubMttrFragment).commit();

                        textView_Next.setText(getResources().getString(R.string.tmsdg_drv_kind_finish));
                        imageView_Next.setVisibility(View.GONE);

                        UpdateView(m_nIndex);
                        // Index 0 together with a label that no longer equals "next" sends the
                        // following press into the submit branch.
                        m_nIndex = 0;
                    }
                }
                else
                {
                    // Submitting needs at least one material in the shared list; a null or empty
                    // list shows a toast and stays on the step.
                    if(m_gApp.getM_TransAdd().getTransAddMttrsList() == null || m_gApp.getM_TransAdd().getTransAddMttrsList().size() <= 0)
                    {
                        FatosToast.ShowFatosYellow("위험물질을 추가해주세요");
                        return;
                    }

                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout_Contents);
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();

                    // The broadcast carries only the action; no data is attached to the intent.
                    Intent intent = new Intent();
                    intent.setAction("TMSDG_TRPT_INSERT");
                    sendBroadcast(intent);

                    finish();
                }
            }
        });

        linearLayout_Close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(m_gApp.overlap())
                    return;
                SweetNoAniAlertDialog dialog = new SweetNoAniAlertDialog(m_Context, 3);

                dialog.setTitleText(m_Context.getResources().getString(R.string.string_alert));
                dialog.setContentText("등록을 취소하시겠습니까?");
                dialog.setConfirmText(m_Context.getResources().getString(R.string.string_yes));

                dialog.setCancelText(m_Context.getResources().getString(R.string.string_no));
                dialog.showCancelButton(true);

                dialog.setEnableBackBtn(false);

                dialog.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener()
                {
                    @Override
                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog)
                    {
                        sweetAlertDialog.dismiss();

                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout_Contents);
                        getSupportFragmentManager().beginTransaction().remove(fragment).commit();

                        // The failure broadcast is sent only when TrptDetailActivity launched this
                        // screen; other callers only see the activity finish.
                        if(m_strCallActivity.equals("TrptDetailActivity"))
                        {
                            Intent intent = new Intent();
                            intent.setAction("TMSDG_TRPT_ADD_FAIL");
                            sendBroadcast(intent);
                        }

                        finish();
                    }
                });

                dialog.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetNoAniAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        // The three fragments are created once and reused by every replace call. The user
        // fragment's adapter, which checkData and updateTrptData read, therefore keeps its cars
        // while the user moves between steps.
        tmsdgTrptAddSubTimeFragment = new TrptAddSubTimeFragment();
        tmsdgTrptAddSubUserFragment = new TrptAddSubUserFragment();
        tmsdgTrptAddSubMttrFragment = new TrptAddSubMttrFragment();

        // The first step is added; every later step replaces whatever fragment the container
        // holds.
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout_Contents, tmsdgTrptAddSubTimeFragment).commit();
    }

    /**
     * Lights step images up to step nIndex + 1. With 0 only step 1 is lit; with 1 steps 1 and 2
     * and the first arrow; with 2 all three steps and both arrows. Any other value leaves the
     * images unchanged.
     */
    private void UpdateView(int nIndex)
    {
        switch (nIndex)
        {
            case 0 :
                imageView_Time.setImageResource(R.drawable.img_step1_sel);
                imageView_Arrow1.setImageResource(R.drawable.img_step_arrow_nor);
                imageView_driver.setImageResource(R.drawable.img_step2_nor);
                imageView_Arrow2.setImageResource(R.drawable.img_step_arrow_nor);
                imageView_Mttr.setImageResource(R.drawable.img_step3_nor);
                break;

            case 1 :
                imageView_Time.setImageResource(R.drawable.img_step1_sel);
                imageView_Arrow1.setImageResource(R.drawable.img_step_arrow_sel);
                imageView_driver.setImageResource(R.drawable.img_step2_sel);
                imageView_Arrow2.setImageResource(R.drawable.img_step_arrow_nor);
                imageView_Mttr.setImageResource(R.drawable.img_step3_nor);
                break;

            case 2 :
                imageView_Time.setImageResource(R.drawable.img_step1_sel);
                imageView_Arrow1.setImageResource(R.drawable.img_step_arrow_sel);
                imageView_driver.setImageResource(R.drawable.img_step2_sel);
                imageView_Arrow2.setImageResource(R.drawable.img_step_arrow_sel);
                imageView_Mttr.setImageResource(R.drawable.img_step3_sel);
                break;

            default :
                break;
        }
    }

    /**
     * Rebuilds the whole car list so that repeated runs don't add duplicates. The own vehicle
     * comes first with sn "1" and class "0", then each towed car in adapter order with sn i + 2
     * and class "1". For example, two towed cars give sn values 1, 2 and 3.
     */
    private void updateTrptData()
    {
        List<TransAddCars> mTransAddCarsList = new ArrayList<>();

        TransAddCars transAddCars = new TransAddCars();
        transAddCars.setSn("1");
        transAddCars.setCarRegNo(ANaviApplication.m_strCarRegNo);
        transAddCars.setVhcleClCd("0");
        mTransAddCarsList.add(transAddCars);

        int nIndex = 0;
        for(int i = 0; i < tmsdgTrptAddSubUserFragment.trptAddSubUserCarAdapter.m_TransAddCar.size(); i++)
        {
            nIndex = i + 2;

            transAddCars = new TransAddCars();
            transAddCars.setSn(String.valueOf(nIndex));
            transAddCars.setCarRegNo(tmsdgTrptAddSubUserFragment.trptAddSubUserCarAdapter.m_TransAddCar.get(i).getCarRegNo());
            transAddCars.setVhcleClCd("1");
            mTransAddCarsList.add(transAddCars);
        }

        m_gApp.getM_TransAdd().setTransAddCarsList(mTransAddCarsList);

        // Drivers are renumbered 1..n in list order, replacing whatever sn values they held.
        for(int i = 0; i < m_gApp.getM_TransAdd().getTransAddDriversList().size(); i++)
        {
            m_gApp.getM_TransAdd().getTransAddDriversList().get(i).setSn(String.valueOf(i + 1));
        }
    }

    // Returns 0 when the step is valid, otherwise the code of the failed check
    private int checkData(int nIndex)
    {
        // Step 0 produces only codes 0 or 2; step 1 produces 0, 3, 4 or 5.
        int nResultCode = 0;

        if(nIndex == 0)
        {
            // Both times must be 14-digit yyyyMMddHHmmss strings. A parse failure is only printed
            // and leaves the code at 0, so the step passes.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            try
            {
                Date startDate = dateFormat.parse(m_gApp.getM_TransAdd().getStartPrarnde());
                Date goalDate = dateFormat.parse(m_gApp.getM_TransAdd().getArvlPrarnde());

                // A result of zero or more means the start equals or follows the arrival, so two
                // identical times also fail with code 2.
                int result = startDate.compareTo(goalDate);
                if(result >= 0)
                {
                    nResultCode = 2;
                }
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
        else if(nIndex == 1)
        {
            // A null or empty car list skips the car checks. The first bad car ends the loop, and
            // emptiness is tested before length: a number "123" gives code 4.
            if(tmsdgTrptAddSubUserFragment.trptAddSubUserCarAdapter.m_TransAddCar != null && tmsdgTrptAddSubUserFragment.trptAddSubUserCarAdapter.m_TransAddCar.size() > 0)
            {
                for(int i = 0; i < tmsdgTrptAddSubUserFragment.trptAddSubUserCarAdapter.m_TransAddCar.size(); i++)
                {
                    if(TextUtils.isEmpty(tmsdgTrptAddSubUserFragment.trptAddSubUserCarAdapter.m_TransAddCar.get(i).getCarRegNo()))
                    {
                        nResultCode = 3;
                        break;
                    }

                    if(tmsdgTrptAddSubUserFragment.trptAddSubUserCarAdapter.m_TransAddCar.get(i).getCarRegNo().length() < 4)
                    {
                        nResultCode = 4;
                        break;
                    }
                }
            }

            // Runs after the car loop and can overwrite code 3 or 4, so a missing driver is
            // reported before a bad car number.
            if(m_gApp.getM_TransAdd().getTransAddDriversList().size() <= 0)
            {
                nResultCode = 5;
            }
        }

        return nResultCode;
    }

    @Override
    public void onBackPressed()
    {
        // The base handler runs first, then the current fragment is removed and the activity
        // finishes. Unlike Close, there is no confirmation and no broadcast.
        super.onBackPressed();

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout_Contents);
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();

        finish();
    }
}
