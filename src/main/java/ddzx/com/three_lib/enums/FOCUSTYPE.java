package ddzx.com.three_lib.enums;

/**
 * 关注类型: the type of FollowManage, as the followed lists ask for them.
 */
public enum FOCUSTYPE {
    /**
     * The same codes, "0" to "2", as RELATEARTICALTYPE, but the two are separate types and cannot
     * be swapped.
     */
    FOCUS_TYPE_COLLEGE("0"), //院校
    FOCUS_TYPE_MAJOR("1"), //专业
    FOCUS_TYPE_OCCUPATION("2"); //职业

    private String type;

    private FOCUSTYPE(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
