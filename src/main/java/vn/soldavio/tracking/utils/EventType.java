package vn.soldavio.tracking.utils;

/**
 * What a TrackTask does: fetch the advertising id (NONE), or send an open, install or custom event.
 */
public enum EventType {
	NONE, TRACK_OPEN, TRACK_INSTALL, TRACK_EVENT
}
