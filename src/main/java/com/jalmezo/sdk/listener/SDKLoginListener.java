/*
 * Login outcome; adds nothing to BaseListener's code-and-message pair.
 */
package com.jalmezo.sdk.listener;

public interface SDKLoginListener extends BaseListener {
}
