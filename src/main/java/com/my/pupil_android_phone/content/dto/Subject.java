/*
 * Subject has no setters, so it is filled through the nested Builder. Each Builder method writes
 * one field into a single Subject and returns the Builder, and build returns that same Subject;
 * fields never set stay null. Because build hands out the Builder's own instance, calling more
 * Builder methods after build changes the Subject already returned, and calling build twice gives
 * the same object.
 */
package com.my.pupil_android_phone.content.dto;

/**
 * 本地数据库里保存的一道已作答的题（SubjectDBManager）：所属任务 rId、题号 pId、父题 parentId
 * （"0" 为大题，小题存父题的题号），以及恢复作答时要还原的答案、结果、用时、图片等，都是文字。
 */
public class Subject {
    private String rId;
    private String pId;
    private String result;
    private String time;
    private String fenlei;
    private String parentId;
    private String df;
    private String img;
    private String answer;
    private String kId;
    private String questiontype;
    private String catalogId;
    private String topicHtml;

    public String getRId() {
        return rId;
    }

    public String getPId() {
        return pId;
    }

    public String getResult() {
        return result;
    }

    public String getTime() {
        return time;
    }

    public String getFenlei() {
        return fenlei;
    }

    public String getParentId() {
        return parentId;
    }

    public String getDf() {
        return df;
    }

    public String getImg() {
        return img;
    }

    public String getAnswer() {
        return answer;
    }

    public String getKId() {
        return kId;
    }

    public String getQuestiontype() {
        return questiontype;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getTopicHtml() {
        return topicHtml;
    }

    public static class Builder {
        /**
         * Each Builder creates one Subject up front. final only fixes which object is used, not
         * the values of its fields.
         */
        private final Subject s = new Subject();

        public Builder rId(String rId) {
            // Builder methods may be called in any order and any number of times; a later call to
            // the same method overwrites the earlier value.
            s.rId = rId;
            return this;
        }

        public Builder pId(String pId) {
            s.pId = pId;
            return this;
        }

        public Builder result(String result) {
            s.result = result;
            return this;
        }

        public Builder time(String time) {
            s.time = time;
            return this;
        }

        public Builder fenlei(String fenlei) {
            s.fenlei = fenlei;
            return this;
        }

        public Builder parentId(String parentId) {
            s.parentId = parentId;
            return this;
        }

        public Builder df(String df) {
            s.df = df;
            return this;
        }

        public Builder img(String img) {
            s.img = img;
            return this;
        }

        public Builder answer(String answer) {
            s.answer = answer;
            return this;
        }

        public Builder kId(String kId) {
            s.kId = kId;
            return this;
        }

        public Builder questiontype(String questiontype) {
            s.questiontype = questiontype;
            return this;
        }

        public Builder catalogId(String catalogId) {
            s.catalogId = catalogId;
            return this;
        }

        public Builder topicHtml(String topicHtml) {
            s.topicHtml = topicHtml;
            return this;
        }

        /**
         * Returns the Builder's own instance without copying or checking fields. A Subject built
         * with only rId and pId returns null from getResult and every other unset getter.
         */
        public Subject build() {
            return s;
        }
    }
}
