/*
 * List row for a college result in a multi-type adapter. getItemType returns itemType, which
 * selects between the WILL_COLLEGE_ITEM and WILL_COLLEGE_SCORE layouts. Unlike most beans here, it
 * is not Serializable.
 */
package ddzx.com.three_lib.beas;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

public class MultWillResultCollege implements MultiItemEntity {
    public String batch;
    public String college_id;
    public String pitch_diff;
    public String school_tags;
    public String score_differ;
    public String score_differ_num;
    public String score_differ_score;
    public String thumb;
    public String title;
    public String province;
    public String city;
    public ArrayList<ResultWillMajorList> sub_list;
    public ArrayList<ResultWillCollegeScoreTable> table;
    public String sci;
    /**
     * itemType defaults to 0, which matches neither WILL_COLLEGE_ITEM nor WILL_COLLEGE_SCORE.
     */
    public int itemType;
    public static final int WILL_COLLEGE_ITEM = 1;
    public static final int WILL_COLLEGE_SCORE = 2;
    /**
     * major_count starts as "0" rather than null.
     */
    public String major_count = "0";

    @Override
    public int getItemType() {
        return itemType;
    }
}
