// Stand-in for a Glide internal that R8 filed as com.bumptech.glide.load.engine.c_2 (the key of one engine load); named only as a type by
// the merged app.sync.ConfirmListener (kind 29). No member of it is called.
package com.bumptech.glide.load.engine;

public class c_2 {
}
