package miritro.quixange.user.pojo;

import d.a.b.x.c_2;

/**
 * A single cart line, with getters only. Money amounts are double, while ids, quantity and
 * isCompleted are int.
 */
public class CartItem {

    @c_2("id")
    private int id;
    @c_2("order_id")
    private int orderId;
    @c_2("product_id")
    private int productId;
    @c_2("user_id")
    private int userId;
    @c_2("store_id")
    private int storeId;
    @c_2("sku")
    private String sku;
    @c_2("name")
    private String name;
    @c_2("mrp")
    private double mrp;
    @c_2("savings")
    private double savings;
    @c_2("sales_price")
    private double salesPrice;
    /**
     * An int flag, not a boolean.
     */
    @c_2("is_completed")
    private int isCompleted;
    @c_2("quantity")
    private int quantity;
    @c_2("mrp_total")
    private double mrp_total;
    @c_2("total")
    private double total;
    @c_2("purchase_price")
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
