/*
 * Static helpers for Android Rect and RectF: conversion, scaling about the centre, cropping a
 * centred region of a given width-over-height ratio, and placing an offset or fractional
 * sub-rectangle relative to a parent's top-left corner. Every method returns a new rectangle and
 * leaves its arguments unchanged.
 */
package com.pelvitix.util.rect;

import android.graphics.Rect;
import android.graphics.RectF;

public class RectUtil {
    public static RectF convertToRectF(Rect rect) {
        RectF rectF = new RectF(rect.left, rect.top, rect.right, rect.bottom);
        return rectF;
    }

    /**
     * Width and height are multiplied and truncated to int, then left and top shift by half the
     * change. For example, 0,0,100,50 at scale 0.5 gives 25,12,75,37; a scale above 1 grows the
     * rect outward.
     */
    public static Rect scale(Rect rect, float scale) {
        int zoomWidth = rect.right - rect.left;
        int zoomHeight = rect.bottom - rect.top;

        int zoomNextWidth = (int) (zoomWidth * scale);
        int zoomNextHeight = (int) (zoomHeight * scale);

        Rect rectRet = new Rect();
        rectRet.left = rect.left + (zoomWidth - zoomNextWidth) / 2;
        rectRet.right = rectRet.left + zoomNextWidth;
        rectRet.top = rect.top + (zoomHeight - zoomNextHeight) / 2;
        rectRet.bottom = rectRet.top + zoomNextHeight;

        return rectRet;
    }

    /**
     * The same centred scaling in floats with no truncation, so 0,0,100,50 at 0.5 gives
     * 25,12.5,75,37.5.
     */
    public static RectF scale(RectF rect, float scale) {
        float zoomWidth = rect.right - rect.left;
        float zoomHeight = rect.bottom - rect.top;

        float zoomNextWidth = zoomWidth * scale;
        float zoomNextHeight = zoomHeight * scale;

        RectF rectRet = new RectF();
        rectRet.left = rect.left + (zoomWidth - zoomNextWidth) / 2;
        rectRet.right = rectRet.left + zoomNextWidth;
        rectRet.top = rect.top + (zoomHeight - zoomNextHeight) / 2;
        rectRet.bottom = rectRet.top + zoomNextHeight;

        return rectRet;
    }

    /**
     * 居中的裁切出比例的图片
     *
     * @param rect
     * @param ratio
     * @return
     */
    public static Rect getCenterCropRect(Rect rect, float ratio) {
        // Sizes are floats so the ratio comparison and trimmed lengths avoid integer division;
        // only the final edges are truncated to int.
        float rectWidth = rect.right - rect.left;
        float rectHeight = rect.bottom - rect.top;
        float rectRatio = rectWidth / rectHeight;
        Rect rectRet = new Rect();
        rectRet.set(rect);

        // When the rect is wider than the target, full height is kept and width is trimmed. For
        // example, 400x200 at ratio 1 gives left 100 and right 300. Otherwise width is kept and
        // height is trimmed. The crop is centred in the rect, wherever the rect lies.
        if (rectRatio > ratio) {
            // A ratio of 0 lands here for any rect of positive size and yields a zero-width rect
            // at the horizontal centre.
            rectRet.left = (int) (rect.left + (rectWidth - ratio * rectHeight) / 2f);
            rectRet.right = (int) (rectRet.left + ratio * rectHeight);

        } else {
            rectRet.top = (int) (rect.top + (rectHeight - rectWidth / ratio) / 2f);
            rectRet.bottom = (int) (rectRet.top + rectWidth / ratio);
        }

        return rectRet;
    }

    /**
     * 获取以rect左上角为原点偏移后的区域
     *
     * @param rect
     * @param offsetRect
     * @return
     */
    public static Rect getRectInRect(Rect rect, Rect offsetRect) {
        // offsetRect is read relative to rect's top-left corner: its left and top become offsets
        // and its size carries over. An offset of 10,20,60,40 in a rect at 100,100 gives
        // 110,120,160,140; rect's size plays no part and nothing is clipped.
        Rect rectRet = new Rect();
        rectRet.left = rect.left + offsetRect.left;
        rectRet.top = rect.top + offsetRect.top;

        rectRet.right = rectRet.left + (offsetRect.right - offsetRect.left);
        rectRet.bottom = rectRet.top + (offsetRect.bottom - offsetRect.top);

        return rectRet;
    }

    public static RectF getRectInRect(RectF rect, RectF offsetRect) {
        RectF rectRet = new RectF();
        rectRet.left = rect.left + offsetRect.left;
        rectRet.top = rect.top + offsetRect.top;

        rectRet.right = rectRet.left + (offsetRect.right - offsetRect.left);
        rectRet.bottom = rectRet.top + (offsetRect.bottom - offsetRect.top);

        return rectRet;
    }

    /**
     * 基于rect的百分比计算出目标区域
     *
     * @param rect
     * @param percentRect
     * @return
     */
    public static RectF getRectFInRectFromPercent(Rect rect, RectF percentRect) {
        // percentRect holds fractions of rect's size, so 0.25,0.5,0.75,1 in a 200x100 rect at 0,0
        // gives 50,50,150,100; values outside 0 to 1 reach beyond rect.
        int rectWidth = rect.right - rect.left;
        int rectHeight = rect.bottom - rect.top;

        RectF rectRet = new RectF();
        rectRet.left = rect.left + rectWidth * percentRect.left;
        rectRet.top = rect.top + rectHeight * percentRect.top;

        rectRet.right = rectRet.left + (percentRect.right - percentRect.left) * rectWidth;
        rectRet.bottom = rectRet.top + (percentRect.bottom - percentRect.top) * rectHeight;

        return rectRet;
    }
}
