/*
 * Maps Question and Level objects to rows of the questions and levels tables and back, and reads
 * full-answer text by question id, all through one SQLiteDatabase held in static fields.
 * getInstance or init builds the helper, then open fetches a writable database; every other method
 * uses that shared database, so one of those must run before any query. Writes pick the table from
 * the object's runtime type and the id column from the table name, while reads pick the object
 * type from the table name passed in. close only marks the helper closed, and the next getInstance
 * call rebuilds and reopens everything.
 */
package com.melvetia.truefalse.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.melvetia.truefalse.content.DataObject;
import com.melvetia.truefalse.content.Level;
import com.melvetia.truefalse.content.Question;

import java.util.ArrayList;
import java.util.List;

public class DataSource {
    /**
     * Held statically along with the database, helper and context, so every caller shares one
     * connection until getInstance decides to rebuild it.
     */
    private static DataSource instance = null;

    // Database fields
    private static SQLiteDatabase database;
    private static SQLiteHelper dbHelper;
    private static Context mContext;
    /**
     * Set by close and cleared by open; getInstance checks it because close does not clear the
     * static database reference.
     */
    private static boolean dbHelperIsClose = false;

    public static DataSource getInstance(Context context) {
        // A missing instance, helper or database, a closed helper or a closed database triggers a
        // new helper and open; otherwise the existing instance is returned and the passed context
        // is ignored.
        if(instance == null || dbHelper == null || dbHelperIsClose || database == null || !database.isOpen()){
            mContext = context;
            instance = new DataSource(mContext);
            instance.open();
        }
        return instance;
    }

    /**
     * Writes the static helper, so each new instance replaces the helper that all static state
     * uses.
     */
    private DataSource(Context context) {
        dbHelper = new SQLiteHelper(context);
    }

    /**
     * Unlike getInstance, always replaces the instance and reopens, even when the current database
     * is open.
     */
    public static void init(Context context) {
        mContext = context;
        instance = new DataSource(mContext);
        instance.open();
    }

    public void open() throws SQLException {
        // On first use getWritableDatabase runs SQLiteHelper.onCreate, which creates and seeds the
        // tables before this returns.
        database = dbHelper.getWritableDatabase();
        dbHelperIsClose = false;
    }

    public void close() {
        dbHelper.close();
        dbHelperIsClose = true;
    }

    public void removeObject(DataObject Object){
        String[] whereArgs = {String.valueOf(Object.getId())};
        String TableName = getTableNameByObject(Object);
        // Deletes by the autoincrement _id, not by question or level number; the object must be a
        // Question or Level so both name lookups return a value.
        database.delete(TableName, getColumnIdName(TableName) + " = ?", whereArgs);
    }

    public long createOrUpdateRecord(DataObject sqLiteObject) {
        // An id of 0 marks an object that was never stored, since SQLite autoincrement ids start
        // at 1.
        if(sqLiteObject.getId()==0) return createRecord(sqLiteObject);
        else                        return updateRecord(sqLiteObject);
    }

    public long createRecord(DataObject sqLiteObject) {
        ContentValues values = getContentValues(sqLiteObject, true, false);
        // The values leave out _id, so SQLite assigns it; the new row id (or -1 if the insert
        // fails) is returned and is not written back to the object.
        long insertId = database.insert(getTableNameByObject(sqLiteObject), null, values);
        return insertId;
    }

    private String getTableNameByObject(DataObject Object) {
        String TableName = null;
        // Only these two types map to a table; any other DataObject yields null.
        if (Object instanceof Question)
            TableName = SQLiteHelper.TABLE_QUESTIONS;
        else if (Object instanceof Level)
            TableName = SQLiteHelper.TABLE_LEVELS;

        return TableName;
    }

    public long updateRecord(DataObject sqLiteObject) {
        long id = sqLiteObject.getId();
        ContentValues values = getContentValues(sqLiteObject, true, false);
        String TableName = getTableNameByObject(sqLiteObject);
        // The row is matched on _id, and _id is not among the values, so it never changes; the
        // returned id is the object's own, however many rows were updated.
        database.update(TableName, values, getColumnIdName(TableName) + " = " + sqLiteObject.getId(), null);
        return id;
    }

    public List<DataObject> getAllRecords(String TableName, String Selection, String SortOrder) {
        return getAllRecords(TableName, Selection, null, SortOrder);
    }

    public List<DataObject> getAllRecords(String TableName, String Selection, String[] selectionArgs, String SortOrder) {
        List<DataObject> result = new ArrayList<>();
        // Null columns fetches every column, which cursorToObject needs because it looks each one
        // up by name.
        Cursor cursor = database.query(TableName,null, Selection, selectionArgs, null, null, SortOrder);
        cursor.moveToFirst();

        // For an empty result moveToFirst leaves the cursor after the last row, so the loop adds
        // nothing and an empty list is returned.
        while (!cursor.isAfterLast()) {
            DataObject object = cursorToObject(cursor, TableName);
            result.add(object);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return result;
    }

    public DataObject getRecordById(String TableName, long Id) {
        DataObject object = null;

        String[] whereArgs = {String.valueOf(Id)};
        Cursor cursor = database.query(TableName,null, getColumnIdName(TableName) + " = ? ", whereArgs, null, null, null);
        cursor.moveToFirst();
        // Only the first matching row is used; with none, null is returned.
        if (!cursor.isAfterLast()) {
            object = cursorToObject(cursor, TableName);
        }
        //Make sure to close the cursor
        cursor.close();
        return object;
    }
    public String getFullAnswerByQuestionId(long Id) {
        String text="";

        String[] whereArgs = {String.valueOf(Id)};
        String[] columns = {SQLiteHelper.COLUMN_FULL_ANSWERS_TEXT};
        Cursor cursor = database.query(SQLiteHelper.TABLE_FULL_ANSWERS,columns, SQLiteHelper.COLUMN_FULL_ANSWERS_QUESTION_ID + " = ? ", whereArgs, null, null, null);
        cursor.moveToFirst();
        // Only the first row's text is used; with no row the empty string set above is returned.
        if (!cursor.isAfterLast()) {
            text = cursor.getString(0);
        }
        //Make sure to close the cursor
        cursor.close();
        return text;
    }

    /**
     * The full-answers table and any unknown table give null, so removal, update and lookup by id
     * work only for questions and levels.
     */
    private String getColumnIdName(String TableName) {
        String ColumnIdName = null;
        if (SQLiteHelper.TABLE_QUESTIONS.equals(TableName)) ColumnIdName = SQLiteHelper.COLUMN_QUESTIONS_ID;
        else
        if (SQLiteHelper.TABLE_LEVELS.equals(TableName))    ColumnIdName = SQLiteHelper.COLUMN_LEVELS_ID;
        return ColumnIdName;
    }

    /**
     * Fills every mapped column except _id, so the same values serve both insert and update.
     */
    private static ContentValues getContentValues(DataObject sqLiteObject, boolean IsReplace, boolean IsUpdateForImport){
        ContentValues values = new ContentValues();

        if (sqLiteObject instanceof Question) {
            Question question = (Question) sqLiteObject;
            values.put(SQLiteHelper.COLUMN_QUESTIONS_QUESTION_ID, question.getQuestionId());
            values.put(SQLiteHelper.COLUMN_QUESTIONS_LEVEL_ID, question.getGroup());
            values.put(SQLiteHelper.COLUMN_QUESTIONS_RIGHT_ANSWER, question.getRightAnswer());
            values.put(SQLiteHelper.COLUMN_QUESTIONS_TEXT, question.getText());
        }
        else
        if (sqLiteObject instanceof Level) {
            Level level = (Level) sqLiteObject;
            values.put(SQLiteHelper.COLUMN_LEVELS_LEVEL_ID, level.getLevelId());
            values.put(SQLiteHelper.COLUMN_LEVELS_LAST_GET, level.getLastCountGet());
            values.put(SQLiteHelper.COLUMN_LEVELS_LAST_ALL, level.getLastCountAll());
        }

        return values;
    }

    private DataObject cursorToObject(Cursor cursor, String TableName) {
        DataObject object = null;
        if (SQLiteHelper.TABLE_QUESTIONS.equals(TableName)) {
            object = new Question();

            ((Question) object).setId(cursor.getLong(cursor.getColumnIndex(SQLiteHelper.COLUMN_QUESTIONS_ID)));
            ((Question) object).setGroup(cursor.getInt(cursor.getColumnIndex(SQLiteHelper.COLUMN_QUESTIONS_LEVEL_ID)));
            ((Question) object).setQuestionId(cursor.getInt(cursor.getColumnIndex(SQLiteHelper.COLUMN_QUESTIONS_QUESTION_ID)));
            ((Question) object).setRightAnswer(cursor.getInt(cursor.getColumnIndex(SQLiteHelper.COLUMN_QUESTIONS_RIGHT_ANSWER)));
            ((Question) object).setText(cursor.getString(cursor.getColumnIndex(SQLiteHelper.COLUMN_QUESTIONS_TEXT)));
        }
        else if (SQLiteHelper.TABLE_LEVELS.equals(TableName)) {
            // Besides the four stored columns, the current total is seeded from the stored last
            // total.
            object = new Level();

            ((Level) object).setId(cursor.getLong(cursor.getColumnIndex(SQLiteHelper.COLUMN_LEVELS_ID)));
            ((Level) object).setLevelId(cursor.getInt(cursor.getColumnIndex(SQLiteHelper.COLUMN_LEVELS_LEVEL_ID)));
            ((Level) object).setLastCountGet(cursor.getInt(cursor.getColumnIndex(SQLiteHelper.COLUMN_LEVELS_LAST_GET)));
            ((Level) object).setLastCountAll(cursor.getInt(cursor.getColumnIndex(SQLiteHelper.COLUMN_LEVELS_LAST_ALL)));
            ((Level) object).setCurrentCountAll(((Level) object).getLastCountAll());
        }
        return object;
    }


    /**
     * Android's pattern is beginTransaction, then the writes, then setTransactionSuccessful, then
     * endTransaction in a finally block; ending without the success call rolls the writes back.
     */
    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }
}
