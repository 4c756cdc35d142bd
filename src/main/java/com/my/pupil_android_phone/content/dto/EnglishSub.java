/*
 * A Serializable record of one sub-question that is mostly read-only. Only answer, result,
 * user_answer and score2 have setters, so those are the fields code can change after parsing; the
 * rest are filled reflectively. score2 has a setter but no getter here.
 */
package com.my.pupil_android_phone.content.dto;

import java.io.Serializable;
import java.util.List;

/**
 * One sub-question of a KnowledgeDto: its page, its answer and, once answered, the pupil's answer and result.
 */
public class EnglishSub implements Serializable {
    private String id;
    private String pid;
    private String kids;
    private String html;
    private String answer;
    private String answer_num;
    private String question_type;
    private String course_id;
    private String df;
    private String fenlei;
    private String result;
    private String score;
    private String user_answer;
    private String score2;
    /**
     * There is no setter, so this list stays null unless the parsed data supplies it.
     */
    private List<String> blankTrueAnswerList;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getKids() {
        return kids;
    }

    public String getHtml() {
        return html;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * This is the only setter for a field that came with the question. It replaces the answer that
     * getAnswer returns to every holder of this object.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswer_num() {
        return answer_num;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getDf() {
        return df;
    }

    public String getFenlei() {
        return fenlei;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getScore() {
        return score;
    }

    public String getUser_answer() {
        return user_answer;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }

    public void setScore2(String score2) {
        this.score2 = score2;
    }

    public List<String> getBlankTrueAnswerList() {
        return blankTrueAnswerList;
    }
}
