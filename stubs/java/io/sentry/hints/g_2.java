// Stand-in for a library type that R8 filed as io.sentry.hints.g_2; named only by the merged io.sentry.hints.h_2.
// No member of it is called.
package io.sentry.hints;

public interface g_2 {
}
