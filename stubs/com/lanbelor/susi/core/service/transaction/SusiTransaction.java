// Stand-in for the framework's transaction: a configured step of a service with its Handler children.
package com.lanbelor.susi.core.service.transaction;

import com.lanbelor.codesystem.define.COBObject;

public class SusiTransaction extends COBObject {
}
