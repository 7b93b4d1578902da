/*
 * Same envelope fields as CollegeResponse, but it carries a single string laber instead of a typed
 * payload.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class CollegeResponseSimple implements Serializable {
    public int code;
    public String msg;
    public String message;
    public int status_code;
    public String laber;
}
