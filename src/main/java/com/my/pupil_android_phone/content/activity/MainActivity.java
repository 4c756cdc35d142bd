/*
 * The home screen. Until the user-data reply sets userInfo, the entries that need it do nothing
 * when tapped. loadUser copies that data into Const fields and the "user" preferences, which the
 * halls and BaseActivity's rights helpers read later. Each entry sets the Const values its hall
 * needs before starting it; the archive instead asks the server for wrong questions and opens the
 * redo screen on the first one.
 */
package com.my.pupil_android_phone.content.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.RenWuTa.RenWuTaActivity;
import com.my.pupil_android_phone.content.activity.LianGongFang.ChallengeENActivity;
import com.my.pupil_android_phone.content.activity.DangAnGuan.WrongQuestionRedoActivity;
import com.my.pupil_android_phone.content.activity.YanWuChang.YanWuChangActivity;
import com.my.pupil_android_phone.content.activity.HuiYiGuan.EnTuiTiActivity;
import com.my.pupil_android_phone.content.activity.HuiYiGuan.HuiYiGuanActivity;
import com.my.pupil_android_phone.content.dto.Book;
import com.my.pupil_android_phone.content.service.MainService;
import com.my.pupil_android_phone.content.service.Task;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.SharedPrefsUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Home screen: starts MainService, loads the signed-in user's data from the server (42) into
 * Const and the user's preferences, and offers an entry to each hall.
 */
public class MainActivity extends BaseActivity {
	/** The user's data as the server last sent it; the entries read their screens' values from it. */
	public static JSONObject userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_main);
		// The home screen hides its back button.
		hideMbtnBack();
		// Started before the first getData, whose task waits in MainService.allTask.
		startService(new Intent(this, MainService.class));
		// With no stored user, the account_id string is used and saved, so later screens read it
		// from the preferences in BaseActivity.onCreate.
		if ("".equals(userID)) {
			userID = getString(R.string.account_id);
			mSharedPreferences.edit().putString("userID", userID).apply();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		// The reply comes back to refresh with Task.COMM_GETUSERINFO as param[0].
		getData(map, Task.COMM_GETUSERINFO);
	}

	/** The halls' entries (android:onClick in activity_main). */
	public void onEntryClick(View v) {
		switch (v.getId()) {
		case R.id.main_renwuta:
			openRenWuTa();
			break;
		case R.id.main_liangongfang:
			openLianGongFang();
			break;
		case R.id.main_danganguan:
			// 重做的 book_id 来自用户资料，要等它到了
			if (userInfo == null) {
				break;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			// Sent with getData_new, so the list comes straight to refresh as
			// Task.DANGAN_CUOTIBEN.
			getData_new(map, Task.DANGAN_CUOTIBEN);
			break;
		case R.id.main_yanwuchang:
			// 演武场用用户资料里最近学的科目和它的书
			if (Const.LastSubbook != null) {
				Const.YANWUCHANG_SUBJECT = Const.LastSubbook.getCourseID();
				Const.YANWUCHANG_BOOKID = Const.LastSubbook.getBookID();
				startActivity(new Intent(MainActivity.this, YanWuChangActivity.class));
			}
			break;
		case R.id.main_huiyiguan:
			openHuiYiGuan();
			break;
		case R.id.main_tuiti:
			openTuiTi();
			break;
		}
	}

	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		// A failed reply (null) leaves userInfo null, so the entries that need it stay inert.
		if ((Integer) param[0] == Task.COMM_GETUSERINFO && param[1] instanceof JSONObject) {
			userInfo = (JSONObject) param[1];
			loadUser(userInfo);
			((TextView) findViewById(R.id.main_user)).setText(userInfo.optString("name") + "  " + userInfo.optString("school"));
		} else if ((Integer) param[0] == Task.DANGAN_CUOTIBEN && param[1] instanceof JSONArray) {
			JSONArray wrong = (JSONArray) param[1];
			if (wrong.length() > 0) {
				// Only the first wrong question in the list is opened.
				redo(wrong.optJSONObject(0));
			} else {
				showToast(getString(R.string.danganguan_no_wrong));
			}
		}
	}

	/** Opens the redo screen on a wrong question of the user's, its keys as the screen's extras, the course's book as "book_id". */
	private void redo(JSONObject question) {
		Intent intent = new Intent(this, WrongQuestionRedoActivity.class);
		// Every key becomes a string extra via optString, so nested values arrive as their JSON
		// text.
		for (Iterator<String> it = question.keys(); it.hasNext();) {
			String key = it.next();
			intent.putExtra(key, question.optString(key));
		}
		Book book = book(userInfo == null ? null : userInfo.optJSONObject("books"), question.optString("course"));
		// "" is stored when the question's course has no book in the user's data.
		SharedPrefsUtil.putValue(this, "book_id", book == null ? "" : book.getBookID());
		startActivity(intent);
	}

	/** Puts the user's books, bought subjects and rights where the screens read them. */
	private void loadUser(JSONObject user) {
		// Books are keyed by course id: "01" English, "02" math, "07" Chinese, and lastSubject
		// picks the last one studied.
		JSONObject books = user.optJSONObject("books");
		Const.Englishbook = book(books, "01");
		Const.Mathbook = book(books, "02");
		Const.YuWenBook = book(books, "07");
		Const.LastSubbook = book(books, user.optString("lastSubject"));
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("xueduan", user.optString("xueduan"));
		editor.putString("shopFlag", user.optString("shopFlag"));
		JSONArray buyed = user.optJSONArray("buyed");
		StringBuilder subjects = new StringBuilder();
		// The array is joined with commas, so ["01","02"] becomes "01,02", the form checkBUYED
		// splits.
		for (int i = 0; buyed != null && i < buyed.length(); i++) {
			subjects.append(i > 0 ? "," : "").append(buyed.optString(i));
		}
		editor.putString("buyed", subjects.toString());
		JSONObject power = user.optJSONObject("power");
		// Each power entry is stored under "useful_" + type and "lave_" + type, the keys
		// verificationUseful and getUserLaveCount read. A missing "useful" becomes "0" and a
		// missing "lave" becomes 0.
		for (Iterator<String> it = power == null ? null : power.keys(); it != null && it.hasNext();) {
			String type = it.next();
			JSONObject right = power.optJSONObject(type);
			editor.putString("useful_" + type, right.optString("useful", "0"));
			editor.putInt("lave_" + type, right.optInt("lave"));
		}
		editor.commit();
		// Runs after the edit, because it reads "buyed" back from the same preferences.
		checkBUYED();
	}

	/** The task tower lists the user's tasks by the books loadUser put in Const; it needs the user's data first. */
	private void openRenWuTa() {
		if (userInfo == null) {
			return;
		}
		startActivity(new Intent(this, RenWuTaActivity.class));
	}

	/** The training room: the English challenge at the subject, chapter and section the user's data names. */
	private void openLianGongFang() {
		// Nothing happens until the user's data has a "liangongfang" object.
		JSONObject place = userInfo == null ? null : userInfo.optJSONObject("liangongfang");
		if (place == null) {
			return;
		}
		Const.LIANGONGFANG_SUBJECT = place.optString("courseID");
		Const.LIANGONGFANG_CHARPTER_ID = place.optString("zhangID");
		Const.LIANGONGFANG_SECTION_ID = place.optString("jieID");
		Book book = book(userInfo.optJSONObject("books"), Const.LIANGONGFANG_SUBJECT);
		// "" when the subject has no book in the user's data.
		Const.LIANGONGFANG_BOOKID = book == null ? "" : book.getBookID();
		startActivity(new Intent(this, ChallengeENActivity.class));
	}

	/** The diagnosis hall: it reads the bought subjects and books that loadUser put in Const; it needs the user's data first. */
	private void openHuiYiGuan() {
		if (userInfo == null) {
			return;
		}
		startActivity(new Intent(this, HuiYiGuanActivity.class));
	}

	/**
	 * The push questions the server has for the user (userInfo "tuiti"): "tisheng" or "zhiliao"
	 * with its id and kind, and the diagnosis, unit and subject they come from.
	 */
	private void openTuiTi() {
		JSONObject tuiti = userInfo == null ? null : userInfo.optJSONObject("tuiti");
		if (tuiti == null) {
			showToast(getString(R.string.tuiti_none));
			return;
		}
		Const.HUIYIGUAN_ZHENDUANID = tuiti.optString("zhenduanid");
		Const.HUIYIGUAN_CHARPTER_ID = tuiti.optString("zhangID");
		Const.HUIYIGUAN_SUBJECT = tuiti.optString("course");
		// The name also prefixes the id extra: "tisheng" sends it as "tishengid".
		String name = tuiti.optString("name");
		startActivity(new Intent(this, EnTuiTiActivity.class).putExtra("name", name)
				.putExtra(name + "id", tuiti.optString("id")).putExtra("type", tuiti.optString("type")));
	}

	/**
	 * Returns null when there are no books or the course has no entry; the course key becomes the
	 * Book's courseID.
	 */
	private static Book book(JSONObject books, String course) {
		JSONObject b = books == null ? null : books.optJSONObject(course);
		if (b == null) {
			return null;
		}
		Book book = new Book();
		book.setBookID(b.optString("bookID"));
		book.setBookName(b.optString("bookName"));
		book.setCourseID(course);
		return book;
	}
}
