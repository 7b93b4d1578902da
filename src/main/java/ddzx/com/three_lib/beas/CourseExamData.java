/*
 * Serializable exam data: type, default score, cover and texts, questions in two forms, and three
 * boolean flags naming the kind of scale.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseExamData implements Serializable {
    public int type;
    public int default_score;
    public String cover;
    public String title;
    public String desc;
    public String uploadId;

    /**
     * A flat list of questions; question_type3 below instead holds groups, each wrapping its own
     * question list.
     */
    public ArrayList<CourseExamQuestion> question;

    public List<CourseExamQuestionNew> question_type3;
    public boolean isJIAOANLiangbiao;
    public boolean isTaskLiangbiao;
    public boolean isIntergrayLiangbiao;
    public String lessionID;
    public String descPic;
    public String require;
}
