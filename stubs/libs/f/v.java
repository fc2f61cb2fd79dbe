// Stands for okhttp3.Interceptor (OkHttp 3.12) under its obfuscated name f.v (type only).
package f;

public interface v extends okhttp3.Interceptor {
}
