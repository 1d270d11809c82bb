// Stand-in for a Glide internal that R8 filed as com.bumptech.glide.request.a_2 (a resource callback); named only as a type by
// the merged app.sync.ConfirmListener (kind 29). No member of it is called.
package com.bumptech.glide.request;

public class a_2 {
}
