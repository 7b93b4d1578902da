/*
 * One flat Serializable bean shared by three kinds of detail page. Each kind uses its own field
 * group, marked below, so fields outside the group in use may be null.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

/**
 * 招办详情 名师详情 独立院校详情数据结构体
 * */
public class NewAllInfoDetail implements Serializable {
    public String id;
    public String title;
    public String cover;
    public String content;
    /**
     * view, play_count and duration are Strings, so any arithmetic on them needs parsing first.
     */
    public String view;
    public String create_time;
    public String user_id;
    public String pic_url;
    //名师详情信息
    public String realname;
    public String description;
    public String status;
    public String college_id;
    public String school_name;
    public String top_expire;
    //招办首页招办详情
    public String c_id;
    public String initial_size;
    //独立院校
    public String college_type;
    public String url;
    public String play_type;//视频播放类型 1：直播 2：回放
    public String duration;
    public String image_url;
    public String play_count;
}
