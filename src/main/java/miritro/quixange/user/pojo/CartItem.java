/*
 * Holds one cart line as read from JSON. Ids link it to an order, product, user and store,
 * alongside name, SKU, prices, quantity and totals. Every field is tied to its JSON key by
 * SerializedName, so Java names can change without changing the mapping. Getters only.
 */
package miritro.quixange.user.pojo;

import com.google.gson.annotations.SerializedName;

public class CartItem {

    @SerializedName("id")
    private int id;
    @SerializedName("order_id")
    private int orderId;
    @SerializedName("product_id")
    private int productId;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("store_id")
    private int storeId;
    @SerializedName("sku")
    private String sku;
    @SerializedName("name")
    private String name;
    /**
     * Prices, savings and totals are doubles, so sums of them can carry small binary rounding
     * errors.
     */
    @SerializedName("mrp")
    private double mrp;
    @SerializedName("savings")
    private double savings;
    @SerializedName("sales_price")
    private double salesPrice;
    /**
     * is_completed arrives as an int, not a boolean; the JSON value must be a number for Gson to
     * read it.
     */
    @SerializedName("is_completed")
    private int isCompleted;
    @SerializedName("quantity")
    private int quantity;
    /**
     * mrp_total keeps snake case in Java while its neighbours use camel case; only the annotation
     * key matters to Gson.
     */
    @SerializedName("mrp_total")
    private double mrp_total;
    @SerializedName("total")
    private double total;
    @SerializedName("purchase_price")
    private double purchasePrice;

    public int getId() {
        return id;
    }

    public int getIsCompleted() {
        return isCompleted;
    }

    public double getMrp() {
        return mrp;
    }

    public double getMrp_total() {
        return mrp_total;
    }

    public String getName() {
        return name;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getProductId() {
        return productId;
    }

    public double getPurchasePrice() {
        return purchasePrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getSalesPrice() {
        return salesPrice;
    }

    public double getSavings() {
        return savings;
    }

    public String getSku() {
        return sku;
    }

    public int getStoreId() {
        return storeId;
    }

    public double getTotal() {
        return total;
    }

    public int getUserId() {
        return userId;
    }
}
