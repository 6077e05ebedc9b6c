package miritro.quixange.user.pojo;

import d.a.b.x.c_2;

/**
 * Prices and quantity are Strings here, unlike CartItem, where they are double and int. Callers
 * must parse them before doing arithmetic.
 */
public class Order {

    @c_2("id")
    private int id;
    @c_2("agent_id")
    private int agentId;
    /**
     * orderid is a separate field from id. Both are int.
     */
    @c_2("orderid")
    private int orderid;
    /**
     * userId and storeId are Strings here, while CartItem holds them as int.
     */
    @c_2("user_id")
    private String userId;
    @c_2("store_id")
    private String storeId;
    @c_2("sku")
    private String sku;
    @c_2("name")
    private String name;
    @c_2("mrp")
    private String mrp;
    @c_2("sales_price")
    private String salesPrice;
    @c_2("purchase_price")
    private String purchasePrice;
    @c_2("quantity")
    private String quantity;
    /**
     * All the is_* fields are int flags, not booleans.
     */
    @c_2("is_ordered")
    private int isOrdered;
    @c_2("is_delivered")
    private int isDelivered;
    @c_2("is_active")
    private int isActive;
    @c_2("is_assigned")
    private int isAssigned;
    @c_2("is_shipped")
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
