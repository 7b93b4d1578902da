/*
 * Serializable type option with an id, a name and an isSelelcted flag.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class CollegeType implements Serializable {
    public String type_id;
    public String type_name;
    public boolean isSelelcted;
}
