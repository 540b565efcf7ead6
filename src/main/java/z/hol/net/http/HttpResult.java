/*
 * Holds an HTTP status and the decoded body; the body is null when the response had none.
 */
package z.hol.net.http;

/**
 * 请求结果: the status code and the body as text.
 */
public class HttpResult {

	private final int statusCode;
	private final String body;

	HttpResult(int statusCode, String body) {
		this.statusCode = statusCode;
		this.body = body;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getBody() {
		return body;
	}
}
