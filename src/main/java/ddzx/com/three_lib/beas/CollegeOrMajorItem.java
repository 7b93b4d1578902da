/*
 * Serializable row that can describe either a college or a major, holding names, codes, region
 * data and score texts such as min and avg as strings.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class CollegeOrMajorItem implements Serializable {
    public int major_jump;
    public String major_name;
    /**
     * Starts as the string "0" rather than null, so reads before any assignment return "0".
     */
    public String major_code = "0";
    public String college_id;
    public String where_year;
    public String xk_id;
    public String rank;
    public String level;
    public String province;
    public String require_name;
    public String require_id;
    public String college_code;
    public int type_id;
    public String thumb;
    public String region_name;
    public String college_name;
    public String science;
    public String min;
    public String avg;
    public String subject;
    public String school_tags;
    public String area_id;
}
