// Stand-in for the NetEase IM UI kit's thumbnail message row
// (com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase): only its size rule.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.res.Resources;

public abstract class MsgViewHolderThumbBase {
    /** the longest edge of an image thumbnail: half the screen's width, in pixels */
    public static int getImageMaxEdge() {
        return Resources.getSystem().getDisplayMetrics().widthPixels / 2;
    }
}
