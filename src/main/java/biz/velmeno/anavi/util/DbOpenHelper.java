/*
 * Stores driving-habit records in one SQLite table and converts between its rows and
 * DtoGetDrivingHabitsFullForDB objects. open() creates the nested DataBaseHelper and keeps the
 * writable database in the static mDB, which every query, insert, update and delete then uses, so
 * open() must run before any of them and close() ends that shared handle. Entry holds the table
 * name, column names and SQL strings. DataBaseHelper builds the table on first open and drops and
 * rebuilds it on upgrade. Writes go through ContentValues, and reads look up each column by name
 * on a Cursor.
 */
package biz.velmeno.anavi.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import biz.garvoza.navi.NaviDto.DtoGetDrivingHabitsFullForDB;

import java.util.ArrayList;

/**
 * 1) DB 생성 및 CRUD
 * 2) DataBaseHelper 관련 클래스
 */
public class DbOpenHelper
{
    /**
     * Prefix for every Log call in this class.
     */
    private final String TAG = "DBHelper :: ";

    private static final String DATABASE_NAME="fatos.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; raising it makes
     * onUpgrade drop the table and every row.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Static, so all DbOpenHelper instances share one handle: the latest open() replaces it, and
     * close() on any instance closes it for all of them.
     */
    private static SQLiteDatabase mDB;
    private final Context mCtx;
    /**
     * Stays null until open(), so reOpen() before open() throws NullPointerException.
     */
    private DataBaseHelper mDBHelper;

    /**
     * BaseColumns supplies _ID, the autoincrement key that the delete, getColumn and renumbering
     * methods match on.
     */
    public static class Entry implements BaseColumns
    {
        // 테이블 명
        static final String TBL_DRIVEHABIT = "DRIVE_HABIT";

        // 컬럼명
        static final String STR_START_TIME = "strStartTime"; // 시작시간
        static final String STR_END_TIME = "strEndTime"; // 종료시간
        static final String STR_START_LOCATION = "strStartLocation"; // 시작장소
        static final String STR_VIA_LOCATION = "strViaLocation";    // 경유지
        static final String STR_FULL_RES = "nResFull";         // FULL
        static final String INT_DRIVING_TIME = "nDrivingTime";         // 주행시간
        static final String INT_DRIVING_DIST = "nDrivingDist";         // 거리
        static final String INT_SCORE = "nScore";         // 주행습관 스코어

        // 테이블 생성용 쿼리문
        static final String SQL_CREATE_TBL =
                "CREATE TABLE IF NOT EXISTS " + TBL_DRIVEHABIT + " (" +
                        _ID + " integer primary key autoincrement, " +
                        STR_START_TIME + " TEXT, " +
                        STR_END_TIME + " TEXT, " +
                        STR_START_LOCATION + " TEXT, " +
                        STR_VIA_LOCATION + " TEXT, " +
                        STR_FULL_RES + " TEXT" +
                        ")";

        /**
         * onCreate does not use this definition; because of IF NOT EXISTS, whichever CREATE runs
         * first on a file fixes the table's columns.
         */
        public static final String SQL_CREATE_TBL_ONLY_RES =
                "CREATE TABLE IF NOT EXISTS " + TBL_DRIVEHABIT + " (" +
                        _ID + " integer primary key autoincrement, " +

                        STR_START_TIME + " TEXT," +
                        STR_FULL_RES + " TEXT" +
                        ")";

        // 테이블 삭제용 쿼리문
        public static final String SQL_DROP_TBL =
                "DROP TABLE IF EXISTS " + TBL_DRIVEHABIT;

        // 테이블 Row INSERT 쿼리문
        public static final String SQL_INSERT =
                "INSERT OR REPLACE INTO " + Entry.TBL_DRIVEHABIT +
                        " (" +
                        Entry.STR_START_TIME + ", " +
                        Entry.INT_DRIVING_DIST + ", " +
                        Entry.INT_DRIVING_TIME + ", " +
                        ", " +
                        Entry.INT_SCORE + ", " +
                        ") VALUES ";

        // 테이블 Row SELECT 쿼리문
        public static final String SQL_SELECT = "SELECT * FROM " + Entry.TBL_DRIVEHABIT;

        // 테이블 Row DELETE 쿼리문
        public static final String SQL_DELETE = "DELETE FROM " + Entry.TBL_DRIVEHABIT;

        // SELECTION
        public static final String SELECTION =
                Entry.INT_DRIVING_DIST + " LIKE ?";
    }

    /**
     * 생성자 함수
     *
     * @param context - 화면 액티비티
     */
    public DbOpenHelper(Context context)
    {
        // Only the context is kept here; no database work happens until open().
        this.mCtx = context;
    }

    /**
     * DB 오픈
     *
     * @throws SQLException
     */
    public DbOpenHelper open() throws SQLException
    {
        // A new helper on each call; on a fresh database file SQLiteOpenHelper calls onCreate
        // during the next line.
        mDBHelper = new DataBaseHelper(mCtx, DATABASE_NAME, null, DATABASE_VERSION);
        // Returning this allows new DbOpenHelper(ctx).open() in one expression.
        mDB = mDBHelper.getWritableDatabase();
        return this;
    }

    public DbOpenHelper reOpen() throws SQLException
    {
        // Calls onUpgrade with equal versions only to reuse its drop-and-create, so this empties
        // DRIVE_HABIT.
        mDBHelper.onUpgrade(mDB, DATABASE_VERSION, DATABASE_VERSION);
        return this;
    }

    /**
     * DB 닫기
     *
     */
    public void close() {
        // Only the database is closed; any DbOpenHelper sharing mDB must call open() again before
        // further use.
        mDB.close();
    }

    /**
     * 실조회 결과값만 저장
     */
    public long insertColumnOnlyRes(String strRes) {

        ContentValues cVal = new ContentValues();

        // Only nResFull is set, so the other text columns are stored as NULL and _id comes from
        // autoincrement; insert returns the new row id, or -1 on error.
        cVal.put(Entry.STR_FULL_RES, strRes);

        // DB에 입력한 값으로 행 추가
        return mDB.insert(Entry.TBL_DRIVEHABIT, null, cVal);
    }

    /**
     * Insert
     */
    public long insertColumn(DtoGetDrivingHabitsFullForDB drivingHabitsFullForDB) {

        // A null DTO field is stored as NULL in its column.
        ContentValues cVal = new ContentValues();

        cVal.put(Entry.STR_START_TIME, drivingHabitsFullForDB.strStartTime);
        cVal.put(Entry.STR_END_TIME, drivingHabitsFullForDB.strEndTime);
        cVal.put(Entry.STR_START_LOCATION, drivingHabitsFullForDB.strStartLocation);
        cVal.put(Entry.STR_VIA_LOCATION, drivingHabitsFullForDB.strViaLocation);
        cVal.put(Entry.STR_FULL_RES, drivingHabitsFullForDB.nResFull);

        // DB에 입력한 값으로 행 추가
        return mDB.insert(Entry.TBL_DRIVEHABIT, null, cVal);
    }

    /**
     * Update
     * @return boolean
     */
    public boolean updateColumn(DtoGetDrivingHabitsFullForDB drivingHabitsFullForDB)
    {
        // Rows are matched on strStartTime, so every row with that start time is overwritten; for
        // example, two rows with start time "A" are both updated and the result is true.
        ContentValues cVal = new ContentValues();

        cVal.put(Entry.STR_START_TIME, drivingHabitsFullForDB.strStartTime);
        cVal.put(Entry.STR_END_TIME, drivingHabitsFullForDB.strEndTime);
        cVal.put(Entry.STR_START_LOCATION, drivingHabitsFullForDB.strStartLocation);
        cVal.put(Entry.STR_VIA_LOCATION, drivingHabitsFullForDB.strViaLocation);
        cVal.put(Entry.STR_FULL_RES, drivingHabitsFullForDB.nResFull);

        // 시작시간이 없으면 일치하는 행이 없음
        if (drivingHabitsFullForDB.strStartTime == null)
            return false;

        // update returns the number of rows changed, so false means no row had this start time.
        return mDB.update(Entry.TBL_DRIVEHABIT, cVal, Entry.STR_START_TIME + "=?", new String[]{drivingHabitsFullForDB.strStartTime}) > 0;
    }

    public DtoGetDrivingHabitsFullForDB selectColumnUseRes(String strRes)
    {
        // Reads the whole table and compares nResFull in Java; the first matching row wins.
        Cursor c = mDB.rawQuery(Entry.SQL_SELECT, null);

        try
        {
            while(c.moveToNext())
            {
                String temp = c.getString(c.getColumnIndex(Entry.STR_FULL_RES));
                // temp may be NULL for a row, and equals then gives false; a null strRes throws
                // NullPointerException here, the catch turns it into null.
                if(strRes.equals(temp))
                {
                    String strStartTime = c.getString(c.getColumnIndex(Entry.STR_START_TIME));
                    String strEndTime = c.getString(c.getColumnIndex(Entry.STR_END_TIME));
                    String strStartLocation = c.getString(c.getColumnIndex(Entry.STR_START_LOCATION));
                    String strViaLocation = c.getString(c.getColumnIndex(Entry.STR_VIA_LOCATION));
                    String nResFull = c.getString(c.getColumnIndex(Entry.STR_FULL_RES));

                    return new DtoGetDrivingHabitsFullForDB(strStartTime, strEndTime, strStartLocation, strViaLocation, nResFull);
                }
            }
            return null;
        }
        catch (Exception e)
        {
            return null;
        }
        finally
        {
            // Runs on every exit path, including the return from inside the loop.
            c.close();
        }
    }

    public ArrayList<DtoGetDrivingHabitsFullForDB> selectAllRows()
    {
        // The result is an empty list, never null, when the table has no rows.
        ArrayList<DtoGetDrivingHabitsFullForDB> drivingHabitsFullForDBS = new ArrayList<>();
        Cursor c = mDB.rawQuery(Entry.SQL_SELECT, null);
        // moveToFirst is false on an empty cursor, so the loop is skipped.
        if(c.moveToFirst())
        {
            while (!c.isAfterLast())
            {
                String strStartTime = c.getString(c.getColumnIndex(Entry.STR_START_TIME));
                String strEndTime = c.getString(c.getColumnIndex(Entry.STR_END_TIME));
                String strStartLocation = c.getString(c.getColumnIndex(Entry.STR_START_LOCATION));
                String strViaLocation = c.getString(c.getColumnIndex(Entry.STR_VIA_LOCATION));
                String nResFull = c.getString(c.getColumnIndex(Entry.STR_FULL_RES));
                drivingHabitsFullForDBS.add(new DtoGetDrivingHabitsFullForDB(strStartTime, strEndTime, strStartLocation, strViaLocation, nResFull));
                // Without this step isAfterLast would never become true.
                c.moveToNext();
            }
        }
        c.close();
        return drivingHabitsFullForDBS;
    }


    /**
     * Column Search
     * @return 찾은 행의 _id, 없으면 -1
     */
    public long selectColumn(int strDrivingDay)
    {
        // Every row is read; the argument is compared with strStartTime read through getInt, and
        // the first match's _id is returned, with -1 when nothing matches or any exception occurs.
        Cursor c = mDB.query(Entry.TBL_DRIVEHABIT, null,null,null,null,null,null);
        try
        {
            while(c.moveToNext())
            {
                if(strDrivingDay == c.getInt(c.getColumnIndex(Entry.STR_START_TIME)))
                {
                    Log.d(TAG,"find(id) : " + c.getInt(c.getColumnIndex(Entry._ID)));
                    // columnText returns null for a column the cursor does not contain, so these
                    // lines log null instead of throwing.
                    Log.d(TAG,"find(INT_DRIVING_DIST) : " + columnText(c, Entry.INT_DRIVING_DIST));
                    Log.d(TAG,"find(INT_DRIVING_TIME) : " + columnText(c, Entry.INT_DRIVING_TIME));
                    Log.d(TAG,"find(STR_START_TIME) : " + c.getString(c.getColumnIndex(Entry.STR_START_TIME)));
                    Log.d(TAG,"find(INT_SCORE) : " + columnText(c, Entry.INT_SCORE));
                    return c.getInt(c.getColumnIndex(Entry._ID));
                }
            }
            return -1;
        }
        catch (Exception e)
        {
            return -1;
        }
        finally
        {
            c.close();
        }
    }



    /**
     * Debug dump of every row to Logcat; the table itself is not changed.
     */
    public void ShowAllColumnsLog()
    {
        Cursor c = mDB.query(Entry.TBL_DRIVEHABIT, null,null,null,null,null,null);
        while(c.moveToNext())
        {
            Log.d(TAG,"=======================");
            Log.d(TAG,"find(id) : " + c.getInt(c.getColumnIndex(Entry._ID)) );
            Log.d(TAG,"find(INT_DRIVING_DIST) : " + columnText(c, Entry.INT_DRIVING_DIST) );
            Log.d(TAG,"find(INT_DRIVING_TIME) : " + columnText(c, Entry.INT_DRIVING_TIME) );
            Log.d(TAG,"find(STR_START_TIME) : " + c.getString(c.getColumnIndex(Entry.STR_START_TIME)) );
            Log.d(TAG,"find(INT_SCORE) : " + columnText(c, Entry.INT_SCORE) );
        }
        c.close();
    }


    /**
     * Rewrites _id as 1, 2, 3… in cursor order; for example, ids 3, 7, 9 become 1, 2, 3.
     * c.getInt(0) is the current _id because it is the first column of the table, and the method
     * returns true in every case.
     */
    public boolean updateAllColumnsId(){
        Cursor c = getAllColumns();
        // 1 부터 ID 다시 입력
        int index = 0;
        while(c.moveToNext())
        {
            index ++;
            ContentValues args = new ContentValues();
            args.put(Entry._ID,index);

            if(c.getCount() != 0)
                mDB.update(Entry.TBL_DRIVEHABIT, args, Entry._ID + "=" + c.getInt(0), null) ;
        }
        c.close();
        return true;
    }

    /**
     * getColumnIndex gives -1 for an absent column; checking it avoids calling getString(-1).
     */
    private String columnText(Cursor c, String column) {
        int idx = c.getColumnIndex(column);
        return idx < 0 ? null : c.getString(idx);
    }

    private boolean deleteColumn(long rowId) {
        // The id is concatenated rather than bound, which is only possible because it is a long;
        // true when a row was removed.
        return mDB.delete(Entry.TBL_DRIVEHABIT, Entry._ID + "=" + rowId, null) > 0;
    }

    /**
     * Column 0 of the cursor's current row is taken as _id, so the cursor must already be
     * positioned, as getColumn leaves it; a null or empty cursor gives false, and this method does
     * not close it.
     */
    public boolean deleteColumn(Cursor c) {
        if(c != null)
        {
            if(c.getCount() != 0)
                return deleteColumn(c.getInt(0));
        }
        return false;
    }

    /**
     * The column name is pasted into the selection while the value is bound; String.valueOf turns
     * a null data into the text "null".
     */
    public boolean deleteColumn(String column_nm, String data) {
        Cursor c = mDB.query(Entry.TBL_DRIVEHABIT, null,
                column_nm +  "= ?",new String[]{String.valueOf(data)},
                null,null,null);
        try
        {
            if (c != null) {
                if (c.getCount() != 0)
                    c.moveToFirst();
            }
            // Only the first matching row is deleted; with no match the cursor is still before the
            // first row, getInt throws, and the catch returns false.
            return deleteColumn(c.getInt(0));
        }
        catch (Exception e)
        {
            return false;
        }
        finally
        {
            c.close();
        }

    }

    private Cursor getAllColumns() {
        // The caller owns the returned cursor and must close it.
        return mDB.query(Entry.TBL_DRIVEHABIT, null,null,null,null,null,null);
    }

    /**
     * Returns a cursor positioned on the row with this _id, or still before the first row when
     * none exists; the caller closes it.
     */
    public Cursor getColumn(long rowId){
        Cursor c = mDB.query(Entry.TBL_DRIVEHABIT, null,
                Entry._ID +  "=" + rowId,null,
                null,null,null);
        if(c != null) {
            if(c.getCount() != 0)
                c.moveToFirst();
        }
        return c;
    }

    public void excuteRawQuery(String sql) {
        // execSQL runs one statement and returns nothing, so it suits DDL or writes, not SELECT.
        mDB.execSQL(sql);
    }

    /**
     * SQLiteOpenHelper calls onCreate only when the database file is new and onUpgrade when the
     * stored version is lower.
     */
    private class DataBaseHelper extends SQLiteOpenHelper
    {
        DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
        {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL(Entry.SQL_CREATE_TBL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // Every row is discarded before the table is created again; reOpen also reaches this
            // method.
            db.execSQL(Entry.SQL_DROP_TBL);
            onCreate(db);
        }
    }
}
