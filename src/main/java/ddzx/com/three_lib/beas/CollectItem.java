/*
 * Serializable record of one collected entry, holding ids, texts, media urls and two int type
 * codes as public fields with no logic.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class CollectItem implements Serializable {
    public int id;
    public int category_id;
    public String user_id;
    public String relevant_id;
    public String title;
    public String desc;
    public String content;
    public String video_url;
    public String pic_url;
    public int collect_type;
    public int content_type;
    public String description;
    public String create_time;
    public String view;
}
