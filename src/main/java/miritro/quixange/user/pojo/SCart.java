package miritro.quixange.user.pojo;

import d.a.b.x.c_2;

/**
 * Wraps exactly one Order together with status, domain and error. There is no message field,
 * unlike AdCart.
 */
public class SCart {

    @c_2("status")
    private int status;
    @c_2("domain")
    private String domain;
    @c_2("error")
    private boolean error;
    @c_2("order")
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
