/*
 * Lazily created singleton that maps a data type string to a ResponseParser through a static map
 * shared by all callers. getInstance seeds the "NO_TYPE" raw-string fallback, registerParsers adds
 * or replaces entries keyed by each parser's getDataType, and getParser looks them up.
 */
package com.obdera.j.parser;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ParserFactory {

	private static ParserFactory instance = null;
	protected static Map<String, ResponseParser> parsers = new ConcurrentHashMap<String, ResponseParser>();

	private ParserFactory() {

	}

	public synchronized static ParserFactory getInstance() {
		if (instance == null) {
			instance = new ParserFactory();
			parsers.put("NO_TYPE", new RawStringParser());
		}
		return instance;
	}

	public final ResponseParser getParser(String dataType) {
		if (TextUtils.isEmpty(dataType)) {
			Log.e("RawParserFactory",
					"unexpect dataType:" + (dataType == null ? "null" : dataType));
			// A null or empty type falls back to the raw-string parser, while an unknown non-empty
			// type returns null.
			return parsers.get("NO_TYPE");
		}
		return parsers.get(dataType);
	}

	public void registerParsers(List<ResponseParser> responseParsers) {
		for (ResponseParser parser : responseParsers) {
			parsers.put(parser.getDataType(), parser);
		}
	}

}
