// Stand-in for Glide's lifecycle listener as R8 filed it (j0.h_2); used by the merged
// app.reflect.MultiPurposeHandler. Only the members the code calls.
package j0;

public interface h_2 {
    void onStart();
}
