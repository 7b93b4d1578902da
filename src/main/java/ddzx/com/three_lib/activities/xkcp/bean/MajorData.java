/*
 * Plain serializable holder of one major's fields, including its subject requirements and the
 * college, region, area and type ids it carries; it has no logic.
 */
package ddzx.com.three_lib.activities.xkcp.bean;

import java.io.Serializable;

public class MajorData implements Serializable{

    public String major_code;
    public String major_number;

    /**
     * Numeric fields default to 0 and strings to null until assigned.
     */
    public int checkCollection;
    public int region_id;
    public String level;
    public int report_id;

    public String major_name;
    public int require_id;
    public String require_name;
    public String major_jump;
    public String subject;
    public String subject_id;
    public String all_subject;
    public String all_subject_id;
    public int where_year;
    public String college_code;
    public String major_type_zh;
    public int xk_id;
    public int area_id;
    public int type_id;
    public String pic_url;
}
