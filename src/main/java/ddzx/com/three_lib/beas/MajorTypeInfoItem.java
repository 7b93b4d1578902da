/*
 * Picker entry for one major code. The constructor sets the number and the display name, and
 * getPickerViewText returns that name.
 */
package ddzx.com.three_lib.beas;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

public class MajorTypeInfoItem implements Serializable, IPickerViewData {
    public String major_number;
    public String major_number_name;
    /**
     * The constructor does not set this flag, so it starts false.
     */
    public boolean isSelected;

    public MajorTypeInfoItem(String major_number, String major_number_name) {
        this.major_number = major_number;
        this.major_number_name = major_number_name;
    }

    @Override
    public String getPickerViewText() {
        return major_number_name;
    }
}
