/*
 * Serializable report row: ids, titles, a result id and suited occupation, major and industry
 * texts, with created_at as a string and addtime as a long.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class CourseExamReportItem implements Serializable {

    public String id;
    public String title;
    public int type_id;
    public String type_name;
    public String user_id;
    public String created_at;

    public String exam_key;
    public int result_id;

    public String suit_occupation;
    public String suit_major;
    public String suit_industry;

    public long addtime;
}
