// Stands for com.google.gson.Gson (Gson 2.8.9) under its obfuscated name d.g.a.f_2:
// i = fromJson, r = toJson. Gson is final, so this wraps one.
package d.g.a;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public final class f_2 {
    private final Gson gson = new Gson();

    public <T> T i(String json, Class<T> classOfT) throws t {
        try {
            return gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            throw new t(e);
        }
    }

    public String r(Object src) {
        return gson.toJson(src);
    }
}
