/*
 * Base options for elective selection: provinces with their years and subjects, selectable
 * regions, and two lists of value-name options, desc and educationType.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;
import java.util.List;

public class ElectiveBaseInfo implements Serializable {
    public List<ElectiveBaseInfoProvinceRegion> province_region;
    public List<ElectiveBaseInfoSelectRegion> select_region;
    public List<ElectivityBaseInfoEducationType> desc;
    public List<ElectivityBaseInfoEducationType> educationType;
}
