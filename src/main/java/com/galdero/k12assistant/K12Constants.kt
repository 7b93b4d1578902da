/*
 * Holds app-wide constants (preference keys, intent extra keys, service domains) and the mutable
 * API host selection. setHostType maps a HOST_TYPE to one of three K12 domains, saves its ordinal
 * to SharedPreferences and rebuilds API_HOST_K12. getHostType turns a saved ordinal back into a
 * type. Only the K12 host changes with the selection, because the GALDERO and LMSY domains keep
 * their online values here.
 */
package com.galdero.k12assistant

import com.blankj.utilcode.util.SPUtils

//支付的相关过程
const val PAY_INTERFACE_VERSION_CODE = "1"
//k12梦想树的相关接口
const val k12_DEREM_INTERFACE_VESRION_CODE = "1"
const val SA_SERVER_URL = "http://saas.service-b.example/collection/api/collection";

class K12Constants {

    companion object {
        /**
         * Passed to ApiConfig.setSuccessCode at startup.
         */
        const val SUCCESS_CODE: Int = 110001

        const val SP_BASE_USER_INFO = "sp_save_login_info"
        const val SP_SAVE_USER = "sp_save_user"
        const val SP_SAVE_HOST_TYPE = "save_host_type"

        const val PASS_STRING: String = "PASS_STRING"
        const val PASS_BOOLEAN: String = "PASS_STRING1"
        const val PASS_OBJECT: String = "PASS_OBJECT"

        const val SP_CURRENT_SUTDENT_ID: String = "SP_CURRENT_SUTDENT_ID"

        const val WX_APP_ID = "YOUR_WX_APP_ID"
        val SP_SAVE_IM_TOKEM = "acc_token"
        val SP_SAVE_IM_ACCID = "acc_id"


        const val HOST_K12_DEV_DOMAIN = "dev.service-a.example"
        const val HOST_K12_TEST_DOMAIN = "test.service-a.example"

        const val HOST_K12_ONLINE_DOMAIN = "service-a.example"

        const val HOST_GALDERO_DEV_DOMAIN = "service-b.example"
        const val HOST_GALDERO_ONLINE_DOMAIN = "service-c.example"
        const val HOST_GALDERO_TEST_DOMAIN = "service-d.example"

        const val HOST_LMSY_DEV_DOMAIN = "service-b.example"
        const val HOST_LMSY_ONLINE_DOMAIN = "service-e.example"
        const val HOST_LMSY_TEST_DOMAIN = "service-f.example"

        var hostTypeDve: HOST_TYPE = HOST_TYPE.HOST_TYPE_ONLINE;

        var API_HOST_DOMAIN_K12 = HOST_K12_ONLINE_DOMAIN;
        /**
         * This is evaluated once, from the online domain, so setHostType must rebuild it whenever
         * the domain changes.
         */
        var API_HOST_K12 = "gw.$API_HOST_DOMAIN_K12";

        var API_HOST_DOMAIN_GALDERO = HOST_GALDERO_ONLINE_DOMAIN;
        var API_HOST_DOMAIN_LMSY = HOST_LMSY_ONLINE_DOMAIN;


        /**
         * 服务协议类型 数据字典，接口
         */
        const val SERVER_TYPE_REGISTER = "1"
        const val SERVER_TYPE_BUY = "2"
        const val SERVER_TYPE_ABOUT_US = "3"

        /**
         * Example: HOST_TYPE_TEST sets the test domain, saves ordinal 1, and makes API_HOST_K12
         * "gw." followed by HOST_K12_TEST_DOMAIN.
         */
        fun setHostType(hostTypeDveParams: HOST_TYPE) {
            when (hostTypeDveParams) {
                HOST_TYPE.HOST_TYPE_DVE -> API_HOST_DOMAIN_K12 = HOST_K12_DEV_DOMAIN
                HOST_TYPE.HOST_TYPE_TEST -> API_HOST_DOMAIN_K12 = HOST_K12_TEST_DOMAIN
                HOST_TYPE.HOST_TYPE_ONLINE -> API_HOST_DOMAIN_K12 = HOST_K12_ONLINE_DOMAIN
            }
            hostTypeDve = hostTypeDveParams
            SPUtils.getInstance().put(SP_SAVE_HOST_TYPE, hostTypeDve.ordinal);
            API_HOST_K12 = "gw.$API_HOST_DOMAIN_K12";
        }

        /**
         * This is the inverse of the ordinal saved in setHostType, with 0 for DVE, 1 for TEST and
         * anything else for ONLINE.
         */
        fun getHostType(type: Int): HOST_TYPE {
            when (type) {
                0 -> {
                    return HOST_TYPE.HOST_TYPE_DVE
                }
                1 -> {
                    return HOST_TYPE.HOST_TYPE_TEST
                }
                else -> {
                    return HOST_TYPE.HOST_TYPE_ONLINE
                }
            }
        }

    }

    /**
     * The declaration order fixes the ordinals that are saved to preferences, and getHostType
     * decodes them as 0 and 1, so reordering these entries would change which host a saved value
     * selects.
     */
    enum class HOST_TYPE {
        HOST_TYPE_DVE,
        HOST_TYPE_TEST,
        HOST_TYPE_ONLINE
    }




}
