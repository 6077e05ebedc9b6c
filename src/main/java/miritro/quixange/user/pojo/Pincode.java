/*
 * Describes a pincode entry with name, address and mobile, and gives its state and district both
 * as plain ids and as nested State and District objects. It has getters only, so values come from
 * deserialization.
 */
package miritro.quixange.user.pojo;

/**
 * None of these fields has a SerializedName annotation, and their names keep snake case.
 */
public class Pincode {
    private String pincode;
    private State state;
    /**
     * id is the record's numeric id, separate from the pincode string above.
     */
    private int id;
    private String address;
    private String mobile;
    private String name;
    /**
     * These ids sit beside the nested objects, and District carries its own id and state_id;
     * nothing here checks that they agree.
     */
    private int state_id;
    private int district_id;
    private int is_active;
    private District district;

    public String getAddress() {
        return address;
    }

    public District getDistrict() {
        return district;
    }

    public int getDistrict_id() {
        return district_id;
    }

    public int getId() {
        return id;
    }

    public int getIs_active() {
        return is_active;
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

    public int getState_id() {
        return state_id;
    }
}
