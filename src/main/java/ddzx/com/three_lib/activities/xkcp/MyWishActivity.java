/*
 * Shows a three-row menu and opens a screen for the tapped row. Rows 0 and 1 open
 * MyWishCollectionActivity with PASS_STRING set to "1" or "2", and row 2 opens HistoryCpActivity.
 */
package ddzx.com.three_lib.activities.xkcp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.activities.BaseActivity;
import ddzx.com.three_lib.activities.xkcp.adapters.MyWishCardAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 我的心愿
 */
public class MyWishActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private MyWishCardAdapter wishCardAdapter;
    /**
     * Each entry is a label, a comma, then the drawable resource id written as decimal text;
     * MyWishCardAdapter receives these strings.
     */
    List<String> strList = Arrays.asList("心愿大学," + R.drawable.icon_wish_college, "心愿专业," + R.drawable.icon_wish_major, "测评历史," + R.drawable.icon_cp_history);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycleview_base);
        tvTittle.setText("我的心愿");
        wishCardAdapter = new MyWishCardAdapter(R.layout.adapter_my_wish, strList);
        recyclerView = findViewById(R.id.id_stickynavlayout_innerscrollview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(wishCardAdapter);
        // All clicks share one Bundle and one Intent. putString overwrites PASS_STRING, so each
        // launch carries only the value set by that click.
        final Bundle bundle = new Bundle();
        final Intent intent = new Intent(this, MyWishCollectionActivity.class);
        wishCardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A position other than 0, 1 or 2 does nothing.
                switch (position) {
                    case 0:
                        bundle.putString(Constants.PASS_STRING, "1");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case 1:
                        bundle.putString(Constants.PASS_STRING, "2");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case 2:
                        ActivityUtils.startActivity(HistoryCpActivity.class);
                        break;
                }
            }
        });

    }
}
