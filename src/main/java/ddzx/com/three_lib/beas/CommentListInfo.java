/*
 * One page of comments: total count, page size and number fields, and the Comment list.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;
import java.util.List;

public class CommentListInfo implements Serializable {
    public int count;
    public int pagesize;
    public int page_num;
    public int page;
    public List<Comment> list;
}
