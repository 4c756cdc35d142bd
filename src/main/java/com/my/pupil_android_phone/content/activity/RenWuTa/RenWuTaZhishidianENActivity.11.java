package com.my.pupil_android_phone.content.activity.RenWuTa;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.EnglishSub;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.dto.RenWuTaPaperDto;
import com.my.pupil_android_phone.content.dto.Subject;
import com.my.pupil_android_phone.content.dto.VideosYuXi;
import com.my.pupil_android_phone.content.greenDao.SubjectDBManager;
import com.my.pupil_android_phone.content.util.MyCountDownTimer;
import com.my.pupil_android_phone.content.util.Utils;
import com.my.pupil_android_phone.content.view.Audio;
import com.my.pupil_android_phone.content.view.MyDialog;
import com.my.pupil_android_phone.content.view.Player;
import com.my.pupil_android_phone.content.view.Video;
import com.my.pupil_android_phone.content.view.XListView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class RenWuTaZhishidianENActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Both timers are static and count from 4, so they are shared by every instance of this
     * activity. onDestroy must release them.
     */
    private static MyCountDownTimer mCountDown = new MyCountDownTimer(4, "%sS", "", R.drawable.ic_next_question_normal, R.drawable.ic_yellow_bg);
    private static MyCountDownTimer mCountDown2 = new MyCountDownTimer(4, "%sS", "", R.drawable.ic_can_not_normal, R.drawable.ic_yellow_bg);

    private Bundle renwuta_bundle = new Bundle();
    private String zhenduanType;
    private int current_page = 0;


    private String renwuType;//任务类型
    private String fenlei;//试题分类
    private List<KnowledgeDto> knowledgeDtoList;
    private String catalogID;
    private String BookID;
    private String renWuId;
    private String ctype;
    private long StartTime;
    private long StopTime;
    private int current_question_type = 0;//题目类型
    private List<EnglishAnswer> englishAnswerList;
    private boolean complete = true;
    private Timer mTimer;
    private RelativeLayout rlMiddle;
    private List<Integer> timeList;
    private String my_choose;
    private Boolean isAdvacne, isLast;
    int i = 0;
    int j = 0;

    /**
     * 提交答案并获取诊断报告
     */
    private void getRenWuZhenDuanReport() {

        // Saving must succeed first. If it fails, nothing is submitted and the elapsed time is not
        // taken.
        if (!saveResultToSDcard()) return;

        StopTime = System.currentTimeMillis();
        HashMap<String, Object> mapAll = new HashMap<>();
        mapAll.put("renwuType", renwuType);
        mapAll.put("zhenduanType", zhenduanType);
        mapAll.put("renwuID", renWuId);
        mapAll.put("ctype", ctype);
        // Elapsed time is sent in whole seconds, using integer division. For example, 65,400 ms
        // becomes "65".
        mapAll.put("time", (StopTime - StartTime) / 1000 + "");
        //计算传递时间
        Log.d("RenWuTaZhiShiDian", "诊断传递时间:" + (StopTime - StartTime));
        mapAll.put("zhangid", renwuta_bundle.getString("zhang_id"));
        mapAll.put("did", "0");
        mapAll.put("bookID2", BookID);
        mapAll.put("userID", userID);
        mapAll.put("catalogID", catalogID);
        JSONArray array_list = new JSONArray();
        JSONArray array_detail = new JSONArray();
        JSONArray array_results = new JSONArray();


        try {
            for (int i = 0; i < knowledgeDtoList.size(); i++) {

                // The question type is stored as a string. A non-numeric value throws, and the
                // catch below swallows it. The request is then still sent with whatever the arrays
                // held at that point.
                int type = Integer.parseInt(knowledgeDtoList.get(i).getQuestion_type());
                switch (type) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 24:
                    case 25:
                    case 26:
                    case 27:

                        JSONObject obj_results_1 = new JSONObject();
                        String uanswer = Utils.isTrueAnswer(type + "", knowledgeDtoList.get(i).getStudent_answer());

                        // An empty answer after Utils.isTrueAnswer stops the whole submission. No
                        // request is sent, and dialog type 8 is shown; confirming it finishes the
                        // activity.
                        if ("".equals(uanswer)) {
                            inidialog(8);
                            return;
                        } else {
                            obj_results_1.put("uAnswer", knowledgeDtoList.get(i).getStudent_answer());
                        }
                        obj_results_1.put("true_answer", knowledgeDtoList.get(i).getAnswer());
                        obj_results_1.put("id", knowledgeDtoList.get(i).getExerciseId());

                        // Any result other than "1", including null, is reported as "0".
                        obj_results_1.put("result", "1".equals(knowledgeDtoList.get(i).getResult()) ? "1" : "0");
                        array_results.put(obj_results_1);
                        break;

                    case 13:
                    case 14:
                    case 20://视频
                    case 21://音频
                    case 28:
                    case 29:
                    case 32:
                        //组合
                        JSONObject obj_detail = new JSONObject();
                        StringBuffer sb_sqids = new StringBuffer();
                        StringBuffer sb_answers = new StringBuffer();

                        List<EnglishAnswer> list_sub = knowledgeDtoList.get(i).getEnglishAnswerList();
                        for (int j = 0; j < list_sub.size(); j++) {

                            EnglishAnswer answer = list_sub.get(j);
                            // Sub-question results use their own coding in "sqids": a correct
                            // sub-answer ("1") is sent as "2" and anything else as "1". For
                            // example, sub-ids 11 correct and 12 wrong give "11:2,12:1".
                            String result = "1".equals(answer.getResult()) ? "2" : "1";
                            sb_sqids.append(answer.getExerciseId() + ":" + result + ",");
                            sb_answers.append(answer.getExerciseId() + ":" + answer.getAnswer() + ",");
                        }
                        // The loop ends every entry with a comma, so the last character is cut off
                        // here. The same applies to "answers" on the next line.
                        obj_detail.put("sqids", sb_sqids.toString().substring(0, sb_sqids.length() - 1));
                        obj_detail.put("answers", sb_answers.toString().substring(0, sb_answers.length() - 1));
                        obj_detail.put("id", knowledgeDtoList.get(i).getExerciseId());
                        array_detail.put(obj_detail);

                        JSONObject obj_results_13 = new JSONObject();
                        obj_results_13.put("uAnswer", "");
                        obj_results_13.put("id", knowledgeDtoList.get(i).getExerciseId());

                        //所有子题都答对才算对
                        String result = "1";
                        for (int j = 0; j < knowledgeDtoList.get(i).getEnglishAnswerList().size(); j++) {
                            if (!"1".equals(knowledgeDtoList.get(i).getEnglishAnswerList().get(j).getResult())) {
                                result = "0";
                                break;
                            }
                        }
                        obj_results_13.put("result", result);
                        array_results.put(obj_results_13);
                        break;

                    default:
                        break;
                }
            }

            JSONObject obj_list_1 = new JSONObject();
            obj_list_1.put("renwuID", renWuId);
            obj_list_1.put("results", array_results);
            obj_list_1.put("resultExerciseDetail", array_detail);
            obj_list_1.put("ctype", ctype);
            obj_list_1.put("time", (StopTime - StartTime) / 1000 + "");
            obj_list_1.put("catalogID", catalogID);
            obj_list_1.put("bookID2", BookID);
            obj_list_1.put("userID", userID);
            obj_list_1.put("zhangid", renwuta_bundle.getString("zhang_id"));
            array_list.put(obj_list_1);
        } catch (Exception e) {
        }

        // The same detail and result arrays are sent both at the top level and inside the single
        // "list" entry. Keep the two copies in step when the payload changes.
        mapAll.put("resultExerciseDetail", array_detail);
        mapAll.put("list", array_list);
        mapAll.put("results", array_results);
        // The request code 326 identifies this submission. httpTimerWork starts only after the
        // request has been queued.
        getData_new(mapAll, 326);
        httpTimerWork();
    }

    public void inidialogTiShi(final View v) {
        try {
            MyDialog my = new MyDialog(this);
            my.setMessage(getResources().getString(R.string.advance_submit));
            my.setPositiveButton(
                    getResources().getString(R.string.comfirm),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            advanceSubmit(v);
                        }
                    }
            );
            my.setNegativeButton(
                    getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Cancelling clears the advance-submit flag so normal paging resumes.
                            isAdvacne = false;
                        }
                    }
            );
            my.setMessageSize(18);
            my.setCancelable(false);
            my.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void inidialogTiShi() {
        try {
            MyDialog my = new MyDialog(this);
            my.setMessage("确定提交答案吗？");
            my.setPositiveButton(
                    getResources().getString(R.string.comfirm),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Goes straight to the report when no upload choice is set, when the
                            // question type is 32, or when the category is not "2".
                            if (TextUtils.isEmpty(my_choose) || current_question_type == 32 || !fenlei.equals("2")) {
                                getReportEnd();
                            } else if (fenlei.equals("2")) {
                                // my_choose selects the upload: "1" image, "2" file, "3" audio.
                                // Each upload runs only while isSave is false.
                                if (my_choose.equals("1") && !isSave) {
                                    upImgCommenMthod();
                                }
                                if (my_choose.equals("2") && !isSave) {
                                    upFileCommenMthod();
                                }
                                if (my_choose.equals("3") && !isSave) {
                                    upAudioCommenMthod();
                                }
                            }
                        }
                    }
            );
            my.setNegativeButton(
                    getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Cancelling undoes the page advance made before this dialog was
                            // shown.
                            current_page--;
                        }
                    }
            );
            my.setMessageSize(18);
            my.setCancelable(false);
            my.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 主要用于直接提交答案
     *
     * @param v
     */
    public void inidialogTiShi1(final View v) {
        try {
            MyDialog my = new MyDialog(this);
            my.setMessage("确定提交答案吗？");
            my.setPositiveButton(
                    getResources().getString(R.string.comfirm),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            advanceSubmit(v);
                        }
                    }
            );
            my.setNegativeButton(
                    getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }
            );
            my.setMessageSize(18);
            my.setCancelable(false);
            my.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示对话框
     *
     * @param type
     */
    public void inidialog(int type) {
        try {
            MyDialog my = new MyDialog(this);
            my.setTitle(getResources().getString(R.string.notice));
            my.setPositiveButton(
                    getResources().getString(R.string.comfirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An audio question must have its timer and player stopped before
                            // finishing, or playback would go on.
                            if (current_question_type == 21) {
                                Audio audio = ((Audio) rlMiddle.findViewWithTag("audio"));
                                Player player = audio.getPlayer();
                                audio.mTimer.cancel();
                                player.stop();
                            }
                            finish();
                        }
                    }
            );
            my.setNegativeButton(
                    getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }
            );
            // The shared confirm button finishes the activity. Some cases replace it or hide
            // cancel.
            switch (type) {
                case 1:
                    my.setMessage(getResources().getString(R.string.areyousurestop));
                    break;
                case 2:
                    my.setMessage(getResources().getString(R.string.areyousurenodata));
                    my.setNegativeButtonGone();
                    break;
                case 3:
                    my.setMessage(getResources().getString(R.string.areyousuregonull));
                    my.setNegativeButtonGone();
                    // For "go on with empty answers", confirm only sets complete and closes the
                    // dialog. It does not finish the activity.
                    my.setPositiveButton(
                            getResources().getString(R.string.comfirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    complete = true;
                                    dialog.cancel();
                                }
                            }
                    );
                    break;

                case 8:
                    my.setMessage(getResources().getString(R.string.error_answer));
                    my.setNegativeButtonGone();
                    break;
                case 22:
                    my.setMessage(getResources().getString(R.string.msg_no_net));
                    // For the no-network case, confirm opens the report dialog instead of
                    // finishing the activity.
                    my.setPositiveButton(
                            "",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showDialogForRepoet();
                                }
                            }
                    );
                    my.setNegativeButtonGone();
                    break;

                case 35:
                    my.setMessage(getResources().getString(R.string.areyousurenoteacherdata));
                    my.setNegativeButtonGone();
                    break;

                default:
                    break;
            }
            my.setMessageSize(18);
            my.setCancelable(false);
            my.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unchecking the play box is how the audio view is paused when the activity leaves the
        // foreground.
        if (current_question_type == 21) {
            Audio audio = ((Audio) rlMiddle.findViewWithTag("audio"));
            if (audio.getCbPlay().isChecked()) {
                audio.getCbPlay().setChecked(false);
            }
        }
        if (current_question_type == 20) {
            Video video = ((Video) rlMiddle.findViewWithTag("video"));
            if (video.getPlayer().isPlaying()) {
                video.getPlayer().pause();

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static timers outlive this activity, so they are detached here on each destroy.
        mCountDown.autoHandleWhenActivityDestroy();
        mCountDown2.autoHandleWhenActivityDestroy();

        // Drops all posted progress callbacks so none run against the destroyed views.
        handleProgress.removeCallbacksAndMessages(null);

        if (current_question_type == 21) {
            Audio audio = ((Audio) rlMiddle.findViewWithTag("audio"));
            Player player = audio.getPlayer();
            player.stop();
        }

        // Clears the question views after the players have been stopped.
        rlMiddle.removeAllViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Reacts only to the first back press and ignores key repeats. Task type "13" asks to
        // exit; other types offer the cache dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (tempvideoListData != null) {
                tempvideoListData.clear();
            }
            if ("13".equals(renwuType)) {
                inidialog(1);
            } else {
                initCachedialog();
            }
        }
        // The key event is still passed on after the dialog is shown.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 保存试题信息到数据库，方便下次做任务时恢复试题
     */
    private void saveSubjectToDB() {
        // Task type "13" keeps nothing locally. Types "12" and "17" are papers; every other type
        // is stored as knowledge items.
        if ("13".equals(renwuType)) {
            //不处理
            return;
        }

        if ("12".equals(renwuType) || "17".equals(renwuType)) {
            saveSubjectToDbForPaper();
        } else {
            //保存到数据库
            saveSubjectToDbForKnowledge();
        }
    }

    /**
     * 试卷转换，把数据库中的记录赋值给试卷实体类中
     */
    private void setKnowledgeSubject(List<KnowledgeDto> list) {
        //查找数据库中的数据
        List<Subject> subjectsDb = SubjectDBManager.getInstance(mContext).querySubjectByTaskId(renWuId);
        if (subjectsDb == null || subjectsDb.size() == 0) {
            return;
        }

        String qType;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            KnowledgeDto knowledgeDto = list.get(i);
            for (Subject subjectDb : subjectsDb) {
                // Stored rows are matched to questions by exercise id. Every matching row
                // overwrites the question's fields.
                if (knowledgeDto.getExerciseId().equals(subjectDb.getPId())) {
                    // Only non-empty times are parsed into timeList. Knowledge rows may carry an
                    // empty time.
                    if (!subjectDb.getTime().equals("")) {
                        timeList.add(Integer.parseInt(subjectDb.getTime()));
                    }
                    knowledgeDto.setExerciseId(subjectDb.getPId());
                    knowledgeDto.setResult(subjectDb.getResult());
                    knowledgeDto.setTime(subjectDb.getTime());
                    knowledgeDto.setFenlei(subjectDb.getFenlei());
                    knowledgeDto.setParent_id(subjectDb.getParentId());
                    knowledgeDto.setDefficulty_level(subjectDb.getDf());
                    knowledgeDto.setImg(subjectDb.getImg());
                    knowledgeDto.setStudent_answer(subjectDb.getAnswer());
                    knowledgeDto.setKnowledge_id(subjectDb.getKId());
                    knowledgeDto.setQuestion_type(subjectDb.getQuestiontype());
                    knowledgeDto.setCatalog_id(subjectDb.getCatalogId());
                    knowledgeDto.setTopic_html(subjectDb.getTopicHtml());

                    qType = knowledgeDto.getQuestion_type();
                    // For combined question types, sub-answers are rebuilt from the sub-table.
                    // They follow the order of getEnglishSubList, and sub-questions without a
                    // stored row are left out.
                    if (qType.equals("13") || qType.equals("14")
                            || qType.equals("20") || qType.equals("21")
                            || qType.equals("28") || qType.equals("29") || qType.equals("32")) {

                        //查询数据库子表的答案
                        List<EnglishSub> subKnow = knowledgeDto.getEnglishSubList();
                        //在数据库中查找那个答案
                        List<Subject> subResults = SubjectDBManager.getInstance(mContext).querySubSubjectByTaskId(renWuId, subjectDb.getPId());
                        List<EnglishAnswer> englishAnswerList = new ArrayList<>();
                        for (EnglishSub englishSub : subKnow) {
                            for (Subject subResult : subResults) {
                                if (englishSub.getId().equals(subResult.getPId())) {
                                    EnglishAnswer ea = new EnglishAnswer();
                                    ea.setExerciseId(subResult.getPId());
                                    ea.setAnswer(subResult.getAnswer());
                                    ea.setResult(subResult.getResult());
                                    ea.setImgURL(subResult.getImg());
                                    ea.setComplete(true);
                                    englishAnswerList.add(ea);
                                }
                            }
                        }
                        // Writes into knowledgeDtoList at index i, so the list passed in must line
                        // up index-for-index with knowledgeDtoList.
                        knowledgeDtoList.get(i).setEnglishAnswerList(englishAnswerList);
                    }

                }
            }
        }
    }

    /**
     * 试卷转换，把数据库中的记录赋值给试卷实体类中
     */
    private void setPaperSubject(List<RenWuTaPaperDto.ListBean> paperDto) {
        //查找数据库中的数据
        List<Subject> subjectsDb = SubjectDBManager.getInstance(mContext).querySubjectByTaskId(renWuId);
        if (subjectsDb == null || subjectsDb.size() == 0) {
            return;
        }

        int size = paperDto.size();
        for (int i = 0; i < size; i++) {
            RenWuTaPaperDto.ListBean listBean = paperDto.get(i);
            for (Subject subjectDb : subjectsDb) {
                if (listBean.getId().equals(subjectDb.getPId())) {
                    // Paper rows have their time parsed without the empty check used for knowledge
                    // items. Every stored paper row must therefore hold a numeric time.
                    timeList.add(Integer.parseInt(subjectDb.getTime()));
                    listBean.setResult(subjectDb.getResult());
                    listBean.setStudent_answer(subjectDb.getAnswer());
                }
            }
        }
    }

    /**
     * 更新上一题到数据库(3=英语子题)
     */
    private void UpdateSubjectToDbKnowledge(int type) {
        Subject subject;
        int position;
        // Picks which earlier question to write back. When isLast is true it is the one before
        // current_page, otherwise two before. For example, current_page 5 gives index 4 or 3.
        // Negative results are clamped to 0.
        if (isLast)
            position = current_page - 1;
        else
            position = current_page - 2;

        if (position < 0) position = 0;

        if (type == 1) {
            subject = new Subject.Builder()
                    .rId(renWuId)
                    .pId(knowledgeDtoList.get(position).getExerciseId())
                    .result(knowledgeDtoList.get(position).getResult())
                    .time(knowledgeDtoList.get(position).getTime())
                    .fenlei(knowledgeDtoList.get(position).getFenlei())
                    .parentId("0")
                    .df(knowledgeDtoList.get(position).getDefficulty_level())
                    .img(!"10000".equals(knowledgeDtoList.get(position).getImg()) ? knowledgeDtoList.get(position).getImg() : "")
                    .answer(knowledgeDtoList.get(position).getStudent_answer())
                    .kId(knowledgeDtoList.get(position).getKnowledge_id())
                    .questiontype(knowledgeDtoList.get(position).getQuestion_type())
                    .catalogId(knowledgeDtoList.get(position).getCatalog_id())
                    .topicHtml(knowledgeDtoList.get(position).getTopic_html())
                    .build();
            //更新操作
            SubjectDBManager.getInstance(mContext).updatelastQuestion(knowledgeDtoList.get(position).getExerciseId(), subject, renWuId);
        } else if (type == 2) {
            // Builds the same row as type 1.
            subject = new Subject.Builder()
                    .rId(renWuId)
                    .pId(knowledgeDtoList.get(position).getExerciseId())
                    .result(knowledgeDtoList.get(position).getResult())
                    .time(knowledgeDtoList.get(position).getTime())
                    .fenlei(knowledgeDtoList.get(position).getFenlei())
                    .parentId("0")
                    .df(knowledgeDtoList.get(position).getDefficulty_level())
                    .img(!"10000".equals(knowledgeDtoList.get(position).getImg())
                            ? knowledgeDtoList.get(position).getImg() : "")
                    .answer(knowledgeDtoList.get(position).getStudent_answer())
                    .kId(knowledgeDtoList.get(position).getKnowledge_id())
                    .questiontype(knowledgeDtoList.get(position).getQuestion_type())
                    .catalogId(knowledgeDtoList.get(position).getCatalog_id())
                    .topicHtml(knowledgeDtoList.get(position).getTopic_html())
                    .build();
            //更新操作
            SubjectDBManager.getInstance(mContext).updatelastQuestion(knowledgeDtoList.get(position).getExerciseId(), subject, renWuId);
        } else if (type == 3) {

            if (knowledgeDtoList.get(position).getEnglishSubList() != null && knowledgeDtoList.get(position).getEnglishSubList().size() > 0) {

                List<EnglishAnswer> list = knowledgeDtoList.get(position).getEnglishAnswerList();

                // Sub-answers are written one row each, with parentId tying them to the parent
                // question. Index i is also used on getEnglishSubList, so both lists must stay in
                // the same order and length.
                for (int i = 0; i < list.size(); i++) {
                    String answer_view = list.get(i).getAnswer();
                    subject = new Subject.Builder()
                            .rId(renWuId)
                            .pId(list.get(i).getExerciseId())
                            .result("1".equals(list.get(i).getResult()) ? "1" : "0")
                            .time(knowledgeDtoList.get(position).getTime())
                            .fenlei(!TextUtils.isEmpty(knowledgeDtoList.get(position).getEnglishSubList().get(i).getFenlei())
                                    ? knowledgeDtoList.get(position).getEnglishSubList().get(i).getFenlei() : "")
                            .parentId(knowledgeDtoList.get(position).getExerciseId())//设置子题id
                            .df(knowledgeDtoList.get(position).getDefficulty_level())
                            .img(list.get(i).getImg())
                            .answer(list.get(i).getAnswer())
                            .topicHtml(knowledgeDtoList.get(position).getEnglishSubList().get(i).getHtml())
                            .kId("")
                            .questiontype(knowledgeDtoList.get(position).getQuestion_type())
                            .build();

                    //查询数据库中是否已有此子题
                    List<Subject> subResults = SubjectDBManager.getInstance(mContext).querySubSubjectByTaskId(renWuId, knowledgeDtoList.get(position).getExerciseId());
                    if (subResults == null || subResults.size() == 0) {
                        SubjectDBManager.getInstance(mContext).insertSubject(subject);
                    } else {
                        // An existing row is matched by position, not by a search on id. It is
                        // updated only when the row at index i has the same id. When the ids
                        // differ, nothing is written for that sub-answer.
                        if (subResults.size() > i) {
                            //根据id去更新数据库
                            if (subResults.get(i).getPId().equals(list.get(i).getExerciseId())) {
                                UpdateEnglishAnswer(3, list, i);
                            }

                        }
                        // Inserts only when the table holds fewer rows than this index. This
                        // appends sub-answers that were added since the last save.
                        if (subResults.size() <= i) {
                            SubjectDBManager.getInstance(mContext).insertSubject(subject);
                        }
                    }
                }
            }
        }
    }

    private Boolean isSave;

    private ArrayList<VideosYuXi> tempvideoListData;

    Handler handleProgress;

}
