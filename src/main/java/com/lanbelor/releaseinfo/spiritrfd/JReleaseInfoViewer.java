/*
 * Creates a ReleaseInfo instance by reflection from the given class and shows its release fields
 * in one of two ways: printed to standard output as ten labelled lines, or in a read-only Swing
 * window titled with the project and version. Both outputs use getText as their only formatter, so
 * a field added there appears in both.
 */
package com.lanbelor.releaseinfo.spiritrfd;

import com.lanbelor.releaseinfo.ReleaseInfo;

import javax.swing.JFrame;
import javax.swing.JTextArea;

/**
 * Shows the release data of a ReleaseInfo class as text or in a window.
 */
public class JReleaseInfoViewer {

	private final ReleaseInfo objReleaseInfo;

	public JReleaseInfoViewer(Class<? extends ReleaseInfo> objClass) throws Exception {
		// The class must declare a no-argument constructor that can be reached from here; if it
		// cannot, or the constructor throws, the reflective failure propagates from this
		// constructor.
		objReleaseInfo = objClass.getDeclaredConstructor().newInstance();
	}

	public String getText() {
		return "Project: " + objReleaseInfo.getProject()
				+ "\nVersion: " + objReleaseInfo.getVersion()
				+ "\nBuild number: " + objReleaseInfo.getBuildNumber()
				+ "\nBuild time stamp: " + objReleaseInfo.getBuildTimeStamp()
				+ "\nBuild date: " + objReleaseInfo.getBuildDate()
				+ "\nBuild host: " + objReleaseInfo.getBuildHost()
				+ "\nCompany: " + objReleaseInfo.getCompany()
				+ "\nCopyright: " + objReleaseInfo.getCopyright()
				+ "\nMail: " + objReleaseInfo.getMail()
				+ "\nHome: " + objReleaseInfo.getHome();
	}

	public void showText() {
		System.out.println(getText());
	}

	public void showInfo() {
		JFrame objFrame = new JFrame(objReleaseInfo.getProject() + " " + objReleaseInfo.getVersion());
		JTextArea objText = new JTextArea(getText());
		objText.setEditable(false);
		objFrame.add(objText);
		// Closing the window disposes only this frame and does not end the JVM.
		objFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		objFrame.pack();
		objFrame.setVisible(true);
	}
}
