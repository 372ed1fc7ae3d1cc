/*
 * Lists recorded trips and lets the user open one on a map detail screen. onCreateView takes the
 * raw result strings from the static truck_driveinfo_realtimeActivity.str_result and wraps them in
 * dtoGetDrivingHabitsFullResList. For each string whose parsed driving distance is above zero, it
 * adds the database row found by selectColumnUseRes to DTOdata, and onViewCreated then copies
 * DTOdata into a DriveinfoListViewAdapter. A row button tap reaches onListBtnClick, which starts
 * truck_driveinfo_submapActivity; onActivityResult then zeroes the chosen trip's distance in the
 * database and drops the row when the update succeeds.
 */
package biz.velmeno.anavi.driveinfo.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import biz.velmeno.anavi.R;
import biz.velmeno.anavi.truck.DriveinfoListViewAdapter;
import biz.velmeno.anavi.truck.truck_driveinfo_realtimeActivity;
import biz.velmeno.anavi.truck.truck_driveinfo_submapActivity;
import biz.velmeno.anavi.util.DbOpenHelper;
import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFull;
import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFullForDB;
import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFullRes;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;

import com.google.gson.Gson;

import java.util.ArrayList;

public class truck_Setting_driveinfo_realtimeFragment_5 extends Fragment implements DriveinfoListViewAdapter.ListBtnClickListener {
    public static final String TAG = "truck_Setting_driveinfo_realtimeFragment_5";
    private Activity m_MainActivity;

    private Context m_Context = null;
    private ListView listview; // 리스트뷰 참조 변수
    DriveinfoListViewAdapter adapter;
    private ConstraintLayout cl_nodata;

    /**
     * Static, so it is shared across instances. onCreateView resets it to an empty string, and
     * onListBtnClick sets it to the chosen row's nResFull before starting the map activity.
     */
    public static String str_result_forMap; // 선택한 운전정보를 map에 사용하기 위한 변수

    /**
     * Holds only the database rows whose parsed record has a driving distance above zero. Adapter
     * positions match positions here because both are filled in the same order and
     * onActivityResult removes from both together.
     */
    private ArrayList<DtoGetDrivingHabitsFullForDB> DTOdata; // fragment 생성시 받는 쿼리결과를 넣을 객체!
    /**
     * Static, and filled in the order of the activity's result strings before any filtering, so it
     * keeps one entry per input string.
     */
    private static ArrayList<DtoGetDrivingHabitsFullRes> dtoGetDrivingHabitsFullResList; // 주행정보 분석 결과
    private ANaviApplication m_gApp;
    private int ClickedIndex;

    @Override
    public void onListBtnClick(int position){
        Bundle bundle = new Bundle();

        // Returns when there are no rows, when the position is past the end of DTOdata, or when
        // its first element is null.
        if (DTOdata!=null) {
            if (DTOdata.size() > position) { // 해당 리스트 요소번호가 응답수 보다 작으면 처리
                if (DTOdata.get(0) == null) {
                    return;
                }
            } else { // 버튼 눌렀는데 해당정보가 없으면 return
                return;
            }
        } else {
            return;
        }

        // mLastClickTime is updated even for ignored taps. After an idle period, taps at uptime
        // 10,000, 10,400 and 10,900 ms give: the first passes, and the second and third are
        // dropped after 400 and 500 ms, each measured from the previous tap.
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        mLastClickTime = currentClickTime;
        // 중복 클릭인 경우
        if (elapsedTime <= MIN_CLICK_INTERVAL) {
            return;
        }
        str_result_forMap = DTOdata.get(position).nResFull;
        bundle.putInt("index", position);
        bundle.putString("strStartLocation", DTOdata.get(position).strStartLocation);
        bundle.putString("strViaLocation", DTOdata.get(position).strViaLocation);
        bundle.putString("strStartTime", DTOdata.get(position).strStartTime);

        Intent intent = new Intent(m_gApp, truck_driveinfo_submapActivity.class); // 운전정보 지도상세 액티비티 호출
        intent.putExtras(bundle); // 값 전달
        // NO_HISTORY keeps the map activity out of the back stack once the user leaves it. Request
        // code 9 is not checked in onActivityResult.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivityForResult(intent, 9);
    }

    private long mLastClickTime;
    /**
     * Taps within 600 ms of the previous tap, inclusive, are dropped.
     */
    private static final long MIN_CLICK_INTERVAL = 600; // 중복 클릭 방지
    public truck_Setting_driveinfo_realtimeFragment_5() {
        // Required empty public constructor
    }

    public static truck_Setting_driveinfo_realtimeFragment_5 newInstance(String param1, String param2) {
        truck_Setting_driveinfo_realtimeFragment_5 fragment = new truck_Setting_driveinfo_realtimeFragment_5();
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is the value of Activity.RESULT_CANCELED. The branch also needs result data with
        // extras, and getInt falls back to index 0 when the "index" key is absent.
        if (resultCode == 0)         {
            if (data != null) {
                Bundle bundle = data.getExtras();

                if (bundle != null) {
                    int index = bundle.getInt("index");

                    if (dtoGetDrivingHabitsFullResList != null) {
                        if (dtoGetDrivingHabitsFullResList.size() > index) {
                            DtoGetDrivingHabitsFull habitsFull = NaviInterface.ConvertDrivingHabitsDetail(DTOdata.get(index).nResFull);
                            // Only nDrivingDist is cleared. Because onCreateView keeps only
                            // records with a distance above zero, the saved record is left out the
                            // next time the list is built.
                            habitsFull.nDrivingDist = 0;
                            DbOpenHelper dbOpenHelper = new DbOpenHelper(m_Context).open();

                            DtoGetDrivingHabitsFullForDB forDB = dbOpenHelper.selectColumnUseRes(DTOdata.get(index).nResFull);


                            // The edited record is serialized with Gson and written both to the
                            // cached result list and to the row's nResFull before the database
                            // update.
                            String jsontext = new Gson().toJson(habitsFull);

                            dtoGetDrivingHabitsFullResList.get(index).strResult = jsontext;
                            forDB.nResFull = jsontext;

                            // The row leaves DTOdata and the adapter only when the database
                            // update reports success. The adapter exists here because a row can
                            // only be tapped after onViewCreated has attached it.
                            if (dbOpenHelper.updateColumn(forDB)) {
                                DTOdata.remove(index);
                                adapter.deleteItem(index);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();

                    // When the last row has been removed, the no-data panel is shown in place of
                    // the empty list.
                    if (DTOdata.size() == 0) {
                        cl_nodata.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the static selection so that a previous instance's choice does not carry over.
        str_result_forMap = "";
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_truck_setting_driveinfo_realtime, container, false);
        m_MainActivity = getActivity();
        m_Context = rootView.getContext();
        cl_nodata = rootView.findViewById(R.id.cl_nodata);
        m_gApp = (ANaviApplication)m_Context.getApplicationContext();

        if (getArguments() != null) {
            if (!getArguments().getBoolean("isData")) {
                cl_nodata.setVisibility(View.VISIBLE);
            } else {
                DTOdata = new ArrayList<DtoGetDrivingHabitsFullForDB>();
                ArrayList<String> arrayList = new ArrayList<>();

                // The result strings come from the activity's static field, not from the
                // arguments, which supply only the isData flag.
                arrayList = truck_driveinfo_realtimeActivity.str_result;

                Gson gson = new Gson();

                if (arrayList == null) {
                    cl_nodata.setVisibility(View.VISIBLE);
                } else {
                    if (arrayList.size() == 0) {
                        cl_nodata.setVisibility(View.VISIBLE);
                    } else {
                        // Any exception stops the loop and is logged. Rows already added to
                        // DTOdata are kept.
                        try {
                            dtoGetDrivingHabitsFullResList = new ArrayList<>();
                            DbOpenHelper dbOpenHelper = new DbOpenHelper(m_Context).open();

                            // The first pass wraps each string. The second pass parses it and
                            // looks up the matching database row by the same string.
                            for (int i = 0; i < arrayList.size(); i++) {
                                DtoGetDrivingHabitsFullRes habitsFullRes = new DtoGetDrivingHabitsFullRes(); // 주행정보 분석 결과
                                habitsFullRes.strResult = arrayList.get(i);
                                dtoGetDrivingHabitsFullResList.add(habitsFullRes);
                            }

                            for (int i = 0; i < dtoGetDrivingHabitsFullResList.size(); i++) {
                                DtoGetDrivingHabitsFull habitsFull = NaviInterface.ConvertDrivingHabitsDetail(dtoGetDrivingHabitsFullResList.get(i).strResult);

                                DtoGetDrivingHabitsFullForDB forDB = dbOpenHelper.selectColumnUseRes(dtoGetDrivingHabitsFullResList.get(i).strResult);
                                if (habitsFull != null) {
                                    // Trips with a zero or unparsed distance are left out, which
                                    // is also how onActivityResult removes a trip from later
                                    // lists.
                                    if (habitsFull.nDrivingDist > 0) {
                                        DTOdata.add(forDB);
                                    }
                                }
                            }
                            if (DTOdata.size() == 0) {
                                cl_nodata.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "Failed to build trip list", e);
                            if (DTOdata.size() == 0) {
                                cl_nodata.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (DTOdata == null) {
            cl_nodata.setVisibility(View.VISIBLE);
        } else {
            // The adapter is created only when there is at least one row. The fragment registers
            // itself as the listener so that row buttons reach onListBtnClick.
            if (DTOdata.size() != 0) { // 응답성공한 조회결과가 0이 아니어서 우선 어댑터에 붙인다..
                adapter = new DriveinfoListViewAdapter();
                listview = view.findViewById(R.id.listview);
                listview.setAdapter(adapter); // 빈껍질을 그냥 붙인다.

                for (int k = 0; k < DTOdata.size(); k++) {
                    adapter.addItem(DTOdata.get(k));
                }
                adapter.notifyDataSetChanged();
                adapter.setListBtnClickListener(this);
            }
        }
    }

    private void initView(View view){
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
