/*
 * Serializable related-article row. Counts and flags such as zan_count, note_count and is_collect
 * are all held as Strings, so numeric or boolean use needs parsing.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class RelateArticalItem implements Serializable {
    public String id;
    public String category_id;
    public String topic_id;
    public String title;
    public String img;
    public String author;
    public String zan_count;
    public String note_count;
    public String publish_time;
    public String is_collect;
    public String content;
    public String article_id;
    public String term_article_id;
    /**
     * collect_id and collect_count sit alongside is_collect, and all three are plain Strings.
     */
    public String collect_id;
    public String collect_count;
    public String head_img;
    public String cover;//下面两个是 订阅号那里
    public String avatar;
    public String author_name;

}
