/*
 * Stores lookup lists, job definitions and images in a local SQLite database and answers the
 * queries that fill the category, main job type and sub job type choices. The schema is built once
 * in onCreate from the column constants, while the insert methods write rows using literal column
 * names that must stay equal to those constants. Lookup header and detail rows join on TYPE_ID,
 * and job master and job detail rows join on HEADER_ID; the query methods depend on these joins.
 * Each method opens the writable database through the helper, and every query method moves its
 * cursor to the first row before returning it.
 */
package com.velriren.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MSQLiteHelper extends SQLiteOpenHelper {

    private static String DB_NAME = "TownManagement";

    public MSQLiteHelper(Context context) {
        // Version 1 is passed here; SQLiteOpenHelper compares it with the version stored in the
        // database file to decide whether onCreate or onUpgrade runs.
        super(context, DB_NAME, null, 1);
    }

    /**
     * A lookup header row names a list by LOOKUP_TYPE and owns a TYPE_ID; detail rows carrying the
     * same TYPE_ID are the entries of that list.
     */
    private static final String XXHILBIL_LOOKUP_HEADER_ALL = "XXHILBIL_LOOKUP_HEADER_ALL";
    private static final String XXHILBIL_LOOKUP_DETAIL_ALL = "XXHILBIL_LOOKUP_DETAIL_ALL";

    private static final String LOOKUP_TYPE = "LOOKUP_TYPE";
    private static final String MEANING = "MEANING";
    private static final String DESCRIPTION = "DESCRIPTION";
    private static final String TYPE_ID = "TYPE_ID";
    private static final String FLAG_UPDATE = "FLAG_UPDATE";

    private static final String LINE_TYPE_ID = "LINE_TYPE_ID";
    private static final String VALUE_NO = "VALUE_NO";
    private static final String VALUE_CODE = "VALUE_CODE";

    /**
     * Job detail rows belong to the job master row with the same HEADER_ID, which gives their
     * category and sub job type.
     */
    private static final String XXHILBIL_JOB_DETAIL_ALL = "XXHILBIL_JOB_DETAIL_ALL";
    private static final String HEADER_ID = "HEADER_ID";
    private static final String JOB_CODE = "JOB_CODE";
    private static final String JOB_TIME = "JOB_TIME";
    private static final String JOB_DEV_TIME = "JOB_DEV_TIME";

    private static final String XXHILBIL_JOB_MASTER_ALL = "XXHILBIL_JOB_MASTER_ALL";
    private static final String CATEGORY_TYPE = "CATEGORY_TYPE";
    private static final String JOB_TYPE_CODE = "JOB_TYPE_CODE";
    private static final String SUB_JOB_TYPE_CODE = "SUB_JOB_TYPE_CODE";
    private static final String QTR_TYPE_CODE = "QTR_TYPE_CODE";

    private static final String ORG_ID = "ORG_ID";
    private static final String START_DATE_ACTIVE = "START_DATE_ACTIVE";
    private static final String END_DATE_ACTIVE = "END_DATE_ACTIVE";
    private static final String ATTRIBUTE1 = "ATTRIBUTE1";
    private static final String ACTIVE_FLAG = "ACTIVE_FLAG";

// image

    private static final String TABLE_IMG = "TABLE_IMG";
    private static final String IMAGE = "IMAGE";

    /**
     * Runs only when the database file does not exist yet, so edits here never reach databases
     * already created on a device.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String CREATE_LOOKUP_Header = "CREATE TABLE " + XXHILBIL_LOOKUP_HEADER_ALL + "(" + LOOKUP_TYPE + " TEXT," + MEANING + " TEXT," +
                DESCRIPTION + " TEXT," + TYPE_ID + " INTEGER," + FLAG_UPDATE + " INTEGER)";
        sqLiteDatabase.execSQL(CREATE_LOOKUP_Header);

        String CREATE_LOOKUP_DETAIL = "CREATE TABLE " + XXHILBIL_LOOKUP_DETAIL_ALL + "(" + TYPE_ID + " INTEGER," + LINE_TYPE_ID + " INTEGER," +
                VALUE_NO + " INTEGER ," + VALUE_CODE + " TEXT," + MEANING + " TEXT," +
                DESCRIPTION + " TEXT," + FLAG_UPDATE + " INTEGER)";
        sqLiteDatabase.execSQL(CREATE_LOOKUP_DETAIL);

        String CREATE_JOB_DETAIL = "CREATE TABLE " + XXHILBIL_JOB_DETAIL_ALL + "(" + HEADER_ID + " TEXT," + JOB_CODE + " TEXT," +
                JOB_TIME + " TEXT," + JOB_DEV_TIME + " TEXT ," + FLAG_UPDATE + " INTEGER)";
        sqLiteDatabase.execSQL(CREATE_JOB_DETAIL);

        String CREATE_JOB_MASTER = "CREATE TABLE " + XXHILBIL_JOB_MASTER_ALL + "(" + HEADER_ID + " TEXT," + CATEGORY_TYPE + " TEXT," +
                JOB_TYPE_CODE + " TEXT," + SUB_JOB_TYPE_CODE + " TEXT," + QTR_TYPE_CODE + " TEXT ," + FLAG_UPDATE + " INTEGER)";
        sqLiteDatabase.execSQL(CREATE_JOB_MASTER);


        // SQLite generates ID on insert, and updateimg and getImageNew address rows by that
        // generated number; the IMAGE column rejects null.
        String CREATE_IMG = "CREATE TABLE " + TABLE_IMG + "(" + "ID" + " INTEGER PRIMARY KEY AUTOINCREMENT ," + IMAGE + " BLOB NOT NULL )";
        sqLiteDatabase.execSQL(CREATE_IMG);
    }

    /**
     * Runs when the constructor version is higher than the stored one; it changes nothing, so
     * existing tables keep the columns onCreate gave them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldversion, int newversion) {

    }

    /**
     * The parameter names shadow the column constants, so the keys below are written as literals,
     * and renaming a column means changing both places. The insert result is ignored, so a failed
     * write is silent to the caller.
     */
    public void insertLookUpHeader(String LOOKUP_TYPE, String MEANING, String DESCRIPTION, int TYPE_ID, int FLAG_UPDATE) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("LOOKUP_TYPE", LOOKUP_TYPE);
        values.put("MEANING", MEANING);
        values.put("DESCRIPTION", DESCRIPTION);
        values.put("TYPE_ID", TYPE_ID);
        values.put("FLAG_UPDATE", FLAG_UPDATE);

        db.insert("XXHILBIL_LOOKUP_HEADER_ALL", null, values);
    }

    /**
     * TYPE_ID must equal a header's TYPE_ID for this entry to appear in the getCategory or
     * getMainJobType joins.
     */
    public void insertLookUpDetail(int TYPE_ID, int LINE_TYPE_ID, int VALUE_NO, String VALUE_CODE, String MEANING, String DESCRIPTION, int FLAG_UPDATE) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TYPE_ID", TYPE_ID);
        values.put("LINE_TYPE_ID", LINE_TYPE_ID);
        values.put("VALUE_NO", VALUE_NO);
        values.put("VALUE_CODE", VALUE_CODE);
        values.put("MEANING", MEANING);
        values.put("DESCRIPTION", DESCRIPTION);
        values.put("FLAG_UPDATE", FLAG_UPDATE);

        db.insert(XXHILBIL_LOOKUP_DETAIL_ALL, null, values);
    }

    /**
     * getSubJobType returns a detail row only when its HEADER_ID also exists in the job master
     * table.
     */
    public void jobdetailDetail(String HEADER_ID, String JOB_CODE, String JOB_TIME, String JOB_DEV_TIME, int FLAG_UPDATE) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("HEADER_ID", HEADER_ID);
        values.put("JOB_CODE", JOB_CODE);
        values.put("JOB_TIME", JOB_TIME);
        values.put("JOB_DEV_TIME", JOB_DEV_TIME);
        values.put("FLAG_UPDATE", FLAG_UPDATE);
        db.insert(XXHILBIL_JOB_DETAIL_ALL, null, values);
    }

    public void jobMaster(String HEADER_ID, String CATEGORY_TYPE, String JOB_TYPE_CODE, String SUB_JOB_TYPE_CODE, String QTR_TYPE_CODE, int FLAG_UPDATE) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("HEADER_ID", HEADER_ID);
        values.put("CATEGORY_TYPE", CATEGORY_TYPE);
        values.put("JOB_TYPE_CODE", JOB_TYPE_CODE);
        values.put("SUB_JOB_TYPE_CODE", SUB_JOB_TYPE_CODE);
        values.put("QTR_TYPE_CODE", QTR_TYPE_CODE);
        values.put("FLAG_UPDATE", FLAG_UPDATE);
        db.insert(XXHILBIL_JOB_MASTER_ALL, null, values);
    }

    /**
     * SQLite picks the next ID for the new row. A null array breaks the NOT NULL rule; insert then
     * returns -1 without throwing, so nothing is stored and the caller is not told.
     */
    public void myimg(byte[] IMAGE) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("IMAGE", IMAGE);
        db.insert(TABLE_IMG, null, values);
    }


    public void updateimg(byte[] IMAGE) {
        // the blob has to be bound as a value; concatenating the array only yields its identity string
        ContentValues values = new ContentValues();
        values.put("IMAGE", IMAGE);

        SQLiteDatabase db = getWritableDatabase();
        // Only the row whose ID is 2 is rewritten; when no such row exists the update touches zero
        // rows and inserts nothing.
        db.update(TABLE_IMG, values, "ID = ?", new String[]{"2"});
        db.close();
    }

    public Cursor getImage() {
        SQLiteDatabase db = getWritableDatabase();
        // Returns every image row, with columns ID then IMAGE, in no declared order.
        String myQuery = "SELECT * FROM " + TABLE_IMG + " ";
        Cursor cursor = db.rawQuery(myQuery, null);
        // On an empty result moveToFirst returns false and the cursor has no current row, so
        // callers need to check the count before reading. The database stays open while the
        // cursor reads rows past its first window; callers close the cursor and this helper.
        cursor.moveToFirst();
        return cursor;
    }

    public Cursor getMaxImg() {
        SQLiteDatabase db = getWritableDatabase();
        // count(ID) gives the number of rows, not the largest ID; with AUTOINCREMENT the two
        // differ once a row is deleted, because IDs are not reused. The cursor holds one row with
        // the count at column 0.
        String myQuery = "select " + "count" + "(" + "ID" + ")  from " + TABLE_IMG + " ";
        Cursor cursor = db.rawQuery(myQuery, null);
        cursor.moveToFirst();
        db.close();
        return cursor;
    }

    public Cursor getImageNew(String no) {
        SQLiteDatabase db = getWritableDatabase();
        String myQuery = "SELECT * FROM " + TABLE_IMG + " where ID = ?";
        // String.valueOf on a null argument gives the text "null", which matches no row.
        Cursor cursor = db.rawQuery(myQuery, new String[]{String.valueOf(no)});
        cursor.moveToFirst();
        db.close();
        return cursor;
    }

    public Cursor getCategory() {
        SQLiteDatabase db = getWritableDatabase();
        // The comma join keeps only detail rows whose TYPE_ID belongs to the DEPARTMENT header,
        // and renames MEANING to category_type for readers of the cursor.
        String myQuery = "SELECT BLD.MEANING category_type FROM XXHILBIL_LOOKUP_HEADER_ALL BLH ," +
                " XXHILBIL_LOOKUP_DETAIL_ALL BLD WHERE BLH.TYPE_ID = BLD.TYPE_ID AND " +
                "BLH.LOOKUP_TYPE = 'DEPARTMENT'";

        Cursor cursor = db.rawQuery(myQuery, null);
        cursor.moveToFirst();
        db.close();
        return cursor;
    }

    public Cursor getMainJobType(String category) {
        SQLiteDatabase db = getWritableDatabase();
        // SQLite's || joins the bound category to the suffix, so category PLUMBING selects the
        // list whose LOOKUP_TYPE is PLUMBING_SUB_JOB_TYPE. The lower-case table names still match,
        // because SQLite ignores case in table names.
        String myQuery = "SELECT bld.MEANING , VALUE_CODE FROM XXHILBIL_LOOKUP_HEADER_all blh,XXHILBIL_LOOKUP_DETAIL_all bld " +
                "WHERE  blh.type_id = bld.type_id AND blh.LOOKUP_TYPE =? ||'_SUB_JOB_TYPE'";
        Cursor cursor = db.rawQuery(myQuery, new String[]{String.valueOf(category)});
        cursor.moveToFirst();
        db.close();
        return cursor;
    }

    public Cursor getSubJobType(String category, String jobType) {
        SQLiteDatabase db = getWritableDatabase();
        // For each job detail under a master row with the given category and sub job type, the
        // inner SELECT finds the display MEANING by matching VALUE_CODE to JOB_CODE across all
        // lookup lists. If several entries match, SQLite uses the first one it finds; if none
        // match, MEANING is null. Rows are sorted by that MEANING.
        String myQuery = "SELECT BJM.QTR_TYPE_CODE, BJD.JOB_CODE,(SELECT BLD.MEANING FROM XXHILBIL_LOOKUP_HEADER_ALL BLH ," +
                " XXHILBIL_LOOKUP_DETAIL_ALL BLD WHERE BLH.TYPE_ID = BLD.TYPE_ID AND BLD.VALUE_CODE = BJD.JOB_CODE) MEANING, JOB_TYPE_CODE FROM XXHILBIL_JOB_MASTER_ALL BJM, XXHILBIL_JOB_DETAIL_ALL BJD " +
                "WHERE BJM.HEADER_ID = BJD.HEADER_ID AND BJM.CATEGORY_TYPE = ? AND BJM.SUB_JOB_TYPE_CODE = ? order by MEANING";
        Cursor cursor = db.rawQuery(myQuery, new String[]{String.valueOf(category), String.valueOf(jobType)});
        cursor.moveToFirst();
        db.close();
        return cursor;
    }


}
