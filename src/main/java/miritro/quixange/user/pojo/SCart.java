/*
 * Holds a response with status, error flag, domain and a single Order. Each field has a getter and
 * a setter.
 */
package miritro.quixange.user.pojo;

import com.google.gson.annotations.SerializedName;

public class SCart {

    @SerializedName("status")
    private int status;
    @SerializedName("domain")
    private String domain;
    @SerializedName("error")
    private boolean error;
    /**
     * order maps one JSON object; a JSON array under this key would make Gson fail to parse the
     * body.
     */
    @SerializedName("order")
    private Order order;

    public int getStatus() {
        return status;
    }

    public String getDomain() {
        return domain;
    }

    public boolean isError() {
        return error;
    }

    public Order getOrder() {
        return order;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setOrder(Order order) {
        this.order = order;
    }
}
