// Stand-in for the Glide loader that R8 filed as a0.e0 (a loader wrapping another one, selected by
// kind); built by the merged io.sentry.hints.h_2. Only the members the code uses.
package a0;

public final class e0 implements t_2 {
    public final t_2 wrapped;
    public final int kind;

    public e0(t_2 wrapped, int kind) {
        this.wrapped = wrapped;
        this.kind = kind;
    }
}
