/*
 * Declares the native video player that XVideoView drives: prepare a path, start, pause, seek,
 * render a frame on the GL thread, stop and release. XVideoView answers isPlaying by comparing
 * getState with STATE_PLAYING, and reads the video size and duration from here.
 */
package com.valdeza.kernel;

public class VenPlayer {

    public static final int STATE_ERROR = -1;                                      /// 错误状态
    public static final int STATE_IDLE = 0;                                          /// 空闲，初始化状态
    public static final int STATE_PREPARE = 1;                                      /// 正在准备
    public static final int STATE_PREPARED = 2;                                      /// 准备完成
    public static final int STATE_PLAYING = 3;                                          /// 正在播放

    ///视频渲染开始
    public static final int PLAYER_MSG_VIDEO_RENDERING_START   = 1;
    /** 音频渲染开始 */
    public static final int PLAYER_MSG_AUDIO_RENDERING_START   = 2;
    /** 视频大小改变 */
    public static final int PLAYER_MSG_VIDEO_SIZE_CHANGED      = 3;
    ///缓冲开始
    public static final int PLAYER_MSG_BUFFERING_START         = 4;
    ///缓冲结束
    public static final int PLAYER_MSG_BUFFERING_END           = 5;
    /** 停止消息 */
    public static final int PLAYER_MSG_STOP                    = 6;
    /** 额外数据消息 */
    public static final int PLAYER_MSG_EXTRA_DATA              = 7;
    /** 视频包 */
    public static final int PLAYER_MSG_VIDEO_PACKET            = 8;

    public static final int PLAYER_MSG_PREPARED                = 0;

    /**
     * 开启视频播放
     *
     * @param path 视频路径
     */
    public native boolean prepare(String path);


    /**
     * 添加水印，将水印统一绘制成一张图，此处传入图片buf
     *
     * @return id 当前图片id
     */
    public native long addImage(int iW, int iH, byte[] data, double px, double py);


    /**
     * 根据id更新图片位置
     *
     * @param id 图片id
     */
    public native void updateImagePos(long id, double px, double py);


    public native void clearImage();

    /**
     * XVideoView takes a return of 0 as a drawn frame and requests the next one; any other value
     * makes it wait 40 ms and retry.
     */
    public native int render();


    /**
     * Receives the GL surface size from onSurfaceChanged each time the surface changes.
     */
    public native void changeSize(int width, int height);


    public native void seekTo(int ms);

    public native int getPosition();

    public native int getDuration();

    public native void release();


    public native void start();


    public native void stop();


    public native void pause();


    public native int getWidth();


    public native int getHeight();


    public native int getState();


    /**
     * When supportHW is true, XVideoView wraps this texture id in a SurfaceTexture when the
     * surface is created and updates it before each render.
     */
    public native int getTextureId();


    public native boolean supportHW();
}
