/*
 * Reads a whole response body into a byte array, with no decoding.
 */
package cn.jalvovia.parser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteArrayResponseParser extends AbstractResponseParser<byte[]> {

	private String charset = "utf8";

	@Override
	protected byte[] readBody(InputStream inputStream, Object... extraArgs)
			throws IOException {
		return readBytes(inputStream, extraArgs);
	}

	protected byte[] readBytes(InputStream inputStream, Object... extraArgs)
			throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[128];
		int len;
		// Copies 128-byte chunks until read returns -1. A zero-length read writes nothing and the
		// loop continues.
		while ((len = inputStream.read(buffer)) >= 0) {
			outputStream.write(buffer, 0, len);
		}
		return outputStream.toByteArray();
	}

}
