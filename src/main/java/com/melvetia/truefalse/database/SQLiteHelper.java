/*
 * Creates the app's SQLite database and seeds it from JSON assets when the database is first
 * created. onCreate builds the questions and levels tables, reads questions from one asset,
 * spreads them over levels 1 to 50, and inserts fifty level rows and then the questions; it then
 * creates and fills the full-answers table from a second asset. Each table is filled with a single
 * INSERT ... SELECT ... UNION SELECT statement built as a string. The public table and column
 * names are shared with DataSource, which builds its queries and its object mapping on them.
 */
package com.melvetia.truefalse.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melvetia.truefalse.content.FullAnswer;
import com.melvetia.truefalse.content.Level;
import com.melvetia.truefalse.content.Question;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "com.melvetia.truefalse";
    /**
     * SQLiteOpenHelper calls onCreate only when no database file exists; raising this number calls
     * onUpgrade on existing installs instead.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Kept so onCreate can open the asset files while reading JSON.
     */
    private Context mContext = null;

    // QUESTIONS
    public static final String TABLE_QUESTIONS = "table_questions";
    public static final String COLUMN_QUESTIONS_ID = "_id";
    public static final String COLUMN_QUESTIONS_QUESTION_ID = "question_id";
    public static final String COLUMN_QUESTIONS_TEXT = "name";
    public static final String COLUMN_QUESTIONS_RIGHT_ANSWER = "right_answer";
    public static final String COLUMN_QUESTIONS_LEVEL_ID = "group_id";

    // LEVELS
    public static final String TABLE_LEVELS = "table_levels";
    public static final String COLUMN_LEVELS_ID = "_id";
    /**
     * The levels table reuses the column name question_id to hold its level number.
     */
    public static final String COLUMN_LEVELS_LEVEL_ID = "question_id";
    public static final String COLUMN_LEVELS_LAST_GET = "last_get";
    public static final String COLUMN_LEVELS_LAST_ALL = "last_all";

    // FULL ANSWERS
    public static final String TABLE_FULL_ANSWERS = "table_full_answer";
    public static final String COLUMN_FULL_ANSWERS_ID = "_id";
    public static final String COLUMN_FULL_ANSWERS_QUESTION_ID = "question_id";
    public static final String COLUMN_FULL_ANSWERS_TEXT = "text";

    /**
     * "if not exists" lets these statements run without failing when the table is already there.
     */
    private static final String CREATE_TABLE_QUESTIONS =
            "create table if not exists " + TABLE_QUESTIONS + "("
                    + COLUMN_QUESTIONS_ID + " integer primary key autoincrement, "
                    + COLUMN_QUESTIONS_QUESTION_ID + " integer, "
                    + COLUMN_QUESTIONS_TEXT + " text, "
                    + COLUMN_QUESTIONS_RIGHT_ANSWER + " integer, "
                    + COLUMN_QUESTIONS_LEVEL_ID + " integer );";

    private static final String CREATE_TABLE_LEVELS =
            "create table if not exists " + TABLE_LEVELS + "("
                    + COLUMN_LEVELS_ID + " integer primary key autoincrement, "
                    + COLUMN_LEVELS_LEVEL_ID + " integer, "
                    + COLUMN_LEVELS_LAST_GET + " integer, "
                    + COLUMN_LEVELS_LAST_ALL + " integer );";

    private static final String CREATE_TABLE_FULL_ANSWERS =
            "create table if not exists " + TABLE_FULL_ANSWERS + "("
                    + COLUMN_FULL_ANSWERS_ID + " integer primary key autoincrement, "
                    + COLUMN_FULL_ANSWERS_QUESTION_ID + " integer, "
                    + COLUMN_FULL_ANSWERS_TEXT + " text );";

    /**
     * Only records the context; the database opens when DataSource first asks for it.
     */
    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The questions and levels tables must exist before fillQuestionsAndLevels inserts into
        // them; the full-answers table is created afterwards by updateToVersion1.
        db.execSQL(CREATE_TABLE_QUESTIONS);
        db.execSQL(CREATE_TABLE_LEVELS);
        fillQuestionsAndLevels(db);
        updateToVersion1(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Creates and fills the full-answers table; calling it from onCreate gives a fresh install
     * this table too.
     */
    private void updateToVersion1(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FULL_ANSWERS);
        fillFullAnswers(db);
    }

    private List<Question> readQuestions(String JsonFileName) {
        StringBuilder sb = new StringBuilder();
        // The asset holds the body of a JSON object without its enclosing braces,
        // so insert an opening brace at the beginning.
        sb.append("{");

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(mContext.getAssets().open(JsonFileName), "UTF-8"),
                    8);

            // Lines are appended without their line breaks, so the whole asset becomes one line of
            // JSON text.
            String mLine = reader.readLine();
            while (mLine != null) {
                sb.append(mLine);
                mLine = reader.readLine();
            }
        } catch (IOException e) {
            //log the exception
            Log.d("BufferedReader", e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    //log the exception
                    Log.d("reader.close()", e.getMessage());
                }
            }
        }
        // Add the closing brace
        sb.append("}");
        List<Question> list = new ArrayList<>();

        String jsonFile = sb.toString();
        try {
            // Expects a top-level "content" array whose items carry id, text and answer; on a
            // parse error the exception is logged and the questions read up to that point are
            // returned, possibly none.
            JSONObject root = new JSONObject(jsonFile);
            JSONArray jsonArray = root.getJSONArray("content");
            int i = 0;
            while (i < jsonArray.length()) {
                JSONObject baseObj = jsonArray.getJSONObject(i);

                Question question = new Question();
                // Group is not set here; setLevelIds assigns it afterwards.
                question.setQuestionId(baseObj.getInt("id"));
                question.setText(baseObj.getString("text"));
                question.setRightAnswer(baseObj.getInt("answer"));
                i++;
                list.add(question);
            }
        } catch (JSONException e) {
            Log.e("new JSONObject", e.getMessage());
        }
        return list;
    }

    private void fillQuestionsAndLevels(SQLiteDatabase db) {
        List<Question> questions = readQuestions("content.txt");
        // The level range given to setLevelIds and to getLevels must match, so that every
        // question's group has a level row.
        setLevelIds(questions, 1, 50);
        List<Level> levels = getLevels(1, 50);
        // Levels go in first, then questions; each insert needs a non-empty list, since an empty
        // one leaves the INSERT with no SELECT after its column list.
        addSetOfLevels(db, levels);
        addSetOfQuestions(db, questions);
    }

    /**
     * Same brace-wrapping read as readQuestions, but each item yields only an id and a text.
     */
    private List<FullAnswer> readFullAnswers(String JsonFileName) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(mContext.getAssets().open(JsonFileName), "UTF-8"),
                    8);

            String mLine = reader.readLine();
            while (mLine != null) {
                sb.append(mLine);
                mLine = reader.readLine();
            }
        } catch (IOException e) {
            Log.d("BufferedReader", e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.d("reader.close()", e.getMessage());
                }
            }
        }
        sb.append("}");
        List<FullAnswer> list = new ArrayList<>();

        String jsonFile = sb.toString();
        try {
            JSONObject root = new JSONObject(jsonFile);
            JSONArray jsonArray = root.getJSONArray("content");
            int i = 0;
            while (i < jsonArray.length()) {
                JSONObject baseObj = jsonArray.getJSONObject(i);

                FullAnswer fullAnswer = new FullAnswer();
                fullAnswer.setQuestionId(baseObj.getInt("id"));
                fullAnswer.setText(baseObj.getString("text"));
                i++;
                list.add(fullAnswer);
            }
        } catch (JSONException e) {
            Log.e("new JSONObject", e.getMessage());
        }
        return list;
    }

    private void fillFullAnswers(SQLiteDatabase db) {
        List<FullAnswer> fullAnswers = readFullAnswers("content2.txt");
        addSetOfFullAnswers(db, fullAnswers);
    }

    /**
     * Groups cycle through the range: with levels 1 to 50 the item at index i gets i % 50 + 1, so
     * items 0, 49 and 50 land in levels 1, 50 and 1.
     */
    private void setLevelIds(List<Question> list, int firstLevel, int lastLevel) {
        int i = 0;
        while (i < list.size())
        {
            Question question = list.get(i);
            question.setGroup( i % (lastLevel-firstLevel+1) + firstLevel );
            i++;
        }
    }

    /**
     * One level per number from firstLevel to lastLevel inclusive, so 1 to 50 gives fifty levels,
     * each starting with 0 got and 10 in all.
     */
    private List<Level> getLevels(int firstLevel, int lastLevel) {
        List<Level> list = new ArrayList<>();
        int i = firstLevel;
        while (i <= lastLevel)
        {
            Level level = new Level();
            level.setLevelId(i);
            level.setLastCountGet(0);
            level.setLastCountAll(10);
            list.add(level);
            i++;
        }
        return list;
    }

    /**
     * Builds one INSERT ... SELECT statement. The first SELECT names its columns with AS, and the
     * UNION SELECTs after it are matched by position, so their value order must follow the insert
     * column list. Text values are passed as bind arguments.
     */
    private void addSetOfFullAnswers(SQLiteDatabase db, List<FullAnswer> list) {
        StringBuilder query = new StringBuilder();

        query.append("insert into " + TABLE_FULL_ANSWERS + " ( "
                + COLUMN_FULL_ANSWERS_QUESTION_ID + ", "
                + COLUMN_FULL_ANSWERS_TEXT + " ) ");

        List<Object> args = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        int i = 0;
        while (i < list.size())
        {
            FullAnswer fullAnswer = list.get(i);

            if (isFirst)
            {
                sb.append(" SELECT "
                        + fullAnswer.getQuestionId() + " AS " + COLUMN_FULL_ANSWERS_QUESTION_ID + " , "
                        + "? AS " + COLUMN_FULL_ANSWERS_TEXT );
                args.add(fullAnswer.getText());
                isFirst = false;
            }
            else
            {
                // UNION drops duplicate rows, so two entries with the same id and text are
                // inserted once.
                sb.append(" UNION SELECT ");
                // The question id is written into the SQL as a number, while the text goes in as a
                // ? bound from args in the same order.
                sb.append(fullAnswer.getQuestionId()); sb.append(","); sb.append("? ");
                args.add(fullAnswer.getText());
            }

            i++;
        }
        sb.append(";");
        query.append(sb.toString());

        // args holds one text per row in SELECT order, matching the ? placeholders one to one.
        db.execSQL(query.toString(), args.toArray());
    }

    /**
     * Same INSERT ... SELECT build as addSetOfFullAnswers, over four columns: numbers written
     * inline and text bound.
     */
    private void addSetOfQuestions(SQLiteDatabase db, List<Question> list) {
        StringBuilder query = new StringBuilder();

        query.append("insert into " + TABLE_QUESTIONS + " ( "
                + COLUMN_QUESTIONS_QUESTION_ID + ", "
                + COLUMN_QUESTIONS_TEXT + ", "
                + COLUMN_QUESTIONS_RIGHT_ANSWER + ", "
                + COLUMN_QUESTIONS_LEVEL_ID + " ) ");

        List<Object> args = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        int i = 0;
        while (i < list.size())
        {
            Question question = list.get(i);

            if (isFirst)
            {
                sb.append(" SELECT "
                        + question.getQuestionId() + " AS " + COLUMN_QUESTIONS_QUESTION_ID + " , "
                        + "? AS " + COLUMN_QUESTIONS_TEXT + " , "
                        + question.getRightAnswer() + " AS " + COLUMN_QUESTIONS_RIGHT_ANSWER + " , "
                        + question.getGroup() + " AS " + COLUMN_QUESTIONS_LEVEL_ID);
                args.add(question.getText());
                isFirst = false;
            }
            else
            {
                sb.append(" UNION SELECT ");
                // Values here must follow the insert column order: question id, text, right
                // answer, group.
                sb.append(question.getQuestionId()); sb.append(","); sb.append("?,");
                args.add(question.getText()); sb.append(question.getRightAnswer());
                sb.append(","); sb.append(question.getGroup()); sb.append(" ");
            }

            i++;
        }
        sb.append(";");
        query.append(sb.toString());

        db.execSQL(query.toString(), args.toArray());
    }

    /**
     * Every value is an int written inline, so no bind arguments are needed and the SQL runs as a
     * plain string.
     */
    private void addSetOfLevels(SQLiteDatabase db, List<Level> list) {
        StringBuilder query = new StringBuilder();

        query.append("insert into " + TABLE_LEVELS + " ( "
                + COLUMN_LEVELS_LEVEL_ID + ", "
                + COLUMN_LEVELS_LAST_GET + ", "
                + COLUMN_LEVELS_LAST_ALL + " ) ");

        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        int i = 0;
        while (i < list.size())
        {
            Level level = list.get(i);

            if (isFirst)
            {
                sb.append(" SELECT "
                        + level.getLevelId() + " AS " + COLUMN_LEVELS_LEVEL_ID + " , "
                        + level.getLastCountGet() + " AS " + COLUMN_LEVELS_LAST_GET + " , "
                        + level.getLastCountAll() + " AS " + COLUMN_LEVELS_LAST_ALL);
                isFirst = false;
            }
            else
            {
                sb.append(" UNION SELECT ");
                sb.append(level.getLevelId()); sb.append(",");
                sb.append(level.getLastCountGet()); sb.append(",");
                sb.append(level.getLastCountAll()); sb.append(" ");
            }

            i++;
        }
        sb.append(";");
        query.append(sb.toString());

        db.execSQL(query.toString());
    }

    private void updateRightAnswers(SQLiteDatabase db) {
        String query = "update " + TABLE_QUESTIONS + " set " + COLUMN_QUESTIONS_RIGHT_ANSWER + " = 0 where " + COLUMN_QUESTIONS_QUESTION_ID + " in ()";
        db.execSQL(query);
        query = "update " + TABLE_QUESTIONS + " set " + COLUMN_QUESTIONS_RIGHT_ANSWER + " = 1 where " + COLUMN_QUESTIONS_QUESTION_ID + " in ()";
        db.execSQL(query);
    }
}
