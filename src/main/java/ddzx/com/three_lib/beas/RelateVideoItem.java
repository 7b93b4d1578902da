/*
 * Serializable related-video row. play_type is a String code, and isING is a boolean that starts
 * false.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class RelateVideoItem implements Serializable {
    public String id;
    public String title;
    public String cover;
    public String description;
    public String content;
    public String play_type;
    public boolean isING;
}
