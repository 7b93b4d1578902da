/*
 * Requirement option for a picker view: it carries an id and shows title as its picker text.
 */
package ddzx.com.three_lib.activities.xkcp.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

public class RequireData implements Serializable,IPickerViewData{

    public String title;
    public int id;

    @Override
    public String getPickerViewText() {
        return title;
    }
}
