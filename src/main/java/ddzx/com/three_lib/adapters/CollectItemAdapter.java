/*
 * Binds CollectItem entries to rows whose layout the caller supplies, loading pic_url through
 * Glide and filling title, description and creation time. The image and title views collapse with
 * GONE when their data is absent, so the row reflows without them. Description and date only
 * overwrite their text when non-empty.
 */
package ddzx.com.three_lib.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.CollectItem;

import java.util.List;

public class CollectItemAdapter extends BaseQuickAdapter<CollectItem,BaseViewHolder> {


    public CollectItemAdapter(int mLayoutResId, @Nullable List<CollectItem> data) {
        super(mLayoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectItem item) {
        // The image loads only when the view exists, a context is attached, the Activity behind
        // that context is not destroyed and the URL is non-empty. The Activity check matters
        // because Glide refuses to start a load for a destroyed Activity.
        if(helper.getView(R.id.iv_image) !=null && mContext !=null && !((Activity)mContext).isDestroyed()
                && !TextUtils.isEmpty(item.pic_url)) {
            helper.getView(R.id.iv_image).setVisibility(View.VISIBLE);
            Glide.with(mContext).setDefaultRequestOptions(RequestOptions.placeholderOf(R.drawable.default_list_icon))
                    .load(item.pic_url)
                    .into((ImageView) helper.getView(R.id.iv_image));
        }else{
            // When any of those conditions fails, the image view is hidden so the row lays out
            // without it.
            helper.getView(R.id.iv_image).setVisibility(View.GONE);

        }
        if(!TextUtils.isEmpty(item.title)){
            ((TextView)helper.getView(R.id.tv_tittle)).setText(item.title);
            helper.getView(R.id.tv_tittle).setVisibility(View.VISIBLE);

        }else{helper.getView(R.id.tv_tittle).setVisibility(View.GONE);}

        if(!TextUtils.isEmpty(item.desc)){
            ((TextView)helper.getView(R.id.tv_info)).setText(item.desc);
        }
        if(!TextUtils.isEmpty(item.create_time)){
            ((TextView)helper.getView(R.id.tv_date)).setText(item.create_time);
        }


    }

}
