/*
 * Abstract base, built on FrameLayout, that inflates the subclass's layout resource into itself in
 * every constructor. It then calls initViews, initObjects and setActions, in that order, to set up
 * children, helper objects and listeners.
 */
package com.pelvitix.util.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.pelvitix.util.application.ApplicationSeed;

public abstract class RelativeLayoutSeed extends FrameLayout
{
    protected Context             mContext;
    protected ApplicationSeed     mApplicationSeed;
    protected LayoutInflater      mLayoutInflater;

    public RelativeLayoutSeed(Context context)
    {
        super(context);
        init(context);
    }
    
    public RelativeLayoutSeed(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    
    public RelativeLayoutSeed(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }
    
    
    private void init(Context context)
    {
        mContext = context;
        
        // Throws ClassCastException if the application context is not an ApplicationSeed.
        mApplicationSeed = (ApplicationSeed) context.getApplicationContext();
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(getContentID(), this, true);
        
        // Runs during construction, before subclass field initializers, so values the hooks store
        // in initialized fields are later replaced.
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
