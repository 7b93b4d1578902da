/*
 * Shows each CollegeElegantInfo as a full-width image loaded from pic_url with Glide, with every
 * image forced to a height of a quarter of the screen width.
 */
package ddzx.com.three_lib.adapters;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.CollegeElegantInfo;

import java.util.List;

public class CollegeElegantAdapter extends BaseQuickAdapter<CollegeElegantInfo,BaseViewHolder> {
    /**
     * A single LayoutParams instance is built with the adapter and shared by every row. On a
     * 1080-pixel-wide screen, each image is 1080 / 4 = 270 pixels tall.
     */
    private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth()/4);

    public CollegeElegantAdapter(int layoutResId, @Nullable List<CollegeElegantInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollegeElegantInfo item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        imageView.setLayoutParams(layoutParams);
        Glide.with(mContext).load(item.pic_url).into(imageView);

    }
}
