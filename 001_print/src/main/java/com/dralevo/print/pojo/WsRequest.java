/*
 * Holds a print request's document, either as bytes (Base64 text in JSON) or as a Base64 string.
 */
package com.dralevo.print.pojo;

public class WsRequest {

	private byte[] data;
	private String base64;


	public byte[] getData() {
		return data;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
	public String getBase64() {
		return base64;
	}
	public void setBase64(String base64) {
		this.base64 = base64;
	}


}
