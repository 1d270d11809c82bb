// Stand-in for the Glide url model class that R8 filed as a0.i_2; only its class literal is used
// (by io.sentry.hints.h_2).
package a0;

public final class i_2 {
}
