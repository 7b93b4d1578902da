/*
 * Binds one entry of the major library list: the major name plus a hot badge.
 */
package ddzx.com.three_lib.adapters;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.MajorInfo;

import java.util.List;

/**
 * 专业库List
 */
public class MajorListAdapter extends BaseQuickAdapter<MajorInfo,BaseViewHolder> {
    public MajorListAdapter(int layoutResId, List<MajorInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MajorInfo item) {
        ((TextView)helper.getView(R.id.tv_name)).setText(item.majorName);
        // Only the value 1 shows the hot badge; any other value hides it, so a recycled row never
        // keeps a stale badge.
        if(item.is_hot == 1){
            helper.getView(R.id.tv_is_hot).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.tv_is_hot).setVisibility(View.GONE);
        }
    }
}
