package ddzx.com.three_lib.views;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/** The library's video player: the standard player, usable from XML. */
public class JzVideoDDZX extends JzvdStd {

    /**
     * This two-argument constructor is the one layout inflation calls.
     */
    public JzVideoDDZX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
