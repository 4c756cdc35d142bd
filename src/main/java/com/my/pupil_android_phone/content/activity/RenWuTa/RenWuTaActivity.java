/*
 * Shows a paged, pull-to-refresh list of items fetched from the server, filtered by a subject
 * picked from a row of bottom radio buttons, and opens a different screen for each item depending
 * on its fields. On every resume, getCourseData asks for the class's course codes. refresh()
 * receives them as GETCOURSEDATA, and showLeftBtn rebuilds the buttons and calls FirstLoad. That
 * request comes back as RENWUTA, and refresh() fills the list page by page. onRefresh and
 * onLoadMore are the XListView callbacks that start further requests. chosen_subject, currentPage
 * and the "renwuta_choose" preferences, which the adapter also receives, are the state these steps
 * share; several static Const fields carry the choices on to later screens.
 */
package com.my.pupil_android_phone.content.activity.RenWuTa;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.pupil_android_phone.content.activity.MainActivity;
import com.my.pupil_android_phone.content.adapter.RenWuTaAdapter;
import com.my.pupil_android_phone.content.dto.RenWuItemData;
import com.my.pupil_android_phone.content.dto.RenWuListData;
import com.my.pupil_android_phone.content.service.Task;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.Constants;
import com.my.pupil_android_phone.content.util.SharedPrefsUtil;
import com.my.pupil_android_phone.content.util.TimeRender;
import com.my.pupil_android_phone.content.util.ToastUtil;
import com.my.pupil_android_phone.content.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implementing IXListViewListener lets the list call onRefresh on pull-down and onLoadMore on
 * pull-up. Both end up back in refresh() through getData.
 */
public class RenWuTaActivity extends BaseActivity implements
        XListView.IXListViewListener {

    /*每页最多显示7条*/
    private String chosen_subject;
    private TextView tvTotalCount;//任务总数
    private TextView tvCompleteCount;//已完成任务数
    /**
     * Restored from the "source" preference in initData and written back in onSubjectClick. It is
     * only assigned in those two places, so its stored value is carried from one launch to the
     * next.
     */
    private int chosen_source = 0;//选中任务类别
    private RenWuTaAdapter renWuTaAdapter; //任务塔适配器
    private TextView tv_RenWu_Publish;//无任务发布时
    /**
     * Holds only the most recently received page. refresh() points it at the server's list object
     * and then appends its contents to renWuItemDataArrayList.
     */
    private ArrayList<RenWuItemData> tempList;
    /**
     * The adapter is built with this same list object. It must therefore only be cleared or
     * appended in place, never reassigned, or the adapter would stop seeing changes.
     */
    private ArrayList<RenWuItemData> renWuItemDataArrayList; //任务详情列表数据
    private RenWuListData renWuListData;//任务详情
    /**
     * One-based page index. FirstLoad resets it to 1, onLoadMore increments it before requesting,
     * and refresh() decrements it when a page comes back null.
     */
    private int currentPage = 1;
    /**
     * Filled in radioBtnId order. showLeftBtn pairs button i with the i-th course code in
     * mCourse_vis.
     */
    private List<RadioButton> mRadioButtons;//底部科目按钮
    private RadioButton mbtnLastRWT;//最新
    private List<String> mCourse_vis;// 当前班级的科目集合
    private XListView xlvRenWuTa; //任务列表
    private SharedPreferences renwuta_choose;
    private SharedPreferences.Editor renwuta_choose_editor;//用于保存用户选择
    private int[] radioBtnId = new int[]{R.id.btn1, R.id.btn2,R.id.btn6};
    /**
     * Set by setSubjectRadioBtn only for codes 01, 07 and 02. For any other code it keeps its
     * previous value, so that button reuses the last drawable assigned.
     */
    private int resId = 0;
    private String xueduan;//学段
    /**
     * didStr and idStr are copied from the tapped row and then put into the intents of the screen
     * opened for it.
     */
    private String didStr;
    private String idStr;

    /**
     * initView must run before initData, because initData uses the list view, the radio button and
     * the preferences that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_ren_wu_ta);
        // Reports an entry event through the base class before any view setup.
        this.SendXingWei(Const.XINGWEI_IN_RENWUTA,"",null);
        initView();
        initData();
        // Resets the shared flag on every creation of this screen.
        Constants.RIGHTANSWER = false;
    }

    /**
     * Requesting courses here, rather than only in onCreate, makes the list reload each time the
     * screen comes back to the foreground. The chain runs GETCOURSEDATA, then showLeftBtn, then
     * FirstLoad.
     */
    public void onResume() {
        super.onResume();
        getCourseData();
    }

    private void initView() {
        StartTime();
        setMimgTitle(R.drawable.title_renwuta);
        mRadioButtons = new ArrayList<>();
        mCourse_vis = new ArrayList<>();
        mbtnLastRWT = (RadioButton) findViewById(R.id.btnLastRWT);
        for (int i = 0; i < radioBtnId.length; i++) {
            mRadioButtons.add((RadioButton) findViewById(radioBtnId[i]));
        }
        xueduan = mSharedPreferences.getString("xueduan", "");
        // The "renwuta_choose" file stores the "subject" and "source" keys. One editor is kept for
        // the activity's lifetime and reused for every commit.
        renwuta_choose = getSharedPreferences("renwuta_choose", MODE_PRIVATE);
        renwuta_choose_editor = renwuta_choose.edit();
        tv_RenWu_Publish = (TextView) findViewById(R.id.tvNoPushNote);
        tvTotalCount = (TextView) findViewById(R.id.tvTotalCount);
        tvCompleteCount = (TextView) findViewById(R.id.tvCompleteCount);
        xlvRenWuTa = (XListView) findViewById(R.id.xlvReTuTa);
        getMbtnBack().setOnClickListener(new View.OnClickListener() {//返回按钮
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RenWuTaActivity.this, MainActivity.class);
                startActivity(intent);
                onSend(Const.XINGWEI_GO_RENWUTA);
            }
        });
    }
    /**
     * Every key press opens the main screen and sends the leave event. The press is then passed to
     * the default handling, so Back also gets its normal behaviour.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 任意按键都返回主界面
        Intent intents = new Intent(this, MainActivity.class);
        startActivity(intents);
        onSend(Const.XINGWEI_GO_RENWUTA);
        return super.onKeyDown(keyCode, event);
    }


    private void initData() {
        renWuListData = new RenWuListData();
        renWuItemDataArrayList = new ArrayList<RenWuItemData>();
        tempList = new ArrayList<RenWuItemData>();
        // The adapter receives the same list object and preferences this activity uses. Updates
        // therefore only need notifyDataSetChanged.
        renWuTaAdapter = new RenWuTaAdapter(this, renWuItemDataArrayList, xlvRenWuTa, renwuta_choose);

        xlvRenWuTa.setAdapter(renWuTaAdapter);
        xlvRenWuTa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表带有头部视图，位置需减一
                final int mypostion = position - 1;
                // The isfinish value picks the route. "2" only shows an expired toast, "3" opens
                // the report page with the item's url, "1" opens the report activity, and anything
                // else goes on to the type-based detail screens.
                if (renWuItemDataArrayList.get(mypostion).getIsfinish().equals("2")) {
                    ToastUtil.showMessage(RenWuTaActivity.this, "任务已过期");
                    return;
                }
                // These four stored answer values are cleared before opening any item, so a new
                // page does not start with the previous item's input.
                SharedPrefsUtil.putValue(RenWuTaActivity.this, "my_answer", "");
                SharedPrefsUtil.putValue(RenWuTaActivity.this, "pictureString", "");
                SharedPrefsUtil.putValue(RenWuTaActivity.this, "my_file", "");
                SharedPrefsUtil.putValue(RenWuTaActivity.this, "my_uri", "");
                if (renWuItemDataArrayList.get(mypostion).getIsfinish().equals("3")) {//研修报告

                    Intent it = new Intent(RenWuTaActivity.this, RenWuTaPkReportActivity.class);
                    it.putExtra("fromRwt",true);
                    it.putExtra("html", renWuItemDataArrayList.get(mypostion).getUrl());
                    startActivity(it);
                } else {
                    //source改成智能提问跟闯关2个，获取自阵端类别，1或者3是智能提问，2是闯关
                    String zhenduanType = renWuItemDataArrayList.get(mypostion).getZhenduantype();
                    // zhenduantype "1" or "3" sets source 1, and "2" sets source 2. Any other
                    // value leaves Const.CURRENT_SOURCE as it was.
                    if (zhenduanType.equals("1") || zhenduanType.equals("3")) {
                        Const.CURRENT_SOURCE = 1;
                    } else if (zhenduanType.equals("2")) {
                        Const.CURRENT_SOURCE = 2;
                    }
                    RenWuItemData rwData = renWuItemDataArrayList.get(mypostion);
                    // These static fields carry the item's message and audio url to later screens,
                    // in addition to the bundle.
                    Const.RENWU_RENWUSHUOMING  = rwData.getMsg();  //设置任务说明
                    Const.RENWU_RENWUSHUOMING_AUDIO  = rwData.getRecord_url();  //设置任务说明_音频
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("RenWuTaActivity", true);
                    //任务包括 复习任务  预习任务   智能提问   挑战任务    诊断
                    bundle.putString("id", rwData.getId());
                    idStr = rwData.getId();
                    bundle.putString("schoolrenwu_id", rwData.getSchoolrenwu_id());
                    bundle.putString("zhenduantype", rwData.getZhenduantype());
                    bundle.putString("course_no", rwData.getCourse_no());
                    bundle.putString("did", rwData.getDid());
                    didStr = rwData.getDid();//这是从服务器接收的did
                    bundle.putString("book_id", rwData.getBook_id());
                    bundle.putString("zhang_id", rwData.getZhang_id());
                    bundle.putString("jie_id", rwData.getJie_id());
                    bundle.putString("kids", rwData.getKids());
                    bundle.putString("jiaocai_type", rwData.getJiaocai_type());
                    bundle.putString("catalogid", rwData.getCatalogid());
                    bundle.putString("qids", rwData.getQids());
                    bundle.putString("url", rwData.getUrl());
                    bundle.putString("biaoti", rwData.getBiaoti());
                    bundle.putString("isfinish", rwData.getIsfinish());
                    bundle.putString("renwutype", rwData.getRenwutype());
                    bundle.putString("videos", rwData.getVideos().toString());
                    bundle.putString("msg", rwData.getMsg());
                    bundle.putString("kcId", rwData.getKc_id());
                    //从服务器获取将要以下数据给PK报告页面用
                    bundle.putString("teacherid", rwData.getTeacherID());        //老师ID
                    bundle.putString("teachername", rwData.getTeacher_name());   //老师姓名
                    bundle.putString("pk_end_time", rwData.getPk_end_time());    //最晚完成时间
                    bundle.putString("created", rwData.getCreated());            //发布时间
                    bundle.putString("record_url", rwData.getRecord_url());      //老师语音
                    bundle.putString("audios", rwData.getAudios().toString());             //参考音频
                    bundle.putString("documentations", rwData.getDocumentations().toString());     //参考文档
                    bundle.putString("pictures", rwData.getPictures().toString());             //参考图件
                    bundle.putString("paperimg", rwData.getPaperimg().toString());               //参考试题
                    // Adds a "yuxi" label for renwutype 1/4, 2/5, 3, 11 and 14. Other types, and a
                    // null or empty type, get no label.
                    if (rwData.getRenwutype() != null && !rwData.getRenwutype().equals("")) {
                        if (rwData.getRenwutype().equals("1") || rwData.getRenwutype().equals("4")) {
                            bundle.putString("yuxi", "预习");
                        } else if (rwData.getRenwutype().equals("2") || rwData.getRenwutype().equals("5")) {
                            bundle.putString("yuxi", "复习");
                        } else if (rwData.getRenwutype().equals("3")) {
                            bundle.putString("yuxi", "诊断");
                        } else if (rwData.getRenwutype().equals("11")){
                            bundle.putString("yuxi", "错题任务");
                        }else if (rwData.getRenwutype().equals("14")){
                            bundle.putString("yuxi", "研讨");
                        }
                    }

                    String type = rwData.getRenwutype();
                    Intent intent;
                    // For isfinish "1", "did" is always the fixed "200++". Only the html value
                    // depends on subject and type.
                    if (rwData.getIsfinish().equals("1")) {
                        intent = new Intent(RenWuTaActivity.this, ZhenduanReportEnglishActivity.class);
                        intent.putExtra("id", idStr);
                        intent.putExtra("renwuType", type);
                        intent.putExtra("kcId", rwData.getKc_id());
                        // When English is chosen in preferences, the item's course is 01, or the
                        // type is 4, 5, 9 or 11, the url is used as is. Otherwise "JS" is inserted
                        // before ".html", so "a/b.html" becomes "a/bJS.html". A url without
                        // ".html" gives index -1, and insert then throws
                        // StringIndexOutOfBoundsException.
                        if( "01".equals(renwuta_choose.getString("subject", "")) || rwData.getCourse_no().equals("01") || "4".equals(type) ||"5".equals(type) || "9".equals(type) || "11".equals(type)) { //非智能学习
                            intent.putExtra("did", "200++");
                            intent.putExtra("html", rwData.getUrl());
                        }else{
                            intent.putExtra("did", "200++");
                            String htmlJS = rwData.getUrl();
                            int index = htmlJS.indexOf(".html");
                            StringBuffer sb = new StringBuffer(htmlJS);
                            sb.insert(index,"JS");
                            htmlJS = sb.toString();
                            intent.putExtra("html", htmlJS);
                        }
                    } else {
                        // Any non-empty videos, audios, documentations or pictures collection
                        // sends the item to the preview screen with the full bundle, whatever its
                        // type.
                        if (rwData.getVideos().length() != 0 || rwData.getAudios().length() != 0 ||
                                rwData.getDocumentations().length() != 0 || rwData.getPictures().length() != 0) {

                            Intent intent1;
                            intent1 = new Intent(RenWuTaActivity.this, RenWuTaYuXiActivity.class);
                            intent1.putExtra("did", didStr);
                            intent1.putExtra("id", idStr);
                            intent1.putExtra("renwuType", type);//一些详情间跳转用
                            intent1.putExtras(bundle);
                            startActivity(intent1);
                            return;
                        } else {
                            if( "8".equals(type)){ //任务塔线下PK 问答题PK
                                intent = new Intent(RenWuTaActivity.this, RenWuTaPKActivity.class);
                                intent.putExtra("renwuID",renWuItemDataArrayList.get(mypostion).getId());
                            }else if( "14".equals(type)){//讨论
                                Intent intent1;
                                intent1 = new Intent(RenWuTaActivity.this, RenWuTaDiscussActivity.class);
                                intent1.putExtra("did", didStr);
                                intent1.putExtra("id", idStr);
                                intent1.putExtra("renwuType", type);//一些详情间跳转用
                                startActivity(intent1);
                                return ;
                            }else if(!"1".equals(type) &&!"2".equals(type) && !"3".equals(type) && !"6".equals(type) && !"10".equals(type)){ //"6".equals(type) 听写 & "10".equals(type) 朗读
                               //使用我的考试同样的页面
                                if( "01".equals(renwuta_choose.getString("subject", "")) || rwData.getCourse_no().equals("01") || "4".equals(type) ||"5".equals(type) || "9".equals(type) || "11".equals(type) || "12".equals(type) || "13".equals(type) || "17".equals(type)){ //智能学习
                                    Intent intent1;
                                    intent1 = new Intent(RenWuTaActivity.this, RenWuTaZhishidianENActivity.class);
                                    intent1.putExtra("did", didStr);
                                    intent1.putExtra("id", idStr);
                                    intent1.putExtra("renwuType", type);//一些详情间跳转用
                                    intent1.putExtras(bundle);
                                    startActivity(intent1);
                                    return ;
                                }else {
                                    ToastUtil.showMessage(RenWuTaActivity.this , "网络连接异常！");
                                    return ;
                                }
                            }else {
                                // Types 1, 2, 3, 6 and 10 with no media all use this screen.
                                intent = new Intent(RenWuTaActivity.this, RenWuTaZhishidianActivity.class);
                                intent.putExtra("did", didStr);
                                intent.putExtra("id", idStr);
                                intent.putExtra("renwuType", type);//一些详情间跳转用
                            }
                            intent.putExtras(bundle);
                        }
                    }
                    // Reached only on the isfinish "1" route, the type 8 route and the types
                    // 1/2/3/6/10 route. Every other branch has already started its own intent and
                    // returned.
                    startActivity(intent);
                }
            }
        });
        xlvRenWuTa.setXListViewListener(this);
        // Load-more stays off until refresh() sees a full page of 7.
        xlvRenWuTa.setPullLoadEnable(false);
        chosen_source = renwuta_choose.getInt("source", 0);
        // The subject always restarts at "" (the 最新 button) on creation. The stored "subject" is
        // overwritten below, while "source" is kept.
        mbtnLastRWT.setChecked(true);
        chosen_subject = "";
        Const.RENWUTA_SUBJECT = chosen_subject; //默认为各学科，用于任务塔科目数据传输到选书选章
        Const.CURRENT_SOURCE = chosen_source;//默认来源，用于任务塔来源数据传输选书选章
        // With no subject chosen, the book id comes from Const.LastSubbook.
        Const.RENWUTA_BOOKID= Const.LastSubbook.getBookID();
        renwuta_choose_editor.putString("subject", chosen_subject);
        renwuta_choose_editor.commit();
    }
    /**
     * Asks for the course codes. The reply arrives in refresh() as GETCOURSEDATA, which fills
     * mCourse_vis.
     */
    private void getCourseData(){
        HashMap<String, String> map1 = new HashMap<String, String>();
        map1.put("student_id",userID);
        map1.put("isFinish","0");
        map1.put("isKzFlag","2");
        getData(map1,Task.GETCOURSEDATA);
    }

    /**
     * Runs after each course list arrives and always ends by reloading page 1 for the current
     * subject.
     */
    private void showLeftBtn() {

        for (RadioButton button : mRadioButtons) {
            button.setVisibility(View.GONE);
        }
        /**
         * 判断当前选中科目是否在新科目集合中存在，
         * 若不存在，则重置为【最新】
         */
        if (chosen_subject != null && !chosen_subject.equals("")) {
            boolean has = false;
            // findViewWithTag depends on tags set by an earlier pass of the loop below. On the
            // first pass chosen_subject is still "", so this lookup is skipped.
            for (String id : mCourse_vis) {
                if (chosen_subject.equals(id)) {
                    /* 在根视图下按tag查找科目按钮 */
                    RadioButton btn = (RadioButton) getMyBaseView()
                            .findViewWithTag(id);
                    btn.setChecked(true);
                    has = true;
                    break;
                }
            }

            if (!has) {
                chosen_subject = "";
                mbtnLastRWT.setChecked(true);
            }
        }
            /**
             * 按科目集合重新显示按钮，并设置tag与背景
             */
            for(int i=0;i<mCourse_vis.size();i++){
                String subject_tag= mCourse_vis.get(i);
                setSubjectRadioBtn(subject_tag);
                mRadioButtons.get(i).setTag(subject_tag);
                mRadioButtons.get(i).setVisibility(View.VISIBLE);
                mRadioButtons.get(i).setBackgroundResource(resId);
            }


        FirstLoad(); //访问服务器

    }

    /**
     * Maps a course code to a button drawable and the matching book id. "" restores the latest
     * book's id and leaves resId unchanged.
     */
    private void setSubjectRadioBtn(String subject_tag) {
        switch (subject_tag) {
            case "":
                Const.RENWUTA_BOOKID= Const.LastSubbook.getBookID();
                break;
            case "01":
                resId = R.drawable.btnenglish;
                Const.RENWUTA_BOOKID= Const.Englishbook.getBookID();
                break;
            case "07":
                resId = R.drawable.btnchinesenew;
                Const.RENWUTA_BOOKID= Const.YuWenBook.getBookID();
                break;
            case "02":
                resId = R.drawable.btnmath;
                Const.RENWUTA_BOOKID= Const.Mathbook.getBookID();
                break;

            default:
                break;
        }
    }

    //------- 切换科目 -------
    public void onSubjectClick(View v) {
        // The clicked button's tag, set in showLeftBtn, is used as the course code for the new
        // request.
        String subject_tag = (String) v.getTag();
        // The old subject's rows are cleared at once, so they do not stay visible while the new
        // page is loading.
        renWuItemDataArrayList.clear();
        renWuTaAdapter.notifyDataSetChanged();
        chosen_subject = subject_tag;//this is from(through tag)
        setSubjectRadioBtn(subject_tag);

        currentPage = 1;
        Const.RENWUTA_SUBJECT = chosen_subject;
        Const.CURRENT_SOURCE = chosen_source;
        renwuta_choose_editor.putString("subject", chosen_subject);
        renwuta_choose_editor.putInt("source", chosen_source);
        renwuta_choose_editor.commit();
        // Saving subject and source before loading means the adapter and later screens read the
        // new choice from preferences.
        FirstLoad();
    }

    /**
     * 加载第一页任务列表
     */
    private void FirstLoad() {
        /*首次*/
        currentPage = 1;

        // The reply comes back as RENWUTA with currentPage 1, so refresh() replaces rather than
        // appends the list.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("course_no", chosen_subject);
        map.put("userID", userID);
        map.put("page", "" + currentPage);
        map.put("student_id", userID);
        map.put("isKzFlag","2");
        getData(map,Task.RENWUTA);

    }


    /**
     * 刷新数据
     *
     * @param param
     */
    @Override
    public void refresh(Object... param) {
        // param[0] is the Task id that was passed to getData, and param[1] is the parsed result
        // for that request.
        int type = (Integer) param[0];
        Object obj = param[1];
        switch (type) {
            case Task.RENWUTA://获取任务列表view
                renWuListData = (RenWuListData) obj;
                tempList =  renWuListData.getRenwuList(); // 是服务器返回的任务列表

                // The counts are updated from every page reply, including empty ones.
                tvTotalCount.setText("总任务数：" + renWuListData.getNum());
                tvCompleteCount.setText("已完成任务数：" + renWuListData.getFinishNum());

                if (tempList != null) {
                    if (xlvRenWuTa.getVisibility() == View.GONE) {
                        xlvRenWuTa.setVisibility(View.VISIBLE);
                    }
                    // Stops the header and footer progress animations for both refresh and
                    // load-more.
                    onLoad();
                    // Page 1 replaces the list, while later pages are appended.
                    if (currentPage == 1) {
                        renWuItemDataArrayList.clear();
                    }
                    renWuItemDataArrayList.addAll(tempList);
                    // An empty page hides the list and shows the no-item note. This applies even
                    // on a later page, where the rows already loaded are kept but hidden.
                    if (renWuListData.getRenwuList().size() == 0) {
                        tv_RenWu_Publish.setVisibility(View.VISIBLE);
                        xlvRenWuTa.setVisibility(View.GONE);
                    } else {
                        tv_RenWu_Publish.setVisibility(View.GONE);
                        xlvRenWuTa.setVisibility(View.VISIBLE);
                    }
                    /**
                     * 根据当前页  获取的数据条数 决定
                     * 是否显示底部的【更多】、【加载完成】
                     */
                    if(tempList.size()==7){
                        xlvRenWuTa.setPullLoadEnable(true);
                    }
                    // getNum is a string, so a non-numeric value makes parseInt throw
                    // NumberFormatException.
                    if (renWuItemDataArrayList.size() == Integer.parseInt(renWuListData.getNum())) {
                        xlvRenWuTa.setPullLoadEnable(false);
                        showToast("任务已加载完毕");
                        xlvRenWuTa.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    }
                    renWuTaAdapter.notifyDataSetChanged();
                } else {
                    // A null page is treated as failed. Decrementing means the next onLoadMore
                    // asks for the same page again: page 3 failing drops to 2, and the next pull
                    // requests 3. On page 1 it drops to 0 until the next FirstLoad resets it.
                    if (currentPage == 1) {
                        renWuItemDataArrayList.clear();
                        renWuTaAdapter.notifyDataSetChanged();
                    }
                    xlvRenWuTa.setEmptyView(tv_RenWu_Publish);

                    currentPage--;
                    onLoad();
                }
                // Closes the base class's progress dialog once the list reply has been handled,
                // whether it was empty or not.
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;
            case Task.TIFENWANG_SEND_XINGWEI_INTERFACE:
                Log.i("======","进入任务塔行为");
                break;
            case Task.GETCOURSEDATA:
                // The result is cast without a check to a list of course-code strings, in the
                // order the buttons will take.
                mCourse_vis = (List<String>) obj;
                showLeftBtn();   //动态按钮数目
                break;
            default:
                break;
        }

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull-down always reloads page 1 for the current subject.
        FirstLoad();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // The page is advanced before the request. If the reply is null, refresh() undoes the
        // increment.
        currentPage = currentPage + 1;

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("course_no", chosen_subject);
        map.put("userID", userID);
        map.put("page", "" + currentPage);
        map.put("student_id", userID);
        map.put("isKzFlag","2");
        getData(map,Task.RENWUTA);

    }

    private void onLoad() {
        xlvRenWuTa.stopRefresh();
        xlvRenWuTa.stopLoadMore();
        // Shows the refresh time as TimeRender.getDate() with its first 11 characters removed.
        xlvRenWuTa.setRefreshTime(TimeRender.getDate().substring(11));
    }

}
