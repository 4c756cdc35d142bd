/*
 * Drives a screen where a user picks a bought subject, then a chapter and its knowledge points or
 * sections, and starts a diagnosis activity from them. Server requests go out through getData_new
 * and getData, and their results come back in refresh, which builds the chapter views and checkbox
 * lists. The choices pass between this screen and the activities it starts through static fields
 * on Const. The chosen subject, chapter, source and English section are saved in the
 * "huiyiguan_choose" preferences, and initData reads them back on the next launch. The flags
 * diagnosisPanelShown and finishOnXingWeiReply decide what back does and when a server reply
 * closes the screen.
 */
package com.my.pupil_android_phone.content.activity.HuiYiGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.activity.MainActivity;
import com.my.pupil_android_phone.content.dto.CharpterData;
import com.my.pupil_android_phone.content.dto.OrderData;
import com.my.pupil_android_phone.content.dto.SectionData;
import com.my.pupil_android_phone.content.dto.ShiFoKeYong;
import com.my.pupil_android_phone.content.service.Task;
import com.my.pupil_android_phone.content.util.ConfigCacheUtil;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.Constants;
import com.my.pupil_android_phone.content.util.NetUtil;
import com.my.pupil_android_phone.content.view.CharpterLinearLayout;
import com.my.pupil_android_phone.content.view.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HuiYiGuanActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mrlZhenduan, mrlZhangJie;
    private Button mbtnStartZhenduan,mbtnStartZhenduanEN;
    private LinearLayout llCharpter,rlOrderEN;
    private ArrayList<CharpterLinearLayout> charpterLinearLayoutArrayList;
    private ArrayList<CharpterData> charpterDataArrayList;
    private RadioButton mbtnMath, mbtnEnglish, mbtnYuWen,mbtn_yuyanzhishi,mbtn_yuyanyingyong;
    private String chosen_subject = "";
    /**
     * 100 means no chapter is saved. A saved value is the index of a chapter layout, which refresh
     * reopens only while it is inside the built list.
     */
    private int chosen_charpter = 100;
    /**
     * Source 0 means the diagnosis panel is shown and no chapter list is loaded. Any other value
     * names the list mode (SOURCE_ZHISHIDIAN, SOURCE_KAODIAN or SOURCE_ENGLISH), and initData uses
     * it to request chapters directly.
     */
    private int chosen_source = 0;
    private String fromActivityName;
    /**
     * Each TIFENWANG_SEND_XINGWEI_INTERFACE reply flips this flag. A reply that arrives while it
     * is true finishes the activity. onResume resets it to false.
     */
    private boolean finishOnXingWeiReply = false;

    private RelativeLayout rlOrder;
    private List<OrderData> orderDataArrayList;
    private LinearLayout llOrder;
    private CheckBox cbAllChoose;
    private ArrayList<CheckBox> checkBoxArrayList;
    /**
     * Compared with the size of the order list, both when enabling the select-all box and before
     * starting a diagnosis. No line in this class raises it above 0, so the check matches only an
     * empty list.
     */
    private int nochoose = 0;
    private TextView tv_choose,tv_bukeyong;
    private SharedPreferences huiyiguan_choose;
    /**
     * Public and static, so any code holding it writes into the same "huiyiguan_choose" editor. It
     * is assigned in initView, before initData first uses it.
     */
    public static SharedPreferences.Editor huiyiguan_choose_editor;
    /**
     * True after a YIGUAN_GETCHAPTERS2 load or a tap on btnKaodian. While it is false, the start
     * button first checks for an empty knowledge-point list.
     */
    private boolean is_kaodian = false;
    /**
     * While true, back leaves for MainActivity. While false, back only swaps the chapter area for
     * the diagnosis panel and sets this to true again.
     */
    private boolean diagnosisPanelShown = true;
    private String time;
    /**
     * Index into the first chapter's section list for English. It is saved as "en_section" and
     * read back in initData; refresh takes the first section when the list is shorter.
     */
    private int en_section_position;
    public static boolean isNewEnglish=false;
    private ShiFoKeYong sfky;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_hui_yi_guan);
        // The reply to this request reaches refresh as TIFENWANG_SEND_XINGWEI_INTERFACE and flips
        // finishOnXingWeiReply.
        SendXingWei(Const.XINGWEI_IN_HUIYIGUAN,"",null);
        // initView must run first, because initData uses the views and the preferences editor that
        // it looks up.
        initView();
        initData();
    }
    private void initView(){
        Const.YUWEN_WHERE_FROM = "HYG";
        StartTime();
        Log.i("======","慧医馆开始计时");
        setMimgTitle(R.drawable.title_huiyiguan);
        mbtnMath = (RadioButton) findViewById(R.id.btnMath);
        mbtnEnglish = (RadioButton) findViewById(R.id.btnEnglish);
        mbtnYuWen=(RadioButton)findViewById(R.id.btnYuWen);
        mbtn_yuyanzhishi=(RadioButton)findViewById(R.id.huiyiguan_yuyanzhishi);
        mbtn_yuyanyingyong=(RadioButton)findViewById(R.id.huiyiguan_yuyanyingyong);

        // The editor is shared by every write on this screen, and each
        // write is followed by commit().
        huiyiguan_choose = getSharedPreferences("huiyiguan_choose", MODE_PRIVATE);
        huiyiguan_choose_editor = huiyiguan_choose.edit();

        charpterDataArrayList = new ArrayList<CharpterData>();
        mrlZhenduan = (RelativeLayout) findViewById(R.id.rlZhenduan);
        mrlZhangJie = (RelativeLayout) findViewById(R.id.rlZhangJieMu);
        rlOrder = (RelativeLayout) findViewById(R.id.rlOrder);
        rlOrderEN=(LinearLayout)findViewById(R.id.rlOrderEN);
        llOrder = (LinearLayout)  findViewById(R.id.llOrder);
        llCharpter = (LinearLayout) findViewById(R.id.llCharpter);
        cbAllChoose = (CheckBox) findViewById(R.id.cbAllChoose);
        cbAllChoose.setTextAppearance(mContext, R.style.MuTextView);
        // A missing "activityName" extra becomes "", so the later equals("guozijian") check cannot
        // hit a null.
        if (getIntent().getStringExtra("activityName") != null) {
            fromActivityName = getIntent().getStringExtra("activityName");
        }
        else {
            fromActivityName = "";
        }
        checkBoxArrayList = new ArrayList<CheckBox>();
        mbtnStartZhenduan = (Button) findViewById(R.id.btnStartZhenduan);
        mbtnStartZhenduanEN=(Button)findViewById(R.id.btnStartZhenduanEN);
        tv_bukeyong=(TextView)findViewById(R.id.huiyiguan_nexttime);

        getMbtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doback();

            }
        });
    }
    /**
     * Reads the saved choice and restores the panel that matches it. With no purchases it only
     * shows purchase dialog 9 and returns, so it makes neither the chapter request nor the user
     * power request.
     */
    private void initData(){
        // Hides the English panel and its start button before any subject is restored. The "01"
        // branch below reopens the panel with onEnglish(2).
        onEnglish(1);
        if (Const.BUYED.size() == 0) {
            inidialog(9);
        }
        else {
            chosen_subject = huiyiguan_choose.getString("subject", "");
            chosen_charpter = huiyiguan_choose.getInt("charpter", 100);
            chosen_source = huiyiguan_choose.getInt("source", 0);
            Log.i("HuiYiGuanActivity", "之前记录的课程 科目：" + chosen_subject + " 章节：" + chosen_charpter + " 知或考：" + chosen_source);
            // With nothing saved, the first entry of Const.BUYED picks the subject. Each of the
            // three checks runs, so only the one matching BUYED.get(0) changes the state.
            if (chosen_subject.equals("")) {
                if (Const.BUYED.get(0).equals("02")) {
                    mbtnMath.setChecked(true);
                    chosen_subject = "02";
                    Const.HUIYIGUAN_BOOKID = Const.Mathbook.getBookID();
                }
                Const.HUIYIGUAN_SUBJECT = chosen_subject;
                // This commit runs before the "01" and "07" checks, so it writes the value left by
                // the "02" check alone.
                huiyiguan_choose_editor.putString("subject", chosen_subject);
                huiyiguan_choose_editor.commit();
                mrlZhenduan.setVisibility(View.VISIBLE);
                mrlZhangJie.setVisibility(View.GONE);
                if (Const.BUYED.get(0).equals("01")){
                    mbtnEnglish.setChecked(true);
                    chosen_subject = "01";
                    Const.HUIYIGUAN_BOOKID = Const.Englishbook.getBookID();
                    mrlZhenduan.setVisibility(View.GONE);
                    mrlZhangJie.setVisibility(View.VISIBLE);
                    onEnglishClick(null);
                }
                if(Const.BUYED.get(0).equals("07")){
                    mbtnYuWen.setChecked(true);
                    getYuWenCharpter();
                }
            }
            // A saved or defaulted subject "07" goes straight to its chapter request. The source
            // branch below is skipped, so a saved source has no effect for it.
            if (chosen_subject.equals("07")) {
                onEnglish(1);
                mbtnYuWen.setChecked(true);
                getYuWenCharpter();
            }
            else {
                if (chosen_subject.equals("02")){
                    onEnglish(1);
                    mbtnMath.setChecked(true);
                    Const.HUIYIGUAN_BOOKID = Const.Mathbook.getBookID();
                }
                else if (chosen_subject.equals("01")){
                    onEnglish(2);
                    mbtnEnglish.setChecked(true);
                    // A saved English subject always uses the English source, whatever source was
                    // stored. The section index read from "en_section" is then clamped in refresh
                    // once the sections are known.
                    chosen_source = Const.SOURCE_ENGLISH;
                    Const.HUIYIGUAN_BOOKID = Const.Englishbook.getBookID();
                    Const.whichCome_en="08";
                    en_section_position=huiyiguan_choose.getInt("en_section", 0);
                    Const.EN_SECTION_POSITION=en_section_position;
                }
                // Coming from "guozijian" replaces the book chosen above with
                // Const.GUOZIJIAN_BOOKID. That book id is then used in the chapter request.
                if (fromActivityName.equals("guozijian")) {
                    Const.HUIYIGUAN_BOOKID = Const.GUOZIJIAN_BOOKID;
                }
                Const.CURRENT_SOURCE = chosen_source;
                Const.HUIYIGUAN_SUBJECT = chosen_subject;
                // A nonzero source restores the list view without passing through the diagnosis
                // panel. The typeID sent, "1" or "2", decides whether refresh handles the result
                // as YIGUAN_GETCHAPTERS1 or YIGUAN_GETCHAPTERS2.
                if (Const.CURRENT_SOURCE != 0) {
                    diagnosisPanelShown = false;
                    mrlZhangJie.setVisibility(View.VISIBLE);
                    mrlZhenduan.setVisibility(View.GONE);
                    rlOrder.setVisibility(View.GONE);
                    mbtnStartZhenduan.setVisibility(View.GONE);
                    HashMap<String, String> map = new HashMap<String, String>();
					map.put("userID", userID);
					map.put("courseID", chosen_subject);
					map.put("bookID", Const.HUIYIGUAN_BOOKID);
					map.put("fromID", "1");
					if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
						map.put("typeID", "1");
                        setMimgTitle(R.drawable.title_zhishidian);
						getData_new(map,Task.YIGUAN_GETCHAPTERS1);
					}
					else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN){
						map.put("typeID", "2");
                        setMimgTitle(R.drawable.title_kaodian);
						getData_new(map,Task.YIGUAN_GETCHAPTERS2);
					}else if(Const.CURRENT_SOURCE == Const.SOURCE_ENGLISH){
						map.put("typeID", "2");
                        setMimgTitle(R.drawable.title_huiyiguan);
						getData_new(map,Task.YIGUAN_GETCHAPTERS2);
					}
                }
                else {
                    mrlZhenduan.setVisibility(View.VISIBLE);
                    mrlZhangJie.setVisibility(View.GONE);
                }
            }

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("power", "4");
		getData(map,Task.USER_USERPOWER_HUIYIGUAN);
		}
    }
    @Override
    public void onClick(View v) {
        // Every button handled here needs a network. Without one, the method only shows the
        // NoInternet toast.
        if (NetUtil.isNetworking(mContext)) {
            switch (v.getId()) {
                case R.id.btnKaodian:{
                    // An empty chosen_subject means no bought subject was picked, so purchase
                    // dialog 9 opens instead of a chapter request.
                    if (!chosen_subject.equals("")) {
                        is_kaodian = true;
                        diagnosisPanelShown = false;
                        onEnglish(1);
                        setMimgTitle(R.drawable.title_kaodian);
                        chosen_source = Const.SOURCE_KAODIAN;
                        // The source is saved at once, so the next launch goes straight to this
                        // list through initData.
                        huiyiguan_choose_editor.putInt("source", chosen_source);
                        huiyiguan_choose_editor.commit();
                        Const.CURRENT_SOURCE = Const.SOURCE_KAODIAN;
                        rlOrder.setVisibility(View.GONE);
                        mbtnStartZhenduan.setVisibility(View.GONE);
                        // Old chapter views are removed before the request, so a slow or failed
                        // reply never shows the previous list.
                        llCharpter.removeAllViews();
                        HashMap<String, String> map = new HashMap<String,String>();
                        map.put("userID", userID);
                        map.put("courseID", chosen_subject);
                        map.put("bookID", Const.HUIYIGUAN_BOOKID);
                        map.put("fromID", "1");
                        map.put("typeID", "2");
                        Log.i("MY", "BOOK_HUIYIGUAN 传递完参数");
                        getData_new(map,Task.YIGUAN_GETCHAPTERS2);
                    }
                    else {
                        inidialog(9);
                    }
                }
                break;
                case R.id.btnZhishidian:{
                    // This mirrors the btnKaodian case but sends typeID "1", so refresh handles
                    // the result as YIGUAN_GETCHAPTERS1 and builds per-section knowledge-point
                    // boxes.
                    if (!chosen_subject.equals("")) {
                        is_kaodian = false;
                        diagnosisPanelShown = false;
                        setMimgTitle(R.drawable.title_zhishidian);
                        chosen_source = Const.SOURCE_ZHISHIDIAN;
                        huiyiguan_choose_editor.putInt("source", chosen_source);
                        huiyiguan_choose_editor.commit();
                        Const.CURRENT_SOURCE = Const.SOURCE_ZHISHIDIAN;
                        rlOrder.setVisibility(View.GONE);
                        onEnglish(1);

                        mbtnStartZhenduan.setVisibility(View.GONE);
                        llCharpter.removeAllViews();
                        HashMap<String, String> map = new HashMap<String,String>();
                        map.put("userID", userID);
                        map.put("courseID", chosen_subject);
                        map.put("bookID", Const.HUIYIGUAN_BOOKID);
                        map.put("fromID", "1");
                        map.put("typeID", "1");
                        Log.i("MY", "BOOK_HUIYIGUAN 传递完参数");
                        getData_new(map,Task.YIGUAN_GETCHAPTERS1);
                    }
                    else {
                        inidialog(9);
                    }
                }
                break;

                // Checking select-all ticks only boxes that are clickable. Unchecking it clears
                // every box, clickable or not.
                case R.id.cbAllChoose:
                    if(cbAllChoose.isChecked()==true)
                    {
                        for (int i =0;i<checkBoxArrayList.size();i++)
                        {
                            if(checkBoxArrayList.get(i).isClickable())
                                checkBoxArrayList.get(i).setChecked(true);
                        }
                    }else if(cbAllChoose.isChecked()==false){
                    for (int i =0;i<checkBoxArrayList.size();i++)
                    {
                        checkBoxArrayList.get(i).setChecked(false);
                    }
                }
                    break;

                case R.id.btnStartZhenduan: {
                    // A result of "1" goes straight on. A result of "2" needs a remaining trial
                    // count above 0, so with 0 left it shows the alert and returns. Any other
                    // result also goes on, because neither branch stops it.
                    String useful = verificationUseful(3);
                    if (useful.equals("1")) {
                        // 代表有权限
                    } else if (useful.equals("2")) {

                        int laveCount = getUserLaveCount(3);
                        if (laveCount <= 0) {
                            String message = "体验次数已用光，请及时购买正式版本";
                            alertDialog(message, true);
                            return;
                        }
                    }

                    // Subject "07" has no order boxes, so it starts YuWenStartExamActivity at once
                    // and marks the caller as this activity.
                    if (chosen_subject.equals("07")) {
                        Intent intent = new Intent(HuiYiGuanActivity.this, YuWenStartExamActivity.class);
                        fromActivityName = "HuiYiGuanActivity";
                        startDiagnosis(intent.putExtra("activityName", fromActivityName));
                        return;
                    }

                    if (!is_kaodian) {
                        Log.i("bug", "1nochoose= " + nochoose + ",orderDataArrayList= " + orderDataArrayList.size());
                        // With nochoose at 0, this is true only for an empty order list. For
                        // example, a section whose every entry was dropped in refresh leaves size
                        // 0, so a toast shows and nothing starts.
                        if (nochoose==orderDataArrayList.size()) {
                            showToast("该章节下暂无知识点");
                            Log.i("bug", "nochoose= " + nochoose + ",orderDataArrayList= " + orderDataArrayList.size());
                            return;
                        }
                    }
                    if (Const.CURRENT_SOURCE == Const.SOURCE_ZHISHIDIAN) {
                        Const.HUIYIGUAN_ORDER_ID ="";
                        // Checked box tags are joined with commas and the trailing comma is
                        // removed. For example, tags "a" and "b" give "a,b," and then "a,b".
                        for(int i=0;i<checkBoxArrayList.size();i++){
                            if(checkBoxArrayList.get(i).isChecked()){
                                Const.HUIYIGUAN_ORDER_ID += checkBoxArrayList.get(i).getTag().toString()+",";
                            }
                        }
                        if(!Const.HUIYIGUAN_ORDER_ID.equals("")){
                            Const.HUIYIGUAN_ORDER_ID = Const.HUIYIGUAN_ORDER_ID.substring(0, Const.HUIYIGUAN_ORDER_ID.length()-1);
                        }
                        Const.HUIYIGUAN_SUBJECT = chosen_subject;
                        File cacheDir = new File(Constants.ENVIROMENT_DIR_CACHE + Constants.HUIYIGUAN_ZHISHIDIAN + chosen_subject);
                        ConfigCacheUtil.clearCache(cacheDir);
                        // The cache directory and the saved choice are cleared before the empty
                        // check. So even a start with nothing ticked resets the preferences to the
                        // subject alone, which drops the saved source and chapter.
                        huiyiguan_choose_editor.clear();
                        huiyiguan_choose_editor.putString("subject", chosen_subject);
                        huiyiguan_choose_editor.commit();
                        if(Const.HUIYIGUAN_ORDER_ID.equals("")){
                            showToast(getResources().getString(R.string.noZhishidian));
                            return;
                        }
                        Intent intent = new Intent(HuiYiGuanActivity.this, ZhishidianActivity.class);
                        startDiagnosis(intent.putExtra("activityName", fromActivityName));

                    }
                    else if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN) {
                        // This is the same join as the knowledge-point case, but it goes into
                        // HUIYIGUAN_SECTION_ID and uses the section values that
                        // YIGUAN_GETCHAPTERS2 set as tags.
                        Const.HUIYIGUAN_SECTION_ID ="";
                        for(int i = 0;i<checkBoxArrayList.size();i++){
                            if(checkBoxArrayList.get(i).isChecked()){
                                Const.HUIYIGUAN_SECTION_ID += checkBoxArrayList.get(i).getTag().toString()+",";
                            }
                        }
                        if(!Const.HUIYIGUAN_SECTION_ID.equals("")){
                            Const.HUIYIGUAN_SECTION_ID = Const.HUIYIGUAN_SECTION_ID.substring(0, Const.HUIYIGUAN_SECTION_ID.length()-1);
                        }
                        Const.HUIYIGUAN_SUBJECT = chosen_subject;
                        File cacheDir = new File(Constants.ENVIROMENT_DIR_CACHE + Constants.HUIYIGUAN_ZHISHIDIAN + chosen_subject);
                        ConfigCacheUtil.clearCache(cacheDir);
                        huiyiguan_choose_editor.clear();
                        huiyiguan_choose_editor.putString("subject", chosen_subject);
                        huiyiguan_choose_editor.commit();
                        if(Const.HUIYIGUAN_SECTION_ID.equals("")){
                            showToast(getResources().getString(R.string.noKaodian));
                            return;
                        }
                        Intent intent = new Intent(HuiYiGuanActivity.this, ZhishidianActivity.class);
                        startDiagnosis(intent.putExtra("activityName", fromActivityName));

                    }
                }
                break;

                default:
                    break;
            }
        }
        else {
            showToast(getResources().getString(R.string.NoInternet));
        }
    }
    /**
     * 科目按钮点击事件
     */

    public void onSubjectClick(View v) {
        setMimgTitle(R.drawable.title_huiyiguan);
        switch (v.getId()) {
            case R.id.btnMath:
                if (!isBuyed("02")) {
                    return;
                }
                break;
            case R.id.btnYuWen:
                // The "07" button shows only this toast and checks the math button. chosen_subject
                // keeps its old value, which the shared reset below then saves.
                showToast("暂未开启，敬请期待");
                mbtnMath.setChecked(true);
                break;
            default:
                break;
        }
        mrlZhenduan.setVisibility(View.VISIBLE);
        diagnosisPanelShown = true;
        onEnglish(1);
        chosen_source = 0;
        mrlZhangJie.setVisibility(View.GONE);
        chosen_charpter = 100;
        Const.HUIYIGUAN_SUBJECT = chosen_subject;
        Const.CURRENT_SOURCE = chosen_source;
        huiyiguan_choose_editor.putString("subject", chosen_subject);
        huiyiguan_choose_editor.putInt("source", chosen_source);
        huiyiguan_choose_editor.putInt("charpter", chosen_charpter);
        huiyiguan_choose_editor.commit();
    }

    /**
     * It first calls checkBUYED, then searches Const.BUYED for the subject. On a match it sets
     * chosen_subject and the book id, and for "07" it also starts the chapter request. With no
     * match it shows purchase dialog 9 and returns false.
     */
    public boolean isBuyed(String subject) {
        boolean isbuyed = false;
        checkBUYED();
        for (int i = 0; i < Const.BUYED.size(); i++) {
            if (subject.equals(Const.BUYED.get(i))) {
                isbuyed = true;
                break;
            }
        }
        if (isbuyed) {
            chosen_subject = subject;
            if (subject.equals("02")) {
                Const.HUIYIGUAN_BOOKID = Const.Mathbook.getBookID();
            }
            else if (subject.equals("01")) {
                Const.HUIYIGUAN_BOOKID = Const.Englishbook.getBookID();
            }else if(subject.equals("07")){
                Const.HUIYIGUAN_BOOKID = Const.YuWenBook.getBookID();
                mrlZhenduan.setVisibility(View.GONE);
                getYuWenCharpter();
            }
            return true;
        }
        else {
            inidialog(9);
            return false;
        }
    }

    /**
     * Selects the first bought subject, as used after a purchase prompt is dismissed. A null or
     * empty BUYED leaves everything unchanged.
     */
    public void setDefaultbuyed() {
        if (Const.BUYED != null && Const.BUYED.size() > 0) {
            if (Const.BUYED.get(0).equals("07")) {
                mbtnYuWen.setChecked(true);
                chosen_subject = "07";
                Const.HUIYIGUAN_BOOKID = Const.YuWenBook.getBookID();
            }
            if (Const.BUYED.get(0).equals("02")) {
                mbtnMath.setChecked(true);
                chosen_subject = "02";
                Const.HUIYIGUAN_BOOKID = Const.Mathbook.getBookID();
                mrlZhenduan.setVisibility(View.VISIBLE);
                mrlZhangJie.setVisibility(View.GONE);
            }
            else if (Const.BUYED.get(0).equals("01")) {
                mbtnEnglish.setChecked(true);
                chosen_subject = "01";
                Const.whichCome_en="08";
                Const.HUIYIGUAN_BOOKID = Const.Englishbook.getBookID();
                // onEnglishClick only shows a toast and checks the math button. It does not load
                // English chapters.
                onEnglishClick(null);
            }
        }
    }

    /**
     * Type 2 reports a data failure, and type 9 prompts a purchase. Any other type shows a dialog
     * with only the title. Every dialog shown here can't be cancelled and has no negative button.
     */
    public void inidialog(int type) {
        MyDialog my = new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        switch (type) {
            case 2:
                my.setMessage(getResources().getString(R.string.failtogetdata));
                my.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                break;
            case 9:
                // When shopFlag is "0", the shop dialog replaces this one. The method returns
                // before the MyDialog is configured or shown.
                if ("0".equals(mSharedPreferences.getString("shopFlag", ""))) {
                    shopDialog(this);
                    setDefaultbuyed();
                    return;
                }
                my.setMessage(getResources().getString(R.string.areyousurebuy));
                my.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // After the prompt, both start buttons are hidden and the first bought
                        // subject is selected again.
                        mbtnStartZhenduan.setVisibility(View.GONE);
                        mbtnStartZhenduanEN.setVisibility(View.GONE);
                        setDefaultbuyed();
                    }
                });
                break;
            default:
                break;
        }
        my.setMessageSize(18);
        my.setCancelable(false);
        my.setNegativeButtonGone();
        my.show();
    }

    public void onEnglishClick(View v) {
        showToast("暂未开启，敬请期待");
        mbtnMath.setChecked(true);
    }

    /**
     * Starts the English part chosen by the two radio buttons. It uses the same trial check as the
     * main start button. With neither radio checked, nothing starts, but HUIYIGUAN_PARENTID is
     * still saved to "newEnglish".
     */
    public void onENClick(View v){
        if(!NetUtil.isNetworking(mContext)){
            showToast(getResources().getString(R.string.NoInternet));
        }else{
            String useful = verificationUseful(3);
            Log.i("laveCount", "useful："+useful);
            if(useful.equals("1")){// 代表有权限
            }else if(useful.equals("2")){

                int laveCount = getUserLaveCount(3);
                Log.i("laveCount", "laveCount:"+laveCount);

                if(laveCount<=0){
                    String message = "体验次数已用光，请及时购买正式版本";
                    alertDialog(message, true);
                    return;
                }
            }
            SharedPreferences  sp=getSharedPreferences("newEnglish", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("parent_id",Const.HUIYIGUAN_PARENTID);
              editor.commit();
            if(mbtn_yuyanzhishi.isChecked()){
                Const.HUIYIGUAN_SUBJECT = chosen_subject;
                File cacheDir = new File(Constants.ENVIROMENT_DIR_CACHE + Constants.HUIYIGUAN_KAODIAN + chosen_subject);
                ConfigCacheUtil.clearCache(cacheDir);
                // The section index is saved before starting, so initData can restore it as
                // "en_section" next time.
                huiyiguan_choose_editor.putInt("en_section", en_section_position);
                huiyiguan_choose_editor.commit();
                Intent intent = new Intent(HuiYiGuanActivity.this, EnZhiShiActivity.class);
                startDiagnosis(intent);
            }else if(mbtn_yuyanyingyong.isChecked()){
                Intent intent = new Intent(HuiYiGuanActivity.this, EnYingYongActivity.class);
                Const.HUIYIGUAN_SUBJECT = chosen_subject;
                huiyiguan_choose_editor.putInt("en_section", en_section_position);
                huiyiguan_choose_editor.commit();
                startDiagnosis(intent);
            }



        }
    }
    @Override
    public void refresh(Object... param) {
        int type = (Integer) param[0];
        Object obj = param[1];
        Log.i("refresh>>>>>", "obj= " + obj);
        switch (type) {
            case Task.YIGUAN_GETCHAPTERS1:
                is_kaodian = false;
                // Chinese keeps diagnosisPanelShown true, so back leaves the screen instead of returning to
                // the diagnosis panel.
                if (!chosen_subject.equals("07")) {
                    diagnosisPanelShown = false;
                }
                mrlZhenduan.setVisibility(View.GONE);
                mrlZhangJie.setVisibility(View.VISIBLE);

                charpterDataArrayList = (ArrayList<CharpterData>) obj;
                // The layout list is created before the null check. That way the reopen check
                // below sees an empty list on failure and skips it.
                charpterLinearLayoutArrayList = new ArrayList<CharpterLinearLayout>();
                if(charpterDataArrayList != null) {
                    showCharpter();
                    for (int m = 0; m < charpterLinearLayoutArrayList.size(); m++) {
                        // Each layout gets the full list, presumably so its setOtherFalse can
                        // reach its siblings.
                        charpterLinearLayoutArrayList.get(m).setCharpterLinearLayoutArrayList(charpterLinearLayoutArrayList);
                        // Captured per chapter, so a grid tap indexes the sections of the chapter
                        // it belongs to.
                        final List<SectionData> sectionDataArrayList = charpterLinearLayoutArrayList.get(m).getSectionDataArrayList();
                        charpterLinearLayoutArrayList.get(m).getMyGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                // Every visible cell is reset to jie_normal, and only the tapped
                                // cell gets jie_press. This keeps a single section highlighted.
                                for(int i=0;i<parent.getCount();i++){
                                    parent.getChildAt(i).setBackgroundResource(R.drawable.jie_normal);
                                }
                                view.setBackgroundResource(R.drawable.jie_press);

                                // The tapped section's parent id and value become the chapter and
                                // section ids that ZhishidianActivity reads through Const.
                                Const.HUIYIGUAN_CHARPTER_ID = sectionDataArrayList.get(position).getParentid();
                                Const.HUIYIGUAN_SECTION_ID = sectionDataArrayList.get(position).getValue();
                                Log.i("yuwen","hyg 章id = " + Const.HUIYIGUAN_CHARPTER_ID + " ; 节id = " + Const.HUIYIGUAN_SECTION_ID);
                                orderDataArrayList = sectionDataArrayList.get(position).getOrderDataList();
                                mbtnStartZhenduan.setVisibility(View.VISIBLE);
                                if (!chosen_subject.equals("07")) {
                                    rlOrder.setVisibility(View.VISIBLE);
                                    // Subject "07" stops after setting the ids and showing the
                                    // start button. Other subjects rebuild the knowledge-point
                                    // checkboxes for the tapped section.
                                    tv_choose=(TextView)findViewById(R.id.huiyiguan_tv_choose);
                                    tv_choose.setText("知识点选择");
                                    cbAllChoose.setChecked(true);
                                    llOrder.removeAllViews();
                                    checkBoxArrayList = new ArrayList<CheckBox>();
                                    nochoose=0;
                                    for (int j = 0; j < orderDataArrayList.size(); j++) {
                                        // Entries with a null knowledge time, or the knowledge id
                                        // "1284", are removed from the list. j is then stepped
                                        // back so the entry that moves into slot j is still
                                        // checked.
                                        if(orderDataArrayList.get(j).getKnowledge_time()==null||orderDataArrayList.get(j).getKnowledge_id().equals("1284")){
                                            orderDataArrayList.remove(j);
                                            j--;
                                        }
                                        else{
                                            // Both branches add a ticked box tagged with the
                                            // knowledge id. They differ only in that the second
                                            // one sets clickable to true explicitly.
                                            if (orderDataArrayList.get(j).getKnowledge_time().equals("")) {
                                                CheckBox checkBox = new CheckBox(HuiYiGuanActivity.this);
                                                checkBox.setText(orderDataArrayList.get(j).getTitle());
                                                checkBox.setButtonDrawable(R.drawable.btnorder);
                                                checkBox.setTag(orderDataArrayList.get(j).getKnowledge_id());
                                                checkBox.setChecked(true);
                                                checkBox.setTextAppearance(mContext, R.style.MuTextView);
                                                llOrder.addView(checkBox);
                                                checkBoxArrayList.add(checkBox);
                                            } else {
                                                CheckBox checkBox = new CheckBox(HuiYiGuanActivity.this);
                                                checkBox.setText(orderDataArrayList.get(j).getTitle());
                                                checkBox.setButtonDrawable(R.drawable.btnorder);
                                                checkBox.setTextAppearance(mContext, R.style.MuTextView);
                                                checkBox.setTag(orderDataArrayList.get(j).getKnowledge_id());
                                                checkBox.setChecked(true);
                                                checkBox.setClickable(true);
                                                Log.i("bug", "722 user_type = " + Const.USER_TYPE);
                                                llOrder.addView(checkBox);
                                                checkBoxArrayList.add(checkBox);
                                            }
                                        }
                                    }

                                    // With nochoose at 0, an empty list (size 0) leaves select-all
                                    // unticked and not clickable. Any non-empty list enables it.
                                    if(nochoose==orderDataArrayList.size()){
                                        cbAllChoose.setChecked(false);
                                        cbAllChoose.setClickable(false);
                                    }else{
                                        cbAllChoose.setChecked(true);
                                        cbAllChoose.setClickable(true);
                                    }

                                    for (int i = 0; i < checkBoxArrayList.size(); i++) {
                                        // Each box keeps select-all in step: it is ticked only if
                                        // every box is ticked. The scan stops at the first
                                        // unticked box. Calling setChecked does not fire
                                        // cbAllChoose's click listener, so this does not re-run
                                        // the select-all loop.
                                        checkBoxArrayList.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView,
                                                                         boolean isChecked) {

                                                boolean allchoose = true;
                                                for (int j = 0; j < checkBoxArrayList.size(); j++) {
                                                    if(checkBoxArrayList.get(j).isChecked() == true)
                                                    {

                                                    }
                                                    else
                                                    {
                                                        allchoose = false;
                                                        break;
                                                    }
                                                }
                                                if (allchoose) {
                                                    cbAllChoose.setChecked(true);
                                                }
                                                else {
                                                    cbAllChoose.setChecked(false);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }

                    Log.i("MY", "返回数据成功");
                }
                else {
                    Log.i("MY", "返回数据失败");
                    showToast(getResources().getString(R.string.NoInternet));
                }
                // Reopens the saved chapter when the list of layouts built above still has it.
                if (chosen_charpter != 100 && chosen_charpter < charpterLinearLayoutArrayList.size()) {
                    // setOtherFalse and then toggle open only the saved chapter. This is the same
                    // pair of calls a header tap makes.
                    charpterLinearLayoutArrayList.get(chosen_charpter).setOtherFalse();
                    charpterLinearLayoutArrayList.get(chosen_charpter).toggle();
                }
                cancleDialog();
                break;



            case Task.YIGUAN_GETCHAPTERS2:
                // Results typed "2", both the KAODIAN and the ENGLISH source, land here. The
                // chapter views are built inline rather than through showCharpter.
                is_kaodian = true;
                diagnosisPanelShown = false;
                mrlZhenduan.setVisibility(View.GONE);
                mrlZhangJie.setVisibility(View.VISIBLE);

                charpterDataArrayList = (ArrayList<CharpterData>) obj;
                charpterLinearLayoutArrayList = new ArrayList<CharpterLinearLayout>();
                Const.whichCome=chosen_subject;
                if(charpterDataArrayList != null) {
                    llCharpter.removeAllViews();
                    // This list was created new just above, so clear() finds it empty. Only
                    // llCharpter holds views from an earlier load.
                    charpterLinearLayoutArrayList.clear();
                    Log.e("显示章节", "list长度："+charpterDataArrayList.size());
                    for(int m = 0; m < charpterDataArrayList.size(); m++) {
                        final CharpterLinearLayout charpterLinearLayout = new CharpterLinearLayout(this, charpterDataArrayList.get(m));
                        final int postion=m;

                        //慧医馆上改成一级列表
                        if(Const.CURRENT_SOURCE ==Const.SOURCE_ENGLISH){
                            charpterLinearLayout.getCharacterView().setVisibility(View.GONE);
                            charpterLinearLayout.getMyGridView().setVisibility(View.VISIBLE);
                            // A saved section the book no longer has falls back to the first, as with none saved.
                            if (en_section_position >= charpterDataArrayList.get(0).getSectionDataList().size()) {
                                en_section_position = 0;
                            }
                            // The chosen section's value is used as the chapter id that
                            // checkUseful sends. Its YIGUAN_SHIFOUKEYONG reply enables or disables
                            // the two English parts.
                            Const.HUIYIGUAN_CHARPTER_ID = charpterDataArrayList.get(0).getSectionDataList().get(en_section_position).getValue();
                            checkUseful();
                            charpterLinearLayout.getMyGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {
                                    // A grid tap uses the tapped section's value as both chapter
                                    // and section id. It also clears the parent id, so
                                    // checkUseful's reply sets it again.
                                    Const.HUIYIGUAN_CHARPTER_ID = charpterDataArrayList.get(0).getSectionDataList().get(position).getValue();
                                    Const.HUIYIGUAN_SECTION_ID = charpterDataArrayList.get(0).getSectionDataList().get(position).getValue();
                                    for(int i=0;i<parent.getCount();i++){
                                        parent.getChildAt(i).setBackgroundResource(R.drawable.jie_normal);
                                    }
                                    view.setBackgroundResource(R.drawable.jie_press);
                                    Const.HUIYIGUAN_PARENTID="";
                                    checkUseful();
                                    mbtnStartZhenduanEN.setVisibility(View.VISIBLE);
                                    // The index is stored only now. onENClick saves it as
                                    // "en_section", and the next load reopens that section.
                                    en_section_position=position;
                                }
                            });
                        }

                        charpterLinearLayout.getMllCharpterName().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {//这里点击各章节头列表

                                // Every header's flag is reset to 0 and the tapped one gets 2. The
                                // saved index m matches the layout index, because every chapter
                                // gets a layout here.
                                for(int i=0;i<charpterDataArrayList.size();i++)
                                    charpterLinearLayoutArrayList.get(i).setClickflag(0);
                                charpterLinearLayout.setClickflag(2);
                                huiyiguan_choose_editor.putInt("charpter", postion);
                                huiyiguan_choose_editor.commit();
                                Const.HUIYIGUAN_CHARPTER_ID = charpterDataArrayList.get(postion).getValue();
                                Log.i("=======","所选章节的id："+charpterDataArrayList.get(postion).getValue());
                                Log.i("=======","所选章节的标题："+charpterDataArrayList.get(postion).getTitle());
                                // For the English source no boxes are rebuilt, so the listener
                                // loop below re-attaches to whatever checkBoxArrayList already
                                // holds.
                                if (Const.CURRENT_SOURCE !=Const.SOURCE_ENGLISH)
                                {
                                    rlOrder.setVisibility(View.VISIBLE);
                                    tv_choose=(TextView)findViewById(R.id.huiyiguan_tv_choose);
                                    tv_choose.setText("考点选择");
                                    cbAllChoose.setChecked(true);
                                    mbtnStartZhenduan.setVisibility(View.VISIBLE);
                                    llOrder.removeAllViews();
                                    checkBoxArrayList = new ArrayList<CheckBox>();
                                    // Each section of the tapped chapter becomes one ticked box
                                    // tagged with its value. The start button later joins these
                                    // tags into HUIYIGUAN_SECTION_ID.
                                    for (int j = 0; j < charpterDataArrayList.get(postion).getSectionDataList().size(); j++) {


                                        {
                                            CheckBox checkBox = new CheckBox(HuiYiGuanActivity.this);
                                            checkBox.setText(charpterDataArrayList.get(postion).getSectionDataList().get(j).getTitle());
                                            checkBox.setButtonDrawable(R.drawable.btnorder);
                                            checkBox.setTag(charpterDataArrayList.get(postion).getSectionDataList().get(j).getValue());
                                            checkBox.setChecked(true);
                                            checkBox.setTextAppearance(mContext, R.style.MuTextView);
                                            llOrder.addView(checkBox);
                                            checkBoxArrayList.add(checkBox);

                                        }
                                    }
                                }
                                for (int i = 0; i < checkBoxArrayList.size(); i++) {
                                    checkBoxArrayList.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView,
                                                                     boolean isChecked) {

                                            boolean allchoose = true;
                                            for (int j = 0; j < checkBoxArrayList.size(); j++) {
                                                if(checkBoxArrayList.get(j).isChecked() == true)
                                                {

                                                }
                                                else
                                                {
                                                    allchoose = false;
                                                    break;
                                                }
                                            }
                                            if (allchoose) {
                                                cbAllChoose.setChecked(true);
                                            }
                                            else {
                                                cbAllChoose.setChecked(false);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        charpterLinearLayoutArrayList.add(charpterLinearLayout);
                        llCharpter.addView(charpterLinearLayout);
                    }

                    Log.i("MY", "返回数据成功");
                }
                cancleDialog();
                break;
            case Task.TIFENWANG_SEND_XINGWEI_INTERFACE:
                // The first reply after a reset only arms the flag. A reply while it is armed
                // finishes the screen, and doback arms it before sending the time event.
                if(!finishOnXingWeiReply){
                    Log.i("======","1");
                    finishOnXingWeiReply=true;
                }else{
                    Log.i("======","I慧医馆停留结束刷新");
                    finishOnXingWeiReply=false;
                    finish();
                }
                cancleDialog();
                break;
            case Task.YIGUAN_SHIFOUKEYONG:
                sfky=(ShiFoKeYong)obj;
                // A null result shows the data-failure dialog. This branch skips the cancleDialog
                // call that the other branch makes.
                if (sfky == null) {
                    inidialog(2);
                } else {
                    Const.HUIYIGUAN_PARENTID=sfky.getParent_id();
                    Log.i("yiguan_yuyanyingyong", "_PID Parent_id="+sfky.getParent_id()+",Part1="+sfky.getPart1()+",Part2="+sfky.getPart2());
                    SharedPreferences sp = getSharedPreferences("newEnglish", MODE_PRIVATE);
                    // A part value of "1" makes that part unavailable. With both at "1", both
                    // radios and the English start button are disabled and the next available time
                    // is shown.
                    if(sfky.getPart1().equals("1")&&sfky.getPart2().equals("1")){
                        mbtn_yuyanzhishi.setClickable(false);
                        mbtn_yuyanyingyong.setClickable(false);
                        mbtn_yuyanzhishi.setTextColor(Color.GRAY);
                        mbtn_yuyanyingyong.setTextColor(Color.GRAY);
                        tv_bukeyong.setVisibility(View.VISIBLE);
                        tv_bukeyong.setText(sfky.getNexttime());
                        mbtnStartZhenduanEN.setClickable(false);
                        mbtnStartZhenduanEN.setBackgroundResource(R.drawable.start2);

                    }
                    else{
                        tv_bukeyong.setVisibility(View.GONE);
                        mbtnStartZhenduanEN.setClickable(true);
                        // With both parts "0", both radios are enabled and the first part is
                        // preselected. With exactly one at "1", that radio is greyed out and the
                        // other one is checked.
                        if(sfky.getPart1().equals("0")&&sfky.getPart2().equals("0")){
                            mbtn_yuyanzhishi.setClickable(true);
                            mbtn_yuyanzhishi.setTextColor(getResources().getColor(R.color.light_yellow));
                            mbtn_yuyanyingyong.setTextColor(getResources().getColor(R.color.light_yellow));
                            mbtn_yuyanzhishi.setChecked(true);
                            mbtn_yuyanyingyong.setClickable(true);
                        }
                        else{
                            if(sfky.getPart1().equals("1")){
                                mbtn_yuyanzhishi.setClickable(false);
                                mbtn_yuyanzhishi.setTextColor(Color.GRAY);
                                mbtn_yuyanyingyong.setChecked(true);
                                mbtn_yuyanyingyong.setTextColor(getResources().getColor(R.color.light_yellow));
                            }
                            if(sfky.getPart2().equals("1")){
                                mbtn_yuyanyingyong.setClickable(false);
                                mbtn_yuyanyingyong.setTextColor(Color.GRAY);
                                mbtn_yuyanzhishi.setChecked(true);
                                mbtn_yuyanzhishi.setTextColor(getResources().getColor(R.color.light_yellow));
                            }
                        }
                    }
                    SharedPreferences.Editor editor = sp.edit();
                    // Any value other than "0" is saved as true. The "newEnglish" preferences then
                    // hold which parts are used up, for the English activities to read.
                    if (sfky.getPart1().equals("0")) {
                        editor.putBoolean("zhishi", false);
                    } else {
                        editor.putBoolean("zhishi", true);
                    }
                    if(sfky.getPart2().equals("0")){
                        editor.putBoolean("yingyong", false);

                    }else{
                        editor.putBoolean("yingyong", true);

                    }
                    editor.commit();
                    cancleDialog();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Rebuilds llCharpter from charpterDataArrayList and fills charpterLinearLayoutArrayList in
     * the same order. The caller must have created that list first, as refresh does.
     */
    private void showCharpter() {
        llCharpter.removeAllViews();
        charpterLinearLayoutArrayList.clear();
        Log.e("显示章节", "list长度："+charpterLinearLayoutArrayList.size());
        Const.whichCome=chosen_subject;
        Log.e("yuwen", "showCharpter： Const.whichCome = " + Const.whichCome);
        for (int i = 0; i < charpterDataArrayList.size(); i++) {
            if(charpterDataArrayList.get(i) != null) {
                final CharpterLinearLayout charpterLinearLayout = new CharpterLinearLayout(this, charpterDataArrayList.get(i));
                // Saved as the layout's index, which refresh reopens; null chapters get no layout.
                final int postion=charpterLinearLayoutArrayList.size();
                charpterLinearLayout.getMllCharpterName().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A header tap hides the order panel and the start button. They reappear
                        // only after a section in the grid is tapped.
                        rlOrder.setVisibility(View.GONE);
                        mbtnStartZhenduan.setVisibility(View.GONE);
                        charpterLinearLayout.setOtherFalse();
                        charpterLinearLayout.toggle();
                        huiyiguan_choose_editor.putInt("charpter", postion);
                        huiyiguan_choose_editor.commit();
                    }
                });
                charpterLinearLayoutArrayList.add(charpterLinearLayout);
                llCharpter.addView(charpterLinearLayout);
            }
        }

    }
    @Override
    protected void onResume() {
        // The flag is cleared before the superclass call, so a reply that arrives after returning
        // to this screen only re-arms it.
        finishOnXingWeiReply=false;
        super.onResume();
        // After returning from another screen with a chapter chosen, the English part availability
        // is requested again. For other subjects checkUseful sends nothing.
        if(!"".equals(Const.HUIYIGUAN_CHARPTER_ID)){
            Const.HUIYIGUAN_PARENTID="";
            checkUseful();
        }
    }
    @Override
    public void onBackPressed() {
        doback();
    }

    /**
     * 1 hides the English panel, and 2 shows it while hiding the normal order panel and start
     * button. Every call, whatever num is, hides the English start button, and only a tap in the
     * English section grid shows it again.
     */
    public void onEnglish(int num) {
        switch (num) {
            case 1:
                rlOrderEN.setVisibility(View.GONE);
                mbtnStartZhenduanEN.setVisibility(View.GONE);
                break;
            case 2:
                rlOrderEN.setVisibility(View.VISIBLE);
                rlOrder.setVisibility(View.GONE);
                mbtnStartZhenduan.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        mbtnStartZhenduanEN.setVisibility(View.GONE);
    }




    public void getYuWenCharpter(){
        // diagnosisPanelShown stays true, so back from the "07" chapter list leaves the screen
        // instead of returning to the diagnosis panel.
        diagnosisPanelShown = true;
        mrlZhenduan.setVisibility(View.GONE);
        mbtnStartZhenduan.setVisibility(View.GONE);
        rlOrder.setVisibility(View.GONE);
        mrlZhangJie.setVisibility(View.VISIBLE);
        chosen_subject = "07";
        Const.HUIYIGUAN_SUBJECT = chosen_subject;
        Const.HUIYIGUAN_BOOKID  = Const.YuWenBook.getBookID();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("courseID", "07");
        map.put("bookID", Const.YuWenBook.getBookID());
        map.put("fromID", "1");
        // The empty typeID still routes the result to YIGUAN_GETCHAPTERS1. There it builds chapter
        // views without order boxes, because the subject is "07".
        map.put("typeID", "");
        Log.i("yuwen","hyg huiyiguan_bookid = " + Const.HUIYIGUAN_BOOKID);
        getData_new(map, Task.YIGUAN_GETCHAPTERS1);
    }
    /** Starts a diagnosis; on trial (verificationUseful(3) "2") the start uses up one of the trial uses. */
    private void startDiagnosis(Intent intent) {
        if (verificationUseful(3).equals("2")) {
            // For example, a count of 3 is saved as 2 before the activity starts. The start
            // buttons refuse to start once the count reaches 0.
            saveUserLaveCount(3, getUserLaveCount(3) - 1);
        }
        startActivity(intent);
    }
    private void doback() {
        // The English source always leaves for MainActivity without arming finishOnXingWeiReply.
        if(Const.CURRENT_SOURCE ==Const.SOURCE_ENGLISH){
            onSend(Const.XINGWEI_HUIYIGUAN_TIME);
            Intent intent = new Intent(HuiYiGuanActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }else {
            if (diagnosisPanelShown) {
                // The flag is armed before the time event is sent, so its reply finishes the
                // screen if the screen is still alive. finish() below also closes it right away.
                finishOnXingWeiReply = true;
                onSend(Const.XINGWEI_HUIYIGUAN_TIME);
                Intent intent = new Intent(HuiYiGuanActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                diagnosisPanelShown = true;
                mrlZhenduan.setVisibility(View.VISIBLE);
                mrlZhangJie.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only subject "01" sends the request. It uses the current HUIYIGUAN_CHARPTER_ID as "zhangID",
     * so that id must be set first, and the reply reaches refresh as YIGUAN_SHIFOUKEYONG.
     */
    private void checkUseful(){
        if(chosen_subject != null && chosen_subject.equals("01")){
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userID", userID);
            map.put("bookID", Const.Englishbook.getBookID());
            map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
            Log.i("EnZhenduanReport","YIGUAN_SHIFOUKEYONG传递的userid："+userID+" bookid："+Const.Englishbook.getBookID()+" 章节id："+Const.HUIYIGUAN_CHARPTER_ID);
            getData_new(map, Task.YIGUAN_SHIFOUKEYONG);
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
