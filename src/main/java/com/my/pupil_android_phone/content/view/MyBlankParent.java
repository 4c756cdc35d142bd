/*
 * Shows one fill-in-the-blank question as a LinearLayout: a WebView loads the question's html
 * value, and one EditText per blank is added to llEdit. Each constructor copies the blank count,
 * expected answers and html from one of three sources: an EnglishSub for question type "13", or
 * for type "4" a KnowledgeDto (kind "0") or a paper ListBean (kind "12"). It then inflates a
 * layout, builds the blanks and refills earlier answers. getEnglishAnswer and getEnglishAnswer1
 * read the blanks back into the shared englishAnswer object, grading each blank against
 * BlankTrueAnswerList and recording which blanks were filled.
 */
package com.my.pupil_android_phone.content.view;

import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * Both view builders dereference myView, which only question types "13" and "4" inflate in the
 * constructors.
 */
public class MyBlankParent extends LinearLayout {
    protected View myView;
    protected Context mContext;
    /**
     * Question type chosen by the constructors; setAnswer switches on it again to pick which
     * source supplies the exercise id.
     */
    protected String qType;
    protected KnowledgeDtos kdtos;
    protected Button btnNext;
    /**
     * Whole expected answer, only logged here; grading of each blank uses BlankTrueAnswerList.
     */
    protected String true_answer;

    protected WebView wbSubQuestion;

    /**
     * Number of blanks; it decides how many EditTexts are built and how many entries the getters
     * read from editTextList and BlankTrueAnswerList. It is zero when the source gives "" or
     * "null".
     */
    protected int answer_num;
    /**
     * Passed to WebView.loadUrl, so it is loaded as an address rather than rendered as markup.
     */
    protected String html;

    protected RenWuTaPaperDto.ListBean paperDto;
    protected String edit_answer = "";
    /**
     * One EditText per blank in blank order; index i lines up with BlankTrueAnswerList and with
     * the "#" parts of saved answers.
     */
    protected List<EditText> editTextList;
    /**
     * Expected text for each blank, indexed like editTextList; it needs at least answer_num
     * entries or the grading loops can throw IndexOutOfBoundsException.
     */
    protected List<String>BlankTrueAnswerList;
    /**
     * Trimmed text of each blank. It is created once with the object and given one "" slot per
     * blank while the view is built, so the getters can call set(i) without growing it.
     */
    protected List<String> edit_answerlist = new ArrayList<String>();
    protected LinearLayout llEdit;
    /**
     * Fill marks for each blank, such as "truefalse", cleared after each use.
     */
    private String judgeResult = "";
    protected EnglishAnswer englishAnswer;
    /**
     * When non-empty while the view is built, its saved answers overwrite the prefilled blanks.
     */
    protected List<EnglishAnswer> englishAnswerList;
    protected KnowledgeDto kdto;
    protected EnglishSub englishsub;
    protected String id;
    /**
     * Saved answer from a KnowledgeDto, with blanks joined by "#"; "(空)" marks an unanswered
     * blank.
     */
    protected String student_answer;
    protected Button btnMeng;
    /**
     * Task type; for question type "4", the values "4" and "5" make the previous-question button
     * visible.
     */
    protected String renwutype;
    private Button last_question;
    /**
     * Index into kdto's English answer list that initviews uses to find this sub-question's saved
     * answer; only the seven-argument constructor sets it, and only for type "13".
     */
    protected int subs;

    // 构造器参数分别是：上下文，viewpager元素itemDto，展示的题目类型，kdto类型（后台返回的类型），kdto，小题序号，任务类型
   public MyBlankParent(Context context, Object item, String question_type, String type, KnowledgeDto kdto,int subs,String renwuType) {
        super(context);
        this.mContext = context;
        this.qType = question_type;


        // Case "13" keeps the caller's kdto and subs so that initviews can restore the answer
        // saved for this sub-question.
        switch (qType) {
            case "13":
                englishsub = (EnglishSub) item;
                // parseInt needs numeric text here; a non-numeric value throws
                // NumberFormatException.
                answer_num = Integer.parseInt(englishsub.getAnswer_num());
                true_answer = englishsub.getAnswer();
                html = englishsub.getHtml();
                id = englishsub.getId();
                BlankTrueAnswerList = englishsub.getBlankTrueAnswerList();
                this.kdto = kdto;
                this.subs = subs;
                // 任务类型
                this.renwutype = renwuType;
                myView = LayoutInflater.from(mContext).inflate(R.layout.blankwrap, null);
                break;
            case "4":
                // Kind "0" takes kdto from item itself, not from the kdto argument. Kind "12"
                // leaves kdto null, and initviews and setAnswer check for that to fall back to
                // student_answer and the paper id.
                if (type.equals("0")) {
                    this.kdto = (KnowledgeDto) item;
                    // Both "" and the literal text "null" mean no blanks; any other value goes to
                    // parseInt.
                    if (!kdto.getAnswer_num().equals("") && !kdto.getAnswer_num().equals("null")) {
                        answer_num = Integer.parseInt(kdto.getAnswer_num());
                    } else {
                        answer_num = 0;
                    }
                    if (kdto.getAnswer() != null) {
                        true_answer = kdto.getAnswer();
                    } else {
                        true_answer = "";
                    }

                    if (kdto.getTopic_html() != null)
                        html = kdto.getTopic_html();
                    else
                        html = "";

                    BlankTrueAnswerList = kdto.getBlankTrueAnswerList();
                    // 任务类型
                    this.renwutype = renwuType;
                    if (kdto.getStudent_answer() != null) {
                        student_answer = kdto.getStudent_answer();
                    } else {
                        student_answer = "";
                    }
                } else if(type.equals("12")) {
                    // A paper entry sets none of renwutype, student_answer or subs.
                    paperDto = (RenWuTaPaperDto.ListBean) item;
                    if (!paperDto.getAnswer_num().equals("") && !paperDto.getAnswer_num().equals("null")) {
                        answer_num = Integer.parseInt(paperDto.getAnswer_num());
                    } else {
                        answer_num = 0;
                    }
                    html = paperDto.getHtml();

                    if (paperDto.getAnswer() != null) {
                        true_answer = paperDto.getAnswer();
                    } else {
                        true_answer = "";
                    }

                    BlankTrueAnswerList = paperDto.getBlankTrueAnswerList();
                }
                // Type "4" uses the layout with a previous-question button; the button keeps its
                // layout visibility unless the task type is "4" or "5".
                myView = LayoutInflater.from(mContext).inflate(R.layout.blankfillsubmit, null);
                last_question = (Button) myView.findViewById(R.id.last_question);
               if (renwuType != null && !renwuType.equals("")) {
                   if ((renwuType.equals("4") || renwuType.equals("5"))) {
                       last_question.setVisibility(View.VISIBLE);
                   }
               }
                break;
        }

        Log.i("true_answer = ", String.valueOf(this.true_answer));
        // initviews runs last because it reads answer_num, html, kdto, subs and student_answer,
        // which are all set above.
        initviews();
    }

    // 构造器参数分别是：上下文，viewpager元素itemDto，展示的题目类型，kdto类型（后台返回的类型），任务类型
    public MyBlankParent(Context context, Object item, String question_type, String type,String renwuType) {
        // Selects the source as the seven-argument constructor does, but without kdto and subs,
        // and finishes with initview, which restores only student_answer.
        super(context);
        this.mContext = context;
        this.qType = question_type;
        switch (qType) {
            case "13":
                englishsub = (EnglishSub) item;
                answer_num = Integer.parseInt(englishsub.getAnswer_num());
                true_answer = englishsub.getAnswer();
                html = englishsub.getHtml();
                id = englishsub.getId();
                BlankTrueAnswerList = englishsub.getBlankTrueAnswerList();

                // Type "13" sets no student_answer, so initview has nothing from it to restore.
                this.renwutype = renwuType;
                myView = LayoutInflater.from(mContext).inflate(R.layout.blankwrap, null);
                break;
            case "4":
                if (type.equals("0")) {
                    this.kdto = (KnowledgeDto) item;
                    if (!kdto.getAnswer_num().equals("") && !kdto.getAnswer_num().equals("null")) {
                        answer_num = Integer.parseInt(kdto.getAnswer_num());
                    } else {
                        answer_num = 0;
                    }
                    if (kdto.getAnswer() != null) {
                        true_answer = kdto.getAnswer();
                    } else {
                        true_answer = "";
                    }

                    if (kdto.getTopic_html() != null)
                        html = kdto.getTopic_html();
                    else
                        html = "";

                    BlankTrueAnswerList = kdto.getBlankTrueAnswerList();
                    // 任务类型
                    this.renwutype = renwuType;
                    if (kdto.getStudent_answer() != null) {
                        student_answer = kdto.getStudent_answer();
                    } else {
                        student_answer = "";
                    }
                } else if(type.equals("12")) {
                    paperDto = (RenWuTaPaperDto.ListBean) item;
                    if (!paperDto.getAnswer_num().equals("") && !paperDto.getAnswer_num().equals("null")) {
                        answer_num = Integer.parseInt(paperDto.getAnswer_num());
                    } else {
                        answer_num = 0;
                    }
                    html = paperDto.getHtml();

                    if (paperDto.getAnswer() != null) {
                        true_answer = paperDto.getAnswer();
                    } else {
                        true_answer = "";
                    }

                    BlankTrueAnswerList = paperDto.getBlankTrueAnswerList();
                }
                myView = LayoutInflater.from(mContext).inflate(R.layout.blankfillsubmit, null);
                last_question = (Button)myView.findViewById(R.id.last_question);
                if (renwuType != null && !renwuType.equals("")) {
                    if ((renwuType.equals("4") || renwuType.equals("5"))) {
                        last_question.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }

        Log.i("true_answer = ", String.valueOf(this.true_answer));

        initview();
    }

    public  void initview(){
        // The WebView only displays the question: zoom is enabled, and it cannot take focus away
        // from the blanks.
        wbSubQuestion = (WebView) myView.findViewById(R.id.wbSubQuestion);
        wbSubQuestion.getSettings().setSupportZoom(true);
        wbSubQuestion.getSettings().setBuiltInZoomControls(true);
        // Mixed http/https content is allowed only on API levels above 21.
        if (Build.VERSION.SDK_INT > 21) {
            wbSubQuestion.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wbSubQuestion.setWebViewClient(new TestWebViewClient(mContext));
        wbSubQuestion.setFocusable(false);
        wbSubQuestion.loadUrl(html);
        btnNext = (Button) myView.findViewById(R.id.btnNext);
        llEdit=(LinearLayout)myView.findViewById(R.id.llEdit);
        // A fresh list and answer object are made on each build; englishAnswer is the object both
        // getters later fill and return.
        editTextList = new ArrayList<EditText>();
        englishAnswer = new EnglishAnswer();
        for (int i = 0; i < answer_num; i++) {
            final EditText editText = new EditText(mContext);
            // Each blank accepts up to 100 characters; the later setSingleLine() call leaves it
            // single-line.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter( 100 )} );
            editText.setSingleLine(false);
            editText.setPadding(10, 3, 3, 3);
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            editText.setBackgroundResource(R.drawable.blankbackground);
            editText.setSingleLine();
            // Each blank has a fixed width of 500 px and a wrap-content height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(500, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 3, 3, 3);
            editTextList.add(editText);
            // Keeps edit_answerlist at least answer_num long so the getters can call set(i).
            edit_answerlist.add("");

            // 多空答案以#分隔，"(空)"表示未作答
            if (student_answer != null && !student_answer.equals("")) {
                // Example: student_answer "cat#(空)#dog" with three blanks fills "cat", "" and
                // "dog"; if there are fewer parts than blanks, the remaining blanks stay empty.
                // Only part j == i is used, so the inner loop just looks up index i.
                if(answer_num>1){
                    String []my_answer =student_answer.split("#");
                    for(int j=0;j<my_answer.length;j++){
                        if(i == j){
                            if(my_answer[j].equals("(空)")){
                                editText.setText("");
                            }else{
                                editText.setText(my_answer[j]);
                            }
                        }
                    }
                }else{
                    editText.setText(student_answer.equals("(空)") ? "" : student_answer);
                }
            }
            // Each list entry's "#" parts are applied in turn, so for blank i the last entry that
            // has a part i wins. With one blank, the raw student_answer is used without the "(空)"
            // mapping.
            if (englishAnswerList != null && englishAnswerList.size() != 0) {
                if (answer_num > 1) {
                    for (int n = 0;n<englishAnswerList.size();n++) {
                        String [] my_answer =englishAnswerList.get(n).getAnswer().split("#");
                        for(int j=0;j<my_answer.length;j++){
                            if(i == j){
                                if(my_answer[j].equals("(空)")){
                                    editText.setText("");
                                }else{
                                    editText.setText(my_answer[j]);
                                }
                            }
                        }
                    }
                } else {
                    editText.setText(student_answer);
                }
            }
            // Blanks are added in index order, matching editTextList.
            llEdit.addView(editText, params);
        }
        // myView is attached only after all the blanks exist.
        addView(myView);
        judgeResult = "";
    }

    /**
     * Builds the view like initview, except for the saved answer: when kdto is set, it comes from
     * kdto's English answer list at index subs; otherwise it comes from student_answer.
     */
    public  void initviews(){
        wbSubQuestion = (WebView) myView.findViewById(R.id.wbSubQuestion);
        wbSubQuestion.getSettings().setSupportZoom(true);
        wbSubQuestion.getSettings().setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT > 21) {
            wbSubQuestion.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wbSubQuestion.setWebViewClient(new TestWebViewClient(mContext));
        wbSubQuestion.setFocusable(false);
        wbSubQuestion.loadUrl(html);
        btnNext = (Button) myView.findViewById(R.id.btnNext);
        llEdit=(LinearLayout)myView.findViewById(R.id.llEdit);
        editTextList = new ArrayList<EditText>();
        englishAnswer = new EnglishAnswer();
        for (int i = 0; i < answer_num; i++) {
            final EditText editText = new EditText(mContext);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter( 100 )} );
            editText.setSingleLine(false);
            editText.setPadding(10, 3, 3, 3);
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            editText.setBackgroundResource(R.drawable.blankbackground);
            editText.setSingleLine();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(500, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 3, 3, 3);
            editTextList.add(editText);
            edit_answerlist.add("");

            // 取出当前小题已保存的答案. A paper entry has no kdto and, as in the second constructor,
            // no saved answer to restore.
            String my_course_answer = kdto != null ? kdto.getEnglishAnswerList().get(subs).getAnswer() : student_answer;
            // For type "13", subs picks this sub-question's entry. For type "4" kind "0", subs is
            // never set and stays 0, so the first entry is read. The list must have an entry at
            // subs, or get throws.
            if (my_course_answer != null && !my_course_answer.equals("")) {
                if(answer_num>1){
                    String []my_answer =my_course_answer.split("#");
                    for(int j=0;j<my_answer.length;j++){
                        if(i == j){
                            if(my_answer[j].equals("(空)")){
                                editText.setText("");
                            }else{
                                editText.setText(my_answer[j]);
                            }
                        }
                    }
                }else{
                    editText.setText(my_course_answer.equals("(空)") ? "" : my_course_answer);
                }
            }

            // Overrides the restored text in the same way as initview.
            if (englishAnswerList != null && englishAnswerList.size() != 0) {
                if (answer_num > 1) {
                    for (int n = 0; n < englishAnswerList.size(); n++) {
                        String[] my_answer = englishAnswerList.get(n).getAnswer().split("#");
                        for (int j = 0; j < my_answer.length; j++) {
                            if (i == j) {
                                if (my_answer[j].equals("(空)")) {
                                    editText.setText("");
                                } else {
                                    editText.setText(my_answer[j]);
                                }
                            }
                        }
                    }
                } else {
                    editText.setText(student_answer);
                }
            }
            llEdit.addView(editText, params);
        }
        addView(myView);
        judgeResult = "";
    }

    /**
     * Resets the shared englishAnswer to wrong, empty and incomplete, then sets its exercise id:
     * the EnglishSub id for "13", kdto's exercise id for "4", or the paper entry id when kdto is
     * null. Both getters call it first so that no earlier result carries into the new one.
     */
    private void setAnswer() {
        englishAnswer.setResult(Const.RESULT_WRONG);
        englishAnswer.setAnswer("");
        englishAnswer.setComplete(false);
        switch (qType) {
            case "13": // 英语
                englishAnswer.setExerciseId(englishsub.getId());
                break;
            case "4":// 语文
                if (kdto != null) {
                    englishAnswer.setExerciseId(kdto.getExerciseId());
                }else{
                    englishAnswer.setExerciseId(paperDto.getId());
                }
                break;
        }
    }

    //设置按钮背景
    public void setbtnConfirmBlankBackground(int resID) {
        // Skips quietly when the inflated layout has no btnNext.
        if (btnNext != null) {
            btnNext.setBackgroundResource(resID);
        }
    }
    //设置按钮可见性
    public void setBtnVisibility(int visibility){
        btnNext.setVisibility(visibility);
    }

    /**
     * 得到用户答案（各空以逗号分隔）
     */
    public EnglishAnswer getEnglishAnswer() {
        // Clears any marks left by an earlier call before rebuilding them.
        judgeResult = "";
        this.setAnswer();
        edit_answer = "";

        // Example: blanks "a", "  " and "b" give "a,(空),b," before the trailing comma is cut, and
        // give judgeResult "truefalsetrue".
        for (int i = 0; i < answer_num; i++) {
            edit_answer =
                    edit_answer
                            + (TextUtils.isEmpty(editTextList.get(i).getText()
                            .toString().trim()) ? "(空)" : editTextList.get(i)
                            .getText().toString().trim());
            edit_answer = edit_answer + ",";
        }
        for (int i = 0; i < editTextList.size(); i++) {
            if (!editTextList.get(i).getText().toString().trim().equals("")) {
                judgeResult = judgeResult + "true";
            } else {
                judgeResult = judgeResult + "false";
            }
        }

        // Compares the trimmed text with the trimmed expected answer, case-sensitively. The first
        // mismatch sets RESULT_WRONG and stops, so edit_answerlist entries after that blank keep
        // their older values. If every blank matches, the result is RESULT_RIGHT; with zero
        // blanks, the RESULT_WRONG from setAnswer stays.
        for (int i = 0; i < answer_num; i++) {
            edit_answerlist.set(i, editTextList.get(i).getText().toString().trim());
            if (!edit_answerlist.get(i).equals(BlankTrueAnswerList.get(i).trim())) {
                englishAnswer.setResult(Const.RESULT_WRONG);
                break;
            } else {
                englishAnswer.setResult(Const.RESULT_RIGHT);
            }
        }
        // Drops the trailing comma; with zero blanks the text stays empty.
        if (edit_answer.length() > 0) {
            edit_answer = edit_answer.substring(0, edit_answer.length() - 1);
        }
        englishAnswer.setAnswer(edit_answer);
        englishAnswer.setJudgeBlankAnswer(judgeResult);
        // Complete means that at least one blank has text, not that all do.
        if (judgeResult.contains("true")) {
            englishAnswer.setComplete(true);
        } else {
            englishAnswer.setComplete(false);
        }
        judgeResult = "";
        return englishAnswer;
    }

    /**
     * 得到用户答案（各空以#分隔）
     */
    public EnglishAnswer getEnglishAnswer1() {
        // Unlike getEnglishAnswer, this method does not clear judgeResult first; it relies on the
        // view builders and both getters resetting it before they return.
        this.setAnswer();
        edit_answer = "";

        for (int i = 0; i < answer_num; i++) {
            edit_answer =
                    edit_answer
                            + (TextUtils.isEmpty(editTextList.get(i)
                            .getText().toString().trim()) ? "(空)"
                            : editTextList.get(i).getText().toString().trim());
            // "#" matches the separator the view builders split saved answers on, so this text can
            // be restored into the blanks later.
            edit_answer = edit_answer + "#";
        }
        for (int i = 0; i < editTextList.size(); i++) {
            if (!editTextList.get(i).getText().toString().trim().equals("")) {
                judgeResult = judgeResult + "true";
            } else {
                judgeResult = judgeResult + "false";
            }
        }

        // Grading and the completeness flag follow getEnglishAnswer exactly.
        for (int i = 0; i < answer_num; i++) {
            edit_answerlist.set(i, editTextList.get(i).getText().toString().trim());
            if (!edit_answerlist.get(i).equals(BlankTrueAnswerList.get(i).trim())) {
                englishAnswer.setResult(Const.RESULT_WRONG);
                break;
            } else {
                englishAnswer.setResult(Const.RESULT_RIGHT);
            }
        }
        if (edit_answer.length() > 0) {
            edit_answer = edit_answer.substring(0, edit_answer.length() - 1);
        }
        englishAnswer.setAnswer(edit_answer);
        englishAnswer.setJudgeBlankAnswer(judgeResult);
        if (judgeResult.contains("true")) {
            englishAnswer.setComplete(true);
        } else {
            englishAnswer.setComplete(false);
        }
        judgeResult = "";
        return englishAnswer;
    }

    /**
     * Replaces the object that setAnswer resets and that both getters fill and return.
     */
    public void setEnglishAnswer(EnglishAnswer englishAnswer) {
        this.englishAnswer = englishAnswer;

    }

    public List<String> getEdit_answerlist() {
        // Returns the live list, so callers see updates from later getter calls.
        return edit_answerlist;
    }

    public void setEdit_answerlist(List<String> edit_answerlist) {
        // A replacement list needs at least answer_num entries before a getter calls set(i) on it.
        this.edit_answerlist = edit_answerlist;
    }

}
