/*
 * Declares an empty class with no members.
 */
package com.games.SSPlatform.uc;

public class JniCallback {
}
