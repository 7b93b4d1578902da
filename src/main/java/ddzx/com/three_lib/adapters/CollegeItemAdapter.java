/*
 * Binds CollegeItemInfo entries to a caller-chosen row layout: a Glide thumbnail with a
 * placeholder, the title, the province and tag text. Only the tag view is hidden when its text is
 * empty. Title and province just keep their earlier text when blank.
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
import ddzx.com.three_lib.beas.CollegeItemInfo;

import java.util.List;

public class CollegeItemAdapter extends BaseQuickAdapter<CollegeItemInfo,BaseViewHolder> {


    public CollegeItemAdapter(int layoutResId, @Nullable List<CollegeItemInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollegeItemInfo item) {
        // Unlike the text fields, the thumbnail is requested even when item.thumb is empty, as
        // long as the view exists and the hosting Activity is not destroyed.
        if(helper.getView(R.id.iv_image) !=null && mContext !=null && !((Activity)mContext).isDestroyed()) {
            Glide.with(mContext).setDefaultRequestOptions(RequestOptions.placeholderOf(R.drawable.default_list_icon))
            .load(item.thumb)
            .into((ImageView) helper.getView(R.id.iv_image));
        }
        if(!TextUtils.isEmpty(item.title)){
            ((TextView)helper.getView(R.id.tv_name)).setText(item.title);
        }
        if(!TextUtils.isEmpty(item.province)){
            ((TextView)helper.getView(R.id.tv_address)).setText(item.province);
        }
        // Tags toggle visibility rather than only setting text, so a row without tags does not
        // show a leftover or blank tag area.
        if(!TextUtils.isEmpty(item.school_tags)){
            ((TextView)helper.getView(R.id.tv_tags)).setText(item.school_tags);
            helper.getView(R.id.tv_tags).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.tv_tags).setVisibility(View.GONE);
        }



    }

}
