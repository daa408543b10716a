/*
 * Holds the one ApiManager, created when this class is first loaded.
 */
package com.jalrarel.sdk;

class ApiManagerHolder {
	static final ApiManager INSTANCE = new ApiManager();
}
