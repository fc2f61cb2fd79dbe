// Stands for com.squareup.picasso.Picasso (Picasso 2.5.2) under its obfuscated name com.h.a.r:
// a(context) = with, a(url) = load; on the request: a() = fit, a(int) = placeholder,
// b(int) = error, a(view) = into.
package com.h.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class r {
    private final Picasso picasso;

    private r(Picasso picasso) {
        this.picasso = picasso;
    }

    public static r a(Context context) {
        return new r(Picasso.with(context));
    }

    public Request a(String path) {
        return new Request(picasso.load(path));
    }

    /** The request being built (Picasso's RequestCreator, a final class). */
    public static final class Request {
        private final RequestCreator creator;

        Request(RequestCreator creator) {
            this.creator = creator;
        }

        public Request a() {
            creator.fit();
            return this;
        }

        public Request a(int placeholderResId) {
            creator.placeholder(placeholderResId);
            return this;
        }

        public Request b(int errorResId) {
            creator.error(errorResId);
            return this;
        }

        public void a(ImageView target) {
            creator.into(target);
        }
    }
}
