// Stands for com.alibaba.fastjson.JSONObject (fastjson 1.2.83) under its obfuscated name d.b.a.e_2:
// B = getString, x = getIntValue, z = getJSONArray, b = toJSONString. It extends JSONObject over
// the same map, so the real fastjson takes it.
package d.b.a;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class e_2 extends JSONObject {
    public e_2() {
    }

    e_2(Map<String, Object> map) {
        super(map);
    }

    static e_2 of(JSONObject object) {
        if (object == null || object instanceof e_2) {
            return (e_2) object;
        }
        return new e_2(object.getInnerMap());
    }

    public String B(String key) {
        return getString(key);
    }

    public int x(String key) {
        return getIntValue(key);
    }

    public b_2 z(String key) {
        return b_2.of(getJSONArray(key));
    }

    public String b() {
        return toJSONString();
    }
}
