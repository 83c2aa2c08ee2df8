/*
 * Callback that passes an order id and a remark to whatever cancels that order.
 */
package com.dalbenia.myclassboard.interfaces;

public interface CancelSchoolStoreOrder {
    void cancelSchoolStoreOrder(int orderId, String remark);
}
