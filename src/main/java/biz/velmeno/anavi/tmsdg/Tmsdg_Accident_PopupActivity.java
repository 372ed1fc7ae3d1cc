/*
 * Shows a dialog-sized popup whose title, message and button labels depend on the "type", "kind",
 * "msg" and "trptKind" extras of the launching intent, and reports the choice back through
 * setResult. onCreate sizes the window and calls initView, which reads the extras, fills the views
 * through setText, picks a countdown length and starts the AutoRGStartTimer with two frame
 * animations. If no button is tapped first, the timer updates both counter labels each second and
 * then closes the popup with a result chosen per type. onPause stops the timer and animations and
 * onResume starts them again.
 */
package biz.velmeno.anavi.tmsdg;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;

public class Tmsdg_Accident_PopupActivity extends Activity implements View.OnClickListener  {

    private FMPApplication m_gApp;
    private Context m_Context;

    /**
     * Copied from the intent extras in initView; setText and the timer's onFinish both branch on
     * these, so they must be set before the timer starts.
     */
    private String m_strType = "";
    private int m_nKind = 0;
    private String m_strMsg = "";
    private String m_strTts = "";
    private String m_strTrptKind = "";

    /**
     * Countdown length in milliseconds; it stays at 1000 for any case initView does not match, for
     * example REQ_NOTI with a kind other than 1 or 3.
     */
    int m_nTimerTime = 1000;
    LinearLayout linearLayout_Yes, linearLayout_No;

    /**
     * Two counter frames, each with an image and a label; setText shows at most one frame, while
     * onTick writes both labels.
     */
    private TextView fmp_txt_rgstart_counter, fmp_txt_rgstart_counter2;
    private FrameLayout fmp_layout_rgstart_counter, fmp_layout_rgstart_counter2;
    private ImageView fmp_img_rgstart_counter, fmp_img_rgstart_counter2;
    /**
     * Taken from the counter images' backgrounds in initView, so they are only non-null once the
     * timer has been created too.
     */
    private AnimationDrawable m_AniFrame = null;
    private AnimationDrawable m_AniFrame2 = null;

    private TextView textView_Content, textView_Title, textView_Yes, textView_No;

    /**
     * Owned by this popup instance. The null checks rely on initView
     * having created it.
     */
    private AutoRGStartTimer m_autoRGStartTimer = null;

    @Override
    public void onClick(View view) {
        // Yes returns RESULT_OK and No RESULT_CANCELED; each first stops both animations and
        // cancels the timer so no further tick or onFinish runs.
        switch (view.getId()) {
            case R.id.linearLayout_Yes:
                if (m_autoRGStartTimer != null) {
                    m_AniFrame.stop();
                    m_AniFrame2.stop();
                    m_autoRGStartTimer.cancel();
                }
                this.setResult(RESULT_OK);
                finish();
                break;
            case R.id.linearLayout_No:
                if (m_autoRGStartTimer != null) {
                    m_AniFrame.stop();
                    m_AniFrame2.stop();
                    m_autoRGStartTimer.cancel();
                }
                this.setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tmsdg_accident_popup);

        m_gApp = (FMPApplication) this.getApplicationContext();
        // Application context, later handed to getLastRouteInfoTMSDG for the engine types.
        m_Context = this.getApplicationContext();

        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Popup takes half the screen width and 55% of its height; on a 1920x1080 display that is
        // 960 by 594 pixels.
        int width = (int) (dm.widthPixels * 0.5);
        int height = (int) (dm.heightPixels * 0.55);

        getWindow().getAttributes().width = width;
        getWindow().getAttributes().height = height;

        initView();
    }

    private void initView() {
        linearLayout_Yes = findViewById(R.id.linearLayout_Yes);
        linearLayout_No = findViewById(R.id.linearLayout_No);

        linearLayout_Yes.setOnClickListener(this);
        linearLayout_No.setOnClickListener(this);

        fmp_layout_rgstart_counter = findViewById(R.id.fmp_layout_rgstart_counter);
        fmp_layout_rgstart_counter2 = findViewById(R.id.fmp_layout_rgstart_counter2);

        fmp_img_rgstart_counter = findViewById(R.id.fmp_img_rgstart_counter);
        fmp_img_rgstart_counter2 = findViewById(R.id.fmp_img_rgstart_counter2);

        fmp_txt_rgstart_counter = findViewById(R.id.fmp_txt_rgstart_counter);
        fmp_txt_rgstart_counter2 = findViewById(R.id.fmp_txt_rgstart_counter2);

        textView_Content = findViewById(R.id.textView_Content);
        textView_Title = findViewById(R.id.textView_Title);
        textView_Yes = findViewById(R.id.textView_Yes);
        textView_No = findViewById(R.id.textView_No);

        // Defaults: Yes visible and both counters hidden; setText then reveals the counter for the
        // type, so an empty or unmatched type keeps both hidden while the timer still runs.
        linearLayout_Yes.setVisibility(View.VISIBLE);
        fmp_layout_rgstart_counter.setVisibility(View.GONE);
        fmp_layout_rgstart_counter2.setVisibility(View.GONE);

        Bundle extras = getIntent().getExtras();
        m_strType = extras.getString("type");
        m_nKind = extras.getInt("kind", 0);
        m_strMsg = extras.getString("msg");
        m_strTts = extras.getString("tts");
        m_strTrptKind = extras.getString("trptKind");
        // Must follow the extras reads above, because setText branches on those fields.
        setText();

        // The cast below needs summary_counter to be an animation-list drawable; any other
        // drawable type fails with ClassCastException.
        fmp_img_rgstart_counter.setBackgroundResource(R.drawable.summary_counter);
        fmp_img_rgstart_counter2.setBackgroundResource(R.drawable.summary_counter);
        m_AniFrame = (AnimationDrawable) fmp_img_rgstart_counter.getBackground();
        m_AniFrame2 = (AnimationDrawable) fmp_img_rgstart_counter2.getBackground();

        // ------------------- 유형별 자동실행 시간 설정
        if (!TextUtils.isEmpty(m_strType)) {
            if (m_strType.equals("kr.or.kotsa.tmsdg.navi.REQ_EVENT")) {
                m_nTimerTime = 5000;

            } else if (m_strType.equals("kr.or.kotsa.tmsdg.navi.ENGINE_OFF") || m_strType.equals("kr.or.kotsa.tmsdg.navi.ENGINE_ON")) {
                m_nTimerTime = 10000;

            } else if (m_strType.equals("kr.or.kotsa.tmsdg.navi.REQ_NOTI")) {
                if (m_nKind == 1) {
                    m_nTimerTime = 5000;
                } else if (m_nKind == 3) {
                    m_nTimerTime = 10000;
                }

            } else if (m_strType.equals("kr.or.kotsa.tmsdg.navi.REQ_TRPT_CONTROL")) {
                m_nTimerTime = 5000;
            }
        }
        // A one-second interval drives onTick; the total comes from the per-type choice above.
        m_autoRGStartTimer = new AutoRGStartTimer(m_nTimerTime, 1000);
        // onResume runs right after onCreate and starts the timer again; a second start restarts
        // the countdown from its full length.
        m_autoRGStartTimer.start();

        // ------------------- 애니메이션 시작
        m_AniFrame.start();
        m_AniFrame2.start();
    }


    @Override
    protected void onResume() {
        // The timer exists once initView has run; start() begins a fresh countdown, so after a
        // pause the full time runs again instead of the remainder.
        if (m_autoRGStartTimer != null) {
            m_AniFrame.start();
            m_AniFrame2.start();
            m_autoRGStartTimer.start();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        // Cancelling here keeps onFinish from closing the popup or setting a result while it is
        // not in front.
        if (m_autoRGStartTimer != null) {
            m_AniFrame.stop();
            m_AniFrame2.stop();
            m_autoRGStartTimer.cancel();
        }

        super.onPause();
    }


    /**
     * Counter frame 1 is shown for the cases whose timeout gives RESULT_OK (REQ_EVENT, REQ_NOTI
     * kind 3, REQ_TRPT_CONTROL) and frame 2 for those whose timeout gives RESULT_CANCELED
     * (ENGINE_ON, ENGINE_OFF, REQ_NOTI kind 1).
     */
    private void setText() {
        if (TextUtils.isEmpty(m_strType)) {
            return;
        }

        if (m_strType.equals("kr.or.kotsa.tmsdg.navi.REQ_EVENT")) {
            fmp_layout_rgstart_counter.setVisibility(View.VISIBLE);
            fmp_layout_rgstart_counter2.setVisibility(View.GONE);

            textView_Title.setText(getString(R.string.string_accident_title));
            textView_Yes.setText(getString(R.string.string_accident_yes));
            textView_No.setText(getString(R.string.string_accident_no));

            // Kinds 41, 42 and 43 pick the message; any other kind leaves the content view as the
            // layout defines it.
            if (m_nKind == 41) {
                textView_Content.setText(getString(R.string.string_accident_00));

            } else if (m_nKind == 42) {
                textView_Content.setText(getString(R.string.string_accident_01));

            } else if (m_nKind == 43) {
                textView_Content.setText(getString(R.string.string_accident_02));
            }

        } else if (m_strType.equals("kr.or.kotsa.tmsdg.navi.ENGINE_ON")) {
            // With no saved route the popup is closed with RESULT_OK.
            TransPlan transPlan = m_gApp.getLastRouteInfoTMSDG(m_Context);
            if (transPlan == null) {
                this.setResult(RESULT_OK);
                finish();
            }

            fmp_layout_rgstart_counter.setVisibility(View.GONE);
            fmp_layout_rgstart_counter2.setVisibility(View.VISIBLE);

            textView_Title.setText(getString(R.string.string_engine_title));
            textView_Content.setText(getString(R.string.string_engine_on_content));
            textView_Yes.setText(getString(R.string.string_engine_on_yes));
            textView_No.setText(getString(R.string.string_engine_on_no));

        } else if (m_strType.equals("kr.or.kotsa.tmsdg.navi.ENGINE_OFF")) {
            TransPlan transPlan = m_gApp.getLastRouteInfoTMSDG(m_Context);
            if (transPlan == null) {
                this.setResult(RESULT_OK);
                finish();
            } else {
                // ENGINE_OFF only asks when the last route's operation code is "start"; any other
                // code closes with RESULT_OK.
                if (transPlan.getOpratCd().equals("start")) {
                    fmp_layout_rgstart_counter.setVisibility(View.GONE);
                    fmp_layout_rgstart_counter2.setVisibility(View.VISIBLE);

                    textView_Title.setText(getString(R.string.string_engine_title));
                    textView_Content.setText(getString(R.string.string_engine_off_content));
                    textView_Yes.setText(getString(R.string.string_engine_off_yes));
                    textView_No.setText(getString(R.string.string_engine_off_no));
                } else {
                    this.setResult(RESULT_OK);
                    finish();
                }
            }

        } else if (m_strType.equals("kr.or.kotsa.tmsdg.navi.REQ_NOTI")) {
            // Kind 1 is notice-only: Yes is hidden so just No can be tapped, and the text comes
            // from the "msg" extra.
            if (m_nKind == 1) {
                linearLayout_Yes.setVisibility(View.GONE);

                fmp_layout_rgstart_counter.setVisibility(View.GONE);
                fmp_layout_rgstart_counter2.setVisibility(View.VISIBLE);

                textView_Title.setText(getString(R.string.string_noti_title_1));
                textView_Content.setText(m_strMsg);
                textView_No.setText(getString(R.string.string_noti_no));

            } else if (m_nKind == 3) {
                // Kind 3 shows Yes again and uses the same "msg" text, with the No label borrowed
                // from the engine-on strings.
                linearLayout_Yes.setVisibility(View.VISIBLE);

                fmp_layout_rgstart_counter.setVisibility(View.VISIBLE);
                fmp_layout_rgstart_counter2.setVisibility(View.GONE);

                textView_Title.setText(getString(R.string.string_noti_title_3));
                textView_Content.setText(m_strMsg);
                textView_Yes.setText(getString(R.string.string_noti_yes));
                textView_No.setText(getString(R.string.string_engine_on_no));
            }

        } else if (m_strType.equals("kr.or.kotsa.tmsdg.navi.REQ_TRPT_CONTROL")) {
            // The four trptKind values share the title and button labels and differ only in the
            // message resource; an unmatched value leaves the layout's texts.
            if (m_strTrptKind.equals("pause")) {
                fmp_layout_rgstart_counter.setVisibility(View.VISIBLE);
                fmp_layout_rgstart_counter2.setVisibility(View.GONE);

                textView_Title.setText(getString(R.string.string_control_title));
                textView_Content.setText(R.string.string_control_content_00);
                textView_Yes.setText(getString(R.string.string_control_yes));
                textView_No.setText(getString(R.string.string_control_no));

            } else if (m_strTrptKind.equals("start")) {
                fmp_layout_rgstart_counter.setVisibility(View.VISIBLE);
                fmp_layout_rgstart_counter2.setVisibility(View.GONE);

                textView_Title.setText(getString(R.string.string_control_title));
                textView_Content.setText(R.string.string_control_content_01);
                textView_Yes.setText(getString(R.string.string_control_yes));
                textView_No.setText(getString(R.string.string_control_no));

            } else if (m_strTrptKind.equals("finish")) {
                fmp_layout_rgstart_counter.setVisibility(View.VISIBLE);
                fmp_layout_rgstart_counter2.setVisibility(View.GONE);

                textView_Title.setText(getString(R.string.string_control_title));
                textView_Content.setText(R.string.string_control_content_04);
                textView_Yes.setText(getString(R.string.string_control_yes));
                textView_No.setText(getString(R.string.string_control_no));

            } else if (m_strTrptKind.equals("cancel")) {
                fmp_layout_rgstart_counter.setVisibility(View.VISIBLE);
                fmp_layout_rgstart_counter2.setVisibility(View.GONE);

                textView_Title.setText(getString(R.string.string_control_title));
                textView_Content.setText(R.string.string_control_content_03);
                textView_Yes.setText(getString(R.string.string_control_yes));
                textView_No.setText(getString(R.string.string_control_no));
            }
        }
    }

    // -------------------------------- 자동실행 카운트다운
    public class AutoRGStartTimer extends CountDownTimer {
        /**
         * Built in initView with m_nTimerTime as the total and 1000 ms as the tick interval.
         */
        public AutoRGStartTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds, truncated: 4,999 ms left shows 4 and 999 ms shows 0.
            long sec = millisUntilFinished / 1000;

            // Both labels are written whichever counter frame is visible, so the hidden one stays
            // in step.
            fmp_txt_rgstart_counter.setText(String.format("%d", sec));
            fmp_txt_rgstart_counter2.setText(String.format("%d", sec));
        }

        @Override
        public void onFinish() {
            // With no type the popup is left open when the countdown ends.
            if (TextUtils.isEmpty(m_strType)) {
                return;
            }

            // Timeout means RESULT_OK for REQ_EVENT, REQ_NOTI kind 3 and REQ_TRPT_CONTROL, and
            // RESULT_CANCELED for the engine types and REQ_NOTI kind 1.
            if (m_strType.equals("kr.or.kotsa.tmsdg.navi.REQ_EVENT")) {
                setResult(RESULT_OK);

            } else if (m_strType.equals("kr.or.kotsa.tmsdg.navi.REQ_NOTI") && m_nKind == 3) {
                setResult(RESULT_OK);

            } else if (m_strType.equals("kr.or.kotsa.tmsdg.navi.REQ_TRPT_CONTROL")) {
                setResult(RESULT_OK);

            } else if (m_strType.equals("kr.or.kotsa.tmsdg.navi.ENGINE_ON") || m_strType.equals("kr.or.kotsa.tmsdg.navi.ENGINE_OFF")) {
                setResult(RESULT_CANCELED);

            } else if (m_strType.equals("kr.or.kotsa.tmsdg.navi.REQ_NOTI") && m_nKind == 1) {
                setResult(RESULT_CANCELED);
            }

            // Other combinations reach here without setResult, so the caller gets the Activity
            // default of RESULT_CANCELED.
            finish();
        }
    }
}
