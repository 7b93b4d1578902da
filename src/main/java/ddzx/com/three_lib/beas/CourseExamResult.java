/*
 * Serializable exam result holding a code and message, cover and title texts, an int payload in
 * data, a finish flag and the same three scale-kind flags as CourseExamData.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class CourseExamResult implements Serializable {
    public int code;
    public String cover;
    public String title;
    public String uploadId;

    public int type;
    public String msg;
    public int data;

    public boolean isFinish;
    public boolean isJIAOANLiangbiao;
    public boolean isTaskLiangbiao;
    public boolean isIntergrayLiangbiao;
}
