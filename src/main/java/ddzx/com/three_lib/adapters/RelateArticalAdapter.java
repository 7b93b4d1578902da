/*
 * Binds a related-article row: title, collect count, comment count, publish time and a cover
 * image. Each text field is written only when non-empty. The cover is loaded only when the row's
 * layout has an iv_cover view and the hosting Activity is still alive.
 */
package ddzx.com.three_lib.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.RelateArticalItem;

import java.util.List;

/**
 * 相关文章
 */

public class RelateArticalAdapter extends BaseQuickAdapter<RelateArticalItem , BaseViewHolder> {
    public RelateArticalAdapter(int layoutResId, List<RelateArticalItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RelateArticalItem item) {
        //标题
        if(!TextUtils.isEmpty(item.title)){
            ((TextView)helper.getView(R.id.tv_tittle)).setText(item.title);
        }
        //收藏数
        if(!TextUtils.isEmpty(item.collect_count)){
            ((TextView)helper.getView(R.id.tv_collects)).setText(item.collect_count);
        }
        //评论数
        if(!TextUtils.isEmpty(item.note_count)){
            ((TextView)helper.getView(R.id.tv_discuss)).setText(item.note_count);
        }
        //发布时间
        if(!TextUtils.isEmpty(item.publish_time)){
            ((TextView)helper.getView(R.id.tv_time)).setText(item.publish_time);
        }
        //封面图
        if (helper.getView(R.id.iv_cover) != null) {
            // Loads only when mContext exists and its Activity is not destroyed, since Glide
            // rejects loads for a destroyed Activity. mContext must be an Activity, or the cast
            // fails. default_list_icon shows while the image loads.
            if (!TextUtils.isEmpty(item.cover) && mContext != null && !((Activity)mContext).isDestroyed()) {
                Glide.with(mContext).setDefaultRequestOptions(RequestOptions.placeholderOf(R.drawable.default_list_icon)).load(item.cover).into((ImageView) helper.getView(R.id.iv_cover));
            } else if (!TextUtils.isEmpty(item.img) && mContext != null && !((Activity)mContext).isDestroyed()) {
                // cover takes priority; img is used only when cover is empty. With both empty, no
                // load starts.
                Glide.with(mContext).setDefaultRequestOptions(RequestOptions.placeholderOf(R.drawable.default_list_icon)).load(item.img).into((ImageView) helper.getView(R.id.iv_cover));
            }
        }
    }
}
