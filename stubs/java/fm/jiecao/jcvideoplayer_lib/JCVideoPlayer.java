package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the JieCao video player (not served for AndroidX; a player is not rebuilt here): it
 * holds the URL and the state the app reads. Its start button plays, pauses and resumes; one
 * player plays at a time, and releasing it takes it back to the normal state.
 */
public abstract class JCVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    private static JCVideoPlayer playing;

    public int currentState = CURRENT_STATE_NORMAL;
    public String url;
    public ImageView startButton;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(v -> {
            if (currentState == CURRENT_STATE_PLAYING) {
                currentState = CURRENT_STATE_PAUSE;
            } else if (currentState == CURRENT_STATE_PAUSE) {
                currentState = CURRENT_STATE_PLAYING;
            } else if (url != null) {
                releaseAllVideos();
                playing = this;
                currentState = CURRENT_STATE_PLAYING;
            }
        });
    }

    public boolean setUp(String url, int screen, Object... objects) {
        this.url = url;
        return true;
    }

    public void release() {
        if (playing == this) {
            releaseAllVideos();
        }
    }

    public static void releaseAllVideos() {
        if (playing != null) {
            playing.currentState = CURRENT_STATE_NORMAL;
            playing = null;
        }
    }
}
