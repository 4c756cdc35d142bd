/*
 * Gives every screen its shared setup and helpers. onCreate reads the user id from the "user"
 * preferences, registers with MainService, and builds the title-bar frame with a hidden scratch
 * pad. onDestroy undoes the dialog, the timer and the registration. Subclasses fill the frame and
 * then request data; both request paths show progressDialog, and the refresh here only dismisses
 * it, so overrides call super.refresh first. Rights and remaining counts are read from "useful_"
 * and "lave_" keys that the home screen writes from the user's data. Footprint timing pairs
 * StartTime, run on every pause, with onSend, which stops the clock and queues the elapsed
 * seconds.
 */
package com.my.pupil_android_phone.content.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.service.DataService;
import com.my.pupil_android_phone.content.service.MainService;
import com.my.pupil_android_phone.content.service.Task;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.QueryDateInterface;
import com.my.pupil_android_phone.content.util.Utils;
import com.my.pupil_android_phone.content.view.MyDialog;
import com.my.pupil_android_phone.content.view.MyProgressDialog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the app's screens: a title bar (back button, title image, scratch-pad button) over the
 * content that BaseSetContentView fills, the signed-in user, and the two request paths. getData
 * queues a Task on MainService, whose handler hands the reply to the registered activity it
 * names; getData_new calls DataService itself and hands the reply to this activity's refresh.
 */
public class BaseActivity extends Activity implements QueryDateInterface {
	/** The preferences file that holds the signed-in user and the user's rights. */
	public static final String PREFS = "user";
	/** Keeps getData's tasks in the order they were asked for, off the UI thread. */
	private static final ExecutorService queue = Executors.newSingleThreadExecutor();

	/**
	 * The activity itself, set first in onCreate.
	 */
	public Context mContext;
	/**
	 * "" when the preferences hold no user yet.
	 */
	public String userID;
	public SharedPreferences mSharedPreferences;
	public MyProgressDialog progressDialog;
	/**
	 * Seconds counted by httpTimer's task, incremented on the timer's own thread.
	 */
	public int request_time;
	/**
	 * Replaced in httpTimerWork and cancelled in onDestroy.
	 */
	public Timer httpTimer = new Timer();

	private View myBaseView;
	private View mbtnBack;
	private View mbtnCaogao;
	private ImageView mimgTitle;
	private ViewGroup content;
	private ScratchPad scratchPad;
	/**
	 * Milliseconds from System.currentTimeMillis, set by StartTime and StopTime.
	 */
	private long startTime;
	private long stopTime;
	/**
	 * Bound to the main looper so getData_new's worker thread can hand work back to the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Opened before userID is read from it.
		mSharedPreferences = getSharedPreferences(PREFS, MODE_PRIVATE);
		userID = mSharedPreferences.getString("userID", "");
		progressDialog = new MyProgressDialog(this);
		// Registered so MainService can route getData replies to this screen; removed again in
		// onDestroy.
		MainService.addActivity(this);
		// Uses the framework's setContentView, since this class redirects its own override into
		// content, which is still null at this point.
		super.setContentView(R.layout.activity_base);
		myBaseView = findViewById(R.id.base_root);
		mbtnBack = findViewById(R.id.base_btn_back);
		mbtnCaogao = findViewById(R.id.base_btn_caogao);
		mimgTitle = (ImageView) findViewById(R.id.base_img_title);
		content = (ViewGroup) findViewById(R.id.base_content);
		mbtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The pad is added to base_frame and stays GONE until the caogao button toggles it.
		scratchPad = new ScratchPad(this);
		scratchPad.setVisibility(View.GONE);
		((ViewGroup) findViewById(R.id.base_frame)).addView(scratchPad);
		mbtnCaogao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scratchPad.setVisibility(scratchPad.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// startTime is reset on every pause, so onSend measures from the latest StartTime call.
		StartTime();
	}

	@Override
	protected void onDestroy() {
		// The dialog goes first, while the window still exists. The timer is cancelled so its
		// thread stops. Removing the activity ends MainService's routing to a destroyed screen.
		cancleDialog();
		httpTimer.cancel();
		MainService.removeActivity(this);
		super.onDestroy();
	}

	/** Fills the content container under the title bar with the given layout. */
	public void BaseSetContentView(int layoutResId) {
		// Clearing first makes a second call replace the layout instead of stacking it.
		content.removeAllViews();
		LayoutInflater.from(this).inflate(layoutResId, content, true);
	}

	/** A screen that sets its own layout keeps the title bar: the layout fills the content container. */
	@Override
	public void setContentView(int layoutResID) {
		BaseSetContentView(layoutResID);
	}

	public void setMimgTitle(int drawableRes) {
		mimgTitle.setImageResource(drawableRes);
	}

	public View getMbtnBack() {
		return mbtnBack;
	}

	public void hideMbtnBack() {
		mbtnBack.setVisibility(View.GONE);
	}

	/** The scratch-pad button, hidden until a question screen shows it; a next question starts a clean pad. */
	public View getMbtnCaogao(boolean isNext) {
		// With isNext the pad's strokes are dropped before the button is handed back.
		if (isNext) {
			scratchPad.clear();
		}
		return mbtnCaogao;
	}

	public View getMyBaseView() {
		return myBaseView;
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/** A one-button message; with toShop the button leads on to the shop dialog. */
	public void alertDialog(String message, final boolean toShop) {
		MyDialog dialog = new MyDialog(this);
		dialog.setMessage(message);
		dialog.setNegativeButtonGone();
		dialog.setPositiveButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// toShop is fixed when the dialog is built; pressing the button then opens
				// shopDialog.
				if (toShop) {
					shopDialog(BaseActivity.this);
				}
			}
		});
		dialog.show();
	}

	public void cancleDialog() {
		// With no dialog showing nothing happens, so refresh and onDestroy can both call this.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** Queues the request on MainService; the reply reaches the activity that MainService routes its id to. */
	public void getData(Map map, int taskId) {
		progressDialog.show();
		final Task task = new Task(taskId, map);
		// is_del is read and cleared now: a queued earlier request must not use it up
		final boolean del = MainService.is_del;
		MainService.is_del = false;
		// A single-thread executor runs these tasks one at a time, in the order getData was
		// called.
		queue.execute(new Runnable() {
			@Override
			public void run() {
				// The clear-then-add pair runs under the list's own lock, as one step for any
				// other code that locks allTask.
				synchronized (MainService.allTask) {
					if (del) {
						MainService.allTask.clear();
					}
					MainService.allTask.add(task);
				}
			}
		});
	}

	/** Calls DataService for the id off the UI thread and hands the reply (null on failure) to refresh. */
	public void getData_new(final Map map, final int taskId) {
		// Posted to the main looper, so this may be called from any thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				progressDialog.show();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays null on any exception, so refresh then receives (taskId, null).
				Object result = null;
				try {
					result = DataService.call(taskId, map);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Object reply = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the UI thread; param[0] is the boxed taskId and param[1] the
						// reply.
						refresh(taskId, reply);
					}
				});
			}
		}).start();
	}

	@Override
	public void refresh(Object... param) {
		cancleDialog();
	}

	/** Asked again by showDialogForRepoet while a report is not ready; screens that poll override it. */
	public void getRequestReport() {
	}

	/**
	 * Counts the seconds a report has been waited for in request_time, from the first request:
	 * asking again while the count runs (request_time above 0) goes on counting.
	 */
	public void httpTimerWork() {
		// A running count blocks a restart: after 5 s request_time is 5, so a new call returns at
		// once. Only a count at 0 starts the timer.
		if (request_time > 0) {
			return;
		}
		// A cancelled Timer cannot schedule again, so a new Timer replaces it.
		httpTimer.cancel();
		httpTimer = new Timer();
		// The first tick comes after 1000 ms, then one every 1000 ms.
		httpTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				request_time++;
			}
		}, 1000, 1000);
	}

	/** Tells the pupil the report is being made and asks for it again after a moment. */
	public void showDialogForRepoet() {
		showToast(getString(R.string.report_waiting));
		progressDialog.show();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The delayed request is skipped once the screen is finishing.
				if (!isFinishing()) {
					getRequestReport();
				}
			}
		}, 3000);
	}

	/** The task's description: its text, with the teacher's recording playing while it is open. */
	public void inidialog_renwu() {
		MyDialog dialog = new MyDialog(this);
		dialog.setTitle(getString(R.string.renwuta_task_explain));
		dialog.setMessage(Const.RENWU_RENWUSHUOMING);
		dialog.setNegativeButtonGone();
		// With an empty audio path the dialog shows text only.
		if (!"".equals(Const.RENWU_RENWUSHUOMING_AUDIO)) {
			final MediaPlayer player = new MediaPlayer();
			try {
				player.setDataSource(Const.RENWU_RENWUSHUOMING_AUDIO);
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
					}
				});
				// Preparation runs in the background, and playback begins in onPrepared. If
				// setDataSource throws, the dialog still shows without sound.
				player.prepareAsync();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The player is released on dismiss whether or not playback ever started.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					player.release();
				}
			});
		}
		dialog.show();
	}

	/** An answer photo for upload: re-encoded as JPEG (it is sent with ext "jpg"), in Base64; "" if it cannot be read. */
	public String changeImgToBase(String path) {
		// null when the file is missing or cannot be decoded.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// Quality 80 out of 100.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
		// NO_WRAP keeps the Base64 text on a single line.
		return Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
	}

	/** An answer file or recording for upload, as it is, in Base64; "" if it cannot be read. */
	public String changewenjianToBase(String path) {
		// try-with-resources closes the stream on both the normal and the exception path.
		try (FileInputStream in = new FileInputStream(path)) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// read returns -1 at end of file, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** Sends the answers saved under "answer_map" to the archive. */
	public void sendResultToDangAnGuan() {
		final HashMap<String, Object> map;
		try {
			// If the saved answers cannot be read, nothing is sent.
			map = Utils.readInfo(this, "answer_map");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		map.put("userID", userID);
		// The reply is ignored and no progress dialog is shown.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					DataService.call(Task.COMMON_SENDRESULT_TODANGANGUAN, map);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** Called when a question changes: the scratch pad and its button go away until the question shows them. */
	public void isViewEnable() {
		mbtnCaogao.setVisibility(View.GONE);
		scratchPad.setVisibility(View.GONE);
	}

	/** Touching the page closes the soft keyboard. */
	public void touchPinMuCloseJianPan(WebView webView) {
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// Returning false lets the WebView still handle the touch for scrolling and taps.
				return false;
			}
		});
	}

	public void StartTime() {
		startTime = System.currentTimeMillis();
	}

	public void StopTime() {
		stopTime = System.currentTimeMillis();
	}

	/** Whole seconds between StartTime and StopTime. */
	public String jisuanTime() {
		// Truncated integer division: 2500 ms gives "2".
		return String.valueOf((stopTime - startTime) / 1000);
	}

	/** Records a behaviour footprint; MainService routes the reply by its xname. */
	public void SendXingWei(String xname, String time, JSONObject extra) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("xname", xname);
		map.put("userID", userID);
		map.put("time", time);
		map.put("data", extra == null ? "" : extra.toString());
		// The reply returns through MainService, like any other getData call.
		getData(map, Task.TIFENWANG_SEND_XINGWEI_INTERFACE);
	}

	/** Records the time spent since StartTime under the footprint's xname. */
	public void onSend(String xname) {
		StopTime();
		SendXingWei(xname, jisuanTime(), null);
	}

	/** "1" with full rights to the feature, "2" on trial, "0" with none, as the user's data gives them. */
	public String verificationUseful(int type) {
		// Type 3 reads "useful_3"; "0" when nothing was stored for the type.
		return mSharedPreferences.getString("useful_" + type, "0");
	}

	public int getUserLaveCount(int type) {
		return mSharedPreferences.getInt("lave_" + type, 0);
	}

	public void saveUserLaveCount(int type, int count) {
		// apply writes to disk asynchronously; later reads in this process already see the new
		// count.
		mSharedPreferences.edit().putInt("lave_" + type, count).apply();
	}

	/** Refreshes Const.BUYED from the bought subjects in the user's data. */
	public void checkBUYED() {
		// Cleared first, so subjects missing from the stored list drop out. "01,02" yields 01 and
		// 02, while "" yields nothing.
		Const.BUYED.clear();
		for (String subject : mSharedPreferences.getString("buyed", "").split(",")) {
			if (!subject.isEmpty()) {
				Const.BUYED.add(subject);
			}
		}
	}

	/** The shop is the school's: this dialog only tells the pupil where to buy. */
	public void shopDialog(Context context) {
		MyDialog dialog = new MyDialog(context);
		dialog.setMessage(getString(R.string.shop_message));
		dialog.setNegativeButtonGone();
		dialog.setPositiveButton("", null);
		dialog.show();
	}

	/** The pocket scratch pad (掌上草稿本) over the question: the pupil writes on it with a finger. */
	static class ScratchPad extends View {
		private final Path path = new Path();
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ScratchPad(Context context) {
			super(context);
			// Alpha 230 of 255 keeps the pad mostly opaque, so the strokes stand out over the
			// question.
			setBackgroundColor(Color.argb(230, 255, 255, 240));
			paint.setColor(Color.rgb(20, 60, 160));
			paint.setStyle(Paint.Style.STROKE);
			// 4 dp converted to pixels by the screen density.
			paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
		}

		void clear() {
			// Drops every stroke and redraws the empty pad.
			path.reset();
			invalidate();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Each ACTION_DOWN starts a new stroke without joining the last one; every other
			// action extends the line to the touch point.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				path.moveTo(event.getX(), event.getY());
			} else {
				path.lineTo(event.getX(), event.getY());
			}
			invalidate();
			// Returning true keeps the move events coming after the down.
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// One Path holds every stroke since the last clear.
			canvas.drawPath(path, paint);
		}
	}
}
