/*
 * Builds two texts from the intent: a one-line summary and a numbered list of answers. Whether a
 * mingci extra is present decides which summary is used. Without it the room figures are used, and
 * each missing number defaults to 0.
 */
package com.my.pupil_android_phone.content.activity.YanWuChang;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;

import java.util.List;

/**
 * 演武场 PK 报告：显示 PK 页面交给它的成绩（随机 PK 为名次 mingci；房间 PK 为 score、right_count、
 * start/end 算出的用时和剩下的 counttime 秒）和作答 myanswer。
 */
public class YanWuChangReportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSetContentView(R.layout.activity_yanwuchang_report);
        setMimgTitle(R.drawable.title_yanwuchang);
        Intent intent = getIntent();
        String summary;
        if (intent.hasExtra("mingci")) {
            summary = getString(R.string.report_mingci, intent.getStringExtra("mingci"));
        } else {
            // Millisecond extras are subtracted and divided by 1000, dropping the remainder: start
            // 1000 and end 62500 give 61 seconds.
            long seconds = (intent.getLongExtra("end", 0) - intent.getLongExtra("start", 0)) / 1000;
            summary = getString(R.string.report_room, intent.getIntExtra("score", 0),
                    intent.getStringExtra("right_count"), seconds, intent.getIntExtra("counttime", 0));
        }
        ((TextView) findViewById(R.id.report_summary)).setText(summary);
        @SuppressWarnings("unchecked")
        List<EnglishAnswer> myanswer = (List<EnglishAnswer>) intent.getSerializableExtra("myanswer");
        StringBuilder answers = new StringBuilder();
        // A null list leaves the answer view empty. Otherwise answers are numbered from 1, and
        // each line ends with a newline.
        for (int i = 0; myanswer != null && i < myanswer.size(); i++) {
            answers.append(getString(R.string.report_answer, i + 1, myanswer.get(i).getAnswer())).append('\n');
        }
        ((TextView) findViewById(R.id.report_answers)).setText(answers);
    }
}
