/*
 * Runs one practice session of English exercises: it requests the question list (request 95),
 * shows one question page at a time inside rlMiddle, collects the answers, then sends them in
 * three requests and opens the report screen. ChangeContent builds each page from its question
 * type and tags the view. The answer handlers find that view by tag, append its answer to
 * englishAnswerList, temp_englishAnswerList and allAnswer, add result rows to tempScoreResultAL
 * and advance current_page. Once current_page passes pagecount, SendSingleMapToList scores the
 * session with getAllScore, sends requests 220, 221 and 322 and fills en_intent, and refresh
 * starts LianGongFangReportActivity after the third reply. Self-rated pages take a 0–10 rating
 * from a dialog and keep it in scoreList with an offset of 3; static Const fields written here
 * decide how getAllScore scores.
 */
package com.my.pupil_android_phone.content.activity.LianGongFang;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.activity.MainActivity;
import com.my.pupil_android_phone.content.dto.En_Intent;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.service.MainService;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.NetUtil;
import com.my.pupil_android_phone.content.util.SharedPrefsUtil;
import com.my.pupil_android_phone.content.util.Utils;
import com.my.pupil_android_phone.content.view.All_Blank;
import com.my.pupil_android_phone.content.view.Audio;
import com.my.pupil_android_phone.content.view.JudgeParent;
import com.my.pupil_android_phone.content.view.MultFillSubmit2;
import com.my.pupil_android_phone.content.view.MyBlankParent;
import com.my.pupil_android_phone.content.view.MyDialog;
import com.my.pupil_android_phone.content.view.MySingleParent;
import com.my.pupil_android_phone.content.view.Player;
import com.my.pupil_android_phone.content.view.Video;
import com.my.pupil_android_phone.content.view.XieZuoSubmit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the final submit button of self-rated pages;
 * ChangeContent and onSubmitClick register this activity on that button when the last page is
 * shown.
 */
public class ChallengeENActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Number of question pages, taken from the size of the loaded list; it stays 0 until request
     * 95 returns a non-empty list.
     */
    private int pagecount = 0;
    private EnglishAnswer englishAnswer;
    /**
     * 1-based index of the page on screen. The answer handlers add 1 after storing an answer, and
     * a value above pagecount means every page is answered and triggers the final submit.
     */
    private int current_page = 0;
    /**
     * Type code of the page ChangeContent built last; it picks the branch in onSubmitClick, the
     * JSON layout in SendSingleMapToList, and whether audio or video must be stopped on pause,
     * quit or destroy.
     */
    private int current_question_type = 0;
    /**
     * Carries answers, score rows and question/analysis HTML to the report screen;
     * SendSingleMapToList and the submit paths fill it, and refresh passes it as a Serializable
     * extra.
     */
    private En_Intent en_intent;
    private boolean complete = false;
    /**
     * One entry per stored answer group. Single-answer handlers add temp_englishAnswerList, which
     * ChangeContent renews before each page, so such a page adds a group of one answer; list-based
     * pages add the view's whole list as one group.
     */
    private ArrayList<List<EnglishAnswer>> allAnswer;
    /**
     * True once a rating is confirmed in the rating dialog for the current self-rated page; next
     * and final submit both refuse to proceed while it is false, and storing a page resets it.
     */
    private Boolean hasChecked = false;
    /**
     * Last chosen self-rating plus 3, so ratings 0–10 are held as 3–13; getAllScore reads entries
     * 1 and 2 as result codes and entries of 3 or more as ratings, so the offset keeps the two
     * apart.
     */
    public int score;
    private RadioButton rbt;
    private int width;
    private int height;
    private RadioGroup rg_btn;
    private List<KnowledgeDto> knowledgeDtoList;
    /**
     * Ratings of the self-rated pages in page order, stored as strings of the offset score; it
     * becomes the only row of tempScoreResultAL when the last page's rating is submitted.
     */
    private ArrayList<String> scoreList;
    private ArrayList<ArrayList<String>> scoreLists;
    private RelativeLayout rlMiddle;

    /**
     * Decides in refresh whether the progress dialog may be closed; it is cleared before a retry
     * of request 95.
     */
    private boolean isProgressDialogShow = false;

    private String fenlei;
    private String ctype;
    private String catalogID;
    private String dif_lev;
    /**
     * Rows of result codes or ratings that getAllScore scores and that en_intent hands to the
     * report; which rows exist depends on which handlers ran during the session.
     */
    private ArrayList<ArrayList<String>> tempScoreResultAL;
    private EnglishAnswer answerClass;
    /**
     * Answers of the session for single-answer pages, created fresh when the questions load; the
     * handlers for types 13, 14, 32, 20 and 21 replace it with the current view's list.
     */
    private List<EnglishAnswer> englishAnswerList;
    /**
     * Answer group of the page on screen; ChangeContent gives it a new empty list before building
     * each page.
     */
    private List<EnglishAnswer> temp_englishAnswerList;
    /**
     * Passed to getMbtnCaogao whenever a page is built; the handlers set it to true after storing
     * an answer.
     */
    private boolean isnext = true;
    /**
     * Copy of the question request parameters, kept so that an empty reply can be requested again
     * with the same values.
     */
    private HashMap<String, String> request_map = new HashMap<String, String>();
    /**
     * Request type used when refresh resends the question request.
     */
    private int request_int = 0;

    /**
     * 获取题目为空时的联网请求重试次数
     **/
    private int request_retain_liangongfang_startexam2 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_zhishidian_en);
        // initView runs first because it creates scoreList, scoreLists and allAnswer and reads
        // dif_lev, which initData puts into the request.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initView() {
        setMimgTitle(R.drawable.title_liangongfang);
        // With no saved level the empty default is what gets sent as difficulty_level for subjects
        // other than 01 and 07.
        dif_lev = SharedPrefsUtil.getValue(this, "diff_level", "");
        rlMiddle = (RelativeLayout) findViewById(R.id.rlMiddle);
        //设置返回键监听
        getMbtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inidialog(1);
            }
        });
        // Screen size in pixels is kept only for sizing the rating dialog in showMyDialog.
        WindowManager manager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        scoreList = new ArrayList<String>();
        scoreLists = new ArrayList<ArrayList<String>>();
        allAnswer = new ArrayList<List<EnglishAnswer>>();
    }

    /**
     * Builds and sends the question request with type 95; refresh handles the reply in its case 95
     * and shows the first page from there.
     */
    private void initData() {
        if (en_intent == null) {
            en_intent = new En_Intent();
        }
        if (tempScoreResultAL == null) {
            tempScoreResultAL = new ArrayList<ArrayList<String>>();
        }

        ctype = Const.LIANGONGFANG_CHARPTER_ID;
        catalogID = Const.LIANGONGFANG_SECTION_ID;
        isProgressDialogShow = false;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("courseID", Const.LIANGONGFANG_SUBJECT);
        // Subjects 01 and 07 always ask for difficulty 0; every other subject sends the saved
        // level.
        if (Const.LIANGONGFANG_SUBJECT.equals("01")
                || Const.LIANGONGFANG_SUBJECT.equals("07")) {
            map.put("difficulty_level", "0");
        } else {
            map.put("difficulty_level", dif_lev);
        }
        map.put("catalogID", catalogID);
        map.put("ctype", ctype);

        /**
         * 请求缓存
         */
        catchQuestDataMap(request_map, map);
        // request_map and request_int let refresh resend exactly this request when the list comes
        // back empty.
        request_int = 95;
        // Resetting the retry counter gives this request its own full set of retries.
        request_retain_liangongfang_startexam2 = 0;
        MainService.is_del = true;
        getData(map, 95);

        Const.CURRENT_SOURCE = Const.SOURCE_ENGLISH;
    }

    /**
     * Sends all answers and stores allAnswer in en_intent. If building the JSON throws, the
     * exception is printed and setAllAnswer is skipped, while requests 220 and 221, sent before
     * the JSON is built, have already gone out.
     */
    private void submitAllAnswers() {

        try {
            SendSingleMapToList(allAnswer);
            en_intent.setAllAnswer(allAnswer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the final submit button of self-rated pages is handled; without a confirmed rating
        // a notice asks the user to rate first, otherwise the submit confirmation opens.
        int id = v.getId();
        switch (id) {
            case R.id.btn_Submit_Self22:// 最后一题
                if (!hasChecked) {
                    showDialog1(getResources().getString(R.string.no_pingjia),
                            null, false);
                } else {
                    showSubmitRatingDialog(getResources().getString(R.string.score_commit));
                }
                break;
            default:
                break;
        }

    }

    /**
     * 自评页的答案（结果取评分）与其他页的一起记下，一页一份
     */
    private void addRatedAnswer() {
        // Must run while the XieZuoSubmit view is still in rlMiddle and before ChangeContent
        // replaces temp_englishAnswerList; run later, the lookup would fail or the answer would
        // join the next page's group.
        englishAnswer = ((XieZuoSubmit) rlMiddle.findViewWithTag("XieZuoSubmit")).getEnglishAnswer();
        englishAnswer.setUserID(userID);
        englishAnswerList.add(englishAnswer);
        temp_englishAnswerList.add(englishAnswer);
        allAnswer.add(temp_englishAnswerList);
    }

    public void onScoreClick(View v) {
        switch (v.getId()) {
            case R.id.ziwo_score_0:
                score = 0;
                break;
            case R.id.ziwo_score_1:
                score = 1;
                break;
            case R.id.ziwo_score_10:
                score = 10;
                break;
            case R.id.ziwo_score_2:
                score = 2;
                break;
            case R.id.ziwo_score_3:
                score = 3;
                break;
            case R.id.ziwo_score_4:
                score = 4;

                break;
            case R.id.ziwo_score_5:
                score = 5;
                break;
            case R.id.ziwo_score_6:
                score = 6;
                break;
            case R.id.ziwo_score_7:
                score = 7;
                break;
            case R.id.ziwo_score_8:
                score = 8;
                break;
            case R.id.ziwo_score_9:
                score = 9;
                break;
            default:
                break;
        }
        Const.is_right = score == 10 ? Const.RESULT_RIGHT : Const.RESULT_WRONG;// 满分为对
        // Offsets the rating by 3 so getAllScore can tell ratings from result codes; e.g. rating 7
        // is stored as 10 and later scores 7/10 of one share. An unlisted id keeps the previous
        // score and still adds 3.
        score += 3;
    }

    private Button btn_ok;

    private Button btn_close;
    /**
     * Id of the rating radio button chosen on the current self-rated page; showMyDialog uses it to
     * show that choice again when the dialog is reopened.
     */
    private int rbtnId;

    /**
     * When dismissParent is true, confirming also closes parentDialog (the rating dialog).
     * parentDialog is only used then, so it may be null when dismissParent is false.
     */
    public void showDialog1(String message, final Dialog parentDialog, final Boolean dismissParent) {
        final MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        my.setMessage(message);
        my.setPositiveButton(getResources().getString(R.string.comfirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (dismissParent) {
                            parentDialog.dismiss();
                        }
                    }
                });
        my.setNegativeButtonGone();
        my.setMessageSize(18);
        // Not cancelable, so the notice closes only through its confirm button.
        my.setCancelable(false);
        my.show();
    }

    /**
     * 提交评分的Dialog
     *
     * @param message
     */
    public void showSubmitRatingDialog(String message) {
        // Final step of a session made of self-rated pages: confirming stores the last rating and
        // answer and sends everything; the report opens later from refresh.
        final MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        try {
            my.setMessage(getResources().getString(R.string.score_commit));
            my.setPositiveButton(getResources().getString(R.string.comfirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Confirming adds the last page's rating and answer, then makes all
                            // ratings one row in tempScoreResultAL before submitting.
                            scoreList.add("" + score);
                            // scoreLists holds this one row, so tempScoreResultAL becomes a single
                            // row of every rating in page order; e.g. ratings 8 then 10 give [[11,
                            // 13]].
                            scoreLists.add(scoreList);
                            // Replaces tempScoreResultAL outright, so rows added earlier by other
                            // handlers are not part of the score computed next.
                            tempScoreResultAL = scoreLists;
                            addRatedAnswer();
                            // No new page is built here; the report opens from refresh once
                            // requests 220, 221 and 322 have all answered.
                            try {
                                SendSingleMapToList(allAnswer);
                                en_intent.setAllAnswer(allAnswer);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
            // Cancel stores nothing, and hasChecked stays true, so the submit button can be
            // pressed again.
            my.setNegativeButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        my.setMessageSize(18);
        my.setCancelable(false);
        my.show();
    }


    @Override
    public void refresh(Object... param) {
        // Receives replies to getData requests as a type code and a payload; case 95 loads the
        // questions, and 220, 221 and 322 are the three submit requests sent by
        // SendSingleMapToList.
        int type = (Integer) param[0];
        Object obj = param[1];
        switch (type) {
            case 95:
                isProgressDialogShow = true;
                try {
                    if (knowledgeDtoList == null) {
                        knowledgeDtoList = new ArrayList<KnowledgeDto>();
                    }
                    // The static Const lists are replaced with this session's questions and ids
                    // before the first page is built.
                    if (Const.LIANGONGFANG_LIST_KNOWLEDGEDTO != null) {
                        Const.LIANGONGFANG_LIST_KNOWLEDGEDTO.clear();
                    }
                    knowledgeDtoList = (List<KnowledgeDto>) obj;
                    Const.LIANGONGFANG_LIST_KNOWLEDGEDTO = knowledgeDtoList;
                    Const.LIANGONGFANG_LIST_KNOWID.clear();
                    if (knowledgeDtoList.size() > 0) {
                        for (int i = 0; i < knowledgeDtoList.size(); i++) {
                            // The choice between catalog id and knowledge id is made from the
                            // first question's type for every entry, so a list starting with type
                            // 13 records catalog ids throughout.
                            if ("13".equals(knowledgeDtoList.get(0)
                                    .getQuestion_type())) {
                                Const.LIANGONGFANG_LIST_KNOWID
                                        .add(knowledgeDtoList.get(i)
                                                .getCatalog_id());

                            } else {
                                Const.LIANGONGFANG_LIST_KNOWID
                                        .add(knowledgeDtoList.get(i)
                                                .getKnowledge_id());
                            }
                            // Const.cuoti_id is appended to and is not cleared here, so it keeps
                            // ids added before this reply.
                            Const.cuoti_id.add(knowledgeDtoList.get(i)
                                    .getExerciseId());
                        }

                        // Starts a fresh answer list and the session timer; StartTime is later
                        // formatted as start_time and used for total_time.
                        englishAnswerList = new ArrayList<EnglishAnswer>();
                        pagecount = knowledgeDtoList.size();
                        current_page = 1;
                        StartTime = System.currentTimeMillis();
                        ChangeContent(current_page);

                    } else {
                        // An empty list is requested again with the saved request_map; the counter
                        // rises before the check, so five empty replies cause five resends and the
                        // sixth opens the no-data dialog.
                        request_retain_liangongfang_startexam2++;
                        if (request_retain_liangongfang_startexam2 <= 5) {
                            // Clearing the flag keeps the progress dialog up while the resend
                            // runs.
                            isProgressDialogShow = false;
                            getData(request_map, request_int);
                        } else {
                            inidialog(2);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while loading, such as a payload that is not a list or a
                    // non-numeric question type in ChangeContent, shows the no-data dialog, whose
                    // confirm finishes the activity.
                    inidialog(2);
                }
                break;

            // The three submit replies fall through to one counter; the report starts on the third
            // whatever order they arrive in, and the counter is never reset, so it starts once.
            case 220:
            case 221:
            case 322:
                refresh_num++;
                Log.d("num", refresh_num + "");
                if (refresh_num == 3) {
                    isProgressDialogShow = true;

                    StopTime = System.currentTimeMillis();
                    Intent intentEN = new Intent(this,
                            LianGongFangReportActivity.class);
                    Bundle bundle = new Bundle();
                    // en_intent, filled by SendSingleMapToList, travels under en_result_intent_key
                    // together with the subject id.
                    bundle.putSerializable("en_result_intent_key", en_intent);
                    intentEN.putExtras(bundle);

                    intentEN.putExtra("subjectID", Const.LIANGONGFANG_SUBJECT);
                    startActivity(intentEN);
                    allAnswer.clear();
                    finish();
                }
                break;

            default:
                break;
        }
        // The progress dialog is dismissed only while isProgressDialogShow is true; case 95 clears
        // the flag before a retry so the dialog stays during the resend.
        if (progressDialog != null && progressDialog.isShowing()
                && isProgressDialogShow) {
            progressDialog.dismiss();
        }

    }

    /**
     * Counts replies to requests 220, 221 and 322; the report opens when it reaches 3.
     */
    private int refresh_num = 0;
    /**
     * Epoch milliseconds set when the first page is shown; StopTime is set when answers are sent,
     * and both give start_time, end_time and total_time.
     */
    private long StartTime;
    private long StopTime;
    private Button btn_Next_Self;
    private Button btn_Submit_Self22;

    /**
     * 单选Button按钮点击事件方法
     *
     * @param v
     */
    public void onSingleClick(View v) {

        isViewEnable();
        // Without a network nothing is stored and the page stays as it is.
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
        } else {
            // Handles single-choice pages (type 1): the MySingleParent view turns the clicked
            // option into an EnglishAnswer, which is stored at once with no separate submit step.
            MySingleParent mSingleParent = (MySingleParent) rlMiddle
                    .findViewWithTag("mysingleparent");
            englishAnswer = mSingleParent.onClickForAnswer(v);
            englishAnswer.setUserID(userID);
            englishAnswerList.add(englishAnswer);


            // 由于每个大模块对应有一个json数据,故保存到1个List中集合
            temp_englishAnswerList.add(englishAnswer);
            allAnswer.add(temp_englishAnswerList);

            // Advancing past pagecount means every page is answered, so the session is sent
            // instead of building a page.
            current_page++;
            if (current_page > pagecount) {
                Log.i("最后题", current_question_type + "");
                try {
                    // One row of every result collected in englishAnswerList is added, so when all
                    // pages are of this kind row 0 covers the whole session in getAllScore.
                    ArrayList<String> scoreResultAL_1 = new ArrayList<String>();
                    for (int i = 0; i < englishAnswerList.size(); i++) {
                        scoreResultAL_1.add(englishAnswerList.get(i).getResult());
                    }
                    tempScoreResultAL.add(scoreResultAL_1);
                    submitAllAnswers();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                ChangeContent(current_page);
            }

        }
    }

    public void onSubmitClick(View v) {
        // The type is copied into Const.LIANGONGFANG_EN_TIMU_YUEDU, which getAllScore reads to
        // choose per-sub-question or whole-question scoring, so the type of the page submitted
        // last decides how the session is scored.
        Const.LIANGONGFANG_EN_TIMU_YUEDU = current_question_type + "";
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
        } else {
            switch (current_question_type) {
                case 5:
                case 6:
                case 7:
                case 8:
                case 23:
                    // Self-rated types need a confirmed rating before moving on; otherwise a
                    // notice asks the user to rate first and the page stays.
                    if (!hasChecked) {
                        showDialog1(getResources().getString(R.string.no_pingjia),
                                null, false);
                    } else {
                        // 保存自评分数
                        addRatedAnswer();
                        // addRatedAnswer has just stored the rating and answer of the page still
                        // on screen; ChangeContent below replaces that view and its answer group,
                        // so this order must hold.
                        current_page++;
                        // The rating joins the row only when "next" is pressed. The last page's
                        // rating is added in showSubmitRatingDialog.
                        scoreList.add(score + "");
                        // Cleared so the next self-rated page needs its own rating.
                        hasChecked = false;
                        ChangeContent(current_page);
                        // The button swap is repeated here for the page just built; ChangeContent
                        // does the same when the new page is self-rated.
                        if (current_page == pagecount) {

                            btn_Next_Self.setVisibility(View.GONE);

                            btn_Submit_Self22.setVisibility(View.VISIBLE);

                            btn_Submit_Self22.setOnClickListener(this);
                        }

                        isnext = true;
                    }
                    break;
                // Same flow as the group above for the other self-rated types: a confirmed rating
                // is required, then the rating is kept and the next page is built.
                case 30:
                case 24:
                case 15:// 写作
                case 26:
                case 27:
                case 12:
                    if (!hasChecked) {
                        showDialog1(getResources().getString(R.string.no_pingjia),
                                null, false);
                    } else {
                        // 保存自评分数
                        addRatedAnswer();
                        current_page++;
                        scoreList.add(score + "");
                        hasChecked = false;
                        ChangeContent(current_page);
                        if (current_page == pagecount) {

                            btn_Next_Self.setVisibility(View.GONE);

                            btn_Submit_Self22.setVisibility(View.VISIBLE);

                            btn_Submit_Self22.setOnClickListener(this);
                        }

                        isnext = true;
                    }
                    break;

                case 2:// 听录音拼写单词
                case 19:// 听录音写句子
                case 22:// 看图说话
                    MultFillSubmit2 multFill = (MultFillSubmit2) rlMiddle
                            .findViewWithTag("MultFillSubmit2");
                    englishAnswer = multFill.getEnglishAnswer();
                    // An answer not marked complete is recorded with result 2, for which
                    // getAllScore adds no points.
                    if (!englishAnswer.getComplete()) {
                        englishAnswer.setResult("2");
                    }
                    englishAnswer.setUserID(userID);

                    englishAnswerList.add(englishAnswer);
                    temp_englishAnswerList.add(englishAnswer);
                    allAnswer.add(temp_englishAnswerList);
                    // A row of all results so far is added on every page, not only the last; e.g.
                    // after two such pages the rows are [r1] and [r1, r2].
                    ArrayList<String> scoreResultAL_22 = new ArrayList<String>();
                    for (int i = 0; i < englishAnswerList.size(); i++) {
                        scoreResultAL_22.add(englishAnswerList.get(i).getResult());
                    }
                    tempScoreResultAL.add(scoreResultAL_22);
                    isnext = true;
                    current_page++;

                    if (current_page > pagecount) {
                        try {
                            submitAllAnswers();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        ChangeContent(current_page);
                    }

                    break;
                case 13:// 根据听力填入正确的动作
                case 14:// 根据听力填入所听内容
                case 32:
                    // isFinish is set once the final submit runs; later presses skip reading and
                    // storing answers but still reach the page check below.
                    if (!isFinish) {
                        All_Blank allblank = (All_Blank) rlMiddle
                                .findViewWithTag("all_blank");
                        // The view's list replaces englishAnswerList, so answers stored from
                        // earlier pages remain only in allAnswer.
                        englishAnswerList = allblank.getEnglishAnswerList();
                        complete = false;
                        for (int i = 0; i < englishAnswerList.size(); i++) {
                            // Blanks left empty are marked with result 0 before completeness is
                            // checked.
                            if (TextUtils
                                    .isEmpty(englishAnswerList.get(i).getAnswer())) {
                                englishAnswerList.get(i).setResult("0");
                            }
                        }
                        // At least one item must be complete; if none is, the incomplete dialog
                        // shows and break leaves the switch without advancing.
                        for (int i = 0; i < englishAnswerList.size(); i++) {
                            if (englishAnswerList.get(i).getComplete()) {
                                complete = true;
                                break;
                            }
                        }
                        if (!complete) {
                            inidialog(3);
                            break;
                        } else {
                            temp_englishAnswerList = englishAnswerList;
                            // 由于每个大模块对应有一个json数据,故保存到1个List中集合
                            allAnswer.add(temp_englishAnswerList);
                            ArrayList<String> scoreResultAL_14 = new ArrayList<String>();
                            for (int i = 0; i < englishAnswerList.size(); i++) {
                                scoreResultAL_14.add(englishAnswerList.get(i).getResult());
                            }
                            tempScoreResultAL.add(scoreResultAL_14);

                            isnext = true;
                            current_page++;
                        }
                    }

                    if (current_page > pagecount) {
                        try {
                            isFinish = true;
                            submitAllAnswers();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        ChangeContent(current_page);
                    }
                    break;
                case 4:// 填空题
                    // On a fill-in page, fenlei 2 marks a writing page whose answer comes from
                    // XieZuoSubmit; any other value reads the blank view.
                    if (current_page <= pagecount) {
                        String pageFenlei = knowledgeDtoList.get(current_page - 1).getFenlei();
                        //首先判断写话
                        if (pageFenlei != null
                                && knowledgeDtoList.get(current_page - 1)
                                .getFenlei().equals("2")) {
                            XieZuoSubmit xieZuoSubmit = (XieZuoSubmit) rlMiddle
                                    .findViewWithTag("XieZuoSubmit");
                            isnext = true;
                            englishAnswer = xieZuoSubmit.getEnglishAnswer();
                        } else {
                            MyBlankParent mBlankParent = (MyBlankParent) rlMiddle
                                    .findViewWithTag("myblankparent");

                            isnext = true;
                            englishAnswer = mBlankParent.getEnglishAnswer();
                        }
                    }

                    englishAnswer.setUserID(userID);
                    englishAnswerList.add(englishAnswer);
                    temp_englishAnswerList.add(englishAnswer);
                    allAnswer.add(temp_englishAnswerList);
                    current_page++;
                    if (current_page > pagecount) {

                        try {

                            submitAllAnswers();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        ChangeContent(current_page);
                    }

                    break;
                case 20:// 英文听录音
                    if (!isFinish) {
                        Video video = (Video) rlMiddle
                                .findViewWithTag("video");
                        // Video pages return one answer per sub-question; any complete item lets
                        // the page be stored, as for types 13, 14 and 32.
                        englishAnswerList = video.getEnglishAnswerList();
                        complete = false;
                        for (int i = 0; i < englishAnswerList.size(); i++) {
                            if (englishAnswerList.get(i).getComplete()) {
                                complete = true;
                                break;
                            }
                        }
                        if (!complete) {
                            inidialog(3);
                            break;
                        } else {
                            temp_englishAnswerList = englishAnswerList;
                            // 由于每个大模块对应有一个json数据,故保存到1个List中集合
                            allAnswer.add(temp_englishAnswerList);

                            ArrayList<String> scoreResultAL_20 = new ArrayList<String>();
                            for (int i = 0; i < englishAnswerList.size(); i++) {
                                scoreResultAL_20.add(englishAnswerList.get(i).getResult());
                            }
                            tempScoreResultAL.add(scoreResultAL_20);
                            isnext = true;
                            current_page++;
                        }
                    }
                    if (current_page > pagecount) {
                        try {
                            isFinish = true;
                            submitAllAnswers();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {

                        ChangeContent(current_page);
                    }
                    break;
                case 21:// 听音选择看图
                    if (!isFinish) {
                        Audio audio = (Audio) rlMiddle
                                .findViewWithTag("audio");
                        Player player = audio.getPlayer();
                        englishAnswerList = audio.getEnglishAnswerList();
                        // Here the audio view's own getComplete decides, not the per-item check
                        // used for types 13, 14, 32 and 20.
                        if (!audio.getComplete()) {
                            inidialog(3);
                            break;
                        } else {
                            temp_englishAnswerList = englishAnswerList;
                            // 由于每个大模块对应有一个json数据,故保存到1个List中集合
                            allAnswer.add(temp_englishAnswerList);
                            // Playback stops before the page view is replaced.
                            player.stop();
                            ArrayList<String> scoreResultAL_21 = new ArrayList<String>();
                            for (int i = 0; i < englishAnswerList.size(); i++) {
                                scoreResultAL_21.add(englishAnswerList.get(i).getResult());
                            }
                            tempScoreResultAL.add(scoreResultAL_21);
                            isnext = true;
                            current_page++;
                        }
                    }
                    if (current_page > pagecount) {
                        try {
                            isFinish = true;
                            submitAllAnswers();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {

                        ChangeContent(current_page);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 多空填写点击事件方法
     *
     * @param v
     */
    public void onMultSubmitClick(View v) {

        // Submit handler for multi-blank pages (types 2, 19, 22); without a network nothing is
        // stored.
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
        } else {
            MultFillSubmit2 multFill = (MultFillSubmit2) rlMiddle
                    .findViewWithTag("MultFillSubmit2");
            // When MultFillSubmit2.onMultSubmitClick returns null, nothing is stored and the page
            // stays.
            answerClass = multFill.onMultSubmitClick();
            if (answerClass != null) {
                englishAnswer = multFill.getEnglishAnswer();
                // An empty result is recorded as 2, which getAllScore scores as no points.
                if (answerClass.getResult().isEmpty()) {
                    englishAnswer.setResult("2");
                }

                englishAnswer.setUserID(userID);
                englishAnswerList.add(englishAnswer);
                temp_englishAnswerList.add(englishAnswer);
                allAnswer.add(temp_englishAnswerList);
                ArrayList<String> scoreResultAL_22 = new ArrayList<String>();
                for (int i = 0; i < englishAnswerList.size(); i++) {
                    scoreResultAL_22.add(englishAnswerList.get(i).getResult());
                }
                tempScoreResultAL.add(scoreResultAL_22);
                current_page++;

                if (current_page > pagecount) {
                    try {
                        // On the last page the collected answers are sent and handed to the report.
                        SendSingleMapToList(allAnswer);// 讲答案分层次拼装成指定的JSon格式
                        en_intent.setAllAnswer(allAnswer);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ChangeContent(current_page);

                }
            }
        }
    }

    /**
     * 判断大类功能点击事件方法
     *
     * @param v
     */
    public void onJudgeSubmitClick(View v) {
        // Runs only when Utils.isFastClick() returns false; this handler makes no network check,
        // unlike the other submit handlers.
        if (!Utils.isFastClick()) {
            try {
                JudgeParent mJudgeParent = (JudgeParent) rlMiddle
                        .findViewWithTag("judgeparent");
                englishAnswer = mJudgeParent.getEnglishAnswer();
                // An empty answer string counts as unanswered and shows the incomplete dialog
                // without advancing.
                if ("".equals(englishAnswer.getAnswer())) {
                    inidialog(3);
                } else {
                    englishAnswer.setUserID(userID);
                    englishAnswerList.add(englishAnswer);
                    temp_englishAnswerList.add(englishAnswer);
                    allAnswer.add(temp_englishAnswerList);
                    current_page++;
                    if (current_page > pagecount) {
                        try {
                            ArrayList<String> scoreResultAL_1 = new ArrayList<String>();
                            for (int i = 0; i < englishAnswerList.size(); i++) {
                                scoreResultAL_1.add(englishAnswerList.get(i).getResult());
                            }
                            tempScoreResultAL.add(scoreResultAL_1);
                            submitAllAnswers();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        ChangeContent(current_page);
                    }
                }
            } catch (Exception e) {
                // Any exception, such as no judgeparent view on screen, is printed and not passed
                // on.
                e.printStackTrace();
            }
        }
    }

    /**
     * 填空提交事件调用本方法
     *
     * @param v
     */
    public void onBlankSubmitClick(View v) {
        // Handles fill-in pages (type 4); without a network nothing is stored.
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
        } else if (current_page - 1 < knowledgeDtoList.size()) {
                // The size check above keeps these get calls in range once current_page has passed
                // the last page.
                String pageFenlei = knowledgeDtoList.get(current_page - 1).getFenlei();
                //首先判断写话
                if (pageFenlei != null
                        && knowledgeDtoList.get(current_page - 1).getFenlei()
                        .equals("2")) {
                    // Writing pages need no completeness check; blank pages must be complete, or
                    // the incomplete dialog shows and the page stays.
                    XieZuoSubmit xieZuoSubmit = (XieZuoSubmit) rlMiddle
                            .findViewWithTag("XieZuoSubmit");
                    englishAnswer = xieZuoSubmit.getEnglishAnswer();
                } else {
                    // 如果在填空模块中,则需要用到blank_answer
                    MyBlankParent mBlankParent = (MyBlankParent) rlMiddle
                            .findViewWithTag("myblankparent");
                    englishAnswer = mBlankParent.getEnglishAnswer();
                    if (!englishAnswer.getComplete()) {
                        inidialog(3);
                        return;
                    }
                }
                englishAnswer.setUserID(userID);
                englishAnswerList.add(englishAnswer);
                temp_englishAnswerList.add(englishAnswer);
                allAnswer.add(temp_englishAnswerList);
                current_page++;
                if (current_page > pagecount) {

                    try {
                        ArrayList<String> scoreResultAL_1 = new ArrayList<String>();
                        for (int i = 0; i < englishAnswerList.size(); i++) {
                            scoreResultAL_1.add(englishAnswerList.get(i).getResult());
                        }
                        tempScoreResultAL.add(scoreResultAL_1);
                        submitAllAnswers();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    ChangeContent(current_page);

                }
        }

    }

    /**
     * Builds the page for the 1-based position, e.g. position 1 shows knowledgeDtoList.get(0).
     * Each view gets a tag that the submit handlers look up with findViewWithTag, so the tag
     * strings must match on both sides.
     */
    public void ChangeContent(int position) {
        // A new group per page, so answers the handlers append belong to this page only.
        temp_englishAnswerList = new ArrayList<EnglishAnswer>();
        String questionType = knowledgeDtoList.get(position - 1).getQuestion_type();
        /**which question type */
        current_question_type = Integer.parseInt(questionType);
        // The old view is removed before the new one is added, so only one tagged page view exists
        // at a time and the tag lookups find the current page.
        rlMiddle.removeAllViews();
        Const.LIANGONGFANG_EN_TIMU_YUEDU = current_question_type + "";
        // Const.subjectID is read by getAllScore, so the course id of the page built last decides
        // whether the subject-01 scoring path runs.
        Const.subjectID = knowledgeDtoList.get(position - 1).getCourse_id();
        final KnowledgeDto dto = knowledgeDtoList.get(position - 1);
        fenlei = knowledgeDtoList.get(position - 1).getFenlei();
        switch (Integer.parseInt(questionType)) {
            case 1:// 单选题
                MySingleParent mSingleParent = new MySingleParent(mContext, knowledgeDtoList.get(position - 1), "1", "0", ""
                        );
                mSingleParent.setTag("mysingleparent");
                rlMiddle.addView(mSingleParent);
                getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                break;
            case 3:// 判断题
                JudgeParent mJudgeParent = new JudgeParent(mContext, knowledgeDtoList.get(position - 1), "0", ""
                        );
                mJudgeParent.setTag("judgeparent");
                rlMiddle.addView(mJudgeParent);
                getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                break;
            case 4:// 填空题
                if (knowledgeDtoList.get(position - 1).getFenlei() != null
                        && knowledgeDtoList.get(position - 1).getFenlei()
                        .equals("2")) {
                    XieZuoSubmit xieZuoSubmit = new XieZuoSubmit(mContext,
                            knowledgeDtoList.get(position - 1));
                    xieZuoSubmit.setTag("XieZuoSubmit");
                    rlMiddle.addView(xieZuoSubmit);
                    Button btn_PingFen_Self = (Button) rlMiddle
                            .findViewById(R.id.btn_PingFen_Self);
                    btn_PingFen_Self.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMyDialog(dto);
                        }
                    });
                } else {
                    MyBlankParent mBlankParent = new MyBlankParent(
                            mContext, knowledgeDtoList.get(position - 1), "" + 4, "0", ""
                            );
                    mBlankParent.setTag("myblankparent");
                    // The last page shows the submit image instead of next.
                    mBlankParent.setbtnConfirmBlankBackground(position == pagecount ? R.drawable.btnsubmit_answer
                            : R.drawable.btnnext);
                    rlMiddle.addView(mBlankParent);
                }
                getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 30://跟读短句
            case 24:
            case 23:
            case 15:// 写作
            case 26:// 语篇理解
            case 27:
                XieZuoSubmit xieZuoSubmit = new XieZuoSubmit(mContext,
                        knowledgeDtoList.get(position - 1));
                xieZuoSubmit.setTag("XieZuoSubmit");
                rlMiddle.addView(xieZuoSubmit);
                // btn_PingFen_Self is looked up inside the page just added; its click opens the
                // rating dialog with this page's dto.
                Button btn_PingFen_Self = (Button) rlMiddle
                        .findViewById(R.id.btn_PingFen_Self);
                btn_PingFen_Self.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMyDialog(dto);
                    }
                });
                btn_Next_Self = (Button) rlMiddle.findViewById(R.id.btn_Next_Self);
                btn_Submit_Self22 = (Button) rlMiddle
                        .findViewById(R.id.btn_Submit_Self22);
                // On the last self-rated page, "next" is swapped for the final submit button,
                // which goes through onClick and showSubmitRatingDialog.
                if (current_page == pagecount) {

                    btn_Next_Self.setVisibility(View.GONE);

                    btn_Submit_Self22.setVisibility(View.VISIBLE);

                    btn_Submit_Self22.setOnClickListener(this);
                }
                getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                break;

            case 32:
            case 14:
            case 13:
                // These types need fenlei 1 or 2; any other value shows the no-data dialog instead
                // of a page.
                if (fenlei.equals("1") || fenlei.equals("2")) {
                    All_Blank all_blank = new All_Blank(mContext,
                            knowledgeDtoList.get(position - 1), current_page, "", userID, ""

                    );
                    all_blank.setTag("all_blank");
                    rlMiddle.addView(all_blank);
                    getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                } else {
                    inidialog(2);
                }
                break;
            case 20:
                Video video = new Video(mContext,
                        knowledgeDtoList.get(position - 1), ""

                );
                // Video and audio pages mark the last page with >=, the blank page with ==; both
                // pick the submit image for position pagecount.
                video.setbtnConfirmAnswerBackground(position >= pagecount ? R.drawable.btnsubmit_answer
                        : R.drawable.btnnext);
                video.setTag("video");
                rlMiddle.addView(video);
                getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                break;
            case 21:
                Audio audio = new Audio(mContext,
                        knowledgeDtoList.get(position - 1), ""

                );
                audio.setbtnConfirmAnswerBackground(position >= pagecount ? R.drawable.btnsubmit_answer
                        : R.drawable.btnnext);
                audio.setTag("audio");
                rlMiddle.addView(audio);
                getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                break;
            case 2:// 听录音拼写单词
            case 19:// 听录音写句子
            case 22:// 看图说话
                // Const.CURRENT_QUESTION_TYPE is set to 2 for all three of these types.
                Const.CURRENT_QUESTION_TYPE = 2;
                MultFillSubmit2 multFill = new MultFillSubmit2(mContext,
                        knowledgeDtoList.get(position - 1), ""
                );
                multFill.setTag("MultFillSubmit2");
                rlMiddle.addView(multFill);
                getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
                break;

            default:
                // An unknown type shows the no-data dialog, whose confirm finishes the activity.
                inidialog(2);
                break;

        }

    }

    /**
     * Shows the self-rating dialog with the reference answer in a WebView. A new view is inflated
     * on each call and set as the content of the single ratingDialog, so the controls found below
     * always belong to the view being shown.
     */
    public void showMyDialog(final KnowledgeDto dto) {
        View view = getLayoutInflater()
                .inflate(R.layout.activity_ziwopingjia, null);
        // ratingDialog is created once and reused for every self-rated page.
        if (ratingDialog == null) {
            ratingDialog = new Dialog(this, R.style.MyDialog);
            ratingDialog.setContentView(view);
        }
        WebView webview_answer = (WebView) view
                .findViewById(R.id.webview_answer);
        webview_answer.getSettings().setSupportZoom(true);
        webview_answer.getSettings().setBuiltInZoomControls(true);
        rg_btn = (RadioGroup) view.findViewById(R.id.rg_btn);
        btn_close = (Button) view.findViewById(R.id.btn_close);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str;
                if (rg_btn.getCheckedRadioButtonId() < 0) {
                    hasChecked = false;
                    str = getResources().getString(R.string.no_pingjia);
                    showDialog1(str, ratingDialog, false);
                } else {
                    hasChecked = true;
                    btn_ok.setEnabled(false);
                    rbtnId = rg_btn.getCheckedRadioButtonId();
                    btn_ok.setBackgroundResource(R.drawable.queding_enbale);
                    str = getResources().getString(R.string.has_pingjia);
                    showDialog1(str, ratingDialog, true);
                    for (int i = 0; i < rg_btn.getChildCount(); i++) {
                        RadioButton btn = (RadioButton) rg_btn.getChildAt(i);
                        btn.setEnabled(false);
                    }
                }
            }
        });
        // If this page is already rated, the dialog reopens with that choice checked and every
        // control disabled, so a confirmed rating can't be changed.
        if (hasChecked) {
            btn_ok.setEnabled(false);
            btn_ok.setBackgroundResource(R.drawable.queding_enbale);
            rbt = (RadioButton) view.findViewById(rbtnId);
            rbt.setChecked(true);
            for (int i = 0; i < rg_btn.getChildCount(); i++) {
                RadioButton btn = (RadioButton) rg_btn.getChildAt(i);
                btn.setEnabled(false);
            }

        }

        // Confirming with a choice locks the rating and shows a notice whose confirm also closes
        // the rating dialog; without a choice only the notice is shown and the dialog stays open.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rg_btn.getCheckedRadioButtonId() < 0) {
                    hasChecked = false;
                    showDialog1(getResources().getString(R.string.no_pingjia), ratingDialog, false);
                } else {
                    hasChecked = true;
                    btn_ok.setEnabled(false);
                    rbtnId = rg_btn.getCheckedRadioButtonId();
                    btn_ok.setBackgroundResource(R.drawable.queding_enbale);
                    showDialog1(getResources().getString(R.string.has_pingjia), ratingDialog, true);

                    for (int i = 0; i < rg_btn.getChildCount(); i++) {
                        RadioButton btn = (RadioButton) rg_btn.getChildAt(i);
                        btn.setEnabled(false);
                    }
                }
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();
            }
        });
        WebSettings webSettings = webview_answer.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮

        // The dto's getAnswer_biaozhun_html value is loaded as a URL.
        webview_answer.loadUrl(dto.getAnswer_biaozhun_html());
        webview_answer.setWebViewClient(new webViewClient());
        ratingDialog.setContentView(view);
        ratingDialog.show();
        getWindowManager();
        WindowManager.LayoutParams lp = ratingDialog.getWindow()
                .getAttributes();
        // Sized from the screen: e.g. 1080×1920 pixels gives 1080*4/5+100 = 964 wide and
        // 1920*3/4-50 = 1390 high.
        lp.width = width * 4 / 5 + 100;
        lp.height = height * 3 / 4 - 50;
        ratingDialog.getWindow().setAttributes(lp);

    }

    /**
     * Keeps navigation inside the rating dialog's WebView: each URL is loaded in the same view,
     * and returning true tells WebView the app has handled it.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * 提交参数
     *
     * @param array 每道大题的答案列表
     * @throws JSONException 报错
     */
    public void SendSingleMapToList(ArrayList<List<EnglishAnswer>> array)
            throws JSONException {
        ArrayList<String> kidArray = new ArrayList<String>();// 记录题目id的array
        for (int i = 0; i < knowledgeDtoList.size(); i++) {
            kidArray.add(knowledgeDtoList.get(i).getExerciseId());
        }
        // The score is computed first from tempScoreResultAL, so the handlers must have added
        // their rows before calling this.
        int all_score = getAllScore();
        /**
         * 请求网络传递练功房结束答案
         **/
        HashMap<String, Object> endExamParams = new HashMap<String, Object>();
        // Request 220 reports the finished session with the score as qinfo and every exercise id
        // as kid.
        endExamParams.put("userID", userID);

        endExamParams.put("bookID", Const.LIANGONGFANG_BOOKID);
        endExamParams.put("difficult_level", Const.LIANGONGFANG_DF);
        endExamParams.put("zhangID", Const.LIANGONGFANG_CHARPTER_ID);// 章节id
        endExamParams.put("jieId", Const.LIANGONGFANG_SECTION_ID);
        endExamParams.put("courseID", Const.LIANGONGFANG_SUBJECT);
        endExamParams.put("catalogID", Const.LIANGONGFANG_CHARPTER_ID);
        endExamParams.put("qinfo", all_score + "");
        endExamParams.put("kid", kidArray);
        getData(endExamParams, 220);

        /**
         * 请求学练报告参数
         */
        StopTime = System.currentTimeMillis();
        SimpleDateFormat timeFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date startTime = new Date(StartTime);
        String startDate = timeFormat.format(startTime);
        Date endTime = new Date(StopTime);
        String endDate = timeFormat.format(endTime);
        // total_right starts at the number of answer groups and loses one for each group holding
        // any result other than RESULT_RIGHT; e.g. groups [R,R], [R,W], [R] give 2.
        int total_right = array.size();
        // Whole seconds, truncated by integer division.
        long total_time = (StopTime - StartTime) / 1000L;
        for (int i = 0; i < array.size(); i++) {
            for (int j = 0; j < array.get(i).size(); j++) {

                if (!array.get(i).get(j).getResult()
                        .equals(Const.RESULT_RIGHT)) {
                    total_right--;
                    break;
                }
            }
        }
        String total_time_str = String.valueOf(total_time);

        HashMap<String, Object> recordParams = new HashMap<String, Object>();
        recordParams.put("total", pagecount);
        recordParams.put("userID", userID);
        recordParams.put("start_time", startDate);
        recordParams.put("end_time", endDate);
        recordParams.put("qid", kidArray);
        recordParams.put("total_right", total_right);
        recordParams.put("total_time", total_time_str);
        getData(recordParams, 221);


        JSONArray jsonArray = new JSONArray();
        // The layout follows the type of the page submitted last: for 13, 14, 20 and 21 each
        // question becomes one object with a sub_list of its group's answers, groups are matched
        // to questions by index, and questions beyond array.size() are left out.
        if (current_question_type == 13
                || current_question_type == 14
                || current_question_type == 20
                || current_question_type == 21) {
            for (int i = 0; i < knowledgeDtoList.size(); i++) {
                JSONObject obj = new JSONObject();

                if (i < array.size()) {

                    JSONArray ja_subAnswerList = new JSONArray();
                    for (int j = 0; j < array.get(i).size(); j++) {
                        JSONObject subAnswer = new JSONObject();
                        subAnswer.put("jieid", Const.LIANGONGFANG_SECTION_ID);
                        subAnswer.put("answer", array.get(i).get(j).getAnswer());
                        subAnswer.put("zhangid", Const.LIANGONGFANG_CHARPTER_ID);
                        subAnswer.put("bookid", Const.LIANGONGFANG_BOOKID);
                        subAnswer.put("course_id", Const.LIANGONGFANG_SUBJECT);
                        subAnswer.put("result", array.get(i).get(j).getResult());

                        subAnswer.put("kids", knowledgeDtoList.get(i).getKnowledge_id());

                        subAnswer.put("exerciseId", array.get(i).get(j).getExerciseId());
                        subAnswer.put("started", startDate);
                        subAnswer.put("ended", endDate);
                        ja_subAnswerList.put(subAnswer);
                    }
                    obj.put("sub_list", ja_subAnswerList);
                    obj.put("jieid", Const.LIANGONGFANG_SECTION_ID);
                    obj.put("answer", "");
                    obj.put("zhangid", Const.LIANGONGFANG_CHARPTER_ID);
                    obj.put("bookid", Const.LIANGONGFANG_BOOKID);
                    obj.put("course_id", Const.LIANGONGFANG_SUBJECT);
                    obj.put("type", "2");
                    obj.put("result", "");

                    obj.put("kids", knowledgeDtoList.get(i).getKnowledge_id());

                    obj.put("exerciseId", knowledgeDtoList.get(i).getExerciseId());
                    jsonArray.put(obj);
                }
            }
        } else {
            // Otherwise one object per entry of englishAnswerList, paired with the question at the
            // same index for kids.
            for (int i = 0; i < englishAnswerList.size(); i++) {
                JSONObject newObj = new JSONObject();
                newObj.put("jieid", Const.LIANGONGFANG_SECTION_ID);
                newObj.put("answer", "");
                newObj.put("zhangid", Const.LIANGONGFANG_CHARPTER_ID);
                newObj.put("bookid", Const.LIANGONGFANG_BOOKID);
                newObj.put("course_id", Const.LIANGONGFANG_SUBJECT);
                newObj.put("type", "2");
                newObj.put("result", englishAnswerList.get(i).getResult());

                newObj.put("kids", knowledgeDtoList.get(i).getKnowledge_id());

                newObj.put("exerciseId", englishAnswerList.get(i).getExerciseId());
                jsonArray.put(newObj);
            }
        }

        HashMap<String, Object> resultListParams = new HashMap<String, Object>();
        resultListParams.put("userID", userID);
        resultListParams.put("list", jsonArray);
        // Request 322 goes through getData_new, unlike 220 and 221.
        getData_new(resultListParams, 322);

        Log.d("bug", "EN_answerlist:" + jsonArray.toString());
        // Old lists held by en_intent are cleared before new ones replace them.
        if (en_intent.getScoreResultAL() != null) {
            en_intent.getScoreResultAL().clear();
        }

        if (en_intent.getQuestion_analysis_ResultAL() != null) {
            en_intent.getQuestion_analysis_ResultAL().clear();
        }

        ArrayList<Map<String, String>> question_analysis_ResultAL = new ArrayList<Map<String, String>>();
        // One map of question and analysis HTML per page, in page order, for the report.
        if (knowledgeDtoList != null && pagecount > 0) {
            for (int i = 0; i < pagecount; i++) {
                String question_html = knowledgeDtoList.get(i).getHtml();
                String analysis_html = knowledgeDtoList.get(i)
                        .getAnalysis_html();
                Map<String, String> map = new HashMap<String, String>();
                map.put("question_html_key", question_html);
                map.put("analysis_html_key", analysis_html);
                question_analysis_ResultAL.add(map);
            }

        }

        // The rows handed to the report are the same rows getAllScore scored.
        en_intent.setScoreResultAL(tempScoreResultAL);
        for (int i = 0; i < tempScoreResultAL.size(); i++) {
            Log.i("bug", "ScoreResultAL:" + i + "=" + tempScoreResultAL.get(i));

        }
        en_intent.setQuestion_analysis_ResultAL(question_analysis_ResultAL);

    }

    /**
     * Turns tempScoreResultAL into a score out of 100. Any exception, e.g. an empty row 0 dividing
     * by zero or a non-numeric entry, is printed and the total reached so far is returned.
     */
    private int getAllScore() {
        int fenshu = 0;
        int right_num = 0;
        int all_num = 0;
        try {

            //首先用来获取生成总共为多少项的条目数的循环算法
            for (int i = 0; i < tempScoreResultAL.size(); i++) {
                for (int j = 0; j < tempScoreResultAL.get(i).size(); j++) {
                    all_num++;
                }
            }
            int everyScore = 0;

            if (all_num != 0) {
                // Integer division: 3 entries give 33 each; with no entries the share is 20.
                everyScore = 100 / all_num;
            } else {
                everyScore = 20;
            }
            Log.i("bug", "Const.LIANGONGFANG_EN_TIMU_YUEDU:" + Const.LIANGONGFANG_EN_TIMU_YUEDU);

            // 带小题的题型按每道小题计分，每道小题的分数为100除以小题总数
            if (Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("14")
                    || Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("13")
                    || Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("21")
                    || Const.LIANGONGFANG_EN_TIMU_YUEDU.equals("20")
            ) {
                // Rows beyond pagecount are skipped.
                for (int i = 0; i < tempScoreResultAL.size(); i++) {
                    if (i < pagecount) {

                        ArrayList<String> tempScore = tempScoreResultAL
                                .get(i);
                        int zongfen = 0;
                        for (int j = 0; j < tempScore.size(); j++) {
                            if (tempScore.get(j).equals("1")) {
                                zongfen += everyScore;
                            }
                        }
                        // A row counts as right only when every entry is 1.
                        if (zongfen == tempScoreResultAL.get(i).size()
                                * everyScore) {
                            right_num++;
                        }
                        fenshu += zongfen;
                    }
                }
                // All rows right forces 100, which covers the loss from integer division; e.g. 3 ×
                // 33 = 99 becomes 100.
                if (right_num == tempScoreResultAL.size()) {

                    fenshu = 100;
                }
            } else {//对于不需要拆开算的题目按整题计分
                // For subject 01 each entry of row 0 is parsed and summed as it stands; e.g. [1,
                // 13] gives 14.
                if (Const.subjectID.equals("01")) {
                    for (int i = 0; i < tempScoreResultAL.get(0).size(); i++) {

                        fenshu += Integer.parseInt(tempScoreResultAL.get(0).get(
                                i));
                    }
                } else {

                    // Only row 0 is read here. On the self-rated path, showSubmitRatingDialog
                    // makes all ratings a single row in tempScoreResultAL.
                    everyScore = 100 / (tempScoreResultAL.get(0).size());
                    // The double copy lets share/10 keep its fraction, and the compound +=
                    // truncates the sum to int. E.g. row [13, 8] gives a share of 50: 13 adds 50
                    // and counts as right, 8 adds 5.0 × 5 = 25, total 75.
                    double everyScoreFromLocalCalc = everyScore;
                    for (int i = 0; i < tempScoreResultAL.get(0).size(); i++) {

                        // 1 earns a full share, 2 earns nothing, and 0 also earns nothing since it
                        // is below 3.
                        if (tempScoreResultAL.get(0).get(i).equals("1")) {
                            fenshu += everyScore;
                            right_num++;
                        } else if (tempScoreResultAL.get(0).get(i).equals("2")) {
                        } else if (Integer.parseInt(tempScoreResultAL.get(0)
                                .get(i)) >= 3) {

                            // 自评分数减去3为实际得分(0-10)
                            fenshu += everyScoreFromLocalCalc / 10
                                    * (Integer.parseInt(tempScoreResultAL
                                    .get(0).get(i)) - 3);
                            if (Integer.parseInt(tempScoreResultAL.get(0)
                                    .get(i)) - 3 == 10) {
                                right_num++;
                            }
                        }
                    }
                    // Every entry right forces 100, as in the branch above.
                    if (right_num == tempScoreResultAL.get(0).size()) {

                        fenshu = 100;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return fenshu;
    }

    /**
     * Shows one of three notices: 1 asks whether to quit, 2 reports missing data and finishes on
     * confirm, 3 warns that the answer is incomplete.
     */
    public void inidialog(int kind) {
        final MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        switch (kind) {
            case 1:
                my.setMessage(getResources().getString(R.string.areyousurestop));
                my.setPositiveButton(
                        getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // On an audio page the timer and player are stopped before
                                // leaving.
                                if (current_question_type == 21) {
                                    Audio audio = (Audio) rlMiddle
                                            .findViewWithTag("audio");
                                    Player player = audio.getPlayer();
                                    audio.mTimer.cancel();
                                    player.stop();
                                    Log.i("退出", "21");
                                }
                                Log.i("退出", "");
                                // When started with activityName guozijian, the main screen is
                                // opened before finishing.
                                if (getIntent().getStringExtra("activityName") != null
                                        && getIntent().getStringExtra("activityName")
                                        .equals("guozijian")) {
                                    Intent intent = new Intent(
                                            ChallengeENActivity.this,
                                            MainActivity.class);
                                    startActivity(intent);
                                }

                                finish();
                            }
                        });
                my.setNegativeButton(
                        getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });
                break;
            case 2:
                my.setMessage(getResources().getString(R.string.areyousurenodatalgf));
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (current_question_type == 21) {
                                    Audio audio = (Audio) rlMiddle
                                            .findViewWithTag("audio");
                                    Player player = audio.getPlayer();
                                    audio.mTimer.cancel();
                                    player.stop();
                                }
                                finish();

                            }
                        });
                my.setNegativeButtonGone();
                break;
            case 3:
                // The message depends on whether the current page is the last; when current_page
                // exceeds pagecount neither message is set.
                if (current_page == pagecount) {
                    my.setMessage(getResources().getString(R.string.lastquestionnocomplete));
                } else if (current_page < pagecount) {
                    my.setMessage(getResources().getString(R.string.areyousuregonull));

                }
                my.setPositiveButton(getResources().getString(R.string.comfirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });

                my.setNegativeButtonGone();
                break;

            default:
                break;
        }
        my.setMessageSize(18);
        // None of these notices can be cancelled; each closes only through its buttons.
        my.setCancelable(false);
        my.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Audio pages stop their player when the activity is destroyed.
        if (current_question_type == 21) {
            Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
            Player player = audio.getPlayer();
            player.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back without repeat shows the quit dialog and is consumed; other keys and repeats go to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            inidialog(1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rating dialog reused for every self-rated page; created on first use in showMyDialog.
     */
    private Dialog ratingDialog;
    /**
     * Set when a list-based page (types 13, 14, 32, 20, 21) runs the final submit.
     */
    private boolean isFinish = false;

    /**
     * Empties mapDesc, then copies every entry of mapSrc into it with each key turned into a
     * string; values are the same objects, not copies.
     */
    public void catchQuestDataMap(HashMap mapDesc, HashMap mapSrc) {
        if (mapDesc.size() > 0) {
            mapDesc.clear();
        }

        Iterator it = mapSrc.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            mapDesc.put(key, mapSrc.get(key));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses media when the screen is left: audio pages uncheck their play box, and video
        // pages pause the player and show the play icon again.
        if (current_question_type == 21) {
            Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
            audio.getCbPlay().setChecked(false);
        }
        if (current_question_type == 20) {
            Video video = (Video) rlMiddle.findViewWithTag("video");
            DWMediaPlayer player = video.getPlayer();
            player.pause();
            video.getPlayOp().setImageResource(R.drawable.btn_play);
        }

    }

}
