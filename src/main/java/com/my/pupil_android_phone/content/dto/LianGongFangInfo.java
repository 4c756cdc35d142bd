package com.my.pupil_android_phone.content.dto;

/**
 * A training-room record of a KnowledgeDto; no member of it is read.
 */
public class LianGongFangInfo {
}
