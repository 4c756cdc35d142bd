/*
 * Holds one English exercise answer as a mutable bean, with string fields for identifiers, the
 * submitted answer, an image reference and the outcome, plus a completion flag. It implements
 * Serializable, so instances and lists of them can be written with Java object serialization;
 * every field is a String or a boolean, and both of those serialize.
 */
package com.my.pupil_android_phone.content.dto;

import java.io.Serializable;

public class EnglishAnswer implements Serializable {
    /**
     * Most string fields start as "", so their getters return a non-null value until a setter
     * stores null; none of the setters check for null.
     */
    private String img = "";
    private String imgURL = "";
    /**
     * judgeBlankAnswer and localAnswer have no initializer, so unlike the other strings they read
     * as null until they are set.
     */
    private String judgeBlankAnswer;
    private String localAnswer;
    private String type = "";
    private String userID = "";
    private String result = "";
    private String exerciseId = "";
    private String bookid = "";
    private String answer = "";
    private String zhangid = "";
    private String jieid = "";
    private String course_id = "";
    private String kids = "";
    /**
     * Starts false, and only setComplete changes it.
     */
    private boolean complete = false;

    public String getImgURL() {
        return imgURL;
    }

    /**
     * Kept apart from img; setting one leaves the other unchanged.
     */
    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getJudgeBlankAnswer() {
        return judgeBlankAnswer;
    }

    public void setJudgeBlankAnswer(String judgeBlankAnswer) {
        this.judgeBlankAnswer = judgeBlankAnswer;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLocalAnswer() {
        return localAnswer;
    }

    public void setLocalAnswer(String localAnswer) {
        this.localAnswer = localAnswer;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getZhangid() {
        return zhangid;
    }

    public void setZhangid(String zhangid) {
        this.zhangid = zhangid;
    }

    public String getJieid() {
        return jieid;
    }

    public void setJieid(String jieid) {
        this.jieid = jieid;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getKids() {
        return kids;
    }

    public void setKids(String kids) {
        this.kids = kids;
    }

    /**
     * Returns the flag as stored, which is false for a new instance.
     */
    public boolean getComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

}
