/*
 * Runs one timed PK quiz round. Questions from Const.YANWUCHANG_PK are shown one at a time in
 * rlPKContent, and each submitted answer becomes a JSON row in answerJsonArray. At the end the
 * rows are uploaded and the room is closed with an end-room request, whose reply opens
 * YanWuChangReportActivity. Three java.util.Timer loops drive the round: a one-second countdown
 * that forces submission at zero, a ten-second progress poll whose reply updates the opponent bar
 * and may force submission, and a 29-second heartbeat started in onResume and cancelled in
 * onPause; the timer threads only post messages to Handlers, which do the work on the main thread.
 * current_question, my_complete_count, answerJsonArray, mapTiMu and myanswer are shared by the
 * submit methods, getRightCount and the final uploads, and every ending runs through the numbered
 * dialogs in inidialog.
 */
package com.my.pupil_android_phone.content.activity.YanWuChang;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.dto.YanWuChangJinDu;
import com.my.pupil_android_phone.content.service.MainService;
import com.my.pupil_android_phone.content.service.Task;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.NetUtil;
import com.my.pupil_android_phone.content.util.ParamsUtil;
import com.my.pupil_android_phone.content.view.All_Blank;
import com.my.pupil_android_phone.content.view.Audio;
import com.my.pupil_android_phone.content.view.JudgeParent;
import com.my.pupil_android_phone.content.view.MultFillSubmit_ForYanWuChang;
import com.my.pupil_android_phone.content.view.MyBlankParent;
import com.my.pupil_android_phone.content.view.MyDialog;
import com.my.pupil_android_phone.content.view.MySingleParent;
import com.my.pupil_android_phone.content.view.Player;
import com.my.pupil_android_phone.content.view.Video;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宴武厂_PK 页面
 */
public class PKActivity extends BaseActivity implements View.OnClickListener{
    
    private static final String TAG="PKActivity";
    
    /**
     * Wall-clock times in milliseconds. StartTime is set when the first question is shown and
     * StopTime when results are uploaded; pk_endroompk formats both and sends their difference in
     * seconds.
     */
    private long StartTime;
    private long StopTime;
    
    /**
     * Index of the question on screen within the shared PK question list. submitSingle leaves it
     * on the last index after the last answer, while submitDouble moves it one past the end.
     */
    private int current_question=0;//当前的第几道题目
    
    private ProgressBar pbCountDown;// 倒计时
    private ProgressBar pbCountStudent;// 进度条
    /**
     * The countdown timer. startTimer replaces this instance; ExitPKActivity, the end-room reply,
     * the timeout and a long pause all cancel it.
     */
    private Timer mTimer = new Timer();// 定时器 ，用于控制 时间
    /**
     * Minimum answering time in seconds, compared with countDown - currentTime, the elapsed
     * seconds. With countDown 300, btnCompletePK refuses at 9 elapsed and accepts at 10. The
     * last-question paths need more than 10 to reach their confirm dialog, so at exactly 10 they
     * show dialog 19.
     */
    private final int TIME=10;//最短作答时长（秒）
    
    /**
     * Number of countdown ticks handled so far; the timeout check needs more than one.
     */
    private int time_count = 0;
    
    /**
     * Round length in seconds, taken from the PK's time in minutes; it is also the countdown bar's
     * maximum.
     */
    private int countDown = 0;
    private Timer pkInfoTimer;
    private TimerTask pkInfoTimerTask;
    
    /**
     * Sub-question id and result string read from the video, audio or fill-in view; putToTiMu
     * parses it.
     */
    private String qids;
    private String ctype = "";
    private TextView tv_count;
    
    /**
     * Type code of the question on screen, set by ChangeContent. Both bulk-submit loops overwrite
     * it with each remaining question's type, so afterwards it holds the last question's type, and
     * that is what onDestroy's audio check and onClick then see.
     */
    private String question_type = "";
    /**
     * Read from the shared PK once, when the activity object is built; Sendexerciseresultlist
     * reloads it before using it as its loop bound.
     */
    private float total_question_count = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size();
    /**
     * Number of questions that have a row in answerJsonArray. Because questions are answered in
     * order, it is also the index of the first unanswered one, where both bulk-submit loops start
     * and from which completedQids is built.
     */
    private int my_complete_count = 0;//已经完成的数量
    /**
     * One JSON row per question, in index order. submitSingle writes at current_question, while
     * submitDouble and the bulk loops append; the whole array goes into the result upload and into
     * pk_endroompk.
     */
    private JSONArray answerJsonArray = new JSONArray();
    /**
     * Seconds left, lowered once per tick. It keeps falling below zero until the timer is
     * cancelled, and the time text is hidden while it is negative.
     */
    private int currentTime = 0;//倒计时 时长
    private String courseid;//科目类型
    private String bookid;
    /**
     * Question on screen, set by ChangeContent; submitSingle and submitDouble read its ids,
     * knowledge id and score.
     */
    private KnowledgeDto kdto;
    /**
     * Sum of the scores of correctly answered single-row questions, added in submitSingle;
     * submitDouble adds nothing here.
     */
    private int score=0;//得分
    /**
     * When true, the end-room reply in refresh does not open the report; after a timeout, dialog
     * 17's button opens it instead.
     */
    private boolean isTimeOut=false;
    /**
     * Value from getRightCount, sent as total_right and passed to the report as right_count.
     */
    private int rightCount=0;
    private boolean isnext=true;
    private ImageView imgPic;
    
    /**
     * Sub-answers of the composite question being submitted, taken from its view. submitDouble
     * stores this list on the question and builds sub rows from it.
     */
    private List<EnglishAnswer> englishAnswerList = new ArrayList<EnglishAnswer>();
    /**
     * Answers in the order they are recorded, passed to the report as a Serializable extra.
     * putToTiMu adds one combined entry per composite question, and the bulk loops add one entry
     * per unanswered question.
     */
    private List<EnglishAnswer> myanswer = new ArrayList<EnglishAnswer>();
    /**
     * Exercise ids of the questions that Sendexerciseresultlist fills in as unanswered.
     */
    private List<String> kidsList = new ArrayList<String>();

    private LinearLayout rlPKContent;
    private String cataid;
    /**
     * Answer last read from a single-row view; submitSingle reads its answer text and result.
     */
    private EnglishAnswer currentAnswer;

    /**启动定时器*/
    private void startTimer() {
        // A cancelled java.util.Timer cannot be scheduled again, so each start builds a new one.
        // The task only posts message 0 to handleProgress, so the countdown work runs on the main
        // thread and not on the timer thread.
        mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    handleProgress.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Delay 0 with a 1000 ms period puts tick n at about n-1 seconds. With countDown 300, the
        // first tick shows 299 straight away, and currentTime reaches 0 on tick 300, roughly 299
        // seconds in.
        mTimer.schedule(mTimerTask, 0, 1000);// 每1秒更新一次
    }
    
    /**处理更新时间*/
    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            time_count++;
            currentTime--;
            pbCountDown.setProgress(currentTime);
            if(currentTime>=0){
                tvCountDown.setVisibility(View.VISIBLE);
                tvCountDown.setText(ParamsUtil.millsecondsToStr(currentTime * 1000));
            }else{
                tvCountDown.setVisibility(View.GONE);
            }

            // Timeout. The timer is cancelled first, so currentTime stops here and this branch
            // runs once. Dialog 17 is shown, then Sendexerciseresultlist marks the unanswered
            // questions wrong and closes the room. Only after that is isTimeOut set, which keeps
            // the end-room reply from opening a second report.
            if (time_count > 1 && currentTime == 0) {
                mTimer.cancel();
                Log.i(TAG, "PKActivity currentTime==0; 17;timecount="+time_count);
                inidialog(17);
                Sendexerciseresultlist();
                isTimeOut=true;
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_pk);
        initView();
        initData();
        startTimer();
        Log.i("918","PK_ onCreate");
      
        pkInfoTimerWork();// 每10秒获取一次PK进度
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("918","PK_ onResume");
        // On return from a pause, the pause length from StopTime() and jisuanTime() decides. More
        // than 60 ends the round with dialog 21, whose button calls ExitPKActivity. Otherwise a
        // new heartbeat timer starts, as on the first resume. jisuanTime must return a
        // whole-number string, because Integer.parseInt here has no catch.
        if(is_onPause){
            is_onPause=false;
            StopTime();
            String str_time=jisuanTime();
            int time=Integer.parseInt(str_time);
            Log.i("time"," pause PK 时长 =："+time);
            if(time>60){
                isOut=true;
                mTimer.cancel();
                inidialog(21);
            }else{
                MainService.is_del=true;
                heartbeatTimerWork();// 每29秒发送一次心跳
            }
        }else{
            MainService.is_del=true;
            heartbeatTimerWork();// 每29秒发送一次心跳
        }
    }

    /**
     * Marks the pause for the next onResume and stops heartbeats. The countdown and progress
     * timers keep running while the activity is paused.
     */
    protected void onPause() {
        super.onPause();
        Log.i("918","PK_ onPause");
        is_onPause=true;
        heartbeatTimer.cancel();//退出心跳情况
    };
    
    protected void onDestroy() {
        Log.i("918","PK_ onDestroy");
        // Pending heartbeat and progress messages are dropped first, so none of them sends a
        // request after destruction.
        MainService.is_del=true;
        
        // 退出界面时，播放的文件随即停止
        heartbeatHandleProgress.removeCallbacksAndMessages(null);
        // Only an audio question holds a Player to stop. question_type here is whatever
        // ChangeContent or a bulk-submit loop set last.
        if (question_type.equals("21")) {
            Audio audio = (Audio) rlPKContent.findViewWithTag("audio");
            if (audio != null) {
                Player player = audio.getPlayer();
                player.stop();
            }
        }
        // With isOut still false, nothing has ended the round yet. The timers are cancelled here,
        // and request 146 is sent with the user and room ids, as ExitPKActivity does.
        if(isOut==false){
            mTimer.cancel();
            pkInfoTimer.cancel();//退出宴武厂PK情况
            
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userID", userID);
            map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
            getData(map, 146);
        }
        
        super.onDestroy();
    }
    
    /**
     * 初始化界面
     */
    private void initView() {
        setMimgTitle(R.drawable.title_yanwuchang);
        pbCountDown = (ProgressBar) findViewById(R.id.pbCountDown);// 倒计时
        pbCountStudent = (ProgressBar) findViewById(R.id.pbCountStudent);// 学生完成进度
        tvCountDown = (TextView) findViewById(R.id.tvTime);
        rlPKContent = (LinearLayout) findViewById(R.id.rlPKContent);// 主界面
        imgPic = (ImageView) findViewById(R.id.imgPic);
        tv_count =(TextView) findViewById(R.id.tv_count);
        
        // 退出
        getMbtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inidialog(1);
            }
        });
    }
    
    /**
     * 初始化数据「与容错处理」
     */
    private void initData() {
        try {
            Const.CURRENT_SCREEN_YANWUCHANG =25530;
            
            // When this user is the room's student, subject, book, chapter and section come from
            // the values kept in Const; otherwise they come from the room. They are sent as
            // course_id, bookid, zhangid and jieid in every answer row.
            if(Const.YANWUCHANG_ROOM.getStudent_id().equals(userID)){
                courseid=Const.YANWUCHANG_SUBJECT;
                bookid=Const.YANWUCHANG_BOOKID;
                ctype=Const.YANWUCHANG_CHARPTER_ID;
                cataid=Const.YANWUCHANG_SECTION_ID;
            } else {
                courseid=Const.YANWUCHANG_ROOM.getCourseid();
                bookid=Const.YANWUCHANG_ROOM.getBookid();
                ctype=Const.YANWUCHANG_ROOM.getCtype();
                cataid=Const.YANWUCHANG_ROOM.getCataID();
            }
            
            // The non-short-circuit | evaluates both tests, which is harmless because
            // "".equals(null) is false. Without a time, no question is shown, mapTiMu stays null,
            // and the countdown starts at 0 and goes negative without reaching the timeout branch.
            if(!(Const.YANWUCHANG_PK.getTime()==null|"".equals(Const.YANWUCHANG_PK.getTime()))){
                // Minutes to seconds: a time of "5" gives 300, used as countDown, as the starting
                // currentTime and as the bar maximum. A non-numeric time throws and leads to
                // dialog 20.
                countDown = Integer.parseInt(Const.YANWUCHANG_PK.getTime()) * 60;// 分钟转换成秒
                currentTime =countDown;
                pbCountDown.setMax(countDown);
                Log.i(TAG, "countTime ="+countDown);
                
                // Emptied before pkInfoTimerWork starts in onCreate, so its immediate first
                // progress request sends an empty qids value.
                completedQids="";// 每次新建，都清空
                answerJsonArray = new JSONArray(); 
                 current_question = 0;
                ChangeContent(current_question);
                StartTime = System.currentTimeMillis();
                mapTiMu = new SparseArray<String>();
            }
        } catch (Exception e) {
            Log.i(TAG, "273 //异常退出");
            inidialog(20);
        }
    }
    
    
    /**
     * 切换内容
     * @param current_question 要显示的题目序号
     */
    public void ChangeContent(int current_question){
        try {
            // Any failure goes to dialog 20, for example an index past the list or a non-numeric
            // type in parseInt.
            kdto = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(current_question);
            question_type = kdto.getQuestion_type();
            rlPKContent.removeAllViews();
            Const.CURRENT_QUESTION_TYPE=Integer.parseInt(question_type);
            // Each view gets a tag, and the submit handlers and bulk loops find it with
            // findViewWithTag, so every type and tag must stay paired. An unknown type leaves the
            // container empty, and then no handler finds a view.
            switch (question_type) {
                case "1":
                    MySingleParent mySingleParent = new MySingleParent(mContext, kdto, "1", "0","");
                    mySingleParent.setTag("mysingleparent");
                    rlPKContent.addView(mySingleParent);
                    getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                    
                    break;
                case "2":
                    MultFillSubmit_ForYanWuChang multFillSubmit = new MultFillSubmit_ForYanWuChang(mContext, kdto, "");
                    multFillSubmit.setTag("multfillsubmit");
                    rlPKContent.addView(multFillSubmit);
                    getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                    break;
                case "4"://简答题
                case "25":
                    MyBlankParent myBlankParent = new MyBlankParent(mContext, kdto, "4", "0", "");
                    myBlankParent.setTag("myblankparent");

                    // On the last question the confirm button gets the submit background, and on
                    // earlier ones the next background; types 4 and 25 share the same
                    // MyBlankParent view.
                    if (current_question>=Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size() - 1 ){
                        // 此时是最后一个题目
                        myBlankParent.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
                    } else {
                        myBlankParent.setbtnConfirmBlankBackground(R.drawable.btnnext);
                    }
                    getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                    rlPKContent.addView(myBlankParent);
                    
                    break;
                case "3":
                    JudgeParent judgeParent = new JudgeParent(mContext, kdto, "0", "");
                    judgeParent.setTag("judgeparent");
                    rlPKContent.addView(judgeParent);
                    getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                    break;
                case "13":
                case "14":
                case "32":
                    All_Blank all_blank = new All_Blank(mContext, kdto, current_question, "",userID,"");
                    all_blank.setTag("all_blank");
                    rlPKContent.addView(all_blank);
                    getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                    break;
                case "20":// 视频类型
                    Video video = new Video(mContext, kdto,"");
                    if (current_question==Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size() - 1) {
                        // 此时是最后一个题目
                        video.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                    } else {
                        video.setbtnConfirmAnswerBackground(R.drawable.btnnext);
                    }
                    video.setTag("video");
                    rlPKContent.addView(video);
                    getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                    break;
                case "21":// 音频类型
                    Audio audio = new Audio(mContext, kdto,"");
                    if (current_question==Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size() - 1) {
                        // 此时是最后一个题目
                        audio.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                    } else {
                        audio.setbtnConfirmAnswerBackground(R.drawable.btnnext);
                    }
                    audio.setTag("audio");
                    rlPKContent.addView(audio);
                    getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            
        } catch (Exception e) {
            inidialog(20);
        }
    }
    
    /**
     * 单选题
     * @param view
     */
    public void onSingleClick(View view) {
        // Every submit handler first refuses to act when offline. It shows a toast and leaves the
        // question as it is.
        if (!NetUtil.isNetworking(mContext)) {  // 网络错误处理
            showToast(getResources().getString(R.string.NoInternet));
            return;
        }
        try {
            MySingleParent mySingleParent = (MySingleParent) rlPKContent.findViewWithTag("mysingleparent");
            currentAnswer = mySingleParent.onClickForAnswer(view);
            
            // The result is stored under the exercise id for getRightCount, and a later answer
            // with the same id overwrites it.
            mapTiMu.put(Integer.parseInt(currentAnswer.getExerciseId()), currentAnswer.getResult());

            Log.i(TAG,"current_question = "+ current_question);
            // submitSingle runs before myanswer.add. When the last question is answered again,
            // submitSingle removes the earlier entry, and this add replaces it.
            if (current_question < Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size()) {
                submitSingle();
                myanswer.add(currentAnswer);
            }
        } catch (Exception e) {
            Log.i(TAG, "330 //异常退出 ");
            inidialog(20);
        }
    }
    
    /**
     * 多填写
     *  
     */
    public void onMultSubmitClick(View view) {
        if (!NetUtil.isNetworking(mContext)) {// 网络错误处理
            showToast(getResources().getString(R.string.NoInternet));
            return;
        }
        try {
            MultFillSubmit_ForYanWuChang multFillSubmit = (MultFillSubmit_ForYanWuChang) rlPKContent
                    .findViewWithTag("multfillsubmit");
            // Recorded and submitted in the same order as in onSingleClick.
            currentAnswer = multFillSubmit.onMultSubmitClick();
            
            mapTiMu.put(Integer.parseInt(currentAnswer.getExerciseId()), currentAnswer.getResult());

            if (currentAnswer != null) {
                submitSingle();
                myanswer.add(currentAnswer);
            }
        } catch (Exception e) {
            Log.i(TAG, "347 //异常退出");
            inidialog(20);
        }
    }
    
    /**
     * 填空
     * @param view
     */
    public void onBlankSubmitClick(View view) {
        if (!NetUtil.isNetworking(mContext)) { // 网络错误处理
            showToast(getResources().getString(R.string.NoInternet));
            return;
        }
        try {
            MyBlankParent myBlankParent = (MyBlankParent) rlPKContent.findViewWithTag("myblankparent");
            currentAnswer = myBlankParent.getEnglishAnswer();
            // The result is stored before the completeness check, so it stays in mapTiMu even when
            // dialog 6 stops the submission and the question stays on screen.
            mapTiMu.put(Integer.parseInt(currentAnswer.getExerciseId()), currentAnswer.getResult());
         
            if (!currentAnswer.getComplete()) {
                // 此时未填完
                inidialog(6);
            } else {
                // 表示 填完
                submitSingle();
                myanswer.add(currentAnswer);
            }
        } catch (Exception e) {
            Log.i(TAG, "366 //异常退出");
            inidialog(20);
        }
    }
    
    /**
     * 判断
     * @param view
     */
    public void onJudgeSubmitClick(View view) {
        if (!NetUtil.isNetworking(mContext)) {// 网络错误处理
            showToast(getResources().getString(R.string.NoInternet));
            return;
        }
        try {
            JudgeParent judgeParent = (JudgeParent) rlPKContent.findViewWithTag("judgeparent");
            currentAnswer = judgeParent.getEnglishAnswer();
            
            mapTiMu.put(Integer.parseInt(currentAnswer.getExerciseId()), currentAnswer.getResult());

            // An empty answer means nothing was chosen, and dialog 6 only informs. A null answer
            // would throw here and lead to dialog 20.
            if (currentAnswer.getAnswer().equals("")) { // 未选择提交提示
                inidialog(6);
                return;
            } else {
                submitSingle();
                myanswer.add(currentAnswer);
            }
        } catch (Exception e) {
            Log.i(TAG, "384 //异常退出");
            inidialog(20);
        }
    }
    
    /**
     * 提交含子题的题目
     * 
     */
    public void onSubmitClick(View view) {

        // Handles composite questions whose answer is a list of sub-answers. Nothing in this
        // method is caught, so a missing view, an empty list or a bad qids string throws out of
        // the click.
        if (!NetUtil.isNetworking(mContext)) {// 网络错误处理
            showToast(getResources().getString(R.string.NoInternet));
            return;
        }
        
        switch (question_type) {
            case "20":// 视频类型
                Video video = (Video) rlPKContent.findViewWithTag("video");
                englishAnswerList = video.getEnglishAnswerList();//视频
                qids = video.getQids();
                
                // Complete means at least one sub-answer is complete, not all of them: three
                // sub-answers with only the second complete still pass.
                boolean complete = false;
                for (int i = 0; i < englishAnswerList.size(); i++) {
                    if (englishAnswerList.get(i).getComplete()) {
                        complete = true;
                        break;
                    }
                }
                isnext=true;
                if (!complete) {
                    inidialog(6);
                } else {
                    // 表示 填完了
                    putToTiMu(qids);
                    submitDouble();
                    view.setClickable(false);
                }
                break;
            case "21":// 音频类型
                Audio audio = (Audio) rlPKContent.findViewWithTag("audio");
                if (audio != null) {
                    Player player = audio.getPlayer();
                    
                    englishAnswerList = audio.getEnglishAnswerList();// 音频
                    qids = audio.getQids();
                    
                    // Audio uses the view's own completeness test and stops the player before
                    // submitDouble can swap in the next question. putToTiMu can come after
                    // submitDouble because submitDouble leaves englishAnswerList and qids
                    // unchanged.
                    if (audio.getComplete()) {
                        isnext=true;
                        player.stop();
                        submitDouble();
                        putToTiMu(qids);
                    } else {
                        inidialog(6);
                    }
                }
               
                break;
                
            case "13":
            case "14":
            case "32":
                // Types 13, 14 and 32 use the same at-least-one rule as video but leave the button
                // clickable.
                All_Blank all_blank = (All_Blank) rlPKContent.findViewWithTag("all_blank");
                isnext=true;
                englishAnswerList = all_blank.getEnglishAnswerList();
                qids = all_blank.getQids();
                
                boolean complete1 = false;
                for (int i = 0; i < englishAnswerList.size(); i++) {
                    if (englishAnswerList.get(i).getComplete()) {
                        complete1 = true;
                        break;
                    }
                }
                if (!complete1) {
                    inidialog(6);
                } else {
                    putToTiMu(qids);
                    submitDouble();
                }
                break;
            default:
                break;
        }
    }
    
    String[] qidArray;
    private SparseArray<String> mapTiMu;
    /**
     * 把读对话 /听音频 提交 不同的试题映射到同个数组
     * qids2 must look like "id:result,id:result". For example, "101:1,102:2" puts 101 → "1" and
     * 102 → "2" into mapTiMu. An entry without ':' or with a non-numeric id throws, and
     * onSubmitClick catches nothing.
     */
    private void putToTiMu(String qids2) {
        
        EnglishAnswer englishAnswer = new EnglishAnswer();
        StringBuilder sb = new StringBuilder();
        // Sub-answers are joined with no separator, and an empty one counts as 空: answers A, empty
        // and C give A空C. The combined entry takes the first sub-answer's exercise id, so an empty
        // englishAnswerList throws.
        for (EnglishAnswer ea : englishAnswerList) {
            sb.append(TextUtils.isEmpty(ea.getAnswer()) ? "空" : ea.getAnswer());
        }
        englishAnswer.setExerciseId(englishAnswerList.get(0).getExerciseId());
        englishAnswer.setAnswer(sb.toString());
        myanswer.add(englishAnswer);
        
        qidArray = qids2.split(",");

        for (int i = 0; i < qidArray.length; i++) {
            String[] split = qidArray[i].split(":");
            mapTiMu.put(Integer.parseInt(split[0]), split[1]);
        }

    }
    /**
     * Starts at 1 and rises with each row that submitSingle records; it is only logged.
     */
    int submitCount = 1;
    /**
     * 提交单题
     */
    public void submitSingle(){
        Log.i("sb", "i=" + submitCount + " ';cu= "+current_question);

        if (current_question < Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size()) {
            submitCount++;

            // The row takes its exercise and knowledge ids from kdto and its answer and result
            // from currentAnswer; started, ended and sub_list are left empty.
            JSONObject params = new JSONObject();
            try {
                params.put("zhangid", ctype);
                params.put("exerciseId", kdto.getExerciseId());
                params.put("userID", userID);
                params.put("started", "");
                params.put("bookid", bookid);
                params.put("ended", "");
                params.put("sub_list", "");
                params.put("parent_id", "0");
                params.put("answer", currentAnswer.getAnswer());
                params.put("type", "1");
                params.put("result", currentAnswer.getResult());
                params.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
                params.put("course_id", courseid);
                params.put("kids", kdto.getKnowledge_id());
                params.put("jieid", cataid);
               
                Log.i(TAG,"result = "+ currentAnswer.getResult()+"; PK size = "+Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size()+"; current_question = "+current_question);
                
                // The result is also stored on the question in the shared PK list.
                Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(current_question).setResult(currentAnswer.getResult());
                // The last question answered again (after dialog 19 or a cancelled dialog 15):
                // its earlier count, score and answer are taken back, as its row is replaced.
                if (my_complete_count > current_question) {
                    my_complete_count--;
                    myanswer.remove(myanswer.size() - 1);
                    if (Const.RESULT_RIGHT.equals(answerJsonArray.getJSONObject(current_question).getString("result"))) {
                        score -= Integer.parseInt(kdto.getScore());
                    }
                }
                // put by index replaces the row at current_question, so a repeated last answer
                // overwrites its row. For a first answer the index equals the array length, so the
                // row is simply appended.
                answerJsonArray.put(current_question, params);
                my_complete_count++;
                
                // A right answer adds the question's score, so a score of "5" adds 5. A
                // non-numeric score throws past the JSONException catch to the caller's catch,
                // which shows dialog 20.
                if (currentAnswer.getResult().equals(Const.RESULT_RIGHT)) {
                    score += Integer.parseInt(kdto.getScore());
                }
            } catch (JSONException e) {
                Log.i(TAG, "437 //异常退出");
                inidialog(20);
            }
        }
        
        // On the last question the index does not move, so that question can be answered again.
        // Elapsed seconds are countDown - currentTime: with 300 and 285, 15 > 10 gives dialog 15,
        // whose confirm calls Sendexerciseresultlist; with 295, 5 gives dialog 19, which only
        // informs.
        if (current_question >= Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size() - 1) {
            // 此时是最后一个题目
           if((countDown-currentTime)>TIME){// 判断题目是否在10秒内做完
               inidialog(15);
           } else{
               inidialog(19);
           }
        } else {
            current_question++;
            ChangeContent(current_question);
        }
    }
    
    /**
     * 提交含子题的题目
     */
    public void submitDouble() {
        List<KnowledgeDto> dtos = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList();
        // The sub-answer list is kept on the question so that getRightCount can look up its sub
        // ids in mapTiMu.
        if (current_question < Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size()) {
            Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(current_question).setEnglishAnswerList(
                    englishAnswerList);
        }
       
        if (current_question < dtos.size()) {
            JSONObject params = new JSONObject();
            try {
                params.put("exerciseId", dtos.get(current_question).getExerciseId());
                params.put("ended", "");
                params.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
                params.put("userID", userID);
                params.put("jieid", cataid);
                params.put("answer", "");
                params.put("type", "1");
                params.put("kids", kdto.getKnowledge_id());
                String  result = "1";
                JSONArray array = new JSONArray();
                // The parent result stays "1" only if every sub result is "1"; sub results 1, 2, 1
                // give "2". Sub exercise ids are taken from getEnglishSubList at the same index,
                // so that list needs at least as many entries as englishAnswerList. Each sub row's
                // answer field carries that sub result.
                for (int j = 0; j < englishAnswerList.size(); j++) {
                    JSONObject subObject = new JSONObject();
                    subObject.put("fenlei", dtos.get(current_question).getFenlei());
                    subObject.put("kids", dtos.get(current_question).getKnowledge_id());
                    subObject.put("exerciseId",
                            dtos.get(current_question).getEnglishSubList().get(j).getId());
                    subObject.put("score", 0);
                    subObject.put("result", englishAnswerList.get(j).getResult());
                    if (englishAnswerList.get(j).getResult().equals("1")) {
                    } else {
                        //只要有一个错误，就定为错
                        result = "2";
                    }
                    subObject.put("parent_id", dtos.get(current_question).getExerciseId());
                    subObject.put("answer", englishAnswerList.get(j).getResult());
                    array.put(subObject);
                }
                params.put("sub_list", array);
                params.put("result", result);
                params.put("bookid", bookid);
                params.put("zhangid", ctype);
                params.put("course_id", courseid);
                params.put("started", "");
                params.put("parent_id", "0");
                // Appended rather than put by index; my_complete_count rises but score does not. A
                // repeat call after the last question skips this block, because current_question
                // is already past the end.
                answerJsonArray.put(params);
                my_complete_count++;
                Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(current_question).setResult(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // current_question always advances, so after the last question it equals the list size.
        // Dialog 16 (confirm, then Sendexerciseresultlist_sub) or dialog 19 follows, by the same
        // 10-second rule as submitSingle.
        current_question++;
        if (current_question >= Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size()) {
            // 此时是最后一个题目
            if((countDown-currentTime)>TIME){
                inidialog(16);
            } else{
                inidialog(19);
            }
        } else {
            ChangeContent(current_question);
        }
       
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCompletePK://宴武厂完成PK
              // btnCompletePK ends the round early and is refused with dialog 13 under 10 elapsed
              // seconds. A current type of 13, 14, 20 or 21 confirms through dialog 16 and
              // Sendexerciseresultlist_sub; any other type, 32 included, goes through dialog 14
              // and Sendexerciseresultlist.
              if((countDown-currentTime)<TIME){
                  inidialog(13);// 未满10秒不能提交
              } else if("13".equals(question_type)||"14".equals(question_type)||"20".equals(question_type)||"21".equals(question_type)){
                  inidialog(16);
              }else{
                  inidialog(14);
              }
                break;
            default:
                break;
        }
    }
    
    /*
     * 处理网络请求的返回结果
     */
    @Override
    public void refresh(Object... param) {
        // param[0] is the request type and param[1] its parsed result. A wrong class in either, or
        // any other failure, shows dialog 20, and other request types are ignored.
        try {
            int type = (Integer) param[0];
            Object obj = param[1];
            YanWuChangJinDu yanWuChangJinDu;
            switch (type) {
            case 123:// 心跳监听
                Log.d(TAG, "PKActivity 心跳监听");
                
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;
                
            case Task.PK_ENDROOMPK:// PK完成
                
                // The round is over. The timers stop, and isOut keeps onDestroy from sending its
                // leave request. Unless the round timed out, the report opens with the start and
                // stop times, answers, score, right count and seconds left.
                isOut=true;
                mTimer.cancel();
                pkInfoTimer.cancel();//PK完成就退出宴武厂PK情况
                MainService.is_del=true;
                Const.is_YanWuChangWaitActivity = true;
                if(isTimeOut == false){
                    Intent intent = new Intent(PKActivity.this, YanWuChangReportActivity.class);
                    intent.putExtra("start", this.StartTime);
                    intent.putExtra("end", StopTime);
                    intent.putExtra("myanswer", (Serializable) myanswer);
                    intent.putExtra("score", score);//总得分
                    intent.putExtra("right_count", "" + rightCount);
                    intent.putExtra("counttime", currentTime);// 倒计时秒数
                    startActivity(intent);
                    finish();
                }
                
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;
            case Task.PK_JINDUROOM:// PK进度
                yanWuChangJinDu = (YanWuChangJinDu) obj;
                float finish = yanWuChangJinDu.getFinish();
                float count = yanWuChangJinDu.getCount();
                Const.YANWUCHANG_PK_COUNT=(int)yanWuChangJinDu.getCount();
                // Percent done: finish 3 of count 4 gives 75 and the text 3/4. Float division
                // means a count of 0 throws nothing, and 0 of 0 gives a bar of 0.
                pbCountStudent.setProgress((int) (finish / count * 100));
                tv_count.setText((int)finish + "" + "/" + (int)count );
                
                Const.YANWUCHANG_PK_COUNT=(int)count;
                
                completedQids = "";
                // Rebuilds completedQids as the indexes already done; it is sent with the next
                // progress request. A count of 3 gives "0,1,2", and a count of 0 leaves it empty.
                for (int i = 0; i < my_complete_count; i++) {
                    completedQids = completedQids + i + ",";
                }
                // 去掉末尾的逗号
                if(completedQids.length()!=0){
                    completedQids=completedQids.substring(0, completedQids.length()-1);
                }
                
                // A value of 1 forces submission through dialog 18, and the progress dialog is
                // then left as it is. No more progress is asked, so dialog 18 is shown once.
                if(yanWuChangJinDu.getDuishou_leave()==1){
                    Log.i("pkforce", "强制交卷");
                    pkInfoTimer.cancel();
                    inidialog(18);//1为强制交卷
                }else{
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                
                break;
            }
            
        } catch (Exception e) {
            Log.i(TAG, "555 //异常退出");
            inidialog(20);
        }
    }
    
    /**
     * 时间到 ，或者 答完全题,
     */
    public void Sendexerciseresultlist(){
        MainService.is_del=true;
        int i = 0;
        total_question_count = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size();
        List<KnowledgeDto> dtos = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList();
        // Starts at the first unanswered question and gives each remaining question a wrong row
        // with an empty answer. If every question is answered, the loop is empty and only the
        // upload and end-room request run.
        for ( i = my_complete_count; i < total_question_count; i++) {
            question_type = dtos.get(i).getQuestion_type();
            kidsList.add(Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getExerciseId());
            Log.i("question_type语文", "Sendexerciseresultlist: "+question_type);
            currentAnswer = new EnglishAnswer();
            
            // Only types 4 and 1 read an answer for the report. The question on screen, at index
            // my_complete_count, takes its view's answer, with empty shown as 空, and later indexes
            // get 空. i == 0 happens only when my_complete_count is 0, so it reads the same
            // question but leaves an empty answer empty. Other types add an EnglishAnswer with
            // nothing set.
            if(question_type.equals("4")||question_type.equals("1")){// 主观题 和单选题
                if (i==0) {
                    if(question_type.equals("4")){
                        MyBlankParent myBlankParent = (MyBlankParent) rlPKContent.findViewWithTag("myblankparent");
                        currentAnswer = myBlankParent.getEnglishAnswer();
                    }else if(question_type.equals("1")){
                        MySingleParent mySingleParent = (MySingleParent) rlPKContent.findViewWithTag("mysingleparent");
                        currentAnswer = mySingleParent.getEnglishAnswer();
                    }
                }else if (my_complete_count==i) {
                    if(question_type.equals("4")){
                        MyBlankParent myBlankParent = (MyBlankParent) rlPKContent.findViewWithTag("myblankparent");
                        currentAnswer = myBlankParent.getEnglishAnswer();
                        if (TextUtils.isEmpty(currentAnswer.getAnswer())){
                            currentAnswer.setAnswer("空");
                        }
                    }else if(question_type.equals("1")){
                        MySingleParent mySingleParent =(MySingleParent) rlPKContent.findViewWithTag("mysingleparent");
                        currentAnswer = mySingleParent.getEnglishAnswer();
                        if (TextUtils.isEmpty(currentAnswer.getAnswer())){
                            currentAnswer.setAnswer("空");
                        }
                    }
                }else {
                    currentAnswer.setAnswer("空");
                }
                
            }
            myanswer.add(currentAnswer);
            
            JSONObject params = new JSONObject();
            try {
                params.put("zhangid", ctype);
                params.put("exerciseId", Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getExerciseId());
                params.put("userID", userID);
                params.put("started", "");
                params.put("bookid", bookid);
                params.put("ended", "");
                params.put("sub_list", "");
                params.put("parent_id", "0");
                params.put("answer", "");
                params.put("type", "1");
                params.put("result", Const.RESULT_WRONG);
                params.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
                params.put("course_id", courseid);
                params.put("kids", Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getKnowledge_id());
                params.put("jieid", cataid);
                // Each remaining question is also marked wrong on the shared list. mapTiMu is
                // untouched, so getRightCount counts only answers recorded earlier.
                Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).setResult(Const.RESULT_WRONG);
                Log.i(TAG,"send,result= "+ Const.RESULT_WRONG);
                answerJsonArray.put(params);
            } catch (JSONException e) {
                e.printStackTrace();
                inidialog(20);
            }
        }
        
        HashMap<String, Object> tmpmap = new HashMap<String, Object>();
        tmpmap.put("list", answerJsonArray);
        tmpmap.put("userID", userID);
        // The results upload comes first; StopTime and rightCount are then set for pk_endroompk,
        // which resends the same answerJsonArray.
        getData(tmpmap, Task.YANWUCHANG_SENDEXERCISERESULTLIST);// 上传答题结果
        StopTime = System.currentTimeMillis();
        // 总答对数
        rightCount=getRightCount();

        Log.i("rightCount=========", "" + rightCount);
        pk_endroompk();// 交卷
    }
    
    /**
     * 含子题时，把未作答的题目作为错题提交并交卷
     */
    public void Sendexerciseresultlist_sub() {
        List<KnowledgeDto> dtos = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList();

        if (question_type.equals("13") || question_type.equals("14")) {
            total_question_count = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(0).getEnglishSubList().size();
        }
        int i = my_complete_count;
        // Walks the unanswered questions. For composite types it picks the sub-answers for the
        // report: the question on screen (index my_complete_count, or index 0) takes its view's
        // list. A later question gets no answers when it follows one of the same kind, with 13 and
        // 14 treated as one kind, and otherwise takes the view's list. An absent view leaves the
        // list empty.
        for (i = my_complete_count; i < dtos.size(); i++) {
            question_type = dtos.get(i).getQuestion_type();
            EnglishAnswer englishAnswer = new EnglishAnswer();
            if (question_type.equals("13") || question_type.equals("14")||"20".equals(question_type)||"21".equals(question_type)) {
                if (question_type.equals("13") || question_type.equals("14")) {
                    All_Blank all_blank = (All_Blank) rlPKContent.findViewWithTag("all_blank");
                    if (my_complete_count == i) {
                        if (all_blank != null) {
                            englishAnswerList = all_blank.getEnglishAnswerList();
                        } else {
                            // clear() empties the list that englishAnswerList already refers to,
                            // in place, rather than making a new one.
                            englishAnswerList.clear();
                        }
                    } else {
                        if (i == 0) {
                            if (all_blank != null) {
                                englishAnswerList = all_blank.getEnglishAnswerList();
                            } else {
                                englishAnswerList.clear();
                            }

                        } else {
                            String lastType = dtos.get(i - 1).getQuestion_type();
                            if (lastType.equals("14") || lastType.equals("13")) {
                                englishAnswerList.clear();
                            } else if(all_blank != null ){
                                englishAnswerList = all_blank.getEnglishAnswerList();
                            }else {
                                englishAnswerList.clear();
                            }
                        }
                    }
                } else if ("20".equals(question_type)) {
                    Video video = (Video) rlPKContent.findViewWithTag("video");
                    if (my_complete_count == i) {
                        if (video != null) {
                            englishAnswerList = video.getEnglishAnswerList();
                        } else {
                            englishAnswerList.clear();
                        }
                    } else {
                        if (i == 0) {
                            if (video != null) {
                                englishAnswerList = video.getEnglishAnswerList();
                            } else {
                                englishAnswerList.clear();
                            }
                        } else {
                            String lastType = dtos.get(i - 1).getQuestion_type();
                            if (!lastType.equals(question_type)) {
                                if (video != null) {
                                    englishAnswerList = video.getEnglishAnswerList();
                                } else {
                                    englishAnswerList.clear();
                                }
                            } else {
                                englishAnswerList.clear();
                            }
                        }
                    }
                } else if ("21".equals(question_type)) {
                    Audio audio = (Audio) rlPKContent.findViewWithTag("audio");
                    if (my_complete_count == i) {
                        if (audio != null) {
                            englishAnswerList = audio.getEnglishAnswerList();
                        } else {
                            englishAnswerList.clear();
                        }
                    } else {
                        if (i == 0) {
                            if (audio != null) {
                                englishAnswerList = audio.getEnglishAnswerList();
                            } else {
                                englishAnswerList.clear();
                            }
                        } else {
                            String lastType = dtos.get(i - 1).getQuestion_type();
                            if (!lastType.equals(question_type)) {
                                if (audio != null) {
                                    englishAnswerList = audio.getEnglishAnswerList();
                                } else {
                                    englishAnswerList.clear();
                                }
                            } else {
                                englishAnswerList.clear();
                            }
                        }
                    }
                }
                // Answers are joined with commas, and an empty one counts as 空: A, empty and C
                // give A,空,C, keyed by the first sub-answer's id. An empty list, or a
                // non-composite type, records the no_answer_user text under the question's own id.
                StringBuilder result = new StringBuilder();
                if (englishAnswerList.size() != 0) {
                    for (int j = 0; j < englishAnswerList.size(); j++) {
                        EnglishAnswer ea = englishAnswerList.get(j);
                        result.append(TextUtils.isEmpty(ea.getAnswer()) ? "空" : ea.getAnswer());
                        if (j != englishAnswerList.size() - 1) {
                            result.append(",");
                        } else {
                            result.append("");
                        }
                    }
                    englishAnswer.setExerciseId(englishAnswerList.get(0).getExerciseId());
                    englishAnswer.setAnswer(result.toString());
                } else {
                    englishAnswer.setExerciseId(Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i)
                            .getExerciseId());
                    englishAnswer.setAnswer(getString(R.string.no_answer_user));
                }
            } else {
                englishAnswer.setExerciseId(Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getExerciseId());
                englishAnswer.setAnswer(getString(R.string.no_answer_user));
            }
            myanswer.add(englishAnswer);
            
            JSONObject params = new JSONObject();
            try {
                params.put("exerciseId", dtos.get(i).getExerciseId());
                params.put("ended", "");
                params.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
                params.put("userID", userID);
                params.put("jieid", cataid);
                // Every remaining question is posted as wrong with an empty sub_list, whatever
                // sub-answers were gathered for the report above.
                params.put("result", Const.RESULT_WRONG);
                params.put("answer", "");
                params.put("type", "1");
                params.put("kids", dtos.get(i).getKnowledge_id());

                params.put("sub_list", new JSONArray());
                params.put("bookid", bookid);
                params.put("zhangid", ctype);
                params.put("course_id", courseid);
                params.put("started", "");
                params.put("parent_id", "0");
                answerJsonArray.put(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.i("yanwuchang", "" + answerJsonArray.toString());
        HashMap<String, Object> tmpmap = new HashMap<String, Object>();
        tmpmap.put("list", answerJsonArray);
        tmpmap.put("userID", userID);
        // Uses the _EN upload task; otherwise the ending matches Sendexerciseresultlist.
        getData(tmpmap, Task.YANWUCHANG_SENDEXERCISERESULTLIST_EN);// 上传答题结果
       
        StopTime = System.currentTimeMillis();
        // 总答对数
        rightCount=getRightCount();

        pk_endroompk();// 交卷
    }
    
    /**
     * 交卷
     *  
     */
    public void pk_endroompk(){
        try {
            
            // Times are sent as default-zone yyyy-MM-dd HH:mm:ss strings and total_time as whole
            // seconds: 95400 ms between StartTime and StopTime gives 95. Both bulk-submit methods
            // set StopTime before calling this, and the reply comes back to refresh as
            // PK_ENDROOMPK.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String start = formatter.format(new Date(StartTime));
            String end = formatter.format(new Date(StopTime));
            
            long time = (StopTime - StartTime) / 1000;
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
            map.put("total", "" + score);
            map.put("requestUsertype", "1");
            map.put("cataID", cataid);
            map.put("result", "");
            
            map.put("total_right", "" + rightCount);
            Log.d(TAG, "right_count:" + rightCount);
            
            map.put("userID", userID);
            map.put("list", answerJsonArray);
            map.put("start_time", start);
            map.put("pksai_id", Const.YANWUCHANG_PK.getPksai_id());
            map.put("end_time", end);
            map.put("total_time", "" + time);
            getData(map, Task.PK_ENDROOMPK); // 上送本次PK数据
        } catch (Exception e) {
            Log.i(TAG, "631 //异常退出");
            inidialog(20);
        }
    }
    
    /**
     * Counts right answers from mapTiMu, not from answerJsonArray. For a question that carries a
     * sub-answer list, each sub id whose entry equals Const.SQIDS_RIGHT adds one. The question's
     * own id then adds one if its entry equals Const.RESULT_RIGHT, so two right sub ids add 2 and
     * a right single question adds 1. Ids are parsed as int keys and must be numeric.
     */
    private int  getRightCount(){
        int rightCount=0;
        ArrayList<KnowledgeDto> list = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList();
        
        for (int i = 0; i < list.size(); i++) {
            List<EnglishAnswer> englishAnswerList = list.get(i).getEnglishAnswerList();
            // 有父子题
            if (englishAnswerList != null && englishAnswerList.size() > 0) {
                //根据父子题存的数组beans 逐一拿出答案的状态
                for (int j = 0; j < englishAnswerList.size(); j++) {
                    EnglishAnswer englishAnswer = englishAnswerList.get(j);
                    String exerciseId = englishAnswer.getExerciseId();
                    String res = mapTiMu.get(Integer.parseInt(exerciseId));
                    if (Const.SQIDS_RIGHT.equals(res)) {
                        rightCount++;
                    }
                }
            }
            String exerciseId = list.get(i).getExerciseId();
            String res = mapTiMu.get(Integer.parseInt(exerciseId));
            if (Const.RESULT_RIGHT.equals(res)) {
                rightCount++;
            }
            
        }
        return rightCount;
    }
    
    
    /**
     * 弹出dialog
     * @param id 对话框类型
     */
    public void inidialog(final int id) {
        // The dialog is owned by the topmost activity in the getParent chain, which matters when
        // this activity runs inside a parent activity.
        Activity owner=this;
        while (owner.getParent()!=null) {
            owner=owner.getParent();
            Log.i(TAG, "PKActivity dialog，activity = "+owner);
        }
        try {
            
            // Each id below sets the message and buttons, and buttons with empty handlers run no
            // code here. Every dialog is made non-cancellable, so a button must be pressed, and a
            // failure to show is only logged.
            final MyDialog my = new MyDialog(owner);
            my.setTitle(getResources().getString(R.string.notice));
            switch (id) {
                case 1://退出宴武厂
                    my.setMessage(getResources().getString(R.string.areyousurestoppk));
                    my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ExitPKActivity();
                        }
                    });
                    my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            
                        }
                    });
                    break;
                case 6: // 未作答提示
                    my.setMessage(getResources().getString(R.string.areyousuresubmitnoanswer));
                    my.setNegativeButtonGone();
                    my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    break;
                case 13: // 未满10秒不能提交
                    my.setMessage(getResources().getString(R.string.notonemintue));
                    my.setNegativeButtonGone();
                    my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    break;
                case 14: // 弹出对话框是否完成
                    my.setMessage(getResources().getString(R.string.areyousureconfirmpk));
                    my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            
                        }
                    });
                    my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Sendexerciseresultlist();
                        }
                    });
                    break;
                case 15: // 主动确认完成宴武厂
                    my.setMessage(getResources().getString(R.string.areyousureconfirmpk1));
                    my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            
                        }
                    });
                    my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Sendexerciseresultlist();
                        }
                    });
                    break;
                case 16: // 弹出对话框是否完成
                    my.setMessage(getResources().getString(R.string.areyousureconfirmpk1));
                    my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            
                        }
                    });
                    my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Sendexerciseresultlist_sub();
                        }
                    });
                    break;
                case 17: // 时间到
                    // rightCount is computed when the dialog is built, but the button reads the
                    // field when pressed. By then Sendexerciseresultlist, called right after this
                    // dialog is shown, has recomputed it and set StopTime.
                    rightCount=getRightCount();
                    my.setMessage(getResources().getString(R.string.time_over));
                    my.setNegativeButtonGone();
                    my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(PKActivity.this, YanWuChangReportActivity.class);
                            intent.putExtra("start", StartTime);
                            intent.putExtra("myanswer", (Serializable) myanswer);
                            intent.putExtra("end", StopTime);
                            intent.putExtra("score", score);//总得分
                            intent.putExtra("right_count", "" + rightCount);
                            intent.putExtra("counttime", currentTime);// 倒计时秒数
                            startActivity(intent);
                            finish();
                        }
                    });
                    break;
                    
                case 18:// 对手离开，强制交卷
                    // A forced submission always uses Sendexerciseresultlist, whatever the current
                    // question type.
                    my.setMessage(getResources().getString(R.string.areyousureforceover));
                    my.setNegativeButtonGone();
                    my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Sendexerciseresultlist();
                        }
                    });
                    
                    break;
                case 19:// 10秒内就做完全部题目
                    // Shown when the last question was finished within 10 seconds. It has no
                    // action, so the user stays on the last question and can answer again or use
                    // btnCompletePK once enough time has passed.
                    my.setMessage(getResources().getString(R.string.completeinonemintue));
                    my.setNegativeButtonGone();
                    my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    break;
                    
                case 20://~~~~~~~~~~~~~~异常退出~~~~~~~~~~~~~~~~~~~~
                    my.setMessage(getResources().getString(R.string.hasexception));
                    my.setNegativeButtonGone();
                    my.setPositiveButton(getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ExitPKActivity();
                        }
                    });
                    break;
                case 21://暂停超过60秒，自动退出
            
                    my.setMessage(getResources().getString(R.string.loogtime));
                    my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ExitPKActivity();
                        }
                    });
                    my.setNegativeButtonGone();
                    break;
                default:
                    break;
            }
            my.setMessageSize(18);
            my.setCancelable(false);
            try {
                my.show();
            } catch (Exception e1) {
                Log.i("PKActivity", "PKActivity  my.show(); dialog异常" + id);
            }
        } catch (Exception e1) {
            Log.i("PKActivity", "953 PKActivity dialog异常" + id);
        }
    }
    @Override
    public void onBackPressed() {
        inidialog(1);
        return;
    }
    
    /**
     * Set when the round has ended or is being left; onDestroy then skips its own timer cancel and
     * leave request.
     */
    private boolean isOut=false;
    private Timer heartbeatTimer;
    private TimerTask heartbeatTimerTask;
    /**
     * Set by onPause so that the next onResume checks how long the pause lasted.
     */
    private boolean is_onPause=false;
    /**
     * Both timers post here, chosen by arg1: 1010 sends heartbeat request 123 and 1011 sends a
     * progress request. getData is therefore called on the main thread that created this handler,
     * not on a Timer thread.
     */
    private Handler heartbeatHandleProgress = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1010:
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("userID", userID);
                    map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
                    getData(map, 123);
                    Log.d("pkjindu", "----Task发心跳包 ");
                    break;
                case 1011:
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("userID", userID);
                    map1.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
                    // completedQids is rebuilt from each progress reply in refresh.
                    map1.put("qids", completedQids);
                    map1.put("pksai_id", Const.YANWUCHANG_PK.getPksai_id());
                    getData(map1, Task.PK_JINDUROOM);

                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Answered question indexes as text, sent as qids; refresh rebuilds it from my_complete_count
     * after each progress reply.
     */
    private String completedQids;
    private TextView tvCountDown;
    /**启动PK进度定时器*/
        private void pkInfoTimerWork() {
            // Progress poll: the first message goes out at once and then one every 10 seconds. It
            // runs from onCreate, through pauses, until the end-room reply, a forced submit,
            // ExitPKActivity or onDestroy cancels it.
            pkInfoTimer = new Timer();
            pkInfoTimerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        Message msg = new Message();
                        msg.arg1=1011;
                        heartbeatHandleProgress.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            pkInfoTimer.schedule(pkInfoTimerTask, 0, 10000);
        }
        /**
         * 启动心跳包定时器
         */
        private void heartbeatTimerWork() {
            // Heartbeat: the first message goes out at once and then one every 29 seconds.
            // onResume creates a new timer, except after a pause longer than 60, and onPause
            // cancels it.
            heartbeatTimer = new Timer();
            heartbeatTimerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        Message msg = new Message();
                        msg.arg1=1010;
                        heartbeatHandleProgress.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            heartbeatTimer.schedule(heartbeatTimerTask, 0, 29000);
        }
/**
 * 退出宴武厂
 */
    private void ExitPKActivity() {
        // Leaving ends the round without submitting any answers. isOut keeps onDestroy from
        // repeating this work, all three timers are cancelled, and request 146 is sent with the
        // user and room ids before finish.
        isOut=true;
        mTimer.cancel();
        heartbeatTimer.cancel();
        pkInfoTimer.cancel();//退出宴武厂PK情况
        MainService.is_del=true;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
        getData(map, 146);
        finish();
    }
}
