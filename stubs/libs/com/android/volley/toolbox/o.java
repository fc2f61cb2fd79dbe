// Stands for the obfuscated com.android.volley.toolbox.o's static String a, the User-Agent the app
// sends on its own downloads. Volley 1.2.1 has no public name for it ("volley/0" is only a local
// default inside Volley.newRequestQueue), so it keeps the obfuscated name.
package com.android.volley.toolbox;

public class o {
    public static String a = "volley/0";
}
