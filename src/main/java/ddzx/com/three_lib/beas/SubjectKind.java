/*
 * Serializable subject entry that also carries exam and term details. is_selected is a boolean
 * flag that starts false.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class SubjectKind implements Serializable {
    public String id;
    public String name;
    public String key;
    public boolean is_selected;
    public String exam_name;
    public String score;
    public String created_at;
    public String term_time;
    public String term_name;
}
