/*
 * A plain data holder for one picture record: every field is public and set once by the
 * constructor, the full-size picture's name, size and change time first, then the same three for
 * the small picture.
 */
package com.jaltavio.emenulib.vo;

import java.io.Serializable;

/**
 * One row of image_info: the dish picture and its small picture, with their sizes and change times.
 */
public class ImageInfo implements Serializable {
    public String id;
    public String imageName;
    public long imageSize;
    public long imageModifyTime;
    public String smallImageName;
    public long smallImageSize;
    public long smallImageModifyTime;

    /**
     * Argument order matters: the two groups of name, size and time have the same types, so a swap
     * still compiles.
     */
    public ImageInfo(String id, String imageName, long imageSize, long imageModifyTime,
                     String smallImageName, long smallImageSize, long smallImageModifyTime) {
        this.id = id;
        this.imageName = imageName;
        this.imageSize = imageSize;
        this.imageModifyTime = imageModifyTime;
        this.smallImageName = smallImageName;
        this.smallImageSize = smallImageSize;
        this.smallImageModifyTime = smallImageModifyTime;
    }
}
