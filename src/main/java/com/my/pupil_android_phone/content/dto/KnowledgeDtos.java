package com.my.pupil_android_phone.content.dto;

/**
 * 题目组；题目控件只把它当作字段的类型
 */
public class KnowledgeDtos {
}
