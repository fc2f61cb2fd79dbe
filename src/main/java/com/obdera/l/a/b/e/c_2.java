// Stands for com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener (UIL 1.9.5)
// under the renamed obfuscated name com.obdera.l.a.b.e.c_2.
package com.obdera.l.a.b.e;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class c_2 extends SimpleImageLoadingListener {
}
