/*
 * Runs a background queue of Task requests and hands each result to the screen that should show
 * it. Requests are appended to the static allTask list by newTask. A worker thread, started in
 * onCreate or by newTask, repeatedly takes the head of the list, runs the matching DataService
 * call in doTask, and posts the result as a Message whose what is the task ID. The Handler runs on
 * the thread that built the service. It turns that ID into a simple class name, finds the live
 * instance in the static allActivity list through getActivityByName, and calls refresh(what, obj)
 * on it through QueryDateInterface. Results whose screen is not in allActivity are dropped, and
 * onDestroy stops the worker and discards results not yet delivered.
 */
package com.my.pupil_android_phone.content.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.my.pupil_android_phone.content.util.QueryDateInterface;

import java.util.ArrayList;

/**
 * The service is also its own Runnable, and run is the worker loop. The two static lists are
 * shared between the worker, the main thread and the activities that register themselves, so they
 * outlive any one service instance.
 */
public class MainService extends Service implements Runnable {
	/**
	 * Loop condition for run. It is set to true before each thread start in onCreate and newTask,
	 * and set to false in onDestroy. It is written by the calling thread and read by the worker.
	 */
	public boolean isrun = false;
	/**
	 * The worker thread. Null means none has been started yet or onDestroy has cleared it, and
	 * both onCreate and newTask start a new one only on that null check.
	 */
	private Thread t = null;
	private static final String LOGTAG = "MainService";
	/**
	 * FIFO queue of pending requests. newTask appends, run always takes index 0, and doTask
	 * removes the task once it has been processed or has failed. The list object is also the lock
	 * that run and newTask synchronize on. onDestroy does not clear it, so queued tasks remain for
	 * the next worker.
	 */
	public static ArrayList<Task> allTask = new ArrayList<Task>();// 所有待完成的任务
	/**
	 * Registered screens in registration order, kept by addActivity and removeActivity with at
	 * most one entry per matching class name. The Handler searches it to find the receiver of each
	 * result.
	 */
	public static ArrayList<Activity> allActivity = new ArrayList<Activity>();// 维护所有已经启动的Activity
	/**
	 * One-shot flag: when it is true, the next newTask call empties allTask before appending and
	 * then resets it to false. In this class, newTask is the only reader.
	 */
	public static boolean is_del = false;

	int num = 0;

	/**
	 * A Handler built with no Looper binds to the looper of the thread that constructs the
	 * service, and for a Service that is the main thread. So handleMessage and every refresh call
	 * below run on the UI thread, while the DataService calls in doTask run on the worker.
	 */
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what is the task ID that doTask copied from Task.getTaskID(), so each case label
			// here must equal the numeric value of the Task constant whose result it delivers. A
			// what with no matching label falls to default and its result is discarded. Many
			// labels lead to the same screen, and that screen tells them apart only by the first
			// argument of refresh.
			switch (msg.what) {
			// 消息类别为2,即注册消息，则执行以下方法通知新注册页面注册结果
			case 2:
				Log.i(LOGTAG, "REGISTER");
				// Casting null is legal, so the cast before the null check is harmless when
				// nothing is registered. A registered activity that matches the name but does not
				// implement QueryDateInterface would throw ClassCastException here on the main
				// thread, so every screen named in this switch must implement it.
				QueryDateInterface uiregister = (QueryDateInterface) getActivityByName("NewRegisterActivity");
				// Null means no activity of that name is in allActivity, because it was never
				// opened or has been removed. The result is then silently lost, and since doTask
				// has already taken the task out of allTask, nothing retries it.
				if (null != uiregister) {
					uiregister.refresh(2, msg.obj);
				}
				break;
			// 消息类别为3,即登录消息，则执行以下方法通知登录页面登录情况
			case 3:
				Log.i(LOGTAG, "LOGIN");
				// LoginActivity receives codes 3, 50 and 307 from this switch.
				QueryDateInterface uilogin = (QueryDateInterface) getActivityByName("LoginActivity");
				if (null != uilogin) {
					uilogin.refresh(3, msg.obj);
				}
				break;
			case 5:
				Log.i(LOGTAG, "Mainservice handler中COMM_GETBOOKS");
				QueryDateInterface uiyigaun = (QueryDateInterface) getActivityByName("HuiYiGuanActivity");
				if (null != uiyigaun) {
					uiyigaun.refresh(5, msg.obj);
				}
				break;
			case 6:
				Log.i(LOGTAG, "Mainservice GERENXINXI_GETGERENXINXI");
				// MainActivity is the receiver for codes 6, 42, 46, 64, 65, 71, 345 and 394, and
				// for code 250 when the decoded value is 1.
				QueryDateInterface gerenxinxi = (QueryDateInterface) getActivityByName("MainActivity");
				if (null != gerenxinxi) {
					gerenxinxi.refresh(6, msg.obj);
				}
				break;
			case 7:
				Log.i(LOGTAG, "Mainservice handler中LOGIN");
				// SettingActivity is the receiver for codes 7, 8, 40, 43, 44, 70, 80, 83 and 363,
				// and for code 250 when the decoded value is 2, 18 or 22. It must branch on the
				// first refresh argument to handle each one.
				QueryDateInterface getstudentinfobyid = (QueryDateInterface) getActivityByName("SettingActivity");
				if (null != getstudentinfobyid) {
					getstudentinfobyid.refresh(7, msg.obj);
				}
				break;
			case 8:
				Log.i(LOGTAG, "Mainservice handler中LOGIN");
				QueryDateInterface modifypasswordinfo = (QueryDateInterface) getActivityByName("SettingActivity");
				if (null != modifypasswordinfo) {
					modifypasswordinfo.refresh(8, msg.obj);
				}
				break;
			case 9:
				Log.i(LOGTAG, "Mainservice handler中YIGUAN_GETCHAPTERS1");
				QueryDateInterface uihuiyigun_zhishidian_xuan = (QueryDateInterface) getActivityByName("HuiYiGuanActivity");
				if (null != uihuiyigun_zhishidian_xuan) {
					uihuiyigun_zhishidian_xuan.refresh(9, msg.obj);
				}
				break;
			case 10:
				Log.i(LOGTAG, "Mainservice handler中YIGUAN_STARTEXAM1");
				// ZhishidianActivity receives codes 10, 11, 12, 13, 16 and 22. With the leading
				// dot added in getActivityByName, this name is not found inside
				// RenWuTaZhishidianActivity, so the two screens get separate codes.
				QueryDateInterface uihuiyigun_zhishidian_kaoshi = (QueryDateInterface) getActivityByName("ZhishidianActivity");
				if (null != uihuiyigun_zhishidian_kaoshi) {
					uihuiyigun_zhishidian_kaoshi.refresh(10, msg.obj);
				}
				break;
			case 11:
				Log.i(LOGTAG, "Mainservice handler中YIGUAN_SENDEXERCISERESULTLIST");
				QueryDateInterface uihuiyigun_zhishidian_jiaojuan = (QueryDateInterface) getActivityByName("ZhishidianActivity");
				if (null != uihuiyigun_zhishidian_jiaojuan) {
					uihuiyigun_zhishidian_jiaojuan
							.refresh(11, msg.obj);
				}
				break;
			case 12:
				Log.i(LOGTAG, "Mainservice handler中YIGUAN_SETSTUCHAPTERS");
				QueryDateInterface uihuiyigun_zhishidian_tijiao = (QueryDateInterface) getActivityByName("ZhishidianActivity");
				if (null != uihuiyigun_zhishidian_tijiao) {
					uihuiyigun_zhishidian_tijiao.refresh(12, msg.obj);
				}
				break;
			case 13:
				Log.i(LOGTAG, "Mainservice handler中YIGUAN_GETREPORT1");
				QueryDateInterface uihuiyigun_zhishidian_baogao = (QueryDateInterface) getActivityByName("ZhishidianActivity");
				if (null != uihuiyigun_zhishidian_baogao) {
					uihuiyigun_zhishidian_baogao.refresh(13, msg.obj);
				}
				break;
			case 14:
				// DangAnGuanActivity receives codes 14, 18, 41, 52, 271, 277, 278 and 320, plus
				// code 250 when the decoded value is 10.
				QueryDateInterface uidangan = (QueryDateInterface) getActivityByName("DangAnGuanActivity");
				if (null != uidangan) {
					uidangan.refresh(14, msg.obj);
				}
				break;
			case 15:
				Log.i(LOGTAG, "Mainservice handler中YIGUAN_GETCHAPTERS2");
				QueryDateInterface uihuiyigun_zhishidian_xuan2 = (QueryDateInterface) getActivityByName("HuiYiGuanActivity");
				if (null != uihuiyigun_zhishidian_xuan2) {
					uihuiyigun_zhishidian_xuan2.refresh(15, msg.obj);
				}
				break;
			case 16:
				Log.i(LOGTAG, "Mainservice handler中YIGUAN_STARTEXAM2");
				QueryDateInterface uihuiyigun_zhishidian_kaoshi2 = (QueryDateInterface) getActivityByName("ZhishidianActivity");
				if (null != uihuiyigun_zhishidian_kaoshi2) {
					uihuiyigun_zhishidian_kaoshi2.refresh(16, msg.obj);
				}
				break;
			case 17:
				Log.i(LOGTAG, "Mainservice handler中YIGUAN_STARTEXAMEN");
				// ZhishidianENActivity receives codes 17, 21 and 23. The dotted lookup does not
				// match RenWuTaZhishidianENActivity, which has its own codes 57, 58, 59, 308 and
				// 376.
				QueryDateInterface uihuiyigun_englishwangwen = (QueryDateInterface) getActivityByName("ZhishidianENActivity");
				if (null != uihuiyigun_englishwangwen) {
					uihuiyigun_englishwangwen.refresh(17, msg.obj);
				}
				break;
			case 18:
				QueryDateInterface uidangan1 = (QueryDateInterface) getActivityByName("DangAnGuanActivity");
				if (null != uidangan1) {
					uidangan1.refresh(18, msg.obj);
				}
				break;
			case 19:
				Log.i(LOGTAG, "Mainservice handler中YIGUAN_TREATMENT_ZHILIAO");
				QueryDateInterface treatmentzhiliao = (QueryDateInterface) getActivityByName("UpGradeContentActivity");
				if (null != treatmentzhiliao) {
					treatmentzhiliao.refresh(19, msg.obj);
				}
				break;
			case 20:
				Log.i(LOGTAG, "Mainservice handler中TIAOZHAN_GETKIDVIDEOS");
				QueryDateInterface yigaunvideo = (QueryDateInterface) getActivityByName("VideoActivity");
				if (null != yigaunvideo) {
					yigaunvideo.refresh(20, msg.obj);
				}
				break;
			case 21:
				Log.i(LOGTAG, "Mainservice handler中YIGUAN_ENGLISH_SENDEXERCISERESULTLIST");
				QueryDateInterface zhishidianen = (QueryDateInterface) getActivityByName("ZhishidianENActivity");
				if (null != zhishidianen) {
					zhishidianen.refresh(21, msg.obj);
				}
				break;
			case 22:
				Log.i(LOGTAG, "Mainservice handler中YIGUAN_GETREPORT2");
				QueryDateInterface zhishidiangetreport2 = (QueryDateInterface) getActivityByName("ZhishidianActivity");
				if (null != zhishidiangetreport2) {
					zhishidiangetreport2.refresh(22, msg.obj);
				}
				break;
			case 23:
				Log.i(LOGTAG, "Mainservice handler中YIGUAN_GETREPORT3");
				QueryDateInterface zhishidiangetreport3 = (QueryDateInterface) getActivityByName("ZhishidianENActivity");
				if (null != zhishidiangetreport3) {
					zhishidiangetreport3.refresh(23, msg.obj);
				}
				break;
			case 24:
				Log.i(LOGTAG, "Mainservice handler中YIGUAN_YGCHECK");
				QueryDateInterface ygcheck = (QueryDateInterface) getActivityByName("UpGradeTotalActivity");
				if (null != ygcheck) {
					ygcheck.refresh(24, msg.obj);
				}
				break;
			case 25:
				Log.i(LOGTAG, "Mainservice handler中YIGUAN_SETLASTTRUE2");
				QueryDateInterface yiguanyunsettrue2 = (QueryDateInterface) getActivityByName("UpGradeContentActivity");
				if (null != yiguanyunsettrue2) {
					yiguanyunsettrue2.refresh(25, msg.obj);
				}
				break;
			case 26:
				Log.i(LOGTAG, "Mainservice handler中JIAOCAI");
				QueryDateInterface jiaocai = (QueryDateInterface) getActivityByName("JiaoCaiActivity");
				if (null != jiaocai) {
					jiaocai.refresh(26, msg.obj);
				}
				break;
			case 29:
				Log.i(LOGTAG, "Mainservice handler中YIGUAN_PRIZE_SETJIANGLI");
				// SuperPrizeActivity receives codes 29, 30, 31 and 32.
				QueryDateInterface prizesetjiangli = (QueryDateInterface) getActivityByName("SuperPrizeActivity");
				if (null != prizesetjiangli) {
					prizesetjiangli.refresh(29, msg.obj);
				}
				break;
			case 30:
				Log.i(LOGTAG, "Mainservice handler中YIGUAN_PARENT_SETJIANGLI");
				QueryDateInterface parentsetjiangli = (QueryDateInterface) getActivityByName("SuperPrizeActivity");
				if (null != parentsetjiangli) {
					parentsetjiangli.refresh(30, msg.obj);
				}
				break;
			case 31:
				Log.i(LOGTAG, "Mainservice handler中JIAZHANGDUAN_GETSTUDENT");
				QueryDateInterface jiazhangduangetstudent = (QueryDateInterface) getActivityByName("SuperPrizeActivity");
				if (null != jiazhangduangetstudent) {
					jiazhangduangetstudent.refresh(31, msg.obj);
				}
				break;
			case 32:
				Log.i(LOGTAG, "Mainservice handler中MESSAGES_MESSAGESENDTOPAR");
				QueryDateInterface messagesendtopar = (QueryDateInterface) getActivityByName("SuperPrizeActivity");
				if (null != messagesendtopar) {
					messagesendtopar.refresh(32, msg.obj);
				}
				break;
			case 33:
				Log.i(LOGTAG, "Mainservice handler中YIGUAN_TREATMENT_QIANGHUA");
				QueryDateInterface qianghuazhiliao = (QueryDateInterface) getActivityByName("QianghuaQuestionActivity");
				if (null != qianghuazhiliao) {
					qianghuazhiliao.refresh(33, msg.obj);
				}
				break;
			case 34:
				Log.i(LOGTAG, "Mainservice handler中YIGUAN_SETLASTTRUE3");
				QueryDateInterface qianghuasettrue3 = (QueryDateInterface) getActivityByName("QianghuaQuestionActivity");
				if (null != qianghuasettrue3) {
					qianghuasettrue3.refresh(34, msg.obj);
				}
				break;
			case 35:
				Log.i(LOGTAG, "Mainservice handler中COMM_GETQ");
				QueryDateInterface qianghuagetq = (QueryDateInterface) getActivityByName("QianghuaAnswerActivity");
				if (null != qianghuagetq) {
					qianghuagetq.refresh(35, msg.obj);
				}
				break;
			case 36:
				Log.i(LOGTAG, "Mainservice handler中GETMESSAGEDATA");
				// MessageActivity receives codes 36, 37, 38 and 96.
				QueryDateInterface messagedata = (QueryDateInterface) getActivityByName("MessageActivity");
				if (null != messagedata) {
					messagedata.refresh(36, msg.obj);
				}
				break;
			case 37:
				Log.i(LOGTAG, "Mainservice handler中CHANGEMESSAGESTATUS");
				QueryDateInterface changemessagestatus = (QueryDateInterface) getActivityByName("MessageActivity");
				if (null != changemessagestatus) {
					changemessagestatus.refresh(37, msg.obj);
				}
				break;
			case 38:
				Log.i(LOGTAG, "Mainservice handler中MESSAGES_DELMSG");
				QueryDateInterface messagesdelmsg = (QueryDateInterface) getActivityByName("MessageActivity");
				if (null != messagesdelmsg) {
					messagesdelmsg.refresh(38, msg.obj);
				}
				break;
			case 39:
				Log.i(LOGTAG, "Mainservice handler中USER_SAVEBANBEN");
				QueryDateInterface usersavebanben = (QueryDateInterface) getActivityByName("JiaoCaiActivity");
				if (null != usersavebanben) {
					usersavebanben.refresh(39, msg.obj);
				}
				break;
			case 40:
				Log.i(LOGTAG, "Mainservice handler中XITONGSHEZHI_SAVESTUDENTPERSONINFO");
				QueryDateInterface xitongshezhi_saveStudentPersonInfo = (QueryDateInterface) getActivityByName("SettingActivity");
				if (null != xitongshezhi_saveStudentPersonInfo) {
					xitongshezhi_saveStudentPersonInfo.refresh(40, msg.obj);
				}
				break;
			// The switch selects by value, so this label's position among the 40s has no effect.
			// CuotiWholeListActivity receives codes 272, 273, 392 and 398.
			case 398:
				QueryDateInterface cuotiWholeListActivity = (QueryDateInterface) getActivityByName("CuotiWholeListActivity");
				if (null != cuotiWholeListActivity) {
					cuotiWholeListActivity.refresh(398, msg.obj);
				}
				break;
			case 41:
				QueryDateInterface dangandanganguan = (QueryDateInterface) getActivityByName("DangAnGuanActivity");
				if (null != dangandanganguan) {
					dangandanganguan.refresh(41, msg.obj);
				}
				break;
			case 42:
				QueryDateInterface commgetuserinfo = (QueryDateInterface) getActivityByName("MainActivity");
				if (null != commgetuserinfo) {
					commgetuserinfo.refresh(42, msg.obj);
				}
				break;
			case 43:
				Log.i(LOGTAG, "Mainservice handler中COMM_SAVE_JIAOCAI");
				QueryDateInterface commsavejiaocai = (QueryDateInterface) getActivityByName("SettingActivity");
				if (null != commsavejiaocai) {
					commsavejiaocai.refresh(43, msg.obj);
				}
				break;
			case 44:
				Log.i(LOGTAG, "Mainservice handler中SETTING_SAVEBANBEN");
				QueryDateInterface settingsavebaneb = (QueryDateInterface) getActivityByName("SettingActivity");
				if (null != settingsavebaneb) {
					settingsavebaneb.refresh(44, msg.obj);
				}
				break;
			case 45:
				Log.i(LOGTAG, "Mainservice MESSAGES_CHANGEMESSAGESTATUS_ID");
				QueryDateInterface changemessagestatus_id = (QueryDateInterface) getActivityByName("MessageContentActivity");
				if (null != changemessagestatus_id) {
					changemessagestatus_id.refresh(45, msg.obj);
				}
				break;
			case 46:
				Log.i(LOGTAG, "Mainservice MESSAGES_UPDATENEWS");
				QueryDateInterface updatenews = (QueryDateInterface) getActivityByName("MainActivity");
				if (null != updatenews) {
					updatenews.refresh(46, msg.obj);
				}
				break;
			case 50:
				Log.i(LOGTAG, "USERS_CHECKMAC");
				QueryDateInterface usercheckmac = (QueryDateInterface) getActivityByName("LoginActivity");
				if (null != usercheckmac) {
					usercheckmac.refresh(50, msg.obj);
				}
				break;
			case 51:
				Log.i(LOGTAG, "Mainservice USER_USERPOWER_HUIYIGUAN");
				QueryDateInterface userpowerhuiguan = (QueryDateInterface) getActivityByName("HuiYiGuanActivity");
				if (null != userpowerhuiguan) {
					userpowerhuiguan.refresh(51, msg.obj);
				}
				break;
			case 52:
				Log.i(LOGTAG, "Mainservice USER_USERPOWER_DANGANGUAN");
				QueryDateInterface userpowerdanganguan = (QueryDateInterface) getActivityByName("DangAnGuanActivity");
				if (null != userpowerdanganguan) {
					userpowerdanganguan.refresh(52, msg.obj);
				}
				break;
			case 53:
				// RenWuTaActivity receives codes 53 and 367, and code 250 when the decoded value
				// is 60.
				QueryDateInterface renwutaliebiao = (QueryDateInterface) getActivityByName("RenWuTaActivity");
				if (null != renwutaliebiao) {
					renwutaliebiao.refresh(53, msg.obj);
				}
				break;
			case 54:
				QueryDateInterface commgetguozijian = (QueryDateInterface) getActivityByName("GuoZiJianActivity");
				if (null != commgetguozijian) {
					commgetguozijian.refresh(54, msg.obj);
				}
				break;
			case 55:
				// GuoZiJianSecondActivity receives codes 55, 66 and 69, and code 250 when the
				// decoded value is 20.
				QueryDateInterface guozijian_chapters = (QueryDateInterface) getActivityByName("GuoZiJianSecondActivity");
				if (null != guozijian_chapters) {
					guozijian_chapters.refresh(55, msg.obj);
				}
				break;
			case 56:
				QueryDateInterface startexamred1 = (QueryDateInterface) getActivityByName("RenWuTaZhishidianActivity");
				if (null != startexamred1) {
					startexamred1.refresh(56, msg.obj);
				}
				break;
			case 57:
				QueryDateInterface startexamreden = (QueryDateInterface) getActivityByName("RenWuTaZhishidianENActivity");
				if (null != startexamreden) {
					startexamreden.refresh(57, msg.obj);
				}
				break;
			case 58:
				QueryDateInterface endexamrenwuen = (QueryDateInterface) getActivityByName("RenWuTaZhishidianENActivity");
				if (null != endexamrenwuen) {
					endexamrenwuen.refresh(58, msg.obj);
				}
				break;
			case 59:
				QueryDateInterface renwutaenglishsendresult = (QueryDateInterface) getActivityByName("RenWuTaZhishidianENActivity");
				if (null != renwutaenglishsendresult) {
					renwutaenglishsendresult.refresh(59, msg.obj);
				}
				break;
			case 60:
				QueryDateInterface renwutasendresult = (QueryDateInterface) getActivityByName("RenWuTaZhishidianActivity");
				if (null != renwutasendresult) {
					renwutasendresult.refresh(60, msg.obj);
				}
				break;
			case 62:
				QueryDateInterface refreshgetreport2 = (QueryDateInterface) getActivityByName("RenWuTaZhishidianActivity");
				if (null != refreshgetreport2) {
					refreshgetreport2.refresh(62, msg.obj);
				}
				break;
			case 64:
				Log.i(LOGTAG, "REGISTER");
				QueryDateInterface updateappmain = (QueryDateInterface) getActivityByName("MainActivity");
				if (null != updateappmain) {
					updateappmain.refresh(64, msg.obj);
				}
				break;
			case 65:
				QueryDateInterface messagecount = (QueryDateInterface) getActivityByName("MainActivity");
				if (null != messagecount) {
					messagecount.refresh(65, msg.obj);
				}
				break;
			case 66:
				QueryDateInterface getvideo = (QueryDateInterface) getActivityByName("GuoZiJianSecondActivity");
				if (null != getvideo) {
					getvideo.refresh(66, msg.obj);
				}
				break;
			case 67:
				QueryDateInterface getyiguan1report = (QueryDateInterface) getActivityByName("RenWuTaZhishidianActivity");
				if (null != getyiguan1report) {
					getyiguan1report.refresh(67, msg.obj);
				}
				break;
			case 69:
				QueryDateInterface getzhishidian = (QueryDateInterface) getActivityByName("GuoZiJianSecondActivity");
				if (null != getzhishidian) {
					getzhishidian.refresh(69, msg.obj);
				}
				break;
			case 70:
				Log.i(LOGTAG, "XITONG_USERLOGOUT_APP");
				QueryDateInterface userlogout_app = (QueryDateInterface) getActivityByName("SettingActivity");
				if (null != userlogout_app) {
					userlogout_app.refresh(70, msg.obj);
				}
				break;
			case 71:
				QueryDateInterface baidupush = (QueryDateInterface) getActivityByName("MainActivity");
				if (null != baidupush) {
					baidupush.refresh(71, msg.obj);
				}
				break;
			case 80:
				Log.i(LOGTAG, "REGISTER");
				QueryDateInterface updateappsetting = (QueryDateInterface) getActivityByName("SettingActivity");
				if (null != updateappsetting) {
					updateappsetting.refresh(80, msg.obj);
				}
				break;
			case 83:
				Log.i(LOGTAG, "REGISTER");
				QueryDateInterface pushon = (QueryDateInterface) getActivityByName("SettingActivity");
				if (null != pushon) {
					pushon.refresh(83, msg.obj);
				}
				break;
			case 84:
				Log.i(LOGTAG, "FENGSHENBANG_FENGSHENBANGNEW3");
				QueryDateInterface refreshgetnewgetinfo3 = (QueryDateInterface) getActivityByName("FengShenBangActivity");
				if (null != refreshgetnewgetinfo3) {
					refreshgetnewgetinfo3.refresh(84, msg.obj);
				}
				break;
			case 85:
				Log.i(LOGTAG, "PK_GETCHAPTERS");
				QueryDateInterface pkgetchapters = (QueryDateInterface) getActivityByName("YanWuChangActivity");
				if (null != pkgetchapters) {
					pkgetchapters.refresh(85, msg.obj);
				}
				break;
			case 88:
				Log.i(LOGTAG, "YUANLOU_GETSCHOOLLIST");
				QueryDateInterface zhuangyuanlou_schoollist = (QueryDateInterface) getActivityByName("ZhuangYuanLouActivity");
				if (null != zhuangyuanlou_schoollist) {
					zhuangyuanlou_schoollist.refresh(88, msg.obj);
				}
				break;
			case 89:
				Log.i(LOGTAG, "YUANLOU_GETSCHOOLLIST");
				QueryDateInterface zhuangyuanlou_shijuanlist = (QueryDateInterface) getActivityByName("ZhuangYuanLouActivity");
				if (null != zhuangyuanlou_shijuanlist) {
					zhuangyuanlou_shijuanlist.refresh(89, msg.obj);
				}
				break;
			case 94:
				Log.i(LOGTAG, "LIANGONGFANG_GETCHAPTERS");
				QueryDateInterface challengelkchapters = (QueryDateInterface) getActivityByName("ChallengeLKActivity");
				if (null != challengelkchapters) {
					challengelkchapters.refresh(94, msg.obj);
				}
				break;
			case 95:
				Log.i(LOGTAG, "Mainservice handler中LIANGONGFANG_STARTEXAM2");
				QueryDateInterface challengeenstartexam = (QueryDateInterface) getActivityByName("ChallengeENActivity");
				if (null != challengeenstartexam) {
					challengeenstartexam.refresh(95, msg.obj);
				}
				break;
			case 96:
				Log.i(LOGTAG, "Mainservice handler中XINGWEI_LIANGONGFANG_ZHISHIDIAN");
				QueryDateInterface xingweilian = (QueryDateInterface) getActivityByName("MessageActivity");
				if (null != xingweilian) {
					xingweilian.refresh(96, msg.obj);
				}
				break;
			case 112:
				Log.i(LOGTAG, "Mainservice handler中LIANGONGFANG_SENDEXERCISERESULTLIST");
				QueryDateInterface liangongfangenglishyige = (QueryDateInterface) getActivityByName("ChallengeENActivity");
				if (null != liangongfangenglishyige) {
					liangongfangenglishyige.refresh(112, msg.obj);
				}
				break;
			case 114:
				Log.i(LOGTAG, "PK_CREATEROOM");
				QueryDateInterface createroom = (QueryDateInterface) getActivityByName("YanWuChangActivity");
				if (null != createroom) {
					createroom.refresh(114, msg.obj);
				}
				break;
			case 115:
				Log.i(LOGTAG, "PK_JOINROOM");
				QueryDateInterface joinroom = (QueryDateInterface) getActivityByName("YanWuChangActivity");
				if (null != joinroom) {
					joinroom.refresh(115, msg.obj);
				}
				break;
			case 117:
				Log.i(LOGTAG, "PK_ROOMLISTSTU");
				// RoomActivity receives codes 117, 118, 119, 120, 129, 130, 301, 302, 303 and 306.
				QueryDateInterface roomliststu = (QueryDateInterface) getActivityByName("RoomActivity");
				if (null != roomliststu) {
					roomliststu.refresh(117, msg.obj);
				}
				break;
			case 118:
				Log.i(LOGTAG, "STUMSG_SENDMSG");
				QueryDateInterface pksendmsg = (QueryDateInterface) getActivityByName("RoomActivity");
				if (null != pksendmsg) {
					pksendmsg.refresh(118, msg.obj);
				}
				break;
			case 119:
				Log.i(LOGTAG, "STUMSG_RECEIVEMSG");
				QueryDateInterface stureceivemsg = (QueryDateInterface) getActivityByName("RoomActivity");
				if (null != stureceivemsg) {
					stureceivemsg.refresh(119, msg.obj);
				}
				break;
			case 120:
				Log.i(LOGTAG, "PK_KILLROOMSTU");
				QueryDateInterface killroomstu = (QueryDateInterface) getActivityByName("RoomActivity");
				if (null != killroomstu) {
					killroomstu.refresh(120, msg.obj);
				}
				break;
			case 123:
				Log.i(LOGTAG, "PK_LISSTU");
				// PKActivity receives codes 123, 125, 126, 127, 128, 131 and 140.
				QueryDateInterface pklisstu = (QueryDateInterface) getActivityByName("PKActivity");
				if (null != pklisstu) {
					pklisstu.refresh(123, msg.obj);
				}
				break;
			case 125:
				Log.i(LOGTAG, "PK_ENDROOMPK");
				QueryDateInterface pkendroompk = (QueryDateInterface) getActivityByName("PKActivity");
				if (null != pkendroompk) {
					pkendroompk.refresh(125, msg.obj);
				}
				break;
			case 126:
				Log.i(LOGTAG, "PK_RESULTROOMPK");
				QueryDateInterface pkresultroompk = (QueryDateInterface) getActivityByName("PKActivity");
				if (null != pkresultroompk) {
					pkresultroompk.refresh(126, msg.obj);
				}
				break;
			case 127:
				Log.i(LOGTAG, "PK_P2RECORDS");
				QueryDateInterface pkp2records = (QueryDateInterface) getActivityByName("PKActivity");
				if (null != pkp2records) {
					pkp2records.refresh(127, msg.obj);
				}
				break;
			case 128:
				Log.i(LOGTAG, "PK_JINDUROOM");
				QueryDateInterface pkjinduroom = (QueryDateInterface) getActivityByName("PKActivity");
				if (null != pkjinduroom) {
					pkjinduroom.refresh(128, msg.obj);
				}
				break;
			case 129:
				Log.i(LOGTAG, "PK_STARTROOM");
				QueryDateInterface pkstartroom = (QueryDateInterface) getActivityByName("RoomActivity");
				if (null != pkstartroom) {
					pkstartroom.refresh(129, msg.obj);
				}
				break;
			case 130:
				Log.i(LOGTAG, "PK_GETROOMSTATUS");
				QueryDateInterface pkgetroomstatus = (QueryDateInterface) getActivityByName("RoomActivity");
				if (null != pkgetroomstatus) {
					pkgetroomstatus.refresh(130, msg.obj);
				}
				break;
			case 131:
				Log.i(LOGTAG, "JINGJICHANG_SKILLCLICK");
				QueryDateInterface jingjichangskillclick = (QueryDateInterface) getActivityByName("PKActivity");
				if (null != jingjichangskillclick) {
					jingjichangskillclick.refresh(131, msg.obj);
				}
				break;
			case 133:
				Log.i(LOGTAG, "STUMSG_SENDMSG");
				// YanWuChangWaitActivity receives codes 133, 134, 135, 136 and 151.
				QueryDateInterface pksendmsgwait = (QueryDateInterface) getActivityByName("YanWuChangWaitActivity");
				if (null != pksendmsgwait) {
					pksendmsgwait.refresh(133, msg.obj);
				}
				break;
			case 134:
				Log.i(LOGTAG, "STUMSG_RECEIVEMSG");
				QueryDateInterface stureceivemsgwait = (QueryDateInterface) getActivityByName("YanWuChangWaitActivity");
				if (null != stureceivemsgwait) {
					stureceivemsgwait.refresh(134, msg.obj);
				}
				break;
			case 135:
				Log.i(LOGTAG, "PK_LISSTU");
				QueryDateInterface pklisstu_wait = (QueryDateInterface) getActivityByName("YanWuChangWaitActivity");
				if (null != pklisstu_wait) {
					pklisstu_wait.refresh(135, msg.obj);
				}
				break;
			case 136:
				Log.i(LOGTAG, "WAIT_PK_JINDUROOM");
				QueryDateInterface pkjinduroom_wait = (QueryDateInterface) getActivityByName("YanWuChangWaitActivity");
				if (null != pkjinduroom_wait) {
					pkjinduroom_wait.refresh(136, msg.obj);
				}
				break;
			case 137:
				Log.i(LOGTAG, "PK_ENDROOMPK");
				// YanWuChangReportActivity, not the wait screen, receives code 137. It also gets
				// 304, and code 250 when the decoded value is 34.
				QueryDateInterface pkendroompk_wait = (QueryDateInterface) getActivityByName("YanWuChangReportActivity");
				if (null != pkendroompk_wait) {
					pkendroompk_wait.refresh(137, msg.obj);
				}
				break;
			case 140:
				Log.i(LOGTAG, "PK_P2RECORDS");
				QueryDateInterface pkoverpkuser = (QueryDateInterface) getActivityByName("PKActivity");
				if (null != pkoverpkuser) {
					pkoverpkuser.refresh(140, msg.obj);
				}
				break;
			case 142:
				Log.i(LOGTAG, "WAIT_PK_JINDUROOM");
				QueryDateInterface zhishidianxiangjievideos = (QueryDateInterface) getActivityByName("YanWuChangVideoActivity");
				if (null != zhishidianxiangjievideos) {
					zhishidianxiangjievideos.refresh(142, msg.obj);
				}
				break;
			case 144:
				Log.i(LOGTAG, "PK_LISSTU");
				QueryDateInterface display_klisstu = (QueryDateInterface) getActivityByName("YanWuChangAnswerActivity");
				if (null != display_klisstu) {
					display_klisstu.refresh(144, msg.obj);
				}
				break;
			case 145:
				Log.i(LOGTAG, "PK_LISSTU");
				QueryDateInterface pklisstu_study = (QueryDateInterface) getActivityByName("YanWuChangVideoActivity");
				if (null != pklisstu_study) {
					pklisstu_study.refresh(145, msg.obj);
				}
				break;
			case 147:
				Log.i(LOGTAG, "SUIJI_JOINROOM");
				QueryDateInterface suijijoinroom = (QueryDateInterface) getActivityByName("YanWuChangActivity");
				if (null != suijijoinroom) {
					suijijoinroom.refresh(147, msg.obj);
				}
				break;
			case 148:
				Log.i(LOGTAG, "JINGJICHANG_PKSAIENDEXAM");
				// PKSuiJiActivity receives codes 148, 149 and 150.
				QueryDateInterface jingjichangpksaiendexam = (QueryDateInterface) getActivityByName("PKSuiJiActivity");
				if (null != jingjichangpksaiendexam) {
					jingjichangpksaiendexam.refresh(148, msg.obj);
				}
				break;
			case 149:
				Log.i(LOGTAG, "YANWUCHANG_SUIJI_SENDEXERCISERESULTLIST");
				QueryDateInterface suijisendresult = (QueryDateInterface) getActivityByName("PKSuiJiActivity");
				if (null != suijisendresult) {
					suijisendresult.refresh(149, msg.obj);
				}
				break;
			case 150:
				Log.i(LOGTAG, "PK_SUIJI_OVERPKUSER");
				QueryDateInterface pksuijioverpkuser = (QueryDateInterface) getActivityByName("PKSuiJiActivity");
				if (null != pksuijioverpkuser) {
					pksuijioverpkuser.refresh(150, msg.obj);
				}
				break;
			case 151:
				Log.i(LOGTAG, "PK_ADMINFINISH");
				QueryDateInterface pkadminfinish = (QueryDateInterface) getActivityByName("YanWuChangWaitActivity");
				if (null != pkadminfinish) {
					pkadminfinish.refresh(151, msg.obj);
				}
				break;
			case 199:
				// WisdomActivity receives codes 199, 200 and 375.
				QueryDateInterface znjfzhishidian = (QueryDateInterface) getActivityByName("WisdomActivity");
				if (null != znjfzhishidian) {
					znjfzhishidian.refresh(199, msg.obj);
				}
				break;
			case 200:
				QueryDateInterface znjfkdzm = (QueryDateInterface) getActivityByName("WisdomActivity");
				if (null != znjfkdzm) {
					znjfkdzm.refresh(200, msg.obj);
				}
				break;
			case 220:
				Log.i(LOGTAG, "LIANGONGFANG_ENGLISH_ENDEXAM");
				QueryDateInterface liangongfangenglishend = (QueryDateInterface) getActivityByName("ChallengeENActivity");
				if (null != liangongfangenglishend) {
					liangongfangenglishend.refresh(220, msg.obj);
				}
				break;
			case 221:
				Log.i(LOGTAG, "LIANGONGFANG_ENGLISH_INSERT_RECORDS");
				QueryDateInterface liangongfangenglishinsert = (QueryDateInterface) getActivityByName("ChallengeENActivity");
				if (null != liangongfangenglishinsert) {
					liangongfangenglishinsert.refresh(221, msg.obj);
				}
				break;
			case 222:
				Log.i(LOGTAG, "LIANGONGFANG_LK_ENDEXAM");
				// ChallengeLKActivity receives codes 94, 222, 223 and 224, and ChallengeENActivity
				// receives 95, 112, 220 and 221.
				QueryDateInterface liangongfanglkend = (QueryDateInterface) getActivityByName("ChallengeLKActivity");
				if (null != liangongfanglkend) {
					liangongfanglkend.refresh(222, msg.obj);
				}
				break;
			case 223:
				Log.i(LOGTAG, "LIANGONGFANG_LK_INSERT_RECORDS");
				QueryDateInterface liangongfanglkinsert = (QueryDateInterface) getActivityByName("ChallengeLKActivity");
				if (null != liangongfanglkinsert) {
					liangongfanglkinsert.refresh(223, msg.obj);
				}
				break;
			case 224:
				Log.i(LOGTAG, "Mainservice handler中LIANGONGFANG_SENDEXERCISERESULTLIST");
				QueryDateInterface lianagongfanglkyige = (QueryDateInterface) getActivityByName("ChallengeLKActivity");
				if (null != lianagongfanglkyige) {
					lianagongfanglkyige.refresh(224, msg.obj);
				}
				break;
			case 225:
				QueryDateInterface getkidvideoszhishidian = (QueryDateInterface) getActivityByName("LianGongFangVideoActivity2");
				if (null != getkidvideoszhishidian) {
					getkidvideoszhishidian.refresh(225, msg.obj);
				}
				break;
			case 226:
				QueryDateInterface liangongfangdayivideos = (QueryDateInterface) getActivityByName("LianGongFangDaYiActivity");
				if (null != liangongfangdayivideos) {
					liangongfangdayivideos.refresh(226, msg.obj);
				}
				break;
			// The braces give xingweiType a scope limited to this case. This is the one code that
			// also reads msg.arg1, which is set only by the TIFENWANG_SEND_XINGWEI_INTERFACE
			// branch of doTask.
			case 250: {
				// msg的arg1为1000+xname，据此确定接收结果的Activity
				int xingweiType = msg.arg1 - 1000;
				// Worked example: doTask turns xname "12" into arg1 1012, so xingweiType is 12 and
				// FengShenBangActivity is chosen. Every branch passes 250, not xingweiType, to
				// refresh. A screen reached by several values, such as LianGongFangReportActivity
				// for 9, 13 and 61, cannot tell from the code argument which value produced obj.
				switch (xingweiType) {
				case 1:
					QueryDateInterface xingwei1 = (QueryDateInterface) getActivityByName("MainActivity");
					if (null != xingwei1) {
						xingwei1.refresh(250, msg.obj);
					}
					break;
				case 2:
					QueryDateInterface xingwei2 = (QueryDateInterface) getActivityByName("SettingActivity");
					if (null != xingwei2) {
						xingwei2.refresh(250, msg.obj);
					}
					break;
				case 3:
					QueryDateInterface xingwei3 = (QueryDateInterface) getActivityByName("GuoZiJianActivity");
					if (null != xingwei3) {
						xingwei3.refresh(250, msg.obj);
					}
					break;
				case 4:
					QueryDateInterface xingwei4 = (QueryDateInterface) getActivityByName("ZhuangYuanLouActivity");
					if (null != xingwei4) {
						xingwei4.refresh(250, msg.obj);
					}
					break;
				case 5:
					QueryDateInterface xingwei5 = (QueryDateInterface) getActivityByName("LianGongFangActivity");
					if (null != xingwei5) {
						xingwei5.refresh(250, msg.obj);
					}
					break;
				case 7:
					QueryDateInterface xingwei7 = (QueryDateInterface) getActivityByName("HuiYiGuanActivity");
					if (null != xingwei7) {
						xingwei7.refresh(250, msg.obj);
					}
					break;
				case 9:
					QueryDateInterface xingwei9 = (QueryDateInterface) getActivityByName("LianGongFangReportActivity");
					if (null != xingwei9) {
						xingwei9.refresh(250, msg.obj);
					}
					break;
				case 10:
					QueryDateInterface xingwei10 = (QueryDateInterface) getActivityByName("DangAnGuanActivity");
					if (null != xingwei10) {
						xingwei10.refresh(250, msg.obj);
					}
					break;
				case 12:
					QueryDateInterface xingwei12 = (QueryDateInterface) getActivityByName("FengShenBangActivity");
					if (null != xingwei12) {
						xingwei12.refresh(250, msg.obj);
					}
					break;
				case 13:
					QueryDateInterface xingwei13 = (QueryDateInterface) getActivityByName("LianGongFangReportActivity");
					if (null != xingwei13) {
						xingwei13.refresh(250, msg.obj);
					}
					break;
				case 18:
					QueryDateInterface xingwei18 = (QueryDateInterface) getActivityByName("SettingActivity");
					if (null != xingwei18) {
						xingwei18.refresh(250, msg.obj);
					}
					break;
				case 20:
					QueryDateInterface xingwei20 = (QueryDateInterface) getActivityByName("GuoZiJianSecondActivity");
					if (null != xingwei20) {
						xingwei20.refresh(250, msg.obj);
					}
					break;
				case 22:
					QueryDateInterface xingwei22 = (QueryDateInterface) getActivityByName("SettingActivity");
					if (null != xingwei22) {
						xingwei22.refresh(250, msg.obj);
					}
					break;
				case 24:
					QueryDateInterface xingwei24 = (QueryDateInterface) getActivityByName("HuiYiGuanActivity");
					if (null != xingwei24) {
						xingwei24.refresh(250, msg.obj);
					}
					break;
				case 25:
					QueryDateInterface xingwei25 = (QueryDateInterface) getActivityByName("LianGongFangActivity");
					if (null != xingwei25) {
						xingwei25.refresh(250, msg.obj);
					}
					break;
				case 26:
					QueryDateInterface xingwei26 = (QueryDateInterface) getActivityByName("GuoZiJianActivity");
					if (null != xingwei26) {
						xingwei26.refresh(250, msg.obj);
					}
					break;
				case 27:
					QueryDateInterface xingwei27 = (QueryDateInterface) getActivityByName("ZhuangYuanLouActivity");
					if (null != xingwei27) {
						xingwei27.refresh(250, msg.obj);
					}
					break;
				case 34:
					QueryDateInterface xingwei34 = (QueryDateInterface) getActivityByName("YanWuChangReportActivity");
					if (null != xingwei34) {
						xingwei34.refresh(250, msg.obj);
					}
					break;
				case 40:
					QueryDateInterface xingwei40 = (QueryDateInterface) getActivityByName("ZhuangYuanLouActivity");
					if (null != xingwei40) {
						xingwei40.refresh(250, msg.obj);
					}
					break;
				case 50:
					QueryDateInterface xingwei50 = (QueryDateInterface) getActivityByName("RenWuTaZhishidianActivity");
					if (null != xingwei50) {
						xingwei50.refresh(250, msg.obj);
					}
					break;
				case 51:
					QueryDateInterface xingwei51 = (QueryDateInterface) getActivityByName("RenWuTaZhishidianENActivity");
					if (null != xingwei51) {
						xingwei51.refresh(250, msg.obj);
					}
					break;
				case 57:
					QueryDateInterface xingwei57 = (QueryDateInterface) getActivityByName("YuWenStartExamActivity");
					if (null != xingwei57) {
						xingwei57.refresh(250, msg.obj);
					}
					break;
				case 60:
					QueryDateInterface xingwei60 = (QueryDateInterface) getActivityByName("RenWuTaActivity");
					if (null != xingwei60) {
						xingwei60.refresh(250, msg.obj);
					}
					break;
				case 61:
					QueryDateInterface xingwei61 = (QueryDateInterface) getActivityByName("LianGongFangReportActivity");
					if (null != xingwei61) {
						xingwei61.refresh(250, msg.obj);
					}
					break;
				// Values without a branch, such as 6 or 8, drop the result. A code-250 message
				// whose arg1 was left at 0 decodes to -1000 and also lands here.
				default:
					break;
				}
				break;
			}
			case 251:
				QueryDateInterface info = (QueryDateInterface) getActivityByName("UserInfoActivity");
				if (null != info) {
					info.refresh(251, msg.obj);
				}
				break;
			case 254:
				QueryDateInterface shifoukeyong = (QueryDateInterface) getActivityByName("HuiYiGuanActivity");
				if (null != shifoukeyong) {
					shifoukeyong.refresh(254, msg.obj);
				}
				break;
			case 258:
				Log.i(LOGTAG, "Mainservice handler中YIGUAN_STARTEXAMEN");
				// ".ChallengeENActivity2" is not a substring of ChallengeENActivity's class name,
				// so this lookup can only find the screen whose name has the 2 suffix.
				QueryDateInterface uihuiyigun_englishwangwen2 = (QueryDateInterface) getActivityByName("ChallengeENActivity2");
				if (null != uihuiyigun_englishwangwen2) {
					uihuiyigun_englishwangwen2.refresh(258, msg.obj);
				}
				break;
			case 259:
				Log.i(LOGTAG, "Mainservice handler中YIGUAN_GETREPORT3");
				// Codes 259 and 260 both go to ZhenduanReportEnglishActivity2.
				QueryDateInterface zhenduang = (QueryDateInterface) getActivityByName("ZhenduanReportEnglishActivity2");
				if (null != zhenduang) {
					zhenduang.refresh(259, msg.obj);
				}
				break;
			case 260:
				Log.i(LOGTAG, "Mainservice handler中YIGUAN_GETREPORT3");
				QueryDateInterface zhenduangen = (QueryDateInterface) getActivityByName("ZhenduanReportEnglishActivity2");
				if (null != zhenduangen) {
					zhenduangen.refresh(260, msg.obj);
				}
				break;
			case 263:
				QueryDateInterface zhinengtuitifinish = (QueryDateInterface) getActivityByName("ZhiNengTuiTiActivity");
				if (null != zhinengtuitifinish) {
					zhinengtuitifinish.refresh(263, msg.obj);
				}
				break;
			case 264:
				// ZhiNengTuiTiActivity receives codes 263, 264 and 268.
				QueryDateInterface zhineng = (QueryDateInterface) getActivityByName("ZhiNengTuiTiActivity");
				if (null != zhineng) {
					zhineng.refresh(264, msg.obj);
				}
				break;
			case 266:
				QueryDateInterface xitijiexi = (QueryDateInterface) getActivityByName("CheckAnswerActivity");
				if (null != xitijiexi) {
					xitijiexi.refresh(266, msg.obj);
				}
				break;
			case 268:
				QueryDateInterface startgetengzhishidiantuiti = (QueryDateInterface) getActivityByName("ZhiNengTuiTiActivity");
				if (null != startgetengzhishidiantuiti) {
					startgetengzhishidiantuiti.refresh(268, msg.obj);
				}
				break;
			case 269:
				Log.i(LOGTAG, "Mainservice handler中YIGUAN_GETREPORT3");
				QueryDateInterface chengzhishidiangetjiangli = (QueryDateInterface) getActivityByName("XueBaZhuanActivity");
				if (null != chengzhishidiangetjiangli) {
					chengzhishidiangetjiangli.refresh(269, msg.obj);
				}
				break;
			case 271:
				QueryDateInterface dangangetcuotiben = (QueryDateInterface) getActivityByName("DangAnGuanActivity");
				if (null != dangangetcuotiben) {
					dangangetcuotiben.refresh(271, msg.obj);
				}
				break;
			case 272:
				QueryDateInterface dangangetcuotibensubject = (QueryDateInterface) getActivityByName("CuotiWholeListActivity");
				if (null != dangangetcuotibensubject) {
					dangangetcuotibensubject.refresh(272, msg.obj);
				}
				break;
			case 273:
				QueryDateInterface getdanganinfo = (QueryDateInterface) getActivityByName("CuotiWholeListActivity");
				if (null != getdanganinfo) {
					getdanganinfo.refresh(273, msg.obj);
				}
				break;
			case 274:
				QueryDateInterface dangansearch = (QueryDateInterface) getActivityByName("CuotiSearchActivity");
				if (null != dangansearch) {
					dangansearch.refresh(274, msg.obj);
				}
				break;
			case 275:
				QueryDateInterface dangansearch2 = (QueryDateInterface) getActivityByName("CuotiSearchActivity");
				if (null != dangansearch2) {
					dangansearch2.refresh(275, msg.obj);
				}
				break;
			case 277:
				QueryDateInterface dangangallsubject = (QueryDateInterface) getActivityByName("DangAnGuanActivity");
				if (null != dangangallsubject) {
					dangangallsubject.refresh(277, msg.obj);
				}
				break;
			case 278:
				QueryDateInterface dangancuotisubject = (QueryDateInterface) getActivityByName("DangAnGuanActivity");
				if (null != dangancuotisubject) {
					dangancuotisubject.refresh(278, msg.obj);
				}
				break;
			case 301:
				Log.i(LOGTAG, "PK_GETROOMQ");
				QueryDateInterface pkgetq = (QueryDateInterface) getActivityByName("RoomActivity");
				if (null != pkgetq) {
					pkgetq.refresh(301, msg.obj);
				}
				break;
			case 302:
				Log.i(LOGTAG, "PK_SET_STATUS_STU");
				QueryDateInterface pksetstatusstu = (QueryDateInterface) getActivityByName("RoomActivity");
				if (null != pksetstatusstu) {
					pksetstatusstu.refresh(302, msg.obj);
				}
				break;
			// 判断pk是否开始
			case 303:
				Log.i(LOGTAG, "PK_CHECK_PK_START");
				QueryDateInterface checkpkstart = (QueryDateInterface) getActivityByName("RoomActivity");
				if (null != checkpkstart) {
					checkpkstart.refresh(303, msg.obj);
				}
				break;
			// 判断结算
			case 304:
				Log.i(LOGTAG, "PK_CHECK_JIESUAN");
				QueryDateInterface checkjiesuan = (QueryDateInterface) getActivityByName("YanWuChangReportActivity");
				if (null != checkjiesuan) {
					checkjiesuan.refresh(304, msg.obj);
				}
				break;
			case 306:
				QueryDateInterface pkchecksetstatus = (QueryDateInterface) getActivityByName("RoomActivity");
				if (null != pkchecksetstatus) {
					pkchecksetstatus.refresh(306, msg.obj);
				}
				break;
			case 307:
				Log.i(LOGTAG, "REGISTER");
				QueryDateInterface updateapp = (QueryDateInterface) getActivityByName("LoginActivity");
				if (null != updateapp) {
					updateapp.refresh(307, msg.obj);
				}
				break;
			case 308:
				QueryDateInterface renwutastartexamenglish = (QueryDateInterface) getActivityByName("RenWuTaZhishidianENActivity");
				if (null != renwutastartexamenglish) {
					renwutastartexamenglish.refresh(308, msg.obj);
				}
				break;
			case 318:
				Log.i(LOGTAG, "Mainservice 提升中的语文大题答题结束之后，更改提升状态");
				QueryDateInterface yuwenpingfen = (QueryDateInterface) getActivityByName("YuWenPingFenActivity");
				if (null != yuwenpingfen) {
					yuwenpingfen.refresh(318, msg.obj);
				}
				break;
			case 319:
				Log.i(LOGTAG, "Mainservice 提升中的语文大题答题结束之后，更改提升状态");
				QueryDateInterface yuwenstartexam = (QueryDateInterface) getActivityByName("YuWenStartExamActivity");
				if (null != yuwenstartexam) {
					yuwenstartexam.refresh(319, msg.obj);
				}
				break;
			case 320:
				QueryDateInterface dangangzhenduanreport = (QueryDateInterface) getActivityByName("DangAnGuanActivity");
				if (null != dangangzhenduanreport) {
					dangangzhenduanreport.refresh(320, msg.obj);
				}
				break;
			case 329:
				Log.i(LOGTAG, "Mainservice handler中TIAOZHAN_GETKIDVIDEOS_QIANGHUA");
				QueryDateInterface qianghuavideo = (QueryDateInterface) getActivityByName("QianghuaAnswerActivity");
				if (null != qianghuavideo) {
					qianghuavideo.refresh(329, msg.obj);
				}
				break;
			case 330:
				QueryDateInterface yanwuchanganswervideo = (QueryDateInterface) getActivityByName("YanWuChangAnswerActivity");
				if (null != yanwuchanganswervideo) {
					yanwuchanganswervideo.refresh(330, msg.obj);
				}
				break;
			case 331:
				Log.i(LOGTAG, "Mainservice handler中TIAOZHAN_GETKIDVIDEOS_UP");
				QueryDateInterface upgradevideo = (QueryDateInterface) getActivityByName("UpGradeContentActivity");
				if (null != upgradevideo) {
					upgradevideo.refresh(331, msg.obj);
				}
				break;
			case 332:
				Log.i(LOGTAG, "USERS_CHECKMAC");
				QueryDateInterface jiaocaicheckmac = (QueryDateInterface) getActivityByName("JiaoCaiActivity");
				if (null != jiaocaicheckmac) {
					jiaocaicheckmac.refresh(332, msg.obj);
				}
				break;
			case 341:
				Log.i(LOGTAG, "REGISTER");
				QueryDateInterface specialvideolist = (QueryDateInterface) getActivityByName("GuoZiJianActivity");
				if (null != specialvideolist) {
					specialvideolist.refresh(341, msg.obj);
				}
				break;
			case 345:
				Log.i(LOGTAG, "USERS_CHECKMAC_MAIN");
				QueryDateInterface maincheckmac = (QueryDateInterface) getActivityByName("MainActivity");
				if (null != maincheckmac) {
					maincheckmac.refresh(345, msg.obj);
				}
				break;
			case 348:
				// The search string need not be a whole simple name. ".FindPassword" matches the
				// class FindPassword and also any class whose simple name starts with
				// FindPassword. This screen receives codes 348, 349, 351, 352 and 356.
				QueryDateInterface checkauthcode_find = (QueryDateInterface) getActivityByName("FindPassword");
				if (null != checkauthcode_find) {
					checkauthcode_find.refresh(348, msg.obj);
				}
				break;
			case 349:
				QueryDateInterface getauthcode_find = (QueryDateInterface) getActivityByName("FindPassword");
				if (null != getauthcode_find) {
					getauthcode_find.refresh(349, msg.obj);
				}
				break;
			case 350:
				Log.i(LOGTAG, "GET_VERIFICATION_CODE");
				// NewRegisterActivity receives codes 2, 350, 353, 355 and 357.
				QueryDateInterface getverificationcode = (QueryDateInterface)getActivityByName("NewRegisterActivity");
				if (null!=getverificationcode)
				{
					getverificationcode.refresh(350, msg.obj);
				}
				break;
			case 351:
				Log.i(LOGTAG, "CHANGEPASSWORD");
				QueryDateInterface changepassword_getid = (QueryDateInterface)getActivityByName("FindPassword");
				if (null!=changepassword_getid)
				{
					changepassword_getid.refresh(351, msg.obj);
				}
				break;
			case 352:
				Log.i(LOGTAG, "CHECK_PHONE");
				QueryDateInterface checkphone = (QueryDateInterface)getActivityByName("FindPassword");
				if (null!=checkphone)
				{
					checkphone.refresh(352, msg.obj);
				}
				break;
			case 353:
				Log.i(LOGTAG, "CHECK_VERIFICATION_CODE");
				QueryDateInterface check_verification = (QueryDateInterface)getActivityByName("NewRegisterActivity");
				if (null!=check_verification)
				{
					check_verification.refresh(353, msg.obj);
				}
				break;
			case 355:
				Log.i(LOGTAG, "CHECK_UNAME Main ia");
				QueryDateInterface check_uname_main = (QueryDateInterface)getActivityByName("NewRegisterActivity");
				if (null!=check_uname_main)
				{
					check_uname_main.refresh(355, msg.obj);
				}
				break;
			case 356:
				Log.i(LOGTAG, "CHANGEPASSWORD_GETID");
				QueryDateInterface changepassword_id = (QueryDateInterface)getActivityByName("FindPassword");
				if (null!=changepassword_id)
				{
					changepassword_id.refresh(356, msg.obj);
				}
				break;
			case 357:
				Log.i(LOGTAG, "CHECK_PHONE");
				QueryDateInterface check_phone_from_getbinding = (QueryDateInterface)getActivityByName("NewRegisterActivity");
				if (null!=check_phone_from_getbinding)
				{
					check_phone_from_getbinding.refresh(357, msg.obj);
				}
				break;
			case 363:
				QueryDateInterface settinguserinfo = (QueryDateInterface) getActivityByName("SettingActivity");
				if (null != settinguserinfo) {
					settinguserinfo.refresh(363, msg.obj);
				}
				break;
			case 367:
				QueryDateInterface recoverCourse = (QueryDateInterface) getActivityByName("RenWuTaActivity");
				if (null != recoverCourse) {
					recoverCourse.refresh(367, msg.obj);
				}
				break;
			case 375:
				QueryDateInterface addtobook = (QueryDateInterface) getActivityByName("WisdomActivity");
				if (null != addtobook) {
					addtobook.refresh(375, msg.obj);
				}
				break;
			case 376:
				QueryDateInterface papertask = (QueryDateInterface) getActivityByName("RenWuTaZhishidianENActivity");
				if (null != papertask) {
					papertask.refresh(376, msg.obj);
				}
				break;
			case 392:
				QueryDateInterface cuotihuigu = (QueryDateInterface) getActivityByName("CuotiWholeListActivity");
				if (null != cuotihuigu) {
					cuotihuigu.refresh(392, msg.obj);
				}
				break;
			case 394:
				QueryDateInterface mainlogin = (QueryDateInterface) getActivityByName("MainActivity");
				if (null != mainlogin) {
					mainlogin.refresh(394, msg.obj);
				}
				break;
			case 399:
				Log.i(LOGTAG, "LIANGONGFANG_GETCHAPTERS");
				QueryDateInterface questionremove = (QueryDateInterface) getActivityByName("WrongQuestionRedoActivity");
				if (null != questionremove) {
					questionremove.refresh(399, msg.obj);
				}
				break;
			case 406:
				QueryDateInterface homeworktask = (QueryDateInterface) getActivityByName("RenWuTaZhishidianENActivity");
				if (null != homeworktask) {
					homeworktask.refresh(376, msg.obj);
				}
				break;
			// Unknown codes, including any task ID that doTask sends without a case here, are
			// ignored.
			default:
				break;
			}
		}
	};

	/**
	 * Returning null means a client that binds receives no interface. The service does its work
	 * through start requests and the static queue, not through a binder.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Log.d(LOGTAG, "onBind()...");
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning false tells the platform not to call onRebind on later binds.
		Log.d(LOGTAG, "onUnbind()...");
		return false;
	}

	@Override
	public void onRebind(Intent intent) {
		Log.d(LOGTAG, "onRebind()...");
	}

	/*
	 * 创建Service执行一些初始化任务
	 */
	@Override
	public void onCreate() {
		// isrun must be true before the thread starts, or run's while test fails at once and the
		// worker exits. The null check on t matches the one in newTask, so a worker that is
		// already assigned is not started twice.
		super.onCreate();
		Log.d(LOGTAG, "onCreate()...");
		isrun = true;
		if (null == t) {
			t = new Thread(this);
			t.start();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The start mode returned to the platform is whatever Service.onStartCommand returns, with
		// the incoming arguments passed through.
		flags = START_STICKY;
		return super.onStartCommand(intent, flags, startId);
	}

	/*
	 * service销毁时调用，释放资源
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing isrun before the interrupt matters. The interrupt wakes the worker from its 100
		// ms sleep with an InterruptedException, which the inner catch absorbs, and the loop then
		// sees isrun false and ends. If the worker is inside doTask at that moment, the current
		// task runs to the end of its pass first.
		if (null != t) {
			if (t.isAlive()) {
				isrun = false;
				t.interrupt();
				t = null;
			}
		}
		// Removes results that have been posted but not yet handled, so no refresh reaches a
		// screen from a service that is gone. allTask itself is left untouched.
		hand.removeCallbacksAndMessages(null);
	}

	/*
	 * 循环执行任务的主要方法，不断从allTask中取出首个任务执行
	 */
	@Override
	public void run() {
		// A polling loop rather than a blocking wait. Each pass processes at most one task and
		// then sleeps, so with five tasks queued the fifth starts after at least four sleeps,
		// about 400 ms, plus the run time of the four before it.
		while (isrun) {
			try {
				// The lock on allTask is held for the whole doTask call, including the DataService
				// request. So a newTask call made meanwhile blocks until that request returns, and
				// the list cannot change under the worker.
				synchronized (MainService.allTask) {
					if (allTask.size() > 0) {
						// Logging only: prints every queued task ID and the current queue length
						// on each pass that finds work.
						for (int i = 0; i < allTask.size(); i++) {
							Log.i("allTask", "allTask 第 " + i + "个= " + allTask.get(i).getTaskID()
									+ ";此时的长度 = " + allTask.size());
						}
						// The head is processed first, which gives FIFO order. It leaves the list
						// only through the remove calls in doTask, so the next pass sees the
						// following task.
						Task task = allTask.get(0);
						doTask(task);
					}
				}
				try {
					// The sleep sits outside the synchronized block, so newTask can take the lock
					// between passes.
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Enqueues a request and makes sure a worker exists. The caller returns at once, and the
	 * result arrives later through the Handler.
	 */
	public void newTask(Task task) {
		synchronized (MainService.allTask) {
			// A pending clear request discards every task still queued, then lets this new one in
			// as the first entry.
			if (is_del) {
				Log.i("allTask", " clear>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
				MainService.allTask.clear();
				is_del = false;
			}
			// After onDestroy has set t to null, this branch creates and starts a fresh worker. It
			// sets isrun back to true first so the new loop runs.
			if (null == t) {
				isrun = true;
				t = new Thread(this);
				t.start();
			}
			// Appended at the tail, so tasks run in arrival order. Adding the same task twice
			// queues it twice.
			MainService.allTask.add(task);
		}
	}

	/*
	 * 执行具体的任务
	 */
	public void doTask(Task task) {
		// Obtaining the message from hand sets hand as its target, so sendMessage later delivers
		// it to handleMessage on the main thread.
		Message mess = hand.obtainMessage();
		// The task ID becomes the routing key for the Handler. Because what is set before the
		// switch, an ID with no case below is still sent with obj null, and a Handler case for
		// that ID would call refresh with null.
		mess.what = task.getTaskID();
		try {
			// Each branch makes one DataService call on the worker thread and stores its return
			// value unchanged in mess.obj. The receiving screen must know the type of object each
			// code carries.
			switch (task.getTaskID()) {
			case Task.REGISTER:
				Log.i(LOGTAG, "register");
				mess.obj = DataService.register(task);
				break;
			case Task.LOGIN:
				Log.i(LOGTAG, "login");
				mess.obj = DataService.login(task);
				break;
			case Task.COMM_GETBOOKS:
				mess.obj = DataService.comm_getbooks(task);
				break;
			case Task.GERENXINXI_GETGERENXINXI:
				mess.obj = DataService.gerenxinxi_getgerenxinxi(task);
				break;
			case Task.XITONGSHEZHI_GETSTUDENTINFOBYID:
				Log.i(LOGTAG, "MainService 中的doTask");
				mess.obj = DataService.xitongshezhi_getstudentinfobyid(task);
				break;
			case Task.XITONGSHEZHI_MODIFYPASSWORDINFO:
				Log.i(LOGTAG, "MainService 中的doTask");
				mess.obj = DataService.xitongshezhi_modifypasswordinfo(task);
				break;
			case Task.YIGUAN_STARTEXAM1:
				mess.obj = DataService.yiguan_startexam1(task);
				break;
			case Task.YIGUAN_SENDEXERCISERESULTLIST:
				mess.obj = DataService.yiguan_sendexerciseresultlist(task);
				break;
			case Task.YIGUAN_SETSTUCHAPTERS:
				mess.obj = DataService.yiguan_setstuchapters(task);
				break;
			case Task.YIGUAN_GETREPORT1:
				mess.obj = DataService.yiguan_getreport1(task);
				break;
			case Task.DANGAN_ZHENDUANLIST:
				mess.obj = DataService.dangan_zhiliaolist(task);
				break;
			case Task.YIGUAN_STARTEXAM2:
				mess.obj = DataService.yiguan_startexam2(task);
				break;
			case Task.YIGUAN_STARTEXAMEN:
				mess.obj = DataService.yiguan_startexamen(task);
				break;
			case Task.DANGAN_INFOLIST_NEW:
				mess.obj = DataService.dangan_infolist_new(task);
				break;
			case Task.YIGUAN_TREATMENT_ZHILIAO:
				mess.obj = DataService.yiguan_treatment_zhiliao(task);
				break;
			// Three task IDs share one DataService call. They differ only in the what value, which
			// lets the Handler send the same kind of data to different screens.
			case Task.TIAOZHAN_GETKIDVIDEOS:
			case Task.TIAOZHAN_GETKIDVIDEOS_QIANGHUA:
			case Task.TIAOZHAN_GETKIDVIDEOS_UP:
				mess.obj = DataService.tiaozhan_getkidvideos(task);
				break;
			case Task.YIGUAN_ENGLISH_SENDEXERCISERESULTLIST:
				mess.obj = DataService.yiguan_sendexerciseresultlist(task);
				break;
			case Task.YIGUAN_GETREPORT2:
				mess.obj = DataService.yiguan_getreport2(task);
				break;
			case Task.YIGUAN_GETREPORT3:
				mess.obj = DataService.yiguan_getreport3(task);
				break;
			case Task.YIGUAN_YGCHECK:
				mess.obj = DataService.yiguan_ygcheck(task);
				break;
			case Task.YIGUAN_SETLASTTRUE2:
				mess.obj = DataService.yiguan_setlasttrue2(task);
				break;
			case Task.COMM_ZHUCE_JIAOCAI:
				Log.i(LOGTAG, "MainService 中的doTask");
				mess.obj = DataService.jiaocai(task);
				break;
			case Task.JIAZHANGDUAN_GETSTUDENT:
				mess.obj = DataService.jiazhangduan_getstudent(task);
				break;
			case Task.MESSAGES_MESSAGESENDTOPAR:
				mess.obj = DataService.messages_messagesendtopar(task);
				break;
			case Task.YIGUAN_TREATMENT_QIANGHUA:
				mess.obj = DataService.yiguan_treatment_qianghua(task);
				break;
			// Three IDs reuse yiguan_setlasttrue3, and only their distinct IDs decide where the
			// result goes.
			case Task.YIGUAN_SETLASTTRUE3:
			case Task.YIGUAN_SETLASTTRUE_YUWEN:
			case Task.YIGUAN_SETLASTTRUE_YUWEN2:
				mess.obj = DataService.yiguan_setlasttrue3(task);
				break;
			case Task.COMM_GETQ:
				mess.obj = DataService.comm_getq(task);
				break;
			case Task.MESSAGES_GETMESSAGEDATA:
				mess.obj = DataService.getmessagedata(task);
				break;
			case Task.MESSAGES_CHANGEMESSAGESTATUS:
				mess.obj = DataService.changemessagestatus(task);
				break;
			case Task.MESSAGES_DELMSG:
				mess.obj = DataService.messages_delmsg(task);
				break;
			case Task.ZHUCE_SAVEBANBEN:
				Log.i(LOGTAG, "MainService 中的doTask");
				mess.obj = DataService.user_savebanben(task);
				break;
			case Task.XITONGSHEZHI_SAVESTUDENTPERSONINFO:
				Log.i(LOGTAG, "MainService 中的doTask");
				mess.obj = DataService.xitongshezhi_savestudentpersoninfo(task);
				break;
			case Task.DANGAN_DANGANGUAN:
				mess.obj = DataService.dangan_danganguan(task);
				break;
			// Both IDs fetch the same user info. The separate IDs exist for routing in the
			// Handler.
			case Task.COMM_GETUSERINFO:
			case Task.COMM_GETUSERINFO_SETTING:
				mess.obj = DataService.comm_getuserinfo(task);
				break;
			case Task.COMM_SETTING_JIAOCAI:
				Log.i(LOGTAG, "MainService 中的doTask");
				mess.obj = DataService.jiaocai(task);
				break;
			case Task.SETTING_SAVEBANBEN:
				Log.i(LOGTAG, "MainService 中的doTask");
				mess.obj = DataService.user_savebanben(task);
				break;
			case Task.MESSAGES_CHANGEMESSAGESTATUS_ID:
				mess.obj = DataService.changemessagestatus(task);
				break;
			case Task.MESSAGES_UPDATENEWS:
				mess.obj = DataService.messages_updatenews(task);
				break;
			// Three IDs run the same users_checkmac call, so the same check can answer the login,
			// textbook or main screen according to the ID.
			case Task.USERS_CHECKMAC:
			case Task.USERS_CHECKMAC_JIAOCAI:
			case Task.USERS_CHECKMAC_MAIN:
				Log.i(LOGTAG, "USERS_CHECKMAC");
				mess.obj = DataService.users_checkmac(task);
				break;
			// USER_USERPOWER_HUIYIGUAN and USER_USERPOWER_DANGANGUAN make the same call, and only
			// their IDs differ.
			case Task.USER_USERPOWER_HUIYIGUAN:
				mess.obj = DataService.user_userpower(task);
				break;
			case Task.USER_USERPOWER_DANGANGUAN:
				mess.obj = DataService.user_userpower(task);
				break;
			case Task.RENWUTA:
				mess.obj = DataService.renwuta_renwu_list(task);
				break;
			case Task.COMM_GETMINGSHIBOOKS:
				mess.obj = DataService.comm_getmingshibooks(task);
				break;
			case Task.MINGSHI_GETCHAPTERS:
				mess.obj = DataService.mingshi_getchapters(task);
				break;
			case Task.YIGUAN_STARTEXAMREWU1:
				mess.obj = DataService.yiguan_startexamrewu1(task);
				break;
			case Task.YIGUAN_STARTEXAMREWUEN:
				mess.obj = DataService.yiguan_startexamrewuen(task);
				break;
			// Results sent from the RenWuTa screens go through the same
			// yiguan_sendexerciseresultlist call used by the YIGUAN and YANWUCHANG IDs.
			case Task.RENWUTA_ENGLISH_SENDEXERCISERESULTLIST:
				mess.obj = DataService.yiguan_sendexerciseresultlist(task);
				break;
			case Task.RENWUTA_SENDEXERCISERESULTLIST:
				mess.obj = DataService.yiguan_sendexerciseresultlist(task);
				break;
			case Task.RENWUTA_GETREPORT2:
				mess.obj = DataService.yiguan_getreport2(task);
				break;
			case Task.XITONG_UPDATEAPP:
				mess.obj = DataService.xitong_updateapp(task);
				break;
			case Task.RENWUTA_GET_MESSAGECOUNT:
				mess.obj = DataService.renwuta_messagecount(task);
				break;
			case Task.MINGSHI_VIDEOLIST:
				mess.obj = DataService.mingshi_videolist(task);
				break;
			case Task.RENWUTA_GETREPORT1:
				mess.obj = DataService.yiguan_getreport1(task);
				break;
			case Task.MINGSHI_GETCHAPTERSEN:
				mess.obj = DataService.mingshi_getchaptersen(task);
				break;
			case Task.XITONG_USERLOGOUT_APP:
				Log.i(LOGTAG, "XITONG_USERLOGOUT_APP");
				mess.obj = DataService.xitong_userlogout_app(task);
				break;
			case Task.BAIDUPUSH:
				mess.obj = DataService.baidupush(task);
				break;
			case Task.GUOZIJIAN_YIGUAN_STARTEXAM1:
				mess.obj = DataService.yiguan_startexam1(task);
				break;
			case Task.GUOZIJIAN_YIGUAN_GETCHAPTERS2:
				mess.obj = DataService.guozijian_yiguan_getchapters2(task);
				break;
			case Task.GUOZIJIAN_YIGUAN_STARTEXAMEN:
				mess.obj = DataService.yiguan_startexamen(task);
				break;
			case Task.GUOZIJIAN_YIGUAN_STARTEXAM2:
				mess.obj = DataService.yiguan_startexam2(task);
				break;
			case Task.SETTING_UPDATEAPP:
				mess.obj = DataService.xitong_updateapp(task);
				break;
			case Task.XITONGSHEZHI_PUSHON:
				mess.obj = DataService.xitong_pushon(task);
				break;
			case Task.FENGSHENBANG_FENGSHENBANGNEW3:
				mess.obj = DataService.fengshenbang_fengshenbangnew3(task);
				break;
			case Task.YUANLOU_GETSCHOOLLIST:
				mess.obj = DataService.zhuangyuanlou_schoollist(task);
				break;
			case Task.YUANLOU_GETSHIJUANLIST:
				mess.obj = DataService.zhuangyuanlou_shijuanlist(task);
				break;
			case Task.LIANGONGFANG_STARTEXAM1:
				mess.obj = DataService.liangongfang_startexam1(task);
				break;
			case Task.LIANGONGFANG_STARTEXAM2:
				mess.obj = DataService.liangongfang_startexamen(task);
				break;
			case Task.LIANGONGFANG_ENDCHALLENGE:
				mess.obj = DataService.liangongfang_endechallenge(task);
				break;
			case Task.LIANGONGFANG_ENGLISH_SENDEXERCISERESULTLIST:
				mess.obj = DataService.liangongfang_english_send_exercise_result_list(task);
				break;
			case Task.PK_CREATEROOM:
				mess.obj = DataService.pk_createroom(task);
				break;
			case Task.PK_JOINROOM:
				mess.obj = DataService.pk_joinroom(task);
				break;
			// pk_lisstu is reached from six IDs in this switch: ROOM_, PK_PK_, WAIT_, REPORT_,
			// ANSWER_ and VIDEO_PK_LISSTU. Each one keeps its result headed to its own screen.
			case Task.ROOM_PK_LISSTU:
				mess.obj = DataService.pk_lisstu(task);
				break;
			case Task.PK_ROOMLISTSTU:
				mess.obj = DataService.pk_roomliststu(task);
				break;
			case Task.STUMSG_SENDMSG:
				mess.obj = DataService.stumsg_sendmsg(task);
				break;
			case Task.STUMSG_RECEIVEMSG:
				mess.obj = DataService.stumsg_receivemsg(task);
				break;
			case Task.PK_KILLROOMSTU:
				mess.obj = DataService.pk_killroomstu(task);
				break;
			case Task.PK_PK_LISSTU:
				mess.obj = DataService.pk_lisstu(task);
				break;
			case Task.PK_ENDROOMPK:
				mess.obj = DataService.pk_endroompk(task);
				break;
			case Task.PK_RESULTROOMPK:
				mess.obj = DataService.pk_resultroompk(task);
				break;
			case Task.PK_P2RECORDS:
				mess.obj = DataService.pk_p2records(task);
				break;
			case Task.PK_JINDUROOM:
				mess.obj = DataService.pk_jinduroom(task);
				break;
			case Task.PK_GETROOMSTATUS:
				mess.obj = DataService.pk_getroomstatus(task);
				break;
			case Task.JINGJICHANG_SKILLCLICK:
				mess.obj = DataService.jingjichang_skillclick(task);
				break;
			// The WAIT_ variants repeat the room calls under separate IDs so their results reach
			// the waiting screen instead of the room screen.
			case Task.WAIT_STUMSG_SENDMSG:
				mess.obj = DataService.stumsg_sendmsg(task);
				break;
			case Task.WAIT_STUMSG_RECEIVEMSG:
				mess.obj = DataService.stumsg_receivemsg(task);
				break;
			case Task.WAIT_PK_LISSTU:
				mess.obj = DataService.pk_lisstu(task);
				break;
			case Task.WAIT_PK_JINDUROOM:
				mess.obj = DataService.pk_jinduroom(task);
				break;
			case Task.WAIT_PK_RESULTROOMPK:
				mess.obj = DataService.pk_resultroompk(task);
				break;
			case Task.WAIT_PK_ENDROOMPK:
				mess.obj = DataService.pk_endroompk(task);
				break;
			case Task.PK_OVERPKUSER:
				mess.obj = DataService.pk_overpkuser(task);
				break;
			case Task.PK_EXITROOM:
				mess.obj = DataService.pk_exitroom(task);
				break;
			case Task.YANWUCHANG_ZHISHIDIANXIANGJIE_VIDEOS:
			case Task.YANWUCHANG_ZHISHIDIANXIANGJIE_VIDEOS_ANSWER:
				mess.obj = DataService.lianggongfang_zhishidianxiangjie_getkidvideos(task);
				break;
			case Task.REPORT_PK_LISSTU:
				mess.obj = DataService.pk_lisstu(task);
				break;
			case Task.ANSWER_PK_LISSTU:
				mess.obj = DataService.pk_lisstu(task);
				break;
			case Task.VIDEO_PK_LISSTU:
				mess.obj = DataService.pk_lisstu(task);
				break;
			case Task.REPORT_EXITROOM:
				mess.obj = DataService.pk_exitroom(task);
				break;
			case Task.SUIJI_JOINROOM:
				mess.obj = DataService.pk_joinroom(task);
				break;
			case Task.JINGJICHANG_PKSAIENDEXAM:
				mess.obj = DataService.jingjichang_pksaiendexam(task);
				break;
			// Three exercise-result IDs share one upload call.
			case Task.YANWUCHANG_SENDEXERCISERESULTLIST:
			case Task.YANWUCHANG_SENDEXERCISERESULTLIST_EN:
			case Task.YANWUCHANG_SUIJI_SENDEXERCISERESULTLIST:
				mess.obj = DataService.yiguan_sendexerciseresultlist(task);
				break;
			case Task.PK_SUIJI_OVERPKUSER:
				mess.obj = DataService.pk_overpkuser(task);
				break;
			case Task.PK_ADMINFINISH:
				mess.obj = DataService.pk_adminfinish(task);
				break;
			case Task.ZNJF_SUBMIT:
				mess.obj = DataService.submit_znjf(task);
				break;
			case Task.LIANGONGFANG_ENGLISH_ENDEXAM:
				mess.obj = DataService.liangongfang_english_endExam(task);
				break;
			case Task.LIANGONGFANG_ENGLISH_INSERT_RECORDS:
				mess.obj = DataService.liangongfang_english_insert_records(task);
				break;
			case Task.LIANGONGFANG_LK_ENDEXAM:
				mess.obj = DataService.liangongfang_lk_endExam(task);
				break;
			case Task.LIANGONGFANG_LK_INSERT_RECORDS:
				mess.obj = DataService.liangongfang_lk_insert_records(task);
				break;
			case Task.LIANGONGFANG_LK_SENDEXERCISERESULTLIST:
				mess.obj = DataService.liangongfang_lk_send_exercise_result_list(task);
				break;
			case Task.LIANGONGFANG_ZHISHIDIANXIANGJIE_VIDEOS:
				mess.obj = DataService.lianggongfang_zhishidianxiangjie_getkidvideos(task);
				break;
			case Task.LIANGONGFANG_ZHISHIDIANXIANGJIE_DYVIDEOS:
				mess.obj = DataService.lianggongfang_zhishidianxiangjie_getkidvideos(task);
				break;
			// This is the only branch that sets arg1. It encodes the task's xname parameter so the
			// Handler's case 250 can pick a screen, since all of these tasks report under the same
			// what.
			case Task.TIFENWANG_SEND_XINGWEI_INTERFACE: {
				// 获取xname，msg的arg1为1000+xname，供Handler确定接收结果的Activity
				String xname = (String) task.getTaskParam().get("xname");
				// Worked example: xname "5" gives arg1 1005, which the Handler decodes back to 5
				// and sends to LianGongFangActivity. A missing xname makes parseInt throw
				// NumberFormatException, as does a non-numeric one, and a value that is not a
				// String throws ClassCastException. Either way the catch below drops the task and
				// no message is sent.
				mess.arg1 = Integer.parseInt(xname) + 1000;
				mess.obj = DataService.xingwei_zhishidian_zhiliao(task);
				// Logs the returned object after the call.
				Log.i("======", "返回的：" + mess.obj);
				break;
			}
			// 用户真实姓名
			case Task.LOGIN_INFO:
				mess.obj = DataService.getUserRealInfo(task);
				break;
			case Task.YIGUAN_STARTZHILIAO:
				mess.obj = DataService.getYiGuan_StartZhiLiao(task);
				break;
			case Task.YIGUAN_XITIJIEXI:
				// The YIGUAN_XITIJIEXI and COMM_GETQ IDs both use comm_getq, and the Handler
				// routes them to CheckAnswerActivity and QianghuaAnswerActivity respectively.
				mess.obj = DataService.comm_getq(task);
				break;
			case Task.YIGUAN_ZHINENGTUITI:
				mess.obj = DataService.yiguan_tuiti(task);
				break;
			case Task.YIGUAN_YESORNO_JIANGLI:
				mess.obj = DataService.checkGetJiangLi(task);
				break;
			case Task.DANGAN_CUOTIBEN:
				mess.obj = DataService.dangan_cuotiben(task);
				break;
			case Task.DANGAN_CUOTI_SUBJECTLIST:
				mess.obj = DataService.dangan_cuotiSubject(task);
				break;
			case Task.DANGAN_CUOTIT_WhOLELIST:
				mess.obj = DataService.dangan_cuotiInfo(task);
				break;
			case Task.DANGAN_SEARCH_CUOTILIST:
			case Task.DANGAN_SEARCH_ALL:
				mess.obj = DataService.dangan_search(task);
				break;
			case Task.DANGAN_TASK_SUBJECT:
				mess.obj = DataService.dangan_taskSubject(task);
				break;
			case Task.DANGAN_CUOTI_SUBJECT:
				mess.obj = DataService.dangan_cuoTiSubject(task);
				break;
			case Task.PK_SET_STATUS_STU:
				mess.obj = DataService.pk_setStatusStu(task);
				break;
			// pk是否开始
			case Task.PK_CHECK_PK_START:
				mess.obj = DataService.pk_checkPkStart(task);
				break;
			// 判断结算
			case Task.PK_CHECK_JIESUAN:
				mess.obj = DataService.pk_check_jiesuan(task);
				break;
			case Task.REPORT_SET_STATUS_STU:
				mess.obj = DataService.pk_setStatusStu(task);
				break;
			case Task.ROOM_SET_STATUS_STU:
				mess.obj = DataService.pk_setStatusStu(task);
				break;
			case Task.XITONG_UPDATEAPP_LOGIN:
				mess.obj = DataService.xitong_updateapp(task);
				break;
			case Task.RENWUTA_STARTEXAMREWUEN:
				mess.obj = DataService.renwuta_startexamrewuen(task);
				break;
			case Task.DANGAN_ZHENDUANREPORT:
				mess.obj = DataService.dangan_zhenduanReport(task);
				break;
			case Task.GUOZIJIAN_SPECIAL_VIDEO:
				Log.i(LOGTAG, "MainService 中的doTask");
				mess.obj = DataService.comm_getspecialvideolist(task);
				break;
			// checkAuthCode serves both the find-password and the register flows. Each flow has
			// its own ID, so the answer returns to the right screen.
			case Task.CHECK_VERIFICATION_CODE_FIND:
				mess.obj = DataService.checkAuthCode(task);
				break;
			// getAuthCode is shared with GET_VERIFICATION_CODE below in the same way.
			case Task.GET_VERIFICATION_CODE_FIND:
				mess.obj = DataService.getAuthCode(task);
				break;
			// 快速注册中的获取验证码
			case Task.GET_VERIFICATION_CODE:
				Log.i(LOGTAG, "GET_VERIFICATION_CODE");
				mess.obj = DataService.getAuthCode(task);
				break;
			case Task.CHANGEPASSWORD:
				Log.i(LOGTAG, "CHANGEPASSWORD");
				mess.obj = DataService.changepassword(task);
				break;
			// CHECK_PHONE and CHECK_PHONE_REG run the same binding check for different screens.
			case Task.CHECK_PHONE:
			case Task.CHECK_PHONE_REG:
				Log.i(LOGTAG, "CHECK_PHONE");
				mess.obj = DataService.checkBinding(task);
				break;
			case Task.CHECK_VERIFICATION_CODE:
				Log.i(LOGTAG, "CHECK_VERIFICATION_CODE");
				mess.obj = DataService.checkAuthCode(task);
				break;
			case Task.CHECK_UNAME:
				Log.i(LOGTAG, "CHECK_UNAME Mian case");
				mess.obj = DataService.checkUserName(task);
				break;
			case Task.CHANGEPASSWORD_GETID:
				Log.i(LOGTAG, "CHANGEPASSWORD_GETID");
				mess.obj = DataService.changepassword_getId(task);
				break;
			// QIANG_HUA, EXERCISES_EXAMPLE and LIANGONGFANG_STARTEXAM1 all use
			// liangongfang_startexam1.
			case Task.QIANG_HUA:
				mess.obj = DataService.liangongfang_startexam1(task);
				break;
			case Task.EXERCISES_EXAMPLE:
				mess.obj = DataService.liangongfang_startexam1(task);
				break;
			case Task.GETCOURSEDATA:
				mess.obj = DataService.parseCourseData(task);
				break;
			case Task.AddToCuoTiBook:
				mess.obj = DataService.addToBook(task);
				break;
			case Task.RENWUTA_GETPAPERTASK:
				mess.obj = DataService.renwuta_getPaperTask(task);
				break;
			case Task.DANGAN_CUOTIHUIGU_SUBJECTLIST:
				mess.obj = DataService.dangan_cuotiHuiGuSubject(task);
				break;
			// LOGIN_CHECK runs the same login call as LOGIN under a different ID, so the result
			// goes to a different screen.
			case Task.LOGIN_CHECK:
				Log.i(LOGTAG, "login");
				mess.obj = DataService.login(task);
				break;
			case Task.WRONGWQUESTIONREDO:
				mess.obj = DataService.dangAnGuanQuestionRemove(task);
				break;
			case Task.GERENXINXI_GETGERENXINXI2:
				mess.obj = DataService.gerenxinxi_getgerenxinxi(task);
				break;
			case Task.HOMEWORK:
				mess.obj = DataService.renwuta_getHomeWorkTask(task);
				break;
			// An unmatched ID leaves obj null. The message is still sent and the task is still
			// removed below.
			default:
				break;
			}
			// Posts the result before the task is removed. Sending only enqueues on the main
			// thread, so the worker does not wait for the screen to update.
			hand.sendMessage(mess);
			// This removal advances the queue. Without it, run would pick the same head again
			// every 100 ms. remove(Object) takes out one occurrence, so a task queued twice runs
			// twice.
			allTask.remove(task);
		} catch (Exception e) {
			// On any exception from a DataService call or the xname parsing, no message is sent,
			// so the requesting screen never gets a refresh for this request. The task is still
			// removed so that it is not retried.
			e.printStackTrace();
			allTask.remove(task);
		}
	}

	/*
	 * 通过Activity的名称获取对应的Activity的实例，定位通知消息可以发送逻辑给哪个Activity
	 */
	public static Activity getActivityByName(String name) {
		// Matches when the fully qualified class name contains a dot followed by name, so name
		// must be the simple name without a package. The test is a substring, not an equality.
		// ".ChallengeENActivity" is also found inside a class named ChallengeENActivity2, so
		// asking for the first can return an instance of the second if that was registered
		// earlier. The leading dot keeps "ZhishidianActivity" from matching
		// RenWuTaZhishidianActivity. Returns null when nothing matches, and every handler case
		// checks for that. A subclass also answers to its superclass's name, so a screen that
		// extends another gets the replies routed to the one it extends.
		for (Activity ac : allActivity) {
			// This is not synchronized, unlike addActivity and removeActivity, and the first match
			// in registration order wins. getSuperclass looks up one level only, so a screen two
			// levels below the named class is not found by that name.
			if (ac.getClass().getName().indexOf("." + name) >= 0 || ac.getClass().getSuperclass().getName().indexOf("." + name) >= 0) {
				Log.d("ddd", "ac  =" + ac.getClass().getName());
				return ac;
			}
		}
		return null;
	}

	/*
	 * 将启动的Activity维护在allActivity中
	 */
	public static synchronized void addActivity(Activity activity) {
		// Keeps one entry per class. The newest instance of a class replaces the registered one
		// and goes to the end of the list.
		String name = activity.getClass().getName();
		int num = 0;
		for (Activity ac : allActivity) {

			// The test compares fully qualified names by substring. Registering
			// ChallengeENActivity therefore also matches a registered ChallengeENActivity2, since
			// the first name is a prefix of the second, and whichever of them comes first in the
			// list is removed.
			if (ac.getClass().getName().indexOf(name) >= 0) {
				// Breaking right after the index-based remove ends the for-each loop before its
				// iterator is used again on the changed list, which would otherwise throw
				// ConcurrentModificationException. It also means one entry at most is removed per
				// call.
				allActivity.remove(num);
				break;
			}
			num++;
		}
		// Appended after any removal, so getActivityByName reaches older entries of other classes
		// before this one.
		allActivity.add(activity);
	}

	/*
	 * 将销毁的Activity从维护队列中移除
	 */
	public static synchronized void removeActivity(Activity activity) {
		// Removes by class name, not by instance. Suppose instance A1 is registered and then
		// replaced by A2 of the same class. When A1 is destroyed and passed here, A2's entry is
		// removed. If no name matches, the list is unchanged.
		String name = activity.getClass().getName();
		int num = 0;
		for (Activity ac : allActivity) {

			// Uses the same substring test as addActivity. Removing ChallengeENActivity can
			// therefore take out a registered ChallengeENActivity2 if that entry comes first.
			if (ac.getClass().getName().indexOf(name) >= 0) {
				allActivity.remove(num);
				break;
			}
			num++;
		}
	}

	/*
	 * 判断某个Activity是否位于前端显示状态
	 */
	private boolean isTopActivity(Activity activity) {
		boolean isTop = false;
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Asks ActivityManager for at most one running task and reads its top component. get(0)
		// assumes the returned list is not empty. The class name is only logged here.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		Log.d("ddd", "isTopActivity = " + cn.getClassName());
		if (cn.getClassName().contains("")) {
			isTop = true;
		}
		Log.d("ddd", "isTop = " + isTop);
		return isTop;
	}
	
	
}
