/*
 * Small app helpers: an SDK check for runtime permissions, warning logs gated on a debug flag,
 * toasts requested from a worker thread, a max-length filter for an EditText, and a resource color
 * lookup. The log and toast helpers read ApiConfig, so its debug flag, log filter and context must
 * be set before they are called.
 */
package com.yc.lib.api.utils;

import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yc.lib.api.ApiConfig;

public class SysUtils {

    /**
     * @return 是否需要校验权限
     */
    public static boolean isCheckPemission(){
        // Runtime permission requests exist from API 23 (Android 6.0) on; older versions grant
        // permissions at install time.
        if(Build.VERSION.SDK_INT>=23){
            return true;
        }
        return false;
    }



    public static void log(String filter,String content){
        if(ApiConfig.getDebug()){
           // Logs at warning level with filter as the tag.
           LogUtils.w(filter,content);
        }
    }

    /**
     * Tags the message with the configured log filter; the two-argument overload checks the debug
     * flag again.
     */
    public static void log(String content){
        if(ApiConfig.getDebug()){
           log(ApiConfig.getLogFilter(),content);
        }
    }
    public static void showToast(String toast){
        // Each call starts its own short-lived thread, so this can be called from any thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // ToastUtils shows the toast on the main thread itself: this thread needs no
                // looper and ends here.
                ToastUtils.showShort(toast);
            }
        }).start();
    }
    public static void showToast(int resId){
        // Resolves the text through ApiConfig.context, so a null context there throws a
        // NullPointerException.
        showToast(ApiConfig.context.getString(resId));
    }


    /**
     * Replaces all existing input filters on the view with this single length cap; a null view is
     * ignored. For example, length 11 stops input after 11 characters.
     */
    public static void setEditMaxLengh(EditText editText, int length){
        if(editText==null){return;}

        InputFilter[] filters = {new InputFilter.LengthFilter(length)};
        editText.setFilters(filters);
    }

    /**
     * 获取资源中的颜色
     */
    public static int getResourseColor(Context context,int colorId){
        return ContextCompat.getColor(context,colorId);
    }
}
