/*
 * Callback that hands one fee transaction to its implementer.
 */
package com.dalbenia.myclassboard.utils;

import com.dalbenia.myclassboard.model.FeeTransactionDetailsModelClass;

public interface GetFeeReceipt {
    void sendFeeReceipt(FeeTransactionDetailsModelClass feeTransaction);
}
