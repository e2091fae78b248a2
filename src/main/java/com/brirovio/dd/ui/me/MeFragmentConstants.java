/*
 * Holds one public static int field, initialised to 1000.
 */
package com.brirovio.dd.ui.me;

public class MeFragmentConstants {

    public static int editNameBioRequestCode = 1000;
}
