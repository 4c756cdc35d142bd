/*
 * Shows one wrong-question exercise in a WebView with an answer button, and keeps that button's
 * look in step with the answer parts saved through SharedPrefsUtil. The full constructor picks the
 * DTO and layout by type, loads the exercise address and reconciles the stored answer records.
 * Every key it uses is built as user id + task id + position + a suffix. A background loop posts
 * to mHandler every 200 ms so refreshUI rereads those keys on the handler's thread and swaps the
 * button background; detaching stops the loop and reattaching starts it again. Tapping the button
 * opens InputAnswerActivity2 with the question and any saved draft.
 */
package com.my.pupil_android_phone.content.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.HuiYiGuan.InputAnswerActivity2;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.dto.RenWuTaPaperDto;
import com.my.pupil_android_phone.content.util.SharedPrefsUtil;
import com.my.pupil_android_phone.content.util.TestWebViewClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 错题作答控件
 */
public class WrongSubmit extends LinearLayout {
    protected Button btnSubmit;
    protected Button btnInputAnswer;
    protected Button btn_resetImage;
    protected Button btn_sendPicture;

    protected Button btn_picture_next;
    protected Button btn_picture_submit_no;

    protected WebView wbContent;
    protected View parentView;
    protected String phone_string;
    private LinearLayout ll_popup;

    /**
     * Set only when type is "0"; paperDto is set only when type is "12", so at most one of the two
     * is non-null.
     */
    protected KnowledgeDto kdto;
    protected RenWuTaPaperDto.ListBean paperDto;
    protected String answer_num;
    protected String true_answer;
    protected String html;
    protected String course;
    private String tid;
    private String renwu;
    protected String choose_answer = "";

    private PopupWindow pop = null;

    /**
     * Last text answer read from the "my_answer" key; overwritten on every refresh and every tap.
     */
    private String my_answer = "";

    private View myView;
    protected Context mContext;
    private int tag;
    private ImageView imageView_answer;
    private int num = 0;
    private Boolean my_type = false;

    /**
     * Together with the task id and mPostion this prefixes every preference key the widget reads
     * or writes, so two positions in the same task keep separate answers.
     */
    private String mUserId;
    private String studeng_img;
    private int mPostion;

    private String renwuID;

    /**
     * Builds no child view, buttons or WebView; myView stays null.
     */
    public WrongSubmit(Context context) {
        super(context);
    }

    /**
     * Type "0" expects a KnowledgeDto and type "12" a RenWuTaPaperDto.ListBean; renwu is kept only
     * for type "12" and is passed on when the button is tapped.
     */
    public WrongSubmit(Context context, Object object, String type, String renwu, String renwuid, String user_id, int position) {
        super(context);
        mContext = context;
        mUserId = user_id;
        mPostion = position;
        if (type.equals("0")) {
            this.kdto = (KnowledgeDto) object;
            this.answer_num = kdto.getAnswer_num();
            this.true_answer = kdto.getAnswer();
            this.html = kdto.getTopic_html();
            this.course = kdto.getCourse_id();
            this.tid = kdto.getExerciseId();
            this.renwuID = renwuid;
            // A null image becomes "", which the checks below treat, like "10000", as having no
            // uploaded student file.
            this.studeng_img = kdto.getImg() != null ? kdto.getImg() : "";

        } else if (type.equals("12")) {
            this.paperDto = (RenWuTaPaperDto.ListBean) object;
            this.answer_num = paperDto.getAnswer_num();
            this.true_answer = paperDto.getAnswer();
            this.html = paperDto.getHtml();
            this.renwu = renwu;
            this.tid = paperDto.getId();
            this.renwuID = renwuid;
        }
        // Holds a single entry, index 0 mapped to btnInputAnswer.
        btnMap = new HashMap<Integer, Button>();
        // Paper items ("12") use wrong_layout_paper and all other types use wrong_layout; both
        // layouts must contain every id looked up below.
        if (type.equals("12")) {
            myView = LayoutInflater.from(mContext).inflate(R.layout.wrong_layout_paper, null);
        } else {
            myView = LayoutInflater.from(mContext).inflate(R.layout.wrong_layout, null);
        }
        parentView = myView;
        wbContent = (WebView) myView.findViewById(R.id.webview_selfs);

        wbContent.getSettings().setSupportZoom(true); // 支持缩放
        wbContent.getSettings().setBuiltInZoomControls(true);//启用内置缩放装置
        wbContent.setWebViewClient(new TestWebViewClient(mContext));
        // html is loaded as an address here and is also handed on as "html" when the button is
        // tapped.
        wbContent.loadUrl(html);

        btnSubmit = (Button) myView.findViewById(R.id.btnSubmit);
        btnInputAnswer = (Button) myView.findViewById(R.id.btnInputAnswer);
        btn_picture_submit_no = (Button) myView.findViewById(R.id.btn_picture_submit_no);
        btn_picture_next = (Button) myView.findViewById(R.id.btn_picture_next);

        btnMap.put(0, btnInputAnswer);

        // Starts a loop that posts an empty message every 200 ms, so refreshUI repeatedly rereads
        // the saved answer and updates the button. It ends when the view is detached or its
        // activity is finishing, and an interrupt is only logged.
        (mPollThread = new Thread(mRunnable)).start();
        // Example key: user "u1", task "r9", position 3 gives "u1r93imagePath"; the same prefix is
        // used for every key below.
        List<Serializable> list = SharedPrefsUtil.getList(mContext, mUserId + renwuid + mPostion + "imagePath");
        String student_answer = SharedPrefsUtil.getValue(mContext, mUserId + renwuid + mPostion + "my_answer", "");


        // The button shows the update-answer look if there is a saved image list, a non-empty
        // saved text answer, or a student file other than "" and "10000".
        if (list != null || (student_answer != null && !student_answer.equals("")) ||
                (studeng_img != null && !studeng_img.equals("10000") && !studeng_img.equals(""))) {//列表不为空 试题得有答案
            btnInputAnswer.setBackgroundResource(R.drawable.btn_update_answer);

            // Writes the text answer back under the same key it was read from.
            if (!student_answer.equals("")) {
                SharedPrefsUtil.putValue(mContext, mUserId + renwuid + mPostion + "my_answer", student_answer);
            }
            if (studeng_img != null && !studeng_img.equals("10000") && !studeng_img.equals("")) {
                // Takes the extension from the last dot, e.g. "x/ans.mp3" gives ".mp3".
                String img = studeng_img.substring(studeng_img.lastIndexOf("."));
                // Document files copy the saved my_filepath into my_file and mark my_choose as
                // "2".
                if (img.equals(".txt") || img.equals(".ppt") || img.equals(".docx") || img.equals(".pptx") ||
                        img.equals(".doc") || img.equals(".doc")) {
                    //文档专用
                    String my_file = SharedPrefsUtil.getValue(mContext, mUserId + renwuid + mPostion + "my_filepath", "");
                    SharedPrefsUtil.putValue(mContext, mUserId + renwuid + mPostion + "my_file", my_file);
                    SharedPrefsUtil.putValue(mContext, mUserId + renwuid + mPostion + "my_choose", "2");
                } else if (img.equals(".mp3")) {
                    String my_recorder = SharedPrefsUtil.getValue(mContext, mUserId + renwuid + mPostion + "my_urirecorder", "");
                    SharedPrefsUtil.putValue(mContext, mUserId + renwuid + mPostion + "my_uri", my_recorder);
                    SharedPrefsUtil.putValue(mContext, mUserId + renwuid + mPostion + "my_choose", "3");
                }
            }
            // Runs after the file branch, so a saved image list wins: my_choose ends as "1" even
            // when the branch above set "2" or "3", and the first path becomes pictureString.
            if (list != null) {
                SharedPrefsUtil.putList(mContext, mUserId + renwuid + mPostion + "imagePath", list);
                SharedPrefsUtil.putValue(mContext, mUserId + renwuid + mPostion + "pictureString", (String) list.get(0));
                SharedPrefsUtil.putValue(mContext, mUserId + renwuid + mPostion + "my_choose", "1");
            }

        }

        btnInputAnswer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, InputAnswerActivity2.class);
                Bundle bundle = new Bundle();
                // 将题目内容传入下一个Activity
                bundle.putString("html", html);

                // Reads every saved answer part at tap time instead of reusing values from
                // construction.
                my_answer = SharedPrefsUtil.getValue(mContext, mUserId + renwuid + mPostion + "my_answer", "");
                pictureString = SharedPrefsUtil.getValue(mContext, mUserId + renwuid + mPostion + "pictureString", "");
                List<Serializable> imagePath = SharedPrefsUtil.getList(mContext, mUserId + renwuid + mPostion + "imagePath");
                String my_file = SharedPrefsUtil.getValue(mContext, mUserId + renwuid + mPostion + "my_file", "");
                String my_uri = SharedPrefsUtil.getValue(mContext, mUserId + renwuid + mPostion + "my_uri", "");
                String my_paths = SharedPrefsUtil.getValue(mContext, mUserId + renwuid + mPostion + "my_paths", "");

                // Priority is image list, then document, then recording, setting my_choose to "1",
                // "2" or "3" for the first one found; when none exists, my_choose keeps its
                // earlier value.
                if (imagePath != null && imagePath.size() > 0) {
                    SharedPrefsUtil.putList(mContext, mUserId + renwuid + mPostion + "imagePath", imagePath);
                    SharedPrefsUtil.putValue(mContext, mUserId + renwuid + mPostion + "my_paths", my_paths);
                    SharedPrefsUtil.putValue(mContext, mUserId + renwuid + mPostion + "my_choose", "1");
                } else if (!my_file.equals("")) {
                    SharedPrefsUtil.putValue(mContext, mUserId + renwuid + mPostion + "my_file", my_file);
                    SharedPrefsUtil.putValue(mContext, mUserId + renwuid + mPostion + "my_choose", "2");
                } else if (!my_uri.equals("")) {
                    SharedPrefsUtil.putValue(mContext, mUserId + renwuid + mPostion + "my_uri", my_uri);
                    SharedPrefsUtil.putValue(mContext, mUserId + renwuid + mPostion + "my_choose", "3");
                }
                // renwu is null for type "0" items, since only the type "12" branch sets it.
                bundle.putString("tempAnswer", my_answer);
                bundle.putString("renwu", renwu);
                bundle.putString("tid", tid);
                bundle.putString("renwuID", renwuid);
                // The extra is stored under the key "mPositon", so the receiving activity must
                // read it under that spelling.
                bundle.putInt("mPositon", mPostion);

                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });


        // Adds the inflated view as the only child, after its listeners are wired.
        this.addView(myView);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Polling stopped when the view was detached starts again when it is shown again (only a
        // full constructor builds myView and polls).
        if (mPollThread == null && myView != null) {
            (mPollThread = new Thread(mRunnable)).start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The loop notices the change at its next check; because it sleeps before sending, one
        // more refresh can still arrive after detaching.
        mPollThread = null;
    }

    /**
     * Also called by refreshUI whenever any saved answer part exists.
     */
    public void setBackGround() {
        btnInputAnswer.setBackgroundResource(R.drawable.btn_update_answer);
    }

    private Map<Integer, Button> btnMap;

    /**
     * The polling thread now running; set to null when the view is detached, which ends its loop.
     */
    private volatile Thread mPollThread;

    /**
     * Runs while this thread is still the registered one and the context, if it is an Activity, is
     * not finishing; with a non-Activity context only detaching stops it.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {

            while (mPollThread == Thread.currentThread()
                    && !(mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                try {
                    // If the sleep is interrupted, that round sends no message and the loop goes
                    // on.
                    Thread.sleep(200);
                    mHandler.sendMessage(mHandler.obtainMessage());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

        }

    };

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so refreshUI
     * runs there and may touch views; the messages carry no data.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshUI();
        }

    };

    private String student_answer;
    private String pictureString;
    private String imagePath;

    /**
     * 根据已保存的答案更换作答按钮的背景
     */
    private void refreshUI() {
        // Keys here use the renwuID field, which the constructor copies from renwuid only for
        // types "0" and "12".
        my_answer = SharedPrefsUtil.getValue(mContext, mUserId + renwuID + mPostion + "my_answer", "");
        List<Serializable> imagPath = SharedPrefsUtil.getList(mContext, mUserId + renwuID + mPostion + "imagePath");
        String my_file = SharedPrefsUtil.getValue(mContext, mUserId + renwuID + mPostion + "my_file", "");
        String my_uri = SharedPrefsUtil.getValue(mContext, mUserId + renwuID + mPostion + "my_uri", "");
        if (my_file == null) {
            my_file = "";
        } else if (my_uri == null) {
            my_uri = "";
        }
        // The default input look appears only when all four parts are absent; e.g. a saved
        // recording uri alone gives the update look.
        if (my_answer.equals("") && imagPath == null
                && my_file.equals("") && my_uri.equals("")) {
            btnInputAnswer.setBackgroundResource(R.drawable.btn_input_answernew);
        } else {
            setBackGround();
        }
    }

    /**
     * true hides the next-picture button, false shows it; no other button changes.
     */
    public void setSubmitBtn(boolean mark) {
        if (mark) {
            btn_picture_next.setVisibility(GONE);

        } else {
            btn_picture_next.setVisibility(VISIBLE);
        }

    }


}
