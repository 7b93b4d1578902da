/*
 * Binds CollegeOrMajorItem entries either in a full style, with address and tags, or in a compact
 * style chosen through the three-argument constructor. Both styles load the thumbnail through
 * Glide and set college_name. The compact style shrinks the image to a 45dp square, hides address
 * and tags, and reveals an arrow when the layout has one. The style is fixed for the life of each
 * adapter instance.
 */
package ddzx.com.three_lib.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.CollegeOrMajorItem;

import java.util.List;

public class CollegeItemNewAdapter extends BaseQuickAdapter<CollegeOrMajorItem,BaseViewHolder> {
    /**
     * Defaults to the full style; only the three-argument constructor can set it to false.
     */
    private boolean isShow =true;
    /**
     * Built only in the three-argument constructor. The compact branch is its only reader, and
     * that branch can only run after that constructor, so the params are always set when used.
     */
    private RelativeLayout.LayoutParams params ;

    public CollegeItemNewAdapter(int mLayoutResId, @Nullable List<CollegeOrMajorItem> data) {
        super(mLayoutResId, data);
    }

    public CollegeItemNewAdapter(boolean isShow, int mLayoutResId, @Nullable List<CollegeOrMajorItem> data) {
        super(mLayoutResId, data);
        this.isShow = isShow;
        // dp2px converts 45dp to pixels for the screen density, e.g. 135 pixels at a density of 3.
        params = new RelativeLayout.LayoutParams(
                ConvertUtils.dp2px(45),
                ConvertUtils.dp2px(45)
        );
    }

    @Override
    protected void convert(BaseViewHolder helper, CollegeOrMajorItem item) {
        if(helper.getView(R.id.iv_image) !=null && mContext !=null && !((Activity)mContext).isDestroyed()) {
            Glide.with(mContext).setDefaultRequestOptions(RequestOptions.placeholderOf(R.drawable.default_list_icon))
                    .load(item.thumb)
                    .into((ImageView) helper.getView(R.id.iv_image));
        }


        if(!TextUtils.isEmpty(item.college_name)){
            ((TextView)helper.getView(R.id.tv_name)).setText(item.college_name);
        }

        if(isShow) {
            // The address prefers region_name and falls back to province. With both empty, the
            // view keeps its previous text.
            if (!TextUtils.isEmpty(item.region_name)) {
                ((TextView) helper.getView(R.id.tv_address)).setText(item.region_name);
            } else if (!TextUtils.isEmpty(item.province)) {
                ((TextView) helper.getView(R.id.tv_address)).setText(item.province);
            }

            if (!TextUtils.isEmpty(item.school_tags)) {
                ((TextView) helper.getView(R.id.tv_tags)).setText(item.school_tags);
                helper.getView(R.id.tv_tags).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_tags).setVisibility(View.GONE);
            }

        }else{
            // 紧凑样式：缩小图标，隐藏地址和标签，显示箭头
            helper.getView(R.id.iv_image).setLayoutParams(params);
            helper.getView(R.id.tv_address).setVisibility(View.GONE);
            helper.getView(R.id.tv_tags).setVisibility(View.GONE);
            if(helper.getView(R.id.iv_arrow) !=null) {
                helper.getView(R.id.iv_arrow).setVisibility(View.VISIBLE);
            }
        }
    }



}
