/*
 * Builds seven indicator shapes once, at class load, each scaled into the square from -1 to 1. It
 * also builds a morph from each shape to the next, wrapping from the last back to the first. Each
 * instance keeps its spec plus its own Path and Matrix.
 */
package app.loadingindicator;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.google.android.material.loadingindicator.LoadingIndicatorSpec;

import morph.ShapeMorph;

import polygon.ShapePolygon;

import shapes.IndicatorShapes;

public final class LoadingIndicatorPathBuilder {

    public static final ShapePolygon[] SHAPES;
    public static final ShapeMorph[] SHAPE_TRANSITIONS;

    static {
        // Every shape is fitted to the same bounds so that the morphs between neighbors work in
        // one shared coordinate space.
        ShapePolygon softBurst = IndicatorShapes.fitToBounds(IndicatorShapes.SOFT_BURST, new RectF(-1.0F, -1.0F, 1.0F, 1.0F));
        ShapePolygon cookie9 = IndicatorShapes.fitToBounds(IndicatorShapes.COOKIE_9, new RectF(-1.0F, -1.0F, 1.0F, 1.0F));
        ShapePolygon oval = IndicatorShapes.fitToBounds(IndicatorShapes.OVAL, new RectF(-1.0F, -1.0F, 1.0F, 1.0F));
        ShapePolygon arch = IndicatorShapes.fitToBounds(IndicatorShapes.ARCH, new RectF(-1.0F, -1.0F, 1.0F, 1.0F));
        ShapePolygon circle = IndicatorShapes.fitToBounds(IndicatorShapes.CIRCLE, new RectF(-1.0F, -1.0F, 1.0F, 1.0F));
        ShapePolygon fan = IndicatorShapes.fitToBounds(IndicatorShapes.FAN, new RectF(-1.0F, -1.0F, 1.0F, 1.0F));
        ShapePolygon bun = IndicatorShapes.fitToBounds(IndicatorShapes.BUN, new RectF(-1.0F, -1.0F, 1.0F, 1.0F));

        SHAPES = new ShapePolygon[]{softBurst, cookie9, oval, arch, circle, fan, bun};

        // Size 7 matches SHAPES.length; the loop fills every slot, and the last entry morphs bun
        // back into softBurst.
        SHAPE_TRANSITIONS = new ShapeMorph[7];

        // Each shape morphs into the next one, wrapping around at the end.
        for (int i = 0; i < SHAPES.length; i++) {
            int next = (i + 1) % SHAPES.length;
            SHAPE_TRANSITIONS[i] = new ShapeMorph(SHAPES[i], SHAPES[next]);
        }
    }

    public final LoadingIndicatorSpec spec;
    public final Path path;
    public final Matrix matrix;

    public LoadingIndicatorPathBuilder(LoadingIndicatorSpec spec) {
        // The Path and Matrix belong to each builder rather than being shared statics, unlike the
        // shape tables.
        this.path = new Path();
        this.matrix = new Matrix();
        this.spec = spec;
    }
}
