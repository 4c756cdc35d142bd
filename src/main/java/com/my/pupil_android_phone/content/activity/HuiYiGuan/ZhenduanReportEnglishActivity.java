/*
 * Shows a report page in a WebView whose address comes from the "html" intent extra. The header
 * and bottom bars are set from the intent extras and from static Const values. initView runs first
 * to read the extras and set which views are visible. initData then sets up the WebView and
 * registers the JavaScriptInterface, through which the page opens a video screen, a picture
 * screen, an audio dialog or a file download, and then sends a server request. refresh loads a new
 * report URL when the async Task.YIGUAN_GETREPORT3 result arrives, and onPause and onResume
 * control the audio player that ReportAudioDialog keeps in a static field.
 */
package com.my.pupil_android_phone.content.activity.HuiYiGuan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.activity.DangAnGuan.DownloadPictureActivity;
import com.my.pupil_android_phone.content.activity.RenWuTa.DownloadResources;
import com.my.pupil_android_phone.content.activity.RenWuTa.PackageActivity;
import com.my.pupil_android_phone.content.activity.RenWuTa.RenWuTaYuXiVideoActivity;
import com.my.pupil_android_phone.content.dto.ReportDto;
import com.my.pupil_android_phone.content.service.Task;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.LogUtil;
import com.my.pupil_android_phone.content.util.TestWebViewClient;
import com.my.pupil_android_phone.content.view.MyDialogBanner;
import com.my.pupil_android_phone.content.view.ReportAudioDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZhenduanReportEnglishActivity extends BaseActivity implements View.OnClickListener {


    private WebView mwbContent;
    String [] paperimgs;
    private String did;
    private String idStr;
    private String kcId;

    private String renwuType;
    private TextView tv_title;
    private Button btn_back;
    private LinearLayout rlDown;
    private RelativeLayout rlDown3;
    private RelativeLayout rlDown_sos;
    private String html;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_zhenduan_report_english);
        initView();
        initData();
    }

    private void initView() {
        setMimgTitle(R.drawable.title_zhenduanjieguo);
        btn_back=(Button)findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // did decides the header mode below, and the other extras decide the titles and the bottom
        // bar.
        did = getIntent().getStringExtra("did");
        idStr = getIntent().getStringExtra("id");
        kcId=getIntent().getStringExtra("kcId");
        renwuType = getIntent().getStringExtra("renwuType");
        rlDown = (LinearLayout) findViewById(R.id.rlDown);
        rlDown3 = (RelativeLayout) findViewById(R.id.rlDown3);
        rlDown_sos = (RelativeLayout) findViewById(R.id.rlDown_sos);
        // A did that is non-null, non-empty and not "200++" only hides the title text; for
        // example, did "a1" hides it, while a null did runs the full header setup in the else
        // branch.
        if(did!=null&&!did.equals("") && !did.equals("200++")){
            tv_title.setVisibility(View.GONE);
        }else{
            btn_back.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);
            // The bottom-bar check after this whole block replaces this choice for every renwuType
            // other than "6".
            if (("").equals(Const.RENWU_RENWUSHUOMING) && "".equals(Const.RENWU_RENWUSHUOMING_AUDIO)) {
                rlDown.setVisibility(View.GONE);
                rlDown3.setVisibility(View.VISIBLE);
            } else {
                rlDown3.setVisibility(View.GONE);
                rlDown.setVisibility(View.VISIBLE);
            }
            if(Const.CURRENT_SOURCE==Const.SOURCE_ZHISHIDIAN){
                tv_title.setText(getResources().getString(R.string.zhishidian_report));
            }else if(Const.CURRENT_SOURCE==Const.SOURCE_KAODIAN){
                tv_title.setText(getResources().getString(R.string.kaodian_report));
            }
            btn_back.setOnClickListener(this);
            // renwuType "3" forces rlDown3; "1"/"4" and "2"/"5" swap in a title image; "6" shows
            // rlDown_sos; "9", "11", "17" and "12" set their own text; any other value keeps the
            // title chosen from CURRENT_SOURCE.
            if ("3".equals(renwuType)) {
                rlDown.setVisibility(View.GONE);
                rlDown3.setVisibility(View.VISIBLE);
                if(Const.CURRENT_SOURCE==Const.SOURCE_ZHISHIDIAN){
                    tv_title.setText(getResources().getString(R.string.zhishidian_report));
                }else if(Const.CURRENT_SOURCE==Const.SOURCE_KAODIAN){
                    tv_title.setText(getResources().getString(R.string.kaodian_report));
                }
            }else if("4".equals(renwuType)||"1".equals(renwuType)){
                tv_title.setVisibility(View.GONE);
                setMimgTitle(R.drawable.title_yuxi);
            } else if("5".equals(renwuType)||"2".equals(renwuType)){
                tv_title.setVisibility(View.GONE);
                setMimgTitle(R.drawable.title_fuxi);
            }else if ("6".equals(renwuType)) {
                tv_title.setText(getResources().getString(R.string.kaodian_report));
                rlDown.setVisibility(View.GONE);
                rlDown_sos.setVisibility(View.VISIBLE);
            }else if ("9".equals(renwuType)) {
                tv_title.setText(getResources().getString(R.string.study_title));
            }else if ("11".equals(renwuType)) {
                tv_title.setText(getResources().getString(R.string.cuoti_title));
            }else if ("17".equals(renwuType)) {
                tv_title.setText("作业任务报告");
            }else if ("12".equals(renwuType)) {
                tv_title.setText("练习试卷报告");
            }
        }



        // Runs in both header modes, so the bottom bar depends only on RENWU_RENWUSHUOMING here,
        // except for type "6", which keeps its earlier setup.
        if (!"6".equals(renwuType)) {
            if (("").equals(Const.RENWU_RENWUSHUOMING)) {
                rlDown.setVisibility(View.GONE);
                rlDown3.setVisibility(View.VISIBLE);
            } else {
                rlDown3.setVisibility(View.GONE);
                rlDown.setVisibility(View.VISIBLE);
            }
        }
        // Type "3" is applied again because the check just above may have made rlDown visible.
        if ("3".equals(renwuType)) {
            rlDown.setVisibility(View.GONE);
            rlDown3.setVisibility(View.VISIBLE);
        }
        getMbtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        paperimgs=getIntent().getStringArrayExtra("paperimgs");
        if (paperimgs!=null&&paperimgs.length!=0){
        }
    }

    /**
     * Builds a banner dialog that the user cannot cancel, with only a confirm button that
     * dismisses it and a view pager filled from data.
     */
    private void initBannerDialog(List<String> data) {
        MyDialogBanner dialogBanner = new MyDialogBanner(ZhenduanReportEnglishActivity.this);
        dialogBanner.setCancelable(false);
        dialogBanner.setViewPagerData(data);
        dialogBanner.setNegativeButtonGone();
        dialogBanner.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialogBanner.show();
    }

    private void initData() {
        // Static flag that is set to true every time this screen is created, before the page
        // loads.
        Const.RenWuTaItemIsComplete=true;
        html = getIntent().getStringExtra("html");
        mwbContent = (WebView) findViewById(R.id.wbContent);
        //启用支持javascript
        mwbContent.getSettings().setJavaScriptEnabled(true);
        mwbContent.setWebViewClient(new TestWebViewClient(this));
        mwbContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //设置网页可缩放
        mwbContent.getSettings().setUseWideViewPort(true);
        mwbContent.getSettings().setBuiltInZoomControls(true);
        //设置可缩放的基本属性
        mwbContent.getSettings().setSupportZoom(true);

        //使用 addJavascriptInterface 方法给 WebView 添加一个 JS 接口,对应的页面 JS 是这样写的：window.demo.fun(), "demo"是别名
        mwbContent.addJavascriptInterface(new JavaScriptInterface(this), "demo");
        // The "html" extra is loaded as a URL, not as markup.
        mwbContent.loadUrl(html);
    }
    /**
     * An inner, non-static class, so its methods can reach the activity's idStr, runOnUiThread and
     * getData_new; mContext is stored but not used by the shown methods.
     */
    public class JavaScriptInterface {

        Context mContext;
        JavaScriptInterface(Context context) {
            mContext = context;
        }

        /** 播放视频 */
        @JavascriptInterface
        public void playReportVideo(String webMessage) {
            // Only the first comma-separated field is used; for example, "v123,abc" gives cc_id
            // "v123", and a message with no comma is used whole.
            String[] arrs = webMessage.split(",");
            String cc_id=arrs[0];

            Intent intent = new Intent(ZhenduanReportEnglishActivity.this, RenWuTaYuXiVideoActivity.class);
            intent.putExtra("cc_id", cc_id);
            intent.putExtra("renwuID", idStr);
            ZhenduanReportEnglishActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public void showAnswerImage(String webMessage) {
            // The message reads as type,url and, for type 3, two more fields for the name; type 3
            // therefore needs at least four fields, and the other types need two.
            String[] arrs = webMessage.split(",");
            String html=arrs[1];
            // A type that is not a number throws; a numeric type other than 1–3 skips the switch
            // and goes straight to the server request below.
            switch (Integer.parseInt(arrs[0])){
                case 1://图片
                {
                    Intent intent = new Intent(ZhenduanReportEnglishActivity.this, DownloadPictureActivity.class);
                    intent.putExtra("html", html);
                    intent.putExtra("tag", "notitle");
                    ZhenduanReportEnglishActivity.this.startActivity(intent);
                }

                    break;
                case 2://音频
                    // The page calls this on the web view's own thread; the dialog is made on the main one.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAudioDialog(html);
                        }
                    });
                    break;
                case 3://下载文件
                    // The two name fields are joined without a separator and reduced to a bare
                    // file name; for example, "docs/" + "a.pdf" gives "a.pdf".
                    String filename = baseFileName(arrs[2] + arrs[3]);
                    if (filename == null) {
                        // This break only leaves the switch, so a rejected name still triggers the
                        // request below.
                        break;
                    }
                    final DownloadResources down = new DownloadResources(ZhenduanReportEnglishActivity.this, filename, html);
                    // initFile shows a toast, which also needs the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            down.initFile();
                        }
                    });
                    break;
            }



            // The null check comes second, but "".equals(null) is false, so a null idStr still
            // fails the test and no request is sent.
            if (!"".equals(idStr) && idStr != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("userID", userID);
                map.put("renwuID", idStr);
                getData_new(map, Task.RENWUTA_SETVIDEOFLAG);
                LogUtil.print("=====Task========347");
            }

        }
    }
    /**
     * Keeps the text after the last slash or backslash; for example, "x/y\\z.mp3" gives "z.mp3",
     * and a name with neither separator is returned whole. It returns null for an empty base, ".",
     * or "..".
     */
    private static String baseFileName(String name) {
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (base.isEmpty() || ".".equals(base) || "..".equals(base)) {
            return null;
        }
        return base;
    }

    /**
     * Builds an audio dialog that the user cannot cancel and passes url to ReportAudioDialog
     * through setAudioRes.
     */
    private void showAudioDialog(String url){
        ReportAudioDialog alertDialog = new ReportAudioDialog(ZhenduanReportEnglishActivity.this);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getResources().getString(R.string.look), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alertDialog.setAudioRes(url,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialog.show();
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_back:
            case R.id.btn_back3:
            case R.id.btn_back4:
                finish();
                break;
            case R.id.btn_toPackage:
                Intent intent = new Intent(this, PackageActivity.class);
                intent.putExtra("kc_id", kcId);
                intent.putExtra("isGone", true);
                startActivity(intent);
                break;
        }
    }

    private List<String> showReWuImage(){

        List<String> imglist=new ArrayList<>();
        String img;
        String imgs;
        for (int i = 0; i < paperimgs.length; i++) {
            img=paperimgs[i];
            if (img.contains("https:") || img.contains("http:")){

                // replaceAll takes a regex, so "[" and the backslash are escaped, while "]" and
                // the quote are literal.
                imgs=img.replaceAll("\\[","").replaceAll("]","").replaceAll("\"","").replaceAll("\\\\","");
                Log.d("111111",imgs);
                imglist.add(imgs);
            }
        }

        return imglist;
    }

    @Override
    public void refresh(Object... param) {
        int type = (int) param[0];
        Object obj = param[1];
        switch (type) {
            case Task.YIGUAN_GETREPORT3:
                ReportDto rdto = (ReportDto) obj;
                if (rdto.success.equals("1")) {
                    String htmlJS = rdto.getHtmlurl();
                    mwbContent.loadUrl(htmlJS);
                } else {
                    showToast(rdto.message);
                }
                break;
        }
        // The progress dialog is dismissed for every result type, including ones the switch
        // ignores.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // audioPlayer is static on ReportAudioDialog, so it can outlive the dialog; it is paused
        // when the screen leaves the foreground and played again in onResume.
        if(ReportAudioDialog.audioPlayer!=null){
            ReportAudioDialog.audioPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(ReportAudioDialog.audioPlayer!=null){
            ReportAudioDialog.audioPlayer.play();
        }
    }
}
