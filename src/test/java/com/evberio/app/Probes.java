package com.evberio.app;

import android.app.Activity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain Activity at the route of a screen whose part is not in the build yet: ARouter starts it with
 * the extras the caller gave, which a test then reads. A route that is in the build is left alone;
 * {@link #clear()} takes the probes away again.
 */
final class Probes {
    private static final List<String> probed = new ArrayList<>();

    private Probes() {
    }

    static void standIn(String path) throws Exception {
        String group = path.substring(1, path.indexOf('/', 1));
        Map<String, RouteMeta> routes = new HashMap<>();
        try {
            ((IRouteGroup) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Group$$" + group)
                    .getDeclaredConstructor().newInstance()).loadInto(routes);
        } catch (ClassNotFoundException e) {
            // no screen of the group is in the build
        }
        if (!routes.containsKey(path)) {
            ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path,
                    RouteMeta.build(RouteType.ACTIVITY, Activity.class, path, group, -1, Integer.MIN_VALUE)));
            probed.add(path);
        }
    }

    static void clear() throws Exception {
        Field routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes");
        routes.setAccessible(true);
        Map<?, ?> table = (Map<?, ?>) routes.get(null);
        probed.forEach(table::remove);
        probed.clear();
    }
}
