package ddzx.com.three_lib.beas;

import java.io.Serializable;
import java.util.List;

/**
 * 专题课程单个元素
 */
public class ThemeCourseItem implements Serializable {

    /**
     * A shared item for many screens. The boolean flags record how the screen was entered, and
     * several of them can be true at once.
     */
    public String sanku_id;//微专业 三库id
    public String sanku_college_id;//微专业 三库college_id
    public String sanku_type;//微专业 三库type
    public boolean isIMsyzd;//是首页通讯录跳转
    public boolean isJIAOANLiangbiao;//true：教案两表跳转
    public boolean isIntergrayLiangbiao;//是学业两表跳转
    public boolean isTaskLiangbiao;//是成长任务两表跳转
    public boolean isFromThreeLib;//是三库跳转进的教案
    public boolean isFromJush;//是推送过来的
    public boolean isING;//是否正在直播
    public boolean has_teacher_mark;
    /**
     * The values 1–4 select the live, replay, booking or classroom behaviour. The default of 0
     * matches none of them.
     */
    public int is_show;//对应接口的is_show ：1 直播 2回放 3预约 4直播教室
    public boolean is_come_from_notice;//是属于推送来的直播课跳转 规划：true 筛查:false
    public boolean is_have_to_record;//判断只要不是直播就只看的课程安排
    public String id;
    public String lesson_id;
    public String type_name;
    public String category_id;
    public String level;
    /**
     * commend_target is an int but commend_type is a String, so compare each with the matching
     * type.
     */
    public int commend_target;//commend_target:1 - 班级  2- 测评任务   3- 资讯
    public String commend_type;//1- 报告 2- 文章  3- 视频
    public int work_type;
    public String url;
    public String view;
    public String title;
    public String description;//描述
    public String content;//描述
    public String cover;
    public String video_id;
    public String evaluate_id;//课程测评id
    public String type_id;//课程 Id 评测Id
    public int catalogue_id;//挂件直播间传这个参数 课程列表对应这个里面 Id
    public int collect_type;//收藏类型 1.视频 2.文章
    public String user_id;//主讲老师
    /**
     * Unlike most of the time fields, which are Strings, this one is a long.
     */
    public long create_time;
    public String creeat_time_string;
    public String remark_time;
    public String ext;
    public String remark;
    /**
     * As an int it cannot be null. Its default is 0, and the comment gives -100 for a test that
     * has not been taken.
     */
    public int status;//考试生成报告 为 null 就是没做过 -100

    public String content_id;
    public String process;
    public String QRcode;//直播间推广二维码
    public String result_id;//真实考试id
    public int complete_type;//完成度
    public String file_name;//文件名
    public String upload_id;//上传id
    public String teacherID;
    public String teacher_name;//讲师名字
    public int play_type;
    /**
     * The type nests itself, so one item can hold child items of the same shape.
     */
    public List<ThemeCourseItem> list;//返回的是单独数据类型
    public boolean isShowDialog;//是否要显示转动框
    public String[] image_urls;
    public String article_id;//文章id
    /**
     * Only the value 4 has a stated meaning here.
     */
    public int content_type;//为4是语文文章带推荐
}
