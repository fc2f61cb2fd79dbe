// Stands for com.alibaba.fastjson.JSONArray (fastjson 1.2.83) under its obfuscated name d.b.a.b_2:
// z = getJSONObject. It extends JSONArray over the same list.
package d.b.a;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class b_2 extends JSONArray {
    public b_2() {
    }

    b_2(List<Object> list) {
        super(list);
    }

    static b_2 of(JSONArray array) {
        if (array == null || array instanceof b_2) {
            return (b_2) array;
        }
        return new b_2(array);
    }

    public e_2 z(int index) {
        return e_2.of(getJSONObject(index));
    }
}
