/*
 * Finds, in a server version list, the entry for this build's channel whose version is newer than
 * the installed one; DELAY_MS is a shared delay constant.
 */
package com.evberio.app.ui.main.utils;

import com.core.bean.AppVersionBean;
import com.core.util.AppUtils;
import com.core.util.CoreUtil;
import com.core.util.ObjectUtils;

import java.util.List;

public class MainHomeUtils {

    public static final long DELAY_MS = 2000;

    /**
     * find new version
     * @param data  version list
     * @return  if != -1 exist a newer version
     */
    public static int findNewerVersionIndex(List<AppVersionBean> data) {
        int updateIndex = -1;
        if (ObjectUtils.isNotEmpty(data)) {
            String currentChannel = CoreUtil.getUmengChannel();

            for (int i = 0; i < data.size(); i++) {
                AppVersionBean appVersion = data.get(i);
                // The loop doesn't stop at the first match, so the last qualifying index wins: if
                // entries 1 and 3 both qualify, 3 is returned. -1 means no update, including for a
                // null or empty list.
                if (appVersion.getChannel().equals(currentChannel) && AppUtils.compareVersion(appVersion.getVersion(), AppUtils.getAppVersionName()) > 0) {
                    updateIndex = i;
                }
            }
        }
        return updateIndex;
    }
}
