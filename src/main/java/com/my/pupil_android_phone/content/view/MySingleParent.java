/*
 * Shows one single-choice or true/false question: a WebView with the question HTML, up to seven
 * radio options and a blind-guess button. It records the pupil's pick. A constructor reads the
 * option count, correct answer and HTML from the passed object (chosen by type and typeT) and
 * preselects any stored answer. Each option click or guess goes through onClickForAnswer, which
 * sets choose_answer and calls setResult. setResult fills the shared EnglishAnswer, and for course
 * "07" also the EnglishSub or KnowledgeDto. lockOptions, onReturn and the getters let the host
 * freeze, reset or read the result.
 */
package com.my.pupil_android_phone.content.view;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.EnglishSub;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.dto.RenWuTaPaperDto;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MySingleParent extends LinearLayout implements View.OnClickListener {

    private WebView wbContent;
    private List<RadioButton> checkBoxList;
    /**
     * Holds an option letter such as "B", a true/false tag "1" or "2", "" after onMeng clears it,
     * or "空" when a clicked view has an empty tag.
     */
    public String choose_answer = "";//用户选择的答案
    private boolean isSubQuestion = false;
    private Button btnMeng;
    /**
     * Option views in display order: index i shows letter i, so Integer.parseInt(answer_num) may
     * not exceed these seven ids.
     */
    private int[] radioButtonNum = {R.id.btnA, R.id.btnB, R.id.btnC, R.id.btnD, R.id.btnE, R.id.btnF, R.id.btnG};
    private String answer_num;
    private String true_answer;//正确答案
    private String html;
    private String course_id;
    private String type;
    /**
     * Stays 1 unless a type "13" question supplies its question_type; 3 switches the true/false
     * handling in the constructors, onMeng and the answer matching.
     */
    private int qType = 1;
    private RadioButton btnA, btnB;
    private Context mContext;
    private String exerciseId;
    /**
     * Starts as an empty instance, so setResult's old-version branch still has a target when no
     * KnowledgeDto was assigned.
     */
    private KnowledgeDto kdto = new KnowledgeDto();
    String[] arr = {"A", "B", "C", "D", "E", "F", "G", "H"};
    private RadioGroup radioGroup1, radioGroup2;
    /**
     * onClick replaces this with the value onClickForAnswer returns, which is the same instance
     * setResult has just updated.
     */
    private EnglishAnswer englishAnswer;
    private EnglishSub englishsub;
    String[] answers = {};//学生的答案（作业批改）
    private String kids;
    private String student_answer;
    private String renwutype;
    private int subs;
    private RenWuTaPaperDto.ListBean paperDto;
    private Button last_question;
    private String student_answerz;


    /**
     * type "1" reads a KnowledgeDto (typeT "0") or a task paper item (typeT "12") into the fill
     * layout; type "13" reads an EnglishSub into the judge layout. type must be one of these,
     * since myView is dereferenced below. subs selects the stored answer from the kdto English
     * answer list.
     */
    public MySingleParent(Context context, Object obj, String type, String typeT, KnowledgeDto kdto, int subs, String renwutype) {

        super(context);
        this.mContext = context;
        this.type = type;
        View myView = null;
        switch (type) {
            case "1"://笔记
                if (typeT.equals("0")) {//知识库试题
                    // Reassigns the parameter too, so the stored-answer lookup in the loop below
                    // reads this same object.
                    kdto = (KnowledgeDto) obj;
                    this.kdto = kdto;
                    answer_num = kdto.getAnswer_num();//选项数量
                    true_answer = kdto.getAnswer();//正确答案
                    html = kdto.getTopic_html();
                    course_id = kdto.getCourse_id();
                    exerciseId = kdto.getExerciseId();
                    kids = kdto.getKnowledge_id();
                    student_answer = kdto.getStudent_answer();
                    this.renwutype = renwutype;

                } else if (typeT.equals("12")) {//任务  作业、考试、自测
                    this.paperDto = (RenWuTaPaperDto.ListBean) obj;
                    html = ((RenWuTaPaperDto.ListBean) obj).getHtml();
                    answer_num = ((RenWuTaPaperDto.ListBean) obj).getAnswer_num();//选项数量
                    true_answer = ((RenWuTaPaperDto.ListBean) obj).getAnswer();//正确答案

                }
                myView = LayoutInflater.from(mContext).inflate(R.layout.mysinglefill, null);
                radioGroup1 = (RadioGroup) myView.findViewById(R.id.rg_group);
                break;
            case "13":
                //选择题：单选（1）；多选（2）；判断题（3）；填空题（4）
                this.englishsub = (EnglishSub) obj;
                this.answer_num = this.englishsub.getAnswer_num();//选项数量
                this.true_answer = this.englishsub.getAnswer();//正确答案
                html = this.englishsub.getHtml();
                course_id = this.englishsub.getCourse_id();
                // question_type must be a numeric string, as parseInt throws otherwise.
                qType = Integer.parseInt(this.englishsub.getQuestion_type());
                exerciseId = this.englishsub.getId();
                kids = this.englishsub.getKids();
                this.kdto = kdto;
                this.renwutype = renwutype;
                this.subs = subs;
                myView = LayoutInflater.from(mContext).inflate(R.layout.mysinglewrapjudge, null);
                radioGroup2 = (RadioGroup) myView.findViewById(R.id.single_rg);
                // Makes setResult write the result and score into englishsub when the course is
                // "07".
                isSubQuestion = true;
                break;
            default:
                break;
        }
        //初始化显示布局
        englishAnswer = new EnglishAnswer();
        // Runs after the fields are read because it copies exerciseId and kids, and before the
        // option loop because setResult there writes into englishAnswer.
        setDefaultAnswer();

        wbContent = (WebView) myView.findViewById(R.id.wbContent);
        wbContent.getSettings().setSupportZoom(true);          //支持缩放
        wbContent.getSettings().setBuiltInZoomControls(true);

        // 允许同时加载 http 和 https 内容
        if (Build.VERSION.SDK_INT > 21)

            wbContent.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        wbContent.setWebViewClient(new TestWebViewClient(mContext));
        // The html value is passed as a URL, not as markup.
        wbContent.loadUrl(html);//加载网页富文本
        checkBoxList = new ArrayList<>();
        String[] s = new String[]{"A", "B", "C", "D", "E", "F", "G"};
        for (int i = 0; i < Integer.parseInt(answer_num); i++) {
            RadioButton box = (RadioButton) myView.findViewById(radioButtonNum[i]);
            box.setVisibility(VISIBLE);
            // In notes mode no listener is attached, so taps on options are not handled here.
            if (!"1".equals(type))//笔记中也有悬浮问题，需要判断
                box.setOnClickListener(this);
            // Reads from the local kdto: obj itself for typeT "0", otherwise the kdto argument.
            // Its English answer list must have an entry at index subs.
            String my_answer = kdto.getEnglishAnswerList().get(subs).getAnswer();
            if (my_answer != null) {
                if (!my_answer.equals("")) {//有默认答案就选中对应字母
                    // An option is preselected only when the stored answer equals this position's
                    // letter, or for a true/false question its value ("1" T, "2" F) that the
                    // block below gives btnA and btnB as tags. setResult then marks englishAnswer
                    // complete with that answer.
                    if (my_answer.equals(s[i]) || (3 == qType && !"07".equals(course_id) && my_answer.equals(String.valueOf(i + 1)))) {
                        box.setChecked(true);
                        choose_answer = my_answer;
                        setResult();
                    }

                }
            }
            // Options are appended in letter order, so checkBoxList index i matches s[i] and the
            // radioButtonNum entry.
            checkBoxList.add(box);
        }
        btnMeng = (Button) myView.findViewById(R.id.btnMeng);

        if (!"1".equals(type))
            btnMeng.setOnClickListener(this);
        // Course "07" keeps lettered options even for qType 3.
        if (!"07".equals(course_id)) {
            if (3 == qType && !"1".equals(type)) {//判断题处理
                btnA = (RadioButton) myView.findViewById(R.id.btnA);
                btnB = (RadioButton) myView.findViewById(R.id.btnB);
                btnA.setText("T");
                btnA.setTag("1");
                btnB.setText("F");
                btnB.setTag("2");
                // Appending btnB gives checkBoxList at least two entries, which onMeng reads at
                // indexes 0 and 1 for true/false questions.
                checkBoxList.add(btnB);
                btnB.setVisibility(VISIBLE);
            }
        }

        this.addView(myView);

    }

    //作业批改
    public MySingleParent(Context context, Object obj, String type, String typeT,
                          String renwutype) {

        // Grading variant: preselects the stored student answer instead of an entry in the English
        // answer list. For task types "4" and "5" it also shows the last_question button when the
        // layout has one.
        super(context);
        this.mContext = context;
        this.type = type;
        View myView = null;
        switch (type) {
            case "1"://笔记
                if (typeT.equals("0")) {//知识库试题
                    this.kdto = (KnowledgeDto) obj;
                    answer_num = this.kdto.getAnswer_num();//选项数量
                    true_answer = this.kdto.getAnswer();//正确答案
                    html = this.kdto.getTopic_html();
                    course_id = this.kdto.getCourse_id();
                    exerciseId = this.kdto.getExerciseId();
                    kids = this.kdto.getKnowledge_id();
                    // Kept in student_answerz, which is the field the option loop below matches
                    // against.
                    student_answerz = this.kdto.getStudent_answer();
                    this.renwutype = renwutype;

                } else if (typeT.equals("12")) {//任务  作业、考试、自测
                    this.paperDto = (RenWuTaPaperDto.ListBean) obj;
                    html = ((RenWuTaPaperDto.ListBean) obj).getHtml();
                    answer_num = ((RenWuTaPaperDto.ListBean) obj).getAnswer_num();//选项数量
                    true_answer = ((RenWuTaPaperDto.ListBean) obj).getAnswer();//正确答案
                    student_answerz = ((RenWuTaPaperDto.ListBean) obj).getStudent_answer();
                    this.renwutype = renwutype;

                }
                myView = LayoutInflater.from(mContext).inflate(R.layout.mysinglefill, null);
                radioGroup1 = (RadioGroup) myView.findViewById(R.id.rg_group);
                last_question = (Button) myView.findViewById(R.id.last_question);
                // The null check on last_question allows layouts that lack that button.
                if (renwutype != null && !renwutype.equals("")) {
                    if (last_question != null) {
                        if (renwutype.equals("4") || renwutype.equals("5")) {
                            last_question.setVisibility(VISIBLE);
                        }
                    }
                }
                break;
            case "13":
                //选择题：单选（1）；多选（2）；判断题（3）；填空题（4）
                this.englishsub = (EnglishSub) obj;
                this.answer_num = this.englishsub.getAnswer_num();//选项数量
                this.true_answer = this.englishsub.getAnswer();//正确答案
                html = this.englishsub.getHtml();
                course_id = this.englishsub.getCourse_id();
                qType = Integer.parseInt(this.englishsub.getQuestion_type());
                exerciseId = this.englishsub.getId();
                kids = this.englishsub.getKids();
                this.renwutype = renwutype;
                myView = LayoutInflater.from(mContext).inflate(R.layout.mysinglewrapjudge, null);
                radioGroup2 = (RadioGroup) myView.findViewById(R.id.single_rg);
                isSubQuestion = true;
                break;
            default:
                break;
        }
        //初始化显示布局
        englishAnswer = new EnglishAnswer();
        // Same ordering reason as in the first constructor: after exerciseId and kids are set,
        // before setResult can run.
        setDefaultAnswer();

        wbContent = (WebView) myView.findViewById(R.id.wbContent);
        wbContent.getSettings().setSupportZoom(true);          //支持缩放
        wbContent.getSettings().setBuiltInZoomControls(true);

        // 允许同时加载 http 和 https 内容
        if (Build.VERSION.SDK_INT > 21)

            wbContent.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        wbContent.setWebViewClient(new TestWebViewClient(mContext));
        wbContent.loadUrl(html);//加载网页富文本
        checkBoxList = new ArrayList<>();
        String[] s = new String[]{"A", "B", "C", "D", "E", "F", "G"};
        for (int i = 0; i < Integer.parseInt(answer_num); i++) {
            RadioButton box = (RadioButton) myView.findViewById(radioButtonNum[i]);
            box.setVisibility(VISIBLE);
            if (!"1".equals(type))//笔记中也有悬浮问题，需要判断
                box.setOnClickListener(this);
            // Only letter answers are matched here; a stored true/false value "1" or "2"
            // preselects nothing.
            if (student_answerz != null) {
                if (!student_answerz.equals("")) {//有学生答案就选中对应字母
                    if (student_answerz.equals(s[i])) {
                        box.setChecked(true);
                        choose_answer = student_answerz;
                        setResult();
                    }

                }
            }

            checkBoxList.add(box);
        }
        btnMeng = (Button) myView.findViewById(R.id.btnMeng);

        if (!"1".equals(type))
            btnMeng.setOnClickListener(this);
        if (!"07".equals(course_id)) {
            if (3 == qType && !"1".equals(type)) {//判断题处理
                btnA = (RadioButton) myView.findViewById(R.id.btnA);
                btnB = (RadioButton) myView.findViewById(R.id.btnB);
                btnA.setText("T");
                btnA.setTag("1");
                btnB.setText("F");
                btnB.setTag("2");
                checkBoxList.add(btnB);
                btnB.setVisibility(VISIBLE);
            }
        }

        this.addView(myView);

    }


    /**
     * Handles both option taps and the guess button, then always calls setResult, so englishAnswer
     * reflects the new choose_answer either way. It returns the updated englishAnswer.
     */
    public EnglishAnswer onClickForAnswer(View view) {

        switch (view.getId()) {
            case R.id.btnMeng:
                onMeng();
                break;
            default:
                if (view.getTag().toString() != null && !view.getTag().toString().equals("")) {
                    // The tapped option's tag becomes the answer; for true/false options these are
                    // the tags "1" and "2" set in the constructor.
                    choose_answer = view.getTag().toString();
                } else {
                    choose_answer = "空";
                }
                //让盲猜按钮可以点击
                btnMeng.setBackgroundResource(R.drawable.xuanxiang_press);
                btnMeng.setEnabled(true);
                break;
        }

        setResult();


        Log.i("MySingleParent", "onClickForAnswer: " + englishAnswer.toString());
        return englishAnswer;

    }

    /**
     * Only sets choose_answer and the radio state; englishAnswer changes only when setResult runs,
     * as onClickForAnswer does right after.
     */
    public void onMeng() {//盲猜
        choose_answer = "";
        if (radioGroup1 != null) {
            radioGroup1.clearCheck();//置空 选择了的选项
        }
        if (radioGroup2 != null) {
            radioGroup2.clearCheck();//置空 选择了的选项
        }

        // Same true/false condition used in the constructors. Example: true_answer "1" gives
        // choose_answer "2" and checks checkBoxList index 1 (btnB, "F").
        if (!"07".equals(course_id) && 3 == qType && !"1".equals(type)) {//判断题
            //盲猜时选与正确答案相反的一项
            if ("1".equals(true_answer)) {
                choose_answer = "2";
                checkBoxList.get(1).setChecked(true);
            } else {
                choose_answer = "1";
                checkBoxList.get(0).setChecked(true);
            }
        } else {//选择题
            // With a single option the guess is always "A", even when that is the correct answer.
            if ("1".equals(answer_num)) {
                choose_answer = "A";
            } else if (Integer.parseInt(answer_num) > 1) {
                Random random = new Random();
                //index 就代表盲猜答案的随机值
                //随机盲猜应该排除正确答案
                int index = random.nextInt(Integer.parseInt(answer_num));
                // Uses the tag of a randomly picked visible option. Example: answer_num "4" gives
                // an index in 0..3.
                String s = checkBoxList.get(index).getTag().toString();
                if (!s.equals(true_answer)) {
                    choose_answer = s;
                } else {//如果盲猜到了正确答案，就在A、B中换一个
                    // Example: true_answer "A" gives "B"; any other true_answer gives "A".
                    choose_answer = "A".equals(true_answer) ? "B" : "A";
                }
            }
            //盲猜后就不能再点击盲猜
            btnMeng.setBackgroundResource(R.drawable.xuanxiang_selected);
            btnMeng.setEnabled(false);
        }

    }

    /**
     * Uses setClickable rather than setEnabled, so the options keep their look but ignore taps.
     */
    public void lockOptions() {
        for (int i = 0; i < checkBoxList.size(); i++) {
            checkBoxList.get(i).setClickable(false);
        }
        btnMeng.setClickable(false);
    }

    /**
     * Baseline stored before any pick: wrong, incomplete and with an empty answer, so an
     * unanswered question reads as not done.
     */
    private void setDefaultAnswer() {
        englishAnswer.setResult(Const.RESULT_WRONG);
        englishAnswer.setComplete(false);
        englishAnswer.setExerciseId(this.exerciseId);
        englishAnswer.setAnswer("");
        englishAnswer.setKids(kids);
    }

    //填充此题答案（单个选项）
    private void setResult() {

        // Course "07" questions also carry their own result. A sub-question writes to englishsub;
        // otherwise, when YUWEN_WHERE_FROM is "HYG", it writes to kdto. A right answer copies
        // score into score2, and a wrong one sets score2 to "0".
        if ("07".equals(course_id) && this.isSubQuestion) {
            englishsub.setResult(choose_answer.equals(this.true_answer) ? Const.RESULT_RIGHT : Const.LASTTYPE_WRONG);//新版参 选择题处理
            englishsub.setUser_answer(choose_answer);//新版参 选择题处理
            if (englishsub.getResult().equals(Const.RESULT_RIGHT)) {//对，新版参 选择题设置分数处理
                englishsub.setScore2(englishsub.getScore());
            } else {
                englishsub.setScore2("0");
            }
        } else if ("07".equals(course_id) && Const.YUWEN_WHERE_FROM.equals("HYG")) {//老版参 选择题处理
            kdto.setResult(choose_answer.equals(this.true_answer) ? Const.RESULT_RIGHT : Const.LASTTYPE_WRONG);
            kdto.setStudent_answer(choose_answer);//老版参 选择题处理
            if (kdto.getResult().equals(Const.RESULT_RIGHT)) {//对，老版参 选择题设置分数处理
                kdto.setScore2(kdto.getScore());
            } else {
                kdto.setScore2("0");
            }
        }

        // An exact string match decides the result. Example: true_answer "B" with choose_answer
        // "B" is right, while "b" or "空" is wrong.
        if (choose_answer.equals(this.true_answer)) {
            this.englishAnswer.setResult(Const.RESULT_RIGHT);
        } else {
            this.englishAnswer.setResult(Const.RESULT_WRONG);
        }

        this.englishAnswer.setAnswer(choose_answer);
        // Any call marks the question complete, even for a guessed or "空" answer.
        this.englishAnswer.setComplete(true);

    }

    /**
     * Unchecks every option and re-enables the guess button; choose_answer and englishAnswer keep
     * their last values.
     */
    public void onReturn() {
        for (int i = 0; i < checkBoxList.size(); i++) {
            checkBoxList.get(i).setChecked(false);
        }
        btnMeng.setClickable(true);
        btnMeng.setEnabled(true);
    }

    /**
     * Runs the same handling as a tap on view, then returns kdto, which setResult may have updated
     * for course "07".
     */
    public KnowledgeDto getKdto(View view) {
        onClickForAnswer(view);
        return this.kdto;
    }

    /**
     * As getKdto, but returns the task paper item; setResult never writes to it.
     */
    public RenWuTaPaperDto.ListBean getPaper(View view) {
        onClickForAnswer(view);
        return this.paperDto;
    }

    public EnglishAnswer getEnglishAnswer() {
        return englishAnswer;
    }

    public EnglishSub getEnglishSub() {
        return englishsub;
    }

    public void setEnglishAnswer(EnglishAnswer englishAnswer) {
        this.englishAnswer = englishAnswer;
    }

    /**
     * Options and the guess button use this listener only when type is not "1".
     */
    @Override
    public void onClick(View v) {
        //选一个选项，就给一个对应的答案。不需要再判断 单选多选
        englishAnswer = onClickForAnswer(v);
    }
}
