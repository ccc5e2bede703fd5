/*
 * Closes the same three kinds of object twice, so the second pass reuses the cached method for
 * Close and the cached DEFAULT for Date.
 */
package com.talnerio.util.test;

import com.talnerio.util.CloseableUtil;

import java.io.FileInputStream;
import java.util.Date;

public class Test {
	public static void main(String[] args) throws Exception {
		CloseableUtil.close(new FileInputStream("f:/手机绑定.txt"), new Date(), new Close());
		CloseableUtil.close(new FileInputStream("f:/手机绑定.txt"), new Date(), new Close());
	}
}
