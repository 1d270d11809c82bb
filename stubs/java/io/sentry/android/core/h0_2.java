// Stand-in for a library type that R8 filed as io.sentry.android.core.h0_2; named only by the merged app.reflect.MultiPurposeHandler.
// No member of it is called.
package io.sentry.android.core;

public interface h0_2 {
}
