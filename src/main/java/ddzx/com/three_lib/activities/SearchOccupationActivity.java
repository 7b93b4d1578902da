/*
 * Gives the base search screen an occupation list adapter, a request against the occupation list,
 * and a row action. The params from the base class go out unchanged, unlike the college major
 * search, which adds a scope. The reply, or null on failure, goes to showPage.
 */
package ddzx.com.three_lib.activities;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.adapters.OccupationItemAdapter;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.OccupationBriefInfo;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keyword search over the occupations (COLLEGE_OCCUPATIONLIST with title); a row opens its detail.
 */
public class SearchOccupationActivity extends BaseSearchActivity<OccupationBriefInfo> {

    @Override
    protected BaseQuickAdapter<OccupationBriefInfo, BaseViewHolder> createAdapter() {
        return new OccupationItemAdapter(R.layout.adapter_occupation_list_item, new ArrayList<OccupationBriefInfo>());
    }

    @Override
    protected void search(HashMap<String, String> params) {
        // The params map is sent exactly as the base class built it.
        OkGo.<CollegeResponse<List<OccupationBriefInfo>>>post(Constants.Net.COLLEGE_OCCUPATIONLIST)
                .cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(params, false))
                .execute(new NewsCallback<CollegeResponse<List<OccupationBriefInfo>>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<List<OccupationBriefInfo>>> response) {
                        showPage(response.body().data);
                    }

                    @Override
                    public void onError(Response response) {
                        // Null tells showPage there is no result for this request.
                        showPage(null);
                    }
                });
    }

    /**
     * A row opens OccupationDetailActivity with the occupation id as PASS_STRING. This is the same
     * key the college detail screen reads its id from.
     */
    @Override
    protected void onItemClick(OccupationBriefInfo item) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.PASS_STRING, item.occupation_id);
        Utils.openActivity(mContext, OccupationDetailActivity.class, bundle);
    }
}
