/*
 * Serializable result holder with two nested parts: a report of up to four recommended subject
 * names, each paired with an id string, and a translate part carrying a total score as text.
 */
package ddzx.com.three_lib.activities.xkcp.bean;

import java.io.Serializable;

public class CpResultData implements Serializable{

    public Report report;

    /**
     * Inner rather than static, so each Report instance needs an enclosing CpResultData.
     */
    public class Report implements Serializable{

        public String recommended_subjects_1;
        public String recommended_subjects_1_id;
        public String recommended_subjects_2;
        public String recommended_subjects_2_id;
        public String recommended_subjects_3;
        public String recommended_subjects_3_id;
        public String recommended_subjects_4;
        public String recommended_subjects_4_id;
        public String special_content;
        public String is_special;
        public String created_at;
    }


    public Translate translate;

    public class Translate implements Serializable{
        public String totalScore;
    }
}
