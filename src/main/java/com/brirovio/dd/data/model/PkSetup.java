package com.brirovio.dd.data.model;

/**
 * Whether the host accepts PK invitations, with the setting's description (textI18n is its i18n
 * key).
 */
public class PkSetup {
    private boolean onoff;
    private String text;
    private String textI18n;

    public boolean isOnoff() {
        return onoff;
    }

    public String getText() {
        return text;
    }

    public String getTextI18n() {
        return textI18n;
    }
}
