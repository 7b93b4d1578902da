/*
 * Serializable pair of a province id and its name.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class ElectiveBaseInfoSelectRegion implements Serializable {
    public String province_id;
    public String province_name;
}
