/*
 * Gson sets status and message from the reply; a missing key leaves status 0 and message null.
 */
package miritro.quixange.user.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the mobile number registration.
 */
public class SRegister {

    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
