/*
 * Builds a horizontal bar by inflating its layout into itself. It then hands out the text field
 * and passes send-button clicks to the caller's listener.
 */
package ddzx.com.three_lib.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import ddzx.com.three_lib.R;

/** The comment input bar: a text field with the hint "发表感悟" and a send button. */
public class InputPublishConentView extends LinearLayout {

    private final EditText editText;

    public InputPublishConentView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.three_lib_view_menu_bg));
        // 10 dp in pixels, truncated: at a density of 2.5 that is 25 px on each side.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // Attaching to this view makes the layout's views its own children, so the lookups find
        // them.
        LayoutInflater.from(context).inflate(R.layout.three_lib_view_input_publish, this, true);
        editText = findViewById(R.id.three_lib_view_input_text);
    }

    public EditText getEmojiEditText() {
        return editText;
    }

    public void setSendLisener(OnClickListener listener) {
        findViewById(R.id.three_lib_view_input_send).setOnClickListener(listener);
    }
}
