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
import com.my.pupil_android_phone.content.util.Utils;
import com.my.pupil_android_phone.content.view.All_Blank;
import com.my.pupil_android_phone.content.view.Audio;
import com.my.pupil_android_phone.content.view.JudgeParent;
import com.my.pupil_android_phone.content.view.MultFillSubmit2;
import com.my.pupil_android_phone.content.view.MyBlankParent;
import com.my.pupil_android_phone.content.view.Player;
import com.my.pupil_android_phone.content.view.Video;
import com.my.pupil_android_phone.content.view.XListView;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that steps through the questions of a task one page at a time. current_page is 1-based:
 * the question shown is at index current_page - 1 of paperList when renwuType is "12" or "17", and
 * of knowledgeDtoList otherwise. Each submit path stores the answer on that entry and then moves
 * forward. Moving past the last page leaves current_page at pagecount + 1 and shows the closing
 * dialog.
 */
public class RenWuTaZhishidianENActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private RelativeLayout rlMiddle;
    
    private MultFillSubmit2 multFillSubmit2;
    private List<KnowledgeDto> knowledgeDtoList;
    private List<KnowledgeDto> knowledgeDtoListnew;
    private List<EnglishAnswer> englishAnswerList ;
    private List<KnowledageNew> lastquestionaswer;
    private EnglishAnswer englishAnswer;
    private KnowledgeDto knowledgeDto;
    private int pagecount = 0;
    private String renwuType;
    private List<RenWuTaPaperDto.ListBean> paperList;
    private RenWuTaPaperDto.ListBean paperDto;
    private int current_page = 0;
    private int current_question_type = 0;
    private JSONArray SendDetailtoReportJsonArray = new JSONArray();
    private String renWuId;
    private boolean isnext = true;
    private int nowTime = 0;
    private String allResource;
    private String judgeMyBlankAnswer;
    private String myBigBlankAnswer;
    private int allTime;
    private String time;
    //记录图片
    private String allImg;
    private String allLastImg;
    HashMap<String, Object> mapFile = new HashMap<String, Object>();
    int i = 0;
    private String allImgAnswer;
    private Boolean isSave,isLast;
    private String str;
    /**
     * Submits the question on the current page, choosing the view by current_question_type. The
     * network check comes first and the fast-click guard second. Any exception is only printed,
     * and str is cleared on every exit that does not return early.
     */
    public void onSubmitClick(View v) {
        try {
            isLast = false;
            if (!NetUtil.isNetworking(mContext)) {
                showToast(this.getResources().getString(R.string.NoInternet));
                return;
            } else if (Utils.popWindowIsFastClick()) {
                showToast("请不要过快点击!");
                return;
            } else {
                // This runs before any answer is checked. Every press that gets past the network
                // and fast-click checks appends knowledgeDto, including presses that stop at a
                // dialog further down.
                if(!"12".equals(renwuType)&&!"17".equals(renwuType)) {
                    knowledgeDtoListnew.add(knowledgeDto);
                }
                switch (current_question_type) {
                    case 2:
                        MultFillSubmit2 multFillSubmit2 = (MultFillSubmit2) rlMiddle.findViewWithTag("MultFillSubmit2");
                        englishAnswer = multFillSubmit2.onMultSubmitClick();
                        if (englishAnswer != null && englishAnswer.getAnswer() != null && !"".equals(englishAnswer.getAnswer())) {
                            setJindu();
                            String answer = Utils.isTrueAnswer("2", englishAnswer.getAnswer());
                            if ("".equals(answer)) {
                                inidialog(8);
                                return;
                            } else {
                                if (renwuType.equals("12")||renwuType.equals("17")) {
                                    englishAnswer.setUserID(userID);
                                    paperList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                                    paperList.get(current_page - 1).setResult(englishAnswer.getResult());
                                }else{
                                    englishAnswer.setUserID(userID);
                                    knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                                    knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                                    isnext = true;
                                }
                                // current_page is incremented on both branches. On the last page,
                                // for example pagecount 5 on page 5, it becomes 6, which marks the
                                // end before inidialogTiShi.
                                if (current_page + 1 <= pagecount) {
                                    current_page++;
                                    ChangeContent(current_page);
                                } else {
                                    current_page++;
                                    inidialogTiShi();
                                }

                                // This runs after current_page has been advanced, so it sees the
                                // next page number.
                                saveSubjectToDB();

                            }

                        } else {
                            inidialog(3);
                            return;
                        }
                        break;
                    case 3:
                        try {
                            JudgeParent judgeParent = (JudgeParent) rlMiddle.findViewWithTag("judgeparent");
                            englishAnswer = judgeParent.getEnglishAnswer();
                            if ("".equals(englishAnswer.getAnswer())) {
                                inidialog(3);
                                return;
                            } else {
                                setJindu();
                                String answer = Utils.isTrueAnswer("3", englishAnswer.getAnswer());

                                if ("".equals(answer)) {
                                    inidialog(8);
                                    return;
                                } else {
                                    if("12".equals(renwuType)||"17".equals(renwuType)){
                                        englishAnswer.setUserID(userID);
                                        paperList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                                        paperList.get(current_page - 1).setResult(englishAnswer.getResult());
                                    }else{
                                        englishAnswer.setUserID(userID);
                                        knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                                        knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                                    }

                                    isnext = true;
                                    if (current_page + 1 <= pagecount) {
                                        current_page++;
                                        ChangeContent(current_page);
                                    } else {
                                        current_page++;
                                        inidialogTiShi();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // This sits outside the inner try, so it still runs after an exception
                        // there, but not after the early returns.
                        saveSubjectToDB();
                        break;
                    case 4:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                        // Cleared so that the check below looks only at this question's flag.
                        str = "";
                        MyBlankParent myBlankParent = (MyBlankParent) rlMiddle.findViewWithTag("myblankparent");
                        // Progress is updated before completeness is checked, so an incomplete
                        // answer still reaches setJindu.
                        setJindu();
                        if("12".equals(renwuType)||"17".equals(renwuType)){
                            englishAnswer = myBlankParent.getEnglishAnswer1();
                            if(!englishAnswer.getComplete()){
                                inidialog(3);
                                return;
                            }else {
                                englishAnswer.setUserID(userID);
                                paperList.get(current_page-1).setStudent_answer(englishAnswer.getAnswer());
                                paperList.get(current_page-1).setResult(englishAnswer.getResult());
                            }

                        }else{
                            englishAnswer = myBlankParent.getEnglishAnswer1();
                            str = str + String.valueOf(englishAnswer.getComplete());
                            if (!str.contains("true")) {
                                inidialog(3);
                                return;
                            } else {
                                myBigBlankAnswer = englishAnswer.getAnswer();
                                //存储作答时间
                                if(!TextUtils.isEmpty(time)){
                                    knowledgeDtoList.get(current_page -1).setTime(""+(allTime-(nowTime)+Integer.parseInt(time)));
                                }else{
                                    knowledgeDtoList.get(current_page -1).setTime(""+(allTime-(nowTime)));
                                }

                                englishAnswer.setUserID(userID);
                                knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                                knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                            }
                        }

                        isnext = true;
                        if (current_page + 1 <= pagecount) {
                            current_page++;
                            ChangeContent(current_page);
                        } else {
                            current_page++;
                            inidialogTiShi();
                        }
                        break;
                    case 13:
                    case 14:
                    case 28:
                    case 29:
                    case 32:
                        All_Blank all_blank = (All_Blank) rlMiddle.findViewWithTag("all_blank");
                        str = "";
                        allResource = "";
                        judgeMyBlankAnswer ="";
                        englishAnswerList = all_blank.getEnglishAnswerList();
                        // str joins the completeness flag of every sub-answer, so one complete
                        // sub-answer is enough to pass the check below. For example, flags
                        // false,true give "falsetrue", which contains "true".
                        for (int i = 0; i < englishAnswerList.size(); i++) {
                                str = str + String.valueOf(englishAnswerList.get(i).getComplete());

                                allResource = allResource + englishAnswerList.get(i).getImg();
                                judgeMyBlankAnswer = judgeMyBlankAnswer + englishAnswerList.get(i).getJudgeBlankAnswer();

                                // The fixed marker is written as soon as any sub-answer has text
                                // or an image. This happens even when the completeness check below
                                // then stops the submit.
                                if (!TextUtils.isEmpty(englishAnswerList.get(i).getAnswer()) || !TextUtils.isEmpty(englishAnswerList.get(i).getImg())) {
                                    knowledgeDtoList.get(current_page - 1).setStudent_answer("做了");
                                }
                        }
                        // The key is built from current_page before it is advanced, so it belongs
                        // to the page being answered. The value is saved even when the answer
                        // turns out incomplete.
                        SharedPrefsUtil.putValue(mContext, userID + renWuId + current_page + "judgeMyBlankAnswer", judgeMyBlankAnswer);
                        if (!str.contains("true")) {
                            inidialog(3);
                            return;
                        } else {
                            // For fenlei "2", the sub-answers are kept on the entry only when none
                            // of them carries an image. Answers with images are handled by the
                            // upload comparison below.
                            if(knowledgeDtoList.get(current_page-1).getFenlei().equals("2")){
                                if(allResource.equals("")){
                                    knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                                }
                            } else{
                                knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                            }
                            setJindu();
                        }

                     try {

                        // One object is built per entry in knowledgeDtoList, and every one uses
                        // the sqids and answers of the current view. put(i, ...) replaces slot i,
                        // so the array never grows past knowledgeDtoList.size().
                        // lastquestionaswer, by contrast, grows by that many entries on every
                        // pass.
                        for (int i = 0; i < knowledgeDtoList.size(); i++) {
                            JSONObject jObj = new JSONObject();
                            jObj.put("sqids", all_blank.getQids());
                            jObj.put("id", knowledgeDtoList.get(i).getExerciseId());
                            jObj.put("answers", all_blank.getAnswers());

                            KnowledageNew newkonw = new KnowledageNew();
                            newkonw.setStudent_answer(all_blank.getAnswers());
                            lastquestionaswer.add(newkonw);
                            SendDetailtoReportJsonArray.put(i, jObj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                        isnext = true;
                        // allImgAnswer joins the images of all sub-answers. The page advances
                        // without uploading when it equals the stored value, allLastImg or allImg.
                        // Otherwise allImg is reset and the upload starts at sub-answer 0, and the
                        // page does not change here.
                        if (knowledgeDtoList.get(current_page - 1).getEnglishSubList() != null&&
                                knowledgeDtoList.get(current_page-1).getFenlei().equals("2")) {

                            allImgAnswer = "";
                            for(int j = 0;j<englishAnswerList.size();j++){
                                allImgAnswer = allImgAnswer + englishAnswerList.get(j).getImg();
                            }

                            // isSave is a Boolean. A null value throws while unboxing, and the
                            // outer catch then ends the submit with the page unchanged.
                            if(isSave){
                               String  allImgOld = SharedPrefsUtil.getValue(this,userID+renWuId+current_page+"allImg","");
                               if(allImgOld.equals(allImgAnswer)){
                                   if (current_page + 1 <= pagecount) {
                                       current_page++;
                                       saveSubjectToDB();
                                       ChangeContent(current_page);
                                   } else {

                                       current_page++;
                                       inidialogTiShi();
                                   }
                               }else{
                                   if(allLastImg.equals(allImgAnswer)){
                                       if (current_page + 1 <= pagecount) {
                                           current_page++;
                                           saveSubjectToDB();
                                           ChangeContent(current_page);
                                       } else {

                                           current_page++;
                                           inidialogTiShi();
                                       }
                                   }else{
                                       if(allImg.equals(allImgAnswer)){
                                           if (current_page + 1 <= pagecount) {
                                               current_page++;
                                               ChangeContent(current_page);
                                           } else {

                                               current_page++;
                                               inidialogTiShi();
                                           }
                                           saveSubjectToDB();
                                       }else{
                                           // 从本题第一份作答重新记录图片
                                           if (!englishAnswerList.isEmpty()) {
                                               allImg = "";
                                           }
                                           upLoadFile(0,englishAnswerList);
                                       }
                                   }

                               }

                            }else{
                                if(allLastImg.equals(allImgAnswer)){
                                    if (current_page + 1 <= pagecount) {
                                        current_page++;
                                        ChangeContent(current_page);
                                    } else {

                                        current_page++;
                                        inidialogTiShi();
                                    }
                                    saveSubjectToDB();
                                }else{
                                    if(allImg.equals(allImgAnswer)){
                                        if (current_page + 1 <= pagecount) {
                                            current_page++;
                                            ChangeContent(current_page);
                                        } else {

                                            current_page++;
                                            inidialogTiShi();
                                        }
                                        saveSubjectToDB();
                                    }else{
                                        // 从本题第一份作答重新记录图片
                                        if (!englishAnswerList.isEmpty()) {
                                            allImg = "";
                                        }
                                        upLoadFile(0,englishAnswerList);
                                    }
                                }

                            }




                        }else{
                            if (current_page + 1 <= pagecount) {
                            current_page++;
                            ChangeContent(current_page);
                                } else {

                            current_page++;
                            inidialogTiShi();
                                }
                            saveSubjectToDB();
                        }


                        break;

                    case 20:
                        Video video = (Video) rlMiddle.findViewWithTag("video");
                        englishAnswerList = video.getEnglishAnswerList();
                        setJindu();
                        knowledgeDtoList.get(current_page -1).setEnglishAnswerList(englishAnswerList);
                        isnext = true;
                        if (current_page + 1 <= pagecount) {
                            current_page++;
                            ChangeContent(current_page);
                        } else {
                            current_page++;
                            inidialogTiShi();
                        }
                        saveSubjectToDB();
                        break;
                    case 21:
                        Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                        Player player = audio.getPlayer();
                        englishAnswerList = audio.getEnglishAnswerList();

                        setJindu();
                        knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                        isnext = true;
                        // Playback is stopped before the page changes.
                        player.stop();
                        if (current_page + 1 <= pagecount) {
                            current_page++;
                            ChangeContent(current_page);
                        } else {
                            current_page++;
                            inidialogTiShi();
                        }
                        saveSubjectToDB();

                        break;

                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        str = "";
    }

    /**
     * 上传作答中的图片或文件，并记入 allImg
     */
    private void upLoadFile(int i,List<EnglishAnswer> englishAnswerList) {

        if(i < englishAnswerList.size()){
            String img = englishAnswerList.get(i).getImg();
            allImg = allImg + img;

            String mychoose = SharedPrefsUtil.getValue(mContext,userID+renWuId+current_page+i+"my_choose","");
            // mapFile is one shared map. Every key is set again on each call, so no value is
            // carried over from an earlier upload.
            mapFile.put("userID", mSharedPreferences.getString("userID", ""));
            if(!TextUtils.isEmpty(img)){
                // A stored choice of "1" sends the path as an image with extension "jpg". Any
                // other choice sends it as a file whose extension is the text after the last dot,
                // so "a/b.pdf" gives "pdf". A name without a dot gives the whole name.
                if(mychoose!=null && mychoose.equals("1")) {
                    mapFile.put("file", changeImgToBase(img));
                    mapFile.put("ext","jpg");
                }else{
                    mapFile.put("file",changewenjianToBase(img));
                    mapFile.put("ext",img.substring(img.lastIndexOf(".")+1));
                }

            }else{
                mapFile.put("file","");
                mapFile.put("ext","");
            }
            getData_new(mapFile, 401);
        }
    }
    /***
     * 上传作答中的图片或文件，并记入 allLastImg
     */
    private void upLoadFile1(int i,List<EnglishAnswer> englishAnswerList1){
            if(i < englishAnswerList1.size()){
                String img = englishAnswerList1.get(i).getImg();
                allLastImg = allLastImg + img;

                String mychoose = SharedPrefsUtil.getValue(mContext,userID+renWuId+current_page+i+"my_choose","");
                mapFile.put("userID", mSharedPreferences.getString("userID", ""));
                if(!TextUtils.isEmpty(img)){
                    if(mychoose!=null && mychoose.equals("1")) {
                        mapFile.put("file", changeImgToBase(img));
                        mapFile.put("ext","jpg");
                    }else{
                        mapFile.put("file",changewenjianToBase(img));
                        mapFile.put("ext",img.substring(img.lastIndexOf(".")+1));
                    }

                }else{
                    mapFile.put("file","");
                    mapFile.put("ext","");
                }
                getData_new(mapFile, 401);

            }

    }
    /**
     * Submits a multi-fill answer. A press within the fast-click window does nothing. Unlike case
     * 2 of onSubmitClick, this sets no userID and does not touch isnext or knowledgeDtoListnew.
     */
    public void onMultSubmitClick(View v) {
        isLast = false;
        if (!NetUtil.isNetworking(mContext)) {
            showToast(this.getResources().getString(R.string.NoInternet));
        } else if (Utils.isFastClick()) {

        } else {
            try {
                MultFillSubmit2 multFillSubmit2 = (MultFillSubmit2) rlMiddle.findViewWithTag("MultFillSubmit2");
                englishAnswer = multFillSubmit2.onMultSubmitClick();
                if (englishAnswer != null && englishAnswer.getAnswer() != null && !"".equals(englishAnswer.getAnswer())) {
                    setJindu();
                    String answer = Utils.isTrueAnswer("2", englishAnswer.getAnswer());
                    if ("".equals(answer)) {
                        inidialog(8);
                    } else {
                        if (renwuType.equals("12")||renwuType.equals("17")) {
                            paperList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                            paperList.get(current_page - 1).setResult(englishAnswer.getResult());
                        }else{
                        knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                        knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                        }


                        if (current_page + 1 <= pagecount) {
                            current_page++;
                            ChangeContent(current_page);
                        } else {
                            current_page++;
                            inidialogTiShi();
                        }

                        saveSubjectToDB();

                    }
                } else {
                    inidialog(3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the time since allTime - nowTime to the time already stored on the current question.
     * For example, a stored "10" with allTime 60 and nowTime 40 becomes "30". A non-numeric stored
     * value throws NumberFormatException, which is not caught here.
     */
    private void caculateTime() {
        time = knowledgeDtoList.get(current_page-1).getTime();
        if(!TextUtils.isEmpty(time)){
            knowledgeDtoList.get(current_page -1).setTime(""+(allTime-(nowTime)+Integer.parseInt(time)));
        }else{
            knowledgeDtoList.get(current_page -1).setTime(""+(allTime-(nowTime)));
        }
    }

    /**
     * Submits a single blank answer. There is no network check on a fast click, and that press
     * does nothing.
     */
    public void onBlankSubmitClick(View v) {
        if (Utils.isFastClick()) {

        } else {
            if (!NetUtil.isNetworking(mContext)) {
                showToast(this.getResources().getString(R.string.NoInternet));
            } else {
                MyBlankParent myBlankParent = (MyBlankParent) rlMiddle.findViewWithTag("myblankparent");
                    englishAnswer = myBlankParent.getEnglishAnswer1();
                    // str is cleared only after a successful submit. After an incomplete press it
                    // still holds "false", and the check passes once any press since the last
                    // clear was complete.
                    str = str + String.valueOf(englishAnswer.getComplete());
                    if (!str.contains("true")) {
                        inidialog(3);
                    } else {
                        myBigBlankAnswer = englishAnswer.getAnswer();
                        // The key uses the page before it is advanced.
                        SharedPrefsUtil.putValue(mContext, userID + renWuId + current_page + "myBigBlankAnswer", myBigBlankAnswer);

                        setJindu();
                        if("12".equals(renwuType)||"17".equals(renwuType)) {
                            paperList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                            paperList.get(current_page - 1).setResult(englishAnswer.getResult());
                            // The answer is appended in place to the list held by paperDto, or by
                            // knowledgeDto in the other branch, not to a copy.
                            List<EnglishAnswer> englishAnswerList = paperDto.getEnglishAnswerList();
                            englishAnswerList.add(englishAnswer);
                        }else{
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                            knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                            List<EnglishAnswer> englishAnswerList = knowledgeDto.getEnglishAnswerList();
                            englishAnswerList.add(englishAnswer);
                        }
                        if(!"12".equals(renwuType)&&!"17".equals(renwuType)) {
                            knowledgeDtoListnew.add(knowledgeDto);
                        }
                        if (current_page + 1 <= pagecount) {
                            current_page++;
                            ChangeContent(current_page);
                        } else {
                            current_page++;
                            inidialogTiShi();
                        }
                        saveSubjectToDB();

                        str = "";
                    }
            }
        }
    }

    /**
     * Submits a true/false answer. There is no network check here, unlike the other submit
     * handlers.
     */
    public void onJudgeSubmitClick(View v) {
        if (Utils.isFastClick()) {

        } else {
            try {
                JudgeParent judgeParent = (JudgeParent) rlMiddle.findViewWithTag("judgeparent");
                englishAnswer = judgeParent.getEnglishAnswer();
                if ("".equals(englishAnswer.getAnswer())) {
                    inidialog(3);
                } else {
                    setJindu();
                    String answer = Utils.isTrueAnswer("3", englishAnswer.getAnswer());
                    if ("".equals(answer)) {
                        inidialog(8);
                    } else {
                        if("12".equals(renwuType)||"17".equals(renwuType)) {
                            paperList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                            paperList.get(current_page - 1).setResult(englishAnswer.getResult());
                        }else{
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                            knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());

                            // lastquestionaswer gets the answer only outside renwuType "12" and
                            // "17".
                            KnowledageNew newkonw = new KnowledageNew();
                            newkonw.setStudent_answer(englishAnswer.getAnswer());
                            lastquestionaswer.add(newkonw);
                        }
                        if(!"12".equals(renwuType)&&!"17".equals(renwuType)) {
                            knowledgeDtoListnew.add(knowledgeDto);
                        }
                        if (current_page + 1 <= pagecount) {
                            current_page++;
                            ChangeContent(current_page);
                        } else {
                            current_page++;
                            inidialogTiShi();
                        }
                        saveSubjectToDB();


                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
