/*
 * Fetches joke pages as GB2312 text and turns the links found in one marked region into UrlModel
 * entries. All three methods follow the same path: download with a fresh WebClient, cut the text
 * between a start and an end marker, collect each anchor's body up to its closing tag, then read
 * the href value and the link text. They differ only in the markers that bound the region. Each
 * returns an empty list rather than null when the download gives null or a marker is absent.
 */
package www.so.book.joke;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import www.so.book.lu.UrlModel;
import www.so.util.net.WebClient;

public class JokeDownHelper {
	
	/**
	 * Scans the region from the list_title class attribute to the next class attribute and returns
	 * one entry per anchor that has both an href and non-empty text. mID holds the anchor's
	 * position among all collected anchors, so skipped anchors leave gaps in the numbering.
	 */
	public static List<UrlModel> downJokeList(String url)
	{
		List<UrlModel> urlList = new ArrayList<UrlModel>();		
		WebClient client = new WebClient();
		byte[] data = client.downBytes(url);
		try {
			if(data != null){
				String info = new String(data,"GB2312");
				if(info != null){
					int index = info.indexOf("class=\"list_title\"");
					if(index > 0){
						info = info.substring(index);
						// Searching from offset 1 skips the list_title attribute, which now sits
						// at offset 0, so the region ends at the following class attribute.
						index  = info.indexOf("class=\"", 1);
						if(index > 0){
							info = info.substring(0,index);
							index = info.indexOf("<a ");
							List<String> items = new ArrayList<String>();
							while(index > 0){
								// Dropping "<a" makes each stored item begin with the rest of the
								// opening tag, e.g. " href=\"x.htm\">Joke</a>". An anchor with no
								// closing tag ends the scan and keeps the items found so far.
								info = info.substring(index+2);
								index  =	info.indexOf("</a>");
								if(index > 0){
									String temp = info.substring(0,index+4);
									items.add(temp);
									info = info.substring(index+4);
								}
								else {
									break;
								}
								index = info.indexOf("<a ");
							}
							for (int i = 0; i < items.size(); i++) {
								String temp = items.get(i);
								// Worked case: for the item above, href= is at 1, the URL runs to
								// the next quote (x.htm), and the title is the text between the
								// following ">" and "<" (Joke). Because every check is > 0, an
								// empty href value or empty link text drops the item.
								index = temp.indexOf("href=\"");
								if(index > 0){
									temp = temp.substring(index+6);
									index = temp.indexOf("\"");
									if(index > 0)
									{
										UrlModel umodel = new UrlModel();
										String linkUrl = temp.substring(0,index);
										umodel.mID = ""+i;
										umodel.mUrl = linkUrl;
										temp = temp.substring(index);
										index = temp.indexOf(">");
										if(index > 0)
										{
											temp = temp.substring(index + 1);
											index = temp.indexOf("<");
											if(index > 0)
											{
												String linkTitle = temp.substring(0,index);
												umodel.mTitle = linkTitle;
												urlList.add(umodel);
											}
										}
									}
								}
							}
							
							return urlList;
						}
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			// Only a charset failure is caught. It is thrown before anything is added, so the
			// empty list is returned after the trace is printed.
			e.printStackTrace();
		}
		return urlList;
	}
	/**
	 * Same extraction as downJokeList, but the region runs from the ranking ad-slot HTML comment
	 * to the next HTML comment that starts with the same opening text.
	 */
	public static List<UrlModel> downJokeHotList(String url)
	{
		List<UrlModel> urlList = new ArrayList<UrlModel>();		
		WebClient client = new WebClient();
		byte[] data = client.downBytes(url);
		try {
			if(data != null)
			{
				String info = new String(data,"GB2312");
				if(info != null){
					int index = info.indexOf("<!-- 广告位：排行+分类顶部 640*26 sogou -->");
					if(index > 0){
						info = info.substring(index);
						// Offset 1 skips the start comment, which shares this prefix.
						index  = info.indexOf("<!-- 广告位", 1);
						if(index > 0){
							info = info.substring(0,index);
							// The first anchor is found by "<a" alone, but later searches require
							// "<a " with a trailing space.
							index = info.indexOf("<a");
							List<String> items = new ArrayList<String>();
							while(index > 0){
								info = info.substring(index+2);
									index  =	info.indexOf("</a>");
								if(index > 0){
									String temp = info.substring(0,index+4);
									items.add(temp);
									info = info.substring(index+4);
								}
								else {
									break;
								}
								index = info.indexOf("<a ");
							}
							for (int i = 0; i < items.size(); i++) {
								String temp = items.get(i);
								index = temp.indexOf("href=\"");
								if(index > 0){
									temp = temp.substring(index+6);
									index = temp.indexOf("\"");
									if(index > 0)
									{
										UrlModel umodel = new UrlModel();
										String linkUrl = temp.substring(0,index);
										umodel.mID = ""+i;
										umodel.mUrl = linkUrl;
										temp = temp.substring(index);
										index = temp.indexOf(">");
										if(index > 0)
										{
											temp = temp.substring(index + 1);
											index = temp.indexOf("<");
											if(index > 0)
											{
												String linkTitle = temp.substring(0,index);
												umodel.mTitle = linkTitle;
												urlList.add(umodel);
											}
										}
									}
								}
							}
							
							return urlList;
						}
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return urlList;
	}
	/**
	 * Collects the related-jokes links. The region starts at that header, moves on to the first
	 * <table after it when one is present, and ends at the ad728_90_down class.
	 */
	public static List<UrlModel> downJokeExList(String url)
	{
		List<UrlModel> urlList = new ArrayList<UrlModel>();		
		WebClient client = new WebClient();
		byte[] data = client.downBytes(url);
		try {
			if(data != null){
				String info = new String(data,"GB2312");
				if(info != null){
					int index = info.indexOf("class=\"joke_xg_title b4\">相关笑话<");
					if(index > 0){
						info = info.substring(index);
						// If no table follows the header, the region simply starts at the header.
						index = info.indexOf("<table ");
						if(index > 0){
							info = info.substring(index);
						}
						
						index  = info.indexOf("class=\"ad728_90_down\"");
						if(index > 0){
							info = info.substring(0,index);
							index = info.indexOf("<a ");
							List<String> items = new ArrayList<String>();
							while(index > 0){
								info = info.substring(index+2);
									index  =	info.indexOf("</a>");
								if(index > 0){
									String temp = info.substring(0,index+4);
									items.add(temp);
									info = info.substring(index+4);
								}
								else {
									break;
								}
								index = info.indexOf("<a ");
							}
							for (int i = 0; i < items.size(); i++) {
								String temp = items.get(i);
								index = temp.indexOf("href=\"");
								if(index > 0){
									temp = temp.substring(index+6);
									index = temp.indexOf("\"");
									if(index > 0)
									{
										UrlModel umodel = new UrlModel();
										String linkUrl = temp.substring(0,index);
										umodel.mID = ""+i;
										umodel.mUrl = linkUrl;
										temp = temp.substring(index);
										index = temp.indexOf(">");
										if(index > 0)
										{
											temp = temp.substring(index + 1);
											index = temp.indexOf("<");
											if(index > 0)
											{
												String linkTitle = temp.substring(0,index);
												umodel.mTitle = linkTitle;
												urlList.add(umodel);
											}
										}
									}
								}
							}
							return urlList;
						}
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return urlList;
	}
}
