// Stand-in for Twitter Kit (not served): where the kit logs.
package com.twitter.sdk.android.core;

public interface Logger {
}
