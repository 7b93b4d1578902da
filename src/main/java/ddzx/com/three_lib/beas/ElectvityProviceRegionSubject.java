/*
 * Serializable subject for one province; is_checked is an int rather than a boolean.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class ElectvityProviceRegionSubject implements Serializable {
    public String province_id;
    public String subject_name;
    public int subject_id;
    public int is_checked;
}
