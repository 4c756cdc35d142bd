package com.my.pupil_android_phone.content.activity.RenWuTa;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.KnowledageNew;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.dto.RenWuTaPaperDto;
import com.my.pupil_android_phone.content.util.NetUtil;
import com.my.pupil_android_phone.content.util.SharedPrefsUtil;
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

public class RenWuTaZhishidianENActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private List<KnowledgeDto> knowledgeDtoList;
    private EnglishAnswer englishAnswer;
    List<Serializable> imagePath;
    private Boolean isSave;
    private String allResource;
    MySingleParent mySingleParent;
    private RelativeLayout rlMiddle;
    private String allAnswer;
    private List<EnglishAnswer> englishAnswerList;
    private MultFillSubmit2 multFillSubmit2;
    private String judgeMyBlankAnswer;
    private String myBigBlankAnswer;
    private String myVideoAnswer;
    private String myAudioAnswer;
    private  String  allImg;
    private String my_choose;
    private String my_file;
    private String my_uri;
    private String my_answer;
    private String mFile;
    private String mUri;
    private String prefix;
    private String path;
    private String judgeImg;
    private String isAnswer;
    private int page;
    private int current_page = 0;
    private int current_question_type = 0;
    private String renWuId;
    private String renwuType;
    private Boolean isLast;
    private Boolean isAdvacne;
    private List<RenWuTaPaperDto.ListBean> paperList;
    private List<KnowledageNew> lastquestionaswer;
    HashMap<String, Object> mapFile = new HashMap<>();

    private String allImgAnswer;
    private String allLastImg;

    /**
     * Handles the previous-question press. It first records the current question's answer in a way
     * that depends on its kind, then steps back one question through commonLastMethod. Some upload
     * branches call upImgCommenMthod, upFileCommenMthod, upAudioCommenMthod or getData_new
     * instead, and do not call commonLastMethod in the same pass. current_page is 1-based and must
     * be at least 1 here, because every lookup uses current_page - 1.
     */
    public void onLastQuestionClick(View v) {
        i=0;
        j=0;
        isAnswer = "";
        // These flags are set before the network check, so they change even when offline and
        // nothing is saved.
        isAdvacne = false;
        isLast = true;
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));

        } else {
            // This branch covers questions whose fenlei is "2" and whose sub list is null or
            // empty. Their answer is read back from SharedPrefsUtil rather than from a view.
            if ("2".equals(knowledgeDtoList.get(current_page - 1).getFenlei()) &&
                    knowledgeDtoList.get(current_page - 1).getEnglishSubList() != null &&
                    knowledgeDtoList.get(current_page - 1).getEnglishSubList().size() == 0 ||
                    "2".equals(knowledgeDtoList.get(current_page - 1).getFenlei()) &&
                            knowledgeDtoList.get(current_page - 1).getEnglishSubList() == null) {
                // Keys are plain concatenations with no separator. For userID "u", renWuId "r" and
                // page 3, the key is "ur3my_choose".
                my_choose = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_choose", "");
                my_file = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_file", "");
                my_uri = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_uri", "");
                my_answer = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_answer", "");
                imagePath = SharedPrefsUtil.getList(mContext, userID + renWuId + current_page + "imagePath");

                // A question counts as answered if it has answer text or if my_choose is "1", "2"
                // or "3". Any other my_choose with empty text goes to the unanswered branch.
                if (!my_answer.equals("") || my_choose.equals("1") || my_choose.equals("2") || my_choose.equals("3")) {//当前题已作答
                    // The text-only case applies only when there is no stored image list, file or
                    // uri.
                    if (imagePath == null && my_file.equals("") && my_uri.equals("") && !my_answer.equals("")) {//如果是文本
                        // When renwuType is "12" or "17", answers are kept in paperList. Otherwise
                        // they are kept in knowledgeDtoList. The same split recurs below.
                        if ("12".equals(renwuType) || "17".equals(renwuType)) {
                            paperList.get(current_page - 1).setImg(my_file);
                            paperList.get(current_page - 1).setStudent_answer(my_answer);
                            paperList.get(current_page - 1).setResult("");
                        } else {
                            knowledgeDtoList.get(current_page - 1).setImg(my_file);
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                            knowledgeDtoList.get(current_page - 1).setResult("");
                        }
                        setJindu();
                        saveSubjectToDB();
                        commonLastMethod();
                    } else if (my_choose.equals("1")) {//图片（一题多图）
                        imagePath = SharedPrefsUtil.getList(mContext, userID + renWuId + current_page + "imagePath");
                        setJindu();
                        path = "";
                        if ("12".equals(renwuType) || "17".equals(renwuType)) {
                            paperList.get(current_page - 1).setStudent_answer(my_answer);
                        } else {
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                        }

                        if (imagePath != null && imagePath.size() > 0) {
                            for (int i = 0; i < imagePath.size(); i++) {
                                // Paths are joined with no separator, so ["a.jpg","b.jpg"] gives
                                // "a.jpgb.jpg". This string is only used for equality checks
                                // against the previous pass.
                                path = path + String.valueOf(imagePath.get(i));
                            }
                            // isSave is a Boolean, so it must be set before this point; unboxing
                            // null throws. With isSave true, the comparison is against the stored
                            // "mImg". Otherwise it is against the in-memory judgeImg, which must
                            // not be null.
                            if (isSave) {
                                String mImg = SharedPrefsUtil.getValue(this, userID + renWuId + current_page + "mImg", "");
                                if (mImg.equals(path)) {
                                    commonLastMethod();
                                } else {
                                    // current_page is raised by one before the upload call. In the
                                    // other branches commonLastMethod lowers it by one unless the
                                    // question is the first. As a result, current_page - 1 at 139
                                    // and 142 refers to a different question depending on the
                                    // branch taken.
                                    current_page = current_page + 1;
                                    upImgCommenMthod();
                                }
                            } else if (!judgeImg.equals(path)) {
                                current_page = current_page + 1;
                                upImgCommenMthod();
                            } else {
                                setJindu();
                                commonLastMethod();
                            }
                            judgeImg = "";
                            for (int i = 0; i < imagePath.size(); i++) {
                                judgeImg = judgeImg + String.valueOf(imagePath.get(i));
                            }
                            // The joined paths are stored so the next press can tell whether the
                            // images changed.
                            SharedPrefsUtil.putValue(this, userID + renWuId + (current_page - 1) + "mImg", judgeImg);

                            if ("12".equals(renwuType) || "17".equals(renwuType)) {
                                paperList.get(current_page - 1).setStudent_answer(my_answer);
                            } else {
                                knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                            }
                        }
                    } else if (my_choose.equals("2")) {//如果是文件
                        setJindu();
                        if ("12".equals(renwuType) || "17".equals(renwuType)) {
                            paperList.get(current_page - 1).setStudent_answer(my_answer);
                        } else {
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                        }
                        File f = new File(my_file);
                        String fileName = f.getName();
                        // The prefix is the text after the last dot. "note.pdf" gives "pdf". A
                        // name with no dot gives the whole name, because lastIndexOf returns -1.
                        prefix = fileName.substring((fileName.lastIndexOf(".") + 1));
                        if (my_file.equals("") || my_file == null) {
                            setJindu();
                        }
                        // An empty path or the literal text "null" means there is nothing to
                        // upload, and this press does not navigate.
                        if ("".equals(my_file) || my_file.equals("null")) {
                        } else {
                            if (isSave) {
                                String mFile = SharedPrefsUtil.getValue(this, userID + renWuId + current_page + "mFile", "");
                                if (mFile.equals(fileName)) {
                                    commonLastMethod();
                                } else if (!mFile.equals(fileName)) {
                                    current_page = current_page + 1;
                                    upFileCommenMthod();
                                } else {
                                    commonLastMethod();
                                }
                            } else if (!this.mFile.equals(fileName)) {
                                current_page = current_page + 1;
                                upFileCommenMthod();
                            } else {
                                commonLastMethod();
                            }
                            // The name is remembered so that a later press with the same file
                            // navigates without uploading again.
                            this.mFile = fileName;//上个文件名
                            SharedPrefsUtil.putValue(this, userID + renWuId + (current_page - 1) + "mFile", this.mFile);
                        }
                    } else if (my_choose.equals("3")) {//如果是音频
                        setJindu();
                        File f = new File(my_uri);
                        String fileName = f.getName();
                        prefix = fileName.substring((fileName.lastIndexOf(".") + 1));
                        if (!my_uri.equals("") && my_uri == null) {
                        }
                        if ("12".equals(renwuType) || "17".equals(renwuType)) {
                            paperList.get(current_page - 1).setStudent_answer(my_answer);
                        } else {
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                        }
                        // As with files, an empty uri or the text "null" skips both upload and
                        // navigation.
                        if ("".equals(my_uri) || my_uri.equals("null")) {
                        } else {
                            if (isSave) {
                                String mVoice = SharedPrefsUtil.getValue(this, userID + renWuId + current_page + "voice", "");
                                if (mVoice.equals(fileName)) {
                                    commonLastMethod();
                                } else if (!mUri.equals(fileName)) {
                                    current_page = current_page + 1;
                                    upAudioCommenMthod();
                                } else {
                                    commonLastMethod();
                                }
                            } else if (!mUri.equals(fileName)) {
                                current_page = current_page + 1;
                                upAudioCommenMthod();
                            } else {
                                commonLastMethod();
                            }
                            mUri = fileName;
                            SharedPrefsUtil.putValue(this, userID + renWuId + (current_page - 1) + "voice", mUri);
                        }
                    }

                    // For type 21 the player inside the view tagged "audio" is stopped. That view
                    // must exist in rlMiddle or this throws.
                    if (current_page != 1 && current_question_type == 21) {
                        Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                        Player player = audio.getPlayer();
                        player.stop();
                    }
                } else {//当前题未作答
                    // The unanswered case always clears knowledgeDtoList, even when renwuType is
                    // "12" or "17".
                    knowledgeDtoList.get(current_page - 1).setImg("");
                    knowledgeDtoList.get(current_page - 1).setStudent_answer("");
                    commonLastMethod();
                }
            } else {
                // question_type must be numeric, or parseInt throws. Types not listed below
                // neither save nor navigate.
                switch (Integer.parseInt(knowledgeDtoList.get(current_page - 1).getQuestion_type())) {
                    case 1://单选
                        mySingleParent = (MySingleParent) rlMiddle.findViewWithTag("mysingleparent");
                        String choose_answer = mySingleParent.choose_answer;
                        // For "12" and "17" nothing is stored here; onSingleClick has already
                        // written the choice into paperList.
                        if ("12".equals(renwuType) || "17".equals(renwuType)) {
                        } else {
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(choose_answer);
                        }
                        if (!TextUtils.isEmpty(choose_answer)) {
                            setJindu();
                            saveSubjectToDB();
                        }
                        commonLastMethod();
                        break;

                    case 2:
                        MultFillSubmit2 multFillSubmit2 = (MultFillSubmit2) rlMiddle.findViewWithTag("MultFillSubmit2");
                        englishAnswer = multFillSubmit2.onMultSubmitClick();
                        englishAnswer.setUserID(userID);
                        knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                        knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                        if (!TextUtils.isEmpty(englishAnswer.getAnswer())) {
                            setJindu();
                            saveSubjectToDB();
                        }
                        commonLastMethod();
                        break;

                    case 3:
                        JudgeParent judgeParent = (JudgeParent) rlMiddle.findViewWithTag("judgeparent");
                        englishAnswer = judgeParent.getEnglishAnswer();
                        if ("12".equals(renwuType) || "17".equals(renwuType)) {
                            englishAnswer.setUserID(userID);
                            paperList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                            paperList.get(current_page - 1).setResult(englishAnswer.getResult());
                        } else {
                            englishAnswer.setUserID(userID);
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                            knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                        }
                        if (!TextUtils.isEmpty(englishAnswer.getAnswer())) {
                            setJindu();
                            saveSubjectToDB();
                        }
                        commonLastMethod();
                        break;

                    case 4:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                        if (!TextUtils.isEmpty(knowledgeDtoList.get(current_page - 1).getFenlei()) &&
                                !knowledgeDtoList.get(current_page - 1).getFenlei().equals("2")) {
                            MyBlankParent myBlankParent = (MyBlankParent) rlMiddle.findViewWithTag("myblankparent");
                            if ("12".equals(renwuType) || "17".equals(renwuType)) {
                            } else {

                                englishAnswer = myBlankParent.getEnglishAnswer1();
                                englishAnswer.setUserID(userID);
                                // The typed answer is kept only when the judge string contains
                                // "true". Otherwise the stored answer is cleared.
                                if (englishAnswer.getJudgeBlankAnswer() != null && englishAnswer.getJudgeBlankAnswer().contains("true")) {
                                    knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                                } else {
                                    knowledgeDtoList.get(current_page - 1).setStudent_answer("");
                                }
                                knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                                // getEnglishAnswerList must not return null for this question.
                                if (knowledgeDtoList.get(current_page - 1).getEnglishAnswerList().size() > 0) {
                                    knowledgeDtoList.get(current_page - 1).getEnglishAnswerList().clear();
                                }
                            }
                        }

                        // englishAnswer is refreshed only in the block above. When that block is
                        // skipped, it still holds the value set by an earlier handler.
                        // myBigBlankAnswer must not be null.
                        String mBigBlank = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "myBigBlankAnswer", "");
                        // The question is saved when there is an answer, or when the in-memory or
                        // stored big-blank answer differs from the current one.
                        if (!TextUtils.isEmpty(knowledgeDtoList.get(current_page - 1).getStudent_answer()) ||
                                ((!myBigBlankAnswer.equals("") && !myBigBlankAnswer.equals(englishAnswer.getAnswer())) || (!mBigBlank.equals("")) && !mBigBlank.equals(englishAnswer.getAnswer()))) {
                            setJindu();
                            saveSubjectToDB();
                        }
                        commonLastMethod();
                        break;
                    case 13:
                    case 14:
                    case 28:
                    case 29:
                    case 32:
                        All_Blank all_blank = (All_Blank) rlMiddle.findViewWithTag("all_blank");
                        int k = 0;
                        englishAnswerList = all_blank.getEnglishAnswerList();
                        isAnswer = "";
                        allResource = "";
                        allAnswer = "";
                        String mBlankAnswer = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "judgeMyBlankAnswer", "");
                        // saveSubjectToDB can run several times in one pass of this loop, once per
                        // sub-answer that meets a condition.
                        for (k = 0; k < englishAnswerList.size(); k++) {
                            allResource = allResource + englishAnswerList.get(k).getImg();
                            allAnswer = allAnswer + englishAnswerList.get(k).getAnswer();
                            if (englishAnswerList.get(k).getJudgeBlankAnswer() != null) {
                                // isAnswer accumulates across sub-answers. Once an earlier one
                                // contained "true", later ones count as answered: "false" then
                                // "falsetrue" passes.
                                isAnswer = isAnswer + englishAnswerList.get(k).getJudgeBlankAnswer();
                                if (!isAnswer.contains("true")) {
                                    knowledgeDtoList.get(current_page - 1).setStudent_answer("");
                                    englishAnswerList.get(k).setAnswer("");
                                } else {
                                    knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                                    knowledgeDtoList.get(current_page - 1).setStudent_answer("做了");
                                }
                                // judgeMyBlankAnswer must not be null.
                                if (!judgeMyBlankAnswer.equals("") || !mBlankAnswer.equals("")) {
                                    knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                                    setJindu();
                                    saveSubjectToDB();
                                }
                            } else {
                                knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                            }
                            // A sub-answer with neither text nor an image leaves the question as
                            // it is.
                            if (TextUtils.isEmpty(englishAnswerList.get(k).getAnswer()) && TextUtils.isEmpty(englishAnswerList.get(k).getImg())) {
                            } else {
                                knowledgeDtoList.get(current_page - 1).setStudent_answer("做了");
                                setJindu();
                                if (!knowledgeDtoList.get(current_page - 1).getFenlei().equals("2")) {
                                    knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                                    saveSubjectToDB();
                                }
                            }

                        }


                        // For fenlei "2", text with no images is saved here. The image case goes
                        // through the upload below.
                        if (knowledgeDtoList.get(current_page - 1).getFenlei().equals("2") &&
                                allResource.equals("") && !allAnswer.equals("")) {
                            knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                            setJindu();
                            saveSubjectToDB();
                        }

                        if (knowledgeDtoList.get(current_page - 1).getEnglishSubList() != null &&
                                knowledgeDtoList.get(current_page - 1).getFenlei().equals("2")) {
                            allImgAnswer = "";
                            for (int c = 0; c < englishAnswerList.size(); c++) {
                                allImgAnswer = allImgAnswer + englishAnswerList.get(c).getImg();
                            }
                            if (isSave) {
                                String value = SharedPrefsUtil.getValue(this, userID + renWuId + current_page + "allImg", "");
                                if (value.equals(allImgAnswer)) {
                                    commonLastMethod();
                                } else {
                                    // allLastImg must not be null. The upload is skipped when the
                                    // joined images match the last ones sent.
                                    if (!allLastImg.equals(allImgAnswer)) {
                                        // only the first sub-answer is sent here
                                        int i = 0;
                                        // With an empty list nothing is sent. No navigation
                                        // happens in this branch either way.
                                        if (i < englishAnswerList.size()) {
                                            String img = englishAnswerList.get(i).getImg();
                                            allLastImg = "";
                                            allLastImg = allLastImg + img;
                                            // The sub-answer index follows the page, so page 3 and
                                            // index 0 give "ur30my_choose".
                                            String mychoose = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + i + "my_choose", "");
                                            mapFile.put("userID", userID);
                                            if (TextUtils.isEmpty(img)) {
                                                mapFile.put("file", "");
                                                mapFile.put("ext", "");
                                            } else {
                                                // A choice of "1" is sent as an image with ext
                                                // "jpg". Anything else is sent as a file with the
                                                // text after the last dot as ext.
                                                if (mychoose != null && mychoose.equals("1")) {
                                                    mapFile.put("file",changeImgToBase(img));
                                                    mapFile.put("ext", "jpg");
                                                } else {
                                                    mapFile.put("file", changewenjianToBase(img));
                                                    mapFile.put("ext", img.substring((img.lastIndexOf(".") + 1)));
                                                }
                                            }
                                            getData_new(mapFile, 401);
                                        }


                                    } else if (allImg.equals(allImgAnswer)) {
                                        commonLastMethod();
                                    } else {
                                        commonLastMethod();
                                    }
                                }
                            } else {
                                if (allImg.equals(allImgAnswer)) {
                                    commonLastMethod();
                                } else {
                                    if (!allLastImg.equals(allImgAnswer)) {
                                        // only the first sub-answer is sent here
                                        int i = 0;
                                        if (i < englishAnswerList.size()) {
                                            String img = englishAnswerList.get(i).getImg();
                                            allLastImg = "";
                                            allLastImg = allLastImg + img;
                                            String mychoose = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + i + "my_choose", "");
                                            mapFile.put("userID", userID);
                                            if (TextUtils.isEmpty(img)) {
                                                mapFile.put("file", "");
                                                mapFile.put("ext", "");
                                            } else {
                                                if (mychoose != null && mychoose.equals("1")) {
                                                    mapFile.put("file", changeImgToBase(img));
                                                    mapFile.put("ext", "jpg");
                                                } else {
                                                    mapFile.put("file", changewenjianToBase(img));
                                                    mapFile.put("ext", img.substring((img.lastIndexOf(".") + 1)));
                                                }
                                            }
                                            getData_new(mapFile, 401);
                                        }


                                    } else {
                                        commonLastMethod();
                                    }
                                }
                            }

                        } else {
                            commonLastMethod();

                        }
                        break;
                    case 20:
                        Video video = (Video) rlMiddle.findViewWithTag("video");
                        englishAnswerList = video.getEnglishAnswerList();
                        knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                        // Answers are appended to the field, which is reset to "" only after
                        // navigating.
                        for (int k1 = 0; k1 < englishAnswerList.size(); k1++) {
                            myVideoAnswer = myVideoAnswer + englishAnswerList.get(k1).getAnswer();
                        }
                        if (!TextUtils.isEmpty(myVideoAnswer)) {
                            setJindu();
                            saveSubjectToDB();
                        }
                        commonLastMethod();
                        myVideoAnswer = "";
                        break;
                    case 21:
                        Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                        Player player = audio.getPlayer();
                        englishAnswerList = audio.getEnglishAnswerList();
                        knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                        for (int k1 = 0; k1 < englishAnswerList.size(); k1++) {
                            myAudioAnswer = myAudioAnswer + englishAnswerList.get(k1).getAnswer();
                        }
                        if (!TextUtils.isEmpty(myAudioAnswer)) {
                            setJindu();
                            saveSubjectToDB();
                        }
                        commonLastMethod();
                        myAudioAnswer = "";
                        break;
                }
            }
        }
    }

    /**
     * Steps back one question. On the first question it only shows a toast. The loop reaches
     * ChangeContent only when page lies between 1 and the list size. For example, current_page 4
     * gives ChangeContent(3) and current_page 3. A page beyond the list size changes nothing.
     */
    private void commonLastMethod() {
        // The audio player of a type 21 question is stopped before its view is replaced.
        if (current_page != 1 && current_question_type == 21) {
            Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
            Player player = audio.getPlayer();
            player.stop();
        }
        int my_lastnum = 0;
        if (current_page == 1) {
            showToast("当前已是第一题!");
        } else {
            if(knowledgeDtoList.size()!=0){
                page = current_page - 1;
                for (int i = 0; i < knowledgeDtoList.size(); i++) {
                    my_lastnum = my_lastnum + 1;
                    if (page == my_lastnum) {
                        current_page = my_lastnum;
                        ChangeContent(my_lastnum);
                    }
                }
            }
        }
    }

    /**
     * onLastQuestionClick resets these on each press. The loops above declare their own i, which
     * hides this field.
     */
    int  i = 0;
    int j = 0;


    /**
     * Records a single-choice pick as soon as it is tapped. The size checks avoid writing past the
     * end of either list.
     */
    public void onSingleClick(View v) {
        mySingleParent = (MySingleParent) rlMiddle.findViewWithTag("mysingleparent");
        if ("12".equals(renwuType) || "17".equals(renwuType)) {
            englishAnswer = mySingleParent.onClickForAnswer(v);
            if (current_page - 1 < paperList.size()) {
                paperList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                paperList.get(current_page - 1).setResult(englishAnswer.getResult());
            }
        } else {
            englishAnswer = mySingleParent.onClickForAnswer(v);
            if (current_page - 1 < knowledgeDtoList.size()) {
                knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
            }
            // For any renwuType other than "" and other than "12" or "17", every tap adds a new
            // entry, so repeated taps add repeated entries.
            if (!"".equals(renwuType)) {
                KnowledageNew knowledageNew = new KnowledageNew();
                knowledageNew.setStudent_answer(englishAnswer.getAnswer());
                lastquestionaswer.add(knowledageNew);
            }
        }
    }
}
