/*
 * Holds the server base addresses, read from the asset ipfile.xml into a map from id to a domain
 * and a biz code. init must run after AppSystem has a context and before getAddress, getBizCode or
 * isOwnHost, since those read the map and AppSystem's context. getAddress prefers the domain
 * SwitchIpDBHelper keeps for the code and the last user id, and falls back to the XML domain. The
 * plain getters return the copies init stored, and one shared instance is reached through
 * getInstance.
 */
package com.jh.common.app.application;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.jh.common.login.ILoginService;
import com.jh.net.SwitchIP;
import com.jh.net.db.SwitchIpDBHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 所有地址配置，在app初始化的时候进行读取
 */
public class AddressConfig {
	/**
	 * Created eagerly; the defaults below are what the getters return until init overwrites them.
	 */
	private static AddressConfig config = new AddressConfig();
	private String CBCAddress = "http://cbc.platform.example/";
	private String BRCAddress = "http://brc.platform.example/";
	private String APPAddress = "http://app.platform.example/";
	private String FinanceAddress = "http://finance.platform.example/";
	private String FileServerAddress = "http://fileserver.platform.example/";
	private String MessageAddress = "notify.platform.example";
    private String FeedBackAddress = null;
    private String GoldAddress = "http://prefsp.platform.example/";
    private String GameAddress = "http://game.platform.example/";
	
	/**
	 * Keyed by each note's id attribute; empty until init fills it.
	 */
	private HashMap<String, IPFile> allAddress = new HashMap<String, IPFile> ();
	
	/**
	 * Unlike the plain getters, this resolves through getAddress on each call, so a domain stored
	 * by the balancer wins over the XML one.
	 */
	public String getGoldAddress() {
        return getAddress("GoldAddress");
    }

    public String getFeedBackAddress() {
        return getAddress("FeedBackAddress");
    }
	/**
	  * 消息推送服务器地址
	  */
	public String getMessageAddress() {
		// Returns the copy set in init rather than going through the stored-domain lookup.
		return MessageAddress;
	}
	public static AddressConfig getInstance(){
		return config;
	}
	
	public String getAddress(String addressName){
        SwitchIpDBHelper localDBHelper = SwitchIpDBHelper.getInstance(AppSystem.getInstance().getContext());
	    // Looks up the domain stored for this address's biz code and the last logged-in user.
	    String domain = localDBHelper.queryValidDomainByBizCode(getBizCode(addressName),
	            ILoginService.getIntance().getLastUserId());
        if (TextUtils.isEmpty(domain)) {
            try {
                // With nothing stored, the code is parsed as an int and handed to
                // SwitchIP.saveToByCode; any exception there, a non-numeric code included, is
                // ignored and the XML domain is returned for this call.
                new SwitchIP(AppSystem.getInstance().getContext()).saveToByCode(Integer.parseInt(getBizCode(addressName)));
            } catch (Exception e) {
            }
            domain = allAddress.get(addressName).getDomain();
        }
		return domain;
	}
	
	/**
	 * Whether the url's host is that of an address from ipfile.xml, or of the domain the balancer
	 * stored for its code and the last user. Only such hosts get the ApplicationContext header.
	 */
	public boolean isOwnHost(String url) {
		String host = Uri.parse(url).getHost();
		SwitchIpDBHelper localDBHelper = SwitchIpDBHelper.getInstance(AppSystem.getInstance().getContext());
		for (IPFile ipFile : allAddress.values()) {
			String stored = localDBHelper.queryValidDomainByBizCode(ipFile.getCode(), ILoginService.getIntance().getLastUserId());
			if (host != null && (host.equalsIgnoreCase(Uri.parse(ipFile.getDomain()).getHost())
					|| stored != null && host.equalsIgnoreCase(Uri.parse(stored).getHost()))) {
				return true;
			}
		}
		return false;
	}

	public String getBizCode(String addressName){
		// The code comes from the entry's code attribute; an entry without one gives an empty
		// string.
		return allAddress.get(addressName).getCode();
	}
	
	public String getGameAddress() {
		return GameAddress;
	}
	public void setGameAddress(String gameAddress){
		GameAddress = gameAddress;
	}
	public void init(Context context){
		// Replaces the whole map, so entries from an earlier call are dropped.
		allAddress = readXMLListFromAssets("ipfile.xml", "note");
		
		CBCAddress = allAddress.get("CBCAddress").getDomain();
		BRCAddress = allAddress.get("BRCAddress").getDomain();
		APPAddress = allAddress.get("APPAddress").getDomain();
		FinanceAddress = allAddress.get("FinanceAddress").getDomain();
		FileServerAddress = allAddress.get("FileServerAddress").getDomain();
		MessageAddress = allAddress.get("MessageAddress").getDomain();
		FeedBackAddress = allAddress.get("FeedBackAddress").getDomain();
		GoldAddress = allAddress.get("GoldAddress").getDomain();
		GameAddress = allAddress.get("GameAddress").getDomain();
	}
	
	public String getCBCAddress() {
		return CBCAddress;
	}
	
	public String getBRCAddress() {
		return BRCAddress;
	}

	public String getAPPAddress() {
		return APPAddress;
	}
	/**
	 * 金融
	 */
	public String getFinanceAddress() {
		return FinanceAddress;
	}
	/**
	 * 附件、图片服务器
	 */
	public String getFileServerAddress() {
		return FileServerAddress;
	}
	
	
	/**
	 * Parses an asset as XML and maps each element named node, by its id attribute, to its value
	 * and code attributes; a later duplicate id overwrites the earlier entry. On an I/O, parser or
	 * configuration error, or a missing class, the entries gathered so far are returned, possibly
	 * none.
	 */
	private HashMap<String, IPFile> readXMLListFromAssets(String xmlName,
			String node) {
		HashMap<String, IPFile> maps = new HashMap<String, IPFile>();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream in = AppSystem.getInstance().getContext().getResources().getAssets().open(xmlName);
			Document document;
			try {
				document = builder.parse(in);
			} finally {
				in.close();
			}
			// 下面就开始是xml解析的通语了
			Element root = document.getDocumentElement();
			NodeList items = root.getElementsByTagName(node);
			if (items.getLength() > 0) {
				for (int i = 0; i < items.getLength(); i++) {
					Element note = (Element) items.item(i);
					IPFile ipFile = new IPFile();
				    ipFile.setDomain(note.getAttribute("value"));
				    ipFile.setCode(note.getAttribute("code"));
					maps.put(note.getAttribute("id"), ipFile);
				}
			}
		} catch (IOException e) {
		} catch (SAXException e) {
		} catch (ParserConfigurationException e) {
		} catch (NoClassDefFoundError e) {
        }
		return maps;
	}
	
	/**
	 * One address entry: the domain as written in the value attribute and the biz code used for
	 * the stored-domain lookup.
	 */
	class IPFile{
		
		private String domain;
		private String code;
		public String getDomain() {
			return domain;
		}
		public void setDomain(String domain) {
			this.domain = domain;
		}
		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

	}
	
}
