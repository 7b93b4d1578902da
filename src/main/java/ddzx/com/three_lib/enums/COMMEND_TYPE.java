package ddzx.com.three_lib.enums;

/**
 * 评论类型: the type sent to the comment APIs (1 报告, 2 文章 as ThemeCourseItem notes).
 */
public enum COMMEND_TYPE {
    /**
     * The codes are strings and are sent as they are. 1 and 2 have no member here.
     */
    COMMEND_TYPE_COURSE_VIDEO("3"), //课程视频
    COMMEND_TYPE_NORMAL_QUESTION("4"), //普通问题
    COMMEND_TYPE_ASK("5"), //问答
    COMMEND_TYPE_NORMAL_OTHER_VIDEO("6"), //其它视频
    COMMEND_TYPE_EIGTH_SPEECH("7"); //八讲

    private String type;

    private COMMEND_TYPE(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
