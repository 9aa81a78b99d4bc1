package com.evnerix.vage.config;

/**
 * Constants the screens name through AppConstants2; it declares only what AppConstants lacks, so
 * the preference keys both name are the same strings.
 */
public class AppConstants2 extends AppConstants {
}
