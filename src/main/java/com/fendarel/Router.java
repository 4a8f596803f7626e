package com.fendarel;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 路由管理
 */
public class Router {
    /**
     * 创建路由 postcard
     */
    public static Postcard createPostcard(String path) {
        return ARouter.getInstance().build(path);
    }

    /**
     * 跳转路由
     */
    public static Object navigate(String path) {
        // Returns whatever navigation returns on the postcard built for path.
        return createPostcard(path).navigation();
    }
}
