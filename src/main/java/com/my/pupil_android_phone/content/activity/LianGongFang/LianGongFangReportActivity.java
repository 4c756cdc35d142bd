/*
 * Builds the whole report from one En_Intent, with no server request. It walks every page's
 * answers once, counting answers and fully right pages and collecting one text row per page, then
 * fills three TextViews.
 */
package com.my.pupil_android_phone.content.activity.LianGongFang;

import android.os.Bundle;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.dto.En_Intent;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.util.Const;

import java.util.List;

/**
 * The training room's report: the score, the right count and each page's answers, from the
 * En_Intent ChallengeENActivity hands over under "en_result_intent_key".
 */
public class LianGongFangReportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_liangongfang_report);
        setMimgTitle(R.drawable.title_liangongfang);
        En_Intent result = (En_Intent) getIntent().getSerializableExtra("en_result_intent_key");
        // items and rightItems count answers across all pages and feed the score. For example, 3
        // answers with 2 right gives 100 / 3 = 33 in int arithmetic, times 2 = 66. All 3 right
        // gives 100, not 99, and no answers gives 0.
        int items = 0;
        int rightItems = 0;
        // Counts pages, not answers, for the "right" line: a page counts only when every answer on
        // it is right.
        int rightPages = 0;
        StringBuilder rows = new StringBuilder();
        // Every submit hands the answers, a self-rated page's with its rating's result.
        List<List<EnglishAnswer>> pages = result.getAllAnswer();
        for (int i = 0; i < pages.size(); i++) {
            StringBuilder answers = new StringBuilder();
            // Starts true, so a page with no answers counts as right.
            boolean right = true;
            for (EnglishAnswer answer : pages.get(i)) {
                items++;
                if (Const.RESULT_RIGHT.equals(answer.getResult())) {
                    rightItems++;
                } else {
                    right = false;
                }
                // A page's answers are joined with single spaces.
                answers.append(answers.length() > 0 ? " " : "").append(answer.getAnswer());
            }
            rightPages += right ? 1 : 0;
            // Row numbers start at 1.
            rows.append(getString(R.string.lgf_report_row, i + 1, answers,
                    getString(right ? R.string.lgf_right : R.string.lgf_wrong))).append('\n');
        }
        // As ChallengeENActivity scores answers: each item earns 100 / items, all right makes 100.
        int score = items == 0 ? 0 : rightItems == items ? 100 : 100 / items * rightItems;
        ((TextView) findViewById(R.id.lgf_report_score)).setText(getString(R.string.lgf_report_score, score));
        ((TextView) findViewById(R.id.lgf_report_right)).setText(getString(R.string.lgf_report_right, rightPages, pages.size()));
        ((TextView) findViewById(R.id.lgf_report_answers)).setText(rows);
    }
}
