// Stand-in for the framework's XDS submission set metadata: XDS attribute names to their values.
package com.lanbelor.xds.metadata;

import java.util.LinkedHashMap;

public class SubmissionSetMetadata extends LinkedHashMap<String, String> {
}
