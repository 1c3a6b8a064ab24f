/*
 * Fills the CorpsSeed list with typefaces in a fixed order. Roboto from assets comes first if it
 * loads. Five system typefaces follow, then one font for each non-blank line of the asset
 * font/list, loaded from the font folder. Load failures are swallowed, so get(position) depends on
 * which fonts actually loaded.
 */
package com.pelvitix.util.typeface;

import android.content.Context;
import android.graphics.Typeface;

import com.pelvitix.util.corps.CorpsSeed;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TypefaceCorps extends com.pelvitix.util.corps.CorpsSeed{
	public TypefaceCorps(Context mContext) {
		super(mContext);
	}
	// special typeface
	@Override
	protected void createList() {
		// If this font fails to load, every later position shifts down by one.
		try{
			addElement(Typeface.createFromAsset(this.mContext.getAssets(),
					"ui/font/Roboto-Regular.ttf"));
		}catch(Exception e){
		}
		try{
			// system font
			addElement(Typeface.DEFAULT);
			addElement(Typeface.DEFAULT_BOLD);
			addElement(Typeface.MONOSPACE);
			addElement(Typeface.SANS_SERIF);
			addElement(Typeface.SERIF);
			// specific font
			BufferedReader br = null;
			// If the list cannot be opened, the outer catch ends loading, and the system typefaces
			// already added stay in the list.
			InputStream is = mContext.getAssets().open("font/list");
			br = new BufferedReader(new InputStreamReader(is));
			String line = null;
			while ((line = br.readLine()) != null) {
				String typefaceName =line.trim();
				// A font that fails to load is skipped; the rest of the list still loads.
				if (!typefaceName.equals("")) {
					try{
						addElement(Typeface.createFromAsset(mContext.getAssets(), "font/"+typefaceName));
					}catch(Exception e){
					}
				}
			}
			if(br != null){
				br.close();
			}
		}catch(Exception e){
		}
	}
	
	@Override
	public Typeface get(int position){
		// The cast holds because createList only adds Typeface objects.
		return (Typeface) super.get(position);
	}
}
