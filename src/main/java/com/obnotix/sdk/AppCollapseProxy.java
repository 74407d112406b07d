package com.obnotix.sdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by AppCollapse on a crash, in a process of its own (see the manifest) so that it
 * outlives the crashed one: it builds and uploads the report, then closes.
 */
public class AppCollapseProxy extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppCollapse.getInstance().nativeException(this);
		finish();
	}
}
