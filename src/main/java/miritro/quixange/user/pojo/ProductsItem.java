package miritro.quixange.user.pojo;

import d.a.b.x.c_2;

/**
 * qty is a String while prices are double, so parse qty before multiplying.
 */
public class ProductsItem {

    @c_2("id")
	private int id;
    @c_2("user_id")
	private int user_id;
    @c_2("order_id")
	private int order_id;
    @c_2("product_id")
	private int product_id;
    /**
     * This field is camel case, while user_id, order_id and product_id keep snake case.
     */
    @c_2("store_id")
	private int storeId;
    @c_2("sku")
	private String sku;
    @c_2("name")
	private String name;
    @c_2("qty")
	private String qty;
    @c_2("mrp")
	private double mrp;
    @c_2("sales_price")
	private double salesPrice;
    @c_2("purchase_price")
	private double purchasePrice;
    @c_2("is_active")
	private int isActive;

	public int getId() {
		return id;
	}

	public int getIsActive() {
		return isActive;
	}

	public double getMrp() {
		return mrp;
	}

	public String getName() {
		return name;
	}

	public int getOrder_id() {
		return order_id;
	}

	public int getProduct_id() {
		return product_id;
	}

	public double getPurchasePrice() {
		return purchasePrice;
	}

	public String getQty() {
		return qty;
	}

	public double getSalesPrice() {
		return salesPrice;
	}

	public String getSku() {
		return sku;
	}

	public int getStoreId() {
		return storeId;
	}

	public int getUser_id() {
		return user_id;
	}
}
