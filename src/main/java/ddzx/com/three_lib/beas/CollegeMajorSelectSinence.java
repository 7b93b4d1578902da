/*
 * Serializable science filter option with a value, a name and an isSelect flag.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class CollegeMajorSelectSinence implements Serializable {
    public String science;
    public String name;
    public boolean isSelect;
}
