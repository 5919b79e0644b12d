/*
 * Builds a one-shot frame animation of the goal background that plays only as many frames as a
 * percentage calls for. The last animation built stays in a field until release clears it.
 */
package com.nordelor.taskkiller.methods;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.nordelor.taskkiller.R;

public final class GoalBgAnimator {
    /**
     * Holds the most recent animation from createAnimation; release only drops this reference.
     */
    private AnimationDrawable frameAnimation;
    private int[] frameResIds = {
            R.drawable.goal_bg1, R.drawable.goal_bg3, R.drawable.goal_bg5,
            R.drawable.goal_bg7, R.drawable.goal_bg9, R.drawable.goal_bg11,
            R.drawable.goal_bg13, R.drawable.goal_bg15, R.drawable.goal_bg17,
            R.drawable.goal_bg19, R.drawable.goal_bg21, R.drawable.goal_bg23,
            R.drawable.goal_bg25, R.drawable.goal_bg27, R.drawable.goal_bg29,
            R.drawable.goal_bg31, R.drawable.goal_bg33, R.drawable.goal_bg35};

    public AnimationDrawable createAnimation(Context c, int percentage) {
        AnimationDrawable aniFrame = null;
        try {
            frameAnimation = new AnimationDrawable();
            // Scales the 18 frames by the percentage with integer truncation: 50 gives 18 * 50 /
            // 100 = 9 frames at 20 ms each, about 180 ms in total, while 5 or 0 gives an empty
            // animation.
            int frameCount = frameResIds.length * percentage / 100;
            for (int i = 0; i < frameCount; i++) {
                Drawable frame = c.getResources().getDrawable(frameResIds[i]);
                frameAnimation.addFrame(frame, 20);
            }
            frameAnimation.setOneShot(true);
            aniFrame = frameAnimation;
        } catch (NullPointerException e) {
            aniFrame = null;
        }
        return aniFrame;
    }

    public void release() {
        frameAnimation = null;
    }
}
