/*
 * Groups the integer codes 1, 2 and 3 used as load-data types.
 */
package com.evberio.app.ui.note;

/**
 * 笔记常量
 */
public class NoteConstant {
    /**
     * 加载数据类型
     */
    public interface LOAD_DATA_TYPE {
        int TYPE_FIRST = 1;
        int TYPE_SECOND = 2;
        int TYPE_THIRD = 3;
    }
}
