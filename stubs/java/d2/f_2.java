// Stand-in for a library type that R8 filed as d2.f_2; named only by the merged io.sentry.hints.h_2.
// No member of it is called.
package d2;

public interface f_2 {
}
