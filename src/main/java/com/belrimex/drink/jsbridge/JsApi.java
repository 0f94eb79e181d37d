/*
 * Exposes getclientinfo to page script through DSBridge. It ignores the incoming msg, copies the
 * current user's ak and sn into a MsgBean, and completes the handler with that bean as Gson JSON,
 * for example {"ak":"a1","sn":"s1"}. Gson leaves null fields out by default.
 */
package com.belrimex.drink.jsbridge;

import android.webkit.JavascriptInterface;

import com.belrimex.drink.app.MyApp;
import com.google.gson.Gson;

import wendu.dsbridge.CompletionHandler;

public class JsApi{
    @JavascriptInterface
    public void getclientinfo(Object msg, CompletionHandler<String> handler) {
        MsgBean bean = new MsgBean();
        bean.ak = MyApp.getInstance().getUser_2().getData().getAk();
        bean.sn = MyApp.getInstance().getUser_2().getData().getSn();
        handler.complete(new Gson().toJson(bean));
    }
}
