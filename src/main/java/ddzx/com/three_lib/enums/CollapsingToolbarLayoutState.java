package ddzx.com.three_lib.enums;

/**
 * 列表滑动过程toobar的状态变化
 */
public enum CollapsingToolbarLayoutState {
    /**
     * Values for the toolbar's expanded, collapsed and in-between states while the list scrolls.
     */
    EXPANDED,  //扩展
    COLLAPSED,  //合并
    INTERNEDIATE  //过渡
}
