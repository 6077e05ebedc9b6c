package miritro.quixange.user.pojo;

/**
 * One notification: a title and a status text.
 */
public class nNotify {

    public String title;
    public String status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
