/*
 * Maps each user kind to the numeric user_type parameter value, 1 to 3, which getType returns.
 */
package ddzx.com.three_lib.enums;

/**
 * 参数:user_type 1/学生2/教师3/以丨职丨能丨人丨士
 */
public enum USER_TYPE {
    USER_TYPE_STUDENT(1),  //学生
    USER_TYPE_TEACHER(2),  //教师
    USER_TYPE_CARRER(3); //以丨职丨能丨人丨士

    private int type;

    private USER_TYPE(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
