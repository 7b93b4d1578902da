/*
 * Holds app-wide flags, sizes, string keys and, in the nested Net class, the server URLs the app
 * calls. Net's URLs are built by string concatenation once, when Net is first initialized, reading
 * IS_NEED_HTTPS and the Utils prefix and host getters at that moment. Later changes to those
 * inputs leave already-built URLs unchanged. Most fields are static and not final, so any code can
 * reassign them at run time. Each URL is a chain: scheme plus prefix plus host, then a service
 * path, then an endpoint name or query suffix.
 */
package ddzx.com.three_lib;

import ddzx.com.three_lib.utils.Utils;

public class Constants {


    /**
     * A plain static int read at use time. ICON_RADIU_BIG below is a final 30 and is copied into
     * callers when they are compiled.
     */
    public static int ICON_RADIU = 5;

    /**线上正式接口*/
   public static boolean IS_INIT = false;
    //是否需要Https 默认用
    public static boolean IS_NEED_HTTPS = true;
    /**
     * These keys are not final, so they are not compile-time constants; each reader sees whatever
     * value they hold at that moment.
     */
    public static  String SAVE_PRE_METHOD = "save_pre_method";
    public static  String SAVE_DOMAIN = "save_domain";
    public static  String SAVE_PRE_METHOD_SAAS = "save_pre_method_SAAS";
    public static  String SAVE_DOMAIN_SAAS = "save_domain_saas";
    /**
     * A final String literal is a compile-time constant, so code using it gets the value copied in
     * when compiled, and those callers must be rebuilt if it changes.
     */
    public static final String LMSY_DOMAIN =  "lmsy_domain";


    /**
     * Every field here is initialized in textual order the first time Net is touched, so a field
     * may only use fields declared above it. Each URL is fixed with whatever the Utils getters
     * returned at that first touch.
     */
    public static class Net{
        /**
         * Read only once, when Net is initialized; setting IS_NEED_HTTPS afterwards leaves this
         * value and every URL built from it unchanged.
         */
        public static String HTTP_CERTIFY = IS_NEED_HTTPS? "https" :"http";
        public static String BASE_API = HTTP_CERTIFY+"://"+ Utils.getPreMethod()+ Utils.getHostName()+"base/";

        /**
         * Same scheme, prefix and host as BASE_API but with the school/api/ path. The follow,
         * comment and collect-status endpoints below build on it.
         */
        public static String SERVER_DEFAULT_FOCUS = HTTP_CERTIFY+"://"+Utils.getPreMethod()+Utils.getHostName()+"school/api/";
        /**
         * Same scheme and prefix, but the host comes from getLmsyHost. The CollectManage list, add
         * and delete endpoints and the college article and video endpoints build on it.
         */
        public static  String SERVER_DEFAULT = HTTP_CERTIFY+"://"+Utils.getPreMethod()+Utils.getLmsyHost()+"student2/api/";
        /**
         * Uses the SAAS prefix and SAAS host pair instead of the default ones; the Question and
         * Result endpoints build on it.
         */
        public static String SERVERS_EVALUTE = HTTP_CERTIFY+"://"+ Utils.getPreMethodSAAS()+ Utils.getSAASHostName()+"evaluate2/api/";
        /**
         * Base for the lesson plan, topic video and article view-count endpoints, whose paths mix
         * dotted and slashed parts such as app.ArticleManage/setViewCount.
         */
        public static String SERVER_DDZX_API = HTTP_CERTIFY+"://"+ Utils.getPreMethod()+ Utils.getHostName()+"ddzx/Api/";

        //省区市招生院校
        public static  String COLLEGE_API = HTTP_CERTIFY+"://"+ Utils.getPreMethodSAAS()+Utils.getSAASHostName()+"college/api/";
        /**
         * Uses the default prefix and host, while COLLEGE_API above uses the SAAS pair; the two
         * share only the college/ path segment.
         */
        public static String COLLEGE_API_INDEX = HTTP_CERTIFY+"://"+ Utils.getPreMethod()+Utils.getHostName()+"college/index/";

        //专业志愿
        public static  String WISH_COLLEGE_MAJOR = HTTP_CERTIFY+"://"+ Utils.getPreMethod()+ Utils.getLmsyHost()+"luoma/api/collegemajor/";
        /**
         * Base for the proxied endpoints below, each of which appends a query to
         * .../luoma/api/collegemajor/proxysaasurl. For example, LIBRARYDATA_SEARCHITEMV2 ends in
         * proxysaasurl?methodtype=post&project_index=searchItemV2.
         */
        public static  String COLLEGE_MAJOR_SAAS = WISH_COLLEGE_MAJOR+ "proxysaasurl";

    /**测评*/
    public static String EVALUATE_ADDINFO = SERVERS_EVALUTE + "Evaluate/addInfo";
    /**
     * These CollectManage endpoints use the getLmsyHost base, while the collect-status lookup
     * further down uses SERVER_DEFAULT_FOCUS on getHostName.
     */
    public static String COLLECTMANAGE_GETLIST = SERVER_DEFAULT + "CollectManage/getList";
    public static String COLLECTMANAGE_ADDINFO= SERVER_DEFAULT + "CollectManage/addInfo";

    /**
     * The endpoint name is appended straight after the service path, which already ends in a
     * slash.
     */
    public static String COLLECTMANAGE_DELINFO= SERVER_DEFAULT + "CollectManage/delInfo";
    /*配置接口前缀*/
    public static final String SAAS_HOST_BUSSINESS = HTTP_CERTIFY+"://"+ Utils.getPreMethod()+Utils.getHostName()+"gw/rest?method=";

        /***********************@(menu:academic_data,type:"1")招生院校**************************************/
        //查询院校-招生
        public static String LIBRARYDATA_SEARCHITEMV2 = COLLEGE_MAJOR_SAAS + "?methodtype=post&project_index=searchItemV2";
        //院校列表
        public static String COLLEGE_GETCOLLEGELIST = COLLEGE_MAJOR_SAAS + "?methodtype=post&project_index=collegeList";
        //院校信息（新）
        public static String COLLEGE_GETCOLLEGEINFO = COLLEGE_MAJOR_SAAS + "?methodtype=post&project_index=collegeInfo";
        //专业分类
        public static String COLLEGE_GETAIOCOLLEGEMAJORLIST = COLLEGE_MAJOR_SAAS + "?methodtype=post&project_index=aioCollegeMajorList";
        //历年分数线
        public static String COLLEGE_GETCOLLEGESCOREINFO = COLLEGE_MAJOR_SAAS + "?methodtype=post&project_index=collegeScoreInfo";
        // 辅助查询，搜索院校
        public static String COLLEGE_SEARCHLIST = COLLEGE_MAJOR_SAAS + "?methodtype=post&project_index=searchList";
        //@(menu:academic_data,type:"1")获取院校批次
        public static String COLLEGEADMIN_GETCOLLEGEBATCH = COLLEGE_MAJOR_SAAS + "?methodtype=post&project_index=collegeBatch";
        //获取院校照片
        public static String COLLEGE_GETCOLLEGEPICLIST = COLLEGE_MAJOR_SAAS + "?methodtype=post&project_index=collegePicList";
        //开设本专业的院校
        public static String COLLEGE_MAJORCOLLEGELIST = COLLEGE_MAJOR_SAAS + "?methodtype=post&project_index=majorCollegeList";
        //专业信息
        public static String COLLEGE_GETCOLLEGEMAJORINFO = COLLEGE_MAJOR_SAAS + "?methodtype=post&project_index=majorInfo";
        /**
         * Built like its neighbours: COLLEGE_MAJOR_SAAS plus a query that sets methodtype and
         * project_index. The query can start with ? because COLLEGE_MAJOR_SAAS carries no query of
         * its own. The area and subject entries further down use a method=...&gw=2&methodtype=get
         * query instead.
         */
        public static String COLLEGE_GETLEVELMAJORLIST = COLLEGE_MAJOR_SAAS + "?methodtype=post&project_index=levelMajorList";
        //专业分类
        public static String COLLEGE_MAJORALLLIST = COLLEGE_MAJOR_SAAS + "?methodtype=post&project_index=majorAllList";
        /***********************@(menu:occupation_version,type:"1")职业**************************************/
        //四级目录
        public static String COLLEGE_OCCUPATIONTYPELIST = COLLEGE_MAJOR_SAAS + "?methodtype=post&project_index=occupationTypeList";
        //职业列表
        public static String COLLEGE_OCCUPATIONLIST = COLLEGE_MAJOR_SAAS + "?methodtype=post&project_index=occupationList";
        //职业相关专业
        public static String COLLEGE_OCCUPATIONMAJORLIST = COLLEGE_MAJOR_SAAS + "?methodtype=post&project_index=occupationMajorList";
        //职业信息
        public static String COLLEGE_OCCUPATIONINFO = COLLEGE_MAJOR_SAAS + "?methodtype=post&project_index=occupationInfo";
        /***********************@(menu:follow_manage,type:"1")关注管理**************************************/

        public static String FOLLOWMANAGE_ADDINFO = SERVER_DEFAULT_FOCUS + "FollowManage/addInfo";
        //取消关注
        public static String FOLLOWMANAGE_DELINFO = SERVER_DEFAULT_FOCUS + "FollowManage/delInfo";
        //我的关注列表
        public static String FOLLOWMANAGE_GETLIST = SERVER_DEFAULT_FOCUS + "FollowManage/getList";
        //推荐文章(院校页面)
        public static  String COLLEGE_GETARTICLELIST = SERVER_DEFAULT + "College/getArticleList";

        //推荐视频(院校页面)
        public static  String COLLEGE_GETVIDEOLIST = SERVER_DEFAULT + "College/getVideoList";
        /***********************@(menu:evaluate,type:"1")测评**************************************/
        //测评主题列表
        public static  String QUESTION_GETZONE = SERVERS_EVALUTE + "Question/getZone";
        //题目列表
        public static String QUESTION_GETLIST = SERVERS_EVALUTE + "Question/getList";
        //题目详情
        public static String NEW_QUESTION_GETINFO = SERVERS_EVALUTE + "Question/getInfoV2";
        //结果列表
        public static String RESULT_GETLIST = SERVERS_EVALUTE + "Result/getList";
        //结果页面
        public static String RESULT_GETINFO = SERVERS_EVALUTE + "Result/getInfo";
        /***********************@(menu:academic_data,type:"1")志愿**************************************/
        //省份新高考
        public static String AREA_REFORM_LIST = COLLEGE_MAJOR_SAAS + "?method=subject.report.province&gw=2&methodtype=get";
        //新高考选科要求
        public static String MAJOR_REQUIRE_LIST = COLLEGE_MAJOR_SAAS + "?method=subject.report.requireList&gw=2&methodtype=get";
        //填报地区
        public static String AREA_DROPDOWN_LIST = COLLEGE_MAJOR_SAAS + "?method=base.area.dropDownList&gw=2&methodtype=get";
        //获取我收藏过的院校列表
        public static String GET_COLLECTION_COLLEGE_LIST = WISH_COLLEGE_MAJOR + "getcollegecollectionlist" ;
        //获取我收藏过的专业列表
        public static String GET_COLLECTION_MAJOR_LIST = WISH_COLLEGE_MAJOR + "getcollectionmajorlist" ;
        // 获取院校列表
        public static String GET_COLLEGE_LIST = WISH_COLLEGE_MAJOR + "getcollegelist" ;
        //获取专业列表
        public static String GET_MAJOR_LIST = WISH_COLLEGE_MAJOR + "getmajorlist" ;
        //添加院校收藏
        public static String ADD_COLLEGE_COLLECTION = WISH_COLLEGE_MAJOR + "addcollegecollection" ;
        //添加专业收藏
        public static String ADD_MAJOR_COLLECTION = WISH_COLLEGE_MAJOR + "addmajorcollection" ;
        //取消院校收藏
        public static String CANCEL_COLLEGE_COLLECTION = WISH_COLLEGE_MAJOR + "cancelcollegecollection" ;
        //取消专业收藏
        public static String CANCEL_MAJOR_COLLECTION = WISH_COLLEGE_MAJOR + "cancelmajorcollection" ;
        //获取院校详情
        public static String COLLEGE_DETAIL = WISH_COLLEGE_MAJOR + "getcollegedetail" ;
        //获取专业详情
        public static String MAJOR_DETAIL = WISH_COLLEGE_MAJOR + "getMajorCollegeList" ;
        // 获取志愿推荐接口
        public static String HEART_COLLEGE_MAJOR = WISH_COLLEGE_MAJOR + "getrecommentcollegemajor";

        /***********************@(menu:microlesson,type:"1")视频**************************************/
        //七牛云下载视频加密
        public static String QINIU_GETVIDEOURL = BASE_API + "api/qiniu/getVideoUrl";

        /***********************@(menu:my_gk,type:"1")运营相关**************************************/
        public static String ELECTIVEMANAGE_REGION = COLLEGE_API + "ElectiveManage/region";

        /*********************** (老)@(menu:academic_data,type:"1")获取院校分数线**************************************/
        //获取院校分数线
        public static String COLLEGESCORE_GETCOLLEGESCOREBATCHV41 = COLLEGE_MAJOR_SAAS + "?methodtype=post&project_index=collegeScoreBatch";
        //获取院校批次分数线选科类别与选科要求
        public static String COLLEGESCORE_GETCOLLEGESCORESCIENCEV41 = COLLEGE_MAJOR_SAAS + "?methodtype=post&project_index=collegeScoreScience";

        //获取院校分数线表格
        public static String COLLEGESCORE_GETCOLLEGESCORETABLEV41 = COLLEGE_MAJOR_SAAS + "?methodtype=post&project_index=collegeScoreTable";
        /***********************@(menu:study_record,type:"1")学习记录**************************************/
        public static String CAREER_ADDSTUDYLOG = SERVER_DEFAULT +"Career/addStudyLog";
        /***********************@(menu:teacher_lesson_preparation,type:TeacherUse)教师备课**************************************/
        public static  String LESSONPLAN_TEACHERUSE_GETLIST = SERVER_DDZX_API +"lessonplan.TeacherUse/getList";
        /***********************@(menu:interactive_comments,type:print)评论、点赞、收藏**************************************/
        public static  String COMMENT_COMMENTLIST = SERVER_DEFAULT_FOCUS + "Comment/commentList";
  //评论
        public static  String COMMENT_ADDCOMMENT = SERVER_DEFAULT_FOCUS + "Comment/addComment";
     //赞赞赞
        public static  String COMMENT_ADDZAN = SERVER_DEFAULT_FOCUS + "Comment/addZan";
      //加热
        public static  String COMMENT_SAVEHOT = SERVER_DEFAULT_FOCUS + "Comment/saveHot";

        //获取   当前资源是否收藏
        public static String COLLECTMANAGE_GETCOLLECTSTATUS = SERVER_DEFAULT_FOCUS + "CollectManage/getCollectId";


        /**
         * @(menu:ddzx2junior1,type:"1")正在为您推荐  接口
         */
        public static String AIOTOPIC_CAREERVIDEOLIST = SERVER_DDZX_API + "aio.AioTopic/careerVideoList";
        /**
         * @(menu:set_aticle_viewcount,type:"1")获取/设置文章、视频、音频的观看次数
         */
        public static String ARTICLEMANAGE_SETVIEWCOUNT = SERVER_DDZX_API + "app.ArticleManage/setViewCount";
        /***
         * @(menu:get_aticle_viewcount,type:"1")获取/设置文章、视频、音频的观看次数
         */
        public static String ARTICLEMANAGE_GETDATAINFO = SERVER_DDZX_API + "app.ArticleManage/getDataInfo";
        //招生计划部分接口
        //获取Student的基本信息
        public static final String ELECTIVEMANAGE_GETBASEINFOV45 = COLLEGE_API + "ElectiveManage/getBaseInfoV45";
        //招生计划或往期录取
        public static final String ELECTIVEMANAGE_GETCOLLEGEORMAJORV45 = COLLEGE_API + "ElectiveManage/getMajorOrCollegeV45";
        //大学和专业中的类型标签
        public static final String GET_COLLEGEOR_MAJORTYPEV45 = COLLEGE_API + "ElectiveManage/getCollegeOrMajorTypeV45";
        //专业选考组合要求
        public static final String GET_REQUIRE_LISTV45 = COLLEGE_API + "ElectiveManage/getRequireListV45";
        //落榜指数
        public static final String WILLMANAGE_GETREPORTV45 = COLLEGE_API + "willManage/getReportV45";
        //确认志愿列表
        public static final String WILLMANAGE_GETWILLCOLLEGE = COLLEGE_API + "willManage/getWillCollege";
        /**
         * Though final, these fields are computed from COLLEGE_API when Net is initialized, so
         * they are not compile-time constants and are not copied into callers.
         */
        public static final String WILLMANAGE_GETWILLMAJOR = COLLEGE_API + "willManage/getWillMajor";
        //获取招生计划和历史录取
        public static final String WILLMANAGE_GETMAJORTYPE = COLLEGE_API + "willManage/getMajorType";

        //线上测评
        public static final String STUDENT_EVALUATING_ADD = SAAS_HOST_BUSSINESS + "student.Evaluating.add";
        /**
         * SAAS_HOST_BUSSINESS ends in ?method=, so only the method name is appended here. With
         * HTTPS on, the URL ends in gw/rest?method=student.Evaluating.lists.
         */
        public static final String STUDENT_EVALUTING = SAAS_HOST_BUSSINESS+"student.Evaluating.lists";
        //考试成绩
        public static final String ACHIEVEMENT_LIST = SAAS_HOST_BUSSINESS +"student.Achievement.lists";
        //考试成绩详情
        public static final String STUDENT_ACHIEVEMENT_INFO = SAAS_HOST_BUSSINESS + "student.Achievement.info";

    }
    /**
     * Not final, so a reassignment anywhere changes the value seen by every later reader.
     */
    public static String PASS_TYPE = "PASS_TYPE";
    public static String RELATIVE_ID = "relative_id";
    public static String VIDEO_ID = "video_id";

    /**
     * Final and constant, so the value 30 is inlined where it is used, unlike ICON_RADIU above.
     */
    public  static final int ICON_RADIU_BIG = 30;
    
    public static String COLLEGE_ID = "college_id";

    /**
     * A final page size of 30, next to PAGE_SIZE_INT and PAGE_SIZE below, which hold 10.
     */
    public static final int PAGE_SIZE_BIG = 30;

    public static String PASS_STRING = "pass_string";
    public static String PASS_OBJECT = "pass_object";

    /**
     * Separate from ApiConfig.getDebug, which is the flag SysUtils.log checks; setting one does
     * not affect the other.
     */
    public static boolean DEBUG = true;
    /**
     * The same page size is kept as an int and as a string. They are not linked, so changing one
     * leaves the other at 10.
     */
    public static int PAGE_SIZE_INT = 10;
    public static String PAGE_SIZE = "10";

    /**
     * Two non-final float factors, 0.45 and 0.42.
     */
    public static float IMG_SCALE_DETAIL = 0.45f;
    public static float  IMG_SCALE = 0.42f;
    /**
     * A final int of 200, a compile-time constant inlined into its callers.
     */
    public static final int KEY_BORAD_HIEGHT = 200;
    public static String SERVER_KEY = "YOUR_SERVER_KEY";
    /**
     * A charset name; Java's Charset.forName accepts "utf-8" regardless of case.
     */
    public static String SERVER_ENCODE = "utf-8";

    /**
     * A final literal, copied into callers when they are compiled.
     */
    public static final String TEST_ANSWER = "test_answer";


}
