/*
 * Binds one major search match: the major name and, when present, its type label.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.MajorSearchInfo;

import java.util.List;

/**
 * 专业搜索匹配列表
 */

public class MajorSearchItemAdapter extends BaseQuickAdapter<MajorSearchInfo,BaseViewHolder> {

    public MajorSearchItemAdapter(int layoutResId, List<MajorSearchInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MajorSearchInfo item) {
        // The name is written only when non-empty; an empty name leaves the row's current text.
        if(!TextUtils.isEmpty(item.major_name)){
            ((TextView)helper.getView(R.id.tv_major_name)).setText(item.major_name);
        }
        // The type label is shown and filled when type_name is present. Otherwise it is GONE, so
        // it takes no space.
        if(!TextUtils.isEmpty(item.type_name)){
            helper.getView(R.id.tv_major_type).setVisibility(View.VISIBLE);
            ((TextView)helper.getView(R.id.tv_major_type)).setText(item.type_name);
        }else{
            helper.getView(R.id.tv_major_type).setVisibility(View.GONE);
        }
    }
}
