// Stand-in for the Pgyer update service, which no registry here serves: only what the app calls.
package com.pgyersdk.update;

public interface UpdateManagerListener {

	/** The update check's answer, as JSON; called on the main thread. */
	void onUpdateAvailable(String json);

	/** The check could not be made; called on the main thread. */
	void onNoUpdateAvailable();
}
