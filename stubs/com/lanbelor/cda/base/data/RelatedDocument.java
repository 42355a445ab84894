// Stand-in for the framework's CDA relatedDocument: the parent document IDs and the relation type code.
package com.lanbelor.cda.base.data;

import java.util.List;

public class RelatedDocument {

	private final List<Identifier> objIdList;
	private final String strTypeCode;

	public RelatedDocument(List<Identifier> objIdList, String strTypeCode) {
		this.objIdList = objIdList;
		this.strTypeCode = strTypeCode;
	}

	public List<Identifier> getDocumentIdList() {
		return objIdList;
	}

	public String getTypeCode() {
		return strTypeCode;
	}

	@Override
	public String toString() {
		return strTypeCode + " " + objIdList;
	}
}
