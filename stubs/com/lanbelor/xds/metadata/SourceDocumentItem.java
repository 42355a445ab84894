// Stand-in for the framework's XDS source item: a document's bytes with their metadata.
package com.lanbelor.xds.metadata;

public abstract class SourceDocumentItem {

	public final byte[] byteContent;
	public final DocumentMetadata objMetadata;

	protected SourceDocumentItem(byte[] byteContent, DocumentMetadata objMetadata) {
		this.byteContent = byteContent;
		this.objMetadata = objMetadata;
	}
}
