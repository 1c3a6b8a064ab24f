/*
 * Sixteen position constants whose ordinals follow declaration order, so inserting or reordering
 * shifts them.
 */
package com.pelvitix.util.patch;

public enum PatchLocation {
	LeftTop, Top,
	RightTop, Right,
	RightBottom, Bottom,
	LeftBottom, Left,
	
	LeftEdgeTop, LeftEdgeBottom,
	TopEdgeLeft, TopEdgeRight,

	RightEdgeTop, RightEdgeBottom,
	BottomEdgeLeft, BottomEdgeRight
	}
