package com.brirovio.dd.data.model;

/**
 * A special id the user owns: the number, its type and art resource, its expiry (epoch millis)
 * and whether it is in use.
 */
public class SpecialNumber {
    public long id;
    public String type;
    public String resource;
    public long validTime;
    public boolean useState;
}
