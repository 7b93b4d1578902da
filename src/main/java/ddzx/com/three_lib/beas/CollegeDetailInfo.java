/*
 * Serializable record of one college's detail data. Every field is a String except is_follow, an
 * int that starts at 0.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class CollegeDetailInfo implements Serializable {
    public String college_id;
    public String title;
    public String city;
    public String address;
    public String website;
    public String telephone;
    public String email;
    public String school_level;
    /**
     * Counts such as pic_count, girl_num, teacher_num and doctor_num are held as strings, so they
     * must be parsed before any arithmetic.
     */
    public String pic_count;
    public String pic_url;
    public String thumb;
    public String is_show_teacher;
    public String is_show_mate;
    public String is_approval;
    public String school_profiles;
    public String principal;
    public String collegesAndUniversities;
    public String region_id;
    public String school_tags;
    public String collegeNature;
    public String girl_num;
    public String boy_num;
    public String department_names;
    public String import_subject;
    public String school_motto;
    public String schools_type;
    public String toll_standard;
    public String school_characteristic;
    public String import_num;
    public String teacher_num;
    public String academician_num;
    public String doctor_num;
    public String master_num;
    public String collegeCode;
    public String follow_id;
    /**
     * Starts at 0, so an object that is never given a follow value reads 0.
     */
    public int is_follow = 0;
}
