/*
 * Range picker contract: cancel, plus a request code, result code and nullable Intent passed in.
 */
package com.evberio.app.ui.print.interfaces;

import android.content.Intent;

import androidx.annotation.Nullable;

public interface IPrintRange {
    void cancel();

    void onRangeResult(int requestCode, int resultCode, @Nullable Intent data);
}
