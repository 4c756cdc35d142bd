/*
 * Builds an abstract multiple-choice question view. Each constructor takes the answer key, option
 * count and question HTML from one data object, shows up to eight option check boxes, and may
 * re-check a saved answer. Subclasses supply the layout, submit button and option styling. Taps on
 * options and blind buttons go through onClick, and onMultSubmitClick then joins the checked
 * boxes' tags into a comma list, grades it against true_answer and writes it into the shared
 * englishAnswer. mengStates carries a blind choice from onMeng to the next onMultSubmitClick,
 * which clears it.
 */
package com.my.pupil_android_phone.content.view;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.EnglishSub;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.dto.KnowledgeDtos;
import com.my.pupil_android_phone.content.dto.RenWuTaPaperDto;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Serves as the click listener for every option box and both blind buttons, so onClick tells them
 * apart by view id.
 */
public abstract class MultParent extends LinearLayout implements View.OnClickListener {

    // 多选框
    protected Context mContext;
    /**
     * Scratch buffer for the comma list built in onMultSubmitClick; it is emptied before and after
     * each build so tags from an earlier submit are not carried over.
     */
    protected String choose_answer = "";
    /**
     * Option box ids in A to H order; index i is paired with the letter at the same index in the
     * restore loops, and answer_num must parse to at most 8 because it indexes this array.
     */
    protected int[] checkBoxNum = {R.id.btnA, R.id.btnB, R.id.btnC, R.id.btnD, R.id.btnE,
            R.id.btnF, R.id.btnG, R.id.btnH};
    protected String[] xuanXiang = {"A", "B", "C", "D", "E", "F", "G", "H"};
    protected BaseWebView wbContent;
    protected BaseWebView wbSubQuestion;
    /**
     * Holds only the boxes made visible for this question, in option order; onMultSubmitClick,
     * onMeng and lockOptions all walk this list.
     */
    protected List<CheckBox> checkBoxList;

    // 盲做
    protected Button btnMeng, btnMeng1;

    protected String Tag = "MultParent";

    // 当前选中的
    protected String current_xuan;

    // 作答结果
    protected EnglishAnswer englishAnswer;

    // 知识点
    protected KnowledgeDto kdto;


    protected KnowledgeDtos kdtos;

    // 题目子对象
    protected EnglishSub englishsub;

    protected RenWuTaPaperDto.ListBean paper;



    // 正确答案
    protected String true_answer;
    // 选项的数目
    protected String answer_num;
    // html
    protected String html;
    // 题目id
    protected String id;
    // 子题
    protected List<EnglishAnswer> englishAnswerList;
    /**
     * Comma-separated saved answer, set to empty when the data object has none, so the restore
     * check only needs the empty test.
     */
    protected String student_answer;
    private boolean isanswer;
    private MyProgressDialog progressDialog;
    /**
     * Concatenation of each box's checked state written by onMeng, e.g. "falsefalsefalsefalse" for
     * four options; empty means no blind answer is pending.
     */
    private String mengStates = "";
    /**
     * Index into kdto's englishAnswerList that picks this sub question's saved answer.
     */
    private int subs;
    private String renwutype;
    /**
     * Loop index shared by the restore loops in the KnowledgeDto and paper constructors.
     */
    private int j;

    protected abstract void myExerciseId();

    protected abstract void myKids();

    /**
     * Builds a sub question from englishsub alone; initSubQuestion inflates mult_choice itself and
     * leaves every option unchecked.
     */
    public MultParent(Context context, EnglishSub englishsub) {
        super(context);
        mContext = context;
        this.englishsub = englishsub;
        this.answer_num = englishsub.getAnswer_num();
        this.true_answer = englishsub.getAnswer();
        this.html = englishsub.getHtml();
        this.id = englishsub.getId();

        initSubQuestion();
    }



    /**
     * kdto and subs must be assigned before initSubQuestionWithSavedAnswer runs, since it reads
     * the saved answer from kdto's list at index subs.
     */
    public MultParent(Context context, EnglishSub englishsub,KnowledgeDto kdto ,int subs,String renwutype) {
        super(context);
        mContext = context;
        this.englishsub = englishsub;
        this.answer_num = englishsub.getAnswer_num();
        this.true_answer = englishsub.getAnswer();
        this.html = englishsub.getHtml();
        this.id = englishsub.getId();
        this.kdto=kdto;
        this.subs=subs;
        this.renwutype=    renwutype;
        initSubQuestionWithSavedAnswer();
    }

    /**
     * Builds a standalone question from kdto using the subclass's getView layout, grading against
     * kdto's answer and restoring from its student_answer.
     */
    public MultParent(Context context, KnowledgeDto kdto, String renwutype) {
        super(context);
        mContext = context;
        this.kdto = kdto;
        this.answer_num = kdto.getAnswer_num();
        this.true_answer = kdto.getAnswer();
        this.html = kdto.getTopic_html();
        this.renwutype = renwutype;
        student_answer = kdto.getStudent_answer() == null ? "" : kdto.getStudent_answer();
        Log.i(Tag, "true_answer：" + true_answer);
        Log.i(Tag, "answer_num：" + answer_num);
        View myView = getView();

        englishAnswer = new EnglishAnswer();
        // Starts the answer as wrong with empty text, carrying kdto's exercise id and knowledge
        // id, so an unanswered question still reports its exercise.
        setDefaultAnswer(true);

        // 设置html
        wbContent = (BaseWebView) myView.findViewById(R.id.wbContent);

        // 设置Web视图
        wbContent.getSettings().setSupportZoom(true);
        wbContent.getSettings().setBuiltInZoomControls(true);
        wbContent.loadUrl(html);

        // Mixed-content mode is set only on SDK versions above 21.
        if (Build.VERSION.SDK_INT > 21) {
            wbContent.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wbContent.setWebViewClient(new TestWebViewClient(mContext));

        checkBoxList = new ArrayList<CheckBox>();
        String[] s = {"A", "B", "C", "D", "E", "F", "G", "H"};
        // answer_num must be a numeric string; it sets how many of the eight boxes become visible.
        for (int i = 0; i < Integer.parseInt(answer_num); i++) {
            CheckBox box = ((CheckBox) myView.findViewById(checkBoxNum[i]));
            Log.i("suijuiPk", answer_num + "\n" + checkBoxNum[i]
                    + box.getText());
            if (box != null) {
                box.setOnClickListener(this);
                box.setVisibility(View.VISIBLE);
                checkBoxList.add(box);


                // 恢复学生之前的作答
                if (student_answer!=null&&!student_answer.equals("")){

                    // Each saved letter matching this box's letter checks it and regrades; earlier
                    // boxes stay checked, so the last regrade sees the whole saved set, e.g. saved
                    // "A,C" grades "A" after box A and "A,C" after box C.
                    String[] my_answer=student_answer.split(",");
                    for (j = 0; j < my_answer.length; j++) {
                        if (my_answer[j].equals(s[i])){
                            box.setChecked(true);
                            // onMultSubmitClick appends to choose_answer, so it is cleared before
                            // each regrade.
                            choose_answer = "";
                            onMultSubmitClick();
                        }
                    }
                }
            }

        }

        // 盲做处理
        btnMeng = (Button) myView.findViewById(R.id.btnMeng);
        btnMeng.setOnClickListener(this);

        setSubmitButton();

        addView(myView);
    }



    /**
     * Builds a question from a paper entry; unlike the KnowledgeDto constructor it loads no HTML
     * and records only the paper's id as exercise id.
     */
    public MultParent(Context context, RenWuTaPaperDto.ListBean paper,String renwutype) {
        super(context);
        mContext = context;
        this.paper=paper;
        this.answer_num = paper.getAnswer_num();
        this.true_answer = paper.getAnswer();
        this.renwutype = renwutype;
        student_answer = paper.getStudent_answer() == null ? "" : paper.getStudent_answer();
        Log.i(Tag, "true_answer：" + true_answer);
        Log.i(Tag, "answer_num：" + answer_num);

        View myView = getView();

        englishAnswer = new EnglishAnswer();
        // Starts as wrong with an empty answer and the paper's id as exercise id.
        setDefaultPaperAnswer(true);


        checkBoxList = new ArrayList<CheckBox>();
        String[] s = {"A", "B", "C", "D", "E", "F", "G", "H"};
        for (int i = 0; i < Integer.parseInt(answer_num); i++) {
            CheckBox box = ((CheckBox) myView.findViewById(checkBoxNum[i]));
            Log.i("suijuiPk", answer_num + "\n" + checkBoxNum[i]
                    + box.getText());
            if (box != null) {
                box.setOnClickListener(this);
                box.setVisibility(View.VISIBLE);
                checkBoxList.add(box);


                // 恢复学生之前的作答
                if (student_answer != null && !student_answer.equals("")) {

                    String[] my_answer = student_answer.split(",");
                    for (j = 0; j < my_answer.length; j++) {
                        if (my_answer[j].equals(s[i])) {
                            box.setChecked(true);
                            choose_answer = "";
                            onMultSubmitClick();
                        }


                    }
                }
            }

        }

        // 盲做处理
        btnMeng = (Button) myView.findViewById(R.id.btnMeng);
        btnMeng.setOnClickListener(this);

        setSubmitButton();

        addView(myView);
    }


    public abstract View getView();
    
    /**
     * Inflates mult_choice and restores the sub question's saved answer from kdto at index subs;
     * the HTML is loaded only after the boxes are set up.
     */
    void initSubQuestionWithSavedAnswer() {
        View myView = LayoutInflater.from(mContext).inflate(
                R.layout.mult_choice, null);

        // 盲做处理
        btnMeng = (Button) myView.findViewById(R.id.btnMeng);
        btnMeng1 = (Button) myView.findViewById(R.id.btnMeng1);
        btnMeng.setOnClickListener(this);
        btnMeng1.setOnClickListener(this);

        // 设置html
        wbContent = (BaseWebView) myView.findViewById(R.id.wbContent);

        // 设置Web视图
        wbContent.getSettings().setSupportZoom(true);
        wbContent.getSettings().setBuiltInZoomControls(true);

        checkBoxList = new ArrayList<CheckBox>();
        englishAnswer = new EnglishAnswer();
        setDefaultAnswer(false);
        // More than four options hides btnMeng and keeps btnMeng1, four or fewer does the reverse,
        // so only one blind button shows.
        if (Integer.parseInt(answer_num) > 4) {
            btnMeng.setVisibility(View.GONE);
        } else {
            btnMeng1.setVisibility(View.GONE);
        }

        String[] s = {"A", "B", "C", "D", "E", "F", "G", "H"};

        for (int i = 0; i < Integer.parseInt(answer_num); i++) {
            CheckBox box = ((CheckBox) myView.findViewById(checkBoxNum[i]));

            Log.i("suijuiPk", answer_num + "\n" + checkBoxNum[i]
                    + box.getText());
            if (box != null) {
                box.setOnClickListener(this);
                box.setVisibility(View.VISIBLE);
                checkBoxList.add(box);

                // 恢复该子题之前的作答
                if (kdto!=null&&kdto.getEnglishAnswerList().get(subs).getAnswer()!=null&&!kdto.getEnglishAnswerList().get(subs).getAnswer().equals("")){
                    String[] my_answer=kdto.getEnglishAnswerList().get(subs).getAnswer().split(",");
                    for (int j = 0; j < my_answer.length; j++) {
                        if (my_answer[j].equals(s[i])){
                            box.setChecked(true);

                            choose_answer = "";
                            onMultSubmitClick();
                        }
                    }
                }

            }
        }

        wbContent.loadUrl(html);
        if (Build.VERSION.SDK_INT > 21) {
            wbContent.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wbContent.setWebViewClient(new TestWebViewClient(mContext));

        addView(myView);
    }
    
    
    /**
     * Same setup as initSubQuestionWithSavedAnswer without restoring, so every box starts
     * unchecked and englishAnswer keeps its default.
     */
    void initSubQuestion() {
        View myView = LayoutInflater.from(mContext).inflate(
                R.layout.mult_choice, null);

        // 盲做处理
        btnMeng = (Button) myView.findViewById(R.id.btnMeng);
        btnMeng1 = (Button) myView.findViewById(R.id.btnMeng1);
        btnMeng.setOnClickListener(this);
        btnMeng1.setOnClickListener(this);

        // 设置html
        wbContent = (BaseWebView) myView.findViewById(R.id.wbContent);

        // 设置Web视图
        wbContent.getSettings().setSupportZoom(true);
        wbContent.getSettings().setBuiltInZoomControls(true);

        checkBoxList = new ArrayList<CheckBox>();
        englishAnswer = new EnglishAnswer();
        setDefaultAnswer(false);
        if (Integer.parseInt(answer_num) > 4) {
            btnMeng.setVisibility(View.GONE);
        } else {
            btnMeng1.setVisibility(View.GONE);
        }

        String[] s = {"A", "B", "C", "D", "E", "F", "G"};

        for (int i = 0; i < Integer.parseInt(answer_num); i++) {
            CheckBox box = ((CheckBox) myView.findViewById(checkBoxNum[i]));

            Log.i("suijuiPk", answer_num + "\n" + checkBoxNum[i]
                    + box.getText());
            if (box != null) {
                box.setOnClickListener(this);
                box.setVisibility(View.VISIBLE);
                checkBoxList.add(box);
            }
        }

        wbContent.loadUrl(html);
        if (Build.VERSION.SDK_INT > 21) {
            wbContent.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wbContent.setWebViewClient(new TestWebViewClient(mContext));

        addView(myView);
    }

    @Override
    public void onClick(View v) {

        // Any view other than the two blind buttons is treated as an option box, and its tag
        // becomes current_xuan, so option boxes need a non-null tag.
        int id = v.getId();
        if (id == R.id.btnMeng) {  // 盲做
            onMeng();
        } else if (id == R.id.btnMeng1) { // 盲做
            onMeng();
        } else { // 选项
            // Tapping an option clears mengStates, which cancels a pending blind answer and re-enables
            // the blind buttons.
            choose_answer = "";
            mengStates = "";
            current_xuan = v.getTag().toString().trim();
            changXuanXiangBackground();
            // Blind buttons are re-enabled here because onMeng disables them.
            btnMeng.setBackgroundResource(R.drawable.xuanxiang_press);
            btnMeng.setEnabled(true);
            if (btnMeng1 != null) {
                btnMeng1.setBackgroundResource(R.drawable.xuanxiang_press);
                btnMeng1.setEnabled(true);
            }
        }
    }

    /**
     * Joins the checked boxes' tags in list order, each followed by a comma, then strips the last
     * comma; e.g. boxes A and C checked give "A,C," then "A,C". The result counts as right only if
     * it equals true_answer exactly. The same englishAnswer instance is returned on every call.
     */
    public EnglishAnswer onMultSubmitClick() {
        for (int i = 0; i < checkBoxList.size(); i++) {
            if (checkBoxList.get(i).isChecked()) {
                choose_answer += checkBoxList.get(i).getTag().toString() + ",";
            }
        }
        // mengStates is non-empty only after onMeng, which unchecks every box and stores each box's state
        // as "false". With no "true" in it, a blind answer is recorded as one randomly picked
        // wrong option.
        if (!mengStates.equals("")) {
            if (!mengStates.contains("true")) { // 没有true就是没有选中项
                // 盲做时随机给出一个错误答案
                Random random = new Random();
                // With answer_num "4", index is 0 to 3. If the picked tag equals true_answer, "B"
                // is used when the answer is "A", and "A" otherwise.
                int index = random.nextInt(Integer.parseInt(answer_num));
                String s = checkBoxList.get(index).getTag().toString();
                if (!s.equals(true_answer)) {
                    choose_answer = s + ",";

                } else {
                    choose_answer = "A".equals(true_answer) ? "B," : "A,";
                }
            }
        }
        // Clearing mengStates means the blind answer applies only to the first submit after onMeng.
        mengStates = "";
        // An empty list means nothing was checked and no blind answer applied, so the answer is
        // marked incomplete with an empty result.
        if (!(choose_answer.equals("")) && choose_answer.endsWith(",")) {
            choose_answer = choose_answer.substring(0,
                    choose_answer.length() - 1);
            setResult();
        } else {
            setNoResult();
        }
        // Cleared so the next call starts a fresh list.
        choose_answer = "";

        return englishAnswer;
    }

    /**
     * Unchecks every box and appends each box's checked state to mengStates, which onMultSubmitClick then
     * reads. The blind buttons are disabled so repeated taps do not keep appending.
     */
    public void onMeng() {

        // 取消选中checkbox
        for (int i = 0; i < checkBoxList.size(); i++) {
            if (checkBoxList.get(i).isChecked()) {
                checkBoxList.get(i).setChecked(false);
            }
            mengStates += String.valueOf(checkBoxList.get(i).isChecked());
        }

        // Completion is marked at once, before any submit.
        englishAnswer.setComplete(true);
        btnMeng.setBackgroundResource(R.drawable.xuanxiang_selected);
        btnMeng.setEnabled(false);
        if (btnMeng1 != null) {
            btnMeng1.setBackgroundResource(R.drawable.xuanxiang_selected);
            btnMeng1.setEnabled(false);
        }
    }

    public abstract void setSubmitButton();

    public abstract void changXuanXiangBackground();

    /**
     * Disables every option box and btnMeng; btnMeng1 keeps its state.
     */
    public void lockOptions() {
        for (int i = 0; i < checkBoxList.size(); i++) {
            checkBoxList.get(i).setEnabled(false);
            btnMeng.setEnabled(false);
        }
    }

    /**
     * isKdto picks kdto's exercise and knowledge ids when true and englishsub's id and kids
     * otherwise, so the chosen object must be non-null.
     */
    private void setDefaultAnswer(boolean isKdto) {
        englishAnswer.setResult(Const.RESULT_WRONG);
        englishAnswer.setExerciseId(isKdto ? kdto.getExerciseId() : englishsub.getId());
        englishAnswer.setAnswer("");
        englishAnswer.setKids(isKdto ? kdto.getKnowledge_id() : englishsub.getKids());
    }

    private void setDefaultPaperAnswer(boolean isPaper) {
        englishAnswer.setResult(Const.RESULT_WRONG);
        englishAnswer.setExerciseId(paper.getId());
        englishAnswer.setAnswer("");
    }
    /**
     * Grades by exact string match of choose_answer, with its trailing comma already removed,
     * against true_answer.
     */
    private void setResult() {
        englishAnswer.setResult(choose_answer.equals(true_answer) ? Const.RESULT_RIGHT : Const.RESULT_WRONG);
        englishAnswer.setAnswer(choose_answer);
        // 设置完成度
        englishAnswer.setComplete(true);
    }
    /**
     * Empty result and answer with complete set to false mark the question as unanswered.
     */
    private void setNoResult() {
        englishAnswer.setResult("");
        englishAnswer.setAnswer("");
        // 设置完成度
        englishAnswer.setComplete(false);
    }

    /**
     * Returns the live englishAnswer field that onMultSubmitClick updates, not a snapshot.
     */
    public EnglishAnswer getEnglishAnswer(){
        return englishAnswer;
    }

}
