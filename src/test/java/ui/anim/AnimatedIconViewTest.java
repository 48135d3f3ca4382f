package ui.anim;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimatedIconViewTest {

    private static Bitmap draw(AnimatedIconView view) {
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        view.layout(0, 0, 120, 120);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean drawsSomething(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void everyGlyphStateDrawsAndUnknownStatesDrawNothing() {
        AnimatedIconView view = new AnimatedIconView(RuntimeEnvironment.getApplication(), 2, 0);
        for (int state : new int[]{0, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12}) {
            view.setState(state);
            assertTrue("state " + state, drawsSomething(draw(view)));
        }
        for (int state : new int[]{1, 10}) {
            view.setState(state);
            assertTrue("state " + state, !drawsSomething(draw(view)));
        }
    }

    @Test
    public void stateChangeLeavesNoShapeOfTheEarlierState() {
        // each state, drawn after every path-using state, looks as it does in a fresh view
        int[] pathStates = {3, 7, 9, 11, 12};
        for (int state : pathStates) {
            Bitmap fresh = draw(new AnimatedIconView(RuntimeEnvironment.getApplication(), 2, state));
            for (int earlier : pathStates) {
                AnimatedIconView view = new AnimatedIconView(RuntimeEnvironment.getApplication(), 2, earlier);
                draw(view);
                draw(view);
                view.setState(state);
                assertTrue(earlier + " -> " + state, fresh.sameAs(draw(view)));
            }
        }
    }
}
