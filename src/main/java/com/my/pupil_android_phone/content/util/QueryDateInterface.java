/*
 * Single untyped callback; receivers must cast each argument themselves.
 */
package com.my.pupil_android_phone.content.util;

/**
 * MainService 把请求结果交给界面：param[0] 是请求号（Integer），param[1] 是结果。
 */
public interface QueryDateInterface {
    void refresh(Object... param);
}
