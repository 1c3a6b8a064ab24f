/*
 * Abstract linear layout with the same build sequence as the frame variant. It inflates
 * getContentID into itself, then calls initViews, initObjects and setActions in order. It offers
 * only the one- and two-argument constructors.
 */
package com.pelvitix.util.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.pelvitix.util.application.ApplicationSeed;

public abstract class LinearLayoutSeed extends LinearLayout
{
    protected Context             mContext;
    protected ApplicationSeed     mApplicationSeed;
    protected LayoutInflater      mLayoutInflater;

    public LinearLayoutSeed(Context context)
    {
        super(context);
        init(context);
    }
    
    public LinearLayoutSeed(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    
    
    private void init(Context context)
    {
        mContext = context;
        
        // Requires the app's Application class to be an ApplicationSeed; otherwise the cast
        // throws.
        mApplicationSeed = (ApplicationSeed) context.getApplicationContext();
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(getContentID(), this, true);
        
        // Called from the constructor, so subclass field initializers have not run yet and will
        // overwrite anything the hooks assign to initialized fields.
        initViews();
        initObjects();
        
        setActions();
    }
    
//    ==============================================================================================

    protected abstract int getContentID();
    
    protected abstract void initViews();
    
    protected abstract void initObjects();
    
    protected abstract void setActions();
}
