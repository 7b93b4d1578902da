package ddzx.com.three_lib.beas;

import java.io.Serializable;

/**
 * Logged-in user record. The ids are mostly ints, but province_id is a String.
 */
public class UserInfo implements Serializable {
    public String user_name;//用户名
    public String token;
    public String addtime;
    public String bind;//0 未绑定 1已绑定
    public int user_id;
    public int utype;//1 学生    2 老师
    public String nickname;
    public String realname;
    public String gender;//1男   2女   3未知
    public String pic_url;//头像
    public int logins;
    public int school_id;//学校id
    public int college_id;//院校
    public int student_id;//年级id
    public String student_number;//年级名
    public int class_id;//班级id
    public String class_num_name;//班级名
    public String class_name;
    public String section_name;//年段
    public String phone_tel;
    public String cur_status;// 是否入学 1是 0否 2否
    public String join_time;//入学时间
    public String nation;//民族
    public String birthday;
    public String native_place;
    public String political;//1 中共党员 2 共青团员 3 ''
    public String url;
    public String school_name;
    public String country;//省 直辖市 自治区名
    public int country_id;//省 直辖市 自治区区域id
    public String region;
    public String province;
    /**
     * Defaults to "0" rather than null.
     */
    public String province_id = "0";//专业地区id
    /**
     * Defaults to 4, which the list of states calls rejected, not 0 for unregistered.
     */
    public int is_auth = 4;//0未注册  1认证中  2审核不通过  3 审核通过 4 审核驳回 5 家庭端登录
    public int is_guest;//是否客座老师 ： 0 否 1 是
}
