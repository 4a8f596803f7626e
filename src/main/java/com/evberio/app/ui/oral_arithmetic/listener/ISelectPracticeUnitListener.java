/*
 * Callback receiving the key point the user picked in the practice-unit dialog.
 */
package com.evberio.app.ui.oral_arithmetic.listener;

import com.evberio.app.ui.oral_arithmetic.bean.KeyPointBean;

public interface ISelectPracticeUnitListener {
    void onUnitSelected(KeyPointBean keyPointBean);
}
