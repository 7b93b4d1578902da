/*
 * Generic response envelope: code and status_code, two message fields, and a payload typed by T in
 * data.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class CollegeResponse<T> implements Serializable {
    public int code;
    public String msg;
    public String message;
    public int status_code;
    public T data;
}
