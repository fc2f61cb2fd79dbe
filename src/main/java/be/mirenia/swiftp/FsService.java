package be.mirenia.swiftp;

/**
 * The classroom box's file transfer service. The discovery/upload packets of this package only
 * log under its name; the transfer itself is run by DiscoveryThread.
 */
public class FsService {
}
