package com.evnerix.vage.config;

/**
 * Constants the screens name through AppConstants2; it declares only what AppConstants lacks, so
 * the preference keys both name are the same strings.
 */
public class AppConstants2 extends AppConstants {

    /** Red packet type sent to open a chat with someone (a red packet sent inside a chat is 2). */
    public static final int modeOne = 1;
}
