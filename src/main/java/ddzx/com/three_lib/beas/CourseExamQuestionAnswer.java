/*
 * Serializable answer option with a name, a score and two flags, isSelected and isUsed.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class CourseExamQuestionAnswer implements Serializable {
    public String name;
    public int score;
    public boolean isSelected;
    public boolean isUsed;
}
