package com.my.pupil_android_phone.content.activity.RenWuTa;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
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
import com.my.pupil_android_phone.content.view.MySingleParent;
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
 * Walks a task's questions one page at a time. current_page runs from 1 to pagecount, so the entry
 * for the shown question is at current_page - 1.
 */
public class RenWuTaZhishidianENActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {


    private String renWuId;
    private List<KnowledgeDto> knowledgeDtoList;
    /**
     * Receives knowledgeDto each time a single-choice answer is accepted for renwuType other than
     * "12" and "17".
     */
    private List<KnowledgeDto> knowledgeDtoListnew;
    private List<EnglishAnswer> englishAnswerList;
    private EnglishAnswer englishAnswer;

    private String prefix;
    private int pagecount = 0;
    private int current_page = 0;
    private RelativeLayout rlMiddle;
    private MultFillSubmit2 multFillSubmit2;
    MySingleParent mySingleParent;

    private String my_uri;
    private String my_file;
    private String my_choose;
    private String my_answer;
    private String allResource;
    private String allAnswer;

    List<Serializable> imagePath;

    private String fenlei;
    private String renwuType;
    private List<RenWuTaPaperDto.ListBean> paperList;
    private   KnowledgeDto knowledgeDto   ;



    private Boolean isAdvacne;
    private Boolean isLast;
    private String isAnswer;
    private String mFile;

    private String judgeAllQuestionAnswer;

    /**
     * Needs a network connection and a chosen option. The choice is written to the current
     * question before current_page advances. Stepping past pagecount shows the end prompt instead
     * of loading a page.
     */
    public void onSingleNextClick(View v){


        isLast=false;
        if (!NetUtil.isNetworking(mContext)) {
            showToast(getResources().getString(R.string.NoInternet));
        } else {
            mySingleParent = (MySingleParent) rlMiddle.findViewWithTag("mysingleparent");
            String choose_answer = mySingleParent.choose_answer;
            if (choose_answer.equals("") || (choose_answer == null)) {
                inidialog(3);
            } else {
                setJindu();
                isViewEnable();

                if (!"12".equals(renwuType)&&!"17".equals(renwuType)) {
                    knowledgeDtoListnew.add(knowledgeDto);
                    // Must come before the increment below, while current_page - 1 still points at
                    // the question just answered.
                    knowledgeDtoList.get(current_page - 1).setStudent_answer(choose_answer);
                }

                current_page++;

                if (current_page > pagecount) {
                    inidialogTiShi();
                } else {
                    ChangeContent(current_page);
                    saveSubjectToDB();
                }
            }
            // Cleared on every networked call, including when no option was chosen.
            englishAnswer=null;
        }
    }
    /**
     * Routes the submit button by renwuType, fenlei and question type to picture submit,
     * per-question submit or single-choice next.
     */
    public void onSubmitClickAdvanced(View v) {
       // Since && binds tighter than ||, this reads as (renwuType "12" and fenlei "2") or
       // (renwuType "17" and fenlei "2"). Both go to the picture submit whatever the question
       // type.
       if( renwuType.equals("12")&&"2".equals(fenlei)||renwuType.equals("17")&&"2".equals(fenlei)){
           onPictureSubmitClick(v);
       }

        else if(renwuType.equals("12")&&"1".equals(fenlei)&&!"1".equals(paperList.get(current_page-1).getQuestion_type())) {
            onSubmitClick(v);

        }else if(renwuType.equals("12")&&"1".equals(fenlei)&&"1".equals(paperList.get(current_page-1).getQuestion_type())) {
            onSingleNextClick(v);

        }else if(renwuType.equals("17")&&"1".equals(paperList.get(current_page-1).getFenlei())&&!"1".equals(paperList.get(current_page-1).getQuestion_type())) {
            onSubmitClick(v);

        }else if(renwuType.equals("17")&&"1".equals(paperList.get(current_page-1).getFenlei())&&"1".equals(paperList.get(current_page-1).getQuestion_type())) {
            onSingleNextClick(v);

        }else if(!renwuType.equals("12")&&!renwuType.equals("17")) {
           // The else branch is reached only when renwuType is "4" or "5".
           if (!renwuType.equals("4") && !renwuType.equals("5") && knowledgeDtoList.get(current_page - 1).getQuestion_type().equals("1")) {
               onSingleNextClick(v);
           } else if (!renwuType.equals("4") && !renwuType.equals("5") && !knowledgeDtoList.get(current_page - 1).getQuestion_type().equals("1")) {
               onSubmitClick(v);
           } else {
               //多个答案填空题第一步
               //首先得把答案需要获取
               isAnswer = "";
               isAdvacne = true;
               // With a single question, fenlei "2" and a null or empty sub list, the picture
               // submit path is taken directly.
               if ((pagecount == 1 && "2".equals(fenlei) && knowledgeDtoList.get(current_page - 1).getEnglishSubList() != null && knowledgeDtoList.get(current_page - 1).getEnglishSubList().size() == 0) || (pagecount == 1 && "2".equals(fenlei) && knowledgeDtoList.get(current_page - 1).getEnglishSubList() == null)) {
                   onPictureSubmitClick(v);
               } else {
                   if (("2".equals(fenlei) && knowledgeDtoList.get(current_page - 1).getEnglishSubList() != null && knowledgeDtoList.get(current_page - 1).getEnglishSubList().size() == 0) || ("2".equals(fenlei) && knowledgeDtoList.get(current_page - 1).getEnglishSubList() == null)) {
                       // Saved answers are keyed by userID + renWuId + current_page + field name,
                       // with no separator. For example, user "u1", task "7", page 3 gives
                       // "u173my_choose".
                       my_choose = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_choose", "");
                       imagePath = SharedPrefsUtil.getList(mContext, userID + renWuId + current_page + "imagePath");
                       my_file = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_file", "");
                       my_uri = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_uri", "");
                       my_answer = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_answer", "");
                       setJindu();
                       // Nothing stored for this page, so its student answer is cleared and the
                       // check below counts it as unanswered.
                       if (imagePath == null && my_file.equals("") && my_uri.equals("") && my_answer.equals("")) {
                           knowledgeDtoList.get(current_page - 1).setStudent_answer("");
                       }
                   }
                   // parseInt throws NumberFormatException on a non-numeric question type. Types
                   // not listed below collect nothing.
                   switch (Integer.parseInt(knowledgeDtoList.get(current_page - 1).getQuestion_type())) {


                       case 2:
                           MultFillSubmit2 multFillSubmit2 = (MultFillSubmit2) rlMiddle.findViewWithTag("MultFillSubmit2");
                           englishAnswer = multFillSubmit2.onMultSubmitClick();
                           englishAnswer.setUserID(userID);
                           knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                           knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                           break;
                       case 3://判断题
                           JudgeParent judgeParent = (JudgeParent) rlMiddle.findViewWithTag("judgeparent");
                           englishAnswer = judgeParent.getEnglishAnswer();
                           if (!"12".equals(renwuType)&&!"17".equals(renwuType)) {
                               englishAnswer.setUserID(userID);
                               knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                               knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                           } else {
                               englishAnswer.setUserID(userID);
                               paperList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                               paperList.get(current_page - 1).setResult(englishAnswer.getResult());
                           }
                           break;
                       case 4:
                       case 24:
                       case 25:
                       case 26:
                       case 27:
                           // Only runs when the question's fenlei is non-empty and not "2", and
                           // only records answers for renwuType other than "12" and "17".
                           if (!TextUtils.isEmpty(knowledgeDtoList.get(current_page - 1).getFenlei()) && !knowledgeDtoList.get(current_page - 1).getFenlei().equals("2")) {
                               MyBlankParent myBlankParent = (MyBlankParent) rlMiddle.findViewWithTag("myblankparent");
                               if (!"12".equals(renwuType)&&!"17".equals(renwuType)) {
                                   englishAnswer = myBlankParent.getEnglishAnswer1();
                                   englishAnswer.setUserID(userID);
                                   // The typed answer is kept only when the judge result contains
                                   // "true"; otherwise the question is stored as unanswered.
                                   if (englishAnswer.getJudgeBlankAnswer() != null && englishAnswer.getJudgeBlankAnswer().contains("true")) {
                                       knowledgeDtoList.get(current_page - 1).setStudent_answer(englishAnswer.getAnswer());
                                   } else {
                                       knowledgeDtoList.get(current_page - 1).setStudent_answer("");

                                   }
                                   knowledgeDtoList.get(current_page - 1).setResult(englishAnswer.getResult());
                               }
                           }
                           break;
                       case 13://所有答案填空
                       case 14:
                       case 28:
                       case 29:
                       case 32:
                           All_Blank all_blank = (All_Blank) rlMiddle.findViewWithTag("all_blank");
                           allResource = "";
                           allAnswer = "";
                           englishAnswerList = all_blank.getEnglishAnswerList();
                           if (!knowledgeDtoList.get(current_page - 1).getFenlei().equals("2")) {
                               knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                           }
                           // Each blank's image and answer are appended to allResource and
                           // allAnswer. isAnswer keeps growing across the loop, so blanks are
                           // cleared only until the first "true" judge result. For example, judge
                           // results "false", "true" blank the answer of entry 0 and null the
                           // list. Then at k=1 isAnswer is "falsetrue", so the list is attached
                           // again with entry 0 still blanked.
                           for (int k = 0; k < englishAnswerList.size(); k++) {
                               allResource = allResource + englishAnswerList.get(k).getImg();
                               allAnswer = allAnswer + englishAnswerList.get(k).getAnswer();
                               if (!TextUtils.isEmpty(englishAnswerList.get(k).getAnswer()) || !TextUtils.isEmpty(englishAnswerList.get(k).getImg())) {
                                   knowledgeDtoList.get(current_page - 1).setStudent_answer("做了");
                               }
                               if (englishAnswerList.get(k).getJudgeBlankAnswer() != null) {
                                   isAnswer = isAnswer + englishAnswerList.get(k).getJudgeBlankAnswer();
                                   if (!isAnswer.contains("true")) {
                                       knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(null);
                                       knowledgeDtoList.get(current_page - 1).setStudent_answer("");
                                       englishAnswerList.get(k).setAnswer("");
                                   } else {
                                       knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                                       knowledgeDtoList.get(current_page - 1).setStudent_answer("做了");
                                   }
                               }
                           }
                           // For fenlei "2", the list is attached when there is text but no image
                           // at all.
                           if (knowledgeDtoList.get(current_page - 1).getFenlei().equals("2") && (allResource.equals("") && !allAnswer.equals(""))) {
                               knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                           }
                           break;
                       case 20:
                           Video video = (Video) rlMiddle.findViewWithTag("video");
                           englishAnswerList = video.getEnglishAnswerList();
                           knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                           break;
                       case 21:
                           Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                           audio.getPlayer();
                           englishAnswerList = audio.getEnglishAnswerList();
                           knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
                           break;
                   }
                   if (!NetUtil.isNetworking(mContext)) {
                       showToast(getResources().getString(R.string.NoInternet));
                   } else {
                       /**
                        * 进行逻辑判断是否作答的，如果作答的话，就进行全部提交，如果不做的话，那么就提示是否全部提交
                        */
                       judgeAllQuestionAnswer = "";
                       // Builds one "yes" or "no" per question. A question counts as answered if
                       // its student answer or image is non-empty. For a fenlei "2" question it
                       // also counts if imagePath, mFile, my_uri or my_answer is set. Those values
                       // belong to the current page but are tested against every fenlei "2"
                       // question.
                       for (int k = 0; k < knowledgeDtoList.size(); k++) {
                           if (TextUtils.isEmpty(knowledgeDtoList.get(k).getStudent_answer()) && TextUtils.isEmpty(knowledgeDtoList.get(k).getImg())
                                   && (imagePath == null || imagePath.size() <= 0 || !knowledgeDtoList.get(k).getFenlei().equals("2"))
                                   && (TextUtils.isEmpty(mFile) || !knowledgeDtoList.get(k).getFenlei().equals("2"))
                                   && (TextUtils.isEmpty(my_uri) || !knowledgeDtoList.get(k).getFenlei().equals("2"))
                                   && (TextUtils.isEmpty(my_answer) || !knowledgeDtoList.get(k).getFenlei().equals("2"))) {
                               judgeAllQuestionAnswer = judgeAllQuestionAnswer + "no";
                           } else {
                               judgeAllQuestionAnswer = judgeAllQuestionAnswer + "yes";
                           }
                       }
                       // Every question answered: the full-submit prompt is shown.
                       if (!judgeAllQuestionAnswer.contains("no")) {
                           inidialogTiShi1(v);
                       } else {
                           //有没作答的
                           if (pagecount == 1 && current_page == pagecount && (TextUtils.isEmpty(knowledgeDtoList.get(current_page - 1).getStudent_answer()) || knowledgeDtoList.get(current_page - 1).getEnglishAnswerList() == null)) {
                               showToast("请完成作答");
                               isAnswer = "";
                           } else if (pagecount != 1 && current_page == pagecount && judgeAllQuestionAnswer.contains("no")) {
                               inidialogTiShi(v);
                           } else if (judgeAllQuestionAnswer.contains("no")) {
                               inidialogTiShi(v);
                           }
                       }
                   }
               }
           }
       }
    }
    /**
     * Reloads this page's saved answer and branches on my_choose: "1" images, "2" file, "3"
     * recording. Text with no attachment goes straight to getReportEnd.
     */
    private void commenMethod(View v) {
        my_choose = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_choose", "");
        imagePath = SharedPrefsUtil.getList(mContext, userID + renWuId + current_page + "imagePath");
        my_file = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_file", "");
        my_uri = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_uri", "");
        my_answer = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_answer", "");
        setJindu();
        if (imagePath == null && my_file.equals("") && my_uri.equals("") && my_answer.equals("")) {
            showToast("请完成作答");
        }
        else if (imagePath == null && my_file.equals("") && my_uri.equals("") && !my_answer.equals("")) {
            //直接输入的时候
            if (!"12".equals(renwuType)&&!"17".equals(renwuType)) {
                knowledgeDtoList.get(current_page - 1).setImg(my_file);
                knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                knowledgeDtoList.get(current_page - 1).setResult("");
            }
            getReportEnd();
        } else if (my_choose.equals("1")) {
            // Skipped on rapid repeat taps, so one tap sends one upload.
            if (!Utils.isFastClick()) {
                if (imagePath != null) {
                    if (imagePath.size() > 0) {
                        // current_page is advanced before the upload request is sent.
                        current_page++;
                        showToast("图片上传中。。。");
                        HashMap<String, Object> map = new HashMap<>();
                        JSONArray jsonArray = new JSONArray();
                        for (int k = 0; k < imagePath.size(); k++) {
                            JSONObject obj = new JSONObject();
                            try {
                                // Every image is sent with ext "jpg". On JSONException the object
                                // is still added to the array.
                                obj.put("file", changeImgToBase((String) imagePath.get(k)));
                                obj.put("ext", "jpg");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jsonArray.put(obj);
                        }
                        map.put("userID", userID);
                        map.put("data", jsonArray);
                        getData_new(map, 403);
                        if (!"12".equals(renwuType)&&!"17".equals(renwuType)) {
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                        }
                    }
                }
            }
        } else if (my_choose.equals("2")) {
            current_page++;
            String fileName;
            File f;
            f = new File(my_file);
            fileName = f.getName();
            // Text after the last dot, e.g. "rec.amr" gives "amr". With no dot, lastIndexOf is -1
            // and the whole name is used.
            String prefix = fileName.substring(fileName.lastIndexOf(".") + 1);
            if (my_file.equals("") || (my_file == null)) {
                setJindu();
            }
            // The literal string "null" is treated the same as an empty path.
            if (!"".equals(my_file) && !my_file.equals("null")) {
                showToast("文件上传中。。。");
                HashMap<String, Object> map = new HashMap<>();
                map.put("userID", userID);
                map.put("file", changewenjianToBase(my_file));
                map.put("ext", prefix);
                getData_new(map, 395);
                if (!"12".equals(renwuType)&&!"17".equals(renwuType)) {
                    knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                }
            }
        } else if (my_choose.equals("3")) {
            current_page++;
            String fileName;
            File f;
            f = new File(my_uri);
            fileName = f.getName();
            String prefix = fileName.substring(fileName.lastIndexOf(".") + 1);
            if (!my_uri.equals("") && my_uri == null) {
            }
            // Same rule as for files: an empty or "null" path sends nothing, though current_page
            // has already advanced.
            if (!"".equals(my_uri) && !my_uri.equals("null")) {
                showToast("录音上传中。。。");
                HashMap<String, Object> map = new HashMap<>();
                map.put("userID", userID);
                map.put("file", changewenjianToBase(my_uri));
                map.put("ext", prefix);
                // Recordings use the same request code as file uploads.
                getData_new(map, 395);
                if (!"12".equals(renwuType)&&!"17".equals(renwuType)) {
                    knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                }
            }
        }
    }
}
