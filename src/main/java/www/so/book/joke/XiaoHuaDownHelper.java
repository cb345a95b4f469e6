package www.so.book.joke;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import www.so.book.lu.UrlModel;
import www.so.util.net.WebClient;

public class XiaoHuaDownHelper {
	
	/**
	 * Collects anchors between the lcUnit block and the "page hui12" pager. Each needs an href and
	 * link text, and "&nbsp;" is removed from the title.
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
					int index = info.indexOf("class=\"lcUnit\"");
					if(index > 0){
						info = info.substring(index);
						index  = info.indexOf("class=\"page hui12\"");
						if(index > 0){
							info = info.substring(0,index);
							index = info.indexOf("<a ");
							List<String> items = new ArrayList<String>();
							while(index > 0){
								// Skipping only "<a" keeps the space that follows, so href=" sits
								// at an offset above 0 as the check below requires.
								info = info.substring(index+2);
								index  =	info.indexOf("</a>");
								if(index > 0){
									// The item keeps its closing </a>, so the title search for "<"
									// always finds an end.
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
												String linkTitle = temp.substring(0,index).replace("&nbsp;", "");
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
	 * Returns the text from the first ">" after the font-size:15px style (or, without it, after the
	 * lastC marker) up to the first "</div>", with <br> turned into CRLF and "&nbsp;" removed. A
	 * failed download, a missing lastC marker or any exception gives "".
	 */
	public static String getInfo(String url)
	{
		WebClient client = new WebClient();
		byte[] data = client.downBytes(url);
		if(data != null){
			try {
				String info = new String(data,"GB2312");
				if(info != null){
					int index = info.indexOf("class=\"lastC\"");
					if(index > 0){
						info = info.substring(index);
						index = info.indexOf("class=\"lastVote\"");
						if(index > 0){
							info = info.substring(0,index);
						}
						index = info.indexOf("style=\"font-size:15px;\"");
						index = info.indexOf(">", index);
						if(index > 0)
						{
							info = info.substring(index+1);
						}
						index = info.indexOf("</div>");
						if(index > 0)
						{
							info = info.substring(0,index);
						}
						info = info.replace("<br>", "\r\n").replace("<br/>", "\r\n").replace("&nbsp;", "");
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
