// Stand-in for the framework's XDS document entry metadata: XDS attribute names to their values.
package com.lanbelor.xds.metadata;

import java.util.LinkedHashMap;

public class DocumentMetadata extends LinkedHashMap<String, String> {
}
