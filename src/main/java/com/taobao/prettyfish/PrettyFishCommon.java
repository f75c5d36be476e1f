/*
 * Sets up the tool when the application starts. It first starts app-status tracking, then builds
 * two base components and attaches their child components, registers each with FloatWndManager,
 * and finally loads Dexposed through DexposedUtil. AppStatusTracker.getInstance returns null until
 * init has run.
 */
package com.taobao.prettyfish;

import android.app.Application;

import com.taobao.prettyfish.core.appstatus.AppStatusTracker;
import com.taobao.prettyfish.core.comp.AbstractBaseComp;
import com.taobao.prettyfish.core.comp.AbstractComponent;
import com.taobao.prettyfish.core.fab.FloatWndManager;
import com.taobao.prettyfish.pref.cpu.CpuComponent;
import com.taobao.prettyfish.pref.memory.MemoryComponent;
import com.taobao.prettyfish.pref.render.RenderComp;
import com.taobao.prettyfish.pref.traffic.TrafficComponent;
import com.taobao.prettyfish.ued.coord.CoordComponent;
import com.taobao.prettyfish.ued.grid.GridComponent;
import com.taobao.prettyfish.utils.DexposedUtil;
import com.taobao.prettyfish.utils.Logger;

import java.lang.reflect.Constructor;

public class PrettyFishCommon {

    public static void init(Application application) {
        // This creates the tracker singleton and calls FloatWndManager.init before any base
        // component is passed to FloatWndManager.registerBaseComp.
        AppStatusTracker.init(application);
        initBaseComp(application);
        DexposedUtil.loadDexposed(application);
    }

    private static void initBaseComp(Application application) {
        // init performance component
        AbstractBaseComp perfBaseComp = new PerfBaseComp(application);
        perfBaseComp.registerComp(new CpuComponent(application));
        perfBaseComp.registerComp(new MemoryComponent(application));
        perfBaseComp.registerComp(new TrafficComponent(application));
        perfBaseComp.registerComp(new RenderComp(application));
        // The performance group is registered only after its four children are attached.
        FloatWndManager.registerBaseComp(perfBaseComp);
        // init UED component
        AbstractBaseComp uedBaseComp = new UedBaseComp(application);
        uedBaseComp.registerComp(new GridComponent(application));
        uedBaseComp.registerComp(new CoordComponent(application));
        // The UED group is registered second, after the performance group.
        FloatWndManager.registerBaseComp(uedBaseComp);
    }

    /**
     * Loads a component class by its fully qualified name and calls its public constructor that
     * takes an Application. Any failure returns null after logging, including a missing class, a
     * missing or non-public constructor, a constructor that throws, or a class that is not an
     * AbstractComponent. Callers must therefore handle a null result.
     */
    @SuppressWarnings("unchecked")
    private static AbstractComponent newComponentInstance(Application application, String name) {
        try {
            Class<?> clazz = Class.forName(name);
            Constructor constructor = clazz.getConstructor(Application.class);
            return (AbstractComponent)constructor.newInstance(application);
        } catch (Exception e) {
            Logger.e("", e.toString());
            return null;
        }
    }
}
