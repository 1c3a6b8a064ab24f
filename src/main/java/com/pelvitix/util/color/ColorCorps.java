/*
 * Holds the colors from ColorUtil in index order, from 0 up to ColorUtil.length minus one, and
 * returns them unboxed as Integer.
 */
package com.pelvitix.util.color;

import android.content.Context;

import com.pelvitix.util.corps.CorpsSeed;

/**
 * 颜色的集合
 * 
 * 
 */
public class ColorCorps extends CorpsSeed {

	public ColorCorps(Context context) {
		super(context);
	}

	/**
	 * 创建颜色集合，按顺序添加颜色值
	 * 
	 * 
	 * @see com.pelvitix.util.corps.CorpsSeed#createList()
	 */
	@Override
	protected void createList() {
		// Runs from the base constructor, before this subclass's own constructor body.
		int length = ColorUtil.length;
		for (int i = 0; i < length; i++) {
			int color = ColorUtil.getColor(i);
			this.addElement(color);
		}
	}

	/**
	 * 获取颜色值
	 * 
	 * 
	 * @see com.pelvitix.util.corps.CorpsSeed#get(int)
	 */
	@Override
	public Integer get(int position) {
		int c = (Integer) super.get(position);
		return c;
	}

	
}
