/*
 * Custom view that paints one of several glyphs, chosen by the integer state, in white, black or
 * dark gray: crosses, circles, triangles, bars, arrows and corner marks. Every length is a
 * multiple of unit, so the caller scales the whole glyph through that one value. Some glyphs sit
 * at fixed positions measured from the top-left corner, and others are centered on the view's
 * measured width and height. onDraw resets the shared paint and dispatches on state, while
 * drawRing and drawArrow write center, radius and the offsets into fields that the calling case
 * reads afterwards.
 */
package ui.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class AnimatedIconView extends View {
    /**
     * Selects the glyph in onDraw; values with no matching case draw nothing.
     */
    public int state;
    public float unit;
    /**
     * Side, in units, of the square that the view-centered glyphs of states 2 to 6 fit in.
     */
    public int extent;
    public RectF bounds;
    public Path path;
    public Paint paint;
    public float radius;
    public float offsetY;
    public float offsetX;
    /**
     * center, radius and the offsets are scratch values shared with the helpers: drawRing and
     * drawArrow set them, and cases 7, 8, 9 and 11 read them afterwards, so the helper call must
     * come first.
     */
    public float center;

    public AnimatedIconView(Context context) {
        super(context);
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Fills a white shape, a rectangle joined on its right to a trapezoid that widens outward, and
     * leaves that outline in path for the caller to reuse.
     */
    private void drawArrow(Canvas canvas) {
        // With unit = 2, center = 30 - 10 = 20 and both offsets are 10, so the rectangle spans x
        // 10..20 and y 10..30.
        center = 30 * unit / 2 - 5 * unit;
        offsetY = offsetX = 5 * unit;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
        paint.setAntiAlias(true);

        path.reset();
        path.moveTo(center - offsetX, center - offsetY);
        path.lineTo(center, center - offsetY);
        // The right edge lies 6 units further out and 4 units beyond each offset vertically, which
        // produces the flare.
        path.lineTo(center + 6 * unit, center - offsetY - 4 * unit);
        path.lineTo(center + 6 * unit, center + offsetY + 4 * unit);
        path.lineTo(center, center + offsetY);
        path.lineTo(center - offsetX, center + offsetY);
        path.lineTo(center - offsetX, center - offsetY);
        canvas.drawPath(path, paint);
    }

    /**
     * Strokes a white ring 7 pixels wide; with unit = 2 it is centered at (60, 60) with radius 50,
     * and both values stay in the fields for the caller.
     */
    private void drawRing(Canvas canvas) {
        radius = 25 * unit;
        center = 30 * unit;

        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(7);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center, center, radius, paint);
    }

    /**
     * The only constructor that sets unit and creates paint, bounds and path, which onDraw and
     * both helpers use.
     */
    public AnimatedIconView(Context context, float unit, int state) {
        this(context);
        this.state = state;
        this.unit = unit;
        extent = 15;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bounds = new RectF();
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clears whatever the previous draw left in paint, so each case below sets its own color,
        // width, style and anti-aliasing.
        paint.reset();

        switch (state) {
            case 0: { // white cross in a black circle
                // With unit = 2 the disc is centered at (50, 50) with radius 30, and each cross
                // arm reaches 10 pixels from the center along both axes.
                float circleCenter = 50 * unit / 2;
                float circleRadius = 30 * unit / 2;
                float crossOffset = circleRadius / 3;

                paint.setAntiAlias(true);
                paint.setColor(Color.BLACK);
                paint.setStrokeWidth(3);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawCircle(circleCenter, circleCenter, circleRadius, paint);

                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(circleCenter - crossOffset, circleCenter - crossOffset, circleCenter + crossOffset, circleCenter + crossOffset, paint);
                canvas.drawLine(circleCenter - crossOffset, circleCenter + crossOffset, circleCenter + crossOffset, circleCenter - crossOffset, paint);
                canvas.drawCircle(circleCenter, circleCenter, circleRadius, paint);
                break;
            }
            case 1: { // transparent circle
                float circleRadius = 50 * unit / 2;

                paint.setAntiAlias(true);
                paint.setColor(Color.TRANSPARENT);
                paint.setStrokeWidth(3);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawCircle(circleRadius, circleRadius, circleRadius, paint);
                break;
            }
            case 2: // white cross
                paint.setAntiAlias(true);
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(5);
                paint.setStyle(Paint.Style.STROKE);
                // getWidth() / 2 is integer division, so an odd width rounds the center down; each
                // diagonal reaches 7.5 units from it on both axes, which is 15 pixels with unit =
                // 2.
                canvas.drawLine(getWidth() / 2 - extent * unit / 2, getHeight() / 2 - extent * unit / 2, getWidth() / 2 + extent * unit / 2, getHeight() / 2 + extent * unit / 2, paint);
                canvas.drawLine(getWidth() / 2 - extent * unit / 2, getHeight() / 2 + extent * unit / 2, getWidth() / 2 + extent * unit / 2, getHeight() / 2 - extent * unit / 2, paint);
                break;

            case 3: { // circular arrow in a black circle

                float circleCenter = 50 * unit / 2;
                float circleRadius = 30 * unit / 2;
                path.reset();

                paint.setAntiAlias(true);
                paint.setColor(Color.BLACK);
                paint.setStrokeWidth(3);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawCircle(circleCenter, circleCenter, circleRadius, paint);

                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(circleCenter, circleCenter, circleRadius, paint);
                // The arc box is the extent square centered on the view. The sweep starts at 3
                // o'clock and runs 270 degrees clockwise, leaving the quarter from 12 to 3 o'clock
                // open.
                bounds.set(getWidth() / 2 - extent * unit / 2, getHeight() / 2 - extent * unit / 2, getWidth() / 2 + extent * unit / 2, getHeight() / 2 + extent * unit / 2);
                canvas.drawArc(bounds, 0, 270, false, paint);

                path.setFillType(Path.FillType.EVEN_ODD);
                // Small triangle with its apex 2 units above the arc's start point and a base 4
                // units wide on the view's center line.
                path.moveTo(getWidth() / 2 + extent * unit / 2, getHeight() / 2 - 2 * unit);
                path.lineTo(getWidth() / 2 + extent * unit / 2 - 2 * unit, getHeight() / 2);
                path.lineTo(getWidth() / 2 + extent * unit / 2 + 2 * unit, getHeight() / 2);
                path.lineTo(getWidth() / 2 + extent * unit / 2, getHeight() / 2 - 2 * unit);
                path.close();
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawPath(path, paint);


                break;
            }
            case 4:
                path.reset();
                path.setFillType(Path.FillType.EVEN_ODD);
                // Black triangle pointing left, with its tip at the middle of the square's left
                // side and its base along the square's right side.
                path.moveTo(getWidth() / 2 - extent * unit / 2, getHeight() / 2);
                path.lineTo(getWidth() / 2 + extent * unit / 2, getHeight() / 2 - extent * unit / 2);
                path.lineTo(getWidth() / 2 + extent * unit / 2, getHeight() / 2 + extent * unit / 2);
                path.lineTo(getWidth() / 2 - extent * unit / 2, getHeight() / 2);
                path.close();
                paint.setAntiAlias(true);
                paint.setColor(Color.BLACK);
                paint.setStrokeWidth(3);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawPath(path, paint);
                break;
            case 5:

                path.reset();
                path.setFillType(Path.FillType.EVEN_ODD);
                // Mirror of state 4: the base lies on the square's left side and the tip at the
                // middle of its right side.
                path.moveTo(getWidth() / 2 - extent * unit / 2, getHeight() / 2 - extent * unit / 2);
                path.lineTo(getWidth() / 2 + extent * unit / 2, getHeight() / 2);
                path.lineTo(getWidth() / 2 - extent * unit / 2, getHeight() / 2 + extent * unit / 2);
                path.lineTo(getWidth() / 2 - extent * unit / 2, getHeight() / 2 - extent * unit / 2);
                path.close();
                paint.setAntiAlias(true);
                paint.setColor(Color.BLACK);
                paint.setStrokeWidth(3);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawPath(path, paint);
                break;

            case 6:

                path.reset();
                path.setFillType(Path.FillType.EVEN_ODD);
                path.moveTo(getWidth() / 2 - extent * unit / 2, getHeight() / 2 - extent * unit / 2);
                path.lineTo(getWidth() / 2 + extent * unit / 2, getHeight() / 2);
                path.lineTo(getWidth() / 2 - extent * unit / 2, getHeight() / 2 + extent * unit / 2);
                path.lineTo(getWidth() / 2 - extent * unit / 2, getHeight() / 2 - extent * unit / 2);
                path.close();
                paint.setAntiAlias(true);
                paint.setColor(Color.DKGRAY);
                paint.setStrokeWidth(3);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawPath(path, paint);


                break;

            case 7: // triangle inside a ring
                drawRing(canvas);
                // Tip and base lie a third of the ring radius from the center, about 16.7 pixels
                // with unit = 2. The fill keeps the ring's white, because only the style changes.
                offsetY = offsetX = radius / 3;

                paint.setStyle(Paint.Style.FILL);

                path.reset();
                path.moveTo(center + offsetX, center);
                path.lineTo(center - offsetX, center - offsetY);
                path.lineTo(center - offsetX, center + offsetY);
                path.lineTo(center + offsetX, center);
                canvas.drawPath(path, paint);
                break;
            case 8:    // two vertical bars inside a ring

                drawRing(canvas);

                // The bars lie radius / 4 on either side of center and reach radius / 3 up and
                // down; with unit = 2 that is x 47.5 and 72.5, y about 43.3 to 76.7, in the ring's
                // white 7-pixel stroke.
                offsetY = offsetX = radius / 4;
                offsetY = radius / 3;
                canvas.drawLine(center - offsetX, center - offsetY, center - offsetX, center + offsetY, paint);
                canvas.drawLine(center + offsetX, center - offsetY, center + offsetX, center + offsetY, paint);

                break;
            case 9: // arrow shape with two arcs beside it

                drawArrow(canvas);

                // Both boxes use center and offsetY as drawArrow left them; with unit = 2 the
                // inner box spans x 0..48 and y 6..34, and the outer x 0..56 and y 2..38. Each
                // 90-degree sweep from -45 draws only the side facing right.
                RectF innerArc = new RectF(center - 10 * unit, center - offsetY - 2 * unit, center + 14 * unit, center + offsetY + 2 * unit);
                RectF outerArc = new RectF(center - 10 * unit, center - offsetY - 4 * unit, center + 18 * unit, center + offsetY + 4 * unit);
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(4);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(innerArc, -45, 90, false, paint);
                canvas.drawArc(outerArc, -45, 90, false, paint);

                // Strokes the arrow outline still held in path with the white 4-pixel stroke.
                canvas.drawPath(path, paint);

                canvas.drawPath(path, paint);
                break;
            case 11:

                drawArrow(canvas);

                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(4);
                paint.setStyle(Paint.Style.STROKE);
                // Appends to the arrow outline without a reset, so one stroke draws both the
                // shape's edge and an X beside it; with unit = 2 the X spans x 40..56 and y
                // 10..30.
                path.moveTo(center + 10 * unit, center - offsetY);
                path.lineTo(center + 18 * unit, center + offsetY);
                path.moveTo(center + 18 * unit, center - offsetY);
                path.lineTo(center + 10 * unit, center + offsetY);
                canvas.drawPath(path, paint);
                break;

            case 12:

                // Four L-shaped corner marks around a point 25 units from the top-left corner;
                // each corner sits 3 units from that point on both axes, and each of its arms runs
                // 5 units outward.
                center = 50 * unit / 2;
                offsetX = 3 * unit;
                offsetY = 3 * unit;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4);
                paint.setColor(Color.WHITE);
                path.reset();
                path.moveTo(center - offsetX, center - offsetY - 5 * unit);
                path.lineTo(center - offsetX, center - offsetY);
                path.lineTo(center - offsetX - 5 * unit, center - offsetY);

                path.moveTo(center + offsetX, center - offsetY - 5 * unit);
                path.lineTo(center + offsetX, center - offsetY);
                path.lineTo(center + offsetX + 5 * unit, center - offsetY);

                path.moveTo(center - offsetX, center + offsetY + 5 * unit);
                path.lineTo(center - offsetX, center + offsetY);
                path.lineTo(center - offsetX - 5 * unit, center + offsetY);

                path.moveTo(center + offsetX, center + offsetY + 5 * unit);
                path.lineTo(center + offsetX, center + offsetY);
                path.lineTo(center + offsetX + 5 * unit, center + offsetY);
                canvas.drawPath(path, paint);
                break;

        }
    }
}
