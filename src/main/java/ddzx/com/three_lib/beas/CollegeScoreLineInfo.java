/*
 * Serializable score-line row for a major at a college; all values, including max, min, avg and
 * the admission count, are kept as strings.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class CollegeScoreLineInfo implements Serializable {
    public String majorTypeNumber;
    public String majorTypeName;
    public String majorNumber;
    public String majorName;
    public String science;
    public String max;
    public String min;
    public String avg;
    public String batch;
    public String numberOfAdmissions;
    public String id;
    public String type_id;
}
