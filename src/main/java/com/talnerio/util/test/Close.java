/*
 * Non-Closeable class with a public close(), so it is closed through reflection.
 */
package com.talnerio.util.test;

class Close {
	public void close() {
		System.out.println("---close");
	}
}
