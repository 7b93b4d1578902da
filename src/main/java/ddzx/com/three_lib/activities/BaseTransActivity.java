package ddzx.com.three_lib.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.utils.LoadDialog;
import ddzx.com.three_lib.utils.ThreeLibUtils;

/**
 * Base of the library's screens that bring their own title bar: the screen's layout over a
 * bottom input bar (tvInput, ivCollect; hidden until setInputVisible), a loading dialog and
 * swipe-back.
 */
public class BaseTransActivity extends AppCompatActivity implements BGASwipeBackHelper.Delegate {
    protected Activity mContext;
    protected BGASwipeBackHelper mSwipeBackHelper;
    protected ImageView ivCollect;
    public View viewRoot;
    public TextView tvInput;
    private LoadDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /** The frame the screen's layout goes into. */
    protected int getBaseLayout() {
        return R.layout.three_lib_base_trans;
    }

    @Override
    public void setContentView(int layoutResID) {
        // With no parent, the frame's root layout_ attributes are dropped, and
        // super.setContentView then fills the window with it.
        viewRoot = getLayoutInflater().inflate(getBaseLayout(), null);
        ViewGroup container = viewRoot.findViewById(R.id.three_lib_base_container);
        // Index 0 puts the screen's layout ahead of any children the container already holds.
        container.addView(getLayoutInflater().inflate(layoutResID, container, false), 0);
        super.setContentView(viewRoot);
        initSwipeBackFinish();
        View inputBar = viewRoot.findViewById(R.id.three_lib_base_input_bar);
        // Every layout that getBaseLayout returns must hold the container and the input bar with
        // these ids, or this throws.
        tvInput = inputBar.findViewById(R.id.tv_input);
        ivCollect = inputBar.findViewById(R.id.iv_collect);
    }

    /** Shows the bottom bar with the comment input and the collect button. */
    public void setInputVisible() {
        // Needs setContentView first, and nothing here hides the bar again.
        viewRoot.findViewById(R.id.three_lib_base_input_bar).setVisibility(View.VISIBLE);
    }

    /**
     * 初始化滑动返回: after setContentView, as the helper wraps the window's content
     */
    private void initSwipeBackFinish() {
        // The helper exists only after setContentView, and onBackPressed uses it, so a screen
        // without a layout throws on back.
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        // 设置是否仅仅跟踪左侧边缘的滑动返回
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        // 设置是否是微信滑动返回样式
        mSwipeBackHelper.setIsWeChatStyle(true);
        // 设置阴影资源 id
        mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        // 设置是否显示滑动返回的阴影效果
        mSwipeBackHelper.setIsNeedShowShadow(false);
        // 设置阴影区域的透明度是否根据滑动的距离渐变
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        // 设置触发释放后自动滑动返回的阈值
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
        // 设置底部导航条是否悬浮在内容上
        mSwipeBackHelper.setIsNavigationBarOverlap(false);
    }

    @Override
    public boolean isSupportSwipeBack() {
        // the library's switch, off unless the host turns it on
        return ThreeLibUtils.isIsSupportSwiper();
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {
    }

    @Override
    public void onSwipeBackLayoutCancel() {
    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        mSwipeBackHelper.swipeBackward();
    }

    @Override
    public void onBackPressed() {
        // 正在滑动返回的时候取消返回按钮事件
        if (mSwipeBackHelper.isSliding()) {
            return;
        }
        mSwipeBackHelper.backward();
    }

    public void showLoadingBar() {
        showLoadingBar(getString(R.string.loading));
    }

    /** At most one loading dialog shows at a time. */
    public void showLoadingBar(String message) {
        // Dismiss the previous dialog first, or replacing the field would leave it showing with
        // nothing left to dismiss it.
        dismissLoadingBar();
        loadDialog = new LoadDialog(this, message);
        // Back or an outside tap closes the dialog but keeps loadDialog set until
        // dismissLoadingBar runs.
        loadDialog.setCancelable(true);
        loadDialog.setCanceledOnTouchOutside(true);
        loadDialog.show();
    }

    /** Safe with no dialog showing, and from any thread. */
    public void dismissLoadingBar() {
        if (loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
        }
    }
}
