/*
 * Shows colleges as cards and lets a student add a college to the wish collection or remove it
 * through network calls. The type set at construction picks the layout. Type 1 puts the province
 * in the level view and subject with requirement in the address view. Type 2 always shows the
 * collected icon, and a confirmed cancel removes the row. Any other value toggles collection from
 * the item's checkCollection flag. Each tap calls addCollection or cancelCollection, whose success
 * callback updates the flag, posts a ToDetailData event and redraws; setCpdata supplies the report
 * and subject values the add request sends.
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
import ddzx.com.three_lib.activities.xkcp.bean.CollegeData;
import ddzx.com.three_lib.activities.xkcp.bean.ToDetailData;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.enums.USER_TYPE;
import ddzx.com.three_lib.utils.Kutils;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WishCardCollegeAdapter extends BaseQuickAdapter<CollegeData, BaseViewHolder> {
    /**
     * Report id, subject and subject id sent with each add request; they stay null until setCpdata
     * is called.
     */
    private String cpId;
    private String subject;
    private String subjectId;
    /**
     * Display mode: 0 unless the three-argument constructor sets it; convert and the collect tap
     * test for 1 and 2.
     */
    private int type = 0;

    public WishCardCollegeAdapter(int layoutResId, List<CollegeData> data) {
        super(layoutResId, data);
    }

    public WishCardCollegeAdapter(int layoutResId, List<CollegeData> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollegeData item) {

        TextView tag_txt = helper.getView(R.id.tv_tag);
        TextView address_txt = helper.getView(R.id.tv_address);
        TextView schoolLevelTxt = helper.getView(R.id.tv_level);
        ImageView collectIv = helper.getView(R.id.iv_collect);
        // Teachers get no collect icon; the view is hidden here and nothing below shows it again.
        if (Utils.getUserType() == USER_TYPE.USER_TYPE_TEACHER) {
            collectIv.setVisibility(View.GONE);
        }
        // collegeName wins; college_name is shown only when collegeName is empty.
        if (!TextUtils.isEmpty(item.collegeName)) {
            TextView tvName = helper.getView(R.id.tv_name);
            tvName.setText(item.collegeName);
        } else {
            TextView tvName = helper.getView(R.id.tv_name);
            tvName.setText(item.college_name);
        }
        //学校图片
        if (helper.getView(R.id.iv_image) != null && mContext != null && !((Activity) mContext).isDestroyed()) {
            Glide.with(mContext)
                    .setDefaultRequestOptions(RequestOptions.placeholderOf(R.drawable.icon_default))
                    .load(item.thumb)
                    .into((CircleImageView) helper.getView(R.id.iv_image));
        }
        TextView tvNameAnother = helper.getView(R.id.tv_name_another);
        tvNameAnother.setVisibility(View.GONE);
        // With type 1, subject "X" and require_name "Y" give "X--Y" in the address view, while the
        // level view shows the province with an address icon on its left.
        if (type == 1) {
            if (!TextUtils.isEmpty(item.province)) {
                schoolLevelTxt.setText(item.province);
                schoolLevelTxt.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.icon_address), null, null, null);//设置位于文本框左侧的图片
            } else {
                schoolLevelTxt.setText("");
            }
            address_txt.setText(item.subject + "--" + item.require_name);
        } else {
            if (!TextUtils.isEmpty(item.province)) {
                address_txt.setText(item.province);
                address_txt.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.icon_address), null, null, null);//设置位于文本框左侧的图片
            } else {
                address_txt.setText("");
            }
        }
        //类型显示
        if (type != 1) {
            schoolLevelTxt.setText(item.school_level);
            if ("本科".equals(item.school_level)) {
                schoolLevelTxt.setVisibility(View.VISIBLE);
                schoolLevelTxt.setBackgroundResource(R.drawable.bg_level_yellow);
            } else if ("专科".equals(item.school_level)) {
                schoolLevelTxt.setVisibility(View.VISIBLE);
                schoolLevelTxt.setBackgroundResource(R.drawable.bg_level_blue);
            } else {
                schoolLevelTxt.setVisibility(View.INVISIBLE);
            }

        }
        //收藏
        if (type == 2) {
            collectIv.setImageResource(R.drawable.icon_collection);
        } else {
            if (item.checkCollection == 0) {
                collectIv.setImageResource(R.drawable.icon_not_collection);
            } else {
                collectIv.setImageResource(R.drawable.icon_collection);
            }
        }
        // Visibility is reset on every bind because the default case hides the tag: tag 1 shows 险
        // on red, 2 shows 荐 on orange, 3 shows 保 on green.
        tag_txt.setVisibility(View.VISIBLE);
        //类型标签显示
        switch (item.tag) {
            case 1:
                tag_txt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_tag_red));
                tag_txt.setText("险");
                break;
            case 3:
                tag_txt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_tag_green));
                tag_txt.setText("保");
                break;
            case 2:
                tag_txt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_tag_orange));
                tag_txt.setText("荐");
                break;
            default:
                tag_txt.setVisibility(View.INVISIBLE);
                break;
        }
        collectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that Utils.isFastClick flags are ignored.
                if (Utils.isFastClick()) {
                    return;
                }
                // In type 2 the cancel runs only after the positive button; either button
                // dismisses the dialog.
                if (type == 2) {
                    Kutils.showDialoTwoButton("温馨提示", "是否取消收藏?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Here the adapter position is passed unchanged, and on
                                    // success remove deletes that data index.
                                    cancelCollection(item.college_id, helper.getAdapterPosition());
                                    break;
                            }
                        }
                    });

                } else {
                    // Outside type 2 the adapter position minus one is used as the data index: a
                    // tap at adapter position 3 sends index 2 to the event and to the flag update.
                    if (item.checkCollection == 0) {
                        addCollection(item, helper.getAdapterPosition() - 1);
                    } else {
                        cancelCollection(item.college_id, helper.getAdapterPosition() - 1);
                    }
                }
            }
        });
    }


    /**
     * Posts an add-collection request. On code 1, it marks the row collected and posts a
     * ToDetailData event with the row's data index.
     */
    private void addCollection(final CollegeData item, final int position) {
        // The request carries the college, the user, the setCpdata values and the item's tag and
        // tag name; other codes toast the server message, and network errors toast
        // Utils.toastInfo's text.
        HashMap<String, String> map = new HashMap<>();
        map.put("college_id", item.college_id + "");
        map.put("uid", Utils.getUserId());
        map.put("subject", subject);
        map.put("subject_id", subjectId);
        map.put("report_id", cpId);
        map.put("tag", item.tag + "");
        map.put("tag_name", item.tag_name);
        OkGo.<CollegeResponse<List<String>>>post(Constants.Net.ADD_COLLEGE_COLLECTION).params(Utils.getParams(map)).execute(new NewsCallback<CollegeResponse<List<String>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<List<String>>> response) {
                if (response.body().code == 1) {
                    EventBus.getDefault().post(new ToDetailData(ToDetailData.HEART_TYPE_COLLEGE, item.college_id + "", 1, position));
                    SystemUtils.showShort(mContext.getString(R.string.add_wish));
                    // Setting the flag and calling notifyDataSetChanged redraws every row, so this
                    // card switches to the collected icon.
                    getData().get(position).checkCollection = 1;
                    notifyDataSetChanged();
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
     * Cancels a college collection by id, with type "1" and the user id. On code 1, type 2 removes
     * the row at position. Other types toast, post a ToDetailData event with state 0 and the
     * position, clear that item's flag and redraw. Any other code toasts the server message.
     */
    private void cancelCollection(final int id, final int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("college_id", id + "");
        map.put("type", "1");
        map.put("uid", Utils.getUserId());
        OkGo.<CollegeResponse<List<String>>>post(Constants.Net.CANCEL_COLLEGE_COLLECTION).params(Utils.getParams(map)).execute(new NewsCallback<CollegeResponse<List<String>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<List<String>>> response) {
                if (response.body().code == 1) {
                    if (type == 2) {
                        // remove takes a data index and drops that item from the list and the
                        // view; this mode posts no event and shows no toast.
                        remove(position);
                    } else {
                        SystemUtils.showShort(mContext.getString(R.string.remove_wish));
                        EventBus.getDefault().post(new ToDetailData(ToDetailData.HEART_TYPE_COLLEGE, id + "", 0, position));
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
     * Stores the report id, subject and subject id for later add requests; until it is called the
     * request map holds null for them.
     */
    public void setCpdata(String cpId, String subject, String subjectId) {
        this.cpId = cpId;
        this.subject = subject;
        this.subjectId = subjectId;
    }

}
