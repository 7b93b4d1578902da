/*
 * Area record usable as a picker option, where the picker shows area_name.
 */
package ddzx.com.three_lib.activities.xkcp.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

public class AreaData implements Serializable,IPickerViewData{

    public int id;
    public String area_name;
    public int province_id;
    public String province_name;


    /**
     * Leaves province_id at 0 and province_name null.
     */
    public AreaData(int id, String area_name) {
        this.id = id;
        this.area_name = area_name;
    }

    @Override
    public String getPickerViewText() {
        return area_name;
    }
}
