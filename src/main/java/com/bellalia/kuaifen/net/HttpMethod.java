/*
 * Names the two request methods a network call can pick from, GET and POST.
 */
package com.bellalia.kuaifen.net;

/**
 * 网络请求方式
 */
public enum HttpMethod {

	GET, POST
}
