/*
 * Carries one message string, fixed in the constructor and read back with getMessage.
 */
package com.my.pupil_android_phone.content.dto;

/**
 * EventBus 事件
 */
public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
