/*
 * Host and port returned by fetchServerAddress; connect treats a null host as a failed lookup.
 */
package com.fenrenix.push.service;

/**
 * 推送服务器地址
 */
class ServerAddress {
	public String host;
	public int port;
}
