// Stand-in for the framework's transaction log: one line a message, with its level and open parts, to standard output.
package com.lanbelor.translog.log.msg;

import com.lanbelor.translog.log.obj.STLContentByteArray;
import com.lanbelor.translog.log.obj.STLLevel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

public class STL {

	private final ArrayDeque<String> objParts = new ArrayDeque<String>();

	public void debug(String strMsg) {
		log(STLLevel.DEBUG, strMsg);
	}

	public void info(String strMsg) {
		log(STLLevel.INFO, strMsg);
	}

	public void warn(String strMsg) {
		log(STLLevel.WARN, strMsg);
	}

	public void warn(String strMsg, byte[] byteContent) {
		log(STLLevel.WARN, strMsg + "\n" + (byteContent == null ? "" : new String(byteContent, StandardCharsets.UTF_8)));
	}

	public void error(String strMsg, Throwable t) {
		log(STLLevel.ERROR, strMsg + ": " + t);
		if (t != null)
			t.printStackTrace(System.out);
	}

	public void startPart(Class<?> objClass, String strName) {
		objParts.push(objClass.getSimpleName() + "." + strName);
		debug("start");
	}

	public void stopActPart() {
		debug("stop");
		objParts.poll();
	}

	public void addContent(STLLevel objLevel, STLContentByteArray objContent) {
		log(objLevel, objContent.toString());
	}

	protected void log(STLLevel objLevel, String strMsg) {
		System.out.println(objLevel + " [" + Thread.currentThread().getName() + "] "
				+ (objParts.isEmpty() ? "" : objParts.peek() + ": ") + strMsg);
	}
}
