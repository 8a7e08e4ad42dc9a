package com.tormetra.newapp.lock.prefs;

/**
 * Keys of {@link BillingStorage}.
 */
public class BillingKeys {
    /** "TRUE" once the premium product is bought. */
    public static final String PURCHASED = "purchased";
}
