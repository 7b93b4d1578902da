/*
 * Shows majors as cards and lets career-type users add a major to the wish collection or remove it
 * over the network. convert fills the type and name lines, the subject line for type 1 and the
 * picture, then sets the collect icon, which only USER_TYPE_CARRER users see. Each tap calls
 * addCollection or cancelCollection. Their success callbacks update the item's checkCollection
 * flag, post a ToDetailData event for the major and redraw; in type 2 a cancel drops the row
 * instead. setCpdata supplies the report and subject values sent with an add.
 */
package ddzx.com.three_lib.activities.xkcp.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.activities.xkcp.bean.MajorData;
import ddzx.com.three_lib.activities.xkcp.bean.ToDetailData;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.enums.USER_TYPE;
import ddzx.com.three_lib.utils.Kutils;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.Utils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WishCardMajorAdapter extends BaseQuickAdapter<MajorData, BaseViewHolder> {
    /**
     * Set by setCpdata and sent with each add request; null until then.
     */
    private String cpId;
    private String subject;
    private String subjectId;
    /**
     * 0 by default; 1 shows the subject line, and 2 always draws the collected icon and asks
     * before cancelling and removing a row.
     */
    private int type = 0;

    public WishCardMajorAdapter(int layoutResId, List<MajorData> data) {
        super(layoutResId, data);
    }

    public WishCardMajorAdapter(int layoutResId, List<MajorData> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, MajorData item) {

        TextView tag_txt=  helper.getView(R.id.tv_tag);
        TextView address_txt=  helper.getView(R.id.tv_address);
        TextView tvNameAnother= helper.getView(R.id.tv_name_another);
        ImageView collectIv = helper.getView(R.id.iv_collect);
        // This is overridden below, where visibility is set again from the user type for every
        // user.
        if (Utils.getUserType() == USER_TYPE.USER_TYPE_TEACHER){
            collectIv.setVisibility(View.GONE);
        }
        TextView tv_name = helper.getView(R.id.tv_name);
        // The major type sits in the main name line, greyed out. An empty type empties the line.
        tv_name.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        if (!TextUtils.isEmpty(item.major_type_zh)) {
            tv_name.setText(item.major_type_zh);
        } else {
            tv_name.setText("");
        }
        // The major name goes in the second line; INVISIBLE keeps its space when there is no name.
        if (!TextUtils.isEmpty(item.major_name)) {
            tvNameAnother.setVisibility(View.VISIBLE);
            tvNameAnother.setText(item.major_name);
        }else {
            tvNameAnother.setVisibility(View.INVISIBLE);
        }
        // For type 1, all_subject "X" and require_name "Y" give "X -- Y"; other types remove the
        // line from the layout.
        if (type == 1) {
            address_txt.setVisibility(View.VISIBLE);
            address_txt.setText(item.all_subject+" -- "+item.require_name);
        }else {
            address_txt.setVisibility(View.GONE);
        }
        // mContext must be an Activity for this cast, and nothing loads once it is destroyed;
        // pic_url is the image source.
        if (helper.getView(R.id.iv_image) != null && mContext != null && !((Activity) mContext).isDestroyed()) {
            Glide.with(mContext)
                    .setDefaultRequestOptions(RequestOptions.placeholderOf(R.drawable.icon_default))
                    .load(item.pic_url)
                    .into((ImageView) helper.getView(R.id.iv_image));
        }
        // Only USER_TYPE_CARRER users see the icon; type 2 always draws it filled, and other types
        // follow checkCollection, where 0 means not collected.
        if (Utils.getUserType() == USER_TYPE.USER_TYPE_CARRER){
            if (type==2){
                collectIv.setImageResource(R.drawable.icon_collection);
            }else {
                if (item.checkCollection == 0) {
                    collectIv.setImageResource(R.drawable.icon_not_collection);
                } else {
                    collectIv.setImageResource(R.drawable.icon_collection);
                }
            }
            collectIv.setVisibility(View.VISIBLE);
        }else {
            collectIv.setVisibility(View.GONE);
        }

        collectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick()){
                    return;
                }
            // Type 2 asks first and cancels by major_number with the adapter position unchanged.
            // Other types use the adapter position minus one and cancel by major_code, the value
            // addCollection sends as major_number.
            if (type==2){
                Kutils.showDialoTwoButton("温馨提示", "是否取消收藏?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                cancelCollection(item.major_number,helper.getAdapterPosition());
                                break;
                        }
                    }
                });
            }else {
                    if (item.checkCollection ==0){
                        addCollection(item,helper.getAdapterPosition()-1);
                    }else {
                        cancelCollection(item.major_code,helper.getAdapterPosition()-1);
                    }
            }

            }
        });

    }

    /**
     * Sends the major's fields together with the setCpdata values; major_code goes out as
     * major_number, and type_id as both major_id and type_id. On code 1 it posts a ToDetailData
     * event with state 1 and the position, toasts, sets the flag of the item at that data index
     * and redraws. Other codes toast the server message.
     */
    private void addCollection(final MajorData majorData,final int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("major_number", majorData.major_code + "");
        map.put("uid", Utils.getUserId());
        map.put("all_subject", majorData.all_subject);
        map.put("require_name", majorData.require_name);
        map.put("major_id", majorData.type_id + "");
        map.put("report_id", cpId);
        map.put("subject", subject);
        map.put("subject_id", subjectId);
        map.put("all_subject_id", majorData.subject_id);
        map.put("major_type_zh", majorData.major_type_zh);
        map.put("majorName", majorData.major_name);
        map.put("type_id", majorData.type_id + "");
        map.put("major_jump", majorData.major_jump);
        OkGo.<CollegeResponse<List<String>>>post(Constants.Net.ADD_MAJOR_COLLECTION).params(Utils.getParams(map)).execute(new NewsCallback<CollegeResponse<List<String>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<List<String>>> response) {
                if (response.body().code == 1) {
                    EventBus.getDefault().post(new ToDetailData(ToDetailData.HEART_TYPE_MAJOR, majorData.major_code + "", 1, position));
                    SystemUtils.showShort(mContext.getString(R.string.add_wish));
                    getData().get(position).checkCollection = 1;
                    notifyDataSetChanged();
                } else {
                    SystemUtils.showShort(response.body().msg);
                }
            }

            // Network failures only toast Utils.toastInfo's text, and the item's flag is left as
            // it was.
            @Override
            public void onError(Response response) {
                SystemUtils.showShort(Utils.toastInfo(response));
            }
        });
    }

    /**
     * Cancels by major_number with the user id. On code 1, type 2 removes the row at position,
     * which is taken as a data index. Other types post a ToDetailData event with state 0, toast,
     * clear the flag and redraw.
     */
    private void cancelCollection(final String id,final  int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("major_number", id);
        map.put("uid", Utils.getUserId());
        OkGo.<CollegeResponse<List<String>>>post(Constants.Net.CANCEL_MAJOR_COLLECTION).params(Utils.getParams(map)).execute(new NewsCallback<CollegeResponse<List<String>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<List<String>>> response) {
                if (response.body().code == 1) {
                    if (type==2){
                        remove(position);
                    }else {
                        EventBus.getDefault().post(new ToDetailData(ToDetailData.HEART_TYPE_MAJOR, id + "", 0, position));
                        SystemUtils.showShort(mContext.getString(R.string.remove_wish));
                        // A tap at adapter position 4 arrives here with position 3, so
                        // getData().get(3) is reset.
                        getData().get(position).checkCollection = 0;
                        notifyDataSetChanged();
                    }
                } else {
                    SystemUtils.showShort(response.body().msg);
                }
            }

            @Override
            public void onError(Response response) {
                SystemUtils.showShort(Utils.toastInfo(response));
            }
        });
    }

    /**
     * Stores the report id, subject and subject id; call it before an add so the request carries
     * them.
     */
    public void setCpdata(String cpId, String subject, String subjectId) {
        this.cpId = cpId;
        this.subject = subject;
        this.subjectId = subjectId;
    }
}
