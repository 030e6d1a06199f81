/*
 * Plays a file through VenPlayer on a GLSurfaceView that is its own renderer. The GL thread calls
 * render from onDrawFrame, and each frame that draws requests the next, so frames chain while the
 * view renders only when dirty. Callers set the path and listener, then call prepare and start. A
 * Timer polls the position every 75 ms and posts progress or completion to mHandler, which calls
 * the PlayerListener on the thread that built the view. The shared mEnableRender flag stops the
 * render loop.
 */
package com.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.player.PlayerListener;
import com.valdeza.kernel.VenPlayer;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 视频播放控件实现
 */
public class XVideoView extends GLSurfaceView implements GLSurfaceView.Renderer {

    private static final String TAG = XVideoView.class.getSimpleName();

    private SurfaceTexture surfaceTexture;

    /**
     * Set when the surface is destroyed, so that the next onDrawFrame draws one frame even while
     * the player is paused.
     */
    private boolean renderByRestore = false;

    private boolean enableDrawFrame = true;

    private final int MSG_PREPARED = 0;
    private final int MSG_NOTIFY = 1;
    private final int MSG_COMPLETE = 2;

    private Timer mTimer;

    public PlayerListener listener;
    /**
     * Bound to the looper of the thread that constructs the view. The listener must be set before
     * prepare, since every message here dereferences it.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_PREPARED:
                    listener.onPrepared();
                    break;
                case MSG_NOTIFY:
                    listener.onProgress(msg.arg1, msg.arg2);
                    break;
                case MSG_COMPLETE:
                    listener.onCompleted();
                    break;
            }
        }
    };
    private TimerTask mTimerTask;
    private String path;

    private VenPlayer mPlayer;

    /**
     * Read on the GL thread and set from the caller's thread and from surfaceDestroyed; false ends
     * the retry loop in onDrawFrame.
     */
    private AtomicBoolean mEnableRender = new AtomicBoolean();

    public XVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        mEnableRender.set(true);
        super.onAttachedToWindow();

        // In this mode a frame is drawn only after requestRender, which start and each successful
        // render call.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The video size is the preferred size. An unspecified spec measures to it, while exact
        // and at-most specs take the spec size.
        setMeasuredDimension(getDefaultSize(mPlayer.getWidth(), widthMeasureSpec), getDefaultSize(mPlayer.getHeight(), heightMeasureSpec));
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A SurfaceTexture on the player's texture is built only when hardware is supported; one
        // left from an earlier surface is released first.
        if (mPlayer.supportHW()) {
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
            surfaceTexture = new SurfaceTexture(mPlayer.getTextureId());
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        /// 设置视口的大小
        GLES20.glViewport(0, 0, width, height);

        mPlayer.changeSize(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        mEnableRender.set(false);
        /// 处于暂停的时候，调用了这个方法，等待再调用渲染的话，它不执行；
        renderByRestore = true;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (surfaceTexture != null) {
            surfaceTexture.updateTexImage();
        }
        if (renderByRestore) {
            renderByRestore = false;
            /// 主要是为了绘制已暂停的画面
            mPlayer.render();
        } else if (enableDrawFrame) {
            // While render does not return 0, this loop sleeps 40 ms and retries, holding the GL
            // thread until a frame draws or rendering is disabled.
            while (mEnableRender.get()) {
                // closePlayer takes the same lock, so the player is not released during a render.
                synchronized (mPlayer) {
                    if (mEnableRender.get() && mPlayer.render() == 0) {
                        requestRender();//准备下一帧
                        return;//返回，不延迟
                    }
                }
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public void setPath(String path, boolean enableDrawFrame) {
        this.path = path;
        this.enableDrawFrame = enableDrawFrame;
    }

    public int getDuration() {
        return mPlayer.getDuration();
    }

    public int getPosition() {
        return mPlayer.getPosition();
    }

    public void seekto(int step) {
        mPlayer.seekTo(step);
    }

    /**
     * 准备
     */
    public void prepare() {
        mEnableRender.set(true);
        // The timer and the prepared callback start only when prepare succeeds; a false return
        // reports nothing.
        if (mPlayer.prepare(path)) {
            startTimer();
            mHandler.sendEmptyMessage(MSG_PREPARED);
        }
    }

    public int getVideoWidth() {
        return mPlayer.getWidth();
    }

    public int getVideoHeight() {
        return mPlayer.getHeight();
    }


    /**
     * 开启播放
     */
    public void start() {
        mEnableRender.set(true);
        mPlayer.start();
        requestRender();//下一帧
        startTimer();
    }

    public void pause() {
        mPlayer.pause();
        mEnableRender.set(false);
        canelTimer();
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    private void startTimer() {
        canelTimer();
        mTimer = new Timer();
        // Duration is read once when the timer starts, and each polled position is compared with
        // this value.
        final int duration = getDuration();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                int position = getPosition();
                // With duration 10000 and position 9950 the gap is 50, so MSG_COMPLETE is posted
                // once and the task stops; start() schedules a new one.
                if (Math.abs(position - duration) > 60) {
                    mHandler.obtainMessage(MSG_NOTIFY, duration, position).sendToTarget();
                } else {
                    cancel();
                    mHandler.sendEmptyMessage(MSG_COMPLETE);
                }
            }
        };
        // The first poll runs after 10 ms and then every 75 ms, until canelTimer runs from pause,
        // closePlayer or the next startTimer.
        mTimer.schedule(mTimerTask, 10, 75);

    }

    private void canelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private void initView() {
        mPlayer = new VenPlayer();

        setEGLContextClientVersion(2);

        setRenderer(this);
    }

    public boolean isPlaying() {
        return mPlayer.getState() == VenPlayer.STATE_PLAYING ? true : false;
    }

    public void closePlayer() {
        mEnableRender.set(false);
        canelTimer();

        if (mPlayer != null) {
            // mEnableRender is cleared before the lock is taken, so once it is held the render
            // loop will not call render again.
            synchronized (mPlayer) {
                mPlayer.stop();
                mPlayer.release();
            }
        }
    }

}
