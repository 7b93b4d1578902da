/*
 * Serializable pair of a picture id and its url.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class CollegeElegantInfo implements Serializable {
    public String pic_id;
    public String pic_url;
}
