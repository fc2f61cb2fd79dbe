// Stands for io.reactivex.schedulers.Schedulers (RxJava 2.2.21) under the obfuscated name e.a.p.a_2:
// a = io.
package e.a.p;

import io.reactivex.Scheduler;

public final class a_2 {
    private a_2() {
    }

    public static Scheduler a() {
        return io.reactivex.schedulers.Schedulers.io();
    }
}
