/*
 * Cross-fades views with 500 ms alpha animations and sets the visibility at the matching end of
 * each fade. An optional callback is posted to a Handler once a fade finishes. It is posted at
 * once if the view is already in the target state. The one-argument switchViews runs both fades
 * together, while the Handler variant starts the fade-in only after the fade-out ends.
 */
package com.cynebex.utils;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.cynebex.utils.listener.SimpleAnimationListener;

public final class ViewUtils {
    public static void switchViews(@NonNull View oldView, @NonNull View newView) {
        fadeOutView(oldView);
        fadeInView(newView);
    }

    public static void switchViews(@NonNull View oldView, @NonNull final View newView, @NonNull Handler handler){
        fadeOutView(oldView, new Runnable() {
            @Override
            public void run() {
                fadeInView(newView);
            }
        }, handler);
    }

    public static void fadeOutView(@NonNull final View view){
        fadeOutView(view, null, null);
    }

    public static void fadeOutView(@NonNull final View view, @Nullable final Runnable runnable, @Nullable final Handler handler){
        // Only a GONE view skips the animation. An INVISIBLE view is still faded out and then made
        // GONE.
        if(view.getVisibility() == View.GONE){
            postRunnable(handler, runnable);
        } else{
            Animation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setInterpolator(new DecelerateInterpolator());
            fadeOut.setDuration(500);

            fadeOut.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The AlphaAnimation does not keep its end state, so the view would reappear
                    // at full opacity unless it is hidden here.
                    view.setVisibility(View.GONE);

                    postRunnable(handler, runnable);
                }
            });

            view.startAnimation(fadeOut);
        }
    }

    public static void fadeInView(@NonNull final View view){
        fadeInView(view, null, null);
    }

    public static void fadeInView(@NonNull final View view, @Nullable final Runnable runnable, @Nullable final Handler handler){
        // A GONE or an INVISIBLE view is animated. Only a view that is already VISIBLE has its
        // callback posted right away.
        if(view.getVisibility() == View.VISIBLE){
            postRunnable(handler, runnable);
        } else{
            Animation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setInterpolator(new AccelerateInterpolator());
            fadeIn.setDuration(500);

            fadeIn.setAnimationListener(new SimpleAnimationListener(){
                @Override
                public void onAnimationStart(Animation animation){
                    // The view is made visible when the animation starts, so the fade from alpha 0
                    // is actually drawn.
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation){
                    postRunnable(handler, runnable);
                }
            });

            view.startAnimation(fadeIn);
        }
    }

    private static void postRunnable(@Nullable Handler handler, @Nullable Runnable runnable){
        // The runnable is silently dropped unless both arguments are non-null. For example,
        // fadeOutView(view, r, null) never runs r.
        if(handler != null && runnable != null){
            handler.post(runnable);
        }
    }
}
