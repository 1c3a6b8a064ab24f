/*
 * A checked exception with only a no-argument constructor, so it carries no message.
 */
package com.belnofen.instagram.ig.unfollower;

public class LoginRequestExecption extends Exception {
    public LoginRequestExecption() {
    }
}
