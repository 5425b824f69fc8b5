package com.cylatix.sdk;

/**
 * An order of a single game's pay result.
 */
public class HYUPOrder {
}
