// Replacement for the com.lzy imagepicker library: one picked image
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path; //图片的本地路径
}
