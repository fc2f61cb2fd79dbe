// Stands for com.nostra13.universalimageloader.core.assist.FailReason (UIL 1.9.5) under its
// obfuscated name d.k.a.b.j.a_2: a = getType.
package d.k.a.b.j;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class a_2 extends FailReason {
    a_2(FailReason reason) {
        super(reason.getType(), reason.getCause());
    }

    public FailType a() {
        return getType();
    }
}
