package biz.velmeno.anavi.util;

import android.content.Context;

import java.util.ArrayList;

import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFull;
import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFullForDB;
import biz.garvoza.navi.NaviInterface;

/**
 * Reads the saved drives of DRIVE_HABIT (written by FMPApplication.saveDrivingHabitsFull).
 */
public class Truck_DrivingHabitUtil {
    private final Context m_Context;

    public Truck_DrivingHabitUtil(Context context) {
        m_Context = context;
    }

    /** Every saved drive, oldest first. */
    public ArrayList<DtoGetDrivingHabitsFullForDB> getAllDrivingHabits() {
        return new DbOpenHelper(m_Context).open().selectAllRows();
    }

    /** The engine figures (distance, time, score, events) of every saved drive. */
    public ArrayList<DtoGetDrivingHabitsFull> getDrivingHabitsFull() {
        ArrayList<DtoGetDrivingHabitsFull> list = new ArrayList<DtoGetDrivingHabitsFull>();
        for (DtoGetDrivingHabitsFullForDB row : getAllDrivingHabits()) {
            list.add(NaviInterface.ConvertDrivingHabitsDetail(row.nResFull));
        }
        return list;
    }
}
