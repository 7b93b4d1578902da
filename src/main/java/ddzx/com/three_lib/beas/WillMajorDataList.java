/*
 * Serializable row of the application list that combines major, college and score fields. table
 * gives per-year score rows, and sub_list nests ResultWillMajorList groups.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的志愿报考志愿页面 报考志愿列表数据元素
 * */
public class WillMajorDataList implements Serializable {
    public String pitch_diff;//差
    public String score_differ;//离本科重点线
    public String score_differ_num;

    public String major_name;
    public String major_code;
    public String major_number;
    public String type_id;
    public String sci;//文理科

    public String title;
    public String thumb;
    public String school_tags;
    public String province;
    public String city;

    public ArrayList<ResultWillCollegeScoreTable> table;
    public ArrayList<ResultWillMajorList> sub_list;
    public String batch;

    public String college_id;//院校id
    /**
     * college_list and college_count are plain Strings, not a list type.
     */
    public String college_list;
    public String college_count;

    public String majorTypeNumber;//专业编码
    public String majorTypeName;//专业名称
    /**
     * pic_url starts as an empty string, not null, unlike the other String fields here.
     */
    public String pic_url = "";
    public String score_differ_score;
}
