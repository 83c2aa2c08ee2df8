package com.dalbenia.myclassboard.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;

/**
 * Tests alone: plays a paid gateway for a DesignMate payment request. The app's payment page and the server's data
 * never pay one, so no course pack is bought anywhere else.
 */
public final class PaidGateway {
    private PaidGateway() { }

    /** Marks the request paid, which licenses its course pack for a year. */
    public static void pay(SchoolServer server, String paymentRequestId, int licenseId) {
        for (JsonElement e : server.mStore.filter("DesignMatePaymentRequests", Collections.singletonMap("PaymentRequestID", paymentRequestId))) {
            JsonObject request = e.getAsJsonObject();
            request.addProperty("Paid", true);
            request.addProperty("PaidAmount", request.get("TotalAmount").getAsDouble());
            request.addProperty("PaidDate", "01-06-2024");
            request.addProperty("MCBTransactionID", "MCB" + paymentRequestId);
            request.addProperty("DesignmateLicenseID", licenseId);
            request.addProperty("ActivationDate", "01-06-2024");
            request.addProperty("ExpiryDate", "31-05-2025");
            request.addProperty("Licdays", 365);
        }
    }
}
