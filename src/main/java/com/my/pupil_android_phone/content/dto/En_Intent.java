/*
 * A Serializable carrier of three nested lists that a challenge passes to its report. Each setter
 * stores the caller's list itself, not a copy. Changes the caller makes after setting are
 * therefore visible through the getter until the object is serialized.
 */
package com.my.pupil_android_phone.content.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A challenge's result, handed to the report in a Bundle: the answers (one list per page), the
 * result rows that were scored, and each question's page and analysis page. Lists stay null until set.
 */
public class En_Intent implements Serializable {
    private ArrayList<List<EnglishAnswer>> allAnswer;
    private ArrayList<ArrayList<String>> scoreResultAL;
    /**
     * The element type is declared as Map, so the maps stored here must be serializable
     * implementations such as HashMap for the Bundle to write this object.
     */
    private ArrayList<Map<String, String>> question_analysis_ResultAL;

    public ArrayList<List<EnglishAnswer>> getAllAnswer() {
        return allAnswer;
    }

    public void setAllAnswer(ArrayList<List<EnglishAnswer>> allAnswer) {
        this.allAnswer = allAnswer;
    }

    public ArrayList<ArrayList<String>> getScoreResultAL() {
        return scoreResultAL;
    }

    public void setScoreResultAL(ArrayList<ArrayList<String>> scoreResultAL) {
        this.scoreResultAL = scoreResultAL;
    }

    public ArrayList<Map<String, String>> getQuestion_analysis_ResultAL() {
        return question_analysis_ResultAL;
    }

    public void setQuestion_analysis_ResultAL(ArrayList<Map<String, String>> question_analysis_ResultAL) {
        this.question_analysis_ResultAL = question_analysis_ResultAL;
    }
}
