package cn.jalvovia.parser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TextResponseParser extends AbstractResponseParser<String> {

	/**
	 * Used to decode the body; the charset header of the response is ignored.
	 */
	private String charset = "utf8";

	@Override
	protected String readBody(InputStream inputStream, Object... extraArgs)
			throws IOException {
		return readString(inputStream, extraArgs);
	}

	/**
	 * The whole body is read before decoding, so a multi-byte character split across reads still
	 * decodes correctly.
	 */
	protected String readString(InputStream inputStream, Object... extraArgs)
			throws IOException {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		byte[] buffer = new byte[128];
		int len;
		while ((len = inputStream.read(buffer)) >= 0) {
			stream.write(buffer, 0, len);
		}
		byte[] bytes = stream.toByteArray();
		// new String throws UnsupportedEncodingException if the charset name is not supported.
		return new String(bytes, charset);
	}

}
