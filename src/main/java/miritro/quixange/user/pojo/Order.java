/*
 * Holds one order line as read from JSON, covering ids for order, agent, user and store, product
 * text, prices, quantity and five int status flags. Each of the 16 fields has both a getter and a
 * setter, so an Order can be built or changed in code as well as parsed. SCart carries one of
 * these in its order field.
 */
package miritro.quixange.user.pojo;

import com.google.gson.annotations.SerializedName;

public class Order {

    @SerializedName("id")
    private int id;
    @SerializedName("agent_id")
    private int agentId;
    /**
     * The JSON key orderid has no underscore and is separate from id; both are ints.
     */
    @SerializedName("orderid")
    private int orderid;
    /**
     * user_id and store_id are Strings here, while CartItem and ProductsItem hold the same keys as
     * ints, so comparing across these types needs a conversion.
     */
    @SerializedName("user_id")
    private String userId;
    @SerializedName("store_id")
    private String storeId;
    @SerializedName("sku")
    private String sku;
    @SerializedName("name")
    private String name;
    /**
     * mrp, sales_price, purchase_price and quantity are Strings; arithmetic needs parsing first,
     * which throws NumberFormatException on non-numeric text.
     */
    @SerializedName("mrp")
    private String mrp;
    @SerializedName("sales_price")
    private String salesPrice;
    @SerializedName("purchase_price")
    private String purchasePrice;
    @SerializedName("quantity")
    private String quantity;
    /**
     * The is_* flags are ints, not booleans, so the JSON values must be numbers; no meaning for
     * their values is defined here.
     */
    @SerializedName("is_ordered")
    private int isOrdered;
    @SerializedName("is_delivered")
    private int isDelivered;
    @SerializedName("is_active")
    private int isActive;
    @SerializedName("is_assigned")
    private int isAssigned;
    @SerializedName("is_shipped")
    private int isShipped;

    public int getAgentId() {
        return agentId;
    }

    public int getId() {
        return id;
    }

    public int getIsActive() {
        return isActive;
    }

    public int getIsAssigned() {
        return isAssigned;
    }

    public int getIsDelivered() {
        return isDelivered;
    }

    public int getIsOrdered() {
        return isOrdered;
    }

    public int getIsShipped() {
        return isShipped;
    }

    public String getMrp() {
        return mrp;
    }

    public String getName() {
        return name;
    }

    public int getOrderid() {
        return orderid;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSalesPrice() {
        return salesPrice;
    }

    public String getSku() {
        return sku;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The setters only assign and do no validation, so any int or String, including null, is
     * accepted.
     */
    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setIsAssigned(int isAssigned) {
        this.isAssigned = isAssigned;
    }

    public void setIsDelivered(int isDelivered) {
        this.isDelivered = isDelivered;
    }

    public void setIsOrdered(int isOrdered) {
        this.isOrdered = isOrdered;
    }

    public void setIsShipped(int isShipped) {
        this.isShipped = isShipped;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setSalesPrice(String salesPrice) {
        this.salesPrice = salesPrice;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
