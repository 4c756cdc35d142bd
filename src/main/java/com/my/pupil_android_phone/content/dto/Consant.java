/*
 * Holds one shared static int that is not final and starts at 1000.
 */
package com.my.pupil_android_phone.content.dto;

public class Consant {
    //文件选择器的请求码
    public static int REQUESTCODE_FROM_ACTIVITY = 1000;
}
