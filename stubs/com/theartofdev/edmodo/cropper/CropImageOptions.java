// Stand-in for the Android Image Cropper library: the settings passed to the crop screen.
package com.theartofdev.edmodo.cropper;

import java.io.Serializable;

public class CropImageOptions implements Serializable {
    private static final long serialVersionUID = 1L;

    public int toolbarColor;
    public boolean showProgressBar = true;
    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
    public int outputRequestWidth;
    public int outputRequestHeight;
}
