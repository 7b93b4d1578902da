/*
 * Serializable wrapper that pairs the score difference values with a list of
 * ResultWillCollegeListInfo rows.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;
import java.util.List;

public class ResultWillCollegeInfo implements Serializable {
    public String score_differ;
    public String score_differ_num;
    public List<ResultWillCollegeListInfo> list;
}
