/*
 * Handles the result of the template load for PuzzleNormalFragment. On success it stores the list
 * in the fragment, passes the shared picture list to the template layout and applies the first
 * template; a failure shows the message.
 */
package com.evberio.puzzle.fragment;

import com.core.http.ResponseSubscriber;
import com.core.util.ToastUtils;
import com.evberio.puzzle.bean.TemplateDataEntity;

import java.util.List;

class TemplateListSubscriber extends ResponseSubscriber<List<TemplateDataEntity.TemplateDataBean>> {

    final PuzzleNormalFragment fragment;

    TemplateListSubscriber(final PuzzleNormalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<TemplateDataEntity.TemplateDataBean> templateDataBeans) {
        fragment.templateList = templateDataBeans;
        fragment.templateLayout.setImagePathList(fragment.pictureList);
        if (fragment.templateList.isEmpty()) {
            return;
        }
        fragment.templateLayout.setTemplateEntity(fragment.templateList.get(0));
        // Posted so sizing runs on the layout's message queue after the template entity is set.
        fragment.templateLayout.post(() -> fragment.updateTemplateLayout());
    }

    @Override
    public void onFail(int errorCode, String msg) {
        ToastUtils.showShort(msg);
    }
}
