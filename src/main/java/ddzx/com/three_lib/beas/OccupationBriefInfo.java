/*
 * Serializable summary of one occupation. The descriptive fields are all Strings, while isSelected
 * and is_follow hold selection and follow state.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class OccupationBriefInfo implements Serializable {
    public String occupation_type_name;
    public String occupation_name;
    public String occupation_describe;
    public String occupation_id;
    public String industry_name;
    public String avg_graduation;
    public String type_id;
    public String job_content;
    public String about_skill;
    public String graduationRanking;
    public String pic_url;
    public String access_by_major;
    public String employment_forward;
    public boolean isSelected;
    public String follow_id;
    /**
     * is_follow is an int that starts at 0. MajorInfo uses the same int is_follow next to a
     * follow_id.
     */
    public int is_follow = 0;
}
