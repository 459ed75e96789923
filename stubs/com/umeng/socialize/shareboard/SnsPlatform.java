// Stand-in for the Umeng share service: a platform on the share board.
package com.umeng.socialize.shareboard;

/**
 * Empty here; Umeng's SnsPlatform carries the entry's name and icon.
 */
public class SnsPlatform {
}
