/*
 * Carries one exercise record as a mutable bean: question text and HTML, standard and student
 * answers, many identifiers, score and status values kept as strings, and lists of EnglishSub,
 * EnglishAnswer and LianGongFangInfo items. Nearly every method is a plain getter or setter that
 * stores or returns the field reference unchanged, so lists passed in or read out are shared with
 * the caller, not copied. The exception is the setAnalysis_html overload that takes a JSONArray,
 * which pulls the "html" string out of the array's first object. Initial values differ by field: a
 * few start as "" or "0" and most start as null, so any read before a setter call must allow for
 * null.
 */
package com.my.pupil_android_phone.content.dto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeDto {
    /**
     * The only primitive field. It reads 0 until set, so an unset value cannot be told apart from
     * an explicit 0.
     */
    private int zhenduan_id; //知识点
    /**
     * cc_id and CC_ID are two distinct fields that differ only in case, each with its own accessor
     * pair (getCc_id and getCC_ID); writing one leaves the other unchanged.
     */
    private String cc_id;
    private String pid;
    private String CC_ID;
    private String fenlei;
    private String yongtu;
    private String defficulty_level;
    private String analysis_html;
    private String html;
    private String answer_biaozhun_html;
    private String success; //"true/false"
    private String message; //消息
    private String knowledge_id;
    private String tishengid;
    private String zhiliaoid;
    private String exerciseId; //服务器题库表
    private String topic; //题干
    private String topic_html;
    private String topic_pic;
    private String symptom;
    private String knowledge_name;
    /**
     * answer, student_answer, mulu2, analysis_parent, result and time start as "", and score2
     * starts as "0"; every other String field starts as null.
     */
    private String answer = "";
    private String student_answer = "";
    private String teacher_renwu; //老师任务
    private String img; //题目带公式的图片
    private String mulu2 = ""; //目录2
    private String analysis_parent = ""; //父解析
    private String parent_id;
    private String score2 = "0"; //初始为零
    private String kaochafangxiang;
    private String tixing_en; //题型
    /**
     * Stays null until setEnglishSubList is called, so callers must null-check before iterating.
     * The same holds for chineseSubList, blankTrueAnswerList and lianGongFangInfos.
     */
    private List<EnglishSub> englishSubList; //英语小题list
    /**
     * Unlike the other lists, this one starts as an empty ArrayList, so a new instance can be
     * iterated or appended to through getEnglishAnswerList without a null check.
     */
    private List<EnglishAnswer> englishAnswerList = new ArrayList<>(); //英语答案
    private String section_id;
    private List<EnglishSub> chineseSubList; //中文小题list
    private List<String> blankTrueAnswerList; //空
    /**
     * Has no initializer and reads null, while score2 starts at "0"; the two are independent, and
     * nothing here keeps them in step.
     */
    private String score;
    private String current;
    private String result = "";
    private String time = "";

    public String getJudgeStudentBlankAnswer() {
        return judgeStudentBlankAnswer;
    }

    public void setJudgeStudentBlankAnswer(String judgeStudentBlankAnswer) {
        this.judgeStudentBlankAnswer = judgeStudentBlankAnswer;
    }

    /**
     * Declared after its accessors, which Java allows. It and studentLocalAnswer both start as
     * null.
     */
    private String judgeStudentBlankAnswer;
    private String studentLocalAnswer;

    public String getStudentLocalAnswer() {
        return studentLocalAnswer;
    }

    public void setStudentLocalAnswer(String studentLocalAnswer) {
        this.studentLocalAnswer = studentLocalAnswer;
    }

    public String getStudent_answer() {
        return student_answer;
    }

    public void setStudent_answer(String student_answer) {
        this.student_answer = student_answer;
    }

    public String getTeacher_renwu() {
        return teacher_renwu;
    }

    public void setTeacher_renwu(String teacher_renwu) {
        this.teacher_renwu = teacher_renwu;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMulu2() {
        return mulu2;
    }

    public void setMulu2(String mulu2) {
        this.mulu2 = mulu2;
    }

    public String getAnalysis_parent() {
        return analysis_parent;
    }

    public void setAnalysis_parent(String analysis_parent) {
        this.analysis_parent = analysis_parent;
    }

    public List<EnglishSub> getChineseSubList() {
        return chineseSubList;
    }

    public void setChineseSubList(List<EnglishSub> chineseSubList) {
        this.chineseSubList = chineseSubList;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    private List<LianGongFangInfo> lianGongFangInfos;

    public List<LianGongFangInfo> getLianGongFangInfos() {
        return lianGongFangInfos;
    }

    public void setLianGongFangInfos(List<LianGongFangInfo> lianGongFangInfos) {
        this.lianGongFangInfos = lianGongFangInfos;
    }

    public String getScore2() {
        return score2;
    }

    public void setScore2(String score2) {
        this.score2 = score2;
    }

    public String getTixing_en() {
        return tixing_en;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this object's answers. After
     * setEnglishAnswerList(null) it returns null.
     */
    public List<EnglishAnswer> getEnglishAnswerList() {
        return englishAnswerList;
    }

    public void setEnglishAnswerList(List<EnglishAnswer> englishAnswerList) {
        this.englishAnswerList = englishAnswerList;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    /**
     * Stores the string exactly as given, null included. A call written with a bare null literal
     * does not compile, because it matches both this overload and the JSONArray one; pass a typed
     * variable or a cast instead.
     */
    public void setAnalysis_html(String analysis_html) {
        this.analysis_html = analysis_html;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCC_ID() {
        return CC_ID;
    }

    public void setCC_ID(String CC_ID) {
        this.CC_ID = CC_ID;
    }

    public void setTixing_en(String tixing_en) {
        this.tixing_en = tixing_en;
    }

    public String getKaochafangxiang() {
        return kaochafangxiang;
    }

    public void setKaochafangxiang(String kaochafangxiang) {
        this.kaochafangxiang = kaochafangxiang;
    }

    public String getZhiliaoid() {
        return zhiliaoid;
    }

    public void setZhiliaoid(String zhiliaoid) {
        this.zhiliaoid = zhiliaoid;
    }

    public String getTishengid() {
        return tishengid;
    }

    public void setTishengid(String tishengid) {
        this.tishengid = tishengid;
    }

    public String getCc_id() {
        return cc_id;
    }

    public void setCc_id(String cc_id) {
        this.cc_id = cc_id;
    }

    public int getZhenduan_id() {
        return zhenduan_id;
    }

    public void setZhenduan_id(int zhenduan_id) {
        this.zhenduan_id = zhenduan_id;
    }

    public String getFenlei() {
        return fenlei;
    }

    public void setFenlei(String fenlei) {
        this.fenlei = fenlei;
    }

    public String getYongtu() {
        return yongtu;
    }

    public void setYongtu(String yongtu) {
        this.yongtu = yongtu;
    }

    public String getDefficulty_level() {
        return defficulty_level;
    }

    public void setDefficulty_level(String defficulty_level) {
        this.defficulty_level = defficulty_level;
    }

    public String getAnalysis_html() {
        return analysis_html;
    }

    /**
     * Takes the "html" string from the first object in the array. For a null array it stores "",
     * and for [{"html":"<p>a</p>"}] it stores "<p>a</p>". An empty array makes getJSONObject(0)
     * throw; the exception escapes and the old value is kept.
     */
    public void setAnalysis_html(JSONArray analysis_html_array) throws JSONException {
        String html = "";
        if (analysis_html_array != null) {
            // Only index 0 is read, and any later elements are ignored. A first element that is
            // not a JSON object also throws here, before the try block, so the old value is kept.
            JSONObject jsonObject = analysis_html_array.getJSONObject(0);
            try {
                // A missing "html" key makes getString throw a JSONException. It is caught and
                // printed, so html keeps "" and the field is cleared rather than left stale.
                html = jsonObject.getString("html");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached on both the null path and the caught-exception path, so this overload never
        // stores null.
        this.analysis_html = html;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getAnswer_biaozhun_html() {
        return answer_biaozhun_html;
    }

    public void setAnswer_biaozhun_html(String answer_biaozhun_html) {
        this.answer_biaozhun_html = answer_biaozhun_html;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getKnowledge_id() {
        return knowledge_id;
    }

    public void setKnowledge_id(String knowledge_id) {
        this.knowledge_id = knowledge_id;
    }


    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTopic_html() {
        return topic_html;
    }

    public void setTopic_html(String topic_html) {
        this.topic_html = topic_html;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    //英语部分
    private String examCode; //此题所在的套题id
    private String lastQid;  //后推第一题id
    private String nextDf; //难易度
    private String question_type; //小学题型
    /**
     * Holds the blank count as text and starts as null, so any numeric use must parse it and
     * handle null first.
     */
    private String answer_num; //空格数目
    private String answer_html; //每个空的答案
    private String course_id;
    private String catalog_id;

    public String getExamCode() {
        return examCode;
    }

    public void setExamCode(String examCode) {
        this.examCode = examCode;
    }

    public String getLastQid() {
        return lastQid;
    }

    public void setLastQid(String lastQid) {
        this.lastQid = lastQid;
    }

    public String getNextDf() {
        return nextDf;
    }

    public void setNextDf(String nextDf) {
        this.nextDf = nextDf;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public String getAnswer_num() {
        return answer_num;
    }

    public void setAnswer_num(String answer_num) {
        this.answer_num = answer_num;
    }

    public String getAnswer_html() {
        return answer_html;
    }

    public void setAnswer_html(String answer_html) {
        this.answer_html = answer_html;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(String catalog_id) {
        this.catalog_id = catalog_id;
    }

    public List<EnglishSub> getEnglishSubList() {
        return englishSubList;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through getEnglishSubList.
     */
    public void setEnglishSubList(List<EnglishSub> englishSubList) {
        this.englishSubList = englishSubList;
    }

    public String getTopic_pic() {
        return topic_pic;
    }

    public void setTopic_pic(String topic_pic) {
        this.topic_pic = topic_pic;
    }

    public List<String> getBlankTrueAnswerList() {
        return blankTrueAnswerList;
    }

    public void setBlankTrueAnswerList(List<String> blankTrueAnswerList) {
        this.blankTrueAnswerList = blankTrueAnswerList;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getKnowledge_name() {
        return knowledge_name;
    }

    public void setKnowledge_name(String knowledge_name) {
        this.knowledge_name = knowledge_name;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTime() {
        return time;
    }

    /**
     * time starts as "" rather than null, so getTime returns a non-null value until setTime(null)
     * is called.
     */
    public void setTime(String time) {
        this.time = time;
    }
}
