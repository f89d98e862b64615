// Stand-in for the Umeng share SDK (a social-network service): a plain replacement that lets the app run.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
