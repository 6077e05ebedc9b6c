/*
 * Maps the order list reply onto nested classes: OMgmt holds the status and a list of OrderItem,
 * and each OrderItem holds its OrderProductsItem lines. Gson builds every instance, and the
 * classes expose getters only. OrderItem is a static nested class, so sPlaceOrder reuses it for a
 * single order.
 */
package miritro.quixange.user.pojo.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the order list.
 */
public class OMgmt {

    @SerializedName("status")
    private int status;
    /**
     * Here the "order" key holds a list; it stays null when the reply lacks the key.
     */
    @SerializedName("order")
    private List<OrderItem> order;

    public int getStatus() {
        return status;
    }

    public List<OrderItem> getOrder() {
        return order;
    }

    /**
     * One order. The is_* fields are int flags (0 or 1). Dates are text as the server sends them.
     */
    public static class OrderItem {

        @SerializedName("order_number")
        private String orderNumber;
        /**
         * Amounts are read as double, so both 120 and 120.5 in the JSON fit.
         */
        @SerializedName("total")
        private double total;
        @SerializedName("savings")
        private double savings;
        /**
         * As a String the OTP keeps any leading zero, as in "0412".
         */
        @SerializedName("otp")
        private String otp;
        @SerializedName("created_at")
        private String createdAt;
        @SerializedName("delivered_at")
        private String deliveredAt;
        /**
         * The getters return the raw int, so a key missing from the reply reads as 0, the same as
         * an unset flag.
         */
        @SerializedName("is_assigned")
        private int isAssigned;
        @SerializedName("is_shipped")
        private int isShipped;
        @SerializedName("is_delivered")
        private int isDelivered;
        @SerializedName("order_products")
        private List<OrderProductsItem> orderProducts;

        public String getOrderNumber() {
            return orderNumber;
        }

        public double getTotal() {
            return total;
        }

        public double getSavings() {
            return savings;
        }

        public String getOtp() {
            return otp;
        }

        public String getCreated_at() {
            return createdAt;
        }

        public String getDelivered_at() {
            return deliveredAt;
        }

        public int getIsAssigned() {
            return isAssigned;
        }

        public int getIsShipped() {
            return isShipped;
        }

        public int getIsDelivered() {
            return isDelivered;
        }

        public List<OrderProductsItem> getOrderProducts() {
            return orderProducts;
        }

        /**
         * One product line of an order.
         */
        public static class OrderProductsItem {

            @SerializedName("name")
            private String name;
            /**
             * This line total is taken as sent and is not computed from quantity.
             */
            @SerializedName("total")
            private double total;
            @SerializedName("quantity")
            private int quantity;

            public String getName() {
                return name;
            }

            public double getTotal() {
                return total;
            }

            public int getQuantity() {
                return quantity;
            }
        }
    }
}
