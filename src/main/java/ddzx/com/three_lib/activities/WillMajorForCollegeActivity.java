/*
 * Shows a list of recommended majors that arrives through the launching intent, with a single
 * drop-down menu that filters it by level. The serialized list is kept in sub_list for the
 * activity's lifetime. initDropDown builds the level picker and the result list, and
 * parseWillResult flattens each group's items into rows of two types, a major row and an optional
 * score-table row, for the multi-type result adapter. Picking a level filters sub_list by
 * comparing each group's score_differ_num with the picked position and rebuilds the rows; the
 * first position shows every group again.
 */
package ddzx.com.three_lib.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.adapters.AdapterWillResultMajor;
import ddzx.com.three_lib.adapters.AdapterWillSelectAdapter;
import ddzx.com.three_lib.beas.MultWillResultMajor;
import ddzx.com.three_lib.beas.ResultWillMajorList;
import ddzx.com.three_lib.beas.ResultWillMajorListItem;
import ddzx.com.three_lib.beas.SimpleKV;
import ddzx.com.three_lib.utils.Utils;
import ddzx.com.three_lib.views.DropDownMenu;
import ddzx.com.three_lib.views.RecycleLoadMore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WillMajorForCollegeActivity extends BaseActivity {
    private String headers[] = {"全部"};
    private DropDownMenu dropDownMenu;
    private List<View> popupViews = new ArrayList<>();
    private AdapterWillSelectAdapter adapterWillSelectAdapter;
    TextView tvTittleContent;

    private AdapterWillResultMajor adapterWillResultMajor;
    private View noDateView;
    /**
     * Set once in onCreate from the intent extra and may be null, in which case parseWillResult
     * yields an empty row list.
     */
    public ArrayList<ResultWillMajorList> sub_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_will_major_for_college);
        // Must run before initDropDown, because the initial rows are built from this list.
        sub_list = (ArrayList<ResultWillMajorList>) getIntent().getSerializableExtra(Constants.PASS_OBJECT);
        tvTittle.setText("推荐院校");
        tvTittleContent = getView(R.id.tv_tittle_content);
        dropDownMenu = getView(R.id.dropDownMenu);
        tvTittleContent.setText("" + getIntent().getStringExtra(Constants.PASS_STRING));
        showContentView();
        // Runs after dropDownMenu is looked up, since initDropDown hands the popup and content
        // views to it.
        initDropDown();
    }

    /**
     * Builds both sides of the menu: one popup list of levels and one content list of results,
     * handed to dropDownMenu together in a single setDropDownMenu call at the end.
     */
    private void initDropDown() {
        adapterWillSelectAdapter = new AdapterWillSelectAdapter(R.layout.adapter_city_drop_down,
                Utils.getWillLevel());

        RecyclerView rvLevel = new RecyclerView(mContext);
        rvLevel.setLayoutManager(new LinearLayoutManager(mContext));
        rvLevel.setAdapter(adapterWillSelectAdapter);
        // The order of popupViews matches headers, so this single popup belongs to the only tab,
        // at index 0.
        popupViews.add(rvLevel);

        adapterWillSelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Copies the picked level's name into the tab header, so the tab label shows the
                // current filter.
                dropDownMenu.getTextViewByPostion(0).setText(adapterWillSelectAdapter.getData().get(position).name);
                // Clears every flag first so at most one level is marked selected, then redraws
                // the whole level list.
                for (SimpleKV simpleKV : adapterWillSelectAdapter.getData()) {
                    simpleKV.isSelected = false;
                }
                adapterWillSelectAdapter.getData().get(position).isSelected = true;
                adapterWillSelectAdapter.notifyDataSetChanged();
                dropDownMenu.closeMenu();
                // For example, picking position 2 keeps only groups whose score_differ_num is the
                // string "2"; position 0 skips filtering and shows every group.
                if (position != 0) {
                    // keep only the entries whose level matches the selected position
                    List<ResultWillMajorList> matched = new ArrayList<>();
                    if (sub_list != null) for (ResultWillMajorList resultWillMajorList : sub_list)
                        if (resultWillMajorList.score_differ_num.equals(String.valueOf(position))) {
                            matched.add(resultWillMajorList);
                        }
                    List<MultWillResultMajor> multWillResultMajors = parseWillResult(matched);
                    // When no group matched, or the matched groups produce no rows, the rows are
                    // cleared and the empty view is set on the adapter instead.
                    if (multWillResultMajors != null && multWillResultMajors.size() > 0) {
                        adapterWillResultMajor.setNewData(multWillResultMajors);
                    } else {
                        adapterWillResultMajor.setNewData(new ArrayList<MultWillResultMajor>());
                        adapterWillResultMajor.setEmptyView(noDateView);
                    }

                } else {
                    // Rebuilds rows from the full unfiltered list.
                    adapterWillResultMajor.setNewData(parseWillResult(sub_list));
                }
            }
        });

        RecyclerView rvResult = new RecyclerView(mContext);
        // rvResult has not been attached yet, so its parent is null here. The empty view is
        // inflated without a parent and never attached.
        noDateView = this.getLayoutInflater().inflate(R.layout.three_lib_layout_empty_view, (ViewGroup) rvResult.getParent(), false);

        // The first content shown is the unfiltered list, which matches the first level position.
        adapterWillResultMajor = new AdapterWillResultMajor(parseWillResult(sub_list));
        adapterWillResultMajor.setLoadMoreView(new RecycleLoadMore());
        rvResult.setLayoutManager(new LinearLayoutManager(mContext));
        rvResult.setAdapter(adapterWillResultMajor);
        adapterWillResultMajor.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // headers has one entry, so the menu gets a single tab with rvLevel as its popup and
        // rvResult as the content shown below it.
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, rvResult);
        TextView tvOnlyOne = dropDownMenu.getTextViewByPostion(0);
        // Guards against the menu having no tab view at index 0.
        if (tvOnlyOne != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // On a screen 1080 pixels wide the right padding is 270 px, which leaves room to the
            // right of the label; the top and bottom padding are 16dp converted to pixels.
            tvOnlyOne.setPadding(20, ConvertUtils.dp2px(16), ScreenUtils.getScreenWidth() / 4, ConvertUtils.dp2px(16));
            tvOnlyOne.setLayoutParams(layoutParams);
            tvOnlyOne.setCompoundDrawablePadding(10);

        }
    }

    // each major row is followed by a table row when the item carries table data
    private List<MultWillResultMajor> parseWillResult(List<ResultWillMajorList> majorLists) {
        // Returns a new list that is empty when the input is null or empty. Rows follow group
        // order, then item order within each group.
        List<MultWillResultMajor> rets = new ArrayList<>();
        if (majorLists != null && majorLists.size() > 0) {
            for (ResultWillMajorList model : majorLists) {
                for (ResultWillMajorListItem item : model.list) {
                    MultWillResultMajor major = new MultWillResultMajor();
                    // A major row copies the item's title, score difference fields and pitch_diff.
                    major.itemType = MultWillResultMajor.WILL_COLLEGE_ITEM;
                    major.major_name = item.title;
                    major.score_differ = item.score_differ;
                    major.score_differ_num = item.score_differ_num;
                    major.score_differ = item.score_differ;
                    major.pitch_diff = item.pitch_diff;
                    rets.add(major);
                    // For example, a group of two items where only the first has a non-empty table
                    // gives three rows: major, table, major.
                    if (item.table != null && item.table.size() > 0) {
                        MultWillResultMajor selection = new MultWillResultMajor();
                        selection.itemType = MultWillResultMajor.WILL_COLLEGE_SCORE;
                        // Utils.getLineData converts the raw table before it is stored on the row.
                        selection.table = Utils.getLineData(item.table);
                        rets.add(selection);
                    }
                }
            }

        }
        return rets;
    }
}
