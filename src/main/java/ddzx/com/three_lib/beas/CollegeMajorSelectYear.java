/*
 * Serializable year filter option; its flag is named isSelected, not isSelect.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class CollegeMajorSelectYear implements Serializable {
    public String year;
    public String name;
    public boolean isSelected;
}
