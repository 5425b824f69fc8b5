package com.cylatix.sdk;

/**
 * Role data the game submits to the user plugin.
 */
public class UserExtraData {
}
