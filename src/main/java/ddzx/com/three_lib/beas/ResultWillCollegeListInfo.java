/*
 * Serializable college row in a results list. table holds per-year ResultWillCollegeScoreTable
 * rows, and sub_list nests ResultWillMajorList groups of majors. Its data fields match those of
 * MultWillResultCollege.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultWillCollegeListInfo implements Serializable {
    public String pitch_diff;
    public String batch;
    public String college_id;
    public String major_count;
    public String school_tags;
    public String score_differ;
    public String score_differ_num;
    public String title;
    public String sci;
    public String score_differ_score;
    public String city;
    public String province;
    public String thumb; //院校logo
    public ArrayList<ResultWillCollegeScoreTable> table;
    public ArrayList<ResultWillMajorList> sub_list;
}
