/*
 * Runs one English task: it requests the task's questions, shows one question view at a time in
 * rlMiddle, reads each answer from that view, and ends by saving an answer map locally and
 * requesting a report. Every request result comes back through refresh, which fills paperList or
 * knowledgeDtoList, restores rows from the Subject database and calls addView before ChangeContent
 * draws a page. Submit handlers write to the entry at current_page - 1, call setJindu, advance and
 * redraw, and then saveSubjectToDB stores the page just left. Upload handlers raise current_page
 * before sending, and the upload replies lower it again before storing the returned address.
 */
package com.my.pupil_android_phone.content.activity.RenWuTa;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.activity.DangAnGuan.DownloadPictureActivity;
import com.my.pupil_android_phone.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.pupil_android_phone.content.adapter.RenWuTaYuXiVideoAdapter;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.EnglishSub;
import com.my.pupil_android_phone.content.dto.ImgPaths;
import com.my.pupil_android_phone.content.dto.KnowledageNew;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.dto.LastQuestionClass;
import com.my.pupil_android_phone.content.dto.RenWuTaPaperDto;
import com.my.pupil_android_phone.content.dto.ReportDto;
import com.my.pupil_android_phone.content.dto.Subject;
import com.my.pupil_android_phone.content.dto.VideosYuXi;
import com.my.pupil_android_phone.content.dto.WenjianPath;
import com.my.pupil_android_phone.content.greenDao.SubjectDBManager;
import com.my.pupil_android_phone.content.service.Task;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.MyCountDownTimer;
import com.my.pupil_android_phone.content.util.NetUtil;
import com.my.pupil_android_phone.content.util.SharedPrefsUtil;
import com.my.pupil_android_phone.content.util.ToastUtil;
import com.my.pupil_android_phone.content.util.Utils;
import com.my.pupil_android_phone.content.view.All_Blank;
import com.my.pupil_android_phone.content.view.Audio;
import com.my.pupil_android_phone.content.view.JudgeParent;
import com.my.pupil_android_phone.content.view.MultFillSubmit2;
import com.my.pupil_android_phone.content.view.MyBlankParent;
import com.my.pupil_android_phone.content.view.MyDialog;
import com.my.pupil_android_phone.content.view.MyDoubleParent;
import com.my.pupil_android_phone.content.view.MyPaperDialog;
import com.my.pupil_android_phone.content.view.MySingleParent;
import com.my.pupil_android_phone.content.view.Player;
import com.my.pupil_android_phone.content.view.Video;
import com.my.pupil_android_phone.content.view.WrongSubmit;
import com.my.pupil_android_phone.content.view.XListView;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * *英语题解类作业答案反馈
 *
 * Screen that steps through the questions of a task one page at a time. current_page is 1-based:
 * the question shown is at index current_page - 1 of paperList when renwuType is "12" or "17", and
 * of knowledgeDtoList otherwise. Each submit path stores the answer on that entry and then moves
 * forward. Moving past the last page leaves current_page at pagecount + 1 and shows the closing
 * dialog.
 *
 * Each answered page is saved to the local Subject database, and on entry or exit the user chooses
 * whether to keep or discard that progress. The answers, including per-sub-question answers for
 * composite question types, are also saved as a local JSON map. Request results all come back
 * through refresh, which loads the question list, handles answer uploads and opens the report once
 * the task is finished.
 */
public class RenWuTaZhishidianENActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Resource entries parsed from the bundle's documentations and pictures JSON strings.
	 * toViewRenwuRes reads entry position - 1, so this order must match the rows of the resource
	 * list.
	 */
	private ArrayList<VideosYuXi> videoListData;
	/**
	 * renwu holds the bundle's msg text, shown above paper questions. renwuType decides the first
	 * request, the list used (paperList for "12" and "17", knowledgeDtoList otherwise) and the
	 * report builder. kcId is only passed on to the report screen.
	 */
	private String renwu, renwuType, kcId;
	/**
	 * Task id from the bundle's id extra. It is part of every preference key built here and is the
	 * key of every Subject database query.
	 */
	private String renWuId;
	private TextView textView;
	/**
	 * Shows progress as current_page/pagecount; ChangeContent sets it for every page.
	 */
	private TextView tvJindu;
	/**
	 * Entry of paperList for the page shown, set by ChangeContent for task types "12" and "17".
	 * onBlankSubmitClick appends the answer to its answer list, so that list must exist.
	 */
	private RenWuTaPaperDto.ListBean paperDto;
	/**
	 * Question list for task types "12" and "17". It is replaced on each paper or homework reply
	 * and may be reordered so that entries with saved rows come first.
	 */
	private List<RenWuTaPaperDto.ListBean> paperList;
    private RelativeLayout rlMiddle;
    private RelativeLayout llDown;
	/**
	 * Book id from the bundle, sent as bookid or bookID2 in saved answers and report requests.
	 */
	private String BookID;

	/**
	 * Wall-clock start, set at the end of initData. The diagnostic report sends (StopTime -
	 * StartTime) / 1000 as whole seconds.
	 */
	private long StartTime;

	/**
	 * Set just before the diagnostic report request is built, so the elapsed time covers the whole
	 * stay on the screen.
	 */
	private long StopTime;
	/**
	 * Opens the task description or the resource list. It is hidden when the bundle has no msg
	 * text, when there is no description or, for paper tasks, when there are no resources.
	 */
	private Button btnrenwu;

	/**
	 * Seconds counter. Each handleProgress message raises it by one, and a resume restores it from
	 * the summed database time. setJindu measures each question against it.
	 */
	private int allTime;
	/**
	 * Joined text of every sub-answer of an All_Blank page. An empty value means no sub-answer was
	 * typed.
	 */
	private String allAnswer;
	/**
	 * Joined image paths of every sub-answer of an All_Blank page. An empty value means nothing
	 * was attached.
	 */
	private String allResource;
	/**
	 * 显示作业资源的ListView
	 */
	private XListView mResource_list;

	/**
	 * True when the bundle's RenWuTaActivity flag is set. Only then are zhenduanType and
	 * Const.RENWUTA_CHARPTER_ID read from the bundle.
	 */
	private boolean isRenWuTa;
	/**
	 * Sent as zhenduanType or tType in every report request and finish event. It stays null unless
	 * isRenWuTa is true.
	 */
	private String zhenduanType;
	/**
	 * initView replaces this with the launching intent's extras. Every later read of a task
	 * parameter goes to that bundle.
	 */
	private Bundle renwuta_bundle = new Bundle();
	//倒计时
	private static MyCountDownTimer mCountDown = new MyCountDownTimer(4, "%sS", "", R.drawable.ic_next_question_normal, R.drawable.ic_yellow_bg);
	/**
	 * Both countdown timers are static, so they outlive a single screen instance. ChangeContent
	 * builds new ones for every page and binds them to that page's btnNext and
	 * btn_picture_submit_no, and onDestroy releases them.
	 */
	private static MyCountDownTimer mCountDown2 = new MyCountDownTimer(4, "%sS", "", R.drawable.ic_can_not_normal, R.drawable.ic_yellow_bg);
	/**
	 * 资源Adapter
	 */
	private RenWuTaYuXiVideoAdapter resourceAdapter;
	/**
	 * 确认button
	 */
	private Button mDialog_button_ok;
	/**
	 * ctype is the bundle's catalogid and catalogID its jie_id; the diagnostic report sends both.
	 * didStr and idStr come from the intent: didStr goes into the task report request and idStr to
	 * the report screen.
	 */
	private String ctype, catalogID, didStr, idStr;
    /**
     * pagecount is the number of loaded questions. current_page is 1-based, so a question sits at
     * index current_page - 1, and current_page > pagecount means every question has been passed.
     */
	//页数		
	private int pagecount = 0;
	/**
	 * Passed to getMbtnCaogao each time a page is drawn. The submit handlers set it back to true.
	 */
	private boolean isnext = true;
	/**
	 * Value of allTime at the last setJindu call, so allTime - nowTime is the seconds spent since
	 * then.
	 */
	private int nowTime = 0;
	//当前页
	private int current_page = 0;
	//做题类型
	private int current_question_type = 0;
	/**
	 * Set to current_page - 1 while going back in commonLastMethod, and to 0 when ChangeContent
	 * returns to page 1 with submitted entries recorded.
	 */
	private int page = 0;
	/**
	 * Cleared after a successful file upload and by onPictureSubmitClickNO.
	 */
	private String pictureString = "";
	/**
	 * One JSON slot per question index, holding the sqids, id and answers of an All_Blank page.
	 * put(i, ...) replaces the slot, so resubmitting a page does not add entries.
	 */
	private JSONArray SendDetailtoReportJsonArray = new JSONArray();
	/**
	 * Slot i holds the sub-answer JSON array of question i. The save methods fill it and the
	 * report builders read it with get(i), so the save must run before the report is built.
	 */
	private JSONArray subListArray = new JSONArray();

	/**
	 * Buttons of the current page's view, looked up again by ChangeContent for every page. The
	 * handlers and the countdown timers act on whichever page set them last.
	 */
	private Button btnNext;
	private Button btn_picture_submit_no,btnSubmit;
	private Button last_question;

	/**
	 * Image paths for the current page, read from the preference key userID + renWuId + page +
	 * "imagePath". A null value means none were stored.
	 */
	List<Serializable> imagePath;

	/**
	 * Request map reused by every single-file UPLOADFILE request. Each call overwrites its userID,
	 * file and ext keys.
	 */
	HashMap<String, Object> mapFile = new HashMap<String, Object>();
    /**
     * uploadsDone counts image results received in case 401 and uploadIndex is the answer whose
     * image is being uploaded; both go back to 0 when a page's images are done, and
     * onLastQuestionClick resets them on each press.
     */
	int uploadsDone = 0;
	int uploadIndex = 0;
	/**
	 * Entry of knowledgeDtoList for the page shown, set by ChangeContent for every task type
	 * except "12" and "17".
	 */
	private KnowledgeDto knowledgeDto;
	/**
	 * Question list for every other task type, filled from the start-exam reply and reordered the
	 * same way as paperList.
	 */
	private List<KnowledgeDto> knowledgeDtoList;
	/**
	 * Collects the entry of each page submitted forward. ChangeContent clears it when the screen
	 * comes back to page 1.
	 */
	private List<KnowledgeDto> knowledgeDtoListnew;
	/**
	 * Records answers from single-choice taps, judge submits and All_Blank submits. initView
	 * creates it empty.
	 */
	private List<KnowledageNew> lastquestionaswer;
	private List<LastQuestionClass> lastquestionlist;
	/**
	 * Answer last read from a question view. Several handlers reuse it, so it may still hold an
	 * earlier page's answer until a handler reads the view again.
	 */
	private EnglishAnswer englishAnswer;
	/**
	 * Sub-answers read from the current composite view. UPLOADFILE replies fill their addresses in
	 * place, by index.
	 */
	private List<EnglishAnswer> englishAnswerList;
	private MultFillSubmit2 multFillSubmit2;
	MySingleParent mySingleParent;

	/**
	 * Flags given to resource entries by initListData. toViewRenwuRes opens entries flagged "3" as
	 * documents and entries flagged "4" as pictures.
	 */
	private final String DOCUMENTATIONTAG = "3";
	private final String PICTURETAG = "4";
	/**
	 * File extension for the next file or recording upload. The caller sets it before calling
	 * upFileCommenMthod or upAudioCommenMthod.
	 */
	private String extension;
	/**
	 * Backing list of the resource dialog's adapter. It is emptied when the dialog closes or back
	 * is pressed, so reopening does not show entries twice.
	 */
	private ArrayList<VideosYuXi> tempvideoListData = new ArrayList<VideosYuXi>();
	/**
	 * Report address from a successful report reply, passed to ZhenduanReportEnglishActivity as
	 * html.
	 */
	private String htmlJS;
	/**
	 * fenlei of the page shown, set by ChangeContent. "2" marks a page whose answers come from
	 * images, files or recordings stored in preferences; for paper tasks "1" marks a question
	 * answered in its own view.
	 */
	private String fenlei;
	private String filename;
	/**
	 * Previous per-question time, read by caculateTime before it adds the new seconds.
	 */
	private String time;
	/**
	 * Collects the comma-joined addresses from an UP_IMAGES reply and is cleared right after use.
	 */
	private String imgUrl = "";

	/**
	 * my_answer, my_choose, my_file and my_uri hold the current page's typed answer, attachment
	 * kind ("1" images, "2" file, "3" recording), file path and recording path. They are read from
	 * preferences keyed by page number.
	 */
	private String my_answer;
	private String my_choose;
	private String my_file;
	private String my_uri;

	/**
	 * True while the final submit of task types "4" and "5" runs. Upload replies then call
	 * getReportEnd instead of moving on, and getReportEnd sets it back to false.
	 */
	private Boolean isAdvacne = false;
	/**
	 * True while going back a question. Saves then target current_page - 1 instead of current_page
	 * - 2, and UPLOADFILE uploads further sub-answers through upLoadFile1.
	 */
	private Boolean isLast = false;
	/**
	 * Joined completeness flags of the sub-answers read by one submit. A "true" anywhere in it
	 * lets the submit pass.
	 */
	private String completeFlags = "";
	/**
	 * Joined judge flags of the sub-answers. While it holds no "true", each sub-answer met is
	 * cleared as unanswered.
	 */
	private String isAnswer = "";
	/**
	 * Joined image paths last uploaded for a photo page when not resuming. A submit whose paths
	 * match it skips the upload.
	 */
	private String judgeImg = "";
	/**
	 * Joined image paths of the current attempt, compared with judgeImg or with the stored mImg
	 * value.
	 */
	private String path = "";
	/**
	 * mFile and mUri hold the file name and the recording name last uploaded; a submit whose name
	 * is equal skips the upload.
	 */
	private String mFile = "";
	private String mUri = "";
    //记录图片
	private String allImg = "";
	/**
	 * Joined image paths of the current composite page's sub-answers. They are compared with the
	 * stored and in-memory strings to decide whether to upload again.
	 */
	private String allImgAnswer = "";
	/**
	 * Joined image paths uploaded while going back. upLoadFile1 appends to it, and the UPLOADFILE
	 * reply stores it under the page's allImg key.
	 */
	private String allLastImg = "";
	/**
	 * True when the user chose to keep saved progress. The comparisons then use values stored in
	 * preferences instead of the in-memory fields.
	 */
	private Boolean isSave = false;
	/**
	 * One "yes" or "no" per question, built by the final submit check in question order.
	 */
	private String judgeAllQuestionAnswer = "";
	/**
	 * Joined judge flags of the last All_Blank submit. They are also stored per page for the
	 * going-back path.
	 */
	private String judgeMyBlankAnswer = "";
	/**
	 * Last complete fill-in answer. The going-back path compares it with the stored answer to
	 * decide whether to save.
	 */
	private String myBigBlankAnswer = "";
	/**
	 * myVideoAnswer and myAudioAnswer join the listening sub-answers to test for any input, and
	 * are emptied after each use.
	 */
	private String myVideoAnswer = "";
	private String myAudioAnswer = "";
	private String myDoubleAnswer = "";


	/**
	 * Seconds per answered question, in the order setJindu recorded them, plus times restored from
	 * the database. The report builders use timeList.get(i) only when the list has at least one
	 * value per question.
	 */
	private List<Integer>timeList;


	/**
	 * The call order matters: initView reads the extras and renwuType that initData needs to
	 * choose its request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_renwuta_zhishidian_en);
		// 初始化头部视图
		initView();
		// 初始化事件
		initEvent();
		// 初始化数据
		initData();
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		// Only btnrenwu is wired here; the question views get their listeners in ChangeContent.
		btnrenwu.setOnClickListener(this);
	}

	/**
	 * Seconds timer started by setItemTitle. It is cancelled when the report succeeds for the
	 * timed types, and in onDestroy.
	 */
	private Timer mTimer;
	/**
	 * Ticks every 1000 ms from the first run, on the Timer's own thread. The task only posts a
	 * message, so the counter and label change on the thread of handleProgress.
	 */
	private void startTimer() {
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
		mTimer.schedule(mTimerTask, 0, 1000);
		}

     /**
      * Created with the no-argument Handler constructor, so its messages run on the thread that
      * builds the activity. Each message adds one second to allTime and shows the total.
      */
     Handler handleProgress = new Handler() {
         @Override
         public void handleMessage(Message msg) {

			 allTime++;
			 renwuta_time.setText("时长："+allTime+"s");

         }
   };


	/**
	 * 初始化头部视图
	 */
	private TextView renwuta_time;
	private ProgressBar renwuta_pbCountDown;
	/**
	 * Reads the extras, sets renwuType and kcId, wires the back button and decides which
	 * description or resource dialog to show first.
	 */
	private void initView() {
		setMimgTitle(R.drawable.title_renwuta);

		rlMiddle = (RelativeLayout)findViewById(R.id.rlMiddle);
		//倒计时布局
		llDown=(RelativeLayout)findViewById(R.id.llDown);

		tvJindu=(TextView)findViewById(R.id.tvJindu);
		//显示做题时间的控件的实例化
		renwuta_time = (TextView) findViewById(R.id.renwuta_time);
		renwuta_pbCountDown = (ProgressBar)findViewById(R.id.renwuta_pbCountDown);
		btnrenwu = (Button) findViewById(R.id.btnrenwu);
		/**
		 * 返回按钮操作
		 */
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Task type "13" only offers to stop. Every other type asks whether to keep saved
				// progress before leaving.
				if("13".equals(renwuType)){
					inidialog(1);
				}else {
					initCachedialog();
				}

			}
		});
		// Replaces the empty bundle created with the field. Every later read of a task parameter
		// uses these extras.
		renwuta_bundle  = getIntent().getExtras();
		renwuType = renwuta_bundle.getString("renwuType");
		kcId=renwuta_bundle.getString("kcId");
		Log.i("======","英语传过来的renwuType："+renwuType);
		//设置任务塔标题的值的函数
		setItemTitle();
		// Paper tasks open the resource dialog at once. Other tasks show the description dialog
		// when either the description text or the description audio is set.
		if (renwuType.equals("12")||renwuType.equals("17")){
			//自动弹出对话框

			autoshowDialog();
		}else {
			if (!"".equals(Const.RENWU_RENWUSHUOMING)||!"".equals(Const.RENWU_RENWUSHUOMING_AUDIO)) {
				inidialog_renwu();
			}
		}

		//类型11不显示btnrenwu
		if ("11".equals(renwuType)) {
			btnrenwu.setVisibility(View.GONE);
		}

		// The chapter id goes into a shared constant, so it stays set for other screens after this
		// one.
		isRenWuTa = renwuta_bundle.getBoolean("RenWuTaActivity",false);
		if(isRenWuTa){
			zhenduanType = renwuta_bundle.getString("zhenduantype");
			Const.RENWUTA_CHARPTER_ID = renwuta_bundle.getString("catalogid");
		}
		lastquestionaswer = new ArrayList<>();
	}

	/**
	 * Timed task types show the countdown area and start the seconds timer. Other types never
	 * start it, so their allTime grows only from a restored database sum.
	 */
	private void setItemTitle() {
		if ("4".equals(renwuType)||"13".equals(renwuType)||"5".equals(renwuType)
				||"9".equals(renwuType)||"10".equals(renwuType)||"11".equals(renwuType)
				||"12".equals(renwuType)||"17".equals(renwuType)) {
			llDown.setVisibility(View.VISIBLE);
			//开始做题计时
			startTimer();

		}else {
			// Untimed types get the description button, and the countdown area is hidden when
			// there is no description at all.
			setItemTitleButton();
            /**让没有词汇说明的情况下也没有蓝色方块**/
			if ("".equals(Const.RENWU_RENWUSHUOMING)&&"".equals(Const.RENWU_RENWUSHUOMING_AUDIO)) {
                llDown.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 作用：设置Item标题
	 */
	private void setItemTitleButton() {
        // With no description text or audio the button is hidden. Otherwise it is shown and, for
        // non-paper types, the description dialog opens.
        if ("".equals(Const.RENWU_RENWUSHUOMING)&&"".equals(Const.RENWU_RENWUSHUOMING_AUDIO)) {
            btnrenwu.setVisibility(View.GONE);
        }else{
            if ("12".equals(renwuType)||"17".equals(renwuType)){

                //判断当有paperimg时候才显示词汇说明的按钮
                if (renwuta_bundle.getString("paperimg").equals("[]")) {

                    btnrenwu.setVisibility(View.GONE);
                }else {
                    btnrenwu.setVisibility(View.VISIBLE);
                }
            }else {
                btnrenwu.setVisibility(View.VISIBLE);
                inidialog_renwu();
            }


        }

	}

	/**
	 * 获取传递来的数据
	 */

	private void initData() {
		// Reads the ids from the extras and sends one of three requests: start-exam for most
		// types, paper task for "12" and homework for "17". Each reply comes back through refresh.
		// Any exception is only printed, and the timestamps below are set regardless.
		try {
			BookID = renwuta_bundle.getString("book_id");
			ctype = renwuta_bundle.getString("catalogid");
			catalogID = renwuta_bundle.getString("jie_id");
			HashMap<String, String> map = new HashMap<String, String>();
			renwu = renwuta_bundle.getString("msg");
			renWuId = renwuta_bundle.getString("id");

			//没有词汇说明说明，则隐藏按钮
			if (renwu == null || renwu.equals("")) {
				btnrenwu.setVisibility(View.GONE);
			}
			// The start-exam request uses the keys userID and renwuID, while the paper and
			// homework requests use renwuid and student_id.
			if(!"12".equals(renwuType)&&!"17".equals(renwuType)){

				map.put("userID", userID);
				map.put("renwuID", renWuId);
				getData(map, Task.RENWUTA_STARTEXAMREWUEN);
			}else if ("12".equals(renwuType)) {
				map.put("renwuid", renWuId);
				map.put("student_id", userID);
				getData(map, Task.RENWUTA_GETPAPERTASK);
				Log.i(getLocalClassName(),">>>>>>>>>>renWuType！=12的任务加载了！<<<<<<<<<<<<<< ");
			}else {
				map.put("renwuid", renWuId);
				map.put("student_id", userID);
				getData(map, Task.HOMEWORK);
			}
			Log.e("测试","任务塔转圈开始");

		} catch (Exception e) {
			e.printStackTrace();
		}
		// did and id are read straight from the intent; idStr is the same id the bundle holds.
		didStr = getIntent().getStringExtra("did");
		idStr = getIntent().getStringExtra("id");
		// Start time of the diagnostic report's elapsed seconds.
		StartTime = System.currentTimeMillis();

	}

	/**
	 * Set back to true when dialog 3 is confirmed.
	 */
	private boolean complete = true;

	/**
	 * Only btnrenwu uses this activity as its click listener, so every click here reopens the
	 * description or resources.
	 */
	@Override
	public void onClick(View v) {
		autoshowDialog();
	}

	//文档、视频、词汇说明 是否弹出或进入

	private void autoshowDialog() {

		// Paper tasks read documentations and pictures as JSON array strings. "[]" in both means
		// no resources, so the button is hidden and no dialog appears. Other types show the
		// description dialog. Both strings must be present in the extras.
		if (renwuType.equals("12")||renwuType.equals("17")){
			//资源
			String documentations = renwuta_bundle.getString("documentations");
			String pictures = renwuta_bundle.getString("pictures");

			if(documentations.equals("[]")&&pictures.equals("[]")){
				//没资源词汇说明按钮不显示
				btnrenwu.setVisibility(View.GONE);

			}else {
				btnrenwu.setVisibility(View.VISIBLE);

				showResouceDialog(documentations,pictures);

			}
		}else {
			inidialog_renwu();
		}
	}

	/**
	 * 作用：展示试卷平台中的词汇说明资源
	 */
	private void showResouceDialog(String documentations,String pictures) {
		// 得到dialog 的布局
		final MyPaperDialog paper = new  MyPaperDialog(this,tempvideoListData);


		// The list and the OK button live in MyPaperDialog's layout and are found by id.
		mResource_list = (XListView) paper.findViewById(R.id.resource_list);

		mDialog_button_ok = (Button) paper
				.findViewById(R.id.dialog_button_ok);

		// The resource list is rebuilt from the extras on every open. Documents are added before
		// pictures, so the rows keep that order.
		if (videoListData != null) {
			videoListData.clear();
		}

		videoListData = new ArrayList<>();
		//资料
		if(documentations!=null&&!documentations.equals("")){
			initListData(documentations, DOCUMENTATIONTAG);
		}
		//图片
		if(pictures!=null&&!pictures.equals("")){
			initListData(pictures, PICTURETAG);
		}

		//列表数据
		geneItems();

		// The adapter shows tempvideoListData, which geneItems has just filled from videoListData.
		resourceAdapter = new RenWuTaYuXiVideoAdapter(mContext, tempvideoListData);
		mResource_list.setAdapter(resourceAdapter);
		mResource_list.setXListViewListener(this);
		// Paging and pull-to-refresh are off, which is why onRefresh and onLoadMore stay empty.
		mResource_list.setPullLoadEnable(false);
		mResource_list.setPullRefreshEnable(false);

		mResource_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is skipped and row n opens videoListData entry n - 1, the shift
				// toViewRenwuRes uses. Off Wi-Fi the user confirms first through showDialog.
				if (position != 0) {
					if (!NetUtil.isWIFI(RenWuTaZhishidianENActivity.this)) {
						showDialog("当前处于非wifi状态，确定继续吗？", view, position);
					} else {

						// Any exception while opening the resource is reported to the user as a
						// damaged file.
						try {
							toViewRenwuRes(view, position);
						} catch (Exception e) {
							ToastUtil.showMessage(mContext,"当前文件已损坏，请选择其他文件");
						}
					}
				}
			}
		});

		mDialog_button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Clearing the adapter's list after dismissing keeps a later open from showing old
				// entries twice.
				paper.dismiss();
				if(tempvideoListData!=null) {
					tempvideoListData.clear();
				}

			}
		});
		paper.show();

	}


	/**
	 * 查看资源
	 *
	 * @param view
	 * @param position
	 */
	private void toViewRenwuRes(View view, int position) {
		// Entry position - 1 matches the tapped row, and the flag set by initListData picks the
		// action. Documents go to DownloadResources with the id and name joined as the file name;
		// pictures open DownloadPictureActivity with the address as html and the tag notitle. Any
		// other flag does nothing.
		VideosYuXi d = videoListData.get(position-1);
		String resTag = d.getFlag();
		switch (resTag) {
			case DOCUMENTATIONTAG:
				//文档
				String yuxiName = d.getId() + d.getName();
				String cdnUrl = d.getCdn_url();
				DownloadResources downloadYuXi = new DownloadResources(this, yuxiName, cdnUrl);
				downloadYuXi.initFile();
				break;
			case PICTURETAG:
				//图片
				String tag = "notitle";
				String html2 = videoListData.get(position - 1).getCdn_url();
				Intent intent2 = new Intent(RenWuTaZhishidianENActivity.this, DownloadPictureActivity.class);
				intent2.putExtra("html", html2);
				intent2.putExtra("tag", tag);
				RenWuTaZhishidianENActivity.this.startActivity(intent2);
				break;
		}
	}


    /**
     * param[0] is the Task code and param[1] its payload, cast per case. An exception in any case
     * is only printed, and the progress dialog is dismissed after every reply.
     */
    @Override
    public void refresh(Object... param) {
        try {
            int type = (Integer) param[0];
            Object obj = param[1];
            switch (type) {
                // Paper task reply. timeList is created before setPaperSubject because that method
                // appends restored times to it.
                case Task.RENWUTA_GETPAPERTASK:
                    paperList = new ArrayList<>();
                    paperList = (List<RenWuTaPaperDto.ListBean>) obj;
                    englishAnswerList = new ArrayList<>();
                    timeList = new ArrayList<>();
                    // Saved answers are copied into the entries before pagecount and the page are
                    // set.
                    setPaperSubject(paperList);
                    // An empty list shows dialog 2 and draws nothing.
                    if (paperList.size() >= 1) {
                        pagecount = paperList.size();
                        renwuta_pbCountDown.setMax(pagecount);
                        current_page = 1;
                        List<Subject> subjects = SubjectDBManager.getInstance(this).querySubjectByTaskId(renWuId);
                        // With saved rows, entries whose id matches a row move to the front and
                        // the rest follow, each group keeping its order: ids A, B, C with only B
                        // saved become B, A, C. Nothing changes when all or none are saved.
                        // addView relies on this order when it resumes at page rows + 1.
                        if (subjects.size() > 0) {
                            // questions already saved for this task go first
                            Boolean ifDo = false;
                            List<RenWuTaPaperDto.ListBean> newList = new ArrayList<>();
                            List<RenWuTaPaperDto.ListBean> newListno = new ArrayList<>();
                            for (RenWuTaPaperDto.ListBean kd : paperList) {
                                ifDo = false;
                                for (Subject sbl : subjects) {
                                    if (sbl.getPId().equals(kd.getId())) {
                                        ifDo = true;
                                        newList.add(kd);
                                    }
                                }
                                if (!ifDo) {
                                    newListno.add(kd);
                                }
                            }
                            if (newListno.size() > 0 && newList.size() > 0) {
                                paperList.clear();
                                paperList = new ArrayList<>();
                                paperList.addAll(newList);
                                paperList.addAll(newListno);
                            }
                        }
                        // addView asks whether to resume before the first page is drawn.
                        addView();
                    } else {
                        inidialog(2);
                    }
                    break;
                // Homework reply for task type "17", handled the same way as the paper task reply.
                case Task.HOMEWORK:
                    paperList = new ArrayList<>();
                    paperList = (List<RenWuTaPaperDto.ListBean>) obj;
                    englishAnswerList = new ArrayList<>();
                    timeList = new ArrayList<>();
                    setPaperSubject(paperList);
                    if (paperList.size() >= 1) {
                        pagecount = paperList.size();
                        renwuta_pbCountDown.setMax(pagecount);
                        current_page = 1;
                        List<Subject> subjects = SubjectDBManager.getInstance(this).querySubjectByTaskId(renWuId);
                        if (subjects.size() > 0) {
                            // questions already saved for this task go first
                            Boolean ifDo = false;
                            List<RenWuTaPaperDto.ListBean> newList = new ArrayList<>();
                            List<RenWuTaPaperDto.ListBean> newListno = new ArrayList<>();
                            for (RenWuTaPaperDto.ListBean kd : paperList) {
                                ifDo = false;
                                for (Subject sbl : subjects) {
                                    if (sbl.getPId().equals(kd.getId())) {
                                        ifDo = true;
                                        newList.add(kd);
                                    }
                                }
                                if (!ifDo) {
                                    newListno.add(kd);
                                }
                            }
                            if (newListno.size() > 0 && newList.size() > 0) {
                                paperList.clear();
                                paperList = new ArrayList<>();
                                paperList.addAll(newList);
                                paperList.addAll(newListno);
                            }
                        }
                        addView();
                    } else {
                        inidialog(2);
                    }
                    break;
                // Report reply. The seconds timer is cancelled only for the types that started it
                // in setItemTitle, so mTimer is set for each of them.
                case Task.RENWU_GETTASKREPORT_EN:
                    ReportDto rdto = (ReportDto) obj;
                    if ("4".equals(renwuType) || "13".equals(renwuType) || "5".equals(renwuType) || "9".equals(renwuType) || "10".equals(renwuType) || "11".equals(renwuType)) {
                        mTimer.cancel();
                    }
                    // success "1" finishes the task: the request timer stops, per-page preferences
                    // are cleared, the report's did is added to answer_map, the result is passed
                    // on unless the type is "9", a finish event is sent and the report screen
                    // replaces this one. "3" shows dialog 8, a request_time above 55 shows dialog
                    // 22, and anything else runs showDialogForRepoet.
                    if ("1".equals(rdto.success)) {
                        httpTimer.cancel();
                        clearOldChoose();
                        htmlJS = rdto.getHtmlurl();
                        HashMap<String, Object> answerMap = null;
                        try {
                            // A failure reading or writing answer_map is only printed; the report
                            // still opens.
                            answerMap = Utils.readInfo(this, "answer_map");
                            answerMap.put("did", rdto.getDid());
                            Utils.writeInfo(this, "answer_map", answerMap, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!"9".equals(renwuType)) {
                            sendResultToDangAnGuan();
                        }
                        try {
                            JSONObject jo = new JSONObject();
                            jo.put("bookID", BookID);
                            jo.put("zhangID", renwuta_bundle.getString("zhang_id"));
                            jo.put("did", rdto.getDid());
                            jo.put("jieID", renwuta_bundle.getString("jie_id"));
                            jo.put("courseID", renwuta_bundle.getString("course_no"));
                            jo.put("tType", zhenduanType);
                            jo.put("renwuID", renWuId);
                            SendXingWei(Const.XINGWEI_FINISH_TASK, "", jo);


                            // paperimg is split on commas into an array, so the extras must
                            // contain it.
                            Intent intent = new Intent(this, ZhenduanReportEnglishActivity.class);
                            intent.putExtra("html", htmlJS);
                            intent.putExtra("did", "200++");
                            intent.putExtra("id", idStr);
                            intent.putExtra("kcId", kcId);
                            intent.putExtra("renwuType", renwuType);
                            intent.putExtra("paperimgs", renwuta_bundle.getString("paperimg").split(","));
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if ("3".equals(rdto.success)) {
                        inidialog(8);
                    } else if (request_time > 55) {
                        inidialog(22);
                    } else {
                        showDialogForRepoet();
                    }
                    break;
                // Start-exam reply for every other type. A first entry whose teacher_renwu is
                // "123" shows dialog 35, but the list is still loaded.
                case Task.RENWUTA_STARTEXAMREWUEN:
                    knowledgeDtoList = new ArrayList<>();
                    knowledgeDtoList = (List<KnowledgeDto>) obj;
                    knowledgeDtoListnew = new ArrayList<>();
                    englishAnswerList = new ArrayList<>();
                    timeList = new ArrayList<>();
                    if (knowledgeDtoList.size() >= 1 && knowledgeDtoList.get(0).getTeacher_renwu() != null && knowledgeDtoList.get(0).getTeacher_renwu().equals("123")) {
                        inidialog(35);
                    }
                    // Saved rows are copied in before paging, and timeList must exist first
                    // because restored times are appended to it.
                    setKnowledgeSubject(knowledgeDtoList);
                    if (knowledgeDtoList.size() >= 1) {
                        pagecount = knowledgeDtoList.size();
                        renwuta_pbCountDown.setMax(pagecount);
                        current_page = 1;
                        List<Subject> subjects = SubjectDBManager.getInstance(this).querySubjectByTaskId(renWuId);
                        // Same reordering as for paper tasks, but rows are matched by exercise id.
                        if (subjects.size() > 0) {
                            // questions already saved for this task go first
                            Boolean ifDo = false;
                            List<KnowledgeDto> newList = new ArrayList<>();
                            List<KnowledgeDto> newListno = new ArrayList<>();
                            for (KnowledgeDto kd : knowledgeDtoList) {
                                ifDo = false;
                                for (Subject sbl : subjects) {
                                    if (sbl.getPId().equals(kd.getExerciseId())) {
                                        ifDo = true;
                                        newList.add(kd);
                                    }
                                }
                                if (!ifDo) {
                                    newListno.add(kd);
                                }
                            }
                            if (newListno.size() > 0 && newList.size() > 0) {
                                knowledgeDtoList.clear();
                                knowledgeDtoList = new ArrayList<>();
                                knowledgeDtoList.addAll(newList);
                                knowledgeDtoList.addAll(newListno);
                            }
                        }
                        addView();
                    } else {
                        inidialog(2);
                    }
                    break;
                // Reply to a single file or recording upload. The sender raised current_page, so
                // lowering it first makes current_page - 1 the uploaded page: answering page 3,
                // the sender moved to 4 and this step returns to 3. A null reply or state "0"
                // shows a size message and leaves the page lowered.
                case Task.WENJIANPATH:
                    current_page--;
                    WenjianPath wenjianpath = (WenjianPath) obj;
                    if (wenjianpath == null || "0".equals(wenjianpath.getState())) {
                        showToast("上传的文件过大，请重新上传");
                    } else {
                        showToast("上传成功");
                        pictureString = "";
                        // The returned address and the stored typed answer go to that entry, and
                        // its result is cleared.
                        if ("12".equals(renwuType) || "17".equals(renwuType)) {
                            paperList.get(current_page - 1).setImg(wenjianpath.getData());
                            paperList.get(current_page - 1).setStudent_answer(my_answer);
                            paperList.get(current_page - 1).setResult("");
                        } else {
                            knowledgeDtoList.get(current_page - 1).setImg(wenjianpath.getData());
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                            knowledgeDtoList.get(current_page - 1).setResult("");
                        }
                        // The final submit goes straight to the report; going back saves this page
                        // and steps back; otherwise the page advances and, past the last page, the
                        // report is requested without a confirm dialog.
                        if (isAdvacne) {
                            getReportEnd();
                        } else {
                            if (isLast) {
                                saveSubjectToDB();
                                commonLastMethod();
                            } else {
                                current_page++;
                                if (current_page > pagecount) {
                                    getReportEnd();
                                } else {
                                    // ChangeContent runs before saveSubjectToDB, so the save's
                                    // current_page - 2 is the page just uploaded.
                                    ChangeContent(current_page);
                                    saveSubjectToDB();
                                }
                            }
                        }
                        Log.i("bug", "填空选点击事件1");
                    }
                    break;
                // Reply to a multi-image upload, handled like a file reply. The addresses are
                // joined with commas and the trailing comma is cut, so ["a", "b"] gives "a,b". At
                // least one address is needed: with an empty list the substring call throws into
                // the outer catch.
                case Task.UP_IMAGES:
                    current_page--;

                    ImgPaths imgPath = (ImgPaths) obj;
                    if (imgPath == null || "0".equals(imgPath.getState())) {
                        showToast("上传失败，请再次提交");
                    } else {
                        showToast("上传成功");
                        List<String> data = imgPath.getData();
                        for (int k = 0; k < data.size(); k++) {
                            imgUrl = imgUrl + data.get(k) + ",";
                        }
                        imgUrl = imgUrl.substring(0, imgUrl.length() - 1);
                        if ("12".equals(renwuType) || "17".equals(renwuType)) {
                            paperList.get(current_page - 1).setImg(imgUrl);
                            paperList.get(current_page - 1).setStudent_answer(my_answer);
                            paperList.get(current_page - 1).setResult("");
                        } else {
                            knowledgeDtoList.get(current_page - 1).setImg(imgUrl);
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                            knowledgeDtoList.get(current_page - 1).setResult("");
                        }
                        // Cleared so the next reply starts from an empty string.
                        imgUrl = "";

                        if (isAdvacne) {
                            getReportEnd();
                        } else {
                            if (isLast) {
                                saveSubjectToDB();
                                commonLastMethod();
                            } else {
                                current_page++;
                                if (current_page > pagecount) {
                                    getReportEnd();
                                } else {
                                    ChangeContent(current_page);
                                    saveSubjectToDB();
                                }
                            }
                        }
                    }
                    break;
                case Task.UPLOADFILE:
                    // Answer images are uploaded one at a time. Each result here starts the next
                    // upload until uploadIndex reaches englishAnswerList.size().
                    WenjianPath imgfile = (WenjianPath) obj;
                    // The list goes to the page the uploads belong to, before current_page moves
                    // on or back below; its addresses are filled in place.
                    knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                    // A result whose state is not "0" stores its address in sub-answer
                    // uploadsDone, the next slot in upload order.
                    if (imgfile != null && !"0".equals(imgfile.getState())) {
                        if (!isAdvacne) {
                            showToast("上传成功");
                        }
                        if (null != englishAnswerList) {
                            String data = imgfile.getData();
                            if (uploadsDone < englishAnswerList.size())
                                englishAnswerList.get(uploadsDone).setImgURL(data);
                        }
                        // Both counters move on before the next upload starts, so the reply to
                        // that upload fills the next slot.
                        uploadsDone++;
                        uploadIndex++;
                        if (uploadIndex < englishAnswerList.size()) {
                            // Going back appends to allLastImg through upLoadFile1; the other
                            // paths append to allImg through upLoadFile.
                            if (isLast) {
                                upLoadFile1(uploadIndex, englishAnswerList);
                            } else {
                                upLoadFile(uploadIndex, englishAnswerList);
                            }
                        }

                        // The final submit waits until every sub-answer has a result, then
                        // requests the report.
                        if (isAdvacne) {
                            if (uploadsDone >= englishAnswerList.size()) {
                                getReportEnd();
                            }
                        } else {
                            if (isLast) {
                                // Going back records the uploaded paths under the page's allImg
                                // key; the page change happens in the block after the branch.
                                if (uploadsDone == englishAnswerList.size()) {
                                    uploadIndex = 0;
                                    SharedPrefsUtil.putValue(RenWuTaZhishidianENActivity.this, userID + renWuId + current_page + "allImg", allLastImg);
                                }
                            } else {
                                // Going forward records allImg under the current page's key before
                                // raising current_page, then shows the next page or the confirm
                                // dialog.
                                if (uploadsDone >= englishAnswerList.size()) {
                                    SharedPrefsUtil.putValue(RenWuTaZhishidianENActivity.this, userID + renWuId + current_page + "allImg", allImg);
                                    current_page++;
                                    if (current_page > pagecount) {
                                        inidialogTiShi();


                                    } else {
                                        ChangeContent(current_page);
                                    }
                                }
                            }
                        }

                    } else if (null != englishAnswerList) {
                        if (uploadsDone < englishAnswerList.size())
                            englishAnswerList.get(uploadsDone).setImgURL("");

                        uploadIndex++;
                        uploadsDone++;
                        if (uploadIndex < englishAnswerList.size()) {
                            if (isLast) {
                                upLoadFile1(uploadIndex, englishAnswerList);
                            } else {
                                upLoadFile(uploadIndex, englishAnswerList);
                            }
                        }

                        if (isAdvacne) {
                            if (uploadsDone >= englishAnswerList.size()) {
                                getReportEnd();
                            }
                        } else {
                            if (isLast) {
                                if (uploadsDone == englishAnswerList.size()) {
                                    uploadIndex = 0;
                                    SharedPrefsUtil.putValue(RenWuTaZhishidianENActivity.this, userID + renWuId + current_page + "allImg", allLastImg);
                                }
                            } else {
                                if (uploadsDone >= englishAnswerList.size()) {
                                    SharedPrefsUtil.putValue(RenWuTaZhishidianENActivity.this, userID + renWuId + current_page + "allImg", allImg);
                                    current_page++;
                                    if (current_page > pagecount) {
                                        inidialogTiShi();


                                    } else {
                                        ChangeContent(current_page);
                                    }
                                }
                            }
                        }
                    }
                    // Once every answer on the page has a result, the page is saved and uploadsDone
                    // is reset; 上一题 goes back only after that save. uploadIndex is reset
                    // separately once all uploads have been started.
                    if (!isAdvacne) {
                        if (isLast) {
                            if (uploadsDone == englishAnswerList.size()) {
                                saveSubjectToDB();
                                uploadsDone = 0;
                                commonLastMethod();
                            }
                        } else {
                            if (uploadsDone == englishAnswerList.size()) {
                                saveSubjectToDB();
                                uploadsDone = 0;
                            }
                            if (uploadIndex == englishAnswerList.size()) {
                                uploadIndex = 0;
                            }
                        }
                    }

                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("测试", "任务塔转圈结束");
        // Runs after every reply, including replies whose handling threw.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Moves back one question on pages of knowledgeDtoList, saving the current page first when it
     * has an answer. Counters and flags are reset, and isLast makes saves and uploads target
     * current_page - 1 and lets the upload reply do the going back.
     */
    public void onLastQuestionClick(View v) {
        uploadsDone=0;
        uploadIndex=0;
        isAnswer = "";
        isAdvacne = false;
        isLast = true;
        // Without a network nothing is saved and the page stays.
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));

        } else {
            // A page with fenlei "2" and no sub-questions, whether that list is null or empty,
            // takes its answer from preferences. && binds before ||, so each half of the test
            // stands alone.
            if ("2".equals(knowledgeDtoList.get(current_page - 1).getFenlei()) &&
                    knowledgeDtoList.get(current_page - 1).getEnglishSubList() != null &&
                    knowledgeDtoList.get(current_page - 1).getEnglishSubList().size() == 0 ||
                    "2".equals(knowledgeDtoList.get(current_page - 1).getFenlei()) &&
                            knowledgeDtoList.get(current_page - 1).getEnglishSubList() == null) {
                my_choose = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_choose", "");
                my_file = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_file", "");
                my_uri = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_uri", "");
                my_answer = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_answer", "");
                imagePath = SharedPrefsUtil.getList(mContext, userID + renWuId + current_page + "imagePath");
                // The question shown at the press: a branch below may already have moved current_page.
                int answered_page = current_page;

                // The page counts as answered when there is typed text or an attachment kind of
                // "1", "2" or "3".
                if (!my_answer.equals("") || my_choose.equals("1") || my_choose.equals("2") || my_choose.equals("3")) {//当前题已作答
                    // Typed text only: it is stored, timed and saved, and the page goes back at
                    // once.
                    if (imagePath == null && my_file.equals("") && my_uri.equals("") && !my_answer.equals("")) {//如果是文本
                        if ("12".equals(renwuType) || "17".equals(renwuType)) {
                            paperList.get(current_page - 1).setImg(my_file);
                            paperList.get(current_page - 1).setStudent_answer(my_answer);
                            paperList.get(current_page - 1).setResult("");
                        } else {
                            knowledgeDtoList.get(current_page - 1).setImg(my_file);
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                            knowledgeDtoList.get(current_page - 1).setResult("");
                        }
                        setJindu();
                        saveSubjectToDB();
                        commonLastMethod();
                    } else if (my_choose.equals("1")) {//图片（一题多图）
                        imagePath = SharedPrefsUtil.getList(mContext, userID + renWuId + current_page + "imagePath");
                        setJindu();
                        path = "";
                        if ("12".equals(renwuType) || "17".equals(renwuType)) {
                            paperList.get(current_page - 1).setStudent_answer(my_answer);
                        } else {
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                        }

                        if (imagePath != null && imagePath.size() > 0) {
                            for (int i = 0; i < imagePath.size(); i++) {
                                path = path + String.valueOf(imagePath.get(i));
                            }
                            if (isSave) {
                                String mImg = SharedPrefsUtil.getValue(this, userID + renWuId + current_page + "mImg", "");
                                if (mImg.equals(path)) {
                                    commonLastMethod();
                                } else {
                                    // current_page is raised by one before the upload call, as the
                                    // reply steps it back first. The other branches go back through
                                    // commonLastMethod, so the lines after the branch use
                                    // answered_page.
                                    current_page = current_page + 1;
                                    upImgCommenMthod();
                                }
                            } else if (!judgeImg.equals(path)) {
                                current_page = current_page + 1;
                                upImgCommenMthod();
                            } else {
                                setJindu();
                                commonLastMethod();
                            }
                            // The paths just handled become judgeImg and are stored under the
                            // answered page's key for the next comparison.
                            judgeImg = "";
                            for (int i = 0; i < imagePath.size(); i++) {
                                judgeImg = judgeImg + String.valueOf(imagePath.get(i));
                            }
                            SharedPrefsUtil.putValue(this, userID + renWuId + answered_page + "mImg", judgeImg);

                            if ("12".equals(renwuType) || "17".equals(renwuType)) {
                                paperList.get(answered_page - 1).setStudent_answer(my_answer);
                            } else {
                                knowledgeDtoList.get(answered_page - 1).setStudent_answer(my_answer);
                            }
                        }
                    } else if (my_choose.equals("2")) {//如果是文件
                        setJindu();
                        if ("12".equals(renwuType) || "17".equals(renwuType)) {
                            paperList.get(current_page - 1).setStudent_answer(my_answer);
                        } else {
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                        }
                        File f = new File(my_file);
                        String fileName = f.getName();
                        // The extension is the text after the last dot. "note.pdf" gives "pdf". A
                        // name with no dot gives the whole name, because lastIndexOf returns -1.
                        extension = fileName.substring((fileName.lastIndexOf(".") + 1));
                        if (my_file.equals("") || my_file == null) {
                            setJindu();
                        }
                        // An empty path or the text "null" means there is no file, so nothing is
                        // uploaded and the page does not go back.
                        if ("".equals(my_file) || my_file.equals("null")) {
                        } else {
                            if (isSave) {
                                String mFile = SharedPrefsUtil.getValue(this, userID + renWuId + current_page + "mFile", "");
                                if (mFile.equals(fileName)) {
                                    commonLastMethod();
                                } else if (!mFile.equals(fileName)) {
                                    current_page = current_page + 1;
                                    upFileCommenMthod();
                                } else {
                                    commonLastMethod();
                                }
                            } else if (!this.mFile.equals(fileName)) {
                                current_page = current_page + 1;
                                upFileCommenMthod();
                            } else {
                                commonLastMethod();
                            }
                            this.mFile = fileName;//上个文件名
                            SharedPrefsUtil.putValue(this, userID + renWuId + answered_page + "mFile", this.mFile);
                        }
                    } else if (my_choose.equals("3")) {//如果是音频
                        setJindu();
                        File f = new File(my_uri);
                        String fileName = f.getName();
                        extension = fileName.substring((fileName.lastIndexOf(".") + 1));
                        if (!my_uri.equals("") && my_uri == null) {
                        }
                        if ("12".equals(renwuType) || "17".equals(renwuType)) {
                            paperList.get(current_page - 1).setStudent_answer(my_answer);
                        } else {
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                        }
                        if ("".equals(my_uri) || my_uri.equals("null")) {
                        } else {
                            if (isSave) {
                                String mVoice = SharedPrefsUtil.getValue(this, userID + renWuId + current_page + "voice", "");
                                if (mVoice.equals(fileName)) {
                                    commonLastMethod();
                                } else if (!mVoice.equals(fileName)) {
                                    current_page = current_page + 1;
                                    upAudioCommenMthod();
                                } else {
                                    commonLastMethod();
                                }
                            } else if (!mUri.equals(fileName)) {
                                current_page = current_page + 1;
                                upAudioCommenMthod();
                            } else {
                                commonLastMethod();
                            }
                            mUri = fileName;
                            SharedPrefsUtil.putValue(this, userID + renWuId + answered_page + "voice", mUri);
                        }
                    }

                    // Leaving a listening page stops its player, except on page 1.
                    if (current_page != 1 && current_question_type == 21) {
                        Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                        Player player = audio.getPlayer();
                        player.stop();
                    }
                } else {//当前题未作答
                    knowledgeDtoList.get(current_page - 1).setImg("");
                    knowledgeDtoList.get(current_page - 1).setStudent_answer("");
                    commonLastMethod();
                }
            } else {
                // Other pages are read from their view, found by the tag ChangeContent gave it.
                switch (Integer.parseInt(knowledgeDtoList.get(current_page - 1).getQuestion_type())) {
                    case 1://单选
                        // Single choice stores the view's choice for non-paper tasks, and saves
                        // only when a choice was made.
                        mySingleParent = (MySingleParent) rlMiddle.findViewWithTag("mysingleparent");
                        String choose_answer = mySingleParent.choose_answer;
                        if ("12".equals(renwuType) || "17".equals(renwuType)) {
                        } else {
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(choose_answer);
                        }
                        if (!TextUtils.isEmpty(choose_answer)) {
                            setJindu();
                            saveSubjectToDB();
                        }
                        commonLastMethod();
                        break;

                    // Multiple choice stores the view's answer and result, and saves when the
                    // answer is not empty.
                    case 2:
                        MultFillSubmit2 multFillSubmit2 = (MultFillSubmit2) rlMiddle.findViewWithTag("MultFillSubmit2");
                        englishAnswer = multFillSubmit2.onMultSubmitClick();
                        englishAnswer.setUserID(userID);
                        knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                        knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                        if (!TextUtils.isEmpty(englishAnswer.getAnswer())) {
                            setJindu();
                            saveSubjectToDB();
                        }
                        commonLastMethod();
                        break;

                    // Judge questions store into the list that matches the task's kind.
                    case 3:
                        JudgeParent judgeParent = (JudgeParent) rlMiddle.findViewWithTag("judgeparent");
                        englishAnswer = judgeParent.getEnglishAnswer();
                        if ("12".equals(renwuType) || "17".equals(renwuType)) {
                            englishAnswer.setUserID(userID);
                            paperList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                            paperList.get(current_page - 1).setResult(englishAnswer.getResult());
                        } else {
                            englishAnswer.setUserID(userID);
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                            knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                        }
                        if (!TextUtils.isEmpty(englishAnswer.getAnswer())) {
                            setJindu();
                            saveSubjectToDB();
                        }
                        commonLastMethod();
                        break;

                    // Fill-in pages outside fenlei "2" keep the answer only when the judge flags
                    // contain "true", and clear earlier sub-answers.
                    case 4:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                        if (!TextUtils.isEmpty(knowledgeDtoList.get(current_page - 1).getFenlei()) &&
                                !knowledgeDtoList.get(current_page - 1).getFenlei().equals("2")) {
                            MyBlankParent myBlankParent = (MyBlankParent) rlMiddle.findViewWithTag("myblankparent");
                            if ("12".equals(renwuType) || "17".equals(renwuType)) {
                            } else {

                                englishAnswer = myBlankParent.getEnglishAnswer1();
                                englishAnswer.setUserID(userID);
                                if (englishAnswer.getJudgeBlankAnswer() != null && englishAnswer.getJudgeBlankAnswer().contains("true")) {
                                    knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                                } else {
                                    knowledgeDtoList.get(current_page - 1).setStudent_answer("");
                                }
                                knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                                if (knowledgeDtoList.get(current_page - 1).getEnglishAnswerList().size() > 0) {
                                    knowledgeDtoList.get(current_page - 1).getEnglishAnswerList().clear();
                                }
                            }
                        }

                        // The current answer is the question's own, which the block above takes
                        // from the view when it runs; englishAnswer may still hold an earlier
                        // question's. myBigBlankAnswer must not be null.
                        String mBigBlank = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "myBigBlankAnswer", "");
                        if (!TextUtils.isEmpty(knowledgeDtoList.get(current_page - 1).getStudent_answer()) ||
                                ((!myBigBlankAnswer.equals("") && !myBigBlankAnswer.equals(knowledgeDtoList.get(current_page - 1).getStudent_answer())) || (!mBigBlank.equals("")) && !mBigBlank.equals(knowledgeDtoList.get(current_page - 1).getStudent_answer()))) {
                            setJindu();
                            saveSubjectToDB();
                        }
                        commonLastMethod();
                        break;
                    // Composite pages walk every sub-answer. Each sub-answer met before the first
                    // "true" judge flag is cleared: for flags "false", "true", sub-answer 0 is
                    // cleared and sub-answer 1 marks the page done. A sub-answer with text or an
                    // image saves the page unless fenlei is "2".
                    case 13:
                    case 14:
                    case 28:
                    case 29:
                    case 32:
                        All_Blank all_blank = (All_Blank) rlMiddle.findViewWithTag("all_blank");
                        int k = 0;
                        englishAnswerList = all_blank.getEnglishAnswerList();
                        isAnswer = "";
                        allResource = "";
                        allAnswer = "";
                        String mBlankAnswer = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "judgeMyBlankAnswer", "");
                        for (k = 0; k < englishAnswerList.size(); k++) {
                            allResource = allResource + englishAnswerList.get(k).getImg();
                            allAnswer = allAnswer + englishAnswerList.get(k).getAnswer();
                            if (englishAnswerList.get(k).getJudgeBlankAnswer() != null) {
                                isAnswer = isAnswer + englishAnswerList.get(k).getJudgeBlankAnswer();
                                if (!isAnswer.contains("true")) {
                                    knowledgeDtoList.get(current_page - 1).setStudent_answer("");
                                    englishAnswerList.get(k).setAnswer("");
                                } else {
                                    knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                                    knowledgeDtoList.get(current_page - 1).setStudent_answer("做了");
                                }
                                // A judge string from this press, or one stored for the page, also
                                // saves the sub-answers.
                                if (!judgeMyBlankAnswer.equals("") || !mBlankAnswer.equals("")) {
                                    knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                                    setJindu();
                                    saveSubjectToDB();
                                }
                            } else {
                                knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                            }
                            if (TextUtils.isEmpty(englishAnswerList.get(k).getAnswer()) && TextUtils.isEmpty(englishAnswerList.get(k).getImg())) {
                            } else {
                                knowledgeDtoList.get(current_page - 1).setStudent_answer("做了");
                                setJindu();
                                if (!knowledgeDtoList.get(current_page - 1).getFenlei().equals("2")) {
                                    knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                                    saveSubjectToDB();
                                }
                            }

                        }


                        // fenlei "2" with typed text but no attachments is saved without an
                        // upload.
                        if (knowledgeDtoList.get(current_page - 1).getFenlei().equals("2") &&
                                allResource.equals("") && !allAnswer.equals("")) {
                            knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                            setJindu();
                            saveSubjectToDB();
                        }

                        // fenlei "2" with sub-questions uploads only when the joined image paths
                        // differ from the stored allImg value, allLastImg or allImg; an equal
                        // value goes back at once. The upload starts with sub-answer 0, and the
                        // UPLOADFILE reply sends the rest and goes back when all are done.
                        if (knowledgeDtoList.get(current_page - 1).getEnglishSubList() != null &&
                                knowledgeDtoList.get(current_page - 1).getFenlei().equals("2")) {
                            allImgAnswer = "";
                            for (int c = 0; c < englishAnswerList.size(); c++) {
                                allImgAnswer = allImgAnswer + englishAnswerList.get(c).getImg();
                            }
                            if (isSave) {
                                String value = SharedPrefsUtil.getValue(this, userID + renWuId + current_page + "allImg", "");
                                if (value.equals(allImgAnswer)) {
                                    commonLastMethod();
                                } else {
                                    if (!allLastImg.equals(allImgAnswer)) {
                                        // only the first sub-answer is sent here
                                        int i = 0;
                                        if (i < englishAnswerList.size()) {
                                            String img = englishAnswerList.get(i).getImg();
                                            allLastImg = "";
                                            allLastImg = allLastImg + img;
                                            // The sub-answer index follows the page, so page 3 and
                                            // index 0 give "ur3_0my_choose".
                                            String mychoose = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "_" + i + "my_choose", "");
                                            mapFile.put("userID", userID);
                                            if (TextUtils.isEmpty(img)) {
                                                mapFile.put("file", "");
                                                mapFile.put("ext", "");
                                            } else {
                                                if (mychoose != null && mychoose.equals("1")) {
                                                    mapFile.put("file",changeImgToBase(img));
                                                    mapFile.put("ext", "jpg");
                                                } else {
                                                    mapFile.put("file", changewenjianToBase(img));
                                                    mapFile.put("ext", img.substring((img.lastIndexOf(".") + 1)));
                                                }
                                            }
                                            getData_new(mapFile, Task.UPLOADFILE);
                                        }


                                    } else if (allImg.equals(allImgAnswer)) {
                                        commonLastMethod();
                                    } else {
                                        commonLastMethod();
                                    }
                                }
                            } else {
                                if (allImg.equals(allImgAnswer)) {
                                    commonLastMethod();
                                } else {
                                    if (!allLastImg.equals(allImgAnswer)) {
                                        // only the first sub-answer is sent here
                                        int i = 0;
                                        if (i < englishAnswerList.size()) {
                                            String img = englishAnswerList.get(i).getImg();
                                            allLastImg = "";
                                            allLastImg = allLastImg + img;
                                            String mychoose = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "_" + i + "my_choose", "");
                                            mapFile.put("userID", userID);
                                            if (TextUtils.isEmpty(img)) {
                                                mapFile.put("file", "");
                                                mapFile.put("ext", "");
                                            } else {
                                                if (mychoose != null && mychoose.equals("1")) {
                                                    mapFile.put("file", changeImgToBase(img));
                                                    mapFile.put("ext", "jpg");
                                                } else {
                                                    mapFile.put("file", changewenjianToBase(img));
                                                    mapFile.put("ext", img.substring((img.lastIndexOf(".") + 1)));
                                                }
                                            }
                                            getData_new(mapFile, Task.UPLOADFILE);
                                        }


                                    } else {
                                        commonLastMethod();
                                    }
                                }
                            }

                        } else {
                            commonLastMethod();

                        }
                        break;
                    // Listening video: the joined sub-answers decide whether to save, and the join
                    // is emptied afterwards so the next press starts clean.
                    case 20:
                        Video video = (Video) rlMiddle.findViewWithTag("video");
                        englishAnswerList = video.getEnglishAnswerList();
                        knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                        for (int k1 = 0; k1 < englishAnswerList.size(); k1++) {
                            myVideoAnswer = myVideoAnswer + englishAnswerList.get(k1).getAnswer();
                        }
                        if (!TextUtils.isEmpty(myVideoAnswer)) {
                            setJindu();
                            saveSubjectToDB();
                        }
                        commonLastMethod();
                        myVideoAnswer = "";
                        break;
                    // Listening audio works the same way as video.
                    case 21:
                        Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                        englishAnswerList = audio.getEnglishAnswerList();
                        knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                        for (int k1 = 0; k1 < englishAnswerList.size(); k1++) {
                            myAudioAnswer = myAudioAnswer + englishAnswerList.get(k1).getAnswer();
                        }
                        if (!TextUtils.isEmpty(myAudioAnswer)) {
                            setJindu();
                            saveSubjectToDB();
                        }
                        commonLastMethod();
                        myAudioAnswer = "";
                        break;
                }
            }
        }
    }

    /**
     * Moves to the previous page. The loop matches my_lastnum == current_page - 1, so page 4 goes
     * to page 3; current_page is set first because ChangeContent only raises it. On page 1 only a
     * message is shown, and an empty list does nothing.
     */
    private void commonLastMethod() {
        if (current_page != 1 && current_question_type == 21) {
            Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
            Player player = audio.getPlayer();
            player.stop();
        }
        int my_lastnum = 0;
        if (current_page == 1) {
            showToast("当前已是第一题!");
        } else {
            if(knowledgeDtoList.size()!=0){
                page = current_page - 1;
                for (int i = 0; i < knowledgeDtoList.size(); i++) {
                    my_lastnum = my_lastnum + 1;
                    if (page == my_lastnum) {
                        current_page = my_lastnum;
                        ChangeContent(my_lastnum);
                    }
                }
            }
        }
    }



    /**
     * Called when an option is tapped. The view returns the chosen answer and result, which are
     * stored at once in the current page's entry when the index is inside the list. Non-paper
     * tasks also log the answer in lastquestionaswer.
     */
    public void onSingleClick(View v) {
        mySingleParent = (MySingleParent) rlMiddle.findViewWithTag("mysingleparent");
        if ("12".equals(renwuType) || "17".equals(renwuType)) {
            englishAnswer = mySingleParent.onClickForAnswer(v);
            if (current_page - 1 < paperList.size()) {
                paperList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                paperList.get(current_page - 1).setResult(englishAnswer.getResult());
            }
        } else {
            englishAnswer = mySingleParent.onClickForAnswer(v);
            if (current_page - 1 < knowledgeDtoList.size()) {
                knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
            }
            if (!"".equals(renwuType)) {
                KnowledageNew knowledageNew = new KnowledageNew();
                knowledageNew.setStudent_answer(englishAnswer.getAnswer());
                lastquestionaswer.add(knowledageNew);
            }
        }
    }

    /**
     * Next button of a single-choice page. Without a choice dialog 3 asks for one; otherwise time
     * is recorded, the answer is stored for non-paper tasks and the page advances. Past the last
     * page the confirm dialog appears instead of a new page. ChangeContent comes before
     * saveSubjectToDB, so the save targets the page just left.
     */
    public void onSingleNextClick(View v){


        isLast=false;
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
        } else {
            mySingleParent = (MySingleParent) rlMiddle.findViewWithTag("mysingleparent");
            String choose_answer = mySingleParent.choose_answer;
            if (choose_answer.equals("") || (choose_answer == null)) {
                inidialog(3);
            } else {
                setJindu();
                isViewEnable();

                if (!"12".equals(renwuType)&&!"17".equals(renwuType)) {
                    knowledgeDtoListnew.add(knowledgeDto);
                    knowledgeDtoList.get(current_page - 1).setStudent_answer(choose_answer);
                }

                current_page++;

                if (current_page > pagecount) {
                    inidialogTiShi();
                } else {
                    ChangeContent(current_page);
                    saveSubjectToDB();
                }
            }
            // Cleared so a later handler does not reuse this answer.
            englishAnswer=null;
        }
    }
    /**
     * Submit button of single-choice and fill-in pages. For paper tasks, fenlei "2" goes to
     * onPictureSubmitClick and fenlei "1" to onSingleNextClick for single choice or onSubmitClick
     * otherwise; type "12" tests the fenlei field and "17" the entry's own. Other types except "4"
     * and "5" split the same way by question type.
     */
    public void onSubmitClickAdvanced(View v) {
       if( renwuType.equals("12")&&"2".equals(fenlei)||renwuType.equals("17")&&"2".equals(fenlei)){
           onPictureSubmitClick(v);
       }

        else if(renwuType.equals("12")&&"1".equals(fenlei)&&!"1".equals(paperList.get(current_page-1).getQuestion_type())) {
            onSubmitClick(v);

        }else if(renwuType.equals("12")&&"1".equals(fenlei)&&"1".equals(paperList.get(current_page-1).getQuestion_type())) {
            onSingleNextClick(v);

        }else if(renwuType.equals("17")&&"1".equals(paperList.get(current_page-1).getFenlei())&&!"1".equals(paperList.get(current_page-1).getQuestion_type())) {
            onSubmitClick(v);

        }else if(renwuType.equals("17")&&"1".equals(paperList.get(current_page-1).getFenlei())&&"1".equals(paperList.get(current_page-1).getQuestion_type())) {
            onSingleNextClick(v);

        }else if(!renwuType.equals("12")&&!renwuType.equals("17")) {
           if (!renwuType.equals("4") && !renwuType.equals("5") && knowledgeDtoList.get(current_page - 1).getQuestion_type().equals("1")) {
               onSingleNextClick(v);
           } else if (!renwuType.equals("4") && !renwuType.equals("5") && !knowledgeDtoList.get(current_page - 1).getQuestion_type().equals("1")) {
               onSubmitClick(v);
           } else {
               //多个答案填空题第一步
               //首先得把答案需要获取
               isAnswer = "";
               // Types "4" and "5" submit the whole task, and isAdvacne makes the upload replies
               // end in getReportEnd. A one-page task whose page is fenlei "2" without
               // sub-questions goes straight to onPictureSubmitClick.
               isAdvacne = true;
               if ((pagecount == 1 && "2".equals(fenlei) && knowledgeDtoList.get(current_page - 1).getEnglishSubList() != null && knowledgeDtoList.get(current_page - 1).getEnglishSubList().size() == 0) || (pagecount == 1 && "2".equals(fenlei) && knowledgeDtoList.get(current_page - 1).getEnglishSubList() == null)) {
                   onPictureSubmitClick(v);
               } else {
                   // Otherwise the current page's answer is read without moving on: a fenlei "2"
                   // page from preferences, with its answer cleared when nothing is stored, and
                   // every other page from its view.
                   if (("2".equals(fenlei) && knowledgeDtoList.get(current_page - 1).getEnglishSubList() != null && knowledgeDtoList.get(current_page - 1).getEnglishSubList().size() == 0) || ("2".equals(fenlei) && knowledgeDtoList.get(current_page - 1).getEnglishSubList() == null)) {
                       my_choose = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_choose", "");
                       imagePath = SharedPrefsUtil.getList(mContext, userID + renWuId + current_page + "imagePath");
                       my_file = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_file", "");
                       my_uri = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_uri", "");
                       my_answer = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_answer", "");
                       setJindu();
                       if (imagePath == null && my_file.equals("") && my_uri.equals("") && my_answer.equals("")) {
                           knowledgeDtoList.get(current_page - 1).setStudent_answer("");
                       }
                   } else // a photo or file page has none of the views below
                   switch (Integer.parseInt(knowledgeDtoList.get(current_page - 1).getQuestion_type())) {


                       case 2:
                           MultFillSubmit2 multFillSubmit2 = (MultFillSubmit2) rlMiddle.findViewWithTag("MultFillSubmit2");
                           englishAnswer = multFillSubmit2.onMultSubmitClick();
                           englishAnswer.setUserID(userID);
                           knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                           knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                           break;
                       case 3://判断题
                           JudgeParent judgeParent = (JudgeParent) rlMiddle.findViewWithTag("judgeparent");
                           englishAnswer = judgeParent.getEnglishAnswer();
                           if (!"12".equals(renwuType)&&!"17".equals(renwuType)) {
                               englishAnswer.setUserID(userID);
                               knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                               knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                           } else {
                               englishAnswer.setUserID(userID);
                               paperList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                               paperList.get(current_page - 1).setResult(englishAnswer.getResult());
                           }
                           break;
                       case 4:
                       case 24:
                       case 25:
                       case 26:
                       case 27:
                           if (!TextUtils.isEmpty(knowledgeDtoList.get(current_page - 1).getFenlei()) && !knowledgeDtoList.get(current_page - 1).getFenlei().equals("2")) {
                               MyBlankParent myBlankParent = (MyBlankParent) rlMiddle.findViewWithTag("myblankparent");
                               if (!"12".equals(renwuType)&&!"17".equals(renwuType)) {
                                   englishAnswer = myBlankParent.getEnglishAnswer1();
                                   englishAnswer.setUserID(userID);
                                   if (englishAnswer.getJudgeBlankAnswer() != null && englishAnswer.getJudgeBlankAnswer().contains("true")) {
                                       knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                                   } else {
                                       knowledgeDtoList.get(current_page - 1).setStudent_answer("");

                                   }
                                   knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                               }
                           }
                           break;
                       case 13://所有答案填空
                       case 14:
                       case 28:
                       case 29:
                       case 32:
                           All_Blank all_blank = (All_Blank) rlMiddle.findViewWithTag("all_blank");
                           allResource = "";
                           allAnswer = "";
                           englishAnswerList = all_blank.getEnglishAnswerList();
                           if (!knowledgeDtoList.get(current_page - 1).getFenlei().equals("2")) {
                               knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                           }
                           for (int k = 0; k < englishAnswerList.size(); k++) {
                               allResource = allResource + englishAnswerList.get(k).getImg();
                               allAnswer = allAnswer + englishAnswerList.get(k).getAnswer();
                               if (!TextUtils.isEmpty(englishAnswerList.get(k).getAnswer()) || !TextUtils.isEmpty(englishAnswerList.get(k).getImg())) {
                                   knowledgeDtoList.get(current_page - 1).setStudent_answer("做了");
                               }
                               if (englishAnswerList.get(k).getJudgeBlankAnswer() != null) {
                                   isAnswer = isAnswer + englishAnswerList.get(k).getJudgeBlankAnswer();
                                   if (!isAnswer.contains("true")) {
                                       knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(null);
                                       knowledgeDtoList.get(current_page - 1).setStudent_answer("");
                                       englishAnswerList.get(k).setAnswer("");
                                   } else {
                                       knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                                       knowledgeDtoList.get(current_page - 1).setStudent_answer("做了");
                                   }
                               }
                           }
                           if (knowledgeDtoList.get(current_page - 1).getFenlei().equals("2") && (allResource.equals("") && !allAnswer.equals(""))) {
                               knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                           }
                           break;
                       case 20:
                           Video video = (Video) rlMiddle.findViewWithTag("video");
                           englishAnswerList = video.getEnglishAnswerList();
                           knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                           break;
                       case 21:
                           Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                           englishAnswerList = audio.getEnglishAnswerList();
                           knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                           break;
                   }
                   // Without a network nothing is sent, and the answers read above stay in the
                   // list.
                   if (!NetUtil.isNetworking(mContext)) {
                       showToast(getResources().getString(R.string.NoInternet));
                   } else {
                       /**
                        * 进行逻辑判断是否作答的，如果作答的话，就进行全部提交，如果不做的话，那么就提示是否全部提交
                        */
                       judgeAllQuestionAnswer = "";
                       // A question counts as unanswered when it has no answer and no image, and,
                       // for fenlei "2" questions, the shown page's stored images, file name,
                       // recording and text are also empty. Those values belong to the page shown
                       // but count for every fenlei "2" question. Questions answered, unanswered,
                       // answered give "yesnoyes".
                       for (int k = 0; k < knowledgeDtoList.size(); k++) {
                           if (TextUtils.isEmpty(knowledgeDtoList.get(k).getStudent_answer()) && TextUtils.isEmpty(knowledgeDtoList.get(k).getImg())
                                   && (imagePath == null || imagePath.size() <= 0 || !knowledgeDtoList.get(k).getFenlei().equals("2"))
                                   && (TextUtils.isEmpty(mFile) || !knowledgeDtoList.get(k).getFenlei().equals("2"))
                                   && (TextUtils.isEmpty(my_uri) || !knowledgeDtoList.get(k).getFenlei().equals("2"))
                                   && (TextUtils.isEmpty(my_answer) || !knowledgeDtoList.get(k).getFenlei().equals("2"))) {
                               judgeAllQuestionAnswer = judgeAllQuestionAnswer + "no";
                           } else {
                               judgeAllQuestionAnswer = judgeAllQuestionAnswer + "yes";
                           }
                       }
                       // When all are answered a plain confirm appears; otherwise a one-page task
                       // only asks to finish, and a longer task asks whether to submit anyway.
                       // Both confirms call advanceSubmit.
                       if (!judgeAllQuestionAnswer.contains("no")) {
                           inidialogTiShi1(v);
                       } else {
                           //有没作答的
                           if (pagecount == 1 && current_page == pagecount && (TextUtils.isEmpty(knowledgeDtoList.get(current_page - 1).getStudent_answer()) || knowledgeDtoList.get(current_page - 1).getEnglishAnswerList() == null)) {
                               showToast("请完成作答");
                               isAnswer = "";
                           } else if (pagecount != 1 && current_page == pagecount && judgeAllQuestionAnswer.contains("no")) {
                               inidialogTiShi(v);
                           } else if (judgeAllQuestionAnswer.contains("no")) {
                               inidialogTiShi(v);
                           }
                       }
                   }
               }
           }
       }
    }
    private void commenMethod(View v) {
        my_choose = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_choose", "");
        imagePath = SharedPrefsUtil.getList(mContext, userID + renWuId + current_page + "imagePath");
        my_file = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_file", "");
        my_uri = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_uri", "");
        my_answer = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_answer", "");
        // The question shown at the press: the upload branches below advance current_page first.
        int answered_page = current_page;
        setJindu();
        if (imagePath == null && my_file.equals("") && my_uri.equals("") && my_answer.equals("")) {
            showToast("请完成作答");
        }
        else if (imagePath == null && my_file.equals("") && my_uri.equals("") && !my_answer.equals("")) {
            //直接输入的时候
            if (!"12".equals(renwuType)&&!"17".equals(renwuType)) {
                knowledgeDtoList.get(current_page - 1).setImg(my_file);
                knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                knowledgeDtoList.get(current_page - 1).setResult("");
            }
            getReportEnd();
        } else if (my_choose.equals("1")) {
            if (!Utils.isFastClick()) {
                if (imagePath != null) {
                    if (imagePath.size() > 0) {
                        current_page++;
                        showToast("图片上传中。。。");
                        HashMap<String, Object> map = new HashMap<>();
                        JSONArray jsonArray = new JSONArray();
                        for (int k = 0; k < imagePath.size(); k++) {
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("file", changeImgToBase((String) imagePath.get(k)));
                                obj.put("ext", "jpg");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jsonArray.put(obj);
                        }
                        map.put("userID", userID);
                        map.put("data", jsonArray);
                        getData_new(map, Task.UP_IMAGES);
                        if (!"12".equals(renwuType)&&!"17".equals(renwuType)) {
                            knowledgeDtoList.get(answered_page - 1).setStudent_answer(my_answer);
                        }
                    }
                }
            }
        } else if (my_choose.equals("2")) {
            current_page++;
            String fileName;
            File f;
            f = new File(my_file);
            fileName = f.getName();
            String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
            if (my_file.equals("") || (my_file == null)) {
                setJindu();
            }
            if (!"".equals(my_file) && !my_file.equals("null")) {
                showToast("文件上传中。。。");
                HashMap<String, Object> map = new HashMap<>();
                map.put("userID", userID);
                map.put("file", changewenjianToBase(my_file));
                map.put("ext", extension);
                getData_new(map, Task.WENJIANPATH);
                if (!"12".equals(renwuType)&&!"17".equals(renwuType)) {
                    knowledgeDtoList.get(answered_page - 1).setStudent_answer(my_answer);
                }
            }
        } else if (my_choose.equals("3")) {
            current_page++;
            String fileName;
            File f;
            f = new File(my_uri);
            fileName = f.getName();
            String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
            if (!my_uri.equals("") && my_uri == null) {
            }
            if (!"".equals(my_uri) && !my_uri.equals("null")) {
                showToast("录音上传中。。。");
                HashMap<String, Object> map = new HashMap<>();
                map.put("userID", userID);
                map.put("file", changewenjianToBase(my_uri));
                map.put("ext", extension);
                getData_new(map, Task.WENJIANPATH);
                if (!"12".equals(renwuType)&&!"17".equals(renwuType)) {
                    knowledgeDtoList.get(answered_page - 1).setStudent_answer(my_answer);
                }
            }
        }
    }

    /**
     * 作答结束
     * 题型不一样，所以要做不一样的处理
     */
    private void advanceSubmit(View v) {
        //这块是处理图片，视频，音频的题目的上传
        if ("2".equals(fenlei) && knowledgeDtoList.get(current_page - 1).getEnglishSubList() != null && knowledgeDtoList.get(current_page - 1).getEnglishSubList().size() == 0
                || "2".equals(fenlei) && knowledgeDtoList.get(current_page - 1).getEnglishSubList() == null) {
            // Runs after the final submit is confirmed. A fenlei "2" page without sub-questions
            // reads its answer from preferences; with no attachment, its typed text is stored, its
            // image cleared and the report requested.
            my_choose = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_choose", "");
            my_file = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_file", "");
            my_uri = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_uri", "");
            my_answer = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_answer", "");
            imagePath = SharedPrefsUtil.getList(mContext, userID + renWuId + current_page + "imagePath");
            setJindu();
            if (imagePath == null && my_file.equals("") && my_uri.equals("")) {
                //如果没有上传文件或者是音频或者是图片，那就把这一题的图片和结果置空
                if (!"12".equals(renwuType) && !"17".equals(renwuType)) {
                    knowledgeDtoList.get(current_page - 1).setImg("");
                    knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                    knowledgeDtoList.get(current_page - 1).setResult("");
                } else {
                    paperList.get(current_page - 1).setImg("");
                    paperList.get(current_page - 1).setStudent_answer(my_answer);
                    paperList.get(current_page - 1).setResult("");
                }
                getReportEnd();
            } else {
                // Images: a fast second press returns, and paths equal to the stored mImg value
                // skip the upload and go to the report. Otherwise current_page is raised for the
                // UP_IMAGES reply, which lowers it, stores the addresses and, with isAdvacne set
                // by the caller, requests the report.
                if (my_choose.equals("1")) {
                    path = "";
                    if (imagePath != null && imagePath.size() > 0) {
                        for (int i = 0; i < imagePath.size(); i++) {
                            path += imagePath.get(i);
                        }
                        if (Utils.isFastClick()) {//防止快速点击
                            return;
                        }
                        String mImg = SharedPrefsUtil.getValue(this, userID + renWuId + current_page + "mImg", "");
                        //如果上传的图片是一样的，就直接走下一步
                        if (!mImg.equals("") && mImg.equals(path)) {
                            getReportEnd();
                            return;
                        }

                        if (imagePath != null && imagePath.size() > 0) {
                            if (!"12".equals(renwuType) && !"17".equals(renwuType))       {
                                knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                            } else {
                                paperList.get(current_page - 1).setStudent_answer(my_answer);
                            }
                            current_page++;


                            upImgCommenMthod();

                        }

                    }

                } else if (my_choose.equals("2")) {
                    File f = new File(my_file);
                    String fileName = f.getName();
                    extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                    //如果上传的是文件，就看一下上传的文件和上一个的文件是不是一样的
                    String file = SharedPrefsUtil.getValue(this, userID + renWuId + current_page + "mFile", "");
                    //如果上传的文件是一样的，就直接走下一步
                    if (!file.equals("") && file.equals(fileName)) {
                        getReportEnd();
                        return;
                    }
                    if (!"".equals(my_file) && !my_file.equals("null")) {
                        if (!"12".equals(renwuType) && !"17".equals(renwuType)) {
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                        } else {
                            paperList.get(current_page - 1).setStudent_answer(my_answer);
                        }
                        current_page++;

                        upFileCommenMthod();
                    }

                } else if (my_choose.equals("3")) {
                    File f = new File(my_uri);
                    String fileName = f.getName();
                    extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                    //如果上传的是音频，就看一下上传的音频和上一个的音频是不是一样的
                    String voice = SharedPrefsUtil.getValue(this, userID + renWuId + current_page + "voice", "");
                    //如果上传的音频是一样的，就直接走下一步
                    if (!voice.equals("") && voice.equals(fileName)) {
                        getReportEnd();
                        return;
                    }
                    if (!"".equals(my_uri) && !my_uri.equals("null")) {
                        if (!"12".equals(renwuType) && !"17".equals(renwuType)) {
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                        } else {
                            paperList.get(current_page - 1).setStudent_answer(my_answer);
                        }
                        current_page++;
                        upAudioCommenMthod();

                    }
                }
            }
        } else {
            //这块儿是处理其他题型的作答
            switch (current_question_type) {
                case 1://单选
                    mySingleParent = (MySingleParent) rlMiddle.findViewWithTag("mysingleparent");
                    if (!"12".equals(renwuType) && !"17".equals(renwuType)) {
                        englishAnswer = mySingleParent.getEnglishAnswer();
                        if (current_page-1<knowledgeDtoList.size()){
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                            knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());

                        }
                    } else {
                        englishAnswer = mySingleParent.getEnglishAnswer();
                        if (current_page-1< paperList.size()){
                            paperList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                            paperList.get(current_page - 1).setResult(englishAnswer.getResult());
                        }
                    }
                    setJindu();
                    getReportEnd();
                    break;
                case 4:
                case 24:
                case 25:
                case 26:
                case 27:
                    MyBlankParent myBlankParent = (MyBlankParent) rlMiddle.findViewWithTag("myblankparent");
                    setJindu();
                    if (!"12".equals(renwuType) && !"17".equals(renwuType)) {
                        englishAnswer = myBlankParent.getEnglishAnswer1();
                        englishAnswer.setUserID(userID);
                        if (englishAnswer.getJudgeBlankAnswer() != null && englishAnswer.getJudgeBlankAnswer().contains("true")) {
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                        } else {
                            knowledgeDtoList.get(current_page - 1).setStudent_answer("");
                        }

                        // Clears sub-answers left from an earlier pass; an earlier pass may have
                        // cleared them already.
                        if (knowledgeDtoList.get(current_page - 1).getEnglishAnswerList() != null && knowledgeDtoList.get(current_page - 1).getEnglishAnswerList().size() > 0) {
                            knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(null);
                        }

                        knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                    } else {
                        englishAnswer = myBlankParent.getEnglishAnswer1();
                        englishAnswer.setUserID(userID);
                        paperList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                        paperList.get(current_page - 1).setResult(englishAnswer.getResult());
                    }
                    isnext = true;
                    getReportEnd();
                    break;
                case 3://判断
                    try {
                        JudgeParent judgeParent = (JudgeParent) rlMiddle.findViewWithTag("judgeparent");
                        englishAnswer = judgeParent.getEnglishAnswer();

                        setJindu();
                        if (!"12".equals(renwuType) && !"17".equals(renwuType)) {
                            englishAnswer.setUserID(userID);
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                            knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                        } else {
                            englishAnswer.setUserID(userID);
                            paperList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                            paperList.get(current_page - 1).setResult(englishAnswer.getResult());
                        }
                        isnext = true;
                        getReportEnd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    MultFillSubmit2 multFillSubmit2 = (MultFillSubmit2) rlMiddle.findViewWithTag("MultFillSubmit2");
                    englishAnswer = multFillSubmit2.onMultSubmitClick();
                    setJindu();
                    englishAnswer.setUserID(userID);
                    if (!"12".equals(renwuType) && !"17".equals(renwuType)) {
                        knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                        knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                    } else {
                        paperList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                        paperList.get(current_page - 1).setResult(englishAnswer.getResult());
                    }
                    isnext = true;
                    getReportEnd();
                    break;

                // Composite pages record sqids and answers in the slot of this question. fenlei
                // "2" pages upload only when the joined image paths differ from the stored allImg
                // value; the UPLOADFILE reply uploads the rest and requests the report after the
                // last one.
                case 13:
                case 14:
                case 28:
                case 29:
                case 32:
                    All_Blank all_blank = (All_Blank) rlMiddle.findViewWithTag("all_blank");
                    setJindu();
                    englishAnswerList = all_blank.getEnglishAnswerList();
                    try {
                        // Only the current question's slot takes the view's qids and answers.
                        for (int i = current_page - 1; i < current_page; i++) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("sqids", all_blank.getQids());
                            jsonObject.put("id", knowledgeDtoList.get(i).getExerciseId());
                            jsonObject.put("answers", all_blank.getAnswers());
                            // put(i, …) replaces the entry at that index, so repeated submits keep
                            // one entry per question instead of appending.
                            SendDetailtoReportJsonArray.put(i, jsonObject);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    isnext = true;

                    if (knowledgeDtoList.get(current_page - 1).getEnglishSubList() != null && knowledgeDtoList.get(current_page - 1).getFenlei().equals("2")) {
                        allImgAnswer = "";
                        for (int i = 0; i <englishAnswerList.size();i++  ){
                            allImgAnswer+=englishAnswerList.get(i).getImg();
                        }
                        String resouce = SharedPrefsUtil.getValue(this, userID + renWuId + current_page + "allImg", "");
                        if (!resouce.equals("") && resouce.equals(allImgAnswer)) {
                            getReportEnd();
                            return;
                        }
                        //从第一个小题开始上传
                        int i = 0;
                        // Only sub-question 0 is sent here; this check only guards against an
                        // empty list. Its upload kind is read from a key that also includes the
                        // sub index, e.g. page 3, sub 0 gives "...3_0my_choose".
                        if (i < englishAnswerList.size()) {
                            String img = englishAnswerList.get(i).getImg();
                            String mychoose = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "_" + i + "my_choose", "");
                            mapFile.put("userID", mSharedPreferences.getString("userID", ""));
                            if (!TextUtils.isEmpty(img)) {
                                if (mychoose != null && mychoose.equals("1")) {
                                    mapFile.put("file", changeImgToBase(img));
                                    mapFile.put("ext", "jpg");
                                } else {
                                    mapFile.put("file", changewenjianToBase(img));
                                    mapFile.put("ext", img.substring(img.lastIndexOf(".") + 1));
                                }
                            } else {
                                mapFile.put("file", "");
                                mapFile.put("ext", "");
                            }
                            getData_new(mapFile, Task.UPLOADFILE);
                        }
                    } else {
                        getReportEnd();
                    }
                    break;

                // Video pages check each sub-answer with Utils.isTrueAnswer against its
                // sub-question's type; an empty result shows dialog 8 and stops the submit. The
                // sub-question list must be at least as long as the answer list.
                case 20:
                    Video video = (Video) rlMiddle.findViewWithTag("video");
                    englishAnswerList = video.getEnglishAnswerList();
                    setJindu();
                    for (int i = 0; i < englishAnswerList.size(); i++) {
                        if ("".equals(Utils.isTrueAnswer(knowledgeDtoList.get(current_page - 1).getEnglishSubList().get(i).getQuestion_type(), englishAnswerList.get(i).getAnswer()))) {
                            inidialog(8);
                            return;
                        }
                    }
                    knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                    isnext = true;
                    getReportEnd();
                    break;
                // Audio pages stop the player and raise current_page before requesting the report.
                case 21:
                    Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                    Player player = audio.getPlayer();
                    englishAnswerList = audio.getEnglishAnswerList();
                    setJindu();
                    isViewEnable();
                    knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                    isnext = true;
                    player.stop();
                    current_page++;
                    getReportEnd();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Submits the question on the current page, choosing the view by current_question_type. The
     * network check comes first and the fast-click guard second. Any exception is only printed,
     * and completeFlags is cleared on every exit that does not return early.
     */
    public void onSubmitClick(View v) {
        try {
            isLast = false;
            if (!NetUtil.isNetworking(mContext)) {
                showToast(this.getResources().getString(R.string.NoInternet));
                return;
            } else if (Utils.popWindowIsFastClick()) {
                showToast("请不要过快点击!");
                return;
            } else {
                // Each forward submit of a non-paper page is logged in knowledgeDtoListnew.
                if(!"12".equals(renwuType)&&!"17".equals(renwuType)) {
                    knowledgeDtoListnew.add(knowledgeDto);
                }
                switch (current_question_type) {
                    // Multiple choice needs a non-empty answer, or dialog 3 shows. A "" result
                    // from Utils.isTrueAnswer shows dialog 8 and keeps the page.
                    case 2:
                        MultFillSubmit2 multFillSubmit2 = (MultFillSubmit2) rlMiddle.findViewWithTag("MultFillSubmit2");
                        englishAnswer = multFillSubmit2.onMultSubmitClick();
                        if (englishAnswer != null && englishAnswer.getAnswer() != null && !"".equals(englishAnswer.getAnswer())) {
                            setJindu();
                            String answer = Utils.isTrueAnswer("2", englishAnswer.getAnswer());
                            if ("".equals(answer)) {
                                inidialog(8);
                                return;
                            } else {
                                if (renwuType.equals("12")||renwuType.equals("17")) {
                                    englishAnswer.setUserID(userID);
                                    paperList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                                    paperList.get(current_page - 1).setResult(englishAnswer.getResult());
                                }else{
                                    englishAnswer.setUserID(userID);
                                    knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                                    knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                                    isnext = true;
                                }
                                // current_page is raised even on the last page, so it reaches
                                // pagecount + 1 and the confirm dialog shows. On page 5 of 5 it
                                // becomes 6, and saveSubjectToDB then saves index 4.
                                if (current_page + 1 <= pagecount) {
                                    current_page++;
                                    ChangeContent(current_page);
                                } else {
                                    current_page++;
                                    inidialogTiShi();
                                }

                                saveSubjectToDB();

                            }

                        } else {
                            inidialog(3);
                            return;
                        }
                        break;
                    // Judge pages follow the same checks. saveSubjectToDB sits after the try
                    // block, so it also runs when an exception was caught.
                    case 3:
                        try {
                            JudgeParent judgeParent = (JudgeParent) rlMiddle.findViewWithTag("judgeparent");
                            englishAnswer = judgeParent.getEnglishAnswer();
                            if ("".equals(englishAnswer.getAnswer())) {
                                inidialog(3);
                                return;
                            } else {
                                setJindu();
                                String answer = Utils.isTrueAnswer("3", englishAnswer.getAnswer());

                                if ("".equals(answer)) {
                                    inidialog(8);
                                    return;
                                } else {
                                    if("12".equals(renwuType)||"17".equals(renwuType)){
                                        englishAnswer.setUserID(userID);
                                        paperList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                                        paperList.get(current_page - 1).setResult(englishAnswer.getResult());
                                    }else{
                                        englishAnswer.setUserID(userID);
                                        knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                                        knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                                    }

                                    isnext = true;
                                    if (current_page + 1 <= pagecount) {
                                        current_page++;
                                        ChangeContent(current_page);
                                    } else {
                                        current_page++;
                                        inidialogTiShi();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        saveSubjectToDB();
                        break;
                    // Fill-in pages: paper tasks need a complete answer before storing. Other
                    // tasks need a complete flag, then also keep the answer text for going back
                    // and store a time on the entry.
                    case 4:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                        completeFlags = "";
                        MyBlankParent myBlankParent = (MyBlankParent) rlMiddle.findViewWithTag("myblankparent");
                        setJindu();
                        if("12".equals(renwuType)||"17".equals(renwuType)){
                            englishAnswer = myBlankParent.getEnglishAnswer1();
                            if(!englishAnswer.getComplete()){
                                inidialog(3);
                                return;
                            }else {
                                englishAnswer.setUserID(userID);
                                paperList.get(current_page-1).setStudent_answer(englishAnswer.getAnswer());
                                paperList.get(current_page-1).setResult(englishAnswer.getResult());
                            }

                        }else{
                            englishAnswer = myBlankParent.getEnglishAnswer1();
                            completeFlags = completeFlags + String.valueOf(englishAnswer.getComplete());
                            if (!completeFlags.contains("true")) {
                                inidialog(3);
                                return;
                            } else {
                                myBigBlankAnswer = englishAnswer.getAnswer();
                                //存储作答时间
                                if(!TextUtils.isEmpty(time)){
                                    knowledgeDtoList.get(current_page -1).setTime(""+(allTime-(nowTime)+Integer.parseInt(time)));
                                }else{
                                    knowledgeDtoList.get(current_page -1).setTime(""+(allTime-(nowTime)));
                                }

                                englishAnswer.setUserID(userID);
                                knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                                knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                            }
                        }

                        isnext = true;
                        if (current_page + 1 <= pagecount) {
                            current_page++;
                            ChangeContent(current_page);
                        } else {
                            current_page++;
                            inidialogTiShi();
                        }
                        break;
                    case 13:
                    case 14:
                    case 28:
                    case 29:
                    case 32:
                        All_Blank all_blank = (All_Blank) rlMiddle.findViewWithTag("all_blank");
                        completeFlags = "";
                        allResource = "";
                        judgeMyBlankAnswer ="";
                        englishAnswerList = all_blank.getEnglishAnswerList();
                        // completeFlags joins the completeness flag of every sub-answer, so one
                        // complete sub-answer is enough to pass the check below. For example, flags
                        // false,true give "falsetrue", which contains "true".
                        for (int i = 0; i < englishAnswerList.size(); i++) {
                                completeFlags = completeFlags + String.valueOf(englishAnswerList.get(i).getComplete());

                                allResource = allResource + englishAnswerList.get(i).getImg();
                                judgeMyBlankAnswer = judgeMyBlankAnswer + englishAnswerList.get(i).getJudgeBlankAnswer();

                                if (!TextUtils.isEmpty(englishAnswerList.get(i).getAnswer()) || !TextUtils.isEmpty(englishAnswerList.get(i).getImg())) {
                                    knowledgeDtoList.get(current_page - 1).setStudent_answer("做了");
                                }
                        }
                        // Stored per page so that onLastQuestionClick can tell this page was
                        // answered.
                        SharedPrefsUtil.putValue(mContext, userID + renWuId + current_page + "judgeMyBlankAnswer", judgeMyBlankAnswer);
                        if (!completeFlags.contains("true")) {
                            inidialog(3);
                            return;
                        } else {
                            // fenlei "2" pages keep the view's list only when no sub-answer has an
                            // attachment. With attachments, the UPLOADFILE reply sets the list
                            // after uploading.
                            if(knowledgeDtoList.get(current_page-1).getFenlei().equals("2")){
                                if(allResource.equals("")){
                                    knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                                }
                            } else{
                                knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                            }
                            setJindu();
                        }

                     try {

                        // Only the current question's slot takes the view's sqids and answers,
                        // and lastquestionaswer one entry. put(i, ...) replaces slot i, so the
                        // array never grows past knowledgeDtoList.size().
                        for (int i = current_page - 1; i < current_page; i++) {
                            JSONObject jObj = new JSONObject();
                            jObj.put("sqids", all_blank.getQids());
                            jObj.put("id", knowledgeDtoList.get(i).getExerciseId());
                            jObj.put("answers", all_blank.getAnswers());

                            KnowledageNew newkonw = new KnowledageNew();
                            newkonw.setStudent_answer(all_blank.getAnswers());
                            lastquestionaswer.add(newkonw);
                            SendDetailtoReportJsonArray.put(i, jObj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                        isnext = true;
                        // fenlei "2" pages compare the joined attachment paths with the stored
                        // allImg value when resuming, then with allLastImg and allImg. A match
                        // moves on without uploading; no match starts the upload chain at
                        // sub-answer 0, and its reply moves on once all are done.
                        if (knowledgeDtoList.get(current_page - 1).getEnglishSubList() != null&&
                                knowledgeDtoList.get(current_page-1).getFenlei().equals("2")) {

                            allImgAnswer = "";
                            for(int j = 0;j<englishAnswerList.size();j++){
                                allImgAnswer = allImgAnswer + englishAnswerList.get(j).getImg();
                            }

                            if(isSave){
                               String  allImgOld = SharedPrefsUtil.getValue(this,userID+renWuId+current_page+"allImg","");
                               if(allImgOld.equals(allImgAnswer)){
                                   if (current_page + 1 <= pagecount) {
                                       current_page++;
                                       saveSubjectToDB();
                                       ChangeContent(current_page);
                                   } else {

                                       current_page++;
                                       inidialogTiShi();
                                   }
                               }else{
                                   if(allLastImg.equals(allImgAnswer)){
                                       if (current_page + 1 <= pagecount) {
                                           current_page++;
                                           saveSubjectToDB();
                                           ChangeContent(current_page);
                                       } else {

                                           current_page++;
                                           inidialogTiShi();
                                       }
                                   }else{
                                       if(allImg.equals(allImgAnswer)){
                                           if (current_page + 1 <= pagecount) {
                                               current_page++;
                                               ChangeContent(current_page);
                                           } else {

                                               current_page++;
                                               inidialogTiShi();
                                           }
                                           saveSubjectToDB();
                                       }else{
                                           // 从本题第一份作答重新记录图片
                                           if (!englishAnswerList.isEmpty()) {
                                               allImg = "";
                                           }
                                           upLoadFile(0,englishAnswerList);
                                       }
                                   }

                               }

                            }else{
                                if(allLastImg.equals(allImgAnswer)){
                                    if (current_page + 1 <= pagecount) {
                                        current_page++;
                                        ChangeContent(current_page);
                                    } else {

                                        current_page++;
                                        inidialogTiShi();
                                    }
                                    saveSubjectToDB();
                                }else{
                                    if(allImg.equals(allImgAnswer)){
                                        if (current_page + 1 <= pagecount) {
                                            current_page++;
                                            ChangeContent(current_page);
                                        } else {

                                            current_page++;
                                            inidialogTiShi();
                                        }
                                        saveSubjectToDB();
                                    }else{
                                        // 从本题第一份作答重新记录图片
                                        if (!englishAnswerList.isEmpty()) {
                                            allImg = "";
                                        }
                                        upLoadFile(0,englishAnswerList);
                                    }
                                }

                            }




                        }else{
                            if (current_page + 1 <= pagecount) {
                            current_page++;
                            ChangeContent(current_page);
                                } else {

                            current_page++;
                            inidialogTiShi();
                                }
                            saveSubjectToDB();
                        }


                        break;

                    // Listening pages store the view's sub-answers and move on; audio stops its
                    // player first.
                    case 20:
                        Video video = (Video) rlMiddle.findViewWithTag("video");
                        englishAnswerList = video.getEnglishAnswerList();
                        setJindu();
                        knowledgeDtoList.get(current_page -1).setEnglishAnswerList(englishAnswerList);
                        isnext = true;
                        if (current_page + 1 <= pagecount) {
                            current_page++;
                            ChangeContent(current_page);
                        } else {
                            current_page++;
                            inidialogTiShi();
                        }
                        saveSubjectToDB();
                        break;
                    case 21:
                        Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                        Player player = audio.getPlayer();
                        englishAnswerList = audio.getEnglishAnswerList();

                        setJindu();
                        knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                        isnext = true;
                        player.stop();
                        if (current_page + 1 <= pagecount) {
                            current_page++;
                            ChangeContent(current_page);
                        } else {
                            current_page++;
                            inidialogTiShi();
                        }
                        saveSubjectToDB();

                        break;

                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        completeFlags = "";
    }

    /**
     * 上传作答中的图片或文件，并记入 allImg
     */
    private void upLoadFile(int i,List<EnglishAnswer> englishAnswerList) {

        // Sends sub-answer i and appends its path to allImg. An image kind "1" under the key page
        // + "_" + i is sent as jpg; anything else sends the text after the last dot, so "a.mp3"
        // gives "mp3". An empty path still sends an empty file, so a reply comes and the chain
        // goes on. An index past the end sends nothing.
        if(i < englishAnswerList.size()){
            String img = englishAnswerList.get(i).getImg();
            allImg = allImg + img;

            String mychoose = SharedPrefsUtil.getValue(mContext,userID+renWuId+current_page+"_"+i+"my_choose","");
            mapFile.put("userID", mSharedPreferences.getString("userID", ""));
            if(!TextUtils.isEmpty(img)){
                if(mychoose!=null && mychoose.equals("1")) {
                    mapFile.put("file", changeImgToBase(img));
                    mapFile.put("ext","jpg");
                }else{
                    mapFile.put("file",changewenjianToBase(img));
                    mapFile.put("ext",img.substring(img.lastIndexOf(".")+1));
                }

            }else{
                mapFile.put("file","");
                mapFile.put("ext","");
            }
            getData_new(mapFile, Task.UPLOADFILE);
        }
    }
    /***
     * 上传作答中的图片或文件，并记入 allLastImg
     */
    private void upLoadFile1(int i,List<EnglishAnswer> englishAnswerList1){
            // Same as upLoadFile, but appends to allLastImg, which the going-back path compares
            // and stores.
            if(i < englishAnswerList1.size()){
                String img = englishAnswerList1.get(i).getImg();
                allLastImg = allLastImg + img;

                String mychoose = SharedPrefsUtil.getValue(mContext,userID+renWuId+current_page+"_"+i+"my_choose","");
                mapFile.put("userID", mSharedPreferences.getString("userID", ""));
                if(!TextUtils.isEmpty(img)){
                    if(mychoose!=null && mychoose.equals("1")) {
                        mapFile.put("file", changeImgToBase(img));
                        mapFile.put("ext","jpg");
                    }else{
                        mapFile.put("file",changewenjianToBase(img));
                        mapFile.put("ext",img.substring(img.lastIndexOf(".")+1));
                    }

                }else{
                    mapFile.put("file","");
                    mapFile.put("ext","");
                }
                getData_new(mapFile, Task.UPLOADFILE);

            }

    }
    /**
     * Next button of a multiple-choice page. A missing network or a fast second press stops here.
     * An empty answer shows dialog 3 and an invalid one dialog 8. A valid answer is stored, the
     * page advances or the confirm dialog shows, and the page just left is saved.
     */
    public void onMultSubmitClick(View v) {
        isLast = false;
        if (!NetUtil.isNetworking(mContext)) {
            showToast(this.getResources().getString(R.string.NoInternet));
        } else if (Utils.isFastClick()) {

        } else {
            try {
                MultFillSubmit2 multFillSubmit2 = (MultFillSubmit2) rlMiddle.findViewWithTag("MultFillSubmit2");
                englishAnswer = multFillSubmit2.onMultSubmitClick();
                if (englishAnswer != null && englishAnswer.getAnswer() != null && !"".equals(englishAnswer.getAnswer())) {
                    setJindu();
                    String answer = Utils.isTrueAnswer("2", englishAnswer.getAnswer());
                    if ("".equals(answer)) {
                        inidialog(8);
                    } else {
                        if (renwuType.equals("12")||renwuType.equals("17")) {
                            paperList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                            paperList.get(current_page - 1).setResult(englishAnswer.getResult());
                        }else{
                        knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                        knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                        }


                        if (current_page + 1 <= pagecount) {
                            current_page++;
                            ChangeContent(current_page);
                        } else {
                            current_page++;
                            inidialogTiShi();
                        }

                        saveSubjectToDB();

                    }
                } else {
                    inidialog(3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void caculateTime() {
        // Adds the seconds since the last setJindu to the page's stored time: allTime 50, nowTime
        // 30 and a stored "12" give "32". An empty time stores just the difference, and a
        // non-numeric one throws.
        time = knowledgeDtoList.get(current_page-1).getTime();
        if(!TextUtils.isEmpty(time)){
            knowledgeDtoList.get(current_page -1).setTime(""+(allTime-(nowTime)+Integer.parseInt(time)));
        }else{
            knowledgeDtoList.get(current_page -1).setTime(""+(allTime-(nowTime)));
        }
    }

    /**
     * Next button of a fill-in page. On a complete answer the text is stored per page for going
     * back and added to the entry and to its answer list, and then the page advances.
     */
    public void onBlankSubmitClick(View v) {
        if (Utils.isFastClick()) {

        } else {
            if (!NetUtil.isNetworking(mContext)) {
                showToast(this.getResources().getString(R.string.NoInternet));
            } else {
                MyBlankParent myBlankParent = (MyBlankParent) rlMiddle.findViewWithTag("myblankparent");
                    englishAnswer = myBlankParent.getEnglishAnswer1();
                    // completeFlags is cleared only after a successful submit. After an incomplete
                    // press it still holds "false", and the check passes once any press since the last
                    // clear was complete.
                    completeFlags = completeFlags + String.valueOf(englishAnswer.getComplete());
                    if (!completeFlags.contains("true")) {
                        inidialog(3);
                    } else {
                        myBigBlankAnswer = englishAnswer.getAnswer();
                        SharedPrefsUtil.putValue(mContext, userID + renWuId + current_page + "myBigBlankAnswer", myBigBlankAnswer);

                        setJindu();
                        if("12".equals(renwuType)||"17".equals(renwuType)) {
                            paperList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                            paperList.get(current_page - 1).setResult(englishAnswer.getResult());
                            // The entry's answer list must not be null, because the answer is
                            // appended to it.
                            List<EnglishAnswer> englishAnswerList = paperDto.getEnglishAnswerList();
                            englishAnswerList.add(englishAnswer);
                        }else{
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                            knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                            List<EnglishAnswer> englishAnswerList = knowledgeDto.getEnglishAnswerList();
                            englishAnswerList.add(englishAnswer);
                        }
                        if(!"12".equals(renwuType)&&!"17".equals(renwuType)) {
                            knowledgeDtoListnew.add(knowledgeDto);
                        }
                        if (current_page + 1 <= pagecount) {
                            current_page++;
                            ChangeContent(current_page);
                        } else {
                            current_page++;
                            inidialogTiShi();
                        }
                        saveSubjectToDB();

                        completeFlags = "";
                    }
            }
        }
    }

    /**
     * Next button of a judge page. An empty answer shows dialog 3 and an invalid one dialog 8;
     * otherwise the answer is stored and the page advances. Exceptions are only printed.
     */
    public void onJudgeSubmitClick(View v) {
        if (Utils.isFastClick()) {

        } else {
            try {
                JudgeParent judgeParent = (JudgeParent) rlMiddle.findViewWithTag("judgeparent");
                englishAnswer = judgeParent.getEnglishAnswer();
                if ("".equals(englishAnswer.getAnswer())) {
                    inidialog(3);
                } else {
                    setJindu();
                    String answer = Utils.isTrueAnswer("3", englishAnswer.getAnswer());
                    if ("".equals(answer)) {
                        inidialog(8);
                    } else {
                        if("12".equals(renwuType)||"17".equals(renwuType)) {
                            paperList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                            paperList.get(current_page - 1).setResult(englishAnswer.getResult());
                        }else{
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                            knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());

                            KnowledageNew newkonw = new KnowledageNew();
                            newkonw.setStudent_answer(englishAnswer.getAnswer());
                            lastquestionaswer.add(newkonw);
                        }
                        if(!"12".equals(renwuType)&&!"17".equals(renwuType)) {
                            knowledgeDtoListnew.add(knowledgeDto);
                        }
                        if (current_page + 1 <= pagecount) {
                            current_page++;
                            ChangeContent(current_page);
                        } else {
                            current_page++;
                            inidialogTiShi();
                        }
                        saveSubjectToDB();


                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Draws the page at position, which is 1-based. Handlers find the page's view by tag inside
	 * rlMiddle, so the old view is removed first and exactly one view is present.
	 */
	public void ChangeContent(int position){
		isAnswer = "";
		// current_page is only ever raised here, so callers going back must set it first.
		if(current_page<position){
			current_page =position;
		}
		try
		{

			rlMiddle.removeAllViews();
			renwuta_pbCountDown.setProgress(current_page);
			tvJindu.setText(current_page+"/"+pagecount);
			String questionType;
			if("12".equals(renwuType) || "17".equals(renwuType)){
				questionType= paperList.get(position-1).getQuestion_type();
				fenlei = paperList.get(position-1).getFenlei();
			}
			else{
				questionType= knowledgeDtoList.get(position-1).getQuestion_type();
				fenlei = knowledgeDtoList.get(position-1).getFenlei();
			}

			// A non-numeric question_type throws into the catch and leaves rlMiddle empty.
			current_question_type =Integer.parseInt(questionType);
			isViewEnable();
			if("12".equals(renwuType) || "17".equals(renwuType)){
				paperDto =  paperList.get(position-1);
			}
			else{
				knowledgeDto= knowledgeDtoList.get(position-1);
			}
			// 回到第一题时清空已提交答案集合
			if(!"12".equals(renwuType) && !"17".equals(renwuType)){

				// Back on page 1, the log of submitted entries is emptied.
				if(current_page == 1 && knowledgeDtoListnew.size()!=0){
					page=0;
                    knowledgeDtoListnew.clear();
				}
			}

			renWuId = renwuta_bundle.getString("id");
			// Paper tasks with fenlei "2", and the timed knowledge types on a fenlei "2" page
			// without sub-questions, get a WrongSubmit view with countdowns and return before the
			// question-type switch. Paper tasks with other fenlei values and every other type fall
			// through to the switch.
			if (!"4".equals(renwuType) && !"13".equals(renwuType) && !"5".equals(renwuType)
					&& !"9".equals(renwuType) && !"10".equals(renwuType) && !"11".equals(renwuType)) {
				if (("12".equals(renwuType) || "17".equals(renwuType))
						&& "2".equals(paperList.get(position - 1).getFenlei())) {
					getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
					WrongSubmit wrongSubmit = new WrongSubmit(mContext, paperList.get(position - 1), "12", renwu,
							renWuId , userID,position);
					btn_picture_submit_no = (Button)wrongSubmit.findViewById(R.id.btn_picture_submit_no);
					btnNext = (Button)wrongSubmit.findViewById(R.id.btn_picture_next);
					btnSubmit = (Button) wrongSubmit.findViewById(R.id.btnSubmit);
					// The last paper page shows a submit background instead of running the
					// countdown.
					if(current_page==pagecount){
						btnNext.setBackgroundResource(R.drawable.btnsubmit_answer);
					}else{
						//点击下一题倒计时
						if (mCountDown != null) {
							// The static timers are never null here, so each page gets fresh
							// timers bound to its own buttons.
							mCountDown = null;
							mCountDown = new MyCountDownTimer(4, "%sS","", R.drawable.ic_next_question_normal, R.drawable.ic_yellow_bg);
						}

						if (mCountDown2 != null) {
							mCountDown2 = null;
							mCountDown2 = new MyCountDownTimer(4, "%sS","", R.drawable.ic_can_not_normal, R.drawable.ic_yellow_bg);
						}
						mCountDown.autoHandleWhenActivityCreate(btnNext);
						mCountDown2.autoHandleWhenActivityCreate(btn_picture_submit_no);
						//进入页面启动倒计时
						mCountDown.autoHandleRequestStartTimer();
						mCountDown2.autoHandleRequestStartTimer();
					}
					wrongSubmit.setTag("wrongSubmit");
					rlMiddle.addView(wrongSubmit);
					if(!TextUtils.isEmpty(renwu)&&!renwu.equals("null")){
						if("12".equals(renwuType) || "17".equals(renwuType)){
							rlMiddle.findViewById(R.id.webview_selfs).setVisibility(View.GONE);
							textView = (TextView)rlMiddle.findViewById(R.id.text_up);
							textView.setText(renwu);
							textView.findViewById(R.id.text_up).setVisibility(View.VISIBLE);
						}
					}
					return;
				}
			} else if ("2".equals(fenlei)
					&& knowledgeDtoList.get(position - 1).getEnglishSubList() != null && knowledgeDtoList.get(position - 1).getEnglishSubList().size() == 0 ||
					"2".equals(fenlei) && knowledgeDtoList.get(position - 1).getEnglishSubList() == null) {
				getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
				WrongSubmit wrongSubmit = new WrongSubmit(mContext, knowledgeDtoList.get(position - 1), "0", "",
						renWuId , userID,position);
				btn_picture_submit_no = (Button)wrongSubmit.findViewById(R.id.btn_picture_submit_no);
				btnNext = (Button)wrongSubmit.findViewById(R.id.btn_picture_next);
				last_question = (Button)wrongSubmit.findViewById(R.id.last_question);
				last_question.setOnClickListener(this::onLastQuestionClick);
				btnSubmit = (Button) wrongSubmit.findViewById(R.id.btnSubmit);
				// The last page switches WrongSubmit to its submit button, and page 1 hides the
				// previous-question button. Before the last page, submit shows only on later pages
				// of types "4" and "5".
				if(current_page==pagecount){
					wrongSubmit.setSubmitBtn(true);
				}
				if(current_page==1 ){
					last_question.setVisibility(View.GONE);

				}
				//正在做题不显示提交按钮
				if(current_page<pagecount){
					if(current_page==1){
						btnSubmit.setVisibility(View.INVISIBLE);
						btnSubmit.setClickable(false);
					}else if(renwuType.equals("4") || renwuType.equals("5")){
						btnSubmit.setVisibility(View.VISIBLE);
						btnSubmit.setClickable(true);
					}else{
						btnSubmit.setVisibility(View.INVISIBLE);
						btnSubmit.setClickable(false);
					}
				}else{
					btnSubmit.setClickable(true);
					btnSubmit.setVisibility(View.VISIBLE);
				}
				wrongSubmit.setTag("wrongSubmit");
				rlMiddle.addView(wrongSubmit);

				//点击下一题倒计时
				if (mCountDown != null) {
					mCountDown = null;
					mCountDown = new MyCountDownTimer(4, "%sS","", R.drawable.ic_next_question_normal, R.drawable.ic_yellow_bg);
				}

				if (mCountDown2 != null) {
					mCountDown2 = null;
					mCountDown2 = new MyCountDownTimer(4, "%sS","", R.drawable.ic_can_not_normal, R.drawable.ic_yellow_bg);
				}
				mCountDown.autoHandleWhenActivityCreate(btnNext);
				mCountDown2.autoHandleWhenActivityCreate(btn_picture_submit_no);
				//进入页面启动倒计时
				mCountDown.autoHandleRequestStartTimer();
				mCountDown2.autoHandleRequestStartTimer();
				return;
			}

				// Each case builds the view for the question type, tags it with the name the
				// handlers search for and wires its buttons. Paper tasks pass paperDto and "12";
				// other tasks pass knowledgeDto and "0".
				switch (current_question_type) {
					case 1:// 单选题
						if("12".equals(renwuType) || "17".equals(renwuType)){
							mySingleParent = new MySingleParent(mContext, paperDto, "1", "12",renwuType);

							getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
						}else{
							mySingleParent = new MySingleParent(mContext, knowledgeDto, "1", "0",renwuType);
							getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
						}
						mySingleParent.setTag("mysingleparent");
						btnSubmit = (Button) mySingleParent.findViewById(R.id.btnSubmit);
						btnSubmit.setOnClickListener(this::onSubmitClickAdvanced);
						btnSubmit.setVisibility(View.VISIBLE);
						 btnNext = (Button) mySingleParent.findViewById(R.id.btnNext);
						btnNext.setOnClickListener(this::onSingleNextClick);
                        last_question = (Button) mySingleParent.findViewById(R.id.last_question);
						btnNext.setClickable(true);
						// The next button is hidden on the last page for every type, so the type
						// checks above only matter before the last page.
						if("12".equals(renwuType) && current_page == pagecount){
							btnNext.setVisibility(View.GONE);
						}else if("12".equals(renwuType) && current_page < pagecount){
							btnNext.setVisibility(View.VISIBLE);
						}
						if("17".equals(renwuType) && current_page == pagecount){
							btnNext.setVisibility(View.GONE);
						}else if("17".equals(renwuType) && current_page < pagecount){
							btnNext.setVisibility(View.VISIBLE);
						}
						if(current_page == pagecount){//如果是最后一题的时候要取消下一题的倒计时
							btnNext.setVisibility(View.GONE);
						}
						rlMiddle.addView(mySingleParent);
						if(!TextUtils.isEmpty(renwu)&&!renwu.equals("null")){
							if("12".equals(renwuType) || "17".equals(renwuType)){
								rlMiddle.findViewById(R.id.wbContent).setVisibility(View.GONE);
								textView = (TextView)rlMiddle.findViewById(R.id.text_up);
								textView.setText(renwu);
								textView.findViewById(R.id.text_up).setVisibility(View.VISIBLE);
							}
						}

						break;
					case 2:// 多选题
						if("12".equals(renwuType) || "17".equals(renwuType)){
							multFillSubmit2 = new MultFillSubmit2(mContext, paperDto, renwuType);

							getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
						}else{
							multFillSubmit2 = new MultFillSubmit2(mContext, knowledgeDto, renwuType);
							getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
						}
						multFillSubmit2.setTag("MultFillSubmit2");
						btnSubmit = (Button) multFillSubmit2.findViewById(R.id.btnSubmit);
						 btnNext = (Button) multFillSubmit2.findViewById(R.id.btnNext);
						btnNext.setOnClickListener(this::onMultSubmitClick);
                        last_question = (Button) multFillSubmit2.findViewById(R.id.last_question);
						rlMiddle.addView(multFillSubmit2);
						if(!TextUtils.isEmpty(renwu)&&!renwu.equals("null")){
							if("12".equals(renwuType) || "17".equals(renwuType)){
								rlMiddle.findViewById(R.id.wbContent).setVisibility(View.GONE);
								textView = (TextView)rlMiddle.findViewById(R.id.text_up);
								textView.setText(renwu);
								textView.findViewById(R.id.text_up).setVisibility(View.VISIBLE);
							}
						}
						if("12".equals(renwuType) && current_page == pagecount){
							btnNext.setVisibility(View.GONE);
						}else if("12".equals(renwuType) && current_page < pagecount){
							btnNext.setVisibility(View.VISIBLE);
						}
						if("17".equals(renwuType) && current_page == pagecount){
							btnNext.setVisibility(View.GONE);
						}else if("17".equals(renwuType) && current_page < pagecount){
							btnNext.setVisibility(View.VISIBLE);
						}
						if(current_page == pagecount){//如果是最后一题的时候要取消下一题的倒计时
							btnNext.setVisibility(View.GONE);
						}
						getMbtnCaogao(isnext).setVisibility(View.VISIBLE);

						break;

					case 3:
						JudgeParent judgeParent;
						if("12".equals(renwuType) || "17".equals(renwuType)){
							judgeParent = new JudgeParent(mContext, paperDto, "12", renwuType);
							getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
						}else{
							judgeParent = new JudgeParent(mContext, knowledgeDto, "0", renwuType);
							getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
						}
						btnSubmit = (Button) judgeParent.findViewById(R.id.btnSubmit);
                        last_question = (Button) judgeParent.findViewById(R.id.last_question);
						 btnNext = (Button) judgeParent.findViewById(R.id.btnNext);
						btnNext.setOnClickListener(this::onJudgeSubmitClick);
						if("12".equals(renwuType) && current_page == pagecount){
							btnNext.setVisibility(View.GONE);
						}else if("12".equals(renwuType) && current_page < pagecount){
							btnNext.setVisibility(View.VISIBLE);
						}
						if("17".equals(renwuType) && current_page == pagecount){
							btnNext.setVisibility(View.GONE);
						}else if("17".equals(renwuType) && current_page < pagecount){
							btnNext.setVisibility(View.VISIBLE);
						}
						if(current_page == pagecount){//如果是最后一题的时候要取消下一题的倒计时
							btnNext.setVisibility(View.GONE);
						}
						judgeParent.setTag("judgeparent");
						rlMiddle.addView(judgeParent);
						if(!TextUtils.isEmpty(renwu)&&!renwu.equals("null")){
							if("12".equals(renwuType) || "17".equals(renwuType)){
								rlMiddle.findViewById(R.id.wbContent).setVisibility(View.GONE);
								textView = (TextView)rlMiddle.findViewById(R.id.text_up);
								textView.setText(renwu);
								textView.findViewById(R.id.text_up).setVisibility(View.VISIBLE);
							}
						}
						break;
					case 4:
					case 24:
					case 27:
					case 25:
					case 26:
						MyBlankParent myBlankParent;
						if("12".equals(renwuType) || "17".equals(renwuType)){
						 	  myBlankParent = new MyBlankParent(mContext,paperDto,"4","12",renwuType);
							getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
						}else{
							myBlankParent = new MyBlankParent(mContext,knowledgeDto,"4","0",renwuType);
							getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
						}
						  last_question = (Button) myBlankParent.findViewById(R.id.last_question);
						  btnNext = (Button) myBlankParent.findViewById(R.id.btnNext);
						if("12".equals(renwuType) && current_page == pagecount){
							btnNext.setVisibility(View.GONE);
						}else if("12".equals(renwuType) && current_page < pagecount){
							btnNext.setVisibility(View.VISIBLE);
						}
						if("17".equals(renwuType) && current_page == pagecount){
							btnNext.setVisibility(View.GONE);
						}else if("17".equals(renwuType) && current_page < pagecount){
							btnNext.setVisibility(View.VISIBLE);
						}
						if(current_page == pagecount){//如果是最后一题的时候要取消下一题的倒计时
							btnNext.setVisibility(View.GONE);
						}
						myBlankParent.setTag("myblankparent");
						btnSubmit = (Button) myBlankParent.findViewById(R.id.btnSubmit);
						btnSubmit.setOnClickListener(this::onSubmitClickAdvanced);
						btnSubmit.setVisibility(View.VISIBLE);
						rlMiddle.addView(myBlankParent);
						if(!TextUtils.isEmpty(renwu)&&!renwu.equals("null")){
							if("12".equals(renwuType) || "17".equals(renwuType)){
								rlMiddle.findViewById(R.id.wbSubQuestion).setVisibility(View.GONE);
								textView = (TextView)rlMiddle.findViewById(R.id.text_up);
								textView.setText(renwu);
								textView.findViewById(R.id.text_up).setVisibility(View.VISIBLE);
							}
						}
						break;

					case 13:
					case 14:
					case 29:
					case 28:
					case 32:
						All_Blank all_blank = new All_Blank(mContext,knowledgeDto,current_page,renwuType,userID,renWuId);
						all_blank.setTag("all_blank");
						// Types "4" and "5" use the view's own next, previous and submit buttons.
						// Type "12" and the last page leave the button fields unchanged. Other
						// types use the view's submit button as next, with the next background.
						if ((renwuType.equals("4") || renwuType.equals("5")) ){
							btnNext = (Button)all_blank.findViewById(R.id.btnNext);
                            last_question = (Button) all_blank.findViewById(R.id.last_question);
                            btnSubmit = (Button) all_blank.findViewById(R.id.btnSubmit);
						}else if(renwuType.equals("12") || current_page == pagecount){
						}else {
							btnNext = (Button)all_blank.findViewById(R.id.btnSubmit);
							btnNext.setBackgroundResource(R.drawable.btnnext);

						}
						rlMiddle.addView(all_blank);

						getMbtnCaogao(isnext).setVisibility(View.VISIBLE);

						break;
					// Listening pages send their next button to onSubmitClick.
					case 20://听力视频
						Video video =  new Video(mContext,knowledgeDto,renwuType);
						getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
						btnNext =  (Button)video.findViewById(R.id.btnNext);
						btnNext.setOnClickListener(this::onSubmitClick);
                        last_question = (Button) video.findViewById(R.id.last_question);
                        btnSubmit = (Button) video.findViewById(R.id.btnSubmit);
						video.setTag("video");
						rlMiddle.addView(video);
						break;
					case 21://听力音频
						Audio audio =  new Audio(mContext,knowledgeDto,renwuType);
						getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
						btnNext =  (Button)audio.findViewById(R.id.btnNext);
						btnNext.setOnClickListener(this::onSubmitClick);
                        last_question = (Button) audio.findViewById(R.id.last_question);
                        btnSubmit = (Button) audio.findViewById(R.id.btnSubmit);
						audio.setTag("audio");
						rlMiddle.addView(audio);
						break;
				}

			//点击下一题倒计时
			if (mCountDown != null) {
				mCountDown = null;
				mCountDown = new MyCountDownTimer(4, "%sS","", R.drawable.ic_next_question_normal, R.drawable.ic_yellow_bg);
			}
			mCountDown.autoHandleWhenActivityCreate(btnNext);
			//进入页面启动倒计时
			mCountDown.autoHandleRequestStartTimer();

			// Paper tasks show submit only on the last page. Other tasks show it before the last
			// page only for types "4" and "5", never on page 1 (INVISIBLE on fenlei "2" pages,
			// GONE otherwise) and never on listening pages; the last page always shows it.
			if(renwuType.equals("12") || renwuType.equals("17")){
				if(btnSubmit!=null){
					if(current_page==pagecount){
						btnSubmit.setVisibility(View.VISIBLE);
						btnSubmit.setClickable(true);
					}
				}
			}else{
				if(btnSubmit!=null){
					if(current_page<pagecount){
						if(renwuType.equals("4") || renwuType.equals("5")){
							btnSubmit.setVisibility(View.VISIBLE);
							btnSubmit.setClickable(true);
						}else{
							btnSubmit.setVisibility(View.GONE);
						}
						if(current_page==1){
							if(knowledgeDtoList.get(current_page - 1).getFenlei().equals("2")){
								btnSubmit.setVisibility(View.INVISIBLE);
								btnSubmit.setClickable(false);
							}else{
								btnSubmit.setVisibility(View.GONE);
							}

						}
						if(knowledgeDtoList.get(current_page - 1).getQuestion_type().equals("20") ||
								knowledgeDtoList.get(current_page - 1).getQuestion_type().equals("21")){
							btnSubmit.setVisibility(View.INVISIBLE);
							btnSubmit.setClickable(false);
						}
					}else{
						btnSubmit.setVisibility(View.VISIBLE);
						btnSubmit.setClickable(true);
					}
				}
				// The previous-question button is hidden on page 1 and the next button on the last
				// page.
				if(last_question!=null){
					last_question.setOnClickListener(this::onLastQuestionClick);
					if(current_page==1){
						last_question.setVisibility(View.GONE);
					}
				}
				if(btnNext!=null){
					if(current_page==pagecount){
						btnNext.setVisibility(View.GONE);
					}else{
						btnNext.setVisibility(View.VISIBLE);
					}
				}

			}
			Log.e("测试", "加载题目转圈结束");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * 点击上传真人图片时 弹出框使用
	 */
	public void onPictureSubmitClickNO(View v) {

		// Marks the page as answered with the fixed text "我不会" and clears its stored attachments,
		// then advances. Past the last page the confirm dialog shows and this button is disabled.
		if (!NetUtil.isNetworking(mContext)) {
			showToast(getResources().getString(R.string.NoInternet));
			return;
		}


		if(!"12".equals(renwuType) && !"17".equals(renwuType)){
			knowledgeDtoListnew.add(knowledgeDto);
		}
		// All these writes must run before current_page++ so they land on the page being
		// answered.
		SharedPrefsUtil.putValue(mContext, userID+renWuId+current_page + "my_answer","我不会");
		SharedPrefsUtil.putValue(mContext,userID+renWuId+current_page+"pictureString","");
		SharedPrefsUtil.putValue(mContext,userID+renWuId+current_page+"my_file","");
		SharedPrefsUtil.putValue(mContext,userID+renWuId+current_page+"my_uri","");
		SharedPrefsUtil.clearListNull(mContext, userID+renWuId+current_page + "imagePath","");

		pictureString = "";
		my_uri = "";
		my_file = "";
		setJindu();
		if(!"12".equals(renwuType) && !"17".equals(renwuType)){
			knowledgeDtoList.get(current_page-1).setImg("");
			knowledgeDtoList.get(current_page-1).setStudent_answer("我不会");
			knowledgeDtoList.get(current_page-1).setResult("");
		}else{
			paperList.get(current_page-1).setImg("");
			paperList.get(current_page-1).setStudent_answer("我不会");
			paperList.get(current_page-1).setResult("");
		}
		current_page++;
		if (current_page > pagecount) {
			inidialogTiShi();
			btn_picture_submit_no.setEnabled(false);
		} else {
			ChangeContent(current_page);
		}
		Log.i("bug", "填空选点击事件1");
		// Saved after the advance, so current_page - 2 is this page.
		saveSubjectToDB();
	}

	/**
	 * Next button of a fenlei "2" page. The page's answer is read from preferences; with nothing
	 * stored only a message shows. Typed text alone is stored and the page advances. Attachments
	 * are compared with the last uploaded ones and uploaded only when they differ, and the upload
	 * reply then moves on.
	 */
	public void onPictureSubmitClick(View v){
		isLast=false;
		if (!NetUtil.isNetworking(mContext)) {
			showToast(getResources().getString(R.string.NoInternet));
		} else {
			my_choose = SharedPrefsUtil.getValue(mContext,userID+renWuId+current_page+"my_choose", "");
			imagePath = SharedPrefsUtil.getList(mContext,userID+renWuId+current_page+"imagePath");
			my_file=SharedPrefsUtil.getValue(mContext,userID+renWuId+current_page+"my_file", "");
			my_uri = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_uri", "");
			my_answer=SharedPrefsUtil.getValue(mContext,userID+renWuId+current_page+"my_answer", "");
			if(my_file == null){
				my_file="";
			}
			setJindu();
			if (imagePath == null && my_file.equals("") && my_uri.equals("") && my_answer.equals("")) {
				if (v.getId() == R.id.btn_picture_next) {
					showToast("请完成作答");
				}
				showToast("请完成作答");
			}
			if (imagePath == null && my_file.equals("") && my_uri.equals("") && !my_answer.equals("")) {
				if ("12".equals(renwuType) || "17".equals(renwuType)) {
					paperList.get(current_page - 1).setStudent_answer(my_answer);
					paperList.get(current_page - 1).setResult("");
				} else {
					knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
					knowledgeDtoList.get(current_page - 1).setResult("");
				}
				// 保存本题答案到内存
				current_page++;
				if (current_page > pagecount) {
					inidialogTiShi();
				} else {
					// 跳转到题上面去
					ChangeContent(current_page);
				}
				saveSubjectToDB();
			} else if (my_choose.equals("1")) {//图片或拍照
				if (!Utils.isFastClick()) {
					path = "";
					if (imagePath != null && imagePath.size() > 0) {
						for (int i = 0; i < imagePath.size(); i++) {
							path = path + imagePath.get(i);
						}
						if ("12".equals(renwuType) || "17".equals(renwuType)) {
							paperList.get(current_page - 1).setStudent_answer(my_answer);
						} else {
							knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
						}
						if (isSave) {
							String mImg = SharedPrefsUtil.getValue(this, userID + renWuId + current_page + "mImg", "");
							if (mImg.equals(path)) {
								current_page++;
								if (current_page > pagecount) {
									inidialogTiShi();
									return;
								}
								ChangeContent(current_page);
							} else {
								if (!judgeImg.equals(path.substring(0, path.length() - 1))) {
									current_page++;
									upImgCommenMthod();
								} else {
									current_page++;
									if (current_page > pagecount) {
										inidialogTiShi();
										return;
									}
									ChangeContent(current_page);
								}
							}
						} else {
							// Past the last page the upload is left to the confirm dialog, which
							// uploads when not resuming.
							if (!judgeImg.equals(path)) {
								current_page++;
								if (current_page > pagecount) {
									inidialogTiShi();
								} else {
									upImgCommenMthod();
								}
							} else {
								current_page++;
								if (current_page > pagecount) {
									inidialogTiShi();
									return;
								}
								ChangeContent(current_page);
							}
						}
						// Every branch that gets here raised current_page by one, so current_page
						// - 1 is the answered page.
						judgeImg = "";
						for (int i = 0; i < imagePath.size(); i++) {
							judgeImg = judgeImg + imagePath.get(i);
						}
						SharedPrefsUtil.putValue(this, userID + renWuId + (current_page - 1) + "mImg", judgeImg);
					}
				}

			} else if (my_choose.equals("2")) {//文件
				if ("12".equals(renwuType) || "17".equals(renwuType)) {
					paperList.get(current_page - 1).setStudent_answer(my_answer);
				} else {
					knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
				}
				File f = new File(my_file);
				String fileName = f.getName();
				extension = fileName.substring(fileName.lastIndexOf(".") + 1);
				if (!"".equals(my_file) && !my_file.equals("null")) {
					if (isSave) {
						String file = SharedPrefsUtil.getValue(this, userID + renWuId + current_page + "mFile", "");
						if (file.equals(fileName)) {
							current_page++;
							if (current_page > pagecount) {
								inidialogTiShi();
								return;
							}
							ChangeContent(current_page);
						} else {
							current_page++;
							upFileCommenMthod();
						}
					} else {
						if (!mFile.equals(fileName)) {
							current_page++;
							if (current_page > pagecount) {
								inidialogTiShi();
							} else {
								upFileCommenMthod();
							}
						} else {
							current_page++;
							if (current_page > pagecount) {
								inidialogTiShi();
								return;
							}
							ChangeContent(current_page);
						}
					}
					mFile = fileName;
					SharedPrefsUtil.putValue(this,userID+renWuId+(current_page-1)+"mFile",mFile);
				}
			} else if (my_choose.equals("3")) {//录音
				if ("12".equals(renwuType) || "17".equals(renwuType)) {
					paperList.get(current_page - 1).setStudent_answer(my_answer);
				} else {
					knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
				}
				File f = new File(my_uri);
				String fileName = f.getName();
				extension = fileName.substring(fileName.lastIndexOf(".") + 1);
				if (!"".equals(my_uri) && !my_uri.equals("null")) {
					if (isSave) {
						String file = SharedPrefsUtil.getValue(this, userID + renWuId + current_page + "voice", "");
						if (file.equals(fileName)) {
							current_page++;
							if (current_page > pagecount) {
								inidialogTiShi();
								return;
							}
							ChangeContent(current_page);
						} else {
							current_page++;
							upAudioCommenMthod();
						}
					} else {
						if (!mUri.equals(fileName)) {
							current_page++;
							if (current_page > pagecount) {
								inidialogTiShi();
							} else {
								upAudioCommenMthod();
							}
						} else {
							current_page++;
							if (current_page > pagecount) {
								inidialogTiShi();
								return;
							}
							ChangeContent(current_page);
						}
					}
					mUri = fileName;
					SharedPrefsUtil.putValue(this, userID + renWuId + (current_page - 1) + "voice", mUri);
				}
			}
		}
	}

	private void upImgCommenMthod(){
		// 发送请求，把图片传到服务器
		showToast("图片上传中。。。");
		// Sends every path in imagePath, each converted by changeImgToBase and marked jpg, in one
		// UP_IMAGES request. The reply lowers current_page, so callers raise it first.
		HashMap<String, Object> map = new HashMap<>();
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < imagePath.size(); i++) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("file", changeImgToBase((String) imagePath.get(i)));
				obj.put("ext", "jpg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(obj);
		}
		map.put("userID", userID);
		map.put("data", jsonArray);
		getData_new(map, Task.UP_IMAGES);
	}
	private void upFileCommenMthod(){
		showToast("文件上传中。。。");
		// Sends my_file with extension, which the caller sets first; the WENJIANPATH reply stores
		// the returned address.
		HashMap<String, Object> map = new HashMap<>();
		map.put("userID", userID);
		map.put("file", changewenjianToBase(my_file));
		map.put("ext", extension);
		getData_new(map, Task.WENJIANPATH);
	}
	private void upAudioCommenMthod(){
		showToast("录音上传中。。。");
		// Same as upFileCommenMthod, for the recording at my_uri.
		HashMap<String, Object> map = new HashMap<>();
		map.put("userID", userID);
		map.put("file", changewenjianToBase(my_uri));
		map.put("ext", extension);
		getData_new(map, Task.WENJIANPATH);
	}

	/**
	 * Submit of a two-part page found by the myDoubleParent tag. Its answers and result are
	 * stored, the page advances and the page just left is saved.
	 */
	public void onDoubleSubmitClick(View v) {
		if (!Utils.isFastClick()) {
			if (!NetUtil.isNetworking(mContext)) {
				showToast(getResources().getString(R.string.NoInternet));
			} else {
				//读取数据
				MyDoubleParent myDoubleParent = (MyDoubleParent) rlMiddle.findViewWithTag("myDoubleParent");
				englishAnswerList = myDoubleParent.getmEnglishAnswers();
				setJindu();

				knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
				knowledgeDtoList.get(current_page - 1).setResult(myDoubleParent.getResult());

				current_page++;
				if (current_page > pagecount) {
					inidialogTiShi();
				} else {
					ChangeContent(current_page);
				}
				saveSubjectToDB();
			}
		}
	}


	/**
	 * A report retry from the base class requests the report again.
	 */
	@Override
	public void getRequestReport() {
		super.getRequestReport();
		getReportEnd();
	}

	/**
	 * renwuType must be non-null here. Type "3", the group "1"/"2"/"6"/"4"/"13"/"5"/"9"/"10"/"11", and
	 * "12"/"17" each get their own report request. Any other type shows dialog 2. isAdvacne is
	 * reset after every branch.
	 */
	private void getReportEnd() {
		if (renwuType.equals("3")) {
			getRenWuZhenDuanReport();

		} else if (renwuType.equals("1") || renwuType.equals("2") || renwuType.equals("6") ||
                renwuType.equals("4") ||
                renwuType.equals("13") ||
                renwuType.equals("5") ||
                renwuType.equals("9") ||
                renwuType.equals("10") ||
                renwuType.equals("11")) {
			getRenWuPPPReport();
		} else if(renwuType.equals("12")||renwuType.equals("17")){
			getRenWuPaperReport();
		}else {
			inidialog(2);
		}
		isAdvacne = false;

	}

	private void getRenWuPaperReport() {
		// The answer map is written first, and if that fails nothing is sent. Each entry gets id
		// and fenlei, and fenlei "1" objective types must pass Utils.isTrueAnswer or dialog 8
		// stops the request.
		if (saveResultToCard()) {
			HashMap<String, Object> mapAll = new HashMap<>();
			mapAll.put("renwuID", renWuId);
			mapAll.put("userID", userID);
			mapAll.put("renwuType", renwuType);
			mapAll.put("zhenduanType", zhenduanType);
			JSONArray ja = new JSONArray();
			try {
				for (int i = 0; i < paperList.size(); i++) {
					JSONObject object = new JSONObject();
					object.put("id", paperList.get(i).getId());
					object.put("fenlei", paperList.get(i).getFenlei());
					if (paperList.get(i).getFenlei() != null && "1".equals(paperList.get(i).getFenlei())) {
						switch (Integer.parseInt(paperList.get(i).getQuestion_type())){
							case 1:
							case 2:
							case 3:
							case 4:
							case 24:
							case 25:
							case 26:
							case 27:
								if ("".equals(Utils.isTrueAnswer(paperList.get(i).getQuestion_type(), paperList.get(i).getStudent_answer()))) {
									inidialog(8);
									return;
								}
								// A "#" in the answer is sent as ",", so "A#C" becomes "A,C".
								if (!paperList.get(i).getStudent_answer().contains("#")) {
									object.put("answer", paperList.get(i).getStudent_answer());
								} else {
									String student_answer = paperList.get(i).getStudent_answer().replace("#", ",");
									object.put("answer", student_answer);
								}
								object.put("true_answer", paperList.get(i).getAnswer());
								object.put("result", "1".equals(paperList.get(i).getResult()) ? "1" : "0");
								break;
							case 13:
							case 14:
							case 20:
							case 21:
							case 28:
							case 29:
							case 32:
								object.put("answer", "");
								String result = "0";
								// result stays "0" here; subList comes from the slot that
								// saveResultToCard filled.
								for (int j = 0; j < paperList.get(i).getEnglishAnswerList().size(); j++){
									if (!"1".equals(paperList.get(i).getEnglishAnswerList().get(j).getResult())) {
										result = "0";
										break;
									}
								}
								object.put("result",result);
								object.put("subList", subListArray.get(i));
								break;
							default:
								break;
						}
					}
					// These puts run for every entry and replace the answer, true_answer and
					// result set above. A true answer of the text "null" is sent as empty.
					if (!paperList.get(i).getStudent_answer().contains("#")) {
						object.put("answer", paperList.get(i).getStudent_answer());
					} else {
						String student_answer = paperList.get(i).getStudent_answer().replace("#", ",");
						object.put("answer", student_answer);
					}
					if (paperList.get(i).getAnswer().equals("null")) {
						paperList.get(i).setAnswer("");
					}
					object.put("true_answer", paperList.get(i).getAnswer());
					object.put("result", paperList.get(i).getResult());
					// score is fixed. An img of "10000" is sent empty, and time is sent only when
					// timeList has an entry for every question.
					object.put("score", "10");
					object.put("img",!"10000".equals(paperList.get(i).getImg())?paperList.get(i).getImg():"");
					object.put("time", timeList.size()>=paperList.size()?timeList.get(i):"");
					ja.put(object);
				}
			} catch (Exception e) {
				e.printStackTrace();
				inidialog(2);
				return;
			}
			mapAll.put("list", ja);
			getData_new(mapAll, Task.RENWU_GETTASKREPORT_EN);
			// httpTimerWork starts after the request, and a successful reply cancels httpTimer.
			httpTimerWork();
		}
	}

	/**
	 * Writes the paper answers to answer_map through Utils.writeInfo and returns whether that
	 * worked. Each question gets result "1" when right and "2" otherwise. An invalid sub-answer
	 * shows dialog 8 and returns false; any exception shows dialog 2.
	 */
	public boolean saveResultToCard() {
		try {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < paperList.size(); i++) {
				JSONObject jo = new JSONObject();
				jo.put("type", 4);//任务的type
				jo.put("userID", userID);
				jo.put("exerciseId", paperList.get(i).getId());
				jo.put("bookid", BookID);
				jo.put("answer", paperList.get(i).getStudent_answer());
				jo.put("result", paperList.get(i).getResult().equals("1") ? "1" : "2");
				jo.put("zhangid", renwuta_bundle.getString("zhang_id"));
				jo.put("jieid", renwuta_bundle.getString("jie_id"));
				jo.put("course_id", renwuta_bundle.getString("course_no"));
				jo.put("kids", "");
				jo.put("df", "");
				jo.put("fenlei", paperList.get(i).getFenlei());
				switch (Integer.parseInt(paperList.get(i).getQuestion_type())) {
					case 13:
					case 14:
					case 20:
					case 21:
					case 28:
					case 29:
					case 32:
						// This replaces the result put above. For these types the value is "1"
						// when every sub-answer is right, "2" as soon as one sub-answer's result
						// is not "1", and "0" with no sub-answers.
						String result = paperList.get(i).getEnglishAnswerList().isEmpty() ? "0" : "1";
                        for (int j = 0; j < paperList.get(i).getEnglishAnswerList().size(); j++) {
                            if (!"1".equals(paperList.get(i).getEnglishAnswerList().get(j).getResult())) {
                                result = "2";
                                break;
                            }
                        }
                        jo.put("result", result);
						jo.put("answer", "");
						// Sub-answers also fill slot i of subListArray, which the report request
						// reads later.
						JSONArray jsSub = new JSONArray();
						List<EnglishAnswer> answerList = paperList.get(i).getEnglishAnswerList();
						for (int k = 0; k < answerList.size(); k++) {
							JSONObject obj_sub = new JSONObject();
							if ("".equals(Utils.isTrueAnswer(paperList.get(i).getQuestion_type(), answerList.get(k).getAnswer()))) {
								inidialog(8);
								return false;
							}
							obj_sub.put("answer", answerList.get(k).getAnswer());
							obj_sub.put("df", "");

							if(paperList.get(i).getFenlei().equals("2")){
								String img = answerList.get(k).getImg();
								if (img != null && !TextUtils.isEmpty(img) && !"null".equalsIgnoreCase(img)) {//非空、非"null"，说明是图片
									obj_sub.put("answer_pic_url", img);
								}
							}

							obj_sub.put("true_answer", paperList.get(i).getAnswer());
							obj_sub.put("parentID", paperList.get(i).getId());
							obj_sub.put("id", answerList.get(k).getExerciseId());
							obj_sub.put("kids", "");
							obj_sub.put("kid", "");
							obj_sub.put("getscore", "0");
							obj_sub.put("score", "0");
							obj_sub.put("fenlei", paperList.get(i).getFenlei());
							obj_sub.put("AsScore", "0");
							obj_sub.put("exerciseId", answerList.get(k).getExerciseId());
							obj_sub.put("pid", "");
							obj_sub.put("result", "1".equals(answerList.get(k).getResult()) ? "1" : "0");
							jsSub.put(obj_sub);
							subListArray.put(i, jsSub);
						}
						jo.put("sub_list", jsSub);
						break;
				}
				jsonArray.put(i, jo);
			}
			// imgArray lists every question whose img is not "10000".
			HashMap<String, Object> answerMap = new HashMap<>();
			answerMap.put("userID", userID);
			answerMap.put("list", jsonArray);
			JSONArray imgArray = new JSONArray();
			for (RenWuTaPaperDto.ListBean dto : paperList){
				if (!"10000".equals(dto.getImg())) {
					JSONObject object = new JSONObject();
					object.put("qid",dto.getId());
					object.put("imgPath",dto.getImg());
					imgArray.put(object);
				}
			}
			answerMap.put("imgArray",imgArray);
			Utils.writeInfo(this, "answer_map", answerMap, true);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			inidialog(2);
		}
		return false;
	}

    /**
     * 任务塔   上传结果
     */
    private void getRenWuPPPReport() {
        // Sends the results of knowledgeDtoList after saving them with saveResultToSDcard1; a
        // failed save sends nothing.
        if(saveResultToSDcard1()){
        HashMap<String, Object> mapAll = new HashMap<>();
        mapAll.put("renwuType", renwuType);
        mapAll.put("renwuID", renWuId);
        mapAll.put("zhenduanType", zhenduanType);
        mapAll.put("did", didStr);
        mapAll.put("userID", userID);
        mapAll.put("time", "");

        JSONArray listArray = new JSONArray();

        // Any exception while building an entry ends the whole loop and sends nothing, after
        // dialog 2.
        try {
            for (int i = 0; i < knowledgeDtoList.size(); i++) {

                // Questions with no answer and no image are sent only when a sub-answer has text
                // or an image. The object is built once per such sub-answer and put at slot i, so
                // the last one stays. Questions with no sub-answers get a null slot.
                if (TextUtils.isEmpty(knowledgeDtoList.get(i)
                        .getStudent_answer())
                        && TextUtils.isEmpty(knowledgeDtoList.get(i).getImg())) {

                    if (knowledgeDtoList.get(i).getEnglishAnswerList() != null
                            && knowledgeDtoList.get(i).getEnglishAnswerList()
                            .size() > 0) {
                        for (int j = 0; j < knowledgeDtoList.get(i)
                                .getEnglishAnswerList().size(); j++) {
                            if (knowledgeDtoList.get(i).getEnglishAnswerList()
                                    .get(j).getAnswer().equals("")
                                    && TextUtils.isEmpty(knowledgeDtoList.get(i)
                                    .getEnglishAnswerList().get(j).getImg())) {

                            } else {
                                // 作答结果
                                JSONObject object = new JSONObject();

                                object.put("df", knowledgeDtoList.get(i).getDefficulty_level());

                                object.put("parentID", "0");
                                object.put("id", knowledgeDtoList.get(i).getExerciseId());
                                object.put("kid", knowledgeDtoList.get(i)
                                        .getKnowledge_id());

                                if (!knowledgeDtoList.get(i).getStudent_answer()
                                        .contains("#")) {
                                    object.put("answer", knowledgeDtoList.get(i)
                                            .getStudent_answer());
                                } else {
                                    String student_answer = knowledgeDtoList
                                            .get(i).getStudent_answer()
                                            .replace("#", ",");

                                    object.put("answer", student_answer);
                                }

                                object.put("true_answer", knowledgeDtoList.get(i)
                                        .getAnswer());
                                object.put("result", knowledgeDtoList.get(i)
                                        .getResult());
                                // Types "4" and "5" send the time stored on the entry; other types
                                // send timeList.get(i) only when it covers every question.
                                if (renwuType.equals("4") || renwuType.equals("5")) {
                                    object.put("time", knowledgeDtoList.get(i)
                                            .getTime());
                                } else {
                                    object.put("time", (timeList.size() >= knowledgeDtoList
                                            .size()) ? timeList.get(i) : "");

                                }

                                object.put("fenlei", knowledgeDtoList.get(i).getFenlei());


                                if(knowledgeDtoList.get(i).getFenlei() != null){
                                    // Objective types send the answer with "#" as "," and result
                                    // "1" or "0". Composite types with sub-questions send an empty
                                    // answer, result "1" only when every sub-answer is right, and
                                    // the subList slot; without sub-questions they are sent like
                                    // objective ones.
                                    switch (Integer.parseInt(knowledgeDtoList.get(i).getQuestion_type())) {
                                        //单选题 判断题
                                        case 1:
                                        case 2:
                                        case 25:
                                            //完形填空
                                        case 26:
                                            //阅读填空
                                        case 27:
                                            //固定选项题
                                        case 15:
                                            //完形选择
                                        case 3:
                                            //阅读选择
                                        case 4:
                                            //固定选项作文
                                        case 24:
                                            if (!knowledgeDtoList.get(i).getStudent_answer().contains("#")) {
                                                object.put("answer", knowledgeDtoList.get(i).getStudent_answer());
                                            } else {
                                                String student_answer = knowledgeDtoList.get(i).getStudent_answer().replace("#", ",");

                                                object.put("answer", student_answer);
                                            }

                                            object.put("true_answer", knowledgeDtoList.get(i).getAnswer());
                                            object.put("result", "1".equals(knowledgeDtoList.get(i).getResult()) ?"1":"0");

                                            break;

                                        //主观作文、翻译题
                                        case 13:
                                        case 28:

                                            //听力情境跟读
                                        case 29:

                                            //听力情境对话
                                        case 20:

                                            //音频主观作文
                                        case 14:

                                            //听力音频应答
                                        case 21:

                                            //折本英语错误回答改错题
                                        case 32:
                                            object.put("answer", "");
                                            String result = "0";
                                            if ((knowledgeDtoList.get(i).getEnglishSubList() != null)
                                                    && (knowledgeDtoList.get(i).getEnglishSubList().size() > 0)) {
                                                if ( (knowledgeDtoList.get(i).getEnglishAnswerList() != null)
                                                        && (knowledgeDtoList.get(i).getEnglishAnswerList().size() > 0)) {
                                                    result = "1";
                                                    for (int k = 0; k < knowledgeDtoList.get(i).getEnglishAnswerList().size(); k++) {
                                                        if (!"1".equals(knowledgeDtoList.get(i).getEnglishAnswerList().get(k).getResult())) {
                                                            result = "0";
                                                            break;
                                                        }
                                                    }
                                                }
                                                object.put("result", result);
                                                object.put("subList", subListArray.get(i));
                                                break;
                                            } else {
                                                // 普通题型
                                                if (!knowledgeDtoList.get(i).getStudent_answer().contains("#")) {
                                                    object.put("answer", knowledgeDtoList.get(i).getStudent_answer());
                                                } else {
                                                    String student_answer = knowledgeDtoList.get(i).getStudent_answer().replace("#", ",");

                                                    object.put("answer", student_answer);
                                                }

                                                object.put("true_answer", knowledgeDtoList.get(i).getAnswer());
                                                object.put("result", "1".equals(knowledgeDtoList.get(i).getResult()) ?"1":"0");

                                            }
                                            break;
                                        default:break;

                                    }
                                }


                                object.put("img",
                                        "10000".equals(knowledgeDtoList.get(i).getImg()) ? ""
                                                : knowledgeDtoList.get(i).getImg());

                                if (object != null) {
                                    listArray.put(i, object);
                                }
                            }
                        }
                    } else {
                        listArray.put(i, null);
                    }
                } else {

                    // Answered questions are built by the same rules, once each.
                    JSONObject object = new JSONObject();

                    object.put("df", knowledgeDtoList.get(i).getDefficulty_level());

                    object.put("parentID", "0");
                    object.put("id", knowledgeDtoList.get(i).getExerciseId());
                    object.put("kid", knowledgeDtoList.get(i).getKnowledge_id());

                    if (!knowledgeDtoList.get(i).getStudent_answer()
                            .contains("#")) {
                        object.put("answer", knowledgeDtoList.get(i)
                                .getStudent_answer());
                    } else {
                        String student_answer = knowledgeDtoList.get(i)
                                .getStudent_answer().replace("#", ",");

                        object.put("answer", student_answer);
                    }

                    object.put("true_answer", knowledgeDtoList.get(i)
                            .getAnswer());

                    object.put("result", knowledgeDtoList.get(i).getResult());
                    if (renwuType.equals("4") || renwuType.equals("5")) {
                        object.put("time", knowledgeDtoList.get(i).getTime());
                    } else {
                        object.put("time", (timeList.size() >= knowledgeDtoList
                                .size()) ? timeList.get(i) : "");
                    }

                    object.put("fenlei", knowledgeDtoList.get(i).getFenlei());

                    if(knowledgeDtoList.get(i).getFenlei() != null){
                        switch (Integer.parseInt(knowledgeDtoList.get(i).getQuestion_type())) {
                            //单选题 判断题
                            case 1:
                            case 2:
                            case 25:
                            //完形填空
                            case 26:
                            //阅读填空
                            case 27:
                            //固定选项题
                            case 15:
                            //完形选择
                            case 3:
                            //阅读选择
                            case 4:
                            //固定选项作文
                            case 24:
                                if (!knowledgeDtoList.get(i).getStudent_answer().contains("#")) {
                                    object.put("answer", knowledgeDtoList.get(i).getStudent_answer());
                                } else {
                                    String student_answer = knowledgeDtoList.get(i).getStudent_answer().replace("#", ",");

                                    object.put("answer", student_answer);
                                }

                                object.put("true_answer", knowledgeDtoList.get(i).getAnswer());
                                object.put("result", "1".equals(knowledgeDtoList.get(i).getResult()) ? "1" : "0");

                                break;

                            //主观作文、翻译题
                            case 13:
                            case 28:

                            //听力情境跟读
                            case 29:

                            //听力情境对话
                            case 20:

                            //音频主观作文
                            case 14:

                            //听力音频应答
                            case 21:

                            //折本英语错误回答改错题
                            case 32:
                                object.put("answer", "");
                                String result = "0";
                                if ((knowledgeDtoList.get(i).getEnglishSubList() != null)
                                        && (knowledgeDtoList.get(i).getEnglishSubList().size() > 0)) {
                                    if ((knowledgeDtoList.get(i).getEnglishAnswerList() != null)
                                            && (knowledgeDtoList.get(i).getEnglishAnswerList().size() > 0)) {
                                        result = "1";
                                        for (int j = 0; j < knowledgeDtoList.get(i).getEnglishAnswerList().size(); j++) {
                                            if (!"1".equals(knowledgeDtoList.get(i).getEnglishAnswerList().get(j).getResult())) {
                                                result = "0";
                                                break;
                                            }
                                        }
                                    }
                                    object.put("result", result);
                                    object.put("subList", subListArray.get(i));
                                    break;
                                } else {
                                    // 普通题型
                                    if (!knowledgeDtoList.get(i).getStudent_answer().contains("#")) {
                                        object.put("answer", knowledgeDtoList.get(i).getStudent_answer());
                                    } else {
                                        String student_answer = knowledgeDtoList.get(i).getStudent_answer().replace("#", ",");

                                        object.put("answer", student_answer);
                                    }

                                    object.put("true_answer", knowledgeDtoList.get(i).getAnswer());
                                    object.put("result", "1".equals(knowledgeDtoList.get(i).getResult()) ? "1" : "0");

                                }
                                break;
                            default:break;

                        }
                    }


                    object.put("img",
                            "10000".equals(knowledgeDtoList.get(i).getImg()) ? ""
                                    : knowledgeDtoList.get(i).getImg());

                    if (object != null) {
                        listArray.put(i, object);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG", String.valueOf(e.getMessage()));
            inidialog(2);
            return;
        }

        // list ，移除存在问题的数据
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < listArray.length(); i++) {
            try {
                list.add(listArray.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 删除null
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                list.remove(i);
                i--;
            }
        }

        // 重新生成不含null的数组
        JSONArray newListArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            try {
                newListArray.put(i, list.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mapAll.put("list", newListArray);

        getData_new(mapAll, Task.RENWU_GETTASKREPORT_EN);
        // imgUrl is cleared after the request.
        imgUrl = "";
        httpTimerWork();


    }
    }


    /**
     * 每做完一道题 设置进度
     */
    private void setJindu() {
        // Appends the seconds since the last call: allTime 45 and nowTime 30 add 15. Types "4" and
        // "5" also add them to the page's stored time. nowTime then moves up, so the next question
        // starts from zero.
        timeList.add(allTime - nowTime);
        if (renwuType.equals("4") || renwuType.equals("5")) {
            caculateTime();
        }
        nowTime = allTime;

    }
	// 本地保存
	private boolean saveResultToSDcard1() {
		HashMap<String, Object> answerMap;
		try {
			// 封装学生提交的作答结果;
			JSONArray jsonArray = new JSONArray();
			// Builds one object per question with an answer or image and puts it at slot i, so
			// unanswered questions leave empty slots. The result is "1" when right and "2"
			// otherwise. Any exception shows dialog 2 and returns false.
			for (int i = 0; i < knowledgeDtoList.size(); i++) {
				if(!TextUtils.isEmpty(knowledgeDtoList.get(i).getStudent_answer()) 
						|| !TextUtils.isEmpty(knowledgeDtoList.get(i).getImg())){
					JSONObject tmpparams = new JSONObject();
					tmpparams.put("type", 4);	//写死;
					tmpparams.put("userID", userID);//学生ID;
					tmpparams.put("exerciseId", knowledgeDtoList.get(i).getExerciseId());//题目编号;
					tmpparams.put("bookid", BookID);
					if(!knowledgeDtoList.get(i).getStudent_answer().contains("#")){
						tmpparams.put("answer", knowledgeDtoList.get(i).getStudent_answer());//学生答案;
					}else{
						String student_answer = knowledgeDtoList.get(i).getStudent_answer();
						student_answer = student_answer.replace("#", ",");
						tmpparams.put("answer", student_answer);//学生答案;
					}
					tmpparams.put("result", knowledgeDtoList.get(i).getResult().equals("1") ? "1" : "2");//作答结果;
					tmpparams.put("zhangid",
							renwuta_bundle.getString("zhang_id"));//章ID;
					tmpparams.put("jieid", renwuta_bundle.getString("jie_id"));//节ID;
					tmpparams.put("course_id",
							renwuta_bundle.getString("course_no"));
					tmpparams.put("kids", knowledgeDtoList.get(i).getKnowledge_id());//知识点ID;
					tmpparams.put("df", knowledgeDtoList.get(i).getDefficulty_level());//难度系数;
					tmpparams.put("fenlei", knowledgeDtoList.get(i).getFenlei());
					switch (Integer.parseInt(knowledgeDtoList.get(i)
							.getQuestion_type())) {
					// Composite types replace the result with "1" when every sub-answer is right,
					// "2" when one is not and "0" with none, send an empty parent answer, and list
					// one object per sub-question.
					case 13:
					case 14:
					case 20:
					case 21:
					case 28:
					case 29:
					case 32:
					// 最终结果
						String parent_result = "0";
						if (knowledgeDtoList.get(i).getEnglishAnswerList() != null
								&& knowledgeDtoList.get(i).getEnglishAnswerList().size() > 0) {
							parent_result = "1";
							for(int k = 0 ;k<knowledgeDtoList.get(i).getEnglishAnswerList()
									.size();k++){
								if(!"1".equals(knowledgeDtoList.get(i).getEnglishAnswerList().get(k).getResult())){
									parent_result = "2";
									break;
								}
							}
						}
						tmpparams.put("result", parent_result);
						tmpparams.put("answer", "");
						JSONArray array_sub = new JSONArray();
						List<EnglishAnswer> answerList = knowledgeDtoList.get(i).getEnglishAnswerList();
						if (knowledgeDtoList.get(i).getEnglishSubList() != null
								&& knowledgeDtoList.get(i).getEnglishSubList().size() > 0) {
							for (int k = 0; k < knowledgeDtoList.get(i)
									.getEnglishSubList().size(); k++) {
								JSONObject obj_sub = new JSONObject();
								// fenlei "2" sub-answers send the uploaded address from getImgURL
								// when it is set, and the answer with "#" as ",". Sub-answer k is
								// read by sub-question index, so the answer list must be at least
								// that long.
								if(knowledgeDtoList.get(i).getFenlei().equals("2")){
									if(answerList!=null&&answerList.size()>0){
										String img = answerList.get(k).getImgURL();
										if(img!=null&&!TextUtils.isEmpty(img)&&!"null".equalsIgnoreCase(img)){
											obj_sub.put("answer_pic_url", img);//增加一个answer_pic_url字段;
										}
										if(!answerList.get(k).getAnswer().contains("#")){
											obj_sub.put("answer", answerList.get(k).getAnswer());//设置答案;
										}else{
											String answer = answerList.get(k).getAnswer();
											answer = answer.replace("#", ",");
											obj_sub.put("answer", answer);//设置答案;
										}
									}else{
										obj_sub.put("answer", "");//设置答案;
									}
								}else{
									// Outside fenlei "2", a sub-answer is sent only when marked
									// complete; otherwise, or with no answer list, its answer is
									// an empty string.
									if(answerList!=null&&answerList.size()>0&&answerList.get(k).getComplete()){
										if(!answerList.get(k).getAnswer().contains("#")){
											obj_sub.put("answer", answerList.get(k).getAnswer());//设置答案;
										}else{
											String answer = answerList.get(k).getAnswer();
											answer = answer.replace("#", ",");
											obj_sub.put("answer", answer);//设置答案;
										}
									}else{
										obj_sub.put("answer", "");//设置答案;
									}
								}
								// Each sub-object carries the sub-question's correct answer, id
								// and fenlei with fixed zero scores, and a result of "1" or "0".
								obj_sub.put("true_answer",
										knowledgeDtoList.get(i).getEnglishSubList().get(k).getAnswer());//正确答案
								obj_sub.put("df", "");
								obj_sub.put("parentID",
										knowledgeDtoList.get(i).getExerciseId());// 父题题ID
								obj_sub.put("id",
										knowledgeDtoList.get(i).getEnglishSubList().get(k).getId());// 子題ID
								obj_sub.put("kids", "");
								obj_sub.put("kid", "");// 子題知识点
								obj_sub.put("getscore", "0");// 得分
								obj_sub.put("score", "0");// 满分
								obj_sub.put("fenlei", knowledgeDtoList.get(i).getEnglishSubList().get(k).getFenlei());// 子題分类

								obj_sub.put("AsScore", "0");
								obj_sub.put("exerciseId",
										knowledgeDtoList.get(i).getEnglishSubList().get(k).getId());
								obj_sub.put("pid", "");
								if(answerList!=null&&answerList.size()>0){
									obj_sub.put("result", "1".equals(answerList.get(k).getResult())?"1":"0");//最终结果
								}else{
									obj_sub.put("result", "0");//最终结果
								}
								array_sub.put(obj_sub);
								subListArray.put(i, array_sub);
							}
						}
						tmpparams.put("sub_list", array_sub);
						break;
						
					}
					jsonArray.put(i, tmpparams);
				}else{
					// 主答案与图片都为空时，按有作答内容的小题保存
					if (knowledgeDtoList.get(i).getEnglishAnswerList() != null
							&& knowledgeDtoList.get(i).getEnglishAnswerList().size() > 0) {
						// Built once per sub-answer with text or an image and written to slot i,
						// so repeated builds leave the same object. The sub-objects follow the
						// same rules as above, except that outside fenlei "2" the answer list is
						// read without a null check.
						for (int j = 0; j < knowledgeDtoList.get(i).getEnglishAnswerList().size(); j++) {
							if(!knowledgeDtoList.get(i).getEnglishAnswerList().get(j).getAnswer().equals("")
									|| !TextUtils.isEmpty(knowledgeDtoList.get(i).getEnglishAnswerList().get(j).getImg())){
								JSONObject tmpparams = new JSONObject();
								tmpparams.put("type", 4);	//写死;
								tmpparams.put("userID", userID);//学生ID;
								tmpparams.put("exerciseId", knowledgeDtoList.get(i).getExerciseId());//题目编号;
								tmpparams.put("bookid", BookID);
								if(!knowledgeDtoList.get(i).getStudent_answer().contains("#")){
									tmpparams.put("answer", knowledgeDtoList.get(i).getStudent_answer());//学生答案;
								}else{
									String student_answer = knowledgeDtoList.get(i).getStudent_answer();
									student_answer = student_answer.replace("#", ",");
									tmpparams.put("answer", student_answer);//学生答案;
								}
								tmpparams.put("result", knowledgeDtoList.get(i).getResult().equals("1") ? "1" : "2");//作答结果;
								tmpparams.put("zhangid",
										renwuta_bundle.getString("zhang_id"));//章ID;
								tmpparams.put("jieid", renwuta_bundle.getString("jie_id"));//节ID;
								tmpparams.put("course_id",
										renwuta_bundle.getString("course_no"));
								tmpparams.put("kids", knowledgeDtoList.get(i).getKnowledge_id());//知识点ID;
								tmpparams.put("df", knowledgeDtoList.get(i).getDefficulty_level());//难度系数;
								tmpparams.put("fenlei", knowledgeDtoList.get(i).getFenlei());
								switch (Integer.parseInt(knowledgeDtoList.get(i)
										.getQuestion_type())) {
								case 13:
								case 14:
								case 20:
								case 21:
								case 28:
								case 29:
								case 32:
								// 最终结果
									String parent_result = "0";
									if (knowledgeDtoList.get(i).getEnglishAnswerList() != null
											&& knowledgeDtoList.get(i).getEnglishAnswerList().size() > 0) {
										parent_result = "1";
										for(int k = 0 ;k<knowledgeDtoList.get(i).getEnglishAnswerList()
												.size();k++){
											if(!"1".equals(knowledgeDtoList.get(i).getEnglishAnswerList().get(k).getResult())){
												parent_result = "2";
												break;
											}
										}
									}
									tmpparams.put("result", parent_result);
									tmpparams.put("answer", "");
									JSONArray array_sub = new JSONArray();
									List<EnglishAnswer> answerList = knowledgeDtoList.get(i).getEnglishAnswerList();
									if (knowledgeDtoList.get(i).getEnglishSubList() != null
											&& knowledgeDtoList.get(i).getEnglishSubList().size() > 0) {
										for (int k = 0; k < knowledgeDtoList.get(i)
												.getEnglishSubList().size(); k++) {
											JSONObject obj_sub = new JSONObject();
											if(knowledgeDtoList.get(i).getFenlei().equals("2")){
												if(answerList!=null&&answerList.size()>0){
													String img = answerList.get(k).getImgURL();
													if(img!=null&&!TextUtils.isEmpty(img)&&!"null".equalsIgnoreCase(img)){
														obj_sub.put("answer_pic_url", img);//增加一个answer_pic_url字段;
													}
													if(!answerList.get(k).getAnswer().contains("#")){
														obj_sub.put("answer", answerList.get(k).getAnswer());//设置答案;
													}else{
														String answer = answerList.get(k).getAnswer();
														answer = answer.replace("#", ",");
														obj_sub.put("answer", answer);//设置答案;
													}
												}else{
													obj_sub.put("answer", "");//设置答案;
												}
											}else{
												if(answerList.get(k).getComplete()){
													if(!answerList.get(k).getAnswer().contains("#")){
														obj_sub.put("answer", answerList.get(k).getAnswer());//设置答案;
													}else{
														String answer = answerList.get(k).getAnswer();
														answer = answer.replace("#", ",");
														obj_sub.put("answer", answer);//设置答案;
													}
												}else{
													obj_sub.put("answer", "");//设置答案;
												}
											}
											obj_sub.put("true_answer",
													knowledgeDtoList.get(i).getEnglishSubList().get(k).getAnswer());//正确答案
											obj_sub.put("df", "");
											obj_sub.put("parentID",
													knowledgeDtoList.get(i).getExerciseId());// 父题题ID
											obj_sub.put("id",
													knowledgeDtoList.get(i).getEnglishSubList().get(k).getId());// 子題ID
											obj_sub.put("kids", "");
											obj_sub.put("kid", "");// 子題知识点
											obj_sub.put("getscore", "0");// 得分
											obj_sub.put("score", "0");// 满分
											obj_sub.put("fenlei", knowledgeDtoList.get(i).getEnglishSubList().get(k).getFenlei());// 子題分类

											obj_sub.put("AsScore", "0");
											obj_sub.put("exerciseId",
													knowledgeDtoList.get(i).getEnglishSubList().get(k).getId());
											obj_sub.put("pid", "");
											if(answerList!=null&&answerList.size()>0){
												obj_sub.put("result", "1".equals(answerList.get(k).getResult())?"1":"0");//最终结果
											}else{
												obj_sub.put("result", "0");//最终结果
											}
											array_sub.put(obj_sub);
											subListArray.put(i, array_sub);
										}
									}
									tmpparams.put("sub_list", array_sub);
									break;
									
								}
								jsonArray.put(i, tmpparams);
							}
						}
					}
				}
			}
			//封装图片数据;
			answerMap = new HashMap<String, Object>();
			// answer_map holds the user id, the answer list and an imgArray of every question
			// whose img is not "10000"; Utils.writeInfo writes it.
			answerMap.put("userID", userID);
			answerMap.put("list", jsonArray);//作答结果;
			JSONArray imgArray = new JSONArray();
			for(KnowledgeDto dto:knowledgeDtoList){
				if(!"10000".equals(dto.getImg())){
					JSONObject object = new JSONObject();
					object.put("qid",dto.getExerciseId());
					object.put("imgPath",dto.getImg());
					imgArray.put(object);
				}
			}
			answerMap.put("imgArray", imgArray);//图片数据;
			Utils.writeInfo(RenWuTaZhishidianENActivity.this, "answer_map",
					answerMap, true);
		} catch (Exception e) {
			Log.e("TAG", String.valueOf(e.getMessage()));
			inidialog(2);//本地保存失败;
			return false;
		}
		return true;
	}
	//本地保存;
	private boolean saveResultToSDcard() {
		HashMap<String, Object> answerMap;
		try {
			// 封装学生提交的作答结果;
			JSONArray jsonArray = new JSONArray();
			// Used by the diagnostic report: every question is saved, answered or not. Composite
			// results start at "1" and become "2" when a sub-answer is wrong, so a question with
			// no sub-answers stays "1". Sub-answer k is read for every sub-question, so a shorter
			// answer list throws and returns false after dialog 2.
			for (int i = 0; i < knowledgeDtoList.size(); i++) {
				JSONObject tmpparams = new JSONObject();
				tmpparams.put("type", 4);	//写死;
				tmpparams.put("userID", userID);//学生ID;
				tmpparams.put("exerciseId", knowledgeDtoList.get(i).getExerciseId());//题目编号;
				tmpparams.put("bookid", BookID);
				tmpparams.put("answer", knowledgeDtoList.get(i).getStudent_answer());//学生答案;
				tmpparams.put("result", knowledgeDtoList.get(i).getResult().equals("1") ? "1" : "2");//作答结果;
				tmpparams.put("zhangid",
						renwuta_bundle.getString("zhang_id"));//章ID;
				tmpparams.put("jieid", renwuta_bundle.getString("jie_id"));//节ID;
				tmpparams.put("course_id",
						renwuta_bundle.getString("course_no"));
				tmpparams.put("kids", knowledgeDtoList.get(i).getKnowledge_id());//知识点ID;
				tmpparams.put("df", knowledgeDtoList.get(i).getDefficulty_level());//难度系数;
				tmpparams.put("fenlei", knowledgeDtoList.get(i).getFenlei());
				switch (Integer.parseInt(knowledgeDtoList.get(i)
						.getQuestion_type())) {
				case 13:
				case 14:
				case 20:
				case 21:
				case 28:
				case 29:
				case 32:
				// 最终结果
					String parent_result = "1";
					if (knowledgeDtoList.get(i).getEnglishAnswerList() != null
							&& knowledgeDtoList.get(i).getEnglishAnswerList().size() > 0) {
						for(int k = 0 ;k<knowledgeDtoList.get(i).getEnglishAnswerList()
								.size();k++){
							if(!"1".equals(knowledgeDtoList.get(i).getEnglishAnswerList().get(k).getResult())){
								parent_result = "2";
								break;
							}
						}
					}
					tmpparams.put("result", parent_result);
					tmpparams.put("answer", "");
					JSONArray array_sub = new JSONArray();
					List<EnglishAnswer> answerList = knowledgeDtoList.get(i).getEnglishAnswerList();
					if (knowledgeDtoList.get(i).getEnglishSubList() != null
							&& knowledgeDtoList.get(i).getEnglishSubList().size() > 0) {
						for (int k = 0; k < knowledgeDtoList.get(i)
								.getEnglishSubList().size(); k++) {
							JSONObject obj_sub = new JSONObject();
							obj_sub.put("answer", answerList.get(k).getAnswer());//设置答案;
							if(knowledgeDtoList.get(i).getFenlei().equals("2")){
								String img = answerList.get(k).getImg();
								if(img!=null&&!TextUtils.isEmpty(img)&&!"null".equalsIgnoreCase(img)){
									obj_sub.put("answer_pic_url", img);//增加一个answer_pic_url字段;
								}
							}
							obj_sub.put("true_answer",
									knowledgeDtoList.get(i).getEnglishSubList().get(k).getAnswer());//正确答案
							obj_sub.put("df", "");//难度系数;
							obj_sub.put("parentID", knowledgeDtoList.get(i).getExerciseId());//父id;
							obj_sub.put("id", answerList.get(k).getExerciseId());//子id;
							obj_sub.put("kids", "");
							obj_sub.put("kid", "");// 子題知识点
							obj_sub.put("getscore", "0");// 得分
							obj_sub.put("score", "0");// 满分
							obj_sub.put("fenlei", knowledgeDtoList.get(i).getEnglishSubList().get(k).getFenlei());// 子題分类

							obj_sub.put("AsScore", "0");
							obj_sub.put("exerciseId", answerList.get(k).getExerciseId());
							obj_sub.put("pid", "");
							obj_sub.put("result", "1".equals(answerList.get(k).getResult())?"1":"0");
							array_sub.put(obj_sub);
							subListArray.put(i, array_sub);
						}
					}
					tmpparams.put("sub_list", array_sub);
					break;
				}
				jsonArray.put(i, tmpparams);
			}
			//封装图片数据;
			answerMap = new HashMap<String, Object>();
			answerMap.put("userID", userID);
			answerMap.put("list", jsonArray);//作答结果;
			JSONArray imgArray = new JSONArray();
			for(KnowledgeDto dto:knowledgeDtoList){
				if(!"10000".equals(dto.getImg())){
					JSONObject object = new JSONObject();
					object.put("qid",dto.getExerciseId());
					object.put("imgPath",dto.getImg());
					imgArray.put(object);
				}
			}
			answerMap.put("imgArray", imgArray);//图片数据;
			Utils.writeInfo(RenWuTaZhishidianENActivity.this, "answer_map",
					answerMap, true);
		} catch (Exception e) {
			Log.e("TAG", String.valueOf(e.getMessage()));
			inidialog(2);//本地保存失败;
			return false;
		}
		return true;
	}

    /**
     * 提交答案并获取诊断报告
     */
    private void getRenWuZhenDuanReport() {

        // The local save must succeed before anything is sent.
        if (!saveResultToSDcard()) return;

        StopTime = System.currentTimeMillis();
        HashMap<String, Object> mapAll = new HashMap<>();
        mapAll.put("renwuType", renwuType);
        mapAll.put("zhenduanType", zhenduanType);
        mapAll.put("renwuID", renWuId);
        mapAll.put("ctype", ctype);
        // Elapsed seconds since initData, truncated: 95,400 ms gives "95".
        mapAll.put("time", (StopTime - StartTime) / 1000 + "");
        //计算传递时间
        Log.d("RenWuTaZhiShiDian", "诊断传递时间:" + (StopTime - StartTime));
        mapAll.put("zhangid", renwuta_bundle.getString("zhang_id"));
        mapAll.put("did", "0");
        mapAll.put("bookID2", BookID);
        mapAll.put("userID", userID);
        mapAll.put("catalogID", catalogID);
        JSONArray array_list = new JSONArray();
        JSONArray array_detail = new JSONArray();
        JSONArray array_results = new JSONArray();


        try {
            for (int i = 0; i < knowledgeDtoList.size(); i++) {

                // The question type is stored as a string. A non-numeric value throws, and the
                // catch below shows dialog 2 and sends nothing.
                int type = Integer.parseInt(knowledgeDtoList.get(i).getQuestion_type());
                // Objective types send the raw answer and a result of "1" or "0" after
                // Utils.isTrueAnswer accepts it; an empty check result shows dialog 8 and sends
                // nothing.
                switch (type) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 24:
                    case 25:
                    case 26:
                    case 27:

                        JSONObject obj_results_1 = new JSONObject();
                        String uanswer = Utils.isTrueAnswer(type + "", knowledgeDtoList.get(i).getStudent_answer());

                        if ("".equals(uanswer)) {
                            inidialog(8);
                            return;
                        } else {
                            obj_results_1.put("uAnswer", knowledgeDtoList.get(i).getStudent_answer());
                        }
                        obj_results_1.put("true_answer", knowledgeDtoList.get(i).getAnswer());
                        obj_results_1.put("id", knowledgeDtoList.get(i).getExerciseId());

                        obj_results_1.put("result", "1".equals(knowledgeDtoList.get(i).getResult()) ? "1" : "0");
                        array_results.put(obj_results_1);
                        break;

                    case 13:
                    case 14:
                    case 20://视频
                    case 21://音频
                    case 28:
                    case 29:
                    case 32:
                        //组合
                        JSONObject obj_detail = new JSONObject();
                        // Composite types join "id:flag," for each sub-answer, with
                        // Const.SQIDS_RIGHT when the result equals Const.RESULT_RIGHT and
                        // Const.SQIDS_WRONG otherwise, and join answers as "id:answer,". The
                        // question's result is "1" only when every sub-answer is "1".
                        StringBuffer sb_sqids = new StringBuffer();
                        StringBuffer sb_answers = new StringBuffer();

                        List<EnglishAnswer> list_sub = knowledgeDtoList.get(i).getEnglishAnswerList();
                        for (int j = 0; j < list_sub.size(); j++) {

                            EnglishAnswer answer = list_sub.get(j);
                            String result = Const.RESULT_RIGHT.equals(answer.getResult()) ? Const.SQIDS_RIGHT : Const.SQIDS_WRONG;
                            sb_sqids.append(answer.getExerciseId() + ":" + result + ",");
                            sb_answers.append(answer.getExerciseId() + ":" + answer.getAnswer() + ",");
                        }
                        // The loop ends every entry with a comma, so the last character is cut off
                        // here; with no sub-answers both stay empty. The same applies to
                        // "answers" on the next line.
                        obj_detail.put("sqids", sb_sqids.toString().substring(0, Math.max(0, sb_sqids.length() - 1)));
                        obj_detail.put("answers", sb_answers.toString().substring(0, Math.max(0, sb_answers.length() - 1)));
                        obj_detail.put("id", knowledgeDtoList.get(i).getExerciseId());
                        array_detail.put(obj_detail);

                        JSONObject obj_results_13 = new JSONObject();
                        obj_results_13.put("uAnswer", "");
                        obj_results_13.put("id", knowledgeDtoList.get(i).getExerciseId());

                        //所有子题都答对才算对
                        String result = list_sub.isEmpty() ? "0" : "1";
                        for (int j = 0; j < knowledgeDtoList.get(i).getEnglishAnswerList().size(); j++) {
                            if (!"1".equals(knowledgeDtoList.get(i).getEnglishAnswerList().get(j).getResult())) {
                                result = "0";
                                break;
                            }
                        }
                        obj_results_13.put("result", result);
                        array_results.put(obj_results_13);
                        break;

                    default:
                        break;
                }
            }

            // The list holds one object with the results, details and ids; the same arrays are
            // also sent at the top level.
            JSONObject obj_list_1 = new JSONObject();
            obj_list_1.put("renwuID", renWuId);
            obj_list_1.put("results", array_results);
            obj_list_1.put("resultExerciseDetail", array_detail);
            obj_list_1.put("ctype", ctype);
            obj_list_1.put("time", (StopTime - StartTime) / 1000 + "");
            obj_list_1.put("catalogID", catalogID);
            obj_list_1.put("bookID2", BookID);
            obj_list_1.put("userID", userID);
            obj_list_1.put("zhangid", renwuta_bundle.getString("zhang_id"));
            array_list.put(obj_list_1);
        } catch (Exception e) {
            Log.e("TAG", String.valueOf(e.getMessage()));
            inidialog(2);
            return;
        }

        mapAll.put("resultExerciseDetail", array_detail);
        mapAll.put("list", array_list);
        mapAll.put("results", array_results);
        getData_new(mapAll, Task.RENWU_GETTASKREPORT_EN);
        httpTimerWork();
    }

    /**
     * Confirm shown before submitting with unanswered questions. Confirming runs advanceSubmit;
     * cancelling clears isAdvacne, so later upload replies move on again.
     */
    public void inidialogTiShi(final View v) {
        try {
            MyDialog my = new MyDialog(this);
            my.setMessage(getResources().getString(R.string.advance_submit));
            my.setPositiveButton(
                    getResources().getString(R.string.comfirm),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            advanceSubmit(v);
                        }
                    }
            );
            my.setNegativeButton(
                    getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            isAdvacne = false;
                        }
                    }
            );
            my.setMessageSize(18);
            my.setCancelable(false);
            my.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirm shown after current_page has gone past the last page. Confirming requests the report
     * unless the last page has an attachment kind, fenlei "2" and a type other than 32; then, when
     * not resuming, the attachment is uploaded and the upload reply requests the report.
     * Cancelling lowers current_page back to the last page.
     */
    public void inidialogTiShi() {
        try {
            MyDialog my = new MyDialog(this);
            my.setMessage("确定提交答案吗？");
            my.setPositiveButton(
                    getResources().getString(R.string.comfirm),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (TextUtils.isEmpty(my_choose) || current_question_type == 32 || !fenlei.equals("2")) {
                                getReportEnd();
                            } else if (fenlei.equals("2")) {
                                if (my_choose.equals("1") && !isSave) {
                                    upImgCommenMthod();
                                }
                                if (my_choose.equals("2") && !isSave) {
                                    upFileCommenMthod();
                                }
                                if (my_choose.equals("3") && !isSave) {
                                    upAudioCommenMthod();
                                }
                            }
                        }
                    }
            );
            my.setNegativeButton(
                    getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            current_page--;
                        }
                    }
            );
            my.setMessageSize(18);
            my.setCancelable(false);
            my.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 主要用于直接提交答案
     *
     * @param v
     */
    public void inidialogTiShi1(final View v) {
        // Plain confirm shown when every question is answered. Confirming runs advanceSubmit, and
        // cancelling only closes the dialog.
        try {
            MyDialog my = new MyDialog(this);
            my.setMessage("确定提交答案吗？");
            my.setPositiveButton(
                    getResources().getString(R.string.comfirm),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            advanceSubmit(v);
                        }
                    }
            );
            my.setNegativeButton(
                    getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }
            );
            my.setMessageSize(18);
            my.setCancelable(false);
            my.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示对话框
     *
     * @param type
     */
    public void inidialog(int type) {
        // Notice dialog whose default confirm stops the audio page's player and timer and closes
        // the screen. Type 3 confirms only by closing the dialog and setting complete; type 22
        // gives the confirm an empty label and retries the report with showDialogForRepoet. Types
        // 2, 3, 8, 22 and 35 hide cancel, and an unknown type shows no message.
        try {
            MyDialog my = new MyDialog(this);
            my.setTitle(getResources().getString(R.string.notice));
            my.setPositiveButton(
                    getResources().getString(R.string.comfirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (current_question_type == 21) {
                                Audio audio = ((Audio) rlMiddle.findViewWithTag("audio"));
                                Player player = audio.getPlayer();
                                audio.mTimer.cancel();
                                player.stop();
                            }
                            finish();
                        }
                    }
            );
            my.setNegativeButton(
                    getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }
            );
            switch (type) {
                case 1:
                    my.setMessage(getResources().getString(R.string.areyousurestop));
                    break;
                case 2:
                    my.setMessage(getResources().getString(R.string.areyousurenodata));
                    my.setNegativeButtonGone();
                    break;
                case 3:
                    my.setMessage(getResources().getString(R.string.areyousuregonull));
                    my.setNegativeButtonGone();
                    my.setPositiveButton(
                            getResources().getString(R.string.comfirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    complete = true;
                                    dialog.cancel();
                                }
                            }
                    );
                    break;

                case 8:
                    my.setMessage(getResources().getString(R.string.error_answer));
                    my.setNegativeButtonGone();
                    break;
                case 22:
                    my.setMessage(getResources().getString(R.string.msg_no_net));
                    my.setPositiveButton(
                            "",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showDialogForRepoet();
                                }
                            }
                    );
                    my.setNegativeButtonGone();
                    break;

                case 35:
                    my.setMessage(getResources().getString(R.string.areyousurenoteacherdata));
                    my.setNegativeButtonGone();
                    break;

                default:
                    break;
            }
            my.setMessageSize(18);
            my.setCancelable(false);
            my.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaving the screen unchecks the audio play box and pauses a playing video.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (current_question_type == 21) {
            Audio audio = ((Audio) rlMiddle.findViewWithTag("audio"));
            if (audio.getCbPlay().isChecked()) {
                audio.getCbPlay().setChecked(false);
            }
        }
        if (current_question_type == 20) {
            Video video = ((Video) rlMiddle.findViewWithTag("video"));
            if (video.getPlayer().isPlaying()) {
                video.getPlayer().pause();

            }
        }
    }

    /**
     * Releases the static countdown timers, stops the seconds timer and the player, and clears
     * rlMiddle.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mCountDown.autoHandleWhenActivityDestroy();
        mCountDown2.autoHandleWhenActivityDestroy();

        // The seconds counter stops ticking, then all posted progress callbacks are dropped so
        // none run against the destroyed views.
        if (mTimer != null) {
            mTimer.cancel();
        }
        handleProgress.removeCallbacksAndMessages(null);

        if (current_question_type == 21) {
            Audio audio = ((Audio) rlMiddle.findViewWithTag("audio"));
            Player player = audio.getPlayer();
            player.stop();
        }

        rlMiddle.removeAllViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Reacts only to the first back press and ignores key repeats. Task type "13" asks to
        // exit; other types offer the cache dialog. The press ends there, so the dialog decides
        // whether the screen closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (tempvideoListData != null) {
                tempvideoListData.clear();
            }
            if ("13".equals(renwuType)) {
                inidialog(1);
            } else {
                initCachedialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 保存试题信息到数据库，方便下次做任务时恢复试题
     */
    private void saveSubjectToDB() {
        // Task type "13" saves nothing. Paper tasks and knowledge tasks each have their own
        // writer, and both take the page from current_page.
        if ("13".equals(renwuType)) {
            //不处理
            return;
        }

        if ("12".equals(renwuType) || "17".equals(renwuType)) {
            saveSubjectToDbForPaper();
        } else {
            //保存到数据库
            saveSubjectToDbForKnowledge();
        }
    }

    /**
     * 试卷转换，把数据库中的记录赋值给试卷实体类中
     */
    private void setKnowledgeSubject(List<KnowledgeDto> list) {
        //查找数据库中的数据
        List<Subject> subjectsDb = SubjectDBManager.getInstance(mContext).querySubjectByTaskId(renWuId);
        // With no saved rows, the list stays as loaded.
        if (subjectsDb == null || subjectsDb.size() == 0) {
            return;
        }

        String qType;
        int size = list.size();
        // Every entry whose exercise id matches a row takes that row's result, time, answer, image
        // and other fields, and a non-empty time is appended to timeList. The only caller passes
        // knowledgeDtoList, so knowledgeDtoList.get(i) below is the same entry.
        for (int i = 0; i < size; i++) {
            KnowledgeDto knowledgeDto = list.get(i);
            for (Subject subjectDb : subjectsDb) {
                if (knowledgeDto.getExerciseId().equals(subjectDb.getPId())) {
                    if (!subjectDb.getTime().equals("")) {
                        timeList.add(Integer.parseInt(subjectDb.getTime()));
                    }
                    knowledgeDto.setExerciseId(subjectDb.getPId());
                    knowledgeDto.setResult(subjectDb.getResult());
                    knowledgeDto.setTime(subjectDb.getTime());
                    knowledgeDto.setFenlei(subjectDb.getFenlei());
                    knowledgeDto.setParent_id(subjectDb.getParentId());
                    knowledgeDto.setDefficulty_level(subjectDb.getDf());
                    knowledgeDto.setImg(subjectDb.getImg());
                    knowledgeDto.setStudent_answer(subjectDb.getAnswer());
                    knowledgeDto.setKnowledge_id(subjectDb.getKId());
                    knowledgeDto.setQuestion_type(subjectDb.getQuestiontype());
                    knowledgeDto.setCatalog_id(subjectDb.getCatalogId());
                    knowledgeDto.setTopic_html(subjectDb.getTopicHtml());

                    // Composite types rebuild their sub-answers from the child rows whose id
                    // matches a sub-question, in sub-question order, each marked complete.
                    qType = knowledgeDto.getQuestion_type();
                    if (qType.equals("13") || qType.equals("14")
                            || qType.equals("20") || qType.equals("21")
                            || qType.equals("28") || qType.equals("29") || qType.equals("32")) {

                        //查询数据库子表的答案
                        List<EnglishSub> subKnow = knowledgeDto.getEnglishSubList();
                        //在数据库中查找那个答案
                        List<Subject> subResults = SubjectDBManager.getInstance(mContext).querySubSubjectByTaskId(renWuId, subjectDb.getPId());
                        List<EnglishAnswer> englishAnswerList = new ArrayList<>();
                        for (EnglishSub englishSub : subKnow) {
                            for (Subject subResult : subResults) {
                                if (englishSub.getId().equals(subResult.getPId())) {
                                    EnglishAnswer ea = new EnglishAnswer();
                                    ea.setExerciseId(subResult.getPId());
                                    ea.setAnswer(subResult.getAnswer());
                                    ea.setResult(subResult.getResult());
                                    ea.setImgURL(subResult.getImg());
                                    ea.setComplete(true);
                                    englishAnswerList.add(ea);
                                }
                            }
                        }
                        knowledgeDtoList.get(i).setEnglishAnswerList(englishAnswerList);
                    }

                }
            }
        }
    }

    /**
     * 试卷转换，把数据库中的记录赋值给试卷实体类中
     */
    private void setPaperSubject(List<RenWuTaPaperDto.ListBean> list) {
        //查找数据库中的数据
        List<Subject> subjectsDb = SubjectDBManager.getInstance(mContext).querySubjectByTaskId(renWuId);
        // With no saved rows, the list stays as loaded.
        if (subjectsDb == null || subjectsDb.size() == 0) {
            return;
        }

        int size = list.size();
        // Matching entries take the saved result and answer, and the saved time is appended to
        // timeList; that time must be numeric.
        for (int i = 0; i < size; i++) {
            RenWuTaPaperDto.ListBean listBean = list.get(i);
            for (Subject subjectDb : subjectsDb) {
                if (listBean.getId().equals(subjectDb.getPId())) {
                    timeList.add(Integer.parseInt(subjectDb.getTime()));
                    listBean.setResult(subjectDb.getResult());
                    listBean.setStudent_answer(subjectDb.getAnswer());
                }
            }
        }
    }

    /**
     * 更新上一题到数据库(3=英语子题)
     */
    private void UpdateSubjectToDbKnowledge(int type) {
        Subject subject;
        int position;
        // Going back saves current_page - 1, going forward current_page - 2, the page just left:
        // on page 4 going forward that is index 2. A negative value becomes 0.
        if (isLast)
            position = current_page - 1;
        else
            position = current_page - 2;

        if (position < 0) position = 0;

        // Types 1 and 2 build the same top-level row and update it by exercise id; an img of
        // "10000" is stored empty.
        if (type == 1) {
            subject = new Subject.Builder()
                    .rId(renWuId)
                    .pId(knowledgeDtoList.get(position).getExerciseId())
                    .result(knowledgeDtoList.get(position).getResult())
                    .time(knowledgeDtoList.get(position).getTime())
                    .fenlei(knowledgeDtoList.get(position).getFenlei())
                    .parentId("0")
                    .df(knowledgeDtoList.get(position).getDefficulty_level())
                    .img(!"10000".equals(knowledgeDtoList.get(position).getImg()) ? knowledgeDtoList.get(position).getImg() : "")
                    .answer(knowledgeDtoList.get(position).getStudent_answer())
                    .kId(knowledgeDtoList.get(position).getKnowledge_id())
                    .questiontype(knowledgeDtoList.get(position).getQuestion_type())
                    .catalogId(knowledgeDtoList.get(position).getCatalog_id())
                    .topicHtml(knowledgeDtoList.get(position).getTopic_html())
                    .build();
            //更新操作
            SubjectDBManager.getInstance(mContext).updatelastQuestion(knowledgeDtoList.get(position).getExerciseId(), subject, renWuId);
        } else if (type == 2) {
            subject = new Subject.Builder()
                    .rId(renWuId)
                    .pId(knowledgeDtoList.get(position).getExerciseId())
                    .result(knowledgeDtoList.get(position).getResult())
                    .time(knowledgeDtoList.get(position).getTime())
                    .fenlei(knowledgeDtoList.get(position).getFenlei())
                    .parentId("0")
                    .df(knowledgeDtoList.get(position).getDefficulty_level())
                    .img(!"10000".equals(knowledgeDtoList.get(position).getImg())
                            ? knowledgeDtoList.get(position).getImg() : "")
                    .answer(knowledgeDtoList.get(position).getStudent_answer())
                    .kId(knowledgeDtoList.get(position).getKnowledge_id())
                    .questiontype(knowledgeDtoList.get(position).getQuestion_type())
                    .catalogId(knowledgeDtoList.get(position).getCatalog_id())
                    .topicHtml(knowledgeDtoList.get(position).getTopic_html())
                    .build();
            //更新操作
            SubjectDBManager.getInstance(mContext).updatelastQuestion(knowledgeDtoList.get(position).getExerciseId(), subject, renWuId);
        } else if (type == 3) {

            // Type 3 writes one child row per sub-answer. A row is inserted when the question has
            // no child rows or fewer than i + 1, and updated through UpdateEnglishAnswer when
            // child i has the same id.
            if (knowledgeDtoList.get(position).getEnglishSubList() != null && knowledgeDtoList.get(position).getEnglishSubList().size() > 0) {

                List<EnglishAnswer> list = knowledgeDtoList.get(position).getEnglishAnswerList();

                for (int i = 0; i < list.size(); i++) {
                    subject = new Subject.Builder()
                            .rId(renWuId)
                            .pId(list.get(i).getExerciseId())
                            .result("1".equals(list.get(i).getResult()) ? "1" : "0")
                            .time(knowledgeDtoList.get(position).getTime())
                            .fenlei(!TextUtils.isEmpty(knowledgeDtoList.get(position).getEnglishSubList().get(i).getFenlei())
                                    ? knowledgeDtoList.get(position).getEnglishSubList().get(i).getFenlei() : "")
                            .parentId(knowledgeDtoList.get(position).getExerciseId())//设置子题id
                            .df(knowledgeDtoList.get(position).getDefficulty_level())
                            .img(list.get(i).getImg())
                            .answer(list.get(i).getAnswer())
                            .topicHtml(knowledgeDtoList.get(position).getEnglishSubList().get(i).getHtml())
                            .kId("")
                            .questiontype(knowledgeDtoList.get(position).getQuestion_type())
                            .build();

                    //查询数据库中是否已有此子题
                    List<Subject> subResults = SubjectDBManager.getInstance(mContext).querySubSubjectByTaskId(renWuId, knowledgeDtoList.get(position).getExerciseId());
                    if (subResults == null || subResults.size() == 0) {
                        SubjectDBManager.getInstance(mContext).insertSubject(subject);
                    } else {
                        if (subResults.size() > i) {
                            //根据id去更新数据库
                            if (subResults.get(i).getPId().equals(list.get(i).getExerciseId())) {
                                UpdateEnglishAnswer(3, list, i);
                            }

                        }
                        if (subResults.size() <= i) {
                            SubjectDBManager.getInstance(mContext).insertSubject(subject);
                        }
                    }
                }
            }
        }
    }
    private void saveSubjectToDbForKnowledge(){
        // Uses the same page rule as UpdateSubjectToDbKnowledge.
        int curr_page = 0;
        if(isLast){
            curr_page = current_page-1;
        }else{
            curr_page = current_page-2;
        }
        if(curr_page<0){
            curr_page = 0;
        }
        switch (Integer.parseInt(knowledgeDtoList.get(curr_page).getQuestion_type())) {
            case 13:
            case 14:
            case 20:
            case 21:
            case 28:
            case 29:
            case 32:
                Subject subject = new Subject.Builder().rId(renWuId).pId(knowledgeDtoList.get(curr_page).getExerciseId()).result(knowledgeDtoList.get(curr_page).getResult())
                        .time(knowledgeDtoList.get(curr_page).getTime()).fenlei(knowledgeDtoList.get(curr_page).getFenlei()).
                                parentId("0").df(knowledgeDtoList.get(curr_page).getDefficulty_level()).
                                img(!"10000".equals(knowledgeDtoList.get(curr_page).getImg()) ? knowledgeDtoList.get(curr_page).getImg() : "")
                        .answer(knowledgeDtoList.get(curr_page).getStudent_answer()).
                                kId(knowledgeDtoList.get(curr_page).getKnowledge_id()).
                                questiontype(knowledgeDtoList.get(curr_page).getQuestion_type()).
                                catalogId(knowledgeDtoList.get(curr_page).getCatalog_id())
                        .topicHtml(knowledgeDtoList.get(curr_page).getTopic_html()).build();
                // A row with the same exercise id is updated. A new row is inserted when the task
                // has no rows or no more rows than curr_page: with two rows saved and curr_page 2,
                // a row is inserted.
                List<Subject> subResults = SubjectDBManager.getInstance(mContext).querySubjectByTaskId(renWuId);
                if(subResults!=null&&subResults.size()!=0){
                    for (Subject s :subResults) {
                        if(s.getPId().equals(knowledgeDtoList.get(curr_page).getExerciseId())){
                            UpdateSubjectToDbKnowledge(2);
                        }
                    }
                    if(subResults.size()<=curr_page){
                        SubjectDBManager.getInstance(mContext).insertSubject(subject);
                    }
                }else {
                    SubjectDBManager.getInstance(mContext).insertSubject(subject);
                }
                // Sub-answers are stored as child rows with the uploaded address from getImgURL,
                // updated when child i has the same id and inserted when there are no more than i
                // child rows.
                if (knowledgeDtoList.get(curr_page).getEnglishSubList() != null && knowledgeDtoList.get(curr_page).getEnglishSubList().size() > 0) {
                    List<EnglishAnswer> englishAnswerList = knowledgeDtoList.get(curr_page).getEnglishAnswerList();
                    for (int i = 0; i < englishAnswerList.size(); i++) {
                        Subject newSubject = new Subject.Builder().rId(renWuId).
                                pId(englishAnswerList.get(i).getExerciseId()).result("1".equals(englishAnswerList.get(i).getResult()) ? "1" : "0")
                                .time(knowledgeDtoList.get(curr_page).getTime()).fenlei(!TextUtils.isEmpty(knowledgeDtoList.get(curr_page).getEnglishSubList().get(i).getFenlei()) ? knowledgeDtoList.get(curr_page).getEnglishSubList().get(i).getFenlei() : "").
                                        parentId(knowledgeDtoList.get(curr_page).getExerciseId()).df(knowledgeDtoList.get(curr_page).getDefficulty_level()).
                                        img(englishAnswerList.get(i).getImgURL())
                                .answer(englishAnswerList.get(i).getAnswer())
                                .topicHtml(knowledgeDtoList.get(curr_page).getEnglishSubList().get(i).getHtml()).
                                        kId("").
                                        questiontype(knowledgeDtoList.get(curr_page).getQuestion_type()).build();
                        List<Subject> subResultschild = SubjectDBManager.getInstance(mContext).querySubSubjectByTaskId(renWuId, knowledgeDtoList.get(curr_page).getExerciseId());

                        if(subResultschild!=null&&subResultschild.size()!=0){
                            if(subResultschild.size() > i && subResultschild.get(i).getPId().equals(englishAnswerList.get(i).getExerciseId())){
                                UpdateEnglishAnswer(3,englishAnswerList,i);
                            }
                            if(subResultschild.size() <= i){
                                SubjectDBManager.getInstance(mContext).insertSubject(newSubject);
                            }
                        }else {
                            SubjectDBManager.getInstance(mContext).insertSubject(newSubject);
                        }
                    }
                }
                break;
            // Other types store only the top-level row, with the same update-or-insert rule.
            default:
                Subject newsubject = new Subject.Builder().rId(renWuId).pId(knowledgeDtoList.get(curr_page).getExerciseId()).result(knowledgeDtoList.get(curr_page).getResult())
                        .time(knowledgeDtoList.get(curr_page).getTime()).fenlei(knowledgeDtoList.get(curr_page).getFenlei()).
                                parentId("0").df(knowledgeDtoList.get(curr_page).getDefficulty_level()).
                                img(!"10000".equals(knowledgeDtoList.get(curr_page).getImg()) ? knowledgeDtoList.get(curr_page).getImg() : "")
                        .answer(knowledgeDtoList.get(curr_page).getStudent_answer()).
                                kId(knowledgeDtoList.get(curr_page).getKnowledge_id()).
                                questiontype(knowledgeDtoList.get(curr_page).getQuestion_type()).
                                catalogId(knowledgeDtoList.get(curr_page).getCatalog_id())
                        .topicHtml(knowledgeDtoList.get(curr_page).getTopic_html()).build();
                List<Subject> duplicateremoval = SubjectDBManager.getInstance(mContext).querySubjectByTaskId(renWuId);
                if(duplicateremoval!=null&&duplicateremoval.size()!=0){
                    for (Subject s :duplicateremoval) {
                        if(s.getPId().equals(knowledgeDtoList.get(curr_page).getExerciseId())){
                            UpdateSubjectToDbKnowledge(1);
                        }
                    }
                    if(duplicateremoval.size()<=curr_page){
                        SubjectDBManager.getInstance(mContext).insertSubject(newsubject);
                    }
                }else {
                    SubjectDBManager.getInstance(mContext).insertSubject(newsubject);
                }
                break;
        }
    }
    private void UpdateEnglishAnswer(int type ,List<EnglishAnswer> englishAnswerList , int child_position){
        // Same page rule as the other writers. The row's time is timeList.get(curr_page), so
        // timeList must have that index.
        int curr_page = 0;
        if(isLast){
            curr_page = current_page-1;
        }else{
            curr_page = current_page-2;
        }
        if(curr_page<0){
            curr_page = 0;
        }
        if(type==3){
            Subject subject = new Subject.Builder().rId(renWuId).pId(englishAnswerList.get(child_position).getExerciseId()).result("1".equals(englishAnswerList.get(child_position).getResult()) ? "1" : "0")
                    .time(""+ String.valueOf(timeList.get(curr_page))).fenlei(!TextUtils.isEmpty(knowledgeDtoList.get(curr_page).getEnglishSubList().get(child_position).getFenlei()) ? knowledgeDtoList.get(curr_page).getEnglishSubList().get(child_position).getFenlei() : "").
                            parentId(knowledgeDtoList.get(curr_page).getExerciseId()).df(knowledgeDtoList.get(curr_page).getDefficulty_level()).
                            img(englishAnswerList.get(child_position).getImgURL())
                    .answer(englishAnswerList.get(child_position).getAnswer())
                    .topicHtml(knowledgeDtoList.get(curr_page).getEnglishSubList().get(child_position).getHtml()).
                            kId("").
                            questiontype(knowledgeDtoList.get(curr_page).getQuestion_type()).build();
            SubjectDBManager.getInstance(mContext).updatelastQuestion(englishAnswerList.get(child_position).getExerciseId(),subject, renWuId);
        }
    }
    private void saveSubjectToDbForPaper(){
        // Paper tasks always insert a row for current_page - 2, the page just left, with its time
        // from timeList at the same index; there is no going-back case here.
        int curr_page = current_page-2;
        int question_type = Integer.parseInt(paperList.get(curr_page).getQuestion_type());
        switch (question_type){
            default:
                Subject subject = new Subject.Builder().rId(renWuId).pId(paperList.get(curr_page).getId()).result(paperList.get(curr_page).getResult())
                        .time(""+timeList.get(curr_page)).fenlei(paperList.get(curr_page).getFenlei()).
                                parentId("0").df("").
                                img(!"10000".equals(paperList.get(curr_page).getImg()) ? paperList.get(curr_page).getImg() : "")
                        .answer(paperList.get(curr_page).getStudent_answer()).
                                kId("").
                                questiontype(paperList.get(curr_page).getQuestion_type()).build();
                SubjectDBManager.getInstance(mContext).insertSubject(subject);
                break;
        }
    }

      public void initCachedialog() {
        // Exit dialog. Confirm keeps the saved rows and closes; cancel clears the page preferences
        // and answers, deletes this task's rows and closes.
        try {
            final MyDialog my = new MyDialog(this);
            my.setTitle(getResources().getString(R.string.notice));
            my.setCancleVisable(true);
            my.setMessage(getResources().getString(R.string.whetherto_save_task_exit));
            my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (current_question_type == 21) {
                        Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                        Player player = audio.getPlayer();
                        audio.mTimer.cancel();
                        player.stop();
                    }
                    finish();
                    isSave = true;
                }
            });
            my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (current_question_type == 21) {
                        Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                        Player player = audio.getPlayer();
                        audio.mTimer.cancel();
                        player.stop();
                    }
                    clearOldChoose();
                    SubjectDBManager.getInstance(mContext).deletePid(renWuId);
                    isSave = false;
                    finish();
                }
            });
            my.setMessageSize(18);
            my.setCancelable(false);
            my.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void addView() {
        // With saved rows the user chooses whether to resume. Resuming restores allTime from the
        // rows' summed time and sets nowTime to it, then opens the page after the saved ones: 3 of
        // 5 saved opens page 4, and all 5 saved opens page 5. This relies on refresh having moved
        // saved questions to the front.
        final List<Subject> subResults = SubjectDBManager.getInstance(mContext).querySubjectByTaskId(renWuId);
        if (subResults != null && subResults.size() != 0) {
            try{
                final MyDialog  my = new MyDialog(this);
                my.setTitle(getResources().getString(R.string.notice));
                my.setCancleVisable(false);
                my.setMessage(getResources().getString(R.string.do_you_continue_the_last_answer));
                my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        allTime = SubjectDBManager.getInstance(mContext).getSumTimeValue(renWuId);
                        nowTime = allTime;
                        if (subResults.size() == pagecount) {
                            current_page = subResults.size();
                        } else {
                            current_page = subResults.size() + 1;
                        }
                        if(renwuType.equals("12") || renwuType.equals("17")){
                            // Paper entries take the saved images by position.
                            for(int k=0;k<subResults.size();k++){
                                paperList.get(k).setImg(subResults.get(k).getImg());
                            }
                        }
                        ChangeContent(current_page);
                        isSave = true;
                    }
                });
                my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Discarding clears preferences and rows and opens page 1.
                        clearOldChoose();
                        SubjectDBManager.getInstance(mContext).deletePid(renWuId);
                        ChangeContent(current_page);
                        isSave = false;
                    }
                });
                my.setMessageSize(18);
                my.setCancelable(false);
                my.show();
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            ChangeContent(current_page);
        }
    }

    /**
     * Pull-to-refresh and paging are disabled on the resource list, so these callbacks have
     * nothing to do.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    private void showDialog(String content, final View v, final int position) {

        // Asks before opening a resource off Wi-Fi; confirming calls toViewRenwuRes with the same
        // row.
        try {
            final MyDialog alertDialog = new MyDialog(this);
            alertDialog.setTitle(getResources().getString(R.string.notice));
            alertDialog.setMessageSize(18);
            alertDialog.setCancelable(false);
            alertDialog.setNegativeButtonGone();
            alertDialog.setMessage(content);
            alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                }
            });
            alertDialog.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    toViewRenwuRes(v, position);
                }
            });
            alertDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initListData(String str, String flag) {
        // Parses a JSON array string and adds one entry per element, with its cdn_url, name and id
        // and the given flag. A missing key or bad JSON stops parsing, and entries added before
        // that stay.
        try {
            JSONArray datasJsonArray = new JSONArray(str);
            for (int i = 0; i < datasJsonArray.length(); i++) {
                JSONObject jsonObject = datasJsonArray.getJSONObject(i);
                VideosYuXi videoTeach = new VideosYuXi();
                String cdn_url = jsonObject.getString("cdn_url");
                videoTeach.setCdn_url(cdn_url);
                String name = jsonObject.getString("name");
                String id = jsonObject.getString("id");
                videoTeach.setName(name);
                videoTeach.setId(id);
                videoTeach.setFlag(flag);
                videoListData.add(videoTeach);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void geneItems() {
        // Copies the parsed entries into the adapter's list; with none, it turns loading off.
        if(videoListData!=null&&videoListData.size()>0){
            tempvideoListData.addAll(videoListData);
        }else{
            mResource_list.setPullLoadEnable(false);
        }

    }
    private void clearOldChoose() {
        // Empties the stored per-page choices and the in-memory answers. Paper keys use the index
        // i.
        if(renwuType!=null&&(renwuType.equals("12") || renwuType.equals("17"))){
            if(paperList!=null&&paperList.size()>0){
                for(int i=0;i<paperList.size();i++){
                    SharedPrefsUtil.clearListNull(mContext, userID + renWuId + i + "imagePath", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + i + "pictureString", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + i + "my_file", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + i + "my_uri", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + i + "my_choose", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + i + "my_answer", "");
                    if(!TextUtils.isEmpty(paperList.get(i).getStudent_answer())){
                        paperList.get(i).setStudent_answer("");
                    }
                }
            }
        }else{
            if(knowledgeDtoList != null && knowledgeDtoList.size()>0){
                for (int i = 0;i<knowledgeDtoList.size();i++){

                    // Values written per page use i + 1, matching the 1-based pages, so the second
                    // question clears the suffix "2my_file". The comparison keys below use i.
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + "my_filepath", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + "my_choose", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + "pictureString", "");
                    SharedPrefsUtil.putValue(mContext, userID +  renWuId + (i + 1) + "my_urirecorder", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + "my_file", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + "my_uri", "");
                    SharedPrefsUtil.clearListNull(mContext, userID + renWuId + (i + 1) + "imagePath", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + "my_answer", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) , "");

                    SharedPrefsUtil.putValue(mContext, userID + renWuId + i +"voice", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + i +"mFile", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + i +"mImg", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + i +"allImg", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + i +"myBigBlankAnswer", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + i +"judgeMyBlankAnswer", "");
                    if (knowledgeDtoList.get(i).getEnglishSubList() != null
                            && knowledgeDtoList.get(i).getEnglishSubList().size() > 0) {
                        for (int j = 0; j < knowledgeDtoList.get(i).getEnglishSubList().size(); j++) {
                            // j is appended after i + 1 and "_", so the second question's first
                            // sub-question uses the suffix "2_0my_file".
                            SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + "_" + j + "pictureString", "");
                            SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + "_" + j + "my_file", "");
                            SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + "_" + j + "my_uri", "");
                            SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + "_" + j + "my_choose", "");
                            SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + "_" + j + "mypictureString", "");
                            SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + "_" + j + "my_uripath", "");
                            SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + "_" + j + "my_filepath", "");
                            SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + "_" + j + "my_answer", "");
                            SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + "_" + j , "");

                        }
                    }
                    // Sub-answer lists are emptied in place, and answers and local answers are set
                    // to empty.
                    if (knowledgeDtoList.get(i).getEnglishAnswerList() != null
                            && knowledgeDtoList.get(i).getEnglishAnswerList().size() > 0) {
                        knowledgeDtoList.get(i).getEnglishAnswerList().clear();
                    }
                    if(knowledgeDtoList.get(i).getStudent_answer()!=null&&!knowledgeDtoList.get(i).getStudent_answer().equals("")){
                        knowledgeDtoList.get(i).setStudent_answer("");
                    }
                    if(knowledgeDtoList.get(i).getStudentLocalAnswer()!=null&&!knowledgeDtoList.get(i).getStudentLocalAnswer().equals("")){
                        knowledgeDtoList.get(i).setStudentLocalAnswer("");
                    }

                }
            }
        }
    }
}
