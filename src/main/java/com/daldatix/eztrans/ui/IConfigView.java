/*
 * Callback contract a configuration view implements for initialization and country changes.
 */
package com.daldatix.eztrans.ui;

public interface IConfigView {
	void onInit();
	void changeCountry();
}
