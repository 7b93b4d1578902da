package ddzx.com.three_lib.beas;

import java.io.Serializable;

/*
 * 我的志愿保存搜索条件
 * */
public class SearchWillCondition implements Serializable {
    /**
     * The score range is stored as from and to, and each has a matching display name.
     */
    public String from;//选择区间值
    public String wenli;//文理
    public String score;//高考三科成绩
    public String subjects;//选课组合 如历史物理
    public String type_id;//1：理工类 2：文史类
    public String major_id;//专业id
    public String major_num;//专业编码
    public String to_name;
    public String to;//选择区间值
    public String from_name;
    public String wenli_name;
    /**
     * The boolean stands in for two modes, ordinary search (true) or by-major search.
     */
    public boolean isCollegeSearch;//查询第一级是常规搜索2:按专业查询
}
