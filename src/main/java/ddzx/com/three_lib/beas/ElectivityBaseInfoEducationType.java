/*
 * Serializable value-name option with an isSelected flag, used by both option lists in
 * ElectiveBaseInfo.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class ElectivityBaseInfoEducationType implements Serializable {
    public String value;
    public String name;
    public boolean isSelected;
}
