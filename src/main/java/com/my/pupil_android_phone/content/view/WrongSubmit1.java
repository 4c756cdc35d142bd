/*
 * Shows one exercise inside a LinearLayout. The constructor uses the type code to pick one of
 * three DTO types, loads the question page into a WebView, and wires two buttons: one opens
 * InputAnswerActivity2 and the other gives up. Answer state is kept in SharedPreferences through
 * SharedPrefsUtil, under keys built from the user id, the task id and the position, plus i for
 * type "1". Other screens and this view share data only through those keys. A background thread
 * posts a message every 200 ms, and the Handler then runs refreshUI, which rereads the keys,
 * updates the EnglishAnswer returned by getEnglishAnswer and switches the input button's drawable.
 * The thread stops when the view is detached and starts again when it is reattached.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.HuiYiGuan.InputAnswerActivity2;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.EnglishSub;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.dto.RenWuTaPaperDto;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.SharedPrefsUtil;
import com.my.pupil_android_phone.content.util.TestWebViewClient;

import java.util.HashMap;
import java.util.Map;

public class WrongSubmit1 extends LinearLayout {


    protected String phone_string ;
    protected String choose_answer="";
    protected View parentView;
    //视图View
    private View myView;
    private ImageView imageView_answer;
    private LinearLayout ll_popup;
    private PopupWindow pop = null;
    //输入答案后回显
    private String my_answer="";

    protected Context mContext;
    protected EnglishAnswer englishAnswer;
    private String pictureString="";

    private String my_file = "";

    private String my_uri="";

    private String imagePath;

    private String my_paths = "";

    private int num = 0;

    private Boolean isChangeState = false;

    protected WebView wbContent;
    //html
    protected String html;
    private String renwu;

    protected String answer_num;
    //正确答案
    protected String true_answer;
    //其中的一道题目
    protected RenWuTaPaperDto.ListBean paperDto;
    /**
     * A constructor assigns exactly one of kdto, paperDto (above) and englishSub, matching the
     * type code. setDefaultAnswer takes the exercise id from whichever of them is non-null.
     */
    protected KnowledgeDto kdto;
    private EnglishSub englishSub;
    protected String course;
    private int tag;

    //输入答案
    protected Button btnInputAnswer;
    protected Button btn_resetImage;
    protected Button btn_sendPicture;
    //不知道答案
    protected Button btn_picture_submit_no;
    //提交
    protected Button btnCommit;
    protected Button btn_picture_next;
    /**
     * Key 0 holds the input button. Both constructors replace this map with a new empty one before
     * putting that entry.
     */
    private Map<Integer, Button> btnMap = new HashMap<Integer, Button>();

    /**
     * This field is assigned only for type "1" and stays null for "0" and "12". The null-guarded
     * checks in refreshUI therefore treat every other type as non-English and read the
     * task-and-position keys.
     */
    private String type;
    private String renwutype;

    /**
     * This field and position are copied from the constructor only for type "1" and are -1
     * otherwise. refreshUI builds the English keys from these fields, while the click listeners
     * use the constructor parameters of the same names.
     */
    private int i=-1;
    private int position=-1;
    /**
     * Only the second constructor sets this, so it is 0 after the first. It names the non-English
     * keys in refreshUI and in that constructor's listeners: user "u7", task "r3" and position 4
     * give "u7r34my_answer".
     */
    private int mPPP_position;

    //用户ID、任务ID
    private String mUserId;
    private String mRenWuId;

    /**
     * This constructor inflates nothing and starts no polling. myView stays null, so
     * onAttachedToWindow starts no thread either, and getEnglishAnswer returns null because
     * englishAnswer is never created.
     */
    public WrongSubmit1(Context context) {
        super(context);
    }

    /**
     *
     * @param context
     * @param obj
     * @param type 0、知识点  1、英语
     */
    public WrongSubmit1(Context context, Object obj, String type, String renwu,
                        int i,int position,KnowledgeDto kdto, String renwutype,
                        String userID,String renWuId) {
        // Precondition: type must be non-null, because equals is called on it before any null
        // check. A code other than "0", "12" or "1" leaves html and every DTO field null. obj must
        // be of the class the code selects, or the cast throws ClassCastException.
        super(context);
        this.mContext = context;
        this.mUserId = userID;
        this.mRenWuId = renWuId;
        // In this branch the getters are called on the kdto parameter, which shadows the field
        // just assigned from obj. answer_num, true_answer, html and course therefore come from
        // that parameter, not from obj.
        if(type.equals("0")){
            this.kdto = (KnowledgeDto) obj;
            this.answer_num = kdto.getAnswer_num();
            this.true_answer = kdto.getAnswer();
            this.html = kdto.getTopic_html();
            this.course = kdto.getCourse_id();
            this.renwutype = renwutype;

        }else if(type.equals("12")){
            this.paperDto = (RenWuTaPaperDto.ListBean) obj;
            this.answer_num = paperDto.getAnswer_num();
            this.true_answer = paperDto.getAnswer();
            this.html = paperDto.getHtml();
            this.renwu = renwu;
            this.renwutype = renwutype;

        }else if(type.equals("1")){

            this.englishSub = (EnglishSub) obj;
            this.answer_num = englishSub.getAnswer_num();
            this.true_answer = englishSub.getAnswer();
            this.html = englishSub.getHtml();
            this.type = type;
            this.renwutype = renwutype;
            this.i = i;
            this.position = position;
            this.mRenWuId = renWuId;
        }
        //初始化数据
        btnMap = new HashMap<Integer, Button>();

        //初始化视图
        myView = LayoutInflater.from(mContext).inflate(R.layout.little_wrong_layout1,null);
        // englishAnswer must exist before setDefaultAnswer or setDefaultAnswers runs, and before
        // polling starts, because the Handler's refreshUI writes into it.
        englishAnswer = new EnglishAnswer();
        // For type "1", setDefaultAnswers takes the id straight from englishSub. Other types go
        // through setDefaultAnswer, which tries kdto first and then paperDto.
        if(type != null && type.equals("1")){
            setDefaultAnswers();
        } else {
            setDefaultAnswer();
        }

        btnInputAnswer = (Button)myView.findViewById(R.id.btnInputAnswer);

        btn_picture_submit_no=(Button)myView.findViewById(R.id.btn_picture_submit_no);
        //默认的视图
        this.parentView = myView;
        wbContent = (WebView)myView.findViewById(R.id.webview_selfs);

        WebSettings webSettings = wbContent.getSettings();
        webSettings.setSupportZoom(true);
        //设置支持缩放
        webSettings .setBuiltInZoomControls(true);
        //设置Web视图
        wbContent.setWebViewClient(new TestWebViewClient(mContext));
        // html is passed to loadUrl, so the DTO value is loaded as a URL and not rendered as
        // markup. The client is installed on the line above so that it already applies to this
        // load.
        wbContent.loadUrl(html);
        btnCommit = (Button) myView.findViewById(R.id.btn_picture_submit);

        // Everything refreshUI touches, btnInputAnswer and englishAnswer, is assigned before the
        // polling thread starts below.
        btnMap.put(0, btnInputAnswer);
        //定时刷新答案状态
        (mPollThread = new Thread(mRunnable)).start();

        // Preference keys are built by string concatenation, so the ints are appended as decimal
        // text. User "u7", task "r3", position 2 and i 5 give "u7r32_5", followed by a suffix such
        // as "my_answer"; the "_" keeps position 1, i 12 apart from position 11, i 2. Here
        // position and i are the constructor parameters, not the fields.
        String my_uripath = SharedPrefsUtil.getValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_uripath", "");
        String my_filepath = SharedPrefsUtil.getValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_filepath", "");
        String pictureString_path = SharedPrefsUtil.getValue(mContext, mUserId + mRenWuId + position + "_" + i + "mypictureString", "");
        // Saved raw paths are migrated into the keys the rest of the class reads. Only the first
        // non-empty of my_uripath, my_filepath and mypictureString is copied, into my_uri, my_file
        // or pictureString, and my_choose records 3, 2 or 1. Example: uri path "" and file path
        // "f" give my_file "f" and my_choose "2", and the picture path is ignored.
        if (!"".equals(my_uripath)) {
            SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_uri", my_uripath);
            SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_choose", "3");
        } else if (!"".equals(my_filepath)) {
            SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_file", my_filepath);
            SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_choose", "2");
        } else if (!"".equals(pictureString_path)) {
            SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "pictureString", pictureString_path);
            SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_choose", "1");
        }
        // The stored my_answer is copied to the bare key with no suffix, which the type "1" paths
        // read as the answer text. An empty value leaves the bare key untouched.
        String studentanswer = SharedPrefsUtil.getValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_answer", "");
        if (!studentanswer.equals("")) {
            SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i,studentanswer);
        }

        //输入答案点击事件
        btnInputAnswer.setOnClickListener(new OnClickListener() {
            // Before the input screen opens, the listener reloads the stored answer parts, so the
            // activity receives the current text as tempAnswer and my_choose matches what is
            // stored.
            @Override
            public void onClick(View v) {
                //恢复“不会”按钮
                btn_picture_submit_no.setBackgroundResource(R.drawable.btn_can_not);
                num++;
                Intent intent = new Intent();
                intent.setClass(mContext, InputAnswerActivity2.class);
                Bundle bd = new Bundle();
                bd.putString("html", html);

                // type here is the captured constructor parameter, not the field. my_choose
                // priority is picture (1), then file (2), then uri (3), the reverse of the
                // constructor's migration order. With picture "p" and uri "u" both stored, the
                // result is "1".
                if (type.equals("1")) {
                    my_answer = SharedPrefsUtil.getValue(mContext, mUserId + mRenWuId + position + "_" + i, "");
                    pictureString = SharedPrefsUtil.getValue(mContext, mUserId + mRenWuId + position + "_" + i + "pictureString", "");
                    my_file = SharedPrefsUtil.getValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_file", "");
                    my_uri = SharedPrefsUtil.getValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_uri", "");
                    my_paths = SharedPrefsUtil.getValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_paths", "");
                    if (!pictureString.equals("")) {
                        SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i  + "my_choose", "1");

                    } else if (!my_file.equals("")) {
                        SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_choose", "2");

                    } else if (!my_uri.equals("")) {
                        SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_choose", "3");

                    }
                } else {
                    // For other types this constructor uses keys made of mUserId plus a suffix
                    // only, with no task or position, so every such question of one user shares
                    // them. The writes store back the values just read, and my_choose is the only
                    // key given new content.
                    my_answer = SharedPrefsUtil.getValue(mContext, mUserId + "my_answer", "");
                    pictureString = SharedPrefsUtil.getValue(mContext, mUserId + "pictureString", "");
                    my_file = SharedPrefsUtil.getValue(mContext, mUserId + "my_file", "");
                    my_uri = SharedPrefsUtil.getValue(mContext, mUserId + "my_uri", "");
                    my_paths = SharedPrefsUtil.getValue(mContext, mUserId + "my_paths", "");
                    if (!pictureString.equals("")) {
                        SharedPrefsUtil.putValue(mContext, mUserId + "pictureString", pictureString);
                        SharedPrefsUtil.putValue(mContext, mUserId + "my_paths", my_paths);

                        SharedPrefsUtil.putValue(mContext, mUserId + "my_choose", "1");
                    } else if (!my_file.equals("")) {
                        SharedPrefsUtil.putValue(mContext, mUserId + "my_file", my_file);
                        SharedPrefsUtil.putValue(mContext, mUserId + "my_choose", "2");

                    } else if (!my_uri.equals("")) {
                        SharedPrefsUtil.putValue(mContext, mUserId + "my_uri", my_uri);
                        SharedPrefsUtil.putValue(mContext, mUserId + "my_choose", "3");

                    }
                }
                // tempAnswer carries the text read above, empty if nothing was stored. This bundle
                // names the task id "mRenWuId".
                bd.putString("tempAnswer", my_answer);
                bd.putString("renwu", renwu);
                bd.putString("mRenWuId",mRenWuId);
                // -1 marks i or position as absent, so that extra is left out rather than sent as
                // -1.
                if (i != -1) {
                    bd.putInt("i", i);
                }
                if (position != -1) {
                    bd.putInt("position", position);
                }
                if (type != null && type.equals("1")) {
                    bd.putString("type", "1");
                }
                intent.putExtras(bd);
                mContext.startActivity(intent);

            }
        });

        //不会
        btn_picture_submit_no.setOnClickListener(new OnClickListener() {
            // Giving up stores the fixed give-up text as the answer and clears every picture,
            // file, uri and recorder key. This includes the raw path keys the constructor
            // migrates, so a later construction does not restore an old attachment.
            @Override
            public void onClick(View view) {
                if (type != null && type.equals("1")) {
                    englishAnswer.setImg("");
                    englishAnswer.setComplete(true);
                    SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_answer", "我不会");
                    SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i, "我不会");

                    SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "pictureString", "");
                    SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_file", "");
                    SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_uri", "");
                    SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_answer", "我不会");
                    SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i, "我不会");
                    SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_filewj", "");
                    SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_urirecorder", "");
                    SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "mypictureString", "");
                    SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_uripath", "");
                    SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_filepath", "");
                    SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "pictureString_path", "");
                } else {
                    // A non-English give-up sets isGiveUpAnswer to "1" and writes the same
                    // mUserId-only keys that this constructor's input listener reads.
                    SharedPrefsUtil.putValue(mContext, mUserId + "isGiveUpAnswer" , "1");
                    SharedPrefsUtil.putValue(mContext, mUserId + "my_answer", "我不会");
                    SharedPrefsUtil.putValue(mContext, mUserId + "pictureString", "");
                    SharedPrefsUtil.putValue(mContext, mUserId + "my_file", "");
                    SharedPrefsUtil.putValue(mContext, mUserId + "my_uri", "");
                    SharedPrefsUtil.putValue(mContext, mUserId + "my_paths", "");
                    englishAnswer.setImg("");
                    englishAnswer.setComplete(true);
                }

                // The pressed drawable is set after the writes. refreshUI is called directly so
                // the input button updates now instead of at the next 200 ms poll, and refreshUI
                // never resets this drawable.
                btn_picture_submit_no.setBackgroundResource(R.drawable.ic_can_not_pressed);
                refreshUI();
            }
        });

        // The inflated layout is added as this view's child only here, although the WebView
        // already started loading above.
        this.addView(myView);
    }

    /**
     *
     * @param context
     * @param obj
     * @param type  0、知识点  1、英语
     */
    public WrongSubmit1(Context context, Object obj,String type, String renwu,
                        int i,int position,String renwutype,String userID,
                        String renwuId) {

        // No KnowledgeDto parameter exists here, so the "0" branch reads the field cast from obj.
        // Position is stored in mPPP_position for every type. Unlike the first constructor, there
        // is no raw-path migration, and setDefaultAnswer is used even for type "1".
        super(context);
        mContext = context;
        this.mUserId = userID;
        this.mRenWuId = renwuId;
        this.mPPP_position = position;
        if(type.equals("0")){
            this.kdto = (KnowledgeDto) obj;
            this.answer_num = kdto.getAnswer_num();
            this.true_answer = kdto.getAnswer();
            this.html = kdto.getTopic_html();
            this.course = kdto.getCourse_id();
            this.renwutype = renwutype;
        }else if(type.equals("12")){
            this.paperDto = (RenWuTaPaperDto.ListBean) obj;
            this.answer_num = paperDto.getAnswer_num();
            this.true_answer = paperDto.getAnswer();
            this.html = paperDto.getHtml();
            this.renwu = renwu;
            this.renwutype = renwutype;
        }else if(type.equals("1")){

            this.englishSub = (EnglishSub) obj;
            this.answer_num = englishSub.getAnswer_num();
            this.true_answer =englishSub.getAnswer();
            this.html = englishSub.getHtml();
            this.type = type;
            this.i = i;
            this.position = position;
            this.renwutype = renwutype;
        }

        //初始化数据
        btnMap = new HashMap<Integer, Button>();
        //初始化视图
        myView = LayoutInflater.from(mContext).inflate(R.layout.little_wrong_layout1,null);
        englishAnswer = new EnglishAnswer();
        // For type "1", setDefaultAnswer still ends at englishSub, because kdto and paperDto are
        // null in that case.
        setDefaultAnswer();

        btnInputAnswer = (Button)myView.findViewById(R.id.btnInputAnswer);

        btn_picture_submit_no=(Button)myView.findViewById(R.id.btn_picture_submit_no);
        //默认的视图
        this.parentView = myView;
        wbContent = (WebView)myView.findViewById(R.id.webview_selfs);

        WebSettings webSettings = wbContent.getSettings();
        webSettings.setSupportZoom(true);
        //设置支持缩放
        webSettings .setBuiltInZoomControls(true);
        //设置Web视图
        wbContent.setWebViewClient(new TestWebViewClient(mContext));
        wbContent.loadUrl(html);
        btnCommit = (Button) myView.findViewById(R.id.btn_picture_submit);

        btnMap.put(0, btnInputAnswer);
        //定时刷新答案状态
        (mPollThread = new Thread(mRunnable)).start();
        //输入答案点击事件
        btnInputAnswer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //恢复“不会”按钮
                btn_picture_submit_no.setBackgroundResource(R.drawable.btn_can_not);
                Intent intent = new Intent();
                intent.setClass(mContext, InputAnswerActivity2.class);
                Bundle bd = new Bundle();
                bd.putString("html",html);
                if(type.equals("1")){
                     my_answer = SharedPrefsUtil.getValue(mContext, mUserId + mRenWuId + position + "_" + i, "");
                     pictureString = SharedPrefsUtil.getValue(mContext, mUserId + mRenWuId + position + "_" + i + "pictureString", "");
                     my_file = SharedPrefsUtil.getValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_file", "");
                     my_uri = SharedPrefsUtil.getValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_uri", "");
                     my_paths = SharedPrefsUtil.getValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_paths", "");
                    if (!pictureString.equals("")) {
                        SharedPrefsUtil.putValue(mContext, mUserId +mRenWuId +position + "_" + i + "my_choose", "1");
                    } else if (!my_file.equals("")) {
                        SharedPrefsUtil.putValue(mContext, mUserId +mRenWuId + position + "_" + i + "my_choose", "2");
                    } else if (!my_uri.equals("")) {
                        SharedPrefsUtil.putValue(mContext, mUserId +mRenWuId + position + "_" + i + "my_choose", "3");
                    }
                }else{
                     // Non-English reads use mUserId + mRenWuId + mPPP_position: user "u7", task
                     // "r3" and position 4 give "u7r34". my_file, my_uri and my_paths are all read
                     // from that key with no suffix, so they receive the same stored value.
                     my_answer = SharedPrefsUtil.getValue(mContext, mUserId + mRenWuId + mPPP_position + "my_answer", "");
                     pictureString = SharedPrefsUtil.getValue(mContext, mUserId + mRenWuId + mPPP_position + "pictureString", "");
                     my_file = SharedPrefsUtil.getValue(mContext, mUserId + mRenWuId + mPPP_position, "");
                     my_uri = SharedPrefsUtil.getValue(mContext, mUserId + mRenWuId + mPPP_position, "");
                     my_paths = SharedPrefsUtil.getValue(mContext, mUserId + mRenWuId + mPPP_position, "");

                    if (!pictureString.equals("")) {
                        SharedPrefsUtil.putValue(mContext, mUserId  + mRenWuId +mPPP_position +  "pictureString", pictureString);
                        SharedPrefsUtil.putValue(mContext, mUserId  + mRenWuId + mPPP_position + "my_paths", my_paths);
                        SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + mPPP_position + "my_choose", "1");
                    } else if (!my_file.equals("")) {
                        SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + mPPP_position + "my_file", my_file);
                        SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + mPPP_position + "my_choose", "2");
                    } else if (!my_uri.equals("")) {
                        SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + mPPP_position + "my_uri", my_uri);
                        SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + mPPP_position + "my_choose", "3");

                    }
                }
                bd.putString("tempAnswer",my_answer);
                bd.putString("renwu", renwu);

                // This bundle names the task id "renwuID", adds "renwutype", and sends the
                // position as "mPositon" taken from mPPP_position. The first constructor uses
                // "mRenWuId" and "position" instead.
                bd.putString("renwuID",mRenWuId);
                bd.putString("renwutype",renwutype);
                if(i!=-1){
                    bd.putInt("i",i);
                }
                // The check uses the position parameter, which equals mPPP_position, so -1 leaves
                // the extra out.
                if(position!=-1){
                    bd.putInt("mPositon",mPPP_position);
                }
                if(type!=null&& type.equals("1")){
                    bd.putString("type","1");
                }
                intent.putExtras(bd);
                mContext.startActivity(intent);
            }
        });

        //不会
        btn_picture_submit_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type != null && type.equals("1")) {
                    englishAnswer.setImg("");
                    englishAnswer.setComplete(true);
                    SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i, "我不会");
                    SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "pictureString", "");
                    SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_file", "");
                    SharedPrefsUtil.putValue(mContext,mUserId + mRenWuId + position + "_" + i + "my_uri", "");

                    SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_answer", "我不会");
                    SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i, "我不会");
                    SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_filewj", "");
                    SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_urirecorder", "");

                    SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "mypictureString", "");
                    SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_uripath", "");
                    SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "my_filepath", "");
                    SharedPrefsUtil.putValue(mContext, mUserId + mRenWuId + position + "_" + i + "pictureString_path", "");
                } else {
                    // A non-English give-up writes under the task-and-position keys that refreshUI
                    // reads. The immediate refresh below therefore sees a non-empty answer and
                    // switches the input button to the update drawable.
                    SharedPrefsUtil.putValue(mContext, mUserId  + mRenWuId + mPPP_position +"isGiveUpAnswer" , "1");
                    SharedPrefsUtil.putValue(mContext, mUserId  + mRenWuId + mPPP_position + "my_answer", "我不会");
                    SharedPrefsUtil.putValue(mContext, mUserId  + mRenWuId + mPPP_position + "pictureString", "");
                    SharedPrefsUtil.putValue(mContext, mUserId  + mRenWuId + mPPP_position + "my_file", "");
                    SharedPrefsUtil.putValue(mContext, mUserId  + mRenWuId + mPPP_position + "my_uri", "");
                    SharedPrefsUtil.putValue(mContext, mUserId  + mRenWuId + mPPP_position + "my_paths", "");

                }
                btn_picture_submit_no.setBackgroundResource(R.drawable.ic_can_not_pressed);
                refreshUI();
            }
        });
        this.addView(myView);
    }

    /**
     * The polling thread now running; set to null when the view is detached, which ends its loop.
     */
    private volatile Thread mPollThread;

    /**
     * Field initializers run after super() but before the constructor body, so mRunnable and
     * mHandler already exist when either constructor starts this thread. It posts one empty message
     * every 200 ms until it is no longer mPollThread or the view's activity is finishing. An
     * interrupt is only printed and polling resumes.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop condition is checked once per round. If a thread started on reattach has
            // replaced this one, the older thread wakes, posts at most one more message and exits,
            // so there is never more than one steady poller. A context that is not an Activity
            // never ends the loop through the isFinishing test.
            while (mPollThread == Thread.currentThread()
                    && !(mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                try {
                    Thread.sleep(200);
                    mHandler.sendMessage(mHandler.obtainMessage());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * The no-arg Handler binds to the Looper of the thread running the field initializers, which
     * is the thread constructing the view. handleMessage and refreshUI therefore touch the buttons
     * on that thread, and constructing the view on a thread without a Looper throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message carries nothing. It only triggers a reread of SharedPreferences, so
            // values written to these keys elsewhere appear here within about 200 ms.
            refreshUI();


        }
    };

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
        // Clearing the reference ends the loop at its next check. onAttachedToWindow starts a new
        // thread if the view is shown again.
        mPollThread = null;
    }

    /**
     * This is public so callers can mark the input button as answered. refreshUI calls it whenever
     * any answer part is stored.
     */
    public void  setBackGround(){
        btnInputAnswer.setBackgroundResource(R.drawable.btn_update_answer);

    }

    /**
     * 刷新页面UI效果，包括答案回显
     */
    private void refreshUI() {
        // The key set depends on the type field. Type "1" reads the position_i keys, and other
        // types read the task-and-position keys built from mPPP_position.
        if (type != null && type.equals("1")) {
            my_answer = SharedPrefsUtil.getValue(mContext, mUserId + mRenWuId + position + "_" + i, "");
            pictureString = SharedPrefsUtil.getValue(mContext, mUserId + mRenWuId + position + "_" + i + "pictureString", "");
            my_file = SharedPrefsUtil.getValue(mContext, mUserId  + mRenWuId + position + "_" + i + "my_file", "");
            my_uri = SharedPrefsUtil.getValue(mContext, mUserId + mRenWuId + position + "_" + i  + "my_uri", "");
        } else {
            my_answer = SharedPrefsUtil.getValue(mContext, mUserId  + mRenWuId + mPPP_position + "my_answer", "");
            pictureString = SharedPrefsUtil.getValue(mContext, mUserId  + mRenWuId + mPPP_position + "pictureString", "");
            my_file = SharedPrefsUtil.getValue(mContext, mUserId  + mRenWuId + mPPP_position + "my_file", "");
            my_uri = SharedPrefsUtil.getValue(mContext, mUserId + mRenWuId + mPPP_position + "my_uri", "");
        }

        // Only type "1" updates englishAnswer here. Other types keep what setDefaultAnswer and the
        // give-up click set.
        if (type != null && type.equals("1")) {
            if (!my_answer.equals("")) {
                englishAnswer.setAnswer(my_answer);
                englishAnswer.setComplete(true);
                englishAnswer.setImg("");
            } else {
                englishAnswer.setAnswer("");
                englishAnswer.setComplete(false);
                englishAnswer.setImg("");
            }
            // The image is chosen by last non-empty wins: picture, then file, then uri, each
            // overwriting img. With pictureString "p.png", my_file "" and my_uri "u", img becomes
            // "u" and complete is true. A text answer alone leaves img "".
            if (!pictureString.equals("")) {
                englishAnswer.setImg(pictureString);
                englishAnswer.setComplete(true);
            }

            if (!my_file.equals("")) {
                englishAnswer.setImg(my_file);
                englishAnswer.setComplete(true);

            }
            if (!my_uri.equals("")) {
                englishAnswer.setImg(my_uri);
                englishAnswer.setComplete(true);
            }

        }

        // All four values empty means nothing is stored. The input button then shows its default
        // drawable and, for type "1", complete stays false. Any single non-empty value switches
        // the button to the update drawable through setBackGround.
        if (my_answer.equals("") && pictureString.equals("") && my_file.equals("") && my_uri.equals("")) {
            btnInputAnswer.setBackgroundResource(R.drawable.btn_input_answernew);
            if (type != null && type.equals("1")) {

                englishAnswer.setComplete(false);
            }
        } else {
            setBackGround();
        }
    }

    /**
     * 设置默认提交的答案
     */
    private void setDefaultAnswer(){
        // Every answer starts as Const.RESULT_WRONG with an empty answer, and no code in this
        // class changes the result later. The exercise id comes from the first non-null of kdto,
        // paperDto and englishSub. If all three are null, no id is set.
        englishAnswer.setResult(Const.RESULT_WRONG);
        if(kdto!=null){
            englishAnswer.setExerciseId(kdto.getExerciseId());
        }else if(paperDto !=null){
            englishAnswer.setExerciseId(paperDto.getId());
        }else if(englishSub!=null){
            englishAnswer.setExerciseId(englishSub.getId());
        }
        englishAnswer.setAnswer("");
    }
    private void setDefaultAnswers(){
        // This is called only when the type parameter is "1", where englishSub has just been
        // assigned from obj.
        englishAnswer.setResult(Const.RESULT_WRONG);
        englishAnswer.setExerciseId(englishSub.getId());
        englishAnswer.setAnswer("");
    }

    /**
     * 获得英语答案
     */
    public EnglishAnswer getEnglishAnswer() {
        // Returns the same instance the polling refresh keeps changing, so the caller sees its
        // state as of the latest refresh, not a snapshot.
        return this.englishAnswer;
    }
}
