/*
 * One page of FocusInfoItem rows plus paging counters, all kept as Strings.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;
import java.util.List;

public class FocusInfoList implements Serializable {
    public String count;
    public String page;//当前页
    public String page_num;
    public String pagesize;
    public List<FocusInfoItem> list;
}
