/*
 * Pins MapConverter's rules for turning loose maps and Properties into String maps, pairing
 * varargs, and URL-encoding parameters. The assertions show where empty input gives null and where
 * it gives an empty map.
 */
package cn.alletia.nga.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MapConverterTest {

    @Test
    public void toStringMapAndFromPropertiesKeepTheirEntries() {
        assertNull(MapConverter.toStringMap(null));
        // An empty map is expected to come back as null, not as an empty map.
        assertNull(MapConverter.toStringMap(new HashMap<String, Object>()));
        Map<String, Object> in = new HashMap<String, Object>();
        in.put("n", 7);
        in.put("none", null);
        // The null key is dropped while the null value under "none" is kept, so three entries
        // become two, and the Integer 7 becomes "7".
        in.put(null, "dropped");
        Map<String, String> out = MapConverter.toStringMap(in);
        assertEquals(2, out.size());
        assertEquals("7", out.get("n"));
        assertTrue(out.containsKey("none"));

        assertNull(MapConverter.fromProperties(null));
        // Unlike toStringMap, empty Properties are expected to give an empty map, not null.
        assertTrue(MapConverter.fromProperties(new Properties()).isEmpty());
        Properties p = new Properties();
        p.put("k", "v");
        p.put("n", 5);
        // The non-String key 1, the empty key and the empty value are all expected to be dropped,
        // so five entries leave only k and n, with 5 turned into "5".
        p.put(1, "not a string key");
        p.put("", "empty key");
        p.put("empty", "");
        Map<String, String> props = MapConverter.fromProperties(p);
        assertEquals(2, props.size());
        assertEquals("v", props.get("k"));
        assertEquals("5", props.get("n"));
    }

    @Test
    public void fromPairsPairsKeysWithValues() {
        // Five arguments form two pairs plus an unpaired key; "k3" is expected to be kept with a
        // null value.
        Map<String, String> map = MapConverter.fromPairs("k1", "v1", "k2", "v2", "k3");
        assertEquals(3, map.size());
        assertEquals("v1", map.get("k1"));
        assertEquals("v2", map.get("k2"));
        assertTrue(map.containsKey("k3"));
        assertNull(map.get("k3"));
    }

    @Test
    public void encodeParamsUrlEncodesKeysAndValues() {
        assertNull(MapConverter.encodeParams(null));
        Map<String, String> in = new HashMap<String, String>();
        in.put("a b", "c&d=中");
        in.put("empty", "");
        // The entry with an empty value is dropped; in the other, the space becomes '+', while
        // '&', '=' and 中 are percent-encoded, the last as its UTF-8 bytes.
        Map<String, String> out = MapConverter.encodeParams(in);
        assertEquals(1, out.size());
        assertEquals("c%26d%3D%E4%B8%AD", out.get("a+b"));
    }
}
