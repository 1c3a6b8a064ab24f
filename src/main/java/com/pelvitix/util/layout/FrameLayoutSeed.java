/*
 * Abstract frame layout that inflates a subclass-supplied layout resource into itself during
 * construction. It then runs the subclass hooks initViews, initObjects and setActions in that
 * order, so views exist before objects and listeners use them. Every constructor funnels into
 * init.
 */
package com.pelvitix.util.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.pelvitix.util.application.ApplicationSeed;

public abstract class FrameLayoutSeed extends FrameLayout
{
    protected Context             mContext;
    protected ApplicationSeed     mApplicationSeed;
    protected LayoutInflater      mLayoutInflater;

    public FrameLayoutSeed(Context context)
    {
        super(context);
        init(context);
    }
    
    public FrameLayoutSeed(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    
    public FrameLayoutSeed(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }
    
    
    private void init(Context context)
    {
        mContext = context;
        
        // The cast throws ClassCastException unless the app's Application class is an
        // ApplicationSeed.
        mApplicationSeed = (ApplicationSeed) context.getApplicationContext();
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(getContentID(), this, true);
        
        // These hooks run inside the superclass constructor, before the subclass's own field
        // initializers. Any subclass field with an initializer is reset after the hook assigns it.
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
