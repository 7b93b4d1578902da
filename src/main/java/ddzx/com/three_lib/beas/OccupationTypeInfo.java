/*
 * Serializable occupation category entry with industry fields. Its selection flag is named
 * isSelect, not isSelected as in the sibling beans.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class OccupationTypeInfo implements Serializable {
    public String occupationTypeName;
    public String occupationTypeNumber;
    public String type_id;
    public String industry_id;
    public String industry_name;
    public String by_occupation_names;
    public String pic_url;
    public boolean isSelect;
}
