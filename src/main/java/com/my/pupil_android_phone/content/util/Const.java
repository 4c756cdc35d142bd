/*
 * Holds the app's shared state as public static fields that one screen writes before opening the
 * next and that later screens read, grouped by hall: purchased subjects and current books, the
 * diagnosis hall, the task tower, the practice room, wrong-question redo and pushed questions, and
 * the arena. Nothing here resets them, so a value set in one flow stays visible to the next until
 * it is overwritten. Fixed string codes for results and question types sit alongside these fields
 * and must match the codes other classes compare against.
 */
package com.my.pupil_android_phone.content.util;

import com.my.pupil_android_phone.content.dto.Book;
import com.my.pupil_android_phone.content.dto.EnglishSub;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.dto.RenWuItemData;
import com.my.pupil_android_phone.content.dto.YanWuChangDuiShou;
import com.my.pupil_android_phone.content.dto.YanWuChangPK;
import com.my.pupil_android_phone.content.dto.YanWuChangRoom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局静态数据：各馆当前所选的科目、书、章节，以及答题结果等常量。
 * String 字段都从 "" 开始（调用方会对它们调用 equals），列表和表一开始就创建好。
 */
public class Const {

    // ===== 用户 =====
    /** 已购买的科目代码，如 "01" 英语、"02" 数学、"07" 语文（BaseActivity.checkBUYED 填写） */
    public static List<String> BUYED = new ArrayList<String>();
    /** 各科当前的书，由 MainActivity 根据用户资料填写 */
    public static Book Mathbook;
    /**
     * These Book fields have no initial value, so they are null until set, and readers must check
     * for null before that point.
     */
    public static Book Englishbook;
    public static Book YuWenBook;
    public static Book LastSubbook;
    public static String GUOZIJIAN_BOOKID = "";
    public static String USER_TYPE = "";

    // ===== 慧医馆 =====
    public static String HUIYIGUAN_BOOKID = "";
    public static String HUIYIGUAN_SUBJECT = "";
    public static String HUIYIGUAN_CHARPTER_ID = "";
    /** 所选节的 id，逗号分隔 */
    public static String HUIYIGUAN_SECTION_ID = "";
    /** 所选知识点的 id，逗号分隔 */
    public static String HUIYIGUAN_ORDER_ID = "";
    public static String HUIYIGUAN_PARENTID = "";
    public static String NEWENGLISHTAG_YINGYONG_PID = "";
    /** 诊断报告的 id */
    public static String HUIYIGUAN_DID = "";
    /** 诊断 id（整数字符串） */
    public static String HUIYIGUAN_ZHENDUANID = "";
    public static String HUIYIGUAN_EN_YINGYONG = "";
    /** 当前诊断来源：0 无，否则为 SOURCE_* 之一 */
    public static int CURRENT_SOURCE = 0;
    /**
     * The source codes run from 1 to 3, which leaves 0 free to mean no source.
     */
    public static final int SOURCE_ZHISHIDIAN = 1;
    public static final int SOURCE_KAODIAN = 2;
    public static final int SOURCE_ENGLISH = 3;
    public static int CURRENT_QUESTION_TYPE = 0;
    public static int CURRENT_SCREEN_YANWUCHANG = 0;
    public static int EN_SECTION_POSITION = 0;
    public static String whichCome = "";
    public static String whichCome_en = "";
    /** 语文答题从哪里进入："HYG" 慧医馆，"LGF" 练功房 */
    public static String YUWEN_WHERE_FROM = "";

    // ===== 任务塔 =====
    public static String RENWUTA_SUBJECT = "";
    public static String RENWUTA_BOOKID = "";
    public static String RENWUTA_CHARPTER_ID = "";
    /** 任务说明（文字） */
    public static String RENWU_RENWUSHUOMING = "";
    /** 任务说明（音频地址） */
    public static String RENWU_RENWUSHUOMING_AUDIO = "";
    public static boolean RenWuTaItemIsComplete = false;
    /** 打开课程包时所在行的任务（RenWuTaAdapter 设置，PackageActivity 读） */
    public static RenWuItemData RENWUITEMDATA;

    // ===== 行为记录的 xname，MainService 的 250 按它把结果交给对应的 Activity =====
    /** 进入慧医馆（7 → HuiYiGuanActivity） */
    public static final String XINGWEI_IN_HUIYIGUAN = "7";
    /** 慧医馆停留时间（24 → HuiYiGuanActivity） */
    public static final String XINGWEI_HUIYIGUAN_TIME = "24";
    /** 进入任务塔（60 → RenWuTaActivity） */
    public static final String XINGWEI_IN_RENWUTA = "60";
    /** 离开任务塔（60 → RenWuTaActivity） */
    public static final String XINGWEI_GO_RENWUTA = "60";
    /** 完成任务（51 → RenWuTaZhishidianENActivity） */
    public static final String XINGWEI_FINISH_TASK = "51";

    // ===== 答题结果 =====
    public static final String RESULT_RIGHT = "1";
    /**
     * Here right is "1" and wrong is "2", the reverse of the SQIDS_ codes below, so a result must
     * be mapped, not copied, when it goes into a qids string.
     */
    public static final String RESULT_WRONG = "2";
    /**
     * LASTTYPE_WRONG uses "0", a third code distinct from both result codes.
     */
    public static final String LASTTYPE_WRONG = "0";
    /** qids 串 "id:结果," 中的对错代码 */
    public static final String SQIDS_RIGHT = "2";
    public static final String SQIDS_WRONG = "1";
    /** 小题题型：单选、填空 */
    public static final String QUESTION_TYPE_STRING_SINGLE = "1";
    public static final String QUESTION_TYPE_STRING_BLANK = "4";

    // ===== 练功房 =====
    public static String LIANGONGFANG_SUBJECT = "";
    public static String LIANGONGFANG_BOOKID = "";
    public static String LIANGONGFANG_CHARPTER_ID = "";
    public static String LIANGONGFANG_SECTION_ID = "";
    public static String LIANGONGFANG_DF = "";
    public static String LIANGONGFANG_EN_TIMU_YUEDU = "";
    /**
     * The lists and the map are created up front so readers never see null, but they are the same
     * objects for the whole process, so their contents carry over between uses until cleared.
     */
    public static List<KnowledgeDto> LIANGONGFANG_LIST_KNOWLEDGEDTO = new ArrayList<KnowledgeDto>();
    public static List<String> LIANGONGFANG_LIST_KNOWID = new ArrayList<String>();
    /** 错题 id */
    public static List<String> cuoti_id = new ArrayList<String>();
    public static String subjectID = "";

    // ===== 错题重做、推题 =====
    public static String is_right = "";
    /** 评分按钮个数 */
    public static int pingfen_num = 0;
    public static List<KnowledgeDto> knowledgeDtos = new ArrayList<KnowledgeDto>();
    /** 推题每题的结果 "1"/"2" */
    public static List<String> results = new ArrayList<String>();
    /** 语文填空：空的序号 → 已填答案 */
    public static Map<Integer, String> tempAnswerMap = new HashMap<Integer, String>();
    public static List<EnglishSub> tempEngSubList = new ArrayList<EnglishSub>();
    public static String video_kids = "";
    /** 当前播放的音频地址 */
    public static String YUNYINURL = "";

    // ===== 演武场 =====
    /** 当前这场 PK、所在房间、随机匹配的对手（演武场大厅按服务器的回复填写，PK 页面创建前就要有） */
    public static YanWuChangPK YANWUCHANG_PK;
    public static YanWuChangRoom YANWUCHANG_ROOM;
    public static YanWuChangDuiShou YANWUCHANG_DUISHOU;
    public static String YANWUCHANG_SUBJECT = "";
    public static String YANWUCHANG_BOOKID = "";
    public static String YANWUCHANG_CHARPTER_ID = "";
    public static String YANWUCHANG_SECTION_ID = "";
    public static String YANWUCHANG_DF = "";
    public static int YANWUCHANG_PK_COUNT = 0;
    public static boolean is_YanWuChangWaitActivity = false;
}
