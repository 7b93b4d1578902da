/*
 * Wraps each screen in the three_lib base layout. setContentView first calls the parent's version,
 * then looks up the title-bar views and the error view in viewRoot and wires the back icon. These
 * fields stay null until setContentView runs, so showError and the title-bar fields need it to
 * have been called first.
 */
package ddzx.com.three_lib.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ddzx.com.three_lib.R;

/**
 * Base of the library's screens with the common title bar: back button (onBackPressed), title,
 * and a right icon and text (hidden), above the screen's layout, which shows unless showError
 * covers it.
 */
public class BaseActivity extends BaseTransActivity {
    protected TextView tvTittle;
    protected ImageView ivBack;
    protected ImageView ivRightFunction;
    protected TextView tvRightFunction;
    private TextView errorView;

    @Override
    protected int getBaseLayout() {
        return R.layout.three_lib_base_activity;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Found in viewRoot after super.setContentView, so the ids of the base layout resolve.
        tvTittle = viewRoot.findViewById(R.id.tv_tittle);
        ivBack = viewRoot.findViewById(R.id.iv_back);
        ivRightFunction = viewRoot.findViewById(R.id.iv_right_function);
        tvRightFunction = viewRoot.findViewById(R.id.tv_right_function);
        errorView = viewRoot.findViewById(R.id.three_lib_base_error);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected <T extends View> T getView(int id) {
        return findViewById(id);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // tvTittle is null if setTitle runs before setContentView, and in that case only the
        // window title is set.
        if (tvTittle != null) {
            tvTittle.setText(title);
        }
    }

    public void showContentView() {
        errorView.setVisibility(View.GONE);
    }

    public void showError() {
        showError(getString(R.string.three_lib_base_error));
    }

    public void showError(String msg) {
        // The error text covers the content, and showContentView hides it again without clearing
        // the text.
        errorView.setText(msg);
        errorView.setVisibility(View.VISIBLE);
    }
}
