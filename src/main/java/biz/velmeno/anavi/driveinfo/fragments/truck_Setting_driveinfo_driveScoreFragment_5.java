/*
 * Totals a set of driving-habit records passed in the fragment's arguments and shows them as one
 * summary screen. onCreateView parses each string from the "DataString" argument with
 * NaviInterface.ConvertDrivingHabitsDetail, keeps the non-null results in habitsFullsList, and
 * sums score, distance, time and event counts into dtoGetDrivingHabitsFull. onViewCreated then
 * fills the text views and icons from those totals and starts a background thread that counts the
 * score bar up to the average score. The no-data panel is shown instead when the arguments are
 * missing, are flagged as empty, or yield no parsed record.
 */
package biz.velmeno.anavi.driveinfo.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import biz.velmeno.anavi.R;
import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFull;
import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFullRes;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapUtil;

import java.util.ArrayList;

/**
 * {@link Fragment} subclass.
 * Use the {@link truck_Setting_driveinfo_driveScoreFragment_5#newInstance} factory method to
 * create an instance of this fragment.
 */
public class truck_Setting_driveinfo_driveScoreFragment_5 extends Fragment {
    public static final String TAG = "Truck::" + truck_Setting_driveinfo_driveScoreFragment_5.class.getSimpleName();

    private TextView tv_driveinfo_distance, tv_driveinfo_time, tv_driveinfo_drivecount, tv_decel2, tv_accelerator2, tv_overspeed2;
    private TextView txtProgress_tot;
    private ImageView iv_accelerator, iv_overspeed, iv_decel;
    private ConstraintLayout cl_nodata;

    /**
     * Parsed records from the arguments. Only non-null parse results are added, so the later null
     * checks on element 0 pass whenever the list is non-empty.
     */
    private ArrayList<DtoGetDrivingHabitsFull> habitsFullsList;
    /**
     * Accumulator that starts as a fresh DTO and receives the sum of every kept record's fields,
     * so its nScore is a total, not an average.
     */
    private DtoGetDrivingHabitsFull dtoGetDrivingHabitsFull;

    private DtoGetDrivingHabitsFullRes dtoGetDrivingHabitsFullRes;
    private ANaviApplication m_gApp;
    /**
     * Number of kept records, used as the divisor for the per-drive averages, so it must be at
     * least 1 before setUIData or goProgress_totalScore runs.
     */
    private int drive_count;
    /**
     * Value currently shown by the score bar, advanced by the background thread in
     * goProgress_totalScore.
     */
    private int pStatus_tot = 0;
    private ProgressBar progressBar_tot;
    private Handler handler;

    public truck_Setting_driveinfo_driveScoreFragment_5() {
        // Required empty public constructor
    }

    private Activity m_MainActivity;
    private Context m_Context = null;
    private SharedPreferences  prefs;


    /**
     * The parameters are not stored. The fragment reads "isData" and "DataString" from its
     * arguments, which the caller has to set with setArguments.
     */
    public static truck_Setting_driveinfo_driveScoreFragment_5 newInstance(String param1, String param2) {
        truck_Setting_driveinfo_driveScoreFragment_5 fragment = new truck_Setting_driveinfo_driveScoreFragment_5();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getActivity().getSharedPreferences("kr.biz.fatos_truck", Context.MODE_PRIVATE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_truck_setting_driveinfo_drivescore, container, false);
        m_MainActivity = getActivity();
        // initUI reads m_Context to reach the application object, so m_Context must be assigned
        // before initUI is called.
        m_Context = rootView.getContext();
        cl_nodata = rootView.findViewById(R.id.cl_nodata);
        initUI(rootView);
        if (getArguments() != null) {
            if (!getArguments().getBoolean("isData")) {
                cl_nodata.setVisibility(View.VISIBLE);
            } else {
                dtoGetDrivingHabitsFull = new DtoGetDrivingHabitsFull();
                habitsFullsList = new ArrayList<>();
                ArrayList<String> arrayList = new ArrayList<>();

                arrayList = getArguments().getStringArrayList("DataString");

                if (arrayList != null && arrayList.size() > 0) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        DtoGetDrivingHabitsFull habitsFull = NaviInterface.ConvertDrivingHabitsDetail(arrayList.get(i));
                        if (habitsFull != null) {
                            habitsFullsList.add(habitsFull);
                        }
                    }
                }  else {
                    // When "DataString" is missing or empty, this returns early without showing
                    // the no-data panel. onViewCreated shows it instead, because habitsFullsList
                    // was already allocated empty.
                    return rootView;
                }

                if (habitsFullsList.size() < 1) {
                    cl_nodata.setVisibility(View.VISIBLE);
                } else {
                    if (habitsFullsList.get(0) != null) {
                        DtoGetDrivingHabitsFull habitsFull;
                        for (int j = 0; j < habitsFullsList.size(); j++) {
                            habitsFull = habitsFullsList.get(j);
                            if (habitsFull != null) {
                                // Negative scores count as zero in the total. For example, scores
                                // 80, -5 and 91 sum to 171, and with three drives the average
                                // shown is 171 / 3 = 57.
                                if (habitsFull.nScore < 0) {
                                    habitsFull.nScore = 0;
                                }
                                dtoGetDrivingHabitsFull.nScore += habitsFull.nScore;
                                dtoGetDrivingHabitsFull.nDrivingDist += habitsFull.nDrivingDist;
                                dtoGetDrivingHabitsFull.nDrivingTime += habitsFull.nDrivingTime;
                                dtoGetDrivingHabitsFull.nOverSpeed += habitsFull.nOverSpeed;
                                dtoGetDrivingHabitsFull.nRapidDeceleration += habitsFull.nRapidDeceleration;
                                dtoGetDrivingHabitsFull.nRapidAcceleration += habitsFull.nRapidAcceleration;
                                drive_count=j;
                            }
                        }
                        // drive_count ends as the last index plus one. Because the list holds no
                        // nulls, this equals the list size, so three records give 3.
                        drive_count++;
                    } else {
                        cl_nodata.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            cl_nodata.setVisibility(View.VISIBLE);
            return rootView;
        }
        return rootView;
    }


    private void initUI(View rootView) {
        tv_driveinfo_distance = rootView.findViewById(R.id.tv_driveinfo_distance);
        tv_driveinfo_time = rootView.findViewById(R.id.tv_driveinfo_time);
        tv_driveinfo_drivecount = rootView.findViewById(R.id.tv_driveinfo_drivecount);
        tv_decel2 = rootView.findViewById(R.id.tv_decel2);
        tv_accelerator2 = rootView.findViewById(R.id.tv_accelerator2);
        tv_overspeed2 = rootView.findViewById(R.id.tv_overspeed2);

        iv_accelerator = rootView.findViewById(R.id.iv_accelerator);
        iv_overspeed = rootView.findViewById(R.id.iv_overspeed);
        iv_decel = rootView.findViewById(R.id.iv_decel);
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();

        progressBar_tot = rootView.findViewById(R.id.progressBar_tot);
        txtProgress_tot =  rootView.findViewById(R.id.tv_driveinfo_score_tot);
    }

    /**
     * Runs only after onViewCreated has confirmed a non-empty list, so drive_count is at least 1
     * for the divisions below.
     */
    private void setUIData() {

        tv_driveinfo_time.setText(biz.garvoza.newanavi.manager.AMapUtil.getTotalTimeStr(dtoGetDrivingHabitsFull.nDrivingTime));
        tv_driveinfo_distance.setText(AMapUtil.MeterToKmString(dtoGetDrivingHabitsFull.nDrivingDist));
        tv_driveinfo_drivecount.setText(String.format("%d회", drive_count));
        tv_decel2.setText(String.format("%d회", dtoGetDrivingHabitsFull.nRapidDeceleration));
        tv_accelerator2.setText(String.format("%d회", dtoGetDrivingHabitsFull.nRapidAcceleration));
        tv_overspeed2.setText(String.format("%d회", dtoGetDrivingHabitsFull.nOverSpeed));

        // Each icon is picked from the integer per-drive average of its event count. For example,
        // 9 rapid decelerations over 4 drives give 9 / 4 = 2.
        iv_decel.setImageDrawable(isGoodDrive(dtoGetDrivingHabitsFull.nRapidDeceleration/drive_count));
        iv_accelerator.setImageDrawable(isGoodDrive(dtoGetDrivingHabitsFull.nRapidAcceleration/drive_count));
        iv_overspeed.setImageDrawable(isGoodDrive(dtoGetDrivingHabitsFull.nOverSpeed/drive_count));
    }

    /**
     * Maps a per-drive count to an icon. 0 and 1 share one drawable, 2, 3 and 4 each have their
     * own, and any other value, including 5 or more and negatives, falls to the default drawable.
     */
    private Drawable isGoodDrive(int cnt) {
        switch (cnt) {
            case 0: // 예시
            case 1:
                return getResources().getDrawable(R.drawable.drive_realtime_icon_example);
            case 2:  // 안전
                return getResources().getDrawable(R.drawable.drive_realtime_icon_safe);
            case 3: // 좋음
                return getResources().getDrawable(R.drawable.drive_realtime_icon_good);
            case 4: // 주의
                return getResources().getDrawable(R.drawable.drive_realtime_icon_caution);
            default: // 위험
                return getResources().getDrawable(R.drawable.drive_realtime_icon_danger);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Repeats the emptiness checks from onCreateView so that setUIData and the score animation
        // run only with at least one record.
        if (habitsFullsList == null) {
            cl_nodata.setVisibility(View.VISIBLE);
        } else {
            if (habitsFullsList.size() == 0) {
                cl_nodata.setVisibility(View.VISIBLE);
            } else {
                if (habitsFullsList.get(0) == null) {
                    cl_nodata.setVisibility(View.VISIBLE);
                } else {
                    setUIData();
                    goProgress_totalScore();
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void getDrivingHabitsFullRes() {

    }

    // 평균 점수까지 진행바를 단계적으로 채운다
    private void goProgress_totalScore() {
        // The Handler binds to the calling thread, which is the main thread when called from
        // onViewCreated. The posted runnables therefore update the views there while the worker
        // thread sleeps.
        handler = new Handler();
        pStatus_tot = 0;
        // Integer average of the clamped scores; this is the target value for the bar.
        final int avg_score = dtoGetDrivingHabitsFull.nScore / drive_count;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts up to avg_score inclusive at 45 ms per step, so 85 takes 86 steps, about
                // 3.9 s. pStatus_tot is reset on each call, so a recreated view counts up from
                // zero again.
                while (pStatus_tot <= avg_score) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable reads pStatus_tot when it executes, not when it was
                            // posted, so the value drawn can be ahead of the loop's value at
                            // posting time.
                            progressBar_tot.setProgress(pStatus_tot);
                            txtProgress_tot.setText(String.format("%d", pStatus_tot));
                        }
                    });

                    try {
                        Thread.sleep(45);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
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
}
