/*
 * Loads a report into one JavaScript-enabled WebView by one of two routes. With an html extra it
 * loads that straight away. Without one it sends every intent extra, plus userID, to getData_new
 * and loads the url field of the JSONObject that refresh later receives.
 */
package com.my.pupil_android_phone.content.activity.RenWuTa;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.service.Task;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * A PK task's report: shows the report page given as the extra "html"; opened without one (the
 * archive's PK row), asks the server for the report page of the row it was opened on (its
 * extras, 320) and shows it.
 */
public class RenWuTaPkReportActivity extends BaseActivity {
	private WebView wbReport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_report_web);
		wbReport = (WebView) findViewById(R.id.wbReport);
		wbReport.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		wbReport.setWebViewClient(new WebViewClient());
		String html = getIntent().getStringExtra("html");
		if (html != null) {
			wbReport.loadUrl(html);
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		Bundle extras = getIntent().getExtras();
		// Each extra is sent as text through String.valueOf, so a number is sent in its decimal
		// form; an extra named userID overwrites the value put above.
		for (String key : extras.keySet()) {
			map.put(key, String.valueOf(extras.get(key)));
		}
		getData_new(map, Task.DANGAN_ZHENDUANREPORT);
	}

	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		if (param[1] instanceof JSONObject) {
			wbReport.loadUrl(((JSONObject) param[1]).optString("url"));
		}
	}
}
