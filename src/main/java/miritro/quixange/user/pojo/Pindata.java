package miritro.quixange.user.pojo;

import d.a.b.x.c_2;

/**
 * Holds the same data as Pincode, but with camel-case names.
 */
public class Pindata {
    @c_2("address")
    private String address;
    @c_2("mobile")
    private String mobile;
    @c_2("state_id")
    private int stateId;
    @c_2("id")
    private int id;
    /**
     * state and district are the only fields with no c_2 tag.
     */
    private State state;
    @c_2("district_id")
    private int districtId;
    @c_2("is_active")
    private int isActive;
    @c_2("name")
    private String name;
    private District district;
    @c_2("pincode")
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
