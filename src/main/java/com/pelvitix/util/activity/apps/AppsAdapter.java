/*
 * Feeds the package list from AppsCorps into a grid, one AppCell per position, and remembers the
 * cells it hands out so destroy can release their icons.
 */
package com.pelvitix.util.activity.apps;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvitix.util.interfaces.IDestroy;

public class AppsAdapter extends BaseAdapter implements IDestroy{
	private Context mContext;
	private AppsCorps mAppsCorps;
	
	public AppsAdapter(Context context){
		mContext = context;
		mAppsCorps = new AppsCorps(context);
	}
	
	@Override
	public int getCount() {
		return mAppsCorps.size();
	}

	@Override
	public Object getItem(int position) {
		return mAppsCorps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private AppCell.AppCellClickListener mListener;
	private SparseArray<AppCell> mSparseArray = new SparseArray<AppCell>();
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are rebound to the package and listener each time, since convertView may
		// have shown another position.
		if (convertView == null)
			convertView = new AppCell(mContext);
		
		AppCell appCell = (AppCell) convertView;
		appCell.setAppPackage(String.valueOf(mAppsCorps.get(position)));
		appCell.setListener(mListener);
		
		// Keeps the latest cell for each position; with recycling, one cell can be stored under
		// several positions.
		if(mSparseArray.get(position) != null)
			mSparseArray.remove(position);
		mSparseArray.put(position, appCell);
		
		return convertView;
	}
	
	public void setListener(AppCell.AppCellClickListener l) {
		mListener = l;
	}

	@Override
	public void destroy() {
		for (int i = 0; i < mSparseArray.size(); i ++) {
			// Any exception from a cell's destroy is swallowed, so the loop goes on to the
			// remaining cells.
			try {
				mSparseArray.get(i).destroy();
			} catch (Exception e) {
			}
		}
	}
}
