/*
 * Image view that shows one of six battery mipmaps chosen by the current BATTERY_STATE. setBattery
 * maps a percentage to a band, while setBatteryState sets the state directly, and both redraw
 * through updateBatteryImage.
 */
package com.printer.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.printer.R;

/**
 * 电池
 */
public class BatteryView extends AppCompatImageView {

    /**
     * setBattery never yields STATE_EMPTY; it is reachable only as the initial value or through
     * setBatteryState.
     */
    public enum BATTERY_STATE {
        STATE_EMPTY,//空电量
        STATE_0,//0%到20%电量
        STATE_1,//20%到40%电量
        STATE_2,//40%到60%电量
        STATE_3,//60%到80%电量
        STATE_4//80%到100%电量
    }

    // 电池状态
    private BATTERY_STATE batteryState = BATTERY_STATE.STATE_EMPTY;

    /**
     * Only the XML inflation constructor exists, and no image is applied until one of the setters
     * runs.
     */
    public BatteryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 根据状态码设置电池显示
     */
    private void updateBatteryImage() {
        switch (batteryState) {
            case STATE_EMPTY:
                setImageResource(R.mipmap.my_battery_empty);
                break;
            case STATE_0:
                setImageResource(R.mipmap.my_battery_0);
                break;

            case STATE_1:
                setImageResource(R.mipmap.my_battery_1);
                break;
            case STATE_2:
                setImageResource(R.mipmap.my_battery_2);
                break;
            case STATE_3:
                setImageResource(R.mipmap.my_battery_3);
                break;
            case STATE_4:
                setImageResource(R.mipmap.my_battery_4);
                break;
            default:
                break;
        }

    }

    /**
     * 设置电池电量
     */
    public void setBattery(int batteryPercentage) {
        // Lower bounds are inclusive: 85 gives STATE_4, 80 gives STATE_4, 79 gives STATE_3, and 20
        // gives STATE_1; values above 100 still give STATE_4.
        if (batteryPercentage >= 80) {
            batteryState = BATTERY_STATE.STATE_4;
        } else if (batteryPercentage >= 60) {
            batteryState = BATTERY_STATE.STATE_3;
        } else if (batteryPercentage >= 40) {
            batteryState = BATTERY_STATE.STATE_2;
        } else if (batteryPercentage >= 20) {
            batteryState = BATTERY_STATE.STATE_1;
        } else if (batteryPercentage >= 0) {
            batteryState = BATTERY_STATE.STATE_0;
        }
        updateBatteryImage();
    }

    public void setBatteryState(BATTERY_STATE batteryState) {
        this.batteryState = batteryState;
        updateBatteryImage();
    }

}
