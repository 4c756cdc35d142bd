package com.my.pupil_android_phone.content.activity.RenWuTa;

import android.os.Bundle;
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
import com.my.pupil_android_phone.content.view.MyDoubleParent;
import com.my.pupil_android_phone.content.view.XListView;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Submits answers page by page for the tasks of one user. current_page is 1-based, so the item for
 * a page is at index current_page - 1. Moving past pagecount opens inidialogTiShi instead of
 * another page.
 */
public class RenWuTaZhishidianENActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	private List<KnowledgeDto> knowledgeDtoList;
	private List<RenWuTaPaperDto.ListBean> paperList;
	private List<EnglishAnswer> englishAnswerList;
	private int pagecount = 0;
	private RelativeLayout rlMiddle;
	private int current_page = 0;
	private Bundle renwuta_bundle = new Bundle();
	private String my_choose, my_uri, my_file, my_answer;
	List<Serializable> imagePath;
	private String prefix;
	private String renWuId;
	private String zhenduanType;
	private String renwuType;
	private JSONArray subListArray = new JSONArray();
	private String BookID;
	private List<Integer> timeList;
	int i = 0;
	int j = 0;
	private Boolean isAdvacne;
	private Boolean isLast;

	public void onPictureSubmitClick(View v){
		isLast=false;
		if (!NetUtil.isNetworking(mContext)) {
			showToast(getResources().getString(R.string.NoInternet));
		} else {
			// Saved answers use the key userID + renWuId + page number + a suffix. Each user, task
			// and page therefore keeps its own choice, images, file, recording and text.
			my_choose = SharedPrefsUtil.getValue(mContext,userID+renWuId+current_page+"my_choose", "");
			imagePath = SharedPrefsUtil.getList(mContext,userID+renWuId+current_page+"imagePath");
			my_file=SharedPrefsUtil.getValue(mContext,userID+renWuId+current_page+"my_file", "");
			my_uri = SharedPrefsUtil.getValue(mContext, userID + renWuId + current_page + "my_uri", "");
			my_answer=SharedPrefsUtil.getValue(mContext,userID+renWuId+current_page+"my_answer", "");
			// my_file is compared with equals below, so a null value is turned into "" first.
			if(my_file == null){
				my_file="";
			}
			setJindu();
			if (imagePath == null && my_file.equals("") && my_uri.equals("") && my_answer.equals("")) {
				if (v.getId() == R.id.btn_picture_next) {
					showToast("请完成作答");
				}
				showToast("请完成作答");
			}
			// This is the text-only answer: no images, file or recording. The answer goes into
			// memory with an empty result, and then the page advances.
			if (imagePath == null && my_file.equals("") && my_uri.equals("") && !my_answer.equals("")) {
				// Task types "12" and "17" keep their questions in paperList. All other types use
				// knowledgeDtoList.
				if ("12".equals(renwuType) || "17".equals(renwuType)) {
					paperList.get(current_page - 1).setStudent_answer(my_answer);
					paperList.get(current_page - 1).setResult("");
				} else {
					knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
					knowledgeDtoList.get(current_page - 1).setResult("");
				}
				// 保存本题答案到内存
				current_page++;
				if (current_page > pagecount) {
					inidialogTiShi();
				} else {
					// 跳转到题上面去
					ChangeContent(current_page);
				}
				saveSubjectToDB();
			} else if (my_choose.equals("1")) {//图片或拍照
				if (!Utils.isFastClick()) {
					path = "";
					// The image paths are joined with no separator, for example "a.jpg" + "b.jpg"
					// gives "a.jpgb.jpg". The joined string is compared as a whole to find out
					// whether the selection changed.
					if (imagePath != null && imagePath.size() > 0) {
						for (int i = 0; i < imagePath.size(); i++) {
							path = path + imagePath.get(i);
						}
						if ("12".equals(renwuType) || "17".equals(renwuType)) {
							paperList.get(current_page - 1).setStudent_answer(my_answer);
						} else {
							knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
						}
						// With isSave, the selection is compared with the value persisted for this
						// page. Otherwise it is compared with judgeImg from the last submit. Only
						// a changed selection is uploaded; an unchanged one just moves to the next
						// page.
						if (isSave) {
							String mImg = SharedPrefsUtil.getValue(this, userID + renWuId + current_page + "mImg", "");
							if (mImg.equals(path)) {
								current_page++;
								if (current_page > pagecount) {
									inidialogTiShi();
									return;
								}
								ChangeContent(current_page);
							} else {
								if (!judgeImg.equals(path.substring(0, path.length() - 1))) {
									current_page++;
									upImgCommenMthod();
								} else {
									current_page++;
									if (current_page > pagecount) {
										inidialogTiShi();
										return;
									}
									ChangeContent(current_page);
								}
							}
						} else {
							if (!judgeImg.equals(path)) {
								current_page++;
								if (current_page > pagecount) {
									inidialogTiShi();
								} else {
									upImgCommenMthod();
								}
							} else {
								current_page++;
								if (current_page > pagecount) {
									inidialogTiShi();
									return;
								}
								ChangeContent(current_page);
							}
						}
						judgeImg = "";
						for (int i = 0; i < imagePath.size(); i++) {
							judgeImg = judgeImg + imagePath.get(i);
						}
						// current_page has already been incremented, so current_page - 1 is the
						// page that was just answered. Its key matches the one read earlier.
						SharedPrefsUtil.putValue(this, userID + renWuId + (current_page - 1) + "mImg", judgeImg);
					}
				}

			} else if (my_choose.equals("2")) {//文件
				if ("12".equals(renwuType) || "17".equals(renwuType)) {
					paperList.get(current_page - 1).setStudent_answer(my_answer);
				} else {
					knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
				}
				File f = new File(my_file);
				String fileName = f.getName();
				// This takes the text after the last dot, so "a.mp3" gives "mp3". A name with no
				// dot gives lastIndexOf -1 + 1 = 0, so the whole name is used.
				prefix = fileName.substring(fileName.lastIndexOf(".") + 1);
				// The stored path may be the literal string "null", and that is treated like an
				// empty path.
				if (!"".equals(my_file) && !my_file.equals("null")) {
					if (isSave) {
						String file = SharedPrefsUtil.getValue(this, userID + renWuId + current_page + "mFile", "");
						if (file.equals(fileName)) {
							current_page++;
							if (current_page > pagecount) {
								inidialogTiShi();
								return;
							}
							ChangeContent(current_page);
						} else {
							current_page++;
							upFileCommenMthod();
						}
					} else {
						if (!mFile.equals(fileName)) {
							current_page++;
							if (current_page > pagecount) {
								inidialogTiShi();
							} else {
								upFileCommenMthod();
							}
						} else {
							current_page++;
							if (current_page > pagecount) {
								inidialogTiShi();
								return;
							}
							ChangeContent(current_page);
						}
					}
					// This remembers the file name that was just handled, both in memory and per
					// page. A later submit of the same file then skips the upload.
					mFile = fileName;
					SharedPrefsUtil.putValue(this,userID+renWuId+(current_page-1)+"mFile",mFile);
				}
			} else if (my_choose.equals("3")) {//录音
				if ("12".equals(renwuType) || "17".equals(renwuType)) {
					paperList.get(current_page - 1).setStudent_answer(my_answer);
				} else {
					knowledgeDtoList.get(current_page - 1).setStudent_answer(my_answer);
				}
				File f = new File(my_uri);
				String fileName = f.getName();
				prefix = fileName.substring(fileName.lastIndexOf(".") + 1);
				if (!"".equals(my_uri) && !my_uri.equals("null")) {
					if (isSave) {
						String file = SharedPrefsUtil.getValue(this, userID + renWuId + current_page + "voice", "");
						if (file.equals(fileName)) {
							current_page++;
							if (current_page > pagecount) {
								inidialogTiShi();
								return;
							}
							ChangeContent(current_page);
						} else {
							current_page++;
							upAudioCommenMthod();
						}
					} else {
						if (!mUri.equals(fileName)) {
							current_page++;
							if (current_page > pagecount) {
								inidialogTiShi();
							} else {
								upAudioCommenMthod();
							}
						} else {
							current_page++;
							if (current_page > pagecount) {
								inidialogTiShi();
								return;
							}
							ChangeContent(current_page);
						}
					}
					mUri = fileName;
					SharedPrefsUtil.putValue(this, userID + renWuId + (current_page - 1) + "voice", mUri);
				}
			}
		}
	}

	private String mFile;
	private String mUri;
	private Boolean isSave;
	/**
	 * Every image is sent as base64 with ext "jpg". If a JSONException occurs, an empty object is
	 * still added for that image.
	 */
	private void upImgCommenMthod(){
		// 发送请求，把图片传到服务器
		showToast("图片上传中。。。");
		HashMap<String, Object> map = new HashMap<>();
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < imagePath.size(); i++) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("file", changeImgToBase((String) imagePath.get(i)));
				obj.put("ext", "jpg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(obj);
		}
		map.put("userID", userID);
		map.put("data", jsonArray);
		getData_new(map, 403);
	}
	private void upFileCommenMthod(){
		showToast("文件上传中。。。");
		HashMap<String, Object> map = new HashMap<>();
		map.put("userID", userID);
		map.put("file", changewenjianToBase(my_file));
		map.put("ext", prefix);
		// Files and recordings use the same request code, 395. Images use 403.
		getData_new(map, 395);
	}
	private void upAudioCommenMthod(){
		showToast("录音上传中。。。");
		HashMap<String, Object> map = new HashMap<>();
		map.put("userID", userID);
		map.put("file", changewenjianToBase(my_uri));
		map.put("ext", prefix);
		getData_new(map, 395);
	}

	/**
	 * Reads the sub-answers from the view tagged "myDoubleParent" inside rlMiddle. They are always
	 * written into knowledgeDtoList, whatever the renwuType.
	 */
	public void onDoubleSubmitClick(View v) {
		if (!Utils.isFastClick()) {
			if (!NetUtil.isNetworking(mContext)) {
				showToast(getResources().getString(R.string.NoInternet));
			} else {
				//读取数据
				MyDoubleParent myDoubleParent = (MyDoubleParent) rlMiddle.findViewWithTag("myDoubleParent");
				englishAnswerList = myDoubleParent.getmEnglishAnswers();
				setJindu();

				knowledgeDtoList.get(current_page - 1).setEnglishAnswerList(englishAnswerList);
				knowledgeDtoList.get(current_page - 1).setResult(myDoubleParent.getResult());

				current_page++;
				if (current_page > pagecount) {
					inidialogTiShi();
				} else {
					ChangeContent(current_page);
				}
				saveSubjectToDB();
			}
		}
	}

	private String judgeImg;
	private String path;

	@Override
	public void getRequestReport() {
		super.getRequestReport();
		getReportEnd();
	}

	/**
	 * renwuType must be non-null here. Type "3", the group "4"/"13"/"5"/"9"/"10"/"11", and
	 * "12"/"17" each get their own report request. Any other type shows dialog 2. isAdvacne is
	 * reset after every branch.
	 */
	private void getReportEnd() {
		if (renwuType.equals("3")) {
			getRenWuZhenDuanReport();

		} else if (renwuType.equals("4") ||
                renwuType.equals("13") ||
                renwuType.equals("5") ||
                renwuType.equals("9") ||
                renwuType.equals("10") ||
                renwuType.equals("11")) {
			getRenWuPPPReport();
		} else if(renwuType.equals("12")||renwuType.equals("17")){
			getRenWuPaperReport();
		}else {
			inidialog(2);
		}
		isAdvacne = false;

	}

	private void getRenWuPaperReport() {
		if (saveResultToCard()) {
			HashMap<String, Object> mapAll = new HashMap<>();
			mapAll.put("renwuID", renWuId);
			mapAll.put("userID", userID);
			mapAll.put("renwuType", renwuType);
			mapAll.put("zhenduanType", zhenduanType);
			JSONArray ja = new JSONArray();
			try {
				for (int i = 0; i < paperList.size(); i++) {
					JSONObject object = new JSONObject();
					object.put("id", paperList.get(i).getId());
					object.put("fenlei", paperList.get(i).getFenlei());
					if (paperList.get(i).getFenlei() != null && "1".equals(paperList.get(i).getFenlei())) {
						switch (Integer.parseInt(paperList.get(i).getQuestion_type())){
							case 1:
							case 2:
							case 3:
							case 4:
							case 24:
							case 25:
							case 26:
							case 27:
								// If one answer of fenlei "1" fails Utils.isTrueAnswer, the whole
								// report is abandoned with dialog 8.
								if ("".equals(Utils.isTrueAnswer(paperList.get(i).getQuestion_type(), paperList.get(i).getStudent_answer()))) {
									inidialog(8);
									return;
								}
								// Multiple answers stored as "A#C" are sent as "A,C".
								if (!paperList.get(i).getStudent_answer().contains("#")) {
									object.put("answer", paperList.get(i).getStudent_answer());
								} else {
									String student_answer = paperList.get(i).getStudent_answer().replace("#", ",");
									object.put("answer", student_answer);
								}
								object.put("true_answer", paperList.get(i).getAnswer());
								object.put("result", "1".equals(paperList.get(i).getResult()) ? "1" : "0");
								break;
							case 13:
							case 14:
							case 20:
							case 21:
							case 28:
							case 29:
							case 32:
								object.put("answer", "");
								String result = "0";
								for (int j = 0; j < paperList.get(i).getEnglishAnswerList().size(); j++){
									if (!"1".equals(((EnglishAnswer) paperList.get(i).getEnglishAnswerList().get(j)).getResult())) {
										result = "0";
										break;
									}
								}
								object.put("result",result);
								object.put("subList", subListArray.get(i));
								break;
							default:
								break;
						}
					}
					// This runs for every item, whatever its fenlei. JSONObject.put replaces any
					// "answer", "true_answer" or "result" already set inside the switch.
					if (!paperList.get(i).getStudent_answer().contains("#")) {
						object.put("answer", paperList.get(i).getStudent_answer());
					} else {
						String student_answer = paperList.get(i).getStudent_answer().replace("#", ",");
						object.put("answer", student_answer);
					}
					// A literal "null" answer key is stored and sent as "".
					if (paperList.get(i).getAnswer().equals("null")) {
						paperList.get(i).setAnswer("");
					}
					object.put("true_answer", paperList.get(i).getAnswer());
					object.put("result", paperList.get(i).getResult());
					object.put("score", "10");
					// An img equal to "10000" is sent as "" and left out of imgArray in
					// saveResultToCard.
					object.put("img",!"10000".equals(paperList.get(i).getImg())?paperList.get(i).getImg():"");
					// Times are sent only when timeList has at least one entry per question.
					// Otherwise every item gets "".
					object.put("time", timeList.size()>=paperList.size()?timeList.get(i):"");
					ja.put(object);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			mapAll.put("list", ja);
			getData_new(mapAll, 326);
			httpTimerWork();
		}
	}

	/**
	 * Writes all answers under "answer_map" through Utils.writeInfo. It returns false after dialog
	 * 8 for a rejected sub-answer, or after dialog 2 for any exception. A result of "1" is kept
	 * and anything else is stored as "2".
	 */
	public boolean saveResultToCard() {
		try {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < paperList.size(); i++) {
				JSONObject jo = new JSONObject();
				jo.put("type", 4);//任务的type
				jo.put("userID", userID);
				jo.put("exerciseId", paperList.get(i).getId());
				jo.put("bookid", BookID);
				jo.put("answer", paperList.get(i).getStudent_answer());
				jo.put("result", paperList.get(i).getResult().equals("1") ? "1" : "2");
				jo.put("zhangid", renwuta_bundle.getString("zhang_id"));
				jo.put("jieid", renwuta_bundle.getString("jie_id"));
				jo.put("course_id", renwuta_bundle.getString("course_no"));
				jo.put("kids", "");
				jo.put("df", "");
				jo.put("fenlei", paperList.get(i).getFenlei());
				switch (Integer.parseInt(paperList.get(i).getQuestion_type())) {
					case 13:
					case 14:
					case 20:
					case 21:
					case 28:
					case 29:
					case 32:
						// This replaces the result put above. For these types the value becomes
						// "2" as soon as one sub-answer's result is not "1".
						String result = "0";
                        for (int j = 0; j < paperList.get(i).getEnglishAnswerList().size(); j++) {
                            if (!"1".equals(((EnglishAnswer) paperList.get(i).getEnglishAnswerList().get(j)).getResult())) {
                                result = "2";
                                break;
                            }
                        }
                        jo.put("result", result);
						jo.put("answer", "");
						JSONArray jsSub = new JSONArray();
						List<EnglishAnswer> answerList = paperList.get(i).getEnglishAnswerList();
						for (int k = 0; k < answerList.size(); k++) {
							JSONObject obj_sub = new JSONObject();
							if ("".equals(Utils.isTrueAnswer(paperList.get(i).getQuestion_type(), answerList.get(k).getAnswer()))) {
								inidialog(8);
								return false;
							}
							obj_sub.put("answer", answerList.get(k).getAnswer());
							obj_sub.put("df", "");

							if(knowledgeDtoList.get(i).getFenlei().equals("2")){
								String img = answerList.get(k).getImg();
								if (img != null && !TextUtils.isEmpty(img) && !"null".equalsIgnoreCase(img)) {//非空、非"null"，说明是图片
									obj_sub.put("answer_pic_url", img);
								}
							}

							obj_sub.put("true_answer", paperList.get(i).getAnswer());
							obj_sub.put("parentID", paperList.get(i).getId());
							obj_sub.put("id", answerList.get(k).getExerciseId());
							obj_sub.put("kids", "");
							obj_sub.put("kid", "");
							obj_sub.put("getscore", "0");
							obj_sub.put("score", "0");
							obj_sub.put("fenlei", paperList.get(i).getFenlei());
							obj_sub.put("AsScore", "0");
							obj_sub.put("exerciseId", answerList.get(k).getExerciseId());
							obj_sub.put("pid", "");
							obj_sub.put("result", "1".equals(answerList.get(k).getResult()) ? "1" : "0");
							jsSub.put(obj_sub);
							// The array is stored at the question's own index, so the paper report
							// can look it up by position. JSONArray.put(index, value) pads any gap
							// with nulls.
							subListArray.put(i, jsSub);
						}
						jo.put("sub_list", jsSub);
						break;
				}
				// Stored at index i, so the entries keep paperList order.
				jsonArray.put(i, jo);
			}
			HashMap<String, Object> tmpmap = new HashMap<>();
			tmpmap.put("userID", userID);
			tmpmap.put("list", jsonArray);
			JSONArray imgArray = new JSONArray();
			for (RenWuTaPaperDto.ListBean dto : paperList){
				if (!"10000".equals(dto.getImg())) {
					JSONObject object = new JSONObject();
					object.put("qid",dto.getId());
					object.put("imgPath",dto.getImg());
					imgArray.put(object);
				}
			}
			tmpmap.put("imgArray",imgArray);
			Utils.writeInfo(this, "answer_map", tmpmap, true);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			inidialog(2);
		}
		return false;
	}

}
