/*
 * Holds two static helpers. One reads a ".txt" asset into a UTF-8 string. The other shows short
 * messages through one shared toast placed near the top of the screen with a custom layout. The
 * toast, its text view, the last text and two timestamps live in static fields shared by every
 * call. A repeat of the same text within 2000 ms of the previous call is skipped.
 */
package ddzx.com.three_lib.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ddzx.com.three_lib.R;

import java.io.IOException;
import java.io.InputStream;

public class SystemUtils {

    /**
     * Appends ".txt" to the name and fills a buffer sized by available() with a single read. On
     * IOException it returns the fixed error text instead of throwing.
     */
    public static String readAssetsTxt(Context context, String fileName){
        try {
            //Return an AssetManager instance for your application's package
            InputStream is = context.getAssets().open(fileName+".txt");
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.
            return new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "读取错误，请检查文件名";
    }
    /**
     * Built on the first call and reused afterwards; tvTips is the text view inside its custom
     * layout.
     */
    private static Toast toast;
    private static TextView tvTips;
    private static String oldMsg;
    private static long oneTime = 0;
    private static long twoTime = 0;

    /**
     * 用于吐司短时间提示，可覆盖，防重复
     */
    public static void showShort(String msg) {
        // The first call does not set oldMsg, so the next call with the same text takes the
        // new-text branch and shows.
        if (toast == null) {
            toast = Toast.makeText(com.blankj.utilcode.util.Utils.getApp(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 150);
            View toastRoot = LayoutInflater.from(com.blankj.utilcode.util.Utils.getApp()).inflate(R.layout.layout_toast, null);
            toast.setView(toastRoot);
            tvTips = toast.getView().findViewById(R.id.tv_tost);
            tvTips.setText(msg);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            if (msg.equals(oldMsg)) {
                // Shown again only once a short toast's 2000 ms have passed since the last call.
                if (twoTime - oneTime > 2000) {
                    tvTips.setText(msg);
                    toast.show();
                }
            } else {
                oldMsg = msg;
                tvTips.setText(oldMsg);
                toast.show();
            }
        }
        // The 2000 ms window counts from the previous call, whether or not that call showed. For
        // example, the same text sent every 1500 ms stays hidden after it is first shown.
        oneTime = twoTime;
    }

    /**
     * Resolves the string through the application set up by Utils.init.
     */
    public static void showShort(int resId){
        showShort(com.blankj.utilcode.util.Utils.getApp().getString(resId));
    }
}
