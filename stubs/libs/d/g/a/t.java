// Stands for com.google.gson.JsonSyntaxException (Gson 2.8.9, a final class) under its obfuscated
// name d.g.a.t; f_2 turns the real one into this.
package d.g.a;

import com.google.gson.JsonParseException;

public class t extends JsonParseException {
    public t(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
