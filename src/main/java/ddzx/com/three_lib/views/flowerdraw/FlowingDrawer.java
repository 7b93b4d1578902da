package ddzx.com.three_lib.views.flowerdraw;

import android.content.Context;
import android.util.AttributeSet;

/** The drawer used in layouts; see {@link ElasticDrawer}. */
public class FlowingDrawer extends ElasticDrawer {

    /**
     * Inflation constructor; all behaviour is in ElasticDrawer.
     */
    public FlowingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
