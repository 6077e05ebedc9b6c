package miritro.quixange.user.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON body of an HTTP error reply. A new instance has status 0 and no message.
 */
public class APIError {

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
