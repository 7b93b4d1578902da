/*
 * Receives the callback intent from WeChat, hands it to a WeChat API object built for
 * K12Constants.WX_APP_ID, and closes at once. onResp then posts only SendAuth responses on the
 * default EventBus.
 */
package com.galdero.k12assistant.wxapi

import android.app.Activity
import android.os.Bundle
import com.galdero.k12assistant.K12Constants
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * WeChat calls back here with its answer; an auth answer goes to LoginActivity over EventBus.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, K12Constants.WX_APP_ID, false).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // Any other response type is dropped, and onReq ignores requests, so only auth results
        // leave this activity.
        if (resp is SendAuth.Resp) {
            EventBus.getDefault().post(resp)
        }
    }
}
