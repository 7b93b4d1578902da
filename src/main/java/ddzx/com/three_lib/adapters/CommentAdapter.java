/*
 * Binds Comment rows in which an item may wrap a nested Comment in data; shown() picks the nested
 * one when present. convert() uses the shown comment for the best-reply badge and scans the whole
 * list to decide whether the set-best button may appear. Items with both content and data show a
 * quoted line, to_user_name：content, above the nested comment's author, text, school, time, avatar
 * and like state. Other items draw the shown comment directly. Taps on the quote, comment icon,
 * like and set-best views go to the caller's child-click listener.
 */
package ddzx.com.three_lib.adapters;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.Comment;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<Comment,BaseViewHolder> {
    /** Whether a comment of the list is the best reply (is_hot), read anew for each row bound. */
    private boolean haveBestReply;
    /**
     * Set only by setHaveSetBest() and never cleared, so once enabled the button can appear
     * whenever no best reply exists.
     */
    private boolean settingBest;

    public CommentAdapter(int layoutResId, @Nullable List<Comment> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Comment item) {
        // A row without nested data draws the comment itself.
        Comment data = shown(item);
        // The badge reads is_hot from the nested comment when there is one, not from the wrapper.
        if(data.is_hot == 1){
            helper.getView(R.id.iv_is_best).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.iv_is_best).setVisibility(View.GONE);
        }
        // The flag is reset and recomputed over the whole list on every bind, so each row sees the
        // current state. With n items, binding all rows costs n × n checks, e.g. 400 for 20 rows.
        haveBestReply=false;
        for(Comment comment : getData()){
            haveBestReply|=shown(comment).is_hot == 1;
        }
            // The set-best button shows only after setHaveSetBest() has been called and while no
            // reply of the list is the best one.
            if(!haveBestReply) {
            if(settingBest) {
                helper.getView(R.id.tv_setting_best).setVisibility(View.VISIBLE);
            }else{
                helper.getView(R.id.tv_setting_best).setVisibility(View.GONE);
            }
        }else{
                helper.getView(R.id.tv_setting_best).setVisibility(View.GONE);
        }







        // With content and data present, the quoted reply header is shown. Otherwise only the
        // comment itself is drawn.
        if(!TextUtils.isEmpty(item.content) && item.data!=null) {
            SpannableStringBuilder style=new SpannableStringBuilder(item.to_user_name + "："+item.content);
            if(!TextUtils.isEmpty(item.to_user_name)){
                // The colored span covers the name plus the colon after it. For a three-character
                // name, indices 0 up to 4 exclusive are colored, i.e. four characters.
                style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_blue)),0,item.to_user_name.length()+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ((TextView)helper.getView(R.id.tv_ask_question_content)).setText(style);
            helper.getView(R.id.tv_ask_question_content).setVisibility(View.VISIBLE);
            // Registering the quote as a child-click target lets the caller's
            // OnItemChildClickListener handle taps on it.
            helper.addOnClickListener(R.id.tv_ask_question_content);

            if(!TextUtils.isEmpty(item.data.from_user_name)){
                ((TextView)helper.getView(R.id.tv_name)).setText(item.data.from_user_name);
            }

            if(!TextUtils.isEmpty(item.data.content)){
                ((TextView)helper.getView(R.id.tv_comment_content)).setText(item.data.content);
            }

            if(!TextUtils.isEmpty(item.data.sch_name)){
                ((TextView)helper.getView(R.id.tv_address)).setText(item.data.sch_name);
                helper.getView(R.id.tv_address).setVisibility(View.VISIBLE);
            }else{
                helper.getView(R.id.tv_address).setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(item.data.create_time)){
                ((TextView)helper.getView(R.id.tv_date)).setText(item.data.create_time);
            }

            ((TextView)helper.getView(R.id.tv_zan)).setText(String.valueOf(item.data.zan));

            if(!TextUtils.isEmpty(item.data.pic_url)){
                Glide.with(mContext).load(item.data.pic_url).into((ImageView) helper.getView(R.id.iv_header_icon));
            }else{
                // Loading an empty string with a placeholder replaces any avatar a reused row
                // still shows with the default header icon.
                Glide.with(mContext).load("").apply(RequestOptions.placeholderOf(R.mipmap.icon_default_header)).into((ImageView) helper.getView(R.id.iv_header_icon));
            }

            // An is_zan of 1 shows the liked icon; any other value shows the not-liked icon.
            if(item.data.is_zan==1){
                ((TextView)helper.getView(R.id.tv_zan)).setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_zan_yes), null, null,null);
            }else{
                ((TextView)helper.getView(R.id.tv_zan)).setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_zan_not), null, null,null);

            }
        }else{
            // The quote is hidden explicitly because a reused row may have shown one for a wrapped
            // item.
            helper.getView(R.id.tv_ask_question_content).setVisibility(View.GONE);
            if(!TextUtils.isEmpty(data.content)){
                ((TextView)helper.getView(R.id.tv_comment_content)).setText(data.content);
            }

            if(!TextUtils.isEmpty(data.from_user_name)){
                ((TextView)helper.getView(R.id.tv_name)).setText(data.from_user_name);
            }

            if(!TextUtils.isEmpty(data.sch_name)){
                ((TextView)helper.getView(R.id.tv_address)).setText(data.sch_name);
                helper.getView(R.id.tv_address).setVisibility(View.VISIBLE);
            }else{
                helper.getView(R.id.tv_address).setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(data.create_time)){
                ((TextView)helper.getView(R.id.tv_date)).setText(data.create_time);
            }

            ((TextView)helper.getView(R.id.tv_zan)).setText(String.valueOf(data.zan));

            if(!TextUtils.isEmpty(data.pic_url)){
                Glide.with(mContext).load(data.pic_url).into((ImageView) helper.getView(R.id.iv_header_icon));
            }else{
                Glide.with(mContext).load("").apply(RequestOptions.placeholderOf(R.mipmap.icon_default_header)).into((ImageView) helper.getView(R.id.iv_header_icon));
            }

            if(data.is_zan==1){
                ((TextView)helper.getView(R.id.tv_zan)).setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_zan_yes), null, null,null);
            }else{
                ((TextView)helper.getView(R.id.tv_zan)).setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_zan_not), null, null,null);

            }
        }



        // These three child clicks are registered on every row, while the quote is added only in
        // the wrapped branch.
        helper.addOnClickListener(R.id.iv_comment);
        helper.addOnClickListener(R.id.tv_zan);
        helper.addOnClickListener(R.id.tv_setting_best);
    }

    /**
     * Only turns the button on. Rows already bound keep their old visibility until they are bound
     * again, e.g. after notifyDataSetChanged().
     */
    public void setHaveSetBest(){
        settingBest=true;
    }

    /** The comment a row draws: its nested data, or the row itself when it has none. */
    public static Comment shown(Comment item){
        return item.data != null ? item.data : item;
    }
}
