// Stand-in for a library type that R8 filed as u.h_2; named only by the merged io.sentry.hints.h_2 (Glide options).
// No member of it is called.
package u;

public interface h_2 {
}
