/*
 * Serializable score row for one subject. The score and all ids are Strings.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

/*
 * 单科测试考试结果数据格式
 * */
public class SingleSubjectItem implements Serializable {
    public String score_id;
    public String id;
    public String subject_id;//科目
    public String score;
    public String subject_code;
    public String subject;
}
