/*
 * Tests CacheSpan, IdentityHashMap, MatrixProperty and SquareImageView one by one under the plain
 * Robolectric runner, with no login or backend. Each object is built directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.galdaro.sns.common.view.SquareImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Classes from another version of the app that nothing calls but that are kept. */
@RunWith(RobolectricTestRunner.class)
public class UncalledClassesTest {

    @Test
    public void cacheSpansSortByKeyThenPosition() {
        CacheSpan a = new CacheSpan("a", 100, 10, 0, new File("x"));
        CacheSpan b = new CacheSpan("a", 5, -1, 0, null);
        CacheSpan c = new CacheSpan("b", 0, 10, 0, null);
        // Within key "a", b sorts before a by its smaller second argument, 5 against 100. b, with
        // -1 and no file, is both a hole and open-ended, while a is neither.
        assertTrue(b.compareTo(a) < 0);
        // The key decides first: a at 100 still comes before c at 0, because "a" sorts before "b".
        assertTrue(a.compareTo(c) < 0);
        assertTrue(b.isHole() && b.isOpenEnded());
        assertFalse(a.isHole() || a.isOpenEnded());
    }

    @Test
    public void identityHashMapMatchesKeysByReference() {
        IdentityHashMap<String, Integer> map = new IdentityHashMap<>(16);
        String key = new String("k");
        // This put returns a boolean, false for a new key and true on replacing one, unlike
        // java.util's maps, which return the old value.
        assertFalse(map.put(key, 1));
        assertTrue(map.put(key, 2));
        assertEquals(Integer.valueOf(2), map.get(key));
        // An equal but separate String finds nothing, because keys match by reference.
        assertNull(map.get(new String("k")));
    }

    @Test
    public void matrixPropertySetsAndReadsTheImageMatrix() {
        ImageView view = new ImageView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setImageBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 20, 20);
        Matrix matrix = new Matrix();
        matrix.setTranslate(5, 7);
        MatrixProperty property = new MatrixProperty();
        property.set(view, matrix);
        // Matrix.equals compares values, so get need not return the same object.
        assertEquals(matrix, property.get(view));
    }

    @Test
    public void squareImageViewIsAsTallAsItIsWide() {
        SquareImageView view = new SquareImageView(Robolectric.buildActivity(Activity.class).setup().get());
        view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        // Measured EXACTLY at 120 wide and 40 tall, the height follows the width at 120, not the
        // 40 asked for.
        assertEquals(120, view.getMeasuredHeight());
    }
}
