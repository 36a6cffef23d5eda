package app.model

import org.json.JSONObject

/** A plan the backend sells, as the payment screen lists it and orders it. */
data class PayOrderRequest(val id: Long, val name: String, val days: Int, val priceCents: Long, val currency: String) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject) = PayOrderRequest(
            json.optLong("id"), json.optString("name"), json.optInt("days"), json.optLong("price_cents"), json.optString("currency"),
        )
    }
}

/** An order created for a plan: its number, the link the payer opens and when it expires (as the backend wrote it). */
data class PayOrder(val orderNo: String, val payUrl: String, val expireAt: String, val status: String) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject) = PayOrder(
            json.optString("orderNo"), json.optString("payUrl"), json.optString("expireAt"), json.optString("status"),
        )
    }
}
