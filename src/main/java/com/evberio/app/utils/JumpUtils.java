package com.evberio.app.utils;

import com.core.bean.JumpBean;
import com.core.util.CoreJsonUtil;
import com.core.util.ObjectUtils;
import com.fendarel.Router;

/**
 * Jumps the server asks for (activity popup, web pages): 101 opens an in-app H5 address, 105 jumps
 * as the JumpBean says; other types do nothing.
 */
public class JumpUtils {

    public static void jump(int jumpType, String jumpVal, JumpBean jumpBean) {
        if (jumpType == 101) {
            //101：APP内部H5地址
            Router.createPostcard("/app/common_web")
                    .withString("url", jumpVal)
                    .navigation();
        } else if (jumpType == 105 && ObjectUtils.isNotEmpty(jumpBean)) {
            //105：按jumpBean跳转
            jumpBean.jump();
        }
    }

    /**
     * A page's jump: for type 105 without a JumpBean, param is the JumpBean's JSON.
     */
    public static void handleJump(int type, String param, JumpBean jumpBean) {
        if (type == 105 && jumpBean == null && CoreJsonUtil.isValidJson(param)) {
            jumpBean = CoreJsonUtil.fromJson(param, JumpBean.class);
        }
        jump(type, param, jumpBean);
    }
}
