package com.my.pupil_android_phone.content.activity.RenWuTa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.activity.DangAnGuan.DownloadPictureActivity;
import com.my.pupil_android_phone.content.adapter.RenWuTaYuXiVideoAdapter;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.KnowledageNew;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.dto.LastQuestionClass;
import com.my.pupil_android_phone.content.dto.RenWuTaPaperDto;
import com.my.pupil_android_phone.content.dto.VideosYuXi;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.MyCountDownTimer;
import com.my.pupil_android_phone.content.util.NetUtil;
import com.my.pupil_android_phone.content.util.ToastUtil;
import com.my.pupil_android_phone.content.view.MultFillSubmit2;
import com.my.pupil_android_phone.content.view.MyPaperDialog;
import com.my.pupil_android_phone.content.view.MySingleParent;
import com.my.pupil_android_phone.content.view.XListView;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class RenWuTaZhishidianENActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	private ArrayList<VideosYuXi> videoListData;
	private String renwu, renwuType, kcId;
	private String renWuId;
	private TextView textView;
	private TextView tvJindu;
	private RenWuTaPaperDto.ListBean paperDto;
	private List<RenWuTaPaperDto.ListBean> paperList;
    private RelativeLayout rlMiddle;
    private RelativeLayout llDown;
	private String BookID;

	private long StartTime;

	private long StopTime;
	private Button btnrenwu;

	private int allTime;
	private String allAnswer;
	private String allResource;
	/**
	 * 显示作业资源的ListView
	 */
	private XListView mResource_list;

	private boolean isRenWuTa;
	private String zhenduanType;
	private Bundle renwuta_bundle = new Bundle();
	/**
	 * Static, so every instance of this activity shares both timers.
	 */
	private static MyCountDownTimer mCountDown = new MyCountDownTimer(4, "%sS", "", R.drawable.ic_next_question_normal, R.drawable.ic_yellow_bg);
	private static MyCountDownTimer mCountDown2 = new MyCountDownTimer(4, "%sS", "", R.drawable.ic_can_not_normal, R.drawable.ic_yellow_bg);
	/**
	 * 资源Adapter
	 */
	private RenWuTaYuXiVideoAdapter resourceAdapter;
	/**
	 * 确认button
	 */
	private Button mDialog_button_ok;
	private String ctype, catalogID, didStr, idStr;
	private int pagecount = 0;
	private boolean isnext = true;
	private int nowTime = 0;
	private int current_page = 0;
	private int current_question_type = 0;
	private int page = 0;
	private String pictureString = "";
	private JSONArray SendDetailtoReportJsonArray = new JSONArray();
	private JSONArray subListArray = new JSONArray();

	private Button btnNext;
	private Button btn_picture_submit_no,btnSubmit;
	private Button last_question;

	List<Serializable> imagePath;

	HashMap<String, Object> mapFile = new HashMap<String, Object>();
	int i = 0;
	int j = 0;
	private KnowledgeDto knowledgeDto;
	private List<KnowledgeDto> knowledgeDtoList;
	private List<KnowledgeDto> knowledgeDtoListnew;
	private List<KnowledageNew> lastquestionaswer;
	private List<LastQuestionClass> lastquestionlist;
	private EnglishAnswer englishAnswer;
	private List<EnglishAnswer> englishAnswerList;
	private MultFillSubmit2 multFillSubmit2;
	MySingleParent mySingleParent;

	/**
	 * These must stay final with literal values, because the switch in toViewRenwuRes uses them as
	 * case labels.
	 */
	private final String DOCUMENTATIONTAG = "3";
	private final String PICTURETAG = "4";
	private String prefix;
	private ArrayList<VideosYuXi> tempvideoListData = new ArrayList<VideosYuXi>();
	private String htmlJS;
	private String fenlei;
	private String filename;
	private String time;
	private String imgUrl = "";

	private String my_answer;
	private String my_choose;
	private String my_file;
	private String my_uri;

	private Boolean isAdvacne = false;
	private Boolean isLast = false;
	private String str = "";
	private String isAnswer = "";
	private String judgeImg = "";
	private String path = "";
	private String mFile = "";
	private String mUri = "";
	private String allImg = "";
	private String allImgAnswer = "";
	private String allLastImg = "";
	private Boolean isSave = false;
	private String judgeAllQuestionAnswer = "";
	private String judgeMyBlankAnswer = "";
	private String myBigBlankAnswer = "";
	private String myVideoAnswer = "";
	private String myAudioAnswer = "";
	private String myDoubleAnswer = "";


	private List<Integer>timeList;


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
		btnrenwu.setOnClickListener(this);
	}

	private Timer mTimer;
	private void startTimer() {
	         mTimer = new Timer();
		TimerTask mTimerTask = new TimerTask() {
			 @Override
			 public void run() {
			 try {
				// TimerTask runs on a background thread, so it only posts a message and leaves the
				// view update to the handler.
				handleProgress.sendEmptyMessage(0);
				 } catch (Exception e) {
				e.printStackTrace();
		          }
		        }
		 };
		// Ticks at once and then every 1000 ms. The first tick shows "时长：1s" straight away, and
		// after five ticks it shows 5s.
		mTimer.schedule(mTimerTask, 0, 1000);
		}

     /**
      * Built during field initialisation on the UI thread, so handleMessage runs there. allTime
      * and renwuta_time are only touched on that thread, never on the Timer thread.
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
				if("13".equals(renwuType)){
					inidialog(1);
				}else {
					initCachedialog();
				}

			}
		});
		// Replaces the empty initial bundle. Every later extra is read from this one.
		renwuta_bundle  = getIntent().getExtras();
		renwuType = renwuta_bundle.getString("renwuType");
		kcId=renwuta_bundle.getString("kcId");
		Log.i("======","英语传过来的renwuType："+renwuType);
		//设置任务塔标题的值的函数
		setItemTitle();
		// Calls equals on renwuType directly, so the "renwuType" extra must be present. The other
		// checks use the null-tolerant "x".equals form.
		if (renwuType.equals("12")||renwuType.equals("17")){
			//自动弹出对话框

			autoshowDialog();
		}else {
			// The description dialog opens if either the text or the audio description is
			// non-empty.
			if (!"".equals(Const.RENWU_RENWUSHUOMING)||!"".equals(Const.RENWU_RENWUSHUOMING_AUDIO)) {
				inidialog_renwu();
			}
		}

		//类型11不显示btnrenwu
		if ("11".equals(renwuType)) {
			btnrenwu.setVisibility(View.GONE);
		}

		isRenWuTa = renwuta_bundle.getBoolean("RenWuTaActivity",false);
		if(isRenWuTa){
			zhenduanType = renwuta_bundle.getString("zhenduantype");
			// Writes a global static that other screens read, and only when the RenWuTaActivity
			// flag is set.
			Const.RENWUTA_CHARPTER_ID = renwuta_bundle.getString("catalogid");
		}
		lastquestionaswer = new ArrayList<>();
	}

	private void setItemTitle() {
		// These types show the countdown area and start the seconds counter. All other types only
		// adjust the button.
		if ("4".equals(renwuType)||"13".equals(renwuType)||"5".equals(renwuType)
				||"9".equals(renwuType)||"10".equals(renwuType)||"11".equals(renwuType)
				||"12".equals(renwuType)||"17".equals(renwuType)) {
			llDown.setVisibility(View.VISIBLE);
			//开始做题计时
			startTimer();

		}else {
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
		// Failures here are only logged. did, id and StartTime below are still read.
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
			// Each type uses its own request code and its own key spelling. Other types send
			// userID/renwuID with 308. Type 12 sends renwuid/student_id with 376, and type 17
			// sends the same keys with 406.
			if(!"12".equals(renwuType)&&!"17".equals(renwuType)){

				map.put("userID", userID);
				map.put("renwuID", renWuId);
				getData(map, 308);
			}else if ("12".equals(renwuType)) {
				map.put("renwuid", renWuId);
				map.put("student_id", userID);
				getData(map, 376);
				Log.i(getLocalClassName().toString(),">>>>>>>>>>renWuType！=12的任务加载了！<<<<<<<<<<<<<< ");
			}else {
				map.put("renwuid", renWuId);
				map.put("student_id", userID);
				getData(map, 406);
			}
			Log.e("测试","任务塔转圈开始");

		} catch (Exception e) {
			e.printStackTrace();
		}
		didStr = getIntent().getStringExtra("did");
		idStr = getIntent().getStringExtra("id");
		StartTime = System.currentTimeMillis();

	}

	private boolean complete = true;

	@Override
	public void onClick(View v) {
		// btnrenwu is the only view wired to this listener, so any click reopens the resource or
		// description dialog.
		autoshowDialog();
	}

	//文档、视频、词汇说明 是否弹出或进入

	private void autoshowDialog() {

		if (renwuType.equals("12")||renwuType.equals("17")){
			//资源
			String documentations = renwuta_bundle.getString("documentations");
			String pictures = renwuta_bundle.getString("pictures");

			// Both extras must be non-null here. The null checks in showResouceDialog come too
			// late to guard these equals calls.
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


		mResource_list = (XListView) paper.findViewById(R.id.resource_list);

		mDialog_button_ok = (Button) paper
				.findViewById(R.id.dialog_button_ok);

		if (videoListData != null) {
			videoListData.clear();
		}

		// A fresh list for every dialog, so resources from an earlier opening are not listed
		// twice.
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

		resourceAdapter = new RenWuTaYuXiVideoAdapter(mContext, tempvideoListData);
		mResource_list.setAdapter(resourceAdapter);
		mResource_list.setXListViewListener(this);
		mResource_list.setPullLoadEnable(false);
		mResource_list.setPullRefreshEnable(false);

		mResource_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are counted from 1. A tap on position 0 does nothing.
				if (position != 0) {
					if (!NetUtil.isWIFI(RenWuTaZhishidianENActivity.this)) {
						// Off Wi-Fi the user must confirm before the resource is opened.
						showDialog("当前处于非wifi状态，确定继续吗？", view, position);
					} else {

						try {
							toViewRenwuRes(view, position);
						} catch (Exception e) {
							// Any failure while opening the resource is reported as a damaged
							// file.
							ToastUtil.showMessage(mContext,"当前文件已损坏，请选择其他文件");
						}
					}
				}
			}
		});

		mDialog_button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// tempvideoListData is shared with the dialog and the adapter. Clearing it means
				// the next opening starts empty.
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
		// Position 0 is never handled, so list position n maps to index n - 1 here. For example,
		// position 1 reads videoListData[0].
		VideosYuXi d = videoListData.get(position-1);
		String resTag = d.getFlag();
		switch (resTag) {
			// Only flags "3" and "4" open anything. Any other flag falls through and does nothing.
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

}
