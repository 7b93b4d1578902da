/*
 * Fills one score-line row per CollegeScoreLineInfo: major name, maximum, minimum and average
 * scores as text, an optional major type wrapped in parentheses, and an icon chosen from the
 * science field. Rows are striped by layout position so neighbouring rows use different
 * backgrounds. Empty score fields leave the views' earlier text in place.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.CollegeScoreLineInfo;

import java.util.List;

public class CollegeMajorScoreLineAdapter extends BaseQuickAdapter<CollegeScoreLineInfo,BaseViewHolder> {

    public CollegeMajorScoreLineAdapter(int layoutResId, @Nullable List<CollegeScoreLineInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollegeScoreLineInfo item) {
        if (!TextUtils.isEmpty(item.majorName)) {
            ((TextView) helper.getView(R.id.tv_major_name)).setText(item.majorName);
        }

        if (!TextUtils.isEmpty(item.max)) {
            ((TextView) helper.getView(R.id.tv_max_score)).setText(item.max);
        }

        if (!TextUtils.isEmpty(item.min)) {
            ((TextView) helper.getView(R.id.tv_min_score)).setText(item.min);
        }

        if (!TextUtils.isEmpty(item.avg)) {
            ((TextView) helper.getView(R.id.tv_average_score)).setText(item.avg);
        }

        if (!TextUtils.isEmpty(item.majorTypeName)) {
            ((TextView) helper.getView(R.id.tv_major_type)).setText("(" + item.majorTypeName + ")");
            helper.getView(R.id.tv_major_type).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the view's space, so the other columns stay aligned
            // whether or not a type is present.
            helper.getView(R.id.tv_major_type).setVisibility(View.INVISIBLE);
        }

        // The icon is made visible on every bind. When science is empty, it keeps whatever image
        // it last showed or the layout's default.
        helper.getView(R.id.iv_wl).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.science)) {
            // Any science text containing 理 picks type_li; every other non-empty value picks
            // type_wen.
            if (item.science.contains("理")) {
                ((ImageView) helper.getView(R.id.iv_wl)).setImageResource(R.mipmap.type_li);
            } else {
                ((ImageView) helper.getView(R.id.iv_wl)).setImageResource(R.mipmap.type_wen);
            }
        }

        // NO_POSITION means the holder has no layout position. Otherwise rows are striped: even
        // positions use score_line and odd positions use white.
        if (helper.getLayoutPosition() > RecyclerView.NO_POSITION) {
            if (helper.getLayoutPosition() % 2 == 0) {
                helper.getView(R.id.ll_score_line).setBackgroundColor(mContext.getResources().getColor(R.color.score_line));
            } else {
                helper.getView(R.id.ll_score_line).setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }


    }
}
