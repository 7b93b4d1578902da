/*
 * Serializable flat record for one followed item. Every field is a String, so codes such as type
 * are kept as text. FocusInfoList carries these records as its page rows.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class FocusInfoItem implements Serializable {
    public String id;
    public String title;
    public String thumb;
    public String relevant_id;
    public String create_time;
    public String type;//1咨询 2快讯 3视频 4调查报告
    public String user_id;
    public String avg_graduation;
    public String city;
    public String job_content;
    public String school_tags;
    public String majorName;
    public String occupation_describe;//职位描述
    public String occupation_name;//职业名称
    public String professionalIntroduction;//专业介绍
}
