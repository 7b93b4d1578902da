/*
 * Binds each exam item to a list row with its exam name and creation time. It also copies the
 * item's is_selected flag onto the select icon's selected state, so the layout can draw the chosen
 * row differently.
 */
package ddzx.com.three_lib.activities.xkcp.adapters;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.SubjectKind;

import java.util.List;

public class LinkScoreAdapter extends BaseQuickAdapter<SubjectKind, BaseViewHolder> {
    public LinkScoreAdapter(int layoutResId, List<SubjectKind> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectKind item) {
        if (!TextUtils.isEmpty(item.exam_name)) {
            TextView tv_name = helper.getView(R.id.tv_link_name);
            tv_name.setText(item.exam_name);
        }
        if (!TextUtils.isEmpty(item.created_at)) {
            TextView tv_time = helper.getView(R.id.tv_link_time);
            tv_time.setText(item.created_at);
        }
        // Both branches set the selected state, so a reused row never keeps the mark of the item
        // it showed before.
        if (item.is_selected){
            helper.getView(R.id.iv_select).setSelected(true);
        }else{
            helper.getView(R.id.iv_select).setSelected(false);
        }
    }
}
