/*
 * Describes one file part of an upload: the form field name, the filename sent to the server, and
 * the local file whose content is read.
 */
package cn.jalvovia;

import java.io.File;
import java.net.URLConnection;

/**
 * HTTP上传文件
 */
public class UploadFile {

	/**
	 * Form field name of the part.
	 */
	private String name;
	/**
	 * Name reported to the server; it is also used to guess the content type and may differ from
	 * the local file's name.
	 */
	private String filename;
	private File file;

	public UploadFile(String name, String filename, File file) {
		this.name = name;
		this.filename = filename;
		this.file = file;
	}

	public String getName() {
		return name;
	}

	public String getFilename() {
		return filename;
	}

	public File getFile() {
		return file;
	}

	/**
	 * Guesses the type from the filename's extension. A name like "data" with no known extension
	 * gives null and falls back to the binary octet-stream type.
	 */
	public String getContentType() {
		String type = URLConnection.guessContentTypeFromName(filename);
		if (type == null) {
			type = "application/octet-stream";
		}
		return type;
	}

	@Override
	public String toString() {
		// Throws NullPointerException when file is null, since getAbsoluteFile is called on it.
		return "name = " + name + "; filename = " + filename + "; file = "
				+ file.getAbsoluteFile();
	}

}
