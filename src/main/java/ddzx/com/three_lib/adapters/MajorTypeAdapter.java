/*
 * Binds a major-type option as a coloured text label; the constructor chosen decides which row
 * layout is used.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.MajorTypeInfo;

import java.util.List;

/**
 * 专业类型Adapter
 */

public class MajorTypeAdapter extends BaseQuickAdapter<MajorTypeInfo,BaseViewHolder> {
    public MajorTypeAdapter(List<MajorTypeInfo> data) {
        super(R.layout.adapter_text_item,data);
    }

    /**
     * The int argument only selects this overload, which uses the adapter_text_item_wrap layout;
     * its value is not read.
     */
    public MajorTypeAdapter(List<MajorTypeInfo> data,int i) {
        super(R.layout.adapter_text_item_wrap,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MajorTypeInfo item) {
        TextView tv = helper.getView(R.id.tv_name);
        // Selected types are blue and others use the title colour; both branches run, so recycled
        // rows stay correct.
        if(item.isSelected){
            tv.setTextColor(mContext.getResources().getColor(R.color.color_blue));
        }else{
            tv.setTextColor(mContext.getResources().getColor(R.color.color_tittle));
        }
        // An empty majorTypeName leaves the label's existing text.
        if(!TextUtils.isEmpty(item.majorTypeName)){
            tv.setText(item.majorTypeName);
        }
    }
}
