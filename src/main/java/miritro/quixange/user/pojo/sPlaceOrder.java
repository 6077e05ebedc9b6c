package miritro.quixange.user.pojo;

import com.google.gson.annotations.SerializedName;

import miritro.quixange.user.pojo.order.OMgmt;

/**
 * Reply of placing an order. order is the order just made.
 */
public class sPlaceOrder {

    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;
    @SerializedName("order")
    private OMgmt.OrderItem order;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public OMgmt.OrderItem getOrder() {
        return order;
    }
}
