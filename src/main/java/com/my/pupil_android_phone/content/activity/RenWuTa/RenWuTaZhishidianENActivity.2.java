package com.my.pupil_android_phone.content.activity.RenWuTa;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.ImgPaths;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.dto.RenWuTaPaperDto;
import com.my.pupil_android_phone.content.dto.ReportDto;
import com.my.pupil_android_phone.content.dto.Subject;
import com.my.pupil_android_phone.content.dto.WenjianPath;
import com.my.pupil_android_phone.content.greenDao.SubjectDBManager;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.SharedPrefsUtil;
import com.my.pupil_android_phone.content.util.Utils;
import com.my.pupil_android_phone.content.view.XListView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task screen whose request results all come back through refresh, which loads the question list,
 * handles answer uploads and opens the report once the task is finished.
 */
public class RenWuTaZhishidianENActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private Timer mTimer;
    private String renwuType;
    private String idStr;
    private String kcId;
    private String renWuId;
    private String zhenduanType;
    private String BookID;
    private List<KnowledgeDto> knowledgeDtoList;
    private List<RenWuTaPaperDto.ListBean> paperList;
    private List<KnowledgeDto> knowledgeDtoListnew;
    private List<EnglishAnswer> englishAnswerList;
    private String my_answer;
    private String htmlJS;
    private List<Integer> timeList;
    /**
     * pagecount is the number of loaded questions. current_page is 1-based, so a question sits at
     * index current_page - 1, and current_page > pagecount means every question has been passed.
     */
    private int pagecount = 0;
    private int current_page = 0;
    private Bundle renwuta_bundle = new Bundle();
    private ProgressBar renwuta_pbCountDown;
    private String pictureString = "";
    /**
     * i counts image results received in case 401 and j counts uploads started; both go back to 0
     * when a page's images are done.
     */
    int i = 0;
    int j = 0;
    private String imgUrl = "";
    private Boolean isAdvacne;
    private Boolean isLast;
    private String allImg;
    private String allLastImg;

    /**
     * Handles one finished request: param[0] is the request code and param[1] its result. Any
     * exception in a case is printed, and the rest of that case is skipped.
     */
    @Override
    public void refresh(Object... param) {
        try {
            int type = (Integer) param[0];
            Object obj = param[1];
            switch (type) {
                // Cases 376 and 406 are handled the same way: load the paper questions, start at
                // page 1 of pagecount, and move questions with saved answers for renWuId ahead of
                // the rest.
                case 376:
                    paperList = new ArrayList<>();
                    paperList = (List<RenWuTaPaperDto.ListBean>) obj;
                    englishAnswerList = new ArrayList<>();
                    timeList = new ArrayList<>();
                    // This is called with the list in the order received, before any reordering
                    // below.
                    setPaperSubject(paperList);
                    if (paperList.size() >= 1) {
                        pagecount = paperList.size();
                        renwuta_pbCountDown.setMax(pagecount);
                        current_page = 1;
                        List<Subject> subjects = SubjectDBManager.getInstance(this).querySubjectByTaskId(renWuId);
                        if (subjects.size() > 0) {
                            // questions already saved for this task go first
                            Boolean ifDo = false;
                            List<RenWuTaPaperDto.ListBean> newList = new ArrayList<>();
                            List<RenWuTaPaperDto.ListBean> newListno = new ArrayList<>();
                            for (RenWuTaPaperDto.ListBean kd : paperList) {
                                ifDo = false;
                                for (Subject sbl : subjects) {
                                    if (sbl.getPId().equals(kd.getId())) {
                                        ifDo = true;
                                        newList.add(kd);
                                    }
                                }
                                if (!ifDo) {
                                    newListno.add(kd);
                                }
                            }
                            // The list is reordered only when some questions have saved answers
                            // and some do not. If all or none do, the received order stays.
                            if (newListno.size() > 0 && newList.size() > 0) {
                                // clear() empties the list object passed in obj, not just this
                                // field. The questions themselves survive in newList and
                                // newListno.
                                paperList.clear();
                                paperList = new ArrayList<>();
                                paperList.addAll(newList);
                                paperList.addAll(newListno);
                            }
                        }
                        addView();
                    } else {
                        inidialog(2);
                    }
                    break;
                case 406:
                    paperList = new ArrayList<>();
                    paperList = (List<RenWuTaPaperDto.ListBean>) obj;
                    englishAnswerList = new ArrayList<>();
                    timeList = new ArrayList<>();
                    setPaperSubject(paperList);
                    if (paperList.size() >= 1) {
                        pagecount = paperList.size();
                        renwuta_pbCountDown.setMax(pagecount);
                        current_page = 1;
                        List<Subject> subjects = SubjectDBManager.getInstance(this).querySubjectByTaskId(renWuId);
                        if (subjects.size() > 0) {
                            // questions already saved for this task go first
                            Boolean ifDo = false;
                            List<RenWuTaPaperDto.ListBean> newList = new ArrayList<>();
                            List<RenWuTaPaperDto.ListBean> newListno = new ArrayList<>();
                            for (RenWuTaPaperDto.ListBean kd : paperList) {
                                ifDo = false;
                                for (Subject sbl : subjects) {
                                    if (sbl.getPId().equals(kd.getId())) {
                                        ifDo = true;
                                        newList.add(kd);
                                    }
                                }
                                if (!ifDo) {
                                    newListno.add(kd);
                                }
                            }
                            if (newListno.size() > 0 && newList.size() > 0) {
                                paperList.clear();
                                paperList = new ArrayList<>();
                                paperList.addAll(newList);
                                paperList.addAll(newListno);
                            }
                        }
                        addView();
                    } else {
                        inidialog(2);
                    }
                    break;
                case 326:
                    ReportDto rdto = (ReportDto) obj;
                    if ("4".equals(renwuType) || "13".equals(renwuType) || "5".equals(renwuType) || "9".equals(renwuType) || "10".equals(renwuType) || "11".equals(renwuType)) {
                        // mTimer is cancelled only for these task types.
                        mTimer.cancel();
                    }
                    if ("1".equals(rdto.success)) {
                        httpTimer.cancel();
                        clearOldChoose();
                        htmlJS = rdto.getHtmlurl();
                        HashMap<String, Object> tmpmap = null;
                        try {
                            tmpmap = Utils.readInfo(this, "answer_map");
                            Utils.writeInfo(this, "answer_map", tmpmap, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tmpmap.put("did", rdto.getDid());
                        // Task type 9 does not call sendResultToDangAnGuan.
                        if (!"9".equals(renwuType)) {
                            sendResultToDangAnGuan();
                        }
                        try {
                            JSONObject jo = new JSONObject();
                            jo.put("bookID", BookID);
                            jo.put("zhangID", renwuta_bundle.getString("zhang_id"));
                            jo.put("did", rdto.getDid());
                            jo.put("jieID", renwuta_bundle.getString("jie_id"));
                            jo.put("courseID", renwuta_bundle.getString("course_no"));
                            jo.put("tType", zhenduanType);
                            jo.put("renwuID", renWuId);
                            SendXingWei(Const.XINGWEI_FINISH_TASK, "", jo);


                            // The report screen gets the report html, the fixed did "200++" and
                            // the paper images split on commas, so "a.png,b.png" becomes two
                            // entries.
                            Intent intent = new Intent(this, ZhenduanReportEnglishActivity.class);
                            intent.putExtra("html", htmlJS);
                            intent.putExtra("did", "200++");
                            intent.putExtra("id", idStr);
                            intent.putExtra("kcId", kcId);
                            intent.putExtra("renwuType", renwuType);
                            intent.putExtra("paperimgs", renwuta_bundle.getString("paperimg").split(","));
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            // Finishing after the start removes this screen, so going back does
                            // not return to the answered questions.
                            finish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if ("3".equals(rdto.success)) {
                        inidialog(8);
                    } else if (request_time > 55) {
                        inidialog(22);
                    } else {
                        showDialogForRepoet();
                    }
                    break;
                case 308:
                    knowledgeDtoList = new ArrayList<>();
                    knowledgeDtoList = (List<KnowledgeDto>) obj;
                    knowledgeDtoListnew = new ArrayList<>();
                    englishAnswerList = new ArrayList<>();
                    timeList = new ArrayList<>();
                    // Dialog 35 is shown when the first question's teacher_renwu is "123", but
                    // loading still continues.
                    if (knowledgeDtoList.get(0).getTeacher_renwu() != null && knowledgeDtoList.get(0).getTeacher_renwu().equals("123")) {
                        inidialog(35);
                    }
                    setKnowledgeSubject(knowledgeDtoList);
                    if (knowledgeDtoList.size() >= 1) {
                        pagecount = knowledgeDtoList.size();
                        renwuta_pbCountDown.setMax(pagecount);
                        current_page = 1;
                        List<Subject> subjects = SubjectDBManager.getInstance(this).querySubjectByTaskId(renWuId);
                        if (subjects.size() > 0) {
                            // questions already saved for this task go first
                            Boolean ifDo = false;
                            List<KnowledgeDto> newList = new ArrayList<>();
                            List<KnowledgeDto> newListno = new ArrayList<>();
                            for (KnowledgeDto kd : knowledgeDtoList) {
                                ifDo = false;
                                for (Subject sbl : subjects) {
                                    // Knowledge questions are matched to saved subjects by
                                    // exercise id, not by id as in the paper cases.
                                    if (sbl.getPId().equals(kd.getExerciseId())) {
                                        ifDo = true;
                                        newList.add(kd);
                                    }
                                }
                                if (!ifDo) {
                                    newListno.add(kd);
                                }
                            }
                            if (newListno.size() > 0 && newList.size() > 0) {
                                knowledgeDtoList.clear();
                                knowledgeDtoList = new ArrayList<>();
                                knowledgeDtoList.addAll(newList);
                                knowledgeDtoList.addAll(newListno);
                            }
                        }
                        addView();
                    } else {
                        inidialog(2);
                    }
                    break;
                case 395:
                    // The result belongs to the question one page before current_page, so the
                    // counter is stepped back first. On a failed upload it stays stepped back.
                    current_page--;
                    WenjianPath wenjianpath = (WenjianPath) obj;
                    if (wenjianpath == null || "0".equals(wenjianpath.getState())) {
                        showToast("上传的文件过大，请重新上传");
                    } else {
                        showToast("上传成功");
                        pictureString = "";
                        // Task types 12 and 17 keep their questions in paperList; all other types
                        // use knowledgeDtoList.
                        if ("12".equals(renwuType) || "17".equals(renwuType)) {
                            paperList.get(current_page - 1).setImg(wenjianpath.getData());
                            paperList.get(current_page - 1).setStudent_answer(my_answer);
                            // The result is cleared because the stored answer has just changed.
                            paperList.get(current_page - 1).setResult("");
                        } else {
                            knowledgeDtoList.get(current_page - 1).setImg(wenjianpath.getData());
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                            knowledgeDtoList.get(current_page - 1).setResult("");
                        }
                        // isAdvacne and isLast are Boolean objects. If either is still null,
                        // unboxing throws here and the outer catch ends the case.
                        if (isAdvacne) {
                            getReportEnd();
                        } else {
                            // On the last question the counter is not advanced; the answer is
                            // saved and commonLastMethod runs.
                            if (isLast) {
                                saveSubjectToDB();
                                commonLastMethod();
                            } else {
                                // This steps forward past the answered question. Going beyond
                                // pagecount ends the task with getReportEnd instead of showing a
                                // page.
                                current_page++;
                                if (current_page > pagecount) {
                                    getReportEnd();
                                } else {
                                    ChangeContent(current_page);
                                    // saveSubjectToDB runs after ChangeContent, once the next page
                                    // is shown.
                                    saveSubjectToDB();
                                }
                            }
                        }
                        Log.i("bug", "填空选点击事件1");
                    }
                    break;
                case 403:
                    current_page--;

                    ImgPaths imgPath = (ImgPaths) obj;
                    if (imgPath == null || "0".equals(imgPath.getState())) {
                        showToast("上传失败，请再次提交");
                    } else {
                        showToast("上传成功");
                        List<String> data = imgPath.getData();
                        // This joins all returned paths with commas: ["a.jpg","b.jpg"] gives
                        // "a.jpg,b.jpg,", and the substring then drops the trailing comma.
                        for (int k = 0; k < data.size(); k++) {
                            imgUrl = imgUrl + data.get(k) + ",";
                        }
                        imgUrl = imgUrl.substring(0, imgUrl.length() - 1);
                        if ("12".equals(renwuType) || "17".equals(renwuType)) {
                            paperList.get(current_page - 1).setImg(imgUrl);
                            paperList.get(current_page - 1).setStudent_answer(my_answer);
                            paperList.get(current_page - 1).setResult("");
                        } else {
                            knowledgeDtoList.get(current_page - 1).setImg(imgUrl);
                            knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
                            knowledgeDtoList.get(current_page - 1).setResult("");
                        }
                        // imgUrl is a field that the loop appends to, so it is reset after each
                        // use for the next multi-image upload.
                        imgUrl = "";

                        if (isAdvacne) {
                            getReportEnd();
                        } else {
                            if (isLast) {
                                saveSubjectToDB();
                                commonLastMethod();
                            } else {
                                current_page++;
                                if (current_page > pagecount) {
                                    getReportEnd();
                                } else {
                                    ChangeContent(current_page);
                                    saveSubjectToDB();
                                }
                            }
                        }
                    }
                    break;
                case 401:
                    // Answer images are uploaded one at a time. Each result here starts the next
                    // upload until j reaches englishAnswerList.size().
                    WenjianPath imgfile = (WenjianPath) obj;
                    if (imgfile != null && !"0".equals(imgfile.getState())) {
                        if (!isAdvacne) {
                            // In advance mode the per-image toast is skipped.
                            showToast("上传成功");
                        }
                        if (null != englishAnswerList) {
                            String data = imgfile.getData();
                            if (i < englishAnswerList.size())
                                englishAnswerList.get(i).setImgURL(data);
                        }
                        i++;
                        j++;
                        if (j < englishAnswerList.size()) {
                            if (isLast) {
                                upLoadFile1(j, englishAnswerList);
                            } else {
                                upLoadFile(j, englishAnswerList);
                            }
                        }

                        if (isAdvacne) {
                            if (i >= englishAnswerList.size()) {
                                getReportEnd();
                            }
                        } else {
                            if (isLast) {
                                if (i == englishAnswerList.size()) {
                                    commonLastMethod();
                                    j = 0;
                                    i = 0;
                                    // On the last question the images go under the same per-page
                                    // key, but with allLastImg instead of allImg.
                                    SharedPrefsUtil.putValue(RenWuTaZhishidianENActivity.this, userID + renWuId + current_page + "allImg", allLastImg);
                                }
                            } else {
                                if (i >= englishAnswerList.size()) {
                                    // The value is stored before current_page is incremented, so
                                    // the key uses the page just answered. For example, userID
                                    // "7", renWuId "42" and page 3 give "7423allImg".
                                    SharedPrefsUtil.putValue(RenWuTaZhishidianENActivity.this, userID + renWuId + current_page + "allImg", allImg);
                                    current_page++;
                                    if (current_page > pagecount) {
                                        // Past the last page, inidialogTiShi is shown instead of a
                                        // new page.
                                        inidialogTiShi();


                                    } else {
                                        ChangeContent(current_page);
                                    }
                                }
                            }
                        }

                    } else if (null != englishAnswerList) {
                        // A failed upload stores an empty URL and still moves both counters on, so
                        // one bad image neither stops the chain nor shifts later URLs to the wrong
                        // answers.
                        if (i < englishAnswerList.size())
                            englishAnswerList.get(i).setImgURL("");

                        j++;
                        i++;
                        if (j < englishAnswerList.size()) {
                            if (isLast) {
                                upLoadFile1(j, englishAnswerList);
                            } else {
                                upLoadFile(j, englishAnswerList);
                            }
                        }

                        if (isAdvacne) {
                            if (i >= englishAnswerList.size()) {
                                getReportEnd();
                            }
                        } else {
                            if (isLast) {
                                if (i == englishAnswerList.size()) {
                                    commonLastMethod();
                                    i = 0;
                                    j = 0;
                                    SharedPrefsUtil.putValue(RenWuTaZhishidianENActivity.this, userID + renWuId + current_page + "allImg", allLastImg);
                                }
                            } else {
                                if (i >= englishAnswerList.size()) {
                                    SharedPrefsUtil.putValue(RenWuTaZhishidianENActivity.this, userID + renWuId + current_page + "allImg", allImg);
                                    current_page++;
                                    if (current_page > pagecount) {
                                        inidialogTiShi();


                                    } else {
                                        ChangeContent(current_page);
                                    }
                                }
                            }
                        }
                    }
                    // Once every answer on the page has a result, the page is saved and i is
                    // reset. j is reset separately once all uploads have been started.
                    if (!isAdvacne) {
                        if (isLast) {
                            if (i == englishAnswerList.size()) {
                                saveSubjectToDB();
                                i = 0;
                            }
                        } else {
                            if (i == englishAnswerList.size()) {
                                saveSubjectToDB();
                                i = 0;
                            }
                            if (j == englishAnswerList.size()) {
                                j = 0;
                            }
                        }
                    }
                    knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);

                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("测试", "任务塔转圈结束");
        // This runs after the switch and outside the try, so the dialog closes even when a case
        // threw.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
