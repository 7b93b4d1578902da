/*
 * Shows the entries of the MajorInfo passed in the fragment arguments under Constants.PASS_OBJECT
 * in a RecyclerView, with no network request. onActivityCreated reads the arguments, builds the
 * adapter and calls loadData. loadData fills the list once, when the fragment is prepared, visible
 * and not yet filled.
 */
package ddzx.com.three_lib.fragments;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.adapters.MajorItemAdapter;
import ddzx.com.three_lib.beas.MajorInfo;
import ddzx.com.three_lib.utils.RecycleViewUtils;

import java.util.ArrayList;

public class MajorBriefFragment extends BaseFragment {
    private MajorInfo majorInfo;
    private boolean isBriefReadMore;
    private RecyclerView recyclerView;
    private MajorItemAdapter majorItemAdapter;
    private boolean mIsPrepared;
    private boolean mIsFirst = true;

    public MajorBriefFragment() {
        // Required empty public constructor
    }

    @Override
    public int setContent() {
        return R.layout.fragment_major_brief_new;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            majorInfo = (MajorInfo) getArguments().getSerializable(Constants.PASS_OBJECT);
        }
        mIsPrepared = true;
        recyclerView = getView(R.id.recyle_view);
        majorItemAdapter = new MajorItemAdapter(R.layout.adapter_major_brief, new ArrayList<>());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(majorItemAdapter);

        // The content is shown at once because the data is already in the arguments.
        showContentView();

        loadData();
    }

    /**
     * 懒加载
     */
    @Override
    protected void loadData() {
        if (!mIsPrepared || !mIsVisible || !mIsFirst){
            return;
        }
        initData();
    }

    /**
     * Clears mIsFirst first so later loadData calls do nothing. A null or empty data list shows an
     * empty view, built fresh on each call, instead of rows.
     */
    private void initData(){
        mIsFirst = false;
        if (majorInfo.data != null && majorInfo.data.size() > 0) {
            majorItemAdapter.setNewData(majorInfo.data);
        }else {
            majorItemAdapter.setNewData(null);
            majorItemAdapter.setEmptyView(RecycleViewUtils.getEmptyView(getActivity(),recyclerView));
        }
    }
}
