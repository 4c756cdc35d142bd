package com.my.pupil_android_phone.content.activity.RenWuTa;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;

/**
 * A PK task's report: shows the report page given as the extra "html".
 */
public class RenWuTaPkReportActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_report_web);
		WebView wbReport = (WebView) findViewById(R.id.wbReport);
		wbReport.getSettings().setJavaScriptEnabled(true);
		wbReport.setWebViewClient(new WebViewClient());
		String html = getIntent().getStringExtra("html");
		if (html != null) {
			wbReport.loadUrl(html);
		}
	}
}
