package ddzx.com.three_lib.enums;

/**
 * 关注类型: the type of FollowManage (0 院校, as the followed-college list asks for).
 */
public enum FOCUSTYPE {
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
