/*
 * Binds one score-line table row per ResultWillCollegeScoreTable: the year, highest, lowest,
 * average, provincial control line and difference strings each go into their own TextView, and the
 * row background alternates by position. AdapterWillResultCollege and AdapterWillResultMajor
 * create it for the nested table inside their score items.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.ResultWillCollegeScoreTable;

import java.util.List;

/**
 * 院校分布数据分析
 */
public class AdapterCollegeScoreLineAdapter extends BaseQuickAdapter<ResultWillCollegeScoreTable, BaseViewHolder> {
    public AdapterCollegeScoreLineAdapter(int layoutResId, @Nullable List<ResultWillCollegeScoreTable> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ResultWillCollegeScoreTable item) {
        //年份
        if (!TextUtils.isEmpty(item.year)) {
            // An empty or null value skips setText, so a recycled row keeps the text of whatever
            // item it last showed.
            helper.setText(R.id.tv_year, item.year);
        }

        //最高分
        if (!TextUtils.isEmpty(item.max)) {
            helper.setText(R.id.tv_max_score, item.max);
        }

        //最低分
        if (!TextUtils.isEmpty(item.min)) {
            helper.setText(R.id.tv_min_score, item.min);
        }

        //平均分
        if (!TextUtils.isEmpty(item.avg)) {
            helper.setText(R.id.tv_avg_score, item.avg);
        }


        //省控线
        if (!TextUtils.isEmpty(item.shengkong)) {
            helper.setText(R.id.tv_sk_score, item.shengkong);
        }

        //分差
        if (!TextUtils.isEmpty(item.pitch_diff)) {
            helper.setText(R.id.tv_diff_score, item.pitch_diff);
        }

        LinearLayout ll_score_line = helper.getView(R.id.ll_score_line);
        // Even adapter positions get the f5_bg colour and odd ones white. For example, rows 0, 2
        // and 4 are shaded and rows 1 and 3 are white, which gives striped rows.
        if (helper.getAdapterPosition() % 2 == 0) {
            ll_score_line.setBackgroundColor(mContext.getResources().getColor(R.color.f5_bg));
        }else{
            ll_score_line.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

    }
}
