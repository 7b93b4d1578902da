/*
 * Wraps a list of questions so questions can be grouped in CourseExamData.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;
import java.util.List;

public class CourseExamQuestionNew implements Serializable {
    public List<CourseExamQuestion> list;
}
