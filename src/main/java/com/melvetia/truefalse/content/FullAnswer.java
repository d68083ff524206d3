/*
 * Holds a question's full answer text, keyed by the number of the question it belongs to. Unlike
 * Question and Level, it has no row id.
 */
package com.melvetia.truefalse.content;

public class FullAnswer {
    private int questionId;
    private String text;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
