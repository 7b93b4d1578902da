/*
 * Binds wish-card strings to rows, where each string packs a display name and a drawable resource
 * id separated by a comma.
 */
package ddzx.com.three_lib.activities.xkcp.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;

import java.util.List;

public class MyWishCardAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MyWishCardAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView ivImage = helper.getView(R.id.iv_image);
        TextView nameTxt=  helper.getView(R.id.tv_name);
        // For an item "A,17" the name is "A" and the background is resource id 17; a string with
        // no comma or a non-numeric second part throws here.
        nameTxt.setText(item.split(",")[0]);
        ivImage.setBackgroundResource(Integer.parseInt(item.split(",")[1]));
    }
}
