// Stand-in for a library type that R8 filed as x.a_2; named only by the merged io.sentry.hints.h_2 (a bitmap pool).
// No member of it is called.
package x;

public interface a_2 {
}
