package com.pelvitix.util.align;

/**
 * Alignment modes; their meaning is applied by the code that uses this enum.
 */
public enum Align {
	
	/**对齐模式 左对齐****/
	LEFT,
	
	/**对齐模式 顶部对齐****/
	TOP,
	
	/**对齐模式 右对齐****/
	RIGHT,
	
	/**对齐模式 底部对齐****/
	BOTTOM,
	
	/**对齐模式 居中对齐****/
	CENTER
	
}
