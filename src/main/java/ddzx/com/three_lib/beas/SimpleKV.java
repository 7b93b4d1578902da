/*
 * Generic Serializable name and id pair with a selection flag.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class SimpleKV implements Serializable {
    public String name;
    public String id;
    public boolean isSelected;
}
