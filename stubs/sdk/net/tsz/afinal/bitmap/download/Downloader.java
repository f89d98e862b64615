// Stand-in for afinal's Downloader: fetches the bytes of an image address.
package net.tsz.afinal.bitmap.download;

public interface Downloader {
	byte[] download(String urlString);
}
