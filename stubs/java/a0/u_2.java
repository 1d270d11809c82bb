// Stand-in for Glide's model loader factory as R8 filed it (a0.u_2), implemented by the merged
// io.sentry.hints.h_2. Only the members the code uses.
package a0;

public interface u_2 {
    t_2 a(c0_2 factory);
}
