/*
 * Holds the server's base address and the share-message endpoint built from it.
 */
package com.ixrozo;

// The app's server API. BASE_URL points at this machine, where the server's stand-in in stubs/server listens.
public class DataAPI {

    public static final String BASE_URL = "http://localhost:8089/";

    public static final String API_SHARE_MESSAGE = BASE_URL + "share_message";
}
