package ddzx.com.three_lib.utils;

/**
 * Colours of the score-line chart: axis, and the series lowest score, average score and
 * provincial control line.
 */
public class ChartColor {
    public static final int LINE_COLOR = 0xFF999999;
    /**
     * ARGB with full alpha, in series order: lowest, average, control line.
     */
    public static final int[] LINE_COLORS = {0xFF3A8EE6, 0xFF2EC28B, 0xFFFF8A3D};
}
