/*
 * Callback that hands one cart entry's id to the code that deletes it.
 */
package com.dalbenia.myclassboard.interfaces;

public interface DeleteCartItem {
    void deleteCartItem(int cartId);
}
