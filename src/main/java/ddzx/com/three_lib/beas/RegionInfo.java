/*
 * Serializable region or province entry. isSelelcted, spelled as shown, is the selection flag, and
 * open_status is an int defaulting to 0.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class RegionInfo implements Serializable {
    public boolean isSelelcted;

    public String region_name;
    public String region_id;

    public String province;
    public String proid;
    public String province_id;
    public int open_status;
    public String name;
}
