/*
 * Draws a soft drop shadow around a rect: eight patches (four corners, four edges) fill a band
 * mRadius wide just outside it. Each holds a linear gradient that is darkest, at mShadowColor, on
 * the rect's border and fades to transparent mRadius away. The rect's interior is not painted. The
 * shared paint gets a fresh shader per patch on each call, since the gradients depend on the rect.
 */
package com.pelvitix.util.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.pelvitix.util.patch.PatchLocation;

public class ShadowRender {
    private Paint mPaint;

    private float mRadius = 20f;
    /**
     * Black at alpha 150 of 255, the darkest point of the shadow, reached right at the rect's
     * border.
     */
    private int mShadowColor;

    public ShadowRender() {
        mPaint = new Paint();
        mShadowColor = Color.argb(150, 0, 0, 0);
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    /**
     * The patches tile the band without gaps or overlap, so no point is painted twice.
     */
    public void draw(Canvas canvas, RectF rect) {
        mPaint.setShader(getShadowShader(rect, PatchLocation.LeftTop));
        canvas.drawRect(rect.left - mRadius, rect.top - mRadius, rect.left, rect.top, mPaint);

        mPaint.setShader(getShadowShader(rect, PatchLocation.Top));
        canvas.drawRect(rect.left, rect.top - mRadius, rect.right, rect.top, mPaint);

        mPaint.setShader(getShadowShader(rect, PatchLocation.RightTop));
        canvas.drawRect(rect.right, rect.top - mRadius, rect.right + mRadius, rect.top, mPaint);

        mPaint.setShader(getShadowShader(rect, PatchLocation.Right));
        canvas.drawRect(rect.right, rect.top, rect.right + mRadius, rect.bottom, mPaint);

        mPaint.setShader(getShadowShader(rect, PatchLocation.RightBottom));
        canvas.drawRect(rect.right, rect.bottom, rect.right + mRadius, rect.bottom + mRadius, mPaint);

        mPaint.setShader(getShadowShader(rect, PatchLocation.Bottom));
        canvas.drawRect(rect.left, rect.bottom, rect.right, rect.bottom + mRadius, mPaint);

        mPaint.setShader(getShadowShader(rect, PatchLocation.LeftBottom));
        canvas.drawRect(rect.left - mRadius, rect.bottom, rect.left, rect.bottom + mRadius, mPaint);

        mPaint.setShader(getShadowShader(rect, PatchLocation.Left));
        canvas.drawRect(rect.left - mRadius, rect.top, rect.left, rect.bottom, mPaint);
    }


    /**
     * Each gradient spans its patch exactly, so MIRROR tiling never shows inside a patch; a
     * location without a case returns null, leaving that patch a plain colour.
     */
    private LinearGradient getShadowShader(RectF rect, PatchLocation patchLocation) {
        LinearGradient result = null;
        switch (patchLocation) {
            // Colours 0, 0, shadow run evenly from the outer corner to the rect's corner, so the
            // far half of the square is clear. On the edge it shares with the Top strip, alpha
            // matches that strip: with radius 20, the point 10 units above rect.top lies at
            // position 0.75, giving alpha 75, half of 150.
            case LeftTop: {
                result = new LinearGradient(
                        rect.left - mRadius, rect.top - mRadius,
                        rect.left, rect.top,
                        new int[]{0, 0, mShadowColor}, null, Shader.TileMode.MIRROR
                );
                break;
            }
            // The x value left - mRadius does not matter for this vertical gradient.
            case Top: {
                result = new LinearGradient(
                        rect.left - mRadius, rect.top - mRadius,
                        rect.left - mRadius, rect.top,
                        new int[]{0, mShadowColor}, null, Shader.TileMode.MIRROR
                );
                break;
            }
            // Right-hand corners list colours as shadow, 0, 0 because their gradient starts at the
            // rect's corner rather than the outer one. This gives the same fade as the left
            // corners, mirrored.
            case RightTop: {
                result = new LinearGradient(
                        rect.right, rect.top,
                        rect.right + mRadius, rect.top - mRadius,
                        new int[]{mShadowColor, 0, 0}, null, Shader.TileMode.MIRROR
                );
                break;
            }
            case Right: {
                result = new LinearGradient(
                        rect.right, rect.top,
                        rect.right + mRadius, rect.top,
                        new int[]{mShadowColor, 0}, null, Shader.TileMode.MIRROR
                );
                break;
            }
            case RightBottom: {
                result = new LinearGradient(
                        rect.right, rect.bottom,
                        rect.right + mRadius, rect.bottom + mRadius,
                        new int[]{mShadowColor, 0, 0}, null, Shader.TileMode.MIRROR
                );
                break;
            }
            case Bottom: {
                result = new LinearGradient(
                        rect.left, rect.bottom,
                        rect.left, rect.bottom + mRadius,
                        new int[]{mShadowColor, 0}, null, Shader.TileMode.MIRROR
                );
                break;
            }
            case LeftBottom: {
                result = new LinearGradient(
                        rect.left - mRadius, rect.bottom + mRadius,
                        rect.left, rect.bottom,
                        new int[]{0, 0, mShadowColor}, null, Shader.TileMode.MIRROR
                );
                break;
            }
            case Left: {
                result = new LinearGradient(
                        rect.left - mRadius, rect.top,
                        rect.left, rect.top,
                        new int[]{0, mShadowColor}, null, Shader.TileMode.MIRROR
                );
                break;
            }
        }
        return result;
    }
}
