/*
 * Builds an encrypted container from a source file through VenKernel's write API. A write handle
 * is created and given the source path, the current time and, when that file exists, a thumbnail
 * path; venBuildFile then writes the container to the output path. The handle is closed before the
 * listener gets the result, and no progress is reported.
 */
package com.valdeza.kernel;

import com.alvaza.base.lib.utils.FileUtils;

/**
 * <p>
 * 写加密文件
 */
public class VenFile {
    private static final String TAG = VenFile.class.getSimpleName();

    private String src;
    private String thumb;
    private String output;
    private IVenListener iVenListener;


    private VenKernel kernel;

    public VenFile(String src, String thumb, String output, IVenListener iVenListener) {
        super();
        this.src = src;
        this.thumb = thumb;
        this.output = output;
        this.iVenListener = iVenListener;

        kernel = new VenKernel();
    }

    public void process() {
        long handle = kernel.venCreateWriteObject();
        long startTime = System.currentTimeMillis();
        kernel.venSetFilePath(handle, src);

        long fileTime = System.currentTimeMillis();

        kernel.venSetTime(handle, fileTime);

        // A missing thumbnail is not an error; the build goes ahead without one.
        if (FileUtils.isExist(thumb)) {
            kernel.venSetThumbPath(handle, thumb);
        }

        long built = kernel.venBuildFile(handle, output);


        kernel.venCloseWriteObject(handle);
        // The result is reported after the handle is closed; the build returns 0 when it succeeded.
        if (iVenListener != null) {
            iVenListener.onResult(built == 0 ? IVenListener.Success : IVenListener.Failure);
        }
    }

}
