/*
 * Declares a standalone main entry point whose body does nothing.
 */
package com.dorviria.zg.activity.repai.detail;

public class test {

	public static void main(String[] args) {

	}
}
