package ddzx.com.three_lib.liseners;

import ddzx.com.three_lib.beas.ThemeCourseItem;

/**
 * Hooks the host app sets to hear from the library's screens; each may stay null.
 */
public class ThreeLib {
    /**
     * Static and set by the host. Callers must check for null, and a set listener stays held for
     * the whole process.
     */
    public static SettingBestAnswerLisner settingBestAnswerLisner;
    public static GetCollectDataLisener getCollectDataLisener;
    public static DoFlushVideoProcessLisener doFlushVideoProcessLisener;

    /** A best answer was set on a question. */
    public interface SettingBestAnswerLisner {
        void onSettingBestAnswer();
    }

    /** A collected article or question was tapped; the host opens it. */
    public interface GetCollectDataLisener {
        void getCollectData(ThemeCourseItem themeCourseItem);
    }

    /** The watch progress of a video was saved. */
    public interface DoFlushVideoProcessLisener {
        void doFlushVideo();
    }
}
