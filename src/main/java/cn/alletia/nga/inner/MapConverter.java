/*
 * Static helpers that build String-to-String maps from an object map, a Properties object or a
 * flat key/value argument list, and that URL-encode a map's keys and values as UTF-8. Each method
 * builds and returns a new HashMap and does not change its input. Null input gives null from every
 * method.
 */
package cn.alletia.nga.inner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

@Deprecated
public class MapConverter {

    /**
     * Converts each value through StringUtil.valueOf and skips null keys. An empty input map
     * returns null rather than an empty map, so callers must handle null for both null and empty
     * input.
     */
    public static Map<String, String> toStringMap(Map<String, Object> map) {
        Map<String, String> retMap = null;
        if (map != null) {
            retMap = new HashMap<String, String>();
            if (map.size() > 0) {
                Iterator<String> itr = map.keySet().iterator();
                if (itr != null) {
                    String value;
                    String key;
                    while (itr.hasNext()) {
                        key = itr.next();
                        value = StringUtil.valueOf(map.get(key));
                        if (key != null) {
                            retMap.put(key, value);
                        }
                    }
                } else {
                    retMap = null;
                }
            } else {
                retMap = null;
            }
        }
        return retMap;
    }
    
    /**
     * Keeps only entries whose key is a String and whose converted key and value both pass the
     * StringUtil.isEmpty checks. A Properties object with no such entries yields an empty map, not
     * null.
     */
    public static Map<String, String> fromProperties(Properties properties) {
        Map<String, String> map = null;
        if (properties != null) {
            map = new HashMap<String, String>();
            Set<Object> set = properties.keySet();
            for (Object o : set) {
                if (o instanceof String) {
                    String key = StringUtil.valueOf(o);
                    String value = StringUtil.valueOf(properties.get(o));
                    if (!StringUtil.isEmpty(key) && !StringUtil.isEmpty(value)) {
                        map.put(key, value);
                    }
                }
            }
        }
        return map;
    }
    
    /**
     * [key1, value1, key2, value2,....]
     */
    public static Map<String, String> fromPairs(String... args) {
        Map<String, String> map = null;
        if (args != null && args.length > 0) {
            map = new HashMap<String, String>();
            // Steps two at a time, so args ("k1", "v1", "k2") give {k1=v1, k2=null}: an odd count
            // maps the last key to null. A repeated key keeps the value from its last pair,
            // because HashMap.put overwrites.
            for (int i = 0; i < args.length; i += 2) {
                String key = args[i];
                String value = null;
                if (args.length > i + 1) {
                    value = args[i + 1];
                }
                map.put(key, value);
            }
        }
        
        return map;
    }
    
    /**
     * URL encode map's key and value
     */
    public static Map<String, String> encodeParams(Map<String, String> map) {
        // Null keys fail the instanceof test, and entries with an empty key or value are dropped.
        // For example, {"a b"="x&y"} becomes {"a+b"="x%26y"}.
        if (map != null) {
            Map<String, String> newMap = new HashMap<String, String>();
            for (String key : map.keySet()) {
                if (key instanceof String) {
                    String value = map.get(key);
                    if (!StringUtil.isEmpty(key) && !StringUtil.isEmpty(value)) {
                        try {
                            newMap.put(URLEncoder.encode(key, "UTF-8"), URLEncoder.encode(value, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return newMap;
        }
        return map;
    }
    
}
