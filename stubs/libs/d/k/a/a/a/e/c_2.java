// Stands for com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator (UIL 1.9.5)
// under its obfuscated name d.k.a.a.a.e.c_2: a = generate.
package d.k.a.a.a.e;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c_2 extends Md5FileNameGenerator {
    public String a(String imageUri) {
        return generate(imageUri);
    }
}
