/*
 * Slide animations built on TransformAnimation that move a view by its own width or height. create
 * picks a horizontal or vertical subclass from the direction; each frame turns the interpolated
 * time into a translation, lets the base class update alpha, then writes the matrix.
 */
package unnamed;

import android.view.animation.Transformation;

public class SlideAnimation extends TransformAnimation {
    static class HorizontalSlide extends SlideAnimation {
        private HorizontalSlide(int direction, boolean reverse, long duration) {
            super(direction, reverse, duration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Forward runs progress 0 to 1, reverse -1 to 0. For LEFT, forward takes translationX
            // from 0 to -width (out to the left) and reverse from +width to 0 (in from the right).
            float progress = reverse ? interpolatedTime - 1 : interpolatedTime;
            if (direction == RIGHT) {
                // RIGHT flips the sign, so forward ends at +width.
                progress *= -1;
            }
            translationX = -progress * width;
            super.applyTransformation(interpolatedTime, t);
            applyMatrix(t);
        }
    }

    static class VerticalSlide extends SlideAnimation {
        private VerticalSlide(int direction, boolean reverse, long duration) {
            super(direction, reverse, duration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Same scheme vertically: UP forward ends at -height, DOWN forward at +height.
            float progress = reverse ? interpolatedTime - 1 : interpolatedTime;
            if (direction == DOWN) {
                progress *= -1;
            }
            translationY = -progress * height;
            super.applyTransformation(interpolatedTime, t);
            applyMatrix(t);
        }
    }

    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;

    public static SlideAnimation create(int direction, boolean reverse, long duration) {
        switch (direction) {
            case UP:
            case DOWN:
                return new VerticalSlide(direction, reverse, duration);
            case LEFT:
            case RIGHT:
                return new HorizontalSlide(direction, reverse, duration);
            default:
                // Unknown directions give null, so callers must check the result.
                return null;
        }
    }

    protected final boolean reverse;
    protected final int direction;

    /**
     * Outside this class, instances come only from create.
     */
    private SlideAnimation(int direction, boolean reverse, long duration) {
        this.direction = direction;
        this.reverse = reverse;
        setDuration(duration);
    }
}
