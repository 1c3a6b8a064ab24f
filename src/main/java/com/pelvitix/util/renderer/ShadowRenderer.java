/*
 * Paints a soft shadow band of width mRadius outside a rectangle as sixteen patches: four outer
 * corner squares, eight squares along the edges next to each corner, and four middle strips. draw
 * computes each patch's bounds and, before each drawRect, replaces the shader on the one shared
 * Paint with a gradient that getShadowShader builds for the same location, so bounds and gradient
 * coordinates must change together. Gradients are rebuilt on every draw, so a new radius or
 * rectangle takes effect on the next call.
 */
package com.pelvitix.util.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.pelvitix.util.patch.PatchLocation;

public class ShadowRenderer {

	/**
	 * Reused for all sixteen patches; only its shader is swapped between drawRect calls, so any
	 * other Paint setting applies to every patch.
	 */
	private Paint mPaint = new Paint();
	/**
	 * Depth of the band in canvas units, and also the side of each corner and edge-corner square.
	 */
	private float mRadius=20f;
	/**
	 * Black at alpha 100 of 255, the darkest stop, which sits where the band touches the
	 * rectangle.
	 */
	private int mShadowColor=Color.argb(100, 0, 0, 0);
	/**
	 * Edge fade from alpha 20 on the outer side to the shadow color at the border; the array holds
	 * the int value mShadowColor had when the fields were initialised.
	 */
	private int mShaderEdgeColors[]={Color.argb(20, 0, 0, 0),mShadowColor};
    private int mShaderEdgeCornerColors[]={Color.argb(10, 0, 0, 0),Color.argb(20, 0, 0, 0),mShadowColor};
    /**
     * Runs from fully transparent at the outer tip to alpha 20 at the rectangle's corner, so
     * corners stay lighter than the edges beside them.
     */
    private int mShaderCornerColors[]={Color.argb(0, 0, 0, 0),Color.argb(10, 0, 0, 0),Color.argb(20, 0, 0, 0)};
    /**
     * Passed as the stop positions for edge-corner gradients; while null, the three colors are
     * spread evenly along the gradient line.
     */
    private float[] mPositions = null;

    /**
     * Read by both the patch bounds and the gradient endpoints on the next draw.
     */
    public void setRadius(float mRadius) {
        this.mRadius = mRadius;
    }

	public ShadowRenderer() {
    }

    /**
     * Example with rect (100,100,300,200) and radius 20: the left-top square is (80,80)-(100,100),
     * the top strip spans x 120 to 280 at y 80 to 100, and the right strip spans x 300 to 320 at y
     * 120 to 180. Corners are drawn first, then each side as edge-corner, middle, edge-corner.
     */
    public void draw(Canvas canvas, RectF rect) {
        mPaint.setShader(getShadowShader(rect,PatchLocation.LeftTop));
        canvas.drawRect(rect.left-mRadius, rect.top-mRadius, rect.left, rect.top, mPaint);

        mPaint.setShader(getShadowShader(rect,PatchLocation.RightTop));
        canvas.drawRect(rect.right, rect.top-mRadius, rect.right+mRadius, rect.top, mPaint);

        mPaint.setShader(getShadowShader(rect,PatchLocation.RightBottom));
        canvas.drawRect(rect.right, rect.bottom, rect.right+mRadius, rect.bottom+mRadius, mPaint);

        mPaint.setShader(getShadowShader(rect, PatchLocation.LeftBottom));
        canvas.drawRect(rect.left-mRadius, rect.bottom, rect.left, rect.bottom+mRadius, mPaint);

        mPaint.setShader(getShadowShader(rect, PatchLocation.TopEdgeLeft));
        canvas.drawRect(rect.left, rect.top-mRadius, rect.left+mRadius, rect.top, mPaint);

        mPaint.setShader(getShadowShader(rect, PatchLocation.Top));
        canvas.drawRect(rect.left+mRadius, rect.top-mRadius, rect.right-mRadius, rect.top, mPaint);

        mPaint.setShader(getShadowShader(rect, PatchLocation.TopEdgeRight));
        canvas.drawRect(rect.right-mRadius, rect.top-mRadius, rect.right, rect.top, mPaint);

        mPaint.setShader(getShadowShader(rect, PatchLocation.RightEdgeTop));
        canvas.drawRect(rect.right, rect.top, rect.right+mRadius, rect.top+mRadius, mPaint);

        mPaint.setShader(getShadowShader(rect, PatchLocation.Right));
        canvas.drawRect(rect.right, rect.top+mRadius, rect.right+mRadius, rect.bottom-mRadius, mPaint);

        mPaint.setShader(getShadowShader(rect, PatchLocation.RightEdgeBottom));
        canvas.drawRect(rect.right, rect.bottom-mRadius, rect.right+mRadius, rect.bottom, mPaint);

        mPaint.setShader(getShadowShader(rect, PatchLocation.BottomEdgeLeft));
        canvas.drawRect(rect.left, rect.bottom, rect.left+mRadius, rect.bottom+mRadius, mPaint);

        mPaint.setShader(getShadowShader(rect, PatchLocation.Bottom));
        canvas.drawRect(rect.left+mRadius, rect.bottom, rect.right-mRadius, rect.bottom+mRadius, mPaint);

        mPaint.setShader(getShadowShader(rect, PatchLocation.BottomEdgeRight));
        canvas.drawRect(rect.right-mRadius, rect.bottom, rect.right, rect.bottom+mRadius, mPaint);

        mPaint.setShader(getShadowShader(rect, PatchLocation.LeftEdgeTop));
        canvas.drawRect(rect.left-mRadius, rect.top, rect.left, rect.top+mRadius, mPaint);

        mPaint.setShader(getShadowShader(rect, PatchLocation.Left));
        canvas.drawRect(rect.left-mRadius, rect.top+mRadius, rect.left, rect.bottom-mRadius, mPaint);

        mPaint.setShader(getShadowShader(rect, PatchLocation.LeftEdgeBottom));
        canvas.drawRect(rect.left-mRadius, rect.bottom-mRadius, rect.left, rect.bottom, mPaint);
    }
	
	 /**
	  * Each gradient line starts on the patch's outer side and ends toward the rectangle, so the
	  * first color lands farthest out: a diagonal from the outer tip for corners, a diagonal
	  * across the square for edge-corner patches, and a line across the strip for middle patches.
	  * MIRROR tiling reflects the colors past the line's ends. Any location without a case returns
	  * null, which clears the shader.
	  */
	 private LinearGradient getShadowShader(RectF rect,PatchLocation patchLocation) {
        LinearGradient mShader = null;
		switch (patchLocation) {		
        case LeftTop:
        	// For radius 20 the line runs from (left-20, top-20) to (left, top), giving alpha 0 at
        	// the tip, 10 at the midpoint and 20 at the rectangle's corner.
        	mShader=new LinearGradient(rect.left-mRadius,rect.top-mRadius,rect.left,rect.top, mShaderCornerColors, null, Shader.TileMode.MIRROR);
			break;
        case TopEdgeLeft:
        	mShader=new LinearGradient(rect.left,rect.top-mRadius,rect.left+mRadius,rect.top, mShaderEdgeCornerColors, mPositions, Shader.TileMode.MIRROR);
			break;
        case Top:
        	// Both ends share x, so every column of the top strip gets the same vertical fade from
        	// alpha 20 at top minus radius to the shadow color at top.
        	mShader=new LinearGradient(rect.left+mRadius,rect.top-mRadius,rect.left+mRadius,rect.top, mShaderEdgeColors, null, Shader.TileMode.MIRROR);
			break;
        case TopEdgeRight:
        	mShader=new LinearGradient(rect.right,rect.top-mRadius,rect.right-mRadius,rect.top, mShaderEdgeCornerColors, mPositions, Shader.TileMode.MIRROR);
			break;
        case RightTop:
        	mShader=new LinearGradient(rect.right+mRadius,rect.top-mRadius,rect.right,rect.top, mShaderCornerColors, null, Shader.TileMode.MIRROR);
			break;
        case RightEdgeTop:
        	mShader=new LinearGradient(rect.right+mRadius,rect.top,rect.right,rect.top+mRadius, mShaderEdgeCornerColors, mPositions, Shader.TileMode.MIRROR);
			break;
        case Right:
        	// Both ends share y, so the fade is horizontal, from alpha 20 at right plus radius to
        	// the shadow color at the right border.
        	mShader=new LinearGradient(rect.right+mRadius,rect.top+mRadius,rect.right,rect.top+mRadius, mShaderEdgeColors, null, Shader.TileMode.MIRROR);
			break;
        case RightEdgeBottom:
        	mShader=new LinearGradient(rect.right+mRadius,rect.bottom,rect.right,rect.bottom-mRadius, mShaderEdgeCornerColors, mPositions, Shader.TileMode.MIRROR);
			break;
        case RightBottom:
        	mShader=new LinearGradient(rect.right+mRadius,rect.bottom+mRadius,rect.right,rect.bottom, mShaderCornerColors, null, Shader.TileMode.MIRROR);
			break;
        case BottomEdgeLeft:
        	mShader=new LinearGradient(rect.left,rect.bottom+mRadius,rect.left+mRadius,rect.bottom, mShaderEdgeCornerColors, mPositions, Shader.TileMode.MIRROR);
			break;
        case Bottom:
        	mShader=new LinearGradient(rect.left+mRadius,rect.bottom+mRadius,rect.left+mRadius,rect.bottom, mShaderEdgeColors, null, Shader.TileMode.MIRROR);
			break;
        case BottomEdgeRight:
        	mShader=new LinearGradient(rect.right,rect.bottom+mRadius,rect.right-mRadius,rect.bottom, mShaderEdgeCornerColors, mPositions, Shader.TileMode.MIRROR);
			break;
        case LeftBottom:
        	mShader=new LinearGradient(rect.left-mRadius,rect.bottom+mRadius,rect.left,rect.bottom, mShaderCornerColors, null, Shader.TileMode.MIRROR);
			break;
        case LeftEdgeTop:
        	mShader=new LinearGradient(rect.left-mRadius,rect.top,rect.left,rect.top+mRadius, mShaderEdgeCornerColors, mPositions, Shader.TileMode.MIRROR);
			break;
        case Left:
        	mShader=new LinearGradient(rect.left-mRadius,rect.top+mRadius,rect.left,rect.top+mRadius, mShaderEdgeColors, null, Shader.TileMode.MIRROR);
			break;
        case LeftEdgeBottom:
        	mShader=new LinearGradient(rect.left-mRadius,rect.bottom,rect.left,rect.bottom-mRadius, mShaderEdgeCornerColors, mPositions, Shader.TileMode.MIRROR);
			break;
		default:
			break;
		}
       
        return mShader;
    }

}
