package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * 用来包裹多个动画
 * 调用start时所有动画将同时开始执行
 */
public class AnimationSet {
    /**
     * 需要启动的动画列表
     */
    public final ArrayList<Animator> pendingAnimators = new ArrayList<>();
    /**
     * 动画启动、结束的回调，代理动画是否都执行完毕
     */
    public final AnimatorListenerAdapter proxyListener = new AnimatorListenerAdapter() {

        // Shared across runs of the set, and reset only after all animators have ended.
        private boolean startNotified = false;
        private int finishedCount = 0;

        @Override
        public void onAnimationStart(View view) {
            if (startNotified) {
                // Return early if we have already called the listeners
                return;
            }
            startNotified = true;

            // Notify the listener that we have started
            if (listener != null) {
                // null is passed because the set does not stand for one view.
                listener.onAnimationStart(null);
            }
        }

        @Override
        public void onAnimationEnd(View view) {
            // Add one to our counter, but this isn't atomic. Only meant to work on UI thread.
            finishedCount++;

            // Counts only animators carrying the proxy, which start attaches only when a listener
            // is set.
            if (finishedCount == pendingAnimators.size()) {
                // If all animations have finished, notify the listener
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
                // And reset the state
                resetState();
            }
        }

        /**
         * 重置实例状态
         */
        void resetState() {
            finishedCount = 0;
            startNotified = false;
            // Clears started so start can run again. pendingAnimators is kept, so the same
            // animators run again.
            AnimationSet.this.reset();
        }

    };
    /**
     * 动画时长
     */
    public long duration = -1L;
    /**
     * 动画插值器，用来实现动画连续等复杂效果
     */
    public Interpolator interpolator;
    /**
     * 动画的生命周期监听器
     */
    public AnimatorListener listener;
    /**
     * 防止重复执行
     */
    public boolean started;

    /**
     * 取消动画
     */
    public void cancel() {
        // Cancelling a set that has not started does nothing.
        if (!started) {
            // 动画没有执行，直接返回
            return;
        }

        // Cancel all of the pending animators
        for (Animator animator : pendingAnimators) {
            animator.cancel();
        }

        // Reset our state
        started = false;
    }

    /**
     * 重置状态，可用户重复执行
     */
    public void reset() {
        started = false;
    }

    /**
     * 添加动画
     */
    public AnimationSet add(Animator animator) {
        // After start, add is ignored until reset or cancel.
        if (!started) {
            pendingAnimators.add(animator);
        }
        return this;
    }

    /**
     * 添加有依赖关系的动画
     */
    public AnimationSet addSequence(Animator animator1, Animator animator2) {
        // Like add, ignored after start until reset or cancel.
        if (!started) {
            pendingAnimators.add(animator1);
            // The delay is taken from animator1's duration at call time. For example, 300 ms
            // delays animator2 by 300 ms even if setDuration later changes both durations.
            animator2.setStartDelay(animator1.getDuration());
            pendingAnimators.add(animator2);
        }
        return this;
    }

    /**
     * 设置动画执行时长
     */
    public AnimationSet setDuration(long duration) {
        if (!started) {
            this.duration = duration;
        }
        return this;
    }

    /**
     * 设置动画插值器
     */
    public AnimationSet setInterpolator(Interpolator interpolator) {
        if (!started) {
            this.interpolator = interpolator;
        }
        return this;
    }

    /**
     * 设置动画生命周期监听器
     */
    public AnimationSet setListener(AnimatorListener listener) {
        if (!started) {
            this.listener = listener;
        }
        return this;
    }

    /**
     * 开始动画，将同时开始所有动画执行
     */
    public void start() {
        if (started) {
            // Skip if we've already started
            return;
        }

        for (Animator animator : pendingAnimators) {
            // If we have a duration, set it
            if (duration >= 0L) {
                animator.setDuration(duration);
            }
            // If we have an interpolator set it
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }

            // Set our proxy listener
            if (listener != null) {
                // Without a listener the proxy is not attached and no start or end counting
                // happens.
                animator.setListener(proxyListener);
            }
            // Start
            animator.start();
        }

        // Set the 'started' flag
        started = true;
    }
}
