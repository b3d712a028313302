/*
 * Compresses and expands whole byte arrays in memory with gzip. Passing gzip's output to ungzip
 * gives back the original bytes.
 */
package com.cynebex.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class CompressionUtils {
    public static byte[] gzip(byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(bytes);
        } finally {
            // Closing finishes the gzip stream and writes its trailer into out; reading out before
            // close would give incomplete data.
            gzip.close();
        }
        return out.toByteArray();
    }

    /**
     * Bytes that are not gzip throw a ZipException, which is an IOException.
     */
    public static byte[] ungzip(byte[] bytes) throws IOException {
        GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(bytes));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks until read returns -1 at the end of the stream, so an
            // empty payload gives an empty array.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            gzip.close();
        }
    }
}
