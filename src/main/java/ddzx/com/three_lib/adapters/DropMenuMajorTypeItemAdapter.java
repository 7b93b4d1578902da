/*
 * Renders one subject-category option in a drop-down: a name label whose colour and trailing arrow
 * mark the selected option.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.CollegeMajorSelectSinence;

import java.util.List;

/**
 * 科类
 */

public class DropMenuMajorTypeItemAdapter extends BaseQuickAdapter<CollegeMajorSelectSinence,BaseViewHolder> {
    public DropMenuMajorTypeItemAdapter(int layoutResId, List<CollegeMajorSelectSinence> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollegeMajorSelectSinence item) {
        TextView tvName = helper.getView(R.id.tv_name);
        // name is preferred, then science; if both are empty, the label is left untouched.
        if(!TextUtils.isEmpty(item.name)){
            tvName.setText(item.name);
        }else if(!TextUtils.isEmpty(item.science)){
            tvName.setText(item.science);
        }
        // Selected rows get the selected colour and an arrow_up icon on the right. Unselected rows
        // clear every compound drawable, so a recycled row loses any arrow it showed before.
        if(item.isSelect){
            tvName.setTextColor(mContext.getResources().getColor(R.color.drop_down_selected));
            tvName.setCompoundDrawablesWithIntrinsicBounds(null,null,mContext.getResources().getDrawable(R.mipmap.arrow_up),null);
        }else{
            tvName.setTextColor(mContext.getResources().getColor(R.color.drop_down_unselected));
            tvName.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
    }
}
