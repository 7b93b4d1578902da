/*
 * Numeric codes for the two things a user can collect, a school or a major, read through getType.
 */
package ddzx.com.three_lib.enums;

/**
 * 收藏
 */
public enum COLLECTION_TYPE {
    COLLLECTION_COLLEGE(1), //学校收藏
    COLLLECTION_MAJOR(2); //专业收藏
    private int type;

    private COLLECTION_TYPE(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
