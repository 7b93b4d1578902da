/*
 * Major category that can be shown in a picker: getPickerViewText returns majorTypeName. Its list
 * carries the category's MajorTypeInfoItem sub-entries.
 */
package ddzx.com.three_lib.beas;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.List;

/*
 * 专业类别数据结构体
 * */
public class MajorTypeInfo implements Serializable, IPickerViewData {
    public String majorTypeName;
    public String majorTypeNumber;
    public boolean isSelected;
    public List<MajorTypeInfoItem> list;

    @Override
    public String getPickerViewText() {
        return majorTypeName;
    }
}
