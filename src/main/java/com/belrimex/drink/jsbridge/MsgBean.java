/*
 * Carries the ak and sn strings that JsApi converts to JSON for the page.
 */
package com.belrimex.drink.jsbridge;

import java.io.Serializable;

/**
 * 返回JSAPI所需用的对象
 */

public class MsgBean implements Serializable {
    public String ak;
    public String sn;
}
