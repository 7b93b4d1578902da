/*
 * Turns each subject into a row with its name and a score field, keeps the typed score on the
 * item, and reports each accepted change to the FillTextLisener as key and text. Every bind swaps
 * the field's watcher: the one stored in the view tag is removed, the item's saved score is
 * loaded, then a new watcher for this item is stored and attached. Scores above 150 are cleared
 * with a toast.
 */
package ddzx.com.three_lib.activities.xkcp.adapters;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.SubjectKind;
import ddzx.com.three_lib.liseners.FillTextLisener;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.Utils;

import java.util.List;

public class SubjectKindAdapter extends BaseQuickAdapter<SubjectKind, BaseViewHolder> {
    /**
     * Receives score changes; it may be null, and then edits only update the item.
     */
    FillTextLisener fillTextLisener;

    public SubjectKindAdapter(int layoutResId, List<SubjectKind> data, FillTextLisener fillTextLisener) {
        super(layoutResId, data);
        this.fillTextLisener = fillTextLisener;
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectKind item) {
        if (!TextUtils.isEmpty(item.name)) {
            TextView tv_name = helper.getView(R.id.tv_name);
            tv_name.setText(item.name);
        }
        final EditText editText = helper.getView(R.id.et_input);
        // A reused row first drops the watcher of the item it showed before.
        editText.removeTextChangedListener((TextWatcher) editText.getTag());
        // The saved score is loaded before the new watcher is attached, so filling the field here
        // neither rewrites the item nor reports to the listener.
        if (!TextUtils.isEmpty(item.score)) {
            editText.setText(item.score);
        } else {
            editText.setText("");
        }
        // Each bind adds the watcher of this row's item.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The item keeps what the field shows, so a rebound row shows it again.
                item.score = s.toString();
                if (!TextUtils.isEmpty(s.toString())) {
                    // For input "151" the item first holds "151", then the clearing below sets it
                    // back to empty, and "151" is never reported.
                    if (Integer.parseInt(s.toString())>150){
                        // Setting "" fires this callback again, which reports the emptied field.
                        editText.setText("");
                        SystemUtils.showShort("分数不大于150");
                        return;
                    }
                }
                // An emptied field is reported as empty, which the submit check treats as missing.
                if (fillTextLisener != null) {
                    fillTextLisener.fill(item.key, s.toString());
                }
            }
        };
        // The tag holds this watcher so the next bind of this view can detach it.
        editText.setTag(watcher);
        editText.addTextChangedListener(watcher);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (Utils.canVerticalScroll((EditText) v)) {
                    //可垂直滚动时阻止父布局拦截触摸事件，
                    //手指抬起时才释放。

                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }

                }

                // Returning false leaves the touch to the field's own handling, so focus and the
                // cursor still work.
                return false;
            }

        });
    }
}
