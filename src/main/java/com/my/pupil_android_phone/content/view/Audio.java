/*
 * An audio listening exercise view. It loads the topic into a WebView and drives a Player for the
 * audio URL through a play checkbox and a seek bar. It also stacks one answer sub-view per
 * supported sub-question. A Timer fires every second on its own thread and posts messages to a
 * Handler, which updates the time labels and unchecks the play box when the Player flags
 * completion. getEnglishAnswerList gathers each sub-view's answer and recomputes result, qids,
 * answers and complete, so those getters hold the values from its last call.
 */
package com.my.pupil_android_phone.content.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.EnglishSub;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.ParamsUtil;
import com.my.pupil_android_phone.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Audio extends LinearLayout {
	private LinearLayout llRight;
    private WebView wbContent;
    private LinearLayout llMiddle;

    private SeekBar skbProgress;
    private CheckBox cbPlay;

    private List<EnglishSub> englishSubList;
    private List<EnglishAnswer> englishAnswerList;
    private KnowledgeDto kdto;
    /**
     * Number of sub-questions, taken from englishSubList; it sizes both the placeholder answer
     * list and the sub-view loop.
     */
    private int sub_count=0;

    /**
     * Stays wrong until getEnglishAnswerList recomputes it.
     */
    private String result=Const.RESULT_WRONG;
	private  String qids="";
	private String student_answer="";
	private String answers="";
    private TextView tvTotalTime;
    private TextView tvCurrentTime;
    private Button btnSubmit;
    private Player player;
    private List<LinearLayout> audio_subList;

    private Context mContext;
    private String html;
    private String playurl;
    private String renwutype;
    private final Button last_question;
  private  Boolean complete=false;
    @SuppressWarnings("deprecation")
	public Audio(Context context, KnowledgeDto kdto , String renwutype) {

        super(context);

        englishSubList = kdto.getEnglishSubList();
        this.mContext = context;
        this.kdto=kdto;
        sub_count=englishSubList.size();
        html=kdto.getTopic_html();
        playurl=kdto.getTopic_pic();
        this.renwutype=renwutype;

        student_answer=kdto.getStudent_answer();

        LayoutInflater mInflater = LayoutInflater.from(context);
        View myView = mInflater.inflate(R.layout.audio, null);
       last_question= (Button) myView.findViewById(R.id.last_question);
        // The null check comes first so equals is never called on null; only task types "4" and
        // "5" show the button, and any other type keeps the layout's own visibility.
        if (renwutype!=null&&!renwutype.equals("")&&(renwutype.equals("4")||renwutype.equals("5"))){
            last_question.setVisibility(View.VISIBLE);
        }
        //初始化组件
        wbContent = (WebView) myView.findViewById(R.id.wbContent);
        wbContent.getSettings().setSupportZoom(true);
        wbContent.getSettings().setBuiltInZoomControls(true);
        // Lets the page load http resources inside an https page, only when the API level is above
        // 21.
        if (Build.VERSION.SDK_INT > 21) {  //如果api大于21
            wbContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wbContent.setWebViewClient(new TestWebViewClient( mContext));
        // The topic_html value is passed to loadUrl, so it is treated as an address, not as
        // markup.
        wbContent.loadUrl(html);




        llMiddle = (LinearLayout) myView.findViewById(R.id.llMiddle);


        skbProgress = (SeekBar) myView.findViewById(R.id.skbProgress);
        tvTotalTime = (TextView) myView.findViewById(R.id.tvTotalTime);
        tvCurrentTime = (TextView) myView.findViewById(R.id.tvCurrentTime);

        cbPlay = (CheckBox) myView.findViewById(R.id.cbPlay);
        btnSubmit = (Button) myView.findViewById(R.id.btnSubmit);

        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        // Stays disabled until the handler sees a nonzero audio length and enables it.
        skbProgress.setEnabled(false); // 设置不可以托动
        player = new Player(skbProgress,playurl,mContext);

        audio_subList = new ArrayList<>();
        englishAnswerList=new ArrayList<>() ;
        //英语答案list
        for(int i=0;i<sub_count;i++){
            englishAnswerList.add(new EnglishAnswer());
        }
        //子题
        for(int i=0;i<sub_count;i++) {

            //添加答题区域
            if (englishSubList.get(i).getQuestion_type().equals(Const.QUESTION_TYPE_STRING_SINGLE)) {
                // When the dto already carries saved answers, the constructor that also takes the
                // dto and the index i is used.
                if (kdto.getEnglishAnswerList()!=null&&kdto.getEnglishAnswerList().size()!=0){
                    MySingleParent mySingleParent = new MySingleParent(mContext, englishSubList.get(i), "13", "0", kdto, i,renwutype);
                    // The tag string is how getEnglishAnswerList later picks which subclass to
                    // cast to.
                    mySingleParent.setTag("mysingleparent");
                    audio_subList.add(mySingleParent);
                    llMiddle.addView(mySingleParent);
                }else{
                    MySingleParent mySingleParent = new MySingleParent(mContext, englishSubList.get(i), "13", "0",renwutype);
                    mySingleParent.setTag("mysingleparent");
                    audio_subList.add(mySingleParent);
                    llMiddle.addView(mySingleParent);
                }

            } else if(englishSubList.get(i).getQuestion_type().equals(Const.QUESTION_TYPE_STRING_BLANK)){
                MyBlankParent myBlankParent = new MyBlankParent(mContext, englishSubList.get(i),"13","0",renwutype);
                myBlankParent.setTag("myblankparent");
                audio_subList.add(myBlankParent);
                llMiddle.addView(myBlankParent);
            }



        }


        cbPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking plays and unchecking pauses, so calling setChecked from code also
				// starts or stops the audio.
				if (cbPlay.isChecked()){
					player.play();
				}else{
					player.pause();
				}
			}
		});

        // Starts at once with a one-second period. The task runs on the Timer thread, so it only
        // posts messages and never touches views itself.
        mTimer.schedule(mTimerTask, 0, 1000);
        addView(myView);

    }
    public void setbtnConfirmAnswerBackground(int i){
		if (btnSubmit!=null){
			btnSubmit.setBackgroundResource(i);
		}

    }
    public void setBtnVisibility(int Visibility){
        btnSubmit.setVisibility(Visibility);
    }
	//获取和设置答题数据
	public List<EnglishAnswer> getEnglishAnswerList() {
		// Reset before rebuilding; otherwise each call would append to the previous strings.
		qids="";
		answers="";
		// Starts as right and is flipped to wrong by the first wrong sub-answer below.
		result=Const.RESULT_RIGHT;
		//获取

		for(int i=0;i<audio_subList.size();i++){
			if (audio_subList.get(i).getTag().equals("mysingleparent")){
				englishAnswerList.set(i,((MySingleParent)audio_subList.get(i)).getEnglishAnswer());
			}else if(audio_subList.get(i).getTag().equals("myblankparent")){
				englishAnswerList.set(i,((MyBlankParent)audio_subList.get(i)).getEnglishAnswer());
			}

			// For example, exercise 12 answered right adds "12:" plus SQIDS_RIGHT and a comma;
			// answers gets "12:" plus the raw answer in the same order.
			qids+=englishAnswerList.get(i).getExerciseId()+":"+ (englishAnswerList.get(i).getResult().equals(Const.RESULT_RIGHT)? Const.SQIDS_RIGHT:Const.SQIDS_WRONG)+",";
			//answers
			answers+=englishAnswerList.get(i).getExerciseId()+":"+englishAnswerList.get(i).getAnswer()+",";
		}
//只要有一道错题，结果就为错
		for(int i=0;i<audio_subList.size();i++){
			if(englishAnswerList.get(i).getResult().equals(Const.RESULT_WRONG)){
				result=Const.RESULT_WRONG;
				break;
			}
		}
		//只算一道完成
		for(int i=0;i<audio_subList.size();i++){
			// One completed sub-question is enough. Nothing here sets complete back to false, so
			// once true it stays true until setComplete is called.
			if(englishAnswerList.get(i).getComplete()){
				complete=true;
				break;
			}
		}

		// Drops the trailing comma, e.g. "12:x,15:y," becomes "12:x,15:y"; with no answer view both
		// stay empty.
		if (qids.length()>0){
			qids=qids.substring(0,qids.length()-1);
			answers=answers.substring(0,answers.length()-1);
		}

		return englishAnswerList;
	}

	/**
	 * getEnglishAnswerList later calls set(i) for each view, so a list given here must have at
	 * least as many entries as there are sub-views.
	 */
	public void setEnglishAnswerList(List<EnglishAnswer> englishAnswerList) {
		this.englishAnswerList = englishAnswerList;
	}

	public KnowledgeDto getKdto() {
		return kdto;
	}

	public void setKdto(KnowledgeDto kdto) {
		this.kdto = kdto;
	}

	public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}

		public String getQids() {
			return qids;
		}

		public void setQids(String qids) {
			this.qids = qids;
		}

	public Player getPlayer() {

		return player;
	}

	public Boolean getComplete() {
		return complete;
    }

    public void setComplete(Boolean complete) {
        this.complete = complete;
    }

	public String getAnswers() {
		return answers;
	}

	public void setAnswers(String answers) {
		this.answers = answers;
	}

	public CheckBox getCbPlay() {
		return cbPlay;
	}

	//进度条监听事件
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		/**
		 * The last computed position in milliseconds, kept so onStopTrackingTouch can seek to it.
		 */
		int progress;
		@Override
		public void onProgressChanged(SeekBar seekBar, int progresss, boolean fromUser) {
			//按进度条比例换算播放位置
			 progress = player.mediaPlayer.getDuration() * progresss/ seekBar.getMax();
			// getDuration returns -1 when no duration is available, which makes the product
			// negative; the sign is dropped so the time label stays non-negative.
			if (progress<0){
				progress=progress*-1;
			}
			Log.i("audio","progress:"+progresss+"  getDuration():"+player.mediaPlayer.getDuration()+"  seekBar:"+seekBar.getMax()+" this.progress:"+progress);

			tvCurrentTime.setText(ParamsUtil.millsecondsToStr(progress));
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks to the position from the last drag, then plays. Checking the box fires its
			// listener, which calls play again.
			player.mediaPlayer.seekTo(progress);
			player.play();
			cbPlay.setChecked(true);
		}
	}
	//Timer
    public Timer mTimer = new Timer();

    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {//处理计时
            if (player != null) {
                try {
                    // A nonzero length means the audio length is known, so message 0 can show the
                    // times.
                    if (player.audiolength!=0){
                        handleProgress.sendEmptyMessage(0);
                    }

                    // Message 1 is handled on the UI thread, which clears isfinish; until then,
                    // every tick sends it again.
                    if (player.isfinish) { // 播放完成

						handleProgress.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    //更新界面
    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread that created the view, so it may update widgets posted from the
            // Timer thread.
            if (player != null) {
                if (msg.what == 0) {// update progress
						// Playback control and dragging become usable only once the timer has seen
						// a known audio length.
						cbPlay.setClickable(true);
						if (player.mediaPlayer!=null){
							skbProgress.setEnabled(true);

							tvCurrentTime.setText(ParamsUtil.millsecondsToStr(player.mediaPlayer.getCurrentPosition()));
							int audio_lenegth= (int) player.audiolength;
							tvTotalTime.setText(ParamsUtil.millsecondsToStr(audio_lenegth));
						}

                } else if (msg.what == 1) {// finish
                    // Cleared first so later ticks do not repeat the finish handling.
                    player.isfinish = false;
                    // Moves the bar to 100 only when the position is not 0.
                    if ( player.mediaPlayer!=null&&player.mediaPlayer.getCurrentPosition()!=0){
                        skbProgress.setProgress(100);
                    }

                    // Unchecking fires the checkbox listener, which calls player.pause().
                    cbPlay.setChecked(false);
                }
            }
        }
    };

}
