/*
 * Plain serializable holder of college and requirement fields with no logic; every field is public
 * and set directly.
 */
package ddzx.com.three_lib.activities.xkcp.bean;

import java.io.Serializable;

public class CollegeData implements Serializable {

    public int checkCollection;
    public int id;
    public String created_at;
    public String thumb;
    public String school_tags;
    public String school_level;
    public String province;
    public int tag;
    public String tag_name;

    /**
     * collegeName and college_name are separate fields, and nothing here keeps them in step.
     */
    public String collegeName;
    public int college_id;
    public String college_name;
    public int report_id;
    public int require_id;
    public int avg;
    public String require_name;
    public int region_id;
    public String subject_id;
    public String subject;
}
