/*
 * Binds one score-line option per WillScoreLineItem: the batch, subject and line text. All three
 * are coloured blue when is_select is "1" and take the title colour otherwise.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.WillScoreLineItem;

import java.util.List;

public class AdapterWillScoreAdapter extends BaseQuickAdapter<WillScoreLineItem, BaseViewHolder> {
    public AdapterWillScoreAdapter(int layoutResId, @Nullable List<WillScoreLineItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WillScoreLineItem item) {
        //设置选中
        if (item.is_select.equals("1")) {
            ((TextView) helper.getView(R.id.tv_name)).setTextColor(mContext.getResources().getColor(R.color.color_blue));
            ((TextView) helper.getView(R.id.tv_subjects)).setTextColor(mContext.getResources().getColor(R.color.color_blue));
            ((TextView) helper.getView(R.id.tv_choose_limit)).setTextColor(mContext.getResources().getColor(R.color.color_blue));
        } else {
            ((TextView) helper.getView(R.id.tv_name)).setTextColor(mContext.getResources().getColor(R.color.color_tittle));
            ((TextView) helper.getView(R.id.tv_subjects)).setTextColor(mContext.getResources().getColor(R.color.color_tittle));
            ((TextView) helper.getView(R.id.tv_choose_limit)).setTextColor(mContext.getResources().getColor(R.color.color_tittle));
        }

        //名称
        if (!TextUtils.isEmpty(item.batch)) {
            // is_select is compared with equals, so it must be non-null; any other string, such as
            // "0" or "", renders unhighlighted. The colour is set in both branches, so recycled
            // rows drop an old highlight.
            helper.setText(R.id.tv_name, item.batch);
        }

        //选中科目
        if (!TextUtils.isEmpty(item.science)) {
            // An empty science or line value skips setText and keeps the recycled row's previous
            // text.
            helper.setText(R.id.tv_subjects, item.science);
        }

        //选中分数线
        if (!TextUtils.isEmpty(item.line)) {
            helper.setText(R.id.tv_choose_limit, item.line);
        }

    }
}
