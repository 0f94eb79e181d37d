// Stands in for DSBridge's DWebView: a WebView whose pages call the @JavascriptInterface methods of
// the added Java objects through window._dsbridge.call(method, '{"data":..,"_dscbstub":cb}'), the
// DSBridge protocol; asynchronous answers go back through window[cb].
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> objects = new HashMap<>();

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String method, String args) {
                return DWebView.this.call(method, args);
            }
        }, "_dsbridge");
    }

    /** namespace null for methods called without a prefix. */
    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    /** Answers {"code":0[,"data":..]}, or code -1 when no such method can be called. */
    private String call(String method, String args) {
        int dot = method.lastIndexOf('.');
        Object target = objects.get(dot < 0 ? "" : method.substring(0, dot));
        String name = method.substring(dot + 1);
        if (target == null) return "{\"code\":-1}";
        try {
            JSONObject arg = new JSONObject(args);
            final String cb = arg.optString("_dscbstub", null);
            Object data = arg.opt("data");
            for (Method m : target.getClass().getMethods()) {
                if (!m.getName().equals(name) || m.getAnnotation(JavascriptInterface.class) == null) continue;
                Class<?>[] types = m.getParameterTypes();
                if (types.length == 2 && types[1] == CompletionHandler.class) {
                    m.invoke(target, data, new CompletionHandler<Object>() {
                        @Override
                        public void complete(Object value) {
                            answer(cb, value);
                        }
                    });
                    return "{\"code\":0}";
                } else if (types.length == 1) {
                    return new JSONObject().put("code", 0).put("data", m.invoke(target, data)).toString();
                }
            }
        } catch (Exception e) {
            // bad arguments or a failing method
        }
        return "{\"code\":-1}";
    }

    private void answer(final String cb, Object value) {
        if (cb == null) return;
        final JSONObject ret = new JSONObject();
        try {
            ret.put("code", 0).put("data", value);
        } catch (JSONException e) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(cb + "(" + ret + ".data);delete window." + cb, null);
            }
        });
    }
}
