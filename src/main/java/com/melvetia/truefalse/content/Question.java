/*
 * A record of the questions table: the question's number, its text, its right answer as an int and
 * a group. Its row id from DataObject is separate from questionId. The level column it is queried
 * by is not a field here.
 */
package com.melvetia.truefalse.content;

public class Question extends DataObject {
    private int questionId;
    private String text;
    private int rightAnswer;
    private int group;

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

    public int getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(int rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }
}
