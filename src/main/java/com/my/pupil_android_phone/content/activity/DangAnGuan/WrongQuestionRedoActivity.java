/*
 * Runs a redo session for questions the user previously got wrong. initData sends the intent's
 * filters to the server, and refresh receives the question list and calls ChangeContent, which
 * puts one question view into rlMiddle per page. Each click handler reads the answer from that
 * view, appends it to englishAnswerList (or, for the multi-part types 13, 14, 20, 21 and 32, to
 * allAnswer) and advances current_page. Moving past the last page calls sendExamResultList, which
 * posts the answers, and the REDOQUESTIONCOMMIT reply shows a success or failure dialog.
 * Self-graded types only move on once one of the self-evaluation dialogs has set hasChecked.
 */
package com.my.pupil_android_phone.content.activity.DangAnGuan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.activity.HuiYiGuan.InputAnswerActivity;
import com.my.pupil_android_phone.content.dto.En_Intent;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.dto.WrongQuestionInfo;
import com.my.pupil_android_phone.content.service.Task;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.NetUtil;
import com.my.pupil_android_phone.content.util.SharedPrefsUtil;
import com.my.pupil_android_phone.content.util.ToastUtil;
import com.my.pupil_android_phone.content.util.Utils;
import com.my.pupil_android_phone.content.view.All_Blank;
import com.my.pupil_android_phone.content.view.All_Blank_YuWen;
import com.my.pupil_android_phone.content.view.Audio;
import com.my.pupil_android_phone.content.view.JudgeParent;
import com.my.pupil_android_phone.content.view.MultFillSubmit2;
import com.my.pupil_android_phone.content.view.MyBlankParent;
import com.my.pupil_android_phone.content.view.MyDialog;
import com.my.pupil_android_phone.content.view.MySingleParent;
import com.my.pupil_android_phone.content.view.Player;
import com.my.pupil_android_phone.content.view.Video;
import com.my.pupil_android_phone.content.view.XieZuoSubmit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one question at a time. OnClickListener is implemented only so the spoken-dialogue submit
 * button on the last page can forward its click to onSubmitClick.
 */
public class WrongQuestionRedoActivity extends BaseActivity implements OnClickListener {
	private Button btn_next, btn_ok, btn_close, btn_PingFen_Self;
	/**
	 * current_page is 1-based, so the question shown is knowledgeDtoList.get(current_page - 1),
	 * and pagecount is the list size. A handler that raises current_page above pagecount triggers
	 * submission instead of another page.
	 */
	private int pagecount = 0, current_page = 0, current_question_type = 0, height;
	private Dialog builder;
	/**
	 * Set true only by a confirmed self-evaluation, and reset by ChangeContent on each page.
	 * onSubmitClick will not accept types 4 and 5–8/15 while it is false.
	 */
	private Boolean hasChecked = false;
	private RadioGroup rg_btn;
	private EditText et_answers;
	private String qType, kId, jieId, course, zhangId, qId, answer, mType,
			fenlei;
	private int tag;
	/**
	 * ChangeContent resets this to 3 on each page, and onScoreClick or onCScoreClick then
	 * overwrites it. For self-graded pages the value is stored as text in score_every when the
	 * page is accepted.
	 */
	public static int score;
	private boolean isProgressDialogShow = false;
	private List<KnowledgeDto> knowledgeDtoList;
	private RelativeLayout rlMiddle;
	private int rbtnId;
	private RadioButton rbt;
	/**
	 * Sent as the request code to InputAnswerActivity and also matched against the result code in
	 * onActivityResult, so that page has to return 1 for its answer to be taken.
	 */
	public final int RESULT_OK = 1;
	private String df;
	/**
	 * tempAnswer holds the most recent answer returned from InputAnswerActivity.
	 */
	private String ctype, catalogID, tempAnswer = "";
	private EnglishAnswer answerClass;
	private EnglishAnswer englishAnswer;
	private List<EnglishAnswer> englishAnswerList;
	/**
	 * score_every collects one result per answered page for single-answer types. tempScoreResultAL
	 * gets one list per finished group question, or score_every itself once the last single-answer
	 * page is sent.
	 */
	private ArrayList<String> score_every;
	private ArrayList<ArrayList<String>> tempScoreResultAL;// 保存某一大题的所有小题成绩

	private En_Intent en_intent;
	private double cscore;
	private ArrayList<String> answers;
	/**
	 * isnext is passed to getMbtnCaogao for every page. complete records whether a group page has
	 * at least one finished sub-answer. Once submission of a group type has started, isFinish
	 * makes later clicks skip answer gathering.
	 */
	private boolean isnext = true, complete = false, isFinish = false;
	/**
	 * One sub-answer list per accepted group page, in page order. sendExamResultList pairs
	 * allAnswer index i with knowledgeDtoList index i.
	 */
	private ArrayList<List<EnglishAnswer>> allAnswer = new ArrayList<List<EnglishAnswer>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		BaseSetContentView(R.layout.activity_zhishidian_en);
		// initView has to run first, because initData builds its request from the intent extras
		// that initView copies into fields.
		initView();
		initData();

	}

	private void initView() {
		setMimgTitle(R.drawable.title_danganguan);
		rlMiddle = (RelativeLayout) findViewById(R.id.rlMiddle);
		// These extras go straight into the load request. qId and type are also reused when the
		// answers are submitted, and course, zhangId, jieId and kId are reused in the per-answer
		// result records.
		course = getIntent().getStringExtra("course");
		qId = getIntent().getStringExtra("qId");
		zhangId = getIntent().getStringExtra("zhangId");
		jieId = getIntent().getStringExtra("jieId");
		kId = getIntent().getStringExtra("kId");
		mType = getIntent().getStringExtra("type");
		df = getIntent().getStringExtra("df");
		qType = getIntent().getStringExtra("qType");

		// The title back button and the hardware back key (onKeyDown) both open the confirm-exit
		// dialog, case 1, instead of leaving at once.
		getMbtnBack().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				inidialog(1);
			}
		});
		// Screen size in pixels is kept for sizing the self-evaluation dialogs. For example, a
		// width of 1080 gives showMyDialog a width of 1080*4/5+100 = 964.
		WindowManager manager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;

		score_every = new ArrayList<String>();

	}

	private int width;

	/**
	 * Prepares the result holders, then requests this session's questions. The reply arrives in
	 * refresh under Task.WRONGWQUESTIONREDO.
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
		map.put("course", course);
		map.put("qId", qId);
		map.put("zhangId", zhangId);
		// kId is added only when it is non-null, and jieId only when it is non-null and non-empty.
		// The other keys are added even if their extra was absent.
		if (kId != null)
			map.put("kId", kId);
		if ((jieId != null) && (!jieId.equals("")))
			map.put("jieId", jieId);
		map.put("type", mType);
		map.put("df", df);
		map.put("qType", qType);
		getData(map, Task.WRONGWQUESTIONREDO);
	}

	/**
	 * Maps the pressed self-score button (0 to 10) to a value and then adds 3. For example,
	 * ziwo_score_4 gives 4 + 3 = 7.
	 */
	public void onScoreClick(View v) {

		switch (v.getId()) {
		case R.id.ziwo_score_0:
			score = 0;
			break;
		case R.id.ziwo_score_1:
			score = 1;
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
		case R.id.ziwo_score_10:
			score = 10;
			break;

		}
		// A button tagged "10", the top score, marks the answer right ("1"), and any other tag
		// marks it wrong ("2"). A view with no tag would throw here.
		if (v.getTag().toString().equals("10")) {
			Const.is_right = "1";
		} else {
			Const.is_right = "2";
		}

		// An id that none of the cases match keeps the previous score, and the 3 is still added to
		// it.
		score = score + 3;

	}

	/**
	 * Turns the chosen grade into a fraction of the question's full score, Const.pingfen_num,
	 * which showMyDialog2 sets. That fraction is then spread over the number of questions.
	 */
	public void onCScoreClick(View v) {

		switch (v.getId()) {
		case R.id.ziwo_grade_1:
			cscore = 1.0 / Const.pingfen_num;
			break;
		case R.id.ziwo_grade_2:
			cscore = 2.0 / Const.pingfen_num;
			break;
		case R.id.ziwo_grade_3:
			cscore = 3.0 / Const.pingfen_num;
			break;
		case R.id.ziwo_grade_4:
			cscore = 4.0 / Const.pingfen_num;
			break;
		case R.id.ziwo_grade_5:
			cscore = 5.0 / Const.pingfen_num;
			break;
		case R.id.ziwo_grade_6:
			cscore = 6.0 / Const.pingfen_num;
			break;
		case R.id.ziwo_grade_7:
			cscore = 7.0 / Const.pingfen_num;
			break;
		case R.id.ziwo_grade_8:
			cscore = 8.0 / Const.pingfen_num;
			break;
		case R.id.ziwo_grade_0:
			cscore = 0;
			break;

		}
		// Only the button tagged with the full score counts as right. For example, with
		// pingfen_num 5 only the tag "5" gives is_right "1".
		if (v.getTag().toString().equals("" + Const.pingfen_num)) {
			Const.is_right = "1";
		} else {
			Const.is_right = "2";
		}

		// For example, with pingfen_num 5, grade 3 and two questions, cscore is 0.6 and score =
		// (int)(0.6*100/2) = 30.
		score = (int) (cscore * 100 / knowledgeDtoList.size());

	}

	/**
	 * A notice dialog with a single confirm button. Confirming dismisses the notice and, only when
	 * dismissParent is true, parentDialog as well. Callers that pass a null parent always pass
	 * false.
	 */
	public void showDialog1(String message, final Dialog parentDialog,
			final Boolean dismissParent) {
		MyDialog my = new MyDialog(this);
		my.setTitle(this.getResources().getString(R.string.notice));
		my.setMessage(message);
		my.setPositiveButton(getResources().getString(R.string.comfirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// parentDialog is only dereferenced here, so a null parent is harmless
						// whenever dismissParent is false.
						if (dismissParent)
							parentDialog.dismiss();

					}
				});
		my.setNegativeButtonGone();
		my.setMessageSize(18);
		my.setCancelable(false);
		my.show();

	}

	/**
	 * param[0] is the task id and param[1] its result. Whatever the task, the progress dialog is
	 * dismissed at the end.
	 */
	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
		case Task.WRONGWQUESTIONREDO:
		{
			try {
				if (knowledgeDtoList == null) {
					knowledgeDtoList = new ArrayList<KnowledgeDto>();
				}

				// The server result replaces the list and is also published through
				// Const.knowledgeDtos. A null result or a failed cast falls into the catch, which
				// shows the load-failure dialog.
				knowledgeDtoList = (List<KnowledgeDto>) obj;
				Const.knowledgeDtos = knowledgeDtoList;

				// A non-empty list starts on page 1 with a fresh answer list. An empty list shows
				// dialog 2, whose confirm finishes the activity.
				if (knowledgeDtoList.size() > 0) {// 题目个数大于0才继续
					englishAnswerList = new ArrayList<EnglishAnswer>();
					pagecount = knowledgeDtoList.size();// 初始化页码总数
					current_page = 1;// 初始化当前页码
					ChangeContent(current_page);// 页面内容初始化

				} else {
					inidialog(2);// 题目加载失败，重新加载
				}
			} catch (Exception e) {
				inidialog(2);// 题目加载失败，重新加载
			}
		}
			break;

		// sendExamResultList also posts a second request with task id 322, whose reply reaches the
		// default case and is ignored here. Both dialogs 36 and 37 finish the activity on confirm.
		case Task.REDOQUESTIONCOMMIT:// 答案上传与批改

			if (obj != null) {
				WrongQuestionInfo tempInfo = (WrongQuestionInfo) obj;
				if (tempInfo != null) {
					if (tempInfo.getState()==1) {// 提交答案的返回状态，1是成功
						inidialog(36);
					} else {
						inidialog(37);
					}

				}
			}

			break;

		default:

			break;

		}

		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * position is 1-based. The method rebuilds rlMiddle for that question, and each view's tag
	 * must match the one the matching submit handler passes to findViewWithTag. Any exception is
	 * only printed.
	 */
	public void ChangeContent(int position) {// 页面内容初始化
		try {
			// Self-evaluation state and score are per page, so they are reset before the new
			// question is shown.
			hasChecked = false;
			score = 3;
			// A non-numeric question type throws here, before removeAllViews, so the catch leaves
			// the previous view on screen.
			current_question_type = Integer.parseInt(knowledgeDtoList.get(position - 1).getQuestion_type());// 获取当前题目类型
			Const.LIANGONGFANG_EN_TIMU_YUEDU = "" + current_question_type;// 当前题目类型全局赋值
			Const.subjectID = knowledgeDtoList.get(position - 1).getCourse_id();
			fenlei = knowledgeDtoList.get(position - 1).getFenlei();
			// Types 4, 5–8, 12 and 15 look up their buttons inside rlMiddle. Clearing it first
			// ensures they find the new page's buttons and not old ones.
			rlMiddle.removeAllViews();// 移去所有的view对象
			switch (current_question_type) {
			case 1:// 单选题
				MySingleParent mySingleParent = new MySingleParent(mContext,
						knowledgeDtoList.get(position - 1), "1", "0", "");
				mySingleParent.setTag("mysingleparent");
				rlMiddle.addView(mySingleParent);
				getMbtnCaogao(isnext).setVisibility(View.VISIBLE);// 显示掌上草稿本
				break;
			case 2:// 英语单选
			case 19:// 听力选择
			case 22:// 完形题1
				// Const.CURRENT_QUESTION_TYPE is a global that other views can read, and only
				// cases 2/19/22 and 3 set it.
				Const.CURRENT_QUESTION_TYPE = 2;

				MultFillSubmit2 multFillSubmit2 = new MultFillSubmit2(mContext,
						knowledgeDtoList.get(position - 1), "");
				multFillSubmit2.setTag("MultFillSubmit2");
				rlMiddle.addView(multFillSubmit2);
				getMbtnCaogao(isnext).setVisibility(View.VISIBLE);// 显示掌上草稿本
				break;
			case 3:// 判断题
				Const.CURRENT_QUESTION_TYPE = 3;
				JudgeParent judgeParent = new JudgeParent(mContext,
						knowledgeDtoList.get(position - 1), "0", "");
				judgeParent.setTag("judgeparent");
				rlMiddle.addView(judgeParent);
				getMbtnCaogao(isnext).setVisibility(View.VISIBLE);// 显示掌上草稿本
				break;
			case 4:// 英语填空
				Log.i("======", "填空题的分类：" + fenlei);
				// fenlei "2" gets a self-graded XieZuoSubmit tagged "XieZuoSubmit", which
				// onSubmitClick case 4 and showMyDialog1 look up. fenlei "1" gets a blank-filling
				// view. Any other value leaves rlMiddle empty.
				if (fenlei != null && fenlei.equals("2")) {
					Log.i("======", "填空题2.1：");
					final KnowledgeDto question = knowledgeDtoList
							.get(position - 1);

					XieZuoSubmit xieZuoSubmit = new XieZuoSubmit(mContext,
							knowledgeDtoList.get(position - 1));
					xieZuoSubmit.setTag("XieZuoSubmit");
					rlMiddle.removeAllViews();
					rlMiddle.addView(xieZuoSubmit);
					final String scores = question.getScore();
					btn_PingFen_Self = (Button) rlMiddle
							.findViewById(R.id.btn_PingFen_Self);
					Log.i("XieZuo", ">>>>>" + Const.subjectID + "score "
							+ scores);
					// For course "07" the next button is hidden, and self-grading goes through
					// showMyDialog1 (type an answer, then grade). For other courses it uses
					// showMyDialog. A null Const.subjectID throws and ends the method through the
					// catch.
					if (Const.subjectID.equals("07")) {
						btn_next = (Button) rlMiddle
								.findViewById(R.id.btn_Next_Self);
						btn_next.setVisibility(View.GONE);// 隐藏下一题
						btn_PingFen_Self
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										showMyDialog1(question);
									}
								});
					} else {
						btn_PingFen_Self
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										showMyDialog(question);// 显示自我评价dialog
									}
								});
					}
					// On the last page the next button becomes a submit button. The field btn_next
					// is only looked up when it is still null.
					if (current_page == pagecount) {// 如果是最后一题改变按钮背景
						if (btn_next == null) {
							btn_next = (Button) rlMiddle
									.findViewById(R.id.btn_Next_Self);
						}
						btn_next.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.btnsubmit_answer));
					}

				} else if (fenlei != null && fenlei.equals("1")) {
					// The blank view's confirm button, which leads to onBlankSubmitClick, shows
					// "next" except on the last page, where it shows "submit".
					MyBlankParent myBlankParent = new MyBlankParent(mContext,
							knowledgeDtoList.get(position - 1), "4", "0", "");
					myBlankParent.setTag("myblankparent");
					myBlankParent.setbtnConfirmBlankBackground(R.drawable.btnnext);
					if (current_page == pagecount) {
						myBlankParent.setbtnConfirmBlankBackground(R.drawable.btnsubmit_answer);
					}
					rlMiddle.removeAllViews();
					rlMiddle.addView(myBlankParent);

				}

				getMbtnCaogao(isnext).setVisibility(View.VISIBLE);// 显示掌上草稿本

				break;
			case 5:// 阅读写作
			case 6:// 完形
			case 8:// 改错题
			case 7:// 口语朗读
			case 12:
				// These types share one self-graded view tagged "XieZuoSubmit6666". onSubmitClick
				// looks this tag up for types 5–8 and 15.
				final KnowledgeDto question = knowledgeDtoList.get(position - 1);
				XieZuoSubmit xieZuoSubmit = new XieZuoSubmit(mContext,
						knowledgeDtoList.get(position - 1));
				xieZuoSubmit.setTag("XieZuoSubmit6666");
				rlMiddle.addView(xieZuoSubmit);
				Button btn_PingFen_Self = (Button) rlMiddle
						.findViewById(R.id.btn_PingFen_Self);

				btn_PingFen_Self.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showMyDialog(question);// 显示自我评价dialog

					}
				});

				if (current_page == pagecount) {
					if (btn_next == null) {
						btn_next = (Button) rlMiddle
								.findViewById(R.id.btn_Next_Self);
					}
					btn_next.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.btnsubmit_answer));
				}
				getMbtnCaogao(isnext).setVisibility(View.VISIBLE);// 掌上草稿本
				break;

			case 13:// 英语语音翻译
			case 14:// 英语中译英
			case 32:
				// fenlei "1" builds the blank view, and "2" the written Chinese one. Any other value
				// shows the load-failure dialog, which finishes the activity.
				if (fenlei.equals("1")) {

					// A null fenlei throws on the equals call above, and the catch only prints it.
					All_Blank all_blank = new All_Blank(mContext,
							knowledgeDtoList.get(position - 1), current_page,
							"", userID, "");
					all_blank.setTag("all_blank");
					rlMiddle.addView(all_blank);
					getMbtnCaogao(isnext).setVisibility(View.VISIBLE);// 掌上草稿本
				} else if (fenlei.equals("2")) {
					// 语文书写题组：小题的答案在输入页写好带回（onInputAnswerClick、onActivityResult）
					All_Blank_YuWen all_blank1 = new All_Blank_YuWen(mContext,
							knowledgeDtoList.get(position - 1), current_page,
							"", userID, "");
					all_blank1.setTag("all_blank1");
					// Const.tempEngSubList and tempAnswerMap hold this group's sub-questions and
					// typed answers. The map is cleared so answers from an earlier group are not
					// shown again.
					Const.tempEngSubList = knowledgeDtoList.get(position - 1).getEnglishSubList();
					Const.tempAnswerMap.clear();
					for (int i = 0; i < Const.tempEngSubList.size(); i++) {
						// Each sub-question row is found by its integer tag i. Its input button is
						// given the same tag so onInputAnswerClick can tell which sub-question was
						// pressed.
						View input = all_blank1.findViewWithTag(i).findViewById(R.id.btnInputAnswer);
						if (input != null) {
							input.setTag(i);
							input.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									onInputAnswerClick(v);
								}
							});
						}
					}
					rlMiddle.addView(all_blank1);
					getMbtnCaogao(isnext).setVisibility(View.VISIBLE);// 掌上草稿本
				} else {
					inidialog(2);// 题目获取失败，重新获取
				}
				break;
			case 15:// 口语对话
				final KnowledgeDto question1 = knowledgeDtoList.get(position - 1);
				XieZuoSubmit xieZuoSubmit1 = new XieZuoSubmit(mContext,
						knowledgeDtoList.get(position - 1));
				xieZuoSubmit1.setTag("XieZuoSubmit6666");
				rlMiddle.addView(xieZuoSubmit1);
				Button btn_PingFen_Self1 = (Button) rlMiddle
						.findViewById(R.id.btn_PingFen_Self);
				btn_PingFen_Self1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showMyDialog(question1);// 显示自我评价dialog

					}
				});

				// On the last page the next button is hidden and btn_Submit_Self22 is shown. Its
				// click reaches this.onClick, which runs onSubmitClick.
				Button btn_Next_Self = (Button) rlMiddle
						.findViewById(R.id.btn_Next_Self);
				Button btn_Submit_Self22 = (Button) rlMiddle
						.findViewById(R.id.btn_Submit_Self22);
				if (current_page == pagecount) {// 改变为提交
					btn_Next_Self.setVisibility(View.GONE);
					btn_Submit_Self22.setVisibility(View.VISIBLE);
					btn_Submit_Self22.setOnClickListener(this);

				}
				getMbtnCaogao(isnext).setVisibility(View.VISIBLE);// 掌上草稿本
				break;

			case 20:// 视频
				Video video = new Video(mContext, knowledgeDtoList
						.get(position - 1), "");
				// position >= pagecount selects the submit look. For example, with 3 questions
				// only page 3 gets btnsubmit_answer.
				video.setbtnConfirmAnswerBackground((position >= pagecount) ? R.drawable.btnsubmit_answer
						: R.drawable.btnnext);
				video.setTag("video");

				rlMiddle.addView(video);
				getMbtnCaogao(isnext).setVisibility(View.VISIBLE);// 掌上草稿本
				break;
			case 21:// 听力
				Audio audio = new Audio(mContext, knowledgeDtoList
						.get(position - 1), "");

				audio.setbtnConfirmAnswerBackground((position >= pagecount) ? R.drawable.btnsubmit_answer
						: R.drawable.btnnext);

				audio.setTag("audio");
				rlMiddle.addView(audio);
				getMbtnCaogao(isnext).setVisibility(View.VISIBLE);// 掌上草稿本
				break;
			// An unknown type shows the load-failure dialog, whose confirm finishes the activity.
			default:
				inidialog(2);// 题目获取失败，重新获取
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the answer-entry page for one sub-question of a written group question, passing its
	 * HTML and any answer already typed.
	 */
	public void onInputAnswerClick(View v) {
		// The index is kept in a field because onActivityResult needs it to know which
		// sub-question the returned answer belongs to.
		tag = (Integer) v.getTag();

		Intent intent = new Intent();
		intent.setClass(this, InputAnswerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("html", Const.tempEngSubList.get(tag).getHtml());
		bundle.putString("tempAnswer", Const.tempAnswerMap.get(tag));
		intent.putExtras(bundle);

		startActivityForResult(intent, RESULT_OK);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only result code 1 is handled, and any other result leaves the stored answers unchanged.
		// The answer is written both to the shared map, which feeds the next opening of the input
		// page, and to the sub-question's DTO.
		switch (resultCode) {
		case RESULT_OK:
			tempAnswer = data.getExtras().getString("answer");
			Const.tempAnswerMap.put(tag, tempAnswer);
			Const.tempEngSubList.get(tag).setUser_answer(tempAnswer);
			// An empty answer is stored but does not change the row background. Only a non-empty
			// answer marks the row.
			if (!"".equals(tempAnswer)) {
				All_Blank_YuWen all_blank = (All_Blank_YuWen) (rlMiddle
						.findViewWithTag("all_blank1"));
				all_blank.setBackGround(tag);
			}

			break;

		}
	}

	/**
	 * Single-choice page. It needs a network connection, and too-fast taps are rejected through
	 * onReturn without recording anything.
	 */
	public void onSingleClick(View v) {
		if (!NetUtil.isNetworking(mContext)) {
			showToast(getResources().getString(R.string.NoInternet));
		} else {
			MySingleParent mySingleParent = (MySingleParent) rlMiddle
					.findViewWithTag("mysingleparent");
			if (Utils.isFastClick()) {
				showToast("请不要过快点击!");
				mySingleParent.onReturn();
			} else {
				englishAnswer = mySingleParent.onClickForAnswer(v);
				englishAnswer.setUserID(userID);
				englishAnswerList.add(englishAnswer);
				// The page number goes up before the check below. For example, with 3 questions,
				// answering page 3 makes current_page 4, which is greater than 3, so the answers
				// are sent.
				current_page++;
				score_every.add(englishAnswer.getResult());
				if (current_page > pagecount) {
					tempScoreResultAL.add(score_every);
					try {
						SendSingleMapToList(englishAnswerList);
					} catch (JSONException e) {
						e.printStackTrace();
					}// 提交答案
				} else {
					ChangeContent(current_page);
				}
			}
		}
	}

	/**
	 * Blank-filling page for type 4 with fenlei "1". It records the answer and its result, then
	 * shows the next page or submits after the last one.
	 */
	public void onBlankSubmitClick(View v) {
		if (!NetUtil.isNetworking(mContext)) {
			showToast(getResources().getString(R.string.NoInternet));
		} else {
			MyBlankParent myBlankParent = (MyBlankParent) rlMiddle
					.findViewWithTag("myblankparent");
			englishAnswer = myBlankParent.getEnglishAnswer();
			englishAnswer.setUserID(userID);
			englishAnswerList.add(englishAnswer);
			score_every.add(englishAnswer.getResult());
			current_page++;
			if (current_page <= pagecount) {
				ChangeContent(current_page);
			} else {
				tempScoreResultAL.add(score_every);

				try {
					SendSingleMapToList(englishAnswerList);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

	}

	// 拿到界面的答案等信息上传
	public void onSubmitClick(View v) {
		// Shared submit for types 2/19/22, 3, 4, 5–8, 15 and the group types. It checks the
		// network twice, through NetUtil and Utils.hasInternet. It records the page's answer and
		// moves on, or submits after the last page.
		if (!NetUtil.isNetworking(mContext)) {
			showToast(getResources().getString(R.string.NoInternet));
		} else {
			Log.i("sssaaa", "ssssss");
			Const.LIANGONGFANG_EN_TIMU_YUEDU = "" + current_question_type;
			if (!Utils.hasInternet(this)) {
				ToastUtil.showMessage(mContext, getResources().getString(
						R.string.no_internet));
			} else {
				switch (current_question_type) {
				case 2:// 选择二合一
				case 19:// 听力选择
				case 22:// 完形题2

					try {
						MultFillSubmit2 multFillSubmit2 = (MultFillSubmit2) rlMiddle
								.findViewWithTag("MultFillSubmit2");
						englishAnswer = multFillSubmit2.getEnglishAnswer();

						englishAnswer.setUserID(userID);

						// An unfinished multi-blank answer is stored as wrong ("2") rather than
						// blocking the page.
						if (!englishAnswer.getComplete()) {// 如果没完成，就是错的
							englishAnswer.setResult("2");
						}

						englishAnswerList.add(englishAnswer);
						score_every.add(englishAnswer.getResult());
						isnext = true;
						current_page++;

						if (current_page <= pagecount) {
							ChangeContent(current_page);
						} else {
							sendExamResultList();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case 3:// 判断题
					try {
						JudgeParent judgeParent = (JudgeParent) rlMiddle
								.findViewWithTag("judgeparent");
						englishAnswer = judgeParent.getEnglishAnswer();
						// An empty judgement answer shows notice 3 and stays on the page without
						// recording anything.
						if ("".equals(englishAnswer.getAnswer())) {
							inidialog(3);
						} else {
							englishAnswer.setUserID(userID);
							englishAnswerList.add(englishAnswer);
							isnext = true;
							current_page++;
							score_every.add(englishAnswer.getResult());
							if (current_page <= pagecount) {
								ChangeContent(current_page);
							} else {
								sendExamResultList();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case 4:// 填空2.1
					Log.i("=====", "fenlei:" + fenlei);

					XieZuoSubmit xieZuoSubmit = (XieZuoSubmit) rlMiddle
							.findViewWithTag("XieZuoSubmit");
					englishAnswer = xieZuoSubmit.getEnglishAnswer();

					// The page is accepted only after a confirmed self-evaluation, and its
					// self-score is stored as the result.
					if (!hasChecked) {
						showDialog1(getResources().getString(
								R.string.no_pingjia), null, false);
					} else {
						englishAnswer.setUserID(userID);
						englishAnswerList.add(englishAnswer);
						isnext = true;
						current_page++;
						score_every.add("" + score);
						if (current_page <= pagecount) {
							ChangeContent(current_page);
						} else {
							try {
								sendExamResultList();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					break;
				case 5:// 阅读写作
				case 6:// 完形
				case 8:// 改错题
				case 7:// 口语朗读
				case 15:// 口语对话
				{
					try {
						XieZuoSubmit xieZuoSubmit6666 = (XieZuoSubmit) rlMiddle
								.findViewWithTag("XieZuoSubmit6666");
						isnext = true;
						englishAnswer = xieZuoSubmit6666.getEnglishAnswer();
						englishAnswer.setUserID(userID);
						if (!hasChecked) {
							showDialog1(getResources().getString(
									R.string.no_pingjia), null, false);
						} else {

							englishAnswerList.add(englishAnswer);
							score_every.add("" + score);
							current_page++;
							// Cleared so the next self-graded page must be evaluated again.
							// ChangeContent also clears it.
							hasChecked = false;
							// After the last question the answers are sent.
							if (current_page > pagecount) {
								sendExamResultList();
							} else {
								ChangeContent(current_page);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
					break;
				case 13:// 英语语音翻译
				case 14:// 英语中译英
				case 32:

					// The whole sub-answer list from the group view replaces englishAnswerList. It
					// counts as finished when at least one sub-answer reports complete.
					if (!isFinish) {
						All_Blank all_blank = (All_Blank) rlMiddle
								.findViewWithTag(fenlei.equals("2") ? "all_blank1" : "all_blank");
						englishAnswerList = all_blank.getEnglishAnswerList();

						// 判断是否已经完成
						complete = false;
						for (int i = 0; i < englishAnswerList.size(); i++) {
							if (englishAnswerList.get(i).getComplete()) {
								complete = true;
								break;
							}
						}
						if (!complete) {
							inidialog(3);
						} else {
							allAnswer.add(englishAnswerList);
							ArrayList<String> scoreResultAL = new ArrayList<String>();
							for (int i = 0; i < englishAnswerList.size(); i++) {
								scoreResultAL.add(englishAnswerList.get(i)
										.getResult());
							}

							tempScoreResultAL.add(scoreResultAL);
							isnext = true;
							current_page++;
						}

					}
					// This check runs whether or not the page was accepted. If the page is still
					// incomplete, ChangeContent rebuilds the same page behind notice 3.
					if (current_page > pagecount) {
						try {
							// isFinish is set before sending, so any later click skips the
							// gathering block above.
							isFinish = true;
							sendExamResultList();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						ChangeContent(current_page);
					}

					break;

				case 20:// 视频

					if (!isFinish) {
						Video video = (Video) rlMiddle.findViewWithTag("video");
						englishAnswerList = video.getEnglishAnswerList();
						// 判断是否已经完成
						complete = false;
						for (int i = 0; i < englishAnswerList.size(); i++) {
							if (englishAnswerList.get(i).getComplete()) {
								complete = true;
								break;
							}
						}
						if (!complete) {
							inidialog(3);
						} else {
							allAnswer.add(englishAnswerList);
							ArrayList<String> scoreResultAL = new ArrayList<String>();
							for (int i = 0; i < englishAnswerList.size(); i++) {
								scoreResultAL.add(englishAnswerList.get(i)
										.getResult());
							}
							tempScoreResultAL.add(scoreResultAL);
							isnext = true;
							current_page++;
						}

					}
					if (current_page > pagecount) {
						try {
							isFinish = true;
							sendExamResultList();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						ChangeContent(current_page);
					}
					break;

				case 21:// 听力
					if (!isFinish) {
						Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
						Player player = audio.getPlayer();
						englishAnswerList = audio.getEnglishAnswerList();
						// 判断是否已经完成
						if (!audio.getComplete()) {
							// The listening page judges completion from the Audio view itself, not
							// from each sub-answer. Playback is stopped once the page is accepted.
							inidialog(3);
						} else {
							allAnswer.add(englishAnswerList);
							player.stop();
							ArrayList<String> scoreResultAL = new ArrayList<String>();
							for (int i = 0; i < englishAnswerList.size(); i++) {
								scoreResultAL.add(englishAnswerList.get(i)
										.getResult());
							}
							tempScoreResultAL.add(scoreResultAL);
							isnext = true;
							current_page++;
						}
					}
					if (current_page > pagecount) {
						try {
							isFinish = true;
							sendExamResultList();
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
	}

	/** 口语对话最后一题的提交（btn_Submit_Self22） */
	@Override
	public void onClick(View v) {
		// Only btn_Submit_Self22 registers this listener, so every click here is the
		// spoken-dialogue final submit.
		onSubmitClick(v);
	}

	/**
	 * Multi-blank submit. A null from the view's own submit check marks the answer wrong ("2") but
	 * still records it and moves on.
	 */
	public void onMultSubmitClick(View v) {
		try {
			if (!NetUtil.isNetworking(mContext)) {
				showToast(getResources().getString(R.string.NoInternet));

			} else {
				MultFillSubmit2 multFillSubmit2 = (MultFillSubmit2) rlMiddle
						.findViewWithTag("MultFillSubmit2");
				answerClass = new EnglishAnswer();
				answerClass = multFillSubmit2.onMultSubmitClick();
				englishAnswer = multFillSubmit2.getEnglishAnswer();
				if (answerClass == null) {
					englishAnswer.setResult("2");
				}
				englishAnswer.setUserID(userID);
				englishAnswerList.add(englishAnswer);
				current_page++;
				score_every.add(englishAnswer.getResult());
				if (current_page > pagecount) {
					SendSingleMapToList(englishAnswerList);
				} else {
					ChangeContent(current_page);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Judgement submit with the same empty-answer rule as onSubmitClick case 3. It sends after the
	 * last page.
	 */
	public void onJudgeSubmitClick(View v) {
		if (!NetUtil.isNetworking(mContext)) {
			showToast(getResources().getString(R.string.NoInternet));
		} else {
			try {

				JudgeParent judgeParent = (JudgeParent) rlMiddle
						.findViewWithTag("judgeparent");
				englishAnswer = judgeParent.getEnglishAnswer();

				if ("".equals(englishAnswer.getAnswer())) {
					inidialog(3);
				} else {
					englishAnswer.setUserID(userID);
					englishAnswerList.add(englishAnswer);
		
					current_page++;
					score_every.add(englishAnswer.getResult());
					if (current_page > pagecount) {
						SendSingleMapToList(englishAnswerList);
					} else {
						ChangeContent(current_page);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The argument is not read. sendExamResultList uses the englishAnswerList field, which is the
	 * list every caller passes.
	 */
	public void SendSingleMapToList(List<EnglishAnswer> englishAnswerList)
			throws JSONException {

		sendExamResultList();
	}

	/**
	 * 向服务器发送用户答案
	 * 
	 * @throws JSONException
	 */
	private void sendExamResultList() throws JSONException {
		// The payload shape is chosen by current_question_type, which is the last page's type. A
		// session is therefore sent as one kind throughout, whatever types its earlier pages had.
		JSONArray redoAnswers = new JSONArray();
		// Types 13, 14, 20, 21 and 32 send one object per big question with a nested sub_list.
		// All other types send one flat object per answer.
		if (current_question_type == 13 || current_question_type == 14
				|| current_question_type == 20
				|| current_question_type == 21 || current_question_type == 32) {
			// A question is sent only if an answer list exists at its index. Each sub-answer's qid
			// is taken by position from the question's own sub-list, so the two lists are assumed
			// to be in the same order.
			for (int i = 0; i < knowledgeDtoList.size(); i++) {

				JSONObject obj = new JSONObject();
				if (i < allAnswer.size()) {
					JSONArray ja_subAnswerList = new JSONArray();
					for (int j = 0; j < allAnswer.get(i).size(); j++) {

						JSONObject jo_subAns = new JSONObject();
						jo_subAns.put("qid", knowledgeDtoList.get(i)
								.getEnglishSubList().get(j).getId());
						jo_subAns.put("answer", allAnswer.get(i).get(j)
								.getAnswer());
						// The result is reduced to "1" or "0". For example, sub-results "1", "2"
						// and "" are sent as "1", "0" and "0".
						jo_subAns.put("result", ("1".equals(allAnswer
								.get(i).get(j).getResult())) ? "1" : "0");

						ja_subAnswerList.put(jo_subAns);
					}

					obj.put("sub_list", ja_subAnswerList);
					// 主观客观，只有大题评分
					obj.put("result", "");
					obj.put("qid", knowledgeDtoList.get(i).getExerciseId());
					redoAnswers.put(obj);
				}

			}
		} else {// 单选、判断

			for (int k = 0; k < englishAnswerList.size(); k++) {

				JSONObject obj = new JSONObject();
				obj.put("answer", englishAnswerList.get(k).getAnswer());
				obj.put("result", englishAnswerList.get(k).getResult());
				obj.put("qid", englishAnswerList.get(k).getExerciseId());// 提交exerciseID

				redoAnswers.put(obj);
			}
		}

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userID);
		map.put("qId", qId);
		map.put("list", redoAnswers);
		map.put("type", mType);

		// The first request carries the redo answers. Its reply comes back to refresh as
		// REDOQUESTIONCOMMIT and decides the success or failure dialog.
		getData_new(map, Task.REDOQUESTIONCOMMIT);

		// The second payload repeats each answer as a result record. Chapter, section, book id
		// from shared preferences (default ""), course and type "7" are added to every record and
		// sub-record.
		JSONArray exerciseResults = new JSONArray();

		if (current_question_type == 13 || current_question_type == 14
				|| current_question_type == 20
				|| current_question_type == 21 || current_question_type == 32) {
			for (int i = 0; i < knowledgeDtoList.size(); i++) {
				JSONObject obj = new JSONObject();

				if (i < allAnswer.size()) {

					JSONArray ja_subAnswerList = new JSONArray();
					for (int j = 0; j < allAnswer.get(i).size(); j++) {
						JSONObject subResult = new JSONObject();
						subResult.put("jieid", jieId);
						subResult.put("answer", allAnswer.get(i).get(j)
								.getAnswer());
						subResult.put("zhangid", zhangId);
						subResult.put("bookid",
								SharedPrefsUtil.getValue(this, "book_id",
										""));
						subResult.put("course_id", course);
						subResult.put("type", "7");
						subResult.put("result", allAnswer.get(i).get(j)
								.getResult());
						subResult.put("kids", kId);// 知识点ID
						subResult.put("type_id", "");
						subResult.put("exerciseId", allAnswer.get(i).get(j)
								.getExerciseId());

						ja_subAnswerList.put(subResult);
					}

					obj.put("sub_list", ja_subAnswerList);
					obj.put("jieid", jieId);
					obj.put("answer", "");
					obj.put("zhangid", zhangId);
					obj.put("bookid",
							SharedPrefsUtil.getValue(this, "book_id", ""));
					obj.put("course_id", course);
					obj.put("result", "");
					obj.put("type", "7");
					obj.put("kids", knowledgeDtoList.get(i)
							.getKnowledge_id());// 知识点ID
					obj.put("exerciseId", knowledgeDtoList.get(i)
							.getExerciseId());
					exerciseResults.put(obj);
				}

			}
		} else {
			for (int k = 0; k < englishAnswerList.size(); k++) {
				JSONObject newObj = new JSONObject();
				newObj.put("jieid", jieId);
				newObj.put("answer", englishAnswerList.get(k).getAnswer());
				newObj.put("zhangid", zhangId);// 章ID
				newObj.put("bookid",
						SharedPrefsUtil.getValue(this, "book_id", ""));
				newObj.put("course_id", course);// 科目ID
				newObj.put("type", "7");
				newObj.put("result", englishAnswerList.get(k).getResult());

				// Answer k takes the knowledge point of its own question, found by its exercise id;
				// a group's sub-answer takes the redo's, as in the sub_list above.
				String kids = kId;
				for (KnowledgeDto dto : knowledgeDtoList) {
					if (englishAnswerList.get(k).getExerciseId().equals(dto.getExerciseId())) {
						kids = dto.getKnowledge_id();
					}
				}
				newObj.put("kids", kids);// 知识点ID
				newObj.put("exerciseId", englishAnswerList.get(k)
						.getExerciseId());
				exerciseResults.put(newObj);
			}
		}
		HashMap<String, Object> exerciseResultMap = new HashMap<String, Object>();
		exerciseResultMap.put("userID", userID);
		exerciseResultMap.put("list", exerciseResults);
		// This request uses task id 322, which refresh does not handle.
		getData_new(exerciseResultMap, 322);

		// The lists are cleared only after both payloads are built. The JSON arrays hold the
		// values read out, not the lists themselves.
		englishAnswerList.clear();
		allAnswer.clear();

		if (en_intent.getScoreResultAL() != null) {
			en_intent.getScoreResultAL().clear();
		}
		if (en_intent.getQuestion_analysis_ResultAL() != null) {
			en_intent.getQuestion_analysis_ResultAL().clear();

		}

	}

	/**
	 * Self-evaluation dialog for written and spoken questions, showing the standard answer. A
	 * single Dialog object in the field builder is reused across calls.
	 */
	public void showMyDialog(final KnowledgeDto question) {
		try {
			View view = getLayoutInflater().inflate(
					R.layout.activity_ziwopingjia, null);
			if (builder == null) {
				builder = new Dialog(mContext, R.style.MyDialog);
			}
			final WebView webview_answer = (WebView) view
					.findViewById(R.id.webview_answer);
			webview_answer.getSettings().setSupportZoom(true);
			webview_answer.getSettings().setBuiltInZoomControls(true);
			rg_btn = (RadioGroup) view.findViewById(R.id.rg_btn);
			TextView noWeb_answer = (TextView) view
					.findViewById(R.id.noWeb_answer);
			btn_close = (Button) view.findViewById(R.id.btn_close);
			btn_ok = (Button) view.findViewById(R.id.btn_ok);
			// Reopening after a grade was confirmed on this page restores the chosen radio button
			// from rbtnId and locks every control.
			if (hasChecked) {
				btn_ok.setEnabled(false);
				btn_ok.setBackgroundResource(R.drawable.queding_enbale);
				rbt = (RadioButton) view.findViewById(rbtnId);
				rbt.setChecked(true);
				for (int i = 0; i < rg_btn.getChildCount(); i++) {
					((RadioButton) rg_btn.getChildAt(i)).setEnabled(false);
				}

			}

			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no choice selected, the notice keeps this dialog open. Once a choice is
					// confirmed, hasChecked lets onSubmitClick accept the page, and the notice's
					// confirm also closes this dialog.
					if (rg_btn.getCheckedRadioButtonId() < 0) {
						hasChecked = false;
						showDialog1(getResources().getString(
								R.string.no_pingjia), builder, false);
					} else {
						hasChecked = true;
						btn_ok.setEnabled(false);
						rbtnId = rg_btn.getCheckedRadioButtonId();
						btn_ok.setBackgroundResource(R.drawable.queding_enbale);
						showDialog1(
								getResources().getString(R.string.has_pingjia),
								builder, true);
						for (int i = 0; i < rg_btn.getChildCount(); i++) {
							RadioButton btn = (RadioButton) rg_btn
									.getChildAt(i);
							btn.setEnabled(false);
						}
					}

				}
			});
			btn_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					builder.dismiss();
				}
			});
			WebSettings webSettings = webview_answer.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setBuiltInZoomControls(true);
			final String ans_html = question.getAnswer_biaozhun_html();
			// An empty standard-answer URL hides the WebView and shows the noWeb_answer text
			// instead.
			if (!"".equals(ans_html)) {
				webview_answer.loadUrl(ans_html);
				webview_answer.setWebViewClient(new webViewClient());
			} else {
				webview_answer.setVisibility(View.GONE);
				noWeb_answer.setVisibility(View.VISIBLE);
			}

			builder.setContentView(view);
			builder.show();
			builder.setCancelable(false);
			getWindowManager();
			WindowManager.LayoutParams lp = builder.getWindow()
					.getAttributes();
			// The size is set after show(). For example, a 1080×1920 screen gives 964 by
			// 1920*3/4-50 = 1390 pixels.
			lp.width = width * 4 / 5 + 100;
			lp.height = height * 3 / 4 - 50;
			builder.getWindow().setAttributes(lp);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * First step of self-grading for course "07" type 4 questions. It shows the topic, takes a
	 * typed answer and then opens showMyDialog2. It uses a new full-screen Dialog each time.
	 */
	public void showMyDialog1(final KnowledgeDto question) { // 输入答案后自我评价

		try {
			View view = getLayoutInflater().inflate(
					R.layout.inputanswer_pingfen_chinese, null);
			final Dialog builder = new Dialog(mContext, R.style.MyDialog);
			builder.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

			final WebView webview_answer = (WebView) view
					.findViewById(R.id.wbContent);
			et_answers = (EditText) view.findViewById(R.id.et_answer);

			btn_ok = (Button) view.findViewById(R.id.confirm);
			btn_close = (Button) view.findViewById(R.id.btn_close);
			btn_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					builder.dismiss();
				}
			});
			WebSettings webSettings = webview_answer.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setBuiltInZoomControls(true);
			Log.i("======", "要加载的网页是：" + question.getAnswer_biaozhun_html());
			final String top_html = question.getTopic_html();
			if (!"".equals(top_html)) {
				webview_answer.loadUrl(top_html);
				webview_answer.setWebViewClient(new webViewClient());
			} else {
				webview_answer.setVisibility(View.GONE);

			}

			builder.setContentView(view);
			builder.show();
			builder.setCancelable(false);
			getWindowManager();
			WindowManager.LayoutParams lp = builder.getWindow()
					.getAttributes();
			lp.width = width;
			lp.height = height;
			builder.getWindow().setAttributes(lp);
			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A blank or whitespace-only answer shows a notice and keeps the dialog open.
					answer = et_answers.getText().toString().trim();
					if (answer.length() == 0) {
						showDialog1(
								getResources().getString(R.string.no_answer),
								builder, false);
					} else {
						btn_ok.setEnabled(false);
						// The answer is copied into both the question DTO, which showMyDialog2
						// displays, and the page's "XieZuoSubmit" view, which onSubmitClick later
						// reads.
						question.setAnswer(answer);
						((XieZuoSubmit) rlMiddle.findViewWithTag("XieZuoSubmit"))
								.getEnglishAnswer().setAnswer(answer);
						showMyDialog2(question);
						btn_ok.setBackgroundResource(R.drawable.queding_enbale);

						builder.dismiss();
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Grading dialog: the question's score becomes Const.pingfen_num. A non-numeric score throws
	 * before the dialog is shown, and the catch only prints it.
	 */
	public void showMyDialog2(KnowledgeDto question) {

		try {
			View view = getLayoutInflater().inflate(
					R.layout.item_pingfen_chinese, null);
			final Dialog builder = new Dialog(mContext, R.style.MyDialog);
			question.getScore();
			int num = Integer.parseInt(question.getScore());
			Const.pingfen_num = num;
			Log.i("numscore", " " + num);
			final WebView webview_answer = (WebView) view
					.findViewById(R.id.wbAnswer);

			final WebView wbTopic = (WebView) view.findViewById(R.id.wbTopic);
			rg_btn = (RadioGroup) view.findViewById(R.id.radioGroup);
			TextView my_answer = (TextView) view.findViewById(R.id.tv_myAnswer);

			my_answer.setText(question.getAnswer());

			final ImageButton ib_confirm = (ImageButton) view
					.findViewById(R.id.btn_complete_Pingfen);
			if (hasChecked) {
				ib_confirm.setEnabled(false);
				ib_confirm.setBackgroundResource(R.drawable.queding_enbale);
				rbt = (RadioButton) view.findViewById(rbtnId);
				rbt.setChecked(true);
				// Grade buttons 0 through pingfen_num are shown, which is pingfen_num + 1 buttons.
				// For example, a score of 5 reveals children 0 to 5.
				for (int i2 = 0; i2 <= Const.pingfen_num; i2++) {
					RadioButton btn = (RadioButton) rg_btn.getChildAt(i2);
					btn.setEnabled(false);
					btn.setVisibility(View.VISIBLE);

				}
			} else {
				for (int i2 = 0; i2 <= Const.pingfen_num; i2++) {
					RadioButton btn = (RadioButton) rg_btn.getChildAt(i2);
					btn.setVisibility(View.VISIBLE);
				}

			}
			WebSettings webSettings = webview_answer.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setBuiltInZoomControls(true);

			final String ans_html = question.getAnswer_biaozhun_html();
			String top_html = question.getTopic_html();
			// The topic URL is loaded without the empty check used for the answer URL.
			wbTopic.loadUrl(top_html);
			if (!"".equals(ans_html)) {
				webview_answer.loadUrl(ans_html);
				webview_answer.setWebViewClient(new webViewClient());
			} else {
				webview_answer.setVisibility(View.GONE);
			}

			builder.setContentView(view);
			builder.show();

			builder.setCancelable(false);
			getWindowManager();
			WindowManager.LayoutParams lp = builder.getWindow()
					.getAttributes();
			lp.width = width;
			lp.height = height;
			builder.getWindow().setAttributes(lp);
			ib_confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (rg_btn.getCheckedRadioButtonId() < 0) {
						hasChecked = false;
						showDialog1(getResources().getString(
								R.string.no_pingjia), builder, false);
					} else {
						// Confirming a grade locks the page's self-grade button and submits at
						// once through onSubmitClick, which for type 4 records score and moves to
						// the next page.
						btn_PingFen_Self.setEnabled(false);
						btn_PingFen_Self
								.setBackgroundResource(R.drawable.input_answer_unclickable);
						hasChecked = true;
						rbtnId = rg_btn.getCheckedRadioButtonId();
						onSubmitClick(ib_confirm);
						builder.dismiss();
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows a non-cancelable notice for code i. Code 1 asks to confirm exit, 2 reports a load
	 * failure and finishes, 3 reports an incomplete answer, and 36/37 report submit success or
	 * failure and finish. Any other code shows a dialog with only the title.
	 */
	public void inidialog(int i) {
		MyDialog my = new MyDialog(this);
		my.setTitle(this.getResources().getString(R.string.notice));

		try {
			switch (i) {
			case 37:
				my.setMessage("很遗憾，失败了");
				my.setPositiveButton(getResources()
						.getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				my.setNegativeButtonGone();

				break;
			case 36:
				my.setMessage("恭喜您，成功了");
				my.setPositiveButton(getResources()
						.getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				my.setNegativeButtonGone();
				break;
			case 1:
				my.setMessage(this.getResources().getString(
						R.string.areyousurestop));

				my.setPositiveButton(getResources()
						.getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// For the listening type, the Audio view's timer and player are
								// stopped before finishing.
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
				my.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				break;
			case 2:
				my.setMessage("题目获取失败，请重新获取");
				my.setPositiveButton(getResources()
						.getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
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
				// The message depends on whether this is the last page. When current_page is
				// already past pagecount, no message is set.
				if (current_page == pagecount) {
					my.setMessage(getResources().getString(
							R.string.lastquestionnocomplete));
				} else if (current_page < pagecount) {
					my.setMessage(this.getResources().getString(
							R.string.areyousuregonull));
				}

				my.setPositiveButton(getResources().getString(R.string.comfirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				my.setNegativeButtonGone();
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		my.setMessageSize(18);// 设置提示信息大小
		my.setCancelable(false);// 设置点击其他地方不消失
		my.show();

	}

	/**
	 * Loads any link clicked in a dialog's WebView into the same WebView. The load itself runs
	 * inside a try block, and returning true tells the WebView the URL was handled here.
	 */
	private class webViewClient extends WebViewClient {

		// 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				view.loadUrl(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key press (repeat count 0) is taken over to show the exit
		// confirmation, and it is consumed. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			inidialog(1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
