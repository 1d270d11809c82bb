// Stand-in for a library type that R8 filed as j0.f_2; named only by the merged app.reflect.MultiPurposeHandler.
// No member of it is called.
package j0;

public interface f_2 {
}
