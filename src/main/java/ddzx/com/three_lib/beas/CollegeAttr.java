/*
 * Serializable tag option whose isSelelcted flag holds its selection state.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class CollegeAttr implements Serializable {
    public String tag_name;
    public boolean isSelelcted;
}
