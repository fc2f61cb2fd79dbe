// Stands for io.reactivex.schedulers.Schedulers (RxJava 2.2.21) under the obfuscated name e.a.p.Schedulers:
// a = io.
package e.a.p;

import io.reactivex.Scheduler;

public final class Schedulers {
    private Schedulers() {
    }

    public static Scheduler a() {
        return io.reactivex.schedulers.Schedulers.io();
    }

    public static Scheduler io() {
        return io.reactivex.schedulers.Schedulers.io();
    }
}
