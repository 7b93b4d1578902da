package ddzx.com.three_lib.views.flowerdraw;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The menu panel of a {@link FlowingDrawer}: its second child. */
public class FlowingMenuLayout extends FrameLayout {

    /**
     * ElasticDrawer reads menuPosition directly and compares it with this value.
     */
    static final int POSITION_RIGHT = 2;

    int menuPosition = POSITION_RIGHT;

    public FlowingMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The side the panel slides in from: 2 is the right edge, any other value the left. */
    public void setMenuPosition(int position) {
        menuPosition = position;
        // The drawer places the panel by side in onLayout, so a new side needs a layout pass.
        requestLayout();
    }
}
