/*
 * Runs a set of English practice questions fetched from the server, one at a time, and sends every
 * answer in one request after the last. initData picks the request parameter and task from the
 * "name" extra and calls getData_new; refresh gets the question list, and setTiMu puts one view
 * per question into rlZhishidian, tagged so the click handlers can find it. Each handler collects
 * the answers, shows dialog 6 on empty input, and passes them through submitSingle or
 * submitDouble, which append to englishAnswerList_sub and advance count_now. refresh then opens
 * EnJieXiActivity with the first report's qid, or shows dialog 7, which takes the last answer back
 * so the submit can run again.
 */
package com.my.pupil_android_phone.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.dto.ReportDto;
import com.my.pupil_android_phone.content.service.DataService;
import com.my.pupil_android_phone.content.service.Task;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.view.All_Blank;
import com.my.pupil_android_phone.content.view.Audio1;
import com.my.pupil_android_phone.content.view.JudgeParent;
import com.my.pupil_android_phone.content.view.MultFillSubmit;
import com.my.pupil_android_phone.content.view.MyBlankParent;
import com.my.pupil_android_phone.content.view.MyDialog;
import com.my.pupil_android_phone.content.view.MySingleParent;
import com.my.pupil_android_phone.content.view.Player;
import com.my.pupil_android_phone.content.view.Video1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：智能推题的界面
 */
public class EnTuiTiActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Question on screen, set by setTiMu to the entry at count_now and passed to the question
     * view.
     */
    private KnowledgeDto kdto;

    /**
     * Holds one question view at a time; setTiMu empties it before adding, so findViewWithTag
     * always finds the current question's view.
     */
    private RelativeLayout rlZhishidian;
    /**
     * The answers of the question on screen: a multi-part question's view's own list, or a list of
     * the one answer of a single-choice or word-blank question. submitDouble stores it in
     * englishAnswerList_sub.
     */
    private List<EnglishAnswer> englishAnswerList = new ArrayList<EnglishAnswer>();
    /**
     * Filled by onSingleClick, onBlankSubmitClick or submitChosen, then wrapped into a one-entry
     * list by submitSingle.
     */
    private EnglishAnswer singleAnswer; //single 和 blank都是一个答案
    /**
     * One inner list per question, in the order answered. The submit loop pairs entry i with
     * knowledgeDtoList entry i and, for a multi-part question, inner entry j with its sub-question j.
     */
    private List<List<EnglishAnswer>> englishAnswerList_sub = new ArrayList<List<EnglishAnswer>>();

    /**
     * Questions from the server, set in refresh; their order fixes both the display order and the
     * pairing with englishAnswerList_sub when submitting.
     */
    private List<KnowledgeDto> knowledgeDtoList;

    /**
     * Number of questions, set from the list size in refresh.
     */
    private int count_all = 0;
    /**
     * Index of the question on screen, which is also the number of answers already kept; reaching
     * count_all triggers the submission.
     */
    private int count_now = 0;

    /**
     * Read by onSubmitClick, onPause, onDestroy and dialog 7 to choose which tagged view to look
     * up.
     */
    private String question_type; //当前题目类型
    private String nameid; //请求参数名，如：zhiliaoid
    private String sendid; //与nameid对应的参数值
    private String type;// 推题类型
    private int zhenduanid; //进入第一题的时候获取的诊断id
    /**
     * Set by onSubmitClick: true once at least one answer in the list reports complete.
     */
    private boolean complete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_zhineng_tuiti);
        setMimgTitle(R.drawable.title_tifen);
        // initView runs first so rlZhishidian is set before any response reaches setTiMu.
        initView();
        initData();
    }

    private void initView()
    {
        rlZhishidian = (RelativeLayout) findViewById(R.id.rlzhishidian);
    }

    private void initData()
    {
        // Const.results is shared state; clearing it makes the per-question results added during
        // submission belong to this session only.
        Const.results.clear();
        String name = getIntent().getStringExtra("name");
        int task = 0;
        // name must be present, since equals is called on it; any value other than the two below
        // leaves task at 0 and nameid and sendid null.
        if (name.equals("tisheng")) {
            nameid = "tishengid";
            sendid = getIntent().getStringExtra("tishengid");
            task = Task.YIGUAN_XUEBA_GETTISHENG;
        }
        else if (name.equals("zhiliao")) {
            nameid = "zhiliaoid";
            sendid = getIntent().getStringExtra("zhiliaoid");
            task = Task.YIGUAN_STARTZHILIAO;
        }

        type = getIntent().getStringExtra("type");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userID", userID);
        map.put(nameid, sendid);

        Log.i("yiguan_startexamenTUITi", "推题参数：userID" + userID + " nameid:" + sendid);
        // The response comes back through refresh with this task id as param[0].
        getData_new(map, task);

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * param[0] is the task id and param[1] the payload; both question-fetching tasks share one
     * branch.
     */
    @Override
    public void refresh(Object... param) {
        int taskid = (Integer) param[0];
        Object obj = param[1];
        switch (taskid) {
            case Task.YIGUAN_XUEBA_GETTISHENG: // 智能提升请求出来的题目
            case Task.YIGUAN_STARTZHILIAO: // 智能治疗请求出来的题目
                knowledgeDtoList = (List<KnowledgeDto>) obj;
                // A null list shows dialog 2, whose confirm closes the screen; an empty list shows
                // nothing and only dismisses the progress dialog.
                if(knowledgeDtoList == null)
                {
                    inidialog(2);
                    return;
                }
                if (knowledgeDtoList.size() != 0)
                {
                    count_all = knowledgeDtoList.size();
                    count_now = 0;
                    zhenduanid = knowledgeDtoList.get(0).getZhenduan_id();
                    setTiMu();
                }
                break;
            case Task.YIGUAN_ZHINENGTIJIAO: // 提交答案后返回的结果
                List<ReportDto> reportDtos = (List<ReportDto>) obj;
                // DataService.success is a shared status string; only "1" counts as success,
                // anything else shows dialog 7.
                if("1".equals(DataService.success))
                {
                    // Success with no reports is treated like a failure, so dialog 7 offers the
                    // same retry.
                    if(reportDtos == null || reportDtos.size() == 0)
                    {
                        inidialog(7);
                        break;
                    }
                    // Only the first report's qid is passed to EnJieXiActivity.
                    String qid = reportDtos.get(0).getQid();
                    Intent intent = new Intent(this, EnJieXiActivity.class);
                    // The "from" value follows which parameter initData chose: "03" for tishengid,
                    // "02" for zhiliaoid.
                    if ("tishengid".equals(nameid)) {
                        intent.putExtra("from","03");
                    } else if ("zhiliaoid".equals(nameid)) {
                        intent.putExtra("from","02");
                    }
                    intent.putExtra("qid", qid);
                    Const.knowledgeDtos.clear();
                    // The shared Const.knowledgeDtos field is pointed at this activity's question
                    // list before the next screen starts.
                    Const.knowledgeDtos = knowledgeDtoList;
                    startActivity(intent);
                    // finish removes this screen from the back stack once the answers are sent.
                    finish();
                }else {
                    inidialog(7);
                    break;
                }
        }
        // Runs after each handled response except the null-list case, which returns early.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示当前题目
     */
    private void setTiMu()
    {
        // Precondition: count_now is below count_all; submitDouble only calls this when that
        // holds.
        question_type = knowledgeDtoList.get(count_now).getQuestion_type();
        kdto = knowledgeDtoList.get(count_now);
        // Clearing first keeps a single view per tag, so handlers never pick up the previous
        // question's view.
        rlZhishidian.removeAllViews();

        //记录知识点
        Const.video_kids = knowledgeDtoList.get(0).getKnowledge_id();
        // A type not listed here adds no view, so the container stays empty for that question.
        switch (question_type)
        {
            case "13":  //单词
            case "14":
            case "32":  //单词听写
                All_Blank all_blank = new All_Blank(mContext, kdto, 0, "", userID, "");
                all_blank.setTag("all_blank");
                rlZhishidian.addView(all_blank);
                break;
            case "1": //单项选择
                // CURRENT_QUESTION_TYPE is only set for types 1, 2, 3 and 4; word, video and audio
                // questions leave the previous value.
                Const.CURRENT_QUESTION_TYPE = 1;
                MySingleParent mySingleParent = new MySingleParent(mContext, kdto, "1" ,"0", "");
                mySingleParent.setTag("mysingleparent");
                rlZhishidian.addView(mySingleParent);
                break;
            case "2":   //选择填空
                Const.CURRENT_QUESTION_TYPE = 2;
                MultFillSubmit multFillSubmit = new MultFillSubmit(mContext, kdto, "");
                multFillSubmit.setTag("multfillsubmit");
                rlZhishidian.addView(multFillSubmit);
                break;
            case "4":   //选词填空
                Const.CURRENT_QUESTION_TYPE = 4;
                MyBlankParent myBlankParent = new MyBlankParent(mContext, kdto, "4" ,"0", "");
                myBlankParent.setTag("myblankparent");
                myBlankParent.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
                rlZhishidian.addView(myBlankParent);
                break;
            case "3":   //判断
                Const.CURRENT_QUESTION_TYPE = 3;
                JudgeParent judgeParent = new JudgeParent(mContext, kdto);
                judgeParent.setTag("judgeparent");
                rlZhishidian.addView(judgeParent);
                Const.video_kids = knowledgeDtoList.get(0).getKnowledge_id();
                break;
            case "20"://英语视频
                Video1 video = new Video1(mContext, kdto);
                Log.i("=======","VideoPlayurl:" + kdto.getTopic_pic());
                // Only on the last question do video and audio get the submit-answer button
                // background.
                if(count_now == count_all - 1)
                {
                    video.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                }
                video.setTag("video");
                rlZhishidian.addView(video);
                break;
            case "21"://音频
                Audio1 audio = new Audio1(mContext, kdto);
                Log.i("=======","Audioplayurl:" + kdto.getTopic_pic());
                if(count_now == count_all - 1)
                {
                    audio.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                }
                audio.setTag("audio");
                rlZhishidian.addView(audio);
                break;
        }
    }

    /**
     * Shared submit for word, video and audio questions; it has the public View-parameter
     * signature that android:onClick needs.
     */
    public void onSubmitClick(View v) //统一提交按钮
    {
        switch (question_type)
        {
            case "13":  //单词拼写
            case "14":  //单词选择
            case "32":  //单词听写
                All_Blank all_blank = (All_Blank) rlZhishidian.findViewWithTag("all_blank");
                // The button is disabled before checking, and enabled again either below when
                // nothing is filled or by dialog 7 after a failed send.
                all_blank.setSubmitUnEnable();
                englishAnswerList = all_blank.getEnglishAnswerList();
                complete = false;
                // One complete answer is enough: with three blanks and only the first complete,
                // complete becomes true and the question is kept.
                for(int i = 0; i < englishAnswerList.size(); i++)
                {
                    if(englishAnswerList.get(i).getComplete())
                    {
                        complete = true;
                        break;
                    }
                }
                if(complete == false){ //有空未填写
                    inidialog(6);
                    all_blank.setSubmitEnable();
                    break;
                }
                submitDouble();
                break;
            case "20" : //视频
                // Video uses the same any-complete check but never disables its submit button.
                Video1 video = (Video1) rlZhishidian.findViewWithTag("video");
                englishAnswerList = video.getEnglishAnswerList();
                complete = false;
                for(int i = 0; i < englishAnswerList.size(); i++)
                {
                    if(englishAnswerList.get(i).getComplete())
                    {
                        complete = true;
                        break;
                    }
                }
                if(complete == false){
                    inidialog(6);
                    break;
                }
                submitDouble();
                break;
            case "21" : //音频
                Audio1 audio = (Audio1) rlZhishidian.findViewWithTag("audio");
                Log.i("======","不知为什么走这里了");
                Player player = audio.getPlayer();
                englishAnswerList = audio.getEnglishAnswerList();
                // Audio asks the view as a whole whether it is complete instead of checking each
                // answer.
                if(audio.getComplete() == false){
                    inidialog(6);
                    break;
                }
                // The player is stopped only after the check passes, so an incomplete audio
                // question keeps playing under the dialog.
                player.stop();
                submitDouble();
                break;
        }
    }

    /**
     * A single-choice tap is kept at once, with no empty-answer check.
     */
    public void onSingleClick(View v)  //单项选择监听器
    {
        MySingleParent mySingleParent = (MySingleParent) rlZhishidian.findViewWithTag("mysingleparent");
        singleAnswer = mySingleParent.onClickForAnswer(v);
        submitSingle();
    }

    public void onBlankSubmitClick(View v) //选词填空提交
    {
        MyBlankParent myBlankParent = (MyBlankParent) rlZhishidian.findViewWithTag("myblankparent");
        singleAnswer = myBlankParent.getEnglishAnswer();
        // An empty answer string means nothing was chosen; dialog 6 shows and the question stays
        // on screen.
        if (singleAnswer.getAnswer().equals("")) {
            inidialog(6);
            return;
        }
        submitSingle();
    }

    public void onMultSubmitClick(View v) //选择填空提交
    {
        // MultFillSubmit's own onMultSubmitClick returns the chosen answer.
        submitChosen(((MultFillSubmit) rlZhishidian.findViewWithTag("multfillsubmit")).onMultSubmitClick());
    }

    public void onJudgeSubmitClick(View v) //判断提交
    {
        submitChosen(((JudgeParent) rlZhishidian.findViewWithTag("judgeparent")).getEnglishAnswer());
    }

    /**
     * As onBlankSubmitClick: nothing chosen shows dialog 6 and keeps the question on screen.
     */
    private void submitChosen(EnglishAnswer answer)
    {
        singleAnswer = answer;
        if (singleAnswer.getAnswer().equals("")) {
            inidialog(6);
            return;
        }
        submitSingle();
    }

    /**
     * A single answer is its question's list of one, kept and sent by submitDouble.
     */
    private void submitSingle() //单个答案的提交方法
    {
        // singletonList is read-only, which is enough because the list is only read when building
        // the request.
        englishAnswerList = Collections.singletonList(singleAnswer);
        submitDouble();
    }

    /**
     * Keeps the question's answers and moves on. After the last question every answer is sent in
     * one request (task 264); otherwise the next question is shown. A multi-part question carries
     * a sub_list with one entry per sub-answer, any other question a list with its one answer.
     */
    private void submitDouble()  //含多个小题答案的提交方法
    {
        // The list is added before count_now moves, so entry i always belongs to question i.
        englishAnswerList_sub.add(englishAnswerList);
        count_now++;
        if (count_now == count_all)
        {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("type", type);
            map.put("status", 0);
            map.put("userID", userID);
            // The diagnosis id is read from shared Const state.
            map.put("zhenduanid", Const.HUIYIGUAN_ZHENDUANID);
            Log.i("======","double推题发送的诊断id：" + Const.HUIYIGUAN_ZHENDUANID);
            map.put(nameid, sendid);
            try {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < englishAnswerList_sub.size(); i++)
                {
                    JSONObject jOb = new JSONObject();
                    jOb.put("bookid", Const.Englishbook.getBookID());
                    jOb.put("kids", knowledgeDtoList.get(i).getKnowledge_id());
                    jOb.put("jieid", 0);
                    jOb.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);
                    jOb.put("course_id", Const.HUIYIGUAN_SUBJECT);
                    jOb.put("exerciseId", knowledgeDtoList.get(i).getExerciseId());
                    // A question without a sub-list takes the single-answer branch and uses only
                    // element 0 of its answers.
                    if (knowledgeDtoList.get(i).getEnglishSubList() == null || knowledgeDtoList.get(i).getEnglishSubList().isEmpty()) {
                        jOb.put("type", type);
                        // At question level "1" stays "1" and anything else, null included,
                        // becomes "2"; a result of "0" is sent here as "2".
                        String dati_result = englishAnswerList_sub.get(i).get(0).getResult();
                        if (!"1".equals(dati_result)) {
                            dati_result = "2";
                        } else {
                            dati_result = "1";
                        }
                        Log.i("======", "TuiTiResultSingle:" + dati_result);
                        jOb.put("result", dati_result);
                        Const.results.add(dati_result);
                        jOb.put("userID", userID);

                        JSONArray jsonArray1 = new JSONArray();
                        JSONObject obj = new JSONObject();
                        obj.put("score", "0");
                        obj.put("score2", "0");
                        obj.put("id", knowledgeDtoList.get(i).getExerciseId());
                        obj.put("parent_id", "0");
                        obj.put("answer", englishAnswerList_sub.get(i).get(0).getAnswer());
                        obj.put("fenlei", knowledgeDtoList.get(i).getFenlei());
                        obj.put("exerciseId", knowledgeDtoList.get(i).getExerciseId());
                        // The inner list entry uses "0" for wrong instead of "2": a result of "0"
                        // becomes question result "2" and list result "0".
                        String dati_result_list = englishAnswerList_sub.get(i).get(0).getResult();
                        if (!"1".equals(dati_result_list)) {
                            dati_result_list = "0";
                        } else {
                            dati_result_list = "1";
                        }
                        obj.put("result", dati_result_list);
                        jsonArray1.put(obj);
                        jOb.put("list", jsonArray1);
                        jOb.put("df", knowledgeDtoList.get(i).getDefficulty_level());
                        jsonArray.put(jOb);
                        // Skips the multi-part handling below.
                        continue;
                    }
                    JSONArray jsonArray1 = new JSONArray();
                    // Starts as right and turns "2" on the first wrong sub-answer: results
                    // "1","0","1" give entries "1","2","1" and question result "2".
                    String RorF = "1";
                    // Answer j is paired with sub-question j, so the answer list must not be
                    // longer than the question's sub-list.
                    for (int j = 0; j < englishAnswerList_sub.get(i).size(); j++)
                    {
                        JSONObject obj = new JSONObject();
                        obj.put("result", englishAnswerList_sub.get(i).get(j).getResult());
                        if (!englishAnswerList_sub.get(i).get(j).getResult().equals("1"))
                        {
                            RorF = "2";
                            obj.put("result", "2");
                        }
                        obj.put("exerciseId", knowledgeDtoList.get(i).getEnglishSubList().get(j).getId());
                        obj.put("AsScore", 0);
                        obj.put("answer", englishAnswerList_sub.get(i).get(j).getAnswer());
                        obj.put("score", "0");
                        obj.put("pid", knowledgeDtoList.get(i).getEnglishSubList().get(j).getPid());
                        obj.put("kids", "");

                        String df;
                        // A missing sub-question df is sent as an empty string.
                        if((df=knowledgeDtoList.get(i).getEnglishSubList().get(j).getDf()) == null){
                            df="";
                        }
                        obj.put("df", df);
                        obj.put("fenlei", knowledgeDtoList.get(i).getEnglishSubList().get(j).getFenlei());
                        jsonArray1.put(obj);
                    }
                    jOb.put("sub_list", jsonArray1);
                    jOb.put("result", RorF);
                    jOb.put("parent_id", "0");
                    // Const.results gets one entry per question in order; dialog 7 clears it
                    // because a resend adds every entry again.
                    Const.results.add(RorF);
                    jOb.put("df", knowledgeDtoList.get(i).getDefficulty_level());
                    jsonArray.put(jOb);
                }
                // Only reached when every question was built; if the loop throws, the request is
                // sent without a "list" entry.
                map.put("list", jsonArray);
            } catch (Exception e) {
                // A failure is only printed and the request still goes out.
                e.printStackTrace();
            }
            getData_new(map, Task.YIGUAN_ZHINENGTIJIAO);
        } else {
            // Otherwise the next question, at the new count_now, replaces the current view.
            setTiMu();
        }
    }

    /**
     * Types 1, 2, 6 and 7 set a message and button; any other type shows only the title.
     */
    public void inidialog(int type) {
        MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        switch (type) {
            case 1:  //退出时弹出的对话框
                my.setMessage(getResources().getString(R.string.areyousurestopqianghua));
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                my.setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                break;
            case 2: // 获取不到推题的题目
                my.setMessage(getResources().getString(R.string.fialtigettimu));
                my.setNegativeButtonGone();
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // With no questions to show, confirming closes the screen.
                                finish();
                            }
                        });
                break;
            case 6: //还未回答
                my.setMessage(getResources().getString(R.string.areyousuresubmitnoanswer));
                my.setNegativeButtonGone();
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Type 6 only closes the dialog, leaving the question on screen to
                                // be answered.
                                dialog.dismiss();
                            }
                        });
                break;
            case 7: //数据错误
                my.setMessage(getResources().getString(R.string.failtogetdata));
                my.setNegativeButtonGone();
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Takes the last answer back, so a retry keeps it again and sends
                                // every answer once more, and enables the word-question submit
                                // button again, which onSubmitClick disabled.
                                count_now--;
                                // With five questions, count_now goes from 5 back to 4 and the
                                // list shrinks to four, so the next submit of question 4 reaches
                                // count_all again and resends.
                                englishAnswerList_sub.remove(count_now);
                                Const.results.clear();
                                if("13".equals(question_type) || "14".equals(question_type) || "32".equals(question_type))
                                {
                                    All_Blank all_blank = (All_Blank) rlZhishidian.findViewWithTag("all_blank");
                                    all_blank.setSubmitEnable();
                                }
                                dialog.dismiss();
                            }
                        });
                break;
        }
        my.setMessageSize(18);
        // Not cancelable, so only a button press closes it and runs its action.
        my.setCancelable(false);
        my.show();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // On pause the audio view's play box is unchecked and a playing video is paused.
        if("21".equals(question_type)) {
            Audio1 audio = (Audio1) rlZhishidian.findViewWithTag("audio");
            audio.getCbPlay().setChecked(false);
        }
        if("20".equals(question_type)) {
            Video1 video = (Video1) rlZhishidian.findViewWithTag("video");
            if(video.getPlayer().isPlaying()){
                video.getPlayer().pause();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On destroy only the audio view's play box is unchecked.
        if("21".equals(question_type)) {
            Audio1 audio = (Audio1) rlZhishidian.findViewWithTag("audio");
            audio.getCbPlay().setChecked(false);
        }
    }
}
