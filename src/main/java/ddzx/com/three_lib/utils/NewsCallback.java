/*
 * Turns an HTTP response into the subclass's declared CollegeResponse type, or into an
 * IllegalStateException whose message callers can show. The body is read once as text and parsed
 * twice. A light parse into CollegeResponseSimple reads only the status fields. Only on a success
 * code is the body parsed again into the full generic type. Failure codes pick the exception text,
 * and for the listed session codes a TokenTimeOutEvent is posted on the default EventBus before
 * throwing. onSuccess only logs the body.
 */
package ddzx.com.three_lib.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.CollegeResponseSimple;
import ddzx.com.three_lib.beas.TokenTimeOutEvent;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

public abstract class NewsCallback<T> extends AbsDYCCallback<T> {
    @Override
    public void onSuccess(Response<T> response) {
        LogUtils.w("dyc---onSuccess---",response.body());
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        //以下代码是通过泛型解析实际参数,泛型必须传
        Type genType = getClass().getGenericSuperclass();
        // Reads the first type argument of the direct superclass, so a subclass must be written
        // like new NewsCallback<CollegeResponse<X>>() {}. A subclass with no type argument fails
        // the cast here.
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        if (!(type instanceof ParameterizedType)) throw new IllegalStateException("没有填写泛型参数");
        Type rawType = ((ParameterizedType) type).getRawType();
        // Only a CollegeResponse envelope is accepted. Any other raw type closes the response and
        // fails before the body is read.
        if (rawType != CollegeResponse.class) {
            response.close();
            throw new IllegalStateException("数据解析失败!");
        }


        // The body is read fully into one string because it is parsed twice below.
        String content =new String(response.body().bytes());
        if(Constants.DEBUG) {
            LogUtils.w("dyc", response.networkResponse().request().url());
            LogUtils.w("dyc", content);
        }

        CollegeResponseSimple simple = new Gson().fromJson(content,CollegeResponseSimple.class);
        // Success is code 1, or 11001 in either code or status_code. Anything else takes the error
        // branch.
        if(simple.code ==1||simple.code==11001||simple.status_code==11001){
            T data   =  new Gson().fromJson(content, type);
            CollegeResponse<T> body = (CollegeResponse<T>) data;
            // Copies the text so callers can read either field. When both are set, message is kept
            // and overwrites msg.
            if(!TextUtils.isEmpty(body.message)){
                body.msg = body.message;
            }else if(!TextUtils.isEmpty(body.msg)){
                body.message = body.msg;
            }
            response.close();  //这里本来是需要关闭的
            return data;
        }else {
            response.close();  //这里本来是需要关闭的
            if(!TextUtils.isEmpty(simple.message)){
                simple.msg = simple.message;
            }else if(!TextUtils.isEmpty(simple.msg)){
                simple.message = simple.msg;
            }
            // These values in status_code or code count as an expired session. Listeners get a
            // TokenTimeOutEvent, then the server's message is thrown.
            if(simple.status_code==99995
                    ||simple.status_code==99996
                    ||simple.status_code==99997
                    ||simple.status_code==99998
                    ||simple.status_code==-99997
                    ||simple.code ==-100
                    ||simple.code ==-99998
                    ||simple.code ==99998
                    ||simple.code ==-99999
                    ||simple.code ==92001
                    ){
                EventBus.getDefault().post(new TokenTimeOutEvent());
                throw new IllegalStateException(simple.message);
            }else if(simple.code==-99||simple.status_code==99999){
                throw new IllegalStateException("签名失败");
            }else {
                // A message that starts with the UnknownHostException class name is replaced by a
                // no-network hint.
                if(simple.msg.startsWith("java.net.UnknownHostException")){
                    throw new IllegalStateException("网络无连接，似乎断网了~");
                }
                // For -20017 the exception text is just the number, "-20017", not the server's
                // message.
                if(simple.code ==-20017){
                    throw new IllegalStateException(simple.code+"");
                }
                throw new IllegalStateException(simple.msg);
            }
        }
    }
}
