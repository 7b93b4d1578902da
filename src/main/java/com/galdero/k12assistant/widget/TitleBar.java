/*
 * A title bar view that inflates the title_bar layout into itself and reads its TitleBar styled
 * attributes once in the constructor. Those attributes set the title text, whether the back
 * button, custom button, underline and title icon show, and optional images for both buttons. By
 * default the back button calls UtilsKt.closeIMS and finishes the hosting activity. Callers can
 * replace the back and custom click listeners, and later change text, colour, visibility and icons
 * through the setters.
 */
package com.galdero.k12assistant.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdero.k12assistant.R;
import com.galdero.k12assistant.utils.UtilsKt;

public class TitleBar extends RelativeLayout {

    /**
     * Set only when the constructor gets an Activity, or the base context of any other
     * ContextWrapper; otherwise it stays null. The default back action casts it to Activity.
     */
    private Context mContext;
    private ImageView mBtBack;
    private ImageView mBtCustom;
    private TextView mTvTitle;
    public ImageView mIvTitle;
    public View mLine;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context == null) {
            return;
        }
        // Activity is itself a ContextWrapper, so this test must come first; otherwise the
        // activity would be replaced by its base context.
        if (context instanceof Activity) {
            mContext = context;
        } else if (context instanceof ContextWrapper) {
            mContext = ((ContextWrapper) context).getBaseContext();
        }

        // In the layout editor nothing is inflated, so the child view fields stay null and none of
        // the setters below may be used there.
        if (isInEditMode()) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.title_bar, this);
        mBtBack = findViewById(R.id.btn_back);
        mBtCustom = findViewById(R.id.iv_custom);
        mTvTitle = findViewById(R.id.tv_title);
        mLine = findViewById(R.id.view_line);
        mIvTitle = findViewById(R.id.iv_title);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        String title = a.getString(R.styleable.TitleBar_bar_title);
        boolean isBackVisible = a.getBoolean(R.styleable.TitleBar_bar_back_show, false);
        boolean isCustomVisible = a.getBoolean(R.styleable.TitleBar_bar_custom_show, false);
        boolean isLineVisible = a.getBoolean(R.styleable.TitleBar_bar_underline_show, false);
        boolean isTitleIconVisible = a.getBoolean(R.styleable.TitleBar_bar_title_icon_show, false);
        // -1 means the attribute is absent; the images already in the layout are then kept.
        int imgBtnCustomResId = a.getResourceId(R.styleable.TitleBar_bar_custom_src, -1);
        int imgBtnBackResId = a.getResourceId(R.styleable.TitleBar_bar_back_src, -1);
        a.recycle();

        mTvTitle.setText(title);
        mTvTitle.requestFocus();
        // INVISIBLE keeps the button's space in the layout. The title icon below uses GONE, so
        // when hidden it takes no space.
        mBtBack.setVisibility(isBackVisible ? View.VISIBLE : View.INVISIBLE);
        // Field initializers run before this constructor body, so mOnBackButtonPressed is already
        // non-null here.
        mBtBack.setOnClickListener(mOnBackButtonPressed);

        mBtCustom.setVisibility(isCustomVisible ? View.VISIBLE : View.INVISIBLE);
        mLine.setVisibility(isLineVisible ? View.VISIBLE : View.INVISIBLE);
        mIvTitle.setVisibility(isTitleIconVisible ? View.VISIBLE : View.GONE);

        if (imgBtnCustomResId != -1) {
            mBtCustom.setImageResource(imgBtnCustomResId);
        }
        if (imgBtnBackResId != -1) {
            mBtBack.setImageResource(imgBtnBackResId);
        }
    }

    public void setBtCustomOnClickListener(OnClickListener clickListener){
        mBtCustom.setOnClickListener(clickListener);
    }

    /**
     * Default back action. It requires mContext to be an Activity, because it is cast without a
     * check.
     */
    public View.OnClickListener mOnBackButtonPressed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Activity act = (Activity) mContext;
            UtilsKt.closeIMS(act);
            act.finish();
        }
    };

    public void setOnBackButtonPressed(OnClickListener onClickListener) {
        // A null listener is ignored, so this method cannot remove the back action, only replace
        // it.
        if(mBtBack != null && onClickListener != null){
            mBtBack.setOnClickListener(onClickListener);
        }
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTitleColor(int color){
        mTvTitle.setTextColor(color);
    }

    public String getTitle() {
        return mTvTitle.getText().toString();
    }

    public void setBack(boolean visible) {
        mBtBack.setVisibility(visible? View.VISIBLE : View.INVISIBLE);
    }

    public void setBackClickEnable(boolean isEnable) {
        mBtBack.setClickable(isEnable);
    }

    public void setBackIcon(int iconId){
        mBtBack.setImageResource(iconId);
    }

    public void setCustomIcon(int iconId){
        // Unlike setBackIcon, setting an icon here also makes the button visible.
        mBtCustom.setVisibility(View.VISIBLE);
        mBtCustom.setImageResource(iconId);
    }
}
