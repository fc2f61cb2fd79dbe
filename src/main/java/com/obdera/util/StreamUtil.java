/*
 * Reads an InputStream fully into bytes or UTF-8 text, and parses XML text into a DOM Document.
 * The stream is never closed here, so closing it stays with the caller.
 */
package com.obdera.util;

import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 读取流, 解析 XML
 */
public class StreamUtil {

	/** 读出流的全部字节, 读取失败时返回已读到的部分 */
	public static byte[] readStream(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		try {
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	/** 按 UTF-8 读成字符串 */
	public static String readString(InputStream in) {
		try {
			return new String(readStream(in), "UTF-8");
		} catch (IOException e) {
			// Reached only if UTF-8 were unsupported; read errors were already absorbed by
			// readStream.
			return "";
		}
	}

	public static Document parseXml(String xml) throws Exception {
		// Unlike the stream readers, parsing throws on malformed XML instead of swallowing the
		// error.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}
}
