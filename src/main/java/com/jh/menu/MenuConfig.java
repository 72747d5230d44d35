/*
 * Builds the app's menu model from an XML asset: a flat list of main-menu items and a list of
 * "more" groups, each holding its own items. init must run first, because it creates both lists
 * and parses the asset named by cfgPath, so setCfgPath only matters if called before init. Parsing
 * walks the first mainmenu element's children, turning each into a JHMenuItem from its child tags,
 * keeps those with a non-empty id and sorts them by order. It then does the same inside each child
 * of the first moremenu element, wrapping the kept items in MenuGroup objects that are sorted by
 * their own order.
 */
package com.jh.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.jh.common.app.application.AppSystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MenuConfig {
	private List<JHMenuItem> mainmenu;
	private List<MenuGroup> moreMenu;
	private MenuGroup menuGroup;
	/**
	 * Created eagerly when the class loads, so getInstance never returns null, but the menu lists
	 * stay null until init runs.
	 */
	private static MenuConfig config = new MenuConfig();
	/**
	 * Path inside the app's assets folder, read when init runs.
	 */
	private String cfgPath = "menuitem.xml";

	public static MenuConfig getInstance() {
		return config;
	}

	private MenuConfig() {
	};

	public void setCfgPath(String path) {
		cfgPath = path;
	}

	public String getCfgPath() {
		return cfgPath;
	}

	/**
	 * Each call builds new lists and parses again, so a second init rebuilds the menus instead of
	 * appending to them.
	 */
	public void init(Context context) {
		mainmenu = new ArrayList<JHMenuItem>();
		moreMenu = new ArrayList<MenuGroup>();
		
		readMenuConfig();
	}

	public List<JHMenuItem> getMainMenuItemList() {
		return mainmenu;
	}
	public List<MenuGroup> getMoreMenuItemList() {
		return moreMenu;
	}
	

	@SuppressLint("NewApi")
	private void readMenuConfig() {
		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;
		Document doc = null;
		Element root = null;
			try {
				factory = DocumentBuilderFactory.newInstance();
				builder = factory.newDocumentBuilder();
				// The asset is opened through AppSystem's context, and the finally block closes
				// the stream even when parse throws.
				InputStream in = AppSystem.getInstance().getContext().getResources().getAssets().open(cfgPath);
				try {
					doc = builder.parse(in);
				} finally {
					in.close();
				}
				root = doc.getDocumentElement();
				NodeList mainMenuList = root.getElementsByTagName("mainmenu");
				// Only the first mainmenu element is read; if there is none, item(0) gives null
				// and the NullPointerException on the next line is not caught by the handlers
				// below.
				Node mainMenuNode = mainMenuList.item(0);
				// Child nodes include whitespace text nodes; those yield a JHMenuItem whose id
				// setter is never called, so the id check below drops them.
				NodeList items = mainMenuNode.getChildNodes();
				for (int j = 0; j < items.getLength(); j++) {
					Node item = items.item(j);
					NodeList itemContents = item.getChildNodes();
					JHMenuItem menuItem = new JHMenuItem();
					for (int jj = 0; jj < itemContents.getLength(); jj++) {
						Node itemContent = itemContents.item(jj);
						
						// Every value has its newlines removed and is then trimmed, so "\n
						// Home\n" becomes "Home".
						if (itemContent.getNodeName().equals("class")) {
							menuItem.setInvokeClassName(itemContent
									.getTextContent().replace("\n", "").trim());
						} else if (itemContent.getNodeName().equals("constructor")) {
							menuItem.setConstructor(itemContent
									.getTextContent().replace("\n", "").trim());
						} else if (itemContent.getNodeName().equals("icon")) {
							menuItem.setIcon(itemContent.getTextContent()
									.replace("\n", "").trim());
						} else if (itemContent.getNodeName().equals("name")) {
							menuItem.setName(itemContent.getTextContent()
									.replace("\n", "").trim());
						}else if (itemContent.getNodeName().equals("activity")) {
							menuItem.setInvokeActivity(itemContent
									.getTextContent().replace("\n", "").trim());
						} else if (itemContent.getNodeName().equals("id")) {
							menuItem.setId(itemContent.getTextContent()
									.replace("\n", "").trim());
						}else if(itemContent.getNodeName().equals("url")) {
							menuItem.setURL(itemContent.getTextContent()
									.replace("\n", "").trim());
						}else if(itemContent.getNodeName().equals("moreentry")){
							menuItem.setMoreentry(itemContent.getTextContent()
									.replace("\n", "").trim());
						}else if(itemContent.getNodeName().equals("order")){
							try{
								// A non-numeric order is ignored and the item keeps its starting
								// order.
								menuItem.setOrder(Integer.parseInt(itemContent
										.getTextContent().replace("\n", "").trim()));
							}catch(NumberFormatException numEx){
								
							}
						}else if (itemContent.getNodeName().equals("package")) {
							menuItem.setPackage(itemContent
									.getTextContent().replace("\n", "").trim());
						}else{
							// Any other node, including whitespace text nodes stored under
							// "#text", is kept as a custom value under its node name.
							menuItem.getCustomValues().put(itemContent.getNodeName(), itemContent
									.getTextContent().replace("\n", "").trim());
							
						}
					}
					// Only items with a non-empty id reach the list.
					if(menuItem.getId()!=null && !menuItem.getId().equals("")) {
						mainmenu.add(menuItem);
						Log.d("Main", "moreentry结果" + menuItem.toString());
					}
				}
				//进而根据order对menuitem进行排序
				Collections.sort(mainmenu, new Comparator<JHMenuItem>() {

					@Override
					public int compare(JHMenuItem lhs, JHMenuItem rhs) {
						// Collections.sort is stable, so items with equal order keep their
						// document order.
						Integer left=lhs.getOrder();
						Integer right=rhs.getOrder();
						return left.compareTo(right);
					}
				});
				
				NodeList nodeMore = root.getElementsByTagName("moremenu");
				// Only the first moremenu is read; without one, a NullPointerException escapes
				// after mainmenu has already been filled.
				NodeList nodes=nodeMore.item(0).getChildNodes();
				for(int i=0;i<nodes.getLength();i++){
					NodeList groupChildren=nodes.item(i).getChildNodes();
				    // The field is reassigned for every group, so after parsing it refers to the
				    // last group built.
				    menuGroup=new MenuGroup();
				    List<JHMenuItem> groupItems=new ArrayList<JHMenuItem>();
				for (int ii = 0; ii < groupChildren.getLength(); ii++) {
					Node item = groupChildren.item(ii);
					// Like an item's, a non-numeric group order is ignored and the group keeps its
					// starting order.
					if(item.getNodeName().equals("order")){
						try{
						menuGroup.setOrder(Integer.parseInt(item.getTextContent()
								.replace("\n", "").trim()));
						}catch(NumberFormatException numEx){
							
						}
					}
					// The group's own order element is also treated as an item here; its only
					// child is a text node, so it gets no id and is dropped.
					NodeList itemContents = item.getChildNodes();
					JHMenuItem menuItem = new JHMenuItem();
					for (int jj = 0; jj < itemContents.getLength(); jj++) {
						Node itemContent = itemContents.item(jj);
						
						if (itemContent.getNodeName().equals("class")) {
							menuItem.setInvokeClassName(itemContent
									.getTextContent().replace("\n", "").trim());
						} else if (itemContent.getNodeName().equals("icon")) {
							menuItem.setIcon(itemContent.getTextContent()
									.replace("\n", "").trim());
						} else if (itemContent.getNodeName().equals("name")) {
							menuItem.setName(itemContent.getTextContent()
									.replace("\n", "").trim());
						}else if (itemContent.getNodeName().equals("activity")) {
							menuItem.setInvokeActivity(itemContent
									.getTextContent().replace("\n", "").trim());
						} else if (itemContent.getNodeName().equals("id")) {
							menuItem.setId(itemContent.getTextContent()
									.replace("\n", "").trim());
						}else if(itemContent.getNodeName().equals("constructor")) {
							menuItem.setConstructor(itemContent.getTextContent()
									.replace("\n", "").trim());
						}else if(itemContent.getNodeName().equals("url")) {
							menuItem.setURL(itemContent.getTextContent()
									.replace("\n", "").trim());
						}else if(itemContent.getNodeName().equals("moreentry")){
							menuItem.setMoreentry(itemContent.getTextContent()
									.replace("\n", "").trim());
						}else if(itemContent.getNodeName().equals("order")){
							try{
							menuItem.setOrder(Integer.parseInt(itemContent
									.getTextContent().replace("\n", "").trim()));
							}catch(NumberFormatException numEx){
								
							}
						}else if (itemContent.getNodeName().equals("package")) {
							menuItem.setPackage(itemContent
									.getTextContent().replace("\n", "").trim());
						}else{
							menuItem.getCustomValues().put(itemContent.getNodeName(), itemContent
									.getTextContent().replace("\n", "").trim());
							
						}
					}
					//如果为空的话   不添加进list中
					if(menuItem.getId()!=null && !menuItem.getId().equals("")) {
						groupItems.add(menuItem);
					}
				}
				  //更多集合中如果全部为空的话   不添加到moreMenu中
				  if(groupItems.size() != 0) {
					  Collections.sort(groupItems, new Comparator<JHMenuItem>() {

						@Override
						public int compare(JHMenuItem lhs, JHMenuItem rhs) {
							Integer left=lhs.getOrder();
							Integer right=rhs.getOrder();
							return left.compareTo(right);
						}
					});
						menuGroup.setItems(groupItems);
						moreMenu.add(menuGroup);
				}
				}
				//更多集合按order进行排序
				Collections.sort(moreMenu,new Comparator<MenuGroup>() {

					@Override
					public int compare(MenuGroup lhs, MenuGroup rhs) {
						int keyA = lhs.getOrder();
						int keyB = rhs.getOrder();
						// The lower order sorts first: orders 3 and 1 give 3 - 1 = 2, so the group
						// with order 1 comes first.
						return keyA - keyB;
					}
				});
			}catch (IOException ioEx) {
				// A read or parse failure ends loading with no error passed on; the lists keep
				// whatever was added before the failure.
				ioEx.toString();
			} catch (SAXException e) {

			} catch (ParserConfigurationException e) {

			}

	}

}
