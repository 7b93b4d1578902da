/*
 * Report wrapper with two separate lists of CourseExamReportItem, data and list, plus a total
 * count.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;
import java.util.List;

public class CourseExamReport implements Serializable {
    public List<CourseExamReportItem> data;
    public int total;

    public List<CourseExamReportItem> list;

}
