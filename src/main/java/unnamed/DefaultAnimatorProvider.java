package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The adapter's item animation when none is set: the item fades in.
 */
public class DefaultAnimatorProvider implements AnimatorProvider {

    @Override
    public Animator[] getAnimators(View itemView) {
        return new Animator[]{ObjectAnimator.ofFloat(itemView, "alpha", 0f, 1f)};
    }
}
