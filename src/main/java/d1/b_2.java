/*
 * A Runnable whose run() does nothing; it only keeps the number passed to its constructor in kind,
 * so executing it has no effect.
 */
package d1;

/**
 * The object every BaseActivity builds (with kind 1), filed by the optimizer under this package
 * name: the "show" half of the full-screen hide/show pair, whose hide half is glide's j_2 kind 1.
 * It captures no activity, so running it changes nothing; hiding the bars removes it from the
 * handler before posting the hide half (MembershipClickListener).
 */
public final class b_2 implements Runnable {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
