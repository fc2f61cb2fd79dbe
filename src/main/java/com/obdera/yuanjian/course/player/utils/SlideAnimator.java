/*
 * Builds eight 500 ms TranslateAnimations and plays three at once to hide or show three bound
 * views: the first slides vertically at the top, the second horizontally, the third vertically at
 * the bottom. bindViews must run before hideViews or showViews, which otherwise hit null views.
 * Each animation gets a listener built with the view it moves.
 */
package com.obdera.yuanjian.course.player.utils;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.obdera.yuanjian.course.player.c.ViewHideListener;
import com.obdera.yuanjian.course.player.c.ViewShowListener;

public class SlideAnimator {
    private TranslateAnimation slideDownIn;
    private TranslateAnimation slideUpIn;

    private TranslateAnimation slideUpOut;
    private TranslateAnimation slideDownOut;

    private TranslateAnimation slideLeftIn;
    private TranslateAnimation slideRightOut;

    private TranslateAnimation wideSlideLeftIn;
    private TranslateAnimation wideSlideRightOut;

    private View firstView;
    private View secondView;
    private View thirdView;


    public SlideAnimator() {
        if (slideDownIn == null) {
            // Arguments are fromX, toX, fromY, toY in pixels: the view starts 80 px above its
            // place and slides down into it.
            slideDownIn = new TranslateAnimation(0, 0, -80, 0);
            slideDownIn.setDuration(500);
        }
        if (slideUpOut == null) {
            slideUpOut = new TranslateAnimation(0, 0, 0, -80);
            slideUpOut.setDuration(500);
        }
        if (slideLeftIn == null) {
            slideLeftIn = new TranslateAnimation(80, 0, 0, 0);
            slideLeftIn.setDuration(500);
        }
        if (slideRightOut == null) {
            slideRightOut = new TranslateAnimation(0, 80, 0, 0);
            slideRightOut.setDuration(500);
        }
        if (slideUpIn == null) {
            slideUpIn = new TranslateAnimation(0, 0, 80, 0);
            slideUpIn.setDuration(500);
        }
        if (slideDownOut == null) {
            slideDownOut = new TranslateAnimation(0, 0, 0, 80);
            slideDownOut.setDuration(500);
        }
        if (wideSlideLeftIn == null) {
            // Same motion as slideLeftIn over 300 px instead of 80.
            wideSlideLeftIn = new TranslateAnimation(300, 0, 0, 0);
            wideSlideLeftIn.setDuration(500);
        }
        if (wideSlideRightOut == null) {
            wideSlideRightOut = new TranslateAnimation(0, 300, 0, 0);
            wideSlideRightOut.setDuration(500);
        }
    }

    public void hideViews() {
        // Hiding moves the third view down, the first up and the second to the right.
        thirdView.startAnimation(slideDownOut);
        firstView.startAnimation(slideUpOut);
        secondView.startAnimation(slideRightOut);

    }

    public void bindViews(View firstView, View secondView, View thirdView) {
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        // Animations are shared per instance, so calling bindViews again replaces each listener
        // with one for the new views.
        slideRightOut.setAnimationListener(new ViewHideListener(secondView));
        slideLeftIn.setAnimationListener(new ViewShowListener(this.secondView));
        slideUpOut.setAnimationListener(new ViewHideListener(firstView));
        slideDownIn.setAnimationListener(new ViewShowListener(firstView));
        slideDownOut.setAnimationListener(new ViewHideListener(this.thirdView));
        slideUpIn.setAnimationListener(new ViewShowListener(this.thirdView));

        wideSlideRightOut.setAnimationListener(new ViewHideListener(this.secondView));
        wideSlideLeftIn.setAnimationListener(new ViewShowListener(this.secondView));
    }

    public void showViews() {
        // Showing plays the reverse slides, each view ending at offset 0.
        thirdView.startAnimation(slideUpIn);
        firstView.startAnimation(slideDownIn);
        secondView.startAnimation(slideLeftIn);
    }
}
