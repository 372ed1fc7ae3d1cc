/*
 * Shows a violation warning page inside tmsdg_FinePopupActivity: it plays a warning sound, runs a
 * frame-animated counter and starts a 31-second countdown as soon as its view is built. The three
 * buttons and the countdown's end all stop the sound and close or advance the popup through the
 * host activity. OK moves the host to its next page, unless a transport is already running, in
 * which case the popup is cancelled. No, To and the timeout each cancel with ReturnType 1. The
 * media player and the countdown are shared between the click handler, the timer callbacks and the
 * view lifecycle, and every exit path stops both.
 */
package biz.velmeno.anavi.tmsdg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import biz.velmeno.anavi.R;
import biz.garvoza.exlib.fatoslayout.AMapSCFrameLayout;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.splash.FatosToast;

public class tmsdg_FinePopupSub1Fragment extends Fragment implements View.OnClickListener
{
    /* 통합 관제 위반 음성안내 */
    private MediaPlayer m_mediaPlayer = null;

    private LinearLayout linearLayout_Ok;
    private LinearLayout linearLayout_No;
    private LinearLayout linearLayout_To;

    private AMapSCFrameLayout fmp_layout_rgstart_counter;
    private ImageView fmp_img_rgstart_counter;
    private TextView fmp_txt_rgstart_counter;

    private AnimationDrawable m_AniFrame;
    /**
     * Static, so one countdown is shared by every instance of this fragment; onDestroyView cancels
     * it and clears the field.
     */
    private static AutoRGStartTimer m_autoRGStartTimer;
    private ANaviApplication m_gApp;

    /**
     * Set in onAttach and cleared in onDetach; the click handler and the countdown use it for
     * setResult, finish and page switching.
     */
    tmsdg_FinePopupActivity tmsdg_finePopupActivity;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast requires the host to be tmsdg_FinePopupActivity; any other host throws
        // ClassCastException here.
        tmsdg_finePopupActivity = (tmsdg_FinePopupActivity) getActivity();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        tmsdg_finePopupActivity = null;
    }

    @Override
    public void onDestroyView()
    {
        // Cancelling before the view goes away stops onTick from writing to the counter text and
        // keeps onFinish from closing the activity afterwards.
        if( m_autoRGStartTimer != null )
        {
            m_autoRGStartTimer.cancel();
            m_autoRGStartTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.linearLayout_Ok:
                // Each button stops the sound and the countdown first, so the timeout cannot fire
                // its own finish after a click has already acted.
                mediaStop();
                if( m_autoRGStartTimer != null )
                {
                    m_autoRGStartTimer.cancel();
                }

                // A non-empty transport ID on the application means a transport is in progress;
                // the popup is then cancelled with no extras instead of advancing.
                if( !TextUtils.isEmpty(ANaviApplication.m_strTrnspID) ) // 운송중일때
                {
                    FatosToast.ShowFatosYellow("운송중인 경로가 있습니다.");
                    tmsdg_finePopupActivity.setResult(Activity.RESULT_CANCELED);
                    tmsdg_finePopupActivity.finish();
                    break;
                }

                // With no transport running, the host swaps to its page at index 1; sound and
                // countdown are already stopped at this point.
                tmsdg_finePopupActivity.onFragmentChange(1);
                break;
            case R.id.linearLayout_No:
                mediaStop();
                if( m_autoRGStartTimer != null )
                {
                    m_autoRGStartTimer.cancel();
                }
                // No, To and the timeout all return RESULT_CANCELED with ReturnType 1, which lets
                // the caller tell them apart from the in-transport cancel, which carries no
                // extras.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("ReturnType", 1);
                tmsdg_finePopupActivity.setResult(Activity.RESULT_CANCELED, returnIntent);
                tmsdg_finePopupActivity.finish();
                break;
            case  R.id.linearLayout_To:
                mediaStop();
                if( m_autoRGStartTimer != null )
                {
                    m_autoRGStartTimer.cancel();
                }
                Intent returnIntent2 = new Intent();
                returnIntent2.putExtra("ReturnType", 1);
                tmsdg_finePopupActivity.setResult(Activity.RESULT_CANCELED, returnIntent2);
                tmsdg_finePopupActivity.finish();
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_tmsdg_fine_popup_sub1,container, false);

        linearLayout_Ok = (LinearLayout)rootView.findViewById(R.id.linearLayout_Ok);
        linearLayout_No = (LinearLayout)rootView.findViewById(R.id.linearLayout_No);
        linearLayout_To = (LinearLayout)rootView.findViewById(R.id.linearLayout_To);

        fmp_layout_rgstart_counter= (AMapSCFrameLayout)rootView.findViewById(R.id.fmp_layout_rgstart_counter);
        fmp_img_rgstart_counter= (ImageView)rootView.findViewById(R.id.fmp_img_rgstart_counter);
        fmp_txt_rgstart_counter= (TextView)rootView.findViewById(R.id.fmp_txt_rgstart_counter);

        // The warning plays as soon as the view is built; the completion listener below releases
        // the player when playback ends on its own.
        m_mediaPlayer = MediaPlayer.create(tmsdg_finePopupActivity.getApplicationContext(),R.raw.tmsdg_fine_warning);
        m_mediaPlayer.start();

        linearLayout_Ok.setOnClickListener(this);
        linearLayout_No.setOnClickListener(this);
        linearLayout_To.setOnClickListener(this);

        fmp_img_rgstart_counter.setBackgroundResource(R.drawable.summary_counter);
        // The background is read back as the AnimationDrawable built from summary_counter, so the
        // cast holds only if that resource is an animation list.
        m_AniFrame = (AnimationDrawable)fmp_img_rgstart_counter.getBackground();

        fmp_layout_rgstart_counter.setVisibility(View.VISIBLE);
        // 31000 ms with 1000 ms ticks gives about 31 seconds of counting before onFinish closes
        // the popup.
        m_autoRGStartTimer = new AutoRGStartTimer(31000,1000);
        m_autoRGStartTimer.start();
        m_AniFrame.start();

        m_mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            public void onCompletion(MediaPlayer mp)
            {
                mediaStop();
            }
        });

        return rootView;
    }

    private void mediaStop()
    {
        // The null check lets completion, buttons and timeout call this in any order; only the
        // first call stops and releases the player.
        if( m_mediaPlayer != null )
        {
            m_mediaPlayer.stop();
            m_mediaPlayer.release();
            m_mediaPlayer = null;
        }
    }


    public class AutoRGStartTimer extends CountDownTimer
    {
        public AutoRGStartTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // Integer division truncates, so 30999 ms left shows "30" and 1500 ms left shows "1".
            fmp_txt_rgstart_counter.setText(String.format("%d",millisUntilFinished/1000));
        }

        @Override
        public void onFinish()
        {
            // The timeout acts like the No button: stop the sound, then cancel with ReturnType 1
            // and close.
            mediaStop();
            Intent returnIntent2 = new Intent();
            returnIntent2.putExtra("ReturnType", 1);
            tmsdg_finePopupActivity.setResult(Activity.RESULT_CANCELED, returnIntent2);
            tmsdg_finePopupActivity.finish();
        }
    }
}
