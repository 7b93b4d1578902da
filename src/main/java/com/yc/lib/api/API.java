/*
 * Each helper checks its arguments, enqueues the Retrofit call and routes the answer to onSuccess
 * or onFaild. An HTTP error or empty body reports the HTTP code and message. A non-success
 * error_code reports that code and error_msg. A transport failure reports -1. getObject and
 * getList write the loosely parsed payload back to JSON with Gson and parse it again as the
 * requested class.
 */
package com.yc.lib.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.yc.lib.api.utils.SysUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static helpers that enqueue Retrofit calls over this library's error_code/error_msg/result
 * envelope: error_code == ApiConfig.successCode is a success, anything else reaches onFaild.
 */
public class API {

    /** A call whose payload is not read: only the status and message reach the callback. */
    public static void getRequest(Call<ResultInfoIgnoreBody> call, final Class cls, final ApiIgnoreBodyCallBack callBack) {
        check(call, callBack);
        call.enqueue(new Callback<ResultInfoIgnoreBody>() {
            @Override
            public void onResponse(Call<ResultInfoIgnoreBody> call, Response<ResultInfoIgnoreBody> response) {
                ResultInfoIgnoreBody result = response.body();
                if (!response.isSuccessful() || result == null) {
                    // Concatenating with "" turns a null HTTP message into the text "null" rather
                    // than passing null on.
                    callBack.onFaild(response.code(), "" + response.message());
                } else if (result.getStatus_code() == ApiConfig.successCode) {
                    callBack.onSuccess(result.getStatus_code(), result.getMessage());
                } else {
                    callBack.onFaild(result.getStatus_code(), result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultInfoIgnoreBody> call, Throwable throwable) {
                // Retrofit calls onFailure when no response arrives or the body cannot be
                // converted, and -1 is passed as the status in both cases.
                callBack.onFaild(-1, failureMessage(throwable));
            }
        });
    }

    /** The result is one object, parsed as cls; it is null when absent or not of that shape. */
    public static <T> void getObject(Call<ResultInfo> call, final Class<T> cls, final ApiCallBack<T> callBack) {
        check(call, callBack);
        call.enqueue(new Callback<ResultInfo>() {
            @Override
            public void onResponse(Call<ResultInfo> call, Response<ResultInfo> response) {
                ResultInfo result;
                try {
                    // envelope accepts either an already converted ResultInfo or a raw
                    // ResponseBody, whose text it parses. A read or parse error ends in onFaild
                    // with the HTTP code.
                    result = envelope(((Response<?>) response).body());
                } catch (Exception e) {
                    callBack.onFaild(response.code(), failureMessage(e));
                    return;
                }
                if (!response.isSuccessful() || result == null) {
                    callBack.onFaild(response.code(), "" + response.message());
                } else if (result.getStatus_code() == ApiConfig.successCode) {
                    T data = null;
                    if (result.getData() != null) {
                        // The payload is written back to JSON and read again as cls, so whatever
                        // generic shape the envelope parse gave it, the caller receives a typed
                        // object.
                        String json = new Gson().toJson(result.getData());
                        SysUtils.log(json);
                        try {
                            data = new Gson().fromJson(json, cls);
                        } catch (Exception e) {
                            SysUtils.log("json 数据格式异常" + e.getMessage());
                        }
                    }
                    callBack.onSuccess(result.getStatus_code(), result.getMessage(), data);
                } else {
                    callBack.onFaild(result.getStatus_code(), result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultInfo> call, Throwable throwable) {
                callBack.onFaild(-1, failureMessage(throwable));
            }
        });
    }

    /** The result is a list, each element parsed as cls; a missing list gives an empty one. */
    public static <T> void getList(Call<ResultListInfo> call, final Class<T> cls, final ApiCallBackList<T> callBack) {
        check(call, callBack);
        call.enqueue(new Callback<ResultListInfo>() {
            @Override
            public void onResponse(Call<ResultListInfo> call, Response<ResultListInfo> response) {
                ResultListInfo result = response.body();
                if (!response.isSuccessful() || result == null) {
                    callBack.onFaild(response.code(), "" + response.message());
                } else if (result.getStatus_code() == ApiConfig.successCode) {
                    // An absent result leaves the list empty rather than null, so callers can
                    // iterate it without a check.
                    List<T> list = new ArrayList<>();
                    if (result.getData() != null) {
                        Gson gson = new Gson();
                        // The payload tree must be a JSON array, and each element is converted on
                        // its own; for example, two rows give a list of two cls objects.
                        for (JsonElement element : gson.toJsonTree(result.getData()).getAsJsonArray()) {
                            list.add(gson.fromJson(element, cls));
                        }
                    }
                    callBack.onSuccess(result.getStatus_code(), result.getMessage(), list);
                } else {
                    callBack.onFaild(result.getStatus_code(), result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultListInfo> call, Throwable throwable) {
                callBack.onFaild(-1, failureMessage(throwable));
            }
        });
    }

    /** The envelope of a body, which a raw Call<ResponseBody> hands over unparsed. */
    private static ResultInfo envelope(Object body) throws IOException {
        if (body instanceof ResponseBody) {
            // string() reads the whole body, and Gson maps that JSON onto ResultInfo.class with
            // its default rules.
            return new Gson().fromJson(((ResponseBody) body).string(), ResultInfo.class);
        }
        // Anything else is taken as an already converted envelope; a null body stays null and
        // reaches the empty-body branch.
        return (ResultInfo) body;
    }

    private static void check(Call call, Object callBack) {
        // Thrown on the caller's thread before enqueueing, so a missing call or callback fails at
        // once rather than in a later callback.
        if (call == null) {
            throw new IllegalArgumentException("call不能为空");
        }
        if (callBack == null) {
            throw new IllegalArgumentException("缺少回调");
        }
    }

    private static String failureMessage(Throwable throwable) {
        SysUtils.log("请求失败：" + throwable.getMessage());
        // A throwable without a message still produces text for the user, the 请检查网络 prompt.
        return throwable.getMessage() == null ? "请检查网络" : throwable.getMessage();
    }
}
