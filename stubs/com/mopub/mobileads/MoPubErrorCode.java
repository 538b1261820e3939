// Stand-in for the MoPub SDK's error codes, given to the failure callbacks.
package com.mopub.mobileads;

public enum MoPubErrorCode {
	NO_FILL
}
