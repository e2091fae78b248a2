/*
 * Wraps the list of cars as a single read-only field.
 */
package com.brirovio.dd.data.model;

import java.util.List;

public class CarData {
    private List<Car> cars;

    public List<Car> getCars() {
        return cars;
    }
}
