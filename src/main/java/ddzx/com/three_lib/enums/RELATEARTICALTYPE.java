package ddzx.com.three_lib.enums;

/**
 * 相关文章/视频类型: the type sent to College/getArticleList and getVideoList.
 */
public enum RELATEARTICALTYPE {
    /**
     * The same codes, "0" to "2", as FOCUSTYPE, but kept separate for the article and video lists.
     */
    RELATE_ARTICAL_TYPE_COLLEGE("0"), //院校
    RELATE_ARTICAL_TYPE_MAJOR("1"), //专业
    RELATE_ARTICAL_TYPE_OCCUPATEION("2"); //职业

    private String type;

    private RELATEARTICALTYPE(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
