/*
 * Static tables for the app: the names of its sounds and the URLs of its banner images.
 */
package com.raldavex.zillionaire.api;

public class AppConfig {

    /**
     * Nine names, with Millionaire_Bank last at index 8. Reordering them changes the name found at
     * each index.
     */
    public static final String[] soundNames = new String[]{
            "Millionaire_A",
            "Millionaire_B",
            "Millionaire_C",
            "Millionaire_D",
            "Millionaire_E",
            "Millionaire_F",
            "Millionaire_G",
            "Millionaire_H",
            "Millionaire_Bank"
    };

    /**
     * Not final, so the array reference can be replaced at run time. It starts with three URLs.
     */
    public static String[] bannerUrls = {
            "http://banner.example/687474703a2f2f6f63656835316b6b752e626b742e636c6f7564646e2e636f6d2f62616e6e65725f6578616d706c65332e706e67.png",
            "http://banner.example/687474703a2f2f6f63656835316b6b752e626b742e636c6f7564646e2e636f6d2f62616e6e65725f6578616d706c65312e706e67.png",
            "http://banner.example/687474703a2f2f6f63656835316b6b752e626b742e636c6f7564646e2e636f6d2f62616e6e65725f6578616d706c65322e706e67.png"
    };
}
