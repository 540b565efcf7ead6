/*
 * Turns alternating key and value arguments into a HashMap of their String.valueOf forms, so a
 * null value becomes the text "null". Returns null for a null array or fewer than two arguments.
 */
package com.lansavik.stats;

import java.util.HashMap;

/**
 * 将openData 传的字符串转成map
 */

public class MapUtils {
    public static HashMap<String, String> buildMap(Object... data) {
        HashMap<String, String> map = null;
        if (data != null && data.length >= 2) {
            map = new HashMap<String, String>();
            // Each pass uses two elements: ++i moves to the value and the loop's i++ moves to the
            // next key. For example ("a", 1, "b", 2) gives {a=1, b=2}.
            for (int i = 0; i < data.length; i++) {
                String key = String.valueOf(data[i]);
                String val = String.valueOf(data[++i]);
                map.put(key, val);
            }
        }
        return map;
    }
}
