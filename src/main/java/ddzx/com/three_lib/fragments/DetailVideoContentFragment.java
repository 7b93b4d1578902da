/*
 * Shows the brief of the ThemeCourseItem passed under PASS_OBJECT in the fragment's text view. If
 * the arguments or the item are missing, or the description is empty, the layout is returned as
 * inflated.
 */
package ddzx.com.three_lib.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.ThemeCourseItem;

public class DetailVideoContentFragment extends Fragment {
    private ThemeCourseItem courseVideoInfo;

    public static DetailVideoContentFragment newInstance(Bundle bundle) {
        DetailVideoContentFragment fragment = new DetailVideoContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment host adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_video_content, container, false);
        if (getArguments() != null) {
            if (getArguments().getSerializable(Constants.PASS_OBJECT) != null) {
                courseVideoInfo = (ThemeCourseItem) getArguments().getSerializable(Constants.PASS_OBJECT);
                TextView tvBrief = view.findViewById(R.id.tv_course_brief);
                // A null or empty description leaves whatever text the layout already sets.
                if(!TextUtils.isEmpty(courseVideoInfo.description)) {
                    tvBrief.setText(courseVideoInfo.description);
                }
            }
        }
        return view;
    }
}
