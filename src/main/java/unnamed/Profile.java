package unnamed;

import java.util.List;

/** The driver's profile: who, the car and the documents. */
public class Profile {
    public String name;
    public String phone;
    public Car car;
    /**
     * ProfilePresenter shows how many of these are filled out of the total.
     */
    public List<Document> documents;
}
