// Local stand-in for com.donkingliang.imageselector.entry.RequestConfig of the ImageSelector library (not served).
package com.donkingliang.imageselector.entry;

import java.io.Serializable;

/** Options for ClipImageActivity, passed to it in the intent. */
public class RequestConfig implements Serializable {
    /** Crop the picked image to a centred square. */
    public boolean isCrop;
    /** Asked for by callers; this stand-in picks from the system picker only. */
    public boolean useCamera;
    /** Pick one image; this stand-in always picks one. */
    public boolean isSingle;
}
