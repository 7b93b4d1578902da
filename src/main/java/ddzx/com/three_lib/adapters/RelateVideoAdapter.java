/*
 * Binds a related-video row: title, description, an in-progress marker and a cover image loaded
 * with a placeholder.
 */
package ddzx.com.three_lib.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.RelateVideoItem;

import java.util.List;

/**
 * 相关视频
 */

public class RelateVideoAdapter extends BaseQuickAdapter<RelateVideoItem,BaseViewHolder> {

    public RelateVideoAdapter(int layoutResId, List<RelateVideoItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RelateVideoItem item) {
        //名称
        if(!TextUtils.isEmpty(item.title)){
            ((TextView)helper.getView(R.id.tv_tittle)).setText(item.title);
        }
        //简介
        if(!TextUtils.isEmpty(item.description)){
            ((TextView)helper.getView(R.id.tv_brief)).setText(item.description);
        }
        //是否进行中
        if(item.isING){
            // The marker's visibility is set in both branches, so recycled rows reflect this
            // item's isING.
            helper.getView(R.id.iv_ing).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.iv_ing).setVisibility(View.GONE);
        }
        //封面
        if(helper.getView(R.id.iv_image)!= null && mContext != null && !((Activity)mContext).isDestroyed()){
            // Runs only when the row has an iv_image view and the hosting Activity is not
            // destroyed, because Glide rejects loads for a destroyed Activity. The
            // default_list_icon placeholder fills the view while loading. item.cover is passed
            // without an emptiness check.
            Glide.with(mContext).setDefaultRequestOptions(RequestOptions.placeholderOf(R.drawable.default_list_icon)).load(item.cover).into((ImageView) helper.getView(R.id.iv_image));
        }

    }
}
