/*
 * Multi-type list for major recommendation results, shaped like the college result adapter.
 * WILL_COLLEGE_ITEM rows show a major name, the average line difference and a risk icon, and
 * WILL_COLLEGE_SCORE rows nest a score-line table built with AdapterCollegeScoreLineAdapter.
 * Unlike the college version, it registers no child clicks and loads no images.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.MultWillResultMajor;

import java.util.List;

public class AdapterWillResultMajor extends BaseMultiItemQuickAdapter<MultWillResultMajor, BaseViewHolder> {
    public AdapterWillResultMajor(List data) {
        super(data);

        // Reuses the type constants named for colleges, and the score type shares the college
        // adapter's nested-list layout.
        addItemType(MultWillResultMajor.WILL_COLLEGE_ITEM, R.layout.adapter_will_major_result_item);

        addItemType(MultWillResultMajor.WILL_COLLEGE_SCORE, R.layout.linear_will_score_recyclevier);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultWillResultMajor item) {
        switch (helper.getItemViewType()) {
            case MultWillResultMajor.WILL_COLLEGE_ITEM:

                //名称
                if (!TextUtils.isEmpty(item.major_name)) {
                    helper.setText(R.id.tv_name, item.major_name);
                }

                //平均  线差
                if (!TextUtils.isEmpty(item.pitch_diff)) {
                    // For example, a pitch_diff of "8" shows as 平均专业线差：8. score_differ_num is
                    // compared with equals below, so it must be non-null.
                    helper.setText(R.id.tv_avg_score, "平均专业线差：" + item.pitch_diff);
                }

                /**
                 * 1.风险专业
                 * 2.匹配专业
                 * 其他.保险专业
                 */
                if (item.score_differ_num.equals("1")) {
                    ((ImageView) helper.getView(R.id.iv_icon)).setImageResource(R.mipmap.fengxian_right);
                } else if (item.score_differ_num.equals("2")) {
                    ((ImageView) helper.getView(R.id.iv_icon)).setImageResource(R.mipmap.tuijian_right);
                } else {
                    ((ImageView) helper.getView(R.id.iv_icon)).setImageResource(R.mipmap.baoxian_right);
                }
                break;

            case MultWillResultMajor.WILL_COLLEGE_SCORE:
                // Each bind builds a fresh layout manager and table adapter over item.table.
                RecyclerView recy_data = helper.getView(R.id.recyle_view);
                recy_data.setLayoutManager(new LinearLayoutManager(mContext));
                AdapterCollegeScoreLineAdapter scoreLineAdapter = new AdapterCollegeScoreLineAdapter(R.layout.adapter_will_table_score_item, item.table);
                recy_data.setAdapter(scoreLineAdapter);
                break;
        }


    }
}
