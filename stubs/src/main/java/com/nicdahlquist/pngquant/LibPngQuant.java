// Stand-in for the pngquant library (native PNG colour quantisation), under the method name its
// caller uses: re-encodes the PNG through Bitmap, without reducing its colours.
package com.nicdahlquist.pngquant;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LibPngQuant {

    /** pngQuantFile(input, output): false when input is no image or output cannot be written. */
    public boolean a(File input, File output) {
        Bitmap bitmap = BitmapFactory.decodeFile(input.getAbsolutePath());
        if (bitmap == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(output)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
