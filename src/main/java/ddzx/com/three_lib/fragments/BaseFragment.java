package ddzx.com.three_lib.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ddzx.com.three_lib.R;

/**
 * Base of the library's lazily loading pages. The page's layout (setContent) sits under a loading
 * and an error overlay; it starts loading. A pager's visibility hint sets mIsVisible and asks for
 * loadData when the page shows; pages added without a pager set mIsVisible themselves.
 */
public abstract class BaseFragment extends Fragment {
    public boolean mIsVisible;
    private View loadingView;
    private TextView errorView;

    public abstract int setContent();

    protected abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.three_lib_base_content, container, false);
        // The page's layout goes in at index 0, so the loading and error overlays that follow it
        // are drawn above it.
        root.addView(inflater.inflate(setContent(), root, false), 0);
        loadingView = root.findViewById(R.id.three_lib_base_loading);
        errorView = root.findViewById(R.id.three_lib_base_error);
        // Every page starts under the loading overlay until showContentView or showError is
        // called.
        showLoading();
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A pager may send this before onCreateView, so loadData can run while the page has no
        // view yet.
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisible = isVisibleToUser;
        // loadData runs each time the page becomes visible again, not only the first time.
        if (isVisibleToUser) {
            loadData();
        }
    }

    /**
     * Works only while the fragment has a view. Outside that, getView() is null and this throws.
     */
    protected <T extends View> T getView(int id) {
        return getView().findViewById(id);
    }

    protected void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    protected void showContentView() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Hides the loading overlay and shows msg in its place.
     */
    protected void showError(String msg) {
        loadingView.setVisibility(View.GONE);
        errorView.setText(msg);
        errorView.setVisibility(View.VISIBLE);
    }
}
