/*
 * History of objects with a cursor. mIndex marks the current entry, and -1 means nothing is done.
 * undo and redo only move the cursor, while add discards any entries past the cursor before
 * appending.
 */
package com.pelvitix.util.list;

import java.util.ArrayList;
import java.util.List;

public class UndoRedo
{
    private List<Object>     mList = new ArrayList<Object>();
    private int              mIndex = -1;
    
    public UndoRedo()
    {
        
    }
    
//    ==============================================================================================
    
    public void clear()
    {
        mList.clear();
        mIndex = -1;
    }
    
    public int getCount()
    {
        return mList.size();
    }
    
    /**
     * Needs mIndex >= 0. After clear, or after undoing every entry, List.get throws
     * IndexOutOfBoundsException.
     */
    public Object getCurrent()
    {
        return mList.get(mIndex);
    }
    
    public List<Object> getDoneList()
    {
        // A view of the entries up to the cursor, empty when mIndex is -1.
        return mList.subList(0, mIndex + 1);
    }

//    ==============================================================================================
    
    public void add(Object object)
    {
        // Drop the undone entries before appending
        if((mList.size() - 1) > mIndex)
        {
            // For example, [a, b, c] at index 2 becomes index 0 after two undos. Adding d then
            // copies [a] and appends, giving [a, d] at index 1.
            List<Object> partList = new ArrayList<Object>();
            for(int i = 0; i <= mIndex; i++)
            {
                partList.add(mList.get(i));
            }
            mList = partList;
        }
        mList.add(object);
        
        mIndex = mList.size() - 1;
    }
    
    public void redo()
    {
        if(getRedoEnable())
        {
            mIndex ++;
        }
    }
    
    public void undo()
    {
        if(getUndoEnable())
        {
            mIndex --;
        }
    }
    
    public boolean getRedoEnable()
    {
        return mIndex < (mList.size() - 1);
    }
    
    public boolean getUndoEnable()
    {
        // Undo is allowed down to index 0, which leaves the cursor at -1.
        return mIndex >= 0 && mIndex <= (mList.size() - 1);
    }
}
