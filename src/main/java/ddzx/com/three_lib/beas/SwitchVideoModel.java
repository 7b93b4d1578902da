/*
 * Serializable video source with a title, a name and a url.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class SwitchVideoModel implements Serializable {
    public String title;
    public String name;
    public String url;
}
