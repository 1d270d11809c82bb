// Stand-in for the Glide model loader type that R8 filed as a0.t_2; named by the merged callbacks
// of io.sentry.hints.h_2. No member of it is called.
package a0;

public interface t_2 {
}
