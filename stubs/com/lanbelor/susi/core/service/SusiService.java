// Stand-in for the framework's service type.
package com.lanbelor.susi.core.service;

public interface SusiService {
}
