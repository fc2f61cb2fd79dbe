// Stands for io.reactivex.android.schedulers.AndroidSchedulers (RxAndroid 2.1.1) under the
// obfuscated name e.a.j.b.a_2: a = mainThread.
package e.a.j.b;

import io.reactivex.Scheduler;

public final class a_2 {
    private a_2() {
    }

    public static Scheduler a() {
        return io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
    }
}
