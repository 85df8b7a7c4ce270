package com.syverix.sslcqpapers.utils;

/**
 * Endpoints for plain HTTP on a local network address.
 */
public class Url {
    /**
     * Base Url
     */
    public static String baseUrl = System.getProperty("sslc.server", "http://192.168.1.18:1337/");

    /**
     * Category Server Urls
     */
    // get category
    public static String categoryUrl = baseUrl+ "category/getAllCategory";
}
