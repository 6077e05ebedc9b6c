package miritro.quixange.user.pojo;

/**
 * One entry of the settings list: its name and its icon's drawable id.
 */
public class sSettings {

    private String name;
    private int photo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPhoto() {
        return photo;
    }

    public void setPhoto(int photo) {
        this.photo = photo;
    }
}
