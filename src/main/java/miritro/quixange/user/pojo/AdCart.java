package miritro.quixange.user.pojo;

import d.a.b.x.c_2;

import java.util.List;

/**
 * savings and order_total are the only fields with no c_2 annotation. Keep that in mind before
 * renaming them.
 */
public class AdCart {

    @c_2("domain")
    private String domain;
    @c_2("error")
    private boolean error;
    @c_2("message")
    private String message;
    @c_2("status")
    private int status;
    @c_2("cart")
    private List<CartItem> cart;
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
