/*
 * Room record, read only through getters. Every field, including the room number and ids, is kept
 * as a String exactly as received, so a caller compares them as text and parses them itself when
 * it needs numbers.
 */
package com.my.pupil_android_phone.content.dto;

/**
 * PK 房间：房间号、建房的学生，以及房间所选的科目、书、章、节。
 */
public class YanWuChangRoom {
    private String roomid;
    private String student_id;
    private String courseid;
    private String bookid;
    private String ctype;
    private String cataID;

    public String getRoomid() {
        return roomid;
    }

    public String getStudent_id() {
        return student_id;
    }

    public String getCourseid() {
        return courseid;
    }

    public String getBookid() {
        return bookid;
    }

    public String getCtype() {
        return ctype;
    }

    public String getCataID() {
        return cataID;
    }
}
