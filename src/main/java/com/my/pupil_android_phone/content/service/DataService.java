/*
 * Every request goes through post, which form-encodes a parameter map, sends it over a fresh
 * HttpURLConnection and returns the body text. json, gson and status are three ways of reading
 * that text, and each named method pairs one of them with its endpoint. Nothing is cached or
 * retried, so any network, HTTP or parse failure reaches the caller as an exception. Shared state
 * is SERVER, read on every post, plus success and msg, which every status call overwrites, and
 * Const.HUIYIGUAN_ZHENDUANID, which status overwrites only when the reply names one.
 */
package com.my.pupil_android_phone.content.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.pupil_android_phone.content.dto.CharpterData;
import com.my.pupil_android_phone.content.dto.ImgPaths;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.dto.PKFinishNum;
import com.my.pupil_android_phone.content.dto.RenWuListData;
import com.my.pupil_android_phone.content.dto.RenWuStatus;
import com.my.pupil_android_phone.content.dto.RenWuTaPaperDto;
import com.my.pupil_android_phone.content.dto.RenWuTiMuPPP;
import com.my.pupil_android_phone.content.dto.ReportDto;
import com.my.pupil_android_phone.content.dto.ShiFoKeYong;
import com.my.pupil_android_phone.content.dto.WenjianPath;
import com.my.pupil_android_phone.content.dto.WrongQuestionInfo;
import com.my.pupil_android_phone.content.dto.YanWuChangJinDu;
import com.my.pupil_android_phone.content.util.Const;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Talks to the school's server: each method posts its task's parameters as a form to
 * SERVER + "api/" + its own name and turns the JSON reply into what the receiving refresh reads.
 * MainService.doTask calls the methods that take a Task; BaseActivity.getData_new goes through call.
 */
public class DataService {
	/** The server's address, a setting: the system property pupil.server, else this machine. */
	public static String SERVER = System.getProperty("pupil.server", "http://127.0.0.1:8765/");
	/** Status and message of the last reply that carried them, read by screens after some requests. */
	public static String success = "";
	/**
	 * Within this class only status writes success and msg, so after a json or gson request they
	 * still hold the last status reply's values; both start as empty strings.
	 */
	public static String msg = "";

	/** Posts the parameters to the endpoint and returns the reply's text. */
	public static String post(String endpoint, Map<?, ?> params) throws Exception {
		// A null or empty params map gives an empty body, which is still posted.
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<?, ?> e : params.entrySet()) {
				Object v = e.getValue();
				// null becomes an empty value and any Collection becomes JSON array text, e.g.
				// {id=5, ids=[1, 2]} is sent as id=5&ids=%5B1%2C2%5D; other values use toString,
				// in the map's iteration order.
				String text = v == null ? "" : v instanceof Collection ? new JSONArray((Collection<?>) v).toString() : v.toString();
				// The ampersand goes before every pair but the first, so no separator trails the
				// body.
				if (body.length() > 0) {
					body.append('&');
				}
				// Keys and values are encoded separately, so an = or & inside a value cannot split
				// the pair; URLEncoder writes a space as +, the form encoding that the
				// Content-Type below declares.
				body.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=').append(URLEncoder.encode(text, "UTF-8"));
			}
		}
		// SERVER is read here on every request, so changing it affects later calls. It must end
		// with a slash, because the endpoint login is requested at SERVER followed directly by
		// api/login.
		HttpURLConnection conn = (HttpURLConnection) new URL(SERVER + "api/" + endpoint).openConnection();
		// Connecting may take up to 10 s and each read may wait up to 30 s before a
		// SocketTimeoutException; there is no limit on the reply as a whole.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		// doOutput must be set before getOutputStream, which otherwise throws ProtocolException.
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// The body is fully written and the stream closed before getResponseCode, which then
		// completes the request and waits for the status.
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		// Any status other than 200, including other 2xx codes, throws IOException naming the
		// endpoint and code; the error body is not read.
		if (conn.getResponseCode() != 200) {
			throw new java.io.IOException(endpoint + ": HTTP " + conn.getResponseCode());
		}
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		try (InputStream in = conn.getInputStream()) {
			byte[] buf = new byte[8192];
			// With a non-empty buffer, read returns -1 at end of stream and never 0, so the loop
			// stops only at the end of the body or on an exception.
			for (int n; (n = in.read(buf)) > 0;) {
				text.write(buf, 0, n);
			}
		}
		// Decoding once, after all bytes are in, keeps intact a multi-byte UTF-8 character that
		// was split across two 8192-byte reads.
		return text.toString("UTF-8");
	}

	/** Posts and returns the reply as a JSONObject, JSONArray or plain value. */
	public static Object json(String endpoint, Map<?, ?> params) throws Exception {
		// nextValue reads only the first value, so any text after it is ignored, and an empty body
		// throws JSONException; callers must check which type came back before casting.
		return new JSONTokener(post(endpoint, params)).nextValue();
	}

	/** Posts and turns the JSON reply into the given type with Gson. */
	public static <T> T gson(String endpoint, Map<?, ?> params, Type type) throws Exception {
		// Gson returns null for an empty body or a JSON null, and throws JsonSyntaxException when
		// the reply's shape does not match type, e.g. an object where a list is expected.
		return new Gson().fromJson(post(endpoint, params), type);
	}

	/**
	 * Posts; the reply is an object whose success and msg go into the statics of those names and
	 * whose "data" is returned as the given type (null when the reply has none). A reply that
	 * names its diagnosis (zhenduanid) makes it Const.HUIYIGUAN_ZHENDUANID, which the diagnosis
	 * screens send back with their next requests.
	 */
	public static <T> T status(String endpoint, Map<?, ?> params, Type type) throws Exception {
		// The reply must be a JSON object; an array or any other value throws JSONException before
		// any static is changed.
		JSONObject reply = new JSONObject(post(endpoint, params));
		// optString turns a missing key into an empty string, so success and msg are always
		// replaced, never left over from an earlier reply.
		success = reply.optString("success");
		msg = reply.optString("msg");
		// The fallback is the current value, so a reply without zhenduanid keeps the earlier id
		// instead of clearing it.
		Const.HUIYIGUAN_ZHENDUANID = reply.optString("zhenduanid", Const.HUIYIGUAN_ZHENDUANID);
		Object data = reply.opt("data");
		// toString re-serializes a JSONObject or JSONArray so that Gson can read it into type; a
		// missing data key returns null without calling Gson.
		return data == null ? null : new Gson().<T>fromJson(data.toString(), type);
	}

	/**
	 * TypeToken subclasses keep the element type that a plain class literal would lose, so Gson
	 * builds KnowledgeDto, ListBean and CharpterData items instead of generic maps.
	 */
	private static final Type KNOWLEDGE_LIST = new TypeToken<ArrayList<KnowledgeDto>>() {}.getType();
	private static final Type PAPER_LIST = new TypeToken<ArrayList<RenWuTaPaperDto.ListBean>>() {}.getType();
	private static final Type CHAPTERS = new TypeToken<ArrayList<CharpterData>>() {}.getType();

	/** The request path of BaseActivity.getData_new: the DataService call for each of its ids. */
	public static Object call(int id, Map<?, ?> params) throws Exception {
		// Each case label is a compile-time constant of Task, and duplicates would not compile, so
		// every id reaches exactly one branch; an unknown id throws IllegalArgumentException.
		switch (id) {
		case Task.RENWUTA_SETVIDEOFLAG:
			// The json cases return raw JSON values and the gson cases return typed objects, so
			// what a caller may cast the result to depends on the id.
			return json("renwuta_setvideoflag", params);
		case Task.COMMON_SENDRESULT_TODANGANGUAN:
			return json("sendresult_todanganguan", params);
		case Task.GETPKRENWU:
			return gson("getpkrenwu", params, RenWuTiMuPPP.class);
		case Task.GETFINISHNUM:
			return gson("getfinishnum", params, PKFinishNum.class);
		case Task.CHECKRENWUSTATUS:
			return gson("checkrenwustatus", params, RenWuStatus.class);
		case Task.GETPKREPORT:
			return gson("getpkreport", params, RenWuStatus.class);
		case Task.RENWU_GETTASKREPORT_EN:
			return gson("renwu_gettaskreport_en", params, ReportDto.class);
		case Task.RENWU_GETDISCUSSTOPIC:
			return json("renwu_getdiscusstopic", params);
		case Task.WENJIANPATH:
			return gson("wenjianpath", params, WenjianPath.class);
		case Task.UPLOADFILE:
			return gson("uploadfile", params, WenjianPath.class);
		case Task.UP_IMAGES:
			return gson("up_images", params, ImgPaths.class);
		case Task.YANWUCHANG_SENDEXERCISERESULTLIST_EN:
			// This id and YANWUCHANG_SUIJI_SENDEXERCISERESULTLIST_EN below post to the same
			// endpoint as yiguan_sendexerciseresultlist(Task) and read the reply the same way;
			// only the id differs.
			return json("yiguan_sendexerciseresultlist", params);
		case Task.DANGAN_CUOTIBEN:
			return json("dangan_cuotiben", params);
		case Task.DANGAN_ZHENDUANREPORT:
			return json("dangan_zhenduanReport", params);
		case Task.REDOQUESTIONCOMMIT:
			return gson("redoquestioncommit", params, WrongQuestionInfo.class);
		case Task.YANWUCHANG_SUIJI_SENDEXERCISERESULTLIST_EN:
			return json("yiguan_sendexerciseresultlist", params);
		case Task.YIGUAN_GETCHAPTERS1:
			return gson("yiguan_getchapters1", params, CHAPTERS);
		case Task.YIGUAN_GETCHAPTERS2:
			return gson("yiguan_getchapters2", params, CHAPTERS);
		case Task.YIGUAN_SHIFOUKEYONG:
			return gson("yiguan_shifoukeyong", params, ShiFoKeYong.class);
		case Task.YIGUAN_YUYANYINGYONG:
			// Only this id and YIGUAN_ZHINENGTIJIAO go through status, so among call's requests
			// only they update success, msg and the zhenduanid.
			return status("yiguan_yuyanyingyong", params, KNOWLEDGE_LIST);
		case Task.YIGUAN_YINGYONGREPORT:
			return gson("yiguan_yingyongreport", params, ReportDto.class);
		case Task.YIGUAN_STARTZHILIAO:
			// Builds a Task from id and params and reuses getYiGuan_StartZhiLiao, so this path and
			// the Task path share one endpoint and the KNOWLEDGE_LIST result.
			return getYiGuan_StartZhiLiao(new Task(id, params));
		case Task.YIGUAN_XUEBA_GETTISHENG:
			return gson("yiguan_xueba_gettisheng", params, KNOWLEDGE_LIST);
		case Task.HYG_YUWEN_STARTEXAM:
			return json("hyg_yuwen_startexam", params);
		case Task.YIGUAN_ZHINENGTIJIAO:
			// data is read as a list of ReportDto, through a TypeToken built fresh on each call.
			return status("yiguan_zhinengtijiao", params, new TypeToken<ArrayList<ReportDto>>() {}.getType());
		default:
			throw new IllegalArgumentException("no request " + id);
		}
	}

	/**
	 * Like every Task method below, this posts getTaskParam to the endpoint of the same name; a
	 * json result is whatever the reply holds, and nothing here checks a success flag in it.
	 */
	public static Object addToBook(Task task) throws Exception {
		return json("addToBook", task.getTaskParam());
	}

	public static Object baidupush(Task task) throws Exception {
		return json("baidupush", task.getTaskParam());
	}

	public static Object changemessagestatus(Task task) throws Exception {
		return json("changemessagestatus", task.getTaskParam());
	}

	public static Object changepassword(Task task) throws Exception {
		return json("changepassword", task.getTaskParam());
	}

	/**
	 * Each method is one independent request, and no order between them is enforced here, so any
	 * sequence a flow needs is up to its caller.
	 */
	public static Object changepassword_getId(Task task) throws Exception {
		return json("changepassword_getId", task.getTaskParam());
	}

	public static Object checkAuthCode(Task task) throws Exception {
		return json("checkAuthCode", task.getTaskParam());
	}

	public static Object checkBinding(Task task) throws Exception {
		return json("checkBinding", task.getTaskParam());
	}

	public static Object checkGetJiangLi(Task task) throws Exception {
		return json("checkGetJiangLi", task.getTaskParam());
	}

	public static Object checkUserName(Task task) throws Exception {
		return json("checkUserName", task.getTaskParam());
	}

	public static Object comm_getbooks(Task task) throws Exception {
		return json("comm_getbooks", task.getTaskParam());
	}

	public static Object comm_getmingshibooks(Task task) throws Exception {
		return json("comm_getmingshibooks", task.getTaskParam());
	}

	public static Object comm_getq(Task task) throws Exception {
		return json("comm_getq", task.getTaskParam());
	}

	public static Object comm_getspecialvideolist(Task task) throws Exception {
		return json("comm_getspecialvideolist", task.getTaskParam());
	}

	public static Object comm_getuserinfo(Task task) throws Exception {
		return json("comm_getuserinfo", task.getTaskParam());
	}

	/** The wrong question to redo, as the redo screen reads it (399). */
	public static List<KnowledgeDto> dangAnGuanQuestionRemove(Task task) throws Exception {
		// Typed through KNOWLEDGE_LIST, so the reply must be a JSON array; an empty body gives
		// null rather than an empty list.
		return gson("dangAnGuanQuestionRemove", task.getTaskParam(), KNOWLEDGE_LIST);
	}

	/**
	 * Posts to dangan_cuoTiSubject, whose name differs only in letter case from
	 * dangan_cuotiSubject below; each method keeps its exact spelling.
	 */
	public static Object dangan_cuoTiSubject(Task task) throws Exception {
		return json("dangan_cuoTiSubject", task.getTaskParam());
	}

	public static Object dangan_cuotiHuiGuSubject(Task task) throws Exception {
		return json("dangan_cuotiHuiGuSubject", task.getTaskParam());
	}

	public static Object dangan_cuotiInfo(Task task) throws Exception {
		return json("dangan_cuotiInfo", task.getTaskParam());
	}

	public static Object dangan_cuotiSubject(Task task) throws Exception {
		return json("dangan_cuotiSubject", task.getTaskParam());
	}

	/**
	 * Same endpoint and reader as call's DANGAN_CUOTIBEN, so both request paths return the same
	 * kind of value.
	 */
	public static Object dangan_cuotiben(Task task) throws Exception {
		return json("dangan_cuotiben", task.getTaskParam());
	}

	public static Object dangan_danganguan(Task task) throws Exception {
		return json("dangan_danganguan", task.getTaskParam());
	}

	public static Object dangan_infolist_new(Task task) throws Exception {
		return json("dangan_infolist_new", task.getTaskParam());
	}

	public static Object dangan_search(Task task) throws Exception {
		return json("dangan_search", task.getTaskParam());
	}

	public static Object dangan_taskSubject(Task task) throws Exception {
		return json("dangan_taskSubject", task.getTaskParam());
	}

	/**
	 * Also reachable as call's DANGAN_ZHENDUANREPORT, which posts to the same endpoint.
	 */
	public static Object dangan_zhenduanReport(Task task) throws Exception {
		return json("dangan_zhenduanReport", task.getTaskParam());
	}

	public static Object dangan_zhiliaolist(Task task) throws Exception {
		return json("dangan_zhiliaolist", task.getTaskParam());
	}

	public static Object fengshenbang_fengshenbangnew3(Task task) throws Exception {
		return json("fengshenbang_fengshenbangnew3", task.getTaskParam());
	}

	public static Object gerenxinxi_getgerenxinxi(Task task) throws Exception {
		return json("gerenxinxi_getgerenxinxi", task.getTaskParam());
	}

	public static Object getAuthCode(Task task) throws Exception {
		return json("getAuthCode", task.getTaskParam());
	}

	public static Object getUserRealInfo(Task task) throws Exception {
		return json("getUserRealInfo", task.getTaskParam());
	}

	public static List<KnowledgeDto> getYiGuan_StartZhiLiao(Task task) throws Exception {
		// call's YIGUAN_STARTZHILIAO ends here too; the list elements are KnowledgeDto, and a
		// reply that is not an array throws.
		return gson("getYiGuan_StartZhiLiao", task.getTaskParam(), KNOWLEDGE_LIST);
	}

	public static Object getmessagedata(Task task) throws Exception {
		return json("getmessagedata", task.getTaskParam());
	}

	public static Object guozijian_yiguan_getchapters2(Task task) throws Exception {
		return json("guozijian_yiguan_getchapters2", task.getTaskParam());
	}

	public static Object jiaocai(Task task) throws Exception {
		return json("jiaocai", task.getTaskParam());
	}

	public static Object jiazhangduan_getstudent(Task task) throws Exception {
		return json("jiazhangduan_getstudent", task.getTaskParam());
	}

	public static Object jingjichang_pksaiendexam(Task task) throws Exception {
		return json("jingjichang_pksaiendexam", task.getTaskParam());
	}

	public static Object jingjichang_skillclick(Task task) throws Exception {
		return json("jingjichang_skillclick", task.getTaskParam());
	}

	public static Object lianggongfang_zhishidianxiangjie_getkidvideos(Task task) throws Exception {
		return json("lianggongfang_zhishidianxiangjie_getkidvideos", task.getTaskParam());
	}

	public static Object liangongfang_endechallenge(Task task) throws Exception {
		return json("liangongfang_endechallenge", task.getTaskParam());
	}

	public static Object liangongfang_english_endExam(Task task) throws Exception {
		return json("liangongfang_english_endExam", task.getTaskParam());
	}

	public static Object liangongfang_english_insert_records(Task task) throws Exception {
		return json("liangongfang_english_insert_records", task.getTaskParam());
	}

	public static Object liangongfang_english_send_exercise_result_list(Task task) throws Exception {
		return json("liangongfang_english_send_exercise_result_list", task.getTaskParam());
	}

	public static Object liangongfang_lk_endExam(Task task) throws Exception {
		return json("liangongfang_lk_endExam", task.getTaskParam());
	}

	public static Object liangongfang_lk_insert_records(Task task) throws Exception {
		return json("liangongfang_lk_insert_records", task.getTaskParam());
	}

	public static Object liangongfang_lk_send_exercise_result_list(Task task) throws Exception {
		return json("liangongfang_lk_send_exercise_result_list", task.getTaskParam());
	}

	public static Object liangongfang_startexam1(Task task) throws Exception {
		return json("liangongfang_startexam1", task.getTaskParam());
	}

	public static List<KnowledgeDto> liangongfang_startexamen(Task task) throws Exception {
		// Unlike the other liangongfang methods, this one returns a typed KnowledgeDto list rather
		// than a raw JSON value.
		return gson("liangongfang_startexamen", task.getTaskParam(), KNOWLEDGE_LIST);
	}

	/**
	 * The login reply is returned as parsed; nothing here stores it, so any state a login sets up
	 * is kept by the caller.
	 */
	public static Object login(Task task) throws Exception {
		return json("login", task.getTaskParam());
	}

	public static Object messages_delmsg(Task task) throws Exception {
		return json("messages_delmsg", task.getTaskParam());
	}

	public static Object messages_messagesendtopar(Task task) throws Exception {
		return json("messages_messagesendtopar", task.getTaskParam());
	}

	public static Object messages_updatenews(Task task) throws Exception {
		return json("messages_updatenews", task.getTaskParam());
	}

	public static Object mingshi_getchapters(Task task) throws Exception {
		return json("mingshi_getchapters", task.getTaskParam());
	}

	public static Object mingshi_getchaptersen(Task task) throws Exception {
		return json("mingshi_getchaptersen", task.getTaskParam());
	}

	public static Object mingshi_videolist(Task task) throws Exception {
		return json("mingshi_videolist", task.getTaskParam());
	}

	/** The course numbers of the pupil's class, one subject button each (367). */
	public static List<String> parseCourseData(Task task) throws Exception {
		// Gson reads each array element as a String, so numeric course numbers in the reply also
		// come back as text, e.g. [2, 3] gives "2" and "3".
		return gson("parseCourseData", task.getTaskParam(), new TypeToken<List<String>>() {}.getType());
	}

	public static Object pk_adminfinish(Task task) throws Exception {
		return json("pk_adminfinish", task.getTaskParam());
	}

	public static Object pk_checkPkStart(Task task) throws Exception {
		return json("pk_checkPkStart", task.getTaskParam());
	}

	public static Object pk_check_jiesuan(Task task) throws Exception {
		return json("pk_check_jiesuan", task.getTaskParam());
	}

	public static Object pk_createroom(Task task) throws Exception {
		return json("pk_createroom", task.getTaskParam());
	}

	public static Object pk_endroompk(Task task) throws Exception {
		return json("pk_endroompk", task.getTaskParam());
	}

	public static Object pk_exitroom(Task task) throws Exception {
		return json("pk_exitroom", task.getTaskParam());
	}

	public static Object pk_getroomstatus(Task task) throws Exception {
		return json("pk_getroomstatus", task.getTaskParam());
	}

	public static YanWuChangJinDu pk_jinduroom(Task task) throws Exception {
		// The only pk_ method with a typed result; the reply must be one object, whose finish,
		// count and duishou_leave Gson maps onto YanWuChangJinDu.
		return gson("pk_jinduroom", task.getTaskParam(), YanWuChangJinDu.class);
	}

	public static Object pk_joinroom(Task task) throws Exception {
		return json("pk_joinroom", task.getTaskParam());
	}

	public static Object pk_killroomstu(Task task) throws Exception {
		return json("pk_killroomstu", task.getTaskParam());
	}

	public static Object pk_lisstu(Task task) throws Exception {
		return json("pk_lisstu", task.getTaskParam());
	}

	public static Object pk_overpkuser(Task task) throws Exception {
		return json("pk_overpkuser", task.getTaskParam());
	}

	public static Object pk_p2records(Task task) throws Exception {
		return json("pk_p2records", task.getTaskParam());
	}

	public static Object pk_resultroompk(Task task) throws Exception {
		return json("pk_resultroompk", task.getTaskParam());
	}

	public static Object pk_roomliststu(Task task) throws Exception {
		return json("pk_roomliststu", task.getTaskParam());
	}

	public static Object pk_setStatusStu(Task task) throws Exception {
		return json("pk_setStatusStu", task.getTaskParam());
	}

	/**
	 * register posts the parameters the same way login does; no field is checked or filled in
	 * before sending.
	 */
	public static Object register(Task task) throws Exception {
		return json("register", task.getTaskParam());
	}

	/** A homework task's questions (406). */
	public static List<RenWuTaPaperDto.ListBean> renwuta_getHomeWorkTask(Task task) throws Exception {
		// Both paper methods read the reply as a list of ListBean through PAPER_LIST, so they
		// share one shape and differ only in endpoint.
		return gson("renwuta_getHomeWorkTask", task.getTaskParam(), PAPER_LIST);
	}

	/** A paper task's questions (376). */
	public static List<RenWuTaPaperDto.ListBean> renwuta_getPaperTask(Task task) throws Exception {
		return gson("renwuta_getPaperTask", task.getTaskParam(), PAPER_LIST);
	}

	public static Object renwuta_messagecount(Task task) throws Exception {
		return json("renwuta_messagecount", task.getTaskParam());
	}

	public static RenWuListData renwuta_renwu_list(Task task) throws Exception {
		// Read as one RenWuListData object, not a list, so a top-level array reply throws
		// JsonSyntaxException.
		return gson("renwuta_renwu_list", task.getTaskParam(), RenWuListData.class);
	}

	/** An English task's questions (308). */
	public static List<KnowledgeDto> renwuta_startexamrewuen(Task task) throws Exception {
		// A separate endpoint from yiguan_startexamrewuen further down, which returns raw JSON
		// instead of a typed list.
		return gson("renwuta_startexamrewuen", task.getTaskParam(), KNOWLEDGE_LIST);
	}

	public static Object stumsg_receivemsg(Task task) throws Exception {
		return json("stumsg_receivemsg", task.getTaskParam());
	}

	public static Object stumsg_sendmsg(Task task) throws Exception {
		return json("stumsg_sendmsg", task.getTaskParam());
	}

	public static Object submit_znjf(Task task) throws Exception {
		return json("submit_znjf", task.getTaskParam());
	}

	public static Object tiaozhan_getkidvideos(Task task) throws Exception {
		return json("tiaozhan_getkidvideos", task.getTaskParam());
	}

	public static Object user_savebanben(Task task) throws Exception {
		return json("user_savebanben", task.getTaskParam());
	}

	public static Object user_userpower(Task task) throws Exception {
		return json("user_userpower", task.getTaskParam());
	}

	public static Object users_checkmac(Task task) throws Exception {
		return json("users_checkmac", task.getTaskParam());
	}

	public static Object xingwei_zhishidian_zhiliao(Task task) throws Exception {
		return json("xingwei_zhishidian_zhiliao", task.getTaskParam());
	}

	public static Object xitong_pushon(Task task) throws Exception {
		return json("xitong_pushon", task.getTaskParam());
	}

	public static Object xitong_updateapp(Task task) throws Exception {
		return json("xitong_updateapp", task.getTaskParam());
	}

	public static Object xitong_userlogout_app(Task task) throws Exception {
		return json("xitong_userlogout_app", task.getTaskParam());
	}

	public static Object xitongshezhi_getstudentinfobyid(Task task) throws Exception {
		return json("xitongshezhi_getstudentinfobyid", task.getTaskParam());
	}

	public static Object xitongshezhi_modifypasswordinfo(Task task) throws Exception {
		return json("xitongshezhi_modifypasswordinfo", task.getTaskParam());
	}

	public static Object xitongshezhi_savestudentpersoninfo(Task task) throws Exception {
		return json("xitongshezhi_savestudentpersoninfo", task.getTaskParam());
	}

	public static Object yiguan_getreport1(Task task) throws Exception {
		return json("yiguan_getreport1", task.getTaskParam());
	}

	public static Object yiguan_getreport2(Task task) throws Exception {
		return json("yiguan_getreport2", task.getTaskParam());
	}

	public static Object yiguan_getreport3(Task task) throws Exception {
		return json("yiguan_getreport3", task.getTaskParam());
	}

	public static Object yiguan_sendexerciseresultlist(Task task) throws Exception {
		// Shares its endpoint with two ids of call, which read the reply with json exactly as
		// here.
		return json("yiguan_sendexerciseresultlist", task.getTaskParam());
	}

	public static Object yiguan_setlasttrue2(Task task) throws Exception {
		// yiguan_setlasttrue2 and yiguan_setlasttrue3 are distinct endpoints read the same way;
		// choosing between them is up to the caller.
		return json("yiguan_setlasttrue2", task.getTaskParam());
	}

	public static Object yiguan_setlasttrue3(Task task) throws Exception {
		return json("yiguan_setlasttrue3", task.getTaskParam());
	}

	public static Object yiguan_setstuchapters(Task task) throws Exception {
		return json("yiguan_setstuchapters", task.getTaskParam());
	}

	public static Object yiguan_startexam1(Task task) throws Exception {
		return json("yiguan_startexam1", task.getTaskParam());
	}

	public static Object yiguan_startexam2(Task task) throws Exception {
		return json("yiguan_startexam2", task.getTaskParam());
	}

	public static Object yiguan_startexamen(Task task) throws Exception {
		return json("yiguan_startexamen", task.getTaskParam());
	}

	public static Object yiguan_startexamrewu1(Task task) throws Exception {
		return json("yiguan_startexamrewu1", task.getTaskParam());
	}

	public static Object yiguan_startexamrewuen(Task task) throws Exception {
		return json("yiguan_startexamrewuen", task.getTaskParam());
	}

	public static Object yiguan_treatment_qianghua(Task task) throws Exception {
		return json("yiguan_treatment_qianghua", task.getTaskParam());
	}

	public static Object yiguan_treatment_zhiliao(Task task) throws Exception {
		return json("yiguan_treatment_zhiliao", task.getTaskParam());
	}

	public static Object yiguan_tuiti(Task task) throws Exception {
		return json("yiguan_tuiti", task.getTaskParam());
	}

	public static Object yiguan_ygcheck(Task task) throws Exception {
		return json("yiguan_ygcheck", task.getTaskParam());
	}

	public static Object zhuangyuanlou_schoollist(Task task) throws Exception {
		return json("zhuangyuanlou_schoollist", task.getTaskParam());
	}

	/**
	 * As with every json method, a non-200 status or an unparseable body surfaces as an exception,
	 * and no default value is returned.
	 */
	public static Object zhuangyuanlou_shijuanlist(Task task) throws Exception {
		return json("zhuangyuanlou_shijuanlist", task.getTaskParam());
	}
}
