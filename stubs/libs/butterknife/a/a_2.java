// Stands for butterknife.internal.DebouncingOnClickListener (ButterKnife 8.4.0) under its
// obfuscated name butterknife.a.a_2: a = doClick.
package butterknife.a;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public abstract class a_2 extends DebouncingOnClickListener {
    public abstract void a(View v);

    @Override
    public void doClick(View v) {
        a(v);
    }
}
