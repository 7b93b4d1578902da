/*
 * Serializable request holder. The achievement map and both SubjectBen fields start non-null, so
 * callers can fill them without creating them first.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 高考三科和生成报告的结构体
 * */
public class GeneCpParams implements Serializable {
    public String methodtype;
    public String application_id;
    public String urltype;
    public String user_id;
    public String token;
    public HashMap<String,String> achievement = new HashMap<>();

    /**
     * SubjectBen is an inner, non-static class, so each instance is tied to an enclosing
     * GeneCpParams.
     */
    public class SubjectBen implements Serializable {
        public String type_id;
        public String answer;
    }

    public SubjectBen subject = new SubjectBen();
    public SubjectBen multivariate = new SubjectBen();
}
