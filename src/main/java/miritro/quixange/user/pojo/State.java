package miritro.quixange.user.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A state record, read for its name.
 */
public class State {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
