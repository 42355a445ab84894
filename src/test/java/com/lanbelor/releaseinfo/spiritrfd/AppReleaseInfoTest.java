/*
 * Runs the AppReleaseInfo entry point with -t while standard output is captured. The test restores
 * standard output even when main throws, then checks that the printed text opens with the project,
 * version, build number and time stamp lines and contains the Home line.
 */
package com.lanbelor.releaseinfo.spiritrfd;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class AppReleaseInfoTest {

	@Test
	public void printsTheReleaseDataWithT() throws Exception {
		PrintStream objOut = System.out;
		ByteArrayOutputStream objText = new ByteArrayOutputStream();
		System.setOut(new PrintStream(objText));
		try {
			AppReleaseInfo.main(new String[] { "-t" });
		} finally {
			System.setOut(objOut);
		}
		assertTrue(objText.toString(), objText.toString().startsWith("Project: SpiritRFD\nVersion: 5.4.0-SNAPSHOT\nBuild number: 1058\n"
				+ "Build time stamp: 2020-01-30T11:05:11Z\n") && objText.toString().contains("Home: http://www.vendor.example"));
	}
}
