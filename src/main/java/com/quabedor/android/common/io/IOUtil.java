/*
 * Stream and file copying helpers. copyStream pumps any pair of streams through one static 32 KiB
 * buffer shared by all callers, so each read-write chunk runs under a lock on that buffer.
 * copyFile checks the source path and copies with its own private 1 KiB buffer, logging failures
 * and reporting them as false.
 */
package com.quabedor.android.common.io;

import fr.solnera.android.core.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil {

    private static final String TAG = IOUtil.class.getSimpleName();

    /**
     * copyStream holds this array's lock only while it fills and drains one chunk, so concurrent
     * copies interleave chunk by chunk rather than stream by stream.
     */
    public static final byte[] BUFFER = new byte[32 * 1024];
    public static final int BUFFER_SIZE = BUFFER.length;

    public static boolean copyStream(final InputStream inputStream, final OutputStream outputStream)
            throws IOException {

        // Stays false when either stream is null or the input ends at the first read; writing a
        // single chunk makes it true.
        boolean result = false;
        if (inputStream != null && outputStream != null) {
            while (true) {
                // the shared buffer is locked for each chunk only
                synchronized (BUFFER) {
                    int nbBytesRead = inputStream.read(BUFFER);
                    if (nbBytesRead == -1) {
                        break;
                    }
                    outputStream.write(BUFFER, 0, nbBytesRead);
                    result = true;
                }
            }
        }
        return result;
    }

    public static boolean copyFile(final String src, final String dst) {
        if (src == null || dst == null) {
            return false;
        }
        File srcFile = new File(src);
        File dstFile = new File(dst);
        // Missing, unreadable or non-regular sources, such as a directory, are refused before the
        // destination is opened or created.
        if (!srcFile.exists() || !srcFile.canRead() || !srcFile.isFile()) {
            return false;
        }

        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            inStream = new FileInputStream(srcFile);
            outStream = new FileOutputStream(dstFile);
            byte[] buffer = new byte[1024];
            int length;
            // copy the file content in bytes
            while ((length = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, length);
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "copyFile FileNotFoundException", e);
            return false;
        } catch (IOException e) {
            Log.e(TAG, "copyFile IOException", e);
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "copyFile IOException", e);
            }
        }
        // Reached only when no exception was caught; errors while closing are logged but do not
        // change this result.
        return true;
    }
}
