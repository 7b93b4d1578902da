/*
 * Binds each RequireInfo to a drop-down row, showing require_name left-aligned in blue when
 * isSelected is set and in the title color otherwise. Selection lives on the items, so a caller
 * flips isSelected and refreshes the adapter to recolor the rows.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.RequireInfo;

import java.util.List;

public class ChooseLimitAdapter extends BaseQuickAdapter<RequireInfo,BaseViewHolder> {

    public ChooseLimitAdapter(@Nullable List<RequireInfo> data) {
        super(R.layout.adapter_city_drop_down, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, RequireInfo item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setGravity(Gravity.LEFT);
        // An empty require_name leaves whatever text the reused view already holds.
        if(!TextUtils.isEmpty(item.require_name)){
            tv_name.setText(item.require_name);
        }
        if(item.isSelected){
            tv_name.setTextColor(mContext.getResources().getColor(R.color.color_blue));

        }else{
            tv_name.setTextColor(mContext.getResources().getColor(R.color.color_tittle));

        }
    }
}
