/*
 * Binds one major per row: an icon loaded from pic_url, the name, the category, the colleges it
 * belongs to and a recommended-college count. The count label is registered as a child click
 * target so the host's item-child-click listener receives taps on it.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.WillMajorDataList;
import ddzx.com.three_lib.utils.GUtils;

import java.util.List;

public class AdapterWillMajorAdapter extends BaseQuickAdapter<WillMajorDataList, BaseViewHolder> {
    public AdapterWillMajorAdapter(int layoutResId, @Nullable List<WillMajorDataList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WillMajorDataList item) {
        //图标
        GUtils.display(mContext, item.pic_url, helper.getView(R.id.iv_icon));

        //专业名称
        if (!TextUtils.isEmpty(item.major_name)) {
            // major_name goes into tv_major_type and majorTypeName goes into tv_major_name, so the
            // view ids are crossed relative to the field names.
            helper.setText(R.id.tv_major_type, item.major_name);
        }
        //专业分类
        if (!TextUtils.isEmpty(item.majorTypeName)) {
            helper.setText(R.id.tv_major_name, item.majorTypeName);
        }
        //专业所属院校
        if (!TextUtils.isEmpty(item.college_list)) {
            helper.setText(R.id.tv_major_college, item.college_list);
        }
        //推荐院校
        if (!TextUtils.isEmpty(item.college_count)) {
            // For example, a college_count of "5" shows as 推荐院校(5个); an empty count keeps the
            // previous text.
            helper.setText(R.id.tv_major_commend, "推荐院校(" + item.college_count + "个)");
        }
        helper.addOnClickListener(R.id.tv_major_commend);
    }



}
