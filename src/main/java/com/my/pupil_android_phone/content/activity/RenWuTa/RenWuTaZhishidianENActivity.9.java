package com.my.pupil_android_phone.content.activity.RenWuTa;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * *英语题解类作业答案反馈
 *
 */
public class RenWuTaZhishidianENActivity extends BaseActivity implements
        View.OnClickListener, XListView.IXListViewListener {

    private String renWuId;
    private String renwuType;
    private String didStr;
    private String zhenduanType;

    private List<Integer> timeList;// 做每道题花的时间

    private int nowTime = 0;// 记录时间

    private List<KnowledgeDto> knowledgeDtoList;



    private  int allTime;

    /**
     * This array is read by item index when the report is built, so it must follow the same order
     * as knowledgeDtoList.
     */
    private JSONArray subListArray = new JSONArray();
    int i = 0, j = 0;
    private String imgUrl = "";// 反馈上传图片


    /**
     * 任务塔   上传结果
     */
    private void getRenWuPPPReport() {
        // The report is built and sent only when saveResultToSDcard1() returns true. Otherwise no
        // request is made and imgUrl keeps its value.
        if(saveResultToSDcard1()){
        HashMap<String, Object> mapAll = new HashMap<>();
        mapAll.put("renwuType", renwuType);
        mapAll.put("renwuID", renWuId);
        mapAll.put("zhenduanType", zhenduanType);
        mapAll.put("did", didStr);
        mapAll.put("userID", userID);
        // The top-level time is always empty; time is sent per question inside each list entry.
        mapAll.put("time", "");

        JSONArray listArray = new JSONArray();

        // Any exception while building an entry ends the whole loop. Entries already placed in
        // listArray are still compacted and sent.
        try {
            for (int i = 0; i < knowledgeDtoList.size(); i++) {

                // This branch handles items with neither a typed answer nor an image. Items with
                // either one go to the else branch below and always produce an entry.
                if (TextUtils.isEmpty(knowledgeDtoList.get(i)
                        .getStudent_answer())
                        && TextUtils.isEmpty(knowledgeDtoList.get(i).getImg())) {

                    // With no sub-answers, a null is stored at index i so the position is held and
                    // later dropped.
                    if (knowledgeDtoList.get(i).getEnglishAnswerList() != null
                            && knowledgeDtoList.get(i).getEnglishAnswerList()
                            .size() > 0) {
                        for (int j = 0; j < knowledgeDtoList.get(i)
                                .getEnglishAnswerList().size(); j++) {
                            // A sub-answer counts as given if it has text or an image. Each given
                            // sub-answer rebuilds the same object from item i's own fields and
                            // overwrites index i, so an item yields at most one entry. If every
                            // sub-answer is blank, nothing is stored at i.
                            if (((EnglishAnswer) knowledgeDtoList.get(i).getEnglishAnswerList()
                                    .get(j)).getAnswer().equals("")
                                    && TextUtils.isEmpty(((EnglishAnswer) knowledgeDtoList.get(i)
                                    .getEnglishAnswerList().get(j)).getImg())) {

                            } else {
                                // 作答结果
                                JSONObject object = new JSONObject();

                                object.put("df", knowledgeDtoList.get(i).getDefficulty_level());

                                object.put("parentID", "0");
                                object.put("id", knowledgeDtoList.get(i).getExerciseId());
                                object.put("kid", knowledgeDtoList.get(i)
                                        .getKnowledge_id());

                                // Multi-part answers are joined with "#" here and sent with
                                // commas, so "A#C" becomes "A,C".
                                if (!knowledgeDtoList.get(i).getStudent_answer()
                                        .contains("#")) {
                                    object.put("answer", knowledgeDtoList.get(i)
                                            .getStudent_answer());
                                } else {
                                    String student_answer = knowledgeDtoList
                                            .get(i).getStudent_answer()
                                            .replace("#", ",");

                                    object.put("answer", student_answer);
                                }

                                object.put("true_answer", knowledgeDtoList.get(i)
                                        .getAnswer());
                                object.put("result", knowledgeDtoList.get(i)
                                        .getResult());
                                // Task types "4" and "5" carry their own per-item time. Other
                                // types read timeList, and only when it has at least one entry per
                                // item. For example, 5 items with 3 recorded times send "" for
                                // every item.
                                if (renwuType.equals("4") || renwuType.equals("5")) {
                                    object.put("time", knowledgeDtoList.get(i)
                                            .getTime());
                                } else {
                                    object.put("time", (timeList.size() >= knowledgeDtoList
                                            .size()) ? timeList.get(i) : "");

                                }

                                object.put("fenlei", knowledgeDtoList.get(i).getFenlei());


                                // The type switch runs only when fenlei is set, and it rewrites
                                // the answer, true_answer and result placed above. question_type
                                // must be a numeric string, or parseInt throws and the loop stops.
                                if(knowledgeDtoList.get(i).getFenlei() != null){
                                    switch (Integer.parseInt(knowledgeDtoList.get(i).getQuestion_type())) {
                                        //单选题 判断题
                                        case 1:
                                        case 2:
                                        case 25:
                                            //完形填空
                                        case 26:
                                            //阅读填空
                                        case 27:
                                            //固定选项题
                                        case 15:
                                            //完形选择
                                        case 3:
                                            //阅读选择
                                        case 4:
                                            //固定选项作文
                                        case 24:
                                            if (!knowledgeDtoList.get(i).getStudent_answer().contains("#")) {
                                                object.put("answer", knowledgeDtoList.get(i).getStudent_answer());
                                            } else {
                                                String student_answer = knowledgeDtoList.get(i).getStudent_answer().replace("#", ",");

                                                object.put("answer", student_answer);
                                            }

                                            object.put("true_answer", knowledgeDtoList.get(i).getAnswer());
                                            // result is reduced to "1" or "0"; anything other than
                                            // exactly "1", including null, becomes "0".
                                            object.put("result", "1".equals(knowledgeDtoList.get(i).getResult()) ?"1":"0");

                                            break;

                                        //主观作文、翻译题
                                        case 13:
                                        case 28:

                                            //听力情境跟读
                                        case 29:

                                            //听力情境对话
                                        case 20:

                                            //音频主观作文
                                        case 14:

                                            //听力音频应答
                                        case 21:

                                            //折本英语错误回答改错题
                                        case 32:
                                            // Subjective types send an empty top-level answer.
                                            // When the item has English sub-questions, the detail
                                            // goes in subList instead. It is read from
                                            // subListArray at the same index i, so subListArray
                                            // needs an entry at every such position or get()
                                            // throws.
                                            object.put("answer", "");
                                            String result = "0";
                                            if ((knowledgeDtoList.get(i).getEnglishSubList() != null)
                                                    && (knowledgeDtoList.get(i).getEnglishSubList().size() > 0)) {
                                                if ( (knowledgeDtoList.get(i).getEnglishAnswerList() != null)
                                                        && (knowledgeDtoList.get(i).getEnglishAnswerList().size() > 0)) {
                                                    for (int k = 0; k < knowledgeDtoList.get(i).getEnglishAnswerList().size(); k++) {
                                                        if (!"1".equals(((EnglishAnswer) knowledgeDtoList.get(i).getEnglishAnswerList().get(k)).getResult())) {
                                                            result = "0";
                                                            break;
                                                        }
                                                    }
                                                }
                                                object.put("result", result);
                                                object.put("subList", subListArray.get(i));
                                                break;
                                            } else {
                                                // 普通题型
                                                if (!knowledgeDtoList.get(i).getStudent_answer().contains("#")) {
                                                    object.put("answer", knowledgeDtoList.get(i).getStudent_answer());
                                                } else {
                                                    String student_answer = knowledgeDtoList.get(i).getStudent_answer().replace("#", ",");

                                                    object.put("answer", student_answer);
                                                }

                                                object.put("true_answer", knowledgeDtoList.get(i).getAnswer());
                                                object.put("result", "1".equals(knowledgeDtoList.get(i).getResult()) ?"1":"0");

                                            }
                                            break;
                                        default:break;

                                    }
                                }


                                // An img value of exactly "10000" is sent as an empty string;
                                // other values pass through unchanged.
                                object.put("img",
                                        "10000".equals(knowledgeDtoList.get(i).getImg()) ? ""
                                                : knowledgeDtoList.get(i).getImg());

                                if (object != null) {
                                    // put(i, ...) keeps each entry at its item's index. Items that
                                    // produce no entry leave null gaps, which the passes after the
                                    // loop drop.
                                    listArray.put(i, object);
                                }
                            }
                        }
                    } else {
                        listArray.put(i, null);
                    }
                } else {

                    // Built the same way as the entry above, but without any check of the
                    // sub-answers.
                    JSONObject object = new JSONObject();

                    object.put("df", knowledgeDtoList.get(i).getDefficulty_level());

                    object.put("parentID", "0");
                    object.put("id", knowledgeDtoList.get(i).getExerciseId());
                    object.put("kid", knowledgeDtoList.get(i).getKnowledge_id());

                    if (!knowledgeDtoList.get(i).getStudent_answer()
                            .contains("#")) {
                        object.put("answer", knowledgeDtoList.get(i)
                                .getStudent_answer());
                    } else {
                        String student_answer = knowledgeDtoList.get(i)
                                .getStudent_answer().replace("#", ",");

                        object.put("answer", student_answer);
                    }

                    object.put("true_answer", knowledgeDtoList.get(i)
                            .getAnswer());

                    object.put("result", knowledgeDtoList.get(i).getResult());
                    if (renwuType.equals("4") || renwuType.equals("5")) {
                        object.put("time", knowledgeDtoList.get(i).getTime());
                    } else {
                        object.put("time", (timeList.size() >= knowledgeDtoList
                                .size()) ? timeList.get(i) : "");
                    }

                    object.put("fenlei", knowledgeDtoList.get(i).getFenlei());

                    if(knowledgeDtoList.get(i).getFenlei() != null){
                        switch (Integer.parseInt(knowledgeDtoList.get(i).getQuestion_type())) {
                            //单选题 判断题
                            case 1:
                            case 2:
                            case 25:
                            //完形填空
                            case 26:
                            //阅读填空
                            case 27:
                            //固定选项题
                            case 15:
                            //完形选择
                            case 3:
                            //阅读选择
                            case 4:
                            //固定选项作文
                            case 24:
                                if (!knowledgeDtoList.get(i).getStudent_answer().contains("#")) {
                                    object.put("answer", knowledgeDtoList.get(i).getStudent_answer());
                                } else {
                                    String student_answer = knowledgeDtoList.get(i).getStudent_answer().replace("#", ",");

                                    object.put("answer", student_answer);
                                }

                                object.put("true_answer", knowledgeDtoList.get(i).getAnswer());
                                object.put("result", "1".equals(knowledgeDtoList.get(i).getResult()) ? "1" : "0");

                                break;

                            //主观作文、翻译题
                            case 13:
                            case 28:

                            //听力情境跟读
                            case 29:

                            //听力情境对话
                            case 20:

                            //音频主观作文
                            case 14:

                            //听力音频应答
                            case 21:

                            //折本英语错误回答改错题
                            case 32:
                                object.put("answer", "");
                                String result = "0";
                                if ((knowledgeDtoList.get(i).getEnglishSubList() != null)
                                        && (knowledgeDtoList.get(i).getEnglishSubList().size() > 0)) {
                                    if ((knowledgeDtoList.get(i).getEnglishAnswerList() != null)
                                            && (knowledgeDtoList.get(i).getEnglishAnswerList().size() > 0)) {
                                        for (int j = 0; j < knowledgeDtoList.get(i).getEnglishAnswerList().size(); j++) {
                                            if (!"1".equals(((EnglishAnswer) knowledgeDtoList.get(i).getEnglishAnswerList().get(j)).getResult())) {
                                                result = "0";
                                                break;
                                            }
                                        }
                                    }
                                    object.put("result", result);
                                    object.put("subList", subListArray.get(i));
                                    break;
                                } else {
                                    // 普通题型
                                    if (!knowledgeDtoList.get(i).getStudent_answer().contains("#")) {
                                        object.put("answer", knowledgeDtoList.get(i).getStudent_answer());
                                    } else {
                                        String student_answer = knowledgeDtoList.get(i).getStudent_answer().replace("#", ",");

                                        object.put("answer", student_answer);
                                    }

                                    object.put("true_answer", knowledgeDtoList.get(i).getAnswer());
                                    object.put("result", "1".equals(knowledgeDtoList.get(i).getResult()) ? "1" : "0");

                                }
                                break;
                            default:break;

                        }
                    }


                    object.put("img",
                            "10000".equals(knowledgeDtoList.get(i).getImg()) ? ""
                                    : knowledgeDtoList.get(i).getImg());

                    if (object != null) {
                        listArray.put(i, object);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG", e.getMessage());
        }

        // list ，移除存在问题的数据
        List<Object> list = new ArrayList<Object>();
        // The three passes below turn listArray into a gap-free array in item order. For example,
        // [o0, null, o2] becomes [o0, o2], so positions in the uploaded list no longer match
        // knowledgeDtoList indices.
        for (int i = 0; i < listArray.length(); i++) {
            try {
                list.add(listArray.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 删除null
        for (int i = 0; i < list.size(); i++) {
            // i is stepped back after a removal so the element shifted into slot i is checked too.
            // Without it, [a, null, null, b] would keep one null.
            if (list.get(i) == null) {
                list.remove(i);
                i--;
            }
        }

        // 重新生成不含null的数组
        JSONArray newListArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            try {
                newListArray.put(i, list.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mapAll.put("list", newListArray);

        // imgUrl is cleared only after the request map has been handed to getData_new.
        getData_new(mapAll, 326);
        imgUrl = "";
        httpTimerWork();


    }
    }


    /**
     * 每做完一道题 设置进度
     */
    private void setJindu() {
        // Time for this question is total elapsed minus the total at the previous question; for
        // example, allTime 95 and nowTime 60 add 35. nowTime is moved forward only after the add,
        // otherwise the difference would be 0. Call this once per finished question so timeList
        // entry i matches item i.
        timeList.add(allTime - nowTime);
        // Only task types "4" and "5" run caculateTime. The report reads their times from each
        // item rather than from timeList.
        if (renwuType.equals("4") || renwuType.equals("5")) {
            caculateTime();
        }
        nowTime = allTime;

    }

}
