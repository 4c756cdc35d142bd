/*
 * When the reply has no state key, Gson leaves state at 0, which reads as not succeeded.
 */
package com.my.pupil_android_phone.content.dto;

/**
 * The server's reply to a redone wrong question's answers (400): state 1 when the redo succeeded.
 */
public class WrongQuestionInfo {
    private int state;

    public int getState() {
        return state;
    }
}
