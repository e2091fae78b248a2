package com.brirovio.dd.data.model;

/**
 * An app language: its shown name (null for the system language), language and country codes,
 * and whether it is checked in the language list.
 */
public class Language {
    private String name;
    private String language;
    private String country;
    private boolean checked;

    public Language(String name, String language, String country) {
        this.name = name;
        this.language = language;
        this.country = country;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
