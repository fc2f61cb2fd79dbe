// Stands for com.squareup.picasso.Picasso (Picasso 2.5.2) under its obfuscated name d.m.a.r:
// n = with, j = load(url), h = load(resource); on the request (RequestCreator): e = fit,
// b = centerCrop, i = placeholder, d = error, g = into.
package d.m.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class r {
    private final Picasso picasso;

    private r(Picasso picasso) {
        this.picasso = picasso;
    }

    public static r n(Context context) {
        return new r(Picasso.with(context));
    }

    public Request j(String path) {
        return new Request(picasso.load(path));
    }

    public Request h(int resourceId) {
        return new Request(picasso.load(resourceId));
    }

    /** The request being built (Picasso's RequestCreator, a final class). */
    public static final class Request {
        private final RequestCreator creator;

        Request(RequestCreator creator) {
            this.creator = creator;
        }

        public Request e() {
            creator.fit();
            return this;
        }

        public Request b() {
            creator.centerCrop();
            return this;
        }

        public Request i(int placeholderResId) {
            creator.placeholder(placeholderResId);
            return this;
        }

        public Request d(int errorResId) {
            creator.error(errorResId);
            return this;
        }

        public void g(ImageView target) {
            creator.into(target);
        }
    }
}
