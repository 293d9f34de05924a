/*
 * Stands in for the sign-in SDK's FacebookSdk class: the app only declares a field of it and
 * calls nothing on it.
 */
package com.facebook;

/**
 * Empty, unlike the real class, which holds the SDK's static setup methods.
 */
public final class FacebookSdk {
}
