/*
 * Serializable question with title texts, an int answer field, a description and its list of
 * answer options.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;
import java.util.List;

public class CourseExamQuestion implements Serializable {
    public String title;
    public String topTitle;
    public String question;
    public int question_answer;
    public String desc;

    public List<CourseExamQuestionAnswer> answerList;
}
