/*
 * Serializable province option with an isSelected flag, its years as a string array and its
 * subject list.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;
import java.util.List;

public class ElectiveBaseInfoProvinceRegion implements Serializable {
    public String province_id;
    public String province_name;
    public boolean isSelected;
    public String[] year;
    public List<ElectvityProviceRegionSubject> subject;
}
