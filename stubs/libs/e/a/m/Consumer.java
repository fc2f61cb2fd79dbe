// Stands for io.reactivex.functions.Consumer (RxJava 2.2.21) under the obfuscated name e.a.m.Consumer:
// a = accept. A sub-interface, so the real Observable takes it.
package e.a.m;

public interface Consumer<T> extends io.reactivex.functions.Consumer<T> {
    void a(T t) throws Exception;

    @Override
    default void accept(T t) throws Exception {
        a(t);
    }
}
