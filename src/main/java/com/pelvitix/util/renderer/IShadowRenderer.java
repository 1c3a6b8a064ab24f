/*
 * Declares one call that draws onto a Canvas for a RectF.
 */
package com.pelvitix.util.renderer;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface IShadowRenderer {
    void draw(Canvas canvas, RectF rect);
}
