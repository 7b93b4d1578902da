/*
 * Serializable test type entry. done starts at -1 rather than 0, so a value left unset can be told
 * apart from 0.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class TestTypeInfo implements Serializable {
    public String type_id;
    public String title;
    public String zone_id;
    public String zone_name;
    public String count;
    public String star;
    public String cover;
    public String pass_time;
    public String is_top;
    public String sort;
    public int done = -1;
}
