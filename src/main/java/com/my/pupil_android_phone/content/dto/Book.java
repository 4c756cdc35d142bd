/*
 * A plain bean holding a book's id, name and course id as strings, each with a getter and setter;
 * nothing here checks or converts the values.
 */
package com.my.pupil_android_phone.content.dto;

/**
 * 一册书：书 id、书名、所属科目代码。
 */
public class Book {
    private String bookID;
    private String bookName;
    private String courseID;

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }
}
