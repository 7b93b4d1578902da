/*
 * Shows each college tag by its tag_name and keeps the cell's selection in the item's own
 * isSelelcted flag.
 */
package ddzx.com.three_lib.adapters;

import android.content.Context;

import ddzx.com.three_lib.beas.CollegeTag;

import java.util.List;

/**
 * 院校类别 (tag) cells of the college filter.
 */
public class DropMenuClassItemAdapter extends DropMenuGridItemAdapter<CollegeTag> {
    public DropMenuClassItemAdapter(Context context, List<CollegeTag> data) {
        super(context, data);
    }

    @Override
    String getName(CollegeTag item) {
        return item.tag_name;
    }

    @Override
    boolean isSelected(CollegeTag item) {
        return item.isSelelcted;
    }

    @Override
    void setSelected(CollegeTag item, boolean selected) {
        // setSelectPositon writes this for every item; getView reads it back to pick the text
        // colour.
        item.isSelelcted = selected;
    }
}
