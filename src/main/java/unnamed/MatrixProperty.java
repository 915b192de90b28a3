package unnamed;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

/**
 * 动画辅助，获取或设置ImageView的Matrix
 */
public class MatrixProperty extends Property<ImageView, Matrix> {

    /**
     * matrix临时实例
     */
    public final Matrix tempMatrix = new Matrix();

    /**
     * The name identifies this property to the animation framework.
     */
    public MatrixProperty() {
        super(Matrix.class, "imageMatrixProperty");
    }

    @Override
    public void set(ImageView view, Matrix matrix) {
        view.setImageMatrix(matrix);
    }

    /**
     * Always returns the same tempMatrix, so each call overwrites the last result. Copy it if it
     * must be kept.
     */
    @Override
    public Matrix get(ImageView view) {
        // Copy the ImageView's Matrix to the temp instance
        tempMatrix.set(view.getImageMatrix());
        // Return our temp instance
        return tempMatrix;
    }
}
