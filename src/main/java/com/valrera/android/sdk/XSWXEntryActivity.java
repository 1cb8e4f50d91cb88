/*
 * Builds a WeChat API with the manifest's WX_APP_ID and routes every intent it receives, the first
 * and any later one, through handleIntent with itself as the handler. A response becomes a JSON
 * object with type, error code and message, plus code and state for a login response. That object
 * is sent to the bridge as wx_resp. Requests, and intents the API does not accept, just close the
 * screen.
 */
package com.valrera.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrera.android.xsbusi.XSBusi;
import com.valrera.android.xsbusi.bridge.BridgeHelper;

/**
 * The WeChat entry: hands WeChat's intent to its API, passes the answer on to the game as
 * "wx_resp" through the bridge, and finishes.
 */
public class XSWXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, XSBusi.getMetaData("WX_APP_ID"), false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent from now on.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // When the API does not accept the intent, no callback will come, so the activity closes
        // instead of staying open and empty.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        JSONObject answer = new JSONObject();
        answer.put("type", resp.getType());
        answer.put("errCode", resp.errCode);
        answer.put("errStr", resp.errStr);
        if (resp instanceof SendAuth.Resp) {
            answer.put("code", ((SendAuth.Resp) resp).code);
            answer.put("state", ((SendAuth.Resp) resp).state);
        }
        BridgeHelper.getBridge().XSSdkCallback("wx_resp", answer.toJSONString());
        finish();
    }
}
