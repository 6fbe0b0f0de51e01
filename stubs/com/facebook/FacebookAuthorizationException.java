/* Stand-in for the Facebook SDK (3.x): reaches no service; a test plays Facebook by calling the app's callbacks. */
package com.facebook;

public class FacebookAuthorizationException extends RuntimeException {
}
