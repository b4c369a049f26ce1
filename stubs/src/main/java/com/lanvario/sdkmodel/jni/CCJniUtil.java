/*
 * Stand-in for the community SDK's native decoder of encrypted replies (HTTP status 212), whose
 * library is not part of the project. It returns its input: no server here sends status 212.
 */
package com.lanvario.sdkmodel.jni;

public class CCJniUtil {

	public static String DecodeString(String text) {
		return text;
	}
}
