// Stand-in for a Glide internal that R8 filed as com.bumptech.glide.load.engine.e_2 (one engine job); named only as a type by
// the merged app.sync.ConfirmListener (kind 29). No member of it is called.
package com.bumptech.glide.load.engine;

public class e_2 {
}
