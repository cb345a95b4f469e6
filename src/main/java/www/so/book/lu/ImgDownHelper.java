/*
 * Downloads a page as GB2312 text and scrapes it with plain string searches. Each method cuts the
 * page to a region between fixed markers, splits that region into fragments, and pulls URLs and
 * titles into UrlModel entries; getBookInfo instead returns cleaned text. The methods share no
 * state and each creates its own WebClient. A null download or a missing start marker gives an
 * empty list or "", so callers never receive null.
 */
package www.so.book.lu;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import www.so.util.net.WebClient;

/**
 * 下载插画
 */
public class ImgDownHelper{
	
	/**
	 * Returns one entry per <ul> block between the zxlist and box_page markers. Each entry is
	 * built from the block's first href and the text right after that anchor's opening tag. A
	 * block without a closing </ul> ends the scan.
	 */
	public static List<UrlModel> DownImgs(String url)
	{
		List<UrlModel> urlList = new ArrayList<UrlModel>();		
		WebClient client = new WebClient();
		byte[] data = client.downBytes(url);
		try {
			if(data != null){
				String info = new String(data,"GB2312");
				if(info != null){
					int index = info.indexOf("class=\"zxlist\"");
					if(index > 0){
						info = info.substring(index);
						index  = info.indexOf("class=\"box_page\"");
						if(index > 0){
							info = info.substring(0,index);
							// Each item is the text between a <ul> and the next </ul>, so only the
							// first link in a block is read.
							index = info.indexOf("<ul>");
							List<String> items = new ArrayList<String>();
							while(index > 0){
								info = info.substring(index+4);
								index  =	info.indexOf("</ul>");
								if(index > 0){
									String temp = info.substring(0,index);
									items.add(temp);
									info = info.substring(index+4);
								}
								else {
									break;
								}
								index = info.indexOf("<ul>");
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
										String imgurl = temp.substring(0,index);
										umodel.mID = ""+i;
										umodel.mUrl = imgurl;
										temp = temp.substring(index);
										index = temp.indexOf(">");
										if(index > 0)
										{
											temp = temp.substring(index + 1);
											index = temp.indexOf("<");
											// When the link's content begins with another tag,
											// such as an image, "<" is at 0 and the block is
											// skipped.
											if(index > 0)
											{
												String imgTitle = temp.substring(0,index);
												umodel.mTitle = imgTitle;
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
	 * Gathers the distinct image sources inside the index_box region, which ends where
	 * "language=javascript" appears. Entries carry only mID and mUrl; mTitle is left unset.
	 */
	public static List<UrlModel> DownImgExs(String url)
	{
		List<UrlModel> urlList = new ArrayList<UrlModel>();		
		WebClient client = new WebClient();
		byte[] data = client.downBytes(url);
		try {
			if(data != null){
				String info = new String(data,"GB2312");
				if(info != null){
					int index = info.indexOf("class=\"index_box\"");
					if(index > 0){
						info = info.substring(index);
						index  = info.indexOf("language=javascript");
						if(index > 0){
							info = info.substring(0,index);
							index = info.indexOf("<img ");
							List<String> items = new ArrayList<String>();
							while(index > 0){
								// Each item runs from just after "<img" to the tag's first ">".
								// Keeping that ">" in info lets the next search start from there.
								info = info.substring(index+4);
								index  =	info.indexOf(">");
								if(index > 0){
									String temp = info.substring(0,index);
									items.add(temp);
									info = info.substring(index);
								}
								else {
									break;
								}
								index = info.indexOf("<img ");
							}
							for (int i = 0; i < items.size(); i++) {
								String temp = items.get(i);
								// The value after src=" up to the next quote becomes the URL. An
								// empty value is skipped.
								index = temp.indexOf("src=\"");
								if(index > 0){
									temp = temp.substring(index+5);
									index = temp.indexOf("\"");
									if(index > 0)
									{
										String imgurl = temp.substring(0,index);
										boolean isExist = false;
										// This is a linear, case-insensitive check against the
										// entries already added. For sources "a.JPG" then "A.jpg",
										// only the first is kept, and its mID is its tag position,
										// e.g. 0.
										for (int j = 0; j < urlList.size(); j++) {
											if(urlList.get(j).mUrl.toLowerCase().equals(imgurl.toLowerCase()))
											{
												isExist = true;
												break;
											}
										}
										if(!isExist)
										{
											UrlModel umodel = new UrlModel();
											umodel.mID = ""+i;
											umodel.mUrl = imgurl;
											urlList.add(umodel);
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
	 * Parses the same zxlist-to-box_page region and <ul> blocks as DownImgs, producing a link and
	 * a title for each block.
	 */
	public static List<UrlModel> DownBooks(String url)
	{
		List<UrlModel> urlList = new ArrayList<UrlModel>();		
		WebClient client = new WebClient();
		byte[] data = client.downBytes(url);
		try {
			if(data != null){
				String info = new String(data,"GB2312");
				if(info != null){
					int index = info.indexOf("class=\"zxlist\"");
					if(index > 0){
						info = info.substring(index);
						index  = info.indexOf("class=\"box_page\"");
						if(index > 0){
							info = info.substring(0,index);
							index = info.indexOf("<ul>");
							List<String> items = new ArrayList<String>();
							while(index > 0){
								info = info.substring(index+4);
								index  =	info.indexOf("</ul>");
								if(index > 0){
									String temp = info.substring(0,index);
									items.add(temp);
									info = info.substring(index+4);
								}
								else {
									break;
								}
								index = info.indexOf("<ul>");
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
	 * Returns the text after the opening tag of the font-size:15px element, up to the first
	 * </font>, with <br> turned into CRLF and "&nbsp;" into a space. Returns "" when the download
	 * fails, index_box is missing or an exception occurs.
	 */
	public static String getBookInfo(String url)
	{
		WebClient client = new WebClient();
		byte[] data = client.downBytes(url);
		if(data != null){
			try {
				String info = new String(data,"GB2312");
				if(info != null){
					int index = info.indexOf("class=\"index_box\"");
					if(index > 0){
						info = info.substring(index);
						// Unlike the list methods, a missing end marker keeps the rest of the page
						// instead of returning early.
						index  = info.indexOf("language=javascript");
						if(index > 0){
							info = info.substring(0,index);
						}
						
						// Without the font-size style, the text starts at the index_box marker
						// itself.
						index = info.indexOf("style=\"font-size:15px;\"");
						if(index > 0){
							info = info.substring(index);
							index = info.indexOf(">");
							if(index > 0){
								info = info.substring(index+1);
							}
						}
						
						// The text ends at the first </font>; if there is none, the whole region
						// is kept.
						index = info.indexOf("</font>");
						if(index > 0){
							info = info.substring(0,index);
						}
						// Both line-break forms become CRLF, and &nbsp; becomes a space, whereas
						// XiaoHuaDownHelper.getInfo removes it.
						info = info.replace("<br>", "\r\n").replace("<br/>", "\r\n").replace("&nbsp;", " ");
						return info;
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}
}
