package miritro.quixange.user.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the pincode check. pindata describes the store serving the pincode.
 */
public class VPincode {

    @SerializedName("status")
    private int status;
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("pindata")
    private Pindata pindata;

    public int getStatus() {
        return status;
    }

    public boolean isError() {
        return error;
    }

    public Pindata getPindata() {
        return pindata;
    }
}
