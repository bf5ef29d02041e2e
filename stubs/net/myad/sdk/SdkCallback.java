package net.myad.sdk;

/** Stand-in for the unlock SDK's callback; see Sdk. */
public interface SdkCallback {
	void unlockResult(boolean succ);
}
