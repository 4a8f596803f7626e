/*
 * Holds the width-to-height ratio both card frames use: height = width / 1.58.
 */
package com.evberio.app.ui.identity_card;

public interface IdentityCardConstant {

    // 常规身份证卡片比例
    float CARD_RATIO = 1.58f;
}
