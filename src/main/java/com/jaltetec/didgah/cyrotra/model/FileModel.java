/*
 * Holds one file record's public fields and converts itself into a DownloadableFile through
 * exchange, which expects a FileKind as its first argument.
 */
package com.jaltetec.didgah.cyrotra.model;

import app.files.DownloadableFile;
import app.files.FileKind;

import core.DataExchange;

public class FileModel implements DataExchange {
	public String encID;
	public String fileName;
	public long fileSize;
	public int age;
	public String guid;
	public String modificationDate;

	@Override
	public DownloadableFile exchange(Object... args) {
		return DownloadableFile.create(this, (FileKind) args[0], false);
	}
}
