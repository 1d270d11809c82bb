// Stand-in for Glide's lifecycle as R8 filed it (j0.g_2): add and remove a listener; implemented
// by the merged app.reflect.MultiPurposeHandler.
package j0;

public interface g_2 {
    void a(h_2 listener);

    void b(h_2 listener);
}
