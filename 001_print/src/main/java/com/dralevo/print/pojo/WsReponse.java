/*
 * Body returned by the printer REST endpoints, serialized through its getters; requestResult holds
 * RESULT_STATUS_SUCCESS or RESULT_STATUS_FAILED.
 */
package com.dralevo.print.pojo;

import java.util.Date;

public class WsReponse {

	public static String RESULT_STATUS_SUCCESS="OK";
	public static String RESULT_STATUS_FAILED="FAILED";
	private Date serverStartDate;
	private String serverStatus;

	private String requestResult;
	
	
	public Date getServerStartDate() {
		return serverStartDate;
	}
	public void setServerStartDate(Date serverStartDate) {
		this.serverStartDate = serverStartDate;
	}
	public String getServerStatus() {
		return serverStatus;
	}
	public void setServerStatus(String serverStatus) {
		this.serverStatus = serverStatus;
	}
	public String getRequestResult() {
		return requestResult;
	}
	public void setRequestResult(String requestResult) {
		this.requestResult = requestResult;
	}
	
	
}
