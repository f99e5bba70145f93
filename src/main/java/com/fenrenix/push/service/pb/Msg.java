/*
 * A serializable holder for a message id, two numeric fields and a string. Its toString prints
 * them as single-quoted key=value pairs.
 */
package com.fenrenix.push.service.pb;

import java.io.Serializable;

public class Msg implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id; // 消息ID
	public long ct;
	public int tp; // 消息类型
	public String d; // 消息体

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{'id'=").append(id).append(", 'ct'=").append(ct).append(". 'tp'=").append(tp).append(", 'd'=").append(d).append("}");
		return sb.toString();
	}
}
