/*
 * Binds each OccupationTypeInfo to a row whose single TextView, id text, shows the item's name and
 * is styled by the item's isSelect flag. The flag lives on the item objects, so a change to it
 * shows on screen only after that row is bound again through convert.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.OccupationTypeInfo;

import java.util.List;

public class SearchOccupationAdapter extends BaseQuickAdapter<OccupationTypeInfo, BaseViewHolder> {
    public SearchOccupationAdapter(int layoutResId, List<OccupationTypeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OccupationTypeInfo item) {
        // A null or empty name skips setText, so the view keeps whatever text it already held.
        if (!TextUtils.isEmpty(item.occupationTypeName)) {
            ((TextView) helper.getView(R.id.text)).setText(item.occupationTypeName);
        }
        // Both branches set the background and the text colour, so a recycled row always takes the
        // style of the item now bound to it.
        if (item.isSelect) {
            helper.getView(R.id.text).setBackground(mContext.getResources().getDrawable(R.drawable.check_bg));
            ((TextView) helper.getView(R.id.text)).setTextColor(mContext.getResources().getColor(R.color.color_blue));
        } else {
            helper.getView(R.id.text).setBackground(mContext.getResources().getDrawable(R.drawable.uncheck_bg));
            ((TextView) helper.getView(R.id.text)).setTextColor(mContext.getResources().getColor(R.color.color_info));
        }
    }
}
