/*
 * Serializable major-level result row that carries both major fields and college fields, plus
 * table, a list of per-year ResultWillCollegeScoreTable rows.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultWillMajorListItem implements Serializable {
    public String pitch_diff;
    public String score_differ;
    public String score_differ_num;
    public String major_number;
    public String major_name;
    public ArrayList<ResultWillCollegeScoreTable> table;
    public String score_differ_score;
    public String sci;
    public String title;
    public String school_tags;
    public String province;
    public String city;
    public String college_id;
    public String thumb;
    public String majorTypeName;
    public String pic_url;
    public String batch;
    /**
     * major_code sits beside major_number; both are Strings, and nothing in this class links them.
     */
    public String major_code;
}
