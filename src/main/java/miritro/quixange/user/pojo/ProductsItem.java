/*
 * Holds one product entry; ProductPositionalDataSource passes lists of these to the paging
 * callbacks. Gson fills it through the SerializedName keys, and it has getters only.
 */
package miritro.quixange.user.pojo;

import com.google.gson.annotations.SerializedName;

public class ProductsItem {

    @SerializedName("id")
	private int id;
    /**
     * user_id, order_id and product_id keep snake-case Java names and getters, unlike storeId;
     * only the annotation key matters to Gson.
     */
    @SerializedName("user_id")
	private int user_id;
    @SerializedName("order_id")
	private int order_id;
    @SerializedName("product_id")
	private int product_id;
    @SerializedName("store_id")
	private int storeId;
    @SerializedName("sku")
	private String sku;
    @SerializedName("name")
	private String name;
    /**
     * The key here is qty, not quantity as in CartItem, and it is a String while prices are
     * doubles, so it must be parsed before arithmetic.
     */
    @SerializedName("qty")
	private String qty;
    @SerializedName("mrp")
	private double mrp;
    @SerializedName("sales_price")
	private double salesPrice;
    @SerializedName("purchase_price")
	private double purchasePrice;
    @SerializedName("is_active")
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
