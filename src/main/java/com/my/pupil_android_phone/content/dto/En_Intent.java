package com.my.pupil_android_phone.content.dto;

import java.util.ArrayList;
import java.util.Map;

/**
 * A finished exercise's scores and analyses, handed on to its report. Both lists stay null until
 * set.
 */
public class En_Intent {
    private ArrayList<ArrayList<String>> scoreResultAL;
    private ArrayList<Map<String, String>> question_analysis_ResultAL;

    public ArrayList<ArrayList<String>> getScoreResultAL() {
        return scoreResultAL;
    }

    public ArrayList<Map<String, String>> getQuestion_analysis_ResultAL() {
        return question_analysis_ResultAL;
    }
}
