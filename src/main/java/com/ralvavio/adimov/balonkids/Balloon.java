/*
 * An ImageView balloon, tinted one colour and sized from a height in dp at half that width, that
 * rises off the top of its area and reports how it ended. releaseBalloon moves the view's Y with a
 * linear ObjectAnimator. onTouchEvent and the animator's end listener both check and set the
 * popped flag, so the listener gets popBalloon with true for a touch or false for a miss, and only
 * for whichever comes first. setPopped lets the owner set or clear that flag.
 */
package com.ralvavio.adimov.balonkids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * A balloon tinted with its colour. Once released it rises past the top of the game area; it
 * tells its listener (the context that made it) once whether it was popped by touch or missed.
 */
public class Balloon extends ImageView {

    public interface BalloonListener {
        void popBalloon(Balloon b, boolean touched);
    }

    private final BalloonListener listener;
    private final int heightPx;
    private ObjectAnimator animator;
    private boolean popped;

    public Balloon(Context context, int color, int heightDp) {
        super(context);
        // Throws ClassCastException unless the context implements BalloonListener.
        listener = (BalloonListener) context;
        heightPx = Math.round(heightDp * context.getResources().getDisplayMetrics().density);
        setImageResource(R.drawable.balloon);
        setColorFilter(color);
        setScaleType(ScaleType.FIT_XY);
        // Width is half the height: 100 dp at density 2.0 gives a view 200 px high and 100 px
        // wide.
        setLayoutParams(new ViewGroup.LayoutParams(heightPx / 2, heightPx));
    }

    /**
     * Makes the balloon rise from where it stands, below an area screenHeight high, to past its
     * top in duration ms. A balloon that gets there unpopped is missed.
     */
    public void releaseBalloon(int screenHeight, int duration) {
        // The animation ends at -heightPx, so the whole balloon is above Y 0 before a miss is
        // reported.
        animator = ObjectAnimator.ofFloat(this, View.Y, getY(), -heightPx);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!popped) {
                    popped = true;
                    listener.popBalloon(Balloon.this, false);
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !popped) {
            // Set before cancel, because cancel also runs onAnimationEnd, which would otherwise
            // report a miss as well.
            popped = true;
            animator.cancel();
            listener.popBalloon(this, true);
        }
        return true;
    }

    public void setPopped(boolean popped) {
        this.popped = popped;
    }
}
