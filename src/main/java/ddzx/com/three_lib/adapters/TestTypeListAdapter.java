/*
 * Binds TestTypeInfo items to tiles showing a cover image and then one of two entry styles chosen
 * by the done field. Items with done at zero or above show title, a time text built from pass_time
 * and a status icon; items with done below zero show zone_name and a fixed text and hide the icon.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.TestTypeInfo;
import ddzx.com.three_lib.utils.GUtils;
import ddzx.com.three_lib.utils.Utils;

import java.util.List;

public class TestTypeListAdapter extends BaseQuickAdapter<TestTypeInfo, BaseViewHolder> {
    public TestTypeListAdapter(int layoutResId, List<TestTypeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TestTypeInfo item) {
        // Layout params for both image views are taken from Utils.getFramParams on each bind.
        helper.getView(R.id.iv_icon).setLayoutParams(Utils.getFramParams());
        helper.getView(R.id.iv_cover_trans).setLayoutParams(Utils.getFramParams());

        GUtils.display(mContext, item.cover, helper.getView(R.id.iv_icon), Constants.ICON_RADIU_BIG);

        ((TextView) helper.getView(R.id.tv_test_name)).setText("");
        // done works as a three-way switch: -1 or lower is a non-test entry, 0 shows the
        // not-tested icon, and any value from 1 up shows the tested icon. Example: done = 2 takes
        // this branch and then the else below, so the tested icon is shown.
        if (item.done > -1) {
            if (!TextUtils.isEmpty(item.title)) {
                ((TextView) helper.getView(R.id.tv_test_name)).setText(item.title);
            }
            ((TextView) helper.getView(R.id.tv_test_tips)).setText("约" + item.pass_time + "分钟");

            // Made visible again because a recycled tile may come from an entry that hid it.
            helper.getView(R.id.iv_remark_status).setVisibility(View.VISIBLE);
            if (item.done == 0) {
                ((ImageView) helper.getView(R.id.iv_remark_status)).setImageResource(R.mipmap.icon_have_not_test);
            } else {
                ((ImageView) helper.getView(R.id.iv_remark_status)).setImageResource(R.mipmap.icon_have_test);
            }
        } else {
            if (!TextUtils.isEmpty(item.zone_name)) {
                ((TextView) helper.getView(R.id.tv_test_name)).setText(item.zone_name);
            }
            ((TextView) helper.getView(R.id.tv_test_tips)).setText("查看更多");

            // INVISIBLE rather than GONE keeps the icon's space reserved in the tile.
            helper.getView(R.id.iv_remark_status).setVisibility(View.INVISIBLE);
        }
    }
}
