/*
 * Score data for one year. max, avg and min are held as Strings, so numeric use needs parsing.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class ResultWillCollegeScoreTable implements Serializable {
    public String pitch_diff;
    public String year;
    public String shengkong;
    public String max;
    public String avg;
    public String min;
}
