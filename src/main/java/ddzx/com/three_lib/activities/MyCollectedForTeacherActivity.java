/*
 * Shows only the saved-videos list, with no tabs, by adding a FragmentCollectVideo directly into
 * the layout's container.
 */
package ddzx.com.three_lib.activities;

import android.os.Bundle;

import com.blankj.utilcode.util.FragmentUtils;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.fragments.FragmentCollectVideo;

public class MyCollectedForTeacherActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collected_for_teacher);
        setTitle("我的收藏");

        showContentView();
        FragmentCollectVideo fragmentCollectVideo = new FragmentCollectVideo();
        // The flag is set before the fragment is added, so it already holds true when the
        // fragment's lifecycle callbacks start.
        fragmentCollectVideo.mIsVisible = true;
        FragmentUtils.add(getSupportFragmentManager(),fragmentCollectVideo,R.id.container);
    }
}
