/*
 * One score-line entry. is_select is a String flag that starts as "0", not a boolean.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class WillScoreLineItem implements Serializable {

    public String science;//1:文科 2:理科
    public String line;
    public String batch;
    public String pitch_diff;
    public String is_select = "0";
}
