/*
 * Supplies fixed release metadata for the project by overriding each ReleaseInfo getter to return
 * a private static field that is set when the class loads. The main method opens a
 * JReleaseInfoViewer on this class. It prints the information as text when the first argument is
 * "-t" and uses the regular info display otherwise.
 */
package com.lanbelor.releaseinfo.spiritrfd;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.util.Date;

public class AppReleaseInfo extends ReleaseInfo {

	private static Date buildDate = new Date(1580382333737L);
	
	@Override
	public Date getBuildDate() {
		return buildDate;
	}

	private static String project = "SpiritRFD";

	@Override
	public String getProject() {
		return project;
	}

	private static String buildTimeStamp = "2020-01-30T11:05:11Z";
	
	@Override
	public String getBuildTimeStamp() {
		return buildTimeStamp;
	}

	private static String copyright = "Example Vendor";
	
	@Override
	public String getCopyright() {
		return copyright;
	}

	private static String mail = "office@vendor.example";
	
	@Override
	public String getMail() {
		return mail;
	}

	private static String version = "5.4.0-SNAPSHOT";
	
	@Override
	public String getVersion() {
		return version;
	}

	private static String company = "Example Vendor";
	
	@Override
	public String getCompany() {
		return company;
	}

	private static String buildHost = "build-agent.example 203.0.113.71";
	
	@Override
	public String getBuildHost() {
		return buildHost;
	}

	private static String buildNumber = "1058";
	
	@Override
	public String getBuildNumber() {
		return buildNumber;
	}

	private static String home = "http://www.vendor.example";
	
	@Override
	public String getHome() {
		return home;
	}

	
	
	public static void main(String[] args) throws Exception {
		
		// The length check runs first so that an empty argument array never reaches args[0]. Any
		// first argument other than "-t", including none at all, leads to showInfo.
		if ((args.length != 0) && args[0].equals("-t")) {
			JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showText();
		} else {
			JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showInfo();
		}
	}
	
}
