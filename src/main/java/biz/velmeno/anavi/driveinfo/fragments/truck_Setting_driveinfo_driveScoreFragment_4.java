/*
 * Builds a drive score screen with an animated total-score bar. onCreateView inflates the drive
 * score layout, binds the summary text views, the bar and its label, and writes fixed distance,
 * time and count strings. It then starts goProgress_totalScore, which resets a shared counter and
 * counts it up on a background thread. Each step is posted through a Handler made on the calling
 * thread, which updates the bar and label. getScore has an empty body, and the other lifecycle
 * overrides only delegate to the superclass.
 */
package biz.velmeno.anavi.driveinfo.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.truck.DriveinfoListViewAdapter;
import biz.garvoza.newanavi.ANaviApplication;

public class   truck_Setting_driveinfo_driveScoreFragment_4 extends Fragment{


    public static final String TAG = "Truck::" + truck_Setting_driveinfo_driveScoreFragment_4.class.getSimpleName();
    private Context m_Context = null;
    private TextView tv_driveinfo_distance;
    private TextView tv_driveinfo_time;
    private TextView tv_driveinfo_drivecount;
    private ProgressBar progressBar_tot;
    private ProgressBar progressBar_reduce;
    private ProgressBar progressBar_accelerator;
    private ProgressBar progressBar_turn;
    private ProgressBar progressBar_overspeed;


    private TextView txtProgress_tot;
    private TextView txtProgress_reduce;
    private TextView txtProgress_accelerator;
    private TextView txtProgress_turn;
    private TextView txtProgress_overspeed;


    private Handler handler;
    /**
     * Shared by the worker thread, which increments it, and the posted runnables on the view
     * thread, which read it.
     */
    private int pStatus_tot = 0;
    private int pStatus_redue = 0;
    private int pStatus_accelerator = 0;
    private int pStatus_turn = 0;
    private int pStatus_overspeed = 0;


    private ProgressBar progressBar;
    private Activity m_MainActivity;

    // 아답터 필요없을지도
    DriveinfoListViewAdapter adapter;

    private ANaviApplication m_gApp;



    /**
     * Both parameters are ignored, and the fragment gets no arguments bundle.
     */
    public static truck_Setting_driveinfo_driveScoreFragment_4 newInstance(String param1, String param2) {
        truck_Setting_driveinfo_driveScoreFragment_4 fragment = new truck_Setting_driveinfo_driveScoreFragment_4();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        final View v = inflater.inflate(R.layout.fragment_truck_setting_driveinfo_drivescore, container, false);
        m_MainActivity = getActivity();
        m_Context = v.getContext();

        tv_driveinfo_distance = (TextView)v.findViewById(R.id.tv_driveinfo_distance);
        tv_driveinfo_time = (TextView)v.findViewById(R.id.tv_driveinfo_time);
        tv_driveinfo_drivecount = (TextView)v.findViewById(R.id.tv_driveinfo_drivecount);

        // Throws ClassCastException if the application object is not an ANaviApplication.
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();

        progressBar_tot =  v.findViewById(R.id.progressBar_tot);
        txtProgress_tot = (TextView) v.findViewById(R.id.tv_driveinfo_score_tot);


        tv_driveinfo_distance.setText("171km");
        tv_driveinfo_time.setText("223분");
        tv_driveinfo_drivecount.setText("5회");

        // Must follow the binding of progressBar_tot and txtProgress_tot, because the posted
        // runnables use both. onCreateView runs on the main thread, so the Handler made inside
        // binds to the main Looper.
        goProgress_totalScore();

        return v;
    }

    private void  getScore(){
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    // 총점 프로그래스바
    private void goProgress_totalScore(){
        handler = new Handler();
        pStatus_tot = 0;
        new Thread(new Runnable() {
            public void run() {
                // The int counter is widened to double for this test, so 80 passes and 81 fails.
                // That gives 81 steps of 45 ms, about 3.6 seconds, with 80 as the last value.
                while (pStatus_tot <= 80.75) {
                    // The runnable reads pStatus_tot when it executes, not when it is posted, so
                    // the label shows the counter's value at that moment.
                    handler.post(new Runnable() {
                        public void run() {
                            progressBar_tot.setProgress(pStatus_tot);


                            txtProgress_tot.setText(String.format("%d", pStatus_tot));

                        }
                    });
                    try {
                        Thread.sleep(45);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged, and the loop keeps counting.
                        e.printStackTrace();
                    }
                    // Reset to 0 each time goProgress_totalScore runs, so a recreated view
                    // animates again from the start.
                    pStatus_tot++;
                }
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 메뉴 이동 액션은 확인만 하고 처리하지 않음
    BroadcastReceiver menuManagerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!action.equals("GO_MENU_SETTING") && !action.equals("GO_MAIN_MENU")) {
                action.equals("GO_MAIN_MAP");
            }
        }
    };
}
