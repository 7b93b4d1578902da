/*
 * Serializable tree of majors. The top entry holds parant children, and each child can nest
 * further child lists of the same type.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;
import java.util.List;

/*
 * 专业详情相关推荐专业数据结构体
 * */
public class MajorLevelInfo implements Serializable {
    public String majorTypeNumber;//父级专业编码
    public String majorTypeName;//父级专业名称
    public long type_id;//父级专业id
    public List<MajorLevleInfoChild> parant;

    /**
     * This is a non-static inner class, so instances need an enclosing MajorLevelInfo. Its child
     * field refers back to this same type, so the tree can be any depth.
     */
    public class MajorLevleInfoChild implements Serializable {
        public String majorTypeNumber;//子级专业编码
        public String majorTypeName;//子级专业名称
        public long type_id;//子级专业id
        public List<MajorLevleInfoChild> child;
        public boolean isOpenSub;
    }
}
