/*
 * Shows one task's preview screen: its title, type, written prompt, an optional recorded prompt
 * and a list of attached videos, audio clips, documents and pictures, all read from the launching
 * intent's extras. initData parses each resource category from a JSON array string into
 * videoListData, and geneItems copies that into tempvideoListData, the list the adapter displays.
 * Tapping a row opens the matching viewer, or plays or toggles audio in place; audio playback is
 * shared between the prompt icon and audio rows through tempUrl, Const.YUNYINURL and the static
 * animation fields. The start button forwards the whole bundle to one of three follow-up
 * activities and closes this screen.
 */
package com.my.pupil_android_phone.content.activity.RenWuTa;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.activity.DangAnGuan.DownloadPictureActivity;
import com.my.pupil_android_phone.content.adapter.RenWuTaYuXiVideoAdapter;
import com.my.pupil_android_phone.content.dto.VideosYuXi;
import com.my.pupil_android_phone.content.service.Task;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.NetUtil;
import com.my.pupil_android_phone.content.util.ToastUtil;
import com.my.pupil_android_phone.content.view.AudioPlayer;
import com.my.pupil_android_phone.content.view.MyDialog;
import com.my.pupil_android_phone.content.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RenWuTaYuXiActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    private Button button_test;
    private Bundle renwuta_bundle;
    private TextView textView_yuxi;
    private String didStr;
    private String renwuType;
    private String msg="";
    private TextView textView_biaoti;
    private TextView tv_task_title;
    private TextView tv_task_explain;
    private ScrollView scrollview_msg;
    private XListView xListView;
    private RenWuTaYuXiVideoAdapter listAdapter;
    private ArrayList<VideosYuXi> videoListData;
    /**
     * The adapter is built on this list once, in initView, so it must be filled in place rather
     * than replaced.
     */
    private ArrayList<VideosYuXi> tempvideoListData = new ArrayList<VideosYuXi>();// 临时保存数据的集合
    private Handler mHandler;
    /**
     * Only ever assigned 0 in this class, so onLoad's end-of-data check compares the list size
     * with 0.
     */
    private int start = 0;
    private RelativeLayout ll_task_explain;
    /**
     * These tag values are stored as each item's flag in initListData and matched again in
     * toViewRenwuRes.
     */
    private final String VIDEOTAG = "1";
    private final String AUDIOTAG = "2";
    private final String DOCUMENTATIONTAG = "3";
    private final String PICTURETAG = "4";
    private AudioPlayer audioPlayer;
    /**
     * URL of the clip the current audioPlayer was made for; starting at "" means the first
     * non-empty URL always creates a new player.
     */
    private String tempUrl = "";
    /**
     * Static so the static startAnimation and stopAnimation can reach them; they track the single
     * view currently showing the playing animation.
     */
    public static AnimationDrawable animationDrawable;
    public static ImageView mAnimView;
    private String cdn_url;
    private String record_url;
    private ImageView iv_audio;
    /**
     * Holds the zero-based index of the audio row marked as playing, or nothing; stopAnimation
     * empties it whenever it stops a running animation.
     */
    public static ArrayList<Integer> integerAudioTags;
    private String idStr;
    private String cc_id;
    private String zsdName;
    String yuxi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_ren_wu_ta_yu_xi);
        // initView must run first, because initData writes into the views it looks up.
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setMimgTitle(R.drawable.title_renwuta);
        integerAudioTags = new ArrayList<>();
        button_test = (Button) findViewById(R.id.bt_start_test);
        button_test.setOnClickListener(this);
        textView_yuxi = (TextView) findViewById(R.id.tv_yuxi);
        textView_biaoti = (TextView) findViewById(R.id.tv_biaoti);

        //题目
        tv_task_title = (TextView) findViewById(R.id.tv_task_title);
        //初始化listView
        xListView = (XListView) findViewById(R.id.xlvReTuTaYuXi);
        // Bound to tempvideoListData, which is still empty here; geneItems fills it at the end of
        // initData.
        listAdapter = new RenWuTaYuXiVideoAdapter(mContext, tempvideoListData);
        xListView.setAdapter(listAdapter);
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);// 不能刷新
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                // Row 0 is the list header, so resource rows start at 1 and map to videoListData
                // index position - 1.
                if (position != 0) {// 位置0为列表头
                    //非WIFI下先提示确认
                    if (!NetUtil.isWIFI(RenWuTaYuXiActivity.this)) {
                        showDialog("当前处于非wifi状态，确定继续吗？", v, position);
                    } else {
                        try {
                            toViewRenwuRes(v, position);
                        } catch (Exception e) {
                            ToastUtil.showMessage(mContext, "当前文件已损坏，请选择其他文件");
                        }
                    }
                    // The flag request is sent right after the tap in both branches, so it doesn't
                    // wait for the user's answer in the non-WIFI dialog.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("userID", userID);
                    map.put("renwuID", idStr);
                    getData_new(map, Task.RENWUTA_SETVIDEOFLAG);
                }
            }
        });
        mHandler = new Handler();
        ll_task_explain = (RelativeLayout) findViewById(R.id.ll_task_explain);
        tv_task_explain = (TextView) findViewById(R.id.tv_task_explain);
        scrollview_msg = (ScrollView) findViewById(R.id.scrollview_msg);

        iv_audio = (ImageView) findViewById(R.id.iv_audio);
        iv_audio.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        renwuta_bundle = new Bundle();
        // All task fields below come from these extras; the same bundle is later forwarded
        // unchanged by the start button.
        renwuta_bundle = getIntent().getExtras();// 获取传递过来的数据
        //文档id
        didStr = renwuta_bundle.getString("did");
        //任务id
        idStr = renwuta_bundle.getString("id");
        //任务类型
        renwuType = renwuta_bundle.getString("renwuType");
        msg = renwuta_bundle.getString("msg");
        //视频列表
        String videos = renwuta_bundle.getString("videos");
        //作业标题
        String biaoti = renwuta_bundle.getString("biaoti");
        //类别（如研讨）
        yuxi = renwuta_bundle.getString("yuxi");
        //音频列表
        String audios = renwuta_bundle.getString("audios");
        //文档列表
        String documentations = renwuta_bundle.getString("documentations");
        //图片列表
        String pictures = renwuta_bundle.getString("pictures");

        record_url = renwuta_bundle.getString("record_url");
        tv_task_explain.setText(msg);
        textView_yuxi.setText(yuxi);
        textView_biaoti.setText(biaoti);
        if (!TextUtils.isEmpty(yuxi) && yuxi.equals("研讨")) {
            tv_task_title.setText("研讨主题");
        }
        //题目以及音频
        if (msg != null && "".equals(msg) && record_url != null && "".equals(record_url)) {
            ll_task_explain.setVisibility(View.GONE);
        } else {
            ll_task_explain.setVisibility(View.VISIBLE);
        }
        //音频
        if ("null".equals(record_url) || record_url == null || "".equals(record_url)) {
            iv_audio.setVisibility(View.GONE);
        } else {
            iv_audio.setVisibility(View.VISIBLE);
        }
        //题目
        if (msg != null && !"".equals(msg)) {
            scrollview_msg.setVisibility(View.VISIBLE);
        } else {
            scrollview_msg.setVisibility(View.GONE);
        }

        //资源列表
        if (videoListData != null) {
            videoListData.clear();
        }
        // Rows are appended by category in the fixed order videos, audios, documents, pictures,
        // which fixes each row's position.
        videoListData = new ArrayList<VideosYuXi>();

        if (videos != null && !videos.equals("")) {
            initListData(videos, VIDEOTAG);
        }
        if (audios != null && !audios.equals("")) {
            initListData(audios, AUDIOTAG);
        }
        if (documentations != null && !documentations.equals("")) {
            initListData(documentations, DOCUMENTATIONTAG);
        }
        if (pictures != null && !pictures.equals("")) {
            initListData(pictures, PICTURETAG);
        }
        geneItems();
    }

    /**
     * 得到数据
     *
     * @param data
     * @param tag  1视频 2音频 3文档 4图片
     */
    private void initListData(String data, String tag) {
        // One try covers the whole loop, so a missing key or malformed entry stops that category
        // at the failing entry while earlier entries stay added; the error is only printed.
        try {
            JSONArray datasJsonArray = new JSONArray(data);

            for (int i = 0; i < datasJsonArray.length(); i++) {
                JSONObject jsonObject = datasJsonArray.getJSONObject(i);
                VideosYuXi videosYuXi = new VideosYuXi();
                //如果是视频cc_id
                if (VIDEOTAG.equals(tag)) {
                    String cc_id = jsonObject.getString("cc_id");
                    videosYuXi.setCc_id(cc_id);
                } else {
                    //否则cdn_url
                    String cdn_url = jsonObject.getString("cdn_url");
                    videosYuXi.setCdn_url(cdn_url);
                }
                String name = jsonObject.getString("name");
                String id = jsonObject.getString("id");
                videosYuXi.setName(name);
                videosYuXi.setId(id);
                videosYuXi.setFlag(tag);
                //arraylist 保存资源列表
                videoListData.add(videosYuXi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends every parsed item to the displayed list; with nothing parsed it just keeps load-more
     * switched off.
     */
    private void geneItems() {
        if (videoListData != null && videoListData.size() > 0) {
            tempvideoListData.addAll(videoListData);
        } else {
            xListView.setPullLoadEnable(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.bt_start_test:
                Intent intent;
                // The target activity is chosen from renwuType first and then from course_no, and
                // the full bundle goes along so the next screen sees the same task fields.
                String course_no = renwuta_bundle.getString("course_no");
                if ("14".equals(renwuType)) {
                    intent = new Intent(RenWuTaYuXiActivity.this,
                            RenWuTaDiscussActivity.class);
                } else if (("01".equals(course_no))
                        || ("4".equals(renwuType)) || ("5".equals(renwuType))
                        || ("13".equals(renwuType)) || ("12".equals(renwuType))|| ("17".equals(renwuType))) {
                    intent = new Intent(RenWuTaYuXiActivity.this,
                            RenWuTaZhishidianENActivity.class);
                } else {
                    intent = new Intent(RenWuTaYuXiActivity.this,
                            RenWuTaZhishidianActivity.class);
                }
                intent.putExtras(renwuta_bundle);
                startActivity(intent);
                // Closing here means going back from the next screen skips this preview.
                finish();
                break;
            //播放音频
            case R.id.iv_audio:
                // Clearing the marks first means no audio row counts as playing while the prompt
                // recording plays.
                if (integerAudioTags.size() > 0) {
                    integerAudioTags.clear();
                }
                // Animates the iv_audio icon inside the task panel and plays record_url through
                // the same toggle logic used by audio rows.
                readyPlayer(findViewById(R.id.ll_task_explain), R.id.iv_audio, record_url);
                break;
            default:
                break;
        }
    }

    /**
     * 显示任务资源
     *
     * @param v
     * @param position
     */
    private void toViewRenwuRes(View v, int position) {
        // 跳到相应资源的界面
        final VideosYuXi itemData = videoListData.get(position - 1);
        // The flag set in initListData picks the viewer; an unknown flag falls through and does
        // nothing.
        String resTag = itemData.getFlag();
        //资源标识
        switch (resTag) {
            case VIDEOTAG:
                // Any running prompt or row audio and its animation are stopped before leaving for
                // the video screen.
                stopAnimation();
                if (audioPlayer != null) {
                    audioPlayer.stop();
                }

                cc_id = itemData.getCc_id();
                zsdName = itemData.getName();
                Intent intent = new Intent(RenWuTaYuXiActivity.this, RenWuTaYuXiVideoActivity.class);
                intent.putExtra("cc_id", cc_id);
                intent.putExtra("zsdName", zsdName);

                intent.putExtra("yuxi", yuxi);

                intent.putExtra("renwuID", idStr);
                startActivity(intent);
                break;
            case AUDIOTAG:
                //音频资源
                cdn_url = videoListData.get(position - 1).getCdn_url();
                readyPlayer(v, R.id.iv_yufuxi, cdn_url);
                // Toggles the mark: an index already there is cleared, otherwise this row's
                // zero-based index is stored; readyPlayer's stopAnimation may already have emptied
                // the list.
                Integer p = position - 1;
                if (integerAudioTags.size() > 0) {
                    integerAudioTags.clear();
                } else {
                    integerAudioTags.add(p);
                }
                break;
            case DOCUMENTATIONTAG:
                stopAnimation();
                if (audioPlayer != null) {
                    audioPlayer.stop();
                }
                // Id and name are joined with no separator, so id "12" and name "a.pdf" give
                // "12a.pdf".
                String fileName = itemData.getId() + itemData.getName();
                String fileUrl = itemData.getCdn_url();
                DownloadResources downloadResources = new DownloadResources(RenWuTaYuXiActivity.this, fileName, fileUrl);
                downloadResources.initFile();
                break;
            case PICTURETAG:
                stopAnimation();
                if (audioPlayer != null) {
                    audioPlayer.stop();
                }
                // The picture's cdn_url is passed under the "html" key for DownloadPictureActivity
                // to show.
                String pictureHtml = videoListData.get(position - 1).getCdn_url();
                Intent intent2 = new Intent(RenWuTaYuXiActivity.this, DownloadPictureActivity.class);
                intent2.putExtra("html", pictureHtml);
                //不带标题栏
                intent2.putExtra("tag", "notitle");
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * 准备播放器
     *
     * @param v
     * @param viewId    条目ID
     * @param playerUrl 播放路径
     */
    private void readyPlayer(View v, int viewId, String playerUrl) {
        // Const.YUNYINURL is the shared current-audio URL. playOrToggle() compares it against tempUrl
        // to decide between toggling and replacing the player.
        Const.YUNYINURL = playerUrl;
        // The old view's animation is stopped and its static voice icon restored before mAnimView
        // moves to the new view.
        stopAnimation();
        if (mAnimView != null) {
            mAnimView.setBackgroundResource(R.drawable.rwt_rwsm_voice);
            mAnimView = null;
        }
        // The view is looked up inside v, so the row or panel passed in decides which icon
        // animates.
        mAnimView = (ImageView) v.findViewById(viewId);
        startAnimation();
        playOrToggle();
    }

    /**
     * Tapping the same URL toggles pause and play, and taps are ignored until the player is
     * prepared; a new URL stops the old player and builds a new one. For example, tapping clip A
     * plays it, tapping A again pauses it, and tapping B then stops A and starts B.
     */
    private void playOrToggle() {
        //如果两个url相同
        if (tempUrl.equals(Const.YUNYINURL)) {
            if (audioPlayer.isPrepared) {
                if (audioPlayer.isPlaying) {
                    audioPlayer.pause();
                    //停止动画
                    stopAnimation();
                } else {
                    audioPlayer.play();
                    //开始动画
                    startAnimation();
                }
            }
        } else {
            //如果两个url不相同
            tempUrl = Const.YUNYINURL;
            if (audioPlayer != null) {
                audioPlayer.stop();
            }
            playAudio(Const.YUNYINURL);
        }
    }

    // ----------播放音频 Start--------------
    /**
     * 开始动画
     */
    public static void startAnimation() {
        if (mAnimView != null) {
            // Switching the background to rwt_anima replaces the static icon, and the cast works
            // because that background is read back as an AnimationDrawable.
            mAnimView.setBackgroundResource(R.drawable.rwt_anima);
            animationDrawable = (AnimationDrawable) mAnimView.getBackground();
            animationDrawable.start();
        }
    }

    /**
     * 停止动画
     */
    public static void stopAnimation() {
        // Both must be set, so calling this before any animation has started does nothing,
        // including leaving integerAudioTags unchanged.
        if (mAnimView != null && null != animationDrawable) {
            integerAudioTags.clear();
            animationDrawable.stop();
            mAnimView.setBackgroundResource(R.drawable.rwt_rwsm_voice);
        }
    }

    /**
     * 播放音频
     */
    private void playAudio(String url) {
        // Creating the player is the only step that starts a new clip; it receives the current
        // animation view and drawable.
        audioPlayer = new AudioPlayer(mContext, url, mAnimView,
                animationDrawable);
    }
    // --------播放音频 End-------------

    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
        // Because start stays 0, this toast appears only when no resources were parsed.
        if (start == videoListData.size()) {
            showToast("没有更多数据了");
        }
    }

    @Override
    public void onRefresh() {
        // Resets the list by clearing and refilling tempvideoListData from videoListData after a
        // one-second delay, then sets a fresh adapter on it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start = 0;
                xListView.setPullLoadEnable(true);
                tempvideoListData.clear();
                geneItems();
                listAdapter = new RenWuTaYuXiVideoAdapter(mContext,
                        tempvideoListData);
                xListView.setAdapter(listAdapter);
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // After a one-second delay, appends videoListData through geneItems and refreshes the
        // existing adapter.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                geneItems();
                listAdapter.notifyDataSetChanged();
                onLoad();
            }
        }, 1000);
    }

    /**
     * The confirm button opens the resource directly, while cancel only dismisses the dialog; it
     * can't be dismissed any other way because it is not cancelable.
     */
    private void showDialog(String msg, final View v, final int position) {
        try {
            final MyDialog alertDialog = new MyDialog(this);

            alertDialog.setTitle(getResources().getString(R.string.notice));
            alertDialog.setMessageSize(18f);
            alertDialog.setCancelable(false);
            alertDialog.setNegativeButtonGone();

            alertDialog.setMessage(msg);
            alertDialog.setNegativeButton(
                    getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                        }
                    });
            alertDialog.setPositiveButton(
                    getResources().getString(R.string.comfirm),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This path calls toViewRenwuRes outside the WIFI branch's try, so a
                            // failure here is caught only by this method's outer handler if it
                            // runs during setup.
                            toViewRenwuRes(v, position);
                        }
                    });

            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here keeps audio from continuing while the screen is hidden.
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls play on the player that existed when the screen was left.
        if (audioPlayer != null) {
            audioPlayer.play();
        }
    }
}
