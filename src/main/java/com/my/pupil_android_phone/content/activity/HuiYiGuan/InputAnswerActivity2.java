/*
 * Collects one answer to a task question: typed text plus one kind of attachment, which is
 * pictures, a document picked from a file list, or a voice recording, and hands the text back to
 * the launching screen. initView reads the intent extras, restores earlier answers from
 * SharedPrefsUtil under keys built from userID and the task identifiers, and wires every button,
 * after which initData fills in the text and the web content. The saved "my_choose" value ("1"
 * picture, "2" document, "3" recording, "" none) is the shared state that the click handlers,
 * onActivityResult, goBack and onResume read to decide which attachment is live. Pictures arrive
 * through the popup's camera or gallery intents and then getPhotoPath, documents through the file
 * picker's result, and recordings through the recorder dialog's finish callback. goBack writes the
 * text and the live attachment path back to preferences and finishes the screen.
 */
package com.my.pupil_android_phone.content.activity.HuiYiGuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.leon.lfilepickerlibrary.utils.Constant;
import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.activity.RenWuTa.ZoomImageActivity;
import com.my.pupil_android_phone.content.dto.Consant;
import com.my.pupil_android_phone.content.dto.MessageEvent;
import com.my.pupil_android_phone.content.util.AudioRecorderButton;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.ConstantSet;
import com.my.pupil_android_phone.content.util.FileOpenUtils;
import com.my.pupil_android_phone.content.util.Recorder;
import com.my.pupil_android_phone.content.util.SharedPrefsUtil;
import com.my.pupil_android_phone.content.util.TestWebViewClient;
import com.my.pupil_android_phone.content.view.AudioPlayer;
import com.my.pupil_android_phone.content.view.ReportAudioDialog;
import com.my.pupil_android_phone.content.view.WrongSubmit;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 输入答案页面
 */
public class InputAnswerActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Text answer: seeded from the "tempAnswer" extra, replaced by the typed text on confirm or
     * back, and written to preferences by goBack.
     */
    private String tempAnswer;
    private WebView mwbContent;
    private EditText et_answer;
    private TextView tv_time;
    private Button confirm, btn_resetImage, mBtn_addPicture;
    /**
     * Address loaded into mwbContent by initData unless it equals "".
     */
    private String html;
    /**
     * The code handed to setResult, 0 or 1 as chosen in initData.
     */
    private int answerResultCode = 0;
    private RelativeLayout rlInputAnswer;
    /**
     * Task text shown above the answer box when it is neither empty nor the string "null".
     */
    private String renwu;
    private TextView textView;
    /**
     * The three picture slots; image_answer0 also shows the document icon or the voice icon when
     * those attachments are chosen.
     */
    private ImageView image_answer0, image_answer1, image_answer2;
    //相册图库返回标志
    private static final int FLAG_CHOOSE_IMG = 5;
    /**
     * Parsed from the saved recording path when initView restores choice "3".
     */
    private Uri uri;
    /**
     * Path of the single picture in typed modes, and of the most recently added picture in
     * multi-picture mode; "" means no picture.
     */
    private String pictureString = "";
    //拍照返回标志
    private static final int FLAG_TAKE_PHOTO = 6;
    //录音返回标识
    private static final int FLAG_CHOOSE_RECORDER = 7;
    /**
     * Picture-source popup; it is built by initPopupWindow at the end of initView, and both
     * picture buttons call showAtLocation on it.
     */
    private PopupWindow pop = null;
    private LinearLayout ll_popup;
    private AudioRecorderButton mAudioRecorderButton;
    private Dialog myRecorderDialog;
    /**
     * Stays null until the first recording finishes; the recorder dialog's dismiss listener treats
     * null or an empty path as no recording.
     */
    private Recorder mrecorder;
    private WrongSubmit wrongsubmit;
    private Button btn_sendwenjians, btn_sendluyins, btn_sendPicture;
    /**
     * my_chooses holds the saved choice read in initView and on a tap of image_answer0.
     */
    private String mrecorderString, my_chooses;
    /**
     * Paths returned by the file picker; only the first becomes the document.
     */
    private List<String> list;
    /**
     * Index from the "i" extra, used only inside the type "1" preference keys.
     */
    private int i;
    private Map<Integer, Button> btnMap;
    /**
     * The "type" extra: "1" selects the per-item key scheme, and null together with a null
     * renwutype selects multi-picture mode with up to three images.
     */
    private String type;
    private int position;
    private String mRenWuId;
    /**
     * Chosen document; null until one is picked or restored, in which case confirm's
     * String.valueOf(file) yields "null".
     */
    private File file;
    //相机拍照后的照片存储的位置
    private static final String IMAGE_FILE_LOCATION = ConstantSet.LOCALFILE;
    /**
     * Camera folder and the file the camera writes its photo into.
     */
    private File dir, tempfile;
    /**
     * Location of the camera photo; getPhotoPath falls back to it when the camera result carries
     * no data URI.
     */
    private Uri photoUri;
    private Bitmap bm;

    //获取MediaRecoder
    private MediaRecorder mediaRecorder = new MediaRecorder();
    private String path = "";
    private Bitmap myBitmap;

    private final int UP_LOAD = 1;
    private final int DOWN_LOAD = 2;
    private MediaRecorder recorder;
    private String filename;
    private String recorderStrings;
    /**
     * Recording path; "" means no recording, which makes a tap on image_answer0 show the
     * cannot-play toast.
     */
    private String filePath = "";
    private String renwuID;
    private String renwutype;
    /**
     * pictureStrings and fileStrings are the saved values read in initView; my_choose is the
     * choice re-read from preferences by several handlers; my_paths is the last resolved picture
     * path.
     */
    private String pictureStrings, fileStrings, my_choose, my_paths;
    private int num = 0;
    private File audioFile;
    private int ispicture = 0;
    private int isplay = 0;
    private boolean isstart = false;
    /**
     * Position extra used in the key scheme for every type other than "1".
     */
    private int mPositon;
    private MediaPlayer mediaPlayer;
    /**
     * Static, so it outlives one instance of this screen; onCreate sets it to null so a player
     * from an earlier instance is not toggled by palyAudio.
     */
    public static AudioPlayer audioPlayer;

    /**
     * Stopped and reset by the reset handler and by goBack.
     */
    final MediaPlayer player = new MediaPlayer();

    /**
     * Multi-picture paths, at most three because entry i is drawn into images.get(i); persisted
     * under the "imagePath" key.
     */
    private List<String> imagePath=new ArrayList<>();
    /**
     * Picture list restored from preferences in initView, used when imagePath is still empty.
     */
    private List<Serializable> oldImagePath;
    /**
     * The three picture slots in order, so index 0 is image_answer0.
     */
    private List<ImageView> images=new ArrayList<>();
    /**
     * initView must run before initData, because initData writes into et_answer and mwbContent,
     * which initView looks up.
     */
    @Override
    protected void  onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_input_answer2);
        audioPlayer = null;
        initView();

        initData();
    }

    /**
     * Reads the extras, restores the saved attachment for the current key scheme, sets which
     * buttons show, and installs all click handlers before building the popup.
     */
    private void initView() {

        // The launching intent must carry extras: getExtras returns null otherwise, and the next
        // line would throw.
        Bundle b = getIntent().getExtras();
        html = b.getString("html");
        tempAnswer = b.getString("tempAnswer");
        renwu = b.getString("renwu");
        i = b.getInt("i");
        type = b.getString("type");
        position = b.getInt("position");
        mPositon = b.getInt("mPositon");
        renwuID = b.getString("renwuID");
        mRenWuId = b.getString("mRenWuId");
        renwutype = b.getString("renwutype");

        setMimgTitle(R.drawable.input_answer_title);

        mwbContent = (WebView) findViewById(R.id.wbContent);
        mwbContent.getSettings().setSupportZoom(true);
        mwbContent.getSettings().setBuiltInZoomControls(true);
        mwbContent.setWebViewClient(new TestWebViewClient(mContext));

        et_answer = (EditText) findViewById(R.id.et_answer);
        tv_time = (TextView) findViewById(R.id.tv_time);

        confirm = (Button) findViewById(R.id.confirm);
        btn_resetImage = (Button) findViewById(R.id.btn_resetImage);
        mBtn_addPicture = (Button) findViewById(R.id.btn_addPictures);


        image_answer0 = (ImageView) findViewById(R.id.image_answer0);
        image_answer1 = (ImageView) findViewById(R.id.image_answer1);
        image_answer2 = (ImageView) findViewById(R.id.image_answer2);

        btn_sendPicture = (Button) findViewById(R.id.btn_sendPicture);
        btn_sendwenjians = (Button) findViewById(R.id.btn_sendwenjians);
        btn_sendluyins = (Button) findViewById(R.id.btn_sendluyins);

        rlInputAnswer = (RelativeLayout) findViewById(R.id.rlInputAnswer);

        btnMap = new HashMap<>();

        images.add(image_answer0);
        images.add(image_answer1);
        images.add(image_answer2);

        if (type != null && type.equals("1")) {

            // Type "1" keys every saved value by userID + mRenWuId + position + "_" + i, and all other
            // types use userID + renwuID + mPositon. These are plain concatenations, so userID
            // "7", mRenWuId "12", position 3 and i 0 give "7123_0pictureString". Reads and writes
            // for the same answer must use the same scheme.
            pictureStrings = SharedPrefsUtil.getValue(mContext, userID + mRenWuId + position + "_" + i + "pictureString", "");
            fileStrings = SharedPrefsUtil.getValue(mContext, userID + mRenWuId + position + "_" + i + "my_file", "");
            recorderStrings = SharedPrefsUtil.getValue(mContext, userID + mRenWuId + position + "_" + i + "my_uri", "");
            my_chooses = SharedPrefsUtil.getValue(mContext, userID + mRenWuId + position + "_" + i + "my_choose", "");
            // Writes back the value just read, so the key holds "" instead of being absent when
            // nothing was saved.
            SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "my_choose", my_chooses);
            // Type "1" keeps a single picture, so the add-picture button is not offered.
            mBtn_addPicture.setVisibility(View.GONE);

        } else {
            // Other types leave out position and i: userID "7", renwuID "12" and mPositon 3 give
            // "7123pictureString".
            pictureStrings = SharedPrefsUtil.getValue(mContext, userID + renwuID + mPositon + "pictureString", "");
            fileStrings = SharedPrefsUtil.getValue(mContext, userID + renwuID + mPositon + "my_file", "");
            recorderStrings = SharedPrefsUtil.getValue(mContext, userID + renwuID + mPositon + "my_uri", "");
            my_chooses = SharedPrefsUtil.getValue(mContext, userID + renwuID + mPositon + "my_choose", "");
            SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_choose", my_chooses);
        }


        if (pictureStrings.equals("") && fileStrings.equals("") && recorderStrings.equals("")) {
            boolean isCheck = btn_sendPicture.isEnabled();
            boolean isCheckfile = btn_sendwenjians.isEnabled();
            boolean isCheckluyins = btn_sendluyins.isEnabled();

            if (isCheck) {
                btn_sendPicture.setEnabled(true);
            } else {
                btn_sendPicture.setEnabled(false);
            }
            if (isCheckluyins) {
                btn_sendluyins.setEnabled(true);
            } else {
                btn_sendluyins.setEnabled(false);
            }
            if (isCheckfile) {
                btn_sendwenjians.setEnabled(true);
            } else {
                btn_sendwenjians.setEnabled(false);
            }
            // With no saved picture, document or recording, the reset button and the first slot
            // stay hidden.
            btn_resetImage.setVisibility(View.GONE);
            image_answer0.setVisibility(View.GONE);
        }

        // Restores the saved attachment by choice: "1" picture, "2" document, "3" recording.
        if (my_chooses.equals("1")) {
            if (type == null && renwutype == null) {
                // Multi-picture mode always reads the list under userID + renwuID + mPositon +
                // "imagePath".
                oldImagePath = SharedPrefsUtil.getList(InputAnswerActivity2.this, userID + renwuID + mPositon + "imagePath");

                if(oldImagePath!=null){
                    // Fewer than three pictures leave room for another, so the add button shows.
                    if(oldImagePath.size()<3){
                        mBtn_addPicture.setVisibility(View.VISIBLE);
                    }else{
                        mBtn_addPicture.setVisibility(View.GONE);
                    }
                    // Entry i loads into slot i, so the stored list must hold at most three paths.
                    for(int i=0;i<oldImagePath.size();i++){
                        File file = new File((String) oldImagePath.get(i));
                        Glide.with(this).load(file).into(images.get(i));
                    }
                    if(oldImagePath.size()==3){
                        mBtn_addPicture.setVisibility(View.GONE);
                        btn_sendPicture.setEnabled(false);
                    }
                    // The restored paths are copied into imagePath, which setImageViewAnswer then
                    // shows and makes tappable.
                    if(oldImagePath.size()<=3){
                        btn_sendPicture.setEnabled(false);
                        for(int i=0;i<oldImagePath.size();i++){
                            imagePath.add((String) oldImagePath.get(i));
                        }
                    }
                    setImageViewAnswer(imagePath);
                    // A picture answer rules out the document and recording buttons.
                    btn_sendwenjians.setVisibility(View.GONE);
                    btn_sendluyins.setVisibility(View.GONE);
                }

            } else {
                // Typed modes keep one picture; the "null" test skips a path stored as that text.
                if (!pictureStrings.equals("") && !pictureStrings.equals("null")) {
                    pictureString = pictureStrings;

                    btn_sendPicture.setEnabled(!btn_sendPicture.isEnabled());
                    btn_sendluyins.setVisibility(View.GONE);
                    btn_sendwenjians.setVisibility(View.GONE);

                    btn_resetImage.setVisibility(View.VISIBLE);
                    mBtn_addPicture.setVisibility(View.GONE);
                    image_answer0.setVisibility(View.VISIBLE);
                    //加载本地图片
                    File file = new File(pictureString);
                    Glide.with(this).load(file).into(image_answer0);
                } else {
                    btn_sendPicture.setEnabled(btn_sendPicture.isEnabled());
                    btn_resetImage.setVisibility(View.GONE);
                    image_answer0.setVisibility(View.GONE);

                }
            }

        } else if (my_chooses.equals("2")) {

            // Restores the saved document, showing the generic document icon instead of a preview.
            if (!fileStrings.equals("") && !fileStrings.equals("null")) {
                file = new File(fileStrings);
                btn_sendwenjians.setEnabled(!btn_sendwenjians.isEnabled());
                btn_resetImage.setVisibility(View.VISIBLE);
                image_answer0.setVisibility(View.VISIBLE);
                image_answer0.setImageResource(R.drawable.wenjian);
                btn_sendPicture.setVisibility(View.GONE);
                btn_sendluyins.setVisibility(View.GONE);
            } else {
                btn_sendwenjians.setEnabled(btn_sendwenjians.isEnabled());
                btn_resetImage.setVisibility(View.GONE);
                image_answer0.setVisibility(View.GONE);
            }
        } else if (my_chooses.equals("3")) {
            // Restores the recording into filePath so a tap on image_answer0 plays it.
            if (recorderStrings != null && !recorderStrings.equals("")) {
                filePath = recorderStrings;
                uri = Uri.parse(filePath);
                btn_sendluyins.setEnabled(!btn_sendluyins.isEnabled());
                btn_resetImage.setVisibility(View.VISIBLE);
                image_answer0.setVisibility(View.VISIBLE);
                image_answer0.setImageResource(R.drawable.rwt_rwsm_voice);
                btn_sendPicture.setVisibility(View.GONE);
                btn_sendwenjians.setVisibility(View.GONE);

            } else {
                btn_sendluyins.setEnabled(btn_sendluyins.isEnabled());
                btn_resetImage.setVisibility(View.GONE);
                image_answer0.setVisibility(View.GONE);

            }
        }

        getMbtnBack().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // As the back key: the typed text is what goBack keeps.
                tempAnswer = et_answer.getText().toString().trim();
                goBack();
            }
        });
        //触摸屏幕，关闭键盘的监听
        touchPinMuCloseJianPan(mwbContent);

        // Saves choice "1" before any picture arrives, so the popup's cancel, a cancelled camera
        // or gallery result and onResume all treat pictures as the active choice.
        btn_sendPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num++;
                ispicture++;
                if (type != null && type.equals("1")) {
                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "my_choose", "1");
                } else {
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_choose", "1");
                }

                ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.activity_translate_in));
                int[] location_add_btn = new int[2];
                btn_sendPicture.getLocationOnScreen(location_add_btn);
                // Drops the popup at the button's x position and a fixed y of 450 pixels.
                pop.showAtLocation(btn_sendPicture, Gravity.START,
                        location_add_btn[0], 450);

            }
        });
        // Same as the picture button but anchored to the add button; it is the way to add the
        // second and third pictures in multi-picture mode.
        mBtn_addPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num++;
                ispicture++;
                if (type != null && type.equals("1")) {
                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "my_choose", "1");
                } else {
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_choose", "1");
                }

                ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.activity_translate_in));
                int[] location_add_btn = new int[2];
                mBtn_addPicture.getLocationOnScreen(location_add_btn);
                pop.showAtLocation(mBtn_addPicture, Gravity.START,
                        location_add_btn[0], 450);

            }
        });

        // Clears the current attachment: stops playback, shows all three attachment buttons again,
        // then wipes the saved values for whichever choice is stored.
        btn_resetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
                audioPlayer = null;
                boolean isCheckluyins = btn_sendluyins.isEnabled();
                btn_sendluyins.setEnabled(isCheckluyins);

                btn_sendwenjians.setVisibility(View.VISIBLE);
                btn_sendluyins.setVisibility(View.VISIBLE);
                btn_sendPicture.setVisibility(View.VISIBLE);

                // The choice is read from preferences because the attachment buttons write it
                // there and not into a field.
                if (type != null && type.equals("1")) {
                    my_choose = SharedPrefsUtil.getValue(mContext, userID + mRenWuId + position + "_" + i + "my_choose", "");
                } else {
                    my_choose = SharedPrefsUtil.getValue(mContext, userID + renwuID + mPositon + "my_choose", "");
                }

                // The picture case clears the keys of the active scheme, and multi-picture mode
                // also empties the stored list through clearListNull.
                if (my_choose.equals("1")) {
                    btn_sendPicture.setEnabled(true);

                    if (type != null && type.equals("1")) {
                        SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "pictureString", "");
                        SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "mypictureString", "");
                        SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "my_paths", "");
                        SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "my_choose", "");

                    } else if(type==null&&renwutype==null) {
                        SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "pictureString", "");
                        SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_choose", "");
                        SharedPrefsUtil.clearListNull(InputAnswerActivity2.this,userID + renwuID + mPositon + "imagePath","");
                    } else {
                        SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "pictureString", "");
                        SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_paths", "");
                        SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_choose", "");
                    }

                    // Clears the in-memory paths too, so confirm and goBack find no picture.
                    pictureString = "";
                    //清除图片
                    for(int i=0;i<images.size();i++){
                        images.get(i).setVisibility(View.GONE);
                    }

                    if(oldImagePath!=null && oldImagePath.size()>0){
                        oldImagePath.clear();
                    }
                    if(imagePath!=null){
                        imagePath.clear();
                    }
                    mBtn_addPicture.setVisibility(View.GONE);

                } else if (my_choose.equals("2")) { //文件选择
                    image_answer0.setVisibility(View.GONE);
                    btn_sendwenjians.setEnabled(!btn_sendwenjians.isEnabled());
                    if (type != null && type.equals("1")) {
                        SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "my_file", "");
                        SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "my_choose", "");
                    } else {
                        SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_file", "");

                    }
                    // An empty File prints as "", so confirm's String.valueOf(file) yields "" and
                    // counts as no document.
                    file = new File("");
                } else if (my_choose.equals("3")) { //录音选择
                    // The recording case empties the Recorder path and filePath, so the dismiss
                    // listener and a tap on the slot both see no recording.
                    tv_time.setVisibility(View.GONE);
                    image_answer0.setVisibility(View.GONE);
                    btn_sendluyins.setEnabled(!isCheckluyins);
                    if (mrecorder != null) {
                        mrecorder.setFilePath("");
                    }

                    if (type != null && type.equals("1")) {
                        SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "my_uri", "");
                        SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "mrecorder", "");
                        SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "my_choose", "");
                    } else {
                        SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_uri", "");
                        SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "mrecorder", "");
                        SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_choose", "");

                    }
                    player.stop();
                    player.reset();
                    filePath = "";
                }
                // Every branch ends with the reset button hidden until a new attachment is chosen.
                btn_resetImage.setVisibility(View.GONE);
            }
        });

        //点击回复图片时查看大图
        image_answer0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the choice from preferences, since an attachment button may have
                // changed it after initView.
                if (type != null && type.equals("1")) {
                    my_chooses = SharedPrefsUtil.getValue(mContext, userID + mRenWuId + position + "_" + i + "my_choose", "");
                } else {
                    my_chooses = SharedPrefsUtil.getValue(mContext, userID + renwuID + mPositon + "my_choose", "");
                }

                if (my_chooses.equals("1")) {
                    // my_paths is read with the non-"1" key scheme whatever the type.
                    String my_path = SharedPrefsUtil.getValue(mContext, userID + renwuID + mPositon + "my_paths", "");
                    if (!my_path.equals("")) {
                        my_paths = my_path;
                    }
                    // Multi-picture mode opens the first picture, taken from imagePath or, if that
                    // is empty, from oldImagePath.
                    if (type == null && renwutype == null) {
                        if (imagePath != null && imagePath.size() > 0) {
                            mContext.startActivity(new Intent(mContext, ZoomImageActivity.class).putExtra("pictureString", imagePath.get(0)));
                        }else if(oldImagePath != null && oldImagePath.size()>0){
                            mContext.startActivity(new Intent(mContext, ZoomImageActivity.class).putExtra("pictureString", (String) oldImagePath.get(0)));
                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, ZoomImageActivity.class).putExtra("pictureString", pictureString));
                    }
                } else if (my_chooses.equals("2")) {
                    Log.i("filemy", "onClick: "+file);
                    FileOpenUtils.openFile(InputAnswerActivity2.this, file);
                } else if (my_chooses.equals("3")) {
                    if (!filePath.equals("")) {
                        // rwt_anima must be an animation drawable for the cast below; frame 2 is
                        // shown while stopped until palyAudio starts it.
                        image_answer0.setImageResource(R.drawable.rwt_anima);
                        //播放动画
                        AnimationDrawable animationDrawable = (AnimationDrawable) image_answer0.getDrawable();
                        animationDrawable.selectDrawable(2);
                        animationDrawable.stop();
                        palyAudio(animationDrawable, filePath);
                    } else {
                        Toast.makeText(InputAnswerActivity2.this, "此录音不能播放", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(InputAnswerActivity2.this, "亲,您没有选择哦！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Saves choice "3", hides the other two attachment buttons and opens the recorder dialog.
        btn_sendluyins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num++;
                if (type != null && type.equals("1")) {
                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "my_choose", "3");
                } else {
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_choose", "3");
                }
                btn_sendwenjians.setVisibility(View.GONE);
                btn_sendPicture.setVisibility(View.GONE);
                showRecorderDialog();
            }
        });
        // Saves choice "2" and opens a single-selection picker limited to the listed document
        // extensions; its result returns to onActivityResult under
        // Consant.REQUESTCODE_FROM_ACTIVITY.
        btn_sendwenjians.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num++;
                if (type != null && type.equals("1")) {
                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "my_choose", "2");
                } else {
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_choose", "2");
                }
                btn_sendluyins.setVisibility(View.GONE);
                btn_sendPicture.setVisibility(View.GONE);
                //文件管理器
                new LFilePicker()
                        .withActivity(InputAnswerActivity2.this)
                        .withRequestCode(Consant.REQUESTCODE_FROM_ACTIVITY)
                        .withTitle("文件选择")
                        .withMutilyMode(false)
                        .withFileFilter(new String[]{".txt", ".ppt", ".docx", ".pptx",".doc",".pdf"})
                        .start();
            }
        });
        initPopupWindow();
    }

    /**
     * 播放录音
     */
    private void palyAudio(AnimationDrawable animationDrawable, String audioUrl) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(mContext, audioUrl, image_answer0, animationDrawable, tv_time);
            audioPlayer.play();
            animationDrawable.start();
        } else {
            if (audioPlayer.isPrepared) {
                if (audioPlayer.isPlaying) {
                    audioPlayer.pause();
                    animationDrawable.stop();
                } else {
                    audioPlayer.play();
                    animationDrawable.start();
                }
            }
        }
    }

    //录音
    private void showRecorderDialog() {
        myRecorderDialog = new AlertDialog.Builder(this).create();
        myRecorderDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(android.content.DialogInterface dialog, int keyCode, KeyEvent event) {
                // The first back press closes the dialog; returning false leaves the key to
                // default handling as well.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    myRecorderDialog.dismiss();
                }
                return false;
            }
        });
        myRecorderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // With no recording made, dismissing undoes the hiding done by the recording
                // button and shows all three attachment buttons again.
                if (mrecorder == null) {
                    btn_sendwenjians.setVisibility(View.VISIBLE);
                    btn_sendluyins.setVisibility(View.VISIBLE);
                    btn_sendPicture.setVisibility(View.VISIBLE);
                    btn_resetImage.setVisibility(View.GONE);
                    image_answer0.setVisibility(View.GONE);
                } else {
                    if (mrecorder.getFilePath().equals("")) {
                        btn_sendwenjians.setVisibility(View.VISIBLE);
                        btn_sendluyins.setVisibility(View.VISIBLE);
                        btn_sendPicture.setVisibility(View.VISIBLE);
                        btn_resetImage.setVisibility(View.GONE);
                        image_answer0.setVisibility(View.GONE);
                    }
                }
            }
        });
        myRecorderDialog.show();
        Window window = myRecorderDialog.getWindow();
        window.setContentView(R.layout.dailog_set_password);

        mAudioRecorderButton = (AudioRecorderButton) window.findViewById(R.id.recorderButton);
        mAudioRecorderButton.setAudioFinishRecorderListenter(new AudioRecorderButton.AudioFinishRecorderListenter() {

            @Override
            public void onFinish(float seconds, String FilePath) {
                // mrecorder is assigned before dismiss() below, so the dismiss listener finds a
                // path and leaves the recording preview in place.
                mrecorder = new Recorder(seconds, FilePath);
                if (!mrecorder.getFilePath().equals("")) {
                    filePath = mrecorder.getFilePath();
                    if (type != null && type.equals("1")) {
                        // The path is saved at once under the "my_uri" key of the active scheme,
                        // before goBack runs.
                        SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "my_uri", mrecorder.getFilePath());
                    } else {
                        SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_uri", mrecorder.getFilePath());
                    }
                    myRecorderDialog.dismiss();
                    image_answer0.setImageResource(R.drawable.rwt_rwsm_voice);
                    btn_sendluyins.setEnabled(!btn_sendluyins.isEnabled());
                    btn_resetImage.setVisibility(View.VISIBLE);
                    image_answer0.setVisibility(View.VISIBLE);

                    btn_sendPicture.setVisibility(View.GONE);
                    btn_sendwenjians.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the camera, gallery and cancel popup; tapping the popup's parent area closes it.
     */
    public void initPopupWindow() {
        pop = new PopupWindow(this);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //	设置PopupWindow外部区域是否可触摸
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button btn_TakePhoto = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button btn_ChosePhoto = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button btn_Cancle = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);

        // 设置监听事件
        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        btn_TakePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btn_sendwenjians.setVisibility(View.GONE);
                btn_sendluyins.setVisibility(View.GONE);

                // Choosing a source resets ispicture and hides the document and recording buttons
                // before the picture arrives.
                ispicture = 0;
                pop.dismiss();
                ll_popup.clearAnimation();
                // The camera path needs external storage mounted; otherwise only a toast is shown.
                if (Environment.MEDIA_MOUNTED.equals(Environment
                        .getExternalStorageState())) {
                    dir = new File(IMAGE_FILE_LOCATION);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    //创建File对象用于存储拍照图片
                    tempfile = new File(IMAGE_FILE_LOCATION + System.currentTimeMillis() + "userTemp.jpg");
                    // Kept for getPhotoPath, which uses photoUri when the camera returns no data
                    // URI, as happens with EXTRA_OUTPUT.
                    photoUri = Uri.parse(tempfile.getPath());
                    path = photoUri.toString();
                    startActivityForResult(
                            new Intent("android.media.action.IMAGE_CAPTURE").putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempfile)
                            ), FLAG_TAKE_PHOTO);
                } else {
                    showToast("请检查SDCard！");
                }
            }
        });

        btn_ChosePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btn_sendwenjians.setVisibility(View.GONE);
                btn_sendluyins.setVisibility(View.GONE);
                ispicture = 0;
                pop.dismiss();
                ll_popup.clearAnimation();
                Intent intent = new Intent();
                /* 开启Pictures画面Type设定为image */
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(
                        intent, FLAG_CHOOSE_IMG
                );
            }
        });
        // Cancel clears the saved single picture path and redraws whatever pictures imagePath or
        // oldImagePath still hold; the saved choice stays "1".
        btn_Cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ispicture = 0;
                pop.dismiss();
                ll_popup.clearAnimation();
                cancleChooseImg();

                if (type != null && type.equals("1")) {
                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "pictureString", "");
                } else {
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "pictureString", "");
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) { //相册图库

            getPhotoPath(data);

        } else if (requestCode == FLAG_TAKE_PHOTO && resultCode == Activity.RESULT_OK) { //拍照

            getPhotoPath(data);

        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == FLAG_CHOOSE_IMG
                || resultCode == Activity.RESULT_CANCELED && requestCode == FLAG_TAKE_PHOTO) {//取消
            btn_sendwenjians.setVisibility(View.VISIBLE);
            btn_sendluyins.setVisibility(View.VISIBLE);
            btn_sendPicture.setVisibility(View.VISIBLE);
            btn_sendPicture.setEnabled(btn_sendPicture.isEnabled());
            btn_resetImage.setVisibility(View.GONE);
            image_answer0.setVisibility(View.GONE);
            image_answer1.setVisibility(View.GONE);
            image_answer2.setVisibility(View.GONE);
            if (type != null && type.equals("1")) {
                SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "pictureString", "");
            } else {
                SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "pictureString", "");
            }
        }
        // The first returned path becomes the document; the icon and reset button show only when
        // the list is non-empty.
        if (resultCode == Activity.RESULT_OK && Consant.REQUESTCODE_FROM_ACTIVITY == requestCode) {
            //返回文件选择list
            list = data.getStringArrayListExtra(Constant.RESULT_INFO);
            Toast.makeText(getApplicationContext(), "选中了" + list.size() + "个文件", Toast.LENGTH_SHORT).show();
            if (list.size() != 0) {
                //选中文件后显示文件图标
                image_answer0.setImageResource(R.drawable.wenjian);
                btn_sendwenjians.setEnabled(!btn_sendwenjians.isEnabled());
                btn_resetImage.setVisibility(View.VISIBLE);
                image_answer0.setVisibility(View.VISIBLE);
            }

            file = new File(list.get(0));

        } else if (resultCode == RESULT_CANCELED && Consant.REQUESTCODE_FROM_ACTIVITY == requestCode) {
            btn_sendwenjians.setVisibility(View.VISIBLE);
            btn_sendluyins.setVisibility(View.VISIBLE);
            btn_sendPicture.setVisibility(View.VISIBLE);

            btn_sendwenjians.setEnabled(btn_sendwenjians.isEnabled());
            btn_resetImage.setVisibility(View.GONE);
            image_answer0.setVisibility(View.GONE);
            SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_file", "");
        }

    }

    /**
     * Resolves the picked or taken photo to a file path: a content URI with an authority is
     * queried for its DATA column, a URI without one uses its path, and no URI falls back to
     * photoUri.
     */
    public void getPhotoPath(Intent data) {
        my_paths = "";

        try {
            Cursor cursor = null;
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    //查询选择图片
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // managedQuery hands the cursor to the activity; it is closed below only on
                    // API levels under 14.
                    cursor = managedQuery(uri, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    my_paths = cursor.getString(column_index);
                } else {
                    my_paths = uri.getPath();
                }
            } else if (photoUri != null) {
                my_paths = photoUri.toString();
            }
            // An empty or null path, or any exception while resolving it such as a missing column,
            // ends in the same not-found toast.
            if (my_paths != null && !"".equals(my_paths)) {
                //close cursor
                if (cursor != null && !cursor.isClosed() && Build.VERSION.SDK_INT < 14)
                    cursor.close();

                btn_sendPicture.setEnabled(false);
                btn_resetImage.setVisibility(View.VISIBLE);
                pictureString = my_paths;

                // Multi-picture mode appends and persists the list at once, then rebinds the
                // slots; the third picture removes the add button.
                if (type == null && renwutype == null) {
                    imagePath.add(pictureString);
                    SharedPrefsUtil.putList(InputAnswerActivity2.this, userID + renwuID + mPositon + "imagePath", imagePath);

                    setImageViewAnswer(imagePath);

                    if (imagePath.size()==3) {
                        mBtn_addPicture.setVisibility(View.GONE);
                    }

                    if (imagePath != null&&imagePath.size()>0) {
                        for(int i=0;i<imagePath.size();i++)
                        {
                            File file = new File(imagePath.get(i));
                            Glide.with(this).load(file).into(images.get(i));
                        }
                    }
                } else {
                    // Typed modes hold a single picture, so the new one replaces whatever slot 0
                    // showed.
                    mBtn_addPicture.setVisibility(View.GONE);
                    image_answer0.setVisibility(View.VISIBLE);

                    File file = new File(pictureString);
                    Glide.with(this).load(file).into(image_answer0);
                }
            } else {
                Toast.makeText(this, "本地无法找到该图片！", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(this, "本地无法找到该图片！", Toast.LENGTH_SHORT).show();
        }
    }

    //收到返回事件时刷新已选图片
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEvent(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("返回")) {
            if(imagePath.size()==3){
                mBtn_addPicture.setVisibility(View.GONE);
            }else if(imagePath.size()>0){
                btn_sendPicture.setEnabled(false);
                btn_sendwenjians.setVisibility(View.GONE);
                btn_sendluyins.setVisibility(View.GONE);
                for(int i=0;i<imagePath.size();i++){
                    ImageView imageView = images.get(i);
                    imageView.setVisibility(View.VISIBLE);
                    File file = new File(imagePath.get(i));
                    Glide.with(this).load(file).into(images.get(i));
                }
            }else{
                btn_sendwenjians.setVisibility(View.VISIBLE);
                btn_sendluyins.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Releases the bitmap and both picture lists before unregistering from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
            bm = null;
        }

        if(imagePath!=null){
            imagePath.clear();
            imagePath = null;
        }
        if(oldImagePath!=null){
            oldImagePath.clear();
            oldImagePath = null;
        }
        EventBus.getDefault().unregister(this);
        System.gc();//加速垃圾回收
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if ("LGF".equals(Const.YUWEN_WHERE_FROM)) {
            answerResultCode = 1;
        } else {
            answerResultCode = 0;
        }
        if (!TextUtils.isEmpty(renwu) && !renwu.equals("null")) {
            textView = (TextView) findViewById(R.id.text_up);
            textView.setText(renwu);
            textView.setVisibility(View.VISIBLE);
        }
        et_answer.setText(tempAnswer);


        if (!"".equals(html)) {
            mwbContent.loadUrl(html);
        }
    }

    @Override
    public void refresh(Object... param) {
    }

    /**
     * 确定键逻辑
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                if(audioPlayer!=null){
                    audioPlayer.pause();
                }
                audioPlayer=null;
                String answer = et_answer.getText().toString().trim();
                // String.valueOf gives "null" when no document was ever picked, which is mapped to
                // "".
                String chosenFilePath = String.valueOf(file);
                if (chosenFilePath.equals("null")) {
                    chosenFilePath = "";
                } else if (filePath == null) {
                    filePath = "";
                }
                // Multi-picture mode counts pictures in imagePath, while typed modes check
                // pictureString: empty text with one picture in imagePath passes straight to
                // goBack.
                if (type == null && renwutype == null) {
                    if ("".equals(answer) && answer.length() == 0 && filePath.equals("") && chosenFilePath.equals("") && imagePath != null && imagePath.size() == 0) {
                        alertDialog("骚年，输入答案好么！", false);
                        return;
                    } else {
                        tempAnswer = answer;
                        goBack();
                    }
                } else {
                    if ("".equals(answer) && answer.length() == 0 && filePath.equals("") && chosenFilePath.equals("") && pictureString.equals("")) {
                        alertDialog("骚年，输入答案好么！", false);
                        return;
                    } else {
                        tempAnswer = answer;
                        goBack();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存答案并返回上一页
     */
    private void goBack() {
        Intent intent = new Intent();
        player.stop();
        player.reset();
        Bundle b = new Bundle();
        // tempAnswer must be non-null here, since equals is called on it.
        if (tempAnswer.equals("")) {
            b.putString("answer", "");
        } else {
            b.putString("answer", tempAnswer);
        }
        intent.putExtras(b);
        //作业答案作图片答案存储点
        if (type != null && type.equals("1")) {
            SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i, tempAnswer);
            my_choose = SharedPrefsUtil.getValue(mContext, userID + mRenWuId + position + "_" + i + "my_choose", "");
        } else {
            SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_answer", tempAnswer);
            my_choose = SharedPrefsUtil.getValue(mContext, userID + renwuID + mPositon + "my_choose", "");
        }
        // For type "1" a saved picture also clears "my_uripath" and "my_filepath", so only the
        // picture path remains for that item.
        if (my_choose.equals("1")) {
            if (type != null && type.equals("1")) {
                if (!pictureString.equals("") && !pictureString.equals("null")) {

                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "pictureString", pictureString);
                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "mypictureString", pictureString);

                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "my_uripath", "");
                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "my_filepath", "");
                }

            } else {
                if(type==null&&renwutype==null){
                    // With an empty list the choice is cleared, so the next opening restores no
                    // picture.
                    if (imagePath != null && imagePath.size() > 0) {
                        SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "pictureString", pictureString);
                        SharedPrefsUtil.putList(mContext, userID + renwuID + mPositon + "imagePath", imagePath);
                    }else {
                        SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_choose", "");
                    }
                }else{
                    if (!pictureString.equals("") && !pictureString.equals("null")) {
                        SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "pictureString", pictureString);
                    }else {
                        SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_choose", "");
                    }
                }
            }
        } else if (my_choose.equals("2")) { //文件选择
            // The document path goes to both "my_file" and "my_filepath"; a null file clears the
            // choice for non-"1" types.
            if (type != null && type.equals("1")) {
                if (file != null) {
                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "my_file", String.valueOf(file));
                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "my_filepath", String.valueOf(file));
                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "mypictureString", "");
                    SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "my_uripath", "");
                }
            } else {
                if (file != null) {
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_file", String.valueOf(file));
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_filepath", String.valueOf(file));
                }else {
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_choose", "");
                }

            }
        } else if (my_choose.equals("3")) { //录音选择
            // Type "1" writes the recording path even when it is "", while other types clear the
            // choice in that case.
            if (type != null && type.equals("1")) {
                SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "my_uri", filePath);
                SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "my_uripath", filePath);
                SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "mypictureString", "");
                SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i + "my_filepath", "");
            } else {
                if (!filePath.equals("")) {
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_uri", filePath);
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_urirecorder", filePath);
                }else {
                    SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_choose", "");
                }
            }
        }

        // The "issure" flag is set on every exit through goBack.
        SharedPrefsUtil.putValue(mContext, "issure", true);
        // Sends answerResultCode: 1 when Const.YUWEN_WHERE_FROM is "LGF", 0 otherwise. The
        // caller must test for that value rather than for Activity.RESULT_OK.
        setResult(answerResultCode, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String answer = et_answer.getText().toString().trim();
            if (type != null && type.equals("1")) {
                SharedPrefsUtil.putValue(mContext, userID + mRenWuId + position + "_" + i, answer);
            } else {
                SharedPrefsUtil.putValue(mContext, userID + renwuID + mPositon + "my_answer", answer);
            }
            tempAnswer = answer;
            tv_time.setVisibility(View.GONE);
            if(audioPlayer!=null){
                audioPlayer.pause();
            }
            audioPlayer=null;
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ReportAudioDialog.audioPlayer != null) {
            ReportAudioDialog.audioPlayer.pause();  // 暂停
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ReportAudioDialog.audioPlayer != null) {
            ReportAudioDialog.audioPlayer.play();  // 播放
        }

        // Reads the choice with the non-"1" scheme; with no type and choice "1" it redraws the
        // pictures, which also restores them after a cancelled camera or gallery result hid them.
        String my_choose  = SharedPrefsUtil.getValue(this, userID + renwuID + mPositon + "my_choose", "");
        if (type== null && my_choose!=null&&my_choose.equals("1")) {
            cancleChooseImg();
        }

    }

    /**
     * Replaces the field with the given list, then, in multi-picture mode only, makes one slot per
     * path visible and tappable; the list may hold at most three paths.
     */
    public void setImageViewAnswer(List<String> imagePath){
        this.imagePath=imagePath;
        if (type == null && renwutype == null) {
            for (int i = 0; i < imagePath.size(); i++) {
                setImageViewClickListener(i);
            }
        }
    }

    /**
     * The listener reads imagePath when tapped, so it opens the path at that index at the time and
     * does nothing once the list is empty.
     */
    public void setImageViewClickListener(final int index){
        images.get(index).setVisibility(View.VISIBLE);
        images.get(index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imagePath!=null&&imagePath.size()>0){
                    mContext.startActivity(new Intent(mContext, ZoomImageActivity.class).putExtra("pictureString", imagePath.get(index)));
                }

            }
        });
    }

    /**
     * Redraws the chosen pictures from imagePath, or from oldImagePath when imagePath is empty;
     * three pictures hide the add button, while one or two keep it offered and disable the picture
     * button.
     */
    private void cancleChooseImg() {
        if (imagePath != null && imagePath.size() == 3) {
            mBtn_addPicture.setVisibility(View.GONE);
            btn_sendwenjians.setVisibility(View.GONE);
            btn_sendluyins.setVisibility(View.GONE);
            btn_resetImage.setVisibility(View.VISIBLE);
        } else if (imagePath != null && imagePath.size() > 0) {
            btn_sendPicture.setEnabled(false);
            btn_resetImage.setVisibility(View.VISIBLE);
            btn_sendwenjians.setVisibility(View.GONE);
            btn_sendluyins.setVisibility(View.GONE);
            mBtn_addPicture.setVisibility(View.VISIBLE);

            for(int i=0;i<imagePath.size();i++){
                images.get(i).setVisibility(View.VISIBLE);
                File file = new File(imagePath.get(i));
                Glide.with(this).load(file).into(images.get(i));
            }

        } else if (oldImagePath != null && oldImagePath.size() > 0) {
            btn_sendPicture.setEnabled(false);
            btn_resetImage.setVisibility(View.VISIBLE);
            btn_sendwenjians.setVisibility(View.GONE);
            btn_sendluyins.setVisibility(View.GONE);
            mBtn_addPicture.setVisibility(View.VISIBLE);

            for(int i=0;i<oldImagePath.size();i++){
                images.get(i).setVisibility(View.VISIBLE);
                File file = new File((String) oldImagePath.get(i));
                Glide.with(this).load(file).into(images.get(i));
            }
        }
    }

}
