/*
 * List row for a major result, using the same item-type scheme as MultWillResultCollege.
 * getItemType returns itemType.
 */
package ddzx.com.three_lib.beas;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

public class MultWillResultMajor implements MultiItemEntity {
    public String major_number;
    public String major_name;
    public String pitch_diff;
    public String score_differ;
    public String score_differ_num;
    public String majorTypeName;
    public String pic_url;
    public ArrayList<ResultWillCollegeScoreTable> table;
    /**
     * The default 0 matches neither WILL_COLLEGE_ITEM nor WILL_COLLEGE_SCORE.
     */
    public int itemType;
    public static final int WILL_COLLEGE_ITEM = 1;
    public static final int WILL_COLLEGE_SCORE = 2;

    @Override
    public int getItemType() {
        return itemType;
    }
}
