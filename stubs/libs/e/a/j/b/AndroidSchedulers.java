// Stands for io.reactivex.android.schedulers.AndroidSchedulers (RxAndroid 2.1.1) under the
// obfuscated name e.a.j.b.AndroidSchedulers: a = mainThread.
package e.a.j.b;

import io.reactivex.Scheduler;

public final class AndroidSchedulers {
    private AndroidSchedulers() {
    }

    public static Scheduler a() {
        return io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
    }

    public static Scheduler mainThread() {
        return io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
    }
}
