package com.my.pupil_android_phone.content.activity.RenWuTa;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.dto.EnglishAnswer;
import com.my.pupil_android_phone.content.dto.EnglishSub;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.util.Utils;
import com.my.pupil_android_phone.content.view.XListView;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Saves a student's English task answers, including per-sub-question answers for composite
 * question types, as a local JSON map.
 */
public class RenWuTaZhishidianENActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private Bundle renwuta_bundle = new Bundle();
	private JSONArray subListArray = new JSONArray();
	private String BookID;
	private List<KnowledgeDto> knowledgeDtoList;
	int i = 0;
	int j = 0;
	// 本地保存
	private boolean saveResultToSDcard1() {
		// Saves only questions the student touched: those with a main answer or image, or failing
		// that, with at least one sub-answer holding text or an image. Any exception aborts the
		// whole save, so nothing is written.
		HashMap<String, Object> tmpmap;
		try {
			// 封装学生提交的作答结果;
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < knowledgeDtoList.size(); i++) {
				if(!TextUtils.isEmpty(knowledgeDtoList.get(i).getStudent_answer()) 
						|| !TextUtils.isEmpty(knowledgeDtoList.get(i).getImg())){
					JSONObject tmpparams = new JSONObject();
					tmpparams.put("type", 4);	//写死;
					tmpparams.put("userID", userID);//学生ID;
					tmpparams.put("exerciseId", knowledgeDtoList.get(i).getExerciseId());//题目编号;
					tmpparams.put("bookid", BookID);
					// "#" separates parts of an answer and is sent as ",". For example, "a#b"
					// becomes "a,b".
					if(!knowledgeDtoList.get(i).getStudent_answer().contains("#")){
						tmpparams.put("answer", knowledgeDtoList.get(i).getStudent_answer());//学生答案;
					}else{
						String student_answer = knowledgeDtoList.get(i).getStudent_answer();
						student_answer = student_answer.replace("#", ",");
						tmpparams.put("answer", student_answer);//学生答案;
					}
					tmpparams.put("result", knowledgeDtoList.get(i).getResult().equals("1") ? "1" : "2");//作答结果;
					tmpparams.put("zhangid",
							renwuta_bundle.getString("zhang_id"));//章ID;
					tmpparams.put("jieid", renwuta_bundle.getString("jie_id"));//节ID;
					tmpparams.put("course_id",
							renwuta_bundle.getString("course_no"));
					tmpparams.put("kids", knowledgeDtoList.get(i).getKnowledge_id());//知识点ID;
					tmpparams.put("df", knowledgeDtoList.get(i).getDefficulty_level());//难度系数;
					tmpparams.put("fenlei", knowledgeDtoList.get(i).getFenlei());
					// A non-numeric question type throws here, and the outer catch turns that into
					// a failed save.
					switch (Integer.parseInt(knowledgeDtoList.get(i)
							.getQuestion_type())) {
					case 13:
					case 14:
					case 20:
					case 21:
					case 28:
					case 29:
					case 32:
					// 最终结果
						String parent_result = "0";
						if (knowledgeDtoList.get(i).getEnglishAnswerList() != null
								&& knowledgeDtoList.get(i).getEnglishAnswerList().size() > 0) {
							for(int k = 0 ;k<knowledgeDtoList.get(i).getEnglishAnswerList()
									.size();k++){
								if(!"1".equals(knowledgeDtoList.get(i).getEnglishAnswerList().get(k).getResult())){
									parent_result = "2";
									break;
								}
							}
						}
						tmpparams.put("result", parent_result);
						tmpparams.put("answer", "");
						JSONArray array_sub = new JSONArray();
						List<EnglishAnswer> answerList = knowledgeDtoList.get(i).getEnglishAnswerList();
						if (knowledgeDtoList.get(i).getEnglishSubList() != null
								&& knowledgeDtoList.get(i).getEnglishSubList().size() > 0) {
							for (int k = 0; k < knowledgeDtoList.get(i)
									.getEnglishSubList().size(); k++) {
								JSONObject obj_sub = new JSONObject();
								if(knowledgeDtoList.get(i).getFenlei().equals("2")){
									if(answerList!=null&&answerList.size()>0){
										// answerList is read with the sub-list index k, so it must
										// hold at least as many entries as the sub list. Otherwise
										// the exception ends the whole save with a failure.
										String img = answerList.get(k).getImgURL();
										// The literal text "null" counts as no image, like null or
										// empty.
										if(img!=null&&!TextUtils.isEmpty(img)&&!"null".equalsIgnoreCase(img)){
											obj_sub.put("answer_pic_url", img);//增加一个answer_pic_url字段;
										}
										if(!answerList.get(k).getAnswer().contains("#")){
											obj_sub.put("answer", answerList.get(k).getAnswer());//设置答案;
										}else{
											String answer = answerList.get(k).getAnswer();
											answer = answer.replace("#", ",");
											obj_sub.put("answer", answer);//设置答案;
										}
									}else{
										obj_sub.put("answer", "");//设置答案;
									}
								}else{
									// Outside fenlei "2", a sub-answer is sent only when marked
									// complete; otherwise its answer is an empty string.
									if(answerList.get(k).getComplete()){
										if(!answerList.get(k).getAnswer().contains("#")){
											obj_sub.put("answer", answerList.get(k).getAnswer());//设置答案;
										}else{
											String answer = answerList.get(k).getAnswer();
											answer = answer.replace("#", ",");
											obj_sub.put("answer", answer);//设置答案;
										}
									}else{
										obj_sub.put("answer", "");//设置答案;
									}
								}
								obj_sub.put("true_answer",
										((EnglishSub)knowledgeDtoList.get(i).getEnglishSubList().get(k)).getAnswer());//正确答案
								obj_sub.put("df", "");
								obj_sub.put("parentID",
										knowledgeDtoList.get(i).getExerciseId());// 父题题ID
								obj_sub.put("id",
										((EnglishSub)knowledgeDtoList.get(i).getEnglishSubList().get(k)).getId());// 子題ID
								obj_sub.put("kids", "");
								obj_sub.put("kid", "");// 子題知识点
								obj_sub.put("getscore", "0");// 得分
								obj_sub.put("score", "0");// 满分
								obj_sub.put("fenlei", ((EnglishSub)knowledgeDtoList.get(i).getEnglishSubList().get(k)).getFenlei());// 子題分类

								obj_sub.put("AsScore", "0");
								obj_sub.put("exerciseId",
										((EnglishSub)knowledgeDtoList.get(i).getEnglishSubList().get(k)).getId());
								obj_sub.put("pid", "");
								if(answerList!=null&&answerList.size()>0){
									// Sub-results are reduced to "1" for correct and "0" for
									// everything else, including a missing answer list.
									obj_sub.put("result", "1".equals(answerList.get(k).getResult())?"1":"0");//最终结果
								}else{
									obj_sub.put("result", "0");//最终结果
								}
								array_sub.put(obj_sub);
								// The same array_sub is stored again on every pass, so after the
								// loop subListArray at index i holds all sub-entries. subListArray
								// is a field and carries entries over between saves.
								subListArray.put(i, array_sub);
							}
						}
						// Only the question types listed above get a "sub_list" key and an emptied
						// top-level answer. Other types keep the answer and result set before the
						// switch.
						tmpparams.put("sub_list", array_sub);
						break;
						
					}
					// JSONArray.put(index, value) pads any gap with nulls, so "list" keeps each
					// question at its position in knowledgeDtoList. Skipped questions before the
					// last saved one appear as null entries, and trailing skipped questions are
					// absent.
					jsonArray.put(i, tmpparams);
				}else{
					// 主答案与图片都为空时，按有作答内容的小题保存
					if (knowledgeDtoList.get(i).getEnglishAnswerList() != null
							&& knowledgeDtoList.get(i).getEnglishAnswerList().size() > 0) {
						for (int j = 0; j < knowledgeDtoList.get(i).getEnglishAnswerList().size(); j++) {
							if(!knowledgeDtoList.get(i).getEnglishAnswerList().get(j).getAnswer().equals("")
									|| !TextUtils.isEmpty(knowledgeDtoList.get(i).getEnglishAnswerList().get(j).getImg())){
								JSONObject tmpparams = new JSONObject();
								tmpparams.put("type", 4);	//写死;
								tmpparams.put("userID", userID);//学生ID;
								tmpparams.put("exerciseId", knowledgeDtoList.get(i).getExerciseId());//题目编号;
								tmpparams.put("bookid", BookID);
								if(!knowledgeDtoList.get(i).getStudent_answer().contains("#")){
									tmpparams.put("answer", knowledgeDtoList.get(i).getStudent_answer());//学生答案;
								}else{
									String student_answer = knowledgeDtoList.get(i).getStudent_answer();
									student_answer = student_answer.replace("#", ",");
									tmpparams.put("answer", student_answer);//学生答案;
								}
								tmpparams.put("result", knowledgeDtoList.get(i).getResult().equals("1") ? "1" : "2");//作答结果;
								tmpparams.put("zhangid",
										renwuta_bundle.getString("zhang_id"));//章ID;
								tmpparams.put("jieid", renwuta_bundle.getString("jie_id"));//节ID;
								tmpparams.put("course_id",
										renwuta_bundle.getString("course_no"));
								tmpparams.put("kids", knowledgeDtoList.get(i).getKnowledge_id());//知识点ID;
								tmpparams.put("df", knowledgeDtoList.get(i).getDefficulty_level());//难度系数;
								tmpparams.put("fenlei", knowledgeDtoList.get(i).getFenlei());
								switch (Integer.parseInt(knowledgeDtoList.get(i)
										.getQuestion_type())) {
								case 13:
								case 14:
								case 20:
								case 21:
								case 28:
								case 29:
								case 32:
								// 最终结果
									String parent_result = "0";
									if (knowledgeDtoList.get(i).getEnglishAnswerList() != null
											&& knowledgeDtoList.get(i).getEnglishAnswerList().size() > 0) {
										for(int k = 0 ;k<knowledgeDtoList.get(i).getEnglishAnswerList()
												.size();k++){
											if(!"1".equals(knowledgeDtoList.get(i).getEnglishAnswerList().get(k).getResult())){
												parent_result = "2";
												break;
											}
										}
									}
									tmpparams.put("result", parent_result);
									tmpparams.put("answer", "");
									JSONArray array_sub = new JSONArray();
									List<EnglishAnswer> answerList = knowledgeDtoList.get(i).getEnglishAnswerList();
									if (knowledgeDtoList.get(i).getEnglishSubList() != null
											&& knowledgeDtoList.get(i).getEnglishSubList().size() > 0) {
										for (int k = 0; k < knowledgeDtoList.get(i)
												.getEnglishSubList().size(); k++) {
											JSONObject obj_sub = new JSONObject();
											if(knowledgeDtoList.get(i).getFenlei().equals("2")){
												if(answerList!=null&&answerList.size()>0){
													String img = answerList.get(k).getImgURL();
													if(img!=null&&!TextUtils.isEmpty(img)&&!"null".equalsIgnoreCase(img)){
														obj_sub.put("answer_pic_url", img);//增加一个answer_pic_url字段;
													}
													if(!answerList.get(k).getAnswer().contains("#")){
														obj_sub.put("answer", answerList.get(k).getAnswer());//设置答案;
													}else{
														String answer = answerList.get(k).getAnswer();
														answer = answer.replace("#", ",");
														obj_sub.put("answer", answer);//设置答案;
													}
												}else{
													obj_sub.put("answer", "");//设置答案;
												}
											}else{
												if(answerList.get(k).getComplete()){
													if(!answerList.get(k).getAnswer().contains("#")){
														obj_sub.put("answer", answerList.get(k).getAnswer());//设置答案;
													}else{
														String answer = answerList.get(k).getAnswer();
														answer = answer.replace("#", ",");
														obj_sub.put("answer", answer);//设置答案;
													}
												}else{
													obj_sub.put("answer", "");//设置答案;
												}
											}
											obj_sub.put("true_answer",
													((EnglishSub)knowledgeDtoList.get(i).getEnglishSubList().get(k)).getAnswer());//正确答案
											obj_sub.put("df", "");
											obj_sub.put("parentID",
													knowledgeDtoList.get(i).getExerciseId());// 父题题ID
											obj_sub.put("id",
													((EnglishSub)knowledgeDtoList.get(i).getEnglishSubList().get(k)).getId());// 子題ID
											obj_sub.put("kids", "");
											obj_sub.put("kid", "");// 子題知识点
											obj_sub.put("getscore", "0");// 得分
											obj_sub.put("score", "0");// 满分
											obj_sub.put("fenlei", ((EnglishSub)knowledgeDtoList.get(i).getEnglishSubList().get(k)).getFenlei());// 子題分类

											obj_sub.put("AsScore", "0");
											obj_sub.put("exerciseId",
													((EnglishSub)knowledgeDtoList.get(i).getEnglishSubList().get(k)).getId());
											obj_sub.put("pid", "");
											if(answerList!=null&&answerList.size()>0){
												obj_sub.put("result", "1".equals(answerList.get(k).getResult())?"1":"0");//最终结果
											}else{
												obj_sub.put("result", "0");//最终结果
											}
											array_sub.put(obj_sub);
											subListArray.put(i, array_sub);
										}
									}
									tmpparams.put("sub_list", array_sub);
									break;
									
								}
								// Every qualifying sub-answer writes the same object at the same
								// index i, so a question is stored at most once no matter how many
								// of its sub-answers have content.
								jsonArray.put(i, tmpparams);
							}
						}
					}
				}
			}
			//封装图片数据;
			tmpmap = new HashMap<String, Object>();
			tmpmap.put("userID", userID);
			tmpmap.put("list", jsonArray);//作答结果;
			JSONArray imgArray = new JSONArray();
			for(KnowledgeDto dto:knowledgeDtoList){
				// Questions whose image value equals "10000" are left out of imgArray. Every other
				// value, including null or empty, gets an entry. A null image leaves "imgPath" out
				// of that entry, because JSONObject drops keys put with null.
				if(!"10000".equals(dto.getImg())){
					JSONObject object = new JSONObject();
					object.put("qid",dto.getExerciseId());
					object.put("imgPath",dto.getImg());
					imgArray.put(object);
				}
			}
			tmpmap.put("imgArray", imgArray);//图片数据;
			// Both save methods write under the same "answer_map" name.
			Utils.writeInfo(RenWuTaZhishidianENActivity.this, "answer_map",
					tmpmap, true);
		} catch (Exception e) {
			// The failure path logs, shows dialog 2 and returns false. Callers must treat false as
			// nothing saved.
			Log.e("TAG", String.valueOf(e.getMessage()));
			inidialog(2);//本地保存失败;
			return false;
		}
		return true;
	}
	//本地保存;
	private boolean saveResultToSDcard() {
		// Unlike saveResultToSDcard1, this saves every question whether answered or not, keeps "#"
		// in answers, and sends sub-answers without checking completion.
		HashMap<String, Object> tmpmap;
		try {
			// 封装学生提交的作答结果;
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < knowledgeDtoList.size(); i++) {
				JSONObject tmpparams = new JSONObject();
				tmpparams.put("type", 4);	//写死;
				tmpparams.put("userID", userID);//学生ID;
				tmpparams.put("exerciseId", knowledgeDtoList.get(i).getExerciseId());//题目编号;
				tmpparams.put("bookid", BookID);
				// The answer is stored as entered, "#" included.
				tmpparams.put("answer", knowledgeDtoList.get(i).getStudent_answer());//学生答案;
				tmpparams.put("result", knowledgeDtoList.get(i).getResult().equals("1") ? "1" : "2");//作答结果;
				tmpparams.put("zhangid",
						renwuta_bundle.getString("zhang_id"));//章ID;
				tmpparams.put("jieid", renwuta_bundle.getString("jie_id"));//节ID;
				tmpparams.put("course_id",
						renwuta_bundle.getString("course_no"));
				tmpparams.put("kids", knowledgeDtoList.get(i).getKnowledge_id());//知识点ID;
				tmpparams.put("df", knowledgeDtoList.get(i).getDefficulty_level());//难度系数;
				tmpparams.put("fenlei", knowledgeDtoList.get(i).getFenlei());
				switch (Integer.parseInt(knowledgeDtoList.get(i)
						.getQuestion_type())) {
				case 13:
				case 14:
				case 20:
				case 21:
				case 28:
				case 29:
				case 32:
				// 最终结果
					String parent_result = "1";
					if (knowledgeDtoList.get(i).getEnglishAnswerList() != null
							&& knowledgeDtoList.get(i).getEnglishAnswerList().size() > 0) {
						for(int k = 0 ;k<knowledgeDtoList.get(i).getEnglishAnswerList()
								.size();k++){
							if(!"1".equals(knowledgeDtoList.get(i).getEnglishAnswerList().get(k).getResult())){
								parent_result = "2";
								break;
							}
						}
					}
					tmpparams.put("result", parent_result);
					tmpparams.put("answer", "");
					JSONArray array_sub = new JSONArray();
					List<EnglishAnswer> answerList = knowledgeDtoList.get(i).getEnglishAnswerList();
					if (knowledgeDtoList.get(i).getEnglishSubList() != null
							&& knowledgeDtoList.get(i).getEnglishSubList().size() > 0) {
						for (int k = 0; k < knowledgeDtoList.get(i)
								.getEnglishSubList().size(); k++) {
							JSONObject obj_sub = new JSONObject();
							// For these types the answer list must be non-null and at least as
							// long as the sub list. Otherwise the save fails through the catch
							// below.
							obj_sub.put("answer", answerList.get(k).getAnswer());//设置答案;
							if(knowledgeDtoList.get(i).getFenlei().equals("2")){
								// This reads getImg, while saveResultToSDcard1 reads getImgURL for
								// the same field.
								String img = answerList.get(k).getImg();
								if(img!=null&&!TextUtils.isEmpty(img)&&!"null".equalsIgnoreCase(img)){
									obj_sub.put("answer_pic_url", img);//增加一个answer_pic_url字段;
								}
							}
							obj_sub.put("true_answer",
									((EnglishSub)knowledgeDtoList.get(i).getEnglishSubList().get(k)).getAnswer());//正确答案
							obj_sub.put("df", "");//难度系数;
							obj_sub.put("parentID", knowledgeDtoList.get(i).getExerciseId());//父id;
							// Here the sub id comes from the answer list, whereas
							// saveResultToSDcard1 takes it from the sub list.
							obj_sub.put("id", answerList.get(k).getExerciseId());//子id;
							obj_sub.put("kids", "");
							obj_sub.put("kid", "");// 子題知识点
							obj_sub.put("getscore", "0");// 得分
							obj_sub.put("score", "0");// 满分
							obj_sub.put("fenlei", ((EnglishSub)knowledgeDtoList.get(i).getEnglishSubList().get(k)).getFenlei());// 子題分类

							obj_sub.put("AsScore", "0");
							obj_sub.put("exerciseId", answerList.get(k).getExerciseId());
							obj_sub.put("pid", "");
							obj_sub.put("result", "1".equals(answerList.get(k).getResult())?"1":"0");
							array_sub.put(obj_sub);
							subListArray.put(i, array_sub);
						}
					}
					tmpparams.put("sub_list", array_sub);
					break;
				}
				jsonArray.put(i, tmpparams);
			}
			//封装图片数据;
			tmpmap = new HashMap<String, Object>();
			tmpmap.put("userID", userID);
			tmpmap.put("list", jsonArray);//作答结果;
			JSONArray imgArray = new JSONArray();
			for(KnowledgeDto dto:knowledgeDtoList){
				if(!"10000".equals(dto.getImg())){
					JSONObject object = new JSONObject();
					object.put("qid",dto.getExerciseId());
					object.put("imgPath",dto.getImg());
					imgArray.put(object);
				}
			}
			tmpmap.put("imgArray", imgArray);//图片数据;
			Utils.writeInfo(RenWuTaZhishidianENActivity.this, "answer_map",
					tmpmap, true);
		} catch (Exception e) {
			Log.e("TAG", String.valueOf(e.getMessage()));
			inidialog(2);//本地保存失败;
			return false;
		}
		return true;
	}
}
