package com.my.pupil_android_phone.content.activity.RenWuTa;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.EnglishSub;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.dto.RenWuTaPaperDto;
import com.my.pupil_android_phone.content.util.SharedPrefsUtil;
import com.my.pupil_android_phone.content.util.Utils;
import com.my.pupil_android_phone.content.view.All_Blank;
import com.my.pupil_android_phone.content.view.Audio;
import com.my.pupil_android_phone.content.view.JudgeParent;
import com.my.pupil_android_phone.content.view.MultFillSubmit2;
import com.my.pupil_android_phone.content.view.MyBlankParent;
import com.my.pupil_android_phone.content.view.MySingleParent;
import com.my.pupil_android_phone.content.view.Player;
import com.my.pupil_android_phone.content.view.Video;
import com.my.pupil_android_phone.content.view.XListView;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer screen for a task's questions, one question per page. Answers go into knowledgeDtoList or
 * paperList, depending on renwuType.
 */
public class RenWuTaZhishidianENActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    /**
     * Used as 1-based in advanceSubmit: the shown question is at index current_page - 1, so page 1
     * reads element 0.
     */
    private int current_page = 0;
    private int current_question_type = 0;//当前题目的类型
    private RelativeLayout rlMiddle;
    private EnglishAnswer englishAnswer;
    private List<EnglishAnswer> englishAnswerList;
    private MultFillSubmit2 multFillSubmit2;
    private List<KnowledgeDto> knowledgeDtoList;
    private String renWuId;
    private JSONArray SendDetailtoReportJsonArray = new JSONArray();
    private boolean isnext = true;
    private String renwuType;//任务的类型
    /**
     * Holds the answers instead of knowledgeDtoList when renwuType is "12" or "17".
     */
    private List<RenWuTaPaperDto.ListBean> paperList;//试卷的数据
    MySingleParent mySingleParent;
    private String fenlei;

 private String my_choose;//选择的类型：1图片，2文件，3音频
    private String my_file;//选择的是文件
    private String my_uri;//选择的音频
    private String my_answer;//作答的内容
    /**
     * Reused for every upload request; each put overwrites the value left by the previous
     * question.
     */
    HashMap<String, Object> mapFile = new HashMap<>();
    int i = 0;
    List<Serializable> imagePath;
    private String path;

    private String allImgAnswer;

    /**
     * 作答结束
     * 题型不一样，所以要做不一样的处理
     */
    private void advanceSubmit(View v) {
        //这块是处理图片，视频，音频的题目的上传
        if ("2".equals(fenlei) && knowledgeDtoList.get(current_page - 1).getEnglishSubList() != null && knowledgeDtoList.get(current_page - 1).getEnglishSubList().size() == 0
                || "2".equals(fenlei) && knowledgeDtoList.get(current_page - 1).getEnglishSubList() == null) {
            // Saved drafts are keyed per user, task and page by plain concatenation. For example,
            // "u1" + "r9" + 3 + "my_choose" gives "u1r93my_choose". Missing values come back as
            // "".
            my_choose = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_choose", "");
            my_file = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_file", "");
            my_uri = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_uri", "");
            my_answer = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_answer", "");
            imagePath = SharedPrefsUtil.getList(mContext, userID + renWuId + current_page + "imagePath");
            setJindu();
            // With no saved image list, file or audio, only the text answer is kept. The
            // attachment and result are cleared before moving on.
            if (imagePath == null && my_file.equals("") && my_uri.equals("")) {
                //如果没有上传文件或者是音频或者是图片，那就把这一题的图片和结果置空
                if (!"12".equals(renwuType) && !"17".equals(renwuType)) {
                    knowledgeDtoList.get(current_page - 1).setImg("");
                    knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                    knowledgeDtoList.get(current_page - 1).setResult("");
                } else {
                    paperList.get(current_page - 1).setImg("");
                    paperList.get(current_page - 1).setStudent_answer(my_answer);
                    paperList.get(current_page - 1).setResult("");
                }
                getReportEnd();
            } else {
                if (my_choose.equals("1")) {
                    path = "";
                    // path is all image paths joined with no separator. The whole string is
                    // compared with the "mImg" value to detect an unchanged set.
                    if (imagePath != null && imagePath.size() > 0) {
                        for (int i = 0; i < imagePath.size(); i++) {
                            path += imagePath.get(i);
                        }
                        // Checked after path is built but before any upload. A fast repeat click
                        // returns without saving or advancing.
                        if (Utils.isFastClick()) {//防止快速点击
                            return;
                        }
                        String mImg = SharedPrefsUtil.getValue(this, userID + renWuId + current_page + "mImg", "");
                        //如果上传的图片是一样的，就直接走下一步
                        if (!mImg.equals("") && mImg.equals(path)) {
                            getReportEnd();
                            return;
                        }

                        if (imagePath != null && imagePath.size() > 0) {
                            if (!"12".equals(renwuType) && !"17".equals(renwuType))       {
                                knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                            } else {
                                paperList.get(current_page - 1).setStudent_answer(my_answer);
                            }
                            // The answer is written at the old index first. After this increment,
                            // current_page - 1 already points at the next question, so these two
                            // steps must not be swapped.
                            current_page++;


                            upImgCommenMthod();

                        }

                    }

                } else if (my_choose.equals("2")) {
                    File f = new File(my_file);
                    String fileName = f.getName();
                    String name = fileName.substring(fileName.lastIndexOf(".") + 1);
                    //如果上传的是文件，就看一下上传的文件和上一个的文件是不是一样的
                    String file = SharedPrefsUtil.getValue(this, userID + renWuId + current_page + "mFile", "");
                    //如果上传的文件是一样的，就直接走下一步
                    if (!file.equals("") && file.equals(fileName)) {
                        getReportEnd();
                        return;
                    }
                    // The literal text "null" is treated the same as no file.
                    if (!"".equals(my_file) && !my_file.equals("null")) {
                        if (!"12".equals(renwuType) && !"17".equals(renwuType)) {
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                        } else {
                            paperList.get(current_page - 1).setStudent_answer(my_answer);
                        }
                        current_page++;

                        upFileCommenMthod();
                    }

                } else if (my_choose.equals("3")) {
                    File f = new File(my_uri);
                    String fileName = f.getName();
                    String name = fileName.substring(fileName.lastIndexOf(".") + 1);
                    //如果上传的是音频，就看一下上传的音频和上一个的音频是不是一样的
                    String voice = SharedPrefsUtil.getValue(this, userID + renWuId + current_page + "voice", "");
                    //如果上传的音频是一样的，就直接走下一步
                    if (!voice.equals("") && voice.equals(fileName)) {
                        getReportEnd();
                        return;
                    }
                    if (!"".equals(my_uri) && !my_uri.equals("null")) {
                        if (!"12".equals(renwuType) && !"17".equals(renwuType)) {
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                        } else {
                            paperList.get(current_page - 1).setStudent_answer(my_answer);
                        }
                        current_page++;
                        upAudioCommenMthod();

                    }
                }
            }
        } else {
            //这块儿是处理其他题型的作答
            switch (current_question_type) {
                case 1://单选
                    mySingleParent = (MySingleParent) rlMiddle.findViewWithTag("mysingleparent");
                    if (!"12".equals(renwuType) && !"17".equals(renwuType)) {
                        englishAnswer = mySingleParent.getEnglishAnswer();
                        // Guards the index. If the page is past the end, the answer is dropped,
                        // but setJindu and getReportEnd still run.
                        if (current_page-1<knowledgeDtoList.size()){
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                            knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());

                        }
                    } else {
                        englishAnswer = mySingleParent.getEnglishAnswer();
                        if (current_page-1< paperList.size()){
                            paperList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                            paperList.get(current_page - 1).setResult(englishAnswer.getResult());
                        }
                    }
                    setJindu();
                    getReportEnd();
                    break;
                case 4:
                case 24:
                case 25:
                case 26:
                case 27:
                    MyBlankParent myBlankParent = (MyBlankParent) rlMiddle.findViewWithTag("myblankparent");
                    setJindu();
                    if (!"12".equals(renwuType) && !"17".equals(renwuType)) {
                        englishAnswer = myBlankParent.getEnglishAnswer1();
                        englishAnswer.setUserID(userID);
                        // The typed answer is kept only when the blank check contains "true".
                        // Otherwise an empty answer is stored, and the result is still set.
                        if (englishAnswer.getJudgeBlankAnswer() != null && englishAnswer.getJudgeBlankAnswer().contains("true")) {
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                        } else {
                            knowledgeDtoList.get(current_page - 1).setStudent_answer("");
                        }

                        // Clears sub-answers left from an earlier pass. The list itself must not
                        // be null at this point.
                        if (knowledgeDtoList.get(current_page - 1).getEnglishAnswerList().size() > 0) {
                            knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(null);
                        }

                        knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                    } else {
                        englishAnswer = myBlankParent.getEnglishAnswer1();
                        englishAnswer.setUserID(userID);
                        paperList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                        paperList.get(current_page - 1).setResult(englishAnswer.getResult());
                    }
                    isnext = true;
                    getReportEnd();
                    break;
                case 3://判断
                    try {
                        JudgeParent judgeParent = (JudgeParent) rlMiddle.findViewWithTag("judgeparent");
                        englishAnswer = judgeParent.getEnglishAnswer();

                        setJindu();
                        if (!"12".equals(renwuType) && !"17".equals(renwuType)) {
                            englishAnswer.setUserID(userID);
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                            knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                        } else {
                            englishAnswer.setUserID(userID);
                            paperList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                            paperList.get(current_page - 1).setResult(englishAnswer.getResult());
                        }
                        isnext = true;
                        getReportEnd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    MultFillSubmit2 multFillSubmit2 = (MultFillSubmit2) rlMiddle.findViewWithTag("MultFillSubmit2");
                    englishAnswer = multFillSubmit2.onMultSubmitClick();
                    setJindu();
                    englishAnswer.setUserID(userID);
                    // Always written to knowledgeDtoList, even when renwuType is "12" or "17".
                    knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                    knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                    isnext = true;
                    getReportEnd();
                    break;

                case 13:
                case 14:
                case 28:
                case 29:
                case 32:
                    All_Blank all_blank = (All_Blank) rlMiddle.findViewWithTag("all_blank");
                    setJindu();
                    englishAnswerList = all_blank.getEnglishAnswerList();
                    try {
                        for (int i = 0; i < knowledgeDtoList.size(); i++) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("sqids", all_blank.getQids());
                            jsonObject.put("id", knowledgeDtoList.get(i).getExerciseId());
                            jsonObject.put("answers", all_blank.getAnswers());
                            // put(i, …) replaces the entry at that index, so repeated submits keep
                            // one entry per question instead of appending. Each entry carries its
                            // own question's id but the current view's qids and answers.
                            SendDetailtoReportJsonArray.put(i, jsonObject);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    isnext = true;

                    if (knowledgeDtoList.get(current_page - 1).getEnglishSubList() != null && knowledgeDtoList.get(current_page - 1).getFenlei().equals("2")) {
                        allImgAnswer = "";
                        for (int i = 0; i <englishAnswerList.size();i++  ){
                            allImgAnswer+=englishAnswerList.get(i).getImg();
                        }
                        String resouce = SharedPrefsUtil.getValue(this, userID + renWuId + current_page + "allImg", "");
                        // The joined image paths of all sub-questions are compared with "allImg".
                        // An unchanged set skips the upload.
                        if (!resouce.equals("") && resouce.equals(allImgAnswer)) {
                            getReportEnd();
                            return;
                        }
                        //从第一个小题开始上传
                        int i = 0;
                        // Only sub-question 0 is sent here; this check only guards against an
                        // empty list. Its upload kind is read from a key that also includes the
                        // sub index, e.g. page 3, sub 0 gives "...30my_choose".
                        if (i < englishAnswerList.size()) {
                            String img = englishAnswerList.get(i).getImg();
                            String mychoose = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + i + "my_choose", "");
                            mapFile.put("userID", mSharedPreferences.getString("userID", ""));
                            if (!TextUtils.isEmpty(img)) {
                                if (mychoose != null && mychoose.equals("1")) {
                                    // Choice "1" is always sent as jpg. Any other choice takes the
                                    // extension after the last dot in the path.
                                    mapFile.put("file", changeImgToBase(img));
                                    mapFile.put("ext", "jpg");
                                } else {
                                    mapFile.put("file", changewenjianToBase(img));
                                    mapFile.put("ext", img.substring(img.lastIndexOf(".") + 1));
                                }
                            } else {
                                // An empty path still sends the request, with empty file and ext.
                                mapFile.put("file", "");
                                mapFile.put("ext", "");
                            }
                            getData_new(mapFile, 401);
                        }
                    } else {
                        getReportEnd();
                    }
                    break;

                case 20:
                    Video video = (Video) rlMiddle.findViewWithTag("video");
                    englishAnswerList = video.getEnglishAnswerList();
                    setJindu();
                    for (int i = 0; i < englishAnswerList.size(); i++) {
                        // Assumes the sub-question list is at least as long as the answer list.
                        // The first answer for which isTrueAnswer returns "" shows dialog 8, and
                        // the method returns without saving anything.
                        if ("".equals(Utils.isTrueAnswer(((EnglishSub) knowledgeDtoList.get(current_page - 1).getEnglishSubList().get(i)).getQuestion_type(), englishAnswerList.get(i).getAnswer()))) {
                            inidialog(8);
                            return;
                        }
                    }
                    knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                    isnext = true;
                    getReportEnd();
                    break;
                case 21:
                    Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                    Player player = audio.getPlayer();
                    englishAnswerList = audio.getEnglishAnswerList();
                    setJindu();
                    isViewEnable();
                    knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                    isnext = true;
                    // Playback is stopped before leaving the page.
                    player.stop();
                    // Unlike the other question types, this branch advances current_page itself
                    // before getReportEnd.
                    current_page++;
                    getReportEnd();
                    break;
                // Unknown types do nothing: no progress update, no report and no page change.
                default:
                    break;
            }
        }
    }
}
