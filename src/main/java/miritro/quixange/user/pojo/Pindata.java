/*
 * Holds the same ten JSON keys as Pincode, so both classes read the same shape. Here the Java
 * names are camel case, tied to the keys by SerializedName, and the getters follow those names.
 * Getters only.
 */
package miritro.quixange.user.pojo;

import com.google.gson.annotations.SerializedName;

public class Pindata {
    @SerializedName("address")
    private String address;
    @SerializedName("mobile")
    private String mobile;
    /**
     * stateId and districtId are plain ints beside the nested state and district objects; nothing
     * checks that they match.
     */
    @SerializedName("state_id")
    private int stateId;
    @SerializedName("id")
    private int id;
    /**
     * state and district are the only fields with no SerializedName tag.
     */
    private State state;
    @SerializedName("district_id")
    private int districtId;
    @SerializedName("is_active")
    private int isActive;
    @SerializedName("name")
    private String name;
    private District district;
    @SerializedName("pincode")
    private String pincode;

    public String getAddress() {
        return address;
    }

    public District getDistrict() {
        return district;
    }

    public int getDistrictId() {
        return districtId;
    }

    public int getId() {
        return id;
    }

    public int getIsActive() {
        return isActive;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPincode() {
        return pincode;
    }

    public State getState() {
        return state;
    }

    public int getStateId() {
        return stateId;
    }
}
