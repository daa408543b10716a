/*
 * Animation that carries view-style properties (alpha, pivot, scale, rotation, translation, camera
 * position) and turns them into a Transformation. Subclasses set the fields in applyTransformation
 * and then call applyMatrix, which builds the matrix as rotate, then scale, then translate, and
 * copies alpha.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class TransformAnimation extends Animation {
    private final Camera camera = new Camera();
    protected int width = 0;
    protected int height = 0;
    protected float alpha = 1f;
    protected float pivotX = 0f;
    protected float pivotY = 0f;
    protected float scaleX = 1f;
    protected float scaleY = 1f;
    protected float rotationX = 0f;
    protected float rotationY = 0f;
    protected float rotationZ = 0f;
    protected float translationX = 0f;
    protected float translationY = 0f;
    protected float translationZ = 0f;
    protected float cameraX = 0f;
    protected float cameraY = 0f;
    protected float cameraZ = -8f;
    /**
     * Both start at -1, which turns alpha blending off; only when both are 0 or above is alpha
     * interpolated between them.
     */
    private float startAlpha = -1f;
    private float endAlpha = -1f;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.width = width;
        // The view's size lets subclasses express motion in multiples of its width and height.
        this.height = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (startAlpha >= 0 && endAlpha >= 0) {
            // With start 0 and end 1, time 0.25 gives alpha 0.25.
            alpha = startAlpha + (endAlpha - startAlpha) * interpolatedTime;
        }
    }

    protected void applyMatrix(Transformation t) {
        final Matrix m = t.getMatrix();
        final float width = this.width;
        final float height = this.height;
        final float pivotX = this.pivotX;
        final float pivotY = this.pivotY;
        final float rotationX = this.rotationX;
        final float rotationY = this.rotationY;
        final float rotationZ = this.rotationZ;
        // Rotation goes through a 3D Camera, saved and restored around use so its state does not
        // carry into the next frame.
        if (rotationX != 0f || rotationY != 0f || rotationZ != 0f) {
            final Camera camera = this.camera;
            camera.save();
            // Camera.setLocation exists only from API 12; below that the camera's default location
            // is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                camera.setLocation(cameraX, cameraY, cameraZ);
            }
            if (translationZ != 0f) {
                camera.translate(0f, 0f, translationZ);
            }
            camera.rotateX(rotationX);
            camera.rotateY(rotationY);
            camera.rotateZ(-rotationZ);
            camera.getMatrix(m);
            camera.restore();
            // Moving to minus the pivot before and back after makes the rotation turn around the
            // pivot point.
            m.preTranslate(-pivotX, -pivotY);
            m.postTranslate(pivotX, pivotY);
        }
        final float scaleX = this.scaleX;
        final float scaleY = this.scaleY;
        if (scaleX != 1f || scaleY != 1f) {
            m.postScale(scaleX, scaleY);
            // Shifts the scaled view so the pivot stays put: width 100, pivotX 50 and scaleX 2
            // give -(50/100)*(200-100) = -50.
            m.postTranslate(-(pivotX / width) * ((width * scaleX) - width), -(pivotY / height) * ((height * scaleY) - height));
        }
        // Translation comes last, in unscaled pixels.
        m.postTranslate(translationX, translationY);
        t.setAlpha(alpha);
    }
}
