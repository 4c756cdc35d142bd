/*
 * Shows a self-assessed question's page in a zoomable WebView and holds one EnglishAnswer for it.
 * The constructor fills in the exercise and knowledge ids with an empty answer and resets the
 * shared Const.is_right to wrong. getEnglishAnswer copies whatever Const.is_right holds at call
 * time into the result, so the page must set the score before asking for the answer.
 */
package com.my.pupil_android_phone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.TestWebViewClient;

/**
 * 写作、朗读等自评题：显示题目，自评、下一题、提交按钮由页面处理；答案的结果取学生的评分（Const.is_right，
 * 评分前为错），学生输入的答案由页面放进答案
 */
public class XieZuoSubmit extends LinearLayout {
    private EnglishAnswer englishAnswer;

    public XieZuoSubmit(Context context, KnowledgeDto kdto) {
        super(context);
        View myView = LayoutInflater.from(context).inflate(R.layout.xiezuo_submit, null);
        WebView wbContent = (WebView) myView.findViewById(R.id.wbContent);
        wbContent.getSettings().setSupportZoom(true);
        wbContent.getSettings().setBuiltInZoomControls(true);
        wbContent.setWebViewClient(new TestWebViewClient(context));
        wbContent.loadUrl(kdto.getTopic_html());

        englishAnswer = new EnglishAnswer();
        englishAnswer.setExerciseId(kdto.getExerciseId());
        englishAnswer.setKids(kdto.getKnowledge_id());
        englishAnswer.setAnswer("");
        // Const.is_right is static, so constructing another XieZuoSubmit resets the score that
        // every instance will report.
        Const.is_right = Const.RESULT_WRONG;
        addView(myView);
    }

    public EnglishAnswer getEnglishAnswer() {
        englishAnswer.setResult(Const.is_right);
        return englishAnswer;
    }
}
