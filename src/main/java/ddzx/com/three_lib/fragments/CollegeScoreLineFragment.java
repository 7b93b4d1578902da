/*
 * Shows a college's admission score lines over recent years as a line chart, filtered by region,
 * subject track and batch, which the user picks from a three-tab drop-down menu. Once the fragment
 * is prepared and visible, loadData sends three requests for the filter options at the same time.
 * Each reply, success or error, sets a flag and calls doSuccess, which builds the menu and fetches
 * chart data once all three flags are set. Picking an item in any tab updates the shared province,
 * science or batch field and fetches the chart again through getCollegeScoreLine. setChart draws
 * that reply with series styled in getDataSet; the chart views exist only after initDropMenu
 * inflates them, so chart requests must follow menu construction.
 */
package ddzx.com.three_lib.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.adapters.DropMenuBatchItemAdapter;
import ddzx.com.three_lib.adapters.DropMenuCityItemAdapter;
import ddzx.com.three_lib.adapters.DropMenuMajorTypeItemAdapter;
import ddzx.com.three_lib.beas.CollegeEnrollChartPojo;
import ddzx.com.three_lib.beas.CollegeMajorSelectBatch;
import ddzx.com.three_lib.beas.CollegeMajorSelectInfo;
import ddzx.com.three_lib.beas.CollegeMajorSelectSinence;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.RegionInfo;
import ddzx.com.three_lib.utils.ChartColor;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.Utils;
import ddzx.com.three_lib.views.DropDownMenu;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollegeScoreLineFragment extends BaseFragment {

    /**
     * mIsFirst starts true and turns false once loadData has sent the condition requests.
     */
    private boolean mIsPrepared, mIsFirst = true;
    DropDownMenu dropDownMenu;
    /**
     * Popup contents for the menu tabs, added in the same order as headers (region, subject,
     * batch), since the menu pairs titles and popups by position.
     */
    private List<View> popupViews = new ArrayList<>();
    private DropMenuCityItemAdapter dropMenuCityItemAdapter;
    private DropMenuMajorTypeItemAdapter dropMenuMajorTypeItemAdapter;
    private DropMenuBatchItemAdapter dropMenuBatchItemAdapter;
    /**
     * Initial backing lists for the adapters; the click handlers later reassign these fields to
     * whatever list the adapter holds after setNewData.
     */
    private List<RegionInfo> cities = new ArrayList<>();
    private List<CollegeMajorSelectBatch> collegeMajorSelectBatches = new ArrayList<>();
    private List<CollegeMajorSelectSinence> collegeMajorSelectSinences = new ArrayList<>();
    /**
     * province starts as the user's province name and may be replaced by the matching region
     * option name; it is sent with every chart request, and collegeID with every request.
     */
    private String province, collegeID;
    /**
     * Inflated in initDropMenu, so these stay null until all three option requests have replied.
     */
    private View viewNodata, llLineChartTips;
    private LineChart lineChart;
    /**
     * These start equal to the initial tab titles, so if the subject or batch list comes back
     * empty, the chart query carries the title text as its filter value.
     */
    private String batch = "批次", science = "学科";
    /**
     * Tab titles passed to the menu; initDropMenu overwrites the entries with the default region,
     * first subject and first batch before the menu is built.
     */
    private String[] headers = {"地区", "学科", "批次"};
    /**
     * Set on success and on error alike, so they mean "reply received", not "data loaded".
     */
    private boolean isReginsSuccess, isBatchSuccess, isScienceSuccess;
    /**
     * A pattern with no fixed digits and no grouping prints floats as whole numbers, e.g. 650.0
     * gives "650" and 512.6 gives "513".
     */
    private final DecimalFormat mFormat = new DecimalFormat("####");

    @Override
    public int setContent() {
        return R.layout.fragment_college_line;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            collegeID = getArguments().getString(Constants.PASS_STRING);
        }
        dropDownMenu = getView(R.id.dropDownMenu);
        province = Utils.getProvinceName();
        dropMenuCityItemAdapter = new DropMenuCityItemAdapter(R.layout.adapter_city_drop_down, cities);
        dropMenuBatchItemAdapter = new DropMenuBatchItemAdapter(R.layout.adapter_city_drop_down, collegeMajorSelectBatches);
        dropMenuMajorTypeItemAdapter = new DropMenuMajorTypeItemAdapter(R.layout.adapter_city_drop_down, collegeMajorSelectSinences);
        mIsPrepared = true;
        loadData();
    }

    @Override
    protected void loadData() {
        // Lazy load: needs the view prepared in onActivityCreated, the fragment visible, and no
        // earlier load.
        if (mIsPrepared && mIsVisible && mIsFirst) {
            // Cleared on sending, so showing the page again while the replies are pending sends
            // no second set.
            mIsFirst = false;
            getAllSelectCondition();
            getBatchs();
            getScience();
        }
    }

    /**
     * Fetches the region options for this college; a null data field leaves the adapter's current
     * list in place but still counts as a reply.
     */
    private void getAllSelectCondition() {
        Map<String, String> map = new HashMap<>();
        map.put("college_id", collegeID);
        OkGo.<CollegeResponse<CollegeMajorSelectInfo>>post(Constants.Net.COLLEGE_SEARCHLIST).cacheMode(CacheMode.NO_CACHE).params(Utils.getParams(map, false))
                .execute(new NewsCallback<CollegeResponse<CollegeMajorSelectInfo>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<CollegeMajorSelectInfo>> response) {
                        CollegeMajorSelectInfo majorSelectInfo = response.body().data;
                        if (majorSelectInfo != null) {
                            dropMenuCityItemAdapter.setNewData(majorSelectInfo.province);
                        }
                        isReginsSuccess = true;
                        doSuccess();
                    }

                    @Override
                    public void onError(Response response) {
                        isReginsSuccess = true;
                        doSuccess();
                    }
                });
    }

    /**
     * Fetches the batch options; the returned list goes to the adapter unchecked, null included.
     */
    private void getBatchs() {
        Map<String, String> params = new HashMap<>();
        params.put("college_id", collegeID);
        OkGo.<CollegeResponse<List<CollegeMajorSelectBatch>>>post(Constants.Net.COLLEGESCORE_GETCOLLEGESCOREBATCHV41).cacheMode(CacheMode.NO_CACHE).params(Utils.getParams(params, false))
                .execute(new NewsCallback<CollegeResponse<List<CollegeMajorSelectBatch>>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<List<CollegeMajorSelectBatch>>> response) {
                        List<CollegeMajorSelectBatch> batches = response.body().data;
                        dropMenuBatchItemAdapter.setNewData(batches);
                        isBatchSuccess = true;
                        doSuccess();
                    }

                    @Override
                    public void onError(Response response) {
                        isBatchSuccess = true;
                        doSuccess();
                    }
                });
    }

    /**
     * Fetches the subject-track options, handled the same way as the batch list.
     */
    private void getScience() {
        Map<String, String> params = new HashMap<>();
        params.put("college_id", collegeID);
        OkGo.<CollegeResponse<List<CollegeMajorSelectSinence>>>post(Constants.Net.COLLEGESCORE_GETCOLLEGESCORESCIENCEV41).cacheMode(CacheMode.NO_CACHE).params(Utils.getParams(params, false))
                .execute(new NewsCallback<CollegeResponse<List<CollegeMajorSelectSinence>>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<List<CollegeMajorSelectSinence>>> response) {
                        List<CollegeMajorSelectSinence> sciences = response.body().data;
                        dropMenuMajorTypeItemAdapter.setNewData(sciences);
                        isScienceSuccess = true;
                        doSuccess();
                    }

                    @Override
                    public void onError(Response response) {
                        isScienceSuccess = true;
                        doSuccess();
                    }
                });
    }

    private void doSuccess() {
        // This runs after each of the three option replies, and in the first round only the last
        // reply to arrive passes the check, whatever the order.
        if (isBatchSuccess && isReginsSuccess && isScienceSuccess) {
            // Left before the replies: there is no activity to build the menu in.
            if (getActivity() == null) return;
            this.showContentView();
            initDropMenu();
            getCollegeScoreLine();
        }
    }

    /**
     * Builds the three tabs and picks their defaults, then inflates the chart layout as the menu's
     * content view. The region tab defaults to the option matching the user's province; subject
     * and batch default to their first option.
     */
    private void initDropMenu() {
        RecyclerView cityView = new RecyclerView(getActivity());
        cityView.setLayoutManager(new LinearLayoutManager(getActivity()));
        cityView.setAdapter(dropMenuCityItemAdapter);
        popupViews.add(cityView);
        province = Utils.getProvinceName();
        int index = -1;
        // The loop has no break: every option whose name contains the province name is flagged,
        // and the last such index sets the title and query value. With no match, the title is the
        // raw province name.
        for (int i = 0; i < dropMenuCityItemAdapter.getData().size(); i++) {
            if (!TextUtils.isEmpty(province) && dropMenuCityItemAdapter.getData().get(i).name.contains(province)) {
                dropMenuCityItemAdapter.getData().get(i).isSelelcted = true;
                index = i;
            }
        }
        if (index > -1) {
            headers[0] = dropMenuCityItemAdapter.getData().get(index).name;
            province = dropMenuCityItemAdapter.getData().get(index).name;
            dropMenuCityItemAdapter.notifyDataSetChanged();
        } else {
            headers[0] = province;
        }
        dropMenuCityItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With an empty adapter list, a click asks for the region list again instead of
                // indexing into nothing.
                cities = dropMenuCityItemAdapter.getData();
                if (cities == null || cities.isEmpty()) {
                    getAllSelectCondition();
                    return;
                }
                // All flags are cleared first, so afterwards only the clicked entry is marked.
                for (RegionInfo info : cities) {
                    info.isSelelcted = false;
                }
                cities.get(position).isSelelcted = true;
                dropMenuCityItemAdapter.notifyDataSetChanged();
                dropDownMenu.setTabText(cities.get(position).name);
                // The new province is combined with the current science and batch values when the
                // chart is fetched below.
                province = cities.get(position).name;
                dropDownMenu.closeMenu();
                getCollegeScoreLine();
            }
        });


        RecyclerView typeView = new RecyclerView(getActivity());
        typeView.setLayoutManager(new LinearLayoutManager(getActivity()));
        typeView.setAdapter(dropMenuMajorTypeItemAdapter);
        popupViews.add(typeView);
        // A null or empty subject list keeps the placeholder title and science value.
        if (dropMenuMajorTypeItemAdapter.getData() != null && dropMenuMajorTypeItemAdapter.getData().size() > 0) {
            headers[1] = dropMenuMajorTypeItemAdapter.getData().get(0).science;
            science = headers[1];
        }
        dropMenuMajorTypeItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                collegeMajorSelectSinences = dropMenuMajorTypeItemAdapter.getData();
                // As with regions, an empty list sends a new subject request instead of selecting.
                if (collegeMajorSelectSinences == null || collegeMajorSelectSinences.isEmpty()) {
                    getScience();
                    return;
                }
                for (CollegeMajorSelectSinence info : collegeMajorSelectSinences) {
                    info.isSelect = false;
                }
                collegeMajorSelectSinences.get(position).isSelect = true;
                dropMenuMajorTypeItemAdapter.notifyDataSetChanged();
                science = collegeMajorSelectSinences.get(position).science;
                dropDownMenu.setTabText(science);
                dropDownMenu.closeMenu();
                getCollegeScoreLine();
            }
        });

        // A null or empty batch list keeps the placeholder title and batch value.
        if (dropMenuBatchItemAdapter.getData() != null && dropMenuBatchItemAdapter.getData().size() > 0) {
            headers[2] = dropMenuBatchItemAdapter.getData().get(0).enrollmentBatch;
            batch = headers[2];
        }
        RecyclerView batchView = new RecyclerView(getActivity());
        batchView.setLayoutManager(new LinearLayoutManager(getActivity()));
        batchView.setAdapter(dropMenuBatchItemAdapter);
        popupViews.add(batchView);

        dropMenuBatchItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                collegeMajorSelectBatches = dropMenuBatchItemAdapter.getData();
                // As with regions, an empty list sends a new batch request instead of selecting.
                if (collegeMajorSelectBatches == null || collegeMajorSelectBatches.isEmpty()) {
                    getBatchs();
                    return;
                }
                for (CollegeMajorSelectBatch info : collegeMajorSelectBatches) {
                    info.isSelect = false;
                }
                collegeMajorSelectBatches.get(position).isSelect = true;
                dropMenuBatchItemAdapter.notifyDataSetChanged();
                batch = collegeMajorSelectBatches.get(position).enrollmentBatch;
                dropDownMenu.setTabText(batch);
                dropDownMenu.closeMenu();
                getCollegeScoreLine();
            }
        });

        // The content view shown below the tabs; both the chart and the no-data view start hidden
        // until getCollegeScoreLine reports back.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_college_line_view, null);
        lineChart = v.findViewById(R.id.line_chart);
        viewNodata = v.findViewById(R.id.ll_error_refresh);
        llLineChartTips = v.findViewById(R.id.ll_chart_tips);
        viewNodata.setVisibility(View.GONE);
        lineChart.setVisibility(View.GONE);
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, v);
    }

    private void getCollegeScoreLine() {
        Map<String, String> params = new HashMap<>();
        // String concatenation turns a null collegeID into the text "null" rather than failing.
        params.put("college_id", "" + collegeID);
        params.put("province", province);
        params.put("batch", batch);
        params.put("wenli", science);
        OkGo.<CollegeResponse<List<CollegeEnrollChartPojo>>>post(Constants.Net.COLLEGESCORE_GETCOLLEGESCORETABLEV41).cacheMode(CacheMode.NO_CACHE).params(Utils.getParams(params, false))
                .execute(new NewsCallback<CollegeResponse<List<CollegeEnrollChartPojo>>>() {
                    @Override
                    public void onSuccess(Response<CollegeResponse<List<CollegeEnrollChartPojo>>> response) {
                        List<CollegeEnrollChartPojo> data = response.body().data;
                        showContentView();
                        // A non-empty list draws the chart and shows the tips; a null or empty
                        // list shows the no-data view instead.
                        if (data != null && data.size() > 0) {
                            setChart(data);
                            lineChart.setVisibility(View.VISIBLE);
                            viewNodata.setVisibility(View.GONE);
                            llLineChartTips.setVisibility(View.VISIBLE);
                        } else {
                            lineChart.setVisibility(View.GONE);
                            viewNodata.setVisibility(View.VISIBLE);
                            llLineChartTips.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response response) {
                        // On error the tips view keeps whatever visibility it had from the last
                        // reply.
                        showContentView();
                        lineChart.setVisibility(View.GONE);
                        viewNodata.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Builds up to three series from the rows: minimum, average and the value from getShengkong,
     * each point placed at x = enrollment year. A zero is treated as missing and skipped, so an
     * all-zero series is left out. Sets are added as MIN, AVG, SK, which gives them colour indexes
     * 0, 1 and 2 in getDataSet.
     */
    private void setChart(List<CollegeEnrollChartPojo> data) {
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        ArrayList<Entry> skDatas = new ArrayList<>();
        ArrayList<Entry> averageDatas = new ArrayList<>();
        ArrayList<Entry> minDatas = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            CollegeEnrollChartPojo pojo = data.get(i);
            if (pojo.getAvg() != 0)
                averageDatas.add(new Entry(pojo.getEnrollmentYear(), pojo.getAvg()));
            if (pojo.getMin() != 0)
                minDatas.add(new Entry(pojo.getEnrollmentYear(), pojo.getMin()));
            if (pojo.getShengkong() != 0)
                skDatas.add(new Entry(pojo.getEnrollmentYear(), pojo.getShengkong()));
        }
        if (!minDatas.isEmpty()) {
            sets.add(getDataSet(Type.MIN, minDatas));
        }
        if (!averageDatas.isEmpty()) {
            sets.add(getDataSet(Type.AVG, averageDatas));
        }
        if (!skDatas.isEmpty()) {
            sets.add(getDataSet(Type.SK, skDatas));
        }

        // latest enrollment year ends the x axis
        int year = 0;
        for (CollegeEnrollChartPojo temp : data) {
            if (year < temp.getEnrollmentYear()) {
                year = temp.getEnrollmentYear();
            }
        }
        // clear() drops the previous filter's data before the chart is configured and filled
        // again.
        lineChart.clear();
        lineChart.getDescription().setEnabled(false);
        lineChart.setDrawGridBackground(false);
        // Zooming is turned off, so the fixed five-year window set below stays in view.
        lineChart.setScaleEnabled(false);
        lineChart.setScaleYEnabled(false);

        lineChart.getAxisRight().setEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        lineChart.setDrawGridBackground(false);

        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getXAxis().setDrawGridLines(false);
        // Five forced labels, with a minimum of year - 4 and a maximum of year, give one label per
        // year: for a latest year Y the labels are Y-4 through Y. Rows older than Y-4 fall outside
        // the axis range.
        lineChart.getXAxis().setLabelCount(5, true);

        lineChart.getXAxis().setAxisMinimum(year - 4);
        lineChart.getXAxis().setAxisMaximum(year);
        lineChart.getAxisLeft().setDrawGridLines(false);


        lineChart.getXAxis().setTextSize(12);
        // Left-axis labels are made invisible (size 0, transparent); the numbers appear at the
        // points through the dataset formatter instead.
        lineChart.getAxisLeft().setTextSize(0);
        lineChart.getAxisLeft().setTextColor(Color.TRANSPARENT);
        lineChart.getXAxis().setAxisLineColor(ChartColor.LINE_COLOR);
        lineChart.getXAxis().setTextColor(ChartColor.LINE_COLOR);
        // Year labels are printed as whole numbers without a grouping separator.
        lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return mFormat.format(value);
            }
        });
        lineChart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return mFormat.format(value);
            }
        });
        // The legend is fully styled but disabled at the end, so none of these settings show.
        Legend legend = lineChart.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setTextSize(18f);
        legend.setFormSize(0f);
        legend.setFormLineWidth(0f);
        legend.setXEntrySpace(30f);
        legend.setYEntrySpace(30f);
        legend.setFormToTextSpace(10f);

        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setEnabled(false);

        LineData lineData = new LineData(sets);
        lineChart.setData(lineData);
        lineChart.invalidate();
        // Draws the lines left to right over 1500 milliseconds.
        lineChart.animateX(1500);
    }

    /**
     * Counts the years from the first row to the last, inclusive, with a minimum of 3: rows from
     * Y-2 to Y give 3, and a single row gives 1, raised to 3. It reads the first and last rows, so
     * it needs a non-empty list, and it assumes the rows are ordered by year.
     */
    private int getLineCount(List<CollegeEnrollChartPojo> datas) {
        int lineNum = datas.get(datas.size() - 1).getEnrollmentYear() - datas.get(0).getEnrollmentYear() + 1;
        if (lineNum < 3) {
            lineNum = 3;
        }
        return lineNum;
    }

    /**
     * getDataSet has colour cases for SK, AVG and MIN; any other value gets the black fallback.
     */
    private enum Type {
        SK, AVG, MAX, MIN
    }

    /**
     * Picks the colour by type from ChartColor.LINE_COLORS (MIN 0, AVG 1, SK 2) and gives the set
     * an empty label. Then it applies the shared style: a smooth cubic curve of width 2, no point
     * circles (radius 0), no touch highlight, and value labels at size 12 formatted as whole
     * numbers.
     */
    private LineDataSet getDataSet(Type type, ArrayList<Entry> data) {
        LineDataSet dataSet = null;
        switch (type) {
            case SK:
                dataSet = new LineDataSet(data, "");
                dataSet.setColor(ChartColor.LINE_COLORS[2]);
                dataSet.setCircleColorHole(ChartColor.LINE_COLORS[2]);
                dataSet.setValueTextColor(ChartColor.LINE_COLORS[2]);
                dataSet.setCircleColor(ChartColor.LINE_COLORS[2]);
                break;
            case AVG:
                dataSet = new LineDataSet(data, "");
                dataSet.setColor(ChartColor.LINE_COLORS[1]);
                dataSet.setValueTextColor(ChartColor.LINE_COLORS[1]);
                dataSet.setCircleColor(ChartColor.LINE_COLORS[1]);
                break;
            case MIN:
                dataSet = new LineDataSet(data, "");
                dataSet.setColor(ChartColor.LINE_COLORS[0]);
                dataSet.setValueTextColor(ChartColor.LINE_COLORS[0]);
                dataSet.setCircleColor(ChartColor.LINE_COLORS[0]);
                break;

        }
        // Reached for a type with no case above, such as MAX, so the method never returns null.
        if (dataSet == null) {
            dataSet = new LineDataSet(data, "----");
            dataSet.setColor(Color.BLACK);
            dataSet.setCircleColor(Color.BLACK);
        }
        dataSet.setValues(data);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(0);
        dataSet.disableDashedLine();
        dataSet.setHighlightEnabled(false);
        dataSet.setValueTextSize(12f);
        dataSet.setDrawCircleHole(false);
        dataSet.setDrawFilled(false);
        dataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return mFormat.format(value);
            }
        });
        return dataSet;
    }
}
