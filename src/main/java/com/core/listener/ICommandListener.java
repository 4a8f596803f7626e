package com.core.listener;

/**
 * Each command string arrives through onCommand; onComplete carries no data.
 */
public interface ICommandListener {
    /**
     * 处理信令
     *
     * @param command 信令
     */
    void onCommand(String command);

    void onComplete();
}
