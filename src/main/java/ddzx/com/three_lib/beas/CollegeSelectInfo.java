/*
 * Groups the college filter option lists: attributes, types, tags and provinces, each a list of
 * its own bean type.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;
import java.util.List;

public class CollegeSelectInfo implements Serializable {
    public List<CollegeAttr> type;
    public List<CollegeType> type_list;
    public List<CollegeTag> tag_list;
    public List<RegionInfo> province_list;
}
