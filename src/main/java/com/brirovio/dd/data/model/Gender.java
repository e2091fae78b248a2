package com.brirovio.dd.data.model;

/**
 * Users carry their gender as the constant's name.
 */
public enum Gender {
    male,
    female
}
