/*
 * Fetches update information from a server and turns the reply into an UpdateModel. The public
 * getUpdateApkInfo tries the primary URL and then, only on a null result, the backup URL. Each
 * attempt checks the network, refreshes the static phone fields, and builds a query string from
 * the version, usage count, start day, IMEI and which sibling packages are installed before it
 * downloads the reply. parseInfoXml builds the model, with getUpdate filling its top-level fields,
 * and a parsed reply is also saved through ShareInfoManager.
 */
package www.so.clock.android.update;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import www.so.clock.android.config.ConfigInfo;
import www.so.clock.android.config.ShareInfoManager;
import www.so.util.common.ApkManager;
import www.so.util.common.StringHelper;
import www.so.util.net.NetUtil;
import www.so.util.net.WebClient;

public class UpdateManager {
	/**
	 * Shared across calls: readPhoneInfo refreshes these before every request, and the query
	 * builder reads mImei.
	 */
	public static String mImei = "";
	public static String mPhoneNum = "";
	/**
	 * If the telephony service is unavailable, the previous values (initially empty) stay in
	 * place.
	 */
	public static void readPhoneInfo(Context mContext){    //获得Android设备的IMEI号和本机号码
		TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		if(tm != null){
			mImei = tm.getDeviceId();  //得到IMEI号唯一编号
			mPhoneNum = tm.getLine1Number();  //本机号码
		}
	}
	/**
	 * Only a null result triggers the backup URL. A reply that is too short yields an empty but
	 * non-null model, so the backup is not tried in that case.
	 */
	public static UpdateModel getUpdateApkInfo(Context mContext) {
		//获取更新信息，主地址失败时使用备用地址
		UpdateModel info = getUpdateApkInfo(mContext, ConfigInfo.mUpdateUrl);
		if (info == null) {
			info = getUpdateApkInfo(mContext, ConfigInfo.mUpdateBakUrl);
		}
		return info;
	}
    private static UpdateModel getUpdateApkInfo(Context mContext, String url){
    	return UpdateManager.getUpdateApkInfo(mContext, url, ConfigInfo.mcurrVer, ShareInfoManager.getUsingCount(mContext), ConfigInfo.mApp);
    }
	
	private static UpdateModel getUpdateApkInfo(Context mContext, String url, int ver,int count,int from) {
		if(!NetUtil.isNetworkAvailable(mContext))return null;
		
		// Runs before the query is built so that mImei is current when it is concatenated.
		readPhoneInfo(mContext);
		if(url == null || url.toLowerCase().indexOf("http://") != 0) return null;
		
		int day = ShareInfoManager.getStartDay(mContext);
		
		boolean isMarket = ApkManager.checkInstall(mContext, "com.www.so.somarket");
		boolean isClock = ApkManager.checkInstall(mContext, "app.so.clock.android");
		boolean isTime = ApkManager.checkInstall(mContext, "www.sotime.activitys");
		boolean isAccount = ApkManager.checkInstall(mContext, "account.so.clock.android");
		boolean issm = ApkManager.checkInstall(mContext, "com.www.so.somusic");

		// Example: ver 5, from 2, day 3 and count 10 give vernum=5&from=2&day=3&ucount=10&imei=
		// followed by the IMEI. If mImei is null, string concatenation writes the text null.
		String arg = "vernum=" + ver + "&from=" + from + "&day=" + day + "&ucount=" + count + "&imei=" + mImei;
		// Each package check appends a 1 or 0 flag, always in the order m, c, t, a, s. With only
		// the market app installed, the tail is &m=1&c=0&t=0&a=0&s=0.
		if(isMarket){
			arg += "&m=1";
		}else{
			arg += "&m=0";
		}
		if(isClock){
			arg += "&c=1";
		}else{
			arg += "&c=0";
		}
		if(isTime){
			arg += "&t=1";
		}else{
			arg += "&t=0";
		}
		if(isAccount){
			arg += "&a=1";
		}else{
			arg += "&a=0";
		}
		
		if(issm){
			arg += "&s=1";
		}else{
			arg += "&s=0";
		}
		
		url += "?" + arg;
		
		WebClient vClient = new WebClient();	
		byte[] data = vClient.downBytes(url);
		
		if(data != null){
			// The bytes are decoded with the platform default charset.
			String strXml = new String(data);		
			// A reply of 20 characters or fewer counts as no update: a fresh default model is
			// returned and nothing is stored.
			if (strXml.length() > 20) {
				UpdateModel upinfo = parseInfoXml(strXml);
				if (upinfo == null) return null;
				// The raw XML is stored only after it has parsed without an exception.
				ShareInfoManager.setUpdateInfo(mContext,strXml);
				// The URL is stored before the broadcast, so listeners that re-read it see the new
				// value. An empty pin pai URL leaves the stored value untouched.
				if (upinfo.mPinPaiUrl.length() > 0) {
					ShareInfoManager.setPinPaiUrl(mContext, upinfo.mPinPaiUrl);
					mContext.sendBroadcast(new Intent("www.so.clock.android.activitys.TabActivity.pipaiopenChange"));
				}
				return upinfo;
			} else {
				return new UpdateModel();
			}
		}
		
		return null;
		
	}
	
	/**
	 * Matches each child of the update element by its lowercased name, so Ver and VER both count
	 * as ver. Text nodes and unknown tags are skipped, and a repeated tag overwrites the earlier
	 * value. Numeric fields go through StringHelper.StringToInt with 0 passed as the fallback. A
	 * null or empty list returns the default model.
	 */
	private static UpdateModel getUpdate(NodeList actionList){
		UpdateModel info = new UpdateModel();
			
		if (actionList != null && actionList.getLength() > 0) {
			for (int l = 0; l < actionList.getLength(); l++) {
				Node itemnode = actionList.item(l);
				if (itemnode.getNodeName().toLowerCase().equals("ver")) {
					info.mVer = StringHelper.StringToInt(itemnode.getTextContent(), 0);
				} else if (itemnode.getNodeName().toLowerCase().equals("name")) {
					info.mVerName = itemnode.getTextContent();
				} else if (itemnode.getNodeName().toLowerCase().equals("info")) {
					info.mInfo = itemnode.getTextContent();
				} else if (itemnode.getNodeName().toLowerCase().equals("updateurl")) {
					info.mUpdateUrl = itemnode.getTextContent();
				} else if (itemnode.getNodeName().toLowerCase().equals("bakupdateurl")) {
					info.mBakUpdateUrl = itemnode.getTextContent();
				} else if (itemnode.getNodeName().toLowerCase().equals("size")) {
					info.mSize = StringHelper.StringToInt(itemnode.getTextContent(), 0);
				} else if (itemnode.getNodeName().toLowerCase().equals("flag")) {
					info.mFlag = StringHelper.StringToInt(itemnode.getTextContent(), 0);
				} else if (itemnode.getNodeName().toLowerCase().equals("open")) {
					info.mOpenAd = StringHelper.StringToInt(itemnode.getTextContent(), 0);
				} else if (itemnode.getNodeName().toLowerCase().equals("pinpaiurl")) {
					info.mPinPaiUrl = itemnode.getTextContent();
				}
			}
				
			return info;
		}
		return info;
	} 
	
    /**
     * Walks the root's direct children with a DOM builder. An update element replaces info through
     * getUpdate, and each entity under a list element becomes an AppModel. Apps are collected
     * separately and attached at the end, so an update element that follows the list cannot drop
     * them. Any exception is logged and makes the result null. A null or empty string skips
     * parsing and returns a default model with no apps.
     */
    public static UpdateModel parseInfoXml(String strXml) {
    	Log.i("parseXml",strXml);
    	UpdateModel info = new UpdateModel();
    	ArrayList<AppModel> apps = new ArrayList<AppModel>();
		try {
			if (strXml != null  && !strXml.equals("")) {
		    StringReader read = new StringReader(strXml);
		    InputSource source = new InputSource(read);
		    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		    // 禁止解析外部实体
		    try {
		    	// If the first flag is rejected, the second is not attempted, and parsing goes
		    	// ahead with the factory as it is.
		    	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    } catch (ParserConfigurationException ignored) {
		    }
		    factory.setExpandEntityReferences(false);
		    DocumentBuilder builder = factory.newDocumentBuilder();
		    Document doc = builder.parse(source);
		    Element root = doc.getDocumentElement();
		    NodeList nl = null;
			    if (root != null) {
					nl = root.getChildNodes();
			    }
				if (nl != null && nl.getLength() > 0) {
					int count = nl.getLength();
					for (int i = 0; i < count; i++) {
						Node node = nl.item(i);
						if (node != null) {
							// If several update elements appear, the last one wins.
							if (node.getNodeName().toLowerCase().equals("update")) {
								NodeList actionList = node.getChildNodes();
								info = UpdateManager.getUpdate(actionList);
							} else if (node.getNodeName().toLowerCase().equals("list")) {
								NodeList reslist = node.getChildNodes();
							    if (reslist != null && reslist.getLength() > 0) {
							       int rescount = reslist.getLength();
							       for (int j = 0; j < rescount; j++) {
								       Node tnode = reslist.item(j);
								       // Only entity children count, and an entity with no child
								       // nodes adds no AppModel.
								       if (tnode != null && tnode.getNodeName().toLowerCase().equals("entity")) {
									       NodeList actionList = tnode.getChildNodes();
									       if (actionList != null && actionList.getLength() > 0) {
										       AppModel app = new AppModel();
										       for (int l = 0; l < actionList.getLength(); l++) {
											       Node itemnode = actionList.item(l);
											       // Both title and name fill mName, so whichever comes
											       // later in the entity wins. Size and flag stay
											       // strings here, unlike in UpdateModel.
											       if (itemnode.getNodeName().toLowerCase().equals("id")) {
												       app.mID = itemnode.getTextContent();
											       } else if (itemnode.getNodeName().toLowerCase().equals("title")
													       || itemnode.getNodeName().toLowerCase().equals("name")) {
												       app.mName = itemnode.getTextContent();
											       } else if (itemnode.getNodeName().toLowerCase().equals("code")) {
												       app.mCode = itemnode.getTextContent();
											       }else if (itemnode.getNodeName().toLowerCase().equals("pkname")) {
												       app.mPkName = itemnode.getTextContent();
											       }else if (itemnode.getNodeName().toLowerCase().equals("info")) {
												       app.mInfo = itemnode.getTextContent();
											       }else if (itemnode.getNodeName().toLowerCase().equals("url")) {
												       app.mUrl = itemnode.getTextContent();
											       } else if (itemnode.getNodeName().toLowerCase().equals("iconurl")) {
												       app.mIconUrl = itemnode.getTextContent();
											       } else if (itemnode.getNodeName().toLowerCase().equals("size")) {
												       app.mSize = itemnode.getTextContent();
											       } else if (itemnode.getNodeName().toLowerCase().equals("flag")) {
												       app.mFlag = itemnode.getTextContent();
											       } else if (itemnode.getNodeName().toLowerCase().equals("classname")) {
												       app.mClassName = itemnode.getTextContent();
											       } 
										       }
										       apps.add(app);
									       }
								       }
							       }
							    }
							}
						}
				}
			}
			}
		} catch (IOException e) {
			Log.e("LoadXml", e.getMessage());
			info = null;
		} catch (SAXException e) {
			Log.e("LoadXml", e.getMessage());
			info = null;
		} catch (ParserConfigurationException e) {
			Log.e("LoadXml", e.getMessage());
			info = null;
		} catch (DOMException e) {
			Log.e("LoadXml", e.getMessage());
			info = null;
		} catch (Exception e) {
			Log.e("LoadXml", e.getMessage());
			info = null;
		}
		if(info!=null){
			if(apps!=null && apps.size()>0){
				info.mApps.addAll(apps);
			}
		}
		return info;
    }
    
	
}
