/*
 * Holds a district read by field name, since no field has a SerializedName tag; is_active and
 * state_id therefore keep their JSON-style names.
 */
package miritro.quixange.user.pojo;

public class District {

    private int id;
    private int is_active;
    private int state_id;
    private String name;

    public int getId() {
        return id;
    }

    public int getIs_active() {
        return is_active;
    }

    public int getState_id() {
        return state_id;
    }

    public String getName() {
        return name;
    }

}
