/*
 * STAND-IN back-end (see StubServer): the Announcement operations, computed from stored data and the request.
 */
package backend;

import org.w3c.dom.Element;

final class AnnouncementOps {

	private AnnouncementOps() {
	}

	/** Reloads this area's data from its seed (null when there is no seed file) and registers its operations. */
	static void load(Element seed) {
	}
}
