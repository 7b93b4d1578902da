/*
 * Plain holder for one article's detail fields, read and written directly as public fields; tags
 * is an array and the collect fields are ints.
 */
package ddzx.com.three_lib.beas;

public class ArticalDetailInfo {
    public String title;
    public String pic_url;
    public String content;
    public String content_web;
    public int collect;
    public int is_collect;
    public String create_time;
    public String avatar;
    public String author;
    public String[] tags;
    public int collect_id;
    public String cover;
    public String video_url;
}
