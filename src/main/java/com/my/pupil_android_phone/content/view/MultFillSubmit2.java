/*
 * Subclass of MultParent that shows the multfillsubmit layout for a multiple-choice question. The
 * KnowledgeDto and paper-item constructors replace englishAnswer with a new one defaulted to wrong
 * and reveal last_question for task types "4" and "5". Its four hooks are empty. Reading the
 * answer through getEnglishAnswer also disables the next and submit buttons.
 */
package com.my.pupil_android_phone.content.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.EnglishSub;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.dto.RenWuTaPaperDto;
import com.my.pupil_android_phone.content.util.Const;

public class MultFillSubmit2 extends MultParent implements View.OnClickListener {
    private Button last_question;
    protected TextView tvConfirm;
    protected Button btnSubmit, btnNext;
    private String renwutypes;

    /**
     * Replaces the answer object; later calls to getEnglishAnswer return this instance.
     */
    public void setEnglishAnswer(EnglishAnswer englishAnswer) {
        this.englishAnswer = englishAnswer;
    }

    public MultFillSubmit2(Context _c, KnowledgeDto _kdto, String renwutype) {
        super(_c, _kdto, renwutype);
        if (renwutype != null && !renwutype.equals("")) {
            if (renwutype.equals("4") || renwutype.equals("5")) {
                // last_question is assigned only in getView, so getView must have run before this
                // line.
                last_question.setVisibility(View.VISIBLE);
            }
        }
        // A new EnglishAnswer is created after super returns, then filled with wrong-by-default
        // values from kdto.
        englishAnswer = new EnglishAnswer();
        setDefaultAnswer();
    }

    public MultFillSubmit2(Context _c, RenWuTaPaperDto.ListBean paper, String _renwutype) {
        super(_c, paper, _renwutype);
        if (_renwutype != null && !_renwutype.equals("")) {
            if (_renwutype.equals("4") || _renwutype.equals("5")) {
                last_question.setVisibility(View.VISIBLE);
            }
        }
        englishAnswer = new EnglishAnswer();
        setDefaultPaperAnswer();
    }

    /**
     * Unlike the two constructors above, these two do not create or default englishAnswer and do
     * not change last_question's visibility.
     */
    public MultFillSubmit2(Context _c, EnglishSub _es, KnowledgeDto _kdto, int subs, String _renwutype) {
        super(_c, _es, _kdto, subs, _renwutype);
    }

    public MultFillSubmit2(Context _c, EnglishSub _es) {
        super(_c, _es);
    }

    @Override
    protected void myKids() {

    }

    @Override
    protected void myExerciseId() {

    }

    @Override
    public void setSubmitButton() {

    }

    @Override
    public void changXuanXiangBackground() {

    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.multfillsubmit, null);
        btnNext = (Button) view.findViewById(R.id.btnNext);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        last_question = (Button) view.findViewById(R.id.last_question);
        return view;
    }

    /**
     * Relies on the inherited kdto being set. The answer starts wrong and empty, tagged with the
     * exercise id and knowledge id.
     */
    private void setDefaultAnswer() {
        englishAnswer.setResult(Const.RESULT_WRONG);
        englishAnswer.setExerciseId(kdto.getExerciseId());
        englishAnswer.setAnswer("");
        englishAnswer.setKids(kdto.getKnowledge_id());
    }

    /**
     * Uses the inherited paper item's id; no knowledge id is set on this path.
     */
    private void setDefaultPaperAnswer() {
        englishAnswer.setResult(Const.RESULT_WRONG);
        englishAnswer.setExerciseId(paper.getId());
        englishAnswer.setAnswer("");
    }

    /**
     * Sets the confirm text to a fixed notice before changing submit visibility. tvConfirm and
     * btnSubmit exist only after getView.
     */
    public void setBtnVisibility(int visibility) {
        tvConfirm.setText("该题是多选题");
        btnSubmit.setVisibility(visibility);
    }

    @Override
    public EnglishAnswer getEnglishAnswer() {
        // Each read also disables btnNext and btnSubmit, so a caller that only inspects the answer
        // will lock those buttons too.
        btnNext.setEnabled(false);
        btnSubmit.setEnabled(false);
        return this.englishAnswer;
    }
}
