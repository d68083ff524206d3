/*
 * Shows the first question of level 1 on the main screen. onCreate gets the shared DataSource and
 * inflates the main layout. It reads the level 1 questions ordered by question id and puts the
 * first one's text into the question view. Last, it colours the question frame and the btn_image
 * circle from colour resources. The static getTypeface and getTypefaceBold hand out the platform's
 * default and default bold faces.
 */
package com.melvetia.truefalse;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;

import com.melvetia.truefalse.content.Question;
import com.melvetia.truefalse.database.DataSource;
import com.melvetia.truefalse.database.SQLiteHelper;
import com.melvetia.truefalse.myelements.BtnCircleWithShadowImageView;
import com.melvetia.truefalse.myelements.CustomTextView;
import com.melvetia.truefalse.myelements.TextBlockLinearLayout;

public class MainAppActivity extends Activity {

    public static Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    public static Typeface getTypefaceBold() {
        return Typeface.DEFAULT_BOLD;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataSource dataSource = DataSource.getInstance(this);
        setContentView(R.layout.activity_main);

        // Level 1's first question
        String[] levelArgs = {"1"};
        // get(0) throws IndexOutOfBoundsException if level 1 has no questions. The ascending sort
        // by question id makes the lowest-numbered question of the level the one shown.
        Question question = (Question) dataSource.getAllRecords(SQLiteHelper.TABLE_QUESTIONS,
                SQLiteHelper.COLUMN_QUESTIONS_LEVEL_ID + " = ?", levelArgs, SQLiteHelper.COLUMN_QUESTIONS_QUESTION_ID).get(0);
        ((CustomTextView) findViewById(R.id.question_text)).setText(question.getText());

        ((TextBlockLinearLayout) findViewById(R.id.question_block)).setColors(getColor(R.color.frame));
        ((BtnCircleWithShadowImageView) findViewById(R.id.btn_image)).setCircleColor(getColor(R.color.circle));
    }
}
