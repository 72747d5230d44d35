/*
 * Shared string constants for the contact module. They hold scene type ids, of which the contact,
 * ad and system types survive SceneDBHelper's clear-and-reload, plus contact_scene column names,
 * Intent extra keys, and XML file and node names.
 */
package com.jh.contact.util;

public interface Constants {

	String SCENE_TYPE_CONTACT = "1920af7d-2aae-416c-a5e7-bcd108f91455";
	String SCENE_TYPE_SYS = "system_msg";
	String SCENE_LIST_NODE_NAME = "note";
	String SCENE_TYPE_AD = "20e19515-81a9-4e43-9c62-5fb3dd4e3895";

	String SCENE_NAME = "scene_name";
	String SCENE_TYPE = "scene_type";
	String ISREAD = "isread";
	String SCENE_LIST_XML = "contactScene.xml";
	String SPECIAL_SYS_MSG_NEWS = "news";
	String SCENE_HAS_GET_HEAD = "scene_has_get_head";
	String CONTACT_DTO = "ContactDTO";
	String APPID_XML = "appId.xml";
	String SCENE_INDEX = "scene_index";
	String FROM_NOTICE = "from_notice";
	String IS_SPECIAL_APP_SQUARE = "isSpecialAppSquare";
	String SUB_ID = "subId";
	String SQUARE_ID = "squareid";
}
