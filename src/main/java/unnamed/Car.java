package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The driver's car as the server keeps it; null fields are not filled in yet. */
public class Car {
    public String model;
    public String color;
    public Integer year;
    public String numberPlate;
    public String label;
    public Integer passengerNumber;
    public List<CarOption> options = new ArrayList<>();
    public String photoUrl;

    public Car copy() {
        Car car = new Car();
        car.model = model;
        car.color = color;
        car.year = year;
        car.numberPlate = numberPlate;
        car.label = label;
        car.passengerNumber = passengerNumber;
        // A new list, so changing the copy's options leaves this car's list alone; the other
        // fields are immutable values.
        car.options = new ArrayList<>(options);
        car.photoUrl = photoUrl;
        return car;
    }
}
