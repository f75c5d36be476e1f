/*
 * Static registry and coordinator for the floating tool. It holds the base component list that the
 * menu shows, the action component currently running and the current ActivityComponent. Setting or
 * clearing either current value calls setActive on FloatButtonManager.floatButton when that button
 * exists, so the button shows the close icon while something runs. init registers a
 * FloatWndAppStatusListener with AppStatus.
 */
package com.taobao.prettyfish.core.fab;

import android.app.Application;
import android.view.WindowManager;

import com.taobao.prettyfish.core.appstatus.AppStatus;
import com.taobao.prettyfish.core.comp.AbstractBaseComp;
import com.taobao.prettyfish.core.comp.AbstractComponent;
import com.taobao.prettyfish.core.comp.ActivityComponent;
import com.taobao.prettyfish.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager to Manage all plugin components.
 */
public class FloatWndManager
{
    /**
     * In dip; FloatActionButton converts it to pixels for its drag threshold.
     */
    public static final float THRESHOLD_MOVE_DISTANCE = 10.0f;
    
    /** Duration of animation */
    public static final long ANIM_DURATION_NORMAL = 300;
    
    static WindowManager sWindowManager;
    
    private static List sBaseCompList = new ArrayList();
    
    /** The current action component. */
    static AbstractComponent sCurrentComp;
    
    /** The current activity component. */
    static ActivityComponent sCurrentActivity;
    
    /**
     * Clears {@link #sCurrentComp}.
     * 
     * @param actively True to close it through {@link #closeCurrentActionComponent()}, otherwise it is only cleared.
     */
    public static void notifyActioningComponentClosed(boolean actively)
    {
        // Closing actively calls the component's onClose before clearing. The passive path skips
        // onClose, for a component that has already closed itself.
        if (actively)
        {
            closeCurrentActionComponent();
        }
        else
        {
            setCurrentActionComponent(null);
        }
    }
    
    public static void init(Application application)
    {
        AppStatus.init(application, new FloatWndAppStatusListener(application));
    }
    
    public static List getBaseCompList()
    {
        return sBaseCompList;
    }
    
    /**
     * Register plugin.
     * 
     * @param baseComp
     */
    public static void registerBaseComp(AbstractBaseComp baseComp)
    {
        // Null and duplicates are ignored. Registration order is the order around the menu ring,
        // and only the first eight entries appear.
        if (baseComp != null && sBaseCompList != null && !sBaseCompList.contains(baseComp))
        {
            sBaseCompList.add(baseComp);
        }
    }
    
    /**
     * Unregister plugin.
     * 
     * @param baseComp
     */
    public static void unRegisterBaseComp(AbstractBaseComp baseComp)
    {
        if (baseComp != null && sBaseCompList != null && sBaseCompList.contains(baseComp))
        {
            sBaseCompList.remove(baseComp);
        }
    }
    
    public static void setCurrentActionComponent(AbstractComponent comp)
    {
        sCurrentComp = comp;
        
        // The button may not exist yet; the component is recorded either way.
        if (null != FloatButtonManager.floatButton)
        {
            FloatButtonManager.floatButton.setActive(null != comp);
        }
    }
    
    public static void closeCurrentActionComponent()
    {
        if (null != sCurrentComp)
        {
            sCurrentComp.onClose();
            // Cleared after onClose, so the button leaves the action state only once the component
            // has shut.
            setCurrentActionComponent(null);
        }
    }
    
    public static void setCurrentActivity(ActivityComponent activity)
    {
        Logger.d();
        sCurrentActivity = activity;
        
        if (null != FloatButtonManager.floatButton)
        {
            FloatButtonManager.floatButton.setActive(null != sCurrentActivity);
        }
    }
    
    public static void closeCurrentActivity()
    {
        Logger.d();
        if (null != sCurrentActivity)
        {
            // onCloseActivityComponent finishes the activity and broadcasts the close action; the
            // activity's own onDestroy later clears sCurrentActivity.
            sCurrentActivity.onCloseActivityComponent();
            // Calls setActive(false) on the button right away, while sCurrentActivity stays set
            // until the activity is destroyed.
            setCurrentActionComponent(null);
        }
    }

    public static void closeActionAndStartActivity()
    {
        // Unlike closeCurrentActionComponent, this clears the field directly without calling
        // setActive, so the button's state is left as it is.
        if (null != sCurrentComp)
        {
            sCurrentComp.onClose();
            sCurrentComp = null;
        }
    }
    
}
