package ddzx.com.three_lib.enums;

/**
 * 收藏类型: collect_type of a collected item (1 课程视频 and 2 文章 as ThemeCourseItem notes).
 */
public enum COLLECTTYPE {
    /**
     * Values start at 3. 1 and 2 are used as plain numbers and have no member here.
     */
    COLLECT_TYPE_NORMAL_QUESTION(3), //普通问题
    COLLECT_TYPE_ASK_QUESTION(4), //问答
    COLLECT_TYPE_VIDEO_ELSE(5); //三库视频

    private int type;

    private COLLECTTYPE(int type) {
        this.type = type;
    }

    /**
     * The int sent as collect_type.
     */
    public int getType() {
        return type;
    }
}
