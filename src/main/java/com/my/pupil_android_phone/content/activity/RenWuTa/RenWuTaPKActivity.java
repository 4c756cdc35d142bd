/*
 * Runs one timed PK round of a task. On create it fetches the question list (GETPKRENWU), starts a
 * one-second countdown in mHandler, and puts a question-type-specific answer view into rlMiddle
 * for current_page. The next button makes saveAnswer copy the view's answer into the current
 * KnowledgeDto, then asks the server for CHECKRENWUSTATUS. Only a "1" reply in refresh records the
 * time, writes the result locally and advances the page. Submitting sends GETPKREPORT for pages
 * 0..current_page, and a "1" reply opens RenWuTaPkReportActivity. All network replies come back
 * through refresh, which switches on the task type.
 */
package com.my.pupil_android_phone.content.activity.RenWuTa;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.EnglishSub;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.dto.PKFinishNum;
import com.my.pupil_android_phone.content.dto.RenWuStatus;
import com.my.pupil_android_phone.content.dto.RenWuTiMuPPP;
import com.my.pupil_android_phone.content.service.MainService;
import com.my.pupil_android_phone.content.service.Task;
import com.my.pupil_android_phone.content.util.NetUtil;
import com.my.pupil_android_phone.content.util.ParamsUtil;
import com.my.pupil_android_phone.content.util.Utils;
import com.my.pupil_android_phone.content.view.All_Blank;
import com.my.pupil_android_phone.content.view.Audio;
import com.my.pupil_android_phone.content.view.JudgeParent;
import com.my.pupil_android_phone.content.view.MultFillSubmit2;
import com.my.pupil_android_phone.content.view.MyBlankParent;
import com.my.pupil_android_phone.content.view.MyDialog;
import com.my.pupil_android_phone.content.view.MyDoubleParent;
import com.my.pupil_android_phone.content.view.MySingleParent;
import com.my.pupil_android_phone.content.view.Player;
import com.my.pupil_android_phone.content.view.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RenWuTaPKActivity extends BaseActivity{

	private ProgressBar mProgressBarNum,mProgressBarTime;
	private TextView mTextViewNum,mTextViewTime;
	/**
	 * The screen's own next button. btnNext and btnSubmit below are the buttons inside each
	 * question view, and ChangeContent hides those.
	 */
	private Button btn_next;
	private RelativeLayout rlMiddle;
	
	
	private List<KnowledgeDto> mKnowledgeDtoList = new ArrayList<KnowledgeDto>();
	
	private Button btnNext;
	private Button btnSubmit;
	
	private Bundle mBundle;
	/**
	 * Index into mKnowledgeDtoList of the question on screen. It moves forward only in refresh
	 * after a "1" status reply.
	 */
	private int current_page=0;
	/**
	 * Values in seconds. timeAll is the server's remaining time and timeNow is decremented by each
	 * handler tick. timeBefore is timeNow when the current question started, so timeBefore -
	 * timeNow is that question's time.
	 */
	private int pagecount=0,timeAll,timeNow,timeBefore;
	private String renwuID,questionType="",schoolrenwuID;
	/**
	 * Retry counter shared by the CHECKRENWUSTATUS and GETPKREPORT replies. It is reset after a
	 * usable reply or after giving up at 3.
	 */
	private int checkNum=0;
	/**
	 * complete is reset by ChangeContent and set by onSingleClick, and only the single-choice
	 * branch of saveAnswer reads it. isnext is passed to getMbtnCaogao.
	 */
	private boolean complete=false,isnext=true;
	/**
	 * message holds the text that inidialog(2) shows, so callers set it first.
	 */
	private String message,html;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_renwuta_pk);
		initView();
		initData();
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inidialog(1);
			}
		});
	}
	
	private void initView(){
		setMimgTitle(R.drawable.title_renwuta);
		hideMbtnBack();
		mProgressBarNum = (ProgressBar)findViewById(R.id.pb_renwuta_pk_num);
		mProgressBarTime = (ProgressBar)findViewById(R.id.pb_renwuta_pk_time);
		mTextViewNum = (TextView) findViewById(R.id.text_renwuta_pk_num1);
		mTextViewTime = (TextView) findViewById(R.id.text_renwuta_pk_time_num);
		rlMiddle = (RelativeLayout)findViewById(R.id.rl_middle);
		btn_next = (Button) findViewById(R.id.btn_renwuta_pk_next);
	}
	
	/**
	 * renwuID selects the question set. schoolrenwuID is used for the finish count, status checks
	 * and the report. mBundle is kept because getReport and saveResultToSDcard read book, chapter
	 * and course ids from it.
	 */
	private void initData(){
		renwuID = getIntent().getStringExtra("renwuID");
		mBundle = getIntent().getExtras();
		schoolrenwuID = mBundle.getString("schoolrenwu_id");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("student_id", userID);
		map.put("id", renwuID);
		getData_new(map, Task.GETPKRENWU);
	}
	
	/**
	 * onResume also runs right after onCreate, so the finish count is requested on first show and
	 * again each time the screen returns to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getFinishNum();
	}
	
	/**
	 * The first message is sent with no delay, so the first tick counts down at once. Each later
	 * tick reschedules itself 1000 ms after the previous one, so with timeAll 300 the display
	 * shows 299 straight away.
	 */
	private void startTime(){
		mHandler.sendEmptyMessage(0);
	}
	
	private void getFinishNum(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", schoolrenwuID);
		getData_new(map, Task.GETFINISHNUM);
	}
	
	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
		case Task.GETPKRENWU:
			RenWuTiMuPPP renWuTiMuPPP = (RenWuTiMuPPP) obj;
			if (renWuTiMuPPP != null) {
				isnext = true;
				// State "1" is the success value. Any other state shows the server message, or the
				// fallback text if that message is empty.
				if ("1".equals(renWuTiMuPPP.state)) {
					mKnowledgeDtoList = renWuTiMuPPP.getList_ppp_pk();
					pagecount = mKnowledgeDtoList.size();
					// Surplus_time must be a numeric string of seconds, because parseInt throws
					// otherwise. timeNow and timeBefore start equal to it, so the first question's
					// time is counted from the start of the round.
					timeAll = Integer.parseInt(renWuTiMuPPP.getSurplus_time());
					timeNow = timeAll;
					timeBefore = timeAll;
					mProgressBarTime.setMax(timeAll);
					startTime();
					// With a single question (pagecount 1), page 0 is already the last one, so the
					// next button is hidden at once and only submitting remains.
					if(current_page==pagecount-1){
						btn_next.setVisibility(View.INVISIBLE);
					}
					ChangeContent(current_page);
				} else {
					showErrorDialog(renWuTiMuPPP.getMessage(), "题目获取失败");
				}
			} else {
				showErrorDialog("", "题目获取失败");
			}
			break;
		case Task.GETFINISHNUM:
			PKFinishNum pkFinishNum = (PKFinishNum) obj;
			if (pkFinishNum != null && "1".equals(pkFinishNum.success)) {
				// A missing count counts as "0". For all "30" and over "12" the bar max is 30, the
				// progress is 12 and the text reads "12/30".
				int all = Integer.parseInt(pkFinishNum.getAll() !=null ? pkFinishNum.getAll():"0");
				int over = Integer.parseInt(pkFinishNum.getOver() !=null ? pkFinishNum.getOver():"0");
				mProgressBarNum.setMax(all);
				mProgressBarNum.setProgress(over);
				mTextViewNum.setText(over+"/"+all);
			} else {
				// On failure the bar is set to max 1 and progress 1, so it shows full while the
				// text reads "0/0".
				mProgressBarNum.setMax(1);
				mProgressBarNum.setProgress(1);
				mTextViewNum.setText("0/0");
			}
			break;
		case Task.CHECKRENWUSTATUS:
			RenWuStatus renWuStatus = (RenWuStatus) obj;
			// A null reply or a success of "0" counts as no answer and leads to a retry. Any other
			// non-null value is a real reply.
			if (renWuStatus != null && !("0".equals(renWuStatus.success))) {
				checkNum = 0;
				switch (renWuStatus.success) {
				case "1":
					// Time and result are saved before current_page is incremented, because both
					// read the current page. They must be booked to the question just answered.
					saveTime();
					saveResultToSDcard();
					current_page++;
					if (current_page ==pagecount-1) {
						btn_next.setVisibility(View.INVISIBLE);
					}
					ChangeContent(current_page);
					
					break;
				default:
					saveTime();
					saveResultToSDcard();
					showErrorDialog(renWuStatus. message,"信息获取失败");
					break;
				}
			} else {
				// checkNum values 0, 1 and 2 each resend the request, so there are up to four
				// requests in all. After the last failure the time and result are still saved
				// locally and dialog 2 closes the screen.
				if (checkNum < 3) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("student_id", userID);
					map.put("id", schoolrenwuID);
					getData_new(map, Task.CHECKRENWUSTATUS);
					checkNum++;
				} else {
					saveTime();
					saveResultToSDcard();
					message = "信息获取失败";
					inidialog(2);
					checkNum = 0;
				}
			}
			break;
		case Task.GETPKREPORT:
			RenWuStatus status = (RenWuStatus) obj;
			if (status != null ) {
				
				// Unlike the status check, a reply whose success is "0" is not retried here. It
				// falls to the default branch and shows the error dialog.
				switch (status.success) {
				case "1":
					// This writes the current page's result once more before the report screen
					// replaces this one. finish removes this activity so Back does not return to
					// the finished round.
					saveResultToSDcard();
					html = status.getHtml();
					Intent intent = new Intent(RenWuTaPKActivity.this, RenWuTaPkReportActivity.class);
					intent.putExtra("html", html);
					intent.putExtra("fromRwt", true);
					startActivity(intent);
					finish();
					break;
				default:
					showErrorDialog(status. message, "信息获取失败");
					break;		
				}
			} else {
				// Only a null reply is retried, by calling getReport again, up to three times
				// before the error dialog.
				if (checkNum < 3) {
					getReport();
					checkNum++;
				} else {
					message = "信息获取失败";
					inidialog(2);
					checkNum = 0;
				}
			} 
		break;

		default:
			break;
		}
		// cancleDialog runs after every task type, including failures and unknown types.
		cancleDialog();
	}
	
	/**
	 * Clears rlMiddle and builds the view for the question's type. The tag given to each view must
	 * match the tag saveAnswer looks up for the same type. Each view's own next and submit buttons
	 * are hidden because navigation goes through btn_next and the finish button. complete is reset
	 * so a previous single-choice answer does not count for this page.
	 */
	public void ChangeContent(int position) {
		KnowledgeDto knowledgeDto=mKnowledgeDtoList.get(position);
		questionType = knowledgeDto.getQuestion_type();
		complete = false;
		rlMiddle.removeAllViews();
		switch (questionType) {
		case "1":	//单选题
			MySingleParent mySingleParent = new MySingleParent(mContext, knowledgeDto, "1", "0", "");
			mySingleParent.setTag("mysingleparent");
			btnNext = (Button) mySingleParent.findViewById(R.id.btnNext);
			btnSubmit = (Button) mySingleParent.findViewById(R.id.btnSubmit);
			rlMiddle.addView(mySingleParent);
			getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
			btnNext.setVisibility(View.GONE);
			btnSubmit.setVisibility(View.GONE);
			break;
		case "3":	//判断题
			JudgeParent judgeParent = new JudgeParent(mContext, knowledgeDto, "0", "");
			btnSubmit = (Button) judgeParent.findViewById(R.id.btnSubmit);
			btnNext = (Button) judgeParent.findViewById(R.id.btnNext);
			judgeParent.setTag("judgeparent");
			judgeParent.setBtnVisibility(View.GONE);
			rlMiddle.addView(judgeParent);
			getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
			btnNext.setVisibility(View.GONE);
			btnSubmit.setVisibility(View.GONE);
			break;
		case "2":	//多选题
		case "19":
		case "22":
			MultFillSubmit2 multFillSubmit2 = new MultFillSubmit2(mContext, knowledgeDto, "");
			btnSubmit = (Button) multFillSubmit2.findViewById(R.id.btnSubmit);
			btnNext = (Button) multFillSubmit2.findViewById(R.id.btnNext);
			multFillSubmit2.setTag("MultFillSubmit2");
			multFillSubmit2.setBtnVisibility(View.GONE);
			rlMiddle.addView(multFillSubmit2);
			getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
			btnNext.setVisibility(View.GONE);
			btnSubmit.setVisibility(View.GONE);
			break;
		case "4":
		case "24":
		case "25":
		case "26":	
		case "27":
			MyBlankParent myBlankParent = new MyBlankParent(mContext, knowledgeDto, "4", "0", "");
			myBlankParent.setTag("myblankparent");
			myBlankParent.setBtnVisibility(View.GONE);
			btnSubmit = (Button) myBlankParent.findViewById(R.id.btnSubmit);
			btnNext = (Button) myBlankParent.findViewById(R.id.btnNext);
			rlMiddle.removeAllViews();
			rlMiddle.addView(myBlankParent);
			getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
			btnNext.setVisibility(View.GONE);
			btnSubmit.setVisibility(View.GONE);
			break;
		case "13":
		case "14":
		case "32":
			// All_Blank is the only view that receives the page index and userID.
			All_Blank all_blank = new All_Blank(mContext, knowledgeDto, position, "", userID,"");
			all_blank.setTag("all_blank");
			all_blank.setBtnVisibility(View.GONE);
			btnSubmit = (Button) all_blank.findViewById(R.id.btnSubmit);
			btnNext = (Button) all_blank.findViewById(R.id.btnNext);
			rlMiddle.addView(all_blank);
			getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
			btnNext.setVisibility(View.GONE);
			btnSubmit.setVisibility(View.GONE);
			break;
		case "20":
			Video video = new Video(mContext, knowledgeDto, "");
			btnSubmit = (Button) video.findViewById(R.id.btnSubmit);
			btnNext = (Button) video.findViewById(R.id.btnNext);
			video.setBtnVisibility(View.GONE);
			video.setTag("video");
			rlMiddle.addView(video);
			getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
			btnNext.setVisibility(View.GONE);
			btnSubmit.setVisibility(View.GONE);
			break;
		case "21":
			Audio audio = new Audio(mContext, knowledgeDto, "");
			btnSubmit = (Button) audio.findViewById(R.id.btnSubmit);
			btnNext = (Button) audio.findViewById(R.id.btnNext);
			audio.setBtnVisibility(View.GONE);
			audio.setTag("audio");
			rlMiddle.addView(audio);
			getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
			btnNext.setVisibility(View.GONE);
			btnSubmit.setVisibility(View.GONE);
			break;
		// btnNext and btnSubmit are not reassigned here, so they keep the references from the
		// previous question's view.
		case "28":	//二级题
		case "29":	//二级题
			MyDoubleParent myDoubleParent = new MyDoubleParent(mContext, knowledgeDto);
			myDoubleParent.setBtnVisibility(View.GONE);
			myDoubleParent.setTag("myDoubleParent");
			rlMiddle.addView(myDoubleParent);
			getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
			break;

		// For an unknown type rlMiddle stays empty, and saveAnswer's default branch accepts it as
		// answered.
		default:
			break;
		}
	}
	
	public void onClick(View view) {
		// The network check comes before the fast-click check, so a tap with no connection only
		// shows a toast.
		if (!NetUtil.isNetworking(mContext)) {
			showToast(getResources().getString(R.string.NoInternet));
		}else{
			if (!Utils.isFastClick()) {
				switch (view.getId()) {
				case R.id.btn_renwuta_pk_finish://提交
					commitAnswerDialog();
					break;
				case R.id.btn_renwuta_pk_next://下一题
					// The page is not changed here. The status request is sent, and refresh
					// advances current_page only when the reply is "1".
					if (saveAnswer()) {
						isnext = true;
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("student_id", userID);
						map.put("id", schoolrenwuID);
						getData_new(map, Task.CHECKRENWUSTATUS);
						getFinishNum();
					}
					break;
				default:
					break;
				}
			}
		}
	}
	/*
	 * 点击提交弹出的窗口
	 */
	public void commitAnswerDialog(){
		try {
			final MyDialog my=new MyDialog(this);
			my.setTitle(getResources().getString(R.string.notice));
			my.setCancleVisable(true);
			my.setMessage(getResources().getString(R.string.score_commit));
			my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// If saveAnswer rejects the answer, its toast or dialog is shown, this dialog
					// is still dismissed and the screen stays open. On success the current page's
					// time is recorded before the report request so its usetime entry is filled.
					if(saveAnswer()){
						saveTime();
						getReport();
						finish();
					}
					my.dismiss();					
				}
			});
			my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					my.dismiss();
				}
			});
			my.setMessageSize(18);
			my.setCancelable(false);
			my.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Click handler for the single-choice view. It copies the chosen answer and its result into
	 * the current KnowledgeDto and marks the page complete, which is all saveAnswer checks for
	 * type "1".
	 */
	public void onSingleClick(View v) {
		MySingleParent mySingleParent = (MySingleParent) rlMiddle.findViewWithTag("mysingleparent");
		EnglishAnswer englishAnswer = mySingleParent.onClickForAnswer(v);
		mKnowledgeDtoList.get(current_page).setAnswer(englishAnswer.getAnswer());
		mKnowledgeDtoList.get(current_page).setResult(englishAnswer.getResult());
		complete = true;
	}
	
	public void onJudgeSubmitClick(View v) {
	}
	
	/**
	 * Returns true when the current view's answer is stored in mKnowledgeDtoList, and false after
	 * showing a toast or dialog. Utils.isTrueAnswer returning "" means the answer is rejected, and
	 * dialog 8 then closes the screen on confirm.
	 */
	private boolean saveAnswer(){
		switch (questionType) {
		case "1":	//单选题
			// The answer was already stored by onSingleClick, so only completion is checked here.
			if (!complete) {
				showToast("请完成当前题目");
				return false;
			}
			break;
		case "3":	//判断题
			try {
				JudgeParent judgeParent = (JudgeParent) rlMiddle.findViewWithTag("judgeparent");
				EnglishAnswer englishAnswer = judgeParent.getEnglishAnswer();
				// An empty answer string means nothing was chosen, so the user gets the toast and
				// stays on the question.
				if ("".equals(englishAnswer.getAnswer())) {
					showToast("请完成当前题目");
					return false;
				} else { 
					if ("".equals(Utils.isTrueAnswer("3", englishAnswer.getAnswer()))) {
						inidialog(8);
						return false;
					}
					mKnowledgeDtoList.get(current_page).setAnswer(englishAnswer.getAnswer());
					mKnowledgeDtoList.get(current_page).setResult(englishAnswer.getResult());
					Log.d("RenWuTaPKActivity", "单选题答案:" + englishAnswer.getAnswer());
					Log.d("RenWuTaPKActivity", "单选题结果:" + englishAnswer.getResult());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case "2":	//多选题
		case "19":
		case "22":
			try {
				MultFillSubmit2 multFillSubmit2 = (MultFillSubmit2) rlMiddle.findViewWithTag("MultFillSubmit2");
				EnglishAnswer englishAnswer = multFillSubmit2.onMultSubmitClick();
				if (englishAnswer != null) {
					// Both a null reply from onMultSubmitClick and an empty answer lead to the
					// same "complete the question" toast.
					if (englishAnswer.getAnswer() != null && !"".equals(englishAnswer.getAnswer())) {
						if ("".equals(Utils.isTrueAnswer("2", englishAnswer.getAnswer()))) {
							inidialog(8);
							return false;
						}
					} else {
						showToast("请完成当前题目");
						return false;
					}
					mKnowledgeDtoList.get(current_page).setAnswer(englishAnswer.getAnswer());
					mKnowledgeDtoList.get(current_page).setResult(englishAnswer.getResult());
					Log.d("RenWuTaPKActivity", "多选题答案:" + englishAnswer.getAnswer());
					Log.d("RenWuTaPKActivity", "多选题结果:" + englishAnswer.getResult());
				} else {
					showToast("请完成当前题目");
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case "4":
		case "24":
		case "25":
		case "26":	
		case "27":
			MyBlankParent myBlankParent = (MyBlankParent) rlMiddle.findViewWithTag("myblankparent");
			EnglishAnswer englishAnswer = myBlankParent.getEnglishAnswer();
			// getComplete decides alone whether the blank answer is accepted. The answer text is
			// not passed through isTrueAnswer.
			if (englishAnswer.getComplete()) {
				mKnowledgeDtoList.get(current_page).setAnswer(englishAnswer.getAnswer());
				mKnowledgeDtoList.get(current_page).setResult(englishAnswer.getResult());
				Log.d("RenWuTaPKActivity", "填空题答案:" + englishAnswer.getAnswer());
				Log.d("RenWuTaPKActivity", "填空题结果:" + englishAnswer.getResult());
			} else {
				showToast("请完成当前题目");
				return false;
			}
			break;
		case "13":
		case "14":	
		case "32":
			All_Blank all_blank = (All_Blank) rlMiddle.findViewWithTag("all_blank");
			List<EnglishAnswer> englishAnswerList = all_blank.getEnglishAnswerList();
			return setAnswerToSub(englishAnswerList);
		case "20":
			Video video = (Video) rlMiddle.findViewWithTag("video");
			List<EnglishAnswer> videoAnswerList = video.getEnglishAnswerList();
			return setAnswerToSub(videoAnswerList);
		case "21":
			Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
			List<EnglishAnswer> audioAnswerList = audio.getEnglishAnswerList();
			Player player = audio.getPlayer();
			// Playback is stopped before validation, so it stops even if the answer is then
			// rejected.
			player.stop();
			return setAnswerToSub(audioAnswerList);
		case "28":	//二级题
		case "29":	//二级题
			MyDoubleParent myDoubleParent = (MyDoubleParent) rlMiddle.findViewWithTag("myDoubleParent");
			List<EnglishAnswer> doubleAnswerList = myDoubleParent.getmEnglishAnswers();
			// Answer i pairs with sub-question i of the current question. The copy loop runs over
			// the sub-question list's size, so the answer list must be at least that long. The
			// overall result comes from the view, not from the sub-results.
			if (doubleAnswerList != null && myDoubleParent.getComplete()) {
				for (int i = 0; i < doubleAnswerList.size(); i++) {
					if ("".equals(Utils.isTrueAnswer(mKnowledgeDtoList.get(current_page).getEnglishSubList().get(i).getQuestion_type(), doubleAnswerList.get(i).getAnswer()))) {
						inidialog(8);
						return false;
					}
				}
				for (int i = 0; i < mKnowledgeDtoList.get(current_page).getEnglishSubList().size(); i++) {
					mKnowledgeDtoList.get(current_page).getEnglishSubList().get(i).setAnswer(doubleAnswerList.get(i).getAnswer());
					mKnowledgeDtoList.get(current_page).getEnglishSubList().get(i).setResult(doubleAnswerList.get(i).getResult());
					Log.d("RenWuTaPKActivity", "二级题答案" + i + ":" + doubleAnswerList.get(i).getAnswer());
					Log.d("RenWuTaPKActivity", "二级题结果" + i + ":" + doubleAnswerList.get(i).getResult());
				}
				mKnowledgeDtoList.get(current_page).setResult(myDoubleParent.getResult());
				Log.d("RenWuTaPKActivity", "二级题总结果:" + myDoubleParent.getResult());
			} else {
				showToast("请完成当前题目");
				return false;
			}
			break;

		default:
			break;
		}
		return true;
	}
	
	/**
	 * Books the seconds since the last save to the current page, then moves timeBefore up.
	 * Example: timeBefore 300 and timeNow 245 store "55", and the next question then counts from
	 * 245. timeBefore moves even when the list is empty.
	 */
	private void saveTime() {	
		Log.d("RenWuTaPKActivity", "记录做题时间:" + (timeBefore - timeNow));
		if (mKnowledgeDtoList != null && mKnowledgeDtoList.size() != 0) {
			mKnowledgeDtoList.get(current_page).setTime((timeBefore - timeNow) + "");
		}
		timeBefore = timeNow;
	}
	
	
	/**
	 * Works in three passes: every sub-answer must be complete (otherwise dialog 3, which only
	 * dismisses), every answer must pass isTrueAnswer for its sub-question's type (otherwise
	 * dialog 8), and only then are answers and results copied onto the sub-questions. The local
	 * complete shadows the field.
	 */
	private boolean setAnswerToSub(List<EnglishAnswer> englishAnswerList){
		boolean complete = true;
		for (int i = 0; i < englishAnswerList.size(); i++) {
			if (!englishAnswerList.get(i).getComplete()) {
				complete = false;
				break;
			}
		}
		if (complete) {
			for (int i = 0; i < englishAnswerList.size(); i++) {
				if ("".equals(Utils.isTrueAnswer(mKnowledgeDtoList.get(current_page).getEnglishSubList().get(i).getQuestion_type(), englishAnswerList.get(i).getAnswer()))) {
					inidialog(8);
					return false;
				}
			}
			for (int i = 0; i < mKnowledgeDtoList.get(current_page).getEnglishSubList().size(); i++) {
				mKnowledgeDtoList.get(current_page).getEnglishSubList().get(i).setAnswer(englishAnswerList.get(i).getAnswer());
				mKnowledgeDtoList.get(current_page).getEnglishSubList().get(i).setResult(englishAnswerList.get(i).getResult());
				Log.d("RenWuTaPKActivity", "带小题答案" + i + ":" + englishAnswerList.get(i).getAnswer());
				Log.d("RenWuTaPKActivity", "带小题结果" + i + ":" + englishAnswerList.get(i).getResult());
			}
		} else {//有未完成的小题
			inidialog(3);
			return false;
		}
		return true;
	}
	
	
	/**
	 * Needs mBundle and a non-empty question list, otherwise it only shows a toast. The top-level
	 * usetime is the whole round, timeAll - timeNow.
	 */
	private void getReport() {
		if (mBundle != null && mKnowledgeDtoList != null && mKnowledgeDtoList.size() != 0) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("taskid", schoolrenwuID);
			map.put("userID", userID);
			map.put("course", mBundle.getString("course_no"));
			map.put("biaoti", mBundle.getString("biaoti"));
			map.put("BookID", mBundle.getString("book_id"));
			map.put("ZhangID", mBundle.getString("zhang_id"));
			map.put("JieID", mBundle.getString("jie_id"));
			map.put("usetime", (timeAll - timeNow) + "");
			JSONArray list = new JSONArray();
			// Sends pages 0 through current_page inclusive, so with current_page 2 the list has
			// three entries. Later pages are not sent.
			for (int i = 0; i < current_page + 1; i++) {
				JSONArray list_sub = new JSONArray();
				JSONObject object = new JSONObject();
				try {
					object.put("qid", mKnowledgeDtoList.get(i).getExerciseId());
					object.put("parentid", mKnowledgeDtoList.get(i).getParent_id());
					object.put("answer", mKnowledgeDtoList.get(i).getAnswer());
					// Any result other than "1", including null, is reported as "0".
					object.put("true", ("1".equals(mKnowledgeDtoList.get(i).getResult())) ? "1" : "0");
					object.put("usetime", mKnowledgeDtoList.get(i).getTime());
					object.put("df", mKnowledgeDtoList.get(i).getDefficulty_level());
					// Only the compound types fill the per-question "list" with sub-question
					// answers. Every other type sends an empty array.
					switch (mKnowledgeDtoList.get(i).getQuestion_type()) {
					case "13":
					case "14":
					case "32":
					case "20":
					case "21":
					case "28":
					case "29":
						for (int j = 0; j < mKnowledgeDtoList.get(i).getEnglishSubList().size(); j++) {
							EnglishSub englishSub = mKnowledgeDtoList.get(i).getEnglishSubList().get(j);
							JSONObject sub_Object = new JSONObject();
							sub_Object.put("qid", englishSub.getId());
							sub_Object.put("parentid", mKnowledgeDtoList.get(i).getExerciseId());
							sub_Object.put("answer", englishSub.getAnswer());
							sub_Object.put("true", englishSub.getResult());
							sub_Object.put("df", englishSub.getDf());
							list_sub.put(sub_Object);
						}
						break;

					default:
						break;
					}
					object.put("list", list_sub);
					list.put(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			map.put("list", list);
			getData_new(map, Task.GETPKREPORT);
		} else {
			showToast("网络异常,请检查设备是否已连接网络");
		}
	}
	
	/**
	 * Builds one "type" "4" record for the current page, stores it with Utils.writeInfo under
	 * "answer_map", then calls sendResultToDangAnGuan. Any exception, including parseInt on a
	 * non-numeric question type, shows dialog 2, which closes the screen.
	 */
	private void saveResultToSDcard() {
		 try {
			JSONArray jsonArray = new JSONArray();
			JSONObject tmpparams = new JSONObject();
			tmpparams.put("type", "4");
			tmpparams.put("userID", userID);
			tmpparams.put("exerciseId", mKnowledgeDtoList.get(current_page)
					.getExerciseId());
			tmpparams.put("bookid", mBundle.getString("book_id"));
			tmpparams
					.put("answer", mKnowledgeDtoList.get(current_page).getAnswer());
			// A "1"/"2" result is written only when fenlei is "1". Other questions carry an empty
			// result unless the compound branch below overrides it.
			if ("1".equals(mKnowledgeDtoList.get(current_page).getFenlei())) {
				tmpparams.put("result", (mKnowledgeDtoList.get(current_page).getResult().equals("1") ? "1" : "2"));
			} else {
				tmpparams.put("result","");
			}
			tmpparams.put("zhangid", mBundle.getString("zhang_id"));
			tmpparams.put("jieid", mBundle.getString("jie_id"));
			tmpparams.put("course_id", mBundle.getString("course_no"));
			tmpparams.put("kids", mKnowledgeDtoList.get(current_page)
					.getKnowledge_id());
			tmpparams.put("df", mKnowledgeDtoList.get(current_page)
					.getDefficulty_level());
			tmpparams.put("fenlei", mKnowledgeDtoList.get(current_page)
					.getFenlei());
			switch (Integer.parseInt(mKnowledgeDtoList.get(current_page).getQuestion_type())) {
			// For these types the result is "1" only if every entry in getEnglishAnswerList has
			// result "1", otherwise "2". The top-level answer is blanked and per-sub-answer
			// records go into sub_list.
			case 13:
			case 14:
			case 20:
			case 21:
			case 28:
			case 29:
				String result = "1";
				for (int j = 0; j < mKnowledgeDtoList.get(current_page).getEnglishAnswerList().size(); j++) {
					if (!"1".equals(mKnowledgeDtoList.get(current_page).getEnglishAnswerList().get(j).getResult())) {
						result = "2";
						break;
					}
				}
				tmpparams.put("result", result);
				tmpparams.put("answer", "");
				JSONArray array_sub = new JSONArray();
				List<EnglishAnswer> answerList = mKnowledgeDtoList.get(
						current_page).getEnglishAnswerList();
				boolean singlechoose = false;
				for (int k = 0; k < answerList.size(); k++) {
					JSONObject obj_sub = new JSONObject();
					if ("".equals(Utils.isTrueAnswer(mKnowledgeDtoList.get(current_page).getEnglishSubList().get(k).getQuestion_type(), answerList.get(k).getAnswer()))) {
						inidialog(8);
						singlechoose = true;
						break;
					}
					obj_sub.put("answer", answerList.get(k).getAnswer());
					obj_sub.put("df", "");
					obj_sub.put("parentID",mKnowledgeDtoList.get(current_page).getExerciseId());
					obj_sub.put("id", answerList.get(k).getExerciseId());
					obj_sub.put("kids", "");
					obj_sub.put("kid", "");
					obj_sub.put("getscore", "0");
					obj_sub.put("score", "0");
					obj_sub.put("fenlei",mKnowledgeDtoList.get(current_page).getEnglishSubList().get(k).getFenlei());
					obj_sub.put("AsScore", "0");
					obj_sub.put("exerciseId", answerList.get(k).getExerciseId());
					obj_sub.put("pid", "");
					obj_sub.put("result", ("1".equals(answerList.get(k).getResult())) ? "1" : "0");
					array_sub.put(obj_sub);
				}
				// When a sub-answer fails isTrueAnswer, dialog 8 is shown and the method returns
				// before anything is written or sent.
				if (singlechoose) {
					return;
				}
				tmpparams.put("sub_list", array_sub);
				break;
			default:
				break;
			}
			jsonArray.put(tmpparams);
			HashMap<String, Object> tmpmap = new HashMap<String, Object>();
			tmpmap.put("userID", userID);
			tmpmap.put("list", jsonArray);
			JSONArray imgArray = new JSONArray();
			// Every question in the round is scanned, not just the current one. Only those whose
			// img is not the string "10000" are added, each with its exercise id and path.
			for (KnowledgeDto dto : mKnowledgeDtoList) {
				if (!("10000".equals(dto.getImg()))) {
					JSONObject object = new JSONObject();
					object.put("qid", dto.getExerciseId());
					object.put("imgPath", dto.getImg());
					imgArray.put(object);
				}
			}
			tmpmap.put("imgArray", imgArray);
			Utils.writeInfo(this, "answer_map", tmpmap, true);
			 sendResultToDangAnGuan();
		} catch (Exception e) {
			message = "信息获取失败";
			inidialog(2);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Once mHandler is null, a tick already queued still runs once, but it cannot reschedule
		// itself, so the countdown stops.
		if (mHandler != null) {
			mHandler = null;
		}
	}
	
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			timeNow--;
				mProgressBarTime.setProgress(timeNow);
				mTextViewTime.setText(ParamsUtil.millsecondsToStr(timeNow * 1000));
				if (timeNow == 0) {
					inidialog(17);
				} else {
					if (mHandler != null) {
						mHandler.sendEmptyMessageDelayed(0, 1000);
					}
				}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a held Back key opens the confirm dialog, which alone closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			inidialog(1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The server's message wins when it is non-empty. Otherwise the caller's fallback text is
	 * shown, and dialog 2 closes the screen on confirm.
	 */
	private void showErrorDialog(String myMessage, String errorMessge) {
		if (myMessage != null && !("".equals(myMessage))) {
			message = myMessage;
		} else {
			message = errorMessge;
		}
		inidialog(2);
	}
	
	
	/**
	 * The dialog attaches to this activity when it is on top, otherwise to the top activity that
	 * MainService finds by name. The dialog cannot be cancelled, so a button is the only way out.
	 * Types 1, 2, 8 and 17 finish this screen on confirm, type 3 only dismisses, and any other
	 * type gets just the title, message size and show calls.
	 */
	public void inidialog(int type) {// type是区别不同情况下弹出不同的插件
		Activity activity;
		if (Utils.isTopActivy(this)) {
			activity = RenWuTaPKActivity.this;
		} else {
			activity = MainService.getActivityByName(Utils.getTopActivity(this));
		}
		final MyDialog my = new MyDialog(activity);
		my.setTitle(getResources().getString(R.string.notice));
		switch (type) {
		// The cancel button only dismisses, so the round and its countdown continue.
		case 1://关闭 
			my.setMessage(getResources().getString(R.string.areyousurestop));
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			my.setNegativeButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			break;
		// Confirming a rejected answer finishes the whole screen rather than returning to the
		// question.
		case 8://填写错误
			my.setMessage(getResources().getString(R.string.error_answer));
			my.setNegativeButtonGone();
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			break;
		case 2:
			my.setMessage(message);
			my.setNegativeButtonGone();
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			break;
		// Used by setAnswerToSub for unfinished sub-questions. Confirming dismisses only, so the
		// user stays on the same question.
		case 3:
			my.setMessage(getResources().getString(R.string.areyousuresubmitnoanswer));
			my.setNegativeButtonGone();
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			break;

		case 17:
			my.setMessage(getResources().getString(R.string.pk_over));
			my.setNegativeButtonGone();
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			break;
		default:
			break;
		}
		my.setMessageSize(18);
		my.setCancelable(false);
		my.show();
	}
	
}
