// Replacement for the com.lzy imagepicker library: only the crop style constant is used
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
