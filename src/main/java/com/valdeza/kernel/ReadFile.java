/*
 * Decrypts a container file through VenKernel's read API. A native read handle is opened, the
 * optional thumbnail is copied to one path and the main payload to another, and then the handle is
 * closed and the IVenListener is told the result. Both copies read in chunks of the block size
 * reported for the handle, and each output file that already exists is deleted before it is
 * rewritten. During the payload copy, progress is sent to the listener on every fourth block, and
 * the result is sent once on each way out of process().
 */
package com.valdeza.kernel;

import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <p/>
 * 读取加密视频
 */
public class ReadFile {

    private static final String TAG = ReadFile.class.getSimpleName();
    private String encryptPath;
    private String mThumb;
    private IVenListener mListener;
    private String mFilePath;
    /**
     * Created in process() only while it is still null, and closed in the finally block after the
     * payload copy.
     */
    private OutputStream mMainOutstream;

    public ReadFile(String encryptPath, String thumb, String filePath, IVenListener listener) {
        this.encryptPath = encryptPath;
        mThumb = thumb;
        mFilePath = filePath;
        mListener = listener;
    }

    /**
     * Decrypts encryptPath. Writes the thumbnail to mThumb if the container has one, then the main
     * payload to mFilePath block by block, then calls onResult(Success). An output that cannot be
     * opened, or a failed read or write of the payload, ends in onResult(Failure) instead.
     */
    public void process() {

        VenKernel kernel = new VenKernel();
        // Every later kernel call takes this handle, and each exit path releases it with
        // venCloseReadObject.
        long handle = kernel.venCreateReadObject(encryptPath);


        long thumbFileSize = kernel.venGetThumbFileSize(handle);
        // This size sets the buffer length for both copies, so no single read asks for more bytes
        // than one block.
        long blockSize = kernel.venGetEncryptBlockSize(handle);
        // The thumbnail is written only when the container reports one and a thumbnail path was
        // given; otherwise this step is skipped and the payload is still copied.
        if (thumbFileSize > 0 && !TextUtils.isEmpty(mThumb)) {
            File oldThumb = new File(mThumb);
            if (oldThumb.exists())
                oldThumb.delete();
            FileOutputStream thumbOutStream = null;
            try {
                File thumb = new File(mThumb);
                thumbOutStream = new FileOutputStream(thumb);

                byte[] b = new byte[(int) blockSize];
                while (thumbFileSize > 0) {
                    // The last chunk is the remainder: a 2500-byte thumbnail with 1000-byte blocks
                    // is read as 1000, 1000 and then 500 bytes.
                    long size = thumbFileSize > blockSize ? blockSize : thumbFileSize;
                    kernel.venGetThumbFileBuff(handle, b, (int) size);
                    thumbOutStream.write(b, 0, (int) size);
                    thumbFileSize -= size;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (thumbOutStream != null) {
                    try {
                        thumbOutStream.close();
                    } catch (IOException e) {
                    }
                }
            }


        }

        File file = new File(mFilePath);
        if (file.exists()) {
            file.delete();
        }

        if (mMainOutstream == null) {
            try {
                mMainOutstream = new FileOutputStream(mFilePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                kernel.venCloseReadObject(handle);
                if (mListener != null) {
                    mListener.onResult(IVenListener.Failure);
                }
                return;
            }
        }

        boolean copied = true;
        try {

            long fileSize = kernel.venGetFileSize(handle);
            long totalSize = fileSize;
            int type = (int) kernel.venGetFileType(handle);

            byte[] b = new byte[(int) blockSize];
            int count = 0;
            // The loop never runs for a zero size, so totalSize is never a zero divisor below.
            while (fileSize > 0) {
                long size = fileSize > blockSize ? blockSize : fileSize;
                // When a read returns fewer bytes than were asked for, the copy goes to the
                // IOException handler, which marks the result as failure.
                if (kernel.venGetFileBuff(handle, b, (int) size) != size) {
                    throw new IOException("Short read from " + encryptPath);
                }
                mMainOutstream.write(b, 0, (int) size);
                if (mListener != null) {
                    if (count >= 3) {

                        // Progress is taken from the size remaining before this block is
                        // subtracted. With 4000 bytes in 1000-byte blocks, the 4th block is the
                        // only one reported, at 1 - 1000/4000 = 0.75, so 1.0 is never sent.
                        mListener.onProgress(Math.min((1 - (fileSize * 1f / totalSize)), 1));
                        count = 0;
                    } else {
                        count++;
                    }
                }
                fileSize -= size;
            }


        } catch (FileNotFoundException e) {
            e.printStackTrace();
            copied = false;
        } catch (IOException e) {
            e.printStackTrace();
            copied = false;
        } finally {
            if (mMainOutstream != null) {
                try {
                    mMainOutstream.close();
                } catch (IOException e) {
                }
            }
        }

        // The handle is closed after the output stream and before the result is reported.
        kernel.venCloseReadObject(handle);
        if (mListener != null) {
            mListener.onResult(copied ? IVenListener.Success : IVenListener.Failure);
        }
    }
}
