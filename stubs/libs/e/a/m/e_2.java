// Stands for io.reactivex.functions.Function (RxJava 2.2.21) under the obfuscated name e.a.m.e_2:
// a = apply. A sub-interface, so the real Observable takes it.
package e.a.m;

public interface e_2<T, R> extends io.reactivex.functions.Function<T, R> {
    R a(T t) throws Exception;

    @Override
    default R apply(T t) throws Exception {
        return a(t);
    }
}
