/*
 * Runs one session of English language-use exercises (question types 13, 14 and 32). It fetches a
 * question batch, shows the first item in a fill-in view and, on submit, saves the answers locally
 * and sends them with the request for the next batch. The server's success code in refresh()
 * drives the flow: "1" shows new questions, and a first "2" triggers one more request. A second
 * "2" asks for the report, which opens a share screen once ready. All requests go through
 * getData_new and come back through refresh(), and the shared position, type and counter fields
 * link these steps.
 */
package com.my.pupil_android_phone.content.activity.HuiYiGuan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.dto.NewEnglishAnswer;
import com.my.pupil_android_phone.content.dto.ReportDto;
import com.my.pupil_android_phone.content.service.DataService;
import com.my.pupil_android_phone.content.service.MainService;
import com.my.pupil_android_phone.content.service.Task;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.Utils;
import com.my.pupil_android_phone.content.view.All_Blank;
import com.my.pupil_android_phone.content.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @desc :会议馆英语，语言应用控制界面,包含题型13,14,32
 */
public class EnYingYongActivity extends BaseActivity {

	private RelativeLayout rlMiddle;
	private List<KnowledgeDto> knowledgeDtoList;
	private List<EnglishAnswer> englishAnswerList;
	/**
	 * is_type is sent as the request "type": "4" for the first fetch and every normal submit, and
	 * it switches to "5" after the first "2" response.
	 */
	private String is_type = "", message;
	private int type_num = 0;
	private int zhenduanid = 0;
	private int pagecount = 0;// 题目总数
	/**
	 * Set to 1 whenever a batch arrives and not advanced in the code shown, so current_page equals
	 * pagecount only for a one-item batch.
	 */
	private int current_page = 0;// 当前题目所在的题序值
	private int current_question_type = 0;// 当前的题型，用于判断提交按钮的响应
	private boolean complete = false;
	private String lastQid = "";
	/**
	 * Counts "2" responses: the first sends one more data request and the second requests the
	 * report.
	 */
	private int count = 0;// 用于当前循环次数的判断
	/**
	 * Passed to getMbtnCaogao when a question is shown; it starts true and onSubmitClick sets it
	 * to true again.
	 */
	private boolean isnext = true;

	private List<NewEnglishAnswer> newEnAnswerList;
	/**
	 * Context the prompt dialog is built on; inidialog reassigns it each call.
	 */
	Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_zhishidian_en);
		initView();
		initData();

	}

	/**
	 * Starts the session with type "4" and empty zhenduanid, lastQid and list, since no answers
	 * exist yet; the reply arrives in refresh() under Task.YIGUAN_YUYANYINGYONG.
	 */
	private void initData() {
		Log.i("EnZhenduanReport", "语言应用parentid：" + Const.HUIYIGUAN_PARENTID);
		is_type = "4";// 首次获取题库数据
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userID);
		map.put("zhenduanid", "");
		map.put("type", is_type);
		map.put("lastQid", "");
		map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
		map.put("parent_id", Const.HUIYIGUAN_PARENTID);
		map.put("list", "");
		map.put("bookID", Const.Englishbook.getBookID());
		map.put("type2", "3");
		getData_new(map, Task.YIGUAN_YUYANYINGYONG);

	}

	private void initView() {
		// 设置中间的显示文字
		setMimgTitle(R.drawable.title_huiyiguan);
		rlMiddle = (RelativeLayout) findViewById(R.id.rlMiddle);
		// The title-bar back button and the system back key both open the same exit confirmation
		// instead of leaving at once.
		getMbtnBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inidialog(1);

			}
		});
	}

	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		int type = (Integer) param[0];
		Object obj = param[1];
		switch (type) {
		case Task.YIGUAN_YUYANYINGYONG:// 获得题库的下一次数据
			// The status code and message are read from DataService statics rather than from obj.
			String success = DataService.success;
			message = DataService.msg;
			// Reset before the status check, so on a "2" response getNextData sees an empty list,
			// sends an empty answer list and clears lastQid.
			knowledgeDtoList = new ArrayList<KnowledgeDto>();
			if ("1".equals(success)) {// 返回的数据正常，则显示所获得的数据
				sendResultToDangAnGuan();
				knowledgeDtoList = (List<KnowledgeDto>) obj;

				// Const.HUIYIGUAN_ZHENDUANID must hold an integer string here, or parseInt throws.
				zhenduanid = Integer.parseInt(Const.HUIYIGUAN_ZHENDUANID);
				if (knowledgeDtoList == null) {
					inidialog(2);
					return;
				}
				if (knowledgeDtoList.size() >= 1) {
					pagecount = knowledgeDtoList.size();
					current_page = 1;
					ChangeContent(current_page);
				} else {
					inidialog(2);
				}
			} else if ("2".equals(success)) {
				count++;
				// Example: the first "2" sets count to 1 and re-requests with type "5"; a second
				// "2" makes count 2 and switches to the report request plus the retry timer.
				if (count == 1) {
					is_type = "5";
					getNextData();// 全部做完后再请求一次
				} else if (count == 2) {
					sendResultToDangAnGuan();
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("userID", userID);
					map.put("did", Const.HUIYIGUAN_ZHENDUANID);
					getData_new(map, Task.YIGUAN_YINGYONGREPORT);
					httpTimerWork();
				}
			} else if ("3".equals(success)) {
				inidialog(8);
			} else {
				inidialog(2);
			}

			break;
		case Task.YIGUAN_YINGYONGREPORT:
			ReportDto reportDto = (ReportDto) obj;
			success = reportDto.success;
			message = reportDto.message;
			if ("1".equals(success)) {
				// The report is ready, so the retry timer started when it was requested is stopped
				// before leaving.
				httpTimer.cancel();
				String url = reportDto.getHtmlurl_js();
				Intent i = new Intent(EnYingYongActivity.this, ZhenduanReportShareActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				i.putExtra("html", url);
				i.putExtra("did", "");
				i.putExtra("fromTo", "4");
				i.putExtra("level", reportDto.getLevel());
				startActivity(i);
				finish();
			} else {
				// While the report is not ready, retries prompt through showDialogForRepoet until
				// request_time exceeds 55, after which the no-network dialog is shown.
				if (request_time > 55) {
					inidialog(22);
				} else {
					showDialogForRepoet();
				}
			}
			break;
		default:

			break;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();

		}

	}

	@Override
	public void getRequestReport() {
		super.getRequestReport();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userID);
		map.put("did", Const.HUIYIGUAN_ZHENDUANID);
		getData_new(map, Task.YIGUAN_YINGYONGREPORT);
	}

	/**
	 * 根据位置来判断题型，并展示相应的内容
	 */
	public void ChangeContent(int position) {
		// position is 1-based, so item position-1 is shown; its id becomes lastQid for the next
		// request.
		lastQid = knowledgeDtoList.get(position - 1).getExerciseId();
		current_question_type = Integer.parseInt(knowledgeDtoList.get(position - 1).getQuestion_type());
		rlMiddle.removeAllViews();
		isViewEnable();
		// Only types 13, 14 and 32 build a view; any other type leaves the cleared area empty.
		switch (current_question_type) {
		case 13:
		case 14:
		case 32:// 语言应用
			// The view is given current_page rather than position, and is tagged so that submit
			// and the dialog can find it again.
			All_Blank all_blank = new All_Blank(mContext, knowledgeDtoList.get(position - 1), current_page, "", userID,
					"");
			all_blank.setTag("all_blank");
			rlMiddle.addView(all_blank);
			getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
			break;

		}
	}

	/**
	 * 提交按钮
	 * 
	 * @param v
	 */
	public void onSubmitClick(View v) {
		// Records the submitted type in a shared static before the answers are checked.
		Const.HUIYIGUAN_EN_YINGYONG = "" + current_question_type;
		switch (current_question_type) {

		case 13:
		case 14:
		case 32:// 语言应用

			All_Blank all_blank = (All_Blank) rlMiddle.findViewWithTag("all_blank");
			isnext = true;
			// Submit is disabled at once to block repeat taps and is re-enabled only on the
			// incomplete path or from the dialog's confirm button.
			all_blank.setSubmitUnEnable();
			englishAnswerList = all_blank.getEnglishAnswerList();
			complete = false;
			for (int i = 0; i < englishAnswerList.size(); i++) {
				// Blank answers are marked "0" so that getNextData counts them as wrong.
				if (TextUtils.isEmpty(englishAnswerList.get(i).getAnswer())) {
					englishAnswerList.get(i).setResult("0");
				}
			}
			// At least one answer must report complete; otherwise the user is warned and nothing
			// is sent.
			for (int i = 0; i < englishAnswerList.size(); i++) {
				if (englishAnswerList.get(i).getComplete() == true) {
					complete = true;
					break;
				}
			}
			if (!complete) {
				inidialog(3);
				all_blank.setSubmitEnable();
			} else if (knowledgeDtoList != null && knowledgeDtoList.size() != 0
					&& englishAnswerList.size() == knowledgeDtoList.get(0).getEnglishSubList().size()) {
				getNextData();
			}

			break;
		}
	}

	/**
	 * 获取下一次数据
	 * 
	 */
	private void getNextData() {
		// Each knowledge item is paired with every answer by index, so each item's sub-list needs
		// at least as many entries as there are answers. Example: one item with 3 answers gives 3
		// entries, and 2 items with 3 answers give 6, with the answers repeated for each item.
		JSONArray jsonArray = new JSONArray();
		// Stays 1 only if every answer's result is "1"; any other result, including a blank set to
		// "0", makes it 2.
		int result = 1;// 1表示全对，2表示有错
		if (knowledgeDtoList.size() == 0) {
			lastQid = "";
		} else {
			for (int j = 0; j < knowledgeDtoList.size(); j++) {
				for (int i = 0; i < englishAnswerList.size(); i++) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("fenlei", "1");
						jsonObject.put("answer", englishAnswerList.get(i).getAnswer());
						jsonObject.put("score", "0");
						jsonObject.put("AsScore", "0");
						jsonObject.put("result", englishAnswerList.get(i).getResult());
						if(!englishAnswerList.get(i).getResult().equals("1")){
							result = 2;// 有错为2，全对为1
						}
						jsonObject.put("kids", knowledgeDtoList.get(j).getEnglishSubList().get(i).getKids());
						jsonObject.put("df", null);
						jsonObject.put("exerciseId", knowledgeDtoList.get(j).getEnglishSubList().get(i).getId());// 子习题的id
						jsonObject.put("pid", knowledgeDtoList.get(j).getEnglishSubList().get(i).getPid());// 子习题所属的父id
						jsonArray.put(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
			// 获取答案的数据进行保存
			HashMap<String, Object> map_send = new HashMap<String, Object>();
			map_send.put("userID", userID);
			JSONArray list = new JSONArray();
			// Summary record for the batch, using the first item's difficulty and knowledge id and
			// carrying the per-answer array as sub_list.
			JSONObject ad_json = new JSONObject();
			try {
				ad_json.put("jieid", "0");
				ad_json.put("id", lastQid);
				ad_json.put("df", knowledgeDtoList.get(0).getDefficulty_level());
				ad_json.put("exerciseId", lastQid);
				ad_json.put("result", result);
				ad_json.put("answer", "");
				ad_json.put("type", "3");
				ad_json.put("sub_list", jsonArray);
				ad_json.put("bookid", Const.Englishbook.getBookID());// 所属哪一册
				ad_json.put("zhangid", Const.HUIYIGUAN_CHARPTER_ID);// 所属哪一章
				ad_json.put("kids", knowledgeDtoList.get(0).getKnowledge_id());// 知识点id
				ad_json.put("course_id", "01");
				ad_json.put("userID", userID);
				list.put(ad_json);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			map_send.put("list", list);
			try {
				// Saved under "answer_map"; a failed save is only printed, so the request below is
				// still sent.
				Utils.writeInfo(this, "answer_map", map_send, true);// 将所做题目的数据保存到本地
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userID);
		map.put("bookID", Const.Englishbook.getBookID());
		map.put("zhangID", Const.HUIYIGUAN_CHARPTER_ID);
		// The same per-answer array is sent with the request, with type "4" or "5" taken from
		// is_type.
		map.put("type", is_type);
		map.put("type2", "3");
		map.put("zhenduanid", Const.HUIYIGUAN_ZHENDUANID);
		map.put("lastQid", lastQid);
		map.put("list", jsonArray);
		map.put("parent_id", Const.HUIYIGUAN_PARENTID);

		getData_new(map, Task.YIGUAN_YUYANYINGYONG);
	}

	/**
	 * 根据类型显示提示对话框
	 */
	public void inidialog(int type) {
		// If this screen is not on top, the dialog is attached to the top activity found by its
		// class name so that it can still be shown.
		activity = this;
		if (!Utils.isTopActivy(this)) {
			String className = Utils.getTopActivity(this);
			activity = MainService.getActivityByName(className);

		}

		MyDialog my = new MyDialog(activity);
		my.setTitle(getResources().getString(R.string.notice));
		switch (type) {

		case 1:

			my.setMessage(getResources().getString(R.string.areyousurestop));
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
	
							EnYingYongActivity.this.finish();
						}
					});
			my.setNegativeButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			break;
		case 2:

			my.setMessage(message);
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						
							EnYingYongActivity.this.finish();
						}
					});
			my.setNegativeButtonGone();

			break;
		case 3:
			// When current_page is past pagecount, no message is set and only the title shows.
			if (current_page == pagecount) {
				my.setMessage(getResources().getString(R.string.lastquestionnocomplete));
			} else if (current_page < pagecount) {
				my.setMessage(getResources().getString(R.string.areyousuregonull));
			}
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						
							// Confirm re-enables the tagged fill-in view's submit button so that
							// the user can finish answering.
							All_Blank all_blank = (All_Blank) rlMiddle.findViewWithTag("all_blank");
							all_blank.setSubmitEnable();
							dialog.dismiss();
						}
					});
			my.setNegativeButtonGone();
			break;
		case 8:
			my.setMessage(getResources().getString(R.string.error_answer));
			my.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							EnYingYongActivity.this.finish();
						}
					});
			my.setNegativeButtonGone();

			break;
		case 22:// 无网络时显示此提示框
			my.setMessage(getResources().getString(R.string.msg_no_net));
			// The button has an empty label and reopens the report prompt instead of closing the
			// screen.
			my.setPositiveButton("", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showDialogForRepoet();
				}
			});
			my.setNegativeButtonGone();

			break;
		}

		// Any type not listed gets only the title; every dialog is non-cancelable, so it must be
		// closed through its buttons.
		my.setMessageSize(18);
		my.setCancelable(false);

		my.show();
	}

	@Override
	public void onBackPressed() {
		inidialog(1);
	}

}
