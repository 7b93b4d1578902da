/*
 * Serializable search result row for one major. Ids, codes and levels are Strings, and isSelected
 * is a boolean that starts false.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class MajorSearchInfo implements Serializable {
    public String type_id;//专业id
    public String major_id;//专业id
    public String type_Number;//专业编码
    public String type_name;//专业名称
    public String professionalIntroduction;//专业介绍
    public String level;
    public String top_name;//最小领域
    public String top_number;
    public String educationType;
    public String pic_url;
    public String major_name;
    public String major_number;
    public boolean isSelected;
}
