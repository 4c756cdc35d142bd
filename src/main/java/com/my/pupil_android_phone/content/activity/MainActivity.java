package com.my.pupil_android_phone.content.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.YanWuChang.YanWuChangActivity;
import com.my.pupil_android_phone.content.dto.Book;
import com.my.pupil_android_phone.content.service.MainService;
import com.my.pupil_android_phone.content.service.Task;
import com.my.pupil_android_phone.content.util.Const;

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
		hideMbtnBack();
		startService(new Intent(this, MainService.class));
		if ("".equals(userID)) {
			userID = getString(R.string.account_id);
			mSharedPreferences.edit().putString("userID", userID).apply();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		getData(map, Task.COMM_GETUSERINFO);
		findViewById(R.id.main_yanwuchang).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 演武场用用户资料里最近学的科目和它的书
				if (Const.LastSubbook != null) {
					Const.YANWUCHANG_SUBJECT = Const.LastSubbook.getCourseID();
					Const.YANWUCHANG_BOOKID = Const.LastSubbook.getBookID();
					startActivity(new Intent(MainActivity.this, YanWuChangActivity.class));
				}
			}
		});
	}

	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		if ((Integer) param[0] == Task.COMM_GETUSERINFO && param[1] instanceof JSONObject) {
			userInfo = (JSONObject) param[1];
			loadUser(userInfo);
			((TextView) findViewById(R.id.main_user)).setText(userInfo.optString("name") + "  " + userInfo.optString("school"));
		}
	}

	/** Puts the user's books, bought subjects and rights where the screens read them. */
	private void loadUser(JSONObject user) {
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
		for (int i = 0; buyed != null && i < buyed.length(); i++) {
			subjects.append(i > 0 ? "," : "").append(buyed.optString(i));
		}
		editor.putString("buyed", subjects.toString());
		JSONObject power = user.optJSONObject("power");
		for (Iterator<String> it = power == null ? null : power.keys(); it != null && it.hasNext();) {
			String type = it.next();
			JSONObject right = power.optJSONObject(type);
			editor.putString("useful_" + type, right.optString("useful", "0"));
			editor.putInt("lave_" + type, right.optInt("lave"));
		}
		editor.commit();
		checkBUYED();
	}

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
