/*
 * Paints a rect whose edges fade to transparent: a plain inner rect inset by mRadius, then eight
 * border patches (four corners, four edges), each filled with a linear gradient from transparent
 * at the rect's outline to mShadowColor at mRadius inside. The gradients depend on the rect, so
 * they are rebuilt on every draw call. Its draw method has the same signature as IShadowRenderer's
 * but the class does not declare that interface.
 */
package com.pelvitix.util.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.pelvitix.util.patch.PatchLocation;

public class FadeRenderer {
    /**
     * Reused for every patch; its shader is replaced before each drawRect.
     */
    private Paint mPaint;

    /**
     * Width of the fading border in canvas units; the nine patches tile the rect exactly only when
     * each side is at least twice this.
     */
    private float mRadius = 50f;
    /**
     * Opaque black for the gradients; the inner rect instead uses the paint's own colour, which
     * this class never sets.
     */
    private int mShadowColor;

    public FadeRenderer() {
        mPaint = new Paint();
        mShadowColor = Color.argb(255, 0, 0, 0);
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    public void draw(Canvas canvas, RectF rect) {
        // Clearing the shader first keeps the inner rect a plain colour rather than the Left
        // gradient left over from the previous call.
        mPaint.setShader(null);
        canvas.drawRect(rect.left + mRadius, rect.top + mRadius, (rect.right - mRadius), (rect.bottom - mRadius), mPaint);
        // Corners use colours 0, 0, shadow spread evenly along the diagonal, so the outer half of
        // the square is clear and alpha then rises to full. At a corner's shared edge this equals
        // the neighbouring strip's alpha: halfway along that edge the diagonal position is 0.75,
        // giving half opacity, as the strip has, so no seam shows.
        mPaint.setShader(getFadeShader(rect, PatchLocation.LeftTop));
        canvas.drawRect(rect.left, rect.top, rect.left + mRadius, rect.top + mRadius, mPaint);
        mPaint.setShader(getFadeShader(rect, PatchLocation.Top));
        canvas.drawRect(rect.left + mRadius, rect.top, (rect.right - mRadius), rect.top + mRadius, mPaint);
        mPaint.setShader(getFadeShader(rect, PatchLocation.RightTop));
        canvas.drawRect((rect.right - mRadius), rect.top, rect.right, rect.top + mRadius, mPaint);
        mPaint.setShader(getFadeShader(rect, PatchLocation.Right));
        canvas.drawRect((rect.right - mRadius), rect.top + mRadius, rect.right, (rect.bottom - mRadius), mPaint);
        mPaint.setShader(getFadeShader(rect, PatchLocation.RightBottom));
        canvas.drawRect((rect.right - mRadius), (rect.bottom - mRadius), rect.right, rect.bottom, mPaint);
        mPaint.setShader(getFadeShader(rect, PatchLocation.Bottom));
        canvas.drawRect(rect.left + mRadius, (rect.bottom - mRadius), (rect.right - mRadius), rect.bottom, mPaint);
        mPaint.setShader(getFadeShader(rect, PatchLocation.LeftBottom));
        canvas.drawRect(rect.left, (rect.bottom - mRadius), rect.left + mRadius, rect.bottom, mPaint);
        mPaint.setShader(getFadeShader(rect, PatchLocation.Left));
        canvas.drawRect(rect.left, rect.top + mRadius, rect.left + mRadius, (rect.bottom - mRadius), mPaint);
    }

    /**
     * Each gradient spans its patch exactly, so MIRROR tiling never shows inside a patch; a
     * location without a case returns null and that patch draws plain colour.
     */
    private LinearGradient getFadeShader(RectF rect, PatchLocation patchLocation) {
        LinearGradient result = null;
        switch (patchLocation) {
            case LeftTop: {
                result = new LinearGradient(
                        rect.left, rect.top,
                        rect.left + mRadius, rect.top + mRadius,
                        new int[]{0, 0, mShadowColor}, null, Shader.TileMode.MIRROR
                );
                break;
            }
            // With radius 50, the top strip is fully clear at rect.top and half opaque 25 units
            // below it.
            case Top: {
                result = new LinearGradient(
                        rect.left + mRadius, rect.top,
                        rect.left + mRadius, rect.top + mRadius,
                        new int[]{0, mShadowColor}, null, Shader.TileMode.MIRROR
                );
                break;
            }
            case RightTop: {
                result = new LinearGradient(
                        rect.right, rect.top,
                        rect.right - mRadius, rect.top + mRadius,
                        new int[]{0, 0, mShadowColor}, null, Shader.TileMode.MIRROR
                );
                break;
            }
            // Only the x coordinates matter for this horizontal gradient; the shared y value has
            // no effect.
            case Right: {
                result = new LinearGradient(
                        rect.right, rect.top - mRadius,
                        rect.right - mRadius, rect.top - mRadius,
                        new int[]{0, mShadowColor}, null, Shader.TileMode.MIRROR
                );
                break;
            }
            case RightBottom: {
                result = new LinearGradient(
                        rect.right, rect.bottom,
                        rect.right - mRadius, rect.bottom - mRadius,
                        new int[]{0, 0, mShadowColor}, null, Shader.TileMode.MIRROR
                );
                break;
            }
            case Bottom: {
                result = new LinearGradient(
                        rect.left + mRadius, rect.bottom,
                        rect.left + mRadius, rect.bottom - mRadius,
                        new int[]{0, mShadowColor}, null, Shader.TileMode.MIRROR
                );
                break;
            }
            case LeftBottom: {
                result = new LinearGradient(
                        rect.left, rect.bottom,
                        rect.left + mRadius, rect.bottom - mRadius,
                        new int[]{0, 0, mShadowColor}, null, Shader.TileMode.MIRROR
                );
                break;
            }
            case Left: {
                result = new LinearGradient(
                        rect.left, rect.top + mRadius,
                        rect.left + mRadius, rect.top + mRadius,
                        new int[]{0, mShadowColor}, null, Shader.TileMode.MIRROR
                );
                break;
            }
        }
        return result;
    }
}
