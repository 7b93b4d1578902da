/*
 * Lists SimpleKV entries as plain text rows whose name turns blue when isSelected is true and
 * takes the title colour otherwise. Unlike the chip adapters, it changes only the text colour, not
 * the background.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.SimpleKV;

import java.util.List;

public class AdapterWillSelectAdapter extends BaseQuickAdapter<SimpleKV, BaseViewHolder>
{
    public AdapterWillSelectAdapter(int layoutResId, @Nullable List<SimpleKV> data)
    {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SimpleKV item)
    {
        TextView tvName = helper.getView(R.id.tv_name);
        // Both branches set the colour, so recycled rows drop a previous highlight; an empty name
        // keeps the old text.
        if (item.isSelected)
        {
            tvName.setTextColor(mContext.getResources().getColor(R.color.color_blue));
        } else
        {
            tvName.setTextColor(mContext.getResources().getColor(R.color.color_tittle));
        }
        if (!TextUtils.isEmpty(item.name))
        {
            tvName.setText(item.name);
        }
    }
}
