package ddzx.com.three_lib.beas;

import java.io.Serializable;

/**
 * The defaults below apply whenever a caller does not set a field.
 */
public class SearchChooseCourseInfo implements Serializable {

    public String where_year;
    public String subject = "1";//1:文科 2:理科
    /**
     * The default "-100" means both levels, undergraduate and vocational.
     */
    public String educationType = "-100";//1:本科 0:专科 -100 本科/专科
    public String major_name;//专业名称
    public int type_id;//专业类别id
    public String major_code;//专业编码
    public String province_region;//传1 代表将用户所有选择信息传入招办详情
    public String select_region;//筛选的是城市或者省市
    /**
     * Defaults to an empty string rather than null, so string checks need no null guard.
     */
    public String college_id = "";//院校id
    public String college_name;//院校名称
    /**
     * 0 by default. It is set to 1 only when this screen is reached from major details.
     */
    public int major_jump = 0;//1:从专业详情跳过来
    public String desc = "0";
    public boolean isFromMajorToCollege;
}
