/*
 * Shows each college attribute by its tag_name and keeps the cell's selection in the item's own
 * isSelelcted flag.
 */
package ddzx.com.three_lib.adapters;

import android.content.Context;

import ddzx.com.three_lib.beas.CollegeAttr;

import java.util.List;

/**
 * 院校属性 cells of the college filter.
 */
public class DropMenuAttrItemAdapter extends DropMenuGridItemAdapter<CollegeAttr> {
    public DropMenuAttrItemAdapter(Context context, List<CollegeAttr> data) {
        super(context, data);
    }

    @Override
    String getName(CollegeAttr item) {
        return item.tag_name;
    }

    @Override
    boolean isSelected(CollegeAttr item) {
        return item.isSelelcted;
    }

    @Override
    void setSelected(CollegeAttr item, boolean selected) {
        // setSelectPositon calls this for every item, so this flag is what getView colours.
        item.isSelelcted = selected;
    }
}
