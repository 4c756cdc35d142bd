package com.my.pupil_android_phone.content.activity.RenWuTa;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.dto.RenWuTaPaperDto;
import com.my.pupil_android_phone.content.util.MyCountDownTimer;
import com.my.pupil_android_phone.content.util.NetUtil;
import com.my.pupil_android_phone.content.util.SharedPrefsUtil;
import com.my.pupil_android_phone.content.view.All_Blank;
import com.my.pupil_android_phone.content.view.Audio;
import com.my.pupil_android_phone.content.view.JudgeParent;
import com.my.pupil_android_phone.content.view.MultFillSubmit2;
import com.my.pupil_android_phone.content.view.MyBlankParent;
import com.my.pupil_android_phone.content.view.MySingleParent;
import com.my.pupil_android_phone.content.view.Video;
import com.my.pupil_android_phone.content.view.WrongSubmit;
import com.my.pupil_android_phone.content.view.XListView;
import java.util.List;

public class RenWuTaZhishidianENActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {
	//页数		
	private int pagecount=0;
	//当前页
	private int current_page=0;
	//做题类型
	private int current_question_type=0;
	//倒计时
	private static MyCountDownTimer mCountDown = new MyCountDownTimer(4,"%sS","",R.drawable.ic_next_question_normal,R.drawable.ic_yellow_bg);// 倒计时的时间 显示的格式 
	private static MyCountDownTimer mCountDown2 = new MyCountDownTimer(4,"%sS","",R.drawable.ic_can_not_normal,R.drawable.ic_yellow_bg);// 倒计时的时间 显示的格式
	private Bundle renwuta_bundle = new Bundle();
	private boolean isnext = true;
	private List<RenWuTaPaperDto.ListBean> paperList;
	private Button last_question,btnSubmit;
	private Button  btnNext;
	private Button btn_picture_submit_no;

	MySingleParent mySingleParent;
	private String fenlei,pictureString="";
	private RenWuTaPaperDto.ListBean paperDto;
	private String my_file,my_uri;
	private TextView textView;
	private int page=0;
	private KnowledgeDto knowledgeDto;
	private List<KnowledgeDto> knowledgeDtoList;
	private List<KnowledgeDto> knowledgeDtoListnew;
	private MultFillSubmit2 multFillSubmit2;
	private String renWuId;
	private String renwu;
	private String renwuType;
	private ProgressBar renwuta_pbCountDown;
	private RelativeLayout rlMiddle;
	private TextView tvJindu;
	private String isAnswer;


	/**
	 * position is 1-based and indexes position-1, so 0 or a value past the list size throws, is
	 * caught below and leaves rlMiddle empty. current_page only ever grows here, so a lower
	 * position shows that question while the progress bar and "x/pagecount" stay on the furthest
	 * page reached.
	 */
	public void ChangeContent(int position){
		isAnswer = "";
		if(current_page<position){
			current_page =position;
		}
		try
		{

			// Cleared before anything can throw, so any failure further down leaves the middle
			// area blank rather than showing the previous question.
			rlMiddle.removeAllViews();
			renwuta_pbCountDown.setProgress(current_page);
			tvJindu.setText(current_page+"/"+pagecount);
			String tmp;
			if("12".equals(renwuType) || "17".equals(renwuType)){
				tmp= paperList.get(position-1).getQuestion_type();
				fenlei = paperList.get(position-1).getFenlei();
			}
			else{
				tmp= knowledgeDtoList.get(position-1).getQuestion_type();
				fenlei = knowledgeDtoList.get(position-1).getFenlei();
			}

			// A null or non-numeric question_type throws NumberFormatException, which the catch
			// below swallows.
			current_question_type =Integer.parseInt(tmp);
			isViewEnable();
			if("12".equals(renwuType) || "17".equals(renwuType)){
				paperDto =  paperList.get(position-1);
			}
			else{
				knowledgeDto= knowledgeDtoList.get(position-1);
			}
			// 回到第一题时清空已提交答案集合
			if(!"12".equals(renwuType) && !"17".equals(renwuType)){

				// current_page only comes back to 1 before any advance, so this resets the
				// answered list and page counter only at the start of a run.
				if(current_page == 1 && knowledgeDtoListnew.size()!=0){
					page=0;
                    knowledgeDtoListnew.clear();
				}
			}

			renWuId = renwuta_bundle.getString("id");
			// For the listed types, only fenlei "2" with a null or empty English sub list gets
			// WrongSubmit. For all other types, only paper types 12/17 with fenlei "2" do. Every
			// other combination falls through to the switch.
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
					// On the last page the next button is restyled as submit and no timers start.
					if(current_page==pagecount){
						btnNext.setBackgroundResource(R.drawable.btnsubmit_answer);
					}else{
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
					// Returning here skips the shared timer and button-visibility block at the end
					// of the method.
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
				btnSubmit = (Button) wrongSubmit.findViewById(R.id.btnSubmit);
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
				// Returning here skips the shared block below, so this branch sets its own submit,
				// previous and timer state above.
				return;
			}

				// A question_type with no matching case adds no view. The code after the switch
				// still runs with whatever button references the fields already hold.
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
						 btnNext = (Button) mySingleParent.findViewById(R.id.btnNext);
                        last_question = (Button) mySingleParent.findViewById(R.id.last_question);
						btnNext.setClickable(true);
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
						// On the last page this hides next whatever renwuType is, after the 12/17
						// checks above.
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
						// Built from knowledgeDto for every renwuType, and given current_page
						// rather than position.
						All_Blank all_blank = new All_Blank(mContext,knowledgeDto,current_page,renwuType,userID,renWuId);
						all_blank.setTag("all_blank");
						if ((renwuType.equals("4") || renwuType.equals("5")) ){
							btnNext = (Button)all_blank.findViewById(R.id.btnNext);
                            last_question = (Button) all_blank.findViewById(R.id.last_question);
                            btnSubmit = (Button) all_blank.findViewById(R.id.btnSubmit);
						}else if(renwuType.equals("12") || current_page == pagecount){
						}else {
							// The submit button is reused as a next button by changing only its
							// background.
							btnNext = (Button)all_blank.findViewById(R.id.btnSubmit);
							btnNext.setBackgroundResource(R.drawable.btnnext);

						}
						rlMiddle.addView(all_blank);

						getMbtnCaogao(isnext).setVisibility(View.VISIBLE);

						break;
					case 20://听力视频
						Video video =  new Video(mContext,knowledgeDto,renwuType);
						getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
						btnNext =  (Button)video.findViewById(R.id.btnNext);
                        last_question = (Button) video.findViewById(R.id.last_question);
                        btnSubmit = (Button) video.findViewById(R.id.btnSubmit);
						video.setTag("video");
						rlMiddle.addView(video);
						break;
					case 21://听力音频
						Audio audio =  new Audio(mContext,knowledgeDto,renwuType);
						getMbtnCaogao(isnext).setVisibility(View.VISIBLE);
						btnNext =  (Button)audio.findViewById(R.id.btnNext);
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

			// For paper types, submit is forced visible only on the last page; on other pages it
			// keeps whatever the question view set.
			if(renwuType.equals("12") || renwuType.equals("17")){
				if(btnSubmit!=null){
					if(current_page==pagecount){
						btnSubmit.setVisibility(View.VISIBLE);
						btnSubmit.setClickable(true);
					}
				}
			}else{
				if(btnSubmit!=null){
					// The checks below run in order and later ones override earlier ones. Types
					// 4/5 show submit before the last page, but page 1 and listening types 20/21
					// hide it again.
					if(current_page<pagecount){
						if(renwuType.equals("4") || renwuType.equals("5")){
							btnSubmit.setVisibility(View.VISIBLE);
							btnSubmit.setClickable(true);
						}else{
							btnSubmit.setVisibility(View.GONE);
						}
						if(current_page==1){
							// Looks up by current_page, not position, so it reflects the furthest
							// page reached.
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
				if(last_question!=null){
					if(current_page==1){
						last_question.setVisibility(View.GONE);
					}
				}
				// Next is shown on every page but the last, overriding what the question view set.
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

		// Checked before any state changes, so offline nothing is stored and the page does not
		// advance.
		if (!NetUtil.isNetworking(mContext)) {
			showToast(getResources().getString(R.string.NoInternet));
			return;
		}


		// Only non-paper types keep an answered list; paper types record the answer on paperList
		// alone.
		if(!"12".equals(renwuType) && !"17".equals(renwuType)){
			knowledgeDtoListnew.add(knowledgeDto);
		}
		// Keys are userID, renWuId and page joined with no separator; userID "7", renWuId "12" and
		// page 3 give "7123my_answer". All these writes must run before current_page++ so they
		// land on the page being answered.
		SharedPrefsUtil.putValue(mContext, userID+renWuId+current_page + "my_answer","我不会");
		SharedPrefsUtil.putValue(mContext,userID+renWuId+current_page+"pictureString","");
		SharedPrefsUtil.putValue(mContext,userID+renWuId+current_page+"my_file","");
		SharedPrefsUtil.putValue(mContext,userID+renWuId+current_page+"my_uri","");
		SharedPrefsUtil.clearListNull(mContext, userID+renWuId+current_page + "imagePath","");

		pictureString = "";
		my_uri = "";
		my_file = "";
		// Called before the page counter moves, so progress is computed for the page just
		// answered.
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
		// Past the last page the final dialog opens and this button is disabled so it cannot push
		// current_page further. Otherwise the next question loads.
		if (current_page > pagecount) {
			inidialogTiShi();
			btn_picture_submit_no.setEnabled(false);
		} else {
			ChangeContent(current_page);
		}
		Log.i("bug", "填空选点击事件1");
		// Runs on both paths, after the page has already advanced.
		saveSubjectToDB();
	}

	}
