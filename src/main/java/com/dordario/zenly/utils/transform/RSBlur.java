/*
 * Blurs a bitmap in place with RenderScript's intrinsic Gaussian blur. Each call creates its own
 * RenderScript context, and the finally block frees it and its objects even when the blur throws.
 */
package com.dordario.zenly.utils.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RSBlur {
    /**
     * Overwrites the given bitmap and returns that same object; ScriptIntrinsicBlur accepts a
     * radius above 0 and up to 25.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        RenderScript rs = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blur = null;
        try {
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            input = Allocation.createFromBitmap(rs, bitmap,
                    Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // Output has the input's type, so its size and format match the bitmap.
            output = Allocation.createTyped(rs, input.getType());

            // U8_4 is four 8-bit channels per pixel, matching an ARGB_8888 bitmap.
            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setInput(input);
            blur.setRadius(radius);
            blur.forEach(output);

            // Writes the blurred pixels back into the caller's bitmap.
            output.copyTo(bitmap);
        } finally {
            if (rs != null) {
                // Only this blur's own context is destroyed, so blurs running at the same time on
                // other threads keep theirs. The allocations and script are destroyed after this.
                rs.destroy();
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blur != null) {
                blur.destroy();
            }
        }
        return bitmap;
    }
}
