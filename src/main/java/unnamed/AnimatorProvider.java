package unnamed;

import android.animation.Animator;
import android.view.View;

/**
 * 可扩展的动画接口类，用于实现adapter下面动画的封装
 */
public interface AnimatorProvider {
    /**
     * 返回动画实现数组
     *
     * @param itemView 条目视图
     */
    Animator[] getAnimators(View itemView);

}
