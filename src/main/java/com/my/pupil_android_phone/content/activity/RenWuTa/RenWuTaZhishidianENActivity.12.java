package com.my.pupil_android_phone.content.activity.RenWuTa;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.dto.RenWuTaPaperDto;
import com.my.pupil_android_phone.content.dto.Subject;
import com.my.pupil_android_phone.content.dto.VideosYuXi;
import com.my.pupil_android_phone.content.greenDao.SubjectDBManager;
import com.my.pupil_android_phone.content.util.SharedPrefsUtil;
import com.my.pupil_android_phone.content.view.Audio;
import com.my.pupil_android_phone.content.view.MyDialog;
import com.my.pupil_android_phone.content.view.Player;
import com.my.pupil_android_phone.content.view.XListView;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Walks through a task's questions page by page, either knowledge items or paper items. Each
 * answered page is saved to the local Subject database, and on entry or exit the user chooses
 * whether to keep or discard that progress.
 */
public class RenWuTaZhishidianENActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private Boolean isLast;
    private List<KnowledgeDto> knowledgeDtoList;
    private List<RenWuTaPaperDto.ListBean> paperList;
    private String renWuId;
    private String renwuType;

    private Timer mTimer;

    private Boolean isSave;
    private XListView mResource_list;
    private ArrayList<VideosYuXi> videoListData;
    int i = 0;
    int j = 0;
    private ArrayList<VideosYuXi> tempvideoListData;
    private int allTime;
    private List<Integer> timeList;
    private RelativeLayout rlMiddle;

    private int pagecount = 0;
    private int current_page = 0;
    private int current_question_type = 0;

    private int nowTime = 0;
    /**
     * The index of the question being saved is current_page - 1 when isLast is set, otherwise
     * current_page - 2, and it never goes below 0. With current_page 5, that is index 4 on the
     * last page and index 3 otherwise.
     */
    private void saveSubjectToDbForKnowledge(){
        int curr_page = 0;
        if(isLast){
            curr_page = current_page-1;
        }else{
            curr_page = current_page-2;
        }
        if(curr_page<0){
            curr_page = 0;
        }
        // question_type must parse as an int, or parseInt throws NumberFormatException. The listed
        // types store a parent row with parentId "0" plus one child row per English answer, keyed
        // under the parent's exerciseId. Every other type stores only the parent row.
        switch (Integer.parseInt(knowledgeDtoList.get(curr_page).getQuestion_type())) {
            case 13:
            case 14:
            case 20:
            case 21:
            case 28:
            case 29:
            case 32:
                // An image value of "10000" is stored as an empty string; any other value is kept
                // as is.
                Subject subject = new Subject.Builder().rId(renWuId).pId(knowledgeDtoList.get(curr_page).getExerciseId()).result(knowledgeDtoList.get(curr_page).getResult())
                        .time(knowledgeDtoList.get(curr_page).getTime()).fenlei(knowledgeDtoList.get(curr_page).getFenlei()).
                                parentId("0").df(knowledgeDtoList.get(curr_page).getDefficulty_level()).
                                img(!"10000".equals(knowledgeDtoList.get(curr_page).getImg()) ? knowledgeDtoList.get(curr_page).getImg() : "")
                        .answer(knowledgeDtoList.get(curr_page).getStudent_answer()).
                                kId(knowledgeDtoList.get(curr_page).getKnowledge_id()).
                                questiontype(knowledgeDtoList.get(curr_page).getQuestion_type()).
                                catalogId(knowledgeDtoList.get(curr_page).getCatalog_id())
                        .topicHtml(knowledgeDtoList.get(curr_page).getTopic_html()).build();
                List<Subject> subResults = SubjectDBManager.getInstance(mContext).querySubjectByTaskId(renWuId);
                if(subResults!=null&&subResults.size()!=0){
                    for (Subject s :subResults) {
                        if(s.getPId().equals(knowledgeDtoList.get(curr_page).getExerciseId())){
                            UpdateSubjectToDbKnowledge(2);
                        }
                    }
                    // Stored rows are treated as one per page, in page order. A new row is
                    // appended only when the task holds no more rows than the index. With 3 rows
                    // stored, index 3 inserts and index 1 does not.
                    if(subResults.size()<=curr_page){
                        SubjectDBManager.getInstance(mContext).insertSubject(subject);
                    }
                }else {
                    SubjectDBManager.getInstance(mContext).insertSubject(subject);
                }
                // The check is on the sub list, but the loop runs over englishAnswerList and reads
                // the sub list at the same index. The sub list must therefore have at least as
                // many entries as there are answers.
                if (knowledgeDtoList.get(curr_page).getEnglishSubList() != null && knowledgeDtoList.get(curr_page).getEnglishSubList().size() > 0) {
                    List<EnglishAnswer> englishAnswerList = knowledgeDtoList.get(curr_page).getEnglishAnswerList();
                    for (int i = 0; i < englishAnswerList.size(); i++) {
                        englishAnswerList.get(i).getAnswer();
                        // Any result other than "1", including null, is stored as "0". An empty
                        // fenlei is stored as "". Child rows carry no kId.
                        Subject newSubject = new Subject.Builder().rId(renWuId).
                                pId(englishAnswerList.get(i).getExerciseId()).result("1".equals(englishAnswerList.get(i).getResult()) ? "1" : "0")
                                .time(knowledgeDtoList.get(curr_page).getTime()).fenlei(!TextUtils.isEmpty(knowledgeDtoList.get(curr_page).getEnglishSubList().get(i).getFenlei()) ? knowledgeDtoList.get(curr_page).getEnglishSubList().get(i).getFenlei() : "").
                                        parentId(knowledgeDtoList.get(curr_page).getExerciseId()).df(knowledgeDtoList.get(curr_page).getDefficulty_level()).
                                        img(englishAnswerList.get(i).getImgURL())
                                .answer(englishAnswerList.get(i).getAnswer())
                                .topicHtml(knowledgeDtoList.get(curr_page).getEnglishSubList().get(i).getHtml()).
                                        kId("").
                                        questiontype(knowledgeDtoList.get(curr_page).getQuestion_type()).build();
                        List<Subject> subResultschild = SubjectDBManager.getInstance(mContext).querySubSubjectByTaskId(renWuId, knowledgeDtoList.get(curr_page).getExerciseId());

                        if(subResultschild!=null&&subResultschild.size()!=0){
                            // Child rows are matched by position. The stored child at i is updated
                            // only if its pId equals answer i's exerciseId. A new child is
                            // inserted only once i reaches the stored child count.
                            if(subResultschild.size() > i && subResultschild.get(i).getPId().equals(englishAnswerList.get(i).getExerciseId())){
                                UpdateEnglishAnswer(3,englishAnswerList,i);
                            }
                            if(subResultschild.size() <= i){
                                SubjectDBManager.getInstance(mContext).insertSubject(newSubject);
                            }
                        }else {
                            SubjectDBManager.getInstance(mContext).insertSubject(newSubject);
                        }
                    }
                }
                break;
            default:
                Subject newsubject = new Subject.Builder().rId(renWuId).pId(knowledgeDtoList.get(curr_page).getExerciseId()).result(knowledgeDtoList.get(curr_page).getResult())
                        .time(knowledgeDtoList.get(curr_page).getTime()).fenlei(knowledgeDtoList.get(curr_page).getFenlei()).
                                parentId("0").df(knowledgeDtoList.get(curr_page).getDefficulty_level()).
                                img(!"10000".equals(knowledgeDtoList.get(curr_page).getImg()) ? knowledgeDtoList.get(curr_page).getImg() : "")
                        .answer(knowledgeDtoList.get(curr_page).getStudent_answer()).
                                kId(knowledgeDtoList.get(curr_page).getKnowledge_id()).
                                questiontype(knowledgeDtoList.get(curr_page).getQuestion_type()).
                                catalogId(knowledgeDtoList.get(curr_page).getCatalog_id())
                        .topicHtml(knowledgeDtoList.get(curr_page).getTopic_html()).build();
                List<Subject> duplicateremoval = SubjectDBManager.getInstance(mContext).querySubjectByTaskId(renWuId);
                if(duplicateremoval!=null&&duplicateremoval.size()!=0){
                    for (Subject s :duplicateremoval) {
                        if(s.getPId().equals(knowledgeDtoList.get(curr_page).getExerciseId())){
                            UpdateSubjectToDbKnowledge(1);
                        }
                    }
                    if(duplicateremoval.size()<=curr_page){
                        SubjectDBManager.getInstance(mContext).insertSubject(newsubject);
                    }
                }else {
                    SubjectDBManager.getInstance(mContext).insertSubject(newsubject);
                }
                break;
        }
    }
    /**
     * Only mode 3 writes anything; other values do nothing. The index rule matches
     * saveSubjectToDbForKnowledge. The time comes from timeList at that index, not from the DTO's
     * time as on insert.
     */
    private void UpdateEnglishAnswer(int i ,List<EnglishAnswer> englishAnswerList , int child_position){
        int curr_page = 0;
        if(isLast){
            curr_page = current_page-1;
        }else{
            curr_page = current_page-2;
        }
        if(curr_page<0){
            curr_page = 0;
        }
        if(i==3){
            Subject subject = new Subject.Builder().rId(renWuId).pId(englishAnswerList.get(child_position).getExerciseId()).result("1".equals(englishAnswerList.get(child_position).getResult()) ? "1" : "0")
                    .time(""+ String.valueOf(timeList.get(curr_page))).fenlei(!TextUtils.isEmpty(knowledgeDtoList.get(curr_page).getEnglishSubList().get(child_position).getFenlei()) ? knowledgeDtoList.get(curr_page).getEnglishSubList().get(child_position).getFenlei() : "").
                            parentId(knowledgeDtoList.get(curr_page).getExerciseId()).df(knowledgeDtoList.get(curr_page).getDefficulty_level()).
                            img(englishAnswerList.get(child_position).getImgURL())
                    .answer(englishAnswerList.get(child_position).getAnswer())
                    .topicHtml(knowledgeDtoList.get(curr_page).getEnglishSubList().get(child_position).getHtml()).
                            kId("").
                            questiontype(knowledgeDtoList.get(curr_page).getQuestion_type()).build();
            SubjectDBManager.getInstance(mContext).updatelastQuestion(englishAnswerList.get(child_position).getExerciseId(),subject, renWuId);
        }
    }
    /**
     * This uses current_page - 2 with no isLast branch and no floor at 0, so current_page must be
     * at least 2 here. Every question type takes the single default branch. The row is inserted
     * without looking for an existing pId.
     */
    private void saveSubjectToDbForPaper(){
        int curr_page = current_page-2;
        int question_type = Integer.parseInt(paperList.get(curr_page).getQuestion_type());
        switch (question_type){
            default:
                Subject subject = new Subject.Builder().rId(renWuId).pId(paperList.get(curr_page).getId()).result(paperList.get(curr_page).getResult())
                        .time(""+timeList.get(curr_page)).fenlei(paperList.get(curr_page).getFenlei()).
                                parentId("0").df("").
                                img(!"10000".equals(paperList.get(curr_page).getImg()) ? paperList.get(curr_page).getImg() : "")
                        .answer(paperList.get(curr_page).getStudent_answer()).
                                kId("").
                                questiontype(paperList.get(curr_page).getQuestion_type()).build();
                SubjectDBManager.getInstance(mContext).insertSubject(subject);
                break;
        }
    }

      /**
       * Exit prompt. Confirm keeps the saved rows so the task can be resumed. Cancel clears the
       * cached answers and deletes this task's rows before finishing. setCancelable(false) keeps
       * the back key from dismissing it.
       */
      public void initCachedialog() {
        try {
            final MyDialog my = new MyDialog(this);
            my.setTitle(getResources().getString(R.string.notice));
            my.setCancleVisable(true);
            my.setMessage(getResources().getString(R.string.whetherto_save_task_exit));
            my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Type 21 shows an Audio view tagged "audio" inside rlMiddle. Its timer and
                    // player are stopped before the activity finishes. The tag lookup must find
                    // that view, or the calls below throw.
                    if (current_question_type == 21) {
                        Audio audio = (Audio) rlMiddle.findViewWithTag("audio");
                        Player player = audio.getPlayer();
                        audio.mTimer.cancel();
                        player.stop();
                    }
                    finish();
                    isSave = true;
                }
            });
            my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearOldChoose();
                    String id = renWuId;
                    SubjectDBManager.getInstance(mContext).deletePid(id);
                    isSave = false;
                    finish();
                }
            });
            my.setMessageSize(18);
            my.setCancelable(false);
            my.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On entry, if rows already exist for this task, the user chooses between resuming and
     * starting over. With no rows, the current page opens directly.
     */
    private void addView() {
        final List<Subject> subResults = SubjectDBManager.getInstance(mContext).querySubjectByTaskId(renWuId);
        if (subResults != null && subResults.size() != 0) {
            try{
                final MyDialog  my = new MyDialog(this);
                my.setTitle(getResources().getString(R.string.notice));
                my.setCancleVisable(false);
                my.setMessage(getResources().getString(R.string.do_you_continue_the_last_answer));
                my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Elapsed time is restored from the sum stored for this task, so the timer
                        // continues from where it stopped.
                        allTime = SubjectDBManager.getInstance(mContext).getSumTimeValue(renWuId);
                        nowTime = allTime;
                        // The resume target is one past the stored count, unless every page is
                        // already stored. With pagecount 10, 4 stored rows resume at page 5 and 10
                        // stored rows resume at page 10.
                        if (subResults.size() == pagecount) {
                            current_page = subResults.size();
                        } else {
                            current_page = subResults.size() + 1;
                        }
                        // For paper types "12" and "17", stored images are copied back by
                        // position. Stored row k must belong to paperList entry k, and paperList
                        // must be at least as long as the stored rows.
                        if(renwuType.equals("12") || renwuType.equals("17")){
                            for(int k=0;k<subResults.size();k++){
                                paperList.get(k).setImg(subResults.get(k).getImg());
                            }
                        }
                        ChangeContent(current_page);
                        isSave = true;
                    }
                });
                my.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starting over wipes cached answers and stored rows, then opens
                        // current_page unchanged.
                        clearOldChoose();
                        SubjectDBManager.getInstance(mContext).deletePid(renWuId);
                        ChangeContent(current_page);
                        isSave = false;
                    }
                });
                my.setMessageSize(18);
                my.setCancelable(false);
                my.show();
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            ChangeContent(current_page);
        }
    }

    /**
     * Required by XListView.IXListViewListener; refresh and load-more do nothing in this activity.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Confirm passes the given view and position to toViewRenwuRes. setCancelable(false) keeps the
     * back key from closing the dialog.
     */
    private void showDialog(String content, final View v, final int position) {

        try {
            final MyDialog alertDialog = new MyDialog(this);
            alertDialog.setTitle(getResources().getString(R.string.notice));
            alertDialog.setMessageSize(18);
            alertDialog.setCancelable(false);
            alertDialog.setNegativeButtonGone();
            alertDialog.setMessage(content);
            alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                }
            });
            alertDialog.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    toViewRenwuRes(v, position);
                }
            });
            alertDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Parsed entries are appended to videoListData, which is never cleared here. Each element
     * needs cdn_url, name and id. A missing field throws JSONException, which is caught below:
     * earlier entries stay and the rest are skipped.
     */
    private void initListData(String str, String flag) {
        try {
            JSONArray datasJsonArray = new JSONArray(str);
            for (int i = 0; i < datasJsonArray.length(); i++) {
                JSONObject jsonObject = datasJsonArray.getJSONObject(i);
                VideosYuXi videoTeach = new VideosYuXi();
                String cdn_url = jsonObject.getString("cdn_url");
                videoTeach.setCdn_url(cdn_url);
                String name = jsonObject.getString("name");
                String id = jsonObject.getString("id");
                videoTeach.setName(name);
                videoTeach.setId(id);
                videoTeach.setFlag(flag);
                videoListData.add(videoTeach);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no data, pull-to-load is switched off instead of anything being appended.
     */
    private void geneItems() {
        if(videoListData!=null&&videoListData.size()>0){
            tempvideoListData.addAll(videoListData);
        }else{
            mResource_list.setPullLoadEnable(false);
        }

    }
    /**
     * Clears the per-question SharedPreferences keys, each built by concatenating userID, renWuId,
     * an index and a suffix. Paper types "12" and "17" use the zero-based index i. Student answers
     * held in the DTOs are reset as well.
     */
    private void clearOldChoose() {
        if(renwuType!=null&&(renwuType.equals("12") || renwuType.equals("17"))){
            if(paperList!=null&&paperList.size()>0){
                for(int i=0;i<paperList.size();i++){
                    SharedPrefsUtil.clearListNull(mContext, userID + renWuId + i + "imagePath", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + i + "pictureString", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + i + "my_file", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + i + "my_uri", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + i + "my_choose", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + i + "my_answer", "");
                    if(!TextUtils.isEmpty(paperList.get(i).getStudent_answer())){
                        paperList.get(i).setStudent_answer("");
                    }
                }
            }
        }else{
            if(knowledgeDtoList != null && knowledgeDtoList.size()>0){
                for (int i = 0;i<knowledgeDtoList.size();i++){

                    // Knowledge keys mix index bases: this group uses i + 1, while the group from
                    // "voice" on uses i. For the second question (i = 1), that gives "...2my_file"
                    // here and "...1voice" below.
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + "my_filepath", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + "my_choose", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + "pictureString", "");
                    SharedPrefsUtil.putValue(mContext, userID +  renWuId + (i + 1) + "my_urirecorder", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + "my_file", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + "my_uri", "");
                    SharedPrefsUtil.clearListNull(mContext, userID + renWuId + (i + 1) + "imagePath", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + "my_answer", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) , "");

                    SharedPrefsUtil.putValue(mContext, userID + renWuId + i +"voice", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + i +"mFile", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + i +"mImg", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + i +"allImg", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + i +"myBigBlankAnswer", "");
                    SharedPrefsUtil.putValue(mContext, userID + renWuId + i +"judgeMyBlankAnswer", "");
                    if (knowledgeDtoList.get(i).getEnglishSubList() != null
                            && knowledgeDtoList.get(i).getEnglishSubList().size() > 0) {
                        for (int j = 0; j < knowledgeDtoList.get(i).getEnglishSubList().size(); j++) {
                            // j is appended directly after i + 1, so the second question's first
                            // sub-question uses the suffix "20my_file".
                            SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + j + "pictureString", "");
                            SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + j + "my_file", "");
                            SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + j + "my_uri", "");
                            SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + j + "my_choose", "");
                            SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + j + "mypictureString", "");
                            SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + j + "my_uripath", "");
                            SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + j + "my_filepath", "");
                            SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + j + "my_answer", "");
                            SharedPrefsUtil.putValue(mContext, userID + renWuId + (i + 1) + j , "");

                        }
                    }
                    // The answer list is cleared in place. After this, saveSubjectToDbForKnowledge
                    // finds no answers for the question and writes no child rows for it.
                    if (knowledgeDtoList.get(i).getEnglishAnswerList() != null
                            && knowledgeDtoList.get(i).getEnglishAnswerList().size() > 0) {
                        knowledgeDtoList.get(i).getEnglishAnswerList().clear();
                    }
                    if(knowledgeDtoList.get(i).getStudent_answer()!=null&&!knowledgeDtoList.get(i).getStudent_answer().equals("")){
                        knowledgeDtoList.get(i).setStudent_answer("");
                    }
                    if(knowledgeDtoList.get(i).getStudentLocalAnswer()!=null&&!knowledgeDtoList.get(i).getStudentLocalAnswer().equals("")){
                        knowledgeDtoList.get(i).setStudentLocalAnswer("");
                    }

                }
            }
        }
    }
    }
