package com.belrimex.drink.util;

import java.util.HashMap;
import java.util.Map;

public class URLUtil {

    /**
     * Query parameters of a url, e.g. "a.php?x=1&y=2" gives {x=1, y=2}; a name without '=' maps
     * to "".
     */
    public static Map<String, String> getRequestParamMap(String url) {
        Map<String, String> map = new HashMap<>();
        int start = url.indexOf('?');
        if (start < 0) return map;
        for (String pair : url.substring(start + 1).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            if (eq < 0) map.put(pair, "");
            else map.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return map;
    }
}
