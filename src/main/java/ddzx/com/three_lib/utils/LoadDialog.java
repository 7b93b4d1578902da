/*
 * Builds its content in code: a horizontal row with a spinner and the message, padded by 16dp on
 * every side.
 */
package ddzx.com.three_lib.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * Loading dialog: a spinner and a message.
 */
public class LoadDialog extends Dialog {

    public LoadDialog(Context context, String message) {
        super(context);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16dp to pixels for this screen's density.
        int padding = ConvertUtils.dp2px(16);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView tvMessage = new TextView(context);
        // Left padding only, to separate the text from the spinner.
        tvMessage.setPadding(padding, 0, 0, 0);
        tvMessage.setText(message);
        layout.addView(tvMessage);
        setContentView(layout);
    }
}
