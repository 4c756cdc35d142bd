/*
 * Builds one exercise page: a WebView shows the topic page from the KnowledgeDto, and under it one
 * answer view per sub-question is added to llRight, its class chosen by the sub-question's numeric
 * type. Each answer view is tagged with its sub-question index and kept in a per-type list.
 * getEnglishAnswerList later walks those lists, writes each view's answer back into
 * englishAnswerList at its tag index, and builds the qids and answers strings plus an overall
 * result that the getters return. A layout listener shifts the root up when the soft keyboard
 * covers it.
 */
package com.my.pupil_android_phone.content.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.EnglishSub;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;

public class All_Blank extends LinearLayout {
    private Context mContext;
    private View myView;
    private KnowledgeDto kdto;

    /**
     * Number of sub-questions; fixes how many placeholder answers are created and how many answer
     * views are tried.
     */
    private int sub_count = 0;
    private LinearLayout llRight;
    private Button btnSubmit;
    private String result;
    private List<EnglishAnswer> englishAnswerLists;
    private String qids;
    private List<EnglishSub> englishSubList;
    private List<EnglishAnswer> englishAnswerList;
    /**
     * One list per answer-view class; getEnglishAnswerList reads them in this field order.
     */
    private List<MySingleParent> singlewrapjudgelist;
    private List<MyBlankParent> blankwraplist;
    private List<JudgeParent> judgwraplist;
    private List<WrongSubmit1> wrongSubmit1List;
    private List<MultParent> mult2wraplist;
    private MultFillSubmit2 multFillSubmit2;
    private String answers;
    private Button last_question;
    private Button btnNext;
    private String fen_Lei;
    private LinearLayout rootLLView;
    private String html;
    private WebView wbContent;
    private int position;
    private String mRenwuId;
    private String mUserId;
    protected String renwutype;
    protected String student_answer;

    /**
     * Requires kdto.getEnglishSubList() to be non-null, because its size is read immediately. A
     * null student answer is stored as "" so later readers need no null check.
     */
    public All_Blank(Context context, KnowledgeDto kdto, int position, String renwutype, String userId, String renwuId) {
        super(context);
        englishSubList = kdto.getEnglishSubList();
        mContext = context;
        this.kdto = kdto;
        fen_Lei = kdto.getFenlei();
        this.sub_count = englishSubList.size();
        html = kdto.getTopic_html();
        this.position = position;
        this.renwutype = renwutype;
        this.mUserId = userId;
        this.mRenwuId = renwuId;
        if (kdto.getStudent_answer() != null){
            student_answer = kdto.getStudent_answer();
        } else {
            student_answer = "";
        }

        LayoutInflater mInflater = LayoutInflater.from(context);
        // renwutype "4" or "5" uses the layout that has a next button and a visible
        // previous-question button; null, empty and every other value use the plain layout with
        // the previous-question button hidden.
        if (renwutype == null || renwutype.equals("")) {
            myView = mInflater.inflate(R.layout.all_blank, null);
            rootLLView = (LinearLayout) myView.findViewById(R.id.rootLinearLayout);
            last_question = (Button) myView.findViewById(R.id.last_question);
            wbContent = (WebView) myView.findViewById(R.id.wbContent);
            btnSubmit = (Button) myView.findViewById(R.id.btnSubmit);
            llRight = (LinearLayout) myView.findViewById(R.id.llRight);
            last_question.setVisibility(View.GONE);
        } else if (renwutype.equals("4") || renwutype.equals("5")) {
            myView = mInflater.inflate(R.layout.rootlinearlayouttwo, null);
            rootLLView = (LinearLayout) myView.findViewById(R.id.rootLinearLayout);
            last_question = (Button) myView.findViewById(R.id.last_question);
            btnNext = (Button) myView.findViewById(R.id.btnNext);
            wbContent = (WebView) myView.findViewById(R.id.wbContent);
            btnSubmit = (Button) myView.findViewById(R.id.btnSubmit);
            llRight = (LinearLayout) myView.findViewById(R.id.llRight);
            last_question.setVisibility(View.VISIBLE);

        } else {
            myView = mInflater.inflate(R.layout.all_blank, null);
            rootLLView = (LinearLayout) myView.findViewById(R.id.rootLinearLayout);
            last_question = (Button) myView.findViewById(R.id.last_question);

            wbContent = (WebView) myView.findViewById(R.id.wbContent);
            btnSubmit = (Button) myView.findViewById(R.id.btnSubmit);
            llRight = (LinearLayout) myView.findViewById(R.id.llRight);
            last_question.setVisibility(View.GONE);
        }
        wbContent.getSettings().setSupportZoom(true);
        wbContent.getSettings().setBuiltInZoomControls(true);
        // Mixed content lets an https page load http resources. It is enabled only on API levels
        // above 21.
        if (Build.VERSION.SDK_INT > 21) {
            wbContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wbContent.setWebViewClient(new TestWebViewClient(mContext));
        wbContent.loadUrl(html);

        singlewrapjudgelist = new ArrayList<MySingleParent>();
        blankwraplist = new ArrayList<MyBlankParent>();
        judgwraplist = new ArrayList<JudgeParent>();
        wrongSubmit1List = new ArrayList<>();
        mult2wraplist = new ArrayList<>();
        englishAnswerList = new ArrayList<EnglishAnswer>();
        // Pre-fills one empty EnglishAnswer per sub-question so that the later set(tag, ...) calls
        // have a slot at each index.
        for (int i = 0; i < sub_count; i++) {
            englishAnswerList.add(new EnglishAnswer());
        }

        for (int i = 0; i < sub_count; i++) {
            // A question_type that is not an integer string throws NumberFormatException here.
            // Types outside 1 to 4 get no answer view.
            switch (Integer.parseInt(englishSubList.get(i).getQuestion_type())) {
                case 1:
                    // A non-empty answer list on the dto selects the constructor that also
                    // receives the dto and the index; otherwise the view gets only the
                    // sub-question.
                    if ((kdto.getEnglishAnswerList()!=null)&&kdto.getEnglishAnswerList().size() != 0) {
                        MySingleParent mySingleParent = new MySingleParent(mContext, englishSubList.get(i), "13", "0", kdto, i, renwutype);
                        // The tag is the sub-question index, and getEnglishAnswerList uses it to
                        // put each answer back in the right slot.
                        mySingleParent.setTag(i);
                        singlewrapjudgelist.add(mySingleParent);
                        llRight.addView(mySingleParent);
                    } else {
                        MySingleParent mySingleParent = new MySingleParent(mContext, englishSubList.get(i), "13", "0",renwutype);
                        mySingleParent.setTag(i);
                        singlewrapjudgelist.add(mySingleParent);
                        llRight.addView(mySingleParent);
                    }
                    break;
                case 2:
                    if ((kdto.getEnglishAnswerList()!=null)&&kdto.getEnglishAnswerList().size() != 0) {
                        MultFillSubmit2 multFillSubmit2 = new MultFillSubmit2(mContext, englishSubList.get(i), kdto, i,renwutype);
                        multFillSubmit2.setTag(i);
                        mult2wraplist.add(multFillSubmit2);
                        llRight.addView(multFillSubmit2);
                    } else {
                        MultFillSubmit2 multFillSubmit2 = new MultFillSubmit2(mContext, englishSubList.get(i));
                        multFillSubmit2.setTag(i);
                        mult2wraplist.add(multFillSubmit2);
                        llRight.addView(multFillSubmit2);
                    }
                    break;
                case 3:
                    if ((kdto.getEnglishAnswerList()!=null)&&kdto.getEnglishAnswerList().size() != 0) {
                        JudgeParent judgeParent = new JudgeParent(mContext, englishSubList.get(i), "1", kdto, i,renwutype);
                        judgeParent.setTag(i);
                        judgwraplist.add(judgeParent);
                        llRight.addView(judgeParent);
                    } else {
                        JudgeParent judgeParent = new JudgeParent(mContext, englishSubList.get(i), "1",renwutype);
                        judgeParent.setTag(i);
                        judgwraplist.add(judgeParent);
                        llRight.addView(judgeParent);
                    }


                    break;
                case 4:
                    // An empty fen_Lei adds no view for a type-4 sub-question, so its slot keeps
                    // the empty placeholder. A fen_Lei of "2" selects WrongSubmit1, which also
                    // receives the page position and the user and task ids.
                    if (!TextUtils.isEmpty(fen_Lei)) {
                        if (fen_Lei.equals("2")) {
                            WrongSubmit1 wrongSubmit1 = new WrongSubmit1(mContext, englishSubList.get(i), "1", "", i, position, kdto, renwutype, mUserId, mRenwuId);
                            wrongSubmit1.setTag(i);
                            wrongSubmit1List.add(wrongSubmit1);
                            llRight.addView(wrongSubmit1);
                        } else {
                            if ((kdto.getEnglishAnswerList()!=null)&&kdto.getEnglishAnswerList().size() != 0) {
                                MyBlankParent myBlankParent = new MyBlankParent(mContext, englishSubList.get(i), "13", "0", kdto, i, renwutype);
                                myBlankParent.setTag(i);
                                blankwraplist.add(myBlankParent);
                                llRight.addView(myBlankParent);
                            } else {
                                MyBlankParent myBlankParent = new MyBlankParent(mContext, englishSubList.get(i), "13", "0",renwutype);
                                myBlankParent.setTag(i);
                                blankwraplist.add(myBlankParent);
                                llRight.addView(myBlankParent);
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
        }
        addView(myView);
        // root and scrollToView are the same layout, so the keyboard listener scrolls the root to
        // its own bottom edge.
        controlKeyboardLayout(rootLLView, rootLLView);
    }

    /**
     * Each call rebuilds qids and answers from scratch and starts result as right. Entries are
     * grouped by view class, not by index; e.g. types [1,3,1] give index 0, then 2, then 1. Each
     * entry is "exerciseId:flag" in qids and "exerciseId:answer" in answers, joined by commas.
     */
    public List<EnglishAnswer> getEnglishAnswerList() {
        qids = "";
        answers = "";
        result = Const.RESULT_RIGHT;
        if (singlewrapjudgelist != null && singlewrapjudgelist.size() != 0) {
            for (int i = 0; i < singlewrapjudgelist.size(); i++) {
                int tag = (Integer) singlewrapjudgelist.get(i).getTag();
                englishAnswerList.set(tag, singlewrapjudgelist.get(i).getEnglishAnswer());
                qids = qids + englishAnswerList.get(tag).getExerciseId() + ":"
                        + (englishAnswerList.get(tag).getResult().equals(Const.RESULT_RIGHT) ? Const.SQIDS_RIGHT : Const.SQIDS_WRONG) + ",";
                answers = answers + englishAnswerList.get(tag).getExerciseId() + ":"
                        + englishAnswerList.get(tag).getAnswer() + ",";
            }
        }
        if (blankwraplist != null && blankwraplist.size() != 0) {
            for (int i = 0; i < blankwraplist.size(); i++) {
                int tag = (Integer) blankwraplist.get(i).getTag();
                englishAnswerList.set(tag, blankwraplist.get(i).getEnglishAnswer1());
                qids = qids + englishAnswerList.get(tag).getExerciseId() + ":"
                        + (englishAnswerList.get(tag).getResult().equals(Const.RESULT_RIGHT) ? Const.SQIDS_RIGHT : Const.SQIDS_WRONG) + ",";
                answers = answers + englishAnswerList.get(tag).getExerciseId() + ":"
                        + englishAnswerList.get(tag).getAnswer() + ",";
            }
        }
        if (judgwraplist != null && judgwraplist.size() != 0) {
            for (int i = 0; i < judgwraplist.size(); i++) {
                int tag = (Integer) judgwraplist.get(i).getTag();
                englishAnswerList.set(tag, judgwraplist.get(i).getEnglishAnswer());
                qids = qids + englishAnswerList.get(tag).getExerciseId() + ":"
                        + (englishAnswerList.get(tag).getResult().equals(Const.RESULT_RIGHT) ? Const.SQIDS_RIGHT : Const.SQIDS_WRONG) + ",";
                answers = answers + englishAnswerList.get(tag).getExerciseId() + ":"
                        + englishAnswerList.get(tag).getAnswer() + ",";
            }
        }
        if (wrongSubmit1List != null && wrongSubmit1List.size() != 0) {
            for (int i = 0; i < wrongSubmit1List.size(); i++) {
                int tag = (Integer) wrongSubmit1List.get(i).getTag();
                englishAnswerList.set(tag, wrongSubmit1List.get(i).getEnglishAnswer());
                qids = qids + englishAnswerList.get(tag).getExerciseId() + ":"
                        + (englishAnswerList.get(tag).getResult().equals(Const.RESULT_RIGHT) ? Const.SQIDS_RIGHT : Const.SQIDS_WRONG) + ",";
                answers = answers + englishAnswerList.get(tag).getExerciseId() + ":"
                        + englishAnswerList.get(tag).getAnswer() + ",";
            }
        }
        if (mult2wraplist != null && mult2wraplist.size() != 0) {
            for (int i = 0; i < mult2wraplist.size(); i++) {
                int tag = (Integer) mult2wraplist.get(i).getTag();
                // The multi-fill view is looked up by its tag inside llRight, and
                // onMultSubmitClick supplies its answer.
                englishAnswerList.set(tag, ((MultFillSubmit2) llRight.findViewWithTag(tag)).onMultSubmitClick());
                qids = qids + englishAnswerList.get(tag).getExerciseId() + ":"
                        + (englishAnswerList.get(tag).getResult().equals(Const.RESULT_RIGHT) ? Const.SQIDS_RIGHT : Const.SQIDS_WRONG) + ",";
                answers = answers + englishAnswerList.get(tag).getExerciseId() + ":"
                        + englishAnswerList.get(tag).getAnswer() + ",";
            }
        }

        // The scan covers every slot, including placeholders. It stops at the first wrong answer,
        // so a single wrong sub-question marks the whole page wrong.
        for (int i = 0; i < englishAnswerList.size(); i++) {
            if (englishAnswerList.get(i).getResult().equals(Const.RESULT_WRONG)) {
                result = Const.RESULT_WRONG;
                break;
            }
        }

        // Drops the trailing comma. With no answer view both stay empty.
        if (qids.length() > 0) {
            qids = qids.substring(0, qids.length() - 1);
            answers = answers.substring(0, answers.length() - 1);
        }
        return englishAnswerList;
    }

    public void setSubmitUnEnable() {
        btnSubmit.setEnabled(false);
    }

    public void setSubmitEnable() {
        btnSubmit.setEnabled(true);
    }

    public void setBtnVisibility(int visibility) {
        btnSubmit.setVisibility(visibility);
    }

    /**
     * The replacement list must hold at least sub_count entries, because getEnglishAnswerList
     * writes into it with set at each tag index.
     */
    public void setEnglishAnswerList(List<EnglishAnswer> englishAnswerList) {
        this.englishAnswerList = englishAnswerList;
    }

    /**
     * Stays null until getEnglishAnswerList has run once; the same holds for qids and answers.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getQids() {
        return qids;
    }

    public void setQids(String qids) {
        this.qids = qids;
    }

    public KnowledgeDto getKdto() {
        return kdto;
    }

    public void setKdto(KnowledgeDto kdto) {
        this.kdto = kdto;
    }

    public String getAnswers() {
        return answers;
    }

    /**
     * Runs on every global layout pass and treats more than 100 px hidden below the visible frame
     * as an open keyboard.
     */
    private void controlKeyboardLayout(final LinearLayout root, final LinearLayout scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        // 获取root在窗体的可视区域
                        root.getWindowVisibleDisplayFrame(rect);
                        // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                        int rootInvisibleHeight = root.getRootView()
                                .getHeight() - rect.bottom;
                        // 若不可视区域高度大于100，则键盘显示
                        if (rootInvisibleHeight > 100) {
                            int[] location = new int[2];
                            // 获取scrollToView在窗体的坐标
                            scrollToView.getLocationInWindow(location);
                            // 计算root滚动高度，使scrollToView在可见区域
                            int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                            root.scrollTo(0, srollHeight);
                            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(root.getLayoutParams());
                            // A bottom margin equal to the hidden height shrinks the root to the
                            // area above the keyboard, e.g. 1920 - 1100 = 820 px.
                            margin.setMargins(margin.leftMargin, margin.topMargin, margin.rightMargin, rootInvisibleHeight);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
                            root.setLayoutParams(layoutParams);
                        } else {
                            // 键盘隐藏
                            root.scrollTo(0, 0);
                            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(root.getLayoutParams());
                            // When the keyboard is hidden, the scroll is reset and the current
                            // margins are written back unchanged.
                            margin.setMargins(margin.leftMargin, margin.topMargin, margin.rightMargin, margin.bottomMargin);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
                            root.setLayoutParams(layoutParams);
                        }
                    }
                });
    }
}
