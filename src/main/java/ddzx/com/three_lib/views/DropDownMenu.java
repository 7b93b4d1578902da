/*
 * Builds a vertical filter bar in code: a horizontal tab strip, a one-pixel underline, and a
 * weighted frame that holds the content view with the mask and the popup container stacked over
 * it. setDropDownMenu fills the strip and the frame, and can be called again to replace them. Tab
 * clicks go through switchMenu, which keeps the single open tab in currentTabPosition. closeMenu
 * clears that state whether the tab, the mask or a caller closes the menu.
 */
package ddzx.com.three_lib.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ddzx.com.three_lib.R;

/**
 * A filter bar: a strip of tabs with a divider between each two, an underline, and below it the
 * content view. Tapping a tab shows its popup view over the content on a mask; tapping it again,
 * or the mask, closes it.
 * <p>
 * Indices taken by {@link #setTabText(int, String)}, {@link #getTextViewByPostion(int)} and
 * {@link #setClickEnable(int)} are child positions in the strip, where tabs and dividers
 * alternate: tab k is at 2k.
 */
public class DropDownMenu extends LinearLayout {

    /**
     * Tabs sit at even child positions and dividers at odd ones.
     */
    private final LinearLayout tabMenuView;
    /**
     * The order in which children are added is the order they are drawn in: content, then mask,
     * then popups on top.
     */
    private final FrameLayout containerView;
    private final View maskView;
    /**
     * One child per tab: popup i belongs to the tab at child position 2i.
     */
    private final FrameLayout popupMenuViews;
    /** child position of the open tab, -1 when none is open */
    private int currentTabPosition = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(getResources().getColor(R.color.three_lib_view_menu_bg));
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View underLine = new View(context);
        underLine.setBackgroundColor(getResources().getColor(R.color.three_lib_view_divider));
        addView(underLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        containerView = new FrameLayout(context);
        // Height 0 with weight 1 lets the frame take all the height the strip and underline leave.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        maskView = new View(context);
        maskView.setBackgroundColor(getResources().getColor(R.color.three_lib_view_mask));
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // Only attached to the frame by setDropDownMenu.
        popupMenuViews = new FrameLayout(context);
    }

    /**
     * popupViews needs at least as many entries as tabTexts, or get(i) throws.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // The old tab views are removed below, so no stale open position may survive.
        currentTabPosition = -1;
        tabMenuView.removeAllViews();
        popupMenuViews.removeAllViews();
        containerView.removeAllViews();
        for (int i = 0; i < tabTexts.size(); i++) {
            // A divider comes before every tab but the first; for three tabs the strip holds tab,
            // divider, tab, divider, tab at positions 0 to 4.
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(getResources().getColor(R.color.three_lib_view_divider));
                LayoutParams params = new LayoutParams(1, LayoutParams.MATCH_PARENT);
                params.topMargin = params.bottomMargin = dp(10);
                tabMenuView.addView(divider, params);
            }
            addTab(tabTexts.get(i));
            popupMenuViews.addView(popupViews.get(i), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView.setVisibility(GONE);
        // Added after the content so that it covers it, and before the popups so that they stay
        // tappable above it.
        containerView.addView(maskView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        popupMenuViews.setVisibility(GONE);
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void addTab(String text) {
        final TextView tab = new TextView(getContext());
        tab.setSingleLine();
        tab.setEllipsize(TextUtils.TruncateAt.END);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setPadding(dp(5), dp(12), dp(5), dp(12));
        tab.setText(text);
        showTabState(tab, false);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it matches the strip's layout as it is
                // now.
                switchMenu(tabMenuView.indexOfChild(v));
            }
        });
        tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    private void switchMenu(int childIndex) {
        // Must be read before closeMenu resets currentTabPosition to -1; tapping the open tab only
        // closes it.
        boolean wasOpen = currentTabPosition == childIndex;
        closeMenu();
        if (wasOpen) {
            return;
        }
        currentTabPosition = childIndex;
        showTabState((TextView) tabMenuView.getChildAt(childIndex), true);
        for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
            // Example: the tab at child position 2 shows popup 1 and hides every other popup.
            popupMenuViews.getChildAt(i).setVisibility(i * 2 == childIndex ? VISIBLE : GONE);
        }
        maskView.setVisibility(VISIBLE);
        popupMenuViews.setVisibility(VISIBLE);
    }

    private void showTabState(TextView tab, boolean open) {
        tab.setTextColor(getResources().getColor(open ? R.color.three_lib_view_menu_text_selected : R.color.three_lib_view_menu_text));
        tab.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(open ? R.drawable.three_lib_view_arrow_up : R.drawable.three_lib_view_arrow_down), null);
    }

    /** Sets the text of the open tab. */
    public void setTabText(String text) {
        // Does nothing when no tab is open.
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setText(text);
        }
    }

    public void setTabText(int childIndex, String text) {
        TextView tab = getTextViewByPostion(childIndex);
        if (tab != null) {
            tab.setText(text);
        }
    }

    /** The tab at this child position, or null when there is none. */
    public TextView getTextViewByPostion(int childIndex) {
        // Dividers are plain Views and getChildAt gives null outside the strip, so both return
        // null here.
        View child = tabMenuView.getChildAt(childIndex);
        return child instanceof TextView ? (TextView) child : null;
    }

    /** Makes the tab at this child position open no popup. */
    public void setClickEnable(int childIndex) {
        View tab = tabMenuView.getChildAt(childIndex);
        if (tab != null) {
            // Removes the listener addTab set; a later setDropDownMenu builds new tabs that are
            // clickable again.
            tab.setOnClickListener(null);
            tab.setClickable(false);
        }
    }

    public void closeMenu() {
        // With no tab open, only the mask and the popup container are hidden.
        if (currentTabPosition != -1) {
            showTabState((TextView) tabMenuView.getChildAt(currentTabPosition), false);
            currentTabPosition = -1;
        }
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
    }

    public boolean isShowing() {
        return currentTabPosition != -1;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel; at density 2.75, dp(10) is 27.5 + 0.5, which gives 28.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
