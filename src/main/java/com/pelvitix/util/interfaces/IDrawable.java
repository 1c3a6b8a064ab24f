/*
 * Contract for objects that paint themselves onto a canvas inside given bounds.
 */
package com.pelvitix.util.interfaces;

import android.graphics.Canvas;
import android.graphics.Rect;

public interface IDrawable {
    void draw(Canvas canvas, Rect bounds);
}
