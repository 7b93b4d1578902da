/*
 * Binds a major's brief section: a title, HTML content and a read-more toggle that folds content
 * longer than three lines. The line count is known only after layout, so the fold decision runs in
 * a Runnable posted to the content view. The item's isBriefReadMore flag records which way the
 * next toggle click goes, and it lives on the item, not the row.
 */
package ddzx.com.three_lib.adapters;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.MajorInfo;

import java.util.List;

public class MajorItemAdapter extends BaseQuickAdapter<MajorInfo.MajorItem, BaseViewHolder> {

    public MajorItemAdapter(int layoutResId, List<MajorInfo.MajorItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MajorInfo.MajorItem item) {
        if(!TextUtils.isEmpty(item.title)){
            ((TextView)helper.getView(R.id.tv_tittle_brief)).setText(item.title);
        }
        // content is parsed as HTML, so tags become formatting rather than visible text.
        if(!TextUtils.isEmpty(item.content)){
            ((TextView)helper.getView(R.id.tv_brief_content)).setText(Html.fromHtml(item.content));
        }
        // A reused row may still be cut to 3 lines; the full text is laid out before it is counted.
        ((TextView)helper.getView(R.id.tv_brief_content)).setMaxLines(Integer.MAX_VALUE);
        // Posting defers the check until the view has been laid out with the full text; before
        // layout, getLineCount returns 0 and nothing would ever fold.
        helper.getView(R.id.tv_brief_content).post(new Runnable() {
            @Override
            public void run() {
                //大于3行，则隐藏
                if(((TextView)helper.getView(R.id.tv_brief_content)).getLineCount() > 3){
                    ((TextView)helper.getView(R.id.tv_brief_content)).setMaxLines(3);
                    ((TextView)helper.getView(R.id.tv_brief_content)).setEllipsize(TextUtils.TruncateAt.END);
                    helper.getView(R.id.tv_read_more_brief).setVisibility(View.VISIBLE);
                    // True here means the text is currently folded, so the next click expands it.
                    item.isBriefReadMore = true;
                }else{
                    // INVISIBLE rather than GONE keeps the space the toggle takes in the layout.
                    helper.getView(R.id.tv_read_more_brief).setVisibility(View.INVISIBLE);
                }
            }
        });
        helper.getView(R.id.tv_read_more_brief).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: five-line content is folded at bind with the flag true. The first click
                // expands it and sets the flag false; the second folds it again and sets it true.
                if(item.isBriefReadMore){
                    ((TextView)helper.getView(R.id.tv_brief_content)).setMaxLines(Integer.MAX_VALUE);
                    ((TextView)helper.getView(R.id.tv_read_more_brief)).setText("收起");
                    ((TextView)helper.getView(R.id.tv_read_more_brief)).setCompoundDrawablesWithIntrinsicBounds(null,null,mContext.getResources().getDrawable(R.mipmap.green_up),null);
                }else{
                    ((TextView)helper.getView(R.id.tv_brief_content)).setMaxLines(3);
                    ((TextView)helper.getView(R.id.tv_brief_content)).setEllipsize(TextUtils.TruncateAt.END);
                    ((TextView)helper.getView(R.id.tv_read_more_brief)).setText("展开");
                    ((TextView)helper.getView(R.id.tv_read_more_brief)).setCompoundDrawablesWithIntrinsicBounds(null,null,mContext.getResources().getDrawable(R.mipmap.green_down),null);
                }
                // The flip follows both branches, so the flag always names the opposite of the
                // state just shown.
                item.isBriefReadMore = !item.isBriefReadMore;
            }
        });
    }
}
