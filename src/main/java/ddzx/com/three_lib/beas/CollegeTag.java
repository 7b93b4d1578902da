/*
 * Serializable tag option with an id, a name and an isSelelcted flag.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class CollegeTag implements Serializable {
    public String tag_id;
    public String tag_name;
    public boolean isSelelcted;
}
