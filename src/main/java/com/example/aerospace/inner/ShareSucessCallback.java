/*
 * Notified with the platform name after a share succeeds.
 */
package com.example.aerospace.inner;

public interface ShareSucessCallback{
	 void shareSucess(String platform);
}
