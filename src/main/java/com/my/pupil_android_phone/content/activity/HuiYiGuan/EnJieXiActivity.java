/*
 * Builds the explanation list in code from the shared Const lists, with no server request. Each
 * question adds a numbered right/wrong line and a WebView loading its analysis page.
 */
package com.my.pupil_android_phone.content.activity.HuiYiGuan;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.util.Const;

/**
 * The explanation of the push questions just answered (Const.knowledgeDtos, in order): for each,
 * whether it was right (Const.results, "1" right) and its explanation page (analysis_html).
 */
public class EnJieXiActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_en_jiexi);
        setMimgTitle(R.drawable.title_tifen);
        LinearLayout list = (LinearLayout) findViewById(R.id.jiexi_list);
        // Const.results is read at the same index, so it needs at least as many entries as
        // knowledgeDtos.
        for (int i = 0; i < Const.knowledgeDtos.size(); i++) {
            TextView result = new TextView(this);
            result.setTextAppearance(this, R.style.MuTextView);
            // i + 1 numbers the questions from 1. Any value other than "1", including null, shows
            // as wrong.
            result.setText(getString("1".equals(Const.results.get(i)) ? R.string.jiexi_right : R.string.jiexi_wrong, i + 1));
            list.addView(result);
            // One WebView per question, stacked inside the list.
            WebView analysis = new WebView(this);
            analysis.loadUrl(Const.knowledgeDtos.get(i).getAnalysis_html());
            list.addView(analysis);
        }
    }
}
