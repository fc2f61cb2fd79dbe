/*
 * Converts handout time-node XML into a map and writes a list of TimePoint back out as XML.
 * parseTimeList fills the map under "code", "paper" (all nodeText joined) and "timelist", and
 * writeTimeList emits one timeNode per point with its start, end and id. Errors are printed and
 * swallowed, so a parse caller may get null or a partly filled map.
 */
package com.obdera.classroom.cdelplayer.paper;

import android.util.Xml;

import com.obdera.util.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/******
 * 时间节点的套题的xml和list形式的互相转换以及读取写入
 */
public class TimeNodeXml {

	/*****
	 * 将xml转成时间节点队列
	 * 
	 * @param stream
	 */
	public static Map<String, Object> parseTimeList(InputStream stream) {

		// Stays null if parsing fails before START_DOCUMENT, where the map is created.
		Map<String, Object> timeNode = null;
		XmlPullParser parser = Xml.newPullParser(); // 使用pull解析器解析
		try {
			parser.setInput(stream, "UTF-8");
			int eventType = parser.getEventType(); // 产生事件
			List<TimePoint> nodes = new ArrayList<TimePoint>();
			TimePoint node = null;
			// Carried across nodes, so a videotime that fails to parse reuses the previous node's
			// value.
			int lastSeconds = 0;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					timeNode = new HashMap<String, Object>();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("ReturnCode")) {
						String returnCode = parser.nextText();
						timeNode.put("code", returnCode);

					} else if (parser.getName().equalsIgnoreCase("ReturnHTML")) {
						StringBuffer sb = new StringBuffer();

						// The loop below runs up to the ReturnHTML tag; TEXT events short-circuit
						// the name check because they carry no tag name.
						int eventType_html = parser.next();
						// 读取ReturnHTML内的节点，直到遇到名为ReturnHTML的标签
						while (eventType_html == XmlPullParser.TEXT
								|| !parser.getName().equalsIgnoreCase("ReturnHTML")) {
							switch (eventType_html) {
							case XmlPullParser.START_TAG:
								if (parser.getName().equalsIgnoreCase("node")) {
									node = new TimePoint();
								} else if (parser.getName().equalsIgnoreCase(
										"nodeid")) {
									node.setTitle(parser.nextText());
								} else if (parser.getName().equalsIgnoreCase(
										"timestart")) {
									// The start text is read only to move past it; a node's start
									// comes from videotime instead.
									parser.nextText();

								} else if (parser.getName().equalsIgnoreCase(
										"videotime")) {
									try {
										lastSeconds = Integer
												.valueOf(parser.nextText());
									} catch (Exception e) {
										e.printStackTrace();
									}

									// Each videotime is one node's start and the previous node's
									// end: values 30 then 90 give the first node seconds 30 and
									// time 90, and the last node gets no end here.
									node.setSeconds(lastSeconds);
									if (nodes.size() > 0) {
										nodes.get(nodes.size() - 1).setTime(
												lastSeconds);
									}
								} else if (parser.getName().equalsIgnoreCase(
										"nodeText")) {
									// Text from every node is appended with no separator into one
									// handout string.
									sb.append(parser.nextText());

								}
								break;
							case XmlPullParser.END_TAG:
								// A node enters the list only at its end tag, after its child
								// elements have been read.
								if (parser.getName().equalsIgnoreCase("node")) {
									nodes.add(node);
								}
							}
							eventType_html = parser.next();

						}

						timeNode.put("paper", sb.toString());
						timeNode.put("timelist", nodes);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeNode;
	}

	/*****
	 * 将队列转成xml写成文件存储下
	 * 
	 * @param timeList
	 * @param file
	 */
	public static void writeTimeList(List<TimePoint> timeList, File file) {
		// A null list writes nothing and leaves any existing file untouched.
		if (timeList == null)
			return;
		FileOutputStream writer;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			XmlSerializer serializer = Xml.newSerializer();
			// Opening the stream truncates an existing file, so the file holds only this list.
			writer = new FileOutputStream(file);

			serializer.setOutput(writer, "UTF-8");
			serializer.startDocument("UTF-8", Boolean.valueOf(true));
			serializer.startTag("", "ret");

			for (int i = 0; i < timeList.size(); i++) {
				serializer.startTag("", "timeNode");

				serializer.startTag("", "timestart");
				serializer.text(TimeUtil.formatSecondsToTime(timeList.get(i)
						.getSeconds()));
				serializer.endTag("", "timestart");

				serializer.startTag("", "timeEnd");
				serializer.text(TimeUtil.formatSecondsToTime(timeList.get(i)
						.getTime()));
				serializer.endTag("", "timeEnd");

				serializer.startTag("", "id");
				serializer.text(timeList.get(i).getTitle());
				serializer.endTag("", "id");

				serializer.endTag("", "timeNode");
			}


			serializer.endTag("", "ret");
			serializer.endDocument();
			
			
			writer.flush();
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
