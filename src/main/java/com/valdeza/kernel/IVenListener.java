package com.valdeza.kernel;

/**
 * <p>
 * 用来监听一个视频生成的结果
 */
public interface IVenListener {
    /**
     * Result codes that ReadFile and VenFile pass when they finish.
     */
    int Success = 1;

    int Failure = 0;

    /**
     * 这是生成视频或解密视频的进度
     *
     * @param progress 进度（0~1）
     */
    void onProgress(float progress);

    /**
     * 操作完成的回调
     *
     * @param success 结果，{@link #Success} 表示成功
     */
    void onResult(int success);

}
