package ddzx.com.three_lib.liseners;

/**
 * An answer (childPosition) chosen for the question at position.
 */
public interface CourseClickPositionLisener {
    /**
     * Both are positions in the shown lists, so they hold only while the list stays unchanged.
     */
    void clickPosion(int position, int childPosition);
}
