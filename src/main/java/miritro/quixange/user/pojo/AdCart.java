/*
 * Holds a cart response that Gson fills from JSON: status, error flag, message and domain, the
 * list of CartItem rows, and the savings and order total. It has getters only, so its values come
 * from deserialization.
 */
package miritro.quixange.user.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * savings and order_total are the only fields with no SerializedName annotation. Keep that in mind before
 * renaming them.
 */
public class AdCart {

    @SerializedName("domain")
    private String domain;
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private int status;
    @SerializedName("cart")
    private List<CartItem> cart;
    /**
     * With no annotation Gson matches these by Java field name, so the JSON keys must be exactly
     * savings and order_total.
     */
    private double savings;
    private double order_total;

    public List<CartItem> getCart() {
        return cart;
    }

    public String getDomain(){return domain;}

    public boolean isError() {
        return error;
    }

    public String getMessage(){return message;}

    public double getOrder_total() {
        return order_total;
    }

    public int getStatus(){return status;}

    public double getSavings() {
        return savings;
    }
}
