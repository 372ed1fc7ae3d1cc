/*
 * Lets the user pick a departure and an arrival date and time, and keeps both in the shared
 * TransAdd object as 14-digit yyyyMMddHHmmss strings. onCreateView wires the pickers and the auto
 * and custom rows, then seeds each side either from the stored string or from the current clock
 * and writes both back once. Each side keeps split int fields, a date-part string, a time-part
 * string and their concatenation. The set methods fill the fields, the update-text methods redraw
 * a label and rebuild the strings, and updateData or updateEndData pushes the combined string to
 * TransAdd.
 */
package biz.velmeno.anavi.tmsdg;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import biz.velmeno.anavi.FMPApplication;
import biz.velmeno.anavi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class TrptAddSubTimeFragment extends Fragment {
    // 인스턴스 변수
    private Context m_Context = null;

    // Widget 변수
    private LinearLayout linearLayout_Date;
    private LinearLayout linearLayout_Time;
    private LinearLayout linearLayout_CheckBoxAuto;
    private LinearLayout linearLayout_CheckBoxCustom;
    private LinearLayout linearLayout_EndDate;
    private LinearLayout linearLayout_EndTime;
    private TextView textView_Date;
    private TextView textView_Time;
    private TextView textView_EndDate;
    private TextView textView_EndTime;
    private ImageView imageView_TimeAuto;
    private ImageView imageView_TimeCustom;

    // Global 변수
    private FMPApplication m_gApp;
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    // 글로벌 변수
    int m_nYear;
    int m_nMonth;
    int m_nDay;
    int m_nHour;
    int m_nMinute;
    int m_nSecond;

    /**
     * Arrival fields, kept with the same zero-based month rule as the departure fields.
     */
    int m_nEndYear;
    int m_nEndMonth;
    int m_nEndDay;
    int m_nEndHour;
    int m_nEndMinute;
    int m_nEndSecond;

    /**
     * The parts start as empty strings rather than null, so joining them before both exist never
     * yields the text null.
     */
    String strStartDate = "";
    String strStartTime = "";
    /**
     * Combined value, 8 date digits plus 6 time digits, rebuilt whenever either part changes and
     * written to TransAdd by updateData.
     */
    String strStartDateTime;

    String strEndDate = "";
    String strEndTime = "";
    String strEndDateTime;

    public static TrptAddSubTimeFragment newInstance() {
        return new TrptAddSubTimeFragment();
    }

    /**
     * Mode 2 stores the picked date, and the combined string, already rebuilt with the current
     * time part, is pushed to TransAdd at once.
     */
    DatePickerDialog.OnDateSetListener m_DateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int nYear, int nMonth, int nDay) {
            setNowDate(nYear, nMonth, nDay, 2);
            updateData();
        }
    };

    DatePickerDialog.OnDateSetListener m_EndDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int nYear, int nMonth, int nDay) {
            setEndNowDate(nYear, nMonth, nDay, 2);
            updateEndData();
        }
    };

    /**
     * The picker gives no seconds, so -1 is passed; mode 2 ignores it and takes the seconds from
     * the current clock.
     */
    TimePickerDialog.OnTimeSetListener m_TimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int nHour, int nMinute) {
            setNowTime(nHour, nMinute, -1, 2);
            updateData();
        }
    };

    TimePickerDialog.OnTimeSetListener m_EndTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int nHour, int nMinute) {
            setEndNowTime(nHour, nMinute, -1, 2);
            updateEndData();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tmsdg_trptadd_sub_time_fragment, container, false);

        m_Context = v.getContext();
        m_gApp = (FMPApplication) m_Context.getApplicationContext();
        linearLayout_Date = (LinearLayout) v.findViewById(R.id.linearLayout_Date);
        linearLayout_Time = (LinearLayout) v.findViewById(R.id.linearLayout_Time);
        linearLayout_CheckBoxAuto = (LinearLayout) v.findViewById(R.id.linearLayout_CheckBoxAuto);
        linearLayout_CheckBoxCustom = (LinearLayout) v.findViewById(R.id.linearLayout_CheckBoxCustom);
        linearLayout_EndDate = (LinearLayout) v.findViewById(R.id.linearLayout_EndDate);
        linearLayout_EndTime = (LinearLayout) v.findViewById(R.id.linearLayout_EndTime);
        textView_Date = (TextView) v.findViewById(R.id.textView_Date);
        textView_Time = (TextView) v.findViewById(R.id.textView_Time);
        textView_EndDate = (TextView) v.findViewById(R.id.textView_EndDate);
        textView_EndTime = (TextView) v.findViewById(R.id.textView_EndTime);
        imageView_TimeAuto = (ImageView) v.findViewById(R.id.imageView_TimeAuto);
        imageView_TimeCustom = (ImageView) v.findViewById(R.id.imageView_TimeCustom);

        // 출항 일자 선택 리스너
        linearLayout_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The month is passed unchanged, since DatePickerDialog also counts months from
                // zero.
                new DatePickerDialog(m_Context, m_DateSetListener, m_nYear, m_nMonth, m_nDay).show();
            }
        });

        // 출항 시간 선택 리스너
        linearLayout_Time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true selects 24-hour mode, matching the HH value that is stored.
                new TimePickerDialog(m_Context, m_TimeSetListener, m_nHour, m_nMinute, true).show();
            }
        });

        // 도착 일자 선택 리스너
        linearLayout_EndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(m_Context, m_EndDateSetListener, m_nEndYear, m_nEndMonth, m_nEndDay).show();
            }
        });

        // 도착 시간 선택 리스너
        linearLayout_EndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TimePickerDialog(m_Context, m_EndTimeSetListener, m_nEndHour, m_nEndMinute, true).show();
            }
        });

        // 자동 체크박스 선택 리스너
        linearLayout_CheckBoxAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Auto only swaps the check images and disables and dims the arrival rows, so taps
                // on them no longer open pickers; the stored arrival value is not changed.
                imageView_TimeAuto.setImageResource(R.mipmap.m_s_setting_check_sel);
                imageView_TimeCustom.setImageResource(R.mipmap.m_s_setting_check_nor);
                linearLayout_EndDate.setEnabled(false);
                linearLayout_EndTime.setEnabled(false);
                linearLayout_EndDate.setAlpha(0.4f);
                linearLayout_EndTime.setAlpha(0.4f);
            }
        });

        linearLayout_CheckBoxCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Custom reverses this, so the arrival rows are tappable again at full opacity.
                imageView_TimeAuto.setImageResource(R.mipmap.m_s_setting_check_nor);
                imageView_TimeCustom.setImageResource(R.mipmap.m_s_setting_check_sel);
                linearLayout_EndDate.setEnabled(true);
                linearLayout_EndTime.setEnabled(true);
                linearLayout_EndDate.setAlpha(1.0f);
                linearLayout_EndTime.setAlpha(1.0f);
            }
        });


        // With no stored departure, mode 0 takes today's date and the current time.
        if (TextUtils.isEmpty(m_gApp.getM_TransAdd().getStartPrarnde())) {
            setNowDate(-1, -1, -1, 0);
            setNowTime(-1, -1, -1, 0);
        } else {
            // The stored value must hold at least 14 digits in yyyyMMddHHmmss order; a shorter
            // string makes substring throw, and non-digits make Integer.valueOf throw.
            String strDate = m_gApp.getM_TransAdd().getStartPrarnde();
            int nYear = Integer.valueOf(strDate.substring(0, 4));
            int nMon = Integer.valueOf(strDate.substring(4, 6));
            int nDay = Integer.valueOf(strDate.substring(6, 8));
            int nHour = Integer.valueOf(strDate.substring(8, 10));
            int nMin = Integer.valueOf(strDate.substring(10, 12));
            int nSec = Integer.valueOf(strDate.substring(12, 14));
            // The month goes back to zero-based: "03" at positions 4 to 6 becomes 2, which
            // updateTextDate shows as 03 again.
            setNowDate(nYear, (nMon - 1), nDay, 1);
            setNowTime(nHour, nMin, nSec, 1);
        }

        if (TextUtils.isEmpty(m_gApp.getM_TransAdd().getArvlPrarnde())) {
            // The date must be set before the time here, because in mode 0 updateTextEndTime adds
            // an hour to the end date fields, which must already hold today; a day rollover then
            // replaces the date set here.
            setEndNowDate(-1, -1, -1, 0);
            setEndNowTime(-1, -1, -1, 0);
        } else {
            String strDate = m_gApp.getM_TransAdd().getArvlPrarnde();
            int nYear = Integer.valueOf(strDate.substring(0, 4));
            int nMon = Integer.valueOf(strDate.substring(4, 6));
            int nDay = Integer.valueOf(strDate.substring(6, 8));
            int nHour = Integer.valueOf(strDate.substring(8, 10));
            int nMin = Integer.valueOf(strDate.substring(10, 12));
            int nSec = Integer.valueOf(strDate.substring(12, 14));
            // A stored arrival uses mode 1, so no hour is added and the saved value comes back as
            // it was.
            setEndNowDate(nYear, (nMon - 1), nDay, 1);
            setEndNowTime(nHour, nMin, nSec, 1);
        }

        // Both values are written back once, so TransAdd holds full strings even when they came
        // from the clock and the user changes nothing.
        updateData();
        updateEndData();

        return v;
    }


    /**
     * 출항 일자 Setting
     *
     * @param nYear
     * @param nMonth
     * @param nDay
     */
    private void setNowDate(int nYear, int nMonth, int nDay, int nMode) {
        // Mode 0 ignores the arguments and reads today's date; any other mode stores them as
        // given, so callers must pass a zero-based month.
        if (nMode == 0) {
            Calendar date = new GregorianCalendar();
            m_nYear = date.get(Calendar.YEAR);
            m_nMonth = date.get(Calendar.MONTH);
            m_nDay = date.get(Calendar.DAY_OF_MONTH);
        } else {
            m_nYear = nYear;
            m_nMonth = nMonth;
            m_nDay = nDay;
        }
        updateTextDate(nMode);
    }


    /**
     * 도착 일자 Setting
     *
     * @param nYear
     * @param nMonth
     * @param nDay
     */
    private void setEndNowDate(int nYear, int nMonth, int nDay, int nMode) {
        if (nMode == 0) {
            Calendar date = new GregorianCalendar();
            m_nEndYear = date.get(Calendar.YEAR);
            m_nEndMonth = date.get(Calendar.MONTH);
            m_nEndDay = date.get(Calendar.DAY_OF_MONTH);
        } else {
            m_nEndYear = nYear;
            m_nEndMonth = nMonth;
            m_nEndDay = nDay;
        }
        updateTextEndDate(nMode);
    }


    /**
     * 출항 일자 표시
     */
    private void updateTextDate(int nMode) {
        // The label shows the one-based month, and the string part is 8 digits with zero padding,
        // e.g. m_nMonth 2 and day 5 give month 03 and day 05.
        textView_Date.setText(String.format("%d년 %02d월 %02d일", m_nYear, (m_nMonth + 1), m_nDay));
        strStartDate = String.format("%d%02d%02d", m_nYear, (m_nMonth + 1), m_nDay);
        // The date is joined with whatever time part already exists, so changing the date keeps
        // the last time.
        strStartDateTime = strStartDate + strStartTime;
    }


    /**
     * 도착 일자 표시
     */
    private void updateTextEndDate(int nMode) {
        textView_EndDate.setText(String.format("%d년 %02d월 %02d일", m_nEndYear, (m_nEndMonth + 1), m_nEndDay));
        strEndDate = String.format("%d%02d%02d", m_nEndYear, (m_nEndMonth + 1), m_nEndDay);
        strEndDateTime = strEndDate + strEndTime;
    }


    /**
     * 출항 시간 Setting
     *
     * @param nHour
     * @param nMinute
     * @param nMode
     */
    private void setNowTime(int nHour, int nMinute, int nSecond, int nMode) {
        // Mode 0 takes hour, minute and second from now. Mode 2 takes the picked hour and minute
        // with the current second. Mode 1, or any other value, stores all three arguments, as
        // needed for restored values.
        Calendar time = new GregorianCalendar();

        if (nMode == 0) {
            m_nHour = time.get(Calendar.HOUR_OF_DAY);
            m_nMinute = time.get(Calendar.MINUTE);
            m_nSecond = time.get(Calendar.SECOND);
        } else if (nMode == 2) {
            m_nHour = nHour;
            m_nMinute = nMinute;
            m_nSecond = time.get(Calendar.SECOND);
        } else {
            m_nHour = nHour;
            m_nMinute = nMinute;
            m_nSecond = nSecond;
        }

        updateTextTime(nMode);
    }


    /**
     * 도착 시간 Setting
     *
     * @param nEndHour
     * @param nEndMinute
     * @param nMode
     */
    private void setEndNowTime(int nEndHour, int nEndMinute, int nEndSecond, int nMode) {
        Calendar time = new GregorianCalendar();

        if (nMode == 0) {
            m_nEndHour = time.get(Calendar.HOUR_OF_DAY);
            m_nEndMinute = time.get(Calendar.MINUTE);
            m_nEndSecond = time.get(Calendar.SECOND);
        } else if (nMode == 2) {
            m_nEndHour = nEndHour;
            m_nEndMinute = nEndMinute;
            m_nEndSecond = time.get(Calendar.SECOND);
        } else {
            m_nEndHour = nEndHour;
            m_nEndMinute = nEndMinute;
            m_nEndSecond = nEndSecond;
        }
        updateTextEndTime(nMode);
    }


    /**
     * 출항 시간 표시
     */
    private void updateTextTime(int nMode) {
        textView_Time.setText(String.format("%02d시 %02d분", m_nHour, m_nMinute));
        // The stored string carries seconds even though the label shows only hours and minutes.
        strStartTime = String.format("%02d%02d%02d", m_nHour, m_nMinute, m_nSecond);
        strStartDateTime = strStartDate + strStartTime;
    }


    /**
     * 도착 시간 표시
     */
    private void updateTextEndTime(int nMode) {
        // The default arrival time (mode 0) is one hour after now, for example 14:20 becomes
        // 15:20. From 23:00 on, the date moves on to the next day.
        if (nMode == 0) {
            // A Calendar is built from the arrival fields, which hold now in mode 0, and one hour
            // is added; Calendar carries any overflow into day, month and year, e.g. 23:30 on a
            // month's last day becomes 00:30 on the first of the next month.
            Calendar end = new GregorianCalendar(m_nEndYear, m_nEndMonth, m_nEndDay, m_nEndHour, m_nEndMinute, m_nEndSecond);
            end.add(Calendar.HOUR_OF_DAY, 1);
            m_nEndYear = end.get(Calendar.YEAR);
            m_nEndMonth = end.get(Calendar.MONTH);
            m_nEndDay = end.get(Calendar.DAY_OF_MONTH);
            m_nEndHour = end.get(Calendar.HOUR_OF_DAY);
            // The date label and date part are redrawn because the added hour may have moved the
            // day; minute and second stay as they were.
            updateTextEndDate(nMode);
        }
        textView_EndTime.setText(String.format("%02d시 %02d분", m_nEndHour, m_nEndMinute));
        strEndTime = String.format("%02d%02d%02d", m_nEndHour, m_nEndMinute, m_nEndSecond);
        strEndDateTime = strEndDate + strEndTime;
    }


    /**
     * DateTime Global 변수 설정
     */
    private void updateData() {
        // This runs after each departure pick and once at view creation, and it is the only place
        // here that writes the departure value.
        m_gApp.getM_TransAdd().setStartPrarnde(strStartDateTime);
    }


    /**
     * DateTime Global 변수 설정
     */
    private void updateEndData() {
        // This runs after each arrival pick and once at view creation; choosing auto or custom
        // does not call it.
        m_gApp.getM_TransAdd().setArvlPrarnde(strEndDateTime);
    }
}
