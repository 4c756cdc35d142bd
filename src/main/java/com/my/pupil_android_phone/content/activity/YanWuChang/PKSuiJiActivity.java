/*
 * Runs a timed quiz round over the question list in Const.YANWUCHANG_PK, showing one question view
 * at a time inside rlPKContent and building one JSON record per answered question. A one-second
 * Timer posts to handleProgress, which counts down on the main thread and ends the round by dialog
 * when time runs out or the network drops. The answer handlers read the view on screen, store its
 * result in mapTiMu and call submitSingle or submitDouble, which write to jsonArray and then
 * either show the next question or open a dialog after the last one. Confirming a dialog sends
 * every record, padding unanswered questions with wrong-result placeholders; refresh then scores
 * the round, posts the end-of-exam request and opens YanWuChangReportActivity. The counters and
 * collections below are shared by all these steps and must change together.
 */
package com.my.pupil_android_phone.content.activity.YanWuChang;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.dto.KnowledgeDtos;
import com.my.pupil_android_phone.content.service.Task;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.LogUtil;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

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
 * As a View.OnClickListener this activity reacts only to R.id.btnCompletePK; every other id falls
 * through the switch in onClick.
 */
public class PKSuiJiActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PKSuiJiActivity";
    private LinearLayout rlPKContent;
    private TextView tvName;
    private TextView tvSchool;
    private TextView tvShenglv;
    private TextView shanchang;
    private ImageView imgPic;
    private ProgressBar pbShenglv;
    private ProgressBar pbCountDown;
    private TextView tvCountDown;
    protected Button btnCompletePK;

    /**
     * Index of the question on screen. ChangeContent and the submit methods read it, and the
     * submit methods advance it, so it must only move forward together with a record being written
     * or a dialog being shown.
     */
    private int current_question = 0;//当前问题的索引
    /**
     * Replaced by startTimer; onDestroy and handleProgress cancel whichever Timer is stored here
     * at that moment.
     */
    private Timer mTimer = new Timer();
    /**
     * Total length of the round in seconds, set once in initData from the round's minute count.
     */
    private int countDown = 0;
    /**
     * Seconds left. countDown - currentTime gives the seconds already used, which the submit
     * methods and onClick compare with TIME.
     */
    private int currentTime = 0;
    /**
     * This initializer runs when the activity object is built, so Const.YANWUCHANG_PK must already
     * hold the question list by then. The value is the divisor in setResult;
     * Sendexerciseresultlist resets it and Sendexerciseresultlist_sub can replace it with a
     * sub-question count.
     */
    private float total_question_count = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size();
    /**
     * Number of question records already written by submitSingle or submitDouble. Both send
     * methods start their placeholder loop at this index, so it also marks the first unanswered
     * question.
     */
    private int my_complete_count = 0;
    /**
     * Sum of getScore() for questions answered right through submitSingle; submitSingle subtracts
     * it again when the last question is answered a second time. It is sent as "total" in
     * pksaiEndExam.
     */
    private int score = 0;
    /**
     * Set at the end of initData and paired with StopTime, which refresh sets, to give the dates
     * and the duration sent in pksaiEndExam.
     */
    private long StartTime;
    private long StopTime;
    /**
     * Outcome code written by setResult: "2" when the rate check passes, otherwise "1". refresh
     * maps "2" to the extra "mingci" = "1".
     */
    private String result = "";
    /**
     * The threshold in seconds for finishing early.
     */
    private final int TIME = 10;
    /**
     * Percentage parsed in getDuiShouRank, where 0 means no usable rank; setResult treats 0 as a
     * rank that can never be matched.
     */
    private float duishou_rank = 0;
    private String cataid;
    private String courseid;
    private String bookid;
    private String ctype;
    private String question_type;
    private KnowledgeDto kdto;
    /**
     * Exercise ids appended as questions are submitted or padded; in the shown code the list is
     * only written to the log.
     */
    private List<String> kidsList = new ArrayList<>();
    private EnglishAnswer currentAnswer;
    private String qids;
    /**
     * Screen size in pixels, read in onCreate and used only to size dialog 23.
     */
    private int Width;
    private int Height;
    /**
     * Filled by getRightCount just before setResult needs it.
     */
    private int rightCount = 0;
    private View singleView;
    protected KnowledgeDtos kdtos;

    /**
     * Built during construction on the main thread, so each message is handled there and may touch
     * views. One message stands for one elapsed second.
     */
    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The first tick arrives at once (delay 0), so with countDown 300 the bar shows 299
            // almost as soon as the screen opens.
            currentTime--;
            pbCountDown.setProgress(currentTime);
            // currentTime is in seconds and millsecondsToStr takes milliseconds, hence the factor
            // of 1000.
            tvCountDown.setText(ParamsUtil.millsecondsToStr(currentTime * 1000));
            // The network is checked before the time, so a lost connection ends the round with
            // dialog 22 even when time is left.
            if (NetUtil.isNetworking(mContext)) {
                // Reaching 0 opens dialog 17, whose confirm button sends the results; cancelling
                // the timer stops further ticks from counting below zero.
                if (currentTime == 0) {
                    inidialog(17);
                    mTimer.cancel();
                }
            } else {
                // Offline: dialog 22 leads back to YanWuChangActivity without sending results, and
                // the timer stops so the dialog is not raised again on later ticks.
                inidialog(22);
                mTimer.cancel();
            }
        }
    };

    /**
     * Starts the countdown. The TimerTask runs on the Timer's own thread, so it only posts an
     * empty message and leaves all view work to handleProgress.
     */
    private void startTimer() {
        mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Each call queues a message with what = 0; handleProgress does not read the
                    // message contents.
                    handleProgress.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Delay 0 and period 1000 ms give the first tick immediately and one tick per second after
        // that.
        this.mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * The order matters: initView binds the views that initData fills, initData sets countDown and
     * currentTime before the first tick, and the timer starts only after the first question is on
     * screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_pk_suiji);
        // initView also calls getDuiShouRank, which needs pbShenglv and tvShenglv to be bound
        // already.
        initView();
        initData();
        startTimer();
        Log.i(TAG, "onCreate");
        // Screen width and height are read after the timer starts; this is safe because the first
        // tick is handled only after onCreate returns, and only dialog 23 uses the size.
        WindowManager WM = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        WM.getDefaultDisplay().getMetrics(dm);
        Width = dm.widthPixels;
        Height = dm.heightPixels;
        Const.is_YanWuChangWaitActivity = false;
    }

    /**
     * Looks up the views that initData and the handlers use, and routes the title back button to
     * the same exit dialog as the system back key.
     */
    private void initView() {
        setMimgTitle(R.drawable.title_yanwuchang);
        pbCountDown = (ProgressBar) findViewById(R.id.pbCountDown);
        pbShenglv = (ProgressBar) findViewById(R.id.pbShenglv);
        tvCountDown = (TextView) findViewById(R.id.tvTime);
        rlPKContent = (LinearLayout) findViewById(R.id.rlPKContent);
        tvName = (TextView) findViewById(R.id.tvName);
        tvSchool = (TextView) findViewById(R.id.tvSchool);
        tvShenglv = (TextView) findViewById(R.id.tvShenglv);
        shanchang = (TextView) findViewById(R.id.shanchang);
        imgPic = (ImageView) findViewById(R.id.imgPic);

        // The back button does not close the screen directly; dialog 1 asks first and then leaves
        // with a cleared task.
        getMbtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inidialog(1);
            }
        });

        btnCompletePK = (Button) findViewById(R.id.btnCompletePK);
        // Must run after pbShenglv and tvShenglv are assigned just above.
        getDuiShouRank();
    }


    /**
     * Copies the round's ids from Const into fields, sets up the countdown bar, fills the DUISHOU
     * card, resets jsonArray and shows question 0. The fields courseid, bookid, ctype and cataid
     * are read later by every record builder.
     */
    private void initData() {

        Const.CURRENT_SCREEN_YANWUCHANG = 25530;
        courseid = Const.YANWUCHANG_SUBJECT;
        bookid = Const.YANWUCHANG_BOOKID;
        ctype = Const.YANWUCHANG_CHARPTER_ID;
        cataid = Const.YANWUCHANG_SECTION_ID;
        // The round time arrives as a count of minutes in a string; "5" gives 300 seconds. A
        // non-numeric string makes parseInt throw here.
        countDown = Integer.parseInt(Const.YANWUCHANG_PK.getTime()) * 60;
        currentTime = countDown;
        pbCountDown.setMax(countDown);
        tvName.setText("姓名:" + Const.YANWUCHANG_DUISHOU.getStudent_name());
        tvSchool.setText("学校:" + Const.YANWUCHANG_DUISHOU.getSchoolname());
        shanchang.setText("擅长 :" + Const.YANWUCHANG_DUISHOU.getShanchang());

        // An empty picture string falls back to the bundled logo; otherwise the image is loaded
        // asynchronously and set only when loading succeeds, so a failed load leaves imgPic
        // unchanged.
        if (!Const.YANWUCHANG_DUISHOU.getPic().equals("")) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration
                    .Builder(mContext)
                    .memoryCacheExtraOptions(480, 800)
                    .build();
            ImageLoader.getInstance().init(config);
            ImageLoader.getInstance().loadImage(Const.YANWUCHANG_DUISHOU.getPic(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The loaded picture is cut to a 140 by 140 px circle before display.
                    imgPic.setImageBitmap(createCircleImage(bitmap, 140));
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        } else {
            imgPic.setImageBitmap(createCircleImage(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo), 140));
        }


        // A fresh array for this round; submitSingle writes to it by question index, while
        // submitDouble and the send methods append to it.
        jsonArray = new JSONArray();

        // Shows the first question. current_question is still 0 here.
        ChangeContent(current_question);
        // The round's start time counts from after the first question is built, not from the first
        // timer tick.
        StartTime = System.currentTimeMillis();
        // Created after ChangeContent, which does not use it; every handler that writes to mapTiMu
        // runs only on later user input.
        mapTiMu = new SparseArray<>();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    /**
     * Stops playback of the question on screen so that no sound or video keeps running while the
     * screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Type 21 is shown as an Audio view tagged "audio_yanwuchang"; unchecking its play box is
        // the way it is stopped here.
        if (current_question_type == 21) {
            Audio audio = ((Audio) rlPKContent.findViewWithTag("audio_yanwuchang"));
            audio.getCbPlay().setChecked(false);
        }
        // Type 20 is shown as a Video view tagged "video"; the player is paused and the button
        // shows the play icon again.
        if (current_question_type == 20) {
            Video video = ((Video) rlPKContent.findViewWithTag("video"));
            video.getPlayer().pause();
            video.getPlayOp().setImageResource(R.drawable.btn_play);
        }
        Log.i(TAG, "onPause");
    }

    protected String answer_num;
    protected EnglishAnswer englishAnswer;
    /**
     * Numeric form of question_type for the question on screen, set in ChangeContent and read by
     * onPause and onDestroy.
     */
    int current_question_type;

    /**
     * Replaces the content area with the view for the question at the given index. The tags set
     * here are how every handler finds the view again, so a tag must match the one its handler
     * looks up. A type not listed leaves the area empty, and a non-numeric type makes parseInt
     * throw.
     */
    public void ChangeContent(int position) {

        // The index must be inside the list; the callers check the bound before calling.
        kdto = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(position);
        question_type = kdto.getQuestion_type();
        current_question_type = Integer.parseInt(question_type);
        // Only one question view is ever inside rlPKContent, so the findViewWithTag lookups always
        // find the view of the current question or nothing.
        rlPKContent.removeAllViews();
        switch (current_question_type) {
            // Type 1 is answered through onSingleClick.
            case 1:
                Const.CURRENT_QUESTION_TYPE = 1;
                MySingleParent mySingleParent = new MySingleParent(mContext, kdto, "1", "0", "");
                mySingleParent.setTag("mysingleparent");
                rlPKContent.addView(mySingleParent);
                getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                break;
            // Types 2, 19 and 22 share one view and are answered through onMultSubmitClick; all
            // three set CURRENT_QUESTION_TYPE to 2.
            case 2:
            case 19:
            case 22:
                Const.CURRENT_QUESTION_TYPE = 2;
                MultFillSubmit_ForYanWuChang multFillSubmit = new MultFillSubmit_ForYanWuChang(mContext, kdto, "");
                multFillSubmit.setTag("multfillsubmit");
                rlPKContent.addView(multFillSubmit);
                getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                break;
            // Types 4 and 25 share the blank view and are answered through onBlankSubmitClick.
            case 25:
            case 4:
                Const.CURRENT_QUESTION_TYPE = 4;
                Log.i("======","kdto:"+kdto);
                MyBlankParent myBlankParent = new MyBlankParent(mContext, kdto, "4", "0", "");
                myBlankParent.setTag("myblankparent");
                // The last question gets the submit background and every other one the next
                // background; with 5 questions, only index 4 shows submit.
                if (current_question >= Const.YANWUCHANG_PK.getKnowledgeDtoArrayList()
                        .size() - 1) {
                    myBlankParent.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
                } else {
                    myBlankParent.setbtnConfirmBlankBackground(R.drawable.btnnext);
                }
                rlPKContent.addView(myBlankParent);
                getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                break;
            // Type 3 is answered through onJudgeSubmitClick.
            case 3:
                Const.CURRENT_QUESTION_TYPE = 3;
                JudgeParent judgeParent = new JudgeParent(mContext, kdto);
                judgeParent.setTag("judgeparent");
                rlPKContent.addView(judgeParent);
                getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                break;

            // Types 13, 14 and 32 use All_Blank, answered through onSubmitClick. Unlike the cases
            // above, these and the media cases leave Const.CURRENT_QUESTION_TYPE unchanged.
            case 13:
            case 14:
            case 32:
                All_Blank all_blank = new All_Blank(mContext, kdto, position, "", userID, "");
                all_blank.setTag("all_blank");
                rlPKContent.addView(all_blank);
                getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                break;
            // Type 20 shows a Video view; its answers go through onSubmitClick and submitDouble.
            case 20:
                Video video = new Video(mContext, kdto, "");
                if (current_question >= Const.YANWUCHANG_PK.getKnowledgeDtoArrayList()
                        .size() - 1) {
                    video.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                } else {
                    video.setbtnConfirmAnswerBackground(R.drawable.btnnext);
                }
                video.setTag("video");
                rlPKContent.addView(video);
                getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                break;
            // Type 21 shows an Audio view tagged "audio_yanwuchang", the tag that onPause,
            // onDestroy and the submit handlers look up.
            case 21:
                Audio audio = new Audio(mContext, kdto, "");
                if (current_question >= Const.YANWUCHANG_PK.getKnowledgeDtoArrayList()
                        .size() - 1) {
                    audio.setbtnConfirmAnswerBackground(R.drawable.btnsubmit_answer);
                } else {
                    audio.setbtnConfirmAnswerBackground(R.drawable.btnnext);
                }
                audio.setTag("audio_yanwuchang");
                rlPKContent.addView(audio);
                getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Handles a choice on a single-choice view. Offline, it only shows a toast and records
     * nothing. For type 21, the same choice also ends the audio question through submitDouble.
     */
    public void onSingleClick(View v) {
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
        } else {
            // question_type still names the question on screen here, because ChangeContent is
            // called only after the answer has been recorded.
            if (!"21".equals(question_type)) {
                MySingleParent mySingleParent = (MySingleParent) rlPKContent.findViewWithTag("mysingleparent");
                currentAnswer = mySingleParent.onClickForAnswer(v);


                // The exercise id must parse as an int, since mapTiMu is keyed by int;
                // getRightCount later reads this entry.
                mapTiMu.put(Integer.parseInt(currentAnswer.getExerciseId()), currentAnswer.getResult());
                // submitSingle runs before the add below: when the last question is answered
                // again, it removes the previous entry from myanswer first, so the list keeps one
                // entry per question.
                submitSingle();
                myanswer.add(currentAnswer);
            } else {
                // In the type 21 path the choice is read from the view tagged "mysingleparent" and
                // its result is stored before the audio's sub-answers are collected.
                MySingleParent mySingleParent = (MySingleParent) rlPKContent.findViewWithTag("mysingleparent");
                currentAnswer = mySingleParent.onClickForAnswer(v);

                mapTiMu.put(Integer.parseInt(currentAnswer.getExerciseId()), currentAnswer.getResult());
                // The answer list and qids are copied into fields before submitDouble, because
                // submitDouble may replace the content with the next question.
                Audio audio = (Audio) rlPKContent
                        .findViewWithTag("audio_yanwuchang");
                Player player = audio.getPlayer();
                englishAnswerList = audio.getEnglishAnswerList();
                qids = audio.getQids();
                // Playback stops before the question view can be removed by submitDouble.
                player.stop();
                // submitDouble writes the record and moves on; putToTiMu then works from the
                // fields captured above, not from the new screen.
                submitDouble();
                // Adds one joined entry to myanswer and stores each sub-question's result from
                // qids in mapTiMu.
                putToTiMu(qids);
            }
        }
    }

    /**
     * Handles the shared view for types 2, 19 and 22. The result is stored in mapTiMu by exercise
     * id, then submitSingle writes the record and moves on.
     */
    public void onMultSubmitClick(View v) {
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
        } else {
            MultFillSubmit_ForYanWuChang multFillSubmit = (MultFillSubmit_ForYanWuChang) rlPKContent.findViewWithTag("multfillsubmit");
            currentAnswer = multFillSubmit.onMultSubmitClick();

            // The result is written to mapTiMu before the record is submitted, so getRightCount
            // sees it even if submitSingle then shows a dialog.
            mapTiMu.put(Integer.parseInt(currentAnswer.getExerciseId()), currentAnswer.getResult());
            // Only an answer returned by the view leads to a submit and to an entry in myanswer.
            if (currentAnswer != null) {
                submitSingle();
                myanswer.add(currentAnswer);
            }
        }
    }

    /**
     * Handles types 4 and 25. An incomplete answer opens dialog 6, which only informs, so the
     * question stays on screen.
     */
    public void onBlankSubmitClick(View v) {
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
        } else {
            MyBlankParent myBlankParent = (MyBlankParent) rlPKContent
                    .findViewWithTag("myblankparent");
            currentAnswer = myBlankParent.getEnglishAnswer();
            // The result is stored before the completeness check, so an incomplete answer's result
            // is already in mapTiMu when dialog 6 appears.
            mapTiMu.put(Integer.parseInt(currentAnswer.getExerciseId()), currentAnswer.getResult());
            // getComplete() decides whether the answer counts as submitted; only complete answers
            // reach submitSingle and myanswer.
            if (!currentAnswer.getComplete()) {
                inidialog(6);
            } else {
                submitSingle();
                myanswer.add(currentAnswer);
            }
        }
    }

    /**
     * Handles type 3; an empty answer string is treated as no choice and opens dialog 6 instead of
     * submitting.
     */
    public void onJudgeSubmitClick(View v) {
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
        } else {
            JudgeParent judgeParent = (JudgeParent) rlPKContent.findViewWithTag("judgeparent");
            currentAnswer = judgeParent.getEnglishAnswer();
            mapTiMu.put(Integer.parseInt(currentAnswer.getExerciseId()), currentAnswer.getResult());
            // The check compares with "" only, so any non-empty answer from the view is submitted.
            if (currentAnswer.getAnswer().equals("")) {
                inidialog(6);
            } else {
                submitSingle();
                myanswer.add(currentAnswer);
            }
        }
    }


    /**
     * Submit button for the multi-part types 20, 21, 13, 14 and 32. Each branch collects the
     * sub-answers and qids from the view, checks completeness, then calls submitDouble and
     * putToTiMu; any other type does nothing.
     */
    public void onSubmitClick(View v) {
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
        } else {
            Log.e("下一题", question_type);
            switch (question_type) {
                case "20": {
                    Video video = (Video) rlPKContent
                            .findViewWithTag("video");
                    englishAnswerList = video.getEnglishAnswerList();
                    qids = video.getQids();
                    // The video counts as answered when at least one sub-answer is complete, not
                    // all of them; with three parts and one complete, it submits.
                    boolean complete = false;
                    for (int i = 0; i < englishAnswerList.size(); i++) {
                        if (englishAnswerList.get(i).getComplete() == true) {
                            complete = true;
                            break;
                        }
                    }
                    // isnext is passed to getMbtnCaogao when the next question is built in
                    // ChangeContent.
                    isnext = true;
                    if (complete == false) {
                        inidialog(6);
                    } else {
                        submitDouble();
                        putToTiMu(qids);
                    }
                }
                break;
                case "21": {
                    Audio audio = (Audio) rlPKContent
                            .findViewWithTag("audio_yanwuchang");
                    isnext = true;
                    Player player = audio.getPlayer();
                    englishAnswerList = audio.getEnglishAnswerList();
                    qids = audio.getQids();

                    // Audio uses the view's own getComplete() instead of scanning the answer list.
                    if (audio.getComplete() == false) {
                        inidialog(6);
                    } else {
                        player.stop();
                        submitDouble();
                        putToTiMu(qids);
                    }
                }
                break;

                // Types 13, 14 and 32 use the same rule as video: a single complete sub-answer is
                // enough to submit.
                case "13":
                case "14":
                case "32": {
                    All_Blank all_blank = (All_Blank) rlPKContent
                            .findViewWithTag("all_blank");
                    isnext = true;
                    englishAnswerList = all_blank.getEnglishAnswerList();
                    qids = all_blank.getQids();
                    // Same loop as the video case; it stops at the first complete sub-answer.
                    boolean complete = false;
                    for (int i = 0; i < englishAnswerList.size(); i++) {
                        if (englishAnswerList.get(i).getComplete() == true) {
                            complete = true;
                            break;

                        }
                    }
                    if (complete == false) {
                        inidialog(6);
                    } else {
                        submitDouble();
                        putToTiMu(qids);
                    }
                }
                break;
            }
        }
    }

    /**
     * Turns a multi-part answer into one myanswer entry and stores each sub-result in mapTiMu.
     * englishAnswerList must hold at least one entry, since the first one's id becomes the entry's
     * id.
     */
    private void putToTiMu(String qids) {
        EnglishAnswer englishAnswer = new EnglishAnswer();
        StringBuilder sb = new StringBuilder();
        // Sub-answers are joined with no separator; parts "a" and "b" give "ab", unlike the comma
        // join in Sendexerciseresultlist_sub.
        for (EnglishAnswer answer : englishAnswerList) {
            sb.append(answer.getAnswer());
        }
        // The joined entry takes the exercise id of the first sub-answer, not the id of the parent
        // question.
        englishAnswer.setExerciseId(englishAnswerList.get(0).getExerciseId());
        englishAnswer.setAnswer(sb.toString());
        myanswer.add(englishAnswer);

        // qids has the form "id:result,id:result,..."
        qidArray = qids.split(",");
        for (int i = 0; i < qidArray.length; i++) {
            String[] an = qidArray[i].split(":");
            mapTiMu.put(Integer.parseInt(an[0]), an[1]);
        }
    }

    protected String choose_answer = "";
    protected CheckBox btnA;
    protected CheckBox btnB;
    protected CheckBox btnC;
    protected CheckBox btnD;
    protected WebView wbContent;
    protected Button btnMeng;
    protected String html;
    protected List<CheckBox> checkBoxList;
    protected String true_answer;
    CheckBox cb;

    /**
     * Writes the record for a question answered as a whole, updates my_complete_count and score,
     * then shows the next question or, after the last one, a dialog chosen by elapsed time. The
     * record goes to jsonArray at the question's own index, so a repeated answer replaces the
     * earlier record instead of adding one.
     */
    public void submitSingle() {
        // Records are written only for a valid index; the advance step below runs either way.
        if (current_question < Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size()) {
            JSONObject params = new JSONObject();
            try {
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
                // For course "07", zhangid takes the section id and jieid is left empty; other
                // courses send the chapter id as zhangid and the section id as jieid.
                if (courseid.equals("07")) {
                    params.put("zhangid", cataid);
                    params.put("jieid", "");
                } else {
                    params.put("zhangid", ctype);
                    params.put("jieid", cataid);
                }
                params.put("sub_list", "");
                params.put("parent_id", "0");
                // The result is also kept on the question object, so later code can read it from
                // Const.YANWUCHANG_PK.
                Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(current_question).setResult(currentAnswer.getResult());
                // The last question answered again (after dialog 19 or a cancelled dialog 15):
                // its earlier count, score and answer are taken back, as its record is replaced.
                if (my_complete_count > current_question) {
                    my_complete_count--;
                    myanswer.remove(myanswer.size() - 1);
                    // The record being replaced still holds the earlier result, so its score is
                    // taken back only if that earlier answer was right.
                    if (Const.RESULT_RIGHT.equals(jsonArray.getJSONObject(current_question).getString("result"))) {
                        score -= Integer.parseInt(kdto.getScore());
                    }
                }
                // Writing at the index keeps jsonArray position i matched with question i for
                // questions answered this way.
                jsonArray.put(current_question, params);
                kidsList.add(kdto.getExerciseId());
                // Counted after the rollback above, so a repeated answer leaves the count
                // unchanged.
                my_complete_count++;
                if (currentAnswer.getResult().equals(Const.RESULT_RIGHT)) {
                    score += Integer.parseInt(kdto.getScore());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // On the last question the index does not move, which is why a second answer on it is
        // possible.
        if (current_question >= Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size() - 1) {
            // With countDown 300: at currentTime 280, 20 s have passed, more than TIME, so dialog
            // 15 offers to send; at currentTime 295 only 5 s have passed, and dialog 19 only
            // informs.
            if (countDown - currentTime > TIME) {
                inidialog(15);
            } else {
                inidialog(19);
            }
        } else
            ChangeContent(++current_question);
    }

    /**
     * Writes the record for a multi-part question (video, audio or blank group) from
     * englishAnswerList. Sub-records carry their own result and the parent id; the parent's result
     * is right only when every sub-result is "1". Then the index advances and either the next
     * question or an end dialog is shown.
     */
    public void submitDouble() {
        List<KnowledgeDto> dtos = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList();
        // The answer list is kept on the question object, where getRightCount reads it back to
        // look up each sub-result.
        if (current_question < Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size()) {
            Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(current_question).setEnglishAnswerList(englishAnswerList);
        }
        if (current_question < dtos.size()) {
            JSONObject obj = new JSONObject();
            try {

                obj.put("exerciseId", dtos.get(current_question).getExerciseId());
                obj.put("ended", "");
                obj.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
                obj.put("userID", userID);
                obj.put("jieid", cataid);
                obj.put("answer", "");
                obj.put("type", "1");
                obj.put("kids", kdto.getKnowledge_id());
                // Starts as "1", so an empty answer list leaves the parent result at "1".
                String result = "1";
                JSONArray array = new JSONArray();
                for (int j = 0; j < englishAnswerList.size(); j++) {
                    JSONObject obj1 = new JSONObject();
                    obj1.put("fenlei", Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(current_question).getEnglishSubList().get(j).getFenlei());
                    obj1.put("kids", Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(current_question).getKnowledge_id());
                    obj1.put("exerciseId", Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(current_question).getEnglishSubList().get(j).getId());
                    obj1.put("score", 0);
                    obj1.put("result", englishAnswerList.get(j).getResult());
                    // One sub-result other than "1" marks the whole question "2"; sub-results "1",
                    // "2", "1" give "2".
                    if (!englishAnswerList.get(j).getResult().equals("1")) {
                        result = "2";
                    }
                    obj1.put("parent_id", Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(current_question).getExerciseId());
                    obj1.put("answer", englishAnswerList.get(j).getAnswer());
                    array.put(obj1);

                }
                obj.put("sub_list", array);
                obj.put("result", result);
                obj.put("bookid", bookid);
                obj.put("zhangid", ctype);
                obj.put("course_id", courseid);
                obj.put("started", "");
                obj.put("parent_id", "0");

                // This record is appended rather than written at current_question, and it is
                // counted in my_complete_count, where the send methods start padding.
                jsonArray.put(obj);
                my_complete_count++;
                Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(current_question).setResult(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // The index always advances, even when no record was written because it was already past
        // the end.
        current_question++;
        // A further call once the index equals the list size writes nothing and only shows a
        // dialog again.
        if (current_question >= Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size()) {

            // Elapsed time more than TIME seconds opens dialog 16, which sends through
            // Sendexerciseresultlist_sub; otherwise dialog 19 only informs.
            if (countDown - currentTime > TIME) {
                inidialog(16);
            } else {
                inidialog(19);
            }
        } else {

            ChangeContent(current_question);
        }
    }

    /**
     * Finish button: before TIME seconds have passed it only informs; after that it opens the
     * confirm dialog that matches how the current question type is sent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnCompletePK:
                // Uses < TIME where the submit methods use > TIME, so at exactly 10 s elapsed this
                // button already allows finishing, while the submit methods still show dialog 19.
                if (countDown - currentTime < TIME) {
                    inidialog(13);
                } else {
                    // Types 13, 14, 20 and 21 confirm through dialog 16
                    // (Sendexerciseresultlist_sub); every other type, 32 included, confirms
                    // through dialog 14 (Sendexerciseresultlist).
                    if ("13".equals(question_type) || "14".equals(question_type) || "20".equals(question_type) || "21".equals(question_type)) {
                        inidialog(16);

                    } else {
                        inidialog(14);
                    }
                }

                break;
        }
    }

    /**
     * Receives a finished request: param[0] is the task type and param[1] its result. Only the two
     * send tasks end the round; every other task only closes the progress dialog.
     */
    @Override
    public void refresh(Object... param) {
        // The task type arrives boxed as Object and is unboxed by this cast.
        int type = (int) param[0];
        Object o = param[1];
        switch (type) {
            case Task.YANWUCHANG_SUIJI_SENDEXERCISERESULTLIST:
            case Task.YANWUCHANG_SUIJI_SENDEXERCISERESULTLIST_EN:
                StopTime = System.currentTimeMillis();
                // Order matters: rightCount must be ready before setResult reads it, and result
                // must be set before pksaiEndExam sends it.
                rightCount = getRightCount();
                setResult();
                pksaiEndExam();
                // When verificationUseful(6) returns "2", the count returned by
                // getUserLaveCount(6) drops by one, but never below zero.
                if (verificationUseful(6).equals("2")) {
                    int laveCount = getUserLaveCount(6);
                    if (laveCount > 0) {
                        laveCount--;
                        saveUserLaveCount(6, laveCount);
                    }
                }
                Intent intent = new Intent(this, YanWuChangReportActivity.class);
                // A result of "2" is passed as "1" and anything else as "2".
                intent.putExtra("mingci", result.equals("2") ? "1" : "2");
                // The list is sent as Serializable; myanswer is created as an ArrayList, which
                // implements Serializable.
                intent.putExtra("myanswer", (Serializable) myanswer);

                LogUtil.print("1随机名次 = ：" + (result.equals("2") ? "1" : "2"));

                startActivity(intent);
                finish();
                break;
        }
        // Runs for every task type, including after finish() above.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sends the round when it ends by dialog 14, 15 or 17. Each question from my_complete_count
     * onward gets a placeholder record marked RESULT_WRONG and an entry in myanswer; then the
     * whole jsonArray is posted along with a second request for PK_SUIJI_OVERPKUSER.
     */
    public void Sendexerciseresultlist() {
        // Resets the divisor used by setResult to the full question count, in case it was changed
        // earlier.
        total_question_count = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().size();
        List<KnowledgeDto> dtos = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList();
        // With 5 questions and 2 already submitted, records for indices 2, 3 and 4 are appended
        // after the existing ones.
        for (int i = my_complete_count; i < total_question_count; i++) {
            question_type = dtos.get(i).getQuestion_type();
            kidsList.add(Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getExerciseId());
            Log.i("question_type语文", "Sendexerciseresultlist: " + question_type);
            currentAnswer = new EnglishAnswer();
            // Only types "4" and "1" take an answer from the view on screen; every other type gets
            // an empty EnglishAnswer in myanswer.
            if (question_type.equals("4") || question_type.equals("1")) {
                // At index 0, or at the first unanswered index, the question is the one on screen,
                // so its view holds whatever the user has entered so far.
                if (i == 0) {
                    if (question_type.equals("4")) {
                        MyBlankParent myBlankParent = (MyBlankParent) rlPKContent
                                .findViewWithTag("myblankparent");
                        currentAnswer = myBlankParent.getEnglishAnswer();

                    } else if (question_type.equals("1")) {
                        MySingleParent mySingleParent = (MySingleParent) rlPKContent.findViewWithTag("mysingleparent");
                        currentAnswer = mySingleParent.getEnglishAnswer();
                    }
                } else if (my_complete_count == i) {
                    if (question_type.equals("4")) {

                        MyBlankParent myBlankParent = (MyBlankParent) rlPKContent
                                .findViewWithTag("myblankparent");
                        currentAnswer = myBlankParent.getEnglishAnswer();
                        if (TextUtils.isEmpty(currentAnswer.getAnswer())) {
                            currentAnswer.setAnswer("空");
                        }

                    } else if (question_type.equals("1")) {
                        MySingleParent mySingleParent = (MySingleParent) rlPKContent.findViewWithTag("mysingleparent");
                        currentAnswer = mySingleParent.getEnglishAnswer();
                        if (TextUtils.isEmpty(currentAnswer.getAnswer())) {
                            currentAnswer.setAnswer("空");
                        }
                    }
                } else {
                    // Questions never shown get the placeholder answer directly.
                    currentAnswer.setAnswer("空");
                }
            }
            myanswer.add(currentAnswer);
            JSONObject params = new JSONObject();
            try {
                if (courseid.equals("07")) {
                    params.put("zhangid", cataid);
                    params.put("jieid", "");
                } else {
                    params.put("zhangid", ctype);
                    params.put("jieid", cataid);
                }
                params.put("exerciseId", Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getExerciseId());
                params.put("userID", userID);
                // The record's answer comes from the question object's getAnswer(), not from the
                // user's input collected above.
                params.put("answer", Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getAnswer());
                params.put("started", "");
                params.put("bookid", bookid);
                params.put("ended", "");
                params.put("type", "1");
                // Every padded record is marked wrong, whatever the view held.
                params.put("result", Const.RESULT_WRONG);
                params.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
                params.put("course_id", courseid);
                params.put("kids", Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getKnowledge_id());
                // This later put replaces the jieid set in the course branch, so every placeholder
                // record carries cataid as jieid.
                params.put("jieid", cataid);
                params.put("sub_list", "");
                params.put("parent_id", "0");
                Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).setResult(Const.RESULT_WRONG);
                jsonArray.put(params);
                Log.i("ssaa", "jsonArray =" + jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.i("yanwuchang", "kidsList =" + kidsList.toString());
        Log.i("yanwuchang", "kidsList =" + jsonArray.toString());

        HashMap<String, Object> tmpmap = new HashMap<String, Object>();
        tmpmap.put("list", jsonArray);
        tmpmap.put("userID", userID);
        // Sent through getData with the list and user id; refresh ends the round when this task
        // type comes back.
        getData(tmpmap, Task.YANWUCHANG_SUIJI_SENDEXERCISERESULTLIST);
        Log.i("suijuiPk", jsonArray + "\n" + userID);
        HashMap<String, String> map1 = new HashMap<String, String>();
        map1.put("userID", userID);
        map1.put("pksaiID", Const.YANWUCHANG_PK.getPksai_id());
        // A second request with the user and round ids; its reply only closes the progress dialog
        // in refresh.
        getData(map1, Task.PK_SUIJI_OVERPKUSER);

    }

    /**
     * Sub-answers of the current multi-part question, filled by the handlers and read by
     * submitDouble, putToTiMu and Sendexerciseresultlist_sub.
     */
    private List<EnglishAnswer> englishAnswerList = new ArrayList<>();
    /**
     * The "id:result" pairs split from qids in putToTiMu.
     */
    String[] qidArray;

    /**
     * Sends the round when it ends by dialog 16. Questions from my_complete_count onward get
     * placeholder records marked RESULT_WRONG with an empty sub_list; for media and blank-group
     * types the myanswer entry is built from the view's sub-answers when that view is the one on
     * screen. The list goes out through getData_new, and PK_SUIJI_OVERPKUSER through getData.
     */
    public void Sendexerciseresultlist_sub() {
        List<KnowledgeDto> dtos = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList();
        // When the current type is 13 or 14, the divisor for setResult becomes the sub-question
        // count of the first question; with 8 sub-questions, 6 right gives 75%.
        if (question_type.equals("13") || question_type.equals("14")) {
            total_question_count = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(0).getEnglishSubList().size();
        }


        // Like Sendexerciseresultlist, this only appends after the records already written.
        for (int i = my_complete_count; i < dtos.size(); i++) {
            question_type = dtos.get(i).getQuestion_type();
            EnglishAnswer englishAnswer = new EnglishAnswer();
            // Only these four types can take sub-answers from a view; every other type gets the
            // no_answer_user text.
            if (question_type.equals("13") || question_type.equals("14") || "20".equals(question_type) || "21".equals(question_type)) {
                if (question_type.equals("13") || question_type.equals("14")) {
                    All_Blank all_blank = (All_Blank) rlPKContent
                            .findViewWithTag("all_blank");
                    // The first unanswered index is the question on screen; a null view means
                    // nothing of that kind is shown, and the list is emptied.
                    if (my_complete_count == i) {
                        if (all_blank != null) {
                            englishAnswerList = all_blank.getEnglishAnswerList();
                        } else {
                            englishAnswerList.clear();
                        }
                    } else if (i == 0) {
                        // Index 0 is treated like the question on screen.
                        if (all_blank != null) {
                            englishAnswerList = all_blank.getEnglishAnswerList();
                        } else {
                            englishAnswerList.clear();
                        }
                    } else {
                        // A 13 or 14 question that follows another 13 or 14 cannot be on screen,
                        // so it gets no sub-answers.
                        String lastType = dtos.get(i - 1).getQuestion_type();
                        if (lastType.equals("14") || lastType.equals("13")) {
                            englishAnswerList.clear();
                        } else {
                            if (all_blank != null) {
                                englishAnswerList = all_blank.getEnglishAnswerList();
                            } else {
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
                    } else if (i == 0) {
                        if (video != null) {
                            englishAnswerList = video.getEnglishAnswerList();
                        } else {
                            englishAnswerList.clear();
                        }
                    } else {
                        String lastType = dtos.get(i - 1).getQuestion_type();
                        // The same rule for video: a repeat of the previous question's type is
                        // taken as unanswered.
                        if (lastType.equals(question_type)) {
                            englishAnswerList.clear();
                        } else {
                            if (video != null) {
                                englishAnswerList = video.getEnglishAnswerList();
                            } else {
                                englishAnswerList.clear();
                            }
                        }
                    }
                } else if ("21".equals(question_type)) {
                    Audio audio = (Audio) rlPKContent.findViewWithTag("audio_yanwuchang");
                    if (my_complete_count == i) {
                        if (audio != null) {
                            englishAnswerList = audio.getEnglishAnswerList();
                        } else {
                            englishAnswerList.clear();
                        }
                    } else if (i == 0) {
                        if (audio != null) {
                            englishAnswerList = audio.getEnglishAnswerList();
                        } else {
                            englishAnswerList.clear();
                        }
                    } else {
                        String lastType = dtos.get(i - 1).getQuestion_type();
                        // The same rule for audio questions.
                        if (lastType.equals(question_type)) {
                            englishAnswerList.clear();
                        } else {
                            if (audio != null) {
                                englishAnswerList = audio.getEnglishAnswerList();
                            } else {
                                englishAnswerList.clear();
                            }
                        }
                    }
                }
                StringBuilder sb = new StringBuilder();
                // An empty list falls through to the no_answer_user text under the question's own
                // exercise id.
                if (englishAnswerList.size() != 0) {
                    for (int j = 0; j < englishAnswerList.size(); j++) {

                        EnglishAnswer englishA = englishAnswerList.get(j);


                        // Empty parts are written as "空" and parts are joined with commas, so "a",
                        // "" and "c" give "a,空,c".
                        sb.append(TextUtils.isEmpty(englishA.getAnswer()) ? "空" : englishA.getAnswer());


                        // The comma goes only between parts, never after the last one.
                        if (j != englishAnswerList.size() - 1) {
                            sb.append(",");
                        } else {
                            sb.append("");
                        }
                    }


                    // As in putToTiMu, the entry takes the first sub-answer's exercise id.
                    englishAnswer.setExerciseId(englishAnswerList.get(0).getExerciseId());
                    englishAnswer.setAnswer(sb.toString());

                } else {

                    // No sub-answers: the entry uses the parent question's exercise id.
                    englishAnswer.setExerciseId(Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getExerciseId());
                    englishAnswer.setAnswer(getString(R.string.no_answer_user));
                }

            } else {
                // Types without sub-answer views all get the same no_answer_user text.
                englishAnswer.setExerciseId(Const.YANWUCHANG_PK.getKnowledgeDtoArrayList().get(i).getExerciseId());
                englishAnswer.setAnswer(getString(R.string.no_answer_user));
            }
            myanswer.add(englishAnswer);
            JSONObject obj = new JSONObject();
            try {
                obj.put("exerciseId", dtos.get(i).getExerciseId());
                obj.put("ended", "");
                obj.put("type_id", Const.YANWUCHANG_PK.getPksai_id());
                obj.put("userID", userID);
                obj.put("jieid", cataid);
                // Every padded record is marked wrong with an empty answer.
                obj.put("result", Const.RESULT_WRONG);
                obj.put("answer", "");
                obj.put("type", "1");
                obj.put("kids", dtos.get(i).getKnowledge_id());
                obj.put("sub_list", new JSONArray());
                obj.put("bookid", bookid);
                obj.put("zhangid", ctype);
                obj.put("course_id", courseid);
                obj.put("started", "");
                obj.put("parent_id", "0");
                jsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        Log.i("yanwuchang", "kidsList =" + kidsList.toString());
        HashMap<String, Object> tmpmap = new HashMap<>();
        tmpmap.put("list", jsonArray);
        tmpmap.put("userID", userID);
        // Sent through getData_new under the _EN task type; refresh handles it the same way as the
        // other send task.
        getData_new(tmpmap, Task.YANWUCHANG_SUIJI_SENDEXERCISERESULTLIST_EN);
        HashMap<String, String> map1 = new HashMap<String, String>();
        map1.put("userID", userID);
        map1.put("pksaiID", Const.YANWUCHANG_PK.getPksai_id());

        // The same closing request as in Sendexerciseresultlist, sent through getData.
        getData(map1, Task.PK_SUIJI_OVERPKUSER);
    }

    /**
     * One JSONObject per question record, posted by both send methods and again in pksaiEndExam.
     */
    private JSONArray jsonArray = new JSONArray();

    /**
     * Result string per exercise id: whole questions hold Const.RESULT_RIGHT-style values and
     * sub-questions hold qids results. getRightCount compares the first kind with RESULT_RIGHT and
     * the second with SQIDS_RIGHT.
     */
    private SparseArray<String> mapTiMu;

    /**
     * Posts the round summary: score, outcome, right count, all records and the start and end
     * times formatted as "yyyy-MM-dd HH:mm:ss" in the device's default time zone.
     */
    public void pksaiEndExam() {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String start = formatter.format(new Date(StartTime));
        String end = formatter.format(new Date(StopTime));
        // Whole seconds, rounded down; a 95,400 ms round sends 95.
        long time = (StopTime - StartTime) / 1000;
        HashMap<String, Object> map = new HashMap<>();
        map.put("total", "" + score);
        map.put("requestUsertype", "2");
        map.put("pksaiconfig_id", "");
        map.put("cataID", cataid);
        map.put("result", result);
        map.put("total_right", "" + rightCount);
        map.put("list", jsonArray);
        map.put("userID", userID);
        map.put("start_time", start);
        map.put("pksai_id", Const.YANWUCHANG_PK.getPksai_id());
        map.put("end_time", end);
        map.put("total_time", "" + time);
        map.put("bookID", Const.YANWUCHANG_BOOKID);
        map.put("ctype", ctype);
        map.put("courseID", courseid);
        map.put("diff", Const.YANWUCHANG_DF);
        getData(map, Task.JINGJICHANG_PKSAIENDEXAM);
    }


    /**
     * Counts right answers across all questions: each stored sub-answer whose id maps to
     * SQIDS_RIGHT, plus the question itself when its own id maps to RESULT_RIGHT. A question with
     * three sub-answers, two of them right, adds 2.
     */
    private int getRightCount() {
        ArrayList<KnowledgeDto> arrayList = Const.YANWUCHANG_PK.getKnowledgeDtoArrayList();
        int num = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            // Only submitDouble stores a list on the question, so questions answered whole, or
            // never answered, skip this loop.
            List<EnglishAnswer> englishAnswerList = arrayList.get(i).getEnglishAnswerList();
            if (englishAnswerList != null && englishAnswerList.size() > 0) {
                for (int j = 0; j < englishAnswerList.size(); j++) {
                    EnglishAnswer englishAnswer = englishAnswerList.get(j);
                    String exerciseId = englishAnswer.getExerciseId();
                    // An id missing from mapTiMu gives null, which equals neither constant and is
                    // not counted.
                    String s = mapTiMu.get(Integer.parseInt(exerciseId));
                    if (Const.SQIDS_RIGHT.equals(s)) num++;
                }
            }
            String exerciseId = arrayList.get(i).getExerciseId();
            String s = mapTiMu.get(Integer.parseInt(exerciseId));
            // Checked for every question, including multi-part ones.
            if (Const.RESULT_RIGHT.equals(s)) num++;
        }
        return num;
    }

    /**
     * 设置胜率
     */
    public void getDuiShouRank() {
        // The rank may come as "45%" or "45"; both give 45.0. "", "0" and "0%" give 0.
        String duishou = Const.YANWUCHANG_DUISHOU.getRank();
        // A value outside these forms makes parseFloat throw.
        if (!duishou.equals("") && !duishou.equals("0") && !duishou.equals("0%")) {
            if (duishou.contains("%")) {
                int index = duishou.indexOf("%");
                duishou_rank = Float.parseFloat(duishou.substring(0, index));
            } else {
                duishou_rank = Float.parseFloat(duishou);
            }
        } else {
            duishou_rank = 0;
        }
        // The bar takes the value cut to an int, so 45.5 shows as 45, while the text shows the
        // float, e.g. "45.5%".
        pbShenglv.setProgress((int) duishou_rank);
        tvShenglv.setText(getResources().getString(R.string.shenglv) + duishou_rank + "%");
    }

    /**
     * 设置最终的结果，比较胜负
     */
    public void setResult() {
        // Works with floats so the division keeps fractions.
        float right = rightCount;
        float total = total_question_count;
        // 6 right out of 10 gives 60.0. With 0 questions the divisor is 0: 0/0 gives NaN, which
        // fails the comparison and yields "1".
        float my_rank = 100.0F * right / total;
        LogUtil.print("正确数：" + right + " 总数：" + total + " 正确率：" + my_rank + " 对手正确率：" + duishou_rank);
        // A tie wins: 60 against 60 gives "2". A rank of 0 always gives "1".
        if (my_rank >= duishou_rank && duishou_rank != 0f) {
            result = "2";
        } else {
            result = "1";
        }

    }


    /**
     * Answers in the order they were submitted or padded, sent to the report screen in refresh.
     */
    private List<EnglishAnswer> myanswer = new ArrayList<>();
    /**
     * Passed to getMbtnCaogao whenever a question is built; onSubmitClick sets it to true.
     */
    private boolean isnext = true;

    /**
     * Builds and shows a non-cancelable MyDialog whose text and buttons depend on the code k.
     * Codes 14, 15 and 17 send through Sendexerciseresultlist, 16 through
     * Sendexerciseresultlist_sub, 1 and 22 leave for YanWuChangActivity, 6, 13 and 19 only inform,
     * and 23 shows a text form. An unknown code shows just the title.
     */
    public void inidialog(int k) {
        MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        switch (k) {
            // Confirming leaves with CLEAR_TOP and CLEAR_TASK, so this round is not kept on the
            // back stack; cancel keeps the round going.
            case 1:
                my.setMessage(getResources().getString(R.string.areyousurestoppk));
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(PKSuiJiActivity.this,
                                        YanWuChangActivity.class);
                                intent.putExtra("fromReport", false);
                                // With these flags the intent starts YanWuChangActivity as the
                                // root of a new task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                my.setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                break;
            // Shown for an incomplete answer; the only button closes the dialog and the question
            // stays.
            case 6:
                my.setMessage(getResources().getString(R.string.areyousuresubmitnoanswer));
                my.setNegativeButtonGone();
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                break;
            // Shown by the finish button before TIME seconds have passed; nothing is sent.
            case 13:
                my.setMessage(getResources().getString(R.string.notonemintue));
                my.setNegativeButtonGone();
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                break;
            // Confirm dialog for question types that are sent whole; cancel keeps the round going.
            case 14:
                my.setMessage(getResources().getString(R.string.areyousureconfirmpk));
                my.setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Sendexerciseresultlist();
                            }
                        });
                break;
            // Raised by submitSingle after the last question once more than TIME seconds have
            // passed.
            case 15:
                my.setMessage(getResources().getString(R.string.areyousureconfirmpk1));
                my.setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Sendexerciseresultlist();
                            }
                        });
                break;
            // Same text as code 15, but sends through Sendexerciseresultlist_sub.
            case 16:
                my.setMessage(getResources().getString(R.string.areyousureconfirmpk1));
                my.setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Sendexerciseresultlist_sub();
                            }
                        });
                break;
            // Time is up: with no cancel button, the only way on is sending the results.
            case 17:
                rightCount = getRightCount();
                my.setMessage(getResources().getString(R.string.time_over));
                my.setNegativeButtonGone();
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Sendexerciseresultlist();
                            }
                        });
                break;
            // Finished too fast: no results are sent. The round stays open, so the user can keep
            // answering or wait and use the finish button.
            case 19:
                my.setMessage(getResources().getString(R.string.completeinonemintue));
                my.setNegativeButtonGone();
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                break;
            // Connection lost: the button posts task code 146 with the user and room ids, then
            // leaves with the task cleared, without sending results.
            case 22:
                my.setMessage(getResources().getString(R.string.no_internet1));
                my.setPositiveButton("",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("userID", userID);
                                map.put("roomID", Const.YANWUCHANG_ROOM.getRoomid());
                                // The request is started just before finish(); its reply, if any,
                                // reaches refresh only while the activity is still around.
                                getData(map, 146);
                                Intent intent = new Intent(PKSuiJiActivity.this, YanWuChangActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                my.setNegativeButtonGone();
                break;
            // A free-text form in a layout of its own, sized to the screen below; the send button
            // only checks the text length and shows a message.
            case 23:
                my.setTitle("纠错");
                final View view = getLayoutInflater().inflate(R.layout.item_jiucuo, null);
                my.setContentView(view);
                et_jiucuo = (EditText) my.findViewById(R.id.et_jiucuo);
                Button send = (Button) my.findViewById(R.id.btn_send_jiucuo);
                Button exit = (Button) my.findViewById(R.id.exit);
                exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jiucuoText = et_jiucuo.getText().toString();
                        // length() counts UTF-16 chars, so 10 Chinese characters meet the
                        // 10-character minimum.
                        if (jiucuoText.length() == 0) {
                            showDialog("亲爱的用户，请认真填写纠错内容！");
                        } else if (jiucuoText.length() < 10) {
                            showDialog("亲爱的用户，输入的纠错内容最少不能低于10个字！");
                        } else {
                            showDialog("感谢您的参与，审核后会有意外惊喜！");
                            et_jiucuo.setText("");
                        }
                    }
                });
                getWindowManager();
                // Sizes the form from the screen size read in onCreate; on a 1080 by 1920 screen
                // it is 864 wide and 1390 high.
                WindowManager.LayoutParams lp = my.getWindow().getAttributes();
                lp.width = Width * 4 / 5; //设置宽度为屏幕的五分之四
                lp.height = Height * 3 / 4 - 50;
                my.getWindow().setAttributes(lp);
                break;
        }
        // Applied after the switch, so every code gets the same text size and cannot be closed
        // with back or an outside touch.
        my.setMessageSize(18.0F);
        my.setCancelable(false);
        // A failure to show, e.g. when the window is no longer valid, is only logged and the round
        // goes on.
        try {
            my.show();
        } catch (Exception e) {
            Log.i("======", "窗体添加异常");
        }
    }

    private String jiucuoText;
    private EditText et_jiucuo;

    /**
     * Back goes through the same confirm dialog as the title button instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        inidialog(1);
    }

    /**
     * Makes a square, circular copy of resource with side min: the picture is stretched to min by
     * min, ignoring its aspect, then kept only inside a circle of diameter min. The bitmaps stay
     * in fields so onDestroy can recycle them.
     */
    public Bitmap createCircleImage(Bitmap resource, int min) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        int width = resource.getWidth();
        int height = resource.getHeight();
        int length = width < height ? width : height;
        float scale = min / length;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        //Generate the source and target with same size.
        source = Bitmap.createScaledBitmap(resource, min, min, true);
        // The target has an alpha channel, so pixels outside the circle stay transparent.
        target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        // The circle is drawn first, with the paint's default opaque color, to give the mask.
        canvas.drawCircle(min / 2, min / 2, min / 2, paint);
        // SRC_IN keeps the picture only where the circle was drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return target;
    }

    /**
     * Only the bitmaps from the latest createCircleImage call are kept here.
     */
    private Bitmap source;
    private Bitmap target;

    /**
     * A one-button message dialog used by the form in dialog 23; confirming closes it.
     */
    private void showDialog(String str) {
        final MyDialog my = new MyDialog(this);
        my.setMessage(str);
        my.setPositiveButton(getResources().getString(R.string.comfirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        my.setNegativeButtonGone();
        my.setMessageSize(18.0F);
        my.setCancelable(false);
        my.show();
    }

    /**
     * Stops the countdown, frees the circle bitmaps and stops the audio player if an audio
     * question is on screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen, so no tick reaches its views or shows a dialog.
        mTimer.cancel();
        handleProgress.removeCallbacksAndMessages(null);
        // Each bitmap is recycled only once and then dropped from its field.
        if (source != null) {
            if (!source.isRecycled()) {
                source.recycle();
                source = null;
            }
        }
        if (target != null) {
            if (!target.isRecycled()) {
                target.recycle();
                target = null;
            }
        }
        // Type 21 means the Audio view tagged "audio_yanwuchang" is the one on screen, so its
        // player is stopped here.
        if (current_question_type == 21) {
            Audio audio = ((Audio) rlPKContent.findViewWithTag("audio_yanwuchang"));
            Player player = audio.getPlayer();
            player.stop();

        }
        System.gc();
    }
}
