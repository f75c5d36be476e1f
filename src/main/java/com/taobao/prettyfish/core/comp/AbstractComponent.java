package com.taobao.prettyfish.core.comp;

import android.app.Application;
import android.content.Context;

/**
 The abstract comp class
 */
public abstract class AbstractComponent {

    /**
     * The Application given at construction, kept for subclasses.
     */
    protected Application mApp;

    public AbstractComponent(Application application) {
        mApp = application;
    }

    /**
     * Drawable resource id; the menu uses it as the item icon's background.
     */
    public abstract int iconRes();

    public abstract String title();

    /**
     * @return false if we detect device is unsupported, otherwise true.
     */
    public abstract boolean isDeviceSupport();

    /**
     * @param context
     * @return true if extension is dealing with click,otherwise false by extension itself
     */
    public abstract boolean onClick(Context context);

    /**
     * Called when the component is closed.
     */
    public abstract void onClose();
}
