/*
 * Shows a true/false question and scores the learner's pick. Each constructor takes the correct
 * answer and page address from one source object, picked by the type string ("0", "12" or "1"). It
 * loads the question into a WebView and wires the yes/no radio group and the btnMeng button. Every
 * change stores "1" (yes) or "2" (no) in choose_answer. setResult then compares that with
 * true_answer and writes the outcome into one EnglishAnswer object, which callers read through
 * getEnglishAnswer. Pressing btnMeng clears the pick and records the answer opposite to
 * true_answer, so the question is scored wrong.
 */
package com.my.pupil_android_phone.content.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.EnglishSub;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.dto.KnowledgeDtos;
import com.my.pupil_android_phone.content.dto.RenWuTaPaperDto;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.TestWebViewClient;

import java.util.List;

public class JudgeParent extends LinearLayout {
    protected Context mContext;
    protected EnglishSub englishsub;
    private RelativeLayout rl;
    protected KnowledgeDto kdto;
    protected RenWuTaPaperDto.ListBean paperDto;
    /**
     * Source selector checked by every multi-argument constructor: "0" reads a KnowledgeDto, "12"
     * a paper list item, "1" an EnglishSub sub-question; any other value sets none of the source
     * fields.
     */
    protected String type;
    protected List<CheckBox> checkBoxList;
    protected EnglishAnswer englishAnswer;
    /**
     * Only "4" or "5" make the last_question button visible.
     */
    protected String renwutype;
    protected KnowledgeDtos kdtos;
    protected String id;
    /**
     * Index of this sub-question in the parent KnowledgeDto's English answer list, used to restore
     * a saved pick.
     */
    protected int subs;
    protected RadioGroup rgJudge;
    protected Button btnSubmit, btnMeng;
    protected RadioButton rbyes, rbno;
    /**
     * Expected to be "1" or "2"; it is compared with choose_answer by string equality.
     */
    protected String true_answer;
    /**
     * Stays "" until a radio button is picked or btnMeng is pressed; afterwards it holds "1" for
     * yes or "2" for no.
     */
    protected String choose_answer = "";
    protected String student_answer;
    protected String answer_num;
    protected WebView wbContent;
    protected String html;
    private ExpandableListView expandablelistview;
    private RelativeLayout rlMult;
    private Button last_question;
    private Button btnNext;
    protected List<RadioButton> radioButtons;
    protected WebView wbSubQuestion;
    /**
     * The inflated layout root, kept after it is added as this view's only child.
     */
    protected View myView;
    /**
     * Simplest form: the question and answer both come from one KnowledgeDto, the full judgeparent
     * layout is used, and no earlier pick is restored.
     */
    public JudgeParent(Context _context,KnowledgeDto kdto){
        super(_context);
        this.mContext = _context;
        this.kdto = kdto;
        this.true_answer = kdto.getAnswer();
        this.html = kdto.getTopic_html();
        this.answer_num = kdto.getAnswer_num();
        // Inflating with a null root means layout params on the XML root are not applied; the tree
        // is attached below with addView.
        View view = LayoutInflater.from(_context).inflate(R.layout.judgeparent,
                null);
        englishAnswer = new EnglishAnswer();
        // Must run before any pick so the answer starts as RESULT_WRONG with the exercise id of
        // kdto, since kdto is the only source set here.
        setDefaultAnswer();
        wbContent = (WebView) view.findViewById(R.id.wbContent);
        wbContent.getSettings().setSupportZoom(true);
        wbContent.getSettings().setBuiltInZoomControls(true);
        wbContent.setWebViewClient(new TestWebViewClient(mContext));
        wbContent.getSettings().setBuiltInZoomControls(true);
        wbContent.getSettings().setSupportZoom(true);
        // The html string is passed to loadUrl, so it must be an address the WebView can open, not
        // markup.
        wbContent.loadUrl(html);
        rbyes = (RadioButton) view.findViewById(R.id.rbyes);
        rbno = (RadioButton) view.findViewById(R.id.rbno);
        rgJudge = (RadioGroup) view.findViewById(R.id.rgjudge);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        btnMeng = (Button) view.findViewById(R.id.btnMeng);
        btnMeng.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rgJudge != null) {
                    rgJudge.clearCheck();    //如果选择蒙了，其他的选择就消失了
                }
                // This is set after clearCheck because clearing fires the check-change listener
                // with id -1. That listener skips the switch and calls setResult with the previous
                // choice, so this value must come last. Like the other constructors, the button
                // records the opposite of true_answer, so a guess is always wrong.
                choose_answer = "1".equals(true_answer) ? "2" : "1";
                setResult();
                btnMeng.setBackgroundResource(R.drawable.xuanxiang_selected);
                btnMeng.setEnabled(false);
            }
        });

        RadioGroup rgJudge = (RadioGroup) view.findViewById(R.id.rgjudge);
        // The switch has no default, so a clear (checkedId -1) leaves choose_answer unchanged but
        // still re-scores and enables submit. A real pick re-enables btnMeng, which undoes the
        // disabled state left by a guess.
        rgJudge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbyes:
                        choose_answer = "1";
                        btnMeng.setBackgroundResource(R.drawable.xuanxiang_press);
                        btnMeng.setEnabled(true);
                        break;
                    case R.id.rbno:
                        choose_answer = "2";
                        btnMeng.setBackgroundResource(R.drawable.xuanxiang_press);
                        btnMeng.setEnabled(true);
                        break;
                }
                setResult();
                if (btnSubmit != null) {
                    btnSubmit.setEnabled(true);
                }
            }
        });
        addView(view);
    }

    /**
     * Builds the view from subjectObj according to type. It restores the pick saved at index subs
     * of _kdto's English answer list. For type "0" the cast subjectObj is kept as kdto, but the
     * answer, page and student answer come from _kdto.
     */
    public JudgeParent(Context _context, Object subjectObj, String type,
                       KnowledgeDto _kdto, int subs) {
        super(_context);
        this.mContext = _context;
        this.type = type;
        if (type.equals("0")) {
            this.kdto = (KnowledgeDto) subjectObj;
            this.answer_num = _kdto.getAnswer_num();
            this.true_answer = _kdto.getAnswer();
            this.html = _kdto.getTopic_html();
            this.student_answer = _kdto.getStudent_answer() != null ? _kdto
                    .getStudent_answer() : "";
        } else if (type.equals("12")) {
            this.paperDto = (RenWuTaPaperDto.ListBean) subjectObj;
            this.answer_num = paperDto.getAnswer_num();
            this.true_answer = paperDto.getAnswer();
            this.html = paperDto.getHtml();
        } else if (type.equals("1")) {
            this.englishsub = (EnglishSub) subjectObj;
            this.answer_num = englishsub.getAnswer_num();
            this.true_answer = englishsub.getAnswer();
            this.html = englishsub.getHtml();
            this.kdto = _kdto;
            this.subs = subs;
        }
        Log.i("true_answer = ", true_answer);
        View view;
        // The little_judge_parent layout is used for sub-questions, and the submit buttons are not
        // looked up for it. btnSubmit therefore stays null, which is why the listeners and
        // setBtnVisibility check it for null.
        if (type.equals("1")) {
            view = LayoutInflater.from(_context).inflate(
                    R.layout.little_judge_parent, null);
        } else {
            view = LayoutInflater.from(_context).inflate(
                    R.layout.judgeparent, null);
            btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
            last_question = (Button) view.findViewById(R.id.last_question);
            btnNext = (Button) view.findViewById(R.id.btnNext);

            if (renwutype != null && !renwutype.equals("")) {
                if (renwutype.equals("4") || renwutype.equals("5")) {
                    last_question.setVisibility(View.VISIBLE);
                }
            }
        }
        myView = view;
        englishAnswer = new EnglishAnswer();
        // setDefaultAnswers takes the id from englishsub, which only the type "1" branch assigns,
        // and from kdto or paperDto otherwise.
        setDefaultAnswers();
        wbContent = (BaseWebView) view.findViewById(R.id.wbContent);
        wbContent.getSettings().setSupportZoom(true);
        wbContent.getSettings().setBuiltInZoomControls(true);
        // Only above API level 21: compatibility mode lets an https page load some http content
        // such as images.
        if (android.os.Build.VERSION.SDK_INT > 21) {
            wbContent.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wbContent.setWebViewClient(new TestWebViewClient(mContext));
        wbContent.loadUrl(html);
        rbyes = (RadioButton) view.findViewById(R.id.rbyes);
        rbno = (RadioButton) view.findViewById(R.id.rbno);
        rgJudge = (RadioGroup) view.findViewById(R.id.rgjudge);
        btnMeng = (Button) view.findViewById(R.id.btnMeng);
        btnMeng.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing a checked button fires the change listener with -1, which re-scores
                // with the previous pick before the guess is written below.
                if (rgJudge != null) {
                    rgJudge.clearCheck();        //如果选择蒙了，其他的选择就消失了
                }
                // If true_answer is neither "1" nor "2", neither branch runs, and the stored
                // result is the one the clear-triggered listener wrote.
                if (true_answer.equals("1")) {
                    choose_answer = "2";
                    setResult();    //如果选择蒙了，就直接把自己的答案给改成错误，然后其他的选项就消失了
                }
                if (true_answer.equals("2")) {
                    choose_answer = "1";
                    setResult();
                }
                btnMeng.setBackgroundResource(R.drawable.xuanxiang_selected);
                btnMeng.setEnabled(false);
            }
        });

        RadioGroup rgJudge = (RadioGroup) view.findViewById(R.id.rgjudge);
        rgJudge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbyes:
                        choose_answer = "1";
                        btnMeng.setBackgroundResource(R.drawable.xuanxiang_press);
                        btnMeng.setEnabled(true);
                        break;
                    case R.id.rbno:
                        choose_answer = "2";
                        btnMeng.setBackgroundResource(R.drawable.xuanxiang_press);
                        btnMeng.setEnabled(true);
                        break;
                }
                setResult();
                if (btnSubmit != null) {
                    btnSubmit.setEnabled(true);
                }
            }
        });

        // Restores an earlier pick; subs must be a valid index into _kdto's English answer list.
        // Any non-empty value other than "1" is treated as "2". setChecked also fires the listener
        // above, because that listener is already attached.
        String my_answer = _kdto.getEnglishAnswerList().get(subs).getAnswer();
        if (my_answer != null && !my_answer.equals("")) {
            if (my_answer.equals("1")) {
                choose_answer = "1";
                rbyes.setChecked(true);
            } else {
                choose_answer = "2";
                rbno.setChecked(true);
            }
            setResult();
        }
        addView(view);
    }

    /**
     * Same as the five-argument constructor, but renwutype is stored for every type and
     * last_question is shown directly from _renwutype. btnNext is not looked up here.
     */
    public JudgeParent(Context _context, Object subjectObj, String type,
                       KnowledgeDto _kdto, int subs, String _renwutype) {
        super(_context);
        this.mContext = _context;
        this.type = type;
        if (type.equals("0")) {
            this.kdto = (KnowledgeDto) subjectObj;
            this.answer_num = _kdto.getAnswer_num();
            this.true_answer = _kdto.getAnswer();
            this.html = _kdto.getTopic_html();
            this.renwutype = _renwutype;
            this.student_answer = _kdto.getStudent_answer() != null ? _kdto
                    .getStudent_answer() : "";
        } else if (type.equals("12")) {
            this.paperDto = (RenWuTaPaperDto.ListBean) subjectObj;
            this.answer_num = paperDto.getAnswer_num();
            this.true_answer = paperDto.getAnswer();
            this.renwutype = _renwutype;
            this.html = paperDto.getHtml();
        } else if (type.equals("1")) {
            this.englishsub = (EnglishSub) subjectObj;
            this.answer_num = englishsub.getAnswer_num();
            this.true_answer = englishsub.getAnswer();
            this.html = englishsub.getHtml();
            this.kdto = _kdto;
            this.renwutype = _renwutype;
            this.subs = subs;
        }
        Log.i("true_answer = ", true_answer);
        View view;
        if (type.equals("1")) {
            view = LayoutInflater.from(_context).inflate(
                    R.layout.little_judge_parent, null);
        } else {
            view = LayoutInflater.from(_context).inflate(
                    R.layout.judgeparent, null);
            btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
            last_question = (Button) view.findViewById(R.id.last_question);

            // For the full layout, task types "4" and "5" reveal last_question; other values leave
            // it as the layout defines it.
            if (_renwutype != null && !_renwutype.equals("")) {
                if (_renwutype.equals("4") || _renwutype.equals("5")) {
                    last_question.setVisibility(View.VISIBLE);
                }
            }
        }
        myView = view;
        englishAnswer = new EnglishAnswer();
        setDefaultAnswers();
        wbContent = (BaseWebView) view.findViewById(R.id.wbContent);
        wbContent.getSettings().setSupportZoom(true);
        wbContent.getSettings().setBuiltInZoomControls(true);
        if (android.os.Build.VERSION.SDK_INT > 21) {
            wbContent.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wbContent.setWebViewClient(new TestWebViewClient(mContext));
        wbContent.loadUrl(html);
        rbyes = (RadioButton) view.findViewById(R.id.rbyes);
        rbno = (RadioButton) view.findViewById(R.id.rbno);
        rgJudge = (RadioGroup) view.findViewById(R.id.rgjudge);
        btnMeng = (Button) view.findViewById(R.id.btnMeng);
        btnMeng.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rgJudge != null) {
                    rgJudge.clearCheck();    //如果选择蒙了，其他的选择就消失了
                }
                if (true_answer.equals("1")) {
                    choose_answer = "2";
                    setResult();    //如果选择蒙了，就直接把自己的答案给改成错误，然后其他的选项就消失了
                }
                if (true_answer.equals("2")) {
                    choose_answer = "1";
                    setResult();
                }
                btnMeng.setBackgroundResource(R.drawable.xuanxiang_selected);
                btnMeng.setEnabled(false);
            }
        });

        RadioGroup rgJudge = (RadioGroup) view.findViewById(R.id.rgjudge);
        rgJudge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbyes:
                        choose_answer = "1";
                        btnMeng.setBackgroundResource(R.drawable.xuanxiang_press);
                        btnMeng.setEnabled(true);
                        break;
                    case R.id.rbno:
                        choose_answer = "2";
                        btnMeng.setBackgroundResource(R.drawable.xuanxiang_press);
                        btnMeng.setEnabled(true);
                        break;
                }
                setResult();
                if (btnSubmit != null) {
                    btnSubmit.setEnabled(true);
                }
            }
        });

        // Unlike the previous constructor, choose_answer is not set directly here. setChecked
        // triggers the already-attached listener, which sets it to "1" or "2" before setResult
        // runs.
        String my_answer = _kdto.getEnglishAnswerList().get(subs).getAnswer();
        if (my_answer != null && !my_answer.equals("")) {
            if (my_answer.equals("1")) {
                rbyes.setChecked(true);
            } else {
                rbno.setChecked(true);
            }
            setResult();
        }
        addView(view);
    }

    /**
     * Builds the view without a parent KnowledgeDto. A restored pick can come only from
     * student_answer, which only type "0" fills, so types "12" and "1" always start unanswered.
     */
    public JudgeParent(Context _context, Object subjectObj, String type,
                       String _renwutype) {
        super(_context);
        this.mContext = _context;
        this.type = type;
        if (type.equals("0")) {
            this.kdto = (KnowledgeDto) subjectObj;
            this.answer_num = kdto.getAnswer_num();
            this.true_answer = kdto.getAnswer();
            this.html = kdto.getTopic_html();
            this.renwutype = _renwutype;
            this.student_answer = kdto.getStudent_answer() != null ? kdto
                    .getStudent_answer() : "";
        } else if (type.equals("12")) {
            this.paperDto = (RenWuTaPaperDto.ListBean) subjectObj;
            this.answer_num = paperDto.getAnswer_num();
            this.true_answer = paperDto.getAnswer();
            this.html = paperDto.getHtml();
        } else if (type.equals("1")) {
            this.englishsub = (EnglishSub) subjectObj;
            this.answer_num = englishsub.getAnswer_num();
            this.true_answer = englishsub.getAnswer();
            this.html = englishsub.getHtml();
            this.renwutype = _renwutype;
        }

        View view;
        if (type.equals("1")) {
            view = LayoutInflater.from(_context).inflate(
                    R.layout.little_judge_parent, null);
        } else {
            view = LayoutInflater.from(_context).inflate(
                    R.layout.judgeparent, null);
            // For the full layout, btnSubmit is first bound to the confirm-answer button.
            btnSubmit = (Button) view.findViewById(R.id.btnConfirmAnswer);
            last_question = (Button) view.findViewById(R.id.last_question);

            // Unlike the other constructors, a non-empty task type other than "4" or "5" hides
            // last_question with GONE.
            if (_renwutype != null && !_renwutype.equals("")) {
                if (_renwutype.equals("4") || _renwutype.equals("5")) {
                    last_question.setVisibility(View.VISIBLE);
                } else {
                    last_question.setVisibility(View.GONE);
                }
            }
        }
        myView = view;
        rgJudge = (RadioGroup) view.findViewById(R.id.rgjudge);
        rlMult = (RelativeLayout) view.findViewById(R.id.rlMult);
        englishAnswer = new EnglishAnswer();
        // Uses setDefaultAnswer, not setDefaultAnswers: kdto and paperDto stay null for type "1",
        // so the id still comes from englishsub.
        setDefaultAnswer();
        wbContent = (WebView) view.findViewById(R.id.wbContent);
        wbContent.getSettings().setSupportZoom(true);
        wbContent.getSettings().setBuiltInZoomControls(true);
        wbContent.setWebViewClient(new TestWebViewClient(mContext));
        wbContent.loadUrl(html);
        expandablelistview = (ExpandableListView) view
                .findViewById(R.id.expandableListView);
        rbyes = (RadioButton) view.findViewById(R.id.rbyes);
        rbno = (RadioButton) view.findViewById(R.id.rbno);
        // Rebinds btnSubmit to the submit button. The listener below and setBtnVisibility act on
        // whichever binding was made last.
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        btnMeng = (Button) view.findViewById(R.id.btnMeng);
        btnMeng.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rgJudge != null) {
                    rgJudge.clearCheck();    //如果选择蒙了，其他的选择就消失了
                }
                if (true_answer.equals("1")) {
                    choose_answer = "2";
                    setResult();    //如果选择蒙了，就直接把自己的答案给改成错误，然后其他的选项就消失了
                }
                if (true_answer.equals("2")) {
                    choose_answer = "1";
                    setResult();
                }
                btnMeng.setBackgroundResource(R.drawable.xuanxiang_selected);
                btnMeng.setEnabled(false);
            }
        });

        rgJudge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbyes:
                        choose_answer = "1";
                        btnMeng.setBackgroundResource(R.drawable.xuanxiang_press);
                        btnMeng.setEnabled(true);
                        break;
                    case R.id.rbno:
                        choose_answer = "2";
                        btnMeng.setBackgroundResource(R.drawable.xuanxiang_press);
                        btnMeng.setEnabled(true);
                        break;
                }
                setResult();
                if (btnSubmit != null) {
                    btnSubmit.setEnabled(true);
                }
            }
        });

        // student_answer is non-null only for type "0", where it defaults to "". A value of "1"
        // checks yes; any other non-empty value checks no.
        if (student_answer != null && !student_answer.equals("")) {
            if (student_answer.equals("1")) {
                choose_answer = "1";
                rbyes.setChecked(true);
            } else {
                choose_answer = "2";
                rbno.setChecked(true);
            }
            setResult();
        }
        addView(view);
    }

    /**
     * 设置默认答案
     */
    private void setDefaultAnswer() {
        // Before any pick the answer counts as wrong. The exercise id comes from kdto first, then
        // paperDto, then englishsub.
        englishAnswer.setResult(Const.RESULT_WRONG);
        if (kdto != null) {
            englishAnswer.setExerciseId(kdto.getExerciseId());
        } else if (paperDto != null) {
            englishAnswer.setExerciseId(paperDto.getId());
        } else {
            englishAnswer.setExerciseId(englishsub.getId());
        }
    }

    /**
     * Like setDefaultAnswer, but it takes the id from englishsub when that is set and resets the
     * answer to "".
     */
    private void setDefaultAnswers() {
        englishAnswer.setResult(Const.RESULT_WRONG);
        // englishsub is checked first because the type "1" constructors also set kdto to the
        // parent question; setDefaultAnswer would otherwise take the parent's exercise id.
        if (englishsub != null) {
            englishAnswer.setExerciseId(englishsub.getId());
        } else {
            setDefaultAnswer();
        }
        englishAnswer.setAnswer("");
    }

    /**
     * 设置答案
     */
    protected void setAnswer() {
        // Unlike setResult, this method sets neither the answer string nor the complete flag. It
        // needs englishsub, which only the type "1" branches set.
        englishAnswer.setResult(choose_answer.equals(true_answer) ? Const.RESULT_RIGHT
                : Const.RESULT_WRONG);
        englishAnswer.setExerciseId(englishsub.getId());
    }

    /**
     * Example: with true_answer "2", picking rbno sets choose_answer to "2", which equals
     * true_answer and gives RESULT_RIGHT. Picking rbyes gives "1" and RESULT_WRONG. Setting
     * complete to true marks the question as answered, even after a guess.
     */
    private void setResult() {
        englishAnswer
                .setResult(choose_answer.equals(true_answer) ? Const.RESULT_RIGHT
                        : Const.RESULT_WRONG);
        englishAnswer.setAnswer(choose_answer);
        englishAnswer.setComplete(true);
    }

    /**
     * Returns the same EnglishAnswer instance each time, so later picks keep changing the object a
     * caller already holds.
     */
    public EnglishAnswer getEnglishAnswer() {
        return this.englishAnswer;
    }

    /**
     * btnSubmit is null for the little layout of type "1", so the call then does nothing.
     */
    public void setBtnVisibility(int visibility) {
        if (btnSubmit != null) {
            btnSubmit.setVisibility(visibility);
        }
    }

}
