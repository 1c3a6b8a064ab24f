/*
 * Collection base that exposes its elements' icons; getIconSeeds builds a new list on each call by
 * casting every element to IconHolder.
 */
package com.pelvitix.util.icon;

import android.content.Context;

import com.pelvitix.util.corps.CorpsSeed;

import java.util.ArrayList;
import java.util.List;

public abstract class IconCorps extends CorpsSeed {
	
	public IconCorps(Context context) {
		super(context);
	}
	
	public List<IconSeed> getIconSeeds(){
		List<IconSeed> seeds = new ArrayList<IconSeed>();
		for(int i=0;i<size();i++){
			seeds.add(((IconHolder)mElementList.get(i)).getIcon());
		}
		return seeds;
	}
}
