/*
 * Robolectric tests of DataSource on the application context. They cover loading the question bank
 * and the levels on first open, filtered and sorted reads, single lookups, create, update and
 * remove, transactions, and reuse of the shared instance. Each test takes the shared instance in
 * setUp and closes it in tearDown, so each test starts from a freshly opened instance. The
 * expected bank is read straight from the content.txt and content2.txt assets.
 */
package com.melvetia.truefalse.database;

import static com.melvetia.truefalse.database.SQLiteHelper.COLUMN_LEVELS_LEVEL_ID;
import static com.melvetia.truefalse.database.SQLiteHelper.COLUMN_QUESTIONS_LEVEL_ID;
import static com.melvetia.truefalse.database.SQLiteHelper.COLUMN_QUESTIONS_QUESTION_ID;
import static com.melvetia.truefalse.database.SQLiteHelper.TABLE_LEVELS;
import static com.melvetia.truefalse.database.SQLiteHelper.TABLE_QUESTIONS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.melvetia.truefalse.content.DataObject;
import com.melvetia.truefalse.content.Level;
import com.melvetia.truefalse.content.Question;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataSourceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private DataSource dataSource;

    @Before
    public void setUp() {
        dataSource = DataSource.getInstance(context);
    }

    @After
    public void tearDown() {
        dataSource.close();
    }

    private JSONArray asset(String name) throws Exception {
        try (InputStream in = context.getAssets().open(name)) {
            // The asset holds a bare member such as "content": [ ... ]. Wrapping it in braces
            // makes one JSON object, whose content array is returned.
            return new JSONObject("{" + new String(in.readAllBytes(), StandardCharsets.UTF_8) + "}").getJSONArray("content");
        }
    }

    @Test
    public void firstOpenLoadsTheWholeBank() throws Exception {
        // The bank holds texts with double quotes (question 18 and its full answer)
        JSONArray bank = asset("content.txt");
        JSONArray fullAnswers = asset("content2.txt");
        // This getAllRecords form takes a selection and a sort order. With no filter and a sort by
        // question id, row i is expected to match entry i of both assets.
        List<DataObject> questions = dataSource.getAllRecords(TABLE_QUESTIONS, null, COLUMN_QUESTIONS_QUESTION_ID);
        assertEquals(bank.length(), questions.size());
        for (int i = 0; i < bank.length(); i++) {
            Question question = (Question) questions.get(i);
            assertEquals(bank.getJSONObject(i).getInt("id"), question.getQuestionId());
            assertEquals(bank.getJSONObject(i).getString("text"), question.getText());
            assertEquals(bank.getJSONObject(i).getInt("answer"), question.getRightAnswer());
            // Full answers are looked up by question number, not by row id.
            assertEquals(fullAnswers.getJSONObject(i).getString("text"), dataSource.getFullAnswerByQuestionId(question.getQuestionId()));
        }

        List<DataObject> levels = dataSource.getAllRecords(TABLE_LEVELS, null, COLUMN_LEVELS_LEVEL_ID);
        assertEquals(50, levels.size());
        for (int i = 0; i < 50; i++) {
            Level level = (Level) levels.get(i);
            assertEquals(i + 1, level.getLevelId());
            assertEquals(0, level.getLastCountGet());
            assertEquals(10, level.getLastCountAll());
            assertEquals(10, level.getCurrentCountAll());
        }
    }

    @Test
    public void readsBySelectionArgsAndSortOrder() {
        String[] levelOne = {"1"};
        // The four-argument form binds levelOne to the ? placeholder. The descending sort puts
        // question 51 before question 1.
        List<DataObject> questions = dataSource.getAllRecords(TABLE_QUESTIONS, COLUMN_QUESTIONS_LEVEL_ID + " = ?", levelOne, COLUMN_QUESTIONS_QUESTION_ID + " desc");
        // Round robin over 50 levels: the 1st and the 51st question
        assertEquals(2, questions.size());
        assertEquals(51, ((Question) questions.get(0)).getQuestionId());
        assertEquals(1, ((Question) questions.get(1)).getQuestionId());

        // getId is the row id, which getRecordById takes, as distinct from the question number.
        long id = questions.get(1).getId();
        assertEquals(1, ((Question) dataSource.getRecordById(TABLE_QUESTIONS, id)).getQuestionId());
        // A missing row gives null, while a missing full answer gives an empty string rather than
        // null.
        assertNull(dataSource.getRecordById(TABLE_QUESTIONS, 100000));
        assertEquals("", dataSource.getFullAnswerByQuestionId(100000));
    }

    @Test
    public void createsUpdatesAndRemovesRecords() {
        Question question = new Question();
        question.setQuestionId(1000);
        question.setText("Added");
        question.setGroup(2);
        // With an id of 0, createOrUpdateRecord inserts and returns the new row id. That id is
        // stored back, so the next call updates instead of inserting again.
        question.setId(dataSource.createOrUpdateRecord(question));
        assertEquals("Added", ((Question) dataSource.getRecordById(TABLE_QUESTIONS, question.getId())).getText());

        question.setText("Changed");
        // With a nonzero id, the same call updates in place and returns that id unchanged.
        assertEquals(question.getId(), dataSource.createOrUpdateRecord(question));
        assertEquals("Changed", ((Question) dataSource.getRecordById(TABLE_QUESTIONS, question.getId())).getText());

        dataSource.removeObject(question);
        assertNull(dataSource.getRecordById(TABLE_QUESTIONS, question.getId()));
    }

    @Test
    public void transactionCommitsOnlyWhenSuccessful() {
        // Level 1 is picked by a literal selection; the null is the sort order.
        Level level = (Level) dataSource.getAllRecords(TABLE_LEVELS, COLUMN_LEVELS_LEVEL_ID + " = 1", null).get(0);
        level.setLastCountGet(7);

        dataSource.beginTransaction();
        dataSource.updateRecord(level);
        dataSource.endTransaction();
        // Without setTransactionSuccessful, endTransaction rolls the update back, so the seeded 0
        // is still read.
        assertEquals(0, ((Level) dataSource.getRecordById(TABLE_LEVELS, level.getId())).getLastCountGet());

        dataSource.beginTransaction();
        dataSource.updateRecord(level);
        dataSource.setTransactionSuccessful();
        dataSource.endTransaction();
        // Marking success before endTransaction commits the update, so 7 is read back.
        assertEquals(7, ((Level) dataSource.getRecordById(TABLE_LEVELS, level.getId())).getLastCountGet());
    }

    @Test
    public void getInstanceReusesTheOpenInstanceAndReopensAfterClose() {
        assertSame(dataSource, DataSource.getInstance(context));

        dataSource.close();
        // After close, getInstance opens a new instance, which still sees the 50 seeded levels.
        DataSource reopened = DataSource.getInstance(context);
        assertNotSame(dataSource, reopened);
        assertEquals(50, reopened.getAllRecords(TABLE_LEVELS, null, null).size());

        reopened.close();
        // init followed by getInstance also yields a new instance. It is stored in dataSource so
        // that tearDown closes it.
        DataSource.init(context);
        dataSource = DataSource.getInstance(context);
        assertNotSame(reopened, dataSource);
    }
}
