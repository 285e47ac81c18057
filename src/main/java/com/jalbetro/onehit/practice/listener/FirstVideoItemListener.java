/*
 * Lets a caller read and set an item count kept by the implementer.
 */
package com.jalbetro.onehit.practice.listener;

public interface FirstVideoItemListener {

    int getItemCount();
    /** 设置Item总数 */
    void setItemCount(int itemCount);

}
