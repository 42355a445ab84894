// Stand-in for the framework's XDS source document: one document to provide and register.
package com.lanbelor.xds.metadata;

public class SourceDocument extends SourceDocumentItem {

	public SourceDocument(byte[] byteContent, DocumentMetadata objMetadata) {
		super(byteContent, objMetadata);
	}
}
