/*
 * Wraps the app's network calls: each companion method creates an ApiService proxy from ApiConfig,
 * hands the resulting call to API.getData, API.getList or API.getListWithoutPage with the class to
 * parse into, and relays the outcome to the caller's callback. Most methods first put version=1
 * into the caller's map, so the map passed in is changed. Login and register also store the
 * session when the reply carries an access token, then reset the common headers, and getUserInfo
 * stores the returned profile. Some methods pass the caller's callback straight through; the
 * others wrap it in an anonymous ApiCallBack that forwards both outcomes.
 */
package com.galdero.k12assistant.data

import android.text.TextUtils
import com.galdero.k12assistant.api.API
import com.galdero.k12assistant.api.ApiCallBack
import com.galdero.k12assistant.api.ApiCallBackList
import com.galdero.k12assistant.api.ApiService
import com.galdero.k12assistant.utils.resetCommonHeasers
import com.galdero.k12assistant.utils.saveLoginInfo
import com.galdero.k12assistant.utils.saveUserInfo
import com.yc.lib.api.ApiConfig

class APIImp {
    companion object {
        /**
         * Requests a verification code; the reply parses to a Boolean, and msgCode, msg and data
         * reach the caller unchanged.
         */
        fun getVerificationCode(params: HashMap<String,String>, apiCallBack: ApiCallBack<Boolean>) {
            // HashMap.put replaces an existing entry, so any version the caller already set
            // becomes "1".
            params.put("version", "1");
            API.getData(ApiConfig.getInstants().create(ApiService::class.java)
                    .getVertificationCode(params), Boolean::class.java, object : ApiCallBack<Boolean?> {
                override fun onSuccess(msgCode: Int, msg: String?, data: Boolean?) {
                    apiCallBack.onSuccess(msgCode, msg, data)
                }

                override fun onFaild(msgCode: Int, msg: String?) {
                    apiCallBack.onFaild(msgCode, msg)
                }
            })
        }

        /**
         * Registers an account and, on a reply with a token, also stores it as the current login.
         */
        fun register(params: HashMap<String,String>, apiCallBack: ApiCallBack<BaseUserInfo>) {
            params.put("version", "1");
            API.getData(ApiConfig.getInstants().create(ApiService::class.java)
                    .register(params), BaseUserInfo::class.java, object : ApiCallBack<BaseUserInfo?> {
                override fun onSuccess(msgCode: Int, msg: String?, data: BaseUserInfo?) {
                    // Credentials are saved only when data is non-null and access_token is
                    // non-empty; a reply without a token still reaches the caller's onSuccess.
                    data?.let {
                        if(!TextUtils.isEmpty(data.access_token)) {
                            // The login is saved first and the common headers are reset second,
                            // and both finish before the caller's onSuccess runs.
                            saveLoginInfo(data)
                            resetCommonHeasers()
                        }
                    }
                    apiCallBack.onSuccess(msgCode, msg, data)
                }

                // Failures are forwarded as they come, and nothing is saved.
                override fun onFaild(msgCode: Int, msg: String?) {
                    apiCallBack.onFaild(msgCode, msg)
                }
            })
        }

        /**
         * Unlike login and register, the reply is forwarded without storing any token it may
         * carry.
         */
        fun resetPassword(params: HashMap<String,String>, apiCallBack: ApiCallBack<BaseUserInfo>) {
            params.put("version", "1");
            API.getData(ApiConfig.getInstants().create(ApiService::class.java)
                    .resetPassword(params), BaseUserInfo::class.java, object : ApiCallBack<BaseUserInfo?> {
                override fun onSuccess(msgCode: Int, msg: String?, data: BaseUserInfo?) {
                    apiCallBack.onSuccess(msgCode, msg, data)
                }

                override fun onFaild(msgCode: Int, msg: String?) {
                    apiCallBack.onFaild(msgCode, msg)
                }
            })
        }

        /**
         * Applies the same saving rule as register: the login is stored and headers reset only for
         * a non-null reply with a non-empty access_token.
         */
        fun login(params: HashMap<String,String>, apiCallBack: ApiCallBack<BaseUserInfo>) {
            params.put("version", "1");
            API.getData(ApiConfig.getInstants().create(ApiService::class.java)
                    .login(params), BaseUserInfo::class.java, object : ApiCallBack<BaseUserInfo?> {
                override fun onSuccess(msgCode: Int, msg: String?, data: BaseUserInfo?) {
                    data?.let {
                        if(!TextUtils.isEmpty(data.access_token)) {
                            saveLoginInfo(data)
                            resetCommonHeasers()
                        }
                    }
                    apiCallBack.onSuccess(msgCode, msg, data)
                }

                override fun onFaild(msgCode: Int, msg: String?) {
                    apiCallBack.onFaild(msgCode, msg)
                }
            })
        }

        /**
         * The reply is only forwarded; no stored login or header is cleared in this method.
         */
        fun logout(params: HashMap<String,String>, apiCallBack: ApiCallBack<BaseUserInfo>) {
            params.put("version", "1");
            API.getData(ApiConfig.getInstants().create(ApiService::class.java)
                    .logout(params), BaseUserInfo::class.java, object : ApiCallBack<BaseUserInfo?> {
                override fun onSuccess(msgCode: Int, msg: String?, data: BaseUserInfo?) {
                    apiCallBack.onSuccess(msgCode, msg, data)
                }

                override fun onFaild(msgCode: Int, msg: String?) {
                    apiCallBack.onFaild(msgCode, msg)
                }
            })
        }

        /**
         * Forwards the reply without saving it, even when the returned BaseUserInfo has an
         * access_token.
         */
        fun thirdLogin(params: HashMap<String,String>, apiCallBack: ApiCallBack<BaseUserInfo>) {
            params.put("version", "1");
            API.getData(ApiConfig.getInstants().create(ApiService::class.java)
                    .thirdLogin(params), BaseUserInfo::class.java, object : ApiCallBack<BaseUserInfo?> {
                override fun onSuccess(msgCode: Int, msg: String?, data: BaseUserInfo?) {
                    apiCallBack.onSuccess(msgCode, msg, data)
                }

                override fun onFaild(msgCode: Int, msg: String?) {
                    apiCallBack.onFaild(msgCode, msg)
                }
            })
        }

        /**
         * Sends the map to ApiService.useBind and forwards the reply untouched.
         */
        fun bindPhone(params: HashMap<String,String>, apiCallBack: ApiCallBack<BaseUserInfo>) {
            params.put("version", "1");
            API.getData(ApiConfig.getInstants().create(ApiService::class.java)
                    .useBind(params), BaseUserInfo::class.java, object : ApiCallBack<BaseUserInfo?> {
                override fun onSuccess(msgCode: Int, msg: String?, data: BaseUserInfo?) {
                    apiCallBack.onSuccess(msgCode, msg, data)
                }

                override fun onFaild(msgCode: Int, msg: String?) {
                    apiCallBack.onFaild(msgCode, msg)
                }
            })
        }



        /**
         * Fetches the profile and stores it before notifying the caller.
         */
        fun getUserInfo(params: HashMap<String,String>, apiCallBack: ApiCallBack<UserInfo>) {
            params.put("version", "1");
            API.getData(ApiConfig.getInstants().create(ApiService::class.java)
                    .getUserInfo(params), UserInfo::class.java, object : ApiCallBack<UserInfo?> {
                override fun onSuccess(msgCode: Int, msg: String?, data: UserInfo?) {
                    // saveUserInfo runs only for non-null data; a null result is still passed to
                    // onSuccess.
                    data?.let {
                        saveUserInfo(data)
                    }
                    apiCallBack.onSuccess(msgCode, msg, data)
                }

                override fun onFaild(msgCode: Int, msg: String?) {
                    apiCallBack.onFaild(msgCode, msg)
                }
            })
        }

        /**
         * No version is added here, and the caller's callback goes straight to API.getData, so
         * there is no local handling of either outcome.
         */
        fun getImInfo(params: HashMap<String,String>, apicallBack: ApiCallBack<ImInfo>) {
            API.getData(ApiConfig.getInstants().create(ApiService::class.java)
                    .getImInfo(params), ImInfo::class.java, apicallBack)
        }

        /**
         * This one takes a single String argument, the agreement's id, not a parameter map.
         */
        fun getDealInfo(id: String, apiCallBack: ApiCallBack<ServiceInfo>) {
            // The id is passed directly to ApiService.getDealInfo; there is no map, so no version
            // is added.
            API.getData(ApiConfig.getInstants().create(ApiService::class.java)
                    .getDealInfo(id), ServiceInfo::class.java, apiCallBack)
        }

        /**
         * Sends the map without a version and passes the caller's callback through unchanged.
         */
        fun getUuidByAccid(params: HashMap<String, String>, apiCallBack: ApiCallBack<SimpleInfo>) {
            API.getData(ApiConfig.getInstants().create(ApiService::class.java)
                    .getUuidByAccid(params), SimpleInfo::class.java, apiCallBack)
        }


        /**
         * Adds the version, then passes the caller's callback straight through, so nothing is
         * stored locally.
         */
        fun getStudentUserInfo(params: HashMap<String,String>, apiCallBack: ApiCallBack<StudentUserInfo>) {
            params.put("version", "1");
            API.getData(ApiConfig.getInstants().create(ApiService::class.java)
                    .getStudentUserInfo(params), StudentUserInfo::class.java, apiCallBack)
        }

        /**
         * Uses API.getList with an ApiCallBackList, so the reply is parsed as a list of ScoreList
         * rather than a single object.
         */
        fun getScoreList(params: HashMap<String,String>, apiCallBack: ApiCallBackList<ScoreList>) {
            params.put("version", "1");
            API.getList<ScoreList>(ApiConfig.getInstants().create(ApiService::class.java)
                    .getScoreList(params), ScoreList::class.java, apiCallBack)
        }

        /**
         * Uses API.getListWithoutPage to parse a list of SubjectScore, and the result goes to the
         * caller's list callback.
         */
        fun getSubjectScoreList(params: HashMap<String,String>, apiCallBack: ApiCallBackList<SubjectScore>) {
            params.put("version", "1");
            API.getListWithoutPage<SubjectScore>(ApiConfig.getInstants().create(ApiService::class.java)
                    .getSubjectScoreList(params), SubjectScore::class.java, apiCallBack)
        }

        /**
         * The map is sent without a version entry and the reply parses to VersionInfo.
         */
        fun checkUpdate(params: HashMap<String,String>, apiCallBack: ApiCallBack<VersionInfo>) {
            API.getData(ApiConfig.getInstants().create(ApiService::class.java)
                    .checkUpdate(params), VersionInfo::class.java, apiCallBack)
        }

    }


}
