// Small stand-in for the CityPickerView library (not served here), written from the app's callers:
// a bottom dialog that lists provinces, then the chosen province's cities, then the city's districts,
// and reports the choice. Its region table is a short built-in list.
package com.lljjcoder.bean;

public class CityBean {
    private String id;
    private String name;

    public CityBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
