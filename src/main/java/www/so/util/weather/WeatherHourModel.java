/*
 * Holds one day's hourly weather record for a province and city in public string fields, and
 * converts it to and from a fixed XML layout. toXmlString writes four identity elements, then five
 * groups of 24 positional item elements, escaping each value. toXml wraps several records in one
 * WeatherHourModels element. fromXml and listFromXml parse with a DOM builder whose factory first
 * goes through disallowDoctype. They then hand each record element to getInfo, which reads
 * identity fields directly and passes every group item, by position and a group code, to
 * WeatherHelper.SetValue; parse failures are logged under the LoadXml tag and reach callers as
 * null rather than as exceptions.
 */
package www.so.util.weather;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Instances are plain mutable holders with no constructor logic. Every field starts as the empty
 * string, and getInfo overwrites an identity field only when its element is present.
 */
public class WeatherHourModel {

	/**
	 * Identity fields are written as the first four child elements. getInfo reads them back from
	 * elements named id, visitdate, proviceid and cityid in any letter case, and a duplicate
	 * element overwrites the earlier value.
	 */
	public String ID="";
	public String Visitdate="";
	public String ProviceID="";
	public String CityID="";

	/**
	 * Hour slots 0 to 23 of the vhour group, written in index order inside <vhour> and read back
	 * by getInfo with group code 0. Slots 0 to 3 are spelled Vhour and slots 4 to 23 vhour, and
	 * toXmlString lists both spellings in one sequence.
	 */
	public String Vhour0="";
	public String Vhour1 = "";
	public String Vhour2 = "";
	public String Vhour3 = "";
	public String vhour4 = "";
	public String vhour5 = "";
	public String vhour6 = "";
	public String vhour7 = "";
	public String vhour8 = "";
	public String vhour9 = "";
	public String vhour10 = "";
	public String vhour11 = "";
	public String vhour12 = "";
	public String vhour13 = "";
	public String vhour14 = "";
	public String vhour15 = "";
	public String vhour16 = "";
	public String vhour17 = "";
	public String vhour18 = "";
	public String vhour19 = "";
	public String vhour20 = "";
	public String vhour21 = "";
	public String vhour22 = "";
	public String vhour23 = "";

	/**
	 * Hour slots of the vtype group, written inside <vtype>; getInfo reads that group with group
	 * code 1.
	 */
	public String vtype0="";
	public String vtype1 = "";
	public String vtype2 = "";
	public String vtype3 = "";
	public String vtype4 = "";
	public String vtype5 = "";
	public String vtype6 = "";
	public String vtype7 = "";
	public String vtype8 = "";
	public String vtype9 = "";
	public String vtype10 = "";
	public String vtype11 = "";
	public String vtype12 = "";
	public String vtype13 = "";
	public String vtype14 = "";
	public String vtype15 = "";
	public String vtype16 = "";
	public String vtype17 = "";
	public String vtype18 = "";
	public String vtype19 = "";
	public String vtype20 = "";
	public String vtype21 = "";
	public String vtype22 = "";
	public String vtype23 = "";

	/**
	 * Hour slots of the Sidu group, written inside <Sidu>; getInfo reads that group with group
	 * code 2.
	 */
	public String Sidu0="";
	public String Sidu1 = "";
	public String Sidu2 = "";
	public String Sidu3 = "";
	public String Sidu4 = "";
	public String Sidu5 = "";
	public String Sidu6 = "";
	public String Sidu7 = "";
	public String Sidu8 = "";
	public String Sidu9 = "";
	public String Sidu10 = "";
	public String Sidu11 = "";
	public String Sidu12 = "";
	public String Sidu13 = "";
	public String Sidu14 = "";
	public String Sidu15 = "";
	public String Sidu16 = "";
	public String Sidu17 = "";
	public String Sidu18 = "";
	public String Sidu19 = "";
	public String Sidu20 = "";
	public String Sidu21 = "";
	public String Sidu22 = "";
	public String Sidu23 = "";

	/**
	 * Hour slots of the Jiangshui group, written inside <Jiangshui>; getInfo reads that group with
	 * group code 3.
	 */
	public String Jiangshui0="";
	public String Jiangshui1 = "";
	public String Jiangshui2 = "";
	public String Jiangshui3 = "";
	public String Jiangshui4 = "";
	public String Jiangshui5 = "";
	public String Jiangshui6 = "";
	public String Jiangshui7 = "";
	public String Jiangshui8 = "";
	public String Jiangshui9 = "";
	public String Jiangshui10 = "";
	public String Jiangshui11 = "";
	public String Jiangshui12 = "";
	public String Jiangshui13 = "";
	public String Jiangshui14 = "";
	public String Jiangshui15 = "";
	public String Jiangshui16 = "";
	public String Jiangshui17 = "";
	public String Jiangshui18 = "";
	public String Jiangshui19 = "";
	public String Jiangshui20 = "";
	public String Jiangshui21 = "";
	public String Jiangshui22 = "";
	public String Jiangshui23 = "";

	/**
	 * Hour slots of the Weather group, written inside <Weather>; getInfo reads that group with
	 * group code 4.
	 */
	public String Weather0="";
	public String Weather1 = "";
	public String Weather2 = "";
	public String Weather3 = "";
	public String Weather4 = "";
	public String Weather5 = "";
	public String Weather6 = "";
	public String Weather7 = "";
	public String Weather8 = "";
	public String Weather9 = "";
	public String Weather10 = "";
	public String Weather11 = "";
	public String Weather12 = "";
	public String Weather13 = "";
	public String Weather14 = "";
	public String Weather15 = "";
	public String Weather16 = "";
	public String Weather17 = "";
	public String Weather18 = "";
	public String Weather19 = "";
	public String Weather20 = "";
	public String Weather21 = "";
	public String Weather22 = "";
	public String Weather23 = "";

	/**
	 * 将当前对象序列化成XML
	 */
	public String toXmlString() {
		// Every value goes through xmlText, so an ID holding a<b is written as <ID>a&lt;b</ID> and
		// reads back as a<b after parsing.
		String smID = "<ID>" + xmlText(ID) + "</ID>";
		String smVisitdate = "<Visitdate>" + xmlText(Visitdate) + "</Visitdate>";
		String smProviceID = "<ProviceID>" + xmlText(ProviceID) + "</ProviceID>";
		String smCityID = "<CityID>" + xmlText(CityID) + "</CityID>";
		// Items carry no index attribute, so an item's hour is only its position within the group.
		// This order must match the counter that getInfo keeps while reading.
		String smVhour0 = "<item>" + xmlText(Vhour0) + "</item>";
		String smVhour1 = "<item>" + xmlText(Vhour1) + "</item>";
		String smVhour2 = "<item>" + xmlText(Vhour2) + "</item>";
		String smVhour3 = "<item>" + xmlText(Vhour3) + "</item>";
		String smVhour4 = "<item>" + xmlText(vhour4) + "</item>";
		String smVhour5 = "<item>" + xmlText(vhour5) + "</item>";
		String smVhour6 = "<item>" + xmlText(vhour6) + "</item>";
		String smVhour7 = "<item>" + xmlText(vhour7) + "</item>";
		String smVhour8 = "<item>" + xmlText(vhour8) + "</item>";
		String smVhour9 = "<item>" + xmlText(vhour9) + "</item>";
		String smVhour10 = "<item>" + xmlText(vhour10) + "</item>";
		String smVhour11 = "<item>" + xmlText(vhour11) + "</item>";
		String smVhour12 = "<item>" + xmlText(vhour12) + "</item>";
		String smVhour13 = "<item>" + xmlText(vhour13) + "</item>";
		String smVhour14 = "<item>" + xmlText(vhour14) + "</item>";
		String smVhour15 = "<item>" + xmlText(vhour15) + "</item>";
		String smVhour16 = "<item>" + xmlText(vhour16) + "</item>";
		String smVhour17 = "<item>" + xmlText(vhour17) + "</item>";
		String smVhour18 = "<item>" + xmlText(vhour18) + "</item>";
		String smVhour19 = "<item>" + xmlText(vhour19) + "</item>";
		String smVhour20 = "<item>" + xmlText(vhour20) + "</item>";
		String smVhour21 = "<item>" + xmlText(vhour21) + "</item>";
		String smVhour22 = "<item>" + xmlText(vhour22) + "</item>";
		String smVhour23 = "<item>" + xmlText(vhour23) + "</item>";

		String smvtype0 = "<item>" + xmlText(vtype0) + "</item>";
		String smvtype1 = "<item>" + xmlText(vtype1) + "</item>";
		String smvtype2 = "<item>" + xmlText(vtype2) + "</item>";
		String smvtype3 = "<item>" + xmlText(vtype3) + "</item>";
		String smvtype4 = "<item>" + xmlText(vtype4) + "</item>";
		String smvtype5 = "<item>" + xmlText(vtype5) + "</item>";
		String smvtype6 = "<item>" + xmlText(vtype6) + "</item>";
		String smvtype7 = "<item>" + xmlText(vtype7) + "</item>";
		String smvtype8 = "<item>" + xmlText(vtype8) + "</item>";
		String smvtype9 = "<item>" + xmlText(vtype9) + "</item>";
		String smvtype10 = "<item>" + xmlText(vtype10) + "</item>";
		String smvtype11 = "<item>" + xmlText(vtype11) + "</item>";
		String smvtype12 = "<item>" + xmlText(vtype12) + "</item>";
		String smvtype13 = "<item>" + xmlText(vtype13) + "</item>";
		String smvtype14 = "<item>" + xmlText(vtype14) + "</item>";
		String smvtype15 = "<item>" + xmlText(vtype15) + "</item>";
		String smvtype16 = "<item>" + xmlText(vtype16) + "</item>";
		String smvtype17 = "<item>" + xmlText(vtype17) + "</item>";
		String smvtype18 = "<item>" + xmlText(vtype18) + "</item>";
		String smvtype19 = "<item>" + xmlText(vtype19) + "</item>";
		String smvtype20 = "<item>" + xmlText(vtype20) + "</item>";
		String smvtype21 = "<item>" + xmlText(vtype21) + "</item>";
		String smvtype22 = "<item>" + xmlText(vtype22) + "</item>";
		String smvtype23 = "<item>" + xmlText(vtype23) + "</item>";

		String smSidu0 = "<item>" + xmlText(Sidu0) + "</item>";
		String smSidu1 = "<item>" + xmlText(Sidu1) + "</item>";
		String smSidu2 = "<item>" + xmlText(Sidu2) + "</item>";
		String smSidu3 = "<item>" + xmlText(Sidu3) + "</item>";
		String smSidu4 = "<item>" + xmlText(Sidu4) + "</item>";
		String smSidu5 = "<item>" + xmlText(Sidu5) + "</item>";
		String smSidu6 = "<item>" + xmlText(Sidu6) + "</item>";
		String smSidu7 = "<item>" + xmlText(Sidu7) + "</item>";
		String smSidu8 = "<item>" + xmlText(Sidu8) + "</item>";
		String smSidu9 = "<item>" + xmlText(Sidu9) + "</item>";
		String smSidu10 = "<item>" + xmlText(Sidu10) + "</item>";
		String smSidu11 = "<item>" + xmlText(Sidu11) + "</item>";
		String smSidu12 = "<item>" + xmlText(Sidu12) + "</item>";
		String smSidu13 = "<item>" + xmlText(Sidu13) + "</item>";
		String smSidu14 = "<item>" + xmlText(Sidu14) + "</item>";
		String smSidu15 = "<item>" + xmlText(Sidu15) + "</item>";
		String smSidu16 = "<item>" + xmlText(Sidu16) + "</item>";
		String smSidu17 = "<item>" + xmlText(Sidu17) + "</item>";
		String smSidu18 = "<item>" + xmlText(Sidu18) + "</item>";
		String smSidu19 = "<item>" + xmlText(Sidu19) + "</item>";
		String smSidu20 = "<item>" + xmlText(Sidu20) + "</item>";
		String smSidu21 = "<item>" + xmlText(Sidu21) + "</item>";
		String smSidu22 = "<item>" + xmlText(Sidu22) + "</item>";
		String smSidu23 = "<item>" + xmlText(Sidu23) + "</item>";

		String smJiangshui0 = "<item>" + xmlText(Jiangshui0) + "</item>";
		String smJiangshui1 = "<item>" + xmlText(Jiangshui1) + "</item>";
		String smJiangshui2 = "<item>" + xmlText(Jiangshui2) + "</item>";
		String smJiangshui3 = "<item>" + xmlText(Jiangshui3) + "</item>";
		String smJiangshui4 = "<item>" + xmlText(Jiangshui4) + "</item>";
		String smJiangshui5 = "<item>" + xmlText(Jiangshui5) + "</item>";
		String smJiangshui6 = "<item>" + xmlText(Jiangshui6) + "</item>";
		String smJiangshui7 = "<item>" + xmlText(Jiangshui7) + "</item>";
		String smJiangshui8 = "<item>" + xmlText(Jiangshui8) + "</item>";
		String smJiangshui9 = "<item>" + xmlText(Jiangshui9) + "</item>";
		String smJiangshui10 = "<item>" + xmlText(Jiangshui10) + "</item>";
		String smJiangshui11 = "<item>" + xmlText(Jiangshui11) + "</item>";
		String smJiangshui12 = "<item>" + xmlText(Jiangshui12) + "</item>";
		String smJiangshui13 = "<item>" + xmlText(Jiangshui13) + "</item>";
		String smJiangshui14 = "<item>" + xmlText(Jiangshui14) + "</item>";
		String smJiangshui15 = "<item>" + xmlText(Jiangshui15) + "</item>";
		String smJiangshui16 = "<item>" + xmlText(Jiangshui16) + "</item>";
		String smJiangshui17 = "<item>" + xmlText(Jiangshui17) + "</item>";
		String smJiangshui18 = "<item>" + xmlText(Jiangshui18) + "</item>";
		String smJiangshui19 = "<item>" + xmlText(Jiangshui19) + "</item>";
		String smJiangshui20 = "<item>" + xmlText(Jiangshui20) + "</item>";
		String smJiangshui21 = "<item>" + xmlText(Jiangshui21) + "</item>";
		String smJiangshui22 = "<item>" + xmlText(Jiangshui22) + "</item>";
		String smJiangshui23 = "<item>" + xmlText(Jiangshui23) + "</item>";

		String smWeather0 = "<item>" + xmlText(Weather0) + "</item>";
		String smWeather1 = "<item>" + xmlText(Weather1) + "</item>";
		String smWeather2 = "<item>" + xmlText(Weather2) + "</item>";
		String smWeather3 = "<item>" + xmlText(Weather3) + "</item>";
		String smWeather4 = "<item>" + xmlText(Weather4) + "</item>";
		String smWeather5 = "<item>" + xmlText(Weather5) + "</item>";
		String smWeather6 = "<item>" + xmlText(Weather6) + "</item>";
		String smWeather7 = "<item>" + xmlText(Weather7) + "</item>";
		String smWeather8 = "<item>" + xmlText(Weather8) + "</item>";
		String smWeather9 = "<item>" + xmlText(Weather9) + "</item>";
		String smWeather10 = "<item>" + xmlText(Weather10) + "</item>";
		String smWeather11 = "<item>" + xmlText(Weather11) + "</item>";
		String smWeather12 = "<item>" + xmlText(Weather12) + "</item>";
		String smWeather13 = "<item>" + xmlText(Weather13) + "</item>";
		String smWeather14 = "<item>" + xmlText(Weather14) + "</item>";
		String smWeather15 = "<item>" + xmlText(Weather15) + "</item>";
		String smWeather16 = "<item>" + xmlText(Weather16) + "</item>";
		String smWeather17 = "<item>" + xmlText(Weather17) + "</item>";
		String smWeather18 = "<item>" + xmlText(Weather18) + "</item>";
		String smWeather19 = "<item>" + xmlText(Weather19) + "</item>";
		String smWeather20 = "<item>" + xmlText(Weather20) + "</item>";
		String smWeather21 = "<item>" + xmlText(Weather21) + "</item>";
		String smWeather22 = "<item>" + xmlText(Weather22) + "</item>";
		String smWeather23 = "<item>" + xmlText(Weather23) + "</item>";
		// Groups are written in the order vhour, vtype, Sidu, Jiangshui, Weather. getInfo finds
		// groups by name, so their order does not matter, but dropping or reordering items inside
		// a group shifts every later hour. No XML declaration or whitespace is emitted.
		return "<WeatherHourModel>" + smID + smVisitdate + smProviceID
				+ smCityID + "<vhour>" + smVhour0 + smVhour1 + smVhour2
				+ smVhour3 + smVhour4 + smVhour5 + smVhour6 + smVhour7
				+ smVhour8 + smVhour9 + smVhour10 + smVhour11 + smVhour12
				+ smVhour13 + smVhour14 + smVhour15 + smVhour16 + smVhour17
				+ smVhour18 + smVhour19 + smVhour20 + smVhour21 + smVhour22
				+ smVhour23 + "</vhour>" + "<vtype>" + smvtype0 + smvtype1
				+ smvtype2 + smvtype3 + smvtype4 + smvtype5 + smvtype6
				+ smvtype7 + smvtype8 + smvtype9 + smvtype10 + smvtype11
				+ smvtype12 + smvtype13 + smvtype14 + smvtype15 + smvtype16
				+ smvtype17 + smvtype18 + smvtype19 + smvtype20 + smvtype21
				+ smvtype22 + smvtype23 + "</vtype>" + "<Sidu>" + smSidu0
				+ smSidu1 + smSidu2 + smSidu3 + smSidu4 + smSidu5 + smSidu6
				+ smSidu7 + smSidu8 + smSidu9 + smSidu10 + smSidu11
				+ smSidu12 + smSidu13 + smSidu14 + smSidu15 + smSidu16
				+ smSidu17 + smSidu18 + smSidu19 + smSidu20 + smSidu21
				+ smSidu22 + smSidu23 + "</Sidu>" + "<Jiangshui>" + smJiangshui0
				+ smJiangshui1 + smJiangshui2 + smJiangshui3 + smJiangshui4
				+ smJiangshui5 + smJiangshui6 + smJiangshui7 + smJiangshui8
				+ smJiangshui9 + smJiangshui10 + smJiangshui11 + smJiangshui12
				+ smJiangshui13 + smJiangshui14 + smJiangshui15 + smJiangshui16
				+ smJiangshui17 + smJiangshui18 + smJiangshui19 + smJiangshui20
				+ smJiangshui21 + smJiangshui22 + smJiangshui23 + "</Jiangshui>"
				+ "<Weather>" + smWeather0 + smWeather1 + smWeather2
				+ smWeather3 + smWeather4 + smWeather5 + smWeather6
				+ smWeather7 + smWeather8 + smWeather9 + smWeather10
				+ smWeather11 + smWeather12 + smWeather13 + smWeather14
				+ smWeather15 + smWeather16 + smWeather17 + smWeather18
				+ smWeather19 + smWeather20 + smWeather21 + smWeather22
				+ smWeather23 + "</Weather>" + "</WeatherHourModel>";
	}

	/**
	 * Escapes &, <, >, " and ' in a value for toXmlString; the parser turns them back on read. A
	 * null value is written as "null", as before.
	 */
	private static String xmlText(String value) {
		// String.valueOf turns null into four letters, so a record with a null field reads back
		// holding the text "null" in that field, not null.
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * Concatenates each record's toXmlString inside one WeatherHourModels element, in list order.
	 */
	public static String toXml(List<WeatherHourModel> list) {
		StringBuilder sb = new StringBuilder();
		// A null or empty list gives the empty string, with no wrapper element. listFromXml treats
		// that string as no input and returns null, so an empty list does not come back as an
		// empty list.
		if (list != null && list.size() > 0) {
			sb.append("<WeatherHourModels>");
			for (int i = 0; i < list.size(); i++) {
				// Entries must be non-null, because toXmlString is called on each one without a
				// check and nothing here catches an exception.
				sb.append(list.get(i).toXmlString());
			}
			sb.append("</WeatherHourModels>");
		}
		return sb.toString();
	}

	/**
	 * Parses a document whose root element holds record elements, and returns the records in
	 * document order.
	 */
	public static List<WeatherHourModel> listFromXml(String strXml) {
		Document doc = null;
		try {
			// Null or empty input skips parsing and falls through to the final return of null.
			if (strXml != null && !strXml.equals("")) {
				StringReader read = new StringReader(strXml);
				InputSource source = new InputSource(read);
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// This must run before newDocumentBuilder, because a factory feature applies only
				// to builders created after it is set.
				disallowDoctype(factory);
				DocumentBuilder builder = factory.newDocumentBuilder();
				doc = builder.parse(source);
				Element root = doc.getDocumentElement();// 获取根对象

				NodeList nl = null;
				if (root != null) {
					nl = root.getChildNodes();
				}

				// A root with no child nodes at all returns null rather than an empty list. A root
				// whose children include no record element, such as only whitespace text, returns
				// an empty list.
				if (nl != null && nl.getLength() > 0) {
					List<WeatherHourModel> list = new ArrayList<WeatherHourModel>();
					WeatherHourModel info = null;
					Node tempnode = null;
					for (int i = 0, count = nl.getLength(); i < count; i++) {
						tempnode = nl.item(i);
						// Only direct children of the root named weatherhourmodel, in any letter
						// case, are taken. Text nodes report the name #text, other elements are
						// skipped, and records nested deeper are never reached.
						if (tempnode != null
								&& tempnode.getNodeName().toLowerCase()
										.equals("weatherhourmodel")) {
							info = getInfo(tempnode);
							// getInfo returns null for a record element with no children or one
							// whose reading throws. Such records are left out instead of ending
							// the whole parse.
							if (info != null) {
								list.add(info);
							}
						}
					}
					return list;
				}
			}
		} catch (IOException e) {
			Log.e("LoadXml", e.getMessage());
		} catch (SAXException e) {
			// Malformed XML, and any input rejected for its DOCTYPE, arrives here as a
			// SAXException; the method then returns null.
			Log.e("LoadXml", e.getMessage());
		} catch (ParserConfigurationException e) {
			Log.e("LoadXml", e.getMessage());
		} catch (Exception e) {
			// Runtime errors from parsing or node access are caught here too, so no exception
			// leaves this method and callers see only null.
			Log.e("LoadXml", e.getMessage());
		}

		return null;
	}

	// Rejects DOCTYPE declarations so no external entities are resolved; parsers without the feature are used as they are.
	private static void disallowDoctype(DocumentBuilderFactory factory) {
		try {
			// When the parser accepts this feature, any input that contains a DOCTYPE makes parse
			// throw, and fromXml and listFromXml turn that into a null result.
			factory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					true);
		} catch (ParserConfigurationException e) {
			// Each parse call builds a fresh factory, so this warning is logged once per call
			// rather than once per run.
			Log.w("LoadXml", "disallow-doctype-decl not supported");
		}
	}

	/**
	 * Builds one record from the child elements of the given node, without checking the node's own
	 * name.
	 */
	private static WeatherHourModel getInfo(Node root) {
		try {
			if (root != null) {
				NodeList nl = root.getChildNodes();// 当前根下子节点

				// A node with no children returns null. Otherwise a record is returned even when
				// none of its children has a known name, and every field then keeps its initial
				// value.
				if (nl != null && nl.getLength() > 0) {
					WeatherHourModel info = new WeatherHourModel();
					Node itemnode = null;
					for (int j = 0, rescount = nl.getLength(); j < rescount; j++) {
						itemnode = nl.item(j);
						// Names are compared after lower-casing, so <WEATHER> and <weather> match
						// alike. Unmatched names, including #text whitespace nodes, are ignored.
						if (itemnode.getNodeName().toLowerCase()
								.equals("weather")) {
							NodeList reslist = itemnode.getChildNodes();// 属性根下所有的子节点
							if (reslist != null && reslist.getLength() > 0) {
								// The hour index counts only item children. For <Weather> with a
								// newline, <item>a</item>, a newline and <item>b</item>, the
								// children are #text, item, #text, item, so the calls are
								// SetValue(0, "a", 4, info) and then SetValue(1, "b", 4, info).
								int hour = 0;
								Node inode = null;
								for (int i = 0, icount = reslist.getLength(); i < icount; i++) {
									inode = reslist.item(i);
									if (inode.getNodeName().toLowerCase()
											.equals("item")) {
										// getTextContent returns the item's text with entities
										// already decoded, so values escaped by xmlText arrive in
										// their original form. This group passes code 4; the other
										// groups pass 3 for jiangshui, 2 for sidu, 1 for vtype and
										// 0 for vhour.
										WeatherHelper.SetValue(hour,
												inode.getTextContent(), 4, info);
										// hour is not capped here, so a group with more than 24
										// items passes indices of 24 and above to SetValue.
										hour++;
									}
								}
							}
						} else if (itemnode.getNodeName().toLowerCase()
								.equals("jiangshui")) {
							NodeList reslist = itemnode.getChildNodes();// 属性根下所有的子节点
							if (reslist != null && reslist.getLength() > 0) {
								// Each group element starts its own counter at 0, so a second
								// Jiangshui element passes its items again from hour 0 onward.
								int hour = 0;
								Node inode = null;
								for (int i = 0, icount = reslist.getLength(); i < icount; i++) {
									inode = reslist.item(i);
									if (inode.getNodeName().toLowerCase()
											.equals("item")) {
										WeatherHelper.SetValue(hour,
												inode.getTextContent(), 3, info);
										hour++;
									}
								}
							}
						} else if (itemnode.getNodeName().toLowerCase()
								.equals("sidu")) {
							NodeList reslist = itemnode.getChildNodes();// 属性根下所有的子节点
							if (reslist != null && reslist.getLength() > 0) {
								int hour = 0;
								Node inode = null;
								for (int i = 0, icount = reslist.getLength(); i < icount; i++) {
									inode = reslist.item(i);
									if (inode.getNodeName().toLowerCase()
											.equals("item")) {
										WeatherHelper.SetValue(hour,
												inode.getTextContent(), 2, info);
										hour++;
									}

								}
							}
						} else if (itemnode.getNodeName().toLowerCase()
								.equals("vtype")) {
							NodeList reslist = itemnode.getChildNodes();// 属性根下所有的子节点
							if (reslist != null && reslist.getLength() > 0) {
								int hour = 0;
								Node inode = null;
								for (int i = 0, icount = reslist.getLength(); i < icount; i++) {
									inode = reslist.item(i);
									if (inode.getNodeName().toLowerCase()
											.equals("item")) {
										WeatherHelper.SetValue(hour,
												inode.getTextContent(), 1, info);
										hour++;
									}
								}
							}
						} else if (itemnode.getNodeName().toLowerCase()
								.equals("vhour")) {
							NodeList reslist = itemnode.getChildNodes();// 属性根下所有的子节点
							if (reslist != null && reslist.getLength() > 0) {
								int hour = 0;
								Node inode = null;
								for (int i = 0, icount = reslist.getLength(); i < icount; i++) {
									inode = reslist.item(i);
									if (inode.getNodeName().toLowerCase()
											.equals("item")) {
										WeatherHelper.SetValue(hour,
												inode.getTextContent(), 0, info);
										hour++;
									}
								}
							}
						} else if (itemnode.getNodeName().toLowerCase()
								.equals("id")) {
							// Identity values are assigned the element's full text content,
							// including any whitespace around the text inside the element.
							info.ID = itemnode.getTextContent();
						} else if (itemnode.getNodeName().toLowerCase()
								.equals("visitdate")) {
							info.Visitdate = itemnode.getTextContent();
						} else if (itemnode.getNodeName().toLowerCase()
								.equals("proviceid")) {
							info.ProviceID = itemnode.getTextContent();
						} else if (itemnode.getNodeName().toLowerCase()
								.equals("cityid")) {
							info.CityID = itemnode.getTextContent();
						}
					}
					return info;
				}
			}
		} catch (Exception e) {
			// Any exception while reading a record, including one thrown from
			// WeatherHelper.SetValue, discards the partly filled record and returns null.
			Log.e("LoadXml", e.getMessage());
		}

		return null;
	}

	/**
	 * 根据XML内容获取当前实体对象
	 * 
	 * @param strXml
	 *            xml内容
	 */
	public static WeatherHourModel fromXml(String strXml) {
		Document doc = null;
		try {
			// Null or empty input returns null without parsing.
			if (strXml != null && !strXml.equals("")) {
				StringReader read = new StringReader(strXml);
				InputSource source = new InputSource(read);
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// Each call sets up its own factory and builder, so separate calls share no parser
				// state.
				disallowDoctype(factory);
				DocumentBuilder builder = factory.newDocumentBuilder();
				doc = builder.parse(source);
				Element root = doc.getDocumentElement();// 获取根对象
				// The root element itself is treated as the record, and its name is not checked.
				// Passing toXml output here still yields a record, not null: the WeatherHourModels
				// root has children, but none has a known name, so every field stays empty.
				if (root != null) {
					return getInfo(root);
				}
			}
		} catch (IOException e) {

			// Parse and configuration failures are only logged, and the method then returns null,
			// the same result as for empty input.
			Log.e("LoadXml", e.getMessage());
		} catch (SAXException e) {
			Log.e("LoadXml", e.getMessage());
		} catch (ParserConfigurationException e) {
			Log.e("LoadXml", e.getMessage());
		} catch (Exception e) {
			Log.e("LoadXml", e.getMessage());
		}

		return null;
	}
}
