/*
 * Binds each theme video course item into a list row: a cover image, a title, a view-count label
 * and an in-progress marker. Each field is read from the item on every bind. Whether the
 * view-count label is shown depends on the current user type.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.ThemeCourseItem;
import ddzx.com.three_lib.enums.USER_TYPE;
import ddzx.com.three_lib.utils.Utils;

import java.util.List;

/**
 * 主题视频课程Adapter
 */

public class CourseVideoAdapter extends BaseQuickAdapter<ThemeCourseItem,BaseViewHolder> {

    public CourseVideoAdapter(int layoutResId, List<ThemeCourseItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeCourseItem item) {
        if(!TextUtils.isEmpty(item.cover)){
            // Glide loads the cover URL into iv_icon asynchronously, tied to mContext's lifecycle;
            // an empty cover skips the load.
            Glide.with(mContext).load(item.cover).into((ImageView) helper.getView(R.id.iv_icon));
        }
        // title takes priority over file_name; if both are empty, the title view is not written.
        if(!TextUtils.isEmpty(item.title)){
            ((TextView)helper.getView(R.id.tv_title)).setText(item.title);
        }else if(!TextUtils.isEmpty(item.file_name)){
            ((TextView)helper.getView(R.id.tv_title)).setText(item.file_name);
        }
        // Only students see the view count, and only when view is non-empty. It is formatted
        // through the view_num_des string, so that resource needs a placeholder that accepts a
        // string.
        if(Utils.getUserType() == USER_TYPE.USER_TYPE_STUDENT){
            if(!TextUtils.isEmpty(item.view)){
                helper.getView(R.id.tv_view_nums).setVisibility(View.VISIBLE);
                ((TextView)helper.getView(R.id.tv_view_nums)).setText(String.format(mContext.getString(R.string.view_num_des),item.view));
            }
        }else{
            helper.getView(R.id.tv_view_nums).setVisibility(View.GONE);
        }
        // In-progress rows show the iv_ing marker and remove the count label's top icon; other
        // rows hide the marker and put the video icon above the count.
        if(item.isING){
            helper.getView(R.id.iv_ing).setVisibility(View.VISIBLE);
            ((TextView)helper.getView(R.id.tv_view_nums)).setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }else{
            helper.getView(R.id.iv_ing).setVisibility(View.GONE);
            ((TextView)helper.getView(R.id.tv_view_nums)).setCompoundDrawablesWithIntrinsicBounds(null,mContext.getResources().getDrawable(R.mipmap.vidoe_icon),null,null);
        }
    }
}
