/*
 * Multi-type list for college recommendation results. WILL_COLLEGE_ITEM rows show one college
 * card, and WILL_COLLEGE_SCORE rows host a nested RecyclerView of score-line rows built with
 * AdapterCollegeScoreLineAdapter. The type each MultWillResultCollege reports selects both the
 * layout registered in the constructor and the branch taken in convert. Card items need a non-null
 * score_differ_num, because convert calls equals on it.
 */
package ddzx.com.three_lib.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.MultWillResultCollege;

import java.util.List;

public class AdapterWillResultCollege extends BaseMultiItemQuickAdapter<MultWillResultCollege, BaseViewHolder> {
    public AdapterWillResultCollege(List data) {
        super(data);

        // Maps the two type constants to their layouts; convert has a branch for exactly these two
        // types.
        addItemType(MultWillResultCollege.WILL_COLLEGE_ITEM, R.layout.adapter_will_college_result_item);

        addItemType(MultWillResultCollege.WILL_COLLEGE_SCORE, R.layout.linear_will_score_recyclevier);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultWillResultCollege item) {
        switch (helper.getItemViewType()) {
            case MultWillResultCollege.WILL_COLLEGE_ITEM:

                //设置图片
                if (helper.getView(R.id.iv_image) != null && mContext != null && !((Activity) mContext).isDestroyed()) {

                    // The image loads only when the view exists and mContext is a live Activity,
                    // because Glide.with throws on a destroyed Activity; the cast requires
                    // mContext to be an Activity.
                    Glide.with(mContext).setDefaultRequestOptions(RequestOptions.placeholderOf(R.drawable.default_list_icon))
                            .load(item.thumb)
                            .into((ImageView) helper.getView(R.id.iv_image));
                }

                //名称
                if (!TextUtils.isEmpty(item.title)) {
                    helper.setText(R.id.tv_name, item.title);
                }

                //地址
                if (!TextUtils.isEmpty(item.province)) {
                    helper.setText(R.id.tv_address, item.province);
                }

                //标签
                if (!TextUtils.isEmpty(item.school_tags)) {
                    // Visibility is set in both branches, so empty tags hide the label instead of
                    // showing stale text from a recycled row.
                    helper.setText(R.id.tv_tags, item.school_tags);
                    helper.getView(R.id.tv_tags).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.tv_tags).setVisibility(View.GONE);
                }

                //平均线差
                if (!TextUtils.isEmpty(item.pitch_diff)) {
                    // For example, a pitch_diff of "-12" shows as 平均院校线差：-12; an empty value
                    // leaves the previous text.
                    helper.setText(R.id.tv_avg_score, "平均院校线差：" + item.pitch_diff);
                }

                //推荐专业
                helper.setText(R.id.tv_recommend_major, "推荐专业(" + item.major_count + "个)");

                /**
                 * 1.风险院校
                 * 2.匹配院校
                 * 其他.保险院校
                 */
                if (item.score_differ_num.equals("1")) {
                    ((ImageView) helper.getView(R.id.iv_icon)).setImageResource(R.mipmap.fengxiang_left);
                } else if (item.score_differ_num.equals("2")) {
                    ((ImageView) helper.getView(R.id.iv_icon)).setImageResource(R.mipmap.tuijian_left);
                } else {
                    ((ImageView) helper.getView(R.id.iv_icon)).setImageResource(R.mipmap.baoxian_left);
                }

                // Taps on the card and on the recommended-major label reach the host's
                // item-child-click listener with this position.
                helper.addOnClickListener(R.id.rl_college_ui);

                helper.addOnClickListener(R.id.tv_recommend_major);
                break;

            case MultWillResultCollege.WILL_COLLEGE_SCORE:
                // A new layout manager and score adapter are built on every bind, and the nested
                // list uses item.table directly as its data.
                RecyclerView recy_data = helper.getView(R.id.recyle_view);
                recy_data.setLayoutManager(new LinearLayoutManager(mContext));
                AdapterCollegeScoreLineAdapter scoreLineAdapter = new AdapterCollegeScoreLineAdapter(R.layout.adapter_will_table_score_item, item.table);
                recy_data.setAdapter(scoreLineAdapter);
                // Registers the table block for child clicks so the host can react to taps on it.
                helper.addOnClickListener(R.id.ll_score_table);
                break;
        }


    }
}
