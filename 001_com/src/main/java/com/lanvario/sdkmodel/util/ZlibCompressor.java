package com.lanvario.sdkmodel.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class ZlibCompressor {
    public static byte[] compress(String str) throws UnsupportedEncodingException {
        byte[] organic = str.getBytes("UTF-8");
        return compress(organic, 0, organic.length, Deflater.BEST_COMPRESSION);
    }

    public static byte[] compress(byte[] input, int offset, int length) {
        return compress(input, offset, length, Deflater.BEST_COMPRESSION);
    }


    /**
     * The output buffer starts at the input length; compressed data is usually smaller, so it
     * rarely grows.
     */
    public static byte[] compress(byte[] input, int offset, int length, int level) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(length);
        Deflater compressor = new Deflater();

        try {
        	compressor.setLevel(level);
        	compressor.setInput(input, offset, length);
        	compressor.finish();

            // Compress the data
            final byte[] buf = new byte[1024];
            // After finish(), deflate is called until the whole stream is flushed; a 10 KB input
            // may need several 1 KB passes.
            while (!compressor.finished()) {
                int count = compressor.deflate(buf);
                bos.write(buf, 0, count);
            }
        } finally {
        	// end() frees the native zlib memory, which is not reclaimed otherwise.
        	compressor.end();
        }
        return bos.toByteArray();
    }


    public static String decompress(byte[] input) throws DataFormatException, UnsupportedEncodingException {
        // Create an expandable byte array to hold the decompressed data
        ByteArrayOutputStream bos = new ByteArrayOutputStream(input.length);

        // Empty input skips inflation and gives an empty string.
        if (input.length > 0) {
            Inflater decompressor = new Inflater();

            // Errors are only logged; whatever was inflated so far is returned
            try {
                try {
                    decompressor.setInput(input);

                    // Decompress the data
                    final byte[] buf = new byte[1024];
                    // Truncated input may leave finished() false while inflate returns 0, so the
                    // loop stops once no further input or dictionary can be supplied.
                    while (!decompressor.finished()) {
                        int count = decompressor.inflate(buf);
                        if (count == 0 && (decompressor.needsInput() || decompressor.needsDictionary())) {
                            break;
                        }
                        bos.write(buf, 0, count);
                    }
                } finally {
                    decompressor.end();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Get the decompressed data
        return new String(bos.toByteArray(), "UTF-8");
    }
}
