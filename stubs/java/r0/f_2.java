// Stand-in for a library type that R8 filed as r0.f_2; named only by the merged io.sentry.hints.h_2.
// No member of it is called.
package r0;

public interface f_2 {
}
