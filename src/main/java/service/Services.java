package service;

/**
 * One row of the serviceTable: the distance between two services, kept as text.
 */
public class Services {

    private int id;
    private String service;

    public Services() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }
}
