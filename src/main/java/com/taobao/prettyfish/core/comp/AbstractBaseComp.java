package com.taobao.prettyfish.core.comp;

import java.util.ArrayList;
import java.util.List;

/**
 * A top-level menu entry that groups the components shown in its sub menu.
 */
public abstract class AbstractBaseComp
{
    /**
     * Components in registration order; the sub menu places them around the circle in this order.
     */
    public List mAbstractComponentList = new ArrayList();
    
    public abstract int iconRes();
    
    public abstract String title();
    
    /**
     * Register a component that will display in the sub menu.
     * 
     * @param abstractComponent
     */
    public void registerComp(AbstractComponent abstractComponent)
    {
        // Null and duplicate registrations are ignored, so each component appears at most once.
        if (abstractComponent != null && mAbstractComponentList != null
            && !mAbstractComponentList.contains(abstractComponent))
        {
            mAbstractComponentList.add(abstractComponent);
        }
    }
    
    /**
     * Unregister a component displays in the sub menu.
     * 
     * @param abstractComponent
     */
    public void unregisterComp(AbstractComponent abstractComponent)
    {
        if (abstractComponent != null && mAbstractComponentList != null
            && mAbstractComponentList.contains(abstractComponent))
        {
            mAbstractComponentList.remove(abstractComponent);
        }
    }
}
