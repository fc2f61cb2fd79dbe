/*
 * Keeps a process-wide, synchronized list of server addresses. Each insert replaces any entry with
 * the same address and port, and the list is sorted again by descending priority.
 */
package com.obdera.webcast;

import com.obdera.webcast.vo.ServerAddr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The long-connection servers given to this room, highest weight first. */
public class Common {

	private static final List<ServerAddr> addrList = new ArrayList<ServerAddr>();

	public static synchronized void putAddrObj(ServerAddr addr) {
		for (int i = addrList.size() - 1; i >= 0; i--) {
			ServerAddr old = addrList.get(i);
			// Counting down lets remove(i) run inside the loop without skipping the next element;
			// an entry with a null address is never replaced.
			if (old.getAddr() != null && old.getAddr().equals(addr.getAddr()) && old.getPort() == addr.getPort()) {
				addrList.remove(i);
			}
		}
		addrList.add(addr);
		// Collections.sort is stable, so entries of equal priority keep insertion order, with the
		// newest last.
		Collections.sort(addrList, new Comparator<ServerAddr>() {
			@Override
			public int compare(ServerAddr a, ServerAddr b) {
				return Long.compare(b.getPriority(), a.getPriority());
			}
		});
	}

	/** The servers, highest weight first (a copy). */
	public static synchronized List<ServerAddr> getAddrList() {
		return new ArrayList<ServerAddr>(addrList);
	}
}
