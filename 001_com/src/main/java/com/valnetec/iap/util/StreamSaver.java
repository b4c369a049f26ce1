/*
 * Copies an InputStream into a named file in the cache directory chosen by FileUtils.getCacheDir
 * and returns that File. The copy uses buffered streams and an 8 KB buffer, and closes both
 * streams when it ends.
 */
package com.valnetec.iap.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamSaver {

    private static void copyStream(InputStream in, OutputStream out, byte[] buffer) {
        try {
            int len;
            while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (Exception e) {
            // A failure during the copy is rethrown unchanged. Callers of saveStream can therefore
            // receive an IOException even though the method declares only FileNotFoundException.
            throw StreamSaver.<RuntimeException>sneakyThrow(e);
        } finally {
            // The streams are closed on success and on failure alike; errors from close are
            // swallowed.
            try {
                if (null != in) {
                    in.close();
                }
                if (null != out) {
                    out.close();
                }
            } catch (Exception e1) {
            }
        }
    }

    public static File saveStream(Context ctx, InputStream in, String targetName) throws FileNotFoundException {
        File cacheDir = FileUtils.getCacheDir(ctx);
        // A null cacheDir makes the file path depend on targetName alone.
        File ret = new File(cacheDir, targetName);
        BufferedInputStream br = new BufferedInputStream(in);
        // An existing file is overwritten. A path that cannot be opened throws
        // FileNotFoundException before any copying starts.
        BufferedOutputStream bw = new BufferedOutputStream(new FileOutputStream(ret));
        byte[] buffer = new byte[8 * 1024];
        copyStream(br, bw, buffer);
        return ret;
    }

    // Rethrows the given exception unchanged without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original Throwable is thrown as it is. The method
        // never returns; its return type only lets callers write "throw".
        throw (T) thrown;
    }
}
