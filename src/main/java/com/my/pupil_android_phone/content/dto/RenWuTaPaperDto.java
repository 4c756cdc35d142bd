/*
 * Only the nested ListBean carries data; the outer class has no fields and serves as its
 * namespace. Each ListBean is one question whose answer, student answer, result and image can be
 * set as the pupil works.
 */
package com.my.pupil_android_phone.content.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务的试卷（作业、考试、自测），每道题是一个 ListBean
 */
public class RenWuTaPaperDto {

    public static class ListBean {
        private String id;
        private String html;
        /**
         * These text fields start as empty strings rather than null, so they can be appended to or
         * compared without a null check. That holds until the parsed data or a setter puts null
         * in.
         */
        private String answer = "";
        private String answer_num = "";
        private String student_answer = "";
        private String question_type;
        private String fenlei;
        private String result = "";
        private String img = "";
        /**
         * With no initializer and no setter, this stays null unless the parsed data supplies it.
         */
        private List<String> blankTrueAnswerList;
        /**
         * This starts as an empty list and has no setter, so the getter returns the one list that
         * is filled in place.
         */
        private List<EnglishAnswer> englishAnswerList = new ArrayList<>();

        public String getId() {
            return id;
        }

        public String getHtml() {
            return html;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getAnswer_num() {
            return answer_num;
        }

        public String getStudent_answer() {
            return student_answer;
        }

        public void setStudent_answer(String student_answer) {
            this.student_answer = student_answer;
        }

        public String getQuestion_type() {
            return question_type;
        }

        public String getFenlei() {
            return fenlei;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public List<String> getBlankTrueAnswerList() {
            return blankTrueAnswerList;
        }

        public List<EnglishAnswer> getEnglishAnswerList() {
            return englishAnswerList;
        }
    }
}
