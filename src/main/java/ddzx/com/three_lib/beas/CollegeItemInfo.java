/*
 * Serializable row data for one college in a list; names, codes and tags are strings, while the
 * three staff counts at the end are ints.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class CollegeItemInfo implements Serializable {
    public String title;
    public String college_name;
    public String thumb;
    public String college_id;
    public String school_tags;
    public String province;
    public String college_code;
    public String schools_type;
    public String import_num;
    public int academician_num;
    public int doctor_num;
    public int master_num;
}
