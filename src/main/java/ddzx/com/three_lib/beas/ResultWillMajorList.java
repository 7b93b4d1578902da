/*
 * A group of ResultWillMajorListItem rows together with the group's score difference values.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;
import java.util.List;

public class ResultWillMajorList implements Serializable {
    public String score_differ;
    public String score_differ_num;
    public List<ResultWillMajorListItem> list;
}
