/* Stand-in for the Twitter SDK (TwitterKit): reaches no service; a test plays Twitter through the button's Callback. */
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
