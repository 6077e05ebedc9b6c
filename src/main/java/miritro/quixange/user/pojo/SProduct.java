/*
 * Gson fills the four fields from the reply JSON by their serialized names, and the getters only
 * read them. A key missing from the JSON leaves 0, false or null.
 */
package miritro.quixange.user.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the product list, whole or one page of it.
 */
public class SProduct {

    @SerializedName("status")
    private int status;
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("products")
    private List<ProductsItem> products;

    public int getStatus() {
        return status;
    }

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<ProductsItem> getProducts() {
        return products;
    }
}
