// Stand-in for the framework's SExceptionInfoSoap: the kinds of SOAP and HTTP errors.
package com.lanbelor.exception.info;

public enum SExceptionInfoSoap implements SExceptionInfo {
	URLParameterIsNull, UnableToWriteToServletOutPutStream, UnableToCreateXml, UnableToProcessSoapRq,
	UnableToCreateSoapRsp, MalformatedURLFormat, ElementIsNull, UnableToCreateFile
}
