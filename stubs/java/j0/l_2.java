// Stand-in for a library type that R8 filed as j0.l_2; named only by the merged io.sentry.hints.h_2.
// No member of it is called.
package j0;

public interface l_2 {
}
