// Stands for com.bumptech.glide.Glide (Glide 3.7.0) under its obfuscated name d.e.a.e_2:
// r = with; on the request: t = load, G = placeholder, y = skipMemoryCache, o = into.
package d.e.a;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class e_2 {
    private final RequestManager manager;

    private e_2(RequestManager manager) {
        this.manager = manager;
    }

    public static e_2 r(Context context) {
        return new e_2(Glide.with(context));
    }

    public Request t(String url) {
        return new Request(manager.load(url));
    }

    /** The request being built (Glide's DrawableRequestBuilder). */
    public static final class Request {
        private final DrawableRequestBuilder<String> builder;

        Request(DrawableRequestBuilder<String> builder) {
            this.builder = builder;
        }

        public Request G(int resourceId) {
            builder.placeholder(resourceId);
            return this;
        }

        public Request y(boolean skip) {
            builder.skipMemoryCache(skip);
            return this;
        }

        public void o(ImageView view) {
            builder.into(view);
        }
    }
}
