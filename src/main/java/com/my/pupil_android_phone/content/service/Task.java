/*
 * Defines a unit of work as an integer kind plus a map of parameters. The constants name each kind
 * by a distinct int code, and a Task pairs one such code with whatever Map its creator supplies.
 * The class only stores and hands back these two values. It performs no work, validation or lookup
 * itself, so the meaning of each code and each map key is settled by the code that reads getTaskID
 * and getTaskParam. Both fields can be replaced after construction through the setters, so a Task
 * is mutable and its map is shared by reference.
 */
package com.my.pupil_android_phone.content.service;

import java.util.Map;

/**
 * No two constants below share a value, so any of them can sit together as case labels in one
 * switch without a duplicate-label compile error. Values are neither contiguous nor in declaration
 * order, so a new constant needs a value checked against the whole list; the highest taken is 407.
 * As compile-time constants they are inlined into classes that use them, so changing a value means
 * recompiling those classes too.
 */
public class Task {

    /**
     * LOADING equals an int field's default of 0, but taskID is always set from the constructor
     * argument, so a Task reports LOADING only when 0 is passed in or set explicitly.
     */
    public static final int LOADING = 0;
    public static final int ACTIVATION = 1;//激活任务
    public static final int REGISTER = 2;//注册任务
    public static final int LOGIN = 3;//登录任务
    public static final int MAIN_INFO = 4; //主界面信息任务
    public static final int COMM_GETBOOKS = 5;//常用工具-教材辅导-获取相关书籍
    public static final int GERENXINXI_GETGERENXINXI = 6;//个人信息获取
    public static final int XITONGSHEZHI_GETSTUDENTINFOBYID = 7;//系统设置-根据用户ID获取用户个人信息
    public static final int XITONGSHEZHI_MODIFYPASSWORDINFO = 8;//修改密码

    /**
     * These YIGUAN codes and the GUOZIJIAN_YIGUAN codes from 72 to 79 carry the same descriptions
     * but different values (9 versus 72 for the first chapter list), so whatever reads the ID can
     * tell the two flows apart by the number alone.
     */
    public static final int YIGUAN_GETCHAPTERS1 = 9; //易冠-获取章节列表-1
    public static final int YIGUAN_STARTEXAM1 = 10; //易冠-开始习题-1
    public static final int YIGUAN_SENDEXERCISERESULTLIST = 11; //易冠-提交习题-返回下一步习题的信息
    public static final int YIGUAN_SETSTUCHAPTERS = 12; //易冠-设置用户选择的章节-返回下一步习题的信息
    public static final int YIGUAN_GETREPORT1 = 13; //易冠-测评报告页面-数据
    public static final int DANGAN_ZHENDUANLIST = 14; //学生档案-诊断列表

    /**
     * The numbered variants each get their own code (chapters 9 and 15, start exam 10 and 16),
     * with English split out again at 17, so a handler must list every variant it serves.
     */
    public static final int YIGUAN_GETCHAPTERS2 = 15; //易冠-获取章节列表-2
    public static final int YIGUAN_STARTEXAM2 = 16; //易冠-开始习题-2
    public static final int YIGUAN_STARTEXAMEN = 17; //易冠-开始习题-英语

    public static final int DANGAN_INFOLIST_NEW = 18; //档案界面-学科列表-含有每个学科的得分
    public static final int YIGUAN_TREATMENT_ZHILIAO = 19; //易冠-诊疗卡
    public static final int TIAOZHAN_GETKIDVIDEOS = 20; //擂金场-获取孩子观看视频（带章节）
    public static final int YIGUAN_ENGLISH_SENDEXERCISERESULTLIST = 21; //易冠-英语-提交习题-返回下一步习题的信息

    public static final int YIGUAN_GETREPORT2 = 22; //易冠-测评报告页面-数据-英语
    public static final int YIGUAN_GETREPORT3 = 23; //易冠-测评报告页面-数据-英语（分享微信）
    public static final int YIGUAN_YGCHECK = 24; //易冠-测评报告页面-易冠检查验证

    public static final int YIGUAN_SETLASTTRUE2 = 25; //易冠-测评报告页面-易冠检查验证2（保存最后一题对错）
    /**
     * Shares its description with ZHUCE_SAVEBANBEN (39) but has the value 26, so the two are
     * separate kinds that any switch must handle one by one.
     */
    public static final int COMM_ZHUCE_JIAOCAI = 26;//注册-添加版本
    public static final int XINGWEI_ZHISHIDIAN_ZHILIAO = 27; //行为足迹-易冠-知识点，分析
    public static final int XINGWEI_KAODIAN_ZHILIAO = 28; //行为足迹-易冠-考点，分析

    public static final int YIGUAN_PRIZE_SETJIANGLI = 29; //发送奖励选择
    public static final int YIGUAN_PARENT_SETJIANGLI = 30; //家长手发送奖励
    public static final int JIAZHANGDUAN_GETSTUDENT = 31; //获取学生信息
    public static final int MESSAGES_MESSAGESENDTOPAR = 32; //发送消息

    public static final int YIGUAN_TREATMENT_QIANGHUA = 33; //易冠，专项强化
    public static final int YIGUAN_SETLASTTRUE3 = 34; //易冠，完成练习2
    public static final int COMM_GETQ = 35; //获取习题

    public static final int MESSAGES_GETMESSAGEDATA = 36;//获取信息列表
    public static final int MESSAGES_CHANGEMESSAGESTATUS = 37;//修改信息状态-查看
    public static final int MESSAGES_DELMSG = 38;//修改信息状态-删除

    public static final int ZHUCE_SAVEBANBEN = 39;//注册-添加版本

    public static final int XITONGSHEZHI_SAVESTUDENTPERSONINFO = 40;//系统设置-修改个人信息

    public static final int DANGAN_DANGANGUAN = 41;//档案馆

    public static final int COMM_GETUSERINFO = 42;//常用工具-获取用户信息
    public static final int COMM_SETTING_JIAOCAI = 43;//常用工具-添加版本，表现在设置里面

    public static final int SETTING_SAVEBANBEN = 44;//设置-添加版本
    public static final int MESSAGES_CHANGEMESSAGESTATUS_ID = 45;//修改信息状态-查看（通过id）

    public static final int MESSAGES_UPDATENEWS = 46;//修改信息状态-更新最新的一条数据

    public static final int XINGWEI_ZHISHIDIAN = 47;//行为足迹-知识点，分析
    public static final int XINGWEI_KAODIAN = 48;//行为足迹-考点，分析

    public static final int XINGWEI_ENGLISH = 49;//行为足迹-英语

    public static final int USERS_CHECKMAC = 50;//检测用户信息

    public static final int USER_USERPOWER_HUIYIGUAN = 51;//获取会议馆，档案馆的信息

    public static final int USER_USERPOWER_DANGANGUAN = 52;//获取档案馆的信息

    public static final int RENWUTA = 53;//任务塔

    public static final int COMM_GETMINGSHIBOOKS = 54;//获取名师列表

    public static final int MINGSHI_GETCHAPTERS = 55;//名师视频获取列表

    /**
     * Codes from 0 to 55 follow declaration order; here the order breaks, since 58 is declared
     * before 56 and 57, so reading the next number off the previous line is not a safe way to pick
     * a value.
     */
    public static final int YIGUAN_ENDEXAMRENWUEN_NEW = 58;//易冠查报告

    public static final int YIGUAN_STARTEXAMREWU1 = 56; //任务塔-易冠-任务开始习题-1

    public static final int YIGUAN_STARTEXAMREWUEN = 57; //任务塔-易冠-任务开始习题-英语

    public static final int RENWUTA_ENGLISH_SENDEXERCISERESULTLIST = 59;//任务塔-英语-提交习题-返回下一步习题的信息

    public static final int RENWUTA_SENDEXERCISERESULTLIST = 60;//任务塔-易冠-提交习题-返回下一步习题的信息
    public static final int XINGWEI_RENWUTA_ENGLISH = 61; //行为足迹-任务塔-易冠-英语，分析

    public static final int RENWUTA_GETREPORT2 = 62; //任务塔-英语测评报告页面-数据-易冠

    public static final int XINGWEI_RENWUTA_ZHISHIDIAN = 63; //行为足迹-任务塔-易冠-知识点，分析
    /**
     * Five codes share this version-update description: 64 here, SETTING_UPDATEAPP at 80, and the
     * LOGIN, MAIN and SETTING variants at 307, 358 and 359. Each counts as its own kind.
     */
    public static final int XITONG_UPDATEAPP = 64; //系统-版本更新


    public static final int RENWUTA_GET_MESSAGECOUNT = 65; //任务塔-获取消息数量

    public static final int MINGSHI_VIDEOLIST = 66;//名师列表

    public static final int RENWUTA_GETREPORT1 = 67; //任务塔-测试报告页面-数据-101

    public static final int XINGWEI_COMM_GETMINGSHIBOOKS = 68;//行为足迹-获取名师列表

    public static final int MINGSHI_GETCHAPTERSEN = 69;//名师视频获取列表-英语

    public static final int XITONG_USERLOGOUT_APP = 70;//用户登出-百度推送

    public static final int BAIDUPUSH = 71;//百度推送

    public static final int GUOZIJIAN_YIGUAN_GETCHAPTERS1 = 72; //易冠-获取章节列表-1

    public static final int GUOZIJIAN_YIGUAN_STARTEXAM1 = 73; //易冠-开始习题-1
    public static final int GUOZIJIAN_YIGUAN_SENDEXERCISERESULTLIST = 74; //易冠-提交习题-返回下一步习题的信息
    public static final int GUOZIJIAN_YIGUAN_SETSTUCHAPTERS = 75; //易冠-设置用户选择的章节-返回下一步习题的信息
    public static final int GUOZIJIAN_YIGUAN_GETCHAPTERS2 = 76; //易冠-获取章节列表-2

    public static final int GUOZIJIAN_YIGUAN_STARTEXAMEN = 77; //易冠-开始习题-英语

    public static final int GUOZIJIAN_YIGUAN_STARTEXAM2 = 78; //易冠-开始习题-2
    public static final int GUOZIJIAN_YIGUAN_ENGLISH_SENDEXERCISERESULTLIST = 79; //易冠-提交习题-返回下一步习题的信息
    /**
     * Takes 132 in the middle of the run from 72 to 89, so the block after it resumes at 80 with
     * SETTING_UPDATEAPP.
     */
    public static final int GUOZIJIAN_LIANGONGFANG_GETCHAPTERS = 132; //国子监-练功房-获取章节列表

    public static final int SETTING_UPDATEAPP = 80;//设置-版本更新

    public static final int XINGWEI_JIANGLI = 81;//行为足迹发送奖励信息

    public static final int DANGAN_ZHILIAOLIST = 82; //学生档案-诊疗列表

    public static final int XITONGSHEZHI_PUSHON = 83; //系统设置- 是否推送

    public static final int FENGSHENBANG_FENGSHENBANGNEW3 = 84; //封神榜3.0

    public static final int PK_GETCHAPTERS = 85; //Pk场-章节

    /**
     * The LIANGONGFANG chapter lists use 86 and 87, while the GUOZIJIAN practice-room chapter list
     * above uses 132, so the same screen name maps to several unrelated codes.
     */
    public static final int LIANGONGFANG_GETCHAPTERS = 86; //练功房-获取章节列表-1
    public static final int LIANGONGFANG_GETCHAPTERS2 = 87; //练功房-获取章节列表-2

    public static final int YUANLOU_GETSCHOOLLIST = 88;//元楼-获取学校列表
    public static final int YUANLOU_GETSHIJUANLIST = 89;//元楼-获取试卷底单

    /**
     * From here the values jump into the hundreds. No constant in this class uses 90 to 93 or 100
     * to 110, though the block is grouped by topic and not by number.
     */
    public static final int DANGAN_CUOTI_SUBJECTLIST = 272; //学生档案-错题科目列表

    public static final int DANGAN_CUOTIT_WhOLELIST = 273; //学生档案-整个错题本
    /**
     * Its value 398 sits among neighbours from 272 to 278, which shows again that nearby lines do
     * not imply nearby codes.
     */
    public static final int DANGAN_CUOTIT_ZHANGLIST = 398; //学生档案-错题章节列表
    public static final int DANGAN_SEARCH_CUOTILIST = 274; //学生档案-搜索错题列表
    public static final int DANGAN_SEARCH_ALL = 275; //学生档案-搜索错题
    public static final int DANGAN_CUOTI_SUBJECT = 278; //学生档案-练此题 复制TASK_SUBJECT

    public static final int STARTLOTTERY = 383;//转盘抽奖
    public static final int LUCKUSERLIST = 385;//中奖用户列表

    /**
     * Both USERS_CHECKMAC_JIAOCAI (332) and USERS_CHECKMAC_MAIN (345) carry the same description
     * and differ from the plain USERS_CHECKMAC at 50.
     */
    public static final int USERS_CHECKMAC_JIAOCAI = 332;  //修改成绩合格线后检查

    public static final int USERS_CHECKMAC_MAIN = 345;  //修改成绩合格线后检查

    public static final int GETUSERINFO_LUCK = 384;//获取用户钱数等

    public static final int UPDATEMONEY = 386;//更新用户钱数

    public static final int PK_CREATEROOM = 114; //创建房间任务
    public static final int SEND_ADDRESS = 388;//发送收货地址

    public static final int DANGANGUAN_ZHENDUAN_URL = 390;//获取诊断界面的url

    public static final int SHOOPPING_USER = 391;//商城用户
    public static final int DANGAN_CUOTIHUIGU_SUBJECTLIST = 392;//学生档案-错题回顾科目列表
    public static final int COMMON_SENDRESULT_TODANGANGUAN = 364;//发送档案馆结果


    /**
     * These PK constants carry no description; most PK codes fall between 113 and 151, with later
     * PK additions such as 301 to 304 and 323 outside that range.
     */
    public static final int PK_ROOMLISTSTU = 117;
    public static final int ROOM_PK_LISSTU = 116; //房间页面竞技场
    public static final int ANSWER_PK_LISSTU = 144; //pk场-刷新游戏信息
    public static final int REDOQUESTIONCOMMIT = 400; //重做题提交
    public static final int UPLOADFILE = 401; //上传文件

    public static final int PK_SUIJI_OVERPKUSER = 150;  //pk结算  （随机匹配）
    public static final int PK_ADMINFINISH = 151;  //pk结算-后台
    public static final int NO_TIPS = 404;  //不再提示
    public static final int ACTIVATIONSUBJECT = 362;  //激活科目


    public static final int PK_SUIJI = 113;
    public static final int LIANGONGFANG_SENDEXERCISERESULTLIST = 111;
    public static final int LIANGONGFANG_ENGLISH_SENDEXERCISERESULTLIST = 112;
    public static final int JINGJICHANG_PKSAIENDEXAM = 148;//竞技场-pk结束接口调用

    /**
     * LOGUP (402) and REGISTER (2) share the same description yet are distinct codes, so code that
     * handles one does not receive the other.
     */
    public static final int LOGUP = 402;  //注册
    public static final int DANGAN_TASK_SUBJECT = 277;//学生档案修改

    public static final int QIANG_HUA = 360;//我的错题
    /**
     * QIANG_HUA (360) and AddToCuoTiBook (375) share a description but not a value.
     */
    public static final int AddToCuoTiBook = 375;//我的错题  AddToCuoTiBook

    public static final int GERENXINXI_GETGERENXINXI2 = 405;//主界面信息获取
    public static final int ENDTASK = 373;  //结束任务

    public static final int WINNING_RECORD = 382;//得奖记录查询

    public static final int LUCKACTIVITYRULE = 389;//游戏规则

    public static final int EXERCISES_EXAMPLE = 361;//练习题例子

    public static final int JINGJICHANG_SKILLCLICK = 131;//竞技场和擂金场交互接口
    public static final int AGREE = 407;  //代理协议


    public static final int HOMEWORK = 406; //作业


    public static final int GETIMGPATH = 368; //获取证书的分享地址

    public static final int RENWUTA_GETPAPERTASK = 376; //获取任务

    public static final int RENWURANK = 374; //获取任务用户排名
    public static final int DANGAN_ZHENDUANREPORT = 320; //获取诊断报告的url
    public static final int PK_STARTROOM = 129;
    public static final int PK_STARTROOM_EN = 323; //开始房间-英语
    public static final int PK_GETROOMSTATUS = 130;
    public static final int REPORT_PK_LISSTU = 143; //报告页面竞技场

    public static final int GETFINISHNUM = 370; //获取任务完成情况 (个数获取)
    public static final int CHECKRENWUSTATUS = 371; //检查任务是否可做
    public static final int GETPKREPORT = 372; //获取PK报告
    public static final int WRONGWQUESTIONREDO = 399; //因错题重做
    public static final int RENWUTA_SETVIDEOFLAG = 347;  //点击视频讲解后的接口
    public static final int RENWUTA_STARTEXAMREWUEN = 308;  //任务塔-开始习题-英语
    /**
     * Has the same description as XITONGSHEZHI_MODIFYPASSWORDINFO, but the value 393 instead of 8.
     */
    public static final int CHANGE_USER_PWD = 393; //修改密码
    public static final int CHECK_UNAME = 355;  //校验用户名

    /**
     * Message sending is spread over MESSAGES_MESSAGESENDTOPAR (32), this code (118) and
     * WAIT_STUMSG_SENDMSG (133). Receiving likewise has both 119 and WAIT_STUMSG_RECEIVEMSG at
     * 134.
     */
    public static final int STUMSG_SENDMSG = 118;//发送消息
    public static final int STUMSG_RECEIVEMSG = 119;//等待页面接收消息
    public static final int PK_ENDROOMPK = 125;
    public static final int PK_P2RECORDS = 127;
    public static final int PK_JINDUROOM = 128;
    public static final int WAIT_PK_LISSTU = 135; //房间 PK ListStu
    public static final int WAIT_PK_JINDUROOM = 136;
    public static final int WAIT_PK_RESULTROOMPK = 137;
    public static final int WAIT_PK_ENDROOMPK = 138;

    public static final int CHECK_PHONE = 352;  //检查手机号

    public static final int PK_GETROOMQ = 301;//加载从房间获取问题

    public static final int XITONG_UPDATEAPP_LOGIN = 307; //系统-版本更新
    public static final int XITONG_UPDATEAPP_MAIN = 358; //系统-版本更新

    public static final int XITONG_UPDATEAPP_SETTING = 359; //系统-版本更新
    public static final int VIDEO_PK_LISSTU = 145; //视频页面竞技场
    public static final int REPORT_EXITROOM = 146; //报告页面退出房间
    public static final int PK_EXITROOM = 141; //退出房间
    /**
     * The fetch-code pair uses 349 for the FIND form and 350 for the plain form. The matching
     * check pair runs the other way, with 353 plain and 348 for FIND.
     */
    public static final int GET_VERIFICATION_CODE_FIND = 349;

    public static final int GET_VERIFICATION_CODE = 350;
    public static final int CHANGEPASSWORD = 351; //验证码找回密码
    public static final int CHANGEPASSWORD_GETID = 356; // ChangePassword_GetID
    public static final int CHECK_VERIFICATION_CODE = 353; //检查验证码
    public static final int PK_KILLROOMSTU = 120;

    public static final int SET_USERAGREEMENT = 354; // 设置用户同意协议

    public static final int CHECK_PHONE_REG = 357; //检查手机号(注册界面)

    public static final int CHECK_VERIFICATION_CODE_FIND = 348; //检查验证码

    public static final int SUIJI_JOINROOM = 147; //随机匹配
    public static final int PK_JOINROOM = 115; //参战
    public static final int GETPKRENWU = 369;// 获取PK任务
    public static final int HYG_YUWEN_SENDRESULTFORREPORT_PINGFEN = 315; //提交学生产生结果给报告页面的评分-语文


    public static final int HYG_YUWEN_SENDRESULTFORREPORT = 313; //提交学生产生结果给报告页面的评分-语文
    public static final int HYG_YUWEN_STARTEXAM = 312; //开始习题-语文
    public static final int INT_DANGAN_GETTASKREPORTLIST = 343;//档案馆获取列表

    public static final int INT_DANGAN_GETTASKREPORTURL = 344;//档案馆获取地址

    public static final int GUOZIJIAN_SPECIAL_VIDEO = 341;//国子监专项视频

    public static final int YIGUAN_YINGYONGREPORT_ZHISHI = 309; //易冠-应用报告(知识点)
    public static final int YIGUAN_SHIFOUKEYONG_REPORT = 311;//易冠-知识点推送报告,报告相关东西

    public static final int YIGUAN_TISHENG = 317;//易冠-提升
    public static final int YIGUAN_GETZHILIAOHTML = 310; //易冠-获取诊疗页面
    /**
     * PK_PK_LISSTU (123) and ANSWER_PK_LISSTU (144) share a description, so a refresh can arrive
     * under either code.
     */
    public static final int PK_PK_LISSTU = 123; //pk场-刷新游戏信息
    public static final int YIGUAN_SETLASTTRUE_YUWEN = 318; //易冠-获取错题,语文
    public static final int YIGUAN_SETLASTTRUE_YUWEN2 = 319; //易冠-更新
    public static final int YIGUAN_JIEXI = 314;//易冠-提升,解析


    public static final int PK_OVERPKUSER = 140;//pk结算

    public static final int PK_CHECK_PK_START = 303;//pk切场
    public static final int PK_CHECK_JIESUAN = 304;//检查结算状态

    /**
     * REPORT_SET_STATUS_STU (305) and ROOM_SET_STATUS_STU (306) share one description.
     * PK_SET_STATUS_STU (302) covers a related room status, so three codes touch the same status.
     */
    public static final int REPORT_SET_STATUS_STU = 305; //修改用户在房间的状态

    public static final int ROOM_SET_STATUS_STU = 306; //修改用户在房间的状态

    public static final int WAIT_STUMSG_SENDMSG = 133;//等待页面发送消息
    public static final int PK_SET_STATUS_STU = 302;//设置用户是否离开房间

    public static final int YIGUAN_SHIFOUKEYONG = 254;//易冠-获取院校结果,判断是否可用这种方法


    public static final int YIGUAN_YUYANZHISHIZHENDUAN = 255;//易冠-语言提交返回知识点诊断结果
    public static final int YIGUAN_SENDZHISHIRESULTLIST = 256;//易冠-提交知识点作答结果

    public static final int PK_RESULTROOMPK = 126;//PK场结果
    public static final int YIGUAN_CHAKANJIEXI = 261;//易冠-查看解析
    public static final int YIGUAN_CHAKANSHIPIN = 262;//易冠-查看视频


    public static final int WAIT_STUMSG_RECEIVEMSG = 134;//等待页面接收消息


    public static final int YUWEN_SENDEXERCISERESULTLIST = 316;  //普通报告页面-习题答案提交


    public static final int TIAOZHAN_GETKIDVIDEOS_UP = 331;  //任务塔扩展API
    public static final int YANWUCHANG_ZHISHIDIANXIANGJIE_VIDEOS = 142;  //演武场-知识点详解视频
    public static final int YANWUCHANG_ZHISHIDIANXIANGJIE_VIDEOS_ANSWER = 330;  //演武场-知识点详解视频-答题

    public static final int YANWUCHANG_SENDEXERCISERESULTLIST = 124;  //演武场-提交习题
    public static final int YANWUCHANG_SUIJI_SENDEXERCISERESULTLIST = 149;  //演武场-随机匹配-提交习题
    public static final int YANWUCHANG_SUIJI_SENDEXERCISERESULTLIST_EN = 321;  //验收页面随机封神竞技场-英语
    public static final int YANWUCHANG_SENDEXERCISERESULTLIST_EN = 322;  //验收页面点击竞技场-英语
    public static final int COMM_GETUSERINFO_SETTING = 363;  //设置页面获取用户信息
    public static final int YIGUAN_SENDYINGYONGRESULTLIST = 325;  //易冠-应用报告(知识点)视频完成提交/


    public static final int SEND_EXERCISE_RESULT = 334; // 英语Q返回结果
    public static final int PACKAGE_DETAIL = 333; // 套餐详情
    public static final int GETCOURSEDATA = 367; // 获取六阶课程

    public static final int LIANGONGFANG_LK_INSERT_RECORDS = 223;//练功房-插入记录
    public static final int LIANGONGFANG_LK_ENDEXAM = 222;//练功房-结束考试
    public static final int LIANGONGFANG_LK_SENDEXERCISERESULTLIST = 224;//练功房提交数据

    public static final int YIGUAN_PRIZE_SETJIANGLI_TUITI = 324; //发送奖励选择-推题
    public static final int YIGUAN_YINGYONGREPORT = 259; //易冠-应用报告(视频)
    public static final int LIANGONGFANG_ZHISHIDIANXIANGJIE_VIDEOS = 225;//练功房知识点详解
    public static final int LIANGONGFANG_ZHISHIDIANXIANGJIE_DYVIDEOS = 226;//练功房知识点详解

    public static final int LIANGONGFANG_ENGLISH_ENDEXAM = 220;//练功房结束考试
    public static final int LIANGONGFANG_ENGLISH_INSERT_RECORDS = 221;//练功房-英语-插入记录

    public static final int TIAOZHAN_GETKIDVIDEOS_QIANGHUA = 329;//专项强化获取视频
    /**
     * The report-link codes come in a pair, 327 and the EN form 326, with the English variant
     * taking the lower number.
     */
    public static final int RENWU_GETTASKREPORT = 327;//获取报告连接
    public static final int RENWU_GETTASKREPORT_EN = 326;//获取报告连接
    public static final int RENWU_GETDISCUSSTOPIC = 396;//获取讨论话题
    public static final int RENWU_GETDISCUSSREPORT = 397;//获取讨论报告

    public static final int LIANGONGFANG_STARTEXAM1 = 94; //练功房-开始习题-1
    public static final int LIANGONGFANG_STARTEXAM2 = 95; //练功房-开始习题-2
    public static final int COMM_GETMINGSHIVIDEO_CN = 328;
    public static final int LIANGONGFANG_ENDCHALLENGE = 98;//练功房结束接口
    public static final int USER_USERPOWER_LIANGONGFANG = 99;//用户权限

    public static final int XINGWEI_LIANGONGFANG_ZHISHIDIAN = 96;//练功房用户行为-知识点
    public static final int XINGWEI_LIANGONGFANG_ENGLISH = 97;//练功房用户行为-英语

    public static final int ZNJF_SUBMIT = 199; //智能组卷上传组卷记录
    public static final int GET_ZNJF = 188; //智能组卷获取组卷记录
    public static final int ZHENDUAN_EFFECT_ENGLISH  = 253; //诊断效果-英语
    public static final int ZHENDUAN_EFFECT  = 252; //诊断效果
    public static final int GET_ZNJFKDZM  = 200; //组卷中点对错
    public static final int LOGIN_INFO = 251;  //移动学习网用户信息同步
    public static final int TIFENWANG_SEND_XINGWEI_INTERFACE = 250;  //提分网-发送行为足迹
    public static final int YIGUAN_TIFENMIJI = 260;//易冠-提分秘籍
    public static final int LOGIN_CHECK = 394;
    public static final int YIGUAN_XUEBAZHUANSHU = 265;//易冠-学霸专栏-作业
    public static final int YIGUAN_ZHINENGTIJIAO = 264;//易冠-智能提交-作业
    public static final int YIGUAN_ZHINENGTUITI = 268;//易冠-智能推题-作业
    public static final int YIGUAN_XITIJIEXI = 266;//易冠-习题解析-作业
    public static final int YIGUAN_XITIVIDEO = 267;//易冠-习题视频-作业
    public static final int YIGUAN_STARTZHILIAO = 263;//易冠-开始诊疗
    public static final int DANGAN_CUOTIBEN   = 271;//错题本
    public static final int WENJIANPATH   = 395;//文件所在地址

    public static final int CHECKVALIDATA   = 387;//检查数据有效性
    public static final int YIGUAN_YESORNO_JIANGLI   = 269;//易冠-是否奖励
    public static final int YIGUAN_XUEBA_GETTISHENG  = 270;//易冠-学霸-获取提升
    public static final int YIGUAN_SENDZHISHIXIANGXIXINXI  = 257;//易冠-发送知识点详细信息
    public static final int YIGUAN_YUYANYINGYONG  = 258;//易冠-语言应用

    /**
     * Has no description and sits beside UPLOADFILE (401); the two are distinct codes.
     */
    public static final int UP_IMAGES  = 403;

    /**
     * Meant to hold one of the codes above, but nothing here checks that. Any int, including
     * negative or unlisted values, is stored and returned as given.
     */
    private int taskID;
    /**
     * Raw Map, so keys and values are untyped Objects and readers must cast each entry; a cast to
     * the wrong type fails only at runtime with ClassCastException. The field holds the reference
     * it was given, not a copy.
     */
    private Map taskParam;

    /**
     * Stores both arguments without checks. A null map is kept as null, and getTaskParam then
     * returns null, so readers must allow for it. Because only the reference is kept, later
     * changes the creator makes to that map show through this Task.
     */
    public Task(int taskID, Map taskParam) {
        this.taskID = taskID;
        this.taskParam = taskParam;
    }

    /**
     * Returns the current code, which may differ from the constructor argument if setTaskID was
     * called since.
     */
    public int getTaskID() {
        return taskID;
    }

    /**
     * Lets one Task be relabelled after creation; a holder that reads the ID twice may see two
     * different codes if another caller runs this in between.
     */
    public void setTaskID(int taskID) {
        this.taskID = taskID;
    }

    /**
     * Returns the stored reference itself. A caller that puts or removes entries therefore changes
     * the map seen by every other holder of this Task.
     */
    public Map getTaskParam() {
        return taskParam;
    }

    /**
     * Swaps the whole reference and leaves the previous map untouched. Holders that fetched the
     * old map earlier keep working on it and do not see the new one.
     */
    public void setTaskParam(Map taskParam) {
        this.taskParam = taskParam;
    }
}
