package com.my.pupil_android_phone.content.dto;

/**
 * An English answer of the newer kind; only a list field of EnYingYongActivity names it, unread.
 */
public class NewEnglishAnswer {
}
