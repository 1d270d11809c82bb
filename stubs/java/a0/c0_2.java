// Stand-in for Glide's multi model loader factory as R8 filed it (a0.c0_2); named by the merged
// callbacks of io.sentry.hints.h_2. Only the members the code calls.
package a0;

public interface c0_2 {
    /** The loader that turns models of modelClass into data of dataClass. */
    t_2 b(Class modelClass, Class dataClass);
}
