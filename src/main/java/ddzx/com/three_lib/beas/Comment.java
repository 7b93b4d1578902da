/*
 * Serializable comment record holding ids, sender and receiver names, content, counts as strings
 * and like and hot flags as ints.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class Comment implements Serializable {

    public String id;
    public String type;
    public String level;
    public String type_name;
    public String count;
    public String title;
    public String relative_id;
    public String from_user_id;
    public String from_user_name;
    public String to_user_id;
    public String to_user_name;
    public String pic_url;
    public String content;
    public String parent_id;
    public String user_type;

    public String create_time;
    public int zan;
    public int is_zan;
    public int is_hot;

    /**
     * A nested Comment of the same type, so one object can carry a second comment inside it.
     */
    public Comment data;

    /**
     * Starts with a fixed non-empty default string, kept whenever nothing assigns a value.
     */
    public String sch_name = "\u6682\u65e0\u5b66\u6821";

}
