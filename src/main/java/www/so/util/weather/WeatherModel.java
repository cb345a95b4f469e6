/*
 * A day's weather is kept as a flat record of string fields, turned into a small XML fragment for
 * storage and read back with DOM parsing. toXmlString writes one record, and toXml wraps several
 * inside a <WeatherModels> root. listFromXml parses such a document and passes each child named
 * weathermodel, in any letter case, to getInfo; fromXml passes the document root itself to
 * getInfo. getInfo fills fields by matching child element names case-insensitively. Parse failures
 * are logged under the "LoadXml" tag, and the parsers then return null.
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

public class WeatherModel
{
	/**
	 * Every field starts as "", so a record parsed from XML that lacks some elements still holds
	 * "" rather than null for those fields.
	 */
	public String ID = "";
	public String VisitDate = "";
	public String ProviceID = "";
	public String CityID = "";
	public String WekDay = "";
	public String Weather0 = "";
	public String WeatherType0 = "";
	public String Weather1 = "";
	public String WeatherType1 = "";
	public String TLow = "";
	public String Thigh = "";
	public String FengXiang0 = "";
	public String FengXiang1 = "";
	public String JiangShui0 = "";
	public String JiangShui1 = "";
	public String Sidu0 = "";
	public String Sidu1 = "";
	public String KongQi = "";
	public String See = "";
	public String RiChu = "";
	public String RiLuo = "";
	public String UpdateTime = "";
	
	/**
	 * Writes one child element per field in a fixed order, inside <WeatherModel>. Field values go
	 * in XML-escaped, and the parser turns them back on read. The tag names here must match the
	 * lower-case names getInfo compares against, so renaming a tag means changing both places.
	 */
	public String toXmlString()
	{
		String ret = "";
		
		String ID = "<ID>"+xmlText(this.ID)+"</ID>";
		String VisitDate = "<VisitDate>"+xmlText(this.VisitDate)+"</VisitDate>";
		String ProviceID = "<ProviceID>"+xmlText(this.ProviceID)+"</ProviceID>";
		String CityID = "<CityID>"+xmlText(this.CityID)+"</CityID>";
		String WekDay = "<WekDay>"+xmlText(this.WekDay)+"</WekDay>";
		String Weather0 = "<Weather0>"+xmlText(this.Weather0)+"</Weather0>";
		String WeatherType0 = "<WeatherType0>"+xmlText(this.WeatherType0)+"</WeatherType0>";
		String Weather1 = "<Weather1>"+xmlText(this.Weather1)+"</Weather1>";
		String WeatherType1 = "<WeatherType1>"+xmlText(this.WeatherType1)+"</WeatherType1>";
		String TLow = "<TLow>"+xmlText(this.TLow)+"</TLow>";
		String Thigh = "<Thigh>"+xmlText(this.Thigh)+"</Thigh>";
		String FengXiang0 = "<FengXiang0>"+xmlText(this.FengXiang0)+"</FengXiang0>";
		String FengXiang1 = "<FengXiang1>"+xmlText(this.FengXiang1)+"</FengXiang1>";
		String JiangShui0 = "<JiangShui0>"+xmlText(this.JiangShui0)+"</JiangShui0>";
		String JiangShui1 = "<JiangShui1>"+xmlText(this.JiangShui1)+"</JiangShui1>";
		String Sidu0 = "<Sidu0>"+xmlText(this.Sidu0)+"</Sidu0>";
		String Sidu1 = "<Sidu1>"+xmlText(this.Sidu1)+"</Sidu1>";
		String KongQi = "<KongQi>"+xmlText(this.KongQi)+"</KongQi>";
		String See = "<See>"+xmlText(this.See)+"</See>";
		String RiChu = "<RiChu>"+xmlText(this.RiChu)+"</RiChu>";
		String RiLuo = "<RiLuo>"+xmlText(this.RiLuo)+"</RiLuo>";
		String UpdateTime = "<UpdateTime>"+xmlText(this.UpdateTime)+"</UpdateTime>";
		
		// The append order fixes the element order in the output, but getInfo matches by name, so
		// reading back does not depend on this order.
		ret = "<WeatherModel>";
		ret += ID;
		ret += VisitDate;
		ret += ProviceID;
		ret += CityID;
		ret += WekDay;
		ret += Weather0;
		ret += WeatherType0;
		ret += Weather1;
		ret += WeatherType1;
		ret += TLow;
		ret += Thigh;
		ret += FengXiang0;
		ret += FengXiang1;
		ret += JiangShui0;
		ret += JiangShui1;
		ret += Sidu0;
		ret += Sidu1;
		ret += KongQi;
		ret += See;
		ret += RiChu;
		ret += RiLuo;
		ret += UpdateTime;
		ret += "</WeatherModel>";
		
		return ret;
	}
	
	/**
	 * Escapes &, <, >, " and ' in a field value; a null value is written as "null", as before.
	 */
	private static String xmlText(String value)
	{
		return TextUtils.htmlEncode(String.valueOf(value));
	}
	
	/**
	 * The records are joined inside one <WeatherModels> root. A null or empty list gives "" rather
	 * than an empty root element, and listFromXml returns null for that "".
	 */
	public static String toXml(List<WeatherModel> listItem)
	{
		StringBuilder xmlBuilder = new StringBuilder();
		if (listItem != null && listItem.size() > 0)
		{
			
			xmlBuilder.append("<WeatherModels>");
			for(int i = 0;i < listItem.size();i ++)
			{
				xmlBuilder.append(listItem.get(i).toXmlString());
			}
			xmlBuilder.append("</WeatherModels>");
		}
		return xmlBuilder.toString();
	}
	
	/**
	 * The whole string is parsed with a default DocumentBuilderFactory, and only the root's direct
	 * children are scanned. Whitespace text nodes between elements are named "#text", so the name
	 * test skips them. For example,
	 * "<WeatherModels><WeatherModel><TLow>5</TLow></WeatherModel></WeatherModels>" yields a
	 * one-item list whose TLow is "5". A root with children but no weathermodel child yields an
	 * empty list, not null.
	 */
	public static List<WeatherModel> listFromXml(String strXml)
	{
		try
		{
			if (strXml == null || strXml.equals("")) return null;
			StringReader read = new StringReader(strXml);
			InputSource source = new InputSource(read);
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(source);
			Element root = doc.getDocumentElement();
			NodeList nl = null;
			if (root != null) nl = root.getChildNodes();
			
			// A root element with no child nodes at all gives null here, not an empty list.
			if (nl==null || nl.getLength() <= 0) return null;
			
			List<WeatherModel> listret = new ArrayList<WeatherModel>();
			 
			int count = nl.getLength();
			for(int i = 0; i < count; i++)
			{
				Node node = nl.item(i);
				if (node != null && node.getNodeName().toLowerCase().equals("weathermodel"))
				{
					WeatherModel modelItem = getInfo(node);
					// getInfo returns null for an empty <WeatherModel/>, so such entries are
					// dropped and the list can be shorter than the number of matching elements.
					if (modelItem != null) listret.add(modelItem);
				}
			}
			
			return listret;
		}
		catch(IOException ex)
		{
			Log.e("LoadXml", ex.getMessage());
		}
		catch(SAXException ex)
		{
			Log.e("LoadXml", ex.getMessage());
		}
		catch(ParserConfigurationException ex)
		{
			Log.e("LoadXml", ex.getMessage());
		}
		catch(Exception ex)
		{
			// This catch-all also takes runtime errors thrown while walking the tree, so every
			// failure in this method ends in the null return below.
			Log.e("LoadXml", ex.getMessage());
		}
		return null;
	}
	
	/**
	 * The node's children are walked in order, and each one whose lower-cased name matches a field
	 * sets that field to the child's text content, with escaped characters turned back into plain
	 * text. Unknown names and text nodes are ignored. If a name appears twice, the later element
	 * wins. A node with no children returns null instead of an all-empty record.
	 */
	private static WeatherModel getInfo(Node root)
	{
		if (root == null) return null;
		NodeList nl = root.getChildNodes();
		if (nl==null || nl.getLength() <= 0) return null;
		
		int rescount = nl.getLength();
		WeatherModel model = new WeatherModel();
		Node itemnode;
		for(int j = 0; j < rescount; j ++)
		{
			itemnode = nl.item(j);
			// Lower-casing both sides makes <TLow>, <tlow> and <TLOW> all fill TLow.
			if (itemnode.getNodeName().toLowerCase().equals("id"))
				model.ID = itemnode.getTextContent();
			else if (itemnode.getNodeName().toLowerCase().equals("visitdate"))
				model.VisitDate = itemnode.getTextContent();
			else if (itemnode.getNodeName().toLowerCase().equals("proviceid"))
				model.ProviceID = itemnode.getTextContent();
			else if (itemnode.getNodeName().toLowerCase().equals("cityid"))
				model.CityID = itemnode.getTextContent();
			else if (itemnode.getNodeName().toLowerCase().equals("wekday"))
				model.WekDay = itemnode.getTextContent();
			else if (itemnode.getNodeName().toLowerCase().equals("weather0"))
				model.Weather0 = itemnode.getTextContent();
			else if (itemnode.getNodeName().toLowerCase().equals("weathertype0"))
				model.WeatherType0 = itemnode.getTextContent();
			else if (itemnode.getNodeName().toLowerCase().equals("weather1"))
				model.Weather1 = itemnode.getTextContent();
			else if (itemnode.getNodeName().toLowerCase().equals("weathertype1"))
				model.WeatherType1 = itemnode.getTextContent();
			else if (itemnode.getNodeName().toLowerCase().equals("tlow"))
				model.TLow = itemnode.getTextContent();
			else if (itemnode.getNodeName().toLowerCase().equals("thigh"))
				model.Thigh = itemnode.getTextContent();
			else if (itemnode.getNodeName().toLowerCase().equals("fengxiang0"))
				model.FengXiang0 = itemnode.getTextContent();
			else if (itemnode.getNodeName().toLowerCase().equals("fengxiang1"))
				model.FengXiang1 = itemnode.getTextContent();
			else if (itemnode.getNodeName().toLowerCase().equals("jiangshui0"))
				model.JiangShui0 = itemnode.getTextContent();
			else if (itemnode.getNodeName().toLowerCase().equals("jiangshui1"))
				model.JiangShui1 = itemnode.getTextContent();
			else if (itemnode.getNodeName().toLowerCase().equals("sidu0"))
				model.Sidu0 = itemnode.getTextContent();
			else if (itemnode.getNodeName().toLowerCase().equals("sidu1"))
				model.Sidu1 = itemnode.getTextContent();
			else if (itemnode.getNodeName().toLowerCase().equals("kongqi"))
				model.KongQi = itemnode.getTextContent();
			else if (itemnode.getNodeName().toLowerCase().equals("see"))
				model.See = itemnode.getTextContent();
			else if (itemnode.getNodeName().toLowerCase().equals("richu"))
				model.RiChu = itemnode.getTextContent();
			else if (itemnode.getNodeName().toLowerCase().equals("riluo"))
				model.RiLuo = itemnode.getTextContent();
			else if (itemnode.getNodeName().toLowerCase().equals("updatetime"))
				model.UpdateTime = itemnode.getTextContent();
		}
		
		return model;
	}
	
	/**
	 * The parsed document's root must be the record element itself, as written by toXmlString.
	 * Given toXml output instead, the root's children are WeatherModel elements that match no
	 * field name, so the result is a record with every field "". The method returns null for null
	 * or "" input, or when parsing fails.
	 */
	public static WeatherModel fromXml(String strXml)
	{
		try
		{
			if (strXml == null || strXml.equals("")) return null;
			StringReader read = new StringReader(strXml);
			InputSource source = new InputSource(read);
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(source);
			Element root = doc.getDocumentElement();
			if (root != null)
			{
				return getInfo(root);
			}

		}
		catch(IOException ex)
		{
			Log.e("LoadXml", ex.getMessage());
		}
		catch(SAXException ex)
		{
			Log.e("LoadXml", ex.getMessage());
		}
		catch(ParserConfigurationException ex)
		{
			Log.e("LoadXml", ex.getMessage());
		}
		catch(Exception ex)
		{
			Log.e("LoadXml", ex.getMessage());
		}
		return null;
	}
}
